package unnamed;

import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;
import com.calmetra.wmc.utils.SimCardUtils;

import java.util.List;

/**
 * Slot selection listener
 */
class SimSlotInfoListener implements SimCardUtils.SimSlotCallback {
    final DefaultUserInputHandler owner;
    final List slots;

    SimSlotInfoListener(DefaultUserInputHandler userInputHandler, List list) {
        owner = userInputHandler;
        slots = list;
    }

    @Override
    public void onSlotSelected(SIMSlotInfo slotInfo, int slotId) {
        // The selection is submitted as an async network task rather than handled in this
        // callback; slotId is not passed on.
        TaskExecutors.submitNetworkTask(new SimSlotSelectTask(this,
                slotInfo));
    }
}
