/*
 * Grid entry for a shared map image taken from a file store path rather than from transfer info.
 * It uses the path-based grid constructor and resolves a location placeholder once. On each bind
 * it shows that placeholder in the image view, while a Glide call chain with a
 * SharedMapLoadListener loads the file path into the preview view.
 */
package com.calmetra.wmc.mediaexchange.ui.items;

import android.view.View;

import com.galsavik.join.R;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.calmetra.wmc.mediaexchange.ui.MediaExchangeItemListener;
import com.calmetra.wmc.mediaexchange.ui.MediaExchangeViewHolders.MediaExchangeImageViewHolder;
import com.calmetra.wmc.mediaexchange.ui.MediaExchangeViewHolders.MediaExchangeViewHolder;
import com.calmetra.wmc.themes.AttributeManager;

import java.util.Date;

public class MediaExchangeSharedMapItem extends MediaExchangeGridItem {

    private int mPlaceHolder = 0;

    public MediaExchangeSharedMapItem(HistoryID historyID, Date timestamp,
                                      String conversationName, boolean isIncoming,
                                      FileStorePath fileStorePath) {
        // The path-based constructor derives the name, size and media type from fileStorePath, so
        // a null path fails there when getPath is called.
        super(historyID, timestamp, conversationName, isIncoming, fileStorePath);
        mPlaceHolder = AttributeManager.INSTANCE.getAttributeId(R.attr.imageLocationSample);
    }

    @Override
    public int getViewType() {
        return ViewTypes.VIEW_TYPE_SHARED_MAP;
    }

    @Override
    public void onBindViewHolder(MediaExchangeViewHolder holder, MediaExchangeItemListener listener) {
        super.onBindViewHolder(holder, listener);
        MediaExchangeImageViewHolder viewHolder = (MediaExchangeImageViewHolder) holder;
        viewHolder.imageView.setVisibility(View.VISIBLE);
        viewHolder.imageView.setImageResource(mPlaceHolder);

        // Targets previewView, leaving the placeholder in imageView. The chain matches the sketch
        // item's except for the listener type.
        com.bumptech.glide.n.c(viewHolder.imageView.getContext())
                .a(mFilePath)
                .a(new SharedMapLoadListener(this, viewHolder))
                .f()
                .a(viewHolder.previewView);
    }
}
