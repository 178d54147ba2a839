/*
 * Gives four Session.SessionState constants case numbers 1 to 4 by ordinal for switch branching;
 * any other state keeps 0. The stores are unguarded, so a missing constant fails class
 * initialization.
 */
package unnamed;

import com.dortatra.wcl.Session;

public final class SessionStateSwitchMap {

    public static final int[] $SwitchMap$com$wit$wcl$Session$SessionState = new int[Session.SessionState.values().length];

    static {
        $SwitchMap$com$wit$wcl$Session$SessionState[Session.SessionState.REG_STATE_REGISTERED.ordinal()] = 1;
        $SwitchMap$com$wit$wcl$Session$SessionState[Session.SessionState.REG_STATE_REGISTERING.ordinal()] = 2;
        $SwitchMap$com$wit$wcl$Session$SessionState[Session.SessionState.REG_STATE_IDLE.ordinal()] = 3;
        $SwitchMap$com$wit$wcl$Session$SessionState[Session.SessionState.REG_STATE_PENDING.ordinal()] = 4;
    }
}
