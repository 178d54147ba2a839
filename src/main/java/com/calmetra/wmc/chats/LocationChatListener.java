/*
 * Receives a retrieved location, has ChatUtils build the group location details dialog config, and
 * passes it to DialogManager.
 */
package com.calmetra.wmc.chats;

import com.dortatra.wcl.Location;
import com.dortatra.wcl.api.GeolocationAPI;

import unnamed.DialogManager;
import unnamed.ListItemConfig;

final class LocationChatListener implements GeolocationAPI.LocationGetCallback {
	@Override
	public void onLocationRetrieved(Location location) {
		ListItemConfig details = ChatUtils.createLocationGroupDetailsDialog(location);
		DialogManager.get().createDialogFromRequest(details);
	}
}
