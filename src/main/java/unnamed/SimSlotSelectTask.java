/*
 * Applies a chosen SIM slot: logs a warning and stops when none was chosen; otherwise dismisses a
 * notification and passes the slot and the listener's slot list to the listener's owner.
 */
package unnamed;

import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;
import com.calmetra.wmc.notifications.NotificationHelper;

/**
 * Runnable used to select SIM slot
 */
class SimSlotSelectTask extends BaseRunnable {

    final SimSlotInfoListener owner;

    final SIMSlotInfo slotInfo;

    SimSlotSelectTask(SimSlotInfoListener owner, SIMSlotInfo slotInfo) {
        this.owner = owner;
        this.slotInfo = slotInfo;
    }

    @Override
    public void run() {
        if (slotInfo == null) {
            UiLog.warnMessage(owner.owner.logTag, "handleDefaultSelectActiveSIMSlot | onSimSlotSelected | Invalid sim selected.");
            return;
        }

        // The dismissal happens before the selection call.
        NotificationHelper.getManager().requestDismiss(18, 18);

        owner.owner.selectSimSlotWithRoaming(slotInfo, owner.slots);
    }
}
