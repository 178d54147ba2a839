/*
 * Holds two int tables, indexed by ordinal, that map Session.SessionState and
 * SIMManagerDefinitions.State constants to small case numbers. Both are filled once in the static
 * initializer. A switch over one of these enums reads table[constant.ordinal()] and branches on
 * that number, and constants not listed keep the default 0.
 */
package unnamed;

import com.dortatra.wcl.Session;
import com.dortatra.wcl.api.SIMManagerDefinitions;

/**
 * Ordinal lookup tables used by switch statements over {@link Session.SessionState} and
 * {@link SIMManagerDefinitions.State}.
 */
class RegistrationStateSwitchMap {
    /**
     * Sized from values().length at run time, so every ordinal of the enum as loaded is a valid
     * index.
     */
    static final int[] $SwitchMap$com$wit$wcl$Session$SessionState = new int[Session.SessionState.values().length];
    static final int[] $SwitchMap$com$wit$wcl$api$SIMManagerDefinitions$State;

    static {
        // Each assignment is guarded separately. If a constant is absent from the enum at run
        // time, NoSuchFieldError is caught, that slot stays 0, and the remaining entries are still
        // filled.
        try {
            $SwitchMap$com$wit$wcl$Session$SessionState[Session.SessionState.REG_STATE_REGISTERED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$wit$wcl$api$SIMManagerDefinitions$State = new int[SIMManagerDefinitions.State.values().length];
        try {
            // For example, NOT_WHITELISTED reads 4 from this table, while NOT_STARTED, which is
            // not listed, reads 0.
            $SwitchMap$com$wit$wcl$api$SIMManagerDefinitions$State[SIMManagerDefinitions.State.CONFIGURED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wit$wcl$api$SIMManagerDefinitions$State[SIMManagerDefinitions.State.CONFIGURING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wit$wcl$api$SIMManagerDefinitions$State[SIMManagerDefinitions.State.NO_ACTIVE_SIM.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wit$wcl$api$SIMManagerDefinitions$State[SIMManagerDefinitions.State.NOT_WHITELISTED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wit$wcl$api$SIMManagerDefinitions$State[SIMManagerDefinitions.State.ENABLED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wit$wcl$api$SIMManagerDefinitions$State[SIMManagerDefinitions.State.DISABLED_CONFIG.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wit$wcl$api$SIMManagerDefinitions$State[SIMManagerDefinitions.State.DISABLED_MASTERSWITCH.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wit$wcl$api$SIMManagerDefinitions$State[SIMManagerDefinitions.State.NOT_CONFIGURED.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
    }
}
