package com.calmetra.wmc.location;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.GroupChatUtils;
import com.dortatra.wcl.Location;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.GeolocationAPI;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.blacklist.BlackListManager;
import com.calmetra.wmc.chats.ChatManager;
import com.calmetra.wmc.chats.GroupChatInfoCache;
import com.calmetra.wmc.chats.TechUtils;
import com.calmetra.wmc.notifications.NotificationHelper;
import com.calmetra.wmc.notifications.NotificationUtils;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.utils.AccountApiProvider;
import com.calmetra.wmc.utils.AppUtils;
import com.calmetra.wmc.utils.DeviceUtils;

import unnamed.AccountListener;
import unnamed.LocationNotificationItem;
import unnamed.LocationNotification;
import unnamed.ChatNotification;
import unnamed.RetainedFragmentMarker;
import unnamed.TaskExecutors;
import unnamed.UiLog;

@RetainedFragmentMarker
public class LocationManager {

    // Class singleton.
    private static volatile LocationPicker instance;

    private static boolean subscribed;
    private static AccountListener subscriber;

    /**
     * U+1F4CD lies above U+FFFF, so Character.toChars returns a surrogate pair of two chars.
     */
    private static int locationEmojiCodePoint = 0x1F4CD;

    /**
     * Process an incoming location message event.
     *
     * @param location Location.
     */
    static void handleEventLocation(Location location) {
        UiLog.debug("LocationManager", "handleEventLocation=" + location.getLocationLabel());

        // Checks run in this order: in-app notifications off, blocked peer, then only incoming,
        // undisplayed locations go on.
        if (!NotificationUtils.shouldNotifyInApp()) {
            return;
        }

        // Ignore locations from blocked peers.
        if (BlackListManager.getInstance().isBlacklisted(location.getPeer())) {
            UiLog.trace("LocationManager", "handleEventLocation | Blocked peer= " + location.getPeer());
            return;
        }

        // The open chat is matched by URI equality. While the keyguard is locked, the
        // notification is shown even for the open chat.
        if (location.isIncoming() && !location.isDisplayed()) {
            // Skip the notification if the chat with this peer is open and the screen is not locked.
            if (ChatManager.getInstance().getOpenChatUri() != null &&
                    ChatManager.getInstance().getOpenChatUri().equals(location.getPeer())
                    && !DeviceUtils.isKeyguardLocked()) {
                return;
            }

            // Check if the peer is a group chat.
            boolean isGroup = GroupChatUtils.isGroupChatURI(location.getPeer());
            if (isGroup) {
                /// Check if InApp notification is enable
                if (!NotificationUtils.isInAppNotificationEnabled()) {
                    return;
                }

                // Check if related group chat session is listening. If Yes, we won't show notification.
                if (location.getPeer().equals(ChatManager.getInstance().getOpenChatUri())) {
                    return;
                }

                // Gets the group information from the location info and process it.
                ChatManager.getInstance().notifyGroupChatMessage(location.getPeer());
                GroupChatInfoCache.getInstance().requestGroupChatInfo(location.getPeer(),
                        new GroupChatLocationListener(location));
            } else {
                /// Check if HeadsUp notification is enable
                if (!NotificationUtils.isHeadsUpEnabled()) {
                    return;
                }

                showSingleChatLocationNotification(location);
                AppUtils.wakeUpScreen();
            }
        }
    }

    /**
     * Shows a notification for the received location message.
     *
     * @param location Location.
     */
    private static void showSingleChatLocationNotification(Location location) {

        // The body is a space, the emoji, a space, then the localized location name. The leading
        // space is kept.
        UiLog.debug("LocationManager", "showSingleChatLocationMessageNotification. peer=" + location.getPeer());

        // Create message body
        String messageBody = new StringBuilder()
                .append(" ")
                .append(new String(Character.toChars(locationEmojiCodePoint)))
                .append(" ")
                .append(COMLibApp.getContext().getResources().getString(R.string.location_generic_name))
                .toString();


        // The id is the peer URI hash, so later locations from the same peer reuse the same id.
        LocationNotificationItem notification = new LocationNotificationItem(
                7,
                location.getPeer().hashCode(), location);
        notification.setIconRes(ThemeAttributes.INSTANCE.getResourceId(R.attr.applicationNotificationNewMessageIcon));
        notification.setText(messageBody);
        notification.setNumber(1);
        notification.setActionIntent(
                NotificationUtils.getChatIntentWithTech(location.getPeer(), TechUtils.fromFileTransferTech(location.getTech())
                ));
        notification.setDefaults(NotificationUtils.getCallNotificationType());
        notification.setTimestamp(location.getHistoryTimestamp().getTime());

        // When notifications are enabled, posting runs as a background task. Otherwise
        // NotificationHelper is called directly.
        if (NotificationUtils.isNotificationsEnabled()) {
            postNotification(location, notification, location.getPeer());
        } else {
            NotificationHelper.notifyChatMessage(notification,
                    new LocationNotificationListener(notification, location));
        }
    }

    /**
     * Returns the location manager.
     *
     * @return LocationPicker.
     */
    @RetainedFragmentMarker
    public static LocationPicker getInstance() {
        // Double-checked locking. subscribeNotifications runs only when the instance is first
        // created, while the class lock is held.
        if (instance == null) {
            synchronized (LocationManager.class) {
                if (instance == null) {
                    instance = new LocationManagerImpl();
                    subscribeNotifications();
                }
            }
        }

        return instance;
    }

    /**
     * Register for location notifications.
     */
    @RetainedFragmentMarker
    public static synchronized void subscribeNotifications() {

        // Register account listener
        if (subscriber == null) {
            // The account listener is added once per process. It stays even when the subscription
            // below is skipped.
            subscriber = new LocationAccountListener();
            AccountManager.getInstance().addAccountListener(subscriber);
        }

        // Skip if already subscribed.
        if (subscribed) {
            return;
        }

        // Get geolocation API
        GeolocationAPI api = AccountApiProvider.getGeolocationApi();
        // Without a geolocation API, subscribed stays false, so a later call can try again.
        if (api == null) {
            return;
        }

        // The flag is set before subscribing, so repeated calls never subscribe twice.
        subscribed = true;
        UiLog.debug("LocationManager", "subscribeNotifications | subscribeIncomingLocationEvent");
        api.subscribeIncomingLocationEvent(new IncomingLocationListener(), 1);
    }

    /**
     * Process and post the location notification for its peer friendly name.
     *
     * @param location     Location.
     * @param notification ChatNotification.
     * @param peer         URI of peer.
     */
    private static void postNotification(final Location location,
                                         final ChatNotification notification,
                                         final URI peer) {
        TaskExecutors.launchSafelyTask(new LocationMapLoader(location, notification, peer));
    }

    /**
     * Handle location message from a group chat session which is not registered in our side.
     *
     * @param location  Location.
     * @param groupInfo GroupChatInfo.
     */
    static void showGroupChatNotification(final Location location, final GroupChatInfo groupInfo) {


        // Unlike single chats, this sets no body text or timestamp. The sender is used as the
        // title.
        UiLog.debug("LocationManager", "showGroupChatNotification. from=" + location.getFrom());

        final URI uri = groupInfo.getUri();

        // The id is the group URI hash, so locations in one group share a notification id.
        LocationNotification notification = new LocationNotification(
                7, uri.hashCode(), groupInfo, location);
        notification.setSelectedUri(location.getFrom());
        notification.setIconRes(ThemeAttributes.INSTANCE.getResourceId(R.attr.applicationNotificationNewMessageIcon));
        notification.setNumber(1);
        notification.setActionIntent(NotificationUtils.getGroupChatIntent(groupInfo));
        notification.setDefaults(NotificationUtils.getCallNotificationType());

        if (NotificationUtils.isNotificationsEnabled()) {
            postNotification(location, notification, uri);
        } else {
            NotificationHelper.notifyChatMessage(notification,
                    new UriNotificationListener(notification, uri));
        }
    }
}
