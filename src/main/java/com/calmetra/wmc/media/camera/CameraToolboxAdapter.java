package com.calmetra.wmc.media.camera;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsavik.join.R;

import unnamed.FilterAdapter;

/**
 * Toolbox list adapter. Exactly one position is shown as selected, through the row's selected
 * state and a visible checkmark.
 */
public class CameraToolboxAdapter extends FilterAdapter {

    /**
     * Base constructor
     *
     * @param context The context to be used on this adapter
     */
    public CameraToolboxAdapter(Context context) {
        super(context);
    }

    /**
     * Set the current selected index
     *
     * @param index The selected index
     */
    @Override
    public void setSelected(int index) {
        // Rebinds every row so the previous selection loses its checkmark.
        selected = index;
        notifyDataSetChanged();
    }

    /**
     * Get the items count
     *
     * @return The items count
     */
    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Get the inflated view for each item in the list
     *
     * @param position    The item position
     * @param convertView The convert view
     * @param parent      The view parent
     * @return The inflated item view
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ToolboxViewHolder holder;

        // Rows are recycled. The holder kept in the view tag avoids repeated findViewById lookups.
        if (convertView == null) {

            holder = new ToolboxViewHolder();
            convertView = inflater.inflate(R.layout.camera_toolbox_object, parent, false);
            holder.icon = convertView.findViewById(R.id.iv_toolbox_image);
            holder.label = convertView.findViewById(R.id.tv_toolbox_text);
            holder.checkmark = convertView.findViewById(R.id.iv_background_check);
            convertView.setTag(holder);

        } else {

            holder = (ToolboxViewHolder) convertView.getTag();
        }

        holder.icon.setImageResource(items.get(position).getIconResId());
        holder.label.setText(items.get(position).getLabel());

        // Both the selected state and the checkmark are set on every bind, because recycled rows
        // keep their old values.
        convertView.setSelected(selected == position);
        holder.checkmark.setVisibility(selected == position ? View.VISIBLE : View.GONE);

        return convertView;
    }

    /**
     * Get a string for a item position
     *
     * @param position The list position
     * @return The string for the list position
     */
    @Override
    public String getItem(int position) {
        // Returns the item's label, not the item itself.
        return items.get(position).getLabel();
    }

    /**
     * Get the id for a list position
     *
     * @param position The list position
     * @return The id for the list position
     */
    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever the list order changes.
        return position;
    }

    private static class ToolboxViewHolder {
        ImageView icon;
        TextView label;
        ImageView checkmark;
    }
}
