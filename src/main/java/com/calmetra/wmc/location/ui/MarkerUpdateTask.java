package com.calmetra.wmc.location.ui;

import com.google.android.gms.maps.model.Marker;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

import unnamed.LocationListItem;

/**
 * Refreshes the renamed row and its map marker. The index and new name come from the
 * PlaceRenameAction and PlaceUpdateHandler that created this task.
 */
class MarkerUpdateTask extends FragmentSafeRunnable {

    final PlaceUpdateHandler parent;

    MarkerUpdateTask(PlaceUpdateHandler parent, BaseFragment baseFragment) {
        super(baseFragment);
        this.parent = parent;
    }

    @Override
    public void runOnFragment() {
        LocationSliderFragment adapter = parent.parent.owner.getLocationFragment();
        // With no slider fragment nothing is refreshed. A missing marker skips only the title
        // update.
        if (adapter != null) {
            adapter.refreshEntry(parent.parent.index);
            Marker marker = parent.parent.owner.findMarkerForEntry((LocationListItem) adapter
                    .getEntriesOfType(2).get(parent.parent.index));
            if (marker != null) {
                parent.parent.owner.setMarkerTitle(marker, parent.placeName);
            }
        }
    }
}
