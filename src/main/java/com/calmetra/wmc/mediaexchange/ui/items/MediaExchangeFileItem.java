/*
 * Grid entry for a generic file transfer, shown as a type icon with the file name under it. The
 * icon resource is chosen once from the formatted file name at construction and is applied again
 * on each bind after the shared grid setup.
 */
package com.calmetra.wmc.mediaexchange.ui.items;

import android.view.View;

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryID;
import com.calmetra.wmc.mediaexchange.ui.MediaExchangeFormatter;
import com.calmetra.wmc.mediaexchange.ui.MediaExchangeItemListener;
import com.calmetra.wmc.mediaexchange.ui.MediaExchangeViewHolders.MediaExchangeThumbnailViewHolder;
import com.calmetra.wmc.mediaexchange.ui.MediaExchangeViewHolders.MediaExchangeViewHolder;

import java.util.Date;

public class MediaExchangeFileItem extends MediaExchangeGridItem {

    private int mPlaceHolder = 0;

    public MediaExchangeFileItem(HistoryID historyID, Date timestamp, String conversationName,
                                 FileTransferInfo fileTransferInfo) {
        super(historyID, timestamp, conversationName, fileTransferInfo);
        // Depends on mFileName, which the superclass constructor has already filled in; the second
        // argument is passed as null.
        mPlaceHolder = MediaExchangeFormatter.getFileIconResource(mFileName, null);
    }

    @Override
    public int getViewType() {
        return ViewTypes.VIEW_TYPE_FILE;
    }

    @Override
    public void onBindViewHolder(MediaExchangeViewHolder holder, MediaExchangeItemListener listener) {
        super.onBindViewHolder(holder, listener);
        MediaExchangeThumbnailViewHolder thumbnailViewHolder = (MediaExchangeThumbnailViewHolder) holder;
        thumbnailViewHolder.icon.setImageResource(mPlaceHolder);
        thumbnailViewHolder.icon.setVisibility(View.VISIBLE);
        // The label shows the formatted display name, not the full path.
        thumbnailViewHolder.label.setText(mFileName);
        thumbnailViewHolder.label.setVisibility(View.VISIBLE);
    }
}
