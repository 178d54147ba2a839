package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;

/**
 * Implementations get the subscription id alongside the active flag in one call.
 */
public interface SimSlotListener {

    /**
     * Callback triggered when a SIM slot changes.
     *
     * @param simslotInfo SIM slot that suffered a status change
     * @param isActive Flag to tell if the SIM slot is active
     * @param subscriptionId Subscription id of the SIM slot
     */
    void onSimSlotChanged(@NonNull SIMSlotInfo simslotInfo,
                          boolean isActive,
                          int subscriptionId);
}
