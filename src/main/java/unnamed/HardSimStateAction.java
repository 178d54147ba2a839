package unnamed;

import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;
import com.calmetra.wmc.utils.DebugStrings;

final class HardSimStateAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

    final RoamingHandler handler;
    final SIMSlotInfo simSlot;

    @Override
    public Object invoke() {
        onHardSimStateChanged();
        return kotlin.Unit.INSTANCE;
    }

    /**
     * A SIM that is not ready has its virtual sim removed. A ready SIM is checked only when
     * roaming is available; otherwise nothing is done beyond logging.
     */
    public final void onHardSimStateChanged() {
        boolean dualSimAvailable = RoamingHandler.checkRoamingAvailable(this.handler);
        UiLog.debug("RoamingHandler", "onHardSimStateChanged | isRoamingAvailable=" + dualSimAvailable + ' ' + DebugStrings.simSlotInfoToString(this.simSlot));
        if (this.simSlot.getState() != SIMSlotInfo.SIMState.STATE_READY) {
            this.handler.removeVirtualHardSim(this.simSlot, null, null);
        } else if (dualSimAvailable) {
            RoamingHandler.runCheckHardSimState(this.handler, this.simSlot, null, null);
        }

    }

    HardSimStateAction(RoamingHandler handler, SIMSlotInfo simSlotInfo) {
        super(0);
        this.handler = handler;
        this.simSlot = simSlotInfo;
    }
}
