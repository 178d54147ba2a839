/*
 * Decides whether roaming should be active and passes the result to a RoamingHandler. It is
 * packaged as a no-argument Kotlin function whose invoke runs the update and returns Unit. Both
 * the decision and the state change happen while holding the handler's dispatcher lock, so
 * updaters sharing one handler run one after another.
 */
package unnamed;

import com.calmetra.wmc.provisioning.whitelist.WhitelistController;

final class RoamingStateUpdater extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

    final CellInfoWrapper cellInfo;

    final int roamingIndicator;

    final RoamingHandler roamingHandler;

    RoamingStateUpdater(RoamingHandler roamingHandler, CellInfoWrapper cellInfo, int roamingIndicator) {
        // Arity 0 matches Function0, since invoke takes no arguments.
        super(0);
        this.roamingHandler = roamingHandler;
        this.cellInfo = cellInfo;
        this.roamingIndicator = roamingIndicator;
    }

    @Override
    public Object invoke() {
        updateRoamingState();
        return kotlin.Unit.INSTANCE;
    }

    public final void updateRoamingState() {
        synchronized (RoamingHandler.getDispatcher(this.roamingHandler)) {
            // Stays false when roaming is disabled, or when a present cell's MCC is not
            // whitelisted.
            boolean newRoamingState = false;
            if (CellInfoUtils.isRoamingEnabled()) {
                CellInfoWrapper cellInfoWrapper = this.cellInfo;
                if (cellInfoWrapper != null) {
                    int mcc = cellInfoWrapper.getMcc();
                    WhitelistController whitelistController = WhitelistController.INSTANCE;
                    String valueOf = String.valueOf(mcc);
                    if (whitelistController.isAllowedForMcc(valueOf)) {
                        newRoamingState = true;
                    }
                } else if (this.roamingIndicator == 2) {
                    newRoamingState = true;
                }
            }
            UiLog.debug("RoamingHandler", "updateRoamingState | isRoaming=" + this.roamingHandler.isRoamingActive() + " newRoamingState=" + newRoamingState);
            // The setter is called only on a change, so repeating the same result triggers
            // nothing.
            if (this.roamingHandler.isRoamingActive() != newRoamingState) {
                RoamingHandler.runSetRoamingActive(this.roamingHandler, newRoamingState);
            }
        }
    }
}
