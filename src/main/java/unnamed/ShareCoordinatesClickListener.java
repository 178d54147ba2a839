/*
 * Shares a location entry's latitude and longitude from its chat screen when the view is clicked.
 */
package unnamed;

import android.view.View;

import com.calmetra.wmc.location.LocationUtils;

class ShareCoordinatesClickListener implements View.OnClickListener {

    final LocationEntry entry;
    final Double latitude;
    final Double longitude;

    ShareCoordinatesClickListener(LocationEntry entry, Double latitude, Double longitude) {

        this.entry = entry;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public void onClick(View view) {
        // The view stops taking clicks before sharing, so repeated taps do not share twice.
        view.setClickable(false);
        LocationUtils.shareLocationCoordinates(entry.chatScreen, null, latitude.doubleValue(), longitude.doubleValue());
    }
}
