/*
 * Glide request listener bound to one image view holder. Once the drawable is ready, it runs the
 * base listener's handling and hides the holder's thumbnail view.
 */
package unnamed;

import android.view.View;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.target.Target;

import com.calmetra.wmc.components.glide.GlideLoggingListener;
import com.calmetra.wmc.mediaexchange.ui.MediaExchangeAdapter;

/**
 * Request listener for the glide library.
 */
class GlideImageListener extends
        GlideLoggingListener<String, Drawable> {
    final ImageLocationItem owner;
    final MediaExchangeAdapter.ImageViewHolder view;

    /**
     * Constructor.
     *
     * @param holder the bound view holder.
     */
    GlideImageListener(ImageLocationItem owner, final MediaExchangeAdapter.ImageViewHolder holder) {

        
        this.owner = owner;this.view = holder;
    }

    /** {@inheritDoc} */
    @Override
    public boolean onResourceReady(Drawable resource, Object model,
            Target<Drawable> target, DataSource isFromMemoryCache, boolean isFirstResource) {
        // Keeps the base listener's handling before touching the view.
        super.onResourceReady(resource, model, target, isFromMemoryCache, isFirstResource);
        // Runs only on success, so on failure the thumbnail stays visible.
        view.thumbnail.setVisibility(View.GONE);
        // Returning false lets Glide put the resource into the target itself.
        return false;
    }
}
