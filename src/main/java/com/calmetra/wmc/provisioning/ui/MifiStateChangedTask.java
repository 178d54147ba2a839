/*
 * Task run on a ProvisioningReconfigurationFragment after a MiFi availability change. It opens the
 * home screen, after resetting the screen reason to 0, only under four conditions: MiFi is
 * available, the default manager's comlib is running, the owner has a registered login type, and
 * the owner is not in navigate mode. Any other combination rebuilds the owner's views with
 * initViews.
 */
package com.calmetra.wmc.provisioning.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;
import com.calmetra.wmc.utils.PreferencesProvider;

import unnamed.AccountLoginManager;
import unnamed.UiLog;

class MifiStateChangedTask extends FragmentSafeRunnable {

    final ProvisioningReconfigurationFragment owner;
    final boolean available;

    MifiStateChangedTask(ProvisioningReconfigurationFragment fragment, BaseFragment base, boolean isAvailable) {
        super(base);
        this.owner = fragment;
        this.available = isAvailable;
    }

    @Override
    public void runOnFragment() {
        boolean comlibRunning = AccountLoginManager.getDefaultManager().isComlibRunning();
        boolean validProvisioningMode = owner.isRegisteredLoginType();
        boolean notNavigate = owner.isNotNavigateMode();
        UiLog.debug(owner.logTag, "onMifiStateChanged | doRun | available=" + available + " | connectedToRegisteredMifi=" + comlibRunning + " | isValidProvisioningModeToConsumeMifiStateChanged= " + validProvisioningMode + " | isValidScreenReasonToConsumeMifiStateChanged=" + notNavigate);
        if (available && comlibRunning && validProvisioningMode && notNavigate) {
            PreferencesProvider.getDefaultPreferences().setScreenReason(0);
            owner.openHomeScreen();
        } else {
            owner.initViews();
        }
    }
}
