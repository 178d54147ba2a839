package unnamed;

import com.calmetra.wmc.components.glide.GlideLoggingListener;

/**
 * Shows the loaded image in the media preview and starts playback if the drawable is animated,
 * such as GIFs.
 */
class GlideDrawableListener extends GlideLoggingListener<String, eh> {
    /** The fragment that owns this listener. */
    final MediaPreviewFragment owner;

    GlideDrawableListener(MediaPreviewFragment canvas) {
        owner = canvas;
    }

    /**
     * Always returns true after putting the drawable into the thumbnail view itself.
     */
    @Override
    public boolean a(
            eh resource,
            String model,
            Di<eh> glideAnimation,
            boolean from,
            boolean isFirstResource) {
        // The base listener runs first, and its return value is ignored.
        super.a(resource, model, glideAnimation, from, isFirstResource);

        final eh image = resource;

        owner.thumbnailView.setImageDrawable(image);

        if (image.a()) {
            // Animated drawables start playing as soon as they are shown.
            image.start();
        }

        // Runs after the drawable is set, so the photo view is set up with the image already in
        // place.
        owner.setupPhotoView();

        return true;
    }
}
