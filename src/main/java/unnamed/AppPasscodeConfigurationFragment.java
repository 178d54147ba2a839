/*
 * Configures the app passcode by giving the base passcode fragment its prompt and error string
 * resources and two values from AppPrivacySettings, then storing the confirmed passcode through
 * AppPrivacyManager and finishing. While the preferences ask for the message preview dialog, a
 * confirmed passcode opens that dialog instead. Resuming with a passcode already defined also
 * opens it. Its No and Yes buttons each get a PrivacyToggleListener bound to the same "don't ask
 * again" checkbox.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.galsavik.join.R;
import com.calmetra.wmc.privacy.AppPrivacyManager;
import com.calmetra.wmc.privacy.AppPrivacySettings;
import com.calmetra.wmc.utils.Preferences;

public class AppPasscodeConfigurationFragment extends BasePasscodeFragment {

    /**
     * The inherited logTag is set here, so the warning logged in showAddPrivacyToMessagesDialog
     * carries this class name.
     */
    public AppPasscodeConfigurationFragment() {
        logTag = "AppPasscodeConfigurationFragment";
    }

    public static AppPasscodeConfigurationFragment newInstance(Intent intent) {
        AppPasscodeConfigurationFragment fragment = new AppPasscodeConfigurationFragment();
        // The intent is handed to the base class before the fragment is returned, so callers that
        // need the intent applied go through this factory rather than the bare constructor.
        fragment.handleIntent(intent);

        return fragment;
    }

    @Override
    protected int getIndicatorContainer() {
        return AppPrivacySettings.getRetryTimeoutMs();
    }

    @Override
    protected int getPasscodeLength() {
        return AppPrivacySettings.getMaxAttempts();
    }

    @Override
    protected int setupInfoSwitcher() {
        // The first prompt depends on whether a passcode already exists: with one defined the user
        // is asked for a new passcode, otherwise for a first one.
        if (AppPrivacySettings.isPasscodeDefined()) {
            return R.string.app_passcode_configure_choose_new_pass;
        } else {
            return R.string.app_passcode_configure_choose_pass;
        }
    }

    @Override
    protected int checkPasscodeComplete() {
        return R.string.app_passcode_configure_confirm_pass;
    }

    @Override
    @androidx.annotation.StringRes
    protected int getErrorMessageRes() {
        return R.string.app_passcode_configure_confirm_wrong_pass;
    }

    @Override
    protected void onPasscodeConfirmed(String passcode) {
        // While the message preview dialog is due, this call only shows the dialog (its answer
        // stores the passcode and ends the configuration, see PrivacyToggleListener).
        if (Preferences.getDefault().shouldDisplayNotificationPreviewDialog()) {
            showAddPrivacyToMessagesDialog();
            return;
        }

        // Reached only when the dialog is not due; the passcode is stored before
        // finishPasscodeConfiguration, so it is saved by the time the configuration ends.
        AppPrivacyManager.getInstance().setPasscode(passcode);
        finishPasscodeConfiguration();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Resuming re-offers the dialog only when a passcode already exists, so a user still
        // entering a first passcode is not interrupted; the preference is read again on every
        // resume.
        if (hasPasscodeDefined && Preferences.getDefault().shouldDisplayNotificationPreviewDialog()) {
            showAddPrivacyToMessagesDialog();
        }
    }

    private void showAddPrivacyToMessagesDialog() {
        // This check guards the getActivity() calls below; when the fragment is not usable, the
        // dialog is skipped with a warning.
        if (!isFragmentUsable()) {
            UiLog.warnMessage(logTag, "showAddAdditionalPrivacyToMessagesDialog: Fragment is not available!");
            return;
        }

        // Inflated with no parent and attached later as the dialog header; the same CheckBox is
        // passed to both button listeners, so either answer can read its state.
        View headerView = getActivity().getLayoutInflater().inflate(R.layout.custom_dialog_checkbox, null);
        CheckBox cbBtn = (CheckBox) headerView.findViewById(R.id.cb_selection);
        cbBtn.setText(getActivity().getString(R.string.chat_dialog_not_ask_again));

        ListItemConfig.Builder builder = new ListItemConfig.Builder(0, 0);
        builder.setPrefix("Add additional privacy to messages");
        builder.setSubject(getActivity().getString(R.string.app_passcode_message_preview_dialog_title));
        builder.setTitle(getActivity().getString(R.string.app_passcode_message_preview_dialog_text));
        builder.setPriority(false, 6);
        builder.setMaxCount(5);
        builder.setHeaderView(headerView);

        // The second argument of addSecondaryItem is 0 for No and 2 for Yes; the two listeners
        // differ only in the enabled flag, false for No and true for Yes.
        builder.addSecondaryItem(getActivity().getString(R.string.dialog_no), 0, createPrivacyCheckboxListener(cbBtn, false));
        builder.addSecondaryItem(getActivity().getString(R.string.dialog_yes), 2, createPrivacyCheckboxListener(cbBtn, true));

        ListItemConfig config = builder.build();
        DialogManager.get().createDialogFromRequest(config);
    }

    private UiCallback createPrivacyCheckboxListener(CheckBox cbBtn, boolean enabled) {
        return new PrivacyToggleListener(this, enabled, cbBtn);
    }
}
