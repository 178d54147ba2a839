/*
 * Exposes group chat commands and event subscriptions as static Java entry points over native
 * methods. Commands such as creating, editing, messaging and leaving a chat go straight to native
 * code, and those with a result hand it back through a single-method callback interface rather
 * than a return value. Unfiltered event subscriptions map each callback to one native subscription
 * id in a HashMap. Filtered subscriptions key each callback by a group chat id, and for
 * participant message state also by a message id, in a FilteredEventCallbackCollection. Every
 * registry is static, shared by all callers, and guarded by synchronizing on itself, so release a
 * subscription through the matching unsubscribe method with an equal callback.
 */
package com.dortatra.wcl;

import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.dortatra.wcl.util.FilteredEventCallbackCollection;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Holds no instance state, since every member is static, so each subscription registry below is
 * shared by all code that uses this class.
 */
public class GroupChatAPI {

    /**
     * These nine interfaces are event listeners. Every one except the participant-state interface
     * can be registered both unfiltered and filtered per chat; the participant-state one has only
     * a filtered form.
     */
    public interface EventPictureUpdatedCallback {
        void onEventPictureUpdated(GroupChatInfo groupInfo);
    }

    public interface EventParticipantIsTypingCallback {
        void onEventParticipantIsTyping(URI groupId, URI participant, boolean isTyping);
    }

    public interface EventSelfIsTypingCallback {
        void onEventSelfIsTyping(URI groupId, boolean isTyping);
    }

    public interface EventGroupChatMessageParticipantStateUpdatedCallback {
        /**
         * This is the only event whose filtered subscription also keys on a message id, which
         * matches the int messageId passed here alongside the Date.
         */
        void onEventGroupChatMessageParticipantStateUpdated(URI groupId, int messageId, URI participant, ChatMessage.State state, Date date);
    }

    public interface EventGroupChatMessageUpdatedCallback {
        void onEventGroupChatMessageUpdated(URI groupId, GroupChatMessage msg);
    }

    public interface EventGroupChatMessageAddedCallback {
        void onEventGroupChatMessageAdded(URI groupId, GroupChatMessage msg);
    }

    public interface EventGroupChatParticipantsUpdatedCallback {
        void onEventGroupChatParticipantsUpdated(URI groupChatId, GroupChatParticipantsBundle participantsBundle);
    }

    public interface EventGroupChatDeletedCallback {
        void onEventGroupChatDeleted(URI groupId);
    }

    public interface EventGroupChatUpdatedCallback {
        void onEventGroupChatUpdated(GroupChatInfo groupInfo);
    }

    /**
     * These are result callbacks, each receiving the outcome of one command call below: a success
     * flag for participant actions and deletion, or the resulting chat info or message.
     */
    public interface GroupChatParticipantActionCallback {
        void onGroupChatParticipantAction(boolean success);
    }

    public interface GroupChatMessageCallback {
        void onGroupChatMessage(GroupChatMessage msg);
    }

    public interface GroupChatsInfoCallback {
        void onGroupChatInfos(List<GroupChatInfo> info);
    }

    public interface GroupChatInfoCallback {
        void onGroupChatInfo(GroupChatInfo info);
    }

    public interface GroupChatDeletedCallback {
        void onGroupChatDeleted(boolean isSuccess);
    }

    public interface GroupChatPictureUpdatedCallback {
        void onGroupChatPictureUpdated(GroupChatInfo info);
    }

    public interface GroupChatUpdatedCallback {
        void onGroupChatUpdated(GroupChatInfo info);
    }

    public interface SendMessageCallback {
        void onMessageSent(GroupChatMessage msg);
    }


    /**
     * Participants come as a Set, so equal URIs collapse to one entry before the call, unlike
     * inviteParticipants and removeParticipants, which take a List. The subject travels as raw
     * bytes with no encoding applied here.
     */
    public static native void createGroupChat(GroupChatUpdatedCallback cb, GroupChatInfo.GroupChatType groupChatType, Set<URI> participants, byte[] subject);
    /**
     * Has the same parameter list and callback type as createGroupChat; the two differ only in the
     * native entry point they reach.
     */
    public static native void startGroupChat(GroupChatUpdatedCallback cb, GroupChatInfo.GroupChatType groupChatType, Set<URI> participants, byte[] subject);
    /**
     * The new picture is named by a FileStorePath rather than passed as bytes, and the updated
     * GroupChatInfo comes back through GroupChatPictureUpdatedCallback.
     */
    public static native void setPicture(GroupChatPictureUpdatedCallback cb, URI groupChatId, FileStorePath image);
    /**
     * Reports through the same GroupChatUpdatedCallback type as createGroupChat and
     * startGroupChat, so one implementation can serve all three.
     */
    public static native void setSubject(GroupChatUpdatedCallback cb, URI chatId, byte[] newSubject);
    /**
     * Both participant actions report a single boolean for the whole list, with no per-participant
     * outcome.
     */
    public static native void inviteParticipants(GroupChatParticipantActionCallback cb, URI groupChatId, List<URI> participants);
    public static native void removeParticipants(GroupChatParticipantActionCallback cb, URI groupChatId, List<URI> participants);
    /**
     * Takes no callback, so the Java side gets no completion or failure signal for the typing
     * notice.
     */
    public static native void sendIsTyping(URI groupChatId, boolean isTyping);
    /**
     * Reports only a success flag, not any chat info, so the callback cannot tell the caller the
     * chat's last state.
     */
    public static native void deleteGroupChat(GroupChatDeletedCallback cb, URI groupChatId);
    /**
     * This is the full form of sendMessage. The four-argument overload below forwards here with
     * GroupChatMessage.Tech.TECH_NONE, and the content stays raw bytes described by contentType.
     */
    public static native void sendMessage(SendMessageCallback cb, URI groupChatId, byte[] contentData, MediaType contentType, GroupChatMessage.Tech messageTech);
    /**
     * Looks a message up by its int internalId within one chat. resendMessage and
     * setMessageDisplayed take that same kind of id, but with no chat id.
     */
    public static native void getGroupChatMessage(GroupChatMessageCallback cb, URI groupChatId, int internalId);
    /**
     * Names the message by internalId alone and takes no callback, so nothing reports back to the
     * caller from this call.
     */
    public static native void resendMessage(int internalId, GroupChatMessage.Tech messageTech);
    /**
     * Fixes the technology to TECH_NONE; for example, resendMessage(7) becomes resendMessage(7,
     * GroupChatMessage.Tech.TECH_NONE).
     */
    public static void resendMessage(int internalId) {
        resendMessage(internalId, GroupChatMessage.Tech.TECH_NONE);
    }
    /**
     * Marks a message by internalId alone and returns no result.
     */
    public static native void setMessageDisplayed(int internalId);
    /**
     * Accept, reject and leave take only the chat id and return nothing. Any resulting change
     * reaches Java only through a later query or an event subscription.
     */
    public static native void acceptGroupChat(URI groupChatId);
    public static native void rejectGroupChat(URI groupChatId);
    public static native void leaveGroupChat(URI groupChatId);
    /**
     * The ifRevisionChanged flag goes to native code unchanged; the deprecated two-argument
     * overload always sends false.
     */
    public static native void getGroupChatInfo(GroupChatInfoCallback cb, URI groupChatId, boolean ifRevisionChanged);
    /**
     * Forwards with TECH_NONE, so sendMessage(cb, id, bytes, type) behaves as the five-argument
     * call with that technology.
     */
    public static void sendMessage(SendMessageCallback cb, URI groupChatId, byte[] contentData, MediaType contentType) {
        sendMessage(cb, groupChatId, contentData, contentType, GroupChatMessage.Tech.TECH_NONE);
    }
    /**
     * Accepts several participants in one List; getGroupChatsWithParticipant below builds that
     * list from a single URI.
     */
    public static native void getGroupChatsWithParticipants(GroupChatsInfoCallback cb, List<URI> participants);
    /**
     * Kept for callers without the flag; it forwards with ifRevisionChanged set to false.
     */
    @Deprecated
    public static void getGroupChatInfo(GroupChatInfoCallback cb, URI groupChatId) {
        getGroupChatInfo(cb, groupChatId, false);
    }
    /**
     * Wraps one participant in a new one-element ArrayList and delegates. A null participant
     * therefore becomes a list holding one null rather than a null list.
     */
    public static void getGroupChatsWithParticipant(GroupChatsInfoCallback cb, URI participant) {
        List<URI> arr = new ArrayList<URI>();
        arr.add(participant);
        getGroupChatsWithParticipants(cb, arr);
    }

    // Non-Filtered Events
    private static HashMap<EventGroupChatUpdatedCallback, Long> eventGroupChatUpdatedSubscriptions = new HashMap<EventGroupChatUpdatedCallback, Long>();
    /**
     * Native subscribe returns a long id, which the map stores under the callback. That id is the
     * only handle later given to the matching native unsubscribe.
     */
    private static native long jniSubscribeEventGroupChatUpdated(EventGroupChatUpdatedCallback cb);
    private static native void jniUnsubscribeEventGroupChatUpdated(long subId);
    /**
     * Subscribing is idempotent per callback: a callback already in the map, by equals and
     * hashCode, is not subscribed again, so repeated calls keep one native subscription. The
     * check, the native call and the put all run under the map's lock, so two threads subscribing
     * the same callback cannot both reach native code.
     */
    public static void subscribeEventGroupChatUpdated(EventGroupChatUpdatedCallback cb) {
        synchronized (eventGroupChatUpdatedSubscriptions) {
            if (!eventGroupChatUpdatedSubscriptions.containsKey(cb)) {
                // The native id is obtained before put, so if the native call throws, no map entry
                // is left behind.
                eventGroupChatUpdatedSubscriptions.put(cb, jniSubscribeEventGroupChatUpdated(cb));
            }
        }
    }
    /**
     * The entry is removed first and its id then released. A second unsubscribe, or one for a
     * callback never subscribed, finds null and makes no native call.
     */
    public static void unsubscribeEventGroupChatUpdated(EventGroupChatUpdatedCallback cb) {
        synchronized (eventGroupChatUpdatedSubscriptions) {
            Long l = eventGroupChatUpdatedSubscriptions.remove(cb);
            if (l != null) jniUnsubscribeEventGroupChatUpdated(l);
        }
    }

    /**
     * Deletion events use their own map and lock, so subscribing one callback here has no effect
     * on any other event's registry.
     */
    private static HashMap<EventGroupChatDeletedCallback, Long> eventGroupChatDeletedSubscriptions = new HashMap<EventGroupChatDeletedCallback, Long>();
    private static native long jniSubscribeEventGroupChatDeleted(EventGroupChatDeletedCallback cb);
    private static native void jniUnsubscribeEventGroupChatDeleted(long subId);
    public static void subscribeEventGroupChatDeleted(EventGroupChatDeletedCallback cb) {
        synchronized (eventGroupChatDeletedSubscriptions) {
            if (!eventGroupChatDeletedSubscriptions.containsKey(cb)) {
                eventGroupChatDeletedSubscriptions.put(cb, jniSubscribeEventGroupChatDeleted(cb));
            }
        }
    }
    /**
     * This native overload takes the chat id directly, returns no id and adds nothing to
     * eventGroupChatDeletedSubscriptions. unsubscribeEventGroupChatDeleted therefore has no entry
     * from it to remove. A per-chat deletion subscription tracked by id goes through
     * subscribeFilteredEventGroupChatDeleted.
     */
    public static native void subscribeEventGroupChatDeleted(EventGroupChatDeletedCallback cb, URI groupChatId);
    public static void unsubscribeEventGroupChatDeleted(EventGroupChatDeletedCallback cb) {
        synchronized (eventGroupChatDeletedSubscriptions) {
            Long l = eventGroupChatDeletedSubscriptions.remove(cb);
            if (l != null) jniUnsubscribeEventGroupChatDeleted(l);
        }
    }

    /**
     * Follows the same rule as the other unfiltered registries: one native id per distinct
     * callback, released when that callback is unsubscribed.
     */
    private static HashMap<EventGroupChatParticipantsUpdatedCallback, Long> eventGroupChatParticipantsUpdatedSubscriptions = new HashMap<EventGroupChatParticipantsUpdatedCallback, Long>();
    private static native long jniSubscribeEventGroupChatParticipantsUpdated(EventGroupChatParticipantsUpdatedCallback cb);
    private static native void jniUnsubscribeEventGroupChatParticipantsUpdated(long subId);
    public static void subscribeEventGroupChatParticipantsUpdated(EventGroupChatParticipantsUpdatedCallback cb) {
        synchronized (eventGroupChatParticipantsUpdatedSubscriptions) {
            if (!eventGroupChatParticipantsUpdatedSubscriptions.containsKey(cb)) {
                eventGroupChatParticipantsUpdatedSubscriptions.put(cb, jniSubscribeEventGroupChatParticipantsUpdated(cb));
            }
        }
    }
    public static void unsubscribeEventGroupChatParticipantsUpdated(EventGroupChatParticipantsUpdatedCallback cb) {
        synchronized (eventGroupChatParticipantsUpdatedSubscriptions) {
            Long l = eventGroupChatParticipantsUpdatedSubscriptions.remove(cb);
            if (l != null) jniUnsubscribeEventGroupChatParticipantsUpdated(l);
        }
    }

    /**
     * Message-added subscriptions are tracked apart from message-updated ones, so a listener for
     * both kinds of change must subscribe to each.
     */
    private static HashMap<EventGroupChatMessageAddedCallback, Long> eventGroupChatMessageAddedSubscriptions = new HashMap<EventGroupChatMessageAddedCallback, Long>();
    private static native long jniSubscribeEventGroupChatMessageAdded(EventGroupChatMessageAddedCallback cb);
    private static native void jniUnsubscribeEventGroupChatMessageAdded(long subId);
    public static void subscribeEventGroupChatMessageAdded(EventGroupChatMessageAddedCallback cb) {
        synchronized (eventGroupChatMessageAddedSubscriptions) {
            if (!eventGroupChatMessageAddedSubscriptions.containsKey(cb)) {
                eventGroupChatMessageAddedSubscriptions.put(cb, jniSubscribeEventGroupChatMessageAdded(cb));
            }
        }
    }
    public static void unsubscribeEventGroupChatMessageAdded(EventGroupChatMessageAddedCallback cb) {
        synchronized (eventGroupChatMessageAddedSubscriptions) {
            Long l = eventGroupChatMessageAddedSubscriptions.remove(cb);
            if (l != null) jniUnsubscribeEventGroupChatMessageAdded(l);
        }
    }

    /**
     * Message updates keep their own registry; unsubscribing here leaves any message-added
     * subscription of the same object in place.
     */
    private static HashMap<EventGroupChatMessageUpdatedCallback, Long> eventGroupChatMessageUpdatedSubscriptions = new HashMap<EventGroupChatMessageUpdatedCallback, Long>();
    private static native long jniSubscribeEventGroupChatMessageUpdated(EventGroupChatMessageUpdatedCallback cb);
    private static native void jniUnsubscribeEventGroupChatMessageUpdated(long subId);
    public static void subscribeEventGroupChatMessageUpdated(EventGroupChatMessageUpdatedCallback cb) {
        synchronized (eventGroupChatMessageUpdatedSubscriptions) {
            if (!eventGroupChatMessageUpdatedSubscriptions.containsKey(cb)) {
                eventGroupChatMessageUpdatedSubscriptions.put(cb, jniSubscribeEventGroupChatMessageUpdated(cb));
            }
        }
    }
    public static void unsubscribeEventGroupChatMessageUpdated(EventGroupChatMessageUpdatedCallback cb) {
        synchronized (eventGroupChatMessageUpdatedSubscriptions) {
            Long l = eventGroupChatMessageUpdatedSubscriptions.remove(cb);
            if (l != null) jniUnsubscribeEventGroupChatMessageUpdated(l);
        }
    }

    /**
     * Self-typing and participant-typing registries are separate. An object implementing both
     * interfaces holds one entry in each, and each entry must be released on its own.
     */
    private static HashMap<EventSelfIsTypingCallback, Long> eventSelfIsTypingSubscriptions = new HashMap<EventSelfIsTypingCallback, Long>();
    private static native long jniSubscribeEventSelfIsTyping(EventSelfIsTypingCallback cb);
    private static native void jniUnsubscribeEventSelfIsTyping(long subId);
    public static void subscribeEventSelfIsTyping(EventSelfIsTypingCallback cb) {
        synchronized (eventSelfIsTypingSubscriptions) {
            if (!eventSelfIsTypingSubscriptions.containsKey(cb)) {
                eventSelfIsTypingSubscriptions.put(cb, jniSubscribeEventSelfIsTyping(cb));
            }
        }
    }
    public static void unsubscribeEventSelfIsTyping(EventSelfIsTypingCallback cb) {
        synchronized (eventSelfIsTypingSubscriptions) {
            Long l = eventSelfIsTypingSubscriptions.remove(cb);
            if (l != null) jniUnsubscribeEventSelfIsTyping(l);
        }
    }

    /**
     * Participant typing events carry the participant URI; the registry still keys on the callback
     * only, one native id each.
     */
    private static HashMap<EventParticipantIsTypingCallback, Long> eventParticipantIsTypingSubscriptions = new HashMap<EventParticipantIsTypingCallback, Long>();
    private static native long jniSubscribeEventParticipantIsTyping(EventParticipantIsTypingCallback cb);
    private static native void jniUnsubscribeEventParticipantIsTyping(long subId);
    public static void subscribeEventParticipantIsTyping(EventParticipantIsTypingCallback cb) {
        synchronized (eventParticipantIsTypingSubscriptions) {
            if (!eventParticipantIsTypingSubscriptions.containsKey(cb)) {
                eventParticipantIsTypingSubscriptions.put(cb, jniSubscribeEventParticipantIsTyping(cb));
            }
        }
    }
    public static void unsubscribeEventParticipantIsTyping(EventParticipantIsTypingCallback cb) {
        synchronized (eventParticipantIsTypingSubscriptions) {
            Long l = eventParticipantIsTypingSubscriptions.remove(cb);
            if (l != null) jniUnsubscribeEventParticipantIsTyping(l);
        }
    }

    /**
     * This is the last unfiltered registry and follows the same pattern: an idempotent subscribe
     * and an unsubscribe that releases the stored id.
     */
    private static HashMap<EventPictureUpdatedCallback, Long> eventPictureUpdatedSubscriptions = new HashMap<EventPictureUpdatedCallback, Long>();
    private static native long jniSubscribeEventPictureUpdated(EventPictureUpdatedCallback cb);
    private static native void jniUnsubscribeEventPictureUpdated(long subId);
    public static void subscribeEventPictureUpdated(EventPictureUpdatedCallback cb) {
        synchronized (eventPictureUpdatedSubscriptions) {
            if (!eventPictureUpdatedSubscriptions.containsKey(cb)) {
                eventPictureUpdatedSubscriptions.put(cb, jniSubscribeEventPictureUpdated(cb));
            }
        }
    }
    public static void unsubscribeEventPictureUpdated(EventPictureUpdatedCallback cb) {
        synchronized (eventPictureUpdatedSubscriptions) {
            Long l = eventPictureUpdatedSubscriptions.remove(cb);
            if (l != null) jniUnsubscribeEventPictureUpdated(l);
        }
    }


    // Filtered Events
    private static FilteredEventCallbackCollection<EventGroupChatUpdatedCallback, URI, Void> filteredEventGroupChatUpdatedSubscriptions = new FilteredEventCallbackCollection<EventGroupChatUpdatedCallback, URI, Void>();
    /**
     * Filtered natives also take the chat id, and each call yields its own subscription id for
     * that pair.
     */
    private static native long jniSubscribeFilteredEventGroupChatUpdated(EventGroupChatUpdatedCallback cb, URI groupChatId);
    private static native void jniUnsubscribeFilteredEventGroupChatUpdated(long subId);
    /**
     * Duplicates are detected on the (callback, chat id) pair. The same callback may be registered
     * for several chats, each with its own native id, while repeating an identical pair does
     * nothing. This registry is separate from the unfiltered map, so one callback can hold both
     * kinds at once.
     */
    public static void subscribeFilteredEventGroupChatUpdated(EventGroupChatUpdatedCallback cb, URI groupChatId) {
        synchronized (filteredEventGroupChatUpdatedSubscriptions) {
            if (!filteredEventGroupChatUpdatedSubscriptions.contains(cb, groupChatId)) {
                filteredEventGroupChatUpdatedSubscriptions.put(cb, groupChatId, jniSubscribeFilteredEventGroupChatUpdated(cb, groupChatId));
            }
        }
    }
    /**
     * Takes only the callback, so it releases every chat this callback was registered for; there
     * is no call here to drop one chat and keep the rest. For example, after subscribing cb for
     * chats A and B, this passes both ids to native unsubscribe.
     */
    public static void unsubscribeFilteredEventGroupChatUpdated(EventGroupChatUpdatedCallback cb) {
        synchronized (filteredEventGroupChatUpdatedSubscriptions) {
            // Entries leave the collection before any native call, all under the lock, so a
            // concurrent subscribe of the same callback waits and then registers afresh.
            java.util.Collection<Long> subs = filteredEventGroupChatUpdatedSubscriptions.remove(cb);
            // Each stored id goes to native unsubscribe once, unboxed from Long.
            for (Long id : subs) {
                jniUnsubscribeFilteredEventGroupChatUpdated(id.longValue());
            }
        }
    }

    /**
     * Filtered deletion keys on chat id like the other filtered registries. Unlike the native
     * deletion overload above, it records the returned id so it can be released later.
     */
    private static FilteredEventCallbackCollection<EventGroupChatDeletedCallback, URI, Void> filteredEventGroupChatDeletedSubscriptions = new FilteredEventCallbackCollection<EventGroupChatDeletedCallback, URI, Void>();
    private static native long jniSubscribeFilteredEventGroupChatDeleted(EventGroupChatDeletedCallback cb, URI groupChatId);
    private static native void jniUnsubscribeFilteredEventGroupChatDeleted(long subId);
    /**
     * A callback may watch deletion of several chats, with one stored id per chat.
     */
    public static void subscribeFilteredEventGroupChatDeleted(EventGroupChatDeletedCallback cb, URI groupChatId) {
        synchronized (filteredEventGroupChatDeletedSubscriptions) {
            if (!filteredEventGroupChatDeletedSubscriptions.contains(cb, groupChatId)) {
                filteredEventGroupChatDeletedSubscriptions.put(cb, groupChatId, jniSubscribeFilteredEventGroupChatDeleted(cb, groupChatId));
            }
        }
    }
    public static void unsubscribeFilteredEventGroupChatDeleted(EventGroupChatDeletedCallback cb) {
        synchronized (filteredEventGroupChatDeletedSubscriptions) {
            java.util.Collection<Long> subs = filteredEventGroupChatDeletedSubscriptions.remove(cb);
            for (Long id : subs) {
                jniUnsubscribeFilteredEventGroupChatDeleted(id.longValue());
            }
        }
    }

    /**
     * Filtered participant updates follow the pair-keyed pattern, one native id per (callback,
     * chat).
     */
    private static FilteredEventCallbackCollection<EventGroupChatParticipantsUpdatedCallback, URI, Void> filteredEventGroupChatParticipantsUpdatedSubscriptions = new FilteredEventCallbackCollection<EventGroupChatParticipantsUpdatedCallback, URI, Void>();
    private static native long jniSubscribeFilteredEventGroupChatParticipantsUpdated(EventGroupChatParticipantsUpdatedCallback cb, URI groupChatId);
    private static native void jniUnsubscribeFilteredEventGroupChatParticipantsUpdated(long subId);
    public static void subscribeFilteredEventGroupChatParticipantsUpdated(EventGroupChatParticipantsUpdatedCallback cb, URI groupChatId) {
        synchronized (filteredEventGroupChatParticipantsUpdatedSubscriptions) {
            if (!filteredEventGroupChatParticipantsUpdatedSubscriptions.contains(cb, groupChatId)) {
                filteredEventGroupChatParticipantsUpdatedSubscriptions.put(cb, groupChatId, jniSubscribeFilteredEventGroupChatParticipantsUpdated(cb, groupChatId));
            }
        }
    }
    /**
     * Releases every chat id this callback holds in one pass.
     */
    public static void unsubscribeFilteredEventGroupChatParticipantsUpdated(EventGroupChatParticipantsUpdatedCallback cb) {
        synchronized (filteredEventGroupChatParticipantsUpdatedSubscriptions) {
            java.util.Collection<Long> subs =  filteredEventGroupChatParticipantsUpdatedSubscriptions.remove(cb);
            for (Long id : subs) {
                jniUnsubscribeFilteredEventGroupChatParticipantsUpdated(id.longValue());
            }
        }
    }

    /**
     * Filtered message-added subscriptions are kept apart from the unfiltered message-added map,
     * so releasing one kind leaves the other active.
     */
    private static FilteredEventCallbackCollection<EventGroupChatMessageAddedCallback, URI, Void> filteredEventGroupChatMessageAddedSubscriptions = new FilteredEventCallbackCollection<EventGroupChatMessageAddedCallback, URI, Void>();
    private static native long jniSubscribeFilteredEventGroupChatMessageAdded(EventGroupChatMessageAddedCallback cb, URI groupChatId);
    private static native void jniUnsubscribeFilteredEventGroupChatMessageAdded(long subId);
    public static void subscribeFilteredEventGroupChatMessageAdded(EventGroupChatMessageAddedCallback cb, URI groupChatId) {
        synchronized (filteredEventGroupChatMessageAddedSubscriptions) {
            if (!filteredEventGroupChatMessageAddedSubscriptions.contains(cb, groupChatId)) {
                filteredEventGroupChatMessageAddedSubscriptions.put(cb, groupChatId, jniSubscribeFilteredEventGroupChatMessageAdded(cb, groupChatId));
            }
        }
    }
    public static void unsubscribeFilteredEventGroupChatMessageAdded(EventGroupChatMessageAddedCallback cb) {
        synchronized (filteredEventGroupChatMessageAddedSubscriptions) {
            java.util.Collection<Long> subs = filteredEventGroupChatMessageAddedSubscriptions.remove(cb);
            for (Long id : subs) {
                jniUnsubscribeFilteredEventGroupChatMessageAdded(id.longValue());
            }
        }
    }

    /**
     * Filtered message updates use their own collection and lock, independent of the message-added
     * registries.
     */
    private static FilteredEventCallbackCollection<EventGroupChatMessageUpdatedCallback, URI, Void> filteredEventGroupChatMessageUpdatedSubscriptions = new FilteredEventCallbackCollection<EventGroupChatMessageUpdatedCallback, URI, Void>();
    private static native long jniSubscribeFilteredEventGroupChatMessageUpdated(EventGroupChatMessageUpdatedCallback cb, URI groupChatId);
    private static native void jniUnsubscribeFilteredEventGroupChatMessageUpdated(long subId);
    public static void subscribeFilteredEventGroupChatMessageUpdated(EventGroupChatMessageUpdatedCallback cb, URI groupChatId) {
        synchronized (filteredEventGroupChatMessageUpdatedSubscriptions) {
            if (!filteredEventGroupChatMessageUpdatedSubscriptions.contains(cb, groupChatId)) {
                filteredEventGroupChatMessageUpdatedSubscriptions.put(cb, groupChatId, jniSubscribeFilteredEventGroupChatMessageUpdated(cb, groupChatId));
            }
        }
    }
    public static void unsubscribeFilteredEventGroupChatMessageUpdated(EventGroupChatMessageUpdatedCallback cb) {
        synchronized (filteredEventGroupChatMessageUpdatedSubscriptions) {
            java.util.Collection<Long> subs = filteredEventGroupChatMessageUpdatedSubscriptions.remove(cb);
            for (Long id : subs) {
                jniUnsubscribeFilteredEventGroupChatMessageUpdated(id.longValue());
            }
        }
    }

    /**
     * Uses Integer rather than Void as the third type parameter, so entries are keyed by callback,
     * chat id and message id.
     */
    private static FilteredEventCallbackCollection<EventGroupChatMessageParticipantStateUpdatedCallback, URI, Integer> filteredEventGroupChatMessageParticipantStateUpdatedSubscriptions = new FilteredEventCallbackCollection<EventGroupChatMessageParticipantStateUpdatedCallback, URI, Integer>();
    private static native long jniSubscribeFilteredEventGroupChatMessageParticipantStateUpdated(EventGroupChatMessageParticipantStateUpdatedCallback cb, URI groupChatId, int messageId);
    private static native void jniUnsubscribeFilteredEventGroupChatMessageParticipantStateUpdated(long subId);
    /**
     * The int messageId is autoboxed into the collection key. One callback may watch several
     * messages in one chat, each with a separate native id; for example, messages 5 and 6 in chat
     * A yield two ids.
     */
    public static void subscribeFilteredEventGroupChatMessageParticipantStateUpdated(EventGroupChatMessageParticipantStateUpdatedCallback cb, URI groupChatId, int messageId) {
        synchronized (filteredEventGroupChatMessageParticipantStateUpdatedSubscriptions) {
            // Duplicate detection compares all three parts, so repeating chat A with message 5
            // does nothing, but chat A with message 6 is new.
            if (!filteredEventGroupChatMessageParticipantStateUpdatedSubscriptions.contains(cb, groupChatId, messageId)) {
                filteredEventGroupChatMessageParticipantStateUpdatedSubscriptions.put(cb, groupChatId, messageId, jniSubscribeFilteredEventGroupChatMessageParticipantStateUpdated(cb, groupChatId, messageId));
            }
        }
    }
    /**
     * Drops every (chat, message) pair held for this callback in one call, as no per-message
     * release is offered.
     */
    public static void unsubscribeFilteredEventGroupChatMessageParticipantStateUpdated(EventGroupChatMessageParticipantStateUpdatedCallback cb) {
        synchronized (filteredEventGroupChatMessageParticipantStateUpdatedSubscriptions) {
            java.util.Collection<Long> subs = filteredEventGroupChatMessageParticipantStateUpdatedSubscriptions.remove(cb);
            for (Long id : subs) {
                jniUnsubscribeFilteredEventGroupChatMessageParticipantStateUpdated(id.longValue());
            }
        }
    }

    /**
     * The filtered self-typing registry is independent of the unfiltered one, so a callback
     * subscribed both ways needs both unsubscribe calls.
     */
    private static FilteredEventCallbackCollection<EventSelfIsTypingCallback, URI, Void> filteredEventSelfIsTypingSubscriptions = new FilteredEventCallbackCollection<EventSelfIsTypingCallback, URI, Void>();
    private static native long jniSubscribeFilteredEventSelfIsTyping(EventSelfIsTypingCallback cb, URI groupChatId);
    private static native void jniUnsubscribeFilteredEventSelfIsTyping(long subId);
    /**
     * Registering one callback for chats A and B produces two native ids, both released by
     * unsubscribeFilteredEventSelfIsTyping.
     */
    public static void subscribeFilteredEventSelfIsTyping(EventSelfIsTypingCallback cb, URI groupChatId) {
        synchronized (filteredEventSelfIsTypingSubscriptions) {
            if (!filteredEventSelfIsTypingSubscriptions.contains(cb, groupChatId)) {
                filteredEventSelfIsTypingSubscriptions.put(cb, groupChatId, jniSubscribeFilteredEventSelfIsTyping(cb, groupChatId));
            }
        }
    }
    public static void unsubscribeFilteredEventSelfIsTyping(EventSelfIsTypingCallback cb) {
        synchronized (filteredEventSelfIsTypingSubscriptions) {
            java.util.Collection<Long> subs = filteredEventSelfIsTypingSubscriptions.remove(cb);
            for (Long id : subs) {
                jniUnsubscribeFilteredEventSelfIsTyping(id.longValue());
            }
        }
    }

    /**
     * Filtered participant-typing subscriptions key on the chat only, not on the participant, so
     * every participant in that chat reaches the same callback.
     */
    private static FilteredEventCallbackCollection<EventParticipantIsTypingCallback, URI, Void> filteredEventParticipantIsTypingSubscriptions = new FilteredEventCallbackCollection<EventParticipantIsTypingCallback, URI, Void>();
    private static native long jniSubscribeFilteredEventParticipantIsTyping(EventParticipantIsTypingCallback cb, URI groupChatId);
    private static native void jniUnsubscribeFilteredEventParticipantIsTyping(long subId);
    public static void subscribeFilteredEventParticipantIsTyping(EventParticipantIsTypingCallback cb, URI groupChatId) {
        synchronized (filteredEventParticipantIsTypingSubscriptions) {
            if (!filteredEventParticipantIsTypingSubscriptions.contains(cb, groupChatId)) {
                filteredEventParticipantIsTypingSubscriptions.put(cb, groupChatId, jniSubscribeFilteredEventParticipantIsTyping(cb, groupChatId));
            }
        }
    }
    public static void unsubscribeFilteredEventParticipantIsTyping(EventParticipantIsTypingCallback cb) {
        synchronized (filteredEventParticipantIsTypingSubscriptions) {
            java.util.Collection<Long> subs = filteredEventParticipantIsTypingSubscriptions.remove(cb);
            for (Long id : subs) {
                jniUnsubscribeFilteredEventParticipantIsTyping(id.longValue());
            }
        }
    }

    /**
     * This is the last filtered registry: the picture event keyed on callback and chat, one native
     * id per pair.
     */
    private static FilteredEventCallbackCollection<EventPictureUpdatedCallback, URI, Void> filteredEventPictureUpdatedSubscriptions = new FilteredEventCallbackCollection<EventPictureUpdatedCallback, URI, Void>();
    private static native long jniSubscribeFilteredEventPictureUpdated(EventPictureUpdatedCallback cb, URI groupChatId);
    private static native void jniUnsubscribeFilteredEventPictureUpdated(long subId);
    public static void subscribeFilteredEventPictureUpdated(EventPictureUpdatedCallback cb, URI groupChatId) {
        synchronized (filteredEventPictureUpdatedSubscriptions) {
            if (!filteredEventPictureUpdatedSubscriptions.contains(cb, groupChatId)) {
                filteredEventPictureUpdatedSubscriptions.put(cb, groupChatId, jniSubscribeFilteredEventPictureUpdated(cb, groupChatId));
            }
        }
    }
    /**
     * Releases all picture subscriptions of this callback across every chat; an unknown callback
     * releases nothing only if the collection returns an empty result for it.
     */
    public static void unsubscribeFilteredEventPictureUpdated(EventPictureUpdatedCallback cb) {
        synchronized (filteredEventPictureUpdatedSubscriptions) {
            java.util.Collection<Long> subs = filteredEventPictureUpdatedSubscriptions.remove(cb);
            for (Long id : subs) {
                jniUnsubscribeFilteredEventPictureUpdated(id.longValue());
            }
        }
    }

}
