package unnamed;

import com.bumptech.glide.request.target.Target;

import com.calmetra.wmc.components.glide.GlideLoggingListener;
import com.calmetra.wmc.utils.MediaTypeUtils;

/**
 * Glide request listener that will update the main thumbnail when the actual image is ready.
 */
class DrawableLoadListener extends GlideLoggingListener<String, DataItem> {

    /**
     * Held without a weak reference, so the fragment stays reachable for as long as this listener
     * is.
     */
    final ImagePreviewFragment owner;

    DrawableLoadListener(ImagePreviewFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onResourceReady(DataItem resource,
                                   String model,
                                   Target<DataItem> target,
                                   boolean isFirstResource,
                                   boolean isFromMemoryCache) {

        super.onResourceReady(resource, model, target, isFirstResource, isFromMemoryCache);

        owner.thumbnailView.setImageDrawable(resource);

        // Animation starts only when the media type is GIF and the resource itself is animated;
        // other resources stay still.
        if (MediaTypeUtils.isGif(owner.getMediaType()) && resource.isAnimated()) {
            resource.start();
        }

        owner.attachZoom();

        // Returning true marks the event as handled, so Glide does not also set the resource on
        // the target.
        return true;
    }
}
