/*
 * Fetches a GIF drawable by key through GlideUtils and hands it to the full-screen fragment for
 * display. A missing drawable logs a warning and dismisses the animation. Otherwise a
 * ShowGroupPictureAction holding the drawable is queued through runWhenReady on the fragment.
 */
package com.calmetra.wmc.chats.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.glide.GlideUtils;

import unnamed.BaseRunnable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import unnamed.UiLog;

class GifLoadTask extends BaseRunnable {
    final FullScreenFragment owner;
    final String gifKey;

    GifLoadTask(FullScreenFragment owner, String gifKey) {
        this.owner = owner;
        this.gifKey = gifKey;
    }

    @Override
    public void run() {
        GifDrawable gif = GlideUtils.getGifDrawable(this.gifKey);
        if (gif == null) {
            UiLog.warnMessage(this.owner.logTag, "showFullScreenAnimation | Invalid gif drawable");
            this.owner.dismissAnimation();
            return;
        }
        BaseFragment baseFragment = this.owner;
        baseFragment.runWhenReady(new ShowGroupPictureAction(this, baseFragment, gif));
    }
}
