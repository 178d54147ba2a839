/*
 * Releases the owner's player and reports playback failure on a MediaPlayer error; returning false
 * lets MediaPlayer then call its completion listener.
 */
package unnamed;

import android.media.MediaPlayer;

class MediaErrorListener implements MediaPlayer.OnErrorListener {
    final MediaManager owner;
    MediaErrorListener(MediaManager mediaManager) {
        owner = mediaManager;
    }
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        owner.releasePlayer();
        owner.notifyPlayFailed();
        return false;
    }
}
