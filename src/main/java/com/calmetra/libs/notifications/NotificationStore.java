/*
 * Keeps notifications in two levels of SparseArray, first by type and then by id, so that each
 * (type, id) pair holds at most one entry. Lookups and removals return null when either the type
 * or the id is missing. listByType copies one type's entries into a list sorted by
 * NotificationData.compareTo, newest time stamp first. getByType and getAll return the store's own
 * arrays rather than copies, so changes made through them change the store.
 */
package com.calmetra.libs.notifications;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class NotificationStore {

    private final SparseArray<SparseArray<NotificationData>> notifications = new SparseArray<>();

    void add(NotificationData notification) {
        SparseArray<NotificationData> userNotifications = notifications.get(notification.getType());
        if (userNotifications == null) {
            userNotifications = new SparseArray<>();
            notifications.put(notification.getType(), userNotifications);
        }
        // Adding a second notification with the same type and id replaces the first one. A type's
        // inner array is kept even after its last id is removed.
        userNotifications.put(notification.getId(), notification);
    }

    NotificationData removeNotification(int type, int id) {
        SparseArray<NotificationData> typeNotifications = notifications.get(type);
        if (typeNotifications == null) return null;

        int index;
        // indexOfKey returns a negative value when the id is absent. Keeping the index lets
        // valueAt and removeAt reach the same slot without a second search.
        if ((index = typeNotifications.indexOfKey(id)) < 0) return null;

        NotificationData notification = typeNotifications.valueAt(index);
        typeNotifications.removeAt(index);
        return notification;
    }

    /**
     * Returns the removed type's array, or null if the type was never added. The array is unlinked
     * from the store before it is handed back.
     */
    SparseArray<NotificationData> removeType(int type) {
        SparseArray<NotificationData> notifications = getByType(type);
        this.notifications.remove(type);
        return notifications;
    }

    int count(int type) {
        final SparseArray<NotificationData> typeNotifications = notifications.get(type);
        if (typeNotifications == null) return 0;
        return typeNotifications.size();
    }

    NotificationData getNotification(int type, int id) {
        SparseArray<NotificationData> typeNotifications = notifications.get(type);
        if (typeNotifications == null) return null;

        return typeNotifications.get(id);
    }

    List<NotificationData> listByType(int type) {
        final SparseArray<NotificationData> typedNotifications = getByType(type);
        if (typedNotifications == null) return null;
        // An unknown type gives null, but a known type whose ids were all removed gives an empty
        // list, so callers must handle both.
        if (typedNotifications.size() <= 0) return new ArrayList<>();

        List<NotificationData> notificationList = new ArrayList<>(typedNotifications.size());
        for (int i = 0; i < typedNotifications.size(); ++i) {
            notificationList.add(typedNotifications.valueAt(i));
        }
        // For example, entries with time stamps 100 and 200 come out as [200, 100].
        Collections.sort(notificationList);
        return notificationList;
    }

    SparseArray<NotificationData> getByType(int type) {
        return notifications.get(type);
    }

    void clear() {
        notifications.clear();
    }

    SparseArray<SparseArray<NotificationData>> getAll() {
        return notifications;
    }
}
