/*
 * Kotlin zero-argument function that runs the roaming agreement check for a RoamingHandler and
 * reports through the given IntValueListener; invoke runs the check and returns Unit.
 */
package unnamed;

import kotlin.Unit;
import com.calmetra.wmc.utils.SimCardUtils;

import java.util.List;

final  class RoamingCheckTask extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
   final RoamingHandler handler;
   final IntValueListener callback;

   @Override
   public Object invoke() {
        this.checkRoamingAgreement();
        return kotlin.Unit.INSTANCE;
    }

   public final void checkRoamingAgreement() {
        boolean isRoamingAvailable = RoamingHandler.checkRoamingAvailable(this.handler);
        List hardSimList = SimCardUtils.getReadyHardSimSlots();
        UiLog.debug("RoamingHandler", "checkRoamingAgreement | isRoamingAvailable=" + isRoamingAvailable + " hardSimList=" + hardSimList);
        // Ready physical SIMs are checked only when roaming is available and the list is
        // non-empty; otherwise, a null list included, every virtual SIM entry is cleared, passed
        // as a copy of the map's values.
        if (isRoamingAvailable && hardSimList != null && !hardSimList.isEmpty()) {
            RoamingHandler.runCheckHardSimList(this.handler, hardSimList, this.callback);
        } else {
            RoamingHandler.runClearAllVirtualHardSims(this.handler, new java.util.ArrayList<>(RoamingHandler.getVirtualSims(this.handler).values()), this.callback);
        }
    }

    RoamingCheckTask(RoamingHandler handler ,IntValueListener callback) {
        super(0);
        this.handler=handler;
        this.callback=callback;
    }
}
