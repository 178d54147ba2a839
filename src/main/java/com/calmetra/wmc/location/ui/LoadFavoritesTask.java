/*
 * Runs on the fragment through FragmentSafeRunnable and fills the slider according to the
 * fragment's locationMode. Afterwards it selects an entry type and binds the location listener.
 */
package com.calmetra.wmc.location.ui;

import com.dortatra.wcl.Place;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

import unnamed.UiLog;

class LoadFavoritesTask extends FragmentSafeRunnable {
    final LocationFragment fragment;

    LoadFavoritesTask(LocationFragment fragment, BaseFragment baseFragment) {
        super(baseFragment);
        this.fragment = fragment;
    }

    @Override
    public void runOnFragment() {
        LocationSliderFragment model = this.fragment.getLocationFragment();
        if (model == null) {
            return;
        }
        UiLog.debug(BaseLocationFragment.TAG, "setSliderLocationsUiComponents() -> loadFavoriteLocations() -> PlaceListCallback() Location Mode: " + this.fragment.locationMode);
        switch (this.fragment.locationMode) {
            // Mode 0 shows the add entry, disables navigation and returns early, skipping type
            // selection and listener binding; mode 4 likewise returns right after adding
            // participant locations.
            case 0:
                model.showAddEntry();
                fragment.setNavigateEnabled(false);
                return;
            case 1:
                break;
            case 2:
                model.showAddEntry();
                break;
            case 3:
                Place place = fragment.place;
                // Mode 3 adds the fragment's own place, passing the contact URI only when it is
                // the user's own location.
                model.addPlaceEntry(place, fragment.isOwnLocation ? fragment.contactUri : null);
                break;
            case 4:
                fragment.addParticipantsLocations();
                return;
            default:
                break;
        }
        // Reached by modes 1, 2, 3 and any unlisted mode; the argument is the number of places
        // held by the fragment.
        model.selectEntryType(fragment.places.size());
        fragment.bindLocationListener();
    }
}
