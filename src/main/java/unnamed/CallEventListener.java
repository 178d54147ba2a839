package unnamed;

/**
 * Receives the changes of a call in progress: updates and the switch between voice and video.
 * Each listener overrides the events it shows.
 */
public interface CallEventListener {

    default void onUpdateCall() {
    }

    default void onUpgradeToVideoCall() {
    }

    default void onDowngradeToVoiceCall() {
    }

    default void onUpdateCallFailed() {
    }
}
