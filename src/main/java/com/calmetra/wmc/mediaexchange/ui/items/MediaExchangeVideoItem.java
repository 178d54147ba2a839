/*
 * Builds a grid item for a video file. The constructor does the file work once: it keeps the
 * stored thumbnail's full path when that file exists, looks up the placeholder image and formats
 * the video's duration. Each bind then applies this cached state to a VideoViewHolder and starts
 * the image request.
 */
package com.calmetra.wmc.mediaexchange.ui.items;

import android.view.View;

import com.galsavik.join.R;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.sdk.filestore.FileStore;
import com.calmetra.wmc.media.MediaDurationUtils;
import com.calmetra.wmc.mediaexchange.ui.MediaExchangeItemListener;
import com.calmetra.wmc.mediaexchange.ui.viewholders.MediaExchangeViewHolder;
import com.calmetra.wmc.mediaexchange.ui.viewholders.VideoViewHolder;
import com.calmetra.wmc.themes.AttributeManager;

import java.util.Date;

/**
 * A media exchange item to video files
 */
public class MediaExchangeVideoItem extends MediaExchangeGridItem {

    private String mThumbnailPath;

    private int mPlaceHolder = 0;
    private String mDuration;


    public MediaExchangeVideoItem(HistoryID idMessage, Date dtMessage, String filePath,
                                  FileTransferInfo info) {
        super(idMessage, dtMessage, filePath, info);

        // When the stored thumbnail file is absent, mThumbnailPath stays null and that null is
        // what reaches the nested request at bind time.
        if (FileStore.exists(info.getThumbnailPath())) {
            mThumbnailPath = FileStore.fullpath(info.getThumbnailPath());
        }

        mPlaceHolder = AttributeManager.INSTANCE.getAttributeId(R.attr.imageVideoMediaPreviewSample);

        // The duration is read and formatted only here, so rebinding a recycled holder just sets
        // the cached text.
        mDuration = MediaDurationUtils.formatDuration(MediaDurationUtils.getDuration(mFilePath));
    }

    @Override
    public void onBindViewHolder(MediaExchangeViewHolder holder, MediaExchangeItemListener listener) {
        super.onBindViewHolder(holder, listener);

        // The holder must be a VideoViewHolder or this cast throws ClassCastException.
        final VideoViewHolder viewHolder = (VideoViewHolder) holder;

        viewHolder.playIcon.setVisibility(View.VISIBLE);

        viewHolder.duration.setText(mDuration);
        viewHolder.duration.setVisibility(View.VISIBLE);

        viewHolder.placeholder.setVisibility(View.VISIBLE);
        viewHolder.placeholder.setImageResource(mPlaceHolder);
        // The chain receives the video path, a nested request built from mThumbnailPath, and a
        // VideoThumbnailListener holding this item and the holder, and ends at
        // viewHolder.thumbnail.
        com.bumptech.glide.n.c(viewHolder.thumbnail.getContext()).a(mFilePath)
                .a(com.bumptech.glide.n.c(viewHolder.thumbnail.getContext()).a(mThumbnailPath).f())
                .a(new VideoThumbnailListener(this, viewHolder)).f()
                .a(viewHolder.thumbnail);
    }

    @Override
    public int getViewType() {
        return 4;
    }
}
