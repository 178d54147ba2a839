package unnamed;

import android.view.View;

import com.bumptech.glide.Glide;
import com.galsavik.join.R;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryID;
import com.calmetra.wmc.mediaexchange.ui.MediaExchangeAdapter;
import com.calmetra.wmc.mediaexchange.ui.MediaExchangeFragment;
import com.calmetra.wmc.themes.ThemeAttributes;

import java.util.Date;

/**
 * Video item of the media exchange list: a frame of the video, the play button and the duration.
 */
public class MediaPreviewItem extends FileTransferItem {

    private final String duration;

    private final int placeholderRes;

    public MediaPreviewItem(HistoryID historyId, Date date, String filePath, FileTransferInfo fileTransferInfo) {
        super(historyId, date, filePath, fileTransferInfo);
        duration = MediaUtils.formatFileDuration(this.filePath);
        placeholderRes = ThemeAttributes.INSTANCE.getResourceId(R.attr.imageVideoMediaPreviewSample);
    }

    @Override
    public int getType() {
        return 4;
    }

    @Override
    public void bindView(MediaExchangeAdapter.BaseViewHolder holder, MediaExchangeFragment fragment) {
        super.bindView(holder, fragment);
        // View type 4 is always created with a VideoViewHolder.
        MediaExchangeAdapter.VideoViewHolder videoHolder = (MediaExchangeAdapter.VideoViewHolder) holder;

        videoHolder.thumbnail.setVisibility(View.VISIBLE);
        videoHolder.thumbnail.setImageResource(placeholderRes);
        videoHolder.previewButton.setVisibility(View.VISIBLE);
        videoHolder.bottomHeader.setText(duration);
        videoHolder.bottomHeader.setVisibility(View.VISIBLE);

        Glide.with(videoHolder.media.getContext()).load(filePath).into(videoHolder.media);
    }
}
