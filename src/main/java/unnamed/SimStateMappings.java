/*
 * Holds two ordinal-to-case tables. One maps nine SIM manager states to case numbers from 1 to 9,
 * and the other maps four session registration states to 1 to 4. A switch over either enum looks
 * up the state's ordinal here and branches on the number.
 */
package unnamed;

import com.dortatra.wcl.Session;
import com.dortatra.wcl.api.SIMManagerDefinitions;

// Ordinal lookup tables for switches over SIM and session states.
class SimStateMappings {
	/**
	 * Sized from the enum's values at run time; states not assigned below stay 0, which selects no
	 * numbered case.
	 */
	static final int[] $SwitchMap$com$wit$wcl$api$SIMManagerDefinitions$State = new int[SIMManagerDefinitions.State.values().length];
	/**
	 * Assigned in the static block only after the SIM table has been filled.
	 */
	static final int[] $SwitchMap$com$wit$wcl$Session$SessionState;

	static {
		// Each entry has its own try, so a constant missing from the enum at run time leaves only
		// that slot at 0 and does not stop class initialization.
		try {
			$SwitchMap$com$wit$wcl$api$SIMManagerDefinitions$State[SIMManagerDefinitions.State.NO_ACTIVE_SIM.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$wit$wcl$api$SIMManagerDefinitions$State[SIMManagerDefinitions.State.DISABLED_CONFIG.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$wit$wcl$api$SIMManagerDefinitions$State[SIMManagerDefinitions.State.CONFIGURING.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$wit$wcl$api$SIMManagerDefinitions$State[SIMManagerDefinitions.State.ENABLED.ordinal()] = 4;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$wit$wcl$api$SIMManagerDefinitions$State[SIMManagerDefinitions.State.NOT_STARTED.ordinal()] = 5;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$wit$wcl$api$SIMManagerDefinitions$State[SIMManagerDefinitions.State.CONFIGURED.ordinal()] = 6;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$wit$wcl$api$SIMManagerDefinitions$State[SIMManagerDefinitions.State.NOT_WHITELISTED.ordinal()] = 7;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$wit$wcl$api$SIMManagerDefinitions$State[SIMManagerDefinitions.State.NOT_CONFIGURED.ordinal()] = 8;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$wit$wcl$api$SIMManagerDefinitions$State[SIMManagerDefinitions.State.DISABLED_MASTERSWITCH.ordinal()] = 9;
		} catch (NoSuchFieldError e) {}
		// Sized from the session enum at class load, so the array covers every ordinal that the
		// running enum has.
		$SwitchMap$com$wit$wcl$Session$SessionState = new int[Session.SessionState.values().length];
		try {
			$SwitchMap$com$wit$wcl$Session$SessionState[Session.SessionState.REG_STATE_REGISTERED.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$wit$wcl$Session$SessionState[Session.SessionState.REG_STATE_IDLE.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$wit$wcl$Session$SessionState[Session.SessionState.REG_STATE_PENDING.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$wit$wcl$Session$SessionState[Session.SessionState.REG_STATE_REGISTERING.ordinal()] = 4;
		} catch (NoSuchFieldError e) {}
	}
}
