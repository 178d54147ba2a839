package unnamed;

import android.view.View;

import com.calmetra.wmc.components.glide.GlideLoggingListener;
import com.calmetra.wmc.mediaexchange.ui.MediaExchangeAdapter;

class GiphyLoadListener extends GlideLoggingListener<String, DataItem> {
    final ImageExchangeItem owner;
    final MediaExchangeAdapter.ImageViewHolder viewHolder;

    GiphyLoadListener(ImageExchangeItem imageExchangeItem, MediaExchangeAdapter.ImageViewHolder imageViewHolder) {
        this.owner = imageExchangeItem;
        this.viewHolder = imageViewHolder;
    }

    /**
     * Hides the placeholder thumbnail once the image is ready; returning false leaves the resource
     * for the target to display.
     */
    @Override
    public boolean onResourceReady(DataItem dataItem, String model, ImageTarget<DataItem> target, boolean firstFlag, boolean secondFlag) {
        super.onResourceReady(dataItem, model, target, firstFlag, secondFlag);
        this.viewHolder.thumbnail.setVisibility(View.GONE);
        return false;
    }
}
