/*
 * Compares the platform's current SIM slot info for the owner's slot against the state, IMSI, MCC
 * and MNC cached in the owner. If any of them differs, it calls the owner's triggerSIMSlotChanged.
 * It then notifies the optional ready callback, whether or not a change was found.
 */
package unnamed;

import android.text.TextUtils;

import com.dortatra.wcl.sdk.platform.PlatformService;
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;
import com.calmetra.wmc.utils.DebugStrings;

class SimCardChangedTask implements Runnable {
    final MiFiSimCard owner;
    final MiFiSimCard.SimReadyCallback listener;

    SimCardChangedTask(MiFiSimCard mifi, MiFiSimCard.SimReadyCallback simReadyCallback) {
        owner = mifi;
        listener = simReadyCallback;
    }

    @Override
    public void run() {

        // Get the current sim info from platform
        final PlatformService platformSvc = PlatformService.getInstance();
        // Queried fresh on every run, using the slot id held by the owner.
        final SIMSlotInfo currentSimSlotInfo = platformSvc.deviceController()
                                                          .getTelephonyManager().getSIMSlotInfo(
                owner.mSlotId);
        UiLog.trace(owner.TAG, "notifyCardChanged | current sim slot: " + DebugStrings.simSlotInfoToString(currentSimSlotInfo));

        // Read important sim fields
        final SIMSlotInfo.SIMState simState = currentSimSlotInfo.getState();
        final String currentImsi = currentSimSlotInfo.getIMSI();
        final String currentMcc = currentSimSlotInfo.getMCC();
        final String currentMnc = currentSimSlotInfo.getMNC();

        // Only notify sim card change when something changes...
        // Checks if state, imsi, mcc or mnc has changed
        if (simState != owner.simState ||
                !TextUtils.equals(currentImsi, owner.imsi) ||
                !TextUtils.equals(currentMcc, owner.mcc) ||
                !TextUtils.equals(currentMnc, owner.mnc)) {
            // The logged values are the owner's cached ones, read before triggerSIMSlotChanged
            // runs.
            UiLog.info(owner.TAG, "notifyCardChanged | trigger sim card state changed" +
                                  " | mcc=" + owner.mcc +
                                  " | mnc=" + owner.mnc +
                                  " | imsi=" + owner.imsi +
                                  " | state=" + owner.simState);

            owner.triggerSIMSlotChanged();
        } else {
            UiLog.trace(owner.TAG, "notifyCardChanged | skip update, no changes detected");
        }
        // Runs after the comparison in both branches; the listener may be null.
        if (listener != null)
            listener.onReady();
    }
}
