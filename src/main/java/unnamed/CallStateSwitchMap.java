/*
 * Maps each Call.State ordinal to a fixed case number, from 1 for STATE_CALLING to 7 for
 * STATE_UNKNOWN, so a switch on call state can use stable numbers. Each entry has its own try
 * block. If a constant is absent from the Call.State present at run time, NoSuchFieldError is
 * caught and only that entry is skipped. Its slot keeps the default 0.
 */
package unnamed;

import com.dortatra.wcl.Call;

class CallStateSwitchMap {
	static final int[] $SwitchMap$com$wit$wcl$Call$State = new int[Call.State.values().length];

	static {
		try {
			$SwitchMap$com$wit$wcl$Call$State[Call.State.STATE_CALLING.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$wit$wcl$Call$State[Call.State.STATE_RINGING.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$wit$wcl$Call$State[Call.State.STATE_CONNECTING.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$wit$wcl$Call$State[Call.State.STATE_CONNECTED.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$wit$wcl$Call$State[Call.State.STATE_DISCONNECTED.ordinal()] = 5;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$wit$wcl$Call$State[Call.State.STATE_NULL.ordinal()] = 6;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$wit$wcl$Call$State[Call.State.STATE_UNKNOWN.ordinal()] = 7;
		} catch (NoSuchFieldError e) {
		}
	}
}
