/*
 * Grid entry for image and video transfers. Each bind runs the shared grid setup and shows a theme
 * placeholder in the image view. It shows a type badge only for video media. It then passes the
 * file path into a Glide call chain, with an ImageLoadListener attached, that targets the separate
 * preview view.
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
import com.calmetra.wmc.utils.MediaTypeUtils;

import java.util.Date;

/**
 * Represents a media exchange item of image type
 */
public class MediaExchangeImageItem extends MediaExchangeGridItem {

    private int mPlaceHolder = 0;

    public MediaExchangeImageItem(HistoryID historyID, Date timestamp,
                                  String conversationName,
                                  FileTransferInfo fileTransferInfo) {
        super(historyID, timestamp, conversationName, fileTransferInfo);
        // The theme attribute is resolved once, and the same placeholder ID is applied again on
        // every bind before the preview request starts.
        mPlaceHolder = AttributeManager.INSTANCE.getAttributeId(R.attr.imageMediaPreviewSample);
    }

    @Override
    public int getViewType() {
        return ViewTypes.VIEW_TYPE_IMAGE;
    }

    @Override
    public void onBindViewHolder(MediaExchangeViewHolder holder, MediaExchangeItemListener listener) {
        super.onBindViewHolder(holder, listener);
        MediaExchangeImageViewHolder viewHolder = (MediaExchangeImageViewHolder) holder;
        viewHolder.imageView.setVisibility(View.VISIBLE);
        viewHolder.imageView.setImageResource(mPlaceHolder);
        // mMediaType comes from the transfer info, so the badge is visible only when that type
        // counts as video and is gone otherwise.
        viewHolder.typeIcon.setVisibility(MediaTypeUtils.isVideoType(mMediaType) ? View.VISIBLE : View.GONE);

        // Targets previewView, not imageView, so the placeholder set just above stays in imageView
        // while the preview is requested.
        com.bumptech.glide.n.c(viewHolder.imageView.getContext())
                .a(mFilePath)
                .i()
                .a(new ImageLoadListener(this, viewHolder))
                .f()
                .a(viewHolder.previewView);
    }

}
