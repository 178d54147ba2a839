/*
 * Shows the first found place on the map: it adjusts the button margins and entry subtitle, adds a
 * marker at the place's coordinates with no title, then binds the location listener. Only index 0
 * is read, and PlaceListListener never posts an empty list.
 */
package com.calmetra.wmc.location.ui;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.compat.Place;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

import java.util.List;

class PlaceResultTask extends FragmentSafeRunnable {
    final PlaceListListener listener;
    final List places;

    PlaceResultTask(PlaceListListener listener, BaseFragment fragment, List list) {
        super(fragment);
        this.listener = listener;
        this.places = list;
    }

    @Override
    public void runOnFragment() {
        this.listener.fragment.updateButtonsMargin();
        this.listener.fragment.updateEntrySubtitle(1);
        Place place = (Place) this.places.get(0);
        LatLng latLng = place.getLatLng();
        this.listener.fragment.addLocationMarker(latLng, null, 5);
        this.listener.fragment.bindLocationListener();
    }
}
