package unnamed;

class ImageLoadListener6 extends com.calmetra.wmc.components.glide.GlideLoggingListener<Integer, DataItem> {
  ImageLoadListener6(ImageLoadHelper outerInstance, ListItemModel listener) { this.outerInstance = outerInstance; this.listener = listener; }

  @Override public boolean onException(Exception e, Integer model, Target<DataItem> target, boolean isFirstResource) {
    super.onException(e, model, target, isFirstResource);

    // The listener is looked up on each callback and may be null.
    ImageLoadCallback listener1 = listener.getListener();

    if (listener1 != null) {
      listener1.onLoadFailed();
    }


    // Returning true tells Glide the failure is handled, so the target's own failure handling is
    // skipped.
    return true;
  }

  @Override public boolean onResourceReady(DataItem resource, Integer model, Target<DataItem> target, boolean isFromMemoryCache, boolean isFirstResource) {
    super.onResourceReady(resource, model, target, isFromMemoryCache, isFirstResource);

    ImageLoadCallback listener1 = listener.getListener();

    if (listener1 != null) {
      listener1.onImageLoaded(resource);
    }


    // Returning false lets Glide still deliver the resource to the target as usual.
    return false;
  }

  final ImageLoadHelper outerInstance;

  final ListItemModel listener;
}
