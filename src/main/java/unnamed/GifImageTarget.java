package unnamed;

import com.bumptech.glide.request.target.Target;

import android.widget.ImageView;

/**
 * Shows the loaded image and starts it when it is animated
 */
class GifImageTarget extends com.calmetra.wmc.components.glide.GlideLoggingListener<String, DataItem> {
    final MmsOutgoing owner;
    final ImageView imageView;

    GifImageTarget(MmsOutgoing mmsOutgoing, ImageView mIv_body) {
        owner = mmsOutgoing;
        imageView = mIv_body;
    }

    @Override
    public boolean onResourceReady(DataItem resource, String model, Target<DataItem> target, boolean isFirstResource, boolean isFromMemoryCache) {
        // Returning true marks the result as handled here. This listener sets the drawable itself.
        super.onResourceReady(resource, model, target, isFirstResource, isFromMemoryCache);

        imageView.setImageDrawable(resource);

        // Only animated resources are started. Static images are just shown.
        if (resource.isAnimated()) {
            resource.start();
        }

        return true;
    }
}
