package unnamed;

import com.calmetra.wmc.components.glide.GlideLoggingListener;

class ImageDrawableListener extends GlideLoggingListener<String, GlideDrawable> {
    final MediaPreviewFragment owner;

    ImageDrawableListener(MediaPreviewFragment mediaPreviewFragment) {
        this.owner = mediaPreviewFragment;
    }

    @Override
    public boolean a(GlideDrawable drawable, String model, Target<GlideDrawable> target, boolean isFromCache, boolean isFirst) {
        super.a(drawable, model, target, isFromCache, isFirst);
        // The image is set before setupPhotoView runs, so setup sees the loaded drawable. True is
        // returned in every case.
        this.owner.thumbnailView.setImageDrawable(drawable);
        this.owner.setupPhotoView();
        return true;
    }
}
