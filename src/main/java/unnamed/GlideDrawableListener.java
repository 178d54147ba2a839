package unnamed;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.target.Target;
import com.calmetra.wmc.components.glide.GlideLoggingListener;

/**
 * Shows the loaded image in the media preview and starts playback if the drawable is animated,
 * such as GIFs.
 */
class GlideDrawableListener extends GlideLoggingListener<String, Drawable> {
    /** The fragment that owns this listener. */
    final MediaPreviewFragment owner;

    GlideDrawableListener(MediaPreviewFragment canvas) {
        owner = canvas;
    }

    /**
     * Always returns true after putting the drawable into the thumbnail view itself.
     */
    @Override
    public boolean onResourceReady(
            Drawable resource,
            Object model,
            Target<Drawable> glideAnimation,
            DataSource from,
            boolean isFirstResource) {
        // The base listener runs first, and its return value is ignored.
        super.onResourceReady(resource, model, glideAnimation, from, isFirstResource);

        final Drawable image = resource;

        owner.thumbnailView.setImageDrawable(image);

        if (image instanceof Animatable) {
            // Animated drawables start playing as soon as they are shown.
            ((Animatable) image).start();
        }

        // Runs after the drawable is set, so the photo view is set up with the image already in
        // place.
        owner.setupPhotoView();

        return true;
    }
}
