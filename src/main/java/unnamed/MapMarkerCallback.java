/*
 * Hands a three-string result to the map screen's UI handler as a MapResultTask, passing the
 * second string before the first.
 */
package unnamed;

import com.google.android.gms.maps.GoogleMap;

class MapMarkerCallback implements StringTripleCallback {
    final MapScreen screen;
    final GoogleMap map;

    MapMarkerCallback(MapScreen screen, GoogleMap googleMap) {
        this.screen = screen;
        this.map = googleMap;
    }

    @Override
    public void onResult(String str, String str2, String str3) {
        this.screen.uiHandler.post(new MapResultTask(this, str2, str));
    }
}
