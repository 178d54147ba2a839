/*
 * A FragmentSafeRunnable built with a fragment and a location. When run, it builds a location
 * list-item config and passes it to the listener's owner through onLocationItemReady.
 */
package unnamed;

import com.dortatra.wcl.Location;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.chats.ChatUtils;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class LocationShareTask extends FragmentSafeRunnable {

    final LocationRetrieveListener owner;
    final Location location;

    LocationShareTask(LocationRetrieveListener owner, BaseFragment fragment, Location location) {
        super(fragment);
        this.owner = owner;
        this.location = location;
    }

    @Override
    public void runOnFragment() {
        ListItemConfig chosenListItem = ChatUtils.createLocationGroupDetailsDialog(location);
        owner.owner.onLocationItemReady(chosenListItem);
    }
}
