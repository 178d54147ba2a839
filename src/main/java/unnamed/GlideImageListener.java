package unnamed;

import android.view.View;

import com.calmetra.wmc.components.glide.GlideLoggingListener;
import com.calmetra.wmc.mediaexchange.ui.ImageListAdapter;

/**
 * Request listener for the glide library.
 */
class GlideImageListener extends
        GlideLoggingListener<String, eh> {
    final ImageLocationItem owner;
    final ImageListAdapter.ImageViewHolder view;

    /**
     * Constructor.
     *
     * @param holder the bound view holder.
     */
    GlideImageListener(ImageLocationItem owner, final ImageListAdapter.ImageViewHolder holder) {

        
        this.owner = owner;this.view = holder;
    }

    /** {@inheritDoc} */
    @Override
    public boolean a(eh resource, String model,
            Di<eh> target, boolean isFromMemoryCache, boolean isFirstResource) {
        // The parent handler still runs first.
        super.a(resource, model, target, isFromMemoryCache, isFirstResource);
        // The holder's thumbnail view is hidden whenever this is called.
        view.thumbnail.setVisibility(View.GONE);
        // Returns false no matter what the parent returned.
        return false;
    }
}
