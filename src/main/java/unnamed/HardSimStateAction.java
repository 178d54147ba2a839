package unnamed;

import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;
import com.calmetra.wmc.utils.DebugStrings;

final class HardSimStateAction extends LambdaBase implements ResultSupplier {

    final RoamingHandler handler;
    final SIMSlotInfo simSlot;

    @Override
    public Object supply() {
        onHardSimStateChanged();
        return VoidResult.INSTANCE;
    }

    /**
     * A SIM that is not ready goes to access$2300. A ready SIM goes to access$2400 only when
     * roaming is available; otherwise nothing is done beyond logging.
     */
    public final void onHardSimStateChanged() {
        boolean dualSimAvailable = RoamingHandler.checkRoamingAvailable(this.handler);
        UiLog.debug("RoamingHandler", "onHardSimStateChanged | isRoamingAvailable=" + dualSimAvailable + ' ' + DebugStrings.simSlotInfoToString(this.simSlot));
        if (this.simSlot.getState() != SIMSlotInfo.SIMState.STATE_READY) {
            RoamingHandler.access$2300(this.handler, this.simSlot, null, null, 6, null);
        } else if (dualSimAvailable) {
            RoamingHandler.access$2400(this.handler, this.simSlot, null, null, 6, null);
        }

    }

    HardSimStateAction(RoamingHandler handler, SIMSlotInfo simSlotInfo) {
        super(0);
        this.handler = handler;
        this.simSlot = simSlotInfo;
    }
}
