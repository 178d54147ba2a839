package unnamed;

/**
 * Callbacks of the state of a call being set up. Each listener overrides the events it shows.
 */
public interface ListenerCallbacks {
    default void onStart() {
    }

    default void onResult(String result) {
    }

    default void onResume() {
    }

    default void onStop() {
    }

    /**
     * The text that describes the state of the call changed.
     */
    default void onCallInfoUpdate(String info) {
    }

    default void onCallCancelled() {
    }

    default void onCallConnected() {
    }

    default void onCallFailed() {
    }
}
