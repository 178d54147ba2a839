/*
 * Task run on a ProvisioningReconfigurationFragment after a hard SIM slot change. It either sends
 * the user to the home screen or rebuilds the owner's views with initViews. Home is chosen only
 * when the slot is available and the default manager reports a configured SIM. The owner must also
 * be in its default login mode and not in switch mode, with provisioningMode 5 or 6. Finally, the
 * stored login type must be 1, and the screen reason is reset to 0 before navigating.
 */
package com.calmetra.wmc.provisioning.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;
import com.calmetra.wmc.utils.PreferencesProvider;

import unnamed.AccountLoginManager;
import unnamed.UiLog;

class HardSimStateChangedTask extends FragmentSafeRunnable {

    final ProvisioningReconfigurationFragment owner;
    final boolean available;
    /**
     * Slot state, used only in the log line.
     */
    final int reason;

    HardSimStateChangedTask(ProvisioningReconfigurationFragment fragment, BaseFragment base, boolean isAvailable, int simSlotState) {
        super(base);
        this.owner = fragment;
        this.available = isAvailable;
        this.reason = simSlotState;
    }

    @Override
    public void runOnFragment() {
        int lastLoginType = PreferencesProvider.getDefaultPreferences().getLoginType();
        boolean provisionedSimInPhone = AccountLoginManager.getDefaultManager().isConfigured();
        boolean validProvisioningMode = owner.isDefaultLoginMode();
        boolean validScreenReason = owner.isNotSwitchMode();
        UiLog.debug(owner.logTag, "onHardSimStateChanged | doRun | available=" + available + " | reason=" + reason + " | loginType=" + lastLoginType + " | isProvisionedSimInPhone=" + provisionedSimInPhone + " | isValidProvisioningModeToConsumeHardSimStateChanged=" + validProvisioningMode + " | isValidScreenReasonToConsumeHardSimStateChanged=" + validScreenReason);
        if (available && provisionedSimInPhone && validProvisioningMode && validScreenReason && (owner.provisioningMode == 6 || owner.provisioningMode == 5) && lastLoginType == 1) {
            PreferencesProvider.getDefaultPreferences().setScreenReason(0);
            UiLog.debug(owner.logTag, "onHardSimStateChanged | doRun | register from warning screen");
            owner.openHomeScreen();
        } else {
            owner.initViews();
        }
    }
}
