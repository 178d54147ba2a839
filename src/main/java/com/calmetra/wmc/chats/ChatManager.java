package com.calmetra.wmc.chats;

import android.content.Intent;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.ChatbotMessage;
import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.GroupChatMessage;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.ChatAPI;
import com.dortatra.wcl.api.ConversationAPI;
import com.dortatra.wcl.api.FlashMessageAPI;
import com.dortatra.wcl.api.GroupChatAPI;
import com.dortatra.wcl.api.HistoryAPI;
import com.dortatra.wcl.sdk.platform.PlatformService;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.blacklist.BlackListManager;
import com.calmetra.wmc.capabilities.CapabilitiesManager;
import com.calmetra.wmc.chatbots.ChatbotsUtils;
import com.calmetra.wmc.notifications.NotificationHelper;
import com.calmetra.wmc.notifications.NotificationUtils;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.utils.AccountApiProvider;
import com.calmetra.wmc.utils.AppUtils;
import com.calmetra.wmc.utils.CoreApiProvider;
import com.calmetra.wmc.utils.DebugStrings;
import com.calmetra.wmc.utils.IntentCreator;
import com.calmetra.wmc.utils.PreferencesProvider;

import unnamed.AccountListener;
import unnamed.AccountLoginManager;
import unnamed.CallerNameFormatter;
import unnamed.ChatController;
import unnamed.ChatMessageEventHandler;
import unnamed.ChatbotMessageItem;
import unnamed.GroupChatItem;
import unnamed.GroupChatNotification;
import unnamed.RetainedFragmentMarker;
import unnamed.UiLog;
import unnamed.YoutubeClient;

/**
 * This class handles all chat related stuff such as notifications for new messages, etc.
 */
@RetainedFragmentMarker
public class ChatManager {

    /**
     * Instance of the manager
     */
    private volatile static ChatService instance;

    /**
     * Flag indicating if the chat event notifications are subscribed or not.
     */
    private static boolean notificationsSubscribed = false;

    /**
     * Account listener used to monitor account changes
     */
    private static AccountListener accountListener;

    /**
     * Notification ids
     */
    private static final int NOTIF_CHATBOT_MESSAGE_ID = 7;
    static final int NOTIF_GC_MESSAGE_ID = 7;
    private static final int NOTIF_MSG_ID = 8;
    private static final int NOTIF_UNDELIVERED_MESSAGE_ID = 9;
    private static final int NOTIF_GC_INVITE_MESSAGE_ID = 7;

    /**
     * Method used to return the notification text for the provided chat message
     *
     * @param message Chat message
     * @return Notification text
     */
    private static String getNotificationText(ChatMessage message) {
        // The link check runs first, so a plain text message that is a YouTube or web link gets
        // the location-style text rather than its raw content.
        if (YoutubeClient.isYoutubeLink(message.getContent())
                || ChatUtils.isWebUrl(message.getContent())) {
            return NotificationUtils.getLocationText(message.getContent());
        } else if (message.getContenttype() != null
                && message.getContenttype().equals(ChatController.createTextMediaType())) {
            // Only messages whose content type equals the text media type show their content; a
            // null content type falls through to the no-preview string.
            return message.getContent();
        } else {
            return COMLibApp.getContext().getString(R.string.notification_chat_no_preview_text);
        }
    }

    /**
     * Method used to notify a message to the available chatManagers
     *
     * @param chatMessage Message information
     */
    static void notifyNewMessage(ChatMessage chatMessage) {
        // In the foreground the service shows the message in-app; otherwise a system notification
        // is posted, which still checks its own gates.
        if (PlatformService.getInstance().isAppForeground()) {
            ChatManager.getInstance()
                    .showForegroundMessage(chatMessage.getId(), chatMessage.getContent());
        } else {
            ChatManager.showPeerNotification(chatMessage);
        }
    }

    /**
     * Method used to retrieve the reference to the singleton
     *
     * @return singleton reference
     */
    @RetainedFragmentMarker
    public static ChatService getInstance() {
        // Double-checked locking; instance is volatile so a thread that skips the lock never sees
        // a partly built manager.
        if (instance == null) {
            synchronized (ChatManager.class) {
                if (instance == null) {
                    instance = new GroupChatManager();
                    // Subscription runs inside the lock, once, on first creation; if the account
                    // is not loaded yet it only registers a listener and subscribes later.
                    ChatManager.subscribeNotifications();
                }
            }
        }
        return instance;
    }

    /**
     * Method called when a new chat message arrives
     *
     * @param chatMessage Chat message information
     */
    static void handleNewChatMessage(ChatMessage chatMessage) {
        UiLog.debug("ChatManager", "handleNewChatMessage | chatMessage= " + DebugStrings.chatMessageToString(chatMessage));

        // Show notifications in-app notifications are enabled
        if (!NotificationUtils.isHeadsUpEnabled()) {
            UiLog.trace("ChatManager", "handleNewChatMessage. Notifications or notifications in chat are currently disabled");
            return;
        }

        if (BlackListManager.getInstance().isBlocked(chatMessage.getPeer())) {
            UiLog.trace("ChatManager", "handleNewChatMessage | Blocked peer= " + chatMessage.getPeer());
            return;
        }

        // Check if message should be shown
        if (!chatMessage.getIncoming() || chatMessage.getDisplayed()) {
            UiLog.trace("ChatManager", "handleNewChatMessage. Outgoing message or message already displayed");
            return;
        }

        // Check if the current chat is in foreground
        if (ChatUtils.isCurrentChat(chatMessage.getPeer())) {
            UiLog.trace("ChatManager", "handleNewChatMessage. The user's chat is currently in foreground");
            return;
        }

        // Check if notification can be shown
        if (!canShowNotification()) {
            return;
        }


        // Wake up the screen
        AppUtils.wakeUpScreen();

        // Finally, show received message as a notification
        showChatNotification(chatMessage);
    }

    /**
     * Method called when a chat message is updated
     *
     * @param chatMessage Chat message information
     */
    static void handleMessageUpdated(ChatMessage chatMessage) {
        UiLog.debug("ChatManager", "handleOnEventMessageUpdated | " + DebugStrings.chatMessageToString(chatMessage));

        // Show notifications in-app notifications are enabled
        if (!NotificationUtils.isHeadsUpEnabled()) {
            UiLog.trace("ChatManager", "handleOnEventMessageUpdated. Notifications or notifications in chat are currently disabled");
            return;
        }

        // Check if an outgoing message failed or timed out
        if (!chatMessage.getIncoming()
                && PreferencesProvider.getDefaultPreferences().isUndeliveredNotificationEnabled()
                && (chatMessage.getTimeoutState() == ChatMessage.TimeoutState.TIMEOUT_STATE_TIMEOUT
                || chatMessage.getState() == ChatMessage.State.STATE_FAILED)) {
            // Check if notification can be shown
            if (!canShowNotification()) {
                return;
            }
            // The notification is not shown directly; ChatWarningHandler receives the peer's
            // capabilities asynchronously and decides what to show.
            CapabilitiesManager.getDefault().requestCapabilities(
                    chatMessage.getPeer(), new ChatWarningHandler(chatMessage));
        }
    }

    /**
     * Method called to resend a failed message as AsSMSoIP message
     *
     * @param chatMessage Chat message information
     * @return true if chat message was retrieved to be resent as SMS, false otherwise
     */
    static boolean resendFailedAsSmsOip(ChatMessage chatMessage) {
        UiLog.debug("ChatManager", "handleResendFailedMessageAsSMSoIP | " + DebugStrings.chatMessageToString(chatMessage));

        // The resend window is 10000 ms from the message timestamp: a message sent 4 s ago (4000
        // ms) qualifies, one sent 12 s ago does not. Only outgoing messages still in STATE_SENDING
        // are considered.
        if (!chatMessage.getIncoming()
                && chatMessage.getState() == ChatMessage.State.STATE_SENDING
                && System.currentTimeMillis() - chatMessage.getTimestamp().getTime() < 10000) {

            if (ChatUtils.isEligibleToResendAsSMSoIP(chatMessage)) {
                ChatAPI chatAPI = AccountApiProvider.getChatApi();
                // When no chat API is available the resend is skipped, but the method still goes
                // on to open the chat and returns true.
                if (chatAPI != null) {
                    UiLog.debug("ChatManager", "handleResendFailedMessageAsSMSoIP | run | resend chat message"
                            + " as XMSoIP=" + DebugStrings.chatMessageToString(chatMessage));
                    chatAPI.resendMessage(chatMessage.getId(), ChatMessage.Tech.TECH_XMSoIP);
                }
            } else {
                UiLog.debug("ChatManager", "handleResendFailedMessageAsSMSoIP | Not eligible to Resend as SMSoIP");
                // Ineligible messages return false before any chat is opened.
                return false;
            }

            if (ChatUtils.isCurrentChat(chatMessage.getPeer())) {
                UiLog.info("ChatManager", "handleResendFailedMessageAsSMSoIP | Chat thread already open");
                return true;
            } else {
                // The flag is stored before the chat opens so the chat screen can tell it was
                // opened for a resend.
                PreferencesProvider.getDefaultPreferences().setResentAsSmsoip(true);
                Intent intent = IntentCreator.ChatIntents.openChat(COMLibApp.getContext(),
                        chatMessage.getPeer());
                // Starting an activity from the application context requires
                // FLAG_ACTIVITY_NEW_TASK; setFlags also replaces any flags openChat put on the
                // intent.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("com.galsavik.join.intent.extra.EXTRA_SNACKBAR_MESSAGE",
                        COMLibApp.getContext().getString(R.string.resend_message_smsoip));
                COMLibApp.getContext().startActivity(intent);
                return true;
            }
        }
        return false;
    }

    /**
     * Method to show the received 1-1 messages into the notification bar
     *
     * @param chatMessage Chat message information
     */
    private static void showChatNotification(ChatMessage chatMessage) {

        UiLog.debug("ChatManager", "showChatMessageNotificationForContact | chatMessage=" + chatMessage);

        // Build caller name
        CallerNameFormatter.Builder builder = new CallerNameFormatter.Builder();
        // The title is the formatted caller name for the peer, used inside the ticker string.
        builder.setPeer(chatMessage.getPeer());
        String title = CallerNameFormatter.format(builder).toString();
        String text;

        // With notifications disabled the preview is replaced by the generic no-preview text, so
        // message content never reaches the notification.
        if (NotificationUtils.isNotificationsEnabled()) {
            // notification with text preview
            text = ChatManager.getNotificationText(chatMessage);
        } else {
            // notification without preview
            text = COMLibApp.getContext().getString(R.string.notification_chat_no_preview_text);
        }

        // Message header
        String ticker = COMLibApp.getContext().getString(R.string.notification_ticker_joyn_chat_new_message,
                title);

        // Keyed by the peer URI hash, so a later message from the same peer updates one
        // notification rather than adding another.
        ChatMessageEventHandler item = new ChatMessageEventHandler(
                NOTIF_CHATBOT_MESSAGE_ID, chatMessage.getPeer().hashCode(), chatMessage);
        item.setIcon(ThemeAttributes.INSTANCE
                .getResourceId(R.attr.applicationNotificationNewMessageIcon));
        item.setTitle(ticker);
        item.setText(text);
        item.setPriority(NotificationCompat.PRIORITY_HIGH);
        item.setClickIntent(NotificationUtils.getChatIntentWithTech(chatMessage.getPeer(),
                chatMessage.getTech()));
        item.setDefaults(NotificationUtils.getCallNotificationType());

        // The filter gets the message as well as the item; posting is left to NotificationHelper.
        NotificationBlockFilter filter = new NotificationBlockFilter(item, chatMessage);
        NotificationHelper.postNotification(item, filter);
    }

    /**
     * Method to show a notification for any peer
     *
     * @param chatMessage Chat message information
     */
    private static void showPeerNotification(ChatMessage chatMessage) {
        // This path has its own gates and does not apply the blocked, displayed or current-chat
        // checks of handleNewChatMessage.
        if (!NotificationUtils.shouldNotifyInApp()) {
            return;
        }

        if (!canShowNotification()) {
            return;
        }

        UiLog.debug("ChatManager", "showChatMessageNotificationForPeer. chatMessage=" + DebugStrings.chatMessageToString(chatMessage));

        // The message content is used as both title and body.
        String subject = chatMessage.getContent();

        // create the notification
        ChatMessageEventHandler notification = new ChatMessageEventHandler(NOTIF_MSG_ID, chatMessage.getId(), chatMessage);
        notification.setIcon(ThemeAttributes.INSTANCE
                .getResourceId(R.attr.applicationNotificationNewMessageIcon));
        notification.setTitle(subject);
        notification.setText(subject);
        notification.setClickIntent(NotificationUtils.getTransferIntent(chatMessage.getId(),
                chatMessage.getPeer(), subject));
        notification.setDefaults(NotificationUtils.getCallNotificationType());

        // Create notification filter
        NewerNotificationFilter filter = new NewerNotificationFilter(notification);
        NotificationHelper.getManager().postChatNotification(notification, filter);

        // Unlike the chat path, the screen is woken after posting.
        AppUtils.wakeUpScreen();
    }

    /**
     * Method used to show message fail/undelivered as Android notification
     *
     * @param chatMessage Chat message information of type undelivered or failed
     */
    static void showUndeliveredNotification(ChatMessage chatMessage) {

        UiLog.debug("ChatManager", "show undelivered message notification | chatMessage=" + DebugStrings.chatMessageToString(chatMessage));

        // Chatbot peers get no undelivered notification.
        if (ChatbotsUtils.getChatbotForUri(chatMessage.getPeer()) != null) {
            UiLog.trace("ChatManager", "showUndeliveredMessageNotification | Bot does not support undelivered notifications");
            return;
        }

        String title = COMLibApp.getContext().getString(R.string.chat_dialog_title_undelivered);

        ChatMessage.Tech tech = chatMessage.getTech();
        ChatMessage.Tech currentTech = TechUtils.getCurrentTech();

        // Build notification message
        int strMessageId;
        switch (chatMessage.getState()) {
            case STATE_FAILED:
                // A failed message sent over a different tech while the current tech is XMS gets
                // the generic failure text; every other failure gets the specific text.
                strMessageId = (currentTech == ChatMessage.Tech.TECH_XMS && tech != currentTech)
                        ? R.string.chat_dialog_message_failed_generic :
                        R.string.chat_dialog_message_failed;
                break;

            // Any state other than STATE_FAILED is reported as undelivered.
            default:
                strMessageId = R.string.chat_dialog_message_undelivered_generic;
        }

        // Keyed by the peer hash, so repeated failures to one peer share a single notification.
        ChatMessageEventHandler item = new ChatMessageEventHandler(
                NOTIF_UNDELIVERED_MESSAGE_ID, chatMessage.getPeer().hashCode(), chatMessage);
        item.setIcon(ThemeAttributes.INSTANCE
                .getResourceId(R.attr.applicationNotificationNewMessageIcon));
        item.setTitle(title);
        item.setText(COMLibApp.getContext().getString(strMessageId));
        // The click opens the chat with the current tech, not the tech of the failed message.
        item.setClickIntent(NotificationUtils.getChatIntentWithTech(chatMessage.getPeer(), currentTech));
        // With the peer's chat open only the default sound is used; otherwise only the default
        // lights.
        item.setDefaults(ChatUtils.isCurrentChat(chatMessage.getPeer())
                ? android.app.Notification.DEFAULT_SOUND : android.app.Notification.DEFAULT_LIGHTS);

        NewerThanNotificationFilter filter = new NewerThanNotificationFilter(item);
        NotificationHelper.getManager().postChatNotification(item, filter);
    }

    /**
     * Method used to register on the chat event handlers
     */
    @RetainedFragmentMarker
    public static synchronized void subscribeNotifications() {
        // This block runs only until the account listener exists; once created, later calls skip
        // the loaded-account check.
        if (accountListener == null) {
            Account account = AccountManager.getInstance().getAccount();
            if (account != null && account.isLoaded()) {
                // Account is already loaded
            } else {
                // Wait for the account to be loaded
                AccountManager.getInstance().addAccountListener(getAccountListener());
                return;
            }
        }

        // The flag makes repeated calls, including the one from getInstance, subscribe only once.
        if (notificationsSubscribed) {
            return;
        }

        ChatAPI api = AccountApiProvider.getChatApi();
        FlashMessageAPI flashApi = AccountApiProvider.getFlashMessageApi();
        GroupChatAPI groupApi = AccountApiProvider.getGroupChatApi();
        HistoryAPI historyApi = CoreApiProvider.getHistoryApi();
        ConversationAPI conversationApi = AccountApiProvider.getConversationApi();

        // All five APIs must be present. If any is missing, nothing is subscribed and the flag
        // stays false, so a later call retries.
        if (api != null && flashApi != null && groupApi != null && historyApi != null
                && conversationApi != null) {
            notificationsSubscribed = true;
            AccountManager.getInstance().registerAccountListener(getAccountListener());

            UiLog.debug("ChatManager", "subscribeNotifications | subscribeIncomingChatbotMessageEvent");
            conversationApi.subscribeIncomingChatbotMessageEvent(new ChatbotMessageListener());

            UiLog.debug("ChatManager", "subscribeNotifications | subscribeEventMessageAdded");
            api.subscribeEventMessageAdded(new ChatMessageAddedListener());

            // Message update events are subscribed only when the active account supports event
            // updates; otherwise handleMessageUpdated is never reached through this path.
            if (AccountManager.getInstance().getActiveAccount().supportsEventUpdates()) {
                UiLog.debug("ChatManager", "subscribeNotifications | subscribeEventMessageUpdated");
                api.subscribeEventMessageUpdated(new ChatMessageUpdatedListener());
            }

            UiLog.debug("ChatManager", "subscribeNotifications | subscribeEventMessageAdded");
            flashApi.subscribeEventMessageAdded(new FlashMessageAddedListener());

            UiLog.debug("ChatManager", "subscribeNotifications | subscribeEventGroupChatMessageAdded");
            groupApi.subscribeEventGroupChatMessageAdded(new GroupChatMessageAddedListener());

            UiLog.debug("ChatManager", "subscribeNotifications | subscribeEventGroupChatUpdated");
            groupApi.subscribeEventGroupChatUpdated(new GroupChatUpdatedListener());

            UiLog.debug("ChatManager", "subscribeNotifications | subscribeEventEntriesChanged");
            historyApi.subscribeEventEntriesChanged(new HistoryEntriesChangedListener());
        }
    }

    /**
     * Method to check if a notification can be shown in any device
     *
     * @return true if the notification can be shown, false otherwise
     */
    private static boolean canShowNotification() {
        // Notifications are refused only when the login mode is 1 or 2 and neither preference
        // store holds valid credentials.
        int loginMode = AccountLoginManager.getLoginMode();
        if ((loginMode != 1 && loginMode != 2)
                || PreferencesProvider.getDefaultPreferences().hasValidCredentials()
                || PreferencesProvider.getExtPreferences().hasValidCredentials()) {
            // Only look notification preferences if the app is in foreground
            if (PlatformService.getInstance().isAppForeground()) {
                return PreferencesProvider.getDefaultPreferences().isForegroundNotificationEnabled();
            } else {
                // In the background the foreground-notification preference is ignored and
                // notifications are always allowed.
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Method used to show pending invite group chat message as an Android notification
     *
     * @param info Group chat information
     */
    private static void showGroupInviteNotification(GroupChatInfo info) {
        UiLog.debug("ChatManager", "showInviteGroupChatMessageNotification. GC subject=" + info.getSubject());

        String text;

        // TextUtils.isEmpty treats a null or empty subject alike, and both get the untitled invite
        // text.
        if (TextUtils.isEmpty(info.getSubject())) {
            text = COMLibApp.getContext().getString(R.string.notification_untitled_groupchat_invite);
        } else {
            text = COMLibApp.getContext().getString(R.string.notification_groupchat_invite, info.getSubject());
        }

        // Keyed by the group URI hash, so a repeated invite to the same group updates one
        // notification.
        GroupChatItem item = new GroupChatItem(
                NOTIF_GC_INVITE_MESSAGE_ID, info.getUri().hashCode(), info);
        item.setIcon(ThemeAttributes.INSTANCE
                .getResourceId(R.attr.applicationNotificationNewMessageIcon));
        item.setTitle(text);
        item.setText(text);
        item.setPriority(NotificationCompat.PRIORITY_HIGH);
        item.setClickIntent(NotificationUtils.getGroupChatIntent(info));
        item.setRecentChat(true);
        // The history timestamp of the chat is used, not the time the notification is posted.
        item.setTimestamp(info.getHistoryTimestamp().getTime());
        item.setDefaults(NotificationUtils.getCallNotificationType());

        NotificationTimeFilter filter = new NotificationTimeFilter(item);
        NotificationHelper.getManager().postChatNotification(item, filter);
    }

    /**
     * Method called when a new group chat message arrives
     *
     * @param uri     Group chat URI
     * @param message Group chat message
     */
    static void handleGroupChatMessage(URI uri, GroupChatMessage message) {

        // Check if in-app notifications are enabled
        if (!NotificationUtils.isInAppNotificationEnabled()
                || PreferencesProvider.getDefaultPreferences().isGroupNotificationsDisabled()) {
            return;
        }

        // Check if message can be shown
        if (!message.getIncoming() || message.getDisplayed()) {
            return;
        }

        // Check if the current chat is in foreground
        if (ChatUtils.isCurrentChat(uri)) {
            return;
        }

        // Verify if the group chat is locked
        if (ChatManager.getInstance().isChatLocked(uri)) {
            return;
        }

        // Check if notification can be shown
        if (!canShowNotification()) {
            return;
        }

        // Wake up the screen
        AppUtils.wakeUpScreen();

        // Any existing notification for this chat is removed first, because the new one is posted
        // only after the chat info arrives.
        ChatManager.getInstance().hideChatNotification(uri);

        // Chat info comes asynchronously from the cache; GroupChatInfoMessageCallback builds the
        // notification once it is available.
        GroupChatInfoCache.getInstance().requestGroupChatInfo(
                uri, new GroupChatInfoMessageCallback(message));
    }

    /**
     * Method used to retrieve the account listener to be used to manage account updates
     *
     * @return account listener to be used
     */
    private static AccountListener getAccountListener() {
        // Created lazily once and reused, so the same listener is added for loading and registered
        // after subscription. Only called from the synchronized subscribeNotifications.
        if (accountListener != null) {
            return accountListener;
        }
        accountListener = new AccountReadyListener();
        return accountListener;
    }

    /**
     * Method used to process a handle group invite
     *
     * @param info GroupChatInfo object containing group chat information
     */
    static void handleGroupInvite(GroupChatInfo info) {
        // Show notifications if in-app notifications are enabled
        if (!NotificationUtils.isInAppNotificationEnabled()
                || PreferencesProvider.getDefaultPreferences().isGroupNotificationsDisabled()) {
            return;
        }

        // Check if invite notification can be shown
        if (info.getState() != GroupChatInfo.GroupChatState.GC_STATE_INVITED) {
            return;
        }

        // Check if the current chat is in foreground
        if (ChatUtils.isCurrentChat(info.getUri())) {
            return;
        }

        // Check if notification can be shown
        if (!canShowNotification()) {
            return;
        }

        // Wake up the screen
        AppUtils.wakeUpScreen();

        // Show invitation as an Android notification
        ChatManager.showGroupInviteNotification(info);
    }

    /**
     * Method used to show received chatbot messages into the notification bar
     *
     * @param chatbotMessage ChatbotMessage information
     */
    private static void showChatbotNotification(ChatbotMessage chatbotMessage) {

        UiLog.debug("ChatManager", "showChatbotMessageNotification.");

        // Build caller name
        CallerNameFormatter.Builder builder = new CallerNameFormatter.Builder();
        builder.setPeer(chatbotMessage.getPeer());
        String title = CallerNameFormatter.format(builder).toString();
        String text;

        if (NotificationUtils.isNotificationsEnabled()) {
            // Display notification with text preview
            text = HistoryEntryUtils.getEntryText(
                    HistoryEntryUtils.getChatbotMessageContentEntry(chatbotMessage));
        } else {
            // notification without preview
            text = COMLibApp.getContext().getString(R.string.notification_chat_no_preview_text);
        }

        // Message header
        String ticker = COMLibApp.getContext().getString(R.string.notification_ticker_joyn_chat_new_message,
                title);

        // Keyed by the peer hash, so one notification per chatbot peer.
        ChatbotMessageItem item =
                new ChatbotMessageItem(NOTIF_CHATBOT_MESSAGE_ID, chatbotMessage.getPeer().hashCode(),
                        chatbotMessage);
        item.setIcon(ThemeAttributes.INSTANCE
                .getResourceId(R.attr.applicationNotificationNewMessageIcon));
        item.setTitle(ticker);
        item.setText(text);
        item.setPriority(NotificationCompat.PRIORITY_HIGH);
        item.setClickIntent(NotificationUtils.getChatIntent(chatbotMessage.getPeer()));

        // define default notification properties
        item.setDefaults(NotificationUtils.getCallNotificationType());

        ChatbotWarningFilter filter = new ChatbotWarningFilter(item, chatbotMessage);
        NotificationHelper.postNotification(item, filter);
    }

    /**
     * Method used to show received group chat messages into the notification bar
     *
     * @param info    GroupChatInfo information
     * @param message GroupChatMessage information
     */
    static void showGroupChatNotification(GroupChatInfo info,
            GroupChatMessage message) {

        UiLog.debug("ChatManager", "showGroupChatMessageNotification | gcMessage=" + message);

        URI chatUri = info.getUri();

        // Keyed by the group URI hash, so messages in the same group share one notification.
        GroupChatNotification notif = new GroupChatNotification(NOTIF_GC_MESSAGE_ID, chatUri.hashCode(),
                info, message);
        // The sender is set separately because the group chat notification carries both chat info
        // and sender.
        notif.setSelectedUri(message.getFrom());
        notif.setIcon(ThemeAttributes.INSTANCE
                .getResourceId(R.attr.applicationNotificationNewMessageIcon));
        notif.setPriority(NotificationCompat.PRIORITY_HIGH);
        notif.setClickIntent(NotificationUtils.getGroupChatIntent(info));
        notif.setDefaults(NotificationUtils.getCallNotificationType());

        // The filter receives the chat URI rather than the message.
        NotificationRecipientFilter filter = new NotificationRecipientFilter(notif, chatUri);
        NotificationHelper.postNotification(notif, filter);
    }

    /**
     * Method called when a new chatbot message arrives
     *
     * @param chatbotMessage Chatbot message information
     */
    static void handleChatbotMessage(final ChatbotMessage chatbotMessage) {
        // Show notifications in-app notifications are enabled
        if (!NotificationUtils.isHeadsUpEnabled()) {
            UiLog.trace("ChatManager", "handleNewChatbotMessage. Notifications or notifications in chat are currently disabled");
            return;
        }

        // Blocked chatbot peers are dropped before any handling runs.
        if (BlackListManager.getInstance().isBlocked(chatbotMessage.getPeer())) {
            UiLog.trace("ChatManager", "handleNewChatbotMessage | Blocked peer= " + chatbotMessage.getPeer());
            return;
        }

        // Check if message should be shown
        if (chatbotMessage.getDisplayed()) {
            UiLog.trace("ChatManager", "handleNewChatbotMessage. Outgoing message or message already displayed");
            return;
        }

        // Check if the current chat is in foreground
        if (ChatUtils.isCurrentChat(chatbotMessage.getPeer())) {
            UiLog.trace("ChatManager", "handleNewChatbotMessage. The user's chat is currently in foreground");
            return;
        }

        // Check if the peer is muted
        if (NotificationUtils.shouldShowChatbotMessage(chatbotMessage)) {
            UiLog.trace("ChatManager", "handleNewChatbotMessage. peer is muted: " + chatbotMessage.getPeer());
            return;
        }

        // Check if the user location was shared automatically
        if (ChatbotsUtils.handleLocationRequestMessage(chatbotMessage)) {
            UiLog.trace("ChatManager", "handleNewChatbotMessage | automatically shared user location: "
                    + chatbotMessage.getPeer());
            return;
        }

        // Check if the user identity was shared automatically
        if (ChatbotsUtils.handleUnsubscribeMessage(chatbotMessage)) {
            UiLog.trace("ChatManager", "handleNewChatbotMessage | automatically shared user identity: "
                    + chatbotMessage.getPeer());
            return;
        }

        // Wake up the screen
        AppUtils.wakeUpScreen();

        // Show received message as a notification
        ChatManager.showChatbotNotification(chatbotMessage);
    }
}
