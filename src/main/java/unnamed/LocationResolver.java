/*
 * Receives a geocoding result for a location and passes only the address to a task run through the
 * owning quick share fragment's runWhenReady; country and country code are ignored.
 */
package unnamed;

import android.location.Location;

class LocationResolver implements StringTripleCallback {
    final QuickShareFragment owner;
    final Location location;

    LocationResolver(QuickShareFragment quickShareFragment, Location location) {
        this.owner = quickShareFragment;
        this.location = location;
    }

    @Override
    public void onResult(String country, String countryCode, String address) {
        owner.runWhenReady(new LocationAddressTask(this, owner, address));
    }
}
