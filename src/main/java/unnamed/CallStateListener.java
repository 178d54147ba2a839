package unnamed;

import com.dortatra.wcl.Call;

/**
 * Follows the calls of the calls manager: a call that starts or ends (from CallLifecycleListener), a change
 * of a call's state, of the calls as a whole, or of the audio device.
 */
public interface CallStateListener extends CallLifecycleListener {

    default void onCallStateChanged(Call.State state) {
    }

    default void onCallsStateChanged() {
    }

    default void onAudioDeviceConnectionChanged(boolean isConnected) {
    }
}
