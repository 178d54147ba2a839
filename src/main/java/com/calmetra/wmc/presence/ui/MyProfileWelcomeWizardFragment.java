/*
 * A welcome-wizard page where the user sets up their own profile: display name, avatar and status.
 * When nothing has been entered yet, it fills these from the user's own presence data. When newer
 * presence data arrives after the user has typed a name or picked an avatar, it asks before
 * overwriting. onActivityCreated restores saved state and binds the views. onResume subscribes to
 * presence updates for the own URI and applies the current own presence.
 * onEventPresenceDataUpdated posts each update to a Task that applies it. The shared
 * presenceIgnored flag stops any further presence data from being applied once it is set.
 */
package com.calmetra.wmc.presence.ui;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.galsavik.join.R;
import com.dortatra.wcl.PresenceData;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.PresenceAPI;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.chats.grid.ui.ChatGridView;
import com.calmetra.wmc.components.Task;
import com.calmetra.wmc.themes.AttributeManager;
import com.calmetra.wmc.uri.UriManager;
import com.calmetra.wmc.utils.BitmapUtils;
import com.calmetra.wmc.utils.SimInfoFormatter;
import com.calmetra.wmc.welcomewizard.pages.IWelcomeWizardPage;

import java.util.List;

import unnamed.UiLog;
import unnamed.DialogClickListener;
import unnamed.DialogManager;
import unnamed.DialogOptions;
import androidx.annotation.Keep;
import unnamed.ListItem;
import unnamed.ListItemFactory;

@Keep
public class MyProfileWelcomeWizardFragment extends PresenceFragment
        implements PresenceAPI.EventPresenceDataUpdatedCallback, IWelcomeWizardPage {

    private static final String KEY_CONTACT_NAME = "contact_name";
    private static final String KEY_PRESENCE_IGNORE = "presence_ignore";
    private static final String KEY_CURRENT_VERSION = "current_version";

    /**
     * Version of the presence data last copied into the page; isPresenceChanged compares incoming
     * versions against it.
     */
    private String currentVersion;
    /**
     * Once true, applyPresenceData returns early. It is set by either dialog button and after each
     * posted update event, and it survives recreation through the saved state.
     */
    private boolean presenceIgnored = false;

    public MyProfileWelcomeWizardFragment() {
        TAG = MyProfileWelcomeWizardFragment.class.getSimpleName();
    }

    /**
     * Class instantiation method
     */
    public static MyProfileWelcomeWizardFragment newInstance() {
        return new MyProfileWelcomeWizardFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.my_profile_welcome_wizard, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (savedInstanceState != null) {

            presenceIgnored = savedInstanceState.getBoolean(KEY_PRESENCE_IGNORE, false);
            currentVersion = savedInstanceState.getString(KEY_CURRENT_VERSION);
            // contactName keeps its current value when the key is absent, because
            // onSaveInstanceState writes the name only when it is non-empty.
            contactName = savedInstanceState.getString(KEY_CONTACT_NAME, contactName);
        }

        initViews();
    }

    private void initViews() {

        if (getView() == null) {
            return;
        }

        displayNameEditText = (EditText) getView().findViewById(R.id.et_display_name);
        // Caps the display name at 32 characters.
        displayNameEditText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(32)});

        if (contactName != null && !contactName.isEmpty()) {
            setContactName(contactName);
        }

        bindPresence(getView(), null);
        bindAvatar(getView());
        bindStatus(getView());

        setPresenceData((PresenceData) null);
        loadOwnPresence();
        bindStatus(getView(), null);
    }

    @Override
    protected List<ListItem> getAvatarItems() {
        // The offered avatar actions depend on whether an avatar is currently set.
        return ListItemFactory.avatarItems(avatar != null);
    }

    @Override
    protected void updateAvatar() {

        if (getView() == null) {
            return;
        }
        ImageView avatarImageView = (ImageView) getView().findViewById(R.id.iv_my_profile_picture);

        if (avatar != null) {
            // The avatar is scaled to 240 by 240 before display; with no avatar the theme's
            // placeholder is shown.
            avatarImageView.setImageBitmap(BitmapUtils.scaleBitmap(avatar, 240, 240));
        } else {
            avatarImageView.setImageResource(
                    AttributeManager.INSTANCE.getAttributeId(R.attr.avatarDefaultPlaceholder));
        }
    }

    @Override
    protected View getAvatarView() {
        if (getView() == null) {
            return null;
        }
        return getView().findViewById(R.id.iv_my_profile_picture);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Subscribe for updates
        URI ownUri = UriManager.getInstance().getUri(0);
        Account account = AccountManager.getInstance().getAccount();

        // The subscription is made only when the own URI is known and the account is connected;
        // otherwise the page only gets the presence data fetched below.
        if (ownUri != null && account != null && account.isConnected()) {
            UiLog.info(TAG, "subscribeFilteredPresenceDataUpdatedEvent. myUri= " + ownUri);
            account.getPresenceAPI()
                    .subscribeFilteredPresenceDataUpdatedEvent(this, ownUri);
        }

        // Passing null makes applyPresenceData read the own presence data from the presence
        // manager.
        applyPresenceData(null);
        refreshView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (!TextUtils.isEmpty(contactName)) {
            outState.putString(KEY_CONTACT_NAME, contactName);
        }
        outState.putBoolean(KEY_PRESENCE_IGNORE, presenceIgnored);
        outState.putString(KEY_CURRENT_VERSION, currentVersion);

        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyDown(int keyCode) {

        // Back while editing cancels the edit and consumes the key instead of passing it to the
        // superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && isEditing()) {
            cancelEditing(false);
            return true;
        }
        return super.onKeyDown(keyCode);
    }

    @Override
    protected void resetViews() {

    }

    @Override
    protected ChatGridView getEmoticonsGrid() {
        return (ChatGridView) getActivity().findViewById(R.id.eg_emoticons_grid);
    }

    /**
     * Skips everything when there is no view or presence is ignored. With an empty name and no
     * avatar, the fields are filled directly. Otherwise the user is asked only when the data has a
     * name or a picture path and a new version. Example: the user typed "Bob", and the data
     * carries name "Alice" with version "3" while currentVersion is "2", so the dialog is shown.
     */
    private void applyPresenceData(PresenceData presenceData) {
        if (getView() == null) {
            return;
        }

        if (presenceIgnored) {
            return;
        }

        if (presenceData == null) {
            presenceData = AccountManager.getInstance().getPresenceManager().getOwnPresenceData();
            UiLog.info(TAG, "getOwnPresenceData. getOwnPresenceData. " + SimInfoFormatter.format(presenceData));
        }

        if (TextUtils.isEmpty(contactName) && avatar == null) {
            fillFromPresence(presenceData);
        } else if (isPresenceChanged(presenceData)) {
            showPresenceVerificationDialog();
        }
    }

    private void fillFromPresence(PresenceData presenceData) {
        // The version is recorded first, so that data carrying this same version later is not
        // treated as changed.
        currentVersion = presenceData.getVersion();

        bindPresence(getView(), presenceData);
        setContactName(presenceData.getName());
        availability = presenceData.getAvailability();
        bindAvatar(getView());
        bindStatus(getView());
        bindStatus(getView(), presenceData);

        setPresenceData(presenceData);
    }

    private boolean isPresenceChanged(PresenceData presenceData) {
        // && binds tighter than ||, so this is: data present, and (a non-empty name or a picture
        // with a non-empty path), and a version differing from currentVersion. Example: name "A",
        // version "2", currentVersion "1" gives true. A null currentVersion differs from any
        // version.
        return presenceData != null &&
                (!TextUtils.isEmpty(presenceData.getName()) ||
                        presenceData.getPicture() != null &&
                                !TextUtils.isEmpty(presenceData.getPicture().getPath())) &&
                !presenceData.getVersion().equals(currentVersion);
    }

    private void showPresenceVerificationDialog() {
        // The Apply button re-reads the own presence data at click time and fills the page only
        // when its id is not -1. The Cancel button just sets presenceIgnored. After either button,
        // later presence data is no longer applied, except when Apply found id -1.
        DialogOptions options = new DialogOptions.DialogOptionsBuilder(0, 2)
                .setTitle("Verification Presence Data ")
                .setIcon(AttributeManager.INSTANCE.getAttributeId(R.attr.warningIcon))
                .setHeader(getString(R.string.user_profile_warning_title))
                .setDescription(getString(R.string.user_profile_warning_information_available))
                .setPriority(7)
                .addButton(getString(R.string.dialog_apply), 2, new DialogClickListener() {
                    @Override
                    public void onClick(BaseFragment fragment) {
                        PresenceData presenceData =
                                AccountManager.getInstance().getPresenceManager().getOwnPresenceData();
                        if (presenceData.getId() != -1) {
                            pendingVerification = false;
                            presenceIgnored = true;
                            fillFromPresence(presenceData);
                        }
                    }
                })
                .addButton(getString(R.string.dialog_cancel), 0, new DialogClickListener() {
                    @Override
                    public void onClick(BaseFragment fragment) {
                        presenceIgnored = true;
                    }
                }).build();

        DialogManager.get().createDialogFromRequest(options);
    }

    @Override
    public void onEventPresenceDataUpdated(final PresenceData presenceData, final int reason) {
        UiLog.info(TAG, "onEventPresenceDataUpdated. Received presence data. " + SimInfoFormatter.format(presenceData) +
                "; reason=" + reason);

        // The update is applied inside a posted Task rather than directly in the callback.
        // presenceIgnored is set after applying, so only the first event is used. The flag is set
        // even when applyPresenceData returned early because there was no view.
        post(new Task(MyProfileWelcomeWizardFragment.this) {
            @Override
            public void run() {
                applyPresenceData(presenceData);
                presenceIgnored = true;
            }
        });
    }

    @Override
    public boolean canProceed(boolean allowAllEmpty) {
        // Whether the wizard may move past this page is decided by the inherited validation.
        return super.validateProceed(allowAllEmpty);
    }

    @Override
    public void onPageShown() {
        UiLog.info(TAG, "execute()");
        super.executeAction();
    }

    @Override
    public void onPageHidden() {
        UiLog.info(TAG, "onChangingPage()");
        // Hiding the page discards any unfinished edit rather than keeping it open.
        if (isEditing()) {
            cancelEditing(false);
        }
    }
}
