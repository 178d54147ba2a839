/*
 * Callback that is handed the found list of Place objects.
 */
package unnamed;

import com.google.android.libraries.places.compat.Place;

import java.util.List;

public interface PlacesCallback {

    void onPlacesFound(List<Place> places);
}
