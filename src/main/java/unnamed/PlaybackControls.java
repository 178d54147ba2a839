package unnamed;

/**
 * Four playback commands, with no arguments and no result.
 */
public interface PlaybackControls {
    void play();

    void stop();

    void pause();

    void destroy();

    /**
     * The state of a conference changed: hold, modify or participants.
     */
    default void onCallStateChanged() {
    }

    default void onConferenceCreating() {
    }

    default void onSwitchedToVideo() {
    }

    default void onSwitchedToVoice() {
    }
}
