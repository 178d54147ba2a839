/*
 * Runs through FragmentSafeRunnable with the given fragment; when run, it builds a location
 * details dialog config from the stored location and passes it to the owning dialog's
 * onNavigationEvent.
 */
package unnamed;

import com.dortatra.wcl.Location;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.chats.ChatUtils;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class LocationCallback extends FragmentSafeRunnable {
	final ChatMessageStateDialog owner;
	final Location location;

	LocationCallback(ChatMessageStateDialog chatmessagestatedialog, BaseFragment basefragment, Location location1) {
		super(basefragment);
		owner = chatmessagestatedialog;
		location = location1;
	}

	@Override
	public void runOnFragment() {
		ListItemConfig listitemconfig = ChatUtils.createLocationDetailsDialog(location);
		owner.onNavigationEvent(listitemconfig);
	}
}
