/*
 * Click handler that selects the first type-0 slider entry by looking up its slider position and
 * asking the fragment to add its marker. Nothing happens without a slider or without such an
 * entry.
 */
package com.calmetra.wmc.location.ui;

import android.view.View;

import java.util.List;

import unnamed.LocationListItem;

class FirstLocationClickListener implements View.OnClickListener {
    final LocationFragment fragment;

    FirstLocationClickListener(LocationFragment locationFragment) {
        this.fragment = locationFragment;
    }

    @Override
    public void onClick(View view) {
        LocationSliderFragment model = fragment.getLocationFragment();
        if (model == null) {
            return;
        }
        List<LocationListItem> entries = model.getEntriesOfType(0);
        if (entries.size() > 0) {
            LocationListItem entry = entries.get(0);
            // The entry's index among type-0 entries can differ from its position in the whole
            // slider, so the position is looked up.
            int position = model.getEntryPosition(entry);
            fragment.addMarkerForPosition(position);
        }
    }
}
