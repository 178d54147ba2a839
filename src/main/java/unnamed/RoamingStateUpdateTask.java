/*
 * Decides what a roaming change means for provisioning and writes the outcome to the controller's
 * pendingReconfigureState. It reads and writes that field only while holding
 * ProvisioningController.lock. When provisioning is idle and the SIM state has started, it also
 * checks the stored first valid configuration date. A positive date resets the provisioning state
 * and clears the configuration; otherwise nothing further is done.
 */
package unnamed;

import com.dortatra.wcl.api.SIMManagerDefinitions;
import com.calmetra.wmc.registration.RegistrationServicesManager;
import com.calmetra.wmc.utils.PreferencesProvider;

class RoamingStateUpdateTask extends BaseRunnable {
    final ProvisioningController controller;

    RoamingStateUpdateTask(ProvisioningController controller) {
        super();
        this.controller = controller;
    }

    @Override
    public void run() {
        // Holding the controller's shared lock makes the provisioning check and the state writes
        // one step relative to other code that holds it.
        synchronized(ProvisioningController.lock) {
            boolean isProvisioning = this.controller.isProvisioningOngoing();
            UiLog.debug(this.controller.logTag, "updateRoamingState | isProvisioningOngoing=" +isProvisioning);
            // Ongoing provisioning or a NOT_STARTED SIM state gives 1. Otherwise the value is 2,
            // lowered to 0 if no valid config date is stored.
            if (!isProvisioning && this.controller.lastReportedSimState != SIMManagerDefinitions.State.NOT_STARTED) {
                this.controller.pendingReconfigureState = 2;
                long validConfigDateInMillis = PreferencesProvider.getDefaultPreferences().getFirstValidConfigDateInMillis();
                UiLog.debug(this.controller.logTag, "updateRoamingState | isRoaming=" + RegistrationServicesManager.getInstance().hasFirstCellInfo() + " mLastSIMManagerState=" + this.controller.lastReportedSimState + " firstValidConfigDateInMillis=" + validConfigDateInMillis);

                // Example: a stored date of 0 sets 0 and returns. Any positive date leaves 2, sets
                // provisioning state 0 and calls onClearConfigChanged(true).
                if (validConfigDateInMillis <= 0L) {
                    this.controller.pendingReconfigureState = 0;
                } else {
                    this.controller.setProvisioningState(0);
                    this.controller.onClearConfigChanged(true);
                }

            } else {
                this.controller.pendingReconfigureState = 1;
            }
        }
    }

}
