/*
 * Re-checks one SIM slot. It reads the slot's current info from the platform telephony manager and
 * compares its state, IMSI, MCC and MNC with the values stored on the GwSimCard. If all four
 * match, it logs and stops. Otherwise it triggers the slot's change handling. When the slot is
 * ready and its IMSI equals the non-empty last-known IMSI from preferences, it also submits a
 * reconfigure task to the login executor.
 */
package unnamed;

import android.text.TextUtils;

import com.dortatra.wcl.sdk.platform.PlatformService;
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;
import com.calmetra.wmc.utils.DebugStrings;
import com.calmetra.wmc.utils.PreferencesProvider;

class SimCardChangeNotifier implements Runnable {
    final GwSimCard slot;

    SimCardChangeNotifier(GwSimCard slot) {
        this.slot = slot;
    }

    @Override
    public void run() {
        SIMSlotInfo currentSimInfo = PlatformService.getInstance().deviceController().getTelephonyManager().getSIMSlotInfo(this.slot.mSlotId);

        UiLog.trace("GwSIMCard", "notifyCardChanged | current sim slot: " +
                DebugStrings.simSlotInfoToString(currentSimInfo));

        // Check if the changes does not corespond to a sim card removal or insertion and simply skip the update
        if (currentSimInfo.getState() == this.slot.simState && TextUtils.equals(currentSimInfo.getIMSI(), this.slot.imsi) &&
                TextUtils.equals(currentSimInfo.getMCC(), this.slot.mcc) && TextUtils.equals(currentSimInfo.getMNC(), this.slot.mnc)) {
            UiLog.trace("GwSIMCard", "notifyCardChanged | skip update, no changes detected");
            return;
        }

        UiLog.info("GwSIMCard", "notifyCardChanged | trigger sim card state changed | mcc=" +
                this.slot.mcc + " | mnc=" + this.slot.mnc + " | imsi=" + this.slot.imsi + " | state=" +
                this.slot.simState);
        this.slot.triggerSIMSlotChanged();
        String lastImsi = PreferencesProvider.getExtPreferences().getLastImsi();
        // The non-empty check keeps an empty or null stored IMSI from matching an empty or null
        // slot IMSI, which TextUtils.equals would treat as equal.
        if (this.slot.simState == SIMSlotInfo.SIMState.STATE_READY && TextUtils.equals(this.slot.imsi, lastImsi) && !TextUtils.isEmpty(lastImsi)) {
            TaskExecutors.submitLogin(new SimSlotReconfigureTask(this));
        }
    }
}
