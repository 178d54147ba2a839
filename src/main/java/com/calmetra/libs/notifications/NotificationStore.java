/*
 * Keeps notifications in memory, grouped first by type and then by id, so only one notification
 * exists for each type and id pair. Callers add, look up, count, list and remove entries. Listing
 * builds a new list sorted newest first, while getByType and getAll hand out the live maps
 * themselves, so changes made through them reach the store.
 */
package com.calmetra.libs.notifications;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class NotificationStore {

    private final SparseArray<SparseArray<Notification2>> notifications = new SparseArray<>();

    void add(Notification2 notification) {
        SparseArray<Notification2> userNotifications = notifications.get(notification.getType());
        if (userNotifications == null) {
            userNotifications = new SparseArray<>();
            notifications.put(notification.getType(), userNotifications);
        }
        // A second add with the same type and id replaces the earlier notification.
        userNotifications.put(notification.getId(), notification);
    }

    Notification2 removeNotification(int type, int id) {
        SparseArray<Notification2> typeNotifications = notifications.get(type);
        if (typeNotifications == null) return null;

        int index;
        if ((index = typeNotifications.indexOfKey(id)) < 0) return null;

        Notification2 notification = typeNotifications.valueAt(index);
        // Removing the last entry of a type leaves its empty group in place, so count then gives 0
        // and listByType gives an empty list rather than null.
        typeNotifications.removeAt(index);
        return notification;
    }

    SparseArray<Notification2> removeType(int type) {
        SparseArray<Notification2> notifications = getByType(type);
        this.notifications.remove(type);
        return notifications;
    }

    int count(int type) {
        final SparseArray<Notification2> typeNotifications = notifications.get(type);
        if (typeNotifications == null) return 0;
        return typeNotifications.size();
    }

    Notification2 getNotification(int type, int id) {
        SparseArray<Notification2> typeNotifications = notifications.get(type);
        if (typeNotifications == null) return null;

        return typeNotifications.get(id);
    }

    List<Notification2> listByType(int type) {
        final SparseArray<Notification2> typedNotifications = getByType(type);
        // Null means the type was never added or was dropped by removeType; an existing but empty
        // group gives an empty list instead.
        if (typedNotifications == null) return null;
        if (typedNotifications.size() <= 0) return new ArrayList<>();

        List<Notification2> notificationList = new ArrayList<>(typedNotifications.size());
        for (int i = 0; i < typedNotifications.size(); ++i) {
            notificationList.add(typedNotifications.valueAt(i));
        }
        // Notification2.compareTo puts larger time stamps first, so stamps 100 and 200 come out as
        // 200, then 100.
        Collections.sort(notificationList);
        return notificationList;
    }

    SparseArray<Notification2> getByType(int type) {
        return notifications.get(type);
    }

    void clear() {
        notifications.clear();
    }

    SparseArray<SparseArray<Notification2>> getAll() {
        return notifications;
    }
}
