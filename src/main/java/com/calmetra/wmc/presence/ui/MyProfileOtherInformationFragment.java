/*
 * Edits the user's own extra presence data (phone numbers, email addresses and organization) in a
 * form that can be shown as a dialog or embedded. The constructor takes a snapshot of the current
 * own state from the presence manager. refreshUi binds either a copy restored from saved instance
 * state or that snapshot into two MultiFieldViews and a text field. collectFormData reads the
 * widgets back into a new AdditionalPresenceData, which is used when saving through the done menu
 * item, when saving instance state, and when comparing against the snapshot to detect unsaved
 * changes. Binding needs the view, so it runs from onActivityCreated, after onCreateView has
 * inflated the layout.
 */
package com.calmetra.wmc.presence.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.galsavik.join.R;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.toolbar.CustomToolbar;
import com.calmetra.wmc.presence.components.MultiFieldView;
import com.calmetra.wmc.uri.UriManager;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdditionalPresenceData;
import unnamed.ContactNumber;
import unnamed.DialogManager;
import unnamed.EmailAddress;
import unnamed.EntryData;
import unnamed.ListItemConfig;

public class MyProfileOtherInformationFragment extends BaseFragment implements Toolbar.OnMenuItemClickListener {

    /**
     * Form contents restored from saved instance state; null on a fresh start, in which case the
     * snapshot is shown instead.
     */
    private AdditionalPresenceData pendingData;
    /**
     * Own state read once, at construction; it is the fallback source for binding and the baseline
     * for hasUnsavedChanges, and is not re-read afterwards.
     */
    private AdditionalPresenceData originalData;

    public MyProfileOtherInformationFragment() {
        logTag = "MyProfileOtherInformationFragment";
        pendingData = null;
        originalData = AccountManager.getInstance().getPresenceManager().getOwnState();
    }

    // ========================== [ Public methods ] ===================================================

    /**
     * Creates on new instance of the MyProfileOtherInformationFragment
     *
     * @return The created instance
     */
    public static MyProfileOtherInformationFragment newInstance() {
        return new MyProfileOtherInformationFragment();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (savedInstanceState != null) {
            // The key must match the one written in onSaveInstanceState, so the fields come back
            // as the user left them rather than as the snapshot.
            pendingData = savedInstanceState.getParcelable("current_data_save_state");
        }

        refreshUi();
    }

    final void closeFragment() {
        // Passes the host activity to ActivityUtils, so it is the activity that is closed.
        com.calmetra.wmc.utils.ActivityUtils.closeActivity(getActivity());
    }

    /**
     * Builds a fresh object from the current widget values each time it is called. Phone entries
     * are kept only when UriManager returns a non-null URI that reports a valid phone number, so
     * an entry whose makeUri gives null is dropped silently; email entries are added without any
     * check.
     */
    private AdditionalPresenceData collectFormData() {
        AdditionalPresenceData data = new AdditionalPresenceData();

        // Phones
        MultiFieldView mfPhone = getView().findViewById(R.id.mf_phone);
        List<EntryData> phones = mfPhone.getEntries();

        for (EntryData item : phones) {
            URI uri = UriManager.getInstance().makeUri(item.value);
            if (uri != null && uri.isPhoneNumberValid()) {
                data.addPhoneNumber(new ContactNumber(uri, item.type, item.label));
            }
        }

        // Emails
        MultiFieldView mfEmail = getView().findViewById(R.id.mf_email);
        List<EntryData> emails = mfEmail.getEntries();

        for (EntryData item : emails) {
            EmailAddress emailAddress = new EmailAddress(item.value, item.type, item.label);
            data.addEmail(emailAddress);
        }

        // Organization
        EditText etCompany = getView().findViewById(R.id.et_company);
        // Trimmed so that surrounding spaces are not stored; an empty or whitespace-only company
        // is then stored as null rather than as an empty string.
        String organization = etCompany.getText().toString().trim();
        if (TextUtils.isEmpty(organization)) {
            organization = null;
        }

        data.setOrganization(organization);

        return data;
    }

    private void refreshUi() {
        // Returns quietly if the view has not been created yet, since every binder below looks up
        // widgets through getView().
        if (getView() == null) {
            return;
        }

        setupToolbar();

        // Restored data takes precedence over the snapshot, so edits survive recreation, for
        // example a rotation.
        final AdditionalPresenceData data = pendingData != null ? pendingData : originalData;

        // Load the inputs
        bindPhoneFields(data);
        bindEmailFields(data);
        bindCompanyField(data);
    }

    private void setupToolbar() {
        if (getView() == null) {
            return;
        }
        CustomToolbar toolbar = getView().findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.my_profile_other_information);
        toolbar.inflateMenu(R.menu.myprofile_menu);
        toolbar.setOnMenuItemClickListener(this);
        toolbar.setNavigationListener(new OtherInformationNavigationListener(this));
    }

    final boolean hasUnsavedChanges() {
        // Phone entries that fail validation are already dropped by collectFormData before the
        // comparison.
        AdditionalPresenceData formData = collectFormData();

        return !formData.equals(originalData);
    }

    /**
     * Builds the request for the discard-changes dialog; only the discard button carries a
     * listener, a DiscardConfirmListener bound to this fragment, while the cancel button has none.
     */
    final void showDiscardDialog() {
        ListItemConfig.Builder b = new ListItemConfig.Builder(0, 0);
        b.setPrefix("Save profile data");
        b.setSubject(getString(R.string.presence_my_profile_discard_changes_title));
        b.setTitle(getString(R.string.presence_my_profile_discard_changes_message));
        b.setMaxCount(7);
        b.addSecondary(getString(R.string.dialog_cancel), 0);
        b.addSecondaryItem(getString(R.string.dialog_discard_button), 2, new DiscardConfirmListener(this));
        ListItemConfig config = b.build();

        DialogManager.get().createDialogFromRequest(config);
    }

    // ========================== [ BaseFragment methods ] ===================================================

    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.my_profile_other_information_fragment, container, false);

        // As a dialog it gets no title, a transparent background, resizing for the soft keyboard,
        // and no cancel on outside taps; otherwise dialog mode is switched off so the layout is
        // used as a normal fragment view.
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            getDialog().setCanceledOnTouchOutside(false);
        } else {
            super.setShowsDialog(false);
        }

        return view;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onMenuItemClick(final MenuItem item) {
        if (item.getItemId() == R.id.action_done) {
            final AdditionalPresenceData data = collectFormData();
            if (data != null) {
                // Hands the collected data to the presence manager with a null callback. The
                // fragment then closes without waiting for any result.
                AccountManager.getInstance().getPresenceManager().registerListener(data, (unnamed.PresenceUpdateCallback) null);
            }
            closeFragment();
            return true;
        }

        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves what is currently in the form, not originalData, under the key read back in
        // onActivityCreated.
        outState.putParcelable("current_data_save_state", collectFormData());
        super.onSaveInstanceState(outState);
    }

    // ========================== [ MultiFieldView helpers ] ===================================================

    private void bindEmailFields(final AdditionalPresenceData data) {
        // Each stored email is turned into an EntryData of value, display label and type.
        final MultiFieldView mfEmail = getView().findViewById(R.id.mf_email);

        List<EmailAddress> emails = data.getEmails();

        if (!emails.isEmpty()) {
            List<EntryData> entries = new ArrayList<>();

            for (EmailAddress item : emails) {
                EntryData value = new EntryData(item.getValue(), item.getDisplayLabel(), item.getType());
                entries.add(value);
            }

            mfEmail.setEntries(entries);
        }

        // Called whether or not entries were set, so the view gets an extra field after any
        // existing entries, and a field even when the list is empty.
        mfEmail.addField();
    }

    private void bindCompanyField(final AdditionalPresenceData data) {
        final EditText etCompany = getView().findViewById(R.id.et_company);
        // A null organization leaves the field empty, since TextView treats null text as empty.
        etCompany.setText(data.getOrganization());
        // Clears focus after binding so the company field does not keep focus from setText.
        etCompany.clearFocus();
    }

    private void bindPhoneFields(final AdditionalPresenceData data) {
        // Same pattern as bindEmailFields: stored numbers become EntryData of value, display label
        // and type.
        final MultiFieldView mfPhone = getView().findViewById(R.id.mf_phone);

        List<ContactNumber> contacts = data.getPhoneNumbers();

        if (!contacts.isEmpty()) {
            List<EntryData> entries = new ArrayList<>();
            for (ContactNumber number : contacts) {
                EntryData item = new EntryData(number.getValue(), number.getDisplayLabel(), number.getType());
                entries.add(item);
            }

            mfPhone.setEntries(entries);
        }

        // Called unconditionally, as for emails, so an input field always follows the bound
        // numbers.
        mfPhone.addField();
    }
}
