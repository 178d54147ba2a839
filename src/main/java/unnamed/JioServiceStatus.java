package unnamed;

import android.text.TextUtils;

import com.dortatra.wcl.api.SIMManagerDefinitions;
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;
import com.calmetra.wmc.utils.PreferenceUtils;
import com.calmetra.wmc.utils.SimCardUtils;

/**
 * State of the mobile (Jio) service that the rollout bar reads, taken from the default provisioning manager.
 */
public final class JioServiceStatus {

    private final ProvisioningController controller;

    JioServiceStatus(ProvisioningController controller) {
        this.controller = controller;
    }

    /**
     * The session of the service is registered.
     */
    public boolean isOnline() {
        return controller != null && controller.isRegistered();
    }

    /**
     * The provisioning of the service has completed.
     */
    public boolean isConfigured() {
        return controller != null && controller.isProvisioned();
    }

    /**
     * A valid MiFi card was discovered on the current network (AcsJioLoginManager.isRegisteredSession).
     */
    public boolean isConnectedToMifi() {
        return controller != null && controller.isRegisteredSession();
    }

    /**
     * The discovered MiFi is the active, registered one (AcsJioLoginManager.isComlibRunning).
     */
    public boolean isConnectedToRegisteredMifi() {
        return controller != null && controller.isComlibRunning();
    }

    /**
     * The hard SIM card that was provisioned is one of the ready hard SIM cards of the phone.
     */
    public boolean isProvisionedSimInPhone() {
        String imsi = PreferenceUtils.getHardSimImsi();
        if (TextUtils.isEmpty(imsi)) {
            return false;
        }
        for (SIMSlotInfo info : SimCardUtils.getReadyHardSimSlots()) {
            if (TextUtils.equals(imsi, info.getIMSI())) {
                return true;
            }
        }
        return false;
    }

    /**
     * False when the engine reports no active SIM card or a SIM card that is not whitelisted.
     */
    public boolean isSimValid() {
        SIMManagerDefinitions.State state = controller != null ? controller.getLastReportedSimState() : null;
        return state != SIMManagerDefinitions.State.NO_ACTIVE_SIM && state != SIMManagerDefinitions.State.NOT_WHITELISTED;
    }

    /**
     * False when the engine disabled the configuration because of the network.
     */
    public boolean isCellularValid() {
        SIMManagerDefinitions.Reason reason = controller != null ? controller.getLastReportedSimReason() : null;
        return reason != SIMManagerDefinitions.Reason.CONFIG_DISABLED_NETWORK;
    }
}
