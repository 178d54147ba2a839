/*
 * Turns a coordinate into a GeoLocation, first from the local address DAO keyed by the LatLng's
 * string form, otherwise from the Geocoder, whose first result is stored and passed on. The
 * callback receives the original location with the result, or null when no address is found or an
 * IOException occurs.
 */
package unnamed;

import android.location.Address;
import android.location.Geocoder;

import com.google.android.gms.maps.model.LatLng;
import com.calmetra.wmc.utils.CollectionUtils;

import java.io.IOException;
import java.util.List;

/**
 * Reverse geocodes a location, stores the result and notifies the callback
 */
public class ReverseGeocodeTask extends BaseRunnable {
    private android.location.Geocoder geocoder;

    private LatLng location;

    private OnLocationPickedListener callback;

    public ReverseGeocodeTask(final Geocoder geocoder, final LatLng location, final OnLocationPickedListener callback) {
        this.geocoder = geocoder;
        this.location = location;
        this.callback = callback;
    }

    private void notifyCallback(GeoLocation geoLocation) {
        callback.onLocationPicked(location, geoLocation);
    }

    @Override
    public void run() {
        // The key is LatLng.toString(), so a cached entry matches only a coordinate with the same
        // string form.
        GeoLocation geoLocation = DaoProvider.getLocationAddressDao().load(location.toString());
        if (geoLocation != null) {
            notifyCallback(geoLocation);
            return;
        }
        try {
            // At most one result is requested.
            List<Address> addressList = geocoder.getFromLocation(location.latitude, location.longitude, 1);
            if (CollectionUtils.isEmptyList(addressList)) {
                notifyCallback(null);
                return;
            }

            Address address = addressList.get(0);
            StringBuilder sb = new StringBuilder();
            for (int i = 0; address.getAddressLine(i) != null; ++i) {
                sb.append(address.getAddressLine(i));
            }
            // The current time is stored with the entry as its timestamp.
            geoLocation = new GeoLocation(location.toString(), sb.toString(), address.getLocality(), address.getCountryName(), System.currentTimeMillis());
            DaoProvider.getLocationAddressDao().insertOrReplace(geoLocation);
            notifyCallback(geoLocation);
        } catch (IOException e) {
            // Only IOException is caught and reported as null; other exceptions leave the callback
            // uncalled.
            UiLog.error("ReverseGeoCodingWork", "reverseGeocoding | IOException ", e);
            notifyCallback(null);
        }
    }

}
