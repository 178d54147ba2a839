package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.Location;

/**
 * Notification of a location received in a one-to-one chat. The peer of the location is the
 * chat it belongs to.
 */
public class LocationNotificationItem extends ChatbotView {

    private final Location location;

    public LocationNotificationItem(int id, int messageType, @NonNull Location location) {
        super(id, messageType, location.getPeer());
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }
}
