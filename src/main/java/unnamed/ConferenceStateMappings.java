/*
 * Maps each conference call state's ordinal to a fixed case number from 1 to 7, so a switch over
 * the state can branch on the number from this table.
 */
package unnamed;

import com.dortatra.wcl.ConferenceCallInfo;

// Ordinal lookup table for switches over conference call states.
class ConferenceStateMappings {
	/**
	 * The array is sized from the enum's values at run time, so any state not assigned below keeps
	 * the default 0, and 0 matches no numbered case.
	 */
	static final int[] $SwitchMap$com$wit$wcl$ConferenceCallInfo$ConferenceCallState = new int[ConferenceCallInfo.ConferenceCallState.values().length];

	static {
		// Each assignment has its own try. If a constant is missing from the enum at run time, the
		// NoSuchFieldError only skips that entry, and the rest of the table still fills.
		try {
			$SwitchMap$com$wit$wcl$ConferenceCallInfo$ConferenceCallState[ConferenceCallInfo.ConferenceCallState.CC_STATE_INVITING.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$wit$wcl$ConferenceCallInfo$ConferenceCallState[ConferenceCallInfo.ConferenceCallState.CC_STATE_INVITED.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$wit$wcl$ConferenceCallInfo$ConferenceCallState[ConferenceCallInfo.ConferenceCallState.CC_STATE_CONNECTING.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$wit$wcl$ConferenceCallInfo$ConferenceCallState[ConferenceCallInfo.ConferenceCallState.CC_STATE_CONNECTED.ordinal()] = 4;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$wit$wcl$ConferenceCallInfo$ConferenceCallState[ConferenceCallInfo.ConferenceCallState.CC_STATE_CLOSED.ordinal()] = 5;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$wit$wcl$ConferenceCallInfo$ConferenceCallState[ConferenceCallInfo.ConferenceCallState.CC_STATE_DISCONNECTED.ordinal()] = 6;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$wit$wcl$ConferenceCallInfo$ConferenceCallState[ConferenceCallInfo.ConferenceCallState.CC_STATE_NONE.ordinal()] = 7;
		} catch (NoSuchFieldError e) {}
	}
}
