/*
 * Holds four int tables indexed by ordinal: one for Session.SessionState and three for
 * SIMManagerDefinitions.State. Each table gives its own case numbering, so separate switch
 * statements can branch on the same enum. All tables are filled once in the static initializer. A
 * switch reads table[constant.ordinal()], and any constant a table does not list maps to 0.
 */
package unnamed;

import com.dortatra.wcl.Session;
import com.dortatra.wcl.api.SIMManagerDefinitions;

/**
 * Ordinal lookup tables used by switch statements over {@link Session.SessionState} and
 * {@link SIMManagerDefinitions.State}.
 */
public final class SimStateSwitchMap {
    /**
     * Numbers four registration states from 1 to 4. REG_STATE_REGISTERED gets 4 here but 1 in
     * RegistrationStateSwitchMap, so each switch must read the table it was numbered against.
     */
    public static final int[] $SwitchMap$com$wit$wcl$Session$SessionState = new int[Session.SessionState.values().length];
    public static final int[] $SwitchMap$com$wit$wcl$api$SIMManagerDefinitions$State;
    /**
     * Covers only CONFIGURING, CONFIGURED and ENABLED, as 1 to 3, and every other State reads 0.
     */
    public static final int[] $SwitchMap$com$wit$wcl$api$SIMManagerDefinitions$State$;
    /**
     * Lists nine State constants in a different order from the second table, so CONFIGURING is 5
     * here but 1 there.
     */
    public static final int[] $SwitchMap$com$wit$wcl$api$SIMManagerDefinitions$State$$;

    static {
        // These assignments are not guarded. A constant missing from the enum at run time makes
        // class initialization fail instead of leaving a slot at 0.
        $SwitchMap$com$wit$wcl$Session$SessionState[Session.SessionState.REG_STATE_REGISTERING.ordinal()] = 1;
        $SwitchMap$com$wit$wcl$Session$SessionState[Session.SessionState.REG_STATE_IDLE.ordinal()] = 2;
        $SwitchMap$com$wit$wcl$Session$SessionState[Session.SessionState.REG_STATE_PENDING.ordinal()] = 3;
        $SwitchMap$com$wit$wcl$Session$SessionState[Session.SessionState.REG_STATE_REGISTERED.ordinal()] = 4;
        // The tables after the first are created inside the static block. Each is sized from
        // values().length, so every ordinal is in range.
        $SwitchMap$com$wit$wcl$api$SIMManagerDefinitions$State = new int[SIMManagerDefinitions.State.values().length];
        $SwitchMap$com$wit$wcl$api$SIMManagerDefinitions$State[SIMManagerDefinitions.State.CONFIGURING.ordinal()] = 1;
        $SwitchMap$com$wit$wcl$api$SIMManagerDefinitions$State[SIMManagerDefinitions.State.CONFIGURED.ordinal()] = 2;
        $SwitchMap$com$wit$wcl$api$SIMManagerDefinitions$State[SIMManagerDefinitions.State.NOT_STARTED.ordinal()] = 3;
        $SwitchMap$com$wit$wcl$api$SIMManagerDefinitions$State[SIMManagerDefinitions.State.ENABLED.ordinal()] = 4;
        $SwitchMap$com$wit$wcl$api$SIMManagerDefinitions$State[SIMManagerDefinitions.State.NOT_WHITELISTED.ordinal()] = 5;
        $SwitchMap$com$wit$wcl$api$SIMManagerDefinitions$State[SIMManagerDefinitions.State.NO_ACTIVE_SIM.ordinal()] = 6;
        $SwitchMap$com$wit$wcl$api$SIMManagerDefinitions$State[SIMManagerDefinitions.State.DISABLED_CONFIG.ordinal()] = 7;
        $SwitchMap$com$wit$wcl$api$SIMManagerDefinitions$State[SIMManagerDefinitions.State.DISABLED_MASTERSWITCH.ordinal()] = 8;
        $SwitchMap$com$wit$wcl$api$SIMManagerDefinitions$State[SIMManagerDefinitions.State.NOT_CONFIGURED.ordinal()] = 9;
        $SwitchMap$com$wit$wcl$api$SIMManagerDefinitions$State$ = new int[SIMManagerDefinitions.State.values().length];
        $SwitchMap$com$wit$wcl$api$SIMManagerDefinitions$State$[SIMManagerDefinitions.State.CONFIGURING.ordinal()] = 1;
        $SwitchMap$com$wit$wcl$api$SIMManagerDefinitions$State$[SIMManagerDefinitions.State.CONFIGURED.ordinal()] = 2;
        $SwitchMap$com$wit$wcl$api$SIMManagerDefinitions$State$[SIMManagerDefinitions.State.ENABLED.ordinal()] = 3;
        // For example, DISABLED_MASTERSWITCH reads 9 from this table, 8 from the second table and
        // 0 from the third.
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
