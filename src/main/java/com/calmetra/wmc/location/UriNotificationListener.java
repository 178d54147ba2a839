/*
 * Accepts every notification. When the one passed in is null, it sets the target
 * LocationNotification's number to NotificationCounter's count for the stored uri, like
 * MapNotificationListener but holding the target and uri itself.
 */
package com.calmetra.wmc.location;

import com.dortatra.wcl.URI;
import com.calmetra.libs.notifications.NotificationData;

import unnamed.LocationNotification;
import unnamed.NotificationCounter;
import unnamed.NotificationFilter;

final class UriNotificationListener implements NotificationFilter
{

    final LocationNotification target;
    final URI uri;

    UriNotificationListener(LocationNotification target, URI uri)
    {
        this.target = target;
        this.uri = uri;
    }

    @Override
    public boolean accept(NotificationData notification)
    {
        if (notification == null)
        {
            target.setNumber(NotificationCounter.forPeer(uri));
        }
        return true;
    }

}
