/*
 * Accepts every notification. When given null, it sets the loader's notification number from
 * NotificationCounter for the loader's uri, reading both fields through the LocationMapLoader that
 * created it.
 */
package com.calmetra.wmc.location;

import com.calmetra.libs.notifications.NotificationData;

import unnamed.NotificationCounter;
import unnamed.NotificationFilter;

class MapNotificationListener implements NotificationFilter
{

    final LocationMapLoader outer;

    MapNotificationListener(LocationMapLoader outer)
    {
        this.outer = outer;
    }

    @Override
    public boolean accept(NotificationData notification)
    {
        if (notification == null)
        {
            outer.notification.setNumber(NotificationCounter.forPeer(outer.uri));
        }
        return true;
    }

}
