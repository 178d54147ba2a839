/*
 * Glide listener for one image item's load that hides the view holder's thumbnail once the
 * drawable is ready.
 */
package unnamed;

import android.view.View;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.target.Target;
import com.calmetra.wmc.components.glide.GlideLoggingListener;
import com.calmetra.wmc.mediaexchange.ui.MediaExchangeAdapter;

class GiphyLoadListener extends GlideLoggingListener<String, Drawable> {
    final ImageExchangeItem owner;
    final MediaExchangeAdapter.ImageViewHolder viewHolder;

    GiphyLoadListener(ImageExchangeItem imageExchangeItem, MediaExchangeAdapter.ImageViewHolder imageViewHolder) {
        this.owner = imageExchangeItem;
        this.viewHolder = imageViewHolder;
    }

    @Override
    public boolean onResourceReady(Drawable dataItem, Object model, Target<Drawable> target, DataSource firstFlag, boolean secondFlag) {
        // The parent handler runs first, so its own handling is kept.
        super.onResourceReady(dataItem, model, target, firstFlag, secondFlag);
        this.viewHolder.thumbnail.setVisibility(View.GONE);
        // Returning false lets Glide go on to set the drawable on the target.
        return false;
    }
}
