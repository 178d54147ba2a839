/*
 * Handles the roaming check result for ProvisioningController: it flags a pending reconfigure when
 * the stored roaming agreement changed, sets fixed connection and provisioning states, then either
 * reconfigures the SIM manager or initializes from scratch.
 */
package unnamed;

import com.dortatra.wcl.api.SIMManagerDefinitions;
import com.calmetra.wmc.utils.PreferencesProvider;

class RoamingAgreementCallback implements IntValueListener {
    final ProvisioningController owner;
    final boolean clearConfig;

    RoamingAgreementCallback(ProvisioningController owner, boolean clearConfig) {
        this.owner = owner;
        this.clearConfig = clearConfig;
    }

    @Override
    public void onValue(@LegacyMarker int roaming) {

        SIMManagerDefinitions.State state = owner.account.getSimManagerApi().getState();


        int lastRoamingAgreement = PreferencesProvider.getDefaultPreferences().getLastRoamingAgreement();

        UiLog.debug(owner.logTag, "checkRoamingState | onCheckRoamingAgreementResult | mPendingProvisioningReconfigureState="
                + owner.pendingReconfigureState + " roamingAgreement=" + roaming + " lastRoamingAgreement=" + lastRoamingAgreement + " state=" + state + " clearConfig=" + clearConfig);

        // A stored value of 0 never triggers this. Otherwise a pending state of 2 becomes 0 and
        // any other value becomes 1.
        if (lastRoamingAgreement != 0 && lastRoamingAgreement != roaming) {
            owner.pendingReconfigureState = owner.pendingReconfigureState != 2 ? 1 : 0;
        }

        owner.setConnectionState(2);
        owner.setProvisioningState(7);

        // Any state after NOT_STARTED reconfigures, passing 3 when clearConfig is set and 0
        // otherwise.
        if (state.ordinal() > SIMManagerDefinitions.State.NOT_STARTED.ordinal()) {
            owner.account.getSimManagerApi().reconfigure(clearConfig ? 3 : 0);
        } else {
            owner.initializeComlib(clearConfig);
        }
    }
}
