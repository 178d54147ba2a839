package unnamed;

/**
 * Told by {@link TimedPlaybackController} once its timed playback has run all its loops.
 */
public interface PlaybackCallback {

    void onPlaybackFinished();
}
