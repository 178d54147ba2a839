/*
 * Glide listener for an image holder in the media exchange list. The logging superclass records
 * each outcome first. A failed load then hides the GIF button, and a ready bitmap hides the
 * thumbnail view.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;

import com.calmetra.wmc.components.glide.GlideLoggingListener;
import com.calmetra.wmc.mediaexchange.ui.MediaExchangeAdapter;

class ImageLoadVisibilityListener extends GlideLoggingListener<String, Bitmap>
{
    final MediaExchangeAdapter.ImageViewHolder viewHolder;
    final ImagePreviewMessage owner;

    ImageLoadVisibilityListener(ImagePreviewMessage fragment, MediaExchangeAdapter.ImageViewHolder holder)
    {
        owner = fragment;
        viewHolder = holder;
    }

    @Override
    public boolean onLoadFailed(GlideException exception, Object model, Target<Bitmap> target, boolean isFirstResource)
    {
        super.onLoadFailed(exception, model, target, isFirstResource);
        viewHolder.gifButton.setVisibility(View.GONE);
        // Returning false means the event is not consumed, so Glide goes on with its own handling
        // of the target.
        return false;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource)
    {
        super.onResourceReady(resource, model, target, dataSource, isFirstResource);
        viewHolder.thumbnail.setVisibility(View.GONE);
        // Returning false lets Glide still put the bitmap into the target after the thumbnail is
        // hidden.
        return false;
    }
}
