/*
 * Accepts every notification it is asked about. Only when the notification passed in is null does
 * it also update the target item, setting its number to NotificationCounter's count for the peer
 * of the stored location.
 */
package com.calmetra.wmc.location;

import com.dortatra.wcl.Location;
import com.calmetra.libs.notifications.NotificationData;

import unnamed.LocationNotificationItem;
import unnamed.NotificationCounter;
import unnamed.NotificationFilter;

final class LocationNotificationListener implements NotificationFilter
{

    final LocationNotificationItem target;
    final Location location;

    LocationNotificationListener(LocationNotificationItem target, Location location)
    {
        this.target = target;
        this.location = location;
    }

    @Override
    public boolean accept(NotificationData notification)
    {
        if (notification == null)
        {
            target.setNumber(NotificationCounter.forPeer(location.getPeer()));
        }
        return true;
    }

}
