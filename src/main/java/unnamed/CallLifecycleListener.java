package unnamed;

import com.dortatra.wcl.Call;

/**
 * Call lifecycle callbacks. onCallUpdate carries no call, unlike start and end. The multi-call
 * events tell of a second call while one is in progress. Each listener overrides the events it
 * shows.
 */
public interface CallLifecycleListener {
    default void onCallUpdate() {
    }

    default void onCallStarted(Call call) {
    }

    default void onCallEnded(Call call) {
    }

    /**
     * A second call arrived or is placed while a call is in progress.
     */
    default void onMultiCallEvent(Call call) {
    }

    default void onMultiCallEventSuccess(Call call) {
    }

    default void onMultiCallEventFailed() {
    }
}
