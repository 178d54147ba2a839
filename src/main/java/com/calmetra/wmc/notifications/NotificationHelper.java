/*
 * Holds the app's single notification controller and channel manager, and routes chat and call
 * notifications into that controller. Both objects are built lazily behind double-checked locking
 * on the class. Chat notifications that carry a URI first start a chat-history load, whose
 * callback receives the notification and its filter; those without a URI are enqueued at once.
 * Call notifications are enqueued directly unless they are missed calls: a missed app call first
 * flushes the calls waiting in the pending list, while a missed CS call is handed to a cluster
 * query with a callback.
 */
package com.calmetra.wmc.notifications;

import android.os.Build;

import androidx.annotation.Nullable;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.GroupChatMessage;
import com.dortatra.wcl.GroupChatUtils;
import com.dortatra.wcl.HistoryDefinitions;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.HistoryFilter;
import com.dortatra.wcl.Location;
import com.dortatra.wcl.URI;
import com.calmetra.libs.notifications.NotificationData;
import com.calmetra.libs.notifications.NotificationController;
import com.calmetra.libs.notifications.NotificationHandler;
import com.calmetra.wmc.utils.CapabilityFlags;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import unnamed.CallNotification;
import unnamed.CallNotificationHandler;
import unnamed.ChatMessageEventHandler;
import unnamed.ChatNotification;
import unnamed.ChatNotificationHandler;
import unnamed.EmptyStringListener;
import unnamed.FileTransferNotificationItem;
import unnamed.FileTransferNotification;
import unnamed.GroupChatItem;
import unnamed.LocationNotificationItem;
import unnamed.NotificationChannelController;
import unnamed.NotificationFilter;
import unnamed.SimpleNotificationsHandler;
import unnamed.CustomChannelListener;
import unnamed.UiLog;

public class NotificationHelper {
    /**
     * Both fields are volatile so the double-checked locking in the getters sees a fully built
     * object. Both getters lock on NotificationHelper.class.
     */
    private static volatile CustomChannelListener channelManager;
    private static volatile NotificationController manager;

    /**
     * Dismisses clusters 15 and 16 on the controller, building the controller first if needed.
     */
    public static void clearCallNotifications() {
        getManager().requestDismissCluster(15);
        getManager().requestDismissCluster(16);
    }

    public static void clearMessageNotifications() {
        getManager().requestDismissCluster(7);
        getManager().requestDismissCluster(8);
    }

    /**
     * Wires the three handlers and the cluster id set {8, 7, 4} into a new controller. It then
     * turns on strict mode and attaches a NotificationLogger as listener. It is called only from
     * getManager, inside the lock, so it runs at most once per class load.
     */
    private static NotificationController createManager() {
        ArrayList<NotificationHandler> list = new ArrayList<>();
        list.add(new ChatNotificationHandler());
        list.add(new CallNotificationHandler());
        list.add(new SimpleNotificationsHandler());
        HashSet<Integer> filter = new HashSet<>();
        filter.add(8);
        filter.add(7);
        filter.add(4);
        NotificationController manager = NotificationController.create(COMLibApp.getContext(), list, filter);
        manager.setStrictMode(true);
        manager.setListener(new NotificationLogger());
        return manager;
    }

    public static NotificationController getManager() {
        // The first check skips the lock once the controller exists. The second check inside the
        // lock stops two threads that both saw null from each building a controller.
        if (manager == null) {
            synchronized (NotificationHelper.class) {
                if (manager == null) {
                    manager = createManager();
                }
            }
        }
        return manager;
    }

    /**
     * Returns true at the first CallNotification whose state is MISSED_CALL_OR_CONFERENCE. Other
     * notification types and MISSED_CS_CALL entries are skipped, so an empty list or one holding
     * only CS missed calls gives false.
     */
    static boolean containsMissedCall(List<NotificationData> notifications) {
        for (NotificationData notification : notifications) {
            if (!(notification instanceof CallNotification)) {
                continue;
            }
            CallNotification callNotification = (CallNotification) notification;
            if(callNotification.getCallState() == CallNotification.CallState.MISSED_CALL_OR_CONFERENCE) {
                return true;
            }
        }
        return false;
    }

    public static CustomChannelListener getChannelManager() {
        if (channelManager == null) {
            synchronized (NotificationHelper.class) {
                if (channelManager == null) {
                    // On API 26 and later a NotificationChannelController is used; older releases
                    // get an EmptyStringListener instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        channelManager = new NotificationChannelController();
                    }else{
                        channelManager = new EmptyStringListener();
                    }
                }
            }
        }
        return channelManager;
    }

    // Group chat entries carry the sender inside their data
    static URI getSenderUri(HistoryEntry entry) {
        // For a group chat entry, the type from the history id decides how the data is cast. File
        // transfer and image share both hold FileTransferInfo. Unlisted types fall back to the
        // entry's own URI, the same as non-group entries.
        if (!entry.isGC()) {
            return entry.getURI();
        }
        switch (entry.getHistoryId().getEntryType()) {
            case HistoryDefinitions.HISTORY_ENTRY_CHAT:
                return ((GroupChatMessage) ((HistoryEntryData) entry).getData()).getFrom();
            case HistoryDefinitions.HISTORY_ENTRY_FILE_TRANSFER:
                return ((FileTransferInfo) ((HistoryEntryData) entry).getData()).getFrom();
            case HistoryDefinitions.HISTORY_ENTRY_IMAGE_SHARE:
                return ((FileTransferInfo) ((HistoryEntryData) entry).getData()).getFrom();
            case HistoryDefinitions.HISTORY_ENTRY_LOCATION:
                return ((Location) ((HistoryEntryData) entry).getData()).getFrom();
            default:
                return entry.getURI();
        }
    }

    @Nullable
    private static URI getNotificationUri(ChatNotification notification) {
        URI uri = null;
        if (notification instanceof FileTransferNotificationItem) {
            uri = ((FileTransferNotificationItem) notification).getUri();
        } else if(notification instanceof FileTransferNotification) {
            uri = ((FileTransferNotification) notification).getUri();
        } else if(notification instanceof LocationNotificationItem) {
            uri = ((LocationNotificationItem) notification).getUri();
        } else if(notification instanceof ChatMessageEventHandler) {
            uri = ((ChatMessageEventHandler) notification).getUri();
        } else if(notification instanceof GroupChatItem) {
            uri = ((GroupChatItem) notification).getUri();
        }
        return uri;
    }

    public static void notifyChatMessage(ChatNotification notification, NotificationFilter notificationFilter) {
        URI uri = getNotificationUri(notification);
        // Without a URI there is no chat to load, so the notification goes straight into the
        // controller's queue.
        if (uri == null) {
            getManager().enqueue(notification, notificationFilter);
            return;
        }
        // Asks for up to 21 history entries starting at offset 0. Group chat URIs filter by the
        // variant flags, all others by the feature flags.
        HistoryFilter filter = new HistoryFilter();
        filter.setOffset(0L);
        filter.setCount(21L);
        if (GroupChatUtils.isGroupChatURI(uri)) {
            filter.setTypes(CapabilityFlags.getVariantFlags());
        } else {
            filter.setTypes(CapabilityFlags.getFeatureFlags());
        }
        COMLibApp.comLibCoreInstance().apis().history().loadChat(new ChatHistoryCallback(notification, notificationFilter), uri, filter);
    }

    /**
     * Posts the notification through the filter at once, without loading the chat history first.
     */
    public static void postNotification(ChatNotification notification, NotificationFilter notificationFilter) {
        getManager().postChatNotification(notification, notificationFilter);
    }

    /**
     * Shared static list that showCallNotification drains whenever a missed app call arrives.
     */
    static final ArrayList<CallNotification> pendingMissedCalls = new ArrayList<>();

    public static void showCallNotification(CallNotification callNotification) {
        // Any state other than the two missed states is enqueued unchanged.
        if (callNotification.getCallState() != CallNotification.CallState.MISSED_CALL_OR_CONFERENCE && callNotification.getCallState() != CallNotification.CallState.MISSED_CS_CALL) {
            getManager().enqueue(callNotification);
        } else {
            if (callNotification.getCallState() == CallNotification.CallState.MISSED_CALL_OR_CONFERENCE) {
                UiLog.debug("NotificationManager", "createMissedCallNotification. missed voip call, pending size= " + pendingMissedCalls.size());
                // Works on a copy so the loop does not iterate the list it then changes. removeAll
                // drops only the entries that were just enqueued. The waiting calls are enqueued
                // before the new one.
                List<CallNotification> existingNotifications = new ArrayList<>(pendingMissedCalls);
                for (CallNotification notification : existingNotifications) {
                    getManager().enqueue(notification);
                }
                pendingMissedCalls.removeAll(existingNotifications);
                getManager().enqueue(callNotification);
                return;
            }
            // Only MISSED_CS_CALL reaches this line; the decision is deferred to
            // MissedCallCallback once cluster 4 has been queried.
            getManager().queryCluster(4, new MissedCallCallback(callNotification));
        }
    }
}
