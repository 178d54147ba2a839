package unnamed;

import android.app.Activity;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.ChatbotMessage;
import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.GroupChatMessage;
import com.dortatra.wcl.GroupChatParticipant;
import com.dortatra.wcl.GroupChatParticipantsBundle;
import com.dortatra.wcl.GroupChatUtils;
import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.BroadcastAPI;
import com.dortatra.wcl.api.ChatAPI;
import com.dortatra.wcl.api.ConversationAPI;
import com.dortatra.wcl.api.GroupChatAPI;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;
import com.calmetra.wmc.blacklist.BlackListManager;
import com.calmetra.wmc.chats.ChatManager;
import com.calmetra.wmc.chats.ChatService;
import com.calmetra.wmc.chats.ChatUtils;
import com.calmetra.wmc.chats.GroupChatInfoCache;
import com.calmetra.wmc.chats.TechUtils;
import com.calmetra.wmc.peers.PeerSettingsManager;
import com.calmetra.wmc.uri.UriManager;
import com.calmetra.wmc.utils.AccountApiProvider;
import com.calmetra.wmc.utils.EventUnsubscriber;
import com.calmetra.wmc.utils.SimCardUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Chat messages controller
 */
public class ChatController
        implements ChatAPI.EventUserIsTypingCallback, ChatAPI.EventMessageAddedCallback,
        ChatAPI.EventMessageUpdatedCallback, ConversationAPI.EventChatbotMessageCallback,
        GroupChatAPI.EventGroupChatMessageAddedCallback,
        GroupChatAPI.EventGroupChatMessageUpdatedCallback,
        GroupChatAPI.EventGroupChatParticipantsUpdatedCallback, GroupChatChangeListener,
        ChatManagerListener,
        BroadcastAPI.EventMessageUpdatedCallback {

    /**
     * Current chat URI
     */
    private URI chatUri;

    /**
     * Current group chat URI
     */
    URI groupChatUri;

    /**
     * Callback
     */
    EntryPointProvider callback;

    /**
     * Last time of typing
     */
    private long lastTypingTime;

    /**
     * Set of currently pending outgoing messages
     */
    private CopyOnWriteArraySet<ChatMessage> pendingMessages = new CopyOnWriteArraySet<>();

    /**
     * ChatbotMessage subscription
     */
    private EventSubscription chatbotSubscription;
    /**
     * Set by resumeGroup and released and nulled in pauseGroup.
     */
    private EventSubscription broadcastSubscription;

    /**
     * Used only through this() by the public constructors. Fields keep their defaults, so callback
     * or chatUri stay null unless the chosen constructor sets them.
     */
    private ChatController() {

    }

    /**
     * Clears the pending messages and ignores the pending messages warning for the current chat
     */
    private void disablePendingMessagesWarning() {
        pendingMessages.clear();
        ChatAPI mChatApi = AccountApiProvider.getChatApi();
        if (mChatApi != null) {
            // Without a chat API the server-side warning is left as is, but the local set has
            // already been cleared.
            mChatApi.ignoreWarning(chatUri);
        }
        UiLog.debug("ChatController",
                "disablePendingMessagesWarning | Disabled warning for current pending messages. Undelivered messages count="
                        + pendingMessages.size());
    }

    /**
     * chatUri wins when both are group chat URIs. Returns null when neither is.
     */
    private URI getGroupChatUri() {
        // If the chatUri is a group chat
        if (chatUri != null && GroupChatUtils.isGroupChatURI(chatUri)) {
            return chatUri;
        }
        // If the groupChatUri is defined and is a group chat
        else if (groupChatUri != null && GroupChatUtils.isGroupChatURI(groupChatUri)) {
            return groupChatUri;
        }
        // Not a group chat
        return null;
    }

    /**
     * Pauses group chat operations
     */
    public void pauseGroup() {
        UiLog.debug("ChatController", "pauseGroup | mURI=" + chatUri);

        GroupChatAPI gcApi = AccountApiProvider.getGroupChatApi();
        if (gcApi != null) {
            // Mirrors the filtered registrations made in resumeGroup.
            gcApi.unsubscribeFilteredEventGroupChatMessageAdded(this);
            gcApi.unsubscribeFilteredEventGroupChatMessageUpdated(this);
            gcApi.unsubscribeFilteredEventGroupChatParticipantsUpdated(this);
        }

        BroadcastAPI api = AccountApiProvider.getBroadcastApi();
        if (api != null && broadcastSubscription != null) {
            api.unsubscribe(broadcastSubscription);
            // Nulled after release so a repeated pause does not unsubscribe the same handle again.
            // resumeGroup replaces it.
            broadcastSubscription = null;
        }

        ChatManager.getInstance().removeUriCallback((GroupChatChangeListener) this);
        GroupChatInfoCache.getInstance().removeListener(this);
        ChatManager.getInstance().removeChatListener(this);
    }

    /**
     * Unsubscribe from all chat events
     */
    public void unsubscribeAll() {
        // Chat API
        ChatAPI mChatApi = AccountApiProvider.getChatApi();
        if (mChatApi != null) {
            mChatApi.unsubscribeEventMessageAdded(this);
            mChatApi.unsubscribeEventMessageUpdated(this);
        }
        // Group Chat API
        GroupChatAPI mGroupChatApi = AccountApiProvider.getGroupChatApi();
        if (mGroupChatApi != null) {
            mGroupChatApi.unsubscribeEventGroupChatMessageAdded(this);
            mGroupChatApi.unsubscribeEventGroupChatMessageUpdated(this);
        }

        GroupChatInfoCache.getInstance().removeListener(this);

        ChatManager.getInstance().removeChatListener(this);
    }

    /**
     * Unsubscribe from group chat participant update event
     */
    public void unsubscribeParticipants() {
        // Group Chat API
        GroupChatAPI mGroupChatApi = AccountApiProvider.getGroupChatApi();
        if (mGroupChatApi != null) {
            mGroupChatApi.unsubscribeFilteredEventGroupChatParticipantsUpdated(this);
        }

        GroupChatInfoCache.getInstance().removeListener(this);
    }

    /**
     * Unsubscribes from specific chat message events
     */
    public void unsubscribeFiltered() {
        // We need a valid uri to be able to unsubscribe
        if (chatUri == null) {
            return;
        }

        ChatManager.getInstance().removeUriCallback((GroupChatChangeListener) this);
        ChatManager.getInstance().removeChatListener(this);
        // Chat API
        ChatAPI mChatApi = AccountApiProvider.getChatApi();
        if (mChatApi != null) {
            mChatApi.unsubscribeFilteredEventMessageAdded(this);
            mChatApi.unsubscribeFilteredEventMessageUpdated(this);
        }
        // Conversation API
        EventUnsubscriber.unsubscribeConversation(chatbotSubscription);
    }

    /**
     * Resumes group chat operations
     */
    public void resumeGroup() {
        UiLog.debug("ChatController", "resumeGroup | mURI=" + chatUri);

        // Group chat
        GroupChatAPI mGroupChatApi = AccountApiProvider.getGroupChatApi();
        if (mGroupChatApi != null) {
            // Subscribes for chatUri, not groupChatUri, so chatUri must already hold the group
            // chat URI when this is called.
            mGroupChatApi.subscribeFilteredEventGroupChatMessageAdded(this, chatUri);
            mGroupChatApi.subscribeFilteredEventGroupChatMessageUpdated(this, chatUri);
            mGroupChatApi.subscribeFilteredEventGroupChatParticipantsUpdated(this, chatUri);
        }

        BroadcastAPI api = AccountApiProvider.getBroadcastApi();
        if (api != null) {
            broadcastSubscription = api.subscribeFilteredEventMessageUpdated(this, chatUri);
        }

        ChatManager.getInstance().addUriCallback(chatUri, this);

        GroupChatInfoCache.getInstance().registerListenerUri(chatUri, this);

        ChatManager.getInstance().addChatListener(chatUri, this);

        // Reset last typing time
        lastTypingTime = 0;
        // A fresh info load is requested on every resume, and the result goes to
        // GroupChatInfoLoadedListener.
        GroupChatInfoCache.getInstance()
                .requestGroupChatInfo(chatUri, new GroupChatInfoLoadedListener(this));
    }

    /**
     * Subscribe for all chat related events
     */
    public void subscribeAll() {
        // Regular chat
        ChatAPI chatApi = AccountApiProvider.getChatApi();
        if (chatApi != null) {
            chatApi.subscribeEventMessageAdded(this);
            chatApi.subscribeEventMessageUpdated(this);
        }
        // Group chat
        GroupChatAPI mGroupChatApi = AccountApiProvider.getGroupChatApi();
        if (mGroupChatApi != null) {
            mGroupChatApi.subscribeEventGroupChatMessageAdded(this);
            mGroupChatApi.subscribeEventGroupChatMessageUpdated(this);
        }

        GroupChatInfoCache.getInstance().addListener(this);
        ChatManager.getInstance().addChatListener(chatUri, this);
    }

    /**
     * Subscribe for the group chat participant event
     */
    public void subscribeParticipants() {
        // Group chat
        GroupChatAPI mGroupChatApi = AccountApiProvider.getGroupChatApi();
        if (mGroupChatApi != null) {
            mGroupChatApi.subscribeFilteredEventGroupChatParticipantsUpdated(this, chatUri);
        }

        GroupChatInfoCache.getInstance().registerListenerUri(chatUri, this);
    }

    /**
     * Resumes chat operations
     */
    public void resumeChat() {
        // We need a valid uri to be able to receive messages
        if (chatUri == null) {
            return;
        }

        ChatManager.getInstance().addUriCallback(chatUri, this);
        // The peer's typing events reach the chat keyed by its URI, as in resumeGroup.
        ChatManager.getInstance().addChatListener(chatUri, this);

        // Chat
        ChatAPI mChatApi = AccountApiProvider.getChatApi();
        if (mChatApi != null) {
            mChatApi.subscribeFilteredEventMessageAdded(this, chatUri);
            mChatApi.subscribeFilteredEventMessageUpdated(this, chatUri);
        }
        // Chatbot
        ConversationAPI conversationApi = AccountApiProvider.getConversationApi();
        if (conversationApi != null) {
            // The handle is kept because unsubscribeFiltered releases chatbot events by
            // subscription rather than by listener.
            chatbotSubscription = conversationApi.subscribeFilteredIncomingChatbotMessageEvent(this, chatUri);
        }

        // Reset last typing time
        lastTypingTime = 0;
        // Reset pending messages
        pendingMessages.clear();
    }

    @Override
    public void onEventChatbotMessage(ChatbotMessage message) {
        UiLog.debug("ChatController", "onEventChatbotMessage. message="
                + com.calmetra.wmc.utils.DebugStrings.chatbotMessageToString(message));

        // Chatbot and broadcast update events tolerate a missing callback. The other event
        // handlers dereference callback directly, so they need a constructor that sets it.
        if (callback == null) {
            return;
        }

        callback.onChatbotMessage(message);
    }

    @Override
    public void onEventGroupChatMessageAdded(URI uri, GroupChatMessage message) {
        UiLog.debug("ChatController", "onEventGroupChatMessageAdded | uri=" + uri
                + " | from=" + message.getFrom() + " | content=" + message.getContent());

        ChatService instance = ChatManager.getInstance();
        // Ignored chats get neither the group notification nor the UI callback.
        if (instance.isChatIgnored(uri)) {
            return;
        }

        instance.notifyGroupChatMessage(uri);

        callback.onGroupChatMessageAdded(message);
    }

    @Override
    public void onEventGroupChatMessageUpdated(URI uri, GroupChatMessage message) {
        UiLog.debug("ChatController", "onEventGroupChatMessageUpdated | uri=" + uri
                + " | from=" + message.getFrom() + " | content=" + message.getContent());

        callback.onGroupChatMessageUpdated(message);
    }

    @Override
    public void onEventGroupChatParticipantsUpdated(URI uri,
            GroupChatParticipantsBundle bundle) {
        UiLog.debug("ChatController",
                "onEventGroupChatParticipantUpdated | uri=" + uri + " | participants state: " + bundle.getState().toString() +
                        " | callback: " + callback);
        callback.onParticipantsUpdated(bundle);
    }

    @Override
    public void onEventMessageAdded(ChatMessage message) {
        UiLog.debug("ChatController", "onEventMessageAdded | number="
                + message.getPeer() + " | message=" + message.getId() + " | content="
                + message.getContent());

        if (!com.calmetra.wmc.utils.UriUtils.isEqualUri(message.getPeer(), chatUri)
                || !com.calmetra.wmc.chats.ChatUtils.isSameDisplayName(message.getPeer(), chatUri)) {
            UiLog.debug("ChatController", "onEventMessageAdded | Updating peer old="
                    + chatUri + " | new=" + message.getPeer());
            // The controller follows the peer of any added message whose URI or display name
            // differs. Later sends, typing notifications and ignoreWarning then target the new
            // peer.
            chatUri = message.getPeer();
        }
        callback.onMessageAdded(message);
    }

    @Override
    public void onEventMessageUpdated(ChatMessage message) {
        if (message == null) {
            UiLog.warnMessage("ChatController", "onEventMessageUpdated | Null message received");
            return;
        }

        UiLog.debug("ChatController", "onEventMessageUpdated | message=" + message.getId()
                + " | content=" + message.getContent()
                + " | status=" + message.getState()
                + " | timeoutState=" + message.getTimeoutState());

        // Check if the message is an undelivered outgoing message
        if (isUndeliveredOutgoing(message)) {
            UiLog.debug("ChatController",
                    "onEventMessageUpdated |Undelivered message added: Id=" + message.getId()
                            + " | State=" + message.getState()
                            + " | Tech=" + message.getTech());
            // Add message to the pendingMessages list
            pendingMessages.add(message);
        } else if (pendingMessages.contains(message)) {
            // Membership relies on ChatMessage equality, so an update is found only if it compares
            // equal to the instance added earlier.
            UiLog.debug("ChatController",
                    "onEventMessageUpdated | Undelivered message removed: Id=" + message.getId()
                            + " | State=" + message.getState()
                            + " | Tech=" + message.getTech());
            // Message is no longer undelivered, remove it from the pendingMessages list
            pendingMessages.remove(message);
            // The warning is lifted only once the last pending message leaves the set. While any
            // other stays undelivered, the warning remains.
            if (pendingMessages.isEmpty()) {
                disablePendingMessagesWarning();
            }
        }

        callback.onMessageUpdated(message);
    }

    @Override
    public void onEventUserIsTyping(URI contact, boolean isTyping) {
        UiLog.debug("ChatController",
                "onEventUserIsTyping | contact=" + contact + " | typing=" + isTyping);

        if (isTyping) {
            callback.onTypingStarted(contact);
        } else {
            callback.onTypingStopped(contact);
        }
    }

    /**
     * Constructor
     *
     * @param chatUri URI of the chat/group chat
     */
    public ChatController(URI chatUri) {
        this();
        this.chatUri = chatUri;
    }

    /**
     * Constructor
     *
     * @param callback Callback
     */
    public ChatController(EntryPointProvider callback) {
        this();
        this.callback = callback;
    }

    /**
     * Leaves a group chat. Only RCS group chats are left on the server side.
     *
     * @param leaveCallback Leave result callback
     * @param gcUri         GC Uri
     */
    public void leaveGroupChat(GroupChatAPI.GroupChatLeaveCallback leaveCallback, URI gcUri) {
        GroupChatAPI mGroupChatApi = AccountApiProvider.getGroupChatApi();
        if (mGroupChatApi == null) {
            leaveCallback.onGroupChatLeft(false);
            return;
        }

        // The draft is cleared before the type check, so it is dropped even for chats that are not
        // left on the server. With no group chat API the method has already returned and the draft
        // is kept.
        ChatUtils.saveDraftMessage(gcUri, "");
        GroupChatInfo info = GroupChatInfoCache.getInstance().getGroupChatInfo(gcUri);
        // Chats whose info is not cached, or is not RCS, are reported as left successfully without
        // a server call.
        if (info != null && info.getType() == GroupChatInfo.GroupChatType.GC_TYPE_RCS) {
            mGroupChatApi.leaveGroupChat(leaveCallback, gcUri);
        } else {
            leaveCallback.onGroupChatLeft(true);
        }
    }

    /**
     * Constructor
     *
     * @param callback Callback
     * @param chatUri  Chat URI
     */
    public ChatController(EntryPointProvider callback, URI chatUri) {
        this();
        this.callback = callback;
        this.chatUri = chatUri;
    }

    @Override
    public void onUriReceived(URI gcUri) {
        UiLog.debug("ChatController", "onGroupChatInfoChanged | gcUri=" + gcUri);

        GroupChatInfo info = GroupChatInfoCache.getInstance().getGroupChatInfo(gcUri);
        callback.onGroupChatInfoChanged(info);
    }

    /**
     * Starts a broadcast with the selected {@code participants}
     *
     * @param participants     Selected participants
     * @param text             Text to broadcast
     * @param allowSmsFallback Indicates if SMS fallback is allowed
     * @param technology       ChatMessage technology
     * @param simSlot          SIM slot ID
     * @param resultCallback   Result callback
     */
    public void startBroadcast(Set<URI> participants, String text, boolean allowSmsFallback, ChatMessage.Tech technology, int simSlot, @androidx.annotation.Nullable SendResultCallback resultCallback) {
        // Broadcasts carry no subject or avatar. text must be non-null because the broadcast
        // branch calls getBytes on it.
        startGroupChat(GroupChatInfo.GroupChatType.GC_TYPE_BROADCAST, participants, "", null, text, allowSmsFallback,
                technology, simSlot, resultCallback);
    }

    @Override
    public void onEventMessageUpdated(GroupChatMessage groupChatMessage) {
        UiLog.debug("ChatController", "onEventMessageUpdated | groupChatMessage="
                + com.calmetra.wmc.utils.DebugStrings.groupChatMessageToString(groupChatMessage));

        if (callback == null) {
            return;
        }

        callback.onGroupChatMessageUpdated(groupChatMessage);
    }

    /**
     * Starts a RCS group chat with the selected {@code participants}
     *
     * @param participants Selected participants
     * @param subject      Subject
     * @param avatarPath   Path for the group chat avatar
     */
    public void startRcsGroupChat(Set<URI> participants, String subject, FileStorePath avatarPath) {
        // On the RCS branch, tech, slot and message only reach GroupChatStartCallback. Here they
        // are null, -4 and null, with no result callback.
        startGroupChat(GroupChatInfo.GroupChatType.GC_TYPE_RCS, participants, subject, avatarPath, null, true,
                null, -4, null);
    }

    /**
     * Leave group chat operation
     *
     * @param gcUri GC Uri
     */
    public void leaveGroup(URI gcUri) {
        this.leaveGroupChat(new GroupChatLeaveListener(this), gcUri);
    }

    /**
     * Starts a RCS group chat with the selected {@code participants} and {@code message}
     *
     * @param type           Group chat type
     * @param participants   Selected participants
     * @param subject        Subject
     * @param avatarPath     Path for the group chat avatar
     * @param message        Text to send to participants
     * @param allowSmsFallback Indicates if SMS fallback is allowed
     * @param technology     ChatMessage technology
     * @param simSlot        SIM slot ID
     * @param resultCallback Result callback
     */
    public void startGroupChat(GroupChatInfo.GroupChatType type, Set<URI> participants, String subject, FileStorePath avatarPath,
                               String message, boolean allowSmsFallback, ChatMessage.Tech technology, int simSlot, @androidx.annotation.Nullable SendResultCallback resultCallback) {
        UiLog.debug("ChatController", "startGroupChat | start new groupchat, type: "
                + type + " | message tech: " + technology + " | slot: " + simSlot);

        Set<URI> participantsUris = new HashSet<>();
        switch (type) {
            case GC_TYPE_BROADCAST:
                // Check if the device can send a SMS
                for (URI uri : participants) {
                    URI smsUri = UriManager.getInstance().toSchema(uri, URI.Schema.SCHEMA_SMS);

                    // Check sim slot setup
                    Pair<ChatMessage.Tech, URI> techUriPair =
                            setupSimSlot(simSlot, technology, smsUri);
                    // Message technology for this participant
                    ChatMessage.Tech messageTech = techUriPair.first;
                    // Update uri
                    smsUri = techUriPair.second;

                    if (com.calmetra.wmc.chats.ChatUtils.canSendOverSim(smsUri, messageTech,
                            SimCardUtils.getSlotFromUri(smsUri))) {
                        participantsUris.add(smsUri);
                    } else {
                        com.calmetra.wmc.chats.ChatUtils.showSmsNotAvailableDialog();
                        if (resultCallback != null) {
                            resultCallback.onResult(false);
                        }
                        return;
                    }
                }

                BroadcastAPI mBroadcastApi = AccountApiProvider.getBroadcastApi();
                if (mBroadcastApi == null) {
                    if (resultCallback != null) {
                        resultCallback.onResult(false);
                    }
                    return;
                }
                // message must be non-null on this branch because getBytes is called on it, and
                // getBytes uses the platform default charset. The result is reported through
                // BroadcastSendCallback.
                mBroadcastApi.sendMessage(
                        new BroadcastSendCallback(this, resultCallback),
                        participantsUris,
                        message.getBytes(),
                        createTextMediaType());
                break;
            case GC_TYPE_RCS:
                // Convert uris to MSISDN
                for (URI uri : participants) {
                    // The HashSet merges participants that convert to the same MSISDN URI into one
                    // invite.
                    URI participantUri = UriManager.getInstance().convertSchema(uri, URI.Schema.SCHEMA_TEL);
                    participantsUris.add(participantUri);
                }

                GroupChatAPI mGroupChatApi = AccountApiProvider.getGroupChatApi();
                if (mGroupChatApi == null) {
                    if (resultCallback != null) {
                        resultCallback.onResult(false);
                    }
                    return;
                }
                // A null subject is sent as an empty byte array. Tech, slot, fallback flag,
                // message and avatar are only handed to GroupChatStartCallback.
                mGroupChatApi.startGroupChat(
                        new GroupChatStartCallback(this, technology, simSlot, allowSmsFallback, message, avatarPath),
                        type,
                        participantsUris,
                        subject != null ? subject.getBytes() : new byte[]{});
                break;
            // Other types send nothing and never invoke resultCallback.
            default:
                // Do nothing
                break;
        }
    }

    /**
     * Sends the user is typing notification
     */
    public void sendIsTyping(boolean isTyping) {
        // Check and update preference value
        boolean isEnabled = com.calmetra.wmc.utils.PreferencesProvider.getDefaultPreferences()
                .getBoolean(COMLibApp.getContext(), "is_typing_notifications_enabled", true);
        // The per-peer setting overrides the global preference. The global value, true when unset,
        // is only its default.
        if (!PeerSettingsManager.getInstance()
                .getSetting(chatUri, "is_typing_notifications_enabled",
                        isEnabled)) {
            return;
        }

        // uptimeMillis is monotonic, so wall-clock changes cannot shorten or stretch the throttle
        // window.
        long currentTime = SystemClock.uptimeMillis();
        // Throttles START notifications to one per 5000 ms: a START sent at uptime 10000
        // suppresses further STARTs until 15000. A STOP is never throttled here.
        if (isTyping && (currentTime - lastTypingTime < 5000)) {
            return;
        }

        // No START event was sent, so there is no need to send the STOP event
        if (!isTyping && (lastTypingTime == 0)) {
            return;
        }

        // lastTypingTime also records state. Non-zero means a START is outstanding and 0 means
        // none, so a STOP resets it and lets the next START through at once.
        if (isTyping) {
            lastTypingTime = currentTime;
        } else {
            lastTypingTime = 0;
        }


        // Convert the uri of SMS/MMS chats before sending
        if (TechUtils.isSmsOrMmsUri(chatUri)) {
            // This rewrites the chatUri field itself, so later sends, typing events and filtered
            // calls on this controller use the MSISDN form.
            chatUri = UriManager.getInstance().convertSchema(chatUri, URI.Schema.SCHEMA_TEL);
        }

        // Check if is one-to-one chat or group chat
        if (GroupChatUtils.isGroupChatURI(chatUri)) {
            UiLog.debug("ChatController", "sendIsTyping | sendGroupIsTyping | isTyping=" + isTyping);
            GroupChatAPI mGroupChatApi = AccountApiProvider.getGroupChatApi();
            if (mGroupChatApi != null) {
                mGroupChatApi.sendIsTyping(chatUri, isTyping);
            }
        } else {
            UiLog.debug("ChatController", "sendIsTyping | isTyping=" + isTyping);
            ConversationAPI mConversationApi = AccountApiProvider.getConversationApi();
            if (mConversationApi != null) {
                mConversationApi.sendIsTyping(chatUri, isTyping);
            }
        }
    }

    @Override
    public void onUriChanged(URI participantUri, boolean isTyping) {
        UiLog.debug("ChatController", "onEventParticipantIsTyping chatUri=" + chatUri + "; contact=" + participantUri + "; typing=" + isTyping);

        if (isTyping) {
            callback.onTypingStarted(participantUri);
        } else {
            callback.onTypingStopped(participantUri);
        }
    }

    /**
     * Resolves the technology and the SIM slot parameter of the uri to be used to send a
     * one-to-one message.
     *
     * @param simSlot  SIM slot
     * @param tech     ChatMessage tech
     * @param chatUri ChatMessage URI
     * @return {Pair<Tech, URI>} with the tech and uri to be used to send the message
     */
    private Pair<ChatMessage.Tech, URI> setupSimSlot(int simSlot, ChatMessage.Tech tech, URI chatUri) {
        // TECH_NONE stays the result for a null or unlisted tech, for the IM-style techs, and for
        // XMS with -3 or with a slot below -1 other than -2.
        ChatMessage.Tech messageTech = ChatMessage.Tech.TECH_NONE;
        // Any slot parameter already on the URI is dropped first, so only the one chosen below
        // survives.
        chatUri = SimCardUtils.removeSlotParameter(chatUri);

        // Check message technology
        if (tech == null) {
            UiLog.debug("ChatController", "setupSimSlot | unknown chat tech");
        } else {
            // Check active SIM slot
            SIMSlotInfo activeSimSlot = SimCardUtils.getActiveSimSlot();
            UiLog.debug("ChatController", "setupSimSlot | active sim slot info: "
                    + com.calmetra.wmc.utils.DebugStrings.simSlotInfoToString(activeSimSlot));

            // Check message technology and sim slot used to send it:
            switch (tech) {
                case TECH_XMSoIP:
                    messageTech = ChatMessage.Tech.TECH_XMSoIP;
                    // Regarding the sim slot selected and the Mifi availability
                    // we may need to change the message technology; and also we
                    // may need to add slot parameter to the cloned uri
                    if (simSlot == -3) {
                        // -3 always writes slot 30 and keeps XMSoIP.
                        chatUri = SimCardUtils.addSlotParameter(chatUri, 30);
                    } else if (simSlot == -2) {
                        // -2 prefers slot 30 when isMifiAvailable, then the first ready slot. With
                        // no slot ready, -2 itself is written as the slot parameter.
                        if (SimCardUtils.isMifiAvailable()) {
                            chatUri = SimCardUtils.addSlotParameter(chatUri, 30);
                        } else {
                            int firstReadySlot = SimCardUtils.getFirstReadySlotId();
                            if (firstReadySlot > -1) {
                                chatUri = SimCardUtils.addSlotParameter(chatUri, firstReadySlot);
                            } else {
                                chatUri = SimCardUtils.addSlotParameter(chatUri, simSlot);
                            }
                        }
                    } else if (simSlot > -1) {
                        // Only non-negative slots arrive here. -1 from the short sendTextMessage
                        // overloads and -4 leave the URI without a slot parameter and keep XMSoIP.
                        chatUri = SimCardUtils.addSlotParameter(chatUri, simSlot);
                        // Check if there is a mifi available
                        if (SimCardUtils.isMifiAvailable()) {
                            // Change message technology
                            messageTech = ChatMessage.Tech.TECH_XMS;
                        } else if (activeSimSlot != null && activeSimSlot.getSlotId() != simSlot) {
                            // The active sim slot its different from the selected one.
                            // So we should send using the selected slot
                            messageTech = ChatMessage.Tech.TECH_XMS;
                        }
                    }
                    break;

                case TECH_XMS:
                    // For XMS, -3 adds slot 30 but leaves the tech at TECH_NONE. Only -2 or a
                    // non-negative slot switch it to TECH_XMS.
                    if (simSlot == -3) {
                        chatUri = SimCardUtils.addSlotParameter(chatUri, 30);
                    } else if (simSlot == -2) {
                        messageTech = ChatMessage.Tech.TECH_XMS;
                        int firstReadySlot = SimCardUtils.getFirstReadySlotId();
                        if (firstReadySlot > -1) {
                            chatUri = SimCardUtils.addSlotParameter(chatUri, firstReadySlot);
                        } else {
                            chatUri = SimCardUtils.addSlotParameter(chatUri, simSlot);
                        }

                    } else if (simSlot > -1) {
                        chatUri = SimCardUtils.addSlotParameter(chatUri, simSlot);
                        messageTech = ChatMessage.Tech.TECH_XMS;
                    }

                    break;

                case TECH_IM:
                case TECH_NAMEK:
                case TECH_NONE:
                case TECH_OMASA:
                case TECH_STDALONE:
                    // We don't need to add the slot parameter
                    messageTech = ChatMessage.Tech.TECH_NONE;
                    break;

                default:
                    UiLog.warnMessage("ChatController",
                            "setupSimSlot | Invalid tech. | tech=" + tech);
                    break;
            }
        }

        return new Pair<>(messageTech, chatUri);
    }

    /**
     * Load group information
     *
     * @param showProgressDialog Indicates if the progress dialog should be shown
     */
    public void loadGroupInfo(boolean showProgressDialog) {
        this.loadGroupInfoWithCallback(showProgressDialog, null);
    }

    /**
     * Load group chat information with a callback
     *
     * @param showProgressDialog Indicates if the progress dialog should be shown
     * @param resultCallback     Result callback
     */
    private void loadGroupInfoWithCallback(boolean showProgressDialog, @androidx.annotation.Nullable SendResultCallback resultCallback) {
        URI gcUri = getGroupChatUri();
        // With no group chat URI the load is skipped and false is reported at once.
        if (gcUri == null) {
            if (resultCallback != null) {
                resultCallback.onResult(false);
            }
            return;
        }
        GroupChatInfoCache.getInstance().requestGroupChatInfo(gcUri, new GroupChatInfoCallback(this,
                showProgressDialog));
    }

    /**
     * Invites participants to a group chat
     *
     * @param participants Selected participants
     * @param activity     Activity requesting the invite of participants
     */
    public void inviteParticipants(List<URI> participants, final Activity activity) {
        URI gcUri = getGroupChatUri();
        GroupChatAPI api = AccountApiProvider.getGroupChatApi();
        // Does nothing when there is no group URI, the list is empty or the API is unavailable,
        // and no result is reported.
        if (gcUri != null && !participants.isEmpty() && api != null) {
            api.inviteParticipants(
                    new InviteParticipantsCallback(this, participants, activity),
                    gcUri,
                    participants);
        }
    }

    /**
     * Send a text message
     *
     * @param text    Message text
     * @param tech ChatMessage tech
     */
    public void sendTextMessage(String text, ChatMessage.Tech tech) {
        sendTextMessage(text, tech, -1, null);
    }

    /**
     * Send a text message
     *
     * @param text    Message text
     * @param tech ChatMessage tech
     * @param simSlot SIM slot ID
     */
    public void sendTextMessage(String text, ChatMessage.Tech tech, int simSlot) {
        sendTextMessage(text, tech, simSlot, null);
    }

    /**
     * Send a text message
     *
     * @param text  Message text
     * @param tech  ChatMessage tech
     * @param callback Result callback
     */
    public void sendTextMessage(String text, ChatMessage.Tech tech, SendResultCallback callback) {
        sendTextMessage(text, tech, -1, callback);
    }

    /**
     * Send a text message
     *
     * @param text  Message text
     * @param tech  ChatMessage tech
     * @param simSlot  SIM slot ID
     * @param callback Result callback
     */
    public void sendTextMessage(String text, ChatMessage.Tech tech, int simSlot, SendResultCallback callback) {
        sendTextMessage(text, tech, simSlot, createTextMediaType(), callback);
    }

    /**
     * Send a message
     *
     * @param text  Message text
     * @param tech  ChatMessage tech
     * @param simSlot  SIM slot ID
     * @param contentType  Message content type
     * @param callback Result callback
     */
    public void sendTextMessage(String text, ChatMessage.Tech tech, int simSlot, MediaType contentType, SendResultCallback callback) {
        UiLog.debug("ChatController", "sendTextMessage | message: " + text
                + " | tech: " + tech
                + " | simSlot: " + simSlot
                + " | contentType: " + contentType
                + " | callback: " + callback);

        // A null chatUri is discarded the same way as empty text, and callback is not invoked.
        if (TextUtils.isEmpty(text) || (chatUri == null)) {
            UiLog.warnMessage("ChatController", "sendTextMessage | Empty message. Discarding.");
            return;
        }

        // Let the controller callback handle a tech that can't be used to send the message
        if (this.callback != null) {
            // This check runs only when a controller callback exists to receive onUnsupportedTech.
            // The result callback is not invoked on this path.
            if (TechUtils.isXmsCompatible(tech) && ChatUtils.needToShowKitKatBar(tech)) {
                this.callback.onUnsupportedTech();
                return;
            }
        }

        // Normalize the data
        String convertedString = ChatUtils.normalizeForGsm(text, tech);
        UiLog.debug("ChatController", "sendTextMessage | Normalizing the data. | convertedString="
                + convertedString + " | message=" + text);

        // If the message contains unsupported chars, ask the user what to do
        if (!convertedString.equals(text)) {
            UiLog.debug("ChatController",
                    "sendTextMessage | There are some unsupported chars. Asking the user what to do.");
            ChatUtils.showUnsupportedCharsDialog(
                    new SendMessageTask(this, text, tech, simSlot, contentType, callback));
            // Don't send the message
            return;
        }

        // The blocked check runs after normalization, so the dialog task carries convertedString.
        if (BlackListManager.getInstance().isBlocked(this.chatUri)) {
            // User previously blocked, ask the user what to do with the message
            UiLog.debug("ChatController", "sendTextMessage | User is blocked. Showing the unblock confirmation dialog.");
            com.calmetra.wmc.blacklist.BlackListUtils.showBlockedContactDialog(this.chatUri,
                    new UriResultCallback(this, convertedString, tech, simSlot, contentType, callback));
            // Don't send the message
            return;
        }

        // Check tech
        URI phoneUri;
        // File transfer techs address the SMS schema form of the chat. All others use the MSISDN
        // form.
        if (TechUtils.isXmsCompatible(tech)) {
            phoneUri = UriManager.getInstance().toSchema(this.chatUri, URI.Schema.SCHEMA_SMS);
        } else {
            phoneUri = UriManager.getInstance().toMsisdnUri(chatUri);
        }

        // Check if is group chat or SMS
        if (GroupChatUtils.isGroupChatURI(this.chatUri)) {
            // Check sim slot setup
            Pair<ChatMessage.Tech, URI> techUriPair = setupGroupSimSlot(simSlot, tech, phoneUri);
            // Update message technology
            tech = techUriPair.first;
            // Update uri
            phoneUri = techUriPair.second;
            int slotId = SimCardUtils.getSlotFromUri(phoneUri);

            UiLog.info("ChatController", "sendTextMessage | request send message"
                    + " | uri: " + phoneUri
                    + " | tech: " + tech
                    + " | slot: " + slotId);

            // Check if the device can send a SMS
            if (ChatUtils.canSendOverSim(phoneUri, tech, slotId)) {
                switch (tech) {
                    case TECH_XMSoIP:
                    case TECH_XMS:
                        // Without cached group info the message is dropped and callback never
                        // receives a result.
                        GroupChatInfo groupInfo = GroupChatInfoCache.getInstance().getGroupChatInfo(chatUri);
                        if (groupInfo == null) {
                            return;
                        }
                        Set<URI> chatNumbers = new HashSet<>();
                        for (GroupChatParticipant participant : groupInfo.getParticipants()) {
                            // Each participant is addressed individually with the resolved slot.
                            // Participants whose URI has an empty username are skipped.
                            URI participantUri = SimCardUtils.addSlotParameter(participant.getUri(), slotId);
                            if (!TextUtils.isEmpty(participantUri.getUsername())) {
                                chatNumbers.add(participantUri);
                            }
                        }

                        BroadcastAPI api = AccountApiProvider.getBroadcastApi();
                        if (api != null) {
                            // Sent with no send callback, so the outcome is not observed here.
                            api.sendMessage(null, chatNumbers, convertedString.getBytes(), contentType);
                        }
                        break;
                    case TECH_IM:
                    case TECH_NAMEK:
                    case TECH_NONE:
                    case TECH_OMASA:
                    case TECH_STDALONE:
                    default:
                        GroupChatAPI groupChatApi = AccountApiProvider.getGroupChatApi();
                        if (groupChatApi != null) {
                            groupChatApi.sendMessage(null, phoneUri, convertedString.getBytes(), contentType, tech);
                        }
                        break;
                }

            } else {
                // Show warning
                ChatUtils.showSmsNotAvailableDialog();
                if (callback != null) {
                    callback.onResult(false);
                }
                return;
            }
        } else {
            // Check sim slot setup
            Pair<ChatMessage.Tech, URI> techUriPair = setupSimSlot(simSlot, tech, phoneUri);
            // Update message technology
            tech = techUriPair.first;
            // Update uri
            phoneUri = techUriPair.second;
            int slotId = SimCardUtils.getSlotFromUri(phoneUri);

            UiLog.info("ChatController", "sendTextMessage | request send message"
                    + " | uri: " + phoneUri
                    + " | tech: " + tech
                    + " | slot: " + slotId);

            // Check if the device can send a SMS
            if (ChatUtils.canSendOverSim(phoneUri, tech, slotId)) {
                ConversationAPI mConversationApi = AccountApiProvider.getConversationApi();
                if (mConversationApi != null) {
                    mConversationApi.sendMessage(null, phoneUri, convertedString, contentType, tech);
                }
            } else {
                // Show warning
                ChatUtils.showSmsNotAvailableDialog();
                if (callback != null) {
                    callback.onResult(false);
                }
                return;
            }
        }

        // true means a send request was issued, not that the message was delivered.
        if (callback != null) {
            callback.onResult(true);
        }
    }

    /**
     * Resolves the technology and the SIM slot parameter of the uri to be used to send a
     * group chat message.
     *
     * @param simSlot  SIM slot
     * @param tech     ChatMessage tech
     * @param phoneUri ChatMessage URI
     * @return {Pair<Tech, URI>} with the group chat tech to be used to send the group chat message
     */
    Pair<ChatMessage.Tech, URI> setupGroupSimSlot(int simSlot, ChatMessage.Tech tech, URI phoneUri) {
        ChatMessage.Tech messageTech = ChatMessage.Tech.TECH_NONE;
        phoneUri = SimCardUtils.removeSlotParameter(phoneUri);

        // Check message technology
        if (tech == null) {
            UiLog.debug("ChatController", "setupGroupSimSlot | unknown group chat tech");
        } else {
            // Check active SIM slot
            SIMSlotInfo activeSimSlot = SimCardUtils.getActiveSimSlot();
            UiLog.debug("ChatController", "setupGroupSimSlot | active sim slot info: " + activeSimSlot);

            // Check message technology and sim slot used to send it:
            switch (tech) {
                case TECH_XMSoIP:
                    messageTech = ChatMessage.Tech.TECH_XMSoIP;
                    // Regarding the sim slot selected and the Mifi availability, we may need to change the message
                    // technology; and also we may need to add slot parameter to the cloned uri
                    if (simSlot == -3) {
                        phoneUri = SimCardUtils.addSlotParameter(phoneUri, 30);
                    } else if (simSlot == -2) {
                        if (SimCardUtils.isMifiAvailable()) {
                            phoneUri = SimCardUtils.addSlotParameter(phoneUri, 30);
                        } else {
                            int firstReadySlot = SimCardUtils.getFirstReadySlotId();
                            if (firstReadySlot > -1) {
                                phoneUri = SimCardUtils.addSlotParameter(phoneUri, firstReadySlot);
                            } else {
                                phoneUri = SimCardUtils.addSlotParameter(phoneUri, simSlot);
                            }
                        }
                    } else if (simSlot > -1) {
                        // As in setupSimSlot, only non-negative slots get here. -1 and -4 leave
                        // the URI without a slot parameter and keep XMSoIP.
                        phoneUri = SimCardUtils.addSlotParameter(phoneUri, simSlot);
                        // Check if there is a mifi available
                        if (SimCardUtils.isMifiAvailable()) {
                            // Change message technology
                            messageTech = ChatMessage.Tech.TECH_XMS;
                        } else if (activeSimSlot != null && activeSimSlot.getSlotId() != simSlot) {
                            // The active sim slot its different from the selected one. So we
                            // should send using the selected slot
                            messageTech = ChatMessage.Tech.TECH_XMS;
                        }
                    }
                    break;

                case TECH_XMS:
                    if (simSlot == -3) {
                        phoneUri = SimCardUtils.addSlotParameter(phoneUri, 30);
                    } else if (simSlot == -2) {
                        messageTech = ChatMessage.Tech.TECH_XMS;
                        int firstReadySlot = SimCardUtils.getFirstReadySlotId();
                        if (firstReadySlot > -1) {
                            phoneUri = SimCardUtils.addSlotParameter(phoneUri, firstReadySlot);
                        } else {
                            phoneUri = SimCardUtils.addSlotParameter(phoneUri, simSlot);
                        }

                    } else if (simSlot > -1) {
                        phoneUri = SimCardUtils.addSlotParameter(phoneUri, simSlot);
                        messageTech = ChatMessage.Tech.TECH_XMS;
                    }
                    break;

                case TECH_IM:
                case TECH_NAMEK:
                case TECH_NONE:
                case TECH_OMASA:
                case TECH_STDALONE:
                    // We don't need to add the slot parameter
                    messageTech = ChatMessage.Tech.TECH_NONE;
                    break;

                default:
                    UiLog.warnMessage("ChatController",
                            "setupGroupSimSlot | Invalid tech. | tech=" + tech);
                    // Sets the same value as the initial TECH_NONE.
                    messageTech = ChatMessage.Tech.TECH_NONE;
                    break;
            }
        }

        return new Pair<>(messageTech, phoneUri);
    }

    /**
     * Expose the media type to send text messages.
     *
     * @return The created media type for text messages.
     */
    public static MediaType createTextMediaType() {
        // Builds a new text/plain instance on every call, so one caller's changes never reach
        // another.
        final MediaType mediaType = new MediaType();
        mediaType.setMajortype("text");
        mediaType.setMinortype("plain");
        return mediaType;
    }

    /**
     * Checks if a {@link ChatMessage} is an outgoing message which wasn't delivered yet. This will
     * be true only when the {@link ChatMessage} was not displayed, delivered or failed, it is not an
     * incoming {@link ChatMessage}, it is an IM {@link ChatMessage} and its timeout state is not
     * ignored.
     *
     * @param message {@link ChatMessage} to be checked
     * @return True if it correspond to an undelivered {@link ChatMessage}
     */
    private boolean isUndeliveredOutgoing(ChatMessage message) {
        if (message != null) {
            // Only outgoing IM messages count. A null message is never treated as pending.
            return message.getTech() == ChatMessage.Tech.TECH_IM
                    && !message.getIncoming()
                    && message.getTimeoutState() != ChatMessage.TimeoutState.TIMEOUT_STATE_IGNORE
                    && message.getState() != ChatMessage.State.STATE_DELIVERED
                    && message.getState() != ChatMessage.State.STATE_DISPLAYED
                    && message.getState() != ChatMessage.State.STATE_FAILED;
        }
        return false;
    }

    public void onParticipantUpdated(URI chatUri) {
        // Any participant change reloads the group info for that chat URI.
        GroupChatInfoCache.getInstance().requestGroupChatInfo(chatUri, new GroupChatUpdateListener(this));
    }
}
