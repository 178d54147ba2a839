package com.calmetra.wmc.chats;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.util.Patterns;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.ConversationAction;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.GroupChatMessage;
import com.dortatra.wcl.GroupChatParticipant;
import com.dortatra.wcl.GroupChatUtils;
import com.dortatra.wcl.Location;
import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.PhoneNumberUtils;
import com.dortatra.wcl.PresenceData;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.FileTransferAPI;
import com.dortatra.wcl.api.GeolocationAPI;
import com.dortatra.wcl.api.GroupChatAPI;
import com.dortatra.wcl.api.HistoryAPI;
import com.dortatra.wcl.sdk.filestore.FileStore;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;
import com.dortatra.wcl.sdk.sms.GsmCharset;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.application.WmcApplication;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.blacklist.BlackListManager;
import com.calmetra.wmc.capabilities.AccountCapabilities;
import com.calmetra.wmc.capabilities.CapabilitiesManager;
import com.calmetra.wmc.capabilities.CapabilityFilter;
import com.calmetra.wmc.capabilities.PeerCapabilities;
import com.calmetra.wmc.chatbots.ChatbotsUtils;
import com.calmetra.wmc.chats.mute.ChatMuteManagerProvider;
import com.calmetra.wmc.chats.mute.GroupChatMute;
import com.calmetra.wmc.chats.mute.GroupChatMuteProvider;
import com.calmetra.wmc.chats.ui.ChatBaseFragment;
import com.calmetra.wmc.components.glide.GlideUtils;
import com.calmetra.wmc.locale.DateFormatter;
import com.calmetra.wmc.provisioning.ProvisioningUtils;
import com.calmetra.wmc.storage.StorageManager;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.uri.UriManager;
import com.calmetra.wmc.utils.AccountApiProvider;
import com.calmetra.wmc.utils.ActivityUtils;
import com.calmetra.wmc.utils.AppUtils;
import com.calmetra.wmc.utils.BitUtils;
import com.calmetra.wmc.utils.BitmapUtils;
import com.calmetra.wmc.utils.CoreApiProvider;
import com.calmetra.wmc.utils.DeviceUtils;
import com.calmetra.wmc.utils.ImageResizer;
import com.calmetra.wmc.utils.IntentCreator;
import com.calmetra.wmc.utils.LogUtils;
import com.calmetra.wmc.utils.PermissionUtils;
import com.calmetra.wmc.utils.PreferencesProvider;
import com.calmetra.wmc.utils.UriUtils;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

import unnamed.AccountLoginManager;
import unnamed.DialogManager;
import unnamed.ListItemConfig;
import unnamed.UiCallback;
import unnamed.ChatController;
import unnamed.FeatureFlags;
import unnamed.Contact;
import unnamed.ResourceProviderImpl;
import unnamed.ContactNumber;
import unnamed.ChatMute;
import unnamed.ChatItem;
import unnamed.MuteValue;
import unnamed.CallerNameFormatter;
import unnamed.UiLog;
import unnamed.MessageStatusMapper;
import unnamed.DefaultSmsAppController;
import unnamed.Selectable;
import unnamed.MessageSendCallback;
import unnamed.CallInfo;

/**
 * Static helpers for chat dialogs, mute handling, message sending and participant lists. Some
 * methods block the calling thread or start dialogs.
 */
public class ChatUtils {

    /**
     * Palette cache for getAvatarColors, filled on first use and kept sorted.
     */
    private static int[] avatarColors = null;

    /**
     * Displays the message details dialog.
     *
     * @param message The chat message.
     */
    public static void showGroupMessageDetailDialog(GroupChatMessage message) {
        UiLog.debug("ChatUtils", "showGroupMessageDetailDialog");
        GroupChatAPI groupChatApi = AccountApiProvider.getGroupChatApi();
        if (groupChatApi == null) {
            return;
        }
        groupChatApi.getGroupChatMessage(new GroupChatMessageListener(), message.getGroupChatURI(), message.getId());
    }

    /**
     * Displays the message details dialog.
     *
     * @param message The chat message.
     */
    public static void showChatMessageDetailDialog(ChatMessage message) {
        UiLog.debug("ChatUtils", "showSingleChatMessageDetailDialog");
        ListItemConfig config = createChatMessageDetailsDialog(message);
        DialogManager.get().createDialogFromRequest(config);
    }

    /**
     * Obtains all state details for the given location sharing.
     *
     * @param message The message corresponding to the location share.
     */
    public static void requestLocationShare(Location message) {
        GeolocationAPI geolocationAPI = AccountApiProvider.getGeolocationApi();
        if (geolocationAPI == null) {
            return;
        }
        geolocationAPI.getLocationShare(new LocationMessageListener(), message.getId());
    }

    /**
     * Computes the maximum image size allowed from the smaller of the maximum width and height read from the
     * active account configuration (66% of it, minus 1024).
     * <p>
     * {@link #saveGroupChatPicture(FileStorePath)} will use this value as a threshold when checking
     * if a group chat photo file needs to be resized.
     *
     * @return The maximum size allowed for a group chat photo file.
     */
    private static int computeMaxImageSize() {
        double min = Math.min(AccountManager.getInstance().getAccountConfig().getMaxWidth(),
                AccountManager.getInstance().getAccountConfig().getMaxHeight());
        // Worked example: if the smaller side is 2048, then 2048 * 0.66 = 1351.68, minus 1024 is
        // 327.68, and the cast gives 327. The cast truncates toward zero, so a smaller side of
        // 1551 gives 0. A smaller side of 1550 or less gives a negative value, and
        // saveGroupChatPicture then returns an empty path.
        return (int) (min * 0.66 - 1024.0);
    }

    /**
     * Checks if the given {@link URI} corresponds to a valid number across different countries.
     *
     * @param uri {@link URI} with the number.
     * @return <code>true</code> if the given {@link URI} corresponds to a valid number, <code>false</code> otherwise.
     */
    public static boolean isValidPhoneContact(@NonNull URI uri) {
        // True for any URI that does not match the alternative capability pattern. Only URIs that
        // match it must also pass the phone number check.
        return !matchesAltCapabilityPattern(uri) || PhoneNumberUtils.isValidNumber(uri.getUsername());
    }

    /**
     * Checks if the chat corresponding to the given URI is currently being viewed.
     * <p>
     * If the Android keyguard is locked we can safely assume this isn't the current chat.
     *
     * @param uri The chat {@link URI}.
     * @return <code>true</code> if the chat corresponding to the given <code>uri</code> is currently being viewed, <code>false</code> otherwise.
     */
    public static boolean isCurrentChat(final URI uri) {
        // If keyguard is locked then it won't be the current id
        if (DeviceUtils.isKeyguardLocked()) {
            return false;
        }
        URI currentChatUri = ChatManager.getInstance().getOpenChatUri();
        // Chats are matched by URI equality.
        return currentChatUri != null && UriUtils.isEqualUri(currentChatUri, uri);
    }

    /**
     * Checks if the given {@link URI} corresponds to a capable peer according to {@link CapabilitiesManager}. I.e.
     * {@link CapabilitiesManager#getPattern()} has to match the username and hostname of the given URI.
     *
     * @param uri The {@link URI} to be compared.
     * @return <code>true</code> if the given URI is a capable peer, <code>false</code> otherwise.
     */
    public static boolean matchesCapabilityPattern(URI uri) {
        return matchesCapabilityPattern(Collections.singletonList(uri));
    }

    /**
     * Checks if the given {@link URI} corresponds to a capable peer according to {@link CapabilitiesManager}.
     *
     * @param uri The {@link URI} to be compared.
     * @return <code>true</code> if the given URI is a capable peer, <code>false</code> otherwise.
     * @see #matchesCapabilityPattern(URI)
     * @see #matchesAltCapabilityPattern(URI)
     */
    public static boolean matchesAnyCapabilityPattern(URI uri) {
        List<URI> uries = Collections.singletonList(uri);
        return matchesCapabilityPattern(uries) || matchesAltCapabilityPattern(uries);
    }

    /**
     * Loads the group chat information of the given group chat from the {@link GroupChatInfoCache}. The
     * information is requested if not found, blocking until the request completes.
     *
     * @param gcUri the group chat {@link URI}
     * @return true if the information already exists in the cache, false if it had to be requested
     */
    public static boolean loadGroupChatInfo(URI gcUri) {
        UiLog.trace("ChatUtils", "loadGroupChatInfo | gcUri=" + gcUri);
        if (GroupChatInfoCache.getInstance().getGroupChatInfo(gcUri) != null) {
            UiLog.trace("ChatUtils", "loadGroupChatInfo | Already loaded");
            return true;
        }
        // A new lock is made for each call, and the listener gets it so it can wake this thread.
        // The calling thread blocks until then.
        Object lock = new Object();
        synchronized (lock) {
            GroupChatInfoCache.getInstance().requestGroupChatInfo(gcUri, new GroupChatInfoLoadedListener(lock));
            try {
                UiLog.trace("ChatUtils", "loadGroupChatInfo | Locking the execution");
                // An interrupt ends the wait early and is only logged. The method still returns
                // false, and the info may not be cached yet.
                lock.wait();
            } catch (InterruptedException e) {
                UiLog.errorMessage("ChatUtils", "loadGroupChatInfo | Failed locking the execution: " + e.getMessage());
            }
        }
        // False only means the info had to be requested. It does not mean the request failed.
        return false;
    }

    /**
     * Loads the group chat photo of the given group chat. If the photo was not loaded yet, it will be requested
     * and this method blocks until the request completes.
     *
     * @param gcUri the group chat {@link URI}
     * @return false if the photo had to be requested, otherwise true
     */
    public static boolean loadGroupChatPhoto(URI gcUri) {
        UiLog.trace("ChatUtils", "loadGroupChatPhoto | gcUri=" + gcUri);
        if (ChatManager.getInstance().getChatAvatar(gcUri) != null) {
            UiLog.trace("ChatUtils", "loadGroupChatPhoto | Already loaded");
            return true;
        }
        Object lock = new Object();
        synchronized (lock) {
            // False from the request means nothing was requested, which is handled as already loaded,
            // so the method returns true without waiting.
            if (!ChatManager.getInstance().requestGroupChatPhoto(gcUri, new GroupChatPhotoLoadedListener(lock))) {
                UiLog.trace("ChatUtils", "loadGroupChatPhoto | Already loaded");
                return true;
            }
            try {
                UiLog.trace("ChatUtils", "loadGroupChatPhoto | Locking the execution");
                lock.wait();
            } catch (InterruptedException e) {
                UiLog.errorMessage("ChatUtils", "loadGroupChatPhoto | Failed locking the execution: " + e.getMessage());
            }
        }
        return false;
    }

    static void unmuteChat(URI uri) {
        if (ChatMuteManagerProvider.getInstance().hasMuteEntry(uri)) {
            UiLog.debug("ChatUtils", "unmuted chat with success: " + uri);
        } else {
            UiLog.warnMessage("ChatUtils", "error unmuting chat");
        }
    }

    /**
     * Creates a dialog to notify a SD card unmounted error.
     *
     * @return a {@link ListItemConfig} with sdcard unmounted configuration
     */
    public static ListItemConfig createSdCardUnmountedDialog(Activity activity) {
        ListItemConfig.Builder builder = new ListItemConfig.Builder(0, 0);
        builder.setPrefix("SD card unmounted");
        builder.setSubject(activity.getString(R.string.tab_share));
        builder.setLimit(ThemeAttributes.INSTANCE.getResourceId(R.attr.customDialogChatListIcon));
        builder.setTitle(activity.getString(R.string.chat_share_unmount_error));
        builder.addSecondaryItem(activity.getString(R.string.dialog_mount), 2, new ActivityDialogListener(activity));
        builder.addSecondary(activity.getString(R.string.dialog_cancel), 0);

        return builder.build();
    }

    /**
     * Requests a location update for the given location message.
     *
     * @param message The location message.
     */
    public static void requestLocationDetails(Location message) {
        GeolocationAPI geolocationAPI = AccountApiProvider.getGeolocationApi();
        if (geolocationAPI == null) {
            return;
        }
        geolocationAPI.getLocationShare(new LocationChatListener(), message.getId());
    }

    /**
     * Requests a file transfer information update from the stack.
     *
     * @param message The file transfer info corresponding to the current file transfer, should contain its id.
     */
    public static void requestFileTransferInfo(FileTransferInfo message) {
        FileTransferAPI fileTransferAPI = AccountApiProvider.getFileTransferApi();
        if (fileTransferAPI == null) {
            return;
        }
        fileTransferAPI.getFileTransferInfo(new FileTransferInfoListener(), message.getId());
    }

    /**
     * Checks if the given {@link URI} corresponds to a peer that accepts chat messages or group chat messages.
     *
     * @param uri The {@link URI} to be compared.
     * @return <code>true</code> if the given URI is a capable peer, <code>false</code> otherwise.
     * @see #matchesCapabilityPattern(URI)
     */
    public static boolean isContactableURI(@Nullable URI uri) {
        if (uri == null) {
            UiLog.warnMessage("ChatUtils", "isContactableURI: Invalid uri!");
            return false;
        }

        // Group chat URIs are always contactable, before any capability check.
        if (GroupChatUtils.isGroupChatURI(uri)) {
            return true;
        }

        // Call URIs and URIs matching the main capability pattern give false. Every other URI is
        // decided by isValidPhoneContact.
        if (!CallInfo.isRestrictedUri(uri) && !matchesCapabilityPattern(uri)) {
            return isValidPhoneContact(uri);
        }
        return false;
    }

    /**
     * Creates a dialog to notify the details of the message delivery.
     *
     * @return a {@link ListItemConfig} with message delivery details
     */
    public static ListItemConfig createLocationDetailsDialog(Location message) {

        Context context = COMLibApp.getContext();

        ListItemConfig.Builder builder =
                new ListItemConfig.Builder(10, 0);
        builder.setPrefix("Chat message details");
        builder.setUri(message.getPeer());
        builder.setHint(String.valueOf(message.getId()));
        builder.setExtraPadding(16384);
        builder.setSubject(context.getString(R.string.chat_dialog_notifications));

        switch (message.getDispositionState()) {
            case DISPOSITION_STATE_DISPLAYED:
                builder.addEntryFull(AppUtils.formatRelativeDate(message.getDispositionStateTimestamp()),
                        context.getString(R.string.chat_message_seen_status),
                        ThemeAttributes.INSTANCE.getResourceId(R.attr.chatReadIconLarge),
                        null, false);
                break;
            case DISPOSITION_STATE_DELIVERED:
                builder.addEntryFull(AppUtils.formatRelativeDate(message.getDispositionStateTimestamp()),
                        context.getString(R.string.chat_message_delivered_status),
                        ThemeAttributes.INSTANCE.getResourceId(R.attr.chatDeliveredIconLarge),
                        null, false);
                break;
            case DISPOSITION_STATE_FAILED:
                builder.addEntryFull(AppUtils.formatRelativeDate(message.getDispositionStateTimestamp()),
                        context.getString(R.string.chat_message_failed_status),
                        ThemeAttributes.INSTANCE.getResourceId(R.attr.chatErrorIconLarge),
                        null, false);
                break;
            case DISPOSITION_STATE_SENT:
                builder.addEntryFull(AppUtils.formatRelativeDate(message.getDispositionStateTimestamp()),
                        context.getString(R.string.chat_message_sent_status),
                        ThemeAttributes.INSTANCE.getResourceId(R.attr.chatSentIconLarge),
                        null, false);
                break;
            // Any state not listed, including unknown ones, shows as undelivered with the sent
            // icon.
            default:
                builder.addEntryFull(AppUtils.formatRelativeDate(message.getDispositionStateTimestamp()),
                        context.getString(R.string.chat_message_undelivered_status),
                        ThemeAttributes.INSTANCE.getResourceId(R.attr.chatSentIconLarge),
                        null, false);
        }
        return builder.build();
    }

    /**
     * Requests a file transfer update for the given message from the stack.
     *
     * @param message The file transfer message.
     */
    public static void requestFileTransferDetails(FileTransferInfo message) {
        FileTransferAPI fileTransferAPI = AccountApiProvider.getFileTransferApi();
        if (fileTransferAPI == null) {
            return;
        }
        fileTransferAPI.getFileTransferInfo(new FileTransferChatListener(), message.getId());
    }

    public static void showSmsNotAvailableDialog() {
        ListItemConfig.Builder builder = new ListItemConfig.Builder(0, 2);
        builder.setPrefix("dialog_fragment_send_sms_not_available");
        builder.setSubject(COMLibApp.getContext().getString(R.string.app_name));
        builder.setTitle(COMLibApp.getContext().getString(R.string.send_sms_sim_not_available));
        builder.setPriority(true, 1);
        builder.addSecondary(COMLibApp.getContext().getString(R.string.dialog_ok), 2);
        DialogManager.get().createDialogFromRequest(builder.build());
    }

    private static boolean matchesCapabilityPattern(List<URI> uries) {
        Pattern pattern = CapabilitiesManager.getDefault().getPattern();
        if (pattern == null) {
            return false;
        }

        for (URI uri : uries) {
            // The pattern must match the whole of the URI's toString(2) form. A partial match does
            // not count, and a null pattern always gives false.
            if (pattern.matcher(uri.toString(2)).matches()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Creates a dialog to notify the details of the message delivery.
     *
     * @return a {@link ListItemConfig} with group message delivery details
     */
    public static ListItemConfig createGroupChatMessageDetailsDialog(GroupChatMessage message) {

        Context context = COMLibApp.getContext();

        ListItemConfig.Builder builder =
                new ListItemConfig.Builder(8, 0);
        builder.setPrefix("Group chat message details");
        builder.setUri(message.getGroupChatURI());
        builder.setHint(String.valueOf(message.getId()));
        builder.setExtraPadding(1);
        builder.setSubject(context.getString(R.string.chat_dialog_notifications));

        // Entries follow the map's iteration order, with one line per participant.
        Map<URI, Pair<ChatMessage.State, Date>> states = message.getParticipantsStates();
        for (Map.Entry<URI, Pair<ChatMessage.State, Date>> entry : states.entrySet()) {
            URI uri = entry.getKey();
            Pair<ChatMessage.State, Date> pair = entry.getValue();

            CallerNameFormatter.Builder nameBuilder = new CallerNameFormatter.Builder();
            nameBuilder.setUri(uri);
            String senderName = CallerNameFormatter.format(nameBuilder).toString();

            switch (pair.first) {
                case STATE_DELIVERED:
                    builder.addEntryFull(senderName,
                            context.getString(R.string.chat_message_delivered_status),
                            ThemeAttributes.INSTANCE.getResourceId(R.attr.chatDeliveredIconLarge),
                            null, false);
                    break;
                case STATE_DISPLAYED:
                    builder.addEntryFull(senderName,
                            context.getString(R.string.chat_message_seen_status),
                            ThemeAttributes.INSTANCE.getResourceId(R.attr.chatReadIconLarge),
                            null, false);
                    break;
                case STATE_FAILED:
                    builder.addEntryFull(senderName,
                            context.getString(R.string.chat_message_failed_status),
                            ThemeAttributes.INSTANCE.getResourceId(R.attr.chatErrorIconLarge),
                            null, false);
                    break;
                case STATE_SENT:
                    builder.addEntryFull(senderName,
                            context.getString(R.string.chat_message_sent_status),
                            ThemeAttributes.INSTANCE.getResourceId(R.attr.chatSentIconLarge),
                            null, false);
                    break;
                default:
                    builder.addEntryFull(senderName, context.getString(R.string.chat_message_undelivered_status), -1, null, false);
                    break;
            }
        }

        // An empty map adds a single "none" entry instead of an empty list.
        if (states.isEmpty()) {
            builder.addEntryWithListener(context.getString(R.string.chat_dialog_notifications_none), (UiCallback) null);
        }

        return builder.build();
    }

    public static void unmuteGroupChat(URI groupChatURI, Selectable selectable) {

        // The callback runs only when unmuting succeeds.
        if (ChatManager.getInstance().unmute(groupChatURI)) {
            UiLog.debug("ChatUtils", "unmuteGroupChat | unmuted group chat with success: " + groupChatURI);

            if (selectable != null) {
                selectable.select();
            }
        } else {
            UiLog.warnMessage("ChatUtils", "unmuteGroupChat | Error unmuting group chat");
        }
    }

    /**
     * Returns a list of participants with a valid username.
     *
     * @param groupChatInfo The group chat info.
     */
    public static List<URI> getValidParticipantUris(GroupChatInfo groupChatInfo) {
        List<URI> participants = new ArrayList<>();
        if (groupChatInfo == null) {
            return participants;
        }
        for (GroupChatParticipant participant : groupChatInfo.getParticipants()) {
            URI uri = participant.getUri();
            // Participants with an empty username are dropped. getAllParticipantUris keeps them.
            if (!TextUtils.isEmpty(uri.getUsername())) {
                participants.add(uri);
            }
        }
        return participants;
    }

    /**
     * Returns the number of participants in a group chat.
     * If the group chat is not closed the current user will be added to the count.
     *
     * @param gc The {@link GroupChatInfo} object
     * @return The total number of participants
     */
    private static int countParticipants(@Nullable GroupChatInfo gc) {
        int count = gc != null ? gc.getParticipants().size() : 0;
        // One is added for the current user unless the chat is closed. Example: three participants
        // in an open chat count as 4, and in a closed chat as 3. A null info counts as 0.
        return (gc != null && gc.getState() != GroupChatInfo.GroupChatState.GC_STATE_CLOSED) ? count + 1 : count;
    }

    /**
     * Checks if the given {@link URI} corresponds to a capable peer according to {@link CapabilitiesManager}. I.e.
     * {@link CapabilitiesManager#getAltPattern()} has to match the username and hostname of the given URI.
     *
     * @param uri The {@link URI} to be compared.
     * @return <code>true</code> if the given URI is a capable peer, <code>false</code> otherwise.
     */
    public static boolean matchesAltCapabilityPattern(@NonNull URI uri) {
        return matchesAltCapabilityPattern(Collections.singletonList(uri));
    }

    private static boolean matchesAltCapabilityPattern(List<URI> uries) {
        Pattern pattern = CapabilitiesManager.getDefault().getAltPattern();
        if (pattern == null) {
            return false;
        }

        for (URI uri : uries) {
            if (pattern.matcher(uri.toString(2)).matches()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Creates a dialog to notify the details of the message delivery.
     *
     * @return a {@link ListItemConfig} with important message delivery details
     */
    public static ListItemConfig createFileTransferDetailsDialog(FileTransferInfo message) {

        Context context = COMLibApp.getContext();

        ListItemConfig.Builder builder =
                new ListItemConfig.Builder(10, 0);
        builder.setPrefix("Chat message details");
        builder.setUri(message.getPeer());
        builder.setHint(String.valueOf(message.getId()));
        builder.setExtraPadding(2);
        builder.setSubject(context.getString(R.string.chat_dialog_notifications));

        // Status codes come from MessageStatusMapper. 6 and 7 are failed, 4 and 5 sent, 0
        // delivered, 2 seen, and 13 sent with the timeout icon. All others show as undelivered.
        switch (MessageStatusMapper.fileTransferStatusCode(message)) {
            case 6:
            case 7:
                builder.addEntryFull(AppUtils.formatRelativeDate(message.getDispositionStateTimestamp()),
                        context.getString(R.string.chat_message_failed_status),
                        ThemeAttributes.INSTANCE.getResourceId(R.attr.chatErrorIconLarge),
                        null, false);
                break;
            case 4:
            case 5:
                builder.addEntryFull(AppUtils.formatRelativeDate(message.getDispositionStateTimestamp()),
                        context.getString(R.string.chat_message_sent_status),
                        ThemeAttributes.INSTANCE.getResourceId(R.attr.chatSentIconLarge),
                        null, false);
                break;
            case 0:
                builder.addEntryFull(AppUtils.formatRelativeDate(message.getDispositionStateTimestamp()),
                        context.getString(R.string.chat_message_delivered_status),
                        ThemeAttributes.INSTANCE.getResourceId(R.attr.chatDeliveredIconLarge),
                        null, false);
                break;
            case 2:
                builder.addEntryFull(AppUtils.formatRelativeDate(message.getDispositionStateTimestamp()),
                        context.getString(R.string.chat_message_seen_status),
                        ThemeAttributes.INSTANCE.getResourceId(R.attr.chatReadIconLarge),
                        null, false);
                break;
            case 13:
                builder.addEntryFull(AppUtils.formatRelativeDate(message.getDispositionStateTimestamp()),
                        context.getString(R.string.chat_message_sent),
                        ThemeAttributes.INSTANCE.getResourceId(R.attr.iconTimeoutMessage),
                        null, false);
                break;
            default:
                builder.addEntryFull(AppUtils.formatRelativeDate(message.getDispositionStateTimestamp()),
                        context.getString(R.string.chat_message_undelivered_status),
                        ThemeAttributes.INSTANCE.getResourceId(R.attr.chatSentIconLarge),
                        null, false);
                break;
        }

        return builder.build();
    }

    /**
     * Get a {@link HashSet} with the {@link URI}s in the given {@link ContactNumber} {@link List}.
     *
     * @param contactNumbers A list of ContactNumbers
     * @return A HashSet of {@link URI}s in the given contact numbers
     */
    public static HashSet<URI> toUriSet(List<ContactNumber> contactNumbers) {
        // URIs that compare equal are stored once, and null URIs are skipped. A null list gives an
        // empty set.
        HashSet<URI> list = new HashSet<>();
        if (contactNumbers == null) {
            return list;
        }
        for (ContactNumber contactNumber : contactNumbers) {
            final URI uri = contactNumber.getUri();
            // Skip invalid URIs
            if (uri == null) {
                continue;
            }
            list.add(uri);
        }
        return list;
    }

    /**
     * Format last active peer online message on the chat history.
     *
     * @param remoteUri Remote peer {@link URI}.
     * @return The message to be displayed, or null if there is none.
     */
    public static String getPeerLastActiveMessage(URI remoteUri) {

        if (remoteUri == null) {
            return null;
        }

        //Get peer last active time
        PeerCapabilities peerCapabilities = CapabilitiesManager.getDefault().getPeerCapabilities(remoteUri);
        Date lastActiveTime = peerCapabilities != null ? peerCapabilities.getLastActiveDate() : null;

        String message = null;

        UiLog.debug("ChatUtils",
                "getPeerLastActiveMessage | uri=" + remoteUri.getUsername() + " | last used date="
                        + lastActiveTime + " | isOnline=" + ((peerCapabilities != null && peerCapabilities.getIsOnline())) + " | hasIm="
                        + ((peerCapabilities != null && peerCapabilities.getHasIm())));

        // A non-null last active date means peerCapabilities was non-null, so it can be used here.
        if (lastActiveTime != null) {

            // If peer is online
            if (peerCapabilities.getIsOnline()) {

                Date currentDate = new Date();
                // 60000 ms is one minute. A peer online and active 45 seconds ago shows "active
                // now", and one active 2 minutes ago shows the last-seen time.
                if (currentDate.getTime() - lastActiveTime.getTime() < 60000L) {
                    message = COMLibApp.getContext().getString(R.string.last_used_state_active_now);
                } else {
                    message = COMLibApp.getContext().getString(R.string.last_used_last_seen_label) +
                            " " + AppUtils.formatMessageTime(lastActiveTime);
                }
            }
            // If peer is offline
            else {
                message = COMLibApp.getContext().getString(R.string.last_used_last_seen_offline_label) +
                        " " + AppUtils.formatMessageTime(lastActiveTime);
            }
        } else if (peerCapabilities != null) {
            if (peerCapabilities.getIsOnline() && peerCapabilities.getHasIm()) {
                message = COMLibApp.getContext().getString(R.string.last_used_state_ready_to_chat);
            } else {
                message = COMLibApp.getContext().getString(R.string.last_used_state_offline);
            }
        } else {
            message = COMLibApp.getContext().getString(R.string.last_used_state_offline);
        }

        // A blank resource string is returned as null, so callers can hide the label.
        if (AppUtils.isBlank(message)) {
            UiLog.debug("ChatUtils", "getPeerLastActiveMessage | invalid online message");
            message = null;
        }

        UiLog.debug("ChatUtils", "getPeerLastActiveMessage | current online status is="
                + message);

        return message;
    }

    /**
     * Creates a dialog to notify the details of the message delivery.
     *
     * @return a {@link ListItemConfig} with important message delivery details
     */
    public static ListItemConfig createChatMessageDetailsDialog(ChatMessage message) {

        Context context = COMLibApp.getContext();

        ListItemConfig.Builder builder =
                new ListItemConfig.Builder(10, 0);
        builder.setPrefix("Chat message details");
        builder.setUri(message.getPeer());
        builder.setHint(String.valueOf(message.getId()));
        builder.setExtraPadding(1);
        builder.setSubject(context.getString(R.string.chat_dialog_notifications));

        // Uses the same code mapping as createFileTransferDetailsDialog, but the undelivered entry
        // has no icon (-1).
        switch (MessageStatusMapper.chatMessageStatusCode(message)) {
            case 6:
            case 7:
                builder.addEntryFull(AppUtils.formatRelativeDate(message.getStateTimestamp()),
                        context.getString(R.string.chat_message_failed_status),
                        ThemeAttributes.INSTANCE.getResourceId(R.attr.chatErrorIconLarge),
                        null, false);
                break;
            case 4:
            case 5:
                builder.addEntryFull(AppUtils.formatRelativeDate(message.getStateTimestamp()),
                        context.getString(R.string.chat_message_sent_status),
                        ThemeAttributes.INSTANCE.getResourceId(R.attr.chatSentIconLarge),
                        null, false);
                break;
            case 0:
                builder.addEntryFull(AppUtils.formatRelativeDate(message.getStateTimestamp()),
                        context.getString(R.string.chat_message_delivered_status),
                        ThemeAttributes.INSTANCE.getResourceId(R.attr.chatDeliveredIconLarge),
                        null, false);
                break;
            case 2:
                builder.addEntryFull(AppUtils.formatRelativeDate(message.getStateTimestamp()),
                        context.getString(R.string.chat_message_seen_status),
                        ThemeAttributes.INSTANCE.getResourceId(R.attr.chatReadIconLarge),
                        null, false);
                break;
            case 13:
                builder.addEntryFull(AppUtils.formatRelativeDate(message.getStateTimestamp()),
                        context.getString(R.string.chat_message_sent),
                        ThemeAttributes.INSTANCE.getResourceId(R.attr.iconTimeoutMessage),
                        null, false);
                break;
            default:
                builder.addEntryFull(AppUtils.formatRelativeDate(message.getStateTimestamp()),
                        context.getString(R.string.chat_message_undelivered_status),
                        -1, null, false);
        }

        return builder.build();
    }


    /**
     * Shows the confirmation dialog to unmute a group chat.
     *
     * @param uri        The group chat {@link URI}.
     * @param selectable Optional.
     */
    public static void muteChat(final URI uri, final Selectable selectable) {

        ListItemConfig.Builder builder = new ListItemConfig.Builder(0, 0);
        builder.setPrefix("dialog fragment mute group");
        builder.setSubject(COMLibApp.getContext().getString(R.string.chat_more_option_unmute_group_chat));
        builder.setTitle(COMLibApp.getContext().getString(R.string.unmute_all_conversations_confirmation_dialog));

        builder.addSecondaryItem(COMLibApp.getContext().getString(R.string.dialog_yes),
                2, new ChatCallbackAction(uri, selectable));

        builder.addSecondary(COMLibApp.getContext().getString(R.string.dialog_no), 0);

        DialogManager.get().createDialogFromRequest(builder.build());
    }

    static void muteChat(URI uri, MuteValue time) {
        UiLog.debug("ChatUtils", "mute chat for uri: " + uri + " time: " + time);
        ChatMuteManagerProvider.getInstance().setMute(uri, new ChatMute(uri, time));
    }

    /**
     * @return true if the account capabilities allow legacy mode
     */
    public static boolean isOnlineCapable() {
        AccountCapabilities capabilities = AccountManager.getInstance().getCapabilities();
        // A null capability object counts as not capable.
        return capabilities != null && capabilities.allowsLegacyMode();
    }

    /**
     * Resizes the given file if necessary to prevent any error related to the file size limit.
     * <p>
     * If the given file is larger than the threshold computed by {@link #computeMaxImageSize()} then a resized
     * copy will be saved to a temporary file and its path will be returned.
     * <p>
     * A {@link Bitmap} is created from the given file and rotated according to the file's rotation before
     * being compressed. The original file is not changed.
     *
     * @param imageFile the group chat photo path.
     * @return A temporary path for a resized file, the original group chat photo path if no resize is
     * required or possible, or an empty path on error
     */
    public static FileStorePath saveGroupChatPicture(FileStorePath imageFile) {

        // Without write permission, and for a null or missing file, the result is an empty path.
        // Callers must check for it before uploading.
        if (!PermissionUtils.areAllPermissionsGrantedFor(WmcApplication.getInstance(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return new FileStorePath("");
        }
        UiLog.debug("ChatUtils", "saveGroupChatPicture. Saving group chat picture to temporary file");
        if (imageFile == null || !FileStore.exists(imageFile)) {
            UiLog.warnMessage("ChatUtils", "saveGroupChatPicture | Invalid photo file: " + LogUtils.describe(imageFile));
            return new FileStorePath("");
        }

        // A negative threshold means the account limits are too small to resize to, so an empty
        // path is returned instead of the original file.
        int max = computeMaxImageSize();
        if (max < 0) {
            UiLog.warnMessage("ChatUtils", "saveGroupChatPicture | Couldn't resize group chat picture, Invalid maxSize.");
            return new FileStorePath("");
        }

        long imageFileSize = FileStore.size(imageFile);
        long maxFileSize = (long) max;
        // Don't need to create a resized photo if file size is under max size
        if (imageFileSize <= maxFileSize) {
            UiLog.debug("ChatUtils", "saveGroupChatPicture | No need to resize group chat picture. imageFileSize=" + imageFileSize + " .maxFileSize=" + maxFileSize);
            return imageFile;
        }

        String path = FileStore.fullpath(imageFile);
        if (path == null) {
            path = imageFile.getPath();
        }

        Bitmap original = GlideUtils.decodeBitmap(path, Integer.MIN_VALUE, Integer.MIN_VALUE);
        if (original == null) {
            UiLog.warnMessage("ChatUtils", "saveGroupChatPicture | Couldn't create resized group chat picture");
            return new FileStorePath("");
        }

        // The bitmap is rotated by the negative EXIF angle before compression. This makes the
        // saved copy upright even though EXIF orientation is not carried over.
        int degrees = BitmapUtils.getExifRotationDegrees(path);
        Bitmap resizedBitmap = BitmapUtils.rotateAndMirror(original, -degrees, false);

        // Compress the image into a temporary file
        String tmpFilePath = StorageManager.getInstance().createTempPath(UUID.randomUUID().toString(), ".jpg");
        FileStorePath tmpFile = new FileStorePath(tmpFilePath);
        boolean result = ImageResizer.resizeImage(resizedBitmap, imageFile, tmpFile, maxFileSize);

        //recycle images
        resizedBitmap.recycle();


        // If the resize fails, the original path is returned and not an empty one, so callers
        // cannot tell from the result alone whether a temporary file exists.
        return result ? tmpFile : imageFile;
    }

    /**
     * Creates a dialog to notify the details of the location message delivery.
     *
     * @return a {@link ListItemConfig} with group location message delivery details
     */
    public static ListItemConfig createLocationGroupDetailsDialog(Location message) {

        Context context = COMLibApp.getContext();

        ListItemConfig.Builder builder =
                new ListItemConfig.Builder(8, 0);
        builder.setPrefix("Group chat message details");
        builder.setUri(message.getPeer());
        builder.setHint(String.valueOf(message.getId()));
        builder.setExtraPadding(16384);
        builder.setSubject(context.getString(R.string.chat_dialog_notifications));

        Map<URI, Pair<FileTransferInfo.DispositionState, Date>> states = message.getParticipantsStates();
        for (Map.Entry<URI, Pair<FileTransferInfo.DispositionState, Date>> entry : states.entrySet()) {
            URI uri = entry.getKey();
            Pair<FileTransferInfo.DispositionState, Date> pair = entry.getValue();

            CallerNameFormatter.Builder nameBuilder = new CallerNameFormatter.Builder();
            nameBuilder.setUri(uri);
            String senderName = CallerNameFormatter.format(nameBuilder).toString();

            switch (pair.first) {
                case DISPOSITION_STATE_DELIVERED:
                    builder.addEntryFull(senderName,
                            context.getString(R.string.chat_message_delivered_status),
                            ThemeAttributes.INSTANCE.getResourceId(R.attr.chatDeliveredIconLarge),
                            null, false);
                    break;
                case DISPOSITION_STATE_DISPLAYED:
                    builder.addEntryFull(senderName,
                            context.getString(R.string.chat_message_seen_status),
                            ThemeAttributes.INSTANCE.getResourceId(R.attr.chatReadIconLarge),
                            null, false);
                    break;
                case DISPOSITION_STATE_FAILED:
                    builder.addEntryFull(senderName,
                            context.getString(R.string.chat_message_failed_status),
                            ThemeAttributes.INSTANCE.getResourceId(R.attr.chatErrorIconLarge),
                            null, false);
                    break;
                case DISPOSITION_STATE_SENT:
                    builder.addEntryFull(senderName,
                            context.getString(R.string.chat_message_sent_status),
                            ThemeAttributes.INSTANCE.getResourceId(R.attr.chatSentIconLarge),
                            null, false);
                    break;
                default:
                    builder.addEntryFull(senderName,
                            context.getString(R.string.chat_message_undelivered_status),
                            ThemeAttributes.INSTANCE.getResourceId(R.attr.chatSentIconLarge),
                            null, false);
                    break;
            }
        }

        // An empty map adds a single "none" entry.
        if (states.isEmpty()) {
            builder.addEntryWithListener(context.getString(R.string.chat_dialog_notifications_none), (UiCallback) null);
        }

        return builder.build();
    }


    /**
     * Example: "+351912345678" gives "912345678". Strings of nine characters or fewer are returned
     * unchanged.
     */
    private static String lastNineDigits(String phone) {
        if (phone.length() <= 9) {
            return phone;
        }
        int length = phone.length();
        return phone.substring(length - 9, length);
    }

    /**
     * Get an {@link ArrayList} with the {@link URI}s in the given {@link ContactNumber} {@link List}.
     *
     * @param contactNumbers A list of ContactNumbers
     * @return An ArrayList of {@link URI}s in the given contact numbers
     */
    public static ArrayList<URI> toUriList(List<ContactNumber> contactNumbers) {
        // Order and duplicates are kept, and only null URIs are skipped.
        ArrayList<URI> list = new ArrayList<URI>();
        if (contactNumbers == null) {
            return list;
        }
        for (ContactNumber contactNumber : contactNumbers) {
            final URI uri = contactNumber.getUri();
            // Skip invalid URIs
            if(uri != null) {
                list.add(uri);
            }
        }
        return list;
    }

    /**
     * Creates a dialog to notify the details of the message delivery.
     *
     * @return a {@link ListItemConfig} with group message delivery details
     */
    public static ListItemConfig createFileTransferGroupDialog(FileTransferInfo message) {

        Context context = COMLibApp.getContext();

        ListItemConfig.Builder builder =
                new ListItemConfig.Builder(8, 0);
        builder.setPrefix("Group chat message details");
        builder.setUri(message.getPeer());
        builder.setHint(String.valueOf(message.getId()));
        builder.setExtraPadding(2);
        builder.setSubject(context.getString(R.string.chat_dialog_notifications));

        Map<URI, Pair<FileTransferInfo.DispositionState, Date>> states = message.getParticipantsStates();
        for (Map.Entry<URI, Pair<FileTransferInfo.DispositionState, Date>> entry : states.entrySet()) {
            URI uri = entry.getKey();
            Pair<FileTransferInfo.DispositionState, Date> pair = entry.getValue();

            CallerNameFormatter.Builder nameBuilder = new CallerNameFormatter.Builder();
            nameBuilder.setUri(uri);
            String senderName = CallerNameFormatter.format(nameBuilder).toString();

            switch (pair.first) {
                case DISPOSITION_STATE_DELIVERED:
                    builder.addEntryFull(senderName,
                            context.getString(R.string.chat_message_delivered_status),
                            ThemeAttributes.INSTANCE.getResourceId(R.attr.chatDeliveredIconLarge),
                            null, false);
                    break;
                case DISPOSITION_STATE_DISPLAYED:
                    builder.addEntryFull(senderName,
                            context.getString(R.string.chat_message_seen_status),
                            ThemeAttributes.INSTANCE.getResourceId(R.attr.chatReadIconLarge),
                            null, false);
                    break;
                case DISPOSITION_STATE_FAILED:
                    builder.addEntryFull(senderName,
                            context.getString(R.string.chat_message_failed_status),
                            ThemeAttributes.INSTANCE.getResourceId(R.attr.chatErrorIconLarge),
                            null, false);
                    break;
                case DISPOSITION_STATE_SENT:
                    builder.addEntryFull(senderName,
                            context.getString(R.string.chat_message_sent_status),
                            ThemeAttributes.INSTANCE.getResourceId(R.attr.chatSentIconLarge),
                            null, false);
                    break;
                default:
                    builder.addEntryFull(senderName,
                            context.getString(R.string.chat_message_undelivered_status),
                            ThemeAttributes.INSTANCE.getResourceId(R.attr.chatSentIconLarge),
                            null, false);
                    break;
            }
        }

        // An empty map adds a single "none" entry.
        if (states.isEmpty()) {
            builder.addEntryWithListener(context.getString(R.string.chat_dialog_notifications_none), (UiCallback) null);
        }

        return builder.build();
    }

    /**
     * Get an {@link ArrayList} with the {@link URI}s of the given set of participants.
     *
     * @param participants A set of {@link GroupChatParticipant} objects
     * @return An ArrayList of {@link URI}s in the given group chat participants
     */
    public static ArrayList<URI> getParticipantUriList(Set<GroupChatParticipant> participants) {
        ArrayList<URI> parts = new ArrayList<URI>();

        if (participants != null && !participants.isEmpty()) {
            for (GroupChatParticipant participant : participants) {
                parts.add(participant.getUri());
            }
        }

        return parts;
    }

    /**
     * Returns the display name of a {@link URI}, according to the following rules:
     * <p/>
     * <li>If using an account that allows the presence service, then check the presence name.</li>
     * <li>Check the URI alias.</li>
     * <li>Check if URI is user's own, and if so use the default display name.</li>
     * <li>Otherwise an empty string is returned.</li>
     *
     * @param uri The {@link URI}.
     * @return The display name of the given {@link URI}.
     */
    public static String getDisplayName(URI uri) {
        if (uri == null) {
            return "";
        }

        // Check if there is any presence name available
        if (AccountManager.getInstance().getCapabilities().isRestricted()) {
            PresenceData presenceData = AccountManager.getInstance().getPresenceManager().getPresence(uri);
            if (presenceData != null) {
                final String displayName = presenceData.getName();
                if (displayName != null) {
                    final String displayNameTrimmed = displayName.trim();
                    if (!TextUtils.isEmpty(displayNameTrimmed)) {
                        return displayNameTrimmed;
                    }
                }
            }
        }

        // If there's no display name from the presence service, then return the URI alias, if available
        String alias = uri.getAlias();
        // The alias is trimmed, so a whitespace-only alias falls through to the next rule.
        if (alias != null) {
            alias = alias.trim();
        }
        if (!TextUtils.isEmpty(alias)) {
            return alias;
        }

        // If this is the user's URI, then return the calling user name
        if (UriUtils.isEqualUri(UriManager.getInstance().getUriForType(0), uri)) {
            return PreferencesProvider.getDefaultPreferences().getDefaultDisplayName();
        }

        return "";
    }

    /**
     * Check if a message is eligible to be resend as SMSoIP
     *
     * @param message The chat message.
     * @return true / false, whether the ChatMessage is eligible or not
     */
    public static boolean isEligibleToResendAsSMSoIP(ChatMessage message) {

        // Basic checks to see if SMSoIP is available
        if (!PreferencesProvider.getDefaultPreferences().isSmsOverIpEnabled() || FeatureFlags.isSmsOverIpDisabled()) {
            UiLog.info("ChatUtils", "isEligibleToResendAsSMSoIP | SMSoIP currently not available");
            return false;
        }

        // Check account capabilities
        if (!AccountManager.getInstance().getCapabilities().isFullyEnabled()) {
            UiLog.info("ChatUtils", "isEligibleToResendAsSMSoIP | SMSoIP currently not available");
            return false;
        }

        // Check tech
        ChatMessage.Tech tech = message.getTech();
        if (tech != ChatMessage.Tech.TECH_XMS) {
            UiLog.info("ChatUtils", "isEligibleToResendAsSMSoIP | Chat message tech is not XMS: " + tech);
            return false;
        }

        // Check state
        ChatMessage.State state = message.getState();
        // Only messages that are still in the sending state can be redirected. Sent or failed
        // messages are never resent here.
        if (state != ChatMessage.State.STATE_SENDING) {
            UiLog.info("ChatUtils", "isEligibleToResendAsSMSoIP | Chat message state is not PENDING: " + state);
            return false;
        }

        // Check active specialFlag
        if (!BitUtils.hasCommonBits(message.getSpecialFlags(), 2L)) {
            UiLog.info("ChatUtils", "isEligibleToResendAsSMSoIP | Chat message special flag is not EXTERNAL: " + message.getSpecialFlags());
            return false;
        }

        // Check if it is for chatbot
        if (ChatbotsUtils.getChatbotForUri(message.getPeer()) != null) {
            UiLog.trace("ChatUtils", "isEligibleToResendAsSMSoIP | Is chatbot so shouldn't intercept");
            return false;
        }

        // Only login modes 1 and 2 can return true. Mode 0 and any other value always return
        // false.
        int loginMode = AccountLoginManager.getLoginMode();
        switch (loginMode) {
            case 1:
            case 2:
                int provisioningType = PreferencesProvider.getDefaultPreferences().getProvisioningType();
                // Only provisioning type 1 is accepted in the eligible login modes.
                if (provisioningType != 1) {
                    UiLog.info("ChatUtils", "isEligibleToResendAsSMSoIP | Provisioning type is not HARDSIM: " + provisioningType);
                    return false;
                }
                if (com.calmetra.wmc.utils.SimCardUtils.isDualSimPhone()) {
                    SIMSlotInfo activeSim = com.calmetra.wmc.utils.SimCardUtils.getActiveSimSlot();
                    UiLog.debug("ChatUtils", "isEligibleToResendAsSMSoIP | sim card slot, active sim slot: " + LogUtils.describe(activeSim));
                    if (activeSim == null) {
                        return false;
                    }

                    URI peer = message.getPeer();
                    boolean hasSlotParameter = com.calmetra.wmc.utils.SimCardUtils.hasSlotParameter(peer);
                    if (!hasSlotParameter) {
                        UiLog.info("ChatUtils", "isEligibleToResendAsSMSoIP | no sim slot found");
                        return false;
                    }

                    final int sim_index = com.calmetra.wmc.utils.SimCardUtils.getSlotFromUri(peer);
                    UiLog.debug("ChatUtils", "isEligibleToResendAsSMSoIP | message slot: " + sim_index);

                    // A message only qualifies if it is bound to the active SIM. The listed slot
                    // values are rejected even when a slot parameter is present.
                    if (sim_index == -4
                            || sim_index == 30
                            || sim_index == 31
                            || sim_index == 32
                            || activeSim.getSlotId() != sim_index) {
                        UiLog.info("ChatUtils", "isEligibleToResendAsSMSoIP | discard sms intercept from invalid sim slot");
                        return false;
                    }
                }
                // Message can't be incoming
                boolean incoming = message.getIncoming();
                if (incoming) {
                    UiLog.info("ChatUtils", "isEligibleToResendAsSMSoIP | Invalid message direction, is incoming: " + incoming);
                    return false;
                }
                return true;
            case 0:
                UiLog.info("ChatUtils", "isEligibleToResendAsSMSoIP | provisioning mode is not commercial: " + loginMode);
                return false;
            default:
                UiLog.warnMessage("ChatUtils", "isEligibleToResendAsSMSoIP | Invalid login mode. | loginMode=" + loginMode);
                return false;
        }
    }

    /**
     * Invokes the mute dialog for a group chat.
     *
     * @param uri        The group chat {@link URI}.
     * @param selectable Optional.
     */
    public static void showMuteGroupDialog(final URI uri, final Selectable selectable) {

        ListItemConfig.Builder builder = new ListItemConfig.Builder(1, 0);
        builder.setPrefix("dialog fragment mute group");
        builder.setSubject(COMLibApp.getContext().getString(R.string.chat_more_option_mute_group_chat));

        // The unmute entry is shown only when the chat is currently muted.
        if (ChatManager.getInstance().isChatMuted(uri)) {
            builder.addEntryWithListener(COMLibApp.getContext().getString(R.string.groupchat_details_button_unmute),
                    new ConversationListener(uri, selectable));
        }

        // Mute durations are in milliseconds, and 3600000 is one hour. Long.MAX_VALUE is the
        // indefinite mute.
        long mute = GroupChatMuteProvider.getInstance().getMuteStartTime(uri.getUsername());

        // add "one hour" option if group chat is not muted for 1 hour
        if (mute != 3600000L) {
            builder.addEntryWithListener(COMLibApp.getContext().getString(R.string.dialog_chat_mute_group_chat_one_hour),
                    new MuteOneHourListener(uri, selectable));
        }

        // The next-day option is offered only for these three stored durations.
        if (mute == -1L
                || mute == 3600000L
                || mute == Long.MAX_VALUE) {
            builder.addEntryWithListener(
                    COMLibApp.getContext().getString(
                            R.string.chat_group_mute_day,
                            GroupChatMute.MuteDuration.NEXT_DAY.formatHour()),
                    new MuteNextDayTask(uri, selectable));
        }

        // add "Mute indefinitely" option only if not muted indefinitely
        if (mute != Long.MAX_VALUE) {
            builder.addEntryWithListener(COMLibApp.getContext().getString(R.string.dialog_chat_mute_group_chat_indefinitely),
                    new ChatMuteForeverAction(uri, selectable));
        }

        DialogManager.get().createDialogFromRequest(builder.build());
    }

    /**
     * Mutes the {@link URI} received by parameter according to the given {@link GroupChatMute.MuteDuration}.
     *
     * @param uri      The {@link URI} to mute.
     * @param duration The time to be muted.
     * @param callback Optional callback for after action being completed.
     */
    public static void muteGroupChat(final URI uri, final GroupChatMute.MuteDuration duration, final Selectable callback) {
        UiLog.debug("ChatUtils", "muteGroupChat | mute group chat for uri: " + uri + " time: " + duration);

        // Unlike unmuting, the callback runs whether or not the mute state changed.
        ChatManager.getInstance().setMuteState(uri, duration);

        if (callback != null) {
            callback.select();
        }
    }

    /**
     * Return a String to be used to present the current mute status.
     *
     * @param muteValue value of the current mute time
     * @return The mute status text
     */
    public static String getMuteStatusText(final MuteValue muteValue) {
        final Context context = COMLibApp.getContext();
        final String key = muteValue.getTextKey();

        switch (muteValue.getType()) {
            case "for":
                final StringBuilder message = new StringBuilder();
                message.append(context.getString(AppUtils.getTypeTwoResourceId(key)));

                if (muteValue.isFormatted()) {
                    // The value must be an integer string, or parseInt throws. Only quantities
                    // above 1 use the plural text, so 0 and 1 both use the singular form.
                    final int quantity = Integer.parseInt(muteValue.getValue());
                    final String granularityText;
                    switch (muteValue.getGranularity()) {
                        case "minutes":
                            granularityText = context.getString(
                                    quantity > 1
                                            ? R.string.mute_granularity_minute_other
                                            : R.string.mute_granularity_minute_one, quantity);
                            break;
                        case "hours":
                            granularityText = context.getString(
                                    quantity > 1
                                            ? R.string.mute_granularity_hour_other
                                            : R.string.mute_granularity_hour_one, quantity);
                            break;
                        case "days":
                            granularityText = context.getString(
                                    quantity > 1
                                            ? R.string.mute_granularity_day_other
                                            : R.string.mute_granularity_day_one, quantity);
                            break;
                        default:
                            granularityText = null;
                    }

                    message.append(' ').append(granularityText);
                }

                return message.toString();
            case "until":
                if (muteValue.isFormatted()) {
                    final int resId = AppUtils.getTypeTwoResourceId(key);
                    String formattedValue;
                    try {
                        // If the stored date cannot be parsed, the raw value is shown instead of
                        // failing.
                        formattedValue = DateFormatter.parseAndFormat(muteValue.getValue(), muteValue.getFormatter());
                    } catch (ParseException e) {
                        UiLog.warnMessage("ChatUtils", "failed to format date. value=" + muteValue.getValue());
                        formattedValue = muteValue.getValue();
                    }
                    return context.getString(resId, formattedValue);
                }
                return context.getString(AppUtils.getTypeTwoResourceId(key));
            case "indefinitely":
                return context.getString(AppUtils.getTypeTwoResourceId(key));
            case "off":
            default:
                return context.getString(AppUtils.getTypeTwoResourceId(key));
        }
    }

    /**
     * Shows the dialog to set a new default SMS manager.
     *
     * @param context used to present the dialog.
     */
    public static void showSmsDefaultAppDialog(Context context) {

        // The XMS wording is chosen when calls or chat are available, and the SMS-only wording
        // otherwise.
        boolean shouldShowXms = AccountManager.getInstance().getCapabilities().isCallOrChatAvailable();
        String prefix = shouldShowXms ? context.getString(R.string.convergedinbox_filter_title_xms) : context.getString(R.string.chat_status_sms);
        String message = shouldShowXms ? context.getString(R.string.kitkat_sms_dialog_message) : context.getString(R.string.kitkat_sms_only_dialog_message);

        ListItemConfig.Builder builder = new ListItemConfig.Builder(0, 0);
        builder.setPrefix("dialog_fragment_sms_default_app");
        builder.setSubject(prefix);
        builder.setTitle(message);
        builder.addSecondaryItem(context.getString(R.string.dialog_ok), 2, new SmsDefaultAppListener(context));

        ListItemConfig config = builder.build();
        DialogManager.get().createDialogFromRequest(config);
    }

    /**
     * Return a String to be used on a label.
     *
     * @return The mute label text
     */
    public static String getMuteLabel(final MuteValue muteValue, final long duration) {
        final Context context = COMLibApp.getContext();
        switch (muteValue.getType()) {
            case "for":
            case "until":
                // The duration is an absolute end time in epoch milliseconds. Example: an end 30
                // hours away shows "dd MMM", and an end 3 hours away shows the clock time.
                final long timeLeft = duration - System.currentTimeMillis();
                final Date startDate = new Date(duration);
                final String hour = timeLeft > 24 * 60 * 60 * 1000
                        ? DateFormatter.formatWithPattern(startDate, "dd MMM")
                        : DateFormatter.formatClock(startDate);
                return context.getString(R.string.chat_group_mute_day, hour);
            case "indefinitely":
                return context.getString(R.string.chat_muted_indefinitely);
            case "off":
            default:
                return context.getString(R.string.chat_mute_off);
        }
    }

    /**
     * @param groupChatInfo The group chat info.
     * @return Text with the number of existing participants in the group chat. If the group is empty or
     * the information is outdated, it will assume there is no participants.
     */
    public static String getParticipantsCountText(
            @Nullable GroupChatInfo groupChatInfo) {
        int count = countParticipants(groupChatInfo);
        // A count of 1 is only possible for a closed chat with one participant or an open chat
        // with none.
        if (count > 1) {
            return ResourceProviderImpl.get().getFormattedString(R.string.group_chat_participants_number, count);
        } else if (count == 1) {
            return ResourceProviderImpl.get().getString(R.string.group_chat_participants_number_singular);
        } else {
            return ResourceProviderImpl.get().getString(R.string.group_chat_view_no_participants);
        }
    }

    static ChatMessage.Tech resolveTech(ChatMessage.Tech requestedTech, int requestedSlot) {
        ChatMessage.Tech newTech = requestedTech;

        SIMSlotInfo activeSim = com.calmetra.wmc.utils.SimCardUtils.getActiveSimSlot();
        // XMSoIP is only kept when it targets the active SIM. Example: requested slot 1 with
        // active slot 0 falls back to XMS, as does any slot when no SIM is active. A negative slot
        // never changes the tech.
        if (requestedSlot >= 0 && requestedTech == ChatMessage.Tech.TECH_XMSoIP
                && AccountManager.getInstance().getLoginAccount().getAccountCapabilities().isNetworkAllowed()
                && (activeSim == null || activeSim.getSlotId() != requestedSlot)) {
            newTech = ChatMessage.Tech.TECH_XMS;
        }

        return newTech;
    }

    public static void showMuteChatDialog(final URI uri, final UiCallback callback) {
        showMuteSingleChatDialog(ChatMuteManagerProvider.getInstance().getMuteEntry(uri),
                Collections.singletonList(uri), callback);
    }

    public static void showMuteSingleChatDialog(final MuteValue currentValue,
                                                final List<URI> uriList, UiCallback callback) {

        ListItemConfig.Builder builder = new ListItemConfig.Builder(1, 0);

        builder.setPrefix("dialog fragment mute group");

        builder.setSubject(COMLibApp.getContext().getString(R.string.chat_more_option_mute_single_chat));

        for (MuteValue muteValue : ChatMuteManagerProvider.getInstance().getMuteEntries()) {
            // The value already in effect is left out, so the list only offers changes.
            if (currentValue.equals(muteValue)) {
                continue;
            }
            builder.addEntryWithListener(getMuteStatusText(muteValue), new ChatListActionChain(uriList, muteValue, callback));
        }

        boolean isMuted = false;
        // The unmute entry appears if any one URI in the list is muted.
        for (URI uri : uriList) {
            if (ChatMuteManagerProvider.getInstance().isMuteEnabled(uri)) {
                isMuted = true;
                break;
            }
        }
        if (isMuted) {
            builder.addEntryWithListener(COMLibApp.getContext().getString(R.string.groupchat_details_button_unmute),
                    new ChatListCleanupAction(uriList, callback));
        }

        DialogManager.get().createDialogFromRequest(builder.build());
    }

    /**
     * Removes the given temporary group chat picture if exists.
     *
     * @param tempFile The group chat photo temporary file.
     */
    public static void removeTemporaryGroupChatPicture(FileStorePath tempFile) {

        // Without write permission nothing is deleted. The path must not be null.
        if (!PermissionUtils.areAllPermissionsGrantedFor(COMLibApp.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return;
        }
        File groupChatPictureFile = new File(tempFile.getPath());
        boolean deleted = groupChatPictureFile.delete();
        UiLog.debug("ChatUtils", "removeTemporaryGroupChatPicture | groupChatPictureFile= " + groupChatPictureFile + " | deleted= " + deleted);


    }

    public static Set<URI> getPhoneNumbersFromBundle(Bundle bundle) {
        Set<URI> numbers = new HashSet<>();

        // Check multiple recipients phone numbers
        if (bundle.containsKey("com.galsavik.join.intent.extra.PHONE_NUMBERS")) {
            // The multi-number extra is read first and cast to HashSet, so it must hold a HashSet.
            // The bundle must not be null.
            numbers = (HashSet<URI>) bundle.getSerializable("com.galsavik.join.intent.extra.PHONE_NUMBERS");
        }

        // Fall back to the single recipient phone number
        if ((numbers == null || numbers.isEmpty() )&& bundle
                .containsKey("com.galsavik.join.intent.extra.PHONE_NUMBER")) {
            if (numbers == null) {
                numbers = new HashSet<>();
            }
            numbers.add((URI) bundle.getSerializable("com.galsavik.join.intent.extra.PHONE_NUMBER"));
        }

        return numbers;
    }

    public static HashMap<String, Integer> getAvatarColors(String... phones) {
        HashMap<String, Integer> avatarColorsMap = new HashMap<>();
        // The palette is loaded once and cached. It is sorted so that an index maps to the same
        // color even if the resource order changes.
        if (avatarColors == null) {
            avatarColors = COMLibApp.getContext().getResources().getIntArray(R.array.wb_avatar_colors);
            Arrays.sort(avatarColors);
        }
        // Every phone must be non-null, because lastNineDigits reads its length. Duplicate phones
        // only overwrite the same map key.
        for (String phone : phones) {
            String lastDigits = lastNineDigits(phone);
            // The seed comes from the reversed last nine digits, so a number always gets the same
            // color, whatever prefix is in front of it. Numbers with equal last nine digits share
            // a color, and nextInt keeps the index within 0..length-1.
            int seedValue = new Random(new StringBuilder(lastDigits).reverse().toString().hashCode()).nextInt(avatarColors.length);
            int color = avatarColors[seedValue];
            avatarColorsMap.put(phone, color);
        }

        return avatarColorsMap;
    }

    /**
     * Get an {@link ArrayList} of {@link ContactNumber} with the URIs of the given participants.
     * @param participants A set of {@link GroupChatParticipant} objects
     * @return A ArrayList of {@link ContactNumber}s for the given participants
     */
    public static ArrayList<ContactNumber> toParticipantContacts(Set<GroupChatParticipant> participants) {
        ArrayList<ContactNumber> parts = new ArrayList<ContactNumber>();

        if (participants != null && !participants.isEmpty()) {
            for (GroupChatParticipant participant : participants) {
                parts.add(new ContactNumber(participant.getUri()));
            }
        }

        return parts;
    }

    /**
     * @param participantUris A list of {@link URI}s to be converted.
     * @return A {@link List} of {@link ContactNumber} corresponding to the given {@link URI}s list.
     */
    public static ArrayList<ContactNumber> toContactList(Collection<URI> participantUris) {
        ArrayList<ContactNumber> contacts = new ArrayList<ContactNumber>();
        if (participantUris != null && !participantUris.isEmpty()) {
            for (URI participantUri : participantUris) {
                contacts.add(new ContactNumber(participantUri));
            }
        }

        return contacts;
    }

    /**
     * Check if there is any capable participant in the recipient list
     *
     * @param recipientsList All recipients list
     * @return true if at least one capable recipient was found, otherwise false
     */
    public static boolean hasCapableRecipients(List<URI> recipientsList) {
        unnamed.AccountManager2 accountManager = AccountManager.getInstance();
        // False without an active account or active feature, before any filtering happens.
        if (!accountManager.getCapabilities().isRcsCapable() || !accountManager.hasActiveAccount()) {
            return false;
        }

        List<URI> avaliableRecipients = CapabilityFilter.filterWithCapability(recipientsList);
        return avaliableRecipients != null && !avaliableRecipients.isEmpty();
    }

    /**
     * Save message text as a draft message.
     *
     * @param peerUri Peer {@link URI}.
     * @param message Message text.
     */
    public static void saveDraftMessage(URI peerUri, String message) {
        if (message != null) {
            message = message.trim();
        } else {
            message = "";
        }
        // A null message is stored as an empty draft. Text is trimmed, and getBytes uses the
        // platform default charset, which is UTF-8 on Android.
        MediaType plainTextMediaType = createPlainTextType();
        HistoryAPI historyAPI = CoreApiProvider.getHistoryApi();
        if (historyAPI != null) {
            historyAPI.setDraftMessage(
                    peerUri,
                    message.getBytes(),
                    plainTextMediaType);
        }
    }

    public static MediaType createPlainTextType() {
        MediaType mediaType = new MediaType();
        mediaType.setMajortype("text");
        mediaType.setMinortype("plain");
        return mediaType;
    }

    /**
     * Converts the text to the GSM charset if it is sent as a SMS message over the GSM channel.
     *
     * @return The processed chat message.
     */
    public static String normalizeForGsm(String string, ChatMessage.Tech tech) {
        String result = string;
        SendChannel messageSendChannel = PreferencesProvider.getDefaultPreferences().getSendChannel();
        // Conversion happens only when both the tech check and the GSM send channel hold.
        // Otherwise the text is returned unchanged.
        if (TechUtils.isXmsCompatible(tech) &&
                messageSendChannel == SendChannel.GSM) {
            result = GsmCharset.utfToGsmString(result)
                    .getText();
        }
        return result;
    }

    public static void showUnsupportedCharsDialog(Runnable runnable) {
        ListItemConfig.Builder builder = new ListItemConfig.Builder(0,
                                                0);
        builder.setPrefix("Unsupported characters");
        builder.setLimit(ThemeAttributes.INSTANCE.getResourceId(R.attr.warningIcon));
        builder.setSubject(COMLibApp.getContext().getString(R.string.dialog_message_not_sent));
        builder.setTitle(COMLibApp.getContext().getString(R.string.dialog_unsupported_chars_message));
        builder.addSecondaryItem(COMLibApp.getContext().getString(R.string.dialog_yes),
                                 2,
                                 new RunWithAutomaticModeAction(runnable));
        builder.addSecondary(COMLibApp.getContext().getString(R.string.dialog_no), 0);
        ListItemConfig config = builder.build();
        DialogManager.get().createDialogFromRequest(config);
    }

    public static String getPeerStatusText(URI fromUri, ChatMessage.Tech tech, boolean isMixed) {
        String toReturn = null;

        // For techs accepted by fromFileTransferTech, an SMS label is always returned. Other techs
        // get a last active text only when both settings are on and the peer is not blocked, and
        // null otherwise.
        if (TechUtils.isXmsCompatible(tech)) {
            toReturn = COMLibApp.getContext().getString(isMixed ? R.string.chat_status_sms : R.string.chat_status_sms_only);
        } else {
            boolean isOnlineStatusEnabled = AccountManager.getInstance().getAccountConfig().isOnlineStatusEnabled();
            boolean isLastActiveEnabled = PreferencesProvider.getDefaultPreferences().isLastActiveEnabled();
            UiLog.debug("ChatUtils", "getPeerLastActiveMessage | isOnlineStatusEnabled= " + isOnlineStatusEnabled +
                    "  | isUseLastActiveEnabled=" + isLastActiveEnabled);
            if (isOnlineStatusEnabled && isLastActiveEnabled) {
                if (!BlackListManager.getInstance().isBlocked(fromUri)) {
                    toReturn = getPeerLastActiveMessage(fromUri);
                }
            }
        }

        return toReturn;
    }

    /**
     * Get the most recent last active time of any of the contact's RCS URIs.
     *
     * @param contact Contact whose RCS URIs will be analyzed.
     * @return A text with last active time, or null if any of the contact's URIs is blocked.
     */
    public static String getLastActivePeerMessage(Contact contact) {
        URI newestLastActiveUri = null;
        Date newestLastActiveTime = null;
        for (URI uri : ChatUtils.toUriList(contact.getNumbers())) {
            // One blocked URI hides the status of the whole contact, even if an earlier URI was
            // already chosen.
            if (BlackListManager.getInstance().isBlocked(uri)) {
                // At least one of the URIs is blocked,
                // stop here and don't show URI's last active time.
                return null;
            }
            //Get peer last active time
            PeerCapabilities peerCapabilities = com.calmetra.wmc.capabilities.CapabilitiesManager
                    .getDefault().getPeerCapabilities(uri);
            if (peerCapabilities == null || !peerCapabilities.getIsRcs()) {
                continue;
            }
            Date lastActiveTimeAux = peerCapabilities.getLastActiveDate();
            // The first RCS URI is always taken. A later one replaces it only if it has a
            // non-null, strictly newer date. With no RCS URI, null is passed on and null is
            // returned.
            if (newestLastActiveUri == null
                    || (lastActiveTimeAux != null
                    && (newestLastActiveTime == null || newestLastActiveTime.before(lastActiveTimeAux)))) {
                newestLastActiveUri = uri;
                newestLastActiveTime = lastActiveTimeAux;
            }
        }
        return ChatUtils.getPeerLastActiveMessage(newestLastActiveUri);
    }

    public static boolean isSameDisplayName(URI uriFrom, URI uriTo) {
        String displayNameFrom = uriFrom != null ? getDisplayName(uriFrom) : null;
        String displayNameTo = uriTo != null ? getDisplayName(uriTo) : null;
        // Two null URIs are equal. A null URI and a URI whose name is empty are not, because
        // TextUtils.equals compares null and "" as different.
        return TextUtils.equals(displayNameFrom, displayNameTo);
    }

    public static boolean needToShowKitKatBar(ChatMessage.Tech defaultTech) {
        if (defaultTech == null) {
            UiLog.warnMessage("ChatUtils", "needToShowKitKatBar | Null tech");
            return false;
        }
        // The bar needs network permission and either an XMS-compatible tech or an active
        // capability with a tech accepted by fromFileTransferTech. It is also hidden once this app
        // is the default messaging app.
        boolean isSMSDefaultAppEnabled = AccountManager.getInstance().getCapabilities().isNetworkAllowed() &&
                (TechUtils.isXmsCompatible(defaultTech) ||
                        (AccountManager.getInstance().getCapabilities().isCapabilityActive() &&
                                TechUtils.isXmsCompatible(defaultTech)));
        return isSMSDefaultAppEnabled && !DefaultSmsAppController.getInstance().isDefaultMessagingApp();
    }

    /**
     * Check if is a supported link and show correct dialog
     *
     * @param linkType The link type; only phone number links (4) are handled.
     */
    public static boolean showLinkDialog(BaseFragment fragment, String url, int linkType) {

        UiLog.debug("ChatUtils", "showLinkDialog | url=" + url + " | linkType=" + linkType);
        if (fragment.getActivity() == null) {
            UiLog.warnMessage("ChatUtils", "showLinkDialog | Null activity");
            return false;
        }
        if (TextUtils.isEmpty(url)) {
            UiLog.warnMessage("ChatUtils", "showLinkDialog | invalid url. | url=" + url);
            return false;
        }

        boolean isOk = false;

        // Only link type 4 is handled. Every other type returns false.
        switch (linkType) {
            // Phone number links
            case 4:

                if (PhoneNumberUtils.isUSSD(url)) {
                    UiLog.debug("ChatUtils", "showLinkDialog | start cs call to: " + url);

                    // Without call permission, the permission is requested with code 56 and the
                    // method returns false. The call is not retried here.
                    if (!PermissionUtils.areAllPermissionsGrantedFor(fragment.getActivity(), new String[]{Manifest.permission.CALL_PHONE})) {
                        PermissionUtils.requestPermissions(56, fragment.getActivity(), Manifest.permission.CALL_PHONE);
                        break;
                    }
                    ActivityUtils.safeStartActivity(fragment.getActivity(), IntentCreator.CallIntents.callNumber(url));

                    isOk = true;
                    break;
                } else if (PhoneNumberUtils.isValidNumber(url) || url.startsWith("tel:")) {
                    // The "tel:" prefix is four characters and is cut off before validation.
                    if (url.startsWith("tel:")) {
                        UiLog.debug("ChatUtils", "showLinkDialog | tel found in url: " + url);
                        url = url.substring(4);
                    }

                    UiLog.debug("ChatUtils", "showLinkDialog | phone number: " + url);
                    if (!UriUtils.isValidPhoneNumber(url)) {
                        UiLog.warnMessage("ChatUtils", "showLinkDialog | Invalid phone number");
                        break;
                    }

                    ListItemConfig.Builder builder = new ListItemConfig.Builder(1, 2);
                    builder.setPrefix("Dialog fragment chat utils link");

                    // True means a dialog was shown. An invalid number breaks out earlier with
                    // false.
                    isOk = true;

                    builder.addEntryWithListener(fragment.getString(R.string.cd_calls_button_voice),
                            new CallLinkListener(url, fragment));

                    URI uri = UriManager.getInstance().toUri(url);
                    final Contact contact = com.calmetra.wmc.utils.ContactUtils.getContactByUri(uri);
                    if (contact != null) {
                        UiLog.debug("ChatUtils", "showLinkDialog | onSelection | contact found");
                        builder.addEntryWithListener(fragment.getString(R.string.chat_more_option_go_to_contact),
                                new ContactCardLinkListener(contact, fragment));
                    } else {
                        UiLog.debug("ChatUtils", "showLinkDialog | no contact found in cache for number: " + url);
                        builder.addEntryWithListener(fragment.getString(R.string.phone_tap_options_actionsheet_new),
                                new CreateContactLinkListener(url, fragment));
                    }

                    ListItemConfig config = builder.build();
                    DialogManager.get().createDialogFromRequest(config);
                } else {
                    UiLog.warnMessage("ChatUtils", "showLinkDialog | No valid handler found for url. | url=" + url);
                }
                break;
        }

        return isOk;
    }

    /**
     * Checks if the default SMS messaging application is set to the official one,
     * if not asks the user to set it.
     *
     * @param context used to present the dialog.
     */
    public static void checkSmsDefaultApp(Context context) {
        if (!DefaultSmsAppController.getInstance().isDefaultMessagingApp()) {

            boolean showDialog = PreferencesProvider.getDefaultPreferences().showSmsDefaultAppDialog();

            if (!showDialog || DialogManager.get().isDialogVisible("dialog_fragment_sms_default_app")) {
                return;
            }

            AccountCapabilities capabilities = AccountManager.getInstance().getCapabilities();
            if (capabilities.allowsSharing() || capabilities.isNetworkAllowed()) {
                // The preference is cleared before the dialog is shown, so it is offered only
                // once. It is skipped while the same dialog is visible.
                PreferencesProvider.getDefaultPreferences().setShowSmsDefaultAppDialog(false);
                showSmsDefaultAppDialog(context);
            }
        }
    }

    /**
     * Check if chat item is from a special type
     *
     * @param item The chat item.
     * @return true if the item view type is 18, 19 or 20
     */
    public static boolean isSpecialEvent(ChatItem item) {
        switch (item.getViewType()) {
            case 18:
            case 19:
            case 20:
                return true;
            default:
                return false;
        }
    }

    /**
     * Get separator date according to overall configuration. If it is not provided it will use
     * a dummy date.
     *
     * @param date - The {@link Date}
     * @return {@link Date} with rounded to down count of 24h.
     */

    public static Date getSeparatorDate(Date date) {
        // A null date gives the current time, not the start of today.
        if (date == null) {
            UiLog.errorMessage("ChatUtils", "getSeparatorDateTimestamp | null timestamp according to config, creating dummy date");
            return new Date();
        }
        // A copy is changed so the caller's Date stays as it was. Hours, minutes and seconds are
        // set in the device's local time zone, so the result is local midnight and not UTC
        // midnight.
        Date datetime = new Date(date.getTime());
        datetime.setHours(0);
        datetime.setMinutes(0);
        datetime.setSeconds(0);
        // The remainder strips leftover milliseconds and is kept in 0..999 so dates before 1970
        // round down too: for a time of -1500 ms, -1500 % 1000 is -500, which becomes 500, and
        // -1500 - 500 gives -2000.
        int remain = (int) (datetime.getTime() % 1000);
        if (remain < 0) {
            remain += 1000;
        }
        datetime.setTime(datetime.getTime() - remain);
        return datetime;
    }

    /**
     * Checks if the given {@link ChatType} is contained in any of the allowed chat type lists.
     *
     * @param chatType The {@link ChatType}
     * @return true if the chat type is allowed, otherwise false
     */
    public static boolean isAllowedForAction(ChatType chatType) {
        // ChatType.NONE is never allowed, because containsChatType rejects it whatever list it is
        // given.
        boolean isAllowed = containsChatType("SINGLE_CHAT|SINGLE_SMS|GROUP_CHAT|MULTIPLE_FILES|LIST_VIEW|TYPE_AUDIO|GALLERY|SHOW_FILES|GET_FILE", chatType) ||
                containsChatType("SINGLE_CHAT|SINGLE_SMS|GROUP_CHAT", chatType) ||
                containsChatType("NONE", chatType) ||
                containsChatType("SINGLE_CHAT|SINGLE_SMS|GROUP_CHAT|MULTIPLE_FILES|GRID_VIEW|TYPE_IMAGE|GALLERY|SHOW_FILES|GET_FILE", chatType) ||
                containsChatType("SINGLE_CHAT|SINGLE_SMS|GROUP_CHAT|MULTIPLE_FILES|GRID_VIEW|TYPE_VIDEO|GALLERY|SHOW_FILES|GET_FILE", chatType) ||
                containsChatType("SINGLE_CHAT|SINGLE_SMS|GROUP_CHAT|MULTIPLE_FILES|SHOW_FILES|GET_FILE", chatType) ||
                containsChatType("SINGLE_CHAT|SINGLE_SMS|GROUP_CHAT", chatType) ||
                containsChatType("SINGLE_CHAT|SINGLE_SMS|GROUP_CHAT", chatType);
        return isAllowed;
    }

    /**
     * Util to check if given chat {@link ChatType} is contained in the given list
     *
     * @param allowedChatTypes   String with | separated chat type names
     * @param toCheckWithChatTye {@link ChatType} to check on
     * @return true if isValid, otherwise false
     */
    public static boolean containsChatType(String allowedChatTypes, ChatType toCheckWithChatTye) {
        // The check looks for the name as a substring of the list. NONE and null are never
        // allowed.
        return toCheckWithChatTye != null && toCheckWithChatTye != ChatType.NONE && allowedChatTypes.contains(toCheckWithChatTye.name());
    }

    public static boolean canSendOverSim(URI originalUri, ChatMessage.Tech tech, int slot) {
        UiLog.debug("ChatUtils", "canSendOverSim | peer:" + originalUri + " | tech:" + tech + " | slot:" + slot);
        // Slot 30 is always accepted before any tech or SIM check runs.
        if (slot == 30) {
            return true;
        }

        // On VoLTE devices every tech is accepted without looking at the SIM.
        if (FeatureFlags.isVolteDevice()) {
            UiLog.debug("ChatUtils", "canSendOverSim | XMS message is allow in VoLTE devices");
            return true;
        }

        SIMSlotInfo sim = com.calmetra.wmc.utils.SimCardUtils.getSimSlotInfoById(slot);

        UiLog.debug("ChatUtils", "canSendOverSim | Check if messageTech=" + tech + " is available with sim=" + LogUtils.describe(sim));
        switch (tech) {
            // With no tech, a missing SIM is accepted. A whitelisted SIM depends on full account
            // enablement, and any other SIM is accepted.
            case TECH_NONE:
                if (sim == null) {
                    return true;
                }
                if (ProvisioningUtils.isWhitelisted(sim.getMNC(), sim.getMCC(), sim.getNetworkMCC())) {
                    return AccountManager.getInstance().getCapabilities().isFullyEnabled();
                }
                break;
            case TECH_IM:
            case TECH_XMSoIP:

                break;
            // XMS needs a SIM that is present and not whitelisted. Every other path below returns
            // true.
            case TECH_XMS:
                if (sim == null) {
                    return false;
                }

                if (ProvisioningUtils.isWhitelisted(sim.getMNC(), sim.getMCC(), sim.getNetworkMCC())) {
                    return false;
                }

                break;
            default:
                UiLog.warnMessage("ChatUtils", "canSendOverSim | Invalid message tech. | messageTech=" + tech);
                break;
        }

        return true;
    }

    /**
     * Returns a list of participants from a given group chat.
     *
     * @param groupChatInfo The group chat info.
     * @return List of {@link URI} participants.
     */
    public static List<URI> getAllParticipantUris(GroupChatInfo groupChatInfo) {
        if (groupChatInfo == null) {
            return new ArrayList<>();
        }
        return getParticipantUriList(groupChatInfo.getParticipants());
    }

    /**
     * Send a text message. A SIM picker might be presented and the message will then only be sent after the
     * SIM slot selection.
     *
     * @param remoteUri The recipient URI.
     * @param message   The text message.
     * @param techType  The message tech type.
     * @param simId     Requested SIM ID.
     * @param listener  Listener for when message can be sent.
     */
    public static void sendTextMessage(URI remoteUri, String message, ChatMessage.Tech techType, int simId, MessageSendCallback listener) {
        sendTextMessageWithType(remoteUri, message, techType, ChatController.createTextMediaType(), simId, listener);
    }

    /**
     * Send a text based message. A SIM picker might be presented and the message will then only be sent after
     * the SIM slot selection.
     *
     * @param remoteUri The recipient URI.
     * @param message   The text message.
     * @param techType  The message tech type.
     * @param mediaType The media type of the message.
     * @param simId     Requested SIM ID.
     * @param listener  Listener for when message can be sent.
     */
    public static void sendTextMessageWithType(final URI remoteUri, String message, ChatMessage.Tech techType, MediaType mediaType, int simId, final MessageSendCallback listener) {
        // An empty message or a null peer is dropped with a log, and the listener is not called.
        if (!TextUtils.isEmpty(message) && remoteUri != null) {

            // Convert to GSM charset if required
            String convertedString = normalizeForGsm(message, techType);
            UiLog.debug("ChatUtils", "sendTextMessage | " +
                    "Normalizing the data " +
                    "| convertedString=" + convertedString + " " +
                    "| message=" + message);
            // Check if there was conversion
            if (!convertedString.equals(message)) {
                UiLog.debug("ChatUtils", "sendTextMessage | " +
                        "There are some unsupported chars. Asking the user what to do.");
                final ChatMessage.Tech finalTech = techType;
                final String finalMessage = message;
                final MediaType finalMediaType = mediaType;
                final int finalSim = simId;
                final MessageSendCallback finalListener = listener;
                showUnsupportedCharsDialog(new SendMessageTask(remoteUri, finalMessage,
                                                               finalTech, finalMediaType, finalSim,
                                                               finalListener));
                return;
            }

            // Check if the URI to send the message is blocked
            if (BlackListManager.getInstance().isBlocked(remoteUri)) {
                UiLog.debug("ChatUtils", "sendTextMessage | User is blocked. Showing the unblock confirmation dialog.");

                // Display the unblock confirmation dialog, continuing to send the message after the unblock
                com.calmetra.wmc.blacklist.BlackListUtils.showBlockedContactDialog(remoteUri,
                        new SendAfterConfirmCallback(remoteUri, convertedString, techType, mediaType, simId, listener));
                return;
            }

            // The tech is resolved before the SIM check, so canSendOverSim judges the tech that
            // will really be used.
            final ChatMessage.Tech newTech = ChatUtils.resolveTech(techType, simId);

            final int simSlot = com.calmetra.wmc.utils.SimCardUtils.getSlotFromUri(remoteUri);
            // When sending is not possible, the text is saved as a draft and the listener is told
            // with a false flag and the originally requested tech.
            if (!ChatUtils.canSendOverSim(remoteUri, newTech, simSlot)) {
                UiLog.debug("ChatUtils", "prepareTextMessage | canSendOverSim | slot=" + simSlot + " | uri=" + remoteUri + " | newTech=" + newTech);
                ChatUtils.saveDraftMessage(remoteUri, message);
                listener.onSend(remoteUri, message, mediaType, techType, false);
                return;
            }

            URI newUri =
                    TechUtils.isXmsCompatible(newTech) ?
                            UriManager.getInstance().getUriWithSchema(remoteUri, URI.Schema.SCHEMA_SMS) :
                            UriManager.getInstance().getUriWithSchema(remoteUri, URI.Schema.SCHEMA_SIP);

            if (TechUtils.isXmsCompatible(newTech)) {
                // Use the requested SIM slot, if any
                if (simId != -1) {
                    newUri = com.calmetra.wmc.utils.SimCardUtils.addSlotParameter(newUri, simId);
                } else if (com.calmetra.wmc.utils.SimCardUtils.getSendMessageOptionsCount() < 2) {
                    // If there are less than 2 send message options, then use the first ready SIM card
                    final int slotId = TechUtils.isXmsCompatible(newTech) ? com.calmetra.wmc.utils.SimCardUtils.getFirstReadySlotId() : com.calmetra.wmc.utils.SimCardUtils.getActiveSimSlot()
                            .getSlotId();
                    newUri = com.calmetra.wmc.utils.SimCardUtils.addSlotParameter(newUri, slotId);
                } else if (TechUtils.isXmsCompatible(newTech) || AccountManager.getInstance().getLoginAccount()
                                                                               .getAccountCapabilities()
                                                                               .isAvailableOrFullyEnabled()) {
                    // The picker finishes the send asynchronously, so this path returns without
                    // calling the listener.
                    com.calmetra.wmc.utils.SimCardUtils.showSimSlotPicker(new SimSlotSendCallback(newTech, newUri, listener, convertedString, mediaType, techType));
                    return;
                }
            } else if (TechUtils.isSmsOrMmsUri(newUri)) {
                newUri = com.calmetra.wmc.utils.SimCardUtils.stripSlotParameter(newUri);
            }

            // The tech is passed back only when resolveTech changed it, and null means
            // "unchanged".
            listener.onSend(newUri, convertedString, mediaType, newTech != techType ? newTech : null, true);
        } else {
            UiLog.warnMessage("ChatUtils", "sendTextMessage | Empty message. Discarding.");
        }
    }

    /**
     * Display a leave group dialog.
     *
     * @param listener Listener to detect a positive response from the user.
     */
    public static void showLeaveGroupDialog(UiCallback listener) {
        ListItemConfig.Builder builder = new ListItemConfig.Builder(0, 0);
        builder.setPrefix("Leave group chat");
        builder.setLimit(ThemeAttributes.INSTANCE.getResourceId(
                R.attr.customDialogChatListIcon));

        builder.setSubject(COMLibApp.getContext().getString(
                R.string.group_chat_leave_group));
        builder.setTitle(COMLibApp.getContext().getString(
                R.string.leave_group_confirm));

        builder.addSecondaryItem(COMLibApp.getContext().getString(R.string.dialog_leave),
                2, new DelegatingListener(listener));
        builder.addSecondaryItem(COMLibApp.getContext().getString(R.string.dialog_cancel),
                0, new NoOpListener());

        ListItemConfig config = builder.build();
        DialogManager.get().createDialogFromRequest(config);
    }

    public static void showUnsavedContactDialog(ChatBaseFragment fragment, URI contact) {

        if (fragment == null) {
            return;
        }

        ListItemConfig.Builder builder =
                new ListItemConfig.Builder(1, 2);
        builder.setPrefix("dialog_fragment_unsaved_contact_long_press");

        builder.addEntryWithListener(COMLibApp.getContext().getString(R.string.chat_more_option_add_contact),
                new ContactFromUriNoContextListener(fragment, contact));

        builder.addEntryWithListener(COMLibApp.getContext().getString(R.string.phone_tap_options_actionsheet_update),
                new ContactFromUriListener(fragment, contact));

        builder.addEntryWithListener(COMLibApp.getContext().getString(R.string.group_chat_unsaved_contact_message, contact.getUsernameOriginal()),
                new ContextUriListener(fragment, contact));

        builder.addEntryWithListener(COMLibApp.getContext().getString(R.string.group_chat_unsaved_contact_call, contact.getUsernameOriginal()),
                new UriActivityListener(fragment, contact));

        DialogManager.get().createDialogFromRequest(builder.build());
    }

    /**
     * Verifies if a {@link String} has a valid Web URL format.
     *
     * @param string The string.
     * @return true if the string is a valid Web URL.
     */
    public static boolean isWebUrl(String string) {
        return !TextUtils.isEmpty(string) && Patterns.WEB_URL.matcher(string).matches();
    }

    /**
     * Shows a warning regarding blocked participant.
     * @param groupChatType The group chat type.
     */
    public static void showBlockedParticipantsWarning(GroupChatInfo.GroupChatType groupChatType) {
        int message = (groupChatType == GroupChatInfo.GroupChatType.GC_TYPE_BROADCAST) ?
                R.string.chat_dialog_broadcast_with_blocked_contacts_message : R.string.chat_dialog_group_chat_with_blocked_contacts_message;

        ListItemConfig.Builder builder = new ListItemConfig.Builder(0, 0);
        builder.setPrefix("Blocked participants warning");
        builder.setSubject(COMLibApp.getContext().getString(R.string.warning));
        builder.setTitle(COMLibApp.getContext().getString(message));
        builder.addSecondaryItem(COMLibApp.getContext().getString(R.string.dialog_ok), 2, null);

        ListItemConfig config = builder.build();
        DialogManager.get().createDialogFromRequest(config);
    }

    /**
     * Gets the chatbot action label.
     */
    public static String getChatbotActionLabel(ConversationAction action) {
        switch(action.getActionType()) {
            // Alias value of on/off
            case 0:
                // Action type 0 expects a String at parameter index 0. Values other than "on" and
                // "off" fall through to the empty string resource.
                String param = action.getActionParams().get(0);
                if ("on".equals(param)) {
                    return COMLibApp.getContext().getString(R.string.chatbot_action_alias_function_on);
                }
                if ("off".equals(param)) {
                    return COMLibApp.getContext().getString(R.string.chatbot_action_alias_function_off);
                }
                break;
        }

        return COMLibApp.getContext().getString(R.string.empty_string);
    }

    /**
     * Always enabled.
     */
	public static boolean isFeatureEnabled() {
        return true;
    }

    /**
     * True when a group chat may grow from these participants: the account has a configuration and
     * the participants are fewer than the largest ad hoc group.
     */
    public static boolean canAddParticipants(List<URI> participants) {
        com.calmetra.wmc.config.AccountConfigProvider config = AccountManager.getInstance().getConfig();
        return config != null && participants.size() < config.getMaxGroupChatParticipants();
    }
}
