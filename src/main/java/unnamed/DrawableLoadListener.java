/*
 * When a load finishes, shows the drawable in the owning fragment's thumbnail view, starts it if
 * the media type is GIF and the drawable is Animatable, then attaches zoom.
 */
package unnamed;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import com.bumptech.glide.load.DataSource;

import com.bumptech.glide.request.target.Target;

import com.calmetra.wmc.components.glide.GlideLoggingListener;
import com.calmetra.wmc.utils.MediaTypeUtils;

/**
 * Glide request listener that will update the main thumbnail when the actual image is ready.
 */
class DrawableLoadListener extends GlideLoggingListener<String, Drawable> {

    final ImagePreviewFragment owner;

    DrawableLoadListener(ImagePreviewFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFromMemoryCache) {

        // Calling the superclass first keeps its handling of the event.
        super.onResourceReady(resource, model, target, dataSource, isFromMemoryCache);

        owner.thumbnailView.setImageDrawable(resource);

        if (MediaTypeUtils.isGif(owner.getMediaType()) && resource instanceof Animatable) {
            ((Animatable) resource).start();
        }

        owner.attachZoom();

        // Returning true tells Glide the listener handled the resource, so Glide does not set it
        // on the target itself.
        return true;
    }
}
