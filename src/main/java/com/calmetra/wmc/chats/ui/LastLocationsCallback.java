package com.calmetra.wmc.chats.ui;

import com.calmetra.wmc.components.FragmentSafeRunnable;
import com.calmetra.wmc.utils.IntentCreator;
import com.dortatra.wcl.Location;
import com.dortatra.wcl.api.GeolocationAPI;

import java.util.List;

/**
 * Receives the group's own last locations for "show us on map". With none, the fragment tells the
 * user so; otherwise the map opens in its group mode (4), which lists those locations itself.
 */
class LastLocationsCallback implements GeolocationAPI.LocationListCallback {
    final GroupChatFragment fragment;

    LastLocationsCallback(GroupChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLocationList(final List<Location> locations) {
        fragment.postToHandler(new FragmentSafeRunnable(fragment) {
            @Override
            public void runOnFragment() {
                if (locations == null || locations.isEmpty()) {
                    fragment.showUsOnMapDialog();
                } else {
                    fragment.startActivity(IntentCreator.LocationIntents.locationPicker(fragment.getActivity(), fragment.getURI()));
                }
            }
        });
    }
}
