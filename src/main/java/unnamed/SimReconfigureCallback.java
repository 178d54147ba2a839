package unnamed;

import com.dortatra.wcl.api.SIMManagerAPI;
import com.calmetra.wmc.application.ui.BaseFragment;

/**
 * Implementation of callback that asks the SIM manager for a reconfiguration.
 */
class SimReconfigureCallback implements UiCallback {

    /**
     * Target provisioning controller.
     */
    final ProvisioningController owner;

    /**
     * Creates a new callback that asks the SIM manager for a reconfiguration in the UI thread.
     *
     * @param owner Target provisioning controller owner.
     */
    SimReconfigureCallback(ProvisioningController owner) {
        this.owner = owner;
    }

    @Override
    public void handleUiEvent(BaseFragment fragment) {
        // Does nothing without a loaded account or when no SIM manager API is available.
        // Otherwise it requests reconfigure with argument 0.
        if (!owner.hasAccount()) {
            return;
        }
        final SIMManagerAPI simManagerAPI = owner.account.getSimManagerApi();
        if (simManagerAPI == null) {
            return;
        }
        // Force a SIM configuration update.
        simManagerAPI.reconfigure(0);
    }
}
