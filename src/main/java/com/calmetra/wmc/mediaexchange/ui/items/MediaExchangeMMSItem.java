/*
 * Grid entry for an MMS message, labelled with a fixed MMS string and previewed from its first
 * part. The part arrives as an untyped Object, and only two runtime types produce a preview. Image
 * or video parts go through a Glide call chain with a placeholder chosen by isImage. File parts go
 * through MmsPartLoader with an MmsPreviewCallback. The shared grid setup always runs first on
 * bind.
 */
package com.calmetra.wmc.mediaexchange.ui.items;

import android.view.View;
import android.widget.ImageView;

import com.galsavik.join.R;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryID;
import com.calmetra.wmc.chats.mms.MmsPartFile;
import com.calmetra.wmc.chats.mms.MmsPartImageOrVideo;
import com.calmetra.wmc.mediaexchange.ui.MediaExchangeItemListener;
import com.calmetra.wmc.mediaexchange.ui.MediaExchangeViewHolders.MediaExchangeThumbnailViewHolder;
import com.calmetra.wmc.mediaexchange.ui.MediaExchangeViewHolders.MediaExchangeViewHolder;
import com.calmetra.wmc.themes.AttributeManager;

import java.util.Date;

import unnamed.MmsPartLoader;

public class MediaExchangeMMSItem extends MediaExchangeGridItem {

    /**
     * Holds any object. Its type is checked in loadPreview on every bind, not at construction.
     */
    private Object mFirstMMSPart;

    public MediaExchangeMMSItem(HistoryID historyID, Date timestamp,
                                String conversationName, FileTransferInfo fileTransferInfo,
                                Object firstMmsPart) {
        super(historyID, timestamp, conversationName, fileTransferInfo);
        mFirstMMSPart = firstMmsPart;
    }

    @Override
    public int getViewType() {
        return ViewTypes.VIEW_TYPE_MMS;
    }

    /**
     * Any other type, null included, fails both instanceof checks, and no load starts.
     */
    private void loadPreview(Object firstMMSPart, ImageView externalImageView) {
        if (firstMMSPart instanceof MmsPartImageOrVideo) {
            MmsPartImageOrVideo mmsPartImageOrVideo = ((MmsPartImageOrVideo) firstMMSPart);
            // The placeholder attribute is the image sample when isImage is true and the video
            // sample otherwise. It is resolved through the theme on each call.
            com.bumptech.glide.n.c(externalImageView.getContext())
                    .a(mmsPartImageOrVideo.getFilePath())
                    .i()
                    .e(AttributeManager.INSTANCE.getAttributeId(mmsPartImageOrVideo.isImage() ? R.attr.imageMediaPreviewSample : R.attr.imageVideoMediaPreviewSample))
                    .f()
                    .a(externalImageView);
        } else if (firstMMSPart instanceof MmsPartFile) {
            String filePath = ((MmsPartFile) firstMMSPart).getFilePath();
            // The callback is built with this item and the icon view passed in.
            MmsPartLoader.getInstance().load(filePath, -1, new MmsPreviewCallback(this, externalImageView));
        }
    }

    @Override
    public void onBindViewHolder(MediaExchangeViewHolder holder, MediaExchangeItemListener listener) {
        super.onBindViewHolder(holder, listener);
        MediaExchangeThumbnailViewHolder thumbnailViewHolder = (MediaExchangeThumbnailViewHolder) holder;
        // The label text is fetched through the listener, so the item stores no string of its own.
        thumbnailViewHolder.label.setText(listener.getString(R.string.chat_tech_mms));
        thumbnailViewHolder.label.setVisibility(View.VISIBLE);
        loadPreview(mFirstMMSPart, thumbnailViewHolder.icon);
        thumbnailViewHolder.icon.setVisibility(View.VISIBLE);
    }

    public Object getFirstMMSPart() {
        return mFirstMMSPart;
    }
}
