package com.calmetra.wmc.notifications;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import android.text.Html;
import android.text.TextUtils;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.Call;
import com.dortatra.wcl.ConferenceCallInfo;
import com.dortatra.wcl.HistoryAPI;
import com.dortatra.wcl.HistoryDefinitions;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.enrichedcalling.callcomposer.EnrichedCallingCallComposer;
import com.calmetra.wmc.AttributeManager;
import com.calmetra.wmc.application.WmcApplication;
import com.calmetra.wmc.avatars.AvatarCallback;
import com.calmetra.wmc.avatars.AvatarManager;
import com.calmetra.wmc.avatars.AvatarRequest;
import com.calmetra.wmc.avatars.AvatarValues;
import com.calmetra.wmc.calls.CallsManager;
import com.calmetra.wmc.calls.ConferenceManager;
import com.calmetra.wmc.calls.entities.ConferenceCall;
import com.calmetra.wmc.calls.entities.ConferenceParticipant;
import com.calmetra.wmc.calls.entities.WmcCall;
import com.calmetra.wmc.calls.enriched.EnrichedCallManager;
import com.calmetra.wmc.calls.utils.CallUtils;
import com.calmetra.wmc.contacts.ContactManager;
import com.calmetra.wmc.contacts.entities.Contact;
import com.calmetra.wmc.presence.PresenceManager;
import com.calmetra.wmc.utils.BitmapUtils;
import com.calmetra.wmc.utils.ColorUtils;
import com.calmetra.wmc.utils.ContactResolver;
import com.calmetra.wmc.utils.FileUtils;
import com.calmetra.wmc.utils.IntentFactory;
import com.calmetra.wmc.utils.PreferenceUtils;
import com.calmetra.wmc.utils.Size;
import com.calmetra.wmc.utils.StringFormatter;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;

import unnamed.AddressFormatter;
import unnamed.ContactChangeListener;
import unnamed.ContactPhotoListener;
import unnamed.ContactResolverCallback;
import unnamed.EnrichedCallData;
import unnamed.UiLog;
import unnamed.PresenceListener;

/**
 * Builds and posts call and conference notifications from static state. Fixed ids: 5001 for the
 * active call, 1005 for the missed call cluster, the state ordinal for upgrades, and the state
 * name as tag with the uri hash as id for single missed calls.
 */
public class StatusNotificationCallManager extends StatusNotificationManager {

    /**
     * Missing calls notification tag
     */
    private static final String MISSING_CALLS_TAG = "MISSING_CALLS";
    /**
     * Incoming call emoji
     */
    private static final int INCOMING_CALL_EMOJI = 0x1F514;
    /**
     * Urgent call emoji
     */
    private static final int URGENT_CALL_EMOJI = 0x1F6A8;
    /**
     * Missed call emoji
     */
    private static final int MISSED_CALL_EMOJI = 0x274C;
    /**
     * Current notification builder
     */
    private static NotificationCompat.Builder currentBuilder = null;
    /**
     * Ongoing call builder
     */
    private static NotificationCompat.Builder ongoingCallBuilder;
    /**
     * This is used for synchronization to prevent concurrent modifications from different threads
     */
    private static final Object lock = new Object();
    /**
     * List with missed call and missed conference notification contents for the clustered notification
     */
    private static List<CallNotificationEntry> clusteredNotificationList = Collections
            .synchronizedList(new ClusteredNotificationList<CallNotificationEntry>());

    /**
     * Created a notification for incoming call
     *
     * @param update flag that identifies if its an update to an existing notification for a call
     * @param ongoing flag that identifies if its an existing ongoing call
     * @param uri from URI Call object
     * @param callState call notification state
     * @param statusNotificationType status notification type
     * @param notificationID call notification id
     * @param isVideo flag that identifies if is video call or not
     */
    public static void showCallNotification(final boolean update, final boolean ongoing,
            final URI uri, final CallNotificationState callState,
            final StatusNotificationManager.StatusNotificationType statusNotificationType,
            final BaseNotification.StatusNotificationID notificationID,
            final boolean isVideo) {
        // TAG is a shared static field; it is set here so the logs in this class use this name.
        TAG = "StatusNotificationCallManager";

        // Contact resolution reports back through a callback. The contact, photo and presence
        // listeners are shared static fields, so each call here replaces the listeners registered
        // for the previously shown call.
        ContactResolver.resolve(uri, new ContactResolverCallback() {
            @Override
            public void onContactResolved(final Contact contact) {
                // The old presence listener is removed before a new one is registered below, so
                // only the latest call's presence updates refresh the notification.
                if (presenceListener != null) {
                    PresenceManager.getInstance().removePresenceListener(presenceListener);
                }

                if (contact != null) {
                    final Size size = new Size(BaseNotification.ICON_WIDTH, BaseNotification.ICON_HEIGHT);
                    // Get the avatar for the contact
                    AvatarCallback avatarCallback = new AvatarCallback() {
                        @Override
                        public void onAvatarLoaded(Drawable drawable, boolean success) {
                            // Convert the drawable to bitmap
                            final Bitmap profilePicture = BitmapUtils.drawableToBitmap(drawable, size);
                            // A contact avatar is posted with the small icon kept; the default
                            // avatar path passes false so launchNotification removes it.
                            postCallNotification(update, ongoing, uri, callState, statusNotificationType,
                                    notificationID, profilePicture, true, isVideo);
                        }
                    };

                    AvatarRequest avatarRequest = new AvatarRequest.AvatarRequestBuilder() //
                            .callback(avatarCallback) //
                            .async(true) //
                            .size(size) //
                            .uri(contact.getUri()) //
                            .shape(AvatarValues.Shape.ROUND) //
                            .build();
                    AvatarManager.getInstance().loadAvatar(avatarRequest);

                    if (contactChangeListener != null) {
                        ContactManager.getInstance().removeContactChangeListener(contactChangeListener);
                    }
                    if (contactPhotoListener != null) {
                        ContactManager.getInstance().removeContactPhotoListener(contactPhotoListener);
                    }

                    contactChangeListener = new ContactChangeListener() {
                        @Override
                        public void onContactUpdated(long uniqueId) {
                            // Refreshes go through update=true with MUTE_WITH_TICKER, so contact
                            // changes repost the notification with an empty vibration pattern
                            // rather than the original alert type.
                            showCallNotification(true, ongoing, uri, callState, StatusNotificationType.MUTE_WITH_TICKER,
                                    notificationID, isVideo);
                        }

                        @Override
                        public void onContactDeleted(long uniqueId) {
                            showCallNotification(true, ongoing, uri, callState, StatusNotificationType.MUTE_WITH_TICKER,
                                    notificationID, isVideo);
                        }
                    };

                    contactPhotoListener = new ContactPhotoListener() {
                        @Override
                        public void onContactPhotoUpdated(long uniqueId) {
                            showCallNotification(true, ongoing, uri, callState, StatusNotificationType.MUTE_WITH_TICKER,
                                    notificationID, isVideo);
                        }
                    };

                    presenceListener = new PresenceListener() {
                        @Override
                        public void onPresenceUpdated(URI updatedUri) {
                            showCallNotification(true, ongoing, uri, callState, StatusNotificationType.MUTE_WITH_TICKER,
                                    notificationID, isVideo);
                        }
                    };

                    ContactManager.getInstance().addContactChangeListener(contactChangeListener, contact);
                    ContactManager.getInstance().addContactPhotoListener(contactPhotoListener, contact.getUri());
                } else {
                    presenceListener = new PresenceListener() {
                        @Override
                        public void onPresenceUpdated(URI updatedUri) {
                            showCallNotificationWithDefaultAvatar(update, ongoing, uri, callState,
                                    StatusNotificationType.MUTE_WITH_TICKER, notificationID, isVideo);
                        }
                    };
                    // Without a contact, the notification is posted right away with the default
                    // avatar and only the presence listener is registered.
                    showCallNotificationWithDefaultAvatar(update, ongoing, uri, callState, statusNotificationType,
                            notificationID, isVideo);
                }
                // Registered on both paths, for the call uri rather than the resolved contact uri.
                PresenceManager.getInstance().addPresenceListener(uri, presenceListener);
            }
        });
    }

    private static void showCallNotificationWithDefaultAvatar(final boolean update,
            final boolean ongoing,
            final URI uri, final CallNotificationState callState,
            final StatusNotificationType statusNotificationType,
            final BaseNotification.StatusNotificationID notificationID,
            final boolean isVideo) {
        Resources resources = WmcApplication.getContext().getResources();
        Bitmap profileBitmap;
        // Missed calls use a different default avatar than active calls. An unknown id logs and
        // posts nothing.
        switch (notificationID) {
        case NOTIFICATION_CALL_ID:
        case NOTIFICATION_CS_CALL_ID:
            profileBitmap = (callState == CallNotificationState.MISSED_CALL_OR_CONFERENCE)
                    ? BitmapFactory.decodeResource(resources,
                    AttributeManager.INSTANCE.getAttributeId(R.attr.applicationNotificationDefaultMissedCallAvatarIcon))
                    : BitmapFactory.decodeResource(resources,
                    AttributeManager.INSTANCE.getAttributeId(R.attr.applicationNotificationDefaultCallAvatarIcon));
            break;
        case NOTIFICATION_CONFERENCE_ID:
            profileBitmap = BitmapFactory.decodeResource(resources,
                    AttributeManager.INSTANCE.getAttributeId(R.attr.applicationNotificationDefaultConferenceAvatarIcon));
            break;
        default:
            UiLog.log(TAG, "Invalid notification id for call | id=" + notificationID);
            return;
        }
        postCallNotification(update, ongoing, uri, callState, statusNotificationType, notificationID, profileBitmap,
                false, isVideo);
    }

    private static void postCallNotification(final boolean update, final boolean ongoing,
            final URI uri,
            final CallNotificationState callState,
            final StatusNotificationType type,
            final BaseNotification.StatusNotificationID id,
            Bitmap bitmap, boolean showSmallIcon, boolean isVideo) {
        // Get the title
        String title;
        // A conference title is its subject, or the comma-separated participant names when no
        // subject is set, or the generic conference title when there are no participants.
        if (id == BaseNotification.StatusNotificationID.NOTIFICATION_CONFERENCE_ID) {
            title = ConferenceManager.getInstance().getConferenceSubject(uri);
            StringBuilder participantsBuilder = new StringBuilder();
            if (TextUtils.isEmpty(title)) {
                // Add all conference participants
                List<ConferenceParticipant> participants = ConferenceManager.getInstance().getConferenceParticipants(uri);
                for (ConferenceParticipant participant : participants) {
                    participantsBuilder.append(AddressFormatter.format(new AddressFormatter.AddressFormatterBuilder() //
                            .uri(participant.getParticipantInfo().getUri())));
                    participantsBuilder.append(", ");
                }

                // If there's no participants show the default conference call title
                if (TextUtils.isEmpty(participantsBuilder.toString())) {
                    title = WmcApplication.getContext().getString(R.string.conference_call);
                } else {
                    // Drops the trailing ", " (two characters) after the last participant; "A, B,
                    // " becomes "A, B".
                    title = participantsBuilder.toString().substring(0, participantsBuilder.toString().length() - 2);
                }
            }
            // participantsBuilder is only filled when the subject was empty, so a conference with
            // a subject keeps it. Otherwise this drops the trailing separator again; "A, B, "
            // becomes "A, B".
            title = participantsBuilder.length() > 0
                    ? participantsBuilder.substring(0, participantsBuilder.length() - 2) : title;
        } else {
            title = AddressFormatter.format(new AddressFormatter.AddressFormatterBuilder() //
                    .uri(uri).style(StringFormatter.Style.fromConfig(R.attr.callContactNameTextStyle))).toString();
        }

        // Get the status bar icon
        int statusBarIcon = AttributeManager.INSTANCE.getAttributeId(R.attr.applicationNotificationCallIcon);

        // Get the intent to start IngoingCallActivity
        Intent contentIntent = createCallIntent(callState, uri);
        // Build the notification item
        CallNotificationEntry notificationItem = new CallNotificationEntry(uri.hashCode(), update, id, callState,
                statusBarIcon, null, title, null, contentIntent, isVideo, ongoing);

        // Get the small icon size
        int[] smallIconWidthHeight = BitmapUtils.getNotificationIconSize();
        // Set the avatar
        if (bitmap != null && smallIconWidthHeight[0] > 0 && smallIconWidthHeight[1] > 0) {
            // The avatar is scaled to the notification icon size only when both sizes are
            // positive. The small icon flag is set only in that case, so an unknown icon size
            // leaves the entry's default.
            bitmap = Bitmap
                    .createScaledBitmap(bitmap, smallIconWidthHeight[0], smallIconWidthHeight[1], true);
            notificationItem.setShowSmallIcon(showSmallIcon);
        }
        // If the bitmap is not null, set the bitmap avatar.
        if (bitmap != null) {
            notificationItem.setLargeIcon(bitmap);
        }
        // synchronized to prevent multi threads accessing this method
        synchronized (lock) {
            // lock is taken first and buildNotification then also holds the class monitor, so the
            // shared builders are not rebuilt by two posts at once.
            buildNotification(notificationItem, type, callState, uri, isVideo, true);
        }
    }

    /**
     * Cancels the call notification identified by the id.
     *
     * @param id call notification id
     * @param notifTag the notification type
     */
    public synchronized static void cancelNotification(int id, BaseNotification.StatusNotificationID notifTag) {

        // Obtain the notification manager
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(WmcApplication.getContext());

        // The key is only used to log the type. The cancels below use the raw id, the shared id
        // 5001 and the upgrade tag. Afterwards the ongoing builder is cleared, but only for
        // NOTIFICATION_CALL_ID and NOTIFICATION_CONFERENCE_ID.
        CallNotificationKey key = new CallNotificationKey(id, notifTag);
        UiLog.log(TAG, "Cancel notification | type=" + key.getNotificationType().name() + " | id=" + id);
        // Cancel the notifications of calls and conferences
        switch (notifTag) {
        case NOTIFICATION_CALL_ID:
        case NOTIFICATION_CS_CALL_ID:
        // 5001 is the shared id launchNotification uses for incoming, ingoing and ongoing
        // notifications.
        case NOTIFICATION_CONFERENCE_ID:
            // Cancel the current notification
            notificationManager.cancel(id);
            // Cancel incoming notification
            notificationManager.cancel(5001);
            // Cancel grouped notifications
            notificationManager.cancel(CallNotificationState.UPGRADE_CALL_OR_CONFERENCE.name(), id);
            break;
        default:
            break;
        }

        // Stop listening for changes on the displayed contact
        if (((BaseNotification.StatusNotificationID.NOTIFICATION_CALL_ID.equals(notifTag)) ||
                (BaseNotification.StatusNotificationID.NOTIFICATION_CS_CALL_ID.equals(notifTag))
                || ((BaseNotification.StatusNotificationID.NOTIFICATION_CONFERENCE_ID.equals(notifTag))))) {
            if (contactChangeListener != null) {
                ContactManager.getInstance().removeContactChangeListener(contactChangeListener);
            }
            if (contactPhotoListener != null) {
                ContactManager.getInstance().removeContactPhotoListener(contactPhotoListener);
            }
            if (presenceListener != null) {
                PresenceManager.getInstance().removePresenceListener(presenceListener);
            }
        }

        // Remove when call finishes or forwards to home
        updateOngoingNotification(notifTag, null, false, true);

    }

    /**
     * Cancels the call notification identified by the state.
     *
     * @param state call notification state
     */
    public synchronized static void cancelNotificationByState(CallNotificationState state) {
        // Cancels with the state ordinal as id and no tag, matching how upgrade notifications are
        // posted.
        UiLog.log(TAG, "Cancel notification by state | state=" + state);
        NotificationManagerCompat.from(WmcApplication.getContext()).cancel(state.ordinal());
    }

    /**
     * Cancels the call notification identified by the state and by the id.
     *
     * @param id call notification id
     * @param state call notification state
     */
    public synchronized static void cancelNotificationByStateAndId(int id, CallNotificationState state) {
        // The enum does not override toString, so the tag equals the state name used when single
        // notifications are posted and cancelled.
        UiLog.log(TAG, "Cancel notification by state | state=" + state + "| id=" + id);
        NotificationManagerCompat.from(WmcApplication.getContext()).cancel(state.toString(), id);
    }

    /**
     * Updates the current call notification.
     * For example this is useful to display the duration and to update the call state.
     *
     * @param uri call uri
     * @param id call notification id
     * @param callState call notification state
     */
    public synchronized static void updateCallNotification(URI uri, BaseNotification.StatusNotificationID id,
            CallNotificationState callState) {
        // Always treats the call as ongoing.
        updateCallNotificationWithVideo(uri, true, id, callState);
    }

    /**
     * Updates the current call notification.
     * For example this is useful to display the duration and to update the call state.
     *
     * @param uri call uri
     * @param ongoing true if it is an existing ongoing call
     * @param id call notification id
     * @param callState call notification state
     */
    public synchronized static void updateCallNotificationWithVideo(URI uri,
            final boolean ongoing, BaseNotification.StatusNotificationID id,
            CallNotificationState callState) {
        // Does nothing when no call is tracked for the uri.
        WmcCall call = (WmcCall) CallsManager.getInstance().getCalls().get(uri);
        if (call != null) {
            // Build and show the call notification
            StatusNotificationCallManager.showCallNotification(true, ongoing, uri,
                    callState, StatusNotificationType.MUTE, id, CallUtils.isVideoCall(call.getCallType()));
        }

    }

    /**
     * <p>Builds the display item received </p>
     *
     * @param notificationItem the display item that contains all the necessary data
     * @param type the notification type
     * @param uri the call contact uri
     */
    private synchronized static void buildNotification(CallNotificationEntry notificationItem,
            StatusNotificationType type, CallNotificationState currentCallState, URI uri, boolean isVideo,
            boolean shouldCluster) {
        String text;

        // Computed once per build and used by both the sound and the vibration branches below.
        boolean allowToAlert = isAlertAllowed(notificationItem, true);

        // Chronometer duration
        int duration = -1;
        // Only call, CS call and conference ids produce a notification. Post-call and missed-call
        // ids log and return before any builder is touched.
        switch (notificationItem.getType()) {
        case NOTIFICATION_CALL_ID:
        case NOTIFICATION_CS_CALL_ID:
            // Missed call
            if (currentCallState == CallNotificationState.MISSED_CALL_OR_CONFERENCE) {
                // Get the call text
                text = WmcApplication.getContext()
                        .getString(R.string.call_incoming_call_voice_full);
                duration = -1;
            } else {

                // Get the call
                WmcCall call = (WmcCall) CallsManager.getInstance().getCalls().get(uri);

                // A call that is no longer tracked posts nothing and leaves the previous
                // notification in place.
                if (call == null) {
                    return;
                }

                // Get the text
                switch (call.getCallState()) {
                case STATE_CALLING:
                case STATE_RINGING:
                case STATE_CONNECTING:
                    if (call.getDirection() == WmcCall.Direction.INCOMING) {

                        // Important call
                        EnrichedCallData enrichedCallData = EnrichedCallManager.getInstance().getCallData(uri);
                        EnrichedCallingCallComposer callComposer =
                                enrichedCallData != null ? enrichedCallData.getCallComposer() : null;
                        if (callComposer != null && callComposer.isImportant()) {
                            String urgentCall =
                                    WmcApplication.getContext().getString(
                                            isVideo ? R.string.urgent_video_call : R.string.urgent_call);
                            // Character.toChars turns a code point above U+FFFF, such as this one,
                            // into a two-char surrogate pair. The emoji is concatenated after
                            // getString so it never passes through string formatting.
                            text = new String(Character.toChars(URGENT_CALL_EMOJI)) + "  " + urgentCall;
                        } else {
                            // Formattable when append emoji at the start of string wrongfully interprets it as
                            // a format parameters
                            String incomingCall =
                                    WmcApplication.getContext().getString(
                                            isVideo ? R.string.call_incoming_call_video_full :
                                                    R.string.call_incoming_call_voice_full);
                            text = new String(Character.toChars(INCOMING_CALL_EMOJI)) + "  " + incomingCall;
                        }
                    } else {
                        text = WmcApplication.getContext().getString(
                                isVideo ? R.string.call_outgoing_call_video_full :
                                        R.string.call_outgoing_call_voice_full);
                    }
                    break;
                case STATE_CONNECTED:
                    // Ongoing
                    text = WmcApplication.getContext().getString(R.string.call_ongoing);
                    break;
                default:
                    // Call Finished
                    text = WmcApplication.getContext().getString(R.string.call_ended);
                    break;
                }

                // Set the chronometer
                if (call.getCallState() == Call.State.STATE_CONNECTED) {
                    duration = call.getDuration();
                }
            }
            break;
        case NOTIFICATION_CONFERENCE_ID:
            // Missed call
            if (currentCallState == CallNotificationState.MISSED_CALL_OR_CONFERENCE) {
                // Get the conference text
                text = WmcApplication.getContext()
                        .getString(R.string.conference_outgoing_voice_full);
                duration = -1;
            } else {
                // Obtain a reference to the conference call object
                ConferenceCall call = (ConferenceCall) ConferenceManager.getInstance().getConferencesMap().get(uri);

                if (call == null) {
                    return;
                }
                // Save the call type
                isVideo = call.isVideo();

                // Check the current conference state
                switch (call.getConferenceInfo().getState()) {
                case CC_STATE_INVITING:
                case CC_STATE_INVITED:
                case CC_STATE_CONNECTING:
                    if (call.getConferenceInfo().getIncoming()) {

                        // Formattable when append emoji at the start of string wrongfully interprets it as
                        // a format parameters
                        String incomingCall =
                                WmcApplication.getContext().getString(
                                        isVideo ? R.string.conference_call_incoming_video :
                                                R.string.conference_call_incoming);
                        text = new String(Character.toChars(INCOMING_CALL_EMOJI)) + "  " + incomingCall;

                    } else {
                        text = WmcApplication.getContext().getString(
                                isVideo ? R.string.conference_outgoing_video_full :
                                        R.string.conference_outgoing_voice_full);
                    }
                    break;
                case CC_STATE_CONNECTED:
                    // Ongoing
                    text = WmcApplication.getContext().getString(R.string.conference_ongoing);
                    break;
                default:
                    // Call Finished
                    text = WmcApplication.getContext().getString(R.string.call_ended);
                    break;
                }

                // Set the chronometer
                if (call.getConferenceInfo().getState() == ConferenceCallInfo.ConferenceCallState.CC_STATE_CONNECTED) {
                    duration = call.getDuration();
                }
            }
            break;
        case NOTIFICATION_POST_CALL:
        case NOTIFICATION_MISSED_CALL_ID:
        default:
            UiLog.log(TAG, "Invalid notification id | id=" + notificationItem.getType());
            return;
        }

        Intent i;

        // Each state creates or reuses the builder that the shared property calls below fill in.
        // CONTENT_SHARE and any other state log and return without posting.
        switch (currentCallState) {
        case INCOMING_CALL_OR_CONFERENCE:
            // Broadcast sent when the notification is dismissed
            i = new Intent(WmcApplication.getContext(), NotificationBroadcastReceiver.class);
            i.setAction("notification_dismissed");
            PendingIntent pi = PendingIntent.getBroadcast(WmcApplication.getContext(), 2001,
                    i, PendingIntent.FLAG_UPDATE_CURRENT);
            currentBuilder = new NotificationCompat.Builder(WmcApplication.getContext())
                    .c(true);
            currentBuilder.a(pi, true);
            attachCallActions(notificationItem.getType(), uri, notificationItem.getCallState(),
                    notificationItem.isUpdate());
            break;
        case INGOING_CALL_OR_CONFERENCE:
            currentBuilder = new NotificationCompat.Builder(WmcApplication.getContext())
                    .c(true);
            attachCallActions(notificationItem.getType(), uri, notificationItem.getCallState(),
                    notificationItem.isUpdate());
            break;
        case ONGOING_CALL_OR_CONFERENCE:
            // The ongoing builder is rebuilt with its end action first and then used as
            // currentBuilder, so the text, icon and alert settings below land on it.
            updateOngoingNotification(notificationItem.getType(), uri, isVideo, false);
            currentBuilder = ongoingCallBuilder;
            break;
        case UPGRADE_CALL_OR_CONFERENCE:
            // The upgrade request replaces the call text computed above.
            text = WmcApplication.getContext().getString(R.string.new_incoming_video_request_title);
            currentBuilder = new NotificationCompat.Builder(WmcApplication.getContext())
                    .c(false);
            currentBuilder.e(true);
            break;
        case MISSED_CALL_OR_CONFERENCE:
            // Formattable when append emoji at the start of string wrongfully interprets it as
            // a format parameters
            String missedCall = WmcApplication.getContext().getString(notificationItem.isVideoCall() ?
                    R.string.call_missed_call_video_full : R.string.call_missed_call_voice_full);

            text = new String(Character.toChars(MISSED_CALL_EMOJI)) + "  " + missedCall;
            notificationItem.setStatusBarIcon(
                    AttributeManager.INSTANCE.getAttributeId(R.attr.applicationNotificationCallMissedIcon));
            currentBuilder = new NotificationCompat.Builder(WmcApplication.getContext())
                    .c(false);
            // The missed call icon is set on the entry before the builder properties are applied,
            // because the status bar icon is read from the entry below.
            addIncomingCallIntent(uri, isVideo);
            break;
        default:
            UiLog.log(TAG, "Unknown notification state | state=" + currentCallState);
            return;
        }

        // Set the time elapsed
        long when = System.currentTimeMillis() - duration * 1000;
        // Set the notification text and time
        notificationItem.setText(text);
        // when is the current time minus the chronometer duration, converted from seconds to
        // milliseconds. A call connected for 90 s gives a when 90000 ms in the past. A duration of
        // -1 (no chronometer) gives a when 1000 ms in the future. The value is also stored as a
        // decimal string in the subtext because buildClusteredNotification parses it back with
        // Long.parseLong, so the subtext must stay numeric.
        notificationItem.setSubtext(String.valueOf(when));

        // Set the notification properties
        currentBuilder.a(notificationItem.getStatusBarIcon())
                .a(notificationItem.getLargeIcon()) //
                        .a((CharSequence) notificationItem.getTitle()) //
                        .b((CharSequence) notificationItem.getText()) //
                        .e(ColorUtils.getColor(R.color.notification_bg_call));

        // Set the notification alert type
        switch (type) {
            case MUTE:
                // Do not play sound or vibrate
                currentBuilder.a(new long[0]);
                // Nothing else to do
                break;
            case MUTE_WITH_TICKER:
                // Show ticker
                currentBuilder.e(notificationItem.getTicker());
                // Do not play sound or vibrate
                currentBuilder.a(new long[0]);
                break;
            case VIBRATE:
                // Show ticker
                currentBuilder.e(notificationItem.getTicker());
                // Vibrate with the call pattern
                if (PreferenceUtils.isNotificationVibrationEnabled() && allowToAlert) {
                    // The call pattern is used only when vibration is enabled and alerts are
                    // allowed; otherwise {0} is passed.
                    currentBuilder.a(new long[] {100L, 250L, 100L, 500L});
                } else {
                    currentBuilder.a(new long[] {0});
                }
                break;
            case PLAY_SOUND:
                // Show ticker
                currentBuilder.e(notificationItem.getTicker());
                // Plays the notification sound
                if (PreferenceUtils.isNotificationSoundEnabled() && allowToAlert) {
                    currentBuilder.a(getNotificationSound(notificationItem));
                } else {
                    // The cast picks the Uri overload among the builder's a() overloads.
                    currentBuilder.a((Uri) null);
                }
                break;
            case PLAY_SOUND_AND_VIBRATE:
                // Show ticker
                currentBuilder.e(notificationItem.getTicker());
                // Plays the notification sound
                if (PreferenceUtils.isNotificationSoundEnabled() && allowToAlert) {
                    currentBuilder.a(getNotificationSound(notificationItem));
                } else {
                    currentBuilder.a((Uri) null);
                }
                // Vibrate with the call pattern
                if (PreferenceUtils.isNotificationVibrationEnabled() && allowToAlert) {
                    currentBuilder.a(new long[] {100L, 250L, 100L, 500L});
                } else {
                    currentBuilder.a(new long[] {0});
                }
                break;
            default:
                break;
        }

        // The flag passed after this is true only when a connected call or conference set the
        // chronometer duration.
        PendingIntent contentIntent = createPendingIntent(notificationItem, notificationItem.getIntent());
        // Set the content intent
        currentBuilder.a(contentIntent);

        // Set the flag if notification if ongoing call
        currentBuilder.b(duration > -1);
        // Set the notification time
        currentBuilder.a(when);

        // Show the notification
        launchNotification(notificationItem, uri, shouldCluster);
    }

    /**
     * Menages the current notification according to its state and data calling notificationManager.notify
     *
     * @param notification the notification properties necessary for an status notification
     * @param uri the uri of the contact
     */
    @SuppressLint("InlinedApi")
    private static void launchNotification(final CallNotificationEntry notification, final URI uri,
            boolean shouldCluster) {

        UiLog.log(TAG, "Launch notification | state=" + notification.getCallState() + " | id=" + uri.hashCode());

        // Obtain the notification manager
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(WmcApplication.getContext());

        // currentBuilder must already hold the builder prepared by buildNotification or the
        // cluster path, because it is built into the notification here.
        Notification n = currentBuilder.c();
        if (!notification.isShowSmallIcon()) {
            removeSmallIcon(n);
        }

        // Incoming, ingoing and ongoing states share the fixed id 5001, so each one replaces the
        // previous. Upgrade uses the state ordinal with no tag, which matches
        // cancelNotificationByState. Other states use the state name as tag and the uri hash as
        // id, which matches cancelNotificationByStateAndId.
        switch (notification.getCallState()) {
            case INCOMING_CALL_OR_CONFERENCE:
                // Set the notification priority
                setNotificationPriority(n, Notification.PRIORITY_HIGH);
                // Notify the notification manager
                notificationManager.notify(5001, n);
                break;
            case INGOING_CALL_OR_CONFERENCE:
            case ONGOING_CALL_OR_CONFERENCE:
                // Set the notification priority
                setNotificationPriority(n, Notification.PRIORITY_DEFAULT);
                // Notify the notification manager
                notificationManager.notify(5001, n);
                break;
            case UPGRADE_CALL_OR_CONFERENCE:
                // Set the notification priority
                setNotificationPriority(n, Notification.PRIORITY_HIGH);
                // Notify the notification manager
                notificationManager.notify(notification.getCallState().ordinal(), n);
                break;
            case MISSED_CALL_OR_CONFERENCE:
                // With shouldCluster false, a missed call is neither listed nor posted.
                if (shouldCluster) {

                    // The entry is added before the checks below, so a size above 1 already counts
                    // this new missed call.
                    clusteredNotificationList.add(notification);

                    // The entry just added is a CS call, so it never makes
                    // hasActiveCallNotification true by itself. A CS missed call stays unposted
                    // until a CALL or MISSED_CALL entry is also listed.
                    if (notification.getType() == BaseNotification.StatusNotificationID.NOTIFICATION_CS_CALL_ID
                            && !hasActiveCallNotification()) {
                        // A CS missed call is only kept in the list while no call entry is listed
                    } else if (clusteredNotificationList.size() > 1) {
                        updateClusteredNotification(notification, uri);
                    } else {
                        // Set the notification priority
                        setNotificationPriority(n, Notification.PRIORITY_HIGH);
                        // Notify the notification manager
                        notificationManager.notify(notification.getCallState().toString(),
                                uri.hashCode(), n);
                    }
                }
                break;
            default:
                // Set the notification priority
                setNotificationPriority(n, Notification.PRIORITY_HIGH);
                // Notify the notification manager
                notificationManager.notify(notification.getCallState().toString(),
                        uri.hashCode(), n);
                break;
        }
    }

    private static void updateClusteredNotification(BaseNotification notification, URI uri) {
        // Cancel the single missed call notifications of the clustered list
        resetClusteredCallStates();
        // For more than those create a notification cluster
        Notification notif = buildClusteredNotification(notification, uri);
        applyNotificationStyle(notif, notification);
        applyNotificationFlags(notif, notification);
        if (!notification.isShowSmallIcon()) {
            removeSmallIcon(notif);
        }
        // The cluster is posted only while history reports unread calls. Otherwise it is cancelled
        // even though the list still holds entries.
        if (getUnreadCallCount() > 0) {
            UiLog.log(TAG, "Create clustered notification for calls: " + notif);
            // Notify the notification manager
            NotificationManagerCompat.from(WmcApplication.getContext()).notify(1005, notif);
        } else {
            // If we don't have any missed calls and there are many call notifications
            // Cancel clustered notification
            NotificationManagerCompat.from(WmcApplication.getContext()).cancel(1005);
            UiLog.log(TAG, "Cancel clustered notification for calls: " + notif);
        }
    }

    /**
     * Cancels the missed call notification of every entry in the clustered list.
     */
    private static void resetClusteredCallStates() {
        // This only cancels the posted single missed call notifications; the entries stay in the
        // list.
        Iterator<CallNotificationEntry> it = clusteredNotificationList.iterator();
        int id;
        while (it.hasNext()) {
            CallNotificationEntry entry = it.next();
            id = entry.getUniqueId();
            cancelNotificationByStateAndId(id, CallNotificationState.MISSED_CALL_OR_CONFERENCE);
        }
    }

    private static boolean hasActiveCallNotification() {
        // Only NOTIFICATION_MISSED_CALL_ID and NOTIFICATION_CALL_ID entries count; CS and
        // conference entries do not.
        Iterator itr = clusteredNotificationList.iterator();
        boolean found = false;
        while (itr.hasNext()) {
            BaseNotification next = (BaseNotification) itr.next();
            if (next.getType() == BaseNotification.StatusNotificationID.NOTIFICATION_MISSED_CALL_ID
                    || next.getType() == BaseNotification.StatusNotificationID.NOTIFICATION_CALL_ID) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * Removes a notification from the list of clustered notifications.
     * Then if there's no other notification, it will remove the clustered notification.
     *
     * @param id Notification id
     */
    public synchronized static void removeFromClusteredList(int id) {
        UiLog.log(TAG, "Remove notification from clustered list with id=" + id);
        Iterator<CallNotificationEntry> it = clusteredNotificationList.iterator();
        while (it.hasNext()) {
            // Removes every entry with this id, including duplicates. The cluster is then
            // cancelled only if nothing remains; it is not rebuilt for the remaining entries.
            if (it.next().getUniqueId() == id) {
                it.remove();
            }
        }
        cancelClusteredNotificationIfEmpty();
    }

    /**
     * Cancels the clustered notification if it's empty
     */
    private synchronized static void cancelClusteredNotificationIfEmpty() {
        // Only an empty list cancels the cluster; remaining entries keep it posted.
        if (clusteredNotificationList.size() == 0) {
            // Cancel clustered notification
            NotificationManagerCompat.from(WmcApplication.getContext())
                    .cancel(1005);
            UiLog.log(TAG, "Cancel clustered notification for calls");
        }
    }

    /**
     * Builds a clustered notification for a list of incoming call notification
     *
     * @param notification, any notification.
     */
    private synchronized static Notification buildClusteredNotification(BaseNotification notification, URI uri) {
        // The missed calls number mixed with the missed calls text
        String title = clusteredNotificationList.size() + " "
                + COMLibApp.getContext().getString(R.string.call_missed_number);

        // This replaces the shared currentBuilder. The caller's Notification was already built
        // from the previous builder in launchNotification, so it is unaffected.
        currentBuilder = new NotificationCompat.Builder(WmcApplication.getContext())
                .c(false)
                .a(notification.getLargeIcon())
                .a(notification.getStatusBarIcon())
                .a((CharSequence) title)
                .b(notification.getContentText())
                .a(new long[0])
                .a(0L)
                .a(false)
                .e(ColorUtils.getColor(R.color.notification_bg_message));

        // The summary line combines the unread call count with the unread thread count.
        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
        ListIterator<CallNotificationEntry> listIterator = clusteredNotificationList
                .listIterator(clusteredNotificationList.size());
        BaseNotification previous;
        int i = 0;
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        Date time;

        // Keep the timestamp and number of occurences
        List<Integer> uris = new LinkedList<>();

        // Walks from the end of the list so the newest entries come first. Skipped duplicates do
        // not count toward i, so up to six distinct ids (i from 0 to 5) get a line.
        while (listIterator.hasPrevious() && i <= 5) {
            previous = listIterator.previous();

            // Skip duplicated notifications
            if (uris.contains(previous.getNotificationId())) {
                continue;
            }

            uris.add(previous.getNotificationId());

            // This relies on the subtext written in buildNotification being the when value in
            // milliseconds; any non-numeric subtext throws NumberFormatException here.
            calendar.setTimeInMillis(Long.parseLong(previous.getSubtext()));
            time = calendar.getTime();
            String timeString = FileUtils.formatTime(time);
            // The title is HTML-escaped before Html.fromHtml so characters such as < or & in a
            // name are not read as markup around the bold tags.
            String escapedTitle = TextUtils.htmlEncode(String.valueOf(previous.getTitle()));
            // check if that contact has more than 1 missing message
            int numberOfMessages = countNotificationsWithId(previous.getNotificationId());
            if (numberOfMessages > 1) {
                inboxStyle.c(Html.fromHtml("<b>" + escapedTitle + " (" + numberOfMessages + ")"
                        + "</b>   " + timeString));
            } else {
                inboxStyle.c(Html.fromHtml("<b>" + escapedTitle + "</b>   " + timeString));
            }
            i++;
        }

        inboxStyle.b(getUnreadCallCount() + " "
                + COMLibApp.getContext().getString(R.string.call_missed_number_summary, getUnreadThreadCallCount()));

        currentBuilder.a(inboxStyle);
        currentBuilder.c(MISSING_CALLS_TAG);
        currentBuilder.g(true);

        PendingIntent contentIntent = createPendingIntent(notification,
                IntentFactory.ChatIntentFactory.createConversationIntent(COMLibApp.getContext(), uri));
        currentBuilder.a(contentIntent);

        return currentBuilder.c();
    }

    /**
     * Counts the number of notifications with the user id passed as parameter.
     *
     * @param id , the user id.
     * @return the number of notifications received from the user.
     */
    private static int countNotificationsWithId(int id) {
        int num = 0;
        Iterator<CallNotificationEntry> it = clusteredNotificationList.iterator();
        while (it.hasNext()) {
            if (it.next().getNotificationId() == id) {
                num++;
            }
        }
        return num;
    }

    /**
     * Creates the intent for a call notification
     *
     * @param state notification state
     * @param uri call uri
     * @return the intent
     */
    public static Intent createCallIntent(CallNotificationState state, URI uri) {
        Intent contentIntent = null;
        switch (state) {
            case INCOMING_CALL_OR_CONFERENCE:
            case INGOING_CALL_OR_CONFERENCE:
                contentIntent = IntentFactory.ChatIntentFactory.createIncomingCallScreenIntent(uri);
                break;
            case ONGOING_CALL_OR_CONFERENCE:
            case UPGRADE_CALL_OR_CONFERENCE:
                contentIntent = IntentFactory.ChatIntentFactory.createOngoingCallScreenIntent(uri);
                break;
            case MISSED_CALL_OR_CONFERENCE:
                // Missed calls return the plain conversation intent, without the flags, action and
                // uri extra added below.
                contentIntent = IntentFactory.ChatIntentFactory.createConversationIntent(COMLibApp.getContext(), uri);
                return contentIntent;
            default:
                break;
        }
        if (contentIntent != null) {
            // setFlags replaces any flags set by the factory. Both the incoming and the ongoing
            // screen intents get the same action and the uri extra.
            contentIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            contentIntent.setAction("com.galsavik.join.intent.action.ACTION_OPEN_INGOING_CALL_SCREEN");
            contentIntent.putExtra("com.galsavik.join.intent.extra.EXTRA_CALL_URI", uri);
        }
        return contentIntent;
    }

    /**
     * Creates or clears the builder of the ongoing call notification
     */
    private synchronized static void updateOngoingNotification(BaseNotification.StatusNotificationID type, URI uri,
            boolean isVideo, boolean cancel) {

        // Cancelling only clears the builder for NOTIFICATION_CALL_ID and
        // NOTIFICATION_CONFERENCE_ID; a CS call keeps it.
        if (cancel) {
            switch (type) {
                case NOTIFICATION_CALL_ID:
                case NOTIFICATION_CONFERENCE_ID:
                    ongoingCallBuilder = null;
                    break;

                default:
                    break;
            }
        } else {

            ongoingCallBuilder = new NotificationCompat.Builder(WmcApplication.getContext())
                    .c(true)
                    .d(true)
                    .e(ColorUtils.getColor(AttributeManager.INSTANCE
                            .getAttributeId(R.attr.messageNotificationBackgroundColor)));

            // The big text style builder
            Bundle extras = new Bundle();
            // uri must not be null when building; only the cancel path is called with a null uri.
            extras.putString("notification_voip_call_username",
                    uri.getUsername());

            ongoingCallBuilder.a(extras);

            switch (type) {
                case NOTIFICATION_CALL_ID:
                    Intent callIntent = IntentFactory.CallIntentFactory.createHangUpCallIntent(uri);
                    int callTextId = isVideo ? R.string.call_button_end_video : R.string.call_button_end;

                    // Every PendingIntent in this class uses request code 2001 with
                    // FLAG_UPDATE_CURRENT. Intents that differ only in extras resolve to the same
                    // PendingIntent, and the newest extras replace the older ones.
                    PendingIntent callPi = PendingIntent
                            .getBroadcast(WmcApplication.getContext(),
                                    2001,
                                    callIntent,
                                    PendingIntent.FLAG_UPDATE_CURRENT);

                    ongoingCallBuilder.a(AttributeManager.INSTANCE
                                                 .getAttributeId(R.attr.endCallNotificationIcon),
                                         WmcApplication.getContext().getString(callTextId),
                                         callPi);

                    break;
                case NOTIFICATION_CONFERENCE_ID:
                    Intent conferenceIntent = IntentFactory.CallIntentFactory.createHangUpConferenceIntent(uri);
                    int conferenceTextId = isVideo ? R.string.conference_end_video : R.string.conference_end;
                    PendingIntent conferencePi = PendingIntent
                            .getBroadcast(WmcApplication.getContext(),
                                    2001,
                                    conferenceIntent,
                                    PendingIntent.FLAG_UPDATE_CURRENT);

                    ongoingCallBuilder.a(AttributeManager.INSTANCE
                                                 .getAttributeId(R.attr.endCallNotificationIcon),
                                         WmcApplication.getContext().getString(conferenceTextId),
                                         conferencePi);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Adds call/conference actions to the display item depending on the notification type and state
     */
    private static void attachCallActions(BaseNotification.StatusNotificationID type, URI uri,
            CallNotificationState notificationState, boolean isVideo) {
        // Actions are added only while the call or conference is still tracked; otherwise the
        // notification is posted without them.
        switch (type) {
            case NOTIFICATION_CALL_ID:
                WmcCall call = (WmcCall) CallsManager.getInstance().getCalls().get(uri);
                if (call != null) {
                    // If this is an incoming call add the "Answer voice|video call and End call" intents
                    if (call.getDirection() == WmcCall.Direction.INCOMING) {
                        addIncomingCallActions(uri, notificationState, isVideo);
                    } else {
                        // Outgoing and ongoing states. Just End call action (already in ongoing call)
                        addCallEndActions(uri, notificationState, isVideo);
                    }
                }
                break;
            case NOTIFICATION_CONFERENCE_ID:
                ConferenceCall conferenceCall =
                        (ConferenceCall) ConferenceManager.getInstance().getConferencesMap().get(uri);
                if (conferenceCall != null) {
                    // If this is an incoming conference add the dismiss action
                    if (conferenceCall.getConferenceInfo().getIncoming()) {
                        addConferenceIncomingActions(uri, notificationState, isVideo);
                    } else {
                        addConferenceEndActions(uri, notificationState, isVideo);
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Adds the dismiss and answer actions of an incoming call to the current notification builder.
     *
     * @param uri notification uri
     * @param videoCall is video call or not
     */
    private static void addIncomingCallActions(URI uri, CallNotificationState state, final boolean videoCall) {

        // A terminated call adds no actions, but the builder is still posted by the caller.
        WmcCall call = (WmcCall) CallsManager.getInstance().getCalls().get(uri);
        if (call == null) {
            UiLog.log(TAG, "Call already terminated for uri " + uri);
            return;
        }

        // The action layout follows the call's own type, while videoCall only selects which
        // actions get a null intent.
        final boolean isVideo = CallUtils.isVideoCall(call.getCallType());

        PendingIntent piAnswerVoice = null;
        PendingIntent piAnswerVideo = null;

        // The big text style builder
        Bundle extras = new Bundle();
        extras.putString("notification_voip_call_username",
                uri.getUsername());

        currentBuilder.a(extras);

        // The answer call intent
        Intent intentAnswerVoice = IntentFactory.CallIntentFactory.createAnswerCallIntent(uri, state, false);

        // The dismiss call intent
        Intent intentDismisss = IntentFactory.CallIntentFactory.createDismissCallIntent(uri, state);

        // Set the pending intents to answer
        piAnswerVoice =
                PendingIntent.getBroadcast(WmcApplication.getContext(), 2001,
                        intentAnswerVoice,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_ONE_SHOT);

        // FLAG_ONE_SHOT lets the answer and dismiss intents fire only once.
        PendingIntent piDismiss =
                PendingIntent.getBroadcast(WmcApplication.getContext(), 2001,
                        intentDismisss,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_ONE_SHOT);

        // Add the dismiss action
        currentBuilder.a(AttributeManager.INSTANCE.getAttributeId(R.attr.endCallNotificationIcon),
                WmcApplication.getContext().getString(R.string.dialog_dismiss),
                videoCall ? null : piDismiss);

        // Voice calls get a single answer action, video calls get answer as voice and answer as video actions
        if (!isVideo) {
            // The answer-as-video intent stays null here, so a videoCall of true leaves this
            // action without an intent.
            currentBuilder.a(AttributeManager.INSTANCE
                            .getAttributeId(R.attr.answerCallNotificationIcon),
                    WmcApplication.getContext().getString(R.string.call_answer_call),
                    videoCall ? piAnswerVideo : piAnswerVoice);
        } else if (ColorUtils.hasSdkLevel(Build.VERSION_CODES.M)) {
            // Devices at M or above get icon actions; older ones get the text-only variant.
            addAnswerAsVoiceAction(uri, state.ordinal(), piAnswerVoice, videoCall);
        } else {
            addAnswerAsAudioAction(uri, state.ordinal(), piAnswerVoice, videoCall);
        }
    }

    private static void addAnswerAsVoiceAction(URI uri, int notificationState,
            PendingIntent piAnswerVoice, boolean videoCall) {
        // Add the answer as voice and answer as video actions with icons
        Intent intent = new Intent(WmcApplication.getContext(),
                NotificationBroadcastReceiver.class);
        intent.setAction("notification_voip_answer_call_as_voice");

        // PendingIntents are matched by action, data, type, component and categories, not by
        // extras. Setting the type to the uri string makes this intent distinct per call, so the
        // shared request code 2001 does not make calls overwrite each other's answer intent.
        intent.setType(uri.toString());
        intent.putExtra("notification_voip_call_uri", uri);
        intent.putExtra("notification_call_state",
                notificationState);
        PendingIntent piVoice =
                PendingIntent
                        .getBroadcast(WmcApplication.getContext(), 2001,
                                intent,
                                PendingIntent.FLAG_UPDATE_CURRENT);
        currentBuilder.a(AttributeManager.INSTANCE.getAttributeId(R.attr.answerCallNotificationIcon),
                WmcApplication.getContext().getString(R.string.call_answer_call), videoCall ? null :
                        piVoice);

        currentBuilder.a(AttributeManager.INSTANCE.getAttributeId(R.attr.answerCallVideoNotificationIcon),
                WmcApplication.getContext().getString(R.string.call_answer_call), !videoCall ? piAnswerVoice : null);
    }

    private static void addAnswerAsAudioAction(URI uri, int notificationState,
            PendingIntent piAnswerVoice, boolean videoCall) {
        // Add the answer as audio and answer actions without icons
        Intent intent = new Intent(WmcApplication.getContext(),
                NotificationBroadcastReceiver.class);
        intent.setAction("notification_voip_answer_call_as_voice");

        intent.setType(uri.toString());
        intent.putExtra("notification_voip_call_uri", uri);
        intent.putExtra("notification_call_state",
                notificationState);
        PendingIntent piVoice = PendingIntent
                .getBroadcast(WmcApplication.getContext(), 2001,
                        intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // An icon id of 0 gives actions without icons.
        currentBuilder.a(0,
                WmcApplication.getContext().getString(R.string.call_answer_call_as_audio), videoCall ? null :
                        piVoice);

        currentBuilder.a(0, WmcApplication.getContext().getString(R.string.call_answer_call),
                !videoCall ? piAnswerVoice : null);
    }

    private static void addConferenceIncomingActions(URI uri, CallNotificationState state, final boolean isVideo) {
        // The big text style builder
        Bundle extras = new Bundle();
        extras.putString("notification_voip_call_username",
                uri.getUsername());
        currentBuilder.a(extras);

        // The dismiss call intent
        Intent intentDismiss = IntentFactory.CallIntentFactory
                .createDismissConferenceIntent(uri, state);

        // Set the pending intent to dismiss the conference
        PendingIntent piDismiss = PendingIntent
                .getBroadcast(WmcApplication.getContext(), 2001,
                        intentDismiss,
                        PendingIntent.FLAG_UPDATE_CURRENT);

        // For video conferences the dismiss action carries no intent.
        currentBuilder.a(AttributeManager.INSTANCE.getAttributeId(R.attr.endCallNotificationIcon),
                WmcApplication.getContext().getString(R.string.dialog_dismiss),
                isVideo ? null : piDismiss);
    }

    private static void addCallEndActions(URI uri, CallNotificationState state, final boolean isVideo) {
        // The big text style builder
        Bundle extras = new Bundle();
        extras.putString("notification_voip_call_username",
                uri.getUsername());

        currentBuilder.a(extras);

        Intent intentEnd = IntentFactory.CallIntentFactory.createEndCallIntent(uri, state);

        PendingIntent piEnd = PendingIntent
                .getBroadcast(WmcApplication.getContext(), 2001,
                        intentEnd,
                        PendingIntent.FLAG_UPDATE_CURRENT);

        // For video calls the end action carries no intent.
        currentBuilder.a(AttributeManager.INSTANCE
                .getAttributeId(R.attr.endCallNotificationIcon),
                WmcApplication.getContext().getString(R.string.call_button_end),
                isVideo ? null : piEnd);
    }

    private static void addConferenceEndActions(URI uri, CallNotificationState state, final boolean isVideo) {

        // The big text style builder
        Bundle extras = new Bundle();
        extras.putString("notification_voip_call_username",
                uri.getUsername());

        currentBuilder.a(extras);

        Intent intentEnd = IntentFactory.CallIntentFactory.createEndConferenceIntent(uri, state);

        PendingIntent piEnd = PendingIntent
                .getBroadcast(WmcApplication.getContext(), 2001,
                        intentEnd,
                        PendingIntent.FLAG_UPDATE_CURRENT);

        currentBuilder.a(AttributeManager.INSTANCE
                .getAttributeId(R.attr.endCallNotificationIcon),
                WmcApplication.getContext().getString(R.string.conference_end),
                isVideo ? null : piEnd);
    }

    /**
     * Adds the call action to the missed call notification.
     *
     * @param uri , the uri to send in the intent.
     * @param isVideo , true if it was a video call.
     */
    private static void addIncomingCallIntent(URI uri, boolean isVideo) {
        // Add call text style extras bundle
        Bundle extras = new Bundle();
        extras.putString("notification_voip_call_username", uri.getUsername());
        currentBuilder.a(extras);

        // Get the icon for the action according to the call type
        int iconId = isVideo ? R.attr.iconCallIncomingVideo : R.attr.iconCallIncomingVoice;

        // Set the intent to perform the action
        Intent intentAnswer = IntentFactory.CallIntentFactory.createCallBackIntent(uri, isVideo);
        // FLAG_CANCEL_CURRENT cancels any matching callback PendingIntent already handed out
        // before creating this one, so an older missed call notification's call action stops
        // working.
        PendingIntent piAnswer =
                PendingIntent.getBroadcast(WmcApplication.getContext(),
                        2001,
                        intentAnswer, PendingIntent.FLAG_CANCEL_CURRENT);

        // Add the action to the builder
        currentBuilder.a(AttributeManager.INSTANCE
                        .getAttributeId(iconId),
                WmcApplication.getContext().getString(R.string.call_call),
                piAnswer);
    }

    /**
     * Returns the total number of unread entries for call history
     *
     * @return the number of unread calls
     */
    public static long getUnreadCallCount() {
        // Uses the same history filter value as getUnreadThreadCallCount; keep both in step.
        return HistoryAPI
                .getEntryTypeUnreadCounter(HistoryDefinitions.UnreadCountType.ALL, 1048580);
    }

    /**
     * Return the total number of callLog unread entries that are threads
     *
     * @return the number of unread call entries
     */
    public static long getUnreadThreadCallCount() {
        return HistoryAPI
                .getThreadEntryTypeUnreadCount(HistoryDefinitions.UnreadCountType.ALL, 1048580);
    }

    /**
     * Sets the priority to the given notification if api level allows
     *
     * @param priority the notification priority
     */
    @SuppressLint("InlinedApi")
    private static void setNotificationPriority(Notification notif, int priority) {
        // The priority field exists from JELLY_BEAN on; a null notification is ignored.
        if (ColorUtils.isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN) && notif != null) {
            notif.priority = priority;
        }
    }

    /**
     * This will remove all the missed call notifications.
     */
    public synchronized static void removeAllMissedCallNotifications() {
        UiLog.log(TAG, "removeAllMissedCallNotifications. notificationList="
                + notificationList.size() + ". clusteredNotificationContent="
                + clusteredNotificationList.size());
        Iterator<CallNotificationEntry> it = clusteredNotificationList.iterator();
        BaseNotification notification;
        int id;
        while (it.hasNext()) {
            notification = it.next();
            // Entries of the listed types are cancelled and removed through the iterator. Entries
            // of any other type stay, which keeps the cluster alive.
            switch (notification.getType()) {
                case NOTIFICATION_CALL_ID:
                case NOTIFICATION_CS_CALL_ID:
                case NOTIFICATION_CONFERENCE_ID:
                case NOTIFICATION_POST_CALL:
                case NOTIFICATION_MISSED_CALL_ID:
                    // Get the id
                    id = notification.getUniqueId();
                    // Cancel the missed call notification
                    cancelNotificationByStateAndId(id, CallNotificationState.MISSED_CALL_OR_CONFERENCE);
                    // The entry is removed through the iterator after its notification is
                    // cancelled.
                    removeNotificationEntry(id);
                    // Remove from list
                    it.remove();
                    break;
                default:
                    break;
            }
        }
        // Cancel clustered notification if it's necessary
        cancelClusteredNotificationIfEmpty();
    }

    /**
     * The ordinals are used as notification ids (cancelNotificationByState and the upgrade notify)
     * and are sent in answer intents. Reordering or inserting constants changes those values.
     */
    public static enum CallNotificationState {
        INCOMING_CALL_OR_CONFERENCE, INGOING_CALL_OR_CONFERENCE, ONGOING_CALL_OR_CONFERENCE, UPGRADE_CALL_OR_CONFERENCE, MISSED_CALL_OR_CONFERENCE, CONTENT_SHARE
    }
}
