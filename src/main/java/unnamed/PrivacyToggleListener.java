package unnamed;

import android.widget.CheckBox;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.chats.FileTransferUtils;
import com.calmetra.wmc.privacy.AppPrivacyManager;
import com.calmetra.wmc.utils.PreferencesProvider;

/** Applies the privacy choice confirmed in a dialog and refreshes the owning fragment. */
class PrivacyToggleListener implements UiCallback {
    final boolean enabledFlag;
    final CheckBox checkBox;
    /** The fragment that's holding this instance.*/
    final AppPasscodeConfigurationFragment owner;

    /**
     * Notification previews and gallery saving both receive the inverse of enabled, so passing
     * true turns both off.
     */
    PrivacyToggleListener(AppPasscodeConfigurationFragment canvas, boolean enabled, CheckBox box) {
        super();
        owner = canvas;
        enabledFlag = enabled;
        checkBox = box;
    }

    @Override
    public void handleUiEvent(BaseFragment fragment) {
        // The dialog is dismissed before any preference changes. The confirmed passcode is stored
        // last, then the configuration ends.
        DialogManager.get().removeDialog(fragment);

        PreferencesProvider.getDefaultPreferences().setNotificationPreviewEnabled(!enabledFlag);
        FileTransferUtils.setSaveMediaInGallery(!enabledFlag);

        // Only a checked box turns the warning off; an unchecked one leaves the stored value as it
        // was.
        if (checkBox.isChecked()) {
            PreferencesProvider.getDefaultPreferences().setShowPrivacyWarning(false);
        }

        AppPrivacyManager.getInstance().setPasscode(owner.currentPasscode);
        owner.finishPasscodeConfiguration();
    }
}
