/*
 * Binds a list of color and image entries to the picker's grid cells. Each color is drawn with one
 * shared alpha, and the cell whose color equals selectedColor is marked selected. The click
 * listener created for each holder reads items, selectedColor and picker directly. It updates the
 * selection and uses getItem to refresh the old and new cells before telling the picker. setAlpha
 * rebinds the whole grid, while setSelectedColor only stores the value, so the new selection shows
 * once cells are rebound.
 */
package com.calmetra.wmc.components.colorpicker;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galsavik.join.R;
import com.calmetra.wmc.components.recyclerview.UiThreadAdapter;

import java.util.List;

import unnamed.ColorItem;
import unnamed.ColorPickerHolder;
import unnamed.ColorPickerItem;

/**
 * <p>
 * This adapter populates the grids on the color picker
 * </p>
 */
public class ColorAdapter extends UiThreadAdapter<ColorAdapter.ColorViewHolder> {

    List<ColorPickerHolder> items;
    ColorPickerView picker;
    /**
     * Starts at 0, so a ColorItem whose color is 0 binds as selected until another color is
     * chosen.
     */
    int selectedColor;
    private int alpha;

    private boolean horizontal;

    public ColorAdapter(ColorPickerView view, List<ColorPickerHolder> colors, boolean horizontalGrid) {
        picker = view;
        items = colors;
        alpha = 255;
        selectedColor = 0;
        horizontal = horizontalGrid;
    }

    // Position of the color item with the given value, or -1
    final int getItem(int value) {
        // Linear scan that returns the first match, so duplicate colors resolve to the earliest
        // position; image entries never match.
        for (int position = 0; position < items.size(); position++) {
            ColorPickerHolder color = items.get(position);
            if (color instanceof ColorItem && (((ColorItem) color).getColor() == value))
                return position;
        }
        return -1;
    }

    public void setAlpha(int value) {
        alpha = value;
        safeNotifyDataSetChanged();
    }

    public void setSelectedColor(int color) {
        // Does not notify; ColorPickerView.setSelectedColor calls setAlpha right after, and that
        // full refresh shows the new selection.
        selectedColor = color;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the ordinal of the entry's picker kind, but onCreateViewHolder inflates
        // the same layout for every type.
        return items.get(position).getColorPicker().ordinal();
    }

    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = horizontal ?
                LayoutInflater.from(parent.getContext()).inflate(R.layout.color_view_horizontal, parent, false) :
                LayoutInflater.from(parent.getContext()).inflate(R.layout.color_view_vertical, parent, false);
        ColorViewHolder holder = new ColorViewHolder(view);
        // One listener per holder; it looks up the adapter position at click time, so it stays
        // correct after the holder is recycled.
        holder.colorView.setOnClickListener(new ColorClickListener(ColorAdapter.this, holder));
        return holder;
    }

    @Override
    public void onBindViewHolder(ColorViewHolder holder, int position) {
        ColorPickerHolder item = items.get(position);
        if (item instanceof ColorItem) {
            int color = ((ColorItem) item).getColor();
            holder.colorView.setColor(color, alpha);
            // Selection needs exact ARGB equality; the alpha passed to setColor plays no part in
            // the comparison.
            holder.colorView.setSelected(selectedColor == color);
            return;
        }

        if (item instanceof ColorPickerItem) {
            int res = ((ColorPickerItem) item).getColorValue();
            // Image cells carry a drawable, which ColorView.getColor and ColorClickListener use to
            // tell them apart from colors.
            holder.colorView.setImageResource(res);
        }
    }

    /**
     * <p>
     * Returns the currently selected color
     * </p>
     */
    public int getSelectedColor() {
        return selectedColor;
    }

    /**
     * <p>
     * ViewHolder class used to optimise the grid recycling
     * </p>
     */
    public static class ColorViewHolder extends RecyclerView.ViewHolder {
        public ColorView colorView;

        public ColorViewHolder(View itemView) {
            super(itemView);
            colorView = itemView.findViewById(R.id.color);
        }
    }

}
