/*
 * A media-exchange list item for an image with a location. It shows a themed placeholder thumbnail
 * while Glide loads the stored file into the item's image view.
 */
package unnamed;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import android.graphics.drawable.Drawable;

import android.view.View;

import com.galsavik.join.R;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.calmetra.wmc.mediaexchange.ui.MediaExchangeAdapter;
import com.calmetra.wmc.mediaexchange.ui.MediaExchangeFragment;
import com.calmetra.wmc.themes.ThemeAttributes;

import java.util.Date;

/**
 * Class that represents an image+location item in the media exchange view.
 */

public class ImageLocationItem extends FileTransferItem {

    /**
     * Resolved once from the current theme at construction, so existing items keep the placeholder
     * they were built with.
     */
    private int placeholderResId;

    public ImageLocationItem(HistoryID historyID, Date timestamp, String displayName,
                    boolean isContribution, FileStorePath filePath) {
        super(historyID, timestamp, displayName, isContribution, filePath);
        placeholderResId = ThemeAttributes.INSTANCE.getResourceId(R.attr.imageLocationSample);
    }

    @Override
    public int getType() {
        return 12;
    }

    /**
     * Assumes the holder is an ImageViewHolder; any other holder makes the cast throw
     * ClassCastException.
     */
    @Override
    public void bindView(final MediaExchangeAdapter.BaseViewHolder holder, MediaExchangeFragment fragment) {
        super.bindView(holder, fragment);

        MediaExchangeAdapter.ImageViewHolder imageHolder = (MediaExchangeAdapter.ImageViewHolder) holder;

        imageHolder.thumbnail.setVisibility(View.VISIBLE);
        imageHolder.thumbnail.setImageResource(placeholderResId);

        // Glide loads filePath, center-crops it and reports through GlideImageListener. The target
        // is mediaImage, while the thumbnail keeps the placeholder.
        RequestBuilder<Drawable> imageRequest =  Glide.with(imageHolder.thumbnail.getContext()).load(filePath);
        imageRequest = imageRequest.listener(new GlideImageListener(this, imageHolder));
        imageRequest = imageRequest.centerCrop();
        imageRequest.into(imageHolder.mediaImage);
    }
}
