package unnamed;

import android.view.View;

import com.galsavik.join.R;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryID;
import com.calmetra.wmc.mediaexchange.ui.MediaExchangeAdapter;
import com.calmetra.wmc.mediaexchange.ui.MediaExchangeFragment;
import com.calmetra.wmc.themes.ThemeAttributes;

import java.util.Date;

/**
 * Audio item of the media exchange list.
 */
public class MediaAudioPreviewItem extends FileTransferItem {

    private String caption;

    /**
     * Public constructor.
     *
     * @param id Item's id.
     * @param date Item's date.
     * @param filePath Item's file path.
     * @param ftInfo File transfer info.
     */
    public MediaAudioPreviewItem(HistoryID id, Date date, String filePath, FileTransferInfo ftInfo) {
        super(id, date, filePath, ftInfo);
        // The caption is worked out once, here, and bindView only reuses it. A later change to the
        // file's duration shows only on a newly built item.
        caption = buildCaption();
    }

    /**
     * Returns the item type.
     *
     * @return the item type
     */
    @Override
    public int getType() {
        // This is the type value for audio items. Keep it distinct from the values that other item
        // types return.
        return 3;
    }

    /**
     * Build the caption to be shown in the audio item.
     *
     * @return the caption
     */
    public String buildCaption() {
        return MediaUtils.formatFileDuration(filePath);
    }

    /**
     * Binds all the required elements to the view to display them.
     *
     * @param holder View holder.
     * @param listener Media Exchange fragment listener.
     */
    @Override
    public void bindView(MediaExchangeAdapter.BaseViewHolder holder, MediaExchangeFragment listener) {
        // The base binding runs first, so the placeholder and bottom header set below overwrite
        // whatever it set.
        super.bindView(holder, listener);
        // The holder must be a GenericViewHolder, or the cast throws ClassCastException.
        MediaExchangeAdapter.GenericViewHolder genericViewHolder = (MediaExchangeAdapter.GenericViewHolder) holder;
        genericViewHolder.placeholder.setImageResource(ThemeAttributes.INSTANCE.getResourceId(R.attr.imageViewMediaPreviewAudioIcon));
        genericViewHolder.placeholder.setVisibility(View.VISIBLE);
        genericViewHolder.bottomHeader.setText(caption);
        genericViewHolder.bottomHeader.setVisibility(View.VISIBLE);
    }
}
