package com.calmetra.wmc.notifications;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.GroupChatUtils;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.chatbots.ChatbotUsernameResolver;
import com.calmetra.wmc.chatbots.ChatbotsUtils;
import com.calmetra.wmc.chats.GroupChatInfoCache;
import com.calmetra.wmc.contacts.ContactManager;
import com.calmetra.wmc.uri.UriManager;
import com.calmetra.wmc.utils.CollectionUtils;
import com.calmetra.wmc.utils.CompatibilityUtils;
import com.calmetra.wmc.utils.PreferencesProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import unnamed.Chatbot;
import unnamed.Contact;
import unnamed.ContactNumber;
import unnamed.InstanceProvider;
import unnamed.UiLog;
import unnamed.UriResolver;

/**
 * Helper to perform API 26 notification channels API calls
 */
public class NotificationChannelUtils
{
    /**
     * Channel ids have the form "<base id>/<creation millis>", e.g.
     * "MESSAGES_NOTIFICATION_CHANNEL/1234". Lookups compare only the text before the first
     * delimiter, so a base id containing "/" would never match itself.
     */
    private static final String CHANNEL_ID_DELIMITER = "/";

    /**
     * Registers a channel by its base id. If a channel with that base already exists, it is
     * deleted and recreated with the given settings. Every call therefore replaces the channel's
     * current settings, including ones the user changed in system settings.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private static void registerChannel(@NonNull Context context,
                                        @NonNull String channelId,
                                        @NonNull String channelName,
                                        @NonNull String channelDescription,
                                        int importance,
                                        boolean shouldPlaySound,
                                        @Nullable Uri sound,
                                        boolean shouldShowLights,
                                        boolean shouldVibrate,
                                        boolean shouldShowBadge,
                                        int lockscreenVisibility)
    {
        // Notification channels exist only from API 26. On older versions every method in this
        // class returns without doing anything.
        if (!CompatibilityUtils.isSdkVersionAtLeast(Build.VERSION_CODES.O))
        {
            return;
        }

        NotificationManager notificationManager = getNotificationManager(context);
        NotificationChannel existingChannel = findChannel(notificationManager, channelId);
        if (existingChannel != null)
        {
            UiLog.debug("NotificationChannelUtils", "registerNotificationChannel | Channel=" + channelId + " already created");
            recreateChannel(notificationManager,
                            existingChannel,
                            channelName,
                            channelDescription,
                            importance,
                            shouldPlaySound,
                            sound,
                            shouldShowLights,
                            shouldVibrate,
                            shouldShowBadge,
                            lockscreenVisibility);
        }
        else
        {
            // A fresh timestamp suffix is needed. Android restores a deleted channel's old
            // settings when a channel with the same id is created again.
            String channelUniqueId = buildUniqueChannelId(channelId);
            createNotificationChannel(notificationManager,
                                      channelUniqueId,
                                      channelName,
                                      channelDescription,
                                      importance,
                                      shouldPlaySound,
                                      sound,
                                      shouldShowLights,
                                      shouldVibrate,
                                      shouldShowBadge,
                                      lockscreenVisibility);
            UiLog.debug("NotificationChannelUtils", "registerNotificationChannel | Created channel with id=" + channelId);
        }
    }

    /**
     * Register all the default notification channels
     *
     * @param context Application context
     */
    @TargetApi(Build.VERSION_CODES.O)
    public static void registerDefaultChannels(@NonNull Context context)
    {
        if (!CompatibilityUtils.isSdkVersionAtLeast(Build.VERSION_CODES.O))
        {
            return;
        }

        // Preferences are read once and applied to every default channel. Later preference changes
        // are applied through the update methods, which recreate the channels.
        boolean playSound = PreferencesProvider.getDefaultPreferences().isNotificationSoundEnabled();
        boolean shouldShowLights = PreferencesProvider.getDefaultPreferences().isNotificationLightEnabled();
        boolean shouldVibrate = PreferencesProvider.getDefaultPreferences().isNotificationVibrationEnabled();
        // Incoming calls use their own ringtone. All other default channels share the notification
        // ringtone.
        Uri incomingRingointone = InstanceProvider.getInstance().getVideoUri();
        Uri notificationRingtone = InstanceProvider.getInstance().getContactUri();

        // Register channel for incoming calls notification
        registerChannel(context,
                        "INCOMING_CALLS_NOTIFICATION_CHANNEL",
                        context.getString(R.string.notification_channel_calls_incoming_name),
                        context.getString(R.string.notification_channel_calls_incoming_description),
                        NotificationManager.IMPORTANCE_MAX,
                        playSound,
                        incomingRingointone,
                        shouldShowLights,
                        shouldVibrate,
                        true,
                        Notification.VISIBILITY_PRIVATE);

        // Register channel for calls notification
        registerChannel(context,
                        "CALLS_NOTIFICATION_CHANNEL",
                        context.getString(R.string.notification_channel_calls_name),
                        context.getString(R.string.notification_channel_calls_description),
                        NotificationManager.IMPORTANCE_LOW,
                        playSound,
                        notificationRingtone,
                        shouldShowLights,
                        shouldVibrate,
                        true,
                        Notification.VISIBILITY_PRIVATE);

        // Channel to be used in Messages notification
        registerChannel(context,
                        "MESSAGES_NOTIFICATION_CHANNEL",
                        context.getString(R.string.notification_channel_messages_name),
                        context.getString(R.string.notification_channel_messages_description),
                        NotificationManager.IMPORTANCE_HIGH,
                        playSound,
                        notificationRingtone,
                        shouldShowLights,
                        shouldVibrate,
                        true,
                        Notification.VISIBILITY_PRIVATE);

        registerChannel(context,
                        "GENERAL_NOTIFICATION_CHANNEL",
                        context.getString(R.string.notification_channel_general_name),
                        context.getString(R.string.notification_channel_general_description),
                        NotificationManager.IMPORTANCE_DEFAULT,
                        playSound,
                        notificationRingtone,
                        shouldShowLights,
                        shouldVibrate,
                        true,
                        Notification.VISIBILITY_PRIVATE);

        registerChannel(context,
                        "CHATBOTS_NOTIFICATION_CHANNEL",
                        context.getString(R.string.notification_channel_bots_name),
                        context.getString(R.string.notification_channel_bots_description),
                        NotificationManager.IMPORTANCE_HIGH,
                        playSound,
                        notificationRingtone,
                        shouldShowLights,
                        shouldVibrate,
                        true,
                        Notification.VISIBILITY_PRIVATE);
    }

    /**
     * Register channels related to account registration
     *
     * @param context Application context
     */
    @TargetApi(Build.VERSION_CODES.O)
    public static void registerRegistrationChannels(@NonNull Context context)
    {
        if (!CompatibilityUtils.isSdkVersionAtLeast(Build.VERSION_CODES.O))
        {
            return;
        }

        // Registration channels ignore the sound, light and vibration preferences. They are also
        // blacklisted from the bulk updates, so they always stay silent.
        registerChannel(context,
                        "REGISTER_NOTIFICATION_CHANNEL",
                        context.getString(R.string.notification_channel_register_name),
                        context.getString(R.string.notification_channel_register_description),
                        NotificationManager.IMPORTANCE_LOW,
                        false,
                        null,
                        false,
                        false,
                        false,
                        Notification.VISIBILITY_PUBLIC);

        // This channel has the lowest importance and secret visibility, so it never shows on the
        // lock screen.
        registerChannel(context,
                        "REGISTER_HIDDEN_NOTIFICATION_CHANNEL",
                        context.getString(R.string.notification_channel_hidden_register_name),
                        context.getString(R.string.notification_channel_hidden_register_description),
                        NotificationManager.IMPORTANCE_MIN,
                        false,
                        null,
                        false,
                        false,
                        false,
                        Notification.VISIBILITY_SECRET);
    }

    /**
     * Check whether the given notification channel should be updated
     *
     * @param channel {@link NotificationChannel} to be verified
     * @return True if the given notification channel should not be updated
     */
    private static boolean isBlacklistedChannel(@NonNull NotificationChannel channel)
    {
        // Only the base id is compared, so any timestamped instance of a registration channel
        // matches.
        String channelType = getChannelType(channel);
        if (TextUtils.isEmpty(channelType))
        {
            return false;
        }

        String blacklist = "REGISTER_NOTIFICATION_CHANNEL|REGISTER_HIDDEN_NOTIFICATION_CHANNEL";
        if (TextUtils.isEmpty(blacklist))
        {
            return false;
        }

        // The blacklist is pipe-separated. The pipe is escaped because split takes a regular
        // expression.
        for (String type : blacklist.split("\\|"))
        {
            if (TextUtils.equals(type, channelType))
            {
                UiLog.debug("NotificationChannelUtils", "shouldUpdateChannel | Blacklisted channel=" + channelType);
                return true;
            }
        }

        return false;
    }

    /**
     * Create a notification channel
     *
     * @param notificationManager {@link NotificationManager} instance
     * @param channelId           Channel unique identifier
     * @param channelName         Channel name
     * @param channelDescription  Channel description
     * @param importance          Channel importance
     * @param shouldPlaySound     Whether the channel should play a sound
     * @param sound               Channel sound
     * @param shouldShowLights    Whether the channel should show lights
     * @param shouldVibrate       Whether the channel should vibrate
     * @param shouldShowBadge     Whether the channel should show badge
     */
    @TargetApi(Build.VERSION_CODES.O)
    private static void createNotificationChannel(@Nullable NotificationManager notificationManager,
                                                  @NonNull String channelId,
                                                  @NonNull String channelName,
                                                  @NonNull String channelDescription,
                                                  int importance,
                                                  boolean shouldPlaySound,
                                                  @Nullable Uri sound,
                                                  boolean shouldShowLights,
                                                  boolean shouldVibrate,
                                                  boolean shouldShowBadge,
                                                  int lockscreenVisibility)
    {
        if (!CompatibilityUtils.isSdkVersionAtLeast(Build.VERSION_CODES.O))
        {
            return;
        }

        if (notificationManager == null)
        {
            UiLog.errorMessage("NotificationChannelUtils", "createNotificationChannel | Invalid notification manager");
            return;
        }

        // After creation the app cannot change sound, vibration or lights. The only way to change
        // them is to delete the channel and create it again with a new id.
        NotificationChannel channel = new NotificationChannel(channelId,
                                                              channelName,
                                                              importance);
        channel.setDescription(channelDescription);
        // When sound is off, it is cleared explicitly. When sound is on and no sound is given, the
        // system default is kept. Callers later treat getSound() != null as "sound enabled".
        if (!shouldPlaySound)
        {
            channel.setSound(null, null);
        }
        else if (sound != null)
        {
            channel.setSound(sound, Notification.AUDIO_ATTRIBUTES_DEFAULT);
        }
        // Vibration is always enabled; on or off is encoded only in the pattern.
        // hasCustomVibration reads it back by comparing with noVibratePattern, so both places must
        // change together.
        channel.setVibrationPattern(shouldVibrate ? NotificationConstants.vibratePattern : NotificationConstants.noVibratePattern);
        channel.enableVibration(true);
        channel.enableLights(shouldShowLights);
        channel.setShowBadge(shouldShowBadge);
        channel.setLockscreenVisibility(lockscreenVisibility);
        notificationManager.createNotificationChannel(channel);
    }

    /**
     * Update the vibration of all notification channels
     *
     * @param context    Application context
     * @param vibrateOn True for vibration, otherwise false
     */
    @TargetApi(Build.VERSION_CODES.O)
    public static void updateChannelsVibration(@NonNull Context context, boolean vibrateOn)
    {
        if (!CompatibilityUtils.isSdkVersionAtLeast(Build.VERSION_CODES.O))
        {
            return;
        }

        NotificationManager notificationManager = getNotificationManager(context);
        List<NotificationChannel> notificationChannels = getNotificationChannels(notificationManager);
        for (NotificationChannel channel : notificationChannels)
        {
            // Only channels whose vibration state differs are recreated. All other settings are
            // copied from the current channel, and a non-null sound counts as sound enabled.
            if (hasCustomVibration(channel) != vibrateOn && !isBlacklistedChannel(channel))
            {
                recreateChannel(notificationManager,
                                channel,
                                channel.getName().toString(),
                                channel.getDescription(),
                                channel.getImportance(),
                                channel.getSound() != null,
                                channel.getSound(),
                                channel.shouldShowLights(),
                                vibrateOn,
                                channel.canShowBadge(),
                                channel.getLockscreenVisibility());
            }
        }
    }

    /**
     * Update or create a notification channel ringtone related to a contact
     *
     * @param context  Application context
     * @param contactId Contact id
     * @param ringtone New ringtone to be set
     */
    @TargetApi(Build.VERSION_CODES.O)
    public static void updateContactRingtone(@NonNull Context context, long contactId, @Nullable Uri ringtone)
    {
        if (!CompatibilityUtils.isSdkVersionAtLeast(Build.VERSION_CODES.O))
        {
            return;
        }

        // An unknown contact id changes nothing.
        Contact contact = ContactManager.getInstance().getContactById(contactId);
        if (contact != null)
        {
            updateContactChannelsRingtone(context, contact, ringtone);
        }
    }

    /**
     * Update notifications ringtones with given uri.
     *
     * @param context Application context
     * @param uri     Uri of the contact or chatbot
     */
    @TargetApi(Build.VERSION_CODES.O)
    public static void updateChannelsRingtoneForUri(@NonNull Context context, Uri uri)
    {
        // All types of channels except incoming calls
        updateChannelsRingtone(context, uri,
                               "GENERAL_NOTIFICATION_CHANNEL",
                               "CALLS_NOTIFICATION_CHANNEL",
                               "MESSAGES_NOTIFICATION_CHANNEL",
                               "CHATBOTS_NOTIFICATION_CHANNEL");
    }

    /**
     * Update contact notification ringtone
     *
     * @param context Application context
     * @param contact {@link Contact} instance
     * @param ringtone New ringtone to be set
     */
    @TargetApi(Build.VERSION_CODES.O)
    public static void updateContactChannelsRingtone(@NonNull Context context, @NonNull Contact contact, @Nullable Uri ringtone)
    {
        if (!CompatibilityUtils.isSdkVersionAtLeast(Build.VERSION_CODES.O))
        {
            return;
        }

        // Each contact number has its own channel, keyed by the number's uri. A null ringtone
        // removes all of them.
        for (ContactNumber contactNumber : contact.getNumbers())
        {
            // Without a ringtone, the existing channel must be deleted
            if (ringtone == null)
            {
                deleteChannelForUri(context, contactNumber.getUri());
            }
            // Otherwise, if the channel already exists, the ringtone must be updated and if
            // not, the new channel must be created
            else
            {
                updateOrCreateChannelRingtone(context, contactNumber.getUri(), ringtone);
            }
        }
    }

    /**
     * Update the lights status of all notification channels
     *
     * @param context    Application context
     * @param enableLights True for enable lights, otherwise false
     */
    @TargetApi(Build.VERSION_CODES.O)
    public static void updateChannelsLights(@NonNull Context context, boolean enableLights)
    {
        if (!CompatibilityUtils.isSdkVersionAtLeast(Build.VERSION_CODES.O))
        {
            return;
        }

        NotificationManager notificationManager = getNotificationManager(context);
        List<NotificationChannel> notificationChannels = getNotificationChannels(notificationManager);
        for (NotificationChannel channel : notificationChannels)
        {
            // Only channels whose light state differs are recreated. Blacklisted registration
            // channels keep their lights off.
            if (channel.shouldShowLights() != enableLights && !isBlacklistedChannel(channel))
            {
                recreateChannel(notificationManager,
                                channel,
                                channel.getName().toString(),
                                channel.getDescription(),
                                channel.getImportance(),
                                channel.getSound() != null,
                                channel.getSound(),
                                enableLights,
                                hasCustomVibration(channel),
                                channel.canShowBadge(),
                                channel.getLockscreenVisibility());
            }
        }
    }

    @NonNull
    private static String getBaseChannelId(@NonNull String id)
    {
        // Example: "X/1234" gives "X". An id without the delimiter is returned whole.
        return id.split(CHANNEL_ID_DELIMITER)[0];
    }

    private static boolean hasCustomVibration(NotificationChannel channel)
    {
        // Any pattern other than noVibratePattern counts as vibration on.
        return !Arrays.equals(channel.getVibrationPattern(), NotificationConstants.noVibratePattern);
    }

    /**
     * Try to update a notification channel if exists, otherwise create a new one
     *
     * @param context Application context
     * @param uri Uri to be updated
     * @param contactRingtone New ringtone
     */
    @TargetApi(Build.VERSION_CODES.O)
    public static void updateOrCreateChannelRingtone(@NonNull Context context, @NonNull URI uri, @Nullable Uri contactRingtone)
    {
        if (!CompatibilityUtils.isSdkVersionAtLeast(Build.VERSION_CODES.O))
        {
            return;
        }

        // A null ringtone deletes the contact's custom channel instead of creating or updating
        // one.
        if (contactRingtone == null)
        {
            deleteChannelForUri(context, uri);
            return;
        }

        NotificationManager notificationManager = getNotificationManager(context);
        // The uri string is the custom channel's base id. The channel manager tracks this base id,
        // not the timestamped id.
        String channelId = uri.toString(1);
        NotificationChannel baseChannel = findChannel(notificationManager, channelId);
        // When the sound preference is off, the channel is created silent and contactRingtone is
        // not applied.
        boolean playSound = PreferencesProvider.getDefaultPreferences().isNotificationSoundEnabled();
        if (baseChannel != null)
        {
            // Delete base channel and create a channel with new ringtone
            deleteChannel(notificationManager, baseChannel.getId());
            // The channel is recreated under a new timestamped id, keeping the old name,
            // importance, lights, vibration, badge and visibility.
            createNotificationChannel(notificationManager,
                                      buildChannelIdForUri(uri),
                                      baseChannel.getName().toString(),
                                      baseChannel.getDescription(),
                                      baseChannel.getImportance(),
                                      playSound,
                                      contactRingtone,
                                      baseChannel.shouldShowLights(),
                                      hasCustomVibration(baseChannel),
                                      baseChannel.canShowBadge(),
                                      baseChannel.getLockscreenVisibility());
            NotificationHelper.getChannelManager().onValue(channelId);
            UiLog.debug("NotificationChannelUtils", "updateOrCreateNotificationChannelRingtone | " +
                    "updateNotificationChannelRingtone. updated channel with id: " + channelId + " with ringtone: " + contactRingtone);
        }
        else
        {
            // If the notification channel has not yet been created, create it
            String title = getChannelTitle(context, uri);
            // Name and description embed the chat title, for example the group subject or chatbot
            // username.
            String name = context.getString(R.string.notification_channel_notification, title);
            String description = context.getString(R.string.notification_channel_custom_messages_description, title);
            boolean shouldShowLights = PreferencesProvider.getDefaultPreferences().isNotificationLightEnabled();
            boolean shouldVibrate = PreferencesProvider.getDefaultPreferences().isNotificationVibrationEnabled();
            // New custom channels always start at high importance, with badges on and private lock
            // screen visibility. Lights and vibration follow the current preferences.
            createNotificationChannel(notificationManager,
                                      buildChannelIdForUri(uri),
                                      name,
                                      description,
                                      NotificationManager.IMPORTANCE_HIGH,
                                      playSound,
                                      contactRingtone,
                                      shouldShowLights,
                                      shouldVibrate,
                                      true,
                                      Notification.VISIBILITY_PRIVATE);
            NotificationHelper.getChannelManager().onValue(channelId);
            UiLog.debug("NotificationChannelUtils", "updateOrCreateNotificationChannelRingtone | " +
                    "updateNotificationChannelRingtone. created new channel with id: " + channelId + " with ringtone: " + contactRingtone);
        }
    }

    /**
     * Find the notification channel for a specific uri
     *
     * @param notificationManager Notification manager
     * @param channelId chanel identifier
     * @return The found notification channel, or null if not found
     */
    @Nullable
    private static NotificationChannel findChannel(@Nullable NotificationManager notificationManager,
                                                   @NonNull String channelId)
    {
        // A null manager or an empty channel list both give null.
        if (notificationManager == null)
        {
            UiLog.debug("NotificationChannelUtils", "findChannel | Invalid Notification Manager");
            return null;
        }

        List<NotificationChannel> notificationChannels = getNotificationChannels(notificationManager);
        if (CollectionUtils.isEmptyList(notificationChannels))
        {
            UiLog.debug("NotificationChannelUtils", "findChannel | Empty channels list");
            return null;
        }

        for (NotificationChannel notificationChannel : notificationChannels)
        {
            // Matching is on the base id only. The first channel with that base wins, and it is
            // returned with its full timestamped id.
            String baseChannelId = notificationChannel.getId().split(CHANNEL_ID_DELIMITER)[0];
            if (TextUtils.equals(channelId, baseChannelId))
            {
                return notificationChannel;
            }
        }

        return null;
    }

    @TargetApi(Build.VERSION_CODES.O)
    @NonNull
    private static String getChannelType(@NonNull NotificationChannel channel)
    {
        // For default channels this is the constant channel name. For custom channels it is the
        // contact or chat uri string.
        String[] channelIdInfo = channel.getId().split(CHANNEL_ID_DELIMITER);
        return channelIdInfo[0];
    }

    /**
     * Return the title of the given chat notification channel for a specific uri
     *
     * @param context Application context
     * @param uri Uri the channel belongs to
     * @return Chat notification channel title
     */
    @NonNull
    private static String getChannelTitle(@NonNull Context context, @NonNull URI uri)
    {
        // If the URI is a group chat, we should get the subject and show/update
        // it
        if (GroupChatUtils.isGroupChatURI(uri))
        {
            // No cached info gives the uri string. Cached info with an empty subject gives the
            // default group title. Otherwise the subject is used.
            GroupChatInfo groupChatInfo = GroupChatInfoCache.getInstance().getGroupChatInfo(uri);
            String subject = groupChatInfo != null ? groupChatInfo.getSubject() : "";
            if (TextUtils.isEmpty(subject))
            {
                subject = context.getString(R.string.chat_list_group_chat_default_title);
            }

            return groupChatInfo == null ? uri.toString(1) : subject;
        }

        // If it's a chatbot uri
        Chatbot chatbot = ChatbotsUtils.getChatbotForUri(uri);
        // Chatbot channels are titled with the resolved chatbot username.
        if (chatbot != null)
        {
            ChatbotUsernameResolver.ChatbotLookup chatbotLookup = new ChatbotUsernameResolver.ChatbotLookup();
            chatbotLookup.setChatbot(chatbot);
            return ChatbotUsernameResolver.getUsername(chatbotLookup);
        }

        // Plain contacts fall back to the uri string.
        return uri.toString(1);
    }

    /**
     * Update notifications ringtones with given uri.
     *
     * @param context Application context
     * @param uri     Uri of the contact or chatbot
     * @param channelsToUpdate Channels to be updated
     */
    @TargetApi(Build.VERSION_CODES.O)
    public static void updateChannelsRingtone(@NonNull Context context, Uri uri, String... channelsToUpdate)
    {
        if (!CompatibilityUtils.isSdkVersionAtLeast(Build.VERSION_CODES.O))
        {
            return;
        }

        NotificationManager notificationManager = getNotificationManager(context);
        List<NotificationChannel> notificationChannels = getNotificationChannels(notificationManager);
        boolean playSound = PreferencesProvider.getDefaultPreferences().isNotificationSoundEnabled();
        // Matching uses base ids, so per-contact custom channels (whose base id is a uri string)
        // are never in this set and keep their own ringtone.
        Set<String> channelIds = CollectionUtils.newHashSet(channelsToUpdate);
        UiLog.debug("NotificationChannelUtils", "updateNotificationChannelsRingtone | channelsToUpdate=" + channelIds);
        for (NotificationChannel channel : notificationChannels)
        {
            if (isBlacklistedChannel(channel))
            {
                continue;
            }

            String channelType = getChannelType(channel);
            UiLog.debug("NotificationChannelUtils", "updateNotificationChannelsRingtone | channelType=" + channelType);
            if (channelIds.contains(channelType))
            {
                // The given Uri becomes the channel's sound. When the sound preference is off, the
                // channel is recreated silent instead.
                recreateChannel(notificationManager,
                                channel,
                                channel.getName().toString(),
                                channel.getDescription(),
                                channel.getImportance(),
                                playSound,
                                uri,
                                channel.shouldShowLights(),
                                hasCustomVibration(channel),
                                channel.canShowBadge(),
                                channel.getLockscreenVisibility());
            }
        }
    }

    @NonNull
    private static String buildChannelIdForUri(@NonNull URI uri)
    {
        // Example: uri string "U" at millis 1234 gives "U/1234".
        return uri.toString(1) + CHANNEL_ID_DELIMITER + System.currentTimeMillis();
    }

    @NonNull
    private static String buildUniqueChannelId(@NonNull String channelId)
    {
        return channelId + CHANNEL_ID_DELIMITER + System.currentTimeMillis();
    }

    /**
     * Update notification channels notification sound
     *
     * @param context Application context.
     * @param playSound Value that indicates whether or not the channel should play notification sounds.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public static void updateChannelsSound(@NonNull Context context, boolean playSound)
    {
        if (!CompatibilityUtils.isSdkVersionAtLeast(Build.VERSION_CODES.O))
        {
            return;
        }

        NotificationManager notificationManager = getNotificationManager(context);
        List<NotificationChannel> channels = getNotificationChannels(notificationManager);
        for (NotificationChannel channel : channels)
        {
            // This parses as (getSound() != null) != playSound. Only channels whose sound state
            // differs from the requested one are recreated.
            if (channel.getSound() != null != playSound && !isBlacklistedChannel(channel))
            {
                recreateChannel(notificationManager,
                                channel,
                                channel.getName().toString(),
                                channel.getDescription(),
                                channel.getImportance(),
                                playSound,
                                resolveChannelRingtone(channel, playSound),
                                channel.shouldShowLights(),
                                hasCustomVibration(channel),
                                channel.canShowBadge(),
                                channel.getLockscreenVisibility());
            }
        }
    }

    /**
     * When sound is turned on, the ringtone matching the channel's kind is restored. When sound is
     * off, the result is null.
     */
    private static Uri resolveChannelRingtone(NotificationChannel channel, boolean playSound)
    {
        Uri ringtone = null;
        String channelId = getBaseChannelId(channel.getId());
        if (playSound)
        {
            // For these channels getChannelType and getBaseChannelId return the same base id.
            switch(getChannelType(channel))
            {
                case "INCOMING_CALLS_NOTIFICATION_CHANNEL":
                    ringtone = InstanceProvider.getInstance().getVideoUri();
                    break;
                case "MESSAGES_NOTIFICATION_CHANNEL":
                case "CALLS_NOTIFICATION_CHANNEL":
                case "GENERAL_NOTIFICATION_CHANNEL":
                case "CHATBOTS_NOTIFICATION_CHANNEL":
                    ringtone = InstanceProvider.getInstance().getContactUri();
                    break;
                default:
                    // Custom channels are identified by the contact uri
                    ringtone = UriResolver.resolveUri(UriManager.getInstance().parseUri(channelId));
                    break;
            }
        }
        return ringtone;
    }

    /**
     * Updates a given notification channel name
     *
     * @param context Application context
     * @param uri Channel uri to be modified
     * @param channelName New channel name
     */
    @TargetApi(Build.VERSION_CODES.O)
    public static void updateChannelName(@NonNull Context context, @NonNull URI uri, @NonNull String channelName)
    {
        if (!CompatibilityUtils.isSdkVersionAtLeast(Build.VERSION_CODES.O))
        {
            return;
        }

        String channelId = uri.toString(1);
        NotificationManager notificationManager = getNotificationManager(context);
        // Only a custom channel for this uri is renamed. Default channels are never reached here.
        NotificationChannel channel = findChannel(notificationManager, channelId);
        if (channel == null)
        {
            // There is not a custom channel for this contact
            return;
        }

        // Nothing is done when the current name already equals the requested name.
        if (TextUtils.equals(channel.getName(), channelName))
        {
            // The channel name we want is the same as the one associated with the channel
            // No need to update it
            return;
        }

        // Delete old channel and create a new one with updated name
        deleteChannel(notificationManager, channel.getId());
        // Sound state is read back as getSound() != null, consistent with
        // createNotificationChannel clearing the sound when it is off.
        createNotificationChannel(notificationManager,
                                  buildChannelIdForUri(uri),
                                  channelName,
                                  channel.getDescription(),
                                  channel.getImportance(),
                                  channel.getSound() != null,
                                  channel.getSound(),
                                  channel.shouldShowLights(),
                                  hasCustomVibration(channel),
                                  channel.canShowBadge(),
                                  channel.getLockscreenVisibility());
        UiLog.debug("NotificationChannelUtils", "updateNotificationChannelName | updated channel with id: " + channelId + " to: " + channelName);
    }

    /**
     * Update a notification channel configuration
     *
     * @param notificationManager {@link NotificationManager} instance
     * @param channel             {@link NotificationChannel} to be updated
     * @param channelName         Channel name
     * @param channelDescription  Channel description
     * @param importance          Channel importance
     * @param shouldPlaySound     Whether the channel should play a sound
     * @param sound               Channel sound
     * @param shouldShowLights    Whether the channel should show lights
     * @param shouldVibrate       Whether the channel should vibrate
     * @param shouldShowBadge     Whether the channel should show badge
     */
    private static void recreateChannel(@Nullable NotificationManager notificationManager,
                                        @NonNull NotificationChannel channel,
                                        @NonNull String channelName,
                                        @NonNull String channelDescription,
                                        int importance,
                                        boolean shouldPlaySound,
                                        Uri sound,
                                        boolean shouldShowLights,
                                        boolean shouldVibrate,
                                        boolean shouldShowBadge,
                                        int lockscreenVisibility)
    {
        // With no manager, the old channel is left as it is.
        if (notificationManager == null)
        {
            return;
        }

        // The old channel is deleted first, then created under a new suffix. Its id changes every
        // time, so callers must fetch it again through getChannelId or getChannelIdForUri.
        deleteChannel(notificationManager, channel.getId());
        createNotificationChannel(notificationManager,
                                  buildChannelId(channel),
                                  channelName,
                                  channelDescription,
                                  importance,
                                  shouldPlaySound,
                                  sound,
                                  shouldShowLights,
                                  shouldVibrate,
                                  shouldShowBadge,
                                  lockscreenVisibility);
        UiLog.debug("NotificationChannelUtils", "updateNotificationChannel | Channel=" + channel.getId());
    }

    /**
     * Removes a notification channel related to the given uri, if any
     *
     * @param context Application context
     * @param uri     Uri use to identify the notification channel
     */
    @TargetApi(Build.VERSION_CODES.O)
    public static void deleteChannelForUri(@NonNull Context context, @NonNull URI uri)
    {
        if (!CompatibilityUtils.isSdkVersionAtLeast(Build.VERSION_CODES.O))
        {
            return;
        }

        String channelId = uri.toString(1);
        NotificationManager notificationManager = getNotificationManager(context);
        NotificationChannel channelToDelete = findChannel(notificationManager, channelId);
        if (channelToDelete == null)
        {
            // There is not a custom channel for this contact
            return;
        }

        deleteChannel(notificationManager, channelToDelete.getId());
        // The channel is untracked by base id, the same key used by addCustomChannel.
        NotificationHelper.getChannelManager().onError(channelId);
    }

    /**
     * Delete the given channelId
     *
     * @param notificationManager {@link NotificationManager} instance
     * @param channelId           Channel to be deleted
     */
    private static void deleteChannel(@Nullable NotificationManager notificationManager, @NonNull String channelId)
    {
        if (notificationManager == null)
        {
            UiLog.warnMessage("NotificationChannelUtils", "deleteNotificationChannel | Not deleted, notification manager is null");
            return;
        }

        notificationManager.deleteNotificationChannel(channelId);
        UiLog.debug("NotificationChannelUtils", "deleteNotificationChannel | Deleted channel=" + channelId);
    }

    /**
     * Finds the notification channel given its id
     *
     * @param context   Application context
     * @param channelId to be searched
     * @return The notification channel with the given id, or null
     */
    @Nullable
    private static NotificationChannel findChannelById(@NonNull Context context,
                                                       @NonNull String channelId)
    {
        NotificationManager notificationManager = getNotificationManager(context);
        return findChannel(notificationManager, channelId);
    }

    /**
     * Get the chat notification channel id for the given notification channel type
     *
     * @param channelBaseId Notification base channel identifier
     * @return The {@link NotificationChannel} id with the given type
     */
    @TargetApi(Build.VERSION_CODES.O)
    @NonNull
    public static String getChannelId(@NonNull String channelBaseId)
    {
        if (!CompatibilityUtils.isSdkVersionAtLeast(Build.VERSION_CODES.O))
        {
            // Below API 26 callers get an empty id.
            return "";
        }

        // The full current id is returned because the suffix changes on every recreate. An
        // unregistered base gives "".
        NotificationChannel channel = findChannelById(COMLibApp.getContext(), channelBaseId);
        return channel != null ? channel.getId() : "";
    }

    /**
     * Get the chat notification channel id for the given uri
     * If null, return the default ones:
     * - Message notification channel for 1-1 and group chats
     * - Chatbot message notification channel for 1-1 chatbots
     *
     * @param uri URI to be evaluated
     * @return A {@link NotificationChannel} id previously registered
     */
    @TargetApi(Build.VERSION_CODES.O)
    @NonNull
    public static String getChannelIdForUri(@NonNull URI uri)
    {
        if (!CompatibilityUtils.isSdkVersionAtLeast(Build.VERSION_CODES.O))
        {
            return "";
        }

        String channelId;
        Context context = COMLibApp.getContext();
        NotificationManager manager = getNotificationManager(context);
        List<NotificationChannel> notificationChannels = getNotificationChannels(manager);

        // A custom channel for this uri takes priority over the default channels.
        channelId = findChannelIdByPrefix(notificationChannels, uri.toString(1));
        if (channelId != null)
        {
            return channelId;
        }

        if (ChatbotsUtils.isChatbotUri(uri))
        {
            // Look for the chatbots channel id as this is a bot URI
            channelId = findChannelIdByPrefix(notificationChannels, "CHATBOTS_NOTIFICATION_CHANNEL");
        }
        else
        {
            // Probably 1-1 chat or group chat channel
            channelId = findChannelIdByPrefix(notificationChannels, "MESSAGES_NOTIFICATION_CHANNEL");
        }

        // Throws when the default channels were never registered, so registerDefaultChannels must
        // run before this is called.
        if (channelId == null)
        {
            throw new IllegalStateException("No notification channel found for uri: " + uri);
        }

        return channelId;
    }

    /**
     * Despite the name, the base id must equal the prefix exactly. For example,
     * "MESSAGES_NOTIFICATION_CHANNEL_X/1" does not match "MESSAGES_NOTIFICATION_CHANNEL".
     */
    @Nullable
    private static String findChannelIdByPrefix(@NonNull List<NotificationChannel> notificationChannels, @NonNull String prefix)
    {
        for (NotificationChannel notificationChannel : notificationChannels)
        {
            String channelBaseType = notificationChannel.getId().split(CHANNEL_ID_DELIMITER)[0];
            if (prefix.equals(channelBaseType))
            {
                return notificationChannel.getId();
            }
        }
        return null;
    }

    @NonNull
    private static String buildChannelId(@NonNull NotificationChannel channel)
    {
        // Keeps the base and replaces the suffix. Example: "X/1000" recreated at millis 2000
        // becomes "X/2000".
        return channel.getId().split(CHANNEL_ID_DELIMITER)[0] + CHANNEL_ID_DELIMITER + System.currentTimeMillis();
    }

    @NonNull
    public static List<NotificationChannel> getNotificationChannels(@Nullable NotificationManager nm)
    {
        // A null manager gives an empty list, so the loops above run zero times.
        if (nm == null)
        {
            return new ArrayList<>();
        }

        return nm.getNotificationChannels();
    }

    @Nullable
    public static NotificationManager getNotificationManager(@NonNull Context context)
    {
        // May return null; every caller in this class handles a null manager.
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
