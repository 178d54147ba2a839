/*
 * Grid entry for an audio transfer. The constructor runs the shared grid-item setup, then reads
 * the duration text once from the file path. Each bind reuses that cached text beside a themed
 * audio icon.
 */
package com.calmetra.wmc.mediaexchange.ui.items;

import android.view.View;

import com.galsavik.join.R;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryID;
import com.calmetra.wmc.media.MediaDurationUtils;
import com.calmetra.wmc.mediaexchange.ui.MediaExchangeItemListener;
import com.calmetra.wmc.mediaexchange.ui.MediaExchangeViewHolders.MediaExchangeThumbnailViewHolder;
import com.calmetra.wmc.mediaexchange.ui.MediaExchangeViewHolders.MediaExchangeViewHolder;
import com.calmetra.wmc.themes.AttributeManager;

import java.util.Date;

public class MediaExchangeAudioItem extends MediaExchangeGridItem {

    /**
     * Duration text captured at construction; later binds show this value rather than reading the
     * file again.
     */
    private String mDuration;

    public MediaExchangeAudioItem(HistoryID historyID, Date timestamp,
                                  String conversationName,
                                  FileTransferInfo fileTransferInfo) {
        super(historyID, timestamp, conversationName, fileTransferInfo);
        // Runs after super, so mFilePath is already set. When the transfer info had no file path,
        // mFilePath is still null and that null is what gets passed to the duration lookup.
        this.mDuration = getDuration();
    }

    public String getDuration() {
        // Computes the duration from the file on every call; onBindViewHolder uses the cached
        // mDuration instead.
        return MediaDurationUtils.getMediaDuration(mFilePath);
    }

    @Override
    public int getViewType() {
        return ViewTypes.VIEW_TYPE_AUDIO;
    }

    @Override
    public void onBindViewHolder(MediaExchangeViewHolder holder, MediaExchangeItemListener listener) {
        super.onBindViewHolder(holder, listener);
        MediaExchangeThumbnailViewHolder viewHolder = (MediaExchangeThumbnailViewHolder) holder;
        // The icon resource is looked up from the theme attribute on every bind, while the label
        // text stays fixed from construction.
        viewHolder.icon.setImageResource(AttributeManager.INSTANCE.getAttributeId(R.attr.imageViewMediaPreviewAudioIcon));
        viewHolder.icon.setVisibility(View.VISIBLE);
        viewHolder.label.setText(mDuration);
        viewHolder.label.setVisibility(View.VISIBLE);
    }
}
