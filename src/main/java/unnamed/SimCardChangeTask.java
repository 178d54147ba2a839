/*
 * Reads the current SIM slot for the owner's slot id, and calls triggerSIMSlotChanged on the owner
 * when the state, IMSI, MCC or MNC differ from the values the owner holds. TextUtils.equals treats
 * two nulls as equal, so a slot that still reports no IMSI does not count as a change. When a
 * listener is present, its onReady runs after the check, whether or not a change was found.
 */
package unnamed;

import android.text.TextUtils;

import com.calmetra.wmc.utils.DebugStrings;
import com.dortatra.wcl.sdk.platform.PlatformService;
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;

import unnamed.VirtualRoamingHardSim.Callback;

/**
 * Compares the current SIM slot state with the known one and triggers a change notification when they differ.
 */
class SimCardChangeTask implements Runnable
{
    final VirtualRoamingHardSim owner;

    final Callback listener;

    SimCardChangeTask(final VirtualRoamingHardSim hardSim,
            final Callback callback)
    {
        owner = hardSim;
        listener = callback;
    }

    @Override
    public void run()
    {
        final SIMSlotInfo simSlotInfo = PlatformService.getInstance().deviceController().getTelephonyManager()
                .getSIMSlotInfo(owner.mSlotId);
        UiLog.trace(VirtualRoamingHardSim.TAG,
                "notifyCardChanged | current sim slot: " + DebugStrings.simSlotInfoToString(simSlotInfo));
        final SIMSlotInfo.SIMState state = simSlotInfo.getState();
        final String imsi = simSlotInfo.getIMSI();
        final String mcc = simSlotInfo.getMCC();
        final String mnc = simSlotInfo.getMNC();
        // Check if we need to update the sim slot
        if (state != owner.state || !TextUtils.equals(imsi, owner.imsi)
                || !TextUtils.equals(mcc, owner.mcc)
                || !TextUtils.equals(mnc, owner.mnc))
        {
            // These are the owner's stored values, logged before triggerSIMSlotChanged runs.
            UiLog.info(VirtualRoamingHardSim.TAG, "notifyCardChanged | trigger sim card state changed | mcc="
                    + owner.mcc + " | mnc="
                    + owner.mnc + " | imsi="
                    + owner.imsi + " | state=" + owner.state);
            owner.triggerSIMSlotChanged();
        }
        else
        {
            UiLog.trace(VirtualRoamingHardSim.TAG, "notifyCardChanged | skip update, no changes detected");
        }

        if (listener != null)
            listener.onReady();
    }
}
