package unnamed;

import android.os.Parcelable;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

/**
 * Parcelable, so an overlay can be written to a Parcel. The map is passed into each call rather
 * than held, and attachment is checked per map.
 */
public interface MapOverlay extends Parcelable {
    /**
     * Remove the overlay from the given map.
     *
     * @param googleMap the map to update
     */
    void removeFrom(GoogleMap googleMap);

    /**
     * Add the overlay to the given map.
     *
     * @param googleMap the map to update
     * @param center    the location on which the overlay should be centered
     */
    void addToMap(GoogleMap googleMap, LatLng center);

    /**
     * Refresh the overlay on the given map.
     *
     * @param googleMap the map to update
     */
    void refresh(GoogleMap googleMap);

    /**
     * Check if the overlay is currently attached to the given map.
     *
     * @param googleMap the map to check
     * @return True if the overlay is attached to the given map, false if not
     */
    boolean isAttached(GoogleMap googleMap);

    /**
     * Check if the overlay is visible.
     *
     * @return True if the overlay is visible, false if not
     */
    boolean isVisible();

    /**
     * Check if the overlay is selected.
     *
     * @return True if the overlay is selected, false if not
     */
    boolean isSelected();
}
