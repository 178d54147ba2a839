/*
 * Tap handler for a cell of the image picker grid. If selecting the item would pass the limit, it
 * shows the max-files dialog. While anything is selected, a tap toggles the item; otherwise it
 * asks the listener to open the preview at that position.
 */
package com.calmetra.wmc.social;

import android.view.View;

import com.calmetra.wmc.chats.FileTransferUtils;

import unnamed.ImageLink;
import unnamed.UiLog;

class ImageClickListener implements View.OnClickListener {

    final GoogleImagesPickerAdapter.ImageViewHolder holder;
    final GoogleImagesPickerAdapter adapter;

    ImageClickListener(GoogleImagesPickerAdapter.ImageViewHolder holder, GoogleImagesPickerAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // The position is read at click time because the holder may have been rebound to another
        // item.
        int position = holder.getAdapterPosition();
        ImageLink item = adapter.items.get(position);

        // At 10 selected, tapping an unselected image only shows the dialog.
        if (!holder.isSelectable(item)) {
            UiLog.warnMessage("GoogleImagesPickerAdapter", "onClick | Selected number of images is higher than limit.");
            FileTransferUtils.showMaxFilesReachedDialog();
            return;
        }

        // A long press makes the first selection; after that, taps keep toggling until nothing is
        // selected.
        if (adapter.hasSelection()) {
            item.setSelected(!item.isSelected());
            adapter.notifyItemChanged(position);

            if (adapter.listener != null) {
                adapter.listener.onSelectionChanged(adapter.hasSelection());
            }
        } else if (adapter.listener != null) {
            adapter.listener.onPreviewRequested(position, adapter.items);
        }
    }

}
