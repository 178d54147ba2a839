/*
 * Linked list of notifications whose contains test matches by notification id and type through
 * BaseNotification.equals, not by object identity.
 */
package com.calmetra.wmc.notifications;

import java.util.LinkedList;

public class ClusteredNotificationList<T extends BaseNotification> extends LinkedList<T> {

    private static final long serialVersionUID = 3395212974931416779L;

    @Override
    public boolean contains(Object object) {
        if (object instanceof BaseNotification) {
            BaseNotification innerObject = (BaseNotification) object;
            for (T entry : this) {
                if (entry.equals(innerObject)) {
                    return true;
                }
            }
            // No notification in the list matches the given one.
            return false;
        }
        // Any other argument falls back to LinkedList's own equals-based lookup.
        return super.contains(object);
    }
}
