package unnamed;

import com.calmetra.wmc.components.glide.GlideLoggingListener;

/**
 * Glide listener for one list row's avatar. On failure it falls back to the row's title resource,
 * and on success it only forwards the result.
 */
class ImageLoadListener4 extends GlideLoggingListener<String, DataItem> {
    final ListItemModel holder;
    final ChatbotAvatarController owner;

    ImageLoadListener4(final ChatbotAvatarController owner, final ListItemModel holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public boolean onLoadFailed(final Exception e, final String model, final Target<DataItem> target, final boolean isFirstResource) {
        super.onLoadFailed(e, model, target, isFirstResource);
        // Load default photo
        if (holder.getTitleRes() != 0) {
            ImageRequest request = ImageLoader.with(holder.getImageView().getContext()).load(holder.getTitleRes());
            request.transform(owner.createTransformation(holder));
            request.applyDefaults();
            request.into(holder.getImageView());
        }

        // Notify listener
        ResultCallback9 listener = holder.getListener();
        if (listener != null) {
            listener.onFailure();
        }
        // Returning true marks the failure as handled, so Glide does not apply its own error image
        // over the fallback.
        return true;
    }

    @Override
    public boolean onResourceReady(final DataItem resource, final String model, final Target<DataItem> target, final boolean isFromMemoryCache, final boolean isFirstResource) {
        // Notify listener
        ResultCallback9 listener = holder.getListener();
        if (listener != null) {
            listener.onSuccess(resource);
        }
        // Returning false lets Glide put the resource into the target as usual.
        return false;
    }
}
