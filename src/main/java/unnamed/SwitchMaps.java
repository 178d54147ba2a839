/*
 * Four int arrays turn an enum constant's ordinal into a small case number, and they are filled
 * once when the class initializes. Three tables cover SIMManagerDefinitions.State, each numbering
 * the same nine states 1 to 9 in a different order. The fourth covers four Session.SessionState
 * values. A switch reads table[state.ordinal()] and branches on the result. A constant missing
 * from a table reads as 0, the array default. Every array is sized from values().length, so each
 * enum class is loaded before its table is built.
 */
package unnamed;

import com.dortatra.wcl.Session;
import com.dortatra.wcl.api.SIMManagerDefinitions;

// Ordinal lookup tables for switches over SIM manager and session states.
public final class SwitchMaps {
    /**
     * Initialized at its declaration, which runs before the static block, so the block can write
     * into it directly.
     */
    public static final int[] $SwitchMap$com$wit$wcl$api$SIMManagerDefinitions$State = new int[SIMManagerDefinitions.State.values().length];
    /**
     * Declared without an initializer; it and the next two final arrays are each assigned exactly
     * once, in the static block below.
     */
    public static final int[] $SwitchMap$com$wit$wcl$Session$SessionState;
    public static final int[] $SwitchMap$com$wit$wcl$api$SIMManagerDefinitions$State$;
    public static final int[] $SwitchMap$com$wit$wcl$api$SIMManagerDefinitions$State$$;

    static {
        // This table follows the order of the lines below: NOT_STARTED is 1 and ENABLED is 9. Any
        // State constant not listed here stays 0.
        $SwitchMap$com$wit$wcl$api$SIMManagerDefinitions$State[SIMManagerDefinitions.State.NOT_STARTED.ordinal()] = 1;
        $SwitchMap$com$wit$wcl$api$SIMManagerDefinitions$State[SIMManagerDefinitions.State.NOT_CONFIGURED.ordinal()] = 2;
        $SwitchMap$com$wit$wcl$api$SIMManagerDefinitions$State[SIMManagerDefinitions.State.NOT_WHITELISTED.ordinal()] = 3;
        $SwitchMap$com$wit$wcl$api$SIMManagerDefinitions$State[SIMManagerDefinitions.State.NO_ACTIVE_SIM.ordinal()] = 4;
        $SwitchMap$com$wit$wcl$api$SIMManagerDefinitions$State[SIMManagerDefinitions.State.DISABLED_MASTERSWITCH.ordinal()] = 5;
        $SwitchMap$com$wit$wcl$api$SIMManagerDefinitions$State[SIMManagerDefinitions.State.DISABLED_CONFIG.ordinal()] = 6;
        $SwitchMap$com$wit$wcl$api$SIMManagerDefinitions$State[SIMManagerDefinitions.State.CONFIGURING.ordinal()] = 7;
        $SwitchMap$com$wit$wcl$api$SIMManagerDefinitions$State[SIMManagerDefinitions.State.CONFIGURED.ordinal()] = 8;
        $SwitchMap$com$wit$wcl$api$SIMManagerDefinitions$State[SIMManagerDefinitions.State.ENABLED.ordinal()] = 9;
        // Sized for every SessionState value but only four are assigned, so any other session
        // state reads as 0, which matches none of the numbers 1 to 4.
        $SwitchMap$com$wit$wcl$Session$SessionState = new int[Session.SessionState.values().length];
        $SwitchMap$com$wit$wcl$Session$SessionState[Session.SessionState.REG_STATE_REGISTERING.ordinal()] = 1;
        $SwitchMap$com$wit$wcl$Session$SessionState[Session.SessionState.REG_STATE_IDLE.ordinal()] = 2;
        $SwitchMap$com$wit$wcl$Session$SessionState[Session.SessionState.REG_STATE_PENDING.ordinal()] = 3;
        $SwitchMap$com$wit$wcl$Session$SessionState[Session.SessionState.REG_STATE_REGISTERED.ordinal()] = 4;
        // The same nine states in another order: CONFIGURING is 1 and NOT_CONFIGURED is 9. So
        // NOT_STARTED maps to 3 here but to 1 in the first table, and a case number means
        // something only against the table it came from.
        $SwitchMap$com$wit$wcl$api$SIMManagerDefinitions$State$ = new int[SIMManagerDefinitions.State.values().length];
        $SwitchMap$com$wit$wcl$api$SIMManagerDefinitions$State$[SIMManagerDefinitions.State.CONFIGURING.ordinal()] = 1;
        $SwitchMap$com$wit$wcl$api$SIMManagerDefinitions$State$[SIMManagerDefinitions.State.CONFIGURED.ordinal()] = 2;
        $SwitchMap$com$wit$wcl$api$SIMManagerDefinitions$State$[SIMManagerDefinitions.State.NOT_STARTED.ordinal()] = 3;
        $SwitchMap$com$wit$wcl$api$SIMManagerDefinitions$State$[SIMManagerDefinitions.State.ENABLED.ordinal()] = 4;
        $SwitchMap$com$wit$wcl$api$SIMManagerDefinitions$State$[SIMManagerDefinitions.State.NOT_WHITELISTED.ordinal()] = 5;
        $SwitchMap$com$wit$wcl$api$SIMManagerDefinitions$State$[SIMManagerDefinitions.State.NO_ACTIVE_SIM.ordinal()] = 6;
        $SwitchMap$com$wit$wcl$api$SIMManagerDefinitions$State$[SIMManagerDefinitions.State.DISABLED_CONFIG.ordinal()] = 7;
        $SwitchMap$com$wit$wcl$api$SIMManagerDefinitions$State$[SIMManagerDefinitions.State.DISABLED_MASTERSWITCH.ordinal()] = 8;
        $SwitchMap$com$wit$wcl$api$SIMManagerDefinitions$State$[SIMManagerDefinitions.State.NOT_CONFIGURED.ordinal()] = 9;
        // A third order, for example NOT_WHITELISTED is 1 and DISABLED_MASTERSWITCH is 9.
        // Renumbering an entry here changes which branch a switch using this table takes.
        $SwitchMap$com$wit$wcl$api$SIMManagerDefinitions$State$$ = new int[SIMManagerDefinitions.State.values().length];
        $SwitchMap$com$wit$wcl$api$SIMManagerDefinitions$State$$[SIMManagerDefinitions.State.NOT_WHITELISTED.ordinal()] = 1;
        $SwitchMap$com$wit$wcl$api$SIMManagerDefinitions$State$$[SIMManagerDefinitions.State.NO_ACTIVE_SIM.ordinal()] = 2;
        $SwitchMap$com$wit$wcl$api$SIMManagerDefinitions$State$$[SIMManagerDefinitions.State.DISABLED_CONFIG.ordinal()] = 3;
        $SwitchMap$com$wit$wcl$api$SIMManagerDefinitions$State$$[SIMManagerDefinitions.State.NOT_STARTED.ordinal()] = 4;
        $SwitchMap$com$wit$wcl$api$SIMManagerDefinitions$State$$[SIMManagerDefinitions.State.CONFIGURING.ordinal()] = 5;
        $SwitchMap$com$wit$wcl$api$SIMManagerDefinitions$State$$[SIMManagerDefinitions.State.CONFIGURED.ordinal()] = 6;
        $SwitchMap$com$wit$wcl$api$SIMManagerDefinitions$State$$[SIMManagerDefinitions.State.ENABLED.ordinal()] = 7;
        $SwitchMap$com$wit$wcl$api$SIMManagerDefinitions$State$$[SIMManagerDefinitions.State.NOT_CONFIGURED.ordinal()] = 8;
        $SwitchMap$com$wit$wcl$api$SIMManagerDefinitions$State$$[SIMManagerDefinitions.State.DISABLED_MASTERSWITCH.ordinal()] = 9;
    }
}
