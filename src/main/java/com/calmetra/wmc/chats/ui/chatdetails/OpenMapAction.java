/*
 * Row that shows a location. Its description is the address text, and a tap builds a display label
 * from the address and coordinates, then opens a location view intent with the same values.
 */
package com.calmetra.wmc.chats.ui.chatdetails;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.LatLng;
import com.calmetra.wmc.location.LocationUtils;
import com.calmetra.wmc.utils.IntentCreator;

import unnamed.CustomPopupBuilder;
import unnamed.PreferenceItem;

final class OpenMapAction extends CustomPopupBuilder.PopupContent {

    final String address;
    final LatLng location;

    OpenMapAction(String urlAddress, LatLng urlLocation) {
        address = urlAddress;
        location = urlLocation;
    }

    @Override
    public CharSequence getDescription(Fragment fragment, PreferenceItem item) {
        return address;
    }

    @Override
    protected void populate(Fragment host, CustomPopupBuilder dialog) {
        // Needs a non-null location, because a null LatLng throws here when the row is tapped.
        final String locationLabel = LocationUtils.getLocationDisplayName(
                address, location.latitude, location.longitude);

        host.startActivity(IntentCreator.LocationIntents.locationShow(host.getContext(),
                locationLabel, address, location.latitude, location.longitude));
    }
}
