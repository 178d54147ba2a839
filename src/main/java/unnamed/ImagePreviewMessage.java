/*
 * A media exchange list item for image file transfers. It binds an image view holder by showing a
 * themed placeholder thumbnail, showing the GIF button only for GIF media, and loading the file as
 * a bitmap into the holder's media image. The placeholder resource is resolved from the theme
 * once, when the item is built.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.bumptech.glide.RequestBuilder;

import com.galsavik.join.R;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryID;
import com.calmetra.wmc.mediaexchange.ui.MediaExchangeAdapter;
import com.calmetra.wmc.mediaexchange.ui.MediaExchangeFragment;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.utils.MediaTypeUtils;

import java.util.Date;

public class ImagePreviewMessage extends FileTransferItem {

    private int previewPlaceholderRes;

    public ImagePreviewMessage(HistoryID historyId, Date date, String filePath, FileTransferInfo fileTransferInfo) {
        super(historyId, date, filePath, fileTransferInfo);
        previewPlaceholderRes = ThemeAttributes.INSTANCE.getResourceId(R.attr.imageMediaPreviewSample);
    }

    @Override
    public int getType() {
        // This view type must match the ImageViewHolder that bindView casts its holder to.
        return 2;
    }

    @Override
    public void bindView(MediaExchangeAdapter.BaseViewHolder holder, MediaExchangeFragment fragment) {
        super.bindView(holder, fragment);
        // The cast throws ClassCastException if this item is bound to any other holder type.
        MediaExchangeAdapter.ImageViewHolder imageHolder = (MediaExchangeAdapter.ImageViewHolder) holder;

        imageHolder.thumbnail.setVisibility(View.VISIBLE);
        imageHolder.thumbnail.setImageResource(previewPlaceholderRes);

        imageHolder.gifButton.setVisibility(MediaTypeUtils.isGif(mediaType) ? View.VISIBLE : View.GONE);

        RequestBuilder<Bitmap> request = ImageLoader.with(imageHolder.thumbnail.getContext())
                .asBitmap()
                .load(filePath);


        // The listener is given this item and the holder, and dontAnimate skips the load
        // transition.
        request = request.listener(new ImageLoadVisibilityListener(this, imageHolder));
        request = request.dontAnimate();
        request.into(imageHolder.mediaImage);

    }
}
