package unnamed;

class AvatarImageTarget extends com.calmetra.wmc.components.glide.GlideLoggingListener<String, DataItem> {
    final SharedSketchPreviewFragment owner;

    AvatarImageTarget(SharedSketchPreviewFragment sharedSketchPreviewFragment) {
        this.owner = sharedSketchPreviewFragment;
    }

    @Override
    public boolean onResourceReady(DataItem resource, String model, Target<DataItem> target, boolean isFirstResource, boolean isFromMemoryCache) {
        super.onResourceReady(resource, model, target, isFirstResource, isFromMemoryCache);

        owner.previewImage.setImageDrawable(resource);
        // setupPhotoView runs after the drawable is set, so it sees the loaded image. Returning
        // true marks the result as handled.
        owner.setupPhotoView();
        return true;
    }
}
