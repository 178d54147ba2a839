/*
 * Long-press handler for an image cell. It toggles the item's selected flag, redraws that cell and
 * reports whether anything is still selected. When an eleventh image would be selected, it shows
 * the max-files dialog instead.
 */
package com.calmetra.wmc.social;

import android.view.View;

import com.calmetra.wmc.chats.FileTransferUtils;

import unnamed.ImageLink;
import unnamed.UiLog;

class ImageLongClickListener implements View.OnLongClickListener {

    final GoogleImagesPickerAdapter.ImageViewHolder holder;
    final GoogleImagesPickerAdapter adapter;

    ImageLongClickListener(GoogleImagesPickerAdapter.ImageViewHolder holder, GoogleImagesPickerAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View view) {
        int position = holder.getAdapterPosition();
        ImageLink item = adapter.items.get(position);

        if (!holder.isSelectable(item)) {
            UiLog.warnMessage("GoogleImagesPickerAdapter", "onLongClick | Selected number of images is higher than limit.");
            FileTransferUtils.showMaxFilesReachedDialog();
            // Returning true consumes the long press in every case, so no click follows it.
            return true;
        }

        item.setSelected(!item.isSelected());
        adapter.notifyItemChanged(position);

        if (adapter.listener != null) {
            // The listener's hasSelection value lets the fragment enable or disable done.
            adapter.listener.onSelectionChanged(adapter.hasSelection());
        }
        return true;
    }

}
