/*
 * Section header in the list, holding only a label string. Binding skips the grid setup, so
 * headers get no click handling or selection state. With no history ID, any two separators are
 * equal and hash to 13.
 */
package com.calmetra.wmc.mediaexchange.ui.items;

import android.view.View;

import com.calmetra.wmc.mediaexchange.ui.MediaExchangeItemListener;
import com.calmetra.wmc.mediaexchange.ui.MediaExchangeViewHolders.MediaExchangeSeparatorViewHolder;
import com.calmetra.wmc.mediaexchange.ui.MediaExchangeViewHolders.MediaExchangeViewHolder;

public class MediaExchangeSeparatorItem extends MediaExchangeBaseItem {

    private String mLabel;

    public MediaExchangeSeparatorItem(String label) {
        mLabel = label;
    }

    @Override
    public int getViewType() {
        return ViewTypes.VIEW_TYPE_SEPARATOR;
    }

    @Override
    public void onBindViewHolder(MediaExchangeViewHolder holder, MediaExchangeItemListener listener) {
        MediaExchangeSeparatorViewHolder viewHolder = (MediaExchangeSeparatorViewHolder) holder;
        viewHolder.label.setText(mLabel);
        viewHolder.container.setVisibility(View.VISIBLE);
    }
}
