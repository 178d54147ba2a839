/*
 * Receives an address lookup result and wraps the address in a StatusTextTask, which the owner's
 * fragment runs once it is ready. The place and country names are not used.
 */
package unnamed;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.location.ui.LocationEntryViewHolder;

class LocationCallbackAdapter implements StringTripleCallback {

    final LocationEntry2 owner;
    final LocationEntryViewHolder locationView;

    LocationCallbackAdapter(LocationEntry2 owner, LocationEntryViewHolder locationView) {
        this.owner = owner;
        this.locationView = locationView;
    }

    @Override
    public void onResult(String address, String placeName, String countryName) {
        BaseFragment fragment = owner.fragment;
        fragment.runWhenReady(new StatusTextTask(this, fragment, address));
    }
}
