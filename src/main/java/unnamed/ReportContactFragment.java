/*
 * Abstract screen for reporting a contact; subclasses supply the reported number, the display name
 * and the actual submission. onActivityCreated reads the peer URI and the single-chat flag from
 * the arguments. Each onResume creates a new presenter, attaches it and binds the views, toolbar
 * and reason group, and onPause detaches it. The report menu action checks both numbers, maps the
 * checked radio button to a reason code, requests a reporting dialog and hands off to
 * submitReport. The dialog helpers build a ListItemConfig request and pass it to DialogManager.
 */
package unnamed;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.galsavik.join.R;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.util.StringUtils;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.blacklist.BlackListManager;
import com.calmetra.wmc.chats.ChatUtils;
import com.calmetra.wmc.components.toolbar.CustomToolbar;
import com.calmetra.wmc.uri.UriManager;
import com.calmetra.wmc.utils.UriUtils;

public abstract class ReportContactFragment extends BaseFragment implements ReportView, Toolbar.OnMenuItemClickListener {

    protected ImageView avatarView;
    protected TextView nameView;
    protected TextView subnameView;

    protected boolean fromSingleChat;
    /*package*/ int charCount = 0;
    protected URI peer;
    private ReportPresenter presenter;
    /*package*/ EditText reportText;
    private TextView charCounter;

    /**
     * Maps the checked button to a reason code: spam 1, inappropriate 2, abusive 3. The other
     * button, and no selection (id -1), fall into the default and give 4.
     */
    private int selectedReason() {
        View root = getView();
        RadioGroup radioGroup = (RadioGroup) root.findViewById(R.id.rg_report_contact);
        switch (radioGroup.getCheckedRadioButtonId()) {
            case R.id.rb_spam:
                return 1;
            case R.id.rb_inappropriate:
                return 2;
            case R.id.rb_abusive:
                return 3;
            default:
                return 4;
        }
    }

    /**
     * Called from onMenuItemClick with both numbers non-empty and a reason from 1 to 4.
     * reportMessage is null unless the reason is 4 and text was typed.
     */
    protected abstract void submitReport(String reporterNumber, String reportedNumber, int reason, String reportMessage);

    @Override
    public void onPanelShown() {
    }

    @Override
    public boolean isPanelOpen() {
        return false;
    }

    @Override
    public void onPanelHidden() {
        scrollToTop();
    }

    /**
     * Does nothing if the fragment has no view yet. Otherwise it posts a ScrollDownTask to the
     * scroll view's queue, so the task runs on a later turn of the UI thread rather than inside
     * this call.
     */
    final void scrollToTop() {
        View root = getView();
        if (root == null) {
            return;
        }

        final ScrollView sv = (ScrollView) root.findViewById(R.id.sv_report_contact);
        sv.post(new ScrollDownTask(this, sv));
    }

    private void setupReasonGroup() {
        View root = getView();
        final LinearLayout textContainer = (LinearLayout) root.findViewById(R.id.ll_report_text_container);
        RadioGroup radioGroup = (RadioGroup) root.findViewById(R.id.rg_report_contact);
        radioGroup.setOnCheckedChangeListener(new OtherOptionToggleListener(this, textContainer));
        // Sets only the initial visibility from the current check; later changes are left to
        // OtherOptionToggleListener. The free-text box shows only while the other option is
        // checked.
        textContainer.setVisibility(radioGroup.getCheckedRadioButtonId() == R.id.rb_other ? View.VISIBLE : View.GONE);
    }

    private void setupTextWatcher() {
        TextWatcher watcher = new CharCountWatcher(this);
        reportText.addTextChangedListener(watcher);
    }

    /**
     * Runs in onResume after registerListener, so presenter.attach receives the root view before
     * these fields are looked up.
     */
    private void bindViews() {
        View root = getView();
        nameView = (TextView) root.findViewById(R.id.tv_report_contact_name);
        subnameView = (TextView) root.findViewById(R.id.tv_report_contact_subname);
        nameView = (TextView) root.findViewById(R.id.tv_report_contact_name);
        avatarView = (ImageView) root.findViewById(R.id.iv_avatar_photo);
        charCounter = (TextView) root.findViewById(R.id.tv_char_counter);
        reportText = (EditText) root.findViewById(R.id.ed_report_text);
        // The 500 limit here is the same maximum that updateCharCounter displays.
        reportText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});
        setupTextWatcher();
        updateCharCounter(charCount);
        setupToolbar();
        setupReasonGroup();
    }

    private void setupToolbar() {
        View root = getView();
        final CustomToolbar toolbar = (CustomToolbar) root.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.report_contact);
        toolbar.setNavigationListener(new FinishActivityClickListener(this));
        toolbar.inflateMenuResource(R.menu.report_contact_menu);
        toolbar.setOnMenuItemClickListener(this);
    }

    /**
     * Same request shape as the reporting dialog, differing only in its message.
     */
    final void showLoadingDialog() {
        ListItemConfig.Builder builder = new ListItemConfig.Builder(0, 0);
        builder.setPrefix("Report contact");
        builder.setMaxCount(3);
        builder.setMessage(getString(R.string.loading));
        builder.setPriority(true, 0);

        DialogManager.get().createDialogFromRequest(builder.build());
    }

    abstract protected String getReportedNumber();

    final void updateCharCounter(int charCount) {
        // The counter string is formatted with the current count and the fixed maximum of 500.
        charCounter.setText(getString(R.string.send_feedback_char_counter, charCount, 500));
    }

    abstract protected CharSequence getDisplayName();

    private void showReportingDialog() {
        ListItemConfig.Builder builder = new ListItemConfig.Builder(0, 0);
        builder.setPrefix("Report contact");
        builder.setMaxCount(3);
        builder.setMessage(getString(R.string.report_contact_dialog_reporting));
        builder.setPriority(true, 0);

        DialogManager.get().createDialogFromRequest(builder.build());
    }

    /**
     * Does nothing once the fragment is no longer usable. The only button is OK, with a null
     * callback.
     */
    public void showErrorDialog() {
        if (!isFragmentUsable()) {
            return;
        }
        ListItemConfig.Builder builder = new ListItemConfig.Builder(0, 0);
        builder.setPrefix("Report contact");
        builder.setSubject(getString(R.string.report_contact));
        builder.setTitle(getString(R.string.report_contact_dialog_error));
        builder.addSecondaryItem(getString(R.string.dialog_ok), 0, null);
        DialogManager.get().createDialogFromRequest(builder.build());
    }

    public void showBlockDialog() {
        if (!isFragmentUsable()) {
            return;
        }
        // A peer matching a capability pattern counts as not blocked whatever the blacklist says,
        // so it always gets the Block button.
        boolean blocked = !ChatUtils.matchesAnyCapabilityPattern(peer) && BlackListManager.getInstance().isBlocked(peer);
        String contact = (String) getDisplayName();
        // Mail URIs show user@host; others show only the username.
        String contactAddr = UriUtils.isMailUri(peer) ? UriUtils.getUserAtHost(peer) : peer.getUsername();
        String confirmationMessage;
        // When the display name equals the address, the single-argument uri strings avoid
        // repeating it. Otherwise both name and address are passed.
        if (StringUtils.equals(contact, contactAddr)) {
            confirmationMessage = getString(blocked ? R.string.report_contact_dialog_dismiss_uri : R.string.report_contact_dialog_block_uri, contact);
        } else {
            confirmationMessage = getString(blocked ? R.string.report_contact_dialog_dismiss : R.string.report_contact_dialog_block, contact, contactAddr);
        }

        ListItemConfig.Builder builder = new ListItemConfig.Builder(0, 0);
        builder.setPrefix("Report contact");
        builder.setSubject(getString(R.string.report_contact));
        builder.setTitle(confirmationMessage);
        // Dismiss is always offered; Block is added only for a peer that is not already blocked.
        builder.addSecondaryItem(getString(R.string.dialog_dismiss), 1, new ActivityFinishCallback(this));
        if (!blocked) {
            builder.addSecondaryItem(getString(R.string.contacts_block), 0, new BlacklistCallback(this));
        }
        DialogManager.get().createDialogFromRequest(builder.build());
    }

    /**
     * Subclasses that override this must call super so the presenter is still attached; the same
     * holds for detaching in unregisterListener.
     */
    @androidx.annotation.CallSuper
    protected void registerListener() {
        presenter.attach(getView(), this);
    }

    @androidx.annotation.CallSuper
    protected void unregisterListener() {
        presenter.detach();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        peer = (URI) getArguments().getSerializable("com.galsavik.join.intent.extra.PHONE_NUMBER");
        // A missing peer fails here, since showBlockDialog and the block check read peer.
        if (peer == null) {
            throw new IllegalArgumentException("ReportContact: Peer is not valid");
        }
        fromSingleChat = this.getArguments().getBoolean("com.galsavik.join.intent.extra.FROM_SINGLE_CHAT_SCREEN");
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() != R.id.action_report) {
            return false;
        }
        URI accountUri = UriManager.getInstance().getAccountUri(0);
        // The reporter is the username of account index 0. With no such account the report is
        // refused below.
        String reporterNumber = accountUri == null ? null : accountUri.getUsernameOriginal();
        String reportedNumber = getReportedNumber();
        if (TextUtils.isEmpty(reporterNumber)) {
            UiLog.warnMessage(logTag, "onMenuItemClick: Invalid reporterNumber!");
            return false;
        }
        if (TextUtils.isEmpty(reportedNumber)) {
            UiLog.warnMessage(logTag, "onMenuItemClick: Invalid reportedNumber!");
            return false;
        }
        int reason = selectedReason();
        String message = reportText.getText().toString();
        // Free text is sent only with reason 4. E.g. reason 2 with typed text, or reason 4 with an
        // empty box, both send null.
        if (reason != 4 || message.isEmpty()) {
            message = null;
        }
        // The reporting dialog is requested before submitReport runs.
        showReportingDialog();
        submitReport(reporterNumber, reportedNumber, reason, message);
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new presenter is created on each resume; the previous one was detached in onPause.
        presenter = new ReportPresenter();
        registerListener();
        bindViews();
    }
}
