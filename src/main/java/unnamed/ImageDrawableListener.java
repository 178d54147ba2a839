/*
 * Glide listener that shows the loaded drawable in the preview fragment's thumbnail view and then
 * sets up the photo view.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.target.Target;
import com.calmetra.wmc.components.glide.GlideLoggingListener;

class ImageDrawableListener extends GlideLoggingListener<String, Drawable> {
    final MediaPreviewFragment owner;

    ImageDrawableListener(MediaPreviewFragment mediaPreviewFragment) {
        this.owner = mediaPreviewFragment;
    }

    @Override
    public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource isFromCache, boolean isFirst) {
        super.onResourceReady(drawable, model, target, isFromCache, isFirst);
        this.owner.thumbnailView.setImageDrawable(drawable);
        // Photo view setup runs only after the thumbnail holds the drawable; returning true keeps
        // Glide from also applying it to the target.
        this.owner.setupPhotoView();
        return true;
    }
}
