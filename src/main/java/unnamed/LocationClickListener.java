/*
 * Click handler for a location balloon: it makes the clicked view non-clickable so repeat taps do
 * nothing, then shares the location through the balloon's chat screen.
 */
package unnamed;

import android.view.View;

import com.dortatra.wcl.Location;
import com.calmetra.wmc.location.LocationUtils;

class LocationClickListener implements View.OnClickListener {
    
    final LocationTransferBalloon balloon;
    final Location location;

    LocationClickListener(LocationTransferBalloon balloon, Location location) {
        this.balloon = balloon;
        this.location = location;
    }

    @Override
    public void onClick(View _view) {
        _view.setClickable(false);
        LocationUtils.shareLocation(balloon.chatScreen, location);
    }
}
