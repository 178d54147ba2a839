/*
 * Exposes group chat operations from a native layer to Java: creating, starting, accepting and
 * leaving chats, sending and resending messages, managing participants, subject and picture, and
 * subscribing to chat events. Most operations are native methods that report their result later
 * through a one-method callback interface passed in. The non-native overloads only fill default
 * arguments (TECH_NONE for technology, an empty record id or subject) and delegate to the full
 * native form. Each event subscription pairs a public subscribe or unsubscribe method with a
 * private native method; the native subscribe returns a long id, which the Java side stores per
 * callback so that a later unsubscribe can hand the same id back. Unfiltered subscriptions are
 * tracked in HashMaps keyed by callback, and filtered ones in FilteredEventCallbackCollection
 * instances keyed by callback plus a chat URI and, for participant state, a message id.
 */
package com.dortatra.wcl.api;

import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.GroupChatMessage;
import com.dortatra.wcl.GroupChatParticipantsBundle;
import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.dortatra.wcl.util.FilteredEventCallbackCollection;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Instances can only be created from within this package, through the package-private constructor.
 * Each instance keeps its own subscription bookkeeping, so unsubscribing must go through the same
 * instance that subscribed.
 */
public class GroupChatAPI {

	/**
	 * Receives the message once a send completes; every sendMessage overload ends in the native
	 * six-argument form that takes this callback.
	 */
	public interface SendMessageCallback {
		void onMessageSent(GroupChatMessage message);
	}

	/**
	 * Receives the resulting chat info from createGroupChat, startGroupChat and setSubject.
	 */
	public interface GroupChatUpdatedCallback {
		void onGroupChatUpdated(GroupChatInfo info);
	}

	/**
	 * Receives a single chat from any getGroupChatInfo overload, whether it was looked up by type
	 * and participants or by URI.
	 */
	public interface GroupChatInfoCallback {
		void onGroupChatInfo(GroupChatInfo info);
	}

	/**
	 * Receives the list from getGroupChatsWithParticipants, which the single-participant variant
	 * also reaches.
	 */
	public interface GroupChatsInfoCallback {
		void onGroupChatInfos(List <GroupChatInfo> infos);
	}

	/**
	 * Passed to setPicture to receive the chat info after the picture change.
	 */
	public interface GroupChatPictureUpdatedCallback {
		void onGroupChatPictureUpdated(GroupChatInfo info);
	}

	/**
	 * Shared by inviteParticipants and removeParticipants; the flag reports whether the action
	 * succeeded.
	 */
	public interface GroupChatParticipantActionCallback {
		void onGroupChatParticipantAction(boolean success);
	}

	/**
	 * Receives the message fetched by id through getGroupChatMessage.
	 */
	public interface GroupChatMessageCallback {
		void onGroupChatMessage(GroupChatMessage message);
	}

	/**
	 * Receives whether leaveGroupChat succeeded.
	 */
	public interface GroupChatLeaveCallback {
		void onGroupChatLeft(boolean success);
	}

	/**
	 * Event callbacks, unlike the per-call callbacks above, are registered through the subscribe
	 * methods below and may be raised repeatedly until they are unsubscribed.
	 */
	public interface EventGroupChatUpdatedCallback {
		void onEventGroupChatUpdated(GroupChatInfo info);
	}

	/**
	 * Carries the chat URI together with the participants bundle, so one unfiltered subscriber can
	 * tell the chats apart.
	 */
	public interface EventGroupChatParticipantsUpdatedCallback {
		void onEventGroupChatParticipantsUpdated(URI uri, GroupChatParticipantsBundle participants);
	}

	public interface EventGroupChatMessageUpdatedCallback {
		void onEventGroupChatMessageUpdated(URI uri, GroupChatMessage message);
	}

	public interface EventGroupChatMessageAddedCallback {
		void onEventGroupChatMessageAdded(URI uri, GroupChatMessage message);
	}

	/**
	 * Carries the message id, the participant, its new state and the time of the change. Only a
	 * filtered subscription exists for it, keyed by chat URI and message id.
	 */
	public interface EventGroupChatMessageParticipantStateUpdatedCallback {
		void onEventGroupChatMessageParticipantStateUpdated(URI uri, int messageId, URI participant, ChatMessage.State state, Date timestamp);
	}

	/**
	 * Reports the local user's typing flag per chat URI, whereas EventParticipantIsTypingCallback
	 * also names the remote participant.
	 */
	public interface EventSelfIsTypingCallback {
		void onEventSelfIsTyping(URI uri, boolean isTyping);
	}

	public interface EventParticipantIsTypingCallback {
		void onEventParticipantIsTyping(URI uri, URI participant, boolean isTyping);
	}

	/**
	 * Delivered with the chat info alone, with no separate URI argument.
	 */
	public interface EventPictureUpdatedCallback {
		void onEventPictureUpdated(GroupChatInfo info);
	}
	
	/**
	 * Unfiltered subscriptions, one map per event kind, from callback to the id returned by the
	 * native subscribe; each map is also the lock for its event kind. Keys compare by the
	 * callback's equals and hashCode, so the same instance is held at most once.
	 */
	private HashMap<EventGroupChatUpdatedCallback, Long> eventGroupChatUpdatedSubscriptions = new HashMap<GroupChatAPI.EventGroupChatUpdatedCallback, Long>();
	private HashMap<EventGroupChatParticipantsUpdatedCallback, Long> eventGroupChatParticipantsUpdatedSubscriptions = new HashMap<GroupChatAPI.EventGroupChatParticipantsUpdatedCallback, Long>();
	private HashMap<EventGroupChatMessageAddedCallback, Long> eventGroupChatMessageAddedSubscriptions = new HashMap<GroupChatAPI.EventGroupChatMessageAddedCallback, Long>();
	private HashMap<EventGroupChatMessageUpdatedCallback, Long> eventGroupChatMessageUpdatedSubscriptions = new HashMap<GroupChatAPI.EventGroupChatMessageUpdatedCallback, Long>();
	private HashMap<EventSelfIsTypingCallback, Long> eventSelfIsTypingSubscriptions = new HashMap<GroupChatAPI.EventSelfIsTypingCallback, Long>();
	private HashMap<EventParticipantIsTypingCallback, Long> eventParticipantIsTypingSubscriptions = new HashMap<GroupChatAPI.EventParticipantIsTypingCallback, Long>();
	private HashMap<EventPictureUpdatedCallback, Long> eventPictureUpdatedSubscriptions = new HashMap<GroupChatAPI.EventPictureUpdatedCallback, Long>();

	/**
	 * Filtered subscriptions, keyed by callback and chat URI; the third type parameter is an extra
	 * key, Void where none is used. One callback may hold several entries, one per URI, each with
	 * its own native id.
	 */
	private FilteredEventCallbackCollection<EventGroupChatUpdatedCallback, URI, Void> filteredEventGroupChatUpdatedSubscriptions = new FilteredEventCallbackCollection<GroupChatAPI.EventGroupChatUpdatedCallback, URI, Void>();
	private FilteredEventCallbackCollection<EventGroupChatParticipantsUpdatedCallback, URI, Void> filteredEventGroupChatParticipantsUpdatedSubscriptions = new FilteredEventCallbackCollection<GroupChatAPI.EventGroupChatParticipantsUpdatedCallback, URI, Void>();
	private FilteredEventCallbackCollection<EventGroupChatMessageAddedCallback, URI, Void> filteredEventGroupChatMessageAddedSubscriptions = new FilteredEventCallbackCollection<GroupChatAPI.EventGroupChatMessageAddedCallback, URI, Void>();
	private FilteredEventCallbackCollection<EventGroupChatMessageUpdatedCallback, URI, Void> filteredEventGroupChatMessageUpdatedSubscriptions = new FilteredEventCallbackCollection<GroupChatAPI.EventGroupChatMessageUpdatedCallback, URI, Void>();
	/**
	 * The only collection with an Integer extra key, which holds the message id so that one
	 * callback can watch several messages of the same chat.
	 */
	private FilteredEventCallbackCollection<EventGroupChatMessageParticipantStateUpdatedCallback, URI, Integer> filteredEventGroupChatMessageParticipantStateUpdatedSubscriptions = new FilteredEventCallbackCollection<GroupChatAPI.EventGroupChatMessageParticipantStateUpdatedCallback, URI, Integer>();
	private FilteredEventCallbackCollection<EventSelfIsTypingCallback, URI, Void> filteredEventSelfIsTypingSubscriptions = new FilteredEventCallbackCollection<GroupChatAPI.EventSelfIsTypingCallback, URI, Void>();
	private FilteredEventCallbackCollection<EventParticipantIsTypingCallback, URI, Void> filteredEventParticipantIsTypingSubscriptions = new FilteredEventCallbackCollection<GroupChatAPI.EventParticipantIsTypingCallback, URI, Void>();
	private FilteredEventCallbackCollection<EventPictureUpdatedCallback, URI, Void> filteredEventPictureUpdatedSubscriptions = new FilteredEventCallbackCollection<GroupChatAPI.EventPictureUpdatedCallback, URI, Void>();

	private COMLib m_comlib;

	// Internal constructor.
	GroupChatAPI(COMLib comlib)
	{
		m_comlib = comlib;
	}

	/**
	 * Takes no callback and returns nothing; rejectGroupChat is the matching call for declining.
	 */
	public native void acceptGroupChat(URI uri);

	/**
	 * Create a group chat.
	 */
	public native void createGroupChat(GroupChatUpdatedCallback callback, GroupChatInfo.GroupChatType type, final Set <URI> participants, byte[] data, String messageOrSubject);

	/**
	 * Retrieves the group chat of the given type with the given participants.
	 */
	public native void getGroupChatInfo(GroupChatInfoCallback callback, GroupChatInfo.GroupChatType type, final Set <URI> participants);

	/**
	 * Retrieves the group chat of the given type with the given participants.
	 */
	public native void getGroupChatInfo(GroupChatInfoCallback callback, GroupChatInfo.GroupChatType type, final Set <URI> participants, String messageOrSubject);

	/**
	 * Retrieves an existing group chat, which is identified by a URI
	 */
	public native void getGroupChatInfo(GroupChatInfoCallback callback, URI uri, boolean flag);

	/**
	 * Retrieves the group chats that include the given participant.
	 */
	public void getGroupChatsWithParticipant(GroupChatsInfoCallback callback, URI participant) {
		// Wraps the single participant in a one-element list so the list-based native lookup does
		// the work; a null participant is added as a null element rather than rejected here.
		java.util.List <URI> list = new ArrayList<URI>();
		list.add(participant);
		getGroupChatsWithParticipants(callback, list);
	}

	/**
	 * Retrieves the group chats that include the given participants.
	 */
	public native void getGroupChatsWithParticipants(GroupChatsInfoCallback callback, java.util.List <URI> participants);

	/**
	 * Retrieves a message by id from the group chat identified by URI
	 */
	public native void getGroupChatMessage(GroupChatMessageCallback callback, URI uri, int messageId);
	
	/**
	 * Unlike the callback-based lookups, answers synchronously with a boolean for one participant
	 * in the chat at uri.
	 */
	public native boolean getParticipantIsTyping(URI uri, URI participant);

	/**
	 * Invite additional participants to an existing group chat
	 */
	public native void inviteParticipants(GroupChatParticipantActionCallback callback, URI uri, final java.util.List <URI> participants);

	/**
	 * Leave a group chat indentified by URI
	 */
	public native void leaveGroupChat(GroupChatLeaveCallback callback, URI uri);

	/**
	 * This function allows the application to reject a group chat invitation.
	 */
	public native void rejectGroupChat(URI uri);

	/**
	 * Remove one or more chat participants from an existing group chat
	 */
	public native void removeParticipants(GroupChatParticipantActionCallback callback, URI uri, final java.util.List <URI> participants);

	/**
	 * Resends message with messageId
	 */
	public void resendMessage(int messageId) {
		// Defaults the technology to TECH_NONE, the same default the sendMessage overloads use.
		ChatMessage.Tech tech = ChatMessage.Tech.TECH_NONE;
		resendMessage(messageId, tech);
	}

	/**
	 * Resends message with messageId
	 */
	public native void resendMessage(int messageId, ChatMessage.Tech tech);

	/**
	 * This function sends IsTyping to all participants, embodied by uri
	 */
	public native void sendIsTyping(URI uri, boolean isTyping);

	/**
	 * Send a message to a group chat.
	 */
	public void sendMessage(SendMessageCallback callback, URI uri, byte[] data, MediaType mediaType) {
		// Fills both defaults in one step, TECH_NONE and an empty record id, matching what the two
		// partial overloads below pass for whichever argument they lack.
		sendMessage(callback, uri, data, mediaType, ChatMessage.Tech.TECH_NONE, "");
	}

	/**
	 * Send a message to a group chat.
	 */
	public void sendMessage(SendMessageCallback callback, URI uri, byte[] data, MediaType mediaType, String recordId) {
		// Only the technology is defaulted here; the caller's record id passes through unchanged.
		ChatMessage.Tech tech = ChatMessage.Tech.TECH_NONE;
		sendMessage(callback, uri, data, mediaType, tech, recordId);
	}

	/**
	 * Send a message to a group chat.
	 */
	public void sendMessage(SendMessageCallback callback, URI uri, byte[] data, MediaType mediaType, ChatMessage.Tech tech) {
		// Only the record id is defaulted, to an empty string; the caller's technology passes
		// through unchanged.
		String recordId = "";
		sendMessage(callback, uri, data, mediaType, tech, recordId);
	}

	/**
	 * Send a message to a group chat.
	 */
	public native void sendMessage(SendMessageCallback callback, URI uri, byte[] data, MediaType mediaType, ChatMessage.Tech tech, String recordId);

	/**
	 * Sets message sid as having been displayed
	 */
	public native void setMessageDisplayed(int messageId);

	/**
	 * Takes the new picture as a FileStorePath rather than as bytes, and reports the updated chat
	 * through the callback.
	 */
	public native void setPicture(GroupChatPictureUpdatedCallback callback, URI uri, FileStorePath path);

	/**
	 * Set the groups subject to the supplied text.
	 */
	public native void setSubject(GroupChatUpdatedCallback callback, URI uri, byte[] subject);

	/**
	 * Starts a group chat.
	 */
	public native void startGroupChat(GroupChatUpdatedCallback callback, GroupChatInfo.GroupChatType type, final Set <URI> participants, byte[] data, String messageOrSubject);

	/**
	 * Raised when a group chat message is added
	 */
	public void subscribeEventGroupChatMessageAdded(EventGroupChatMessageAddedCallback callback) {
		// Holding the map's lock across the check, the native subscribe and the put makes the
		// three steps atomic. Without it, two threads subscribing the same callback could both
		// reach native code and leave one native id untracked and never unsubscribed.
		synchronized (eventGroupChatMessageAddedSubscriptions) {
			// A callback that is already present returns early without a second native
			// registration, so repeated calls are harmless and one unsubscribe still suffices.
			if (eventGroupChatMessageAddedSubscriptions.containsKey(callback)) return;
			// The native call runs first, and its returned id becomes the map value that
			// unsubscribeEventGroupChatMessageAdded later passes back.
			eventGroupChatMessageAddedSubscriptions.put(callback, jniSubscribeEventGroupChatMessageAdded(callback));
		}
	}
	/**
	 * Registers the callback natively and returns the subscription id the unsubscribe path needs.
	 */
	private native long jniSubscribeEventGroupChatMessageAdded(EventGroupChatMessageAddedCallback callback);

	/**
	 * Raised when a group chat message is updated
	 */
	public void subscribeEventGroupChatMessageUpdated(EventGroupChatMessageUpdatedCallback callback) {
		// Same check, native subscribe and store sequence as for added messages, under this map's
		// own lock.
		synchronized (eventGroupChatMessageUpdatedSubscriptions) {
			if (eventGroupChatMessageUpdatedSubscriptions.containsKey(callback)) return;
			eventGroupChatMessageUpdatedSubscriptions.put(callback, jniSubscribeEventGroupChatMessageUpdated(callback));
		}
	}
	private native long jniSubscribeEventGroupChatMessageUpdated(EventGroupChatMessageUpdatedCallback callback);

	/**
	 * Raised when group chat participants are updated
	 */
	public void subscribeEventGroupChatParticipantsUpdated(EventGroupChatParticipantsUpdatedCallback callback) {
		// Duplicate callbacks are ignored by the key check, and the id is stored under the lock,
		// as for the other unfiltered events.
		synchronized (eventGroupChatParticipantsUpdatedSubscriptions) {
			if (eventGroupChatParticipantsUpdatedSubscriptions.containsKey(callback)) return;
			eventGroupChatParticipantsUpdatedSubscriptions.put(callback, jniSubscribeEventGroupChatParticipantsUpdated(callback));
		}
	}
	private native long jniSubscribeEventGroupChatParticipantsUpdated(EventGroupChatParticipantsUpdatedCallback callback);

	/**
	 * Subscribes a callback to info changes for every chat; a second call with the same callback
	 * is ignored.
	 */
	public void subscribeEventGroupChatUpdated(EventGroupChatUpdatedCallback callback) {
		synchronized (eventGroupChatUpdatedSubscriptions) {
			if (eventGroupChatUpdatedSubscriptions.containsKey(callback)) return;
			eventGroupChatUpdatedSubscriptions.put(callback, jniSubscribeEventGroupChatUpdated(callback));
		}
	}
	private native long jniSubscribeEventGroupChatUpdated(EventGroupChatUpdatedCallback callback);
	
	/**
	 * Subscribes to remote participants' typing changes in all chats, with the same duplicate
	 * check under the map's lock.
	 */
	public void subscribeEventParticipantIsTyping(EventParticipantIsTypingCallback callback) {
		synchronized (eventParticipantIsTypingSubscriptions) {
			if (eventParticipantIsTypingSubscriptions.containsKey(callback)) return;
			eventParticipantIsTypingSubscriptions.put(callback, jniSubscribeEventParticipantIsTyping(callback));
		}
	}
	private native long jniSubscribeEventParticipantIsTyping(EventParticipantIsTypingCallback callback);

	/**
	 * Raised when group chat picture changes
	 */
	public void subscribeEventPictureUpdated(EventPictureUpdatedCallback callback) {
		// Picture changes follow the same subscribe sequence; the stored id is what
		// unsubscribeEventPictureUpdated releases.
		synchronized (eventPictureUpdatedSubscriptions) {
			if (eventPictureUpdatedSubscriptions.containsKey(callback)) return;
			eventPictureUpdatedSubscriptions.put(callback, jniSubscribeEventPictureUpdated(callback));
		}
	}
	private native long jniSubscribeEventPictureUpdated(EventPictureUpdatedCallback callback);
	
	/**
	 * Updates on the local user's 'is typing' status.
	 */
	public void subscribeEventSelfIsTyping(EventSelfIsTypingCallback callback) {
		// Same check-then-register sequence, under the lock of the self-typing map.
		synchronized (eventSelfIsTypingSubscriptions) {
			if (eventSelfIsTypingSubscriptions.containsKey(callback)) return;
			eventSelfIsTypingSubscriptions.put(callback, jniSubscribeEventSelfIsTyping(callback));
		}
	}
	private native long jniSubscribeEventSelfIsTyping(EventSelfIsTypingCallback callback);

	/**
	 * Raised when a group chat message is added, filtered by URI
	 */
	public void subscribeFilteredEventGroupChatMessageAdded(EventGroupChatMessageAddedCallback callback, URI uri) {
		// Duplicate detection is per callback and URI pair, so the same callback may be subscribed
		// once for each of several chats, each getting its own native id.
		synchronized (filteredEventGroupChatMessageAddedSubscriptions) {
			if (filteredEventGroupChatMessageAddedSubscriptions.contains(callback, uri)) return;
			// The URI goes to the native subscribe and is also stored as part of the key, next to
			// the returned id.
			filteredEventGroupChatMessageAddedSubscriptions.put(callback, uri, jniSubscribeFilteredEventGroupChatMessageAdded(callback, uri));
		}
	}
	private native long jniSubscribeFilteredEventGroupChatMessageAdded(EventGroupChatMessageAddedCallback callback, URI uri);

	/**
	 * Raised by message participant updated filtered by URI
	 */
	public void subscribeFilteredEventGroupChatMessageParticipantStateUpdated(EventGroupChatMessageParticipantStateUpdatedCallback callback, URI uri, int messageId) {
		synchronized (filteredEventGroupChatMessageParticipantStateUpdatedSubscriptions) {
			// Here the key is the callback, the URI and the message id together. For example,
			// watching messages 5 and 6 of one chat with one callback yields two entries and two
			// native ids.
			if (filteredEventGroupChatMessageParticipantStateUpdatedSubscriptions.contains(callback, uri, messageId)) return;
			filteredEventGroupChatMessageParticipantStateUpdatedSubscriptions.put(callback, uri, messageId, jniSubscribeFilteredEventGroupChatMessageParticipantStateUpdated(callback, uri, messageId));
		}
	}
	private native long jniSubscribeFilteredEventGroupChatMessageParticipantStateUpdated(EventGroupChatMessageParticipantStateUpdatedCallback callback, URI uri, int messageId);

	/**
	 * Raised when a group chat message is updated, filtered by URI
	 */
	public void subscribeFilteredEventGroupChatMessageUpdated(EventGroupChatMessageUpdatedCallback callback, URI uri) {
		// Per callback-and-URI check and registration under this collection's lock, as for added
		// messages.
		synchronized (filteredEventGroupChatMessageUpdatedSubscriptions) {
			if (filteredEventGroupChatMessageUpdatedSubscriptions.contains(callback, uri)) return;
			filteredEventGroupChatMessageUpdatedSubscriptions.put(callback, uri, jniSubscribeFilteredEventGroupChatMessageUpdated(callback, uri));
		}
	}
	private native long jniSubscribeFilteredEventGroupChatMessageUpdated(EventGroupChatMessageUpdatedCallback callback, URI uri);

	/**
	 * Raised when group chat participants are updated, filtered by URI
	 */
	public void subscribeFilteredEventGroupChatParticipantsUpdated(EventGroupChatParticipantsUpdatedCallback callback, URI uri) {
		// Same per-URI pattern; an existing unfiltered subscription for the same callback does not
		// stop this one, since it is tracked in a separate collection.
		synchronized (filteredEventGroupChatParticipantsUpdatedSubscriptions) {
			if (filteredEventGroupChatParticipantsUpdatedSubscriptions.contains(callback, uri)) return;
			filteredEventGroupChatParticipantsUpdatedSubscriptions.put(callback, uri, jniSubscribeFilteredEventGroupChatParticipantsUpdated(callback, uri));
		}
	}
	private native long jniSubscribeFilteredEventGroupChatParticipantsUpdated(EventGroupChatParticipantsUpdatedCallback callback, URI uri);

	/**
	 * Notification that group chat has been updated filtered by URI
	 */
	public void subscribeFilteredEventGroupChatUpdated(EventGroupChatUpdatedCallback callback, URI uri) {
		// Filtered chat-updated subscriptions follow the same per callback-and-URI sequence.
		synchronized (filteredEventGroupChatUpdatedSubscriptions) {
			if (filteredEventGroupChatUpdatedSubscriptions.contains(callback, uri)) return;
			filteredEventGroupChatUpdatedSubscriptions.put(callback, uri, jniSubscribeFilteredEventGroupChatUpdated(callback, uri));
		}
	}
	private native long jniSubscribeFilteredEventGroupChatUpdated(EventGroupChatUpdatedCallback callback, URI uri);

	/**
	 * Updates on participants' 'is typing' status, filtered by URI.
	 */
	public void subscribeFilteredEventParticipantIsTyping(EventParticipantIsTypingCallback callback, URI uri) {
		// Same sequence for remote typing events limited to one chat.
		synchronized (filteredEventParticipantIsTypingSubscriptions) {
			if (filteredEventParticipantIsTypingSubscriptions.contains(callback, uri)) return;
			filteredEventParticipantIsTypingSubscriptions.put(callback, uri, jniSubscribeFilteredEventParticipantIsTyping(callback, uri));
		}
	}
	private native long jniSubscribeFilteredEventParticipantIsTyping(EventParticipantIsTypingCallback callback, URI uri);

	/**
	 * Raised when group chat picture changes
	 */
	public void subscribeFilteredEventPictureUpdated(EventPictureUpdatedCallback callback, URI uri) {
		// Same sequence for picture changes limited to one chat.
		synchronized (filteredEventPictureUpdatedSubscriptions) {
			if (filteredEventPictureUpdatedSubscriptions.contains(callback, uri)) return;
			filteredEventPictureUpdatedSubscriptions.put(callback, uri, jniSubscribeFilteredEventPictureUpdated(callback, uri));
		}
	}
	private native long jniSubscribeFilteredEventPictureUpdated(EventPictureUpdatedCallback callback, URI uri);

	/**
	 * Updates on the local user's 'is typing' status, filtered by URI.
	 */
	public void subscribeFilteredEventSelfIsTyping(EventSelfIsTypingCallback callback, URI uri) {
		// Same sequence for the local typing flag limited to one chat.
		synchronized (filteredEventSelfIsTypingSubscriptions) {
			if (filteredEventSelfIsTypingSubscriptions.contains(callback, uri)) return;
			filteredEventSelfIsTypingSubscriptions.put(callback, uri, jniSubscribeFilteredEventSelfIsTyping(callback, uri));
		}
	}
	private native long jniSubscribeFilteredEventSelfIsTyping(EventSelfIsTypingCallback callback, URI uri);

	/**
	 * Raised when a group chat message is added
	 */
	public void unsubscribeEventGroupChatMessageAdded(EventGroupChatMessageAddedCallback callback) {
		synchronized (eventGroupChatMessageAddedSubscriptions) {
			// Removing first and checking the result means an unknown or already removed callback
			// returns without any native call.
			Long subscriptionId = eventGroupChatMessageAddedSubscriptions.remove(callback);
			if (subscriptionId == null) return;
			// Passes back the id that the matching subscribe stored, still under the lock, so a
			// concurrent subscribe of the same callback waits until this call returns.
			jniUnsubscribeEventGroupChatMessageAdded(subscriptionId);
		}
	}
	/**
	 * Receives the id from the native subscribe; the stored Long is unboxed into this long
	 * parameter.
	 */
	private native void jniUnsubscribeEventGroupChatMessageAdded(long subscriptionID);

	/**
	 * Raised when a group chat message is updated
	 */
	public void unsubscribeEventGroupChatMessageUpdated(EventGroupChatMessageUpdatedCallback callback) {
		synchronized (eventGroupChatMessageUpdatedSubscriptions) {
			// Same remove-then-release sequence; a second unsubscribe finds no id and does
			// nothing.
			Long subscriptionId = eventGroupChatMessageUpdatedSubscriptions.remove(callback);
			if (subscriptionId == null) return;
			jniUnsubscribeEventGroupChatMessageUpdated(subscriptionId);
		}
	}
	private native void jniUnsubscribeEventGroupChatMessageUpdated(long subscriptionID);

	/**
	 * Raised when group chat participants are updated
	 */
	public void unsubscribeEventGroupChatParticipantsUpdated(EventGroupChatParticipantsUpdatedCallback callback) {
		synchronized (eventGroupChatParticipantsUpdatedSubscriptions) {
			// Remove-then-release as for added messages, under the participants map's lock.
			Long subscriptionId = eventGroupChatParticipantsUpdatedSubscriptions.remove(callback);
			if (subscriptionId == null) return;
			jniUnsubscribeEventGroupChatParticipantsUpdated(subscriptionId);
		}
	}
	private native void jniUnsubscribeEventGroupChatParticipantsUpdated(long subscriptionID);

	/**
	 * Releases the unfiltered chat-updated subscription; filtered subscriptions of the same
	 * callback stay in place.
	 */
	public void unsubscribeEventGroupChatUpdated(EventGroupChatUpdatedCallback callback) {
		synchronized (eventGroupChatUpdatedSubscriptions) {
			Long subscriptionId = eventGroupChatUpdatedSubscriptions.remove(callback);
			if (subscriptionId == null) return;
			jniUnsubscribeEventGroupChatUpdated(subscriptionId);
		}
	}
	private native void jniUnsubscribeEventGroupChatUpdated(long subscriptionID);
	
	/**
	 * Releases the unfiltered remote-typing subscription, if any.
	 */
	public void unsubscribeEventParticipantIsTyping(EventParticipantIsTypingCallback callback) {
		synchronized (eventParticipantIsTypingSubscriptions) {
			Long subscriptionId = eventParticipantIsTypingSubscriptions.remove(callback);
			if (subscriptionId == null) return;
			jniUnsubscribeEventParticipantIsTyping(subscriptionId);
		}
	}
	private native void jniUnsubscribeEventParticipantIsTyping(long subscriptionID);

	/**
	 * Raised when group chat picture changes
	 */
	public void unsubscribeEventPictureUpdated(EventPictureUpdatedCallback callback) {
		synchronized (eventPictureUpdatedSubscriptions) {
			// Remove-then-release for the picture map; a missing callback returns early.
			Long subscriptionId = eventPictureUpdatedSubscriptions.remove(callback);
			if (subscriptionId == null) return;
			jniUnsubscribeEventPictureUpdated(subscriptionId);
		}
	}
	private native void jniUnsubscribeEventPictureUpdated(long subscriptionID);

	/**
	 * Updates on the local user's 'is typing' status.
	 */
	public void unsubscribeEventSelfIsTyping(EventSelfIsTypingCallback callback) {
		synchronized (eventSelfIsTypingSubscriptions) {
			// Remove-then-release for the self-typing map; a missing callback returns early.
			Long subscriptionId = eventSelfIsTypingSubscriptions.remove(callback);
			if (subscriptionId == null) return;
			jniUnsubscribeEventSelfIsTyping(subscriptionId);
		}
	}
	private native void jniUnsubscribeEventSelfIsTyping(long subscriptionID);

	/**
	 * Raised when a group chat message is added, filtered by URI
	 */
	public void unsubscribeFilteredEventGroupChatMessageAdded(EventGroupChatMessageAddedCallback callback) {
		synchronized (filteredEventGroupChatMessageAddedSubscriptions) {
			// Releases every entry for this callback, whatever URI it was filtered on. For
			// example, a callback subscribed for two chats causes two native unsubscribe calls;
			// there is no URI argument for dropping just one chat.
			for (Long l : filteredEventGroupChatMessageAddedSubscriptions.remove(callback)) {
				jniUnsubscribeFilteredEventGroupChatMessageAdded(l);
			}
		}
	}
	/**
	 * Each call releases one native id, so it runs once per removed entry.
	 */
	private native void jniUnsubscribeFilteredEventGroupChatMessageAdded(long subscriptionID);

	/**
	 * Raised by message participant updated filtered by URI
	 */
	public void unsubscribeFilteredEventGroupChatMessageParticipantStateUpdated(EventGroupChatMessageParticipantStateUpdatedCallback callback) {
		synchronized (filteredEventGroupChatMessageParticipantStateUpdatedSubscriptions) {
			// Drops every URI and message id combination the callback watched, so messages 5 and 6
			// of one chat give two native unsubscribes.
			for (Long l : filteredEventGroupChatMessageParticipantStateUpdatedSubscriptions.remove(callback)) {
				jniUnsubscribeFilteredEventGroupChatMessageParticipantStateUpdated(l);
			}
		}
	}
	private native void jniUnsubscribeFilteredEventGroupChatMessageParticipantStateUpdated(long subscriptionID);

	/**
	 * Raised when a group chat message is updated, filtered by URI
	 */
	public void unsubscribeFilteredEventGroupChatMessageUpdated(EventGroupChatMessageUpdatedCallback callback) {
		synchronized (filteredEventGroupChatMessageUpdatedSubscriptions) {
			// Releases all per-URI ids for the callback, one native call each, under the
			// collection's lock.
			for (Long l : filteredEventGroupChatMessageUpdatedSubscriptions.remove(callback)) {
				jniUnsubscribeFilteredEventGroupChatMessageUpdated(l);
			}
		}
	}
	private native void jniUnsubscribeFilteredEventGroupChatMessageUpdated(long subscriptionID);

	/**
	 * Raised when group chat participants are updated, filtered by URI
	 */
	public void unsubscribeFilteredEventGroupChatParticipantsUpdated(EventGroupChatParticipantsUpdatedCallback callback) {
		synchronized (filteredEventGroupChatParticipantsUpdatedSubscriptions) {
			// Same all-URIs release for participants events.
			for (Long l : filteredEventGroupChatParticipantsUpdatedSubscriptions.remove(callback)) {
				jniUnsubscribeFilteredEventGroupChatParticipantsUpdated(l);
			}
		}
	}
	private native void jniUnsubscribeFilteredEventGroupChatParticipantsUpdated(long subscriptionID);

	/**
	 * Notification that group chat has been updated filtered by URI
	 */
	public void unsubscribeFilteredEventGroupChatUpdated(EventGroupChatUpdatedCallback callback) {
		synchronized (filteredEventGroupChatUpdatedSubscriptions) {
			// Same all-URIs release for chat-updated events.
			for (Long l : filteredEventGroupChatUpdatedSubscriptions.remove(callback)) {
				jniUnsubscribeFilteredEventGroupChatUpdated(l);
			}
		}
	}
	private native void jniUnsubscribeFilteredEventGroupChatUpdated(long subscriptionID);

	/**
	 * Updates on participants' 'is typing' status, filtered by URI.
	 */
	public void unsubscribeFilteredEventParticipantIsTyping(EventParticipantIsTypingCallback callback) {
		synchronized (filteredEventParticipantIsTypingSubscriptions) {
			// Same all-URIs release for remote typing events.
			for (Long l : filteredEventParticipantIsTypingSubscriptions.remove(callback)) {
				jniUnsubscribeFilteredEventParticipantIsTyping(l);
			}
		}
	}
	private native void jniUnsubscribeFilteredEventParticipantIsTyping(long subscriptionID);

	/**
	 * Raised when group chat picture changes
	 */
	public void unsubscribeFilteredEventPictureUpdated(EventPictureUpdatedCallback callback) {
		synchronized (filteredEventPictureUpdatedSubscriptions) {
			// Same all-URIs release for picture events.
			for (Long l : filteredEventPictureUpdatedSubscriptions.remove(callback)) {
				jniUnsubscribeFilteredEventPictureUpdated(l);
			}
		}
	}
	private native void jniUnsubscribeFilteredEventPictureUpdated(long subscriptionID);

	/**
	 * Updates on the local user's 'is typing' status, filtered by URI.
	 */
	public void unsubscribeFilteredEventSelfIsTyping(EventSelfIsTypingCallback callback) {
		synchronized (filteredEventSelfIsTypingSubscriptions) {
			// Same all-URIs release for the local typing flag.
			for (Long l : filteredEventSelfIsTypingSubscriptions.remove(callback)) {
				jniUnsubscribeFilteredEventSelfIsTyping(l);
			}
		}
	}
	private native void jniUnsubscribeFilteredEventSelfIsTyping(long subscriptionID);

	/**
	 * Create a group chat.
	 */
	public void createGroupChat(GroupChatUpdatedCallback callback, GroupChatInfo.GroupChatType type, final Set <URI> participants, byte[] data) {
		// Defaults the message or subject to an empty string and delegates to the native
		// five-argument createGroupChat.
		String messageOrSubject = "";
		createGroupChat(callback, type, participants, data, messageOrSubject);
	}

	/**
	 * Starts a group chat.
	 */
	public void startGroupChat(GroupChatUpdatedCallback callback, GroupChatInfo.GroupChatType type, final Set <URI> participants, byte[] data) {
		// Applies the same empty-string default as the four-argument createGroupChat, but to the
		// start variant.
		String messageOrSubject = "";
		startGroupChat(callback, type, participants, data, messageOrSubject);
	}

}
