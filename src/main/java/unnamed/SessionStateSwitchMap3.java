/*
 * Maps Session.SessionState ordinals to case numbers: REG_STATE_REGISTERED gives 1,
 * REG_STATE_PENDING gives 2, and any other state gives 0. A constant missing at runtime is caught
 * and leaves its slot at 0.
 */
package unnamed;

import com.dortatra.wcl.Session;

 class SessionStateSwitchMap3 {
    static final int[] $SwitchMap$com$wit$wcl$Session$SessionState = new int[Session.SessionState.values().length];

    static {
        try {
            $SwitchMap$com$wit$wcl$Session$SessionState[Session.SessionState.REG_STATE_REGISTERED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wit$wcl$Session$SessionState[Session.SessionState.REG_STATE_PENDING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
