/*
 * Reposts itself on the controller's handler after the current GIF frame's duration from
 * GlideUtils, and cancels the controller's callback instead when that duration is 0.
 */
package unnamed;

import com.calmetra.wmc.components.glide.GlideUtils;

class GlideRetryRunnable implements Runnable {
    final TimedPlaybackController controller;

    GlideRetryRunnable(TimedPlaybackController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        int delay = GlideUtils.getGifDuration(this.controller.player, this.controller.player.getFrameIndex());
        if (delay == 0) {
            this.controller.cancelCallback();
        } else {
            this.controller.handler.postDelayed(this, delay);
        }

    }

}
