/*
 * Holds the views of one location list row. Each view is looked up by id once, when the holder is
 * created, so the code that binds a row can set the icon, title, subtitle, check mark, detail text
 * and details icon without searching again.
 */
package com.calmetra.wmc.location.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galsavik.join.R;

public class LocationEntryViewHolder extends RecyclerView.ViewHolder {

   // Place view
   public ImageView iconView;
   public TextView titleView;
   public TextView subtitleView;
   public ImageView checkIconView;
   public TextView detailView;
   public ImageView detailsIconView;


   /**
    * A field stays null if the row layout lacks its id, because findViewById returns null rather
    * than throwing.
    */
   public LocationEntryViewHolder(View parent) {
      super(parent);
      iconView = parent.findViewById(R.id.iv_location_entry_icon);
      titleView = parent.findViewById(R.id.tv_location_entry_title);
      subtitleView = parent.findViewById(R.id.tv_location_entry_subtitle);
      checkIconView = parent.findViewById(R.id.iv_location_entry_check);
      detailView = parent.findViewById(R.id.tv_location_entry_detail);
      detailsIconView = parent.findViewById(R.id.iv_location_entry_details_icon);
   }

}
