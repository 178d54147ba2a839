/*
 * Lookup tables that map enum ordinals to fixed case numbers: nine SIM manager states get 1 to 9
 * and two session states get 1 and 2. Each array is sized to its enum's value count at run time.
 * Any constant not listed keeps the default 0.
 */
package unnamed;

import com.dortatra.wcl.Session;
import com.dortatra.wcl.api.SIMManagerDefinitions;

/**
 * Ordinal lookup tables for switches over SIM manager states and session states.
 */
class SimStateSwitchMap2 {
    /**
     * Indexed by State.ordinal(). For example, CONFIGURED stores 2 at whatever ordinal it has.
     */
    static final int[] $SwitchMap$com$wit$wcl$api$SIMManagerDefinitions$State = new int[SIMManagerDefinitions.State.values().length];
    static final int[] $SwitchMap$com$wit$wcl$Session$SessionState;

    static {
        // If a listed constant is missing from the enum at run time, the NoSuchFieldError is
        // caught. Its slot stays 0 and class initialization still succeeds.
        try {
            $SwitchMap$com$wit$wcl$api$SIMManagerDefinitions$State[SIMManagerDefinitions.State.CONFIGURING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wit$wcl$api$SIMManagerDefinitions$State[SIMManagerDefinitions.State.CONFIGURED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wit$wcl$api$SIMManagerDefinitions$State[SIMManagerDefinitions.State.NOT_STARTED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wit$wcl$api$SIMManagerDefinitions$State[SIMManagerDefinitions.State.ENABLED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wit$wcl$api$SIMManagerDefinitions$State[SIMManagerDefinitions.State.NOT_CONFIGURED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wit$wcl$api$SIMManagerDefinitions$State[SIMManagerDefinitions.State.NOT_WHITELISTED.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wit$wcl$api$SIMManagerDefinitions$State[SIMManagerDefinitions.State.NO_ACTIVE_SIM.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wit$wcl$api$SIMManagerDefinitions$State[SIMManagerDefinitions.State.DISABLED_MASTERSWITCH.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wit$wcl$api$SIMManagerDefinitions$State[SIMManagerDefinitions.State.DISABLED_CONFIG.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        // This array is created inside the static block, before any of its entries are filled.
        $SwitchMap$com$wit$wcl$Session$SessionState = new int[Session.SessionState.values().length];
        try {
            $SwitchMap$com$wit$wcl$Session$SessionState[Session.SessionState.REG_STATE_PENDING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wit$wcl$Session$SessionState[Session.SessionState.REG_STATE_REGISTERED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
