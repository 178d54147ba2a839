/*
 * Grid entry for an enriched transfer that previews the file itself inside the item's image view.
 * A theme placeholder is resolved once at construction. On bind, the shared grid setup runs first,
 * and then the file path and placeholder are passed into a Glide call chain that ends at that
 * image view.
 */
package com.calmetra.wmc.mediaexchange.ui.items;

import android.view.View;

import com.galsavik.join.R;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryID;
import com.calmetra.wmc.mediaexchange.ui.MediaExchangeItemListener;
import com.calmetra.wmc.mediaexchange.ui.MediaExchangeViewHolders.MediaExchangeImageViewHolder;
import com.calmetra.wmc.mediaexchange.ui.MediaExchangeViewHolders.MediaExchangeViewHolder;
import com.calmetra.wmc.themes.AttributeManager;

import java.util.Date;

/**
 * Represents an enriched item in the gallery grid
 */
public class MediaExchangeEnrichedItem extends MediaExchangeGridItem {

    private int mPlaceHolder = 0;

    public MediaExchangeEnrichedItem(HistoryID historyID, Date timestamp,
                                     String conversationName,
                                     FileTransferInfo fileTransferInfo) {
        super(historyID, timestamp, conversationName, fileTransferInfo);
        // Resolved once here, after the shared setup, so every bind reuses the same resource ID.
        this.mPlaceHolder = AttributeManager.INSTANCE.getAttributeId(R.attr.imageSample);
    }

    @Override
    public int getViewType() {
        return ViewTypes.VIEW_TYPE_ENRICHED;
    }

    @Override
    public void onBindViewHolder(MediaExchangeViewHolder holder, MediaExchangeItemListener listener) {
        super.onBindViewHolder(holder, listener);
        MediaExchangeImageViewHolder viewHolder = (MediaExchangeImageViewHolder) holder;
        viewHolder.imageView.setVisibility(View.VISIBLE);
        // Unlike the image item, the chain targets imageView itself rather than previewView.
        // mFilePath is null if the transfer info had no file path.
        com.bumptech.glide.n.c(viewHolder.imageView.getContext())
                .a(mFilePath)
                .e(mPlaceHolder)
                .c(mPlaceHolder)
                .f()
                .a(viewHolder.imageView);
    }
}
