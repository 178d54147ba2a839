/*
 * Handles a tap on one grid cell. Image cells forward their resource id to the picker, and color
 * cells become the new selection. The listener writes the adapter's selectedColor directly,
 * refreshes the previous and new cells, and then reports the color to the picker.
 */
package com.calmetra.wmc.components.colorpicker;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galsavik.join.R;

import unnamed.ColorPickerHolder;
import unnamed.ColorPickerItem;

/**
 * Listens to click events over each of the individual {@link ColorView} items
 */
class ColorClickListener implements android.view.View.OnClickListener {

    final ColorAdapter adapter;
    final ColorAdapter.ColorViewHolder viewHolder;

    ColorClickListener(ColorAdapter adp, ColorAdapter.ColorViewHolder holder) {
        adapter = adp;
        viewHolder = holder;
    }

    @Override
    public void onClick(View v) {
        // No op when the position is invalid
        int itemPosition = viewHolder.getAdapterPosition();
        // A holder that is being removed or is not yet bound has no position, and
        // RecyclerView.NO_POSITION is -1, so the items lookup below cannot use it.
        if (itemPosition == RecyclerView.NO_POSITION) {
            return;
        }

        ColorView colorView = v.findViewById(R.id.color);
        // A drawable marks an image cell; ColorView.getColor returns 0 for such a cell, so it must
        // not become the selected color.
        if (colorView.getDrawable() != null) {
            ColorPickerHolder holder = adapter.items.get(itemPosition);
            if (holder instanceof ColorPickerItem) {
                adapter.picker.onImageSelected(((ColorPickerItem) holder).getColorValue());
            }
            return;
        }

        int previousColor = adapter.selectedColor;
        adapter.selectedColor = colorView.getColor();

        // Refreshes the previously and the newly selected items
        adapter.safeNotifyItemChanged(adapter.getItem(previousColor));
        // getItem yields -1 when no ColorItem matches. For example, the initial selection 0 has no
        // match unless an entry holds that exact color.
        adapter.safeNotifyItemChanged(adapter.getItem(adapter.selectedColor));
        adapter.picker.onColorSelected(adapter.selectedColor);
    }

}
