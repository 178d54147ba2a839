/*
 * A media-exchange list item for an image transfer. Binding first shows a theme placeholder in the
 * thumbnail view. It then asks Glide to load the file path, center-cropped, into the media image
 * view, with a GiphyLoadListener attached to the request.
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

public class ImageExchangeItem extends FileTransferItem {

    private int placeholderResId;

    public ImageExchangeItem(HistoryID historyID, Date date, String jid, boolean incoming, FileStorePath filePath) {
        super(historyID, date, jid, incoming, filePath);
        // Resolved once per item from the current theme's imageSample attribute.
        placeholderResId = ThemeAttributes.INSTANCE.getResourceId(R.attr.imageSample);
    }

    @Override
    public int getType() {
        return 11;
    }

    @Override
    public void bindView(MediaExchangeAdapter.BaseViewHolder holder, MediaExchangeFragment fragment) {
        super.bindView(holder, fragment);
        // The adapter must pair this item with an ImageViewHolder; any other holder throws
        // ClassCastException.
        MediaExchangeAdapter.ImageViewHolder imageHolder = (MediaExchangeAdapter.ImageViewHolder) holder;
        imageHolder.thumbnail.setVisibility(View.VISIBLE);
        // The placeholder appears immediately, while the loaded image goes into mediaImage, a
        // separate view.
        imageHolder.thumbnail.setImageResource(placeholderResId);

        RequestBuilder<Drawable> getImageRequest = Glide.with(imageHolder.thumbnail.getContext()).load(filePath);
        getImageRequest = getImageRequest.listener(new GiphyLoadListener(this, imageHolder));
        getImageRequest = getImageRequest.centerCrop();
        getImageRequest.into(imageHolder.mediaImage);
    }
}
