/*
 * Holds two lookup tables from ConferenceCallInfo.ConferenceCallState and Call.State ordinals to
 * case numbers. Only CC_STATE_INVITED and STATE_RINGING are mapped, each to 1, and every other
 * constant reads 0.
 */
package unnamed;

import com.dortatra.wcl.Call;
import com.dortatra.wcl.ConferenceCallInfo;

// Switch maps for the conference call and call states
class CallStateSwitchMap3 {
    static final int[] $SwitchMap$com$wit$wcl$ConferenceCallInfo$ConferenceCallState;
    static final int[] $SwitchMap$com$wit$wcl$Call$State;

    static {
        $SwitchMap$com$wit$wcl$ConferenceCallInfo$ConferenceCallState = new int[ConferenceCallInfo.ConferenceCallState.values().length];

        // A constant absent at run time raises NoSuchFieldError, which leaves its slot at 0.
        try {
            $SwitchMap$com$wit$wcl$ConferenceCallInfo$ConferenceCallState[ConferenceCallInfo.ConferenceCallState.CC_STATE_INVITED.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }

        $SwitchMap$com$wit$wcl$Call$State = new int[Call.State.values().length];

        try {
            $SwitchMap$com$wit$wcl$Call$State[Call.State.STATE_RINGING.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }

    }
}
