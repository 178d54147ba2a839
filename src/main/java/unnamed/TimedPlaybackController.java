/*
 * Plays a GIF drawable a set number of loops and, unless the count is -1, posts a
 * GlideRetryRunnable once those loops should have ended. cancelCallback fires the registered
 * PlaybackCallback once, clears it and drops pending handler messages; stopPlayback drops pending
 * messages and stops the drawable without calling the callback.
 */
package unnamed;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import android.os.Handler;

import com.calmetra.wmc.components.glide.GlideUtils;

/**
 * Controller that plays an animated image a known number of times.
 */
public class TimedPlaybackController {

    GifDrawable player;
    private int interval;
    Handler handler;
    private PlaybackCallback callback;

    public TimedPlaybackController(GifDrawable player) {
        this.player = player;
        this.interval = GlideUtils.getGifDuration(this.player);
        // The no-argument Handler uses the looper of the thread that builds the controller, so the
        // delayed runnable runs on that thread.
        this.handler = new Handler();
    }

    final void cancelCallback() {
        if (callback == null) {
            return;
        }
        // The callback is cleared after it fires, so a second call does nothing until setCallback
        // registers another.
        callback.onPlaybackFinished();
        callback = null;
        handler.removeCallbacksAndMessages(null);
    }

    public void startLoop(int times) {
        player.setLoopCount(times);
        player.start();
        // -1 loops forever, so no end is scheduled
        if (times == -1) {
            return;
        }
        // The delay is loops times one loop's duration, in milliseconds; for example, 3 loops of a
        // 400 ms GIF schedule the runnable after 1200 ms.
        handler.postDelayed(new GlideRetryRunnable(this), times * interval);
    }

    public void stopPlayback() {
        handler.removeCallbacksAndMessages(null);
        player.stop();
    }

    public void setCallback(PlaybackCallback callback) {
        this.callback = callback;
    }

    public GifDrawable getPlayer() {
        return player;
    }
}
