/*
 * Records the tapped list position as the owner's selected filter index, then reapplies the
 * filters.
 */
package com.calmetra.wmc.media.camera;

import android.view.View;
import android.widget.AdapterView;

/**
 * Item selection listener
 *
 */
class ModeSelectListener implements AdapterView.OnItemClickListener {

    final CameraPhotoFragment owner;

    ModeSelectListener(CameraPhotoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The index is stored before setupFilters, which applies the selected filter.
        owner.filterSelectedItem = position;
        owner.setupFilters();
    }
}
