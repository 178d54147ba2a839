/*
 * Grid item that shows a call-composer image in the media exchange list. It resolves a themed
 * placeholder once at construction; on bind, it passes the file path, the id and that placeholder
 * to the image loader.
 */
package com.calmetra.wmc.mediaexchange.ui.items;

import android.view.View;

import com.galsavik.join.R;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.MediaType;
import com.calmetra.wmc.AttributeManager;
import com.calmetra.wmc.mediaexchange.ui.MediaExchangeAdapter;
import com.calmetra.wmc.mediaexchange.ui.MediaExchangeGridHolder;

import unnamed.ImageLoadRequest;
import unnamed.ImageLoader;

public class MediaExchangeEnrichedCallComposerItem extends MediaExchangeGridItem {

    private int mPlaceHolder = 0;

    public MediaExchangeEnrichedCallComposerItem(FileTransferInfo fileTransferInfo, int id, long parsedDate,
                                                 String path) {
        super(fileTransferInfo, parsedDate, path);
        mId = id;
        // This one attribute-resolved placeholder serves both the loading state and the error
        // state.
        mPlaceHolder = AttributeManager.INSTANCE.getAttributeId(R.attr.imageSample);
    }

    @Override
    public void onBindViewHolder(MediaExchangeAdapter.ItemViewHolder holder,
                                 MediaExchangeGridHolder gridHolder, ImageLoader imgLoader) {
        super.onBindViewHolder(holder, gridHolder);
        // The cast holds only because getViewType reports the call-composer type, which the
        // adapter must pair with ImageViewHolder; any other holder class throws ClassCastException
        // here.
        MediaExchangeAdapter.ImageViewHolder itemHolder = (MediaExchangeAdapter.ImageViewHolder) holder;
        // Holders are reused, so the image view is made visible on every bind whatever its earlier
        // state.
        itemHolder.imageView.setVisibility(View.VISIBLE);
        // Load the call composer image
        imgLoader.load(new ImageLoadRequest(gridHolder.getContext(), mId).setPlaceholder(mPlaceHolder)
                .setErrorPlaceholder(mPlaceHolder).setFilePath(mFilePath).setImageView(itemHolder.imageView)
                .setMediaType(new MediaType("image/*")));
    }

    @Override
    public int getViewType() {
        return MediaExchangeBaseItem.MediaExchangeType.ENRICHEDCALLING_CALLCOMPOSER.ordinal();
    }
}
