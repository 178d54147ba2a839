/*
 * Kotlin zero-argument lambda that starts removing roaming virtual hard SIMs, or goes straight to
 * the roaming agreement notification when there are none.
 */
package unnamed;

import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;
import com.calmetra.wmc.utils.SimCardUtils;

import java.util.List;

final class RoamingVirtualSimRemover extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    final RoamingHandler handler;
    final IntValueListener callback;

    @Override
    public Object invoke() {
        removePreviousVirtualHardSims();
        return kotlin.Unit.INSTANCE;
    }

    public final void removePreviousVirtualHardSims() {
        UiLog.debug("RoamingHandler", "removePreviousVirtualHardSims");
        List list = SimCardUtils.getRoamingVirtualHardSims(SimCardUtils.getSimSlotInfos());
        UiLog.debug("RoamingHandler", "removePreviousVirtualHardSims | roamingVirtualHardSimList=" + list);
        if (list != null && !list.isEmpty()) {
            // The first SIM is removed now and the rest go on as a list, so with three SIMs the
            // first is handled here and a two-element list is passed to RoamingHandler.
            RoamingHandler.runRemovePreviousVirtualHardSims(handler, (SIMSlotInfo) list.get(0),
                    kotlin.collections.CollectionsKt.drop((Iterable) list, 1), callback);
            return;
        }
        RoamingHandler.runNotifyRoamingAgreement(handler, callback);
    }

    RoamingVirtualSimRemover(RoamingHandler roamingHandler, IntValueListener intValueListener) {
        // Arity 0 matches Function0.
        super(0);
        this.handler = roamingHandler;
        this.callback = intValueListener;
    }
}
