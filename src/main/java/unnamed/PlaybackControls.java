package unnamed;

/**
 * Four playback commands, with no arguments and no result.
 */
public interface PlaybackControls {
    void play();

    void stop();

    void pause();

    void destroy();
}
