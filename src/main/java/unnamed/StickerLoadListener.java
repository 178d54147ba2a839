/*
 * A Glide listener for sticker images in file transfers. On failure it shows a fixed placeholder
 * and lets Glide continue its own failure handling. On success it sets the drawable on the view
 * itself. It starts the sticker animation only once the transfer has completed, and only if the
 * item asked for it or an earlier animation was running.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import androidx.annotation.Nullable;


import com.bumptech.glide.load.resource.gif.GifDrawable;

import android.widget.ImageView;

import com.galsavik.join.R;
import com.dortatra.wcl.FileTransferInfo;
import com.calmetra.wmc.chats.FileTransferUtils;
import com.calmetra.wmc.components.glide.GlideLoggingListener;

class StickerLoadListener extends GlideLoggingListener<String, Drawable> {
    final FileTransferStickerItem item;
    final ImageView imageView;
    final FileTransferInfo info;

    StickerLoadListener(FileTransferStickerItem item, ImageView imageView, FileTransferInfo info) {
        this.item = item;
        this.imageView = imageView;
        this.info = info;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        super.onLoadFailed(e, model, target, isFirstResource);
        imageView.setImageResource(R.drawable.joyn_wit_white_sticker_placeholder);
        // Returning false lets Glide go on with its normal failure handling on the target.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable dataItem, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        super.onResourceReady(dataItem, model, target, dataSource, isFirstResource);

        // The old drawable is checked before it is replaced below, so a running animation can
        // carry over to the new image.
        GifDrawable oldAnimation = item.getAnimatedDrawable(imageView);
        boolean shouldAutoStopFileTransferAnimation = oldAnimation != null && oldAnimation.isRunning();


        imageView.setImageDrawable(dataItem);

        // The file transfer is not completed yet: only show the image
        if (!FileTransferUtils.isCompleted(info)) {
            // Returning true tells Glide the resource was handled, so it does not set the drawable
            // on the target again.
            return true;
        }

        // Play the animation once
        if (item.shouldAnimate || shouldAutoStopFileTransferAnimation) {
            // The flag is cleared before starting, so later loads of the same item do not replay
            // the animation unless one is running at that moment.
            item.shouldAnimate = false;
            item.startAnimation(dataItem);
        }

        return true;
    }
}
