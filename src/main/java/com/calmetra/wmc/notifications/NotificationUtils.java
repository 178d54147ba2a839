/*
 * Stateless helpers that notification code calls while building notifications. They read user
 * notification preferences, size large icons, compose preview text for media and locations, build
 * intents and pending intents for chats, transfers and calls, and change the views of finished
 * Notification objects. Most helpers read the application context from COMLibApp and preferences
 * from the default preferences provider on each call. The only state is the icon size, computed on
 * the first getLargeIconSize call and reused afterwards.
 */
package com.calmetra.wmc.notifications;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.ChatbotMessage;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.GroupChatUtils;
import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.sdk.platform.PlatformService;
import com.calmetra.wmc.application.WmcApplication;
import com.calmetra.wmc.calls.CallHandlerHolder;
import com.calmetra.wmc.calls.CallsManager;
import com.calmetra.wmc.chats.ChatUtils;
import com.calmetra.wmc.chats.mute.ChatMuteManagerProvider;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.utils.ContactUtils;
import com.calmetra.wmc.utils.ImageSize;
import com.calmetra.wmc.utils.IntentCreator;
import com.calmetra.wmc.utils.MediaTypeUtils;
import com.calmetra.wmc.utils.PreferencesProvider;

import java.util.concurrent.TimeUnit;

import unnamed.CallNotification;
import unnamed.ChatNotification;
import unnamed.Contact;
import unnamed.InstanceProvider;
import unnamed.UiLog;
import unnamed.ChatUriProvider;
import unnamed.UriResolver;

public class NotificationUtils {

    /**
     * Square icon size in pixels, both entries equal once set; null until getLargeIconSize first
     * runs.
     */
    private static int[] largeIconSize;

    public static void applyLedColor(NotificationCompat.Builder builder) {
        // When the light preference is on, the theme's message-light color is resolved through the
        // current theme. It is set with one second on and one second off; otherwise the builder is
        // left untouched.
        if (isLedEnabled()) {
            int color = ThemeAttributes.INSTANCE.getResourceId(R.attr.messageNotificationLightColor);
            builder.setLights(ContextCompat.getColor(COMLibApp.getContext(), color),
                    (int) TimeUnit.SECONDS.toMillis(1),
                    (int) TimeUnit.SECONDS.toMillis(1));
        }
    }

    public static int[] getLargeIconSize() {
        // Reads the platform's large-icon width and height and then shrinks the larger one to the
        // smaller, giving a square. For example, 64 by 48 pixels becomes 48 by 48. The result is
        // cached, so later resource changes are not picked up.
        if (largeIconSize == null) {
            largeIconSize = new int[2];
            largeIconSize[0] = COMLibApp.getContext().getResources().getDimensionPixelSize(android.R.dimen.notification_large_icon_width);
            largeIconSize[1] = COMLibApp.getContext().getResources().getDimensionPixelSize(android.R.dimen.notification_large_icon_height);
            if (largeIconSize[0] > largeIconSize[1])
                largeIconSize[0] = largeIconSize[1];
            else
                largeIconSize[1] = largeIconSize[0];
        }

        return largeIconSize;
    }

    public static ImageSize getIconSize() {
        int[] sizes = getLargeIconSize();
        return new ImageSize(sizes[0], sizes[1]);
    }

    public static String getDefaultFileText() {
        // Builds the string from a code point outside the Basic Multilingual Plane, which
        // Character.toChars turns into a surrogate pair. The result is one space, that icon, two
        // spaces, then the localized file label.
        String fileIcon = new String(Character.toChars(0x1F4CE));
        return " " + fileIcon + "  " + COMLibApp.getContext().getString(R.string.file);
    }

    public static boolean isSoundEnabled() {
        return PreferencesProvider.getDefaultPreferences().isNotificationSoundEnabled();
    }

    public static boolean isPreviewEnabled() {
        return PreferencesProvider.getDefaultPreferences().isNotificationPreviewEnabled();
    }

    public static boolean shouldNotifyInApp() {
        // Picks the foreground or background notification preference depending on whether the
        // platform reports the app in the foreground.
        if (PlatformService.getInstance()
                .isAppForeground()) {
            return PreferencesProvider.getDefaultPreferences().isForegroundNotificationEnabled();
        } else {
            return PreferencesProvider.getDefaultPreferences().isBackgroundNotificationEnabled();
        }
    }

    public static boolean isHeadsUpEnabled() {
        return PreferencesProvider.getDefaultPreferences().isHeadsUpNotificationEnabled();
    }

    public static boolean isInAppNotificationEnabled() {
        return PreferencesProvider.getDefaultPreferences().isInAppNotificationEnabled();
    }

    public static boolean isNotificationsEnabled() {
        return PreferencesProvider.getDefaultPreferences().areNotificationsEnabled();
    }

    public static boolean isAppInBackground() {
        return !WmcApplication.getInstance().isDebuggable();
    }

    public static boolean shouldShowNotification() {
        return isAppInBackground() && PreferencesProvider.getDefaultPreferences().isNotificationPopupEnabled();
    }

    private static boolean isLedEnabled() {
        return PreferencesProvider.getDefaultPreferences().isNotificationLightEnabled();
    }

    /**
     * Chatbot URIs need their own resolver. Data that is not a ChatUriProvider gets the default URI.
     */
    public static Uri getChatUri(ChatNotification data) {
        Uri uri;
        // The URI comes from the data's own getUri. The chatbot check decides which resolver turns
        // it into an Android Uri.
        if (data instanceof ChatUriProvider) {
            URI from = ((ChatUriProvider) data).getUri();
            if (com.calmetra.wmc.chatbots.ChatbotsUtils.isChatbotUri(from))
                uri = UriResolver.resolveChatbotUri(from);
            else
                uri = UriResolver.resolveUri(from);
        } else {
            uri = InstanceProvider.getInstance().getContactUri();
        }
        return uri;
    }

    public static boolean areNotificationsEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static PendingIntent createPendingIntent(Intent intent) {
        // The first PendingIntent is cancelled, so the second getActivity call creates a new
        // PendingIntent rather than returning a matching one. FLAG_UPDATE_CURRENT carries the
        // intent's current extras. The request code is the current time in milliseconds cast to
        // int.
        PendingIntent pendingIntent = PendingIntent.getActivity(COMLibApp.getContext(), (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        pendingIntent.cancel();
        return PendingIntent.getActivity(COMLibApp.getContext(), (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private static boolean isChatMuted(URI uri) {
        // The result is true only when muting is enabled for the URI; every other branch yields
        // false.
        if (ChatMuteManagerProvider.getInstance().isMuteEnabled(uri))
            return true;
        else if (ChatUtils.matchesAnyCapabilityPattern(uri))
            return false;
        else if (GroupChatUtils.isGroupChatURI(uri))
            return false;

        return false;
    }

    public static Intent getChatIntent(URI uri) {
        return IntentCreator.ChatIntents.openChat(COMLibApp.getContext(), uri);
    }

    public static Intent getChatIntentWithTech(URI uri, ChatMessage.Tech tech) {
        // Opens the chat with 0 and null for the two middle arguments, passing the given tech
        // through.
        return IntentCreator.ChatIntents.openChat(COMLibApp.getContext(), uri, 0, null, tech);
    }

    public static Intent getTransferIntent(int mediaType, URI uri, String filetransferId) {
        return IntentCreator.FlashMessageIntents.flashMessageDialog(COMLibApp.getContext(), mediaType, uri, filetransferId);
    }

    public static Intent getGroupChatIntent(GroupChatInfo gcInfo) {
        return IntentCreator.ChatIntents.groupChatFromInfo(COMLibApp.getContext(), gcInfo);
    }

    public static Intent getCallIntent(CallNotification.CallState state, URI from) {
        Intent i = null;

        // Missed and secondary-device states return the call log intent at once, without the
        // flags, action or extra below. Unlisted states leave i null, and null is returned.
        switch (state) {
            case INCOMING_CALL_OR_CONFERENCE:
            case INGOING_CALL_OR_CONFERENCE:
                i = IntentCreator.CallIntents.incomingCallScreen(from);
                break;
            case ONGOING_CALL_OR_CONFERENCE:
            case UPGRADE_CALL_OR_CONFERENCE:
            case HOLD_CALL_OR_CONFERENCE:
                i = IntentCreator.CallIntents.backgroundCallScreen(from);
                break;
            case MISSED_CS_CALL:
            case MISSED_CALL_OR_CONFERENCE:
            case ANSWERED_ON_SECONDARY_DEVICE:
            case REJECTED_ON_SECONDARY_DEVICE:
                return IntentCreator.CallIntents.callLogScreen(COMLibApp.getContext(), from);
            default:
                break;
        }

        if (i != null) {
            // Incoming and background call screens get the clear-top and single-top flags, the
            // open-ingoing-call action and the caller URI as an extra.
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            i.setAction("com.galsavik.join.intent.action.ACTION_OPEN_INGOING_CALL_SCREEN");
            i.putExtra("com.galsavik.join.intent.extra.EXTRA_CALL_URI", from);
        }

        return i;
    }

    public static void closeSystemDialogs(@NonNull Context context) {
        Intent intent = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        context.sendBroadcast(intent);
    }

    public static String getMediaText(MediaType mediaType, String filename) {
        // An empty or null filename yields null, before any media type is checked.
        if (TextUtils.isEmpty(filename))
            return null;

        String icon = null;
        String text = null;
        // Two spaces by default; the sticker, GIF and image branches narrow it to one.
        String separator = "  ";

        // The checks run in this order and the first match wins. Some test the media type and
        // others the filename, so a file matching both the GIF and image checks gets the GIF
        // label. Documents show the filename itself as text; anything unmatched gets the generic
        // file label.
        if (MediaTypeUtils.isSticker(mediaType)) {
            icon = new String(Character.toChars(0x1F3B4));
            text = COMLibApp.getContext().getString(R.string.sticker);
            separator = " ";
        } else if (MediaTypeUtils.isVcardFile(filename)) {
            icon = new String(Character.toChars(0x1F464));
            text = COMLibApp.getContext().getString(R.string.vcard);
        } else if (MediaTypeUtils.isAudioFile(filename)) {
            icon = new String(Character.toChars(0x1F3A7));
            text = COMLibApp.getContext().getString(R.string.notification_ft_media_voice_message);
        } else if (MediaTypeUtils.isGif(mediaType)) {
            icon = new String(Character.toChars(0x1F4F7));
            text = COMLibApp.getContext().getString(R.string.notification_ft_media_gif);
            separator = " ";
        } else if (MediaTypeUtils.isImageFile(filename)) {
            icon = new String(Character.toChars(0x1F4F7));
            text = COMLibApp.getContext().getString(R.string.image);
            separator = " ";
        } else if (MediaTypeUtils.isVideoFile(filename)) {
            icon = new String(Character.toChars(0x1F4F9));
            text = COMLibApp.getContext().getString(R.string.video);
        } else if (MediaTypeUtils.isCodeOrDocumentFile(filename)) {
            icon = new String(Character.toChars(0x1F4C4));
            text = filename;
        } else if (MediaTypeUtils.isMms(mediaType)) {
            icon = new String(Character.toChars(0x1F4AC));
            text = COMLibApp.getContext().getString(R.string.feature_filetransfer_mms_received_network_description);
        } else {
            icon = new String(Character.toChars(0x1F4CE));
            text = COMLibApp.getContext().getString(R.string.file);
        }

        // For example, an image gives one space, the icon, one space, then the localized image
        // label.
        return " " + icon + separator + text;
    }

    public static String getLocationText(String address) {
        String icon = new String(Character.toChars(0x1F30D));
        // The address is used as given; a null address appears as the text "null".
        return " " + icon + "  " + address;
    }

    public static String getFileInfoText(FileTransferInfo info) {
        // Gives null when the transfer has no filename, following getMediaText.
        return getMediaText(info.getFileType(), info.getFileName());
    }

    public static int getCallNotificationType() {
        // Sound and lights while a call (app or CS) is active, otherwise lights only.
        return CallsManager.getInstance()
                .hasActiveCall() || CallHandlerHolder.getInstance().isCsCallActive() ? NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_LIGHTS : NotificationCompat.DEFAULT_LIGHTS;
    }

    public static void addContactPerson(@NonNull NotificationCompat.Builder builder, @NonNull URI uri) {
        // Returns silently when no contact matches the URI or when no lookup URI can be built for
        // it, so the builder is not changed.
        Contact contact = ContactUtils.getContactByUri(uri);
        if (contact == null)
            return;

        Uri lookupUri = ContactsContract.Contacts.getLookupUri(contact.getId(), contact.getLookupKey());
        if (lookupUri == null) {
            UiLog.warnMessage("NotificationUtils", "addPerson: Invalid lookupUri! Contact=" + contact.getDisplayName());
            return;
        }

        builder.addPerson(lookupUri.toString());
    }

    public static void hideRightIcon(Notification notification) {
        // The resource ids are looked up by name in the android package. A result of 0 means the
        // id was not found, and then nothing is hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int rightIconId = COMLibApp.getContext().getResources().getIdentifier("right_icon", "id", android.R.class.getPackage().getName());
            int rightIconGroupId = COMLibApp.getContext().getResources().getIdentifier("icon_group/right_icon", "id", android.R.class.getPackage().getName());
            if (rightIconId > 0) {
                // The main view is changed only when the notification also has a content intent.
                // The heads-up and expanded views are changed whenever they exist.
                if (notification.contentIntent != null && notification.contentView != null) {
                    notification.contentView.setViewVisibility(rightIconId, View.INVISIBLE);
                    notification.contentView.setViewVisibility(rightIconGroupId, View.INVISIBLE);
                }

                if (notification.headsUpContentView != null) {
                    notification.headsUpContentView.setViewVisibility(rightIconId, View.INVISIBLE);
                    notification.headsUpContentView.setViewVisibility(rightIconGroupId, View.INVISIBLE);
                }

                if (notification.bigContentView != null) {
                    notification.bigContentView.setViewVisibility(rightIconId, View.INVISIBLE);
                    notification.bigContentView.setViewVisibility(rightIconGroupId, View.INVISIBLE);
                }
            }
        } else {
            // Below Lollipop only the plain right_icon id is looked up, and only the main content
            // view is changed.
            int rightIconId = COMLibApp.getContext().getResources().getIdentifier("right_icon", "id", android.R.class.getPackage().getName());
            if (rightIconId > 0) {
                if (notification.contentIntent != null && notification.contentView != null) {
                    notification.contentView.setViewVisibility(rightIconId, View.INVISIBLE);
                }
            }
        }
    }

    public static boolean shouldShowChatbotMessage(ChatbotMessage chatbotMessage) {
        // Reads the chatbot notification preference first; the mute check for the chatbot peer
        // runs only when that preference is enabled.
        return !PreferencesProvider.getDefaultPreferences().isChatbotNotificationEnabled() || isChatMuted(chatbotMessage.getPeer());
    }
}
