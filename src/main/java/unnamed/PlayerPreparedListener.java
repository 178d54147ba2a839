/*
 * Starts playback on the owning MediaManager as soon as the MediaPlayer reports that preparation
 * has finished.
 */
package unnamed;

import android.media.MediaPlayer;

class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {
    final MediaManager owner;

    PlayerPreparedListener(MediaManager mediaManager) {
        owner = mediaManager;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        owner.startPlayback();
    }
}
