/*
 * Bridges MediaPlayer's completion callback to the MediaManager given at construction; each
 * completion calls its stop().
 */
package unnamed;

import android.media.MediaPlayer;

/**
 * Stops the media manager when playback completes.
 */
class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

    final MediaManager owner;

    PlaybackCompletionListener(MediaManager parent) {
        owner = parent;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        owner.stop();
    }

}
