package unnamed;

import com.google.android.gms.maps.model.Marker;

/**
 * Receives map marker events.
 */
public interface MarkerListener {

    /**
     * Receives a map marker.
     *
     * @param marker The marker.
     */
    void onMarkerClick(final Marker marker);
}
