/*
 * Waits for SIM state changes until the default provisioning controller reports provisioning
 * complete. On that first completed callback, it reads the owner's stored SIM reason and state
 * rather than the callback arguments. When there is no active SIM and the reason is one of the
 * three config-disabled cases, it redirects authentication, and then it unregisters itself.
 * Callbacks that arrive before completion leave it registered.
 */
package unnamed;

import com.dortatra.wcl.api.SIMManagerDefinitions;
import com.calmetra.wmc.accounts.Account;

class OperatorProvisioningListener implements SimStateListener {
    final ExtensionLoginManager owner;

    OperatorProvisioningListener(ExtensionLoginManager manager) {
        owner = manager;
    }

    @Override
    public void onSimStateChanged(SIMManagerDefinitions.State state, SIMManagerDefinitions.Reason reason, Account account) {

        ProvisioningController provisioningController = AccountLoginManager.getDefaultManager();
        if (provisioningController.isProvisioningCompleted()) {
            UiLog.debug(owner.logTag, "onStateChanged | Acme provisioning completed, resuming "
                    + "extension provisioning");

            SIMManagerDefinitions.Reason simReason = owner.getSimReason();
            boolean canRedirectToSSO = simReason == SIMManagerDefinitions.Reason.CONFIG_DISABLED_ERROR_GENERIC
                    || simReason == SIMManagerDefinitions.Reason.CONFIG_DISABLED_NETWORK
                    || simReason == SIMManagerDefinitions.Reason.CONFIG_DISABLED_ERROR_SERVER_UNAVAILABLE;
            if (owner.getSimState() == SIMManagerDefinitions.State.NO_ACTIVE_SIM && canRedirectToSSO) {
                owner.redirectAuthentication();
            }

            provisioningController.removeSimStateListener(this);
        }
    }
}
