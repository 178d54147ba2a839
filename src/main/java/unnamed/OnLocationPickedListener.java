/*
 * Callback that receives a picked map point as a LatLng together with its GeoLocation.
 */
package unnamed;

import com.google.android.gms.maps.model.LatLng;

public interface OnLocationPickedListener
{
    void onLocationPicked( final LatLng marker, final GeoLocation position );
}
