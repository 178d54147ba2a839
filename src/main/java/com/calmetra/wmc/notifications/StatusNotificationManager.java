/*
 * Turns app notification objects into Android status-bar notifications and keeps the state that
 * decides whether each one alerts, merges or is cancelled. Show calls may first resolve a contact
 * and load an avatar asynchronously; createNotification then picks a setup path by status id,
 * fills the shared static builder, and either posts one notification or lets clusterNotifications
 * replace several chat or flash notifications with one inbox summary. Static lists record active
 * and clustered notifications, and canDisplay and shouldAutoCancel use them to throttle alerts.
 * Static contact, presence and chat listeners re-show a still-active notification when its peer
 * changes.
 */
package com.calmetra.wmc.notifications;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.RemoteInput;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.Entry;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.GroupChatUtils;
import com.dortatra.wcl.HistoryAPI;
import com.dortatra.wcl.HistoryDefinitions;
import com.dortatra.wcl.HistoryFilter;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.AttributeManager;
import com.calmetra.wmc.application.WmcApplication;
import com.calmetra.wmc.avatars.AvatarListener;
import com.calmetra.wmc.avatars.AvatarManager;
import com.calmetra.wmc.avatars.AvatarRequest;
import com.calmetra.wmc.avatars.AvatarValues;
import com.calmetra.wmc.calls.CallsBootstrap;
import com.calmetra.wmc.calls.CallsManager;
import com.calmetra.wmc.calls.utils.CallUtils;
import com.calmetra.wmc.chats.ChatManager;
import com.calmetra.wmc.chats.ChatUtils;
import com.calmetra.wmc.contacts.ContactManager;
import com.calmetra.wmc.contacts.entities.Contact;
import com.calmetra.wmc.modules.ModuleManager;
import com.calmetra.wmc.presence.PresenceManager;
import com.calmetra.wmc.utils.BitmapUtils;
import com.calmetra.wmc.utils.ColorUtils;
import com.calmetra.wmc.utils.ContactResolver;
import com.calmetra.wmc.utils.HistoryFilterUtils;
import com.calmetra.wmc.utils.IntentFactory;
import com.calmetra.wmc.utils.MediaTypeUtils;
import com.calmetra.wmc.utils.PreferenceUtils;
import com.calmetra.wmc.utils.Size;
import com.calmetra.wmc.utils.StringFormatter;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

import unnamed.AddressFormatter;
import unnamed.ChatListener;
import unnamed.ContactListener;
import unnamed.ContactResolverCallback;
import unnamed.ContactStatusListener;
import unnamed.UiLog;
import unnamed.NotificationSoundProvider;
import unnamed.PresenceListener;

/**
 * All members are static, so the builder, lists and listeners below are process-wide shared state.
 * The synchronized static methods lock on this class, so the setup-and-post sequence run inside
 * createNotification cannot interleave with another synchronized method.
 */
public class StatusNotificationManager {

    /**
     * Passed to the builder by setupMessageNotification when the IM notification is new, and by
     * createClusterIntent for the IM summary; setupMessageNotification passes null instead when
     * the notification is not new.
     */
    private static final String MESSAGES_TAG = "MESSAGES";

    /**
     * Flash counterpart of the IM tag, used by setupFlashNotification for new flash notifications
     * and by createClusterIntent for the flash summary.
     */
    private static final String FLASH_TAG = "FLASH";

    /**
     * Number of history entries shown by showWithRecentHistory. The query asks for one more than
     * this, so exactly 21 results signal that older entries exist.
     */
    private static final int MAX_HISTORY_COUNT = 20;

    /**
     * One builder shared by every notification. A setup method replaces it with a new instance,
     * and createNotification, buildNotification, applyAlert, applyLedLight and
     * clusterNotifications then keep configuring that same instance. Setup must therefore run
     * before any of them, and two posts must not overlap between setup and build.
     */
    private static NotificationCompat.Builder notificationBuilder;

    protected static String TAG = StatusNotificationManager.class.getSimpleName();
    /** Minimum time between two alerts for the same message notification. */
    private static final int TIME_BETWEEN_NOTIFICATIONS = ModuleManager.getInstance().getIntValue(
            "Recent", "time_between_notifications");
    /**
     * Read from module configuration once, at class load, and compared with differences of
     * System.currentTimeMillis. shouldAutoCancel returns true for a matching message notification
     * that is younger than this value.
     */
    private static final int MIN_NOTIFICATION_DISPLAY_TIME = ModuleManager.getInstance().getIntValue(
            "Recent", "min_notification_display_time");

    /**
     * IM notifications currently counted toward the IM summary, which is posted under id 1003.
     * addToList keeps them in arrival order and moves a re-added one to the end. Because the list
     * is a Collections.synchronizedList, single calls are locked, but iterating it requires
     * holding the list's own lock.
     */
    private static List<BaseNotification> clusteredImNotifications = Collections
            .synchronizedList(new ClusteredNotificationList<BaseNotification>());

    /**
     * The same bookkeeping for flash IM notifications, whose summary is posted under id 1004.
     */
    private static List<BaseNotification> clusteredFlashNotifications = Collections
            .synchronizedList(new ClusteredNotificationList<BaseNotification>());

    /** List of active notifications. */
    protected static List<BaseNotification> activeNotifications = Collections
            .synchronizedList(new ClusteredNotificationList<BaseNotification>());

    /**
     * Alert behaviour, interpreted by applyAlert. MUTE clears vibration and MUTE_WITH_TICKER sets
     * only the ticker. VIBRATE and the two sound types add vibration, sound and LED according to
     * user preferences. PLAY_INCALL_SOUND plays a sound on the voice-call stream only when no call
     * is active.
     */
    public enum StatusNotificationType {
        MUTE, MUTE_WITH_TICKER, VIBRATE, PLAY_SOUND, PLAY_SOUND_AND_VIBRATE, PLAY_INCALL_SOUND
    }

    /**
     * Each registration path calls removeListeners before storing new listeners here, so a later
     * notification takes over the listeners of an earlier one instead of adding to them.
     */
    protected static ChatListener chatListener = null;
    protected static ContactListener contactListener = null;
    protected static ContactStatusListener contactStatusListener = null;
    protected static PresenceListener presenceListener = null;

    /**
     * Posts without resolving a contact or avatar. getAlertType picks the sound according to
     * whether a call is running, clustering is allowed, and the remaining flags are false.
     */
    public static void show(BaseNotification notification) {
        showNotification(notification, getAlertType(), false, true, false, false);
    }

    /**
     * Same as the overload above, with a caller-chosen alert type and isNew flag.
     */
    public static void show(BaseNotification notification,
                            StatusNotificationType notificationType, boolean isNew) {
        showNotification(notification, notificationType, isNew, true, false, false);
    }

    /**
     * Resolves the contact for uri first, so the contact's round avatar becomes the large icon
     * before the notification is posted; alert is false and clustering is allowed.
     */
    public static void showForUri(final URI uri, final BaseNotification notification) {
        showForContact(uri, notification, getAlertType(), false, true, false, false);
    }

    public static void showForUri(final URI uri, final BaseNotification notification,
                                  StatusNotificationType notificationType, boolean isNew) {
        showForContact(uri, notification, notificationType, isNew, true, false, false);
    }

    /**
     * Work continues in the ContactResolver callback, so the notification appears only after the
     * contact and then its avatar have loaded; the synchronized lock covers only starting the
     * resolution. The five flags reach createNotification unchanged and in the same order.
     */
    public static synchronized void showForContact(final URI uri, final BaseNotification notification,
                                                   final StatusNotificationType type, final boolean alert,
                                                   final boolean allowCluster,
                                                   final boolean isNew, final boolean isUpdate) {
        ContactResolver.resolve(uri, new ContactResolverCallback() {
            @Override
            public void onContactResolved(Contact contact) {
                // Unregisters the listeners of the previous notification before this callback
                // stores new ones in the static fields.
                removeListeners();
                if (contact != null) {
                    final Size size = new Size(BaseNotification.ICON_WIDTH, BaseNotification.ICON_HEIGHT);
                    com.calmetra.wmc.avatars.AvatarListener avatarListener = new AvatarListener() {
                        @Override
                        public void onAvatarLoaded(Drawable drawable, boolean isDefaultAvatar) {
                            Bitmap icon = BitmapUtils.fromDrawable(drawable, size);
                            notification.setLargeIcon(icon);
                            notification.setShowSmallIcon(true);
                            createNotification(notification, type, alert, allowCluster, isNew, isUpdate);
                        }
                    };
                    // Unlike the request in showWithAvatar, this one sets force load, and it
                    // targets the resolved contact's uri rather than the uri passed in.
                    AvatarRequest request = new AvatarRequest.AvatarRequestBuilder()
                            .setListener(avatarListener)
                            .setForceLoad(true).setSize(size)
                            .setUri(contact.getUri())
                            .setShape(AvatarValues.Shape.ROUND)
                            .build();
                    AvatarManager.getInstance().loadAvatar(request);
                    // Each listener below re-shows the same notification object only while an
                    // active entry has the id uri.hashCode(), so changes that arrive after it was
                    // cancelled do nothing. Re-shows use MUTE_WITH_TICKER with alert true,
                    // clustering allowed, and isNew and isUpdate false, so only a ticker is set
                    // and no sound or vibration.
                    contactListener = new ContactListener() {
                        @Override
                        public void onContactUpdated(long contactId) {
                            if (hasActiveNotification(uri.hashCode())) {
                                showForContact(uri, notification, StatusNotificationType.MUTE_WITH_TICKER, true, true, false, false);
                            }
                        }

                        @Override
                        public void onContactRemoved(long contactId) {
                            if (hasActiveNotification(uri.hashCode())) {
                                showForContact(uri, notification, StatusNotificationType.MUTE_WITH_TICKER, true, true, false, false);
                            }
                        }
                    };
                    contactStatusListener = new ContactStatusListener() {
                        @Override
                        public void onContactStatusChanged(long contactId) {
                            if (hasActiveNotification(uri.hashCode())) {
                                showForContact(uri, notification, StatusNotificationType.MUTE_WITH_TICKER, true, true, false, false);
                            }
                        }
                    };

                    presenceListener = new PresenceListener() {
                        @Override
                        public void onPresenceChanged(URI changedUri) {
                            if (hasActiveNotification(uri.hashCode())) {
                                showForContact(uri, notification, StatusNotificationType.MUTE_WITH_TICKER, true, true, false, false);
                            }
                        }
                    };
                    // The contact and status listeners are tied to this contact. The presence
                    // listener is registered after the if/else, so both branches get it.
                    ContactManager.getInstance().addContactListener(contactListener, contact);
                    ContactManager.getInstance().addContactStatusListener(contactStatusListener, contact.getUri());
                } else {
                    // With no contact, only presence is watched. Re-shows go through
                    // showWithAvatar, which loads an avatar for the raw uri without forcing the
                    // load.
                    presenceListener = new PresenceListener() {
                        @Override
                        public void onPresenceChanged(URI changedUri) {
                            if (hasActiveNotification(uri.hashCode())) {
                                showWithAvatar(uri, notification, StatusNotificationType.MUTE_WITH_TICKER, true, true, false, false);
                            }
                        }
                    };
                    showWithAvatar(uri, notification, type, alert, allowCluster, isNew, isUpdate);
                }
                // Presence changes for the uri re-show the notification whether or not a contact
                // was found.
                PresenceManager.getInstance().addPresenceListener(uri, presenceListener);
            }
        });
    }

    /**
     * Posts right away, with no contact or avatar lookup; the flags go straight to
     * createNotification.
     */
    public static synchronized void showNotification(BaseNotification notification, StatusNotificationType type,
                                                     boolean isNew, boolean allowCluster, boolean onlyAlertOnce,
                                                     boolean isUpdate) {
        createNotification(notification, type, isNew, allowCluster, onlyAlertOnce, isUpdate);
    }


    /**
     * Used for group chats by showWithRecentHistory. Registers a chat listener for remoteParty,
     * which re-shows through showWithAvatar for the changed chat's uri while an active entry has
     * that uri's hash as id.
     */
    public static void showChatNotification(URI remoteParty, final BaseNotification notification) {
        removeListeners();

        chatListener = new ChatListener() {
            @Override
            public void onChatChanged(URI URI) {
                if (hasActiveNotification(URI.hashCode())) {
                    showWithAvatar(URI, notification, StatusNotificationType.MUTE_WITH_TICKER, true, true, false, false);
                }
            }
        };
        // The avatar load is asynchronous, so the notification may appear only after the chat
        // listener below has been registered.
        showWithAvatar(remoteParty, notification, getAlertType(), false, true, false, false);
        ChatManager.getInstance().addChatListener(chatListener, remoteParty);
    }

    /**
     * Loads a round avatar for uri and posts from the avatar callback. When the drawable cannot be
     * turned into a bitmap, the small-icon flag is cleared, and createNotification then hides the
     * right icon in the posted layouts.
     */
    private static synchronized void showWithAvatar(final URI uri, final BaseNotification notification,
                                                    final StatusNotificationType type, final boolean alert,
                                                    final boolean allowCluster, final boolean isNew, final boolean isUpdate) {
        final Size size = new Size(BaseNotification.ICON_WIDTH, BaseNotification.ICON_HEIGHT);
        AvatarListener avatarListener = new AvatarListener() {
            @Override
            public void onAvatarLoaded(Drawable drawable, boolean isDefaultAvatar) {
                Bitmap icon = BitmapUtils.fromDrawable(drawable, size);
                if (icon != null) {
                    notification.setLargeIcon(icon);
                    notification.setShowSmallIcon(true);
                } else {
                    notification.setShowSmallIcon(false);
                }

                createNotification(notification, type, alert, allowCluster, isNew, isUpdate);
            }
        };
        AvatarRequest request = new AvatarRequest.AvatarRequestBuilder()
                .setListener(avatarListener)
                .setSize(size)
                .setUri(uri)
                .setShape(AvatarValues.Shape.ROUND)
                .build();
        AvatarManager.getInstance().loadAvatar(request);
    }

    /**
     * Central posting path, with three groups of status ids. Plain ones get setupBuilder and post
     * under their enum ordinal. IM and flash messages join a cluster list and may be merged into
     * one summary. Call ids return without posting, and any other id logs a warning and returns.
     * Example: a second IM that arrives while one is already in the list gives imCount 2, so with
     * allowCluster true the pair is shown as the 1003 summary instead of a single notification.
     */
    private static synchronized void createNotification(BaseNotification notification, StatusNotificationType type,
                                                        boolean alert, boolean allowCluster, boolean isNew,
                                                        boolean isUpdate) {
        UiLog.debug(TAG, "Create notification | type=" + notification.getStatusId().name());
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(WmcApplication.getContext());
        UiLog.debug(TAG, "Notification: " + notification);
        boolean showClustered;
        // The status id chooses the setup path, the cluster list and the id the notification is
        // posted under.
        switch (notification.getStatusId()) {
            case NOTIFICATION_VOWIFI:
            case NOTIFICATION_REGISTER_ID:
            case NOTIFICATION_APP_UPGRADE:
            case NOTIFICATION_AUDIO_RECORD:
            case NOTIFICATION_CONTENT_SHARE:
            case NOTIFICATION_SHARED_SKETCH_AND_MAP:
            case NOTIFICATION_PERMISSION_NEEDED:
            case NOTIFICATION_FCD_NEW_RCS_CONTACTS:
            case NOTIFICATION_SMART_CALLING_SETTING_UPDATE:
            case NOTIFICATION_SYSTEM_APP_NOTIFICATION:
            case NOTIFICATION_SYSTEM_APP_DUAL_SIM_PROVISIONING:
            case NOTIFICATION_SYSTEM_APP_TERMS_AND_CONDITIONS:
                // The fourth argument is true here and false for post-call and undelivered
                // notifications. notifyFlag is !isUpdate, so an update of an existing notification
                // passes false into canDisplay's alert argument.
                setupBuilder(notification, type, alert, true, !isUpdate);
                showClustered = false;
                break;
            case NOTIFICATION_POST_CALL:
            case NOTIFICATION_UNDELIVERED_MESSAGES:
                setupBuilder(notification, type, alert, false, !isUpdate);
                showClustered = false;
                break;
            case NOTIFICATION_FLASH_IM:
                // An update re-renders without being added, so the cluster count does not rise. A
                // new flash notification is appended, or moved to the end if an equal one is
                // already listed.
                if (!isUpdate) {
                    addToList(clusteredFlashNotifications, notification);
                }

                int flashCount = clusteredFlashNotifications.size();
                // Clustering needs allowCluster and at least two entries. The last argument is
                // true only for a non-update while fewer than two entries exist. Example: the
                // first flash gives count 1, no cluster and notifyFlag true; the second gives
                // count 2, a cluster and notifyFlag false.
                showClustered = allowCluster && flashCount > 1;
                setupFlashNotification(notification, type, allowCluster && flashCount > 1, alert, isNew, flashCount < 2 && !isUpdate);
                break;
            case NOTIFICATION_IM:
                if (!isUpdate) {
                    addToList(clusteredImNotifications, notification);
                }

                int imCount = clusteredImNotifications.size();
                showClustered = allowCluster && imCount > 1;
                // Same rules as the flash branch, using the IM list. When isGroup is true,
                // setupCommonNotification skips canDisplay and applyAlert, and the summary built
                // later applies its own alert.
                setupMessageNotification(notification, type, allowCluster && imCount > 1, alert, isNew, imCount < 2 && !isUpdate);
                break;
            case NOTIFICATION_CS_CALL_ID:
            case NOTIFICATION_CALL_ID:
            case NOTIFICATION_MISSED_CALL_ID:
            case NOTIFICATION_CONFERENCE_ID:
                // Call-related ids return before any builder work, so nothing is posted for them
                // here.
                return;
            default:
                UiLog.warnMessage(TAG, "invalid notification type");
                return;
        }

        notification.setNew(!isUpdate);
        // The notification's own intent becomes the tap action; for a clustered result,
        // clusterNotifications later replaces it with the cluster intent.
        PendingIntent pendingIntent = createPendingIntent(notification, notification.getIntent());
        notificationBuilder.a(pendingIntent);
        Notification notificationToShow = buildNotification(notification);
        // The flag is false when showWithAvatar could not turn the avatar into a bitmap.
        if (!notification.isShowSmallIcon()) {
            hideRightIcon(notificationToShow);
        }
        applyFlags(notificationToShow, notification);
        applyPriority(notificationToShow, notification);
        // For clustered messages, the Notification built above is handed over, but
        // clusterNotifications rebuilds the builder and posts a summary; the individual
        // notification is not posted.
        if (showClustered) {
            switch (notification.getStatusId()) {
                case NOTIFICATION_FLASH_IM:
                    clusterNotifications(clusteredFlashNotifications, notification, notificationToShow,
                            1004, type, alert);
                    UiLog.debug(TAG, "Going to attempt to cluster flash notifications");
                    break;
                default:
                    clusterNotifications(clusteredImNotifications, notification, notificationToShow,
                            1003, type, alert);
                    UiLog.debug(TAG, "Going to attempt to cluster im notifications");
                    break;
            }
        } else {
            switch (notification.getStatusId()) {
                case NOTIFICATION_VOWIFI:
                case NOTIFICATION_IM:
                case NOTIFICATION_FLASH_IM:
                    // Message and VoWiFi notifications are posted under their own notification id,
                    // so several can be visible at once. Other statuses use the enum ordinal as
                    // id, so a newer one of the same status replaces the older one.
                    notificationManager.notify(notification.getNotificationId(), notificationToShow);
                    UiLog.debug(TAG, "Notification sent: " + notification.getNotificationId() + " notification: " + notificationToShow);
                    break;
                default:
                    notificationManager.notify(notification.getStatusId().ordinal(), notificationToShow);
                    UiLog.debug(TAG, "Notification sent: " + notification.getStatusId().name() + " notification: " + notificationToShow);
                    break;
            }
        }
    }

    /**
     * Called before a summary is posted, so the cluster's individual notifications leave the
     * status bar.
     */
    private static void cancelNotifications(List<BaseNotification> notifications) {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(WmcApplication.getContext());
        for (BaseNotification notification : notifications) {
            notificationManager.cancel(notification.getNotificationId());
        }
    }

    /**
     * The fields are not set to null, so a later call unregisters the same listener objects again.
     */
    private static void removeListeners() {
        if (presenceListener != null) {
            PresenceManager.getInstance().removePresenceListener(presenceListener);
        }
        if (contactListener != null) {
            ContactManager.getInstance().removeContactListener(contactListener);
        }
        if (contactStatusListener != null) {
            ContactManager.getInstance().removeContactStatusListener(contactStatusListener);
        }
        if (chatListener != null) {
            ChatManager.getInstance().removeChatListener(chatListener);
        }

    }

    /**
     * type is the posted id of the summary: 1003 for IM, 1004 for flash. With more than one entry,
     * the individual notifications are cancelled, createClusterIntent rebuilds the shared builder,
     * the cluster intent becomes the tap action and the summary is posted under that id. With one
     * entry or none, only the summary id is cancelled.
     */
    private static void clusterNotifications(List<BaseNotification> notifications,
                                             BaseNotification lastNotification, Notification notification, int type,
                                             StatusNotificationType notificationType, boolean alert) {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(WmcApplication.getContext());
        if (notifications.size() > 1) {
            cancelNotifications(notifications);
            Intent intent = createClusterIntent(notifications, lastNotification, notificationType, alert, true);
            PendingIntent pendingIntent = createPendingIntent(lastNotification, intent);
            notificationBuilder.a(pendingIntent);
            // The Notification passed in is replaced by one taken from the rebuilt builder, so
            // flags, priority and icon hiding are applied again to the new object, using
            // lastNotification's settings.
            notification = notificationBuilder.c();
            applyFlags(notification, lastNotification);
            applyPriority(notification, lastNotification);
            if (!lastNotification.isShowSmallIcon()) {
                hideRightIcon(notification);
            }

            notificationManager.notify(type, notification);
            UiLog.debug(TAG, "Create clustered notification: " + notification);
        } else {
            notificationManager.cancel(type);
            UiLog.debug(TAG, "Cancel clustered notification: " + notification);
        }
    }

    /**
     * contains uses equals, so an equal notification is moved to the end instead of being listed
     * twice. createClusterIntent reads the list backwards and treats the end as newest.
     */
    private static synchronized void addToList(List<BaseNotification> notifications, BaseNotification notification) {
        if (notifications.contains(notification)) {
            notifications.remove(notification);
            notifications.add(notification);
        } else {
            notifications.add(notification);
        }
    }

    /**
     * Entry point for the IM cluster. The flash counterpart below is not synchronized itself, but
     * the removeFromCluster it calls is.
     */
    public static synchronized void removeClusteredIm(int id) {
        removeFromCluster(clusteredImNotifications, id, 1003);
    }

    public static void removeClusteredFlash(int id) {
        removeFromCluster(clusteredFlashNotifications, id, 1004);
    }

    /**
     * Removes every entry whose getId equals notificationId, so duplicates that share an id all
     * go. Once the list is empty, the summary posted under type is cancelled; while entries
     * remain, the summary stays until the next clustered post.
     */
    private static synchronized void removeFromCluster(List<BaseNotification> notifications, int notificationId, int type) {
        UiLog.debug(TAG, "Remove notification from clustered list with id=" + notificationId);
        Iterator<BaseNotification> iter = notifications.iterator();
        while (iter.hasNext()) {
            int currId = iter.next().getId();
            if (currId == notificationId) {
                iter.remove();
            }
        }

        if (notifications.size() == 0) {
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(WmcApplication.getContext());
            notificationManager.cancel(type);
            UiLog.debug(TAG, "Cancel clustered notification for calls");
        }
    }

    /**
     * Removes the active notifications with the given id.
     */
    protected static synchronized void removeActive(int id) {
        // Holds the list's own lock while iterating, as iterating a Collections.synchronizedList
        // requires. Every entry with a matching getId is removed, not only the first.
        synchronized (activeNotifications) {
            Iterator<BaseNotification> iter = activeNotifications.iterator();
            while (iter.hasNext()) {
                int currId = iter.next().getId();
                if (currId == id) {
                    iter.remove();
                }
            }
        }
    }

    /**
     * Checks whether or not the given notification id criteria is already present
     * in the active notifications list.
     *
     * @param id the id to find
     */
    private static boolean hasActiveNotification(int id) {
        // Compares getId, while canDisplay and shouldAutoCancel match on getNotificationId and
        // status. The contact, presence and chat listeners pass uri.hashCode() here.
        synchronized (activeNotifications) {
            for (BaseNotification o : activeNotifications) {
                if (o.getId() == id) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Used for the non-message statuses. canDisplay runs before the builder is replaced, so it
     * both decides whether to alert and records the notification in activeNotifications. The
     * BigTextStyle lets the full text show when the notification is expanded.
     */
    private static synchronized void setupBuilder(BaseNotification notification, StatusNotificationType type,
                                                  boolean alertOnce, boolean local, boolean notifyFlag) {
        // canDisplay returns false for a VoWiFi notification while any active entry exists, and
        // for a message matched too recently unless its alert argument is true.
        final boolean alert = canDisplay(notification, alertOnce && notifyFlag);
        notificationBuilder = new NotificationCompat.Builder(WmcApplication.getContext())
                .c(local)
                .a(notification.getSmallIcon())
                .a(notification.getLargeIcon())
                .a(notification.getTitle())
                .b(notification.getText())
                .e(COMLibApp.getContext().getResources().getColor(R.color.notification_bg_message));

        if (notification.getLargeIcon() != null) {
            notificationBuilder.a(notification.getLargeIcon());
        }

        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.c(notification.getText());
        notificationBuilder.setStyle(bigTextStyle);

        // The notification's ticker is passed as tickerText, which the vibrate and sound types
        // use.
        applyAlert(notification, type, notification.getTicker(), alert);
    }

    /**
     * Hides the large-icon slot of the framework layouts. The platform's view ids are looked up by
     * name with getIdentifier, which returns 0 for an unknown name, and then nothing is hidden.
     * Lollipop and later handle the small, heads-up and big layouts. Jelly Bean through KitKat
     * handle only the small layout's right_icon, and older releases the small layout's icon view.
     */
    public synchronized static void hideRightIcon(Notification notification) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int rightIconId = COMLibApp.getContext().getResources().getIdentifier("right_icon",
                    "id", android.R.class.getPackage().getName());
            int rightIconGroupId = COMLibApp.getContext().getResources().getIdentifier("icon_group/right_icon",
                    "id", android.R.class.getPackage().getName());
            if (rightIconId > 0) {
                // small layout
                if (notification.contentIntent != null && notification.contentView != null) {
                    // The small layout is changed only when the notification has both a content
                    // intent and a content view.
                    notification.contentView.setViewVisibility(rightIconId, View.INVISIBLE);
                    notification.contentView.setViewVisibility(rightIconGroupId, View.INVISIBLE);
                }
                // headsup layout
                if (notification.headsUpContentView != null) {
                    notification.headsUpContentView.setViewVisibility(rightIconId, View.INVISIBLE);
                    notification.headsUpContentView.setViewVisibility(rightIconGroupId, View.INVISIBLE);
                }
                // big layout
                if (notification.bigContentView != null) {
                    notification.bigContentView.setViewVisibility(rightIconId, View.INVISIBLE);
                    notification.bigContentView.setViewVisibility(rightIconGroupId, View.INVISIBLE);
                }
            }
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            int rightIconId = COMLibApp.getContext().getResources().getIdentifier("icon",
                    "id", android.R.class.getPackage().getName());
            if (rightIconId > 0) {
                if (notification.contentIntent != null && notification.contentView != null) {
                    notification.contentView.setViewVisibility(rightIconId, View.INVISIBLE);
                }
            }
        } else {
            int rightIconId = COMLibApp.getContext().getResources().getIdentifier("right_icon",
                    "id", android.R.class.getPackage().getName());
            if (rightIconId > 0) {
                if (notification.contentIntent != null && notification.contentView != null) {
                    notification.contentView.setViewVisibility(rightIconId, View.INVISIBLE);
                }
            }
        }
    }


    /**
     * Configures an IM notification in three steps: common fields and alert, then actions and
     * styles chosen by subclass, then the tag. callSoundAndVibrate receives createNotification's
     * isNew flag.
     */
    private static void setupMessageNotification(BaseNotification notification, StatusNotificationType type,
                                                 boolean isGroup, boolean alertOnce, boolean callSoundAndVibrate,
                                                 boolean notifyFlag) {
        setupCommonNotification(notification, type, isGroup, alertOnce, notifyFlag);
        addNotificationActions(notification);
        if (callSoundAndVibrate) {
            notificationBuilder.c(MESSAGES_TAG);
        } else {
            notificationBuilder.c(null);
        }
    }

    /**
     * Flash version of setupMessageNotification, without actions.
     */
    private static void setupFlashNotification(BaseNotification notification, StatusNotificationType type, boolean isGroup, boolean alertOnce, boolean callSoundAndVibrate, boolean notifyFlag) {
        setupCommonNotification(notification, type, isGroup, alertOnce, notifyFlag);
        if (callSoundAndVibrate) {
            notificationBuilder.c(FLASH_TAG);
        } else {
            notificationBuilder.c(null);
        }
    }

    /**
     * Creates a fresh builder from the icons, title, text, summary and colour. A grouped
     * notification skips canDisplay and applyAlert, so it is not recorded as active here and gets
     * no sound, vibration or ticker; the summary's alert comes from createClusterIntent.
     */
    private static synchronized void setupCommonNotification(BaseNotification notification, StatusNotificationType type, boolean isGroup, boolean alertOnce, boolean notifyFlag) {
        boolean alert = false;
        notificationBuilder = new NotificationCompat.Builder(WmcApplication.getContext()).c(false)
                .a(notification.getLargeIcon())
                .a(notification.getSmallIcon())
                .a(notification.getTitle())
                .b(notification.getText())
                .b(notification.getSummary())
                .e(COMLibApp.getContext().getResources().getColor(R.color.notification_bg_message));

        if (!isGroup) {
            // Equivalent to alertOnce && notifyFlag, because alert is still false at this point.
            alert = canDisplay(notification, alertOnce && notifyFlag ? true : alert);
            applyAlert(notification, type, notification.getTicker(), alert);
        }
    }

    /**
     * Adds actions and expanded styles by subclass. Single and group file transfers get an
     * indeterminate progress bar and accept and reject actions while pending, and a picture or
     * video preview once finished. Location notifications get a big picture when one is set. Chat
     * and group chat notifications get a big picture when set, plus dismiss and reply actions.
     */
    private static void addNotificationActions(final BaseNotification notification) {
        if (notification instanceof FileTransferNotification) {
            FileTransferNotification fileTransfer = (FileTransferNotification) notification;
            if (!fileTransfer.isTransferFinished()) {
                // setProgress(0, 0, true) shows an indeterminate bar while the transfer is
                // unfinished.
                notificationBuilder.setProgress(0, 0, true);
                if (!fileTransfer.isAccepted()) {
                    Intent downloadIntent = createAcceptIntent(fileTransfer.getTransferId(), fileTransfer.getFilePath());
                    if (downloadIntent != null) {
                        downloadIntent.putExtra("notification_is_group_chat", false);
                    }
                    // Extras do not make PendingIntents distinct, so the transfer id is used as
                    // the request code to give each transfer its own accept PendingIntent. Reject
                    // does the same, and dismiss below uses the notification id.
                    PendingIntent downloadPendingIntent = PendingIntent.getBroadcast(WmcApplication.getContext(), fileTransfer.getTransferId(), downloadIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    // The accept label reads download for mime types that need a download and
                    // accept otherwise; only the accept case also gets a reject action.
                    String downloadTitle = MediaTypeUtils.requiresDownload(fileTransfer.getMimeType())
                            ? WmcApplication.getContext().getString(R.string.chat_file_transfer_download)
                            : WmcApplication.getContext().getString(R.string.dialog_accept);
                    notificationBuilder.addAction(R.drawable.join_wit_white_notification_accept,
                            downloadTitle,
                            downloadPendingIntent);
                    if (!MediaTypeUtils.requiresDownload(fileTransfer.getMimeType())) {
                        Intent dismissIntent = createRejectIntent(fileTransfer.getTransferId(), fileTransfer.getFilePath());
                        if (dismissIntent != null) {
                            dismissIntent.putExtra("notification_is_group_chat", false);
                        }
                        PendingIntent dismissPendingIntent = PendingIntent.getBroadcast(WmcApplication.getContext(), fileTransfer.getTransferId(), dismissIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        notificationBuilder.addAction(R.drawable.join_wit_white_notification_dismiss,
                                WmcApplication.getContext().getString(R.string.dialog_reject),
                                dismissPendingIntent);
                    }

                    // A preview already set on the notification is reused for pending transfers.
                    if (fileTransfer.getBigPicture() != null) {
                        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
                        bigPictureStyle.b(fileTransfer.getText());
                        bigPictureStyle.a(fileTransfer.getBigPicture());
                        notificationBuilder.setStyle(bigPictureStyle);
                    }
                }
            } else {
                // A preview is attempted only for a finished transfer whose file is available with
                // a non-empty path; mime types other than image and video get no style.
                if (fileTransfer.isFileAvailable() && !TextUtils.isEmpty(fileTransfer.getFilePath())) {
                    if (MediaTypeUtils.isImage(fileTransfer.getMimeType())) {
                        // An OutOfMemoryError while decoding is caught and logged, so the
                        // notification still shows, only without the picture. A null bitmap also
                        // leaves the style unset. The decoded bitmap is also stored on the
                        // notification.
                        try {
                            NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
                            Bitmap picture = BitmapUtils.decodeFile(fileTransfer.getFilePath(), 300, 100);
                            if (picture != null) {
                                bigPictureStyle.b(fileTransfer.getText());
                                bigPictureStyle.a(picture);
                                notification.setBigPicture(picture);
                                notificationBuilder.setStyle(bigPictureStyle);
                            }
                        } catch (OutOfMemoryError oom) {
                            UiLog.errorMessage(TAG, "Error creating bigStyle bitmap");
                        }
                    } else if (MediaTypeUtils.isVideo(fileTransfer.getMimeType())) {
                        try {
                            NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
                            // MINI_KIND requests the platform's smaller video thumbnail; a null
                            // result leaves the style unset.
                            Bitmap videoThumb = ThumbnailUtils.createVideoThumbnail(fileTransfer.getFilePath(), MediaStore.Video.Thumbnails.MINI_KIND);
                            if (videoThumb != null) {
                                bigPictureStyle.b(fileTransfer.getText());
                                bigPictureStyle.a(videoThumb);
                                notification.setBigPicture(videoThumb);
                                notificationBuilder.setStyle(bigPictureStyle);
                            }
                        } catch (OutOfMemoryError oom) {
                            UiLog.errorMessage(TAG, "Error creating bigStyle bitmap from video");
                        }
                    }
                }
            }
        } else if (notification instanceof GroupFileTransferNotification) {
            // Group transfers follow the same steps, but always offer both accept and reject with
            // the group-chat extra set to true, and the accept label is always accept.
            GroupFileTransferNotification fileTransfer = (GroupFileTransferNotification) notification;
            if (!fileTransfer.isTransferFinished()) {
                notificationBuilder.setProgress(0, 0, true);
                if (!fileTransfer.isAccepted()) {
                    Intent downloadIntent = createAcceptIntent(fileTransfer.getTransferId(), fileTransfer.getFilePath());
                    if (downloadIntent != null) {
                        downloadIntent.putExtra("notification_is_group_chat", true);
                    }
                    Intent dismissIntent = createRejectIntent(fileTransfer.getTransferId(), fileTransfer.getFilePath());
                    if (dismissIntent != null) {
                        dismissIntent.putExtra("notification_is_group_chat", true);
                    }
                    // Accept and reject share the transfer id as request code. Their different
                    // actions keep the two PendingIntents apart, because the action takes part in
                    // intent matching.
                    PendingIntent downloadPendingIntent = PendingIntent.getBroadcast(WmcApplication.getContext(), fileTransfer.getTransferId(), downloadIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    PendingIntent dismissPendingIntent = PendingIntent.getBroadcast(WmcApplication.getContext(), fileTransfer.getTransferId(), dismissIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                    notificationBuilder.addAction(R.drawable.join_wit_white_notification_accept,
                            WmcApplication.getContext().getString(R.string.dialog_accept),
                            downloadPendingIntent);
                    notificationBuilder.addAction(R.drawable.join_wit_white_notification_dismiss,
                            WmcApplication.getContext().getString(R.string.dialog_reject),
                            dismissPendingIntent);

                    if (fileTransfer.getBigPicture() != null) {
                        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
                        bigPictureStyle.b(fileTransfer.getText());
                        bigPictureStyle.a(fileTransfer.getBigPicture());
                        notificationBuilder.setStyle(bigPictureStyle);
                    }
                }
            } else {
                if (fileTransfer.isFileAvailable() && !TextUtils.isEmpty(fileTransfer.getFilePath())) {
                    if (MediaTypeUtils.isImage(fileTransfer.getMimeType())) {
                        try {
                            NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
                            Bitmap picture = BitmapUtils.decodeFile(fileTransfer.getFilePath(), 300, 100);
                            if (picture != null) {
                                bigPictureStyle.b(fileTransfer.getText());
                                bigPictureStyle.a(picture);
                                notification.setBigPicture(picture);
                                notificationBuilder.setStyle(bigPictureStyle);
                            }
                        } catch (OutOfMemoryError oom) {
                            UiLog.errorMessage(TAG, "Error creating bigStyle bitmap");
                        }
                    } else if (MediaTypeUtils.isVideo(fileTransfer.getMimeType())) {
                        try {
                            NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
                            Bitmap videoThumb = ThumbnailUtils.createVideoThumbnail(fileTransfer.getFilePath(), MediaStore.Video.Thumbnails.MINI_KIND);
                            if (videoThumb != null) {
                                bigPictureStyle.b(fileTransfer.getText());
                                bigPictureStyle.a(videoThumb);
                                notification.setBigPicture(videoThumb);
                                notificationBuilder.setStyle(bigPictureStyle);
                            }
                        } catch (OutOfMemoryError oom) {
                            UiLog.errorMessage(TAG, "Error creating bigStyle bitmap from video");
                        }
                    }
                }
            }
        } else if (notification instanceof LocationNotification && notification.getBigPicture() != null) {
            NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
            bigPictureStyle.b(notification.getText());
            bigPictureStyle.a(notification.getBigPicture());
            notificationBuilder.setStyle(bigPictureStyle);
        } else if (notification instanceof ChatNotification || notification instanceof GroupChatNotification) {
            if (notification.getBigPicture() != null) {
                NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
                bigPictureStyle.b(notification.getText());
                bigPictureStyle.a(notification.getBigPicture());
                notificationBuilder.setStyle(bigPictureStyle);
            }
            // Reply opens the chat through createPendingIntent with the show-keyboard extra set.
            // Dismiss is a broadcast to NotificationBroadcastReceiver that uses the notification
            // id as request code.
            Intent intent = notification.getIntent();
            // Show keyboard
            intent.putExtra("com.galsavik.join.intent.extra.CHAT_SHOW_KEYBOARD", true);
            PendingIntent replyPendingIntent = createPendingIntent(notification, intent);
            Intent dismissIntent = createDismissIntent(notification.getId(), notification.getStatusId());
            PendingIntent dismissIm = PendingIntent.getBroadcast(WmcApplication.getContext(), notification.getId(), dismissIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            notificationBuilder.e(true);
            notificationBuilder.addAction(R.drawable.join_wit_white_notification_dismiss,
                    WmcApplication.getContext().getString(R.string.dialog_dismiss).toUpperCase(), dismissIm);
            notificationBuilder.addAction(R.drawable.join_wit_white_notification_reply,
                    WmcApplication.getContext().getString(R.string.notification_reply_action).toUpperCase(),
                    replyPendingIntent);
        }
    }

    /**
     * Broadcast for the reject action. The second argument is stored in the file path extra and
     * the first in the transfer id extra.
     */
    private static Intent createRejectIntent(int externalNotificationId, String messageTone) {
        Intent rejectIntent = new Intent(WmcApplication.getContext(), NotificationBroadcastReceiver.class);
        rejectIntent.setAction("notification_ft_reject");
        rejectIntent.putExtra("notification_ft_id", externalNotificationId);
        rejectIntent.putExtra("notification_ft_file_path", messageTone);
        return rejectIntent;
    }

    /**
     * Accept counterpart, with the same id and path extras under the accept action.
     */
    private static Intent createAcceptIntent(int externalNotificationId, String messageTone) {
        Intent acceptIntent = new Intent(WmcApplication.getContext(), NotificationBroadcastReceiver.class);
        acceptIntent.setAction("notification_ft_accept");
        acceptIntent.putExtra("notification_ft_id", externalNotificationId);
        acceptIntent.putExtra("notification_ft_file_path", messageTone);
        return acceptIntent;
    }

    /**
     * The status travels as its ordinal, so the value depends on the declaration order of the
     * StatusNotificationID constants.
     */
    private static Intent createDismissIntent(int externalNotificationId,
                                              BaseNotification.StatusNotificationID statusId) {
        Intent dismissIntent = new Intent(WmcApplication.getContext(), NotificationBroadcastReceiver.class);
        dismissIntent.setAction("notification_dismiss");
        dismissIntent.putExtra("notification_dismiss_id", externalNotificationId);
        dismissIntent.putExtra("notification_dismiss_id_status", statusId.ordinal());
        return dismissIntent;
    }

    /**
     * Rebuilds the shared builder for a cluster summary and returns its tap intent. canDisplay
     * runs with the last notification, recording it as active and deciding whether the summary
     * alerts. The summary's when is 0, its vibration pattern is empty unless applyAlert sets one,
     * and its inbox lines list the newest entries first.
     */
    private static synchronized Intent createClusterIntent(List<BaseNotification> notifications, BaseNotification notification, StatusNotificationType type, boolean alert, boolean notifyFlag) {
        // Counts unread messages across all conversations, not only those in the list; with 7
        // unread, the title is formatted from notification_title_joyn_chat_messages with 7.
        long unreadCount = ChatUtils.getUnreadMessagesCount();
        String title = WmcApplication.getContext().getString(R.string.notification_title_joyn_chat_messages, unreadCount);
        boolean display = canDisplay(notification, alert && notifyFlag);
        notificationBuilder = new NotificationCompat.Builder(WmcApplication.getContext()).c(false)
                .a(notification.getLargeIcon())
                .a(notification.getSmallIcon())
                .a(title)
                .b(notification.getInboxLine())
                .setVibrate(new long[0])
                .setWhen(0L)
                .a(false)
                .e(true)
                .e(COMLibApp.getContext().getResources().getColor(R.color.notification_bg_message));

        applyAlert(notification, type, title, display);

        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
        int count = 0;
        // Walks back from the end of the list, where addToList puts the newest entry, and stops
        // after the sixth line. With ten entries, lines for indexes 9 down to 4 are added; count
        // reaches 6 on the last one.
        for (ListIterator<BaseNotification> itr = notifications.listIterator(notifications.size()); itr.hasPrevious(); ) {
            BaseNotification currNotification = itr.previous();
            inboxStyle.c(currNotification.getInboxLine());
            count++;
            if (count > 5) {
                break;
            }
        }
        Intent intent = null;

        switch (notification.getStatusId()) {
            case NOTIFICATION_FLASH_IM:
                notificationBuilder.c(FLASH_TAG);
                // The flash summary opens a list of the clustered flash notifications, and the IM
                // summary opens the chat list.
                intent = IntentFactory.groupChatIntents.createFlashListIntent(WmcApplication.getContext(), notifications);
                break;
            default:
                // IM summary line, e.g. 7 unread messages in 3 threads gives 7, the
                // notification_message_from text, 3, then the notification_conversations text.
                inboxStyle.b(unreadCount + " " + COMLibApp.getContext().getString(R.string.notification_message_from)
                        + " " + getThreadUnreadCount() + " " + COMLibApp.getContext().getString(R.string.notification_conversations));
                notificationBuilder.c(MESSAGES_TAG);
                intent = IntentFactory.AppIconProvider.createChatListIntent(WmcApplication.getContext());
                break;
        }
        notificationBuilder.setStyle(inboxStyle);
        notificationBuilder.g(true);
        return intent;
    }

    /**
     * For NOTIFICATION_FT, returns null without taking a Notification from the builder.
     * NOTIFICATION_IM logs and then falls into default, because its case has no break.
     */
    private static Notification buildNotification(BaseNotification notification) {
        Notification value = null;
        switch (notification.getStatusId()) {
            case NOTIFICATION_IM:
                logSmartWatchNotAvailable(notification);
            default:
                value = notificationBuilder.c();
                break;
            case NOTIFICATION_FT:
                logSmartWatchNotAvailable(notification);
                return value;
        }

        return value;
    }

    /**
     * setAlerted receives true when alert is true or shouldAutoCancel returns true. With alert
     * false or type MUTE, the vibration pattern is set empty. The other types set a ticker and,
     * depending on user preferences, sound, vibration and LED.
     */
    private static void applyAlert(BaseNotification notification, StatusNotificationType type, String tickerText, boolean alert) {
        notification.setAlerted(alert || shouldAutoCancel(notification));
        if (!alert) {
            notificationBuilder.setVibrate(new long[0]);
        } else {
            switch (type) {
                case MUTE:
                    notificationBuilder.setVibrate(new long[0]);
                    break;
                case MUTE_WITH_TICKER:
                    notificationBuilder.e(notification.getTicker());
                    break;
                case VIBRATE:
                    notificationBuilder.e(tickerText)
                            .setVibrate(PreferenceUtils.isVibrationEnabled() ? new long[]{100L, 250L, 100L, 500L} : new long[]{0L});
                    applyLedLight();
                    break;
                case PLAY_SOUND:
                    // With sound disabled, null is passed and no sound is set. Otherwise the uri
                    // is the contact's own sound or the default sound.
                    notificationBuilder.e(tickerText).setSound(PreferenceUtils.isSoundEnabled() ? getNotificationSoundUri(notification) : null);
                    applyLedLight();
                    break;
                case PLAY_SOUND_AND_VIBRATE:
                    notificationBuilder.e(tickerText).setSound(PreferenceUtils.isSoundEnabled() ? getNotificationSoundUri(notification) : null)
                            .setVibrate(PreferenceUtils.isVibrationEnabled() ? new long[]{100L, 250L, 100L, 500L} : new long[]{0L});
                    applyLedLight();
                    break;
                case PLAY_INCALL_SOUND:
                    // No vibration. A sound on the voice-call stream is set only when in-call
                    // sounds are not muted and no call is active; with the sound preference off,
                    // the uri stays null.
                    notificationBuilder.e(notification.getTicker()).setVibrate(new long[]{0L});

                    if (!CallUtils.Sounds.isMuted()) {
                        if (!CallsBootstrap.getInstance().hasActiveCall()) {
                            Uri u = null;
                            if (PreferenceUtils.isSoundEnabled()) {
                                u = CallUtils.Sounds.getInCallNotificationUri();
                            }

                            notificationBuilder.setSound(u, AudioManager.STREAM_VOICE_CALL);
                        }
                    }

                    applyLedLight();
                    break;
                default:
                    UiLog.warnMessage(TAG, "Unknown notification type=" + type);
                    break;
            }
        }
    }

    /**
     * Uses the themed message colour, on for 1000 ms and off for 1000 ms, and only when the light
     * preference is on.
     */
    private static void applyLedLight() {
        if (PreferenceUtils.isLightEnabled()) {
            int ledColor = AttributeManager.INSTANCE.getAttributeId(R.attr.messageNotificationLightColor);
            notificationBuilder.setLights(ColorUtils.getColor(ledColor), 1000, 1000);
        }
    }

    /**
     * Opens the one-to-one chat for uri with the given tech; the 0 and null arguments go to
     * IntentFactory as given.
     */
    public static Intent createChatIntent(URI uri, ChatMessage.Tech tech) {
        return IntentFactory.ChatIntents.createChatIntent(
                WmcApplication.getContext(), uri, 0, null, tech);
    }

    public static Intent createEntryIntent(int entryId, URI uri, String value) {
        return IntentFactory.groupChatIntents.createEntryIntent(WmcApplication.getContext(), entryId, uri, value);
    }

    /**
     * Unread count for one uri, limited to the entry types counted as unread; the false argument
     * is passed through as given.
     */
    public static long getUnreadCount(URI uri) {
        int filterType = HistoryFilterUtils.toUriEntryTypes(HistoryFilterUtils.getUnreadEntryTypes(false));
        return HistoryAPI.getURIEntryTypeUnreadCount(HistoryDefinitions.UnreadCountType.ALL,
                uri, filterType);
    }

    /**
     * Unread count across threads for the same entry types; createClusterIntent puts it in the
     * summary line.
     */
    public static long getThreadUnreadCount() {
        return HistoryAPI.getThreadEntryTypeUnreadCount(HistoryDefinitions.UnreadCountType.ALL,
                HistoryFilterUtils.getUnreadEntryTypes(false));
    }

    /**
     * Creates the intent for the given group chat.
     */
    public static Intent createGroupChatIntent(GroupChatInfo groupChatInfo) {
        return IntentFactory.ChatIntents.createGroupChatIntent(WmcApplication.getContext(), groupChatInfo);
    }

    /**
     * Copies the matching active entries into a new list while holding the active list's lock, so
     * callers can iterate the result without locking. Entries match on the ordinal of their status
     * id.
     */
    public static List<BaseNotification> getFlashNotifications() {
        List<BaseNotification> notifications = new LinkedList<>();
        synchronized (activeNotifications) {
            for (BaseNotification baseNotification : activeNotifications) {
                if (baseNotification.getStatusId().ordinal() == BaseNotification.StatusNotificationID.NOTIFICATION_FLASH_IM.ordinal()) {
                    notifications.add(baseNotification);
                }
            }
        }
        return notifications;
    }

    /**
     * Cancels what the active list records. Message and VoWiFi entries are cancelled by their own
     * id together with the IM summary 1003, flash entries together with summary 1004, and
     * everything else by status ordinal. Message ids are also removed from their cluster lists, so
     * the next message starts a fresh cluster.
     */
    public synchronized static void cancelAllNotifications() {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(WmcApplication.getContext());
        UiLog.debug(TAG, "Cancel notification | type=" + BaseNotification.StatusNotificationID.NOTIFICATION_IM);
        synchronized (activeNotifications) {
            for (BaseNotification activeNotification : activeNotifications) {
                switch (activeNotification.getStatusId()) {
                    case NOTIFICATION_VOWIFI:
                    case NOTIFICATION_IM:
                        notificationManager.cancel(activeNotification.getNotificationId());
                        notificationManager.cancel(1003);
                        removeClusteredIm(activeNotification.getId());
                        break;
                    case NOTIFICATION_FLASH_IM:
                        notificationManager.cancel(activeNotification.getNotificationId());
                        notificationManager.cancel(1004);
                        removeClusteredFlash(activeNotification.getId());
                        break;
                    default:
                        notificationManager.cancel(activeNotification.getStatusId().ordinal());
                        break;
                }
            }
        }
    }


    /**
     * Cancels the posted notification for one id and status, along with the matching summary for
     * message types, then removes every active entry whose getId equals id. The cluster lists are
     * not changed here.
     */
    public synchronized static void cancelNotification(int id, BaseNotification.StatusNotificationID statusId) {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(WmcApplication.getContext());
        // For message and VoWiFi types, the key supplies the id the notification was posted under.
        NotificationKey key = new NotificationKey(id, statusId);
        UiLog.debug(TAG, "Cancel notification | type=" + key.getStatusId().name());
        switch (statusId) {
            case NOTIFICATION_VOWIFI:
            case NOTIFICATION_IM:
                notificationManager.cancel(key.getNotificationId());
                notificationManager.cancel(1003);
                break;
            case NOTIFICATION_FLASH_IM:
                notificationManager.cancel(key.getNotificationId());
                notificationManager.cancel(1004);
                break;
            default:
                notificationManager.cancel(statusId.ordinal());
                break;
        }
        removeActive(id);
    }

    /**
     * Decides whether a notification may alert, and records it as active. It looks for an entry
     * with the same notification id and status. A match that is not a message, is older than
     * TIME_BETWEEN_NOTIFICATIONS, or meets alert true is replaced; a fresher message match returns
     * false and nothing is added. Example: with a configured gap of 5000 ms, an IM arriving 3000
     * ms after the previous one on the same id returns false unless alert is true.
     */
    protected synchronized static boolean canDisplay(BaseNotification notificationObj, boolean alert) {
        synchronized (activeNotifications) {
            Iterator<BaseNotification> iterator = activeNotifications.iterator();
            while (iterator.hasNext()) {
                BaseNotification item = iterator.next();
                // The check sits inside the loop, so a VoWiFi notification is refused only when
                // the active list is not empty; with an empty list it is added and true is
                // returned.
                if (notificationObj.getStatusId().ordinal() == BaseNotification.StatusNotificationID.NOTIFICATION_VOWIFI.ordinal()) {
                    return false;
                }
                if (notificationObj.getNotificationId() == item.getNotificationId()
                        && notificationObj.getStatusId() == item.getStatusId()) {
                    if (!isMessageType(item.getStatusId()) || System.currentTimeMillis() - item.getTimestamp() >= TIME_BETWEEN_NOTIFICATIONS || alert) {
                        iterator.remove();
                        break;
                    } else {
                        return false;
                    }
                }
            }
            // Reached when no entry matched or the matched entry was removed; the add happens
            // under the list's lock.
            activeNotifications.add(notificationObj);
        }
        return true;
    }

    /**
     * Returns false for VoWiFi and true when no active entry matches. For a match, it returns true
     * when the type is not a message or the entry is younger than MIN_NOTIFICATION_DISPLAY_TIME.
     * applyAlert calls it after canDisplay, which may already have added this notification, so the
     * match can be the notification itself.
     */
    private static boolean shouldAutoCancel(BaseNotification notificationObj) {
        if (notificationObj.getStatusId().ordinal() != BaseNotification.StatusNotificationID.NOTIFICATION_VOWIFI.ordinal()) {
            synchronized (activeNotifications) {
                Iterator iterator = activeNotifications.iterator();
                while (iterator.hasNext()) {
                    BaseNotification item = (BaseNotification) iterator.next();
                    if (notificationObj.getNotificationId() == item.getNotificationId()
                            && notificationObj.getStatusId() == item.getStatusId()) {
                        return !isMessageType(item.getStatusId())
                                || System.currentTimeMillis() - item.getTimestamp() < MIN_NOTIFICATION_DISPLAY_TIME;
                    }
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Matches on getId and status, unlike the notification-id match in canDisplay; returns null
     * when nothing matches.
     */
    public synchronized static BaseNotification findNotification(int id, BaseNotification.StatusNotificationID statusId) {
        synchronized (activeNotifications) {
            for (BaseNotification item : activeNotifications) {
                if (item.getId() == id && item.getStatusId() == statusId) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Only IM and flash IM count as messages, the types whose alerts are throttled by time.
     */
    private static boolean isMessageType(BaseNotification.StatusNotificationID statusId) {
        switch (statusId) {
            case NOTIFICATION_IM:
            case NOTIFICATION_FLASH_IM:
                return true;
            default:
                return false;
        }
    }

    /**
     * Create {@link PendingIntent} for the notification click action.
     */
    protected static PendingIntent createPendingIntent(BaseNotification notification, Intent intent) {
        // Obtains a PendingIntent with the same intent, a time-based request code and the chosen
        // flags, cancels it, then obtains a new one. The long millisecond time is narrowed to int,
        // keeping its low 32 bits. FLAG_UPDATE_CURRENT is used only when the notification asks for
        // it; otherwise the flags are 0.
        PendingIntent contentIntent;
        if (notification.isUpdateCurrent()) {
            PendingIntent.getActivity(WmcApplication.getContext(), (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT).cancel();
            contentIntent = PendingIntent.getActivity(WmcApplication.getContext(), (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            PendingIntent.getActivity(WmcApplication.getContext(), (int) System.currentTimeMillis(), intent, 0).cancel();
            contentIntent = PendingIntent.getActivity(WmcApplication.getContext(), (int) System.currentTimeMillis(), intent, 0);
        }
        return contentIntent;
    }

    /**
     * Gets the Uri to the sound that will be played when a notification is
     * presented. For chat and file transfer notifications the {@link Contact}
     * is resolved and the Uri to the sound selected for that contact is
     * returned. If no {@link Contact} or contact sound is found, or for other
     * notifications, the default notification sound Uri gets returned.
     *
     * @param notification the notification receiving the sound
     * @return the Uri to the notification sound
     */
    protected static Uri getNotificationSoundUri(BaseNotification notification) {
        // A contact sound is looked up only when a contact is found, and a null sound uri falls
        // back to the default.
        Uri value;
        if (notification instanceof ChatNotification || notification instanceof FileTransferNotification) {
            Contact contact = ContactResolver.getContact(((ChatNotification)
                    notification).getUri());
            if (contact != null) {
                value = NotificationSoundProvider.getInstance().getSoundUri(contact.getNotificationSound());
                if (value != null) {
                    return value;
                }
            }
        }
        value = NotificationSoundProvider.getInstance().getDefaultSoundUri();
        return value;
    }

    /**
     * Show notification with recent history messages.
     * <p>
     * Loads the recent history of the notification's conversation, sets it as the
     * notification text and shows the notification.
     *
     * @param notification The Notification (current or new)
     */
    public static void showWithRecentHistory(final BaseNotification notification) {
        // Takes the conversation uri from the notification subclass; types other than the five
        // checked leave it null and skip history.
        URI uri = null;
        if (notification instanceof FileTransferNotification) {
            uri = ((FileTransferNotification) notification).getUri();
        } else if (notification instanceof GroupFileTransferNotification) {
            uri = ((GroupFileTransferNotification) notification).getUri();
        } else if (notification instanceof LocationNotification) {
            uri = ((LocationNotification) notification).getUri();
        } else if (notification instanceof ChatNotification) {
            uri = ((ChatNotification) notification).getUri();
        } else if (notification instanceof GroupChatNotification) {
            uri = ((GroupChatNotification) notification).getUri();
        }
        // Without a uri, no history is loaded and the notification goes to showForContact with the
        // null uri.
        if (uri == null) {
            showForContact(uri, notification, getAlertType(), false, true, false, false);
        } else {
            HistoryFilter filter = new HistoryFilter();
            filter.setUri(uri);
            // Load one entry more than shown to know whether older entries exist
            filter.setOffset(0);
            filter.setCount(MAX_HISTORY_COUNT + 1);
            // Group chat uris use the group chat entry types, and all other uris use the
            // one-to-one chat types.
            if (GroupChatUtils.isGroupChatURI(uri)) {
                filter.setTypes(HistoryFilterUtils.getGroupChatEntryTypes());
            } else {
                filter.setTypes(HistoryFilterUtils.getChatEntryTypes());
            }
            final URI historyUri = uri;
            // Loaded asynchronously. The callback builds the expanded text and then shows the
            // notification whether or not any history arrived.
            HistoryAPI.loadHistoryFiltered(new HistoryAPI.HistoryLoadedCallback() {
                @Override
                public void onHistoryLoaded(List<Entry> history) {
                    if (history != null) {
                        UiLog.debug(TAG, "onHistoryLoaded message count=" + history.size());
                        SpannableStringBuilder allMessages = new SpannableStringBuilder();
                        // offset is the index of the first printed entry. Example: 21 entries give
                        // an ellipsis line, then entries 1 to 20; 3 entries give entries 0 to 2
                        // and no ellipsis.
                        int offset = 0;
                        int length = history.size();
                        if (length == (MAX_HISTORY_COUNT + 1)) { // older entries exist: mark them and skip the extra one
                            allMessages.append("\u2026").append("\n");
                            offset = 1;
                        }
                        if (length > 0) {
                            for (int i = offset; i < length; i++) {
                                Entry entry = history.get(i);
                                // Entries are separated by a blank line; the first printed entry
                                // gets no separator.
                                if (i != offset) {
                                    allMessages.append("\n");
                                    allMessages.append("\n");
                                }
                                // Incoming entries start with the sender's formatted address in
                                // bold, outgoing ones with the android_wear_contact_you string in
                                // bold.
                                if (entry.isIncoming()) {
                                    URI peer;
                                    // file transfer (2) and location share (16) entries carry the sender in their transfer info
                                    if (entry.getType() == 2 || entry.getType() == 16) {
                                        peer = ((FileTransferInfo) entry.getData()).getFrom();
                                    } else {
                                        peer = entry.getPeer();
                                    }
                                    allMessages.append(AddressFormatter.format(new AddressFormatter
                                            .AddressFormatterBuilder().setUri(peer).setStyle(StringFormatter.Style.BOLD))).append(" ");
                                } else {
                                    allMessages.append(StringFormatter.format(WmcApplication.getContext()
                                            .getString(R.string.android_wear_contact_you),
                                            StringFormatter.Style.BOLD, false)).append(" ");
                                }
                                // File transfers and location shares show a fixed label instead of
                                // a text preview.
                                CharSequence entryType;
                                if (entry.getType() == 2) {
                                    entryType = WmcApplication.getContext().getString(R.string.feature_filetransfer_details);
                                } else if (entry.getType() == 16) {
                                    entryType = WmcApplication.getContext().getString(R.string.feature_locationshare_details);
                                } else {
                                    entryType = entry.getTextPreview();
                                }
                                allMessages.append(entryType);
                            }
                            // History text is set only when at least one entry came back.
                            notification.setHistoryText(allMessages);
                        }
                    }
                    // Group chats go through showChatNotification, which registers a chat
                    // listener; other conversations resolve the contact for its avatar.
                    if (notification instanceof GroupChatNotification) {
                        showChatNotification(historyUri, notification);
                    } else {
                        showForContact(historyUri, notification, getAlertType(), false, true, false, false);
                    }
                }
            }, filter);
        }
    }

    /**
     * Logs only for FT and IM statuses, the two statuses for which buildNotification calls it.
     */
    private static void logSmartWatchNotAvailable(BaseNotification notification) {
        if (notification.getStatusId() == BaseNotification.StatusNotificationID.NOTIFICATION_FT
                || notification.getStatusId() == BaseNotification.StatusNotificationID.NOTIFICATION_IM) {
            UiLog.debug(TAG, "smart watch not available");
        }
    }

    /**
     * Builds a reply action with a remote input carrying the label and the choices from resources.
     * Returns null for notification types that carry no uri; the conversation uri travels in the
     * phone number extra.
     */
    private static NotificationCompat.Action createReplyAction(BaseNotification notification) {
        URI uri = null;
        if (notification instanceof FileTransferNotification) {
            uri = ((FileTransferNotification) notification).getUri();
        } else if (notification instanceof GroupFileTransferNotification) {
            uri = ((GroupFileTransferNotification) notification).getUri();
        } else if (notification instanceof LocationNotification) {
            uri = ((LocationNotification) notification).getUri();
        } else if (notification instanceof ChatNotification) {
            uri = ((ChatNotification) notification).getUri();
        } else if (notification instanceof GroupChatNotification) {
            uri = ((GroupChatNotification) notification).getUri();
        } else {
            return null;
        }

        Context context = WmcApplication.getContext();
        String replyLabel = context.getResources().getString(R.string.android_wear_reply_label);
        String[] replyChoices = context.getResources().getStringArray(R.array.android_wear_reply_choices);
        RemoteInput remoteInput = new RemoteInput.Builder("com.galsavik.join.wearable.notifications.REPLY")
                .setLabel(replyLabel)
                .setChoices(replyChoices)
                .b();

        Intent replyIntent = new Intent("com.galsavik.joinintent.action.ACTION_WEAR_TEXT").setClass(context, NotificationBroadcastReceiver.class);
        replyIntent.putExtra("com.galsavik.join.intent.extra.PHONE_NUMBER", uri);

        // The request code is the current time narrowed to int, with FLAG_UPDATE_CURRENT.
        PendingIntent replyPendingIntent = PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(), replyIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Action.Builder actionBuilder = new NotificationCompat.Action.Builder(R.drawable.joyn_black_ic_menu_send_sms, context.getString(R.string.android_wear_reply_label), replyPendingIntent);
        actionBuilder.addRemoteInput(remoteInput);
        return actionBuilder.b();
    }

    /**
     * Builds a record action that broadcasts the conversation uri in the phone number extra;
     * returns null for other notification types.
     */
    private static NotificationCompat.Action createRecordAction(BaseNotification notification) {
        URI uri = null;
        if (notification instanceof FileTransferNotification) {
            uri = ((FileTransferNotification) notification).getUri();
        } else if (notification instanceof GroupFileTransferNotification) {
            uri = ((GroupFileTransferNotification) notification).getUri();
        } else if (notification instanceof LocationNotification) {
            uri = ((LocationNotification) notification).getUri();
        } else if (notification instanceof ChatNotification) {
            uri = ((ChatNotification) notification).getUri();
        } else if (notification instanceof GroupChatNotification) {
            uri = ((GroupChatNotification) notification).getUri();
        } else {
            return null;
        }

        Intent voiceIntent = new Intent("com.galsavik.joinintent.action.ACTION_WEAR_START_RECORD").setClass(WmcApplication.getContext(), NotificationBroadcastReceiver.class);
        voiceIntent.putExtra("com.galsavik.join.intent.extra.PHONE_NUMBER", uri);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(WmcApplication.getContext(), (int) System.currentTimeMillis(), voiceIntent, PendingIntent.FLAG_UPDATE_CURRENT);


        NotificationCompat.Action.Builder actionBuilder = new NotificationCompat.Action.Builder(R.drawable.joyn_black_ic_dialog_audio, WmcApplication.getContext().getString(R.string.android_wear_record_action), pendingIntent);
        return actionBuilder.b();
    }

    /**
     * Opens a navigation intent for the location's latitude and longitude, with request code 0 and
     * no flags.
     */
    private static NotificationCompat.Action createNavigateAction(LocationNotification notification) {
        Context context = WmcApplication.getContext();
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, IntentFactory.GeoPushIntents.createNavigateIntent(notification.getLatitude(), notification.getLongitude()), 0);
        NotificationCompat.Action.Builder actionBuilder = new NotificationCompat.Action.Builder(R.drawable.joyn_white_location_ab_navigate_normal, context.getString(R.string.location_navigate_to), pendingIntent);
        return actionBuilder.b();
    }

    /**
     * Returns PLAY_SOUND_AND_VIBRATE when neither call manager reports a call, otherwise
     * PLAY_INCALL_SOUND, which in applyAlert sets no sound while CallsBootstrap reports an active
     * call.
     */
    private static StatusNotificationType getAlertType() {
        return !CallsManager.getInstance().isInCall() && !CallsBootstrap.getInstance().hasActiveCall() ? StatusNotificationType.PLAY_SOUND_AND_VIBRATE : StatusNotificationType.PLAY_INCALL_SOUND;
    }

    /**
     * Apply {@link android.app.Notification#flags} to specific notification types
     */
    protected static void applyFlags(Notification notification, BaseNotification notificationType) {
        // The assignment replaces any flags already on the Notification with FLAG_AUTO_CANCEL
        // alone, so tapping one of these notifications removes it.
        if (notification != null && notificationType != null) {
            switch (notificationType.getStatusId()) {
                case NOTIFICATION_PERMISSION_NEEDED:
                case NOTIFICATION_SMART_CALLING_SETTING_UPDATE:
                case NOTIFICATION_SYSTEM_APP_NOTIFICATION:
                case NOTIFICATION_SYSTEM_APP_DUAL_SIM_PROVISIONING:
                case NOTIFICATION_SYSTEM_APP_TERMS_AND_CONDITIONS:
                    notification.flags = Notification.FLAG_AUTO_CANCEL;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Apply {@link android.app.Notification#priority} to specific notification types
     */
    protected static void applyPriority(Notification notification, BaseNotification notificationType) {
        // Runs only on Jelly Bean and later, and only when the notification enables priority.
        // System and setup notices get default priority; every other type, chat messages included,
        // gets maximum priority.
        if (ColorUtils.isApiLevelAtLeast(Build.VERSION_CODES.JELLY_BEAN)) {
            if (notification != null && notificationType != null && notificationType.isPriorityEnabled()) {
                switch (notificationType.getStatusId()) {
                    case NOTIFICATION_VOWIFI:
                    case NOTIFICATION_REGISTER_ID:
                    case NOTIFICATION_APP_UPGRADE:
                    case NOTIFICATION_SMART_CALLING_SETTING_UPDATE:
                    case NOTIFICATION_SYSTEM_APP_NOTIFICATION:
                    case NOTIFICATION_SYSTEM_APP_DUAL_SIM_PROVISIONING:
                    case NOTIFICATION_SYSTEM_APP_TERMS_AND_CONDITIONS:
                        notification.priority = Notification.PRIORITY_DEFAULT;
                        break;
                    default:
                        notification.priority = Notification.PRIORITY_MAX;
                        break;
                }
            }
        }
    }
}
