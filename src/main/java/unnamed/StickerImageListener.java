/*
 * Glide listener for an incoming sticker image. A failed load shows the sticker placeholder. A
 * successful load puts the drawable into the view and may start its animation once the transfer
 * has completed.
 */
package unnamed;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import androidx.annotation.Nullable;

import android.graphics.drawable.Drawable;
import com.bumptech.glide.request.target.Target;


import com.bumptech.glide.load.resource.gif.GifDrawable;

import android.widget.ImageView;

import com.galsavik.join.R;
import com.dortatra.wcl.FileTransferInfo;
import com.calmetra.wmc.chats.FileTransferUtils;
import com.calmetra.wmc.components.glide.GlideLoggingListener;

class StickerImageListener extends GlideLoggingListener<String, Drawable> {
    StickerImageListener(final StickerIncomingFileTransfer stickerIncomingFileTransfer,final ImageView iv, FileTransferInfo info) {

        super();
        owner=stickerIncomingFileTransfer;
        imageView=iv;
        fileInfo = info;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> dGifTarget, boolean isFirstResource) {
        super.onLoadFailed(e, model, dGifTarget, isFirstResource);
        imageView.setImageResource(R.drawable.joyn_wit_white_sticker_placeholder);
        // Returning false leaves the failure to Glide's normal handling on the target as well.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable dataItem, Object model, Target<Drawable> dGifTarget, DataSource dataSource, boolean isFirstResource) {
        super.onResourceReady(dataItem, model, dGifTarget, dataSource, isFirstResource);

        GifDrawable animatedDrawable = owner.getAnimatedDrawable(imageView);
        // Whether the previous animation was running is read before the drawable is replaced,
        // because afterwards the old drawable is no longer in the view.
        boolean wasRunning = animatedDrawable != null && animatedDrawable.isRunning();
        imageView.setImageDrawable(dataItem);

        // Returning true tells Glide the resource was already handled, since it is set above.
        // While the transfer is incomplete, the image is shown without being animated.
        if (!FileTransferUtils.isCompleted(fileInfo)) {
            return true;
        }

        // The animation starts if animateOnLoad was requested, which is cleared so it fires once,
        // or if the previous drawable was animating.
        if (owner.animateOnLoad || wasRunning) {
            owner.animateOnLoad = false;
            owner.startAnimation(dataItem);
        }

        return true;
    }

    final StickerIncomingFileTransfer owner;
    final ImageView imageView;
    final FileTransferInfo fileInfo;
}
