package unnamed;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import android.graphics.Bitmap;

import android.view.View;
import android.widget.ImageView;

import com.galsavik.join.R;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryID;
import com.calmetra.wmc.mediaexchange.ui.MediaExchangeAdapter;
import com.calmetra.wmc.mediaexchange.ui.MediaExchangeFragment;
import com.calmetra.wmc.themes.ThemeAttributes;

import java.util.Date;

/**
 * Implementation of {@link FileTransferItem} which represents media preview received file transfers
 */
public class MediaPreviewMessageEntry extends FileTransferItem {
    private Object mediaData;

    /**
     * Constructor
     * 
     * @param id The entry unique ID
     * @param timestamp The timestamp
     * @param name The file name
     * @param message The file transfer info
     * @param mediaData The media data
     */
    public MediaPreviewMessageEntry(HistoryID id, Date timestamp, String name, FileTransferInfo message, Object mediaData) {
        super(id, timestamp, name, message);
        this.mediaData = mediaData;
    }

    /** {@inheritDoc} */
    @Override
    public void bindView(MediaExchangeAdapter.BaseViewHolder holder, MediaExchangeFragment fragment) {
        super.bindView(holder, fragment);
        // The cast fails unless the adapter passes a GenericViewHolder for this entry.
        MediaExchangeAdapter.GenericViewHolder viewHolder = (MediaExchangeAdapter.GenericViewHolder) holder;
        viewHolder.bottomHeader.setText(fragment.getString(R.string.chat_tech_mms));
        viewHolder.bottomHeader.setVisibility(View.VISIBLE);
        // Load media preview
        loadMediaPreview(mediaData, viewHolder.placeholder);
        // The placeholder is made visible whatever mediaData is. For types other than Payload and
        // VCardPart (vCard part), it keeps whatever image it already had.
        viewHolder.placeholder.setVisibility(View.VISIBLE);
    }

    /**
     * Get the media preview data
     * 
     * @return The media data object
     */
    public Object getMediaData() {
        return mediaData;
    }

    /**
     * Load the media preview
     * 
     * @param mediaData The media data
     * @param imageView The ImageView where the media preview will be showed
     */
    private void loadMediaPreview(Object mediaData, final ImageView imageView) {
        // A Payload is loaded as a bitmap by its name. hasValue picks the image sample placeholder
        // over the video one.
        if (mediaData instanceof Payload) {
            Payload payload = (Payload) mediaData;
            RequestBuilder<Bitmap> requestBuilder = Glide.with(imageView.getContext()).asBitmap().load(payload.getName());
            // Set the placeholders
            requestBuilder = requestBuilder.placeholder(ThemeAttributes.INSTANCE.getResourceId(
                    payload.hasValue() ? R.attr.imageMediaPreviewSample : R.attr.imageVideoMediaPreviewSample));
            requestBuilder = requestBuilder.dontAnimate();
            requestBuilder.into(imageView);
        } else if (mediaData instanceof VCardPart) {
            String photoPath = ((VCardPart) mediaData).getValue();
            VCardLoader.getInstance().loadVCardPhoto(photoPath, -1, bitmap -> {
                // When no bitmap comes back for the photo path, the themed vCard icon is shown
                // instead.
                if (bitmap == null) {
                    imageView.setImageResource(ThemeAttributes.INSTANCE.getResourceId(R.attr.imageViewMediaPreviewVcardIcon));
                } else {
                    imageView.setImageBitmap(bitmap);
                }
            });
        }
    }

    /** {@inheritDoc} */
    @Override
    public int getType() {
        // Fixed type value for this entry; nothing in the class derives it.
        return 9;
    }
}
