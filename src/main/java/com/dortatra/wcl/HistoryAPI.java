/*
 * Gives Java code static access to a message and call history store implemented in native code,
 * and keeps the Java-side records of event subscriptions. The load, delete, save and mark methods
 * take a callback interface and report their result through it instead of returning it. The
 * unread-count getters and getHistoryReady return their value directly. Each subscribe method
 * locks one static map or filtered collection, asks native code for a subscription id only when no
 * record exists yet, and stores that id; the matching unsubscribe removes the record under the
 * same lock and hands the id or ids back to native code.
 */
package com.dortatra.wcl;

import android.util.Pair;

import com.dortatra.wcl.util.FilteredEventCallbackCollection;

import java.util.HashMap;
import java.util.List;

public class HistoryAPI
{
	/*------------ Callbacks ---------------*/

	public interface EntriesURICountCallback
	{
		/**
		 * Receives the result of countEntriesURI: an overall count plus a list of URI/integer
		 * pairs.
		 */
		public void onCount(int totalEntriesCount, java.util.List<Pair<URI, Integer>> entriesURICount);
	}

	/**
	 * Receives the results of both loadLastHistoryCallsFiltered overloads and of
	 * loadLastHistoryGroupCallsSequentialFiltered; each element is a call group, not a single
	 * Entry.
	 */
	public interface CallGroupCallback
	{
		/**
		 * Called after calling
		 * {@link HistoryAPI#loadLastHistoryCallsFiltered(CallGroupCallback, HistoryDefinitions.CallsFilter, HistoryFilter)}
		 * 
		 * @param entries
		 *            List of call group entries
		 */
		public void onCallGroupHistoryLoaded(java.util.List<EntryCallGroup> entries);
	}

	/**
	 * Result type of loadHistoryFTS, which passes entries and FTSMatch records as two separate
	 * lists; loadLastHistoryFTS reports through HistoryLoadedCallback instead and gets no match
	 * list.
	 */
	public interface FTSLoadedCallback
	{
		public void onFTSHistoryLoaded(java.util.List<Entry> entries, java.util.List<FTSMatch> ftsMatches);
	}

	/**
	 * Used only by loadCallHistory, which is keyed by a single int related entry id.
	 */
	public interface CallHistoryCallback
	{
		/**
		 * Returns the requested call entry along with its associated entry.
		 * 
		 * @param entry
		 *            Original request entry
		 * @param associatedEntry
		 *            Associated entry
		 */
		public void onCallHistory(Entry entry, Entry associatedEntry);
	}

	/**
	 * Shared by all eight delete methods; only a boolean comes back, with no count of removed
	 * entries.
	 */
	public interface DeleteHistoryCallback
	{
		public void onDeleteHistory(boolean result);
	}

	/**
	 * Delivered through subscribeEventListDeleted; deleted lists are reported as network id
	 * strings, the same kind of key that deleteHistoryByNetworkIds and
	 * loadHistoryEntriesNetworkIds accept.
	 */
	public interface EventListDeletedCallback
	{
		public void onEventListDeleted(final java.util.List<String> networkIds);
	}

	/**
	 * Change notification for the state that getHistoryReady returns on demand; registered with
	 * subscribeEventHistoryReady.
	 */
	public interface EventHistoryReadyCallback
	{
		/**
		 * Called once history is ready or not anymore
		 * 
		 * @param isHistoryReady
		 *            Is History in ready state or not
		 */
		public void onEventHistoryReady(boolean isHistoryReady);
	}

	/**
	 * This and the next three unread callbacks each carry an UnreadCountType, so one callback
	 * registered under several filter values can tell the updates apart.
	 */
	public interface EventUnreadCountCallback
	{
		public void onEventUnreadCount(HistoryDefinitions.UnreadCountType filter, long unreadCount);
	}

	public interface EventEntryTypeUnreadCountCallback
	{
		/**
		 * entryType arrives as an int here, while getEntryTypeUnreadCounter and
		 * getURIEntryTypeUnreadCount take it as a long.
		 */
		public void onEventEntryTypeUnreadCount(HistoryDefinitions.UnreadCountType filter, int entryType, long unreadCount);
	}

	public interface EventUnreadEntriesCountCallback
	{
		public void onEventUnreadEntriesCount(HistoryDefinitions.UnreadCountType filter, long unreadCount);
	}

	/**
	 * Registered through two separate paths, subscribeFilteredEventURIUnreadCount and
	 * subscribeFilteredURIEventURIUnreadCount, each with its own collection of records.
	 */
	public interface EventURIUnreadCountCallback
	{
		public void onEventURIUnreadCount(HistoryDefinitions.UnreadCountType filter, final URI uri, long unreadCount);
	}

	public interface EventEntriesChangedCallback
	{
		/**
		 * Changes come split three ways, and deletions are given only as int entry ids, not as
		 * Entry objects.
		 */
		public void onEventEntriesChanged(final java.util.List<Entry> newEntries, final java.util.List<Entry> updatedEntries,
				final java.util.List<Integer> deletedEntryIds);
	}

	public interface EventDraftChangedCallback
	{
		/**
		 * Same URI, content and MediaType triple that setDraftMessage takes and getDraftMessage
		 * returns through DraftMessageLoadedCallback.
		 */
		public void onEventDraftChanged(final URI uri, final byte[] content, MediaType mediaType);
	}

	public interface HistoryLoadedCallback
	{
		/**
		 * Result type shared by most of the load methods below.
		 */
		public void onHistoryLoaded(java.util.List<Entry> entries);
	}

	public interface HistoryLoadedCountCallback
	{
		public void onHistoryCountLoaded(int count);
	}

	public interface HistorySavedCallback
	{
		public void onHistorySaved(boolean success);
	}

	public interface FileTransferEnrichedEntryCallback
	{
		public void onEnrichedEntryLoaded(Entry entry);
	}

	public interface MostUsedContactsCallback
	{
		public void onContactsLoaded(java.util.List<URI> contacts);
	}

	public interface MarkAllDisplayedCallback
	{
		public void onFinished(boolean success);
	}

	public interface OutgoingCountCallback
	{
		public void onFinished(long count);
	}

	public interface DraftMessageLoadedCallback
	{
		public void onDraftMessageLoaded(byte[] content, MediaType mediaType);
	}

	public interface EntryOffsetCallback
	{
		public void onEntryOffset(int offset);
	}

	public native static void loadHistoryFiltered(final HistoryLoadedCallback callback, HistoryFilter filter);

	/**
	 * Entries can be fetched by plain int ids, by a getter id with int ids, by a getter id with
	 * network id strings, or by Long/Integer pairs; the delete methods further down accept the
	 * same forms.
	 */
	public native static void loadHistoryEntriesIds(final HistoryLoadedCallback callback, final List<Integer> entriesIds);

	public native static void loadHistoryEntries(final HistoryLoadedCallback callback, long getterId, final List<Integer> entriesIds);

	public native static void loadHistoryEntriesNetworkIds(final HistoryLoadedCallback callback, long getterId,
			final List<String> entriesNetworkIds);

	public native static void loadHistoryEntriesTypeIds(final HistoryLoadedCallback callback,
			final List<Pair<Long, Integer>> entriesTypeIds);

	public native static void loadHistoryFilteredCount(final HistoryLoadedCountCallback callback, HistoryFilter filter);

	public native static void loadHistoryFTS(final FTSLoadedCallback callback, HistoryFTSFilter filter);

	public native static void loadHistoryCallsFiltered(HistoryLoadedCallback callback, HistoryDefinitions.CallsFilter callsFilter,
			HistoryFilter filter);

	@Deprecated
	public static void loadLastHistoryCallsFiltered(CallGroupCallback callback, HistoryFilter filter)
	{
		// Delegates with CallsFilter.NONE, so its behavior is whatever the three-argument native
		// method does for NONE.
		loadLastHistoryCallsFiltered(callback, HistoryDefinitions.CallsFilter.NONE, filter);
	}

	/**
	 * This is the overload that the CallGroupCallback documentation links to.
	 */
	public native static void loadLastHistoryCallsFiltered(CallGroupCallback callback, HistoryDefinitions.CallsFilter callsFilter,
			HistoryFilter filter);

	public native static void loadLastHistoryGroupCallsSequentialFiltered(CallGroupCallback callback,
			HistoryDefinitions.CallsFilter callsFilter, HistoryFilter filter);

	public native static void loadHistoryTechFiltered(HistoryLoadedCallback callback, HistoryDefinitions.TechFilter techFilter,
			HistoryFilter filter);

	public native static void loadLastHistoryFiltered(HistoryLoadedCallback callback, HistoryDefinitions.LastHistoryType lastType,
			HistoryFilter filter);

	public native static void loadLastHistoryTechFiltered(HistoryLoadedCallback callback, HistoryDefinitions.LastHistoryType lastType,
			HistoryDefinitions.TechFilter techFilter, HistoryFilter filter);

	public native static void loadLastHistoryFTS(HistoryLoadedCallback callback, HistoryFTSFilter filter);

	public native static void searchMostUsedContacts(final MostUsedContactsCallback callback, HistoryMostUsedContactsFilter filter);

	public native static void countEntriesURI(EntriesURICountCallback callback, final URI userUri, long threadId);

	public native static void searchLastHistoryByURIs(HistoryLoadedCallback callback, HistoryDefinitions.LastHistoryType lastType,
			HistoryFilter filter, java.util.List<URI> uris, String pattern);

	public native static void loadCallHistory(CallHistoryCallback callback, int relatedEntryId);

	public native static void loadUnreadEntries(HistoryLoadedCallback callback, int maxNumber);

	public native static void saveHistoryFiltered(HistorySavedCallback callback, HistoryFilter filter, final String folderPath,
			final SaveHistoryTemplate template);

	public native static void loadCallEntries(final HistoryLoadedCallback callback, final java.util.List<Integer> entryIds);

	public native static void deleteHistoryAllCalls(final DeleteHistoryCallback callback, boolean keepFavorites, long exceptThreadId);

	public native static void deleteHistoryCalls(final DeleteHistoryCallback callback, final java.util.List<Integer> entriesIds,
			long exceptThreadId);

	public native static void deleteHistoryFiltered(DeleteHistoryCallback callback, HistoryFilter filter);

	/**
	 * Deletion mirrors the loading id forms: a getter id with one id or a list of ids,
	 * Long/Integer pairs, or network ids.
	 */
	public native static void deleteHistoryEntryId(final DeleteHistoryCallback callback, long getterId, int id);

	public native static void deleteHistoryEntryIds(final DeleteHistoryCallback callback, long getterId, final List<Integer> entriesIds);

	public native static void deleteHistoryEntriesIds(final DeleteHistoryCallback callback, final List<Pair<Long, Integer>> entriesIdsType);

	public native static void deleteHistoryByNetworkId(final DeleteHistoryCallback callback, final String networkId);

	public native static void deleteHistoryByNetworkIds(final DeleteHistoryCallback callback, final List<String> networkIds);

	/**
	 * The unread getters return synchronously, unlike the callback methods; to follow later
	 * changes, use the subscribeFilteredEvent methods with the same UnreadCountType.
	 */
	public native static long getUnreadCount(HistoryDefinitions.UnreadCountType filter);

	public native static long getThreadEntryTypeUnreadCount(HistoryDefinitions.UnreadCountType filter, long getterId);

	/**
	 * Takes entryType as a long; an int value from EventEntryTypeUnreadCountCallback widens
	 * without loss.
	 */
	public native static long getEntryTypeUnreadCounter(HistoryDefinitions.UnreadCountType filter, long entryType);

	public native static long getURIUnreadCount(HistoryDefinitions.UnreadCountType filter, URI uri);

	public native static long getURIEntryTypeUnreadCount(HistoryDefinitions.UnreadCountType filter, URI uri, long entryType);

	public native static long getUnreadEntriesCount(HistoryDefinitions.UnreadCountType filter);

	/**
	 * Snapshot of the same state that EventHistoryReadyCallback reports when it changes.
	 */
	public native static boolean getHistoryReady();

	public native static void markAllAsDisplayed(MarkAllDisplayedCallback callback, long getterId);

	public native static void markAllAsDisplayedForUri(MarkAllDisplayedCallback callback, long getterId, URI uri);

	public native static void getOutgoingCount(OutgoingCountCallback callback, HistoryFilter filter);

	public native static void getDraftMessage(DraftMessageLoadedCallback callback, URI uri);

	/**
	 * Takes no callback and returns nothing, so this call itself gives no way to observe
	 * completion.
	 */
	public native static void setDraftMessage(final URI uri, final byte[] content, final MediaType mediaType);

	public native static void loadFileTransferEnrichedEntry(FileTransferEnrichedEntryCallback callback, int entryId);

	public native static void loadFileTransferHistory(HistoryLoadedCallback callback, HistoryFilter filter, String fileTransferId);

	public native static void retrieveOffsetEntry(EntryOffsetCallback callback, long thread, int offsetId, HistoryFilter filter);

	public native static void retrieveOffsetOldestUnreadEntry(EntryOffsetCallback callback, HistoryFilter filter);

	/**
	 * Subscribes to history list deletion events.
	 */
	public static void subscribeEventListDeleted(EventListDeletedCallback callback)
	{
		// Holding the map's lock makes the containsKey check, the native subscribe and the put one
		// step, so two threads subscribing the same callback cannot both create a native
		// subscription. Subscribing a callback that is already recorded does nothing and keeps its
		// first id. The native call runs while the lock is held.
		synchronized (eventListDeletedSubscriptions)
		{
			if (!eventListDeletedSubscriptions.containsKey(callback))
			{
				// HashMap matches keys by equals and hashCode, which under default Object equality
				// means the same callback instance.
				eventListDeletedSubscriptions.put(callback, jniSubscribeEventListDeleted(callback));
			}
		}
	}

	/**
	 * Subscribes to draft message changes.
	 */
	public static void subscribeEventDraftChanged(EventDraftChangedCallback callback)
	{
		// Same guarded pattern over its own map, so draft subscriptions are independent of the
		// other event types.
		synchronized (eventDraftChangedSubscriptions)
		{
			if (!eventDraftChangedSubscriptions.containsKey(callback))
			{
				eventDraftChangedSubscriptions.put(callback, jniSubscribeEventDraftChanged(callback));
			}
		}
	}

	public static void subscribeEventEntriesChanged(EventEntriesChangedCallback callback)
	{
		synchronized (eventEntriesChangedSubscriptions)
		{
			// Same guarded pattern; this map is separate from
			// filteredEventEntriesChangedSubscriptions, so one callback can be recorded in both.
			if (!eventEntriesChangedSubscriptions.containsKey(callback))
			{
				eventEntriesChangedSubscriptions.put(callback, jniSubscribeEventEntriesChanged(callback));
			}
		}
	}

	public static void subscribeEventHistoryReady(EventHistoryReadyCallback callback)
	{
		synchronized (eventHistoryReadySubscriptions)
		{
			// Same guarded pattern for readiness events.
			if (!eventHistoryReadySubscriptions.containsKey(callback))
			{
				eventHistoryReadySubscriptions.put(callback, jniSubscribeEventHistoryReady(callback));
			}
		}
	}

	public static void unsubscribeEventListDeleted(EventListDeletedCallback callback)
	{
		synchronized (eventListDeletedSubscriptions)
		{
			// remove returns the stored id, or null if the callback was never subscribed or was
			// already removed. In that case no native call is made, so a repeated unsubscribe does
			// nothing.
			Long subscriptionId = eventListDeletedSubscriptions.remove(callback);
			if (subscriptionId != null)
			{
				jniUnsubscribeEventListDeleted(subscriptionId);
			}
		}
	}

	public static void unsubscribeEventDraftChanged(EventDraftChangedCallback callback)
	{
		synchronized (eventDraftChangedSubscriptions)
		{
			// Same remove-then-release pattern under the draft map's lock.
			Long subscriptionId = eventDraftChangedSubscriptions.remove(callback);
			if (subscriptionId != null)
			{
				jniUnsubscribeEventDraftChanged(subscriptionId);
			}
		}
	}

	public static void unsubscribeEventEntriesChanged(EventEntriesChangedCallback callback)
	{
		synchronized (eventEntriesChangedSubscriptions)
		{
			// Same remove-then-release pattern under the entries map's lock.
			Long subscriptionId = eventEntriesChangedSubscriptions.remove(callback);
			if (subscriptionId != null)
			{
				jniUnsubscribeEventEntriesChanged(subscriptionId);
			}
		}
	}

	public static void unsubscribeEventHistoryReady(EventHistoryReadyCallback callback)
	{
		synchronized (eventHistoryReadySubscriptions)
		{
			// Same remove-then-release pattern under the readiness map's lock.
			Long subscriptionId = eventHistoryReadySubscriptions.remove(callback);
			if (subscriptionId != null)
			{
				jniUnsubscribeEventHistoryReady(subscriptionId);
			}
		}
	}

	/**
	 * Subscribes to history entry changes, filtered by getter id.
	 * 
	 * @param callback
	 *            Callback to be used
	 * @param exceptGetterId
	 *            Getter id used as the subscription filter
	 */
	@Deprecated
	public static void subscribeFilteredEventEntriesChanged(EventEntriesChangedCallback callback, final long exceptGetterId)
	{
		// The presence check and the stored record both use the callback together with
		// exceptGetterId. A native subscription is requested whenever contains reports that pair
		// absent, so one callback may hold several subscriptions, one per getter id.
		synchronized (filteredEventEntriesChangedSubscriptions)
		{
			if (!filteredEventEntriesChangedSubscriptions.contains(callback, exceptGetterId))
			{
				filteredEventEntriesChangedSubscriptions.put(callback, exceptGetterId,
						jniSubscribeFilteredEventEntriesChanged(callback, exceptGetterId));
			}
		}
	}

	public static void subscribeFilteredEventUnreadCount(EventUnreadCountCallback callback, HistoryDefinitions.UnreadCountType filter)
	{
		synchronized (filteredEventUnreadCountSubscriptions)
		{
			if (!filteredEventUnreadCountSubscriptions.contains(callback, filter))
			{
				// Recorded per callback and UnreadCountType pair, using the same
				// check-then-subscribe step under the collection's lock.
				filteredEventUnreadCountSubscriptions.put(callback, filter, jniSubscribeFilteredEventUnreadCount(callback, filter));
			}
		}
	}

	public static void subscribeFilteredEventUnreadEntriesCount(EventUnreadEntriesCountCallback callback,
			HistoryDefinitions.UnreadCountType filter)
	{
		synchronized (filteredEventUnreadEntriesCountSubscriptions)
		{
			if (!filteredEventUnreadEntriesCountSubscriptions.contains(callback, filter))
			{
				// Same pattern, keyed by callback and UnreadCountType, in its own collection.
				filteredEventUnreadEntriesCountSubscriptions.put(callback, filter,
						jniSubscribeFilteredEventUnreadEntriesCount(callback, filter));
			}
		}
	}

	public static void subscribeFilteredEventURIUnreadCount(EventURIUnreadCountCallback callback, HistoryDefinitions.UnreadCountType filter)
	{
		synchronized (filteredEventURIUnreadCountSubscriptions)
		{
			if (!filteredEventURIUnreadCountSubscriptions.contains(callback, filter))
			{
				// Records go into filteredEventURIUnreadCountSubscriptions, not the per-URI
				// collection, even though the callback type is the same.
				filteredEventURIUnreadCountSubscriptions.put(callback, filter, jniSubscribeFilteredEventURIUnreadCount(callback, filter));
			}
		}
	}

	public static void subscribeFilteredEventEntryTypeUnreadCount(EventEntryTypeUnreadCountCallback callback,
			HistoryDefinitions.UnreadCountType filter)
	{
		synchronized (filteredEventEntryTypeUnreadCountCallback)
		{
			if (!filteredEventEntryTypeUnreadCountCallback.contains(callback, filter))
			{
				// Locks and records in filteredEventEntryTypeUnreadCountCallback, the collection
				// paired with unsubscribeFilteredEventEntryTypeUnreadCount.
				filteredEventEntryTypeUnreadCountCallback.put(callback, filter, jniSubscribeFilteredEventEntryTypeUnreadCount(callback, filter));
			}
		}
	}

	public static void subscribeFilteredURIEventURIUnreadCount(EventURIUnreadCountCallback callback, HistoryDefinitions.UnreadCountType filter,
			final URI uri)
	{
		synchronized (filteredURIEventURIUnreadCountSubscriptions)
		{
			// The only three-part key: callback, filter and uri, so the same callback and filter
			// can be subscribed once for each URI.
			if (!filteredURIEventURIUnreadCountSubscriptions.contains(callback, filter, uri))
			{
				filteredURIEventURIUnreadCountSubscriptions.put(callback, filter, uri,
						jniSubscribeFilteredURIEventURIUnreadCount(callback, filter, uri));
			}
		}
	}

	@Deprecated
	public static void unsubscribeFilteredEventEntriesChanged(EventEntriesChangedCallback callback)
	{
		synchronized (filteredEventEntriesChangedSubscriptions)
		{
			// remove takes only the callback and returns a list of ids, and the loop releases each
			// one natively. One call therefore drops every getter id the callback was registered
			// under.
			List<Long> subscriptions = filteredEventEntriesChangedSubscriptions.remove(callback);
			for (Long subscription : subscriptions)
				jniUnsubscribeFilteredEventEntriesChanged(subscription);
		}
	}

	public static void unsubscribeFilteredEventUnreadCount(EventUnreadCountCallback callback)
	{
		synchronized (filteredEventUnreadCountSubscriptions)
		{
			// Drops every UnreadCountType this callback was subscribed with, one native release
			// per recorded id.
			List<Long> subscriptions = filteredEventUnreadCountSubscriptions.remove(callback);
			for (Long subscription : subscriptions)
				jniUnsubscribeFilteredEventUnreadCount(subscription);
		}
	}

	public static void unsubscribeFilteredEventUnreadEntriesCount(EventUnreadEntriesCountCallback callback)
	{
		synchronized (filteredEventUnreadEntriesCountSubscriptions)
		{
			// Same all-filters removal for unread entries counts.
			List<Long> subscriptions = filteredEventUnreadEntriesCountSubscriptions.remove(callback);
			for (Long subscription : subscriptions)
				jniUnsubscribeFilteredEventUnreadEntriesCount(subscription);
		}
	}

	public static void unsubscribeFilteredEventURIUnreadCount(EventURIUnreadCountCallback callback)
	{
		synchronized (filteredEventURIUnreadCountSubscriptions)
		{
			// Affects only subscriptions made through subscribeFilteredEventURIUnreadCount;
			// per-URI ones stay until unsubscribeFilteredURIEventURIUnreadCount is called.
			List<Long> subscriptions = filteredEventURIUnreadCountSubscriptions.remove(callback);
			for (Long subscription : subscriptions)
				jniUnsubscribeFilteredEventURIUnreadCount(subscription);
		}
	}

	public static void unsubscribeFilteredEventEntryTypeUnreadCount(EventEntryTypeUnreadCountCallback callback)
	{
		synchronized (filteredEventEntryTypeUnreadCountCallback)
		{
			// Same all-filters removal, from the collection used by
			// subscribeFilteredEventEntryTypeUnreadCount.
			List<Long> subscriptions = filteredEventEntryTypeUnreadCountCallback.remove(callback);
			for (Long subscription : subscriptions)
				jniUnsubscribeFilteredEventEntryTypeUnreadCount(subscription);
		}
	}

	public static void unsubscribeFilteredURIEventURIUnreadCount(EventURIUnreadCountCallback callback)
	{
		synchronized (filteredURIEventURIUnreadCountSubscriptions)
		{
			// Releases every filter and URI combination recorded for this callback.
			List<Long> subscriptions = filteredURIEventURIUnreadCountSubscriptions.remove(callback);
			for (Long subscription : subscriptions)
				jniUnsubscribeFilteredURIEventURIUnreadCount(subscription);
		}
	}

	/**
	 * Each jniSubscribe method returns the long id that the public subscribe method stores; only
	 * the matching jniUnsubscribe method is ever given that id back.
	 */
	private native static long jniSubscribeEventListDeleted(EventListDeletedCallback callback);

	private native static long jniSubscribeEventDraftChanged(EventDraftChangedCallback callback);

	private native static long jniSubscribeEventEntriesChanged(EventEntriesChangedCallback callback);

	private native static long jniSubscribeEventHistoryReady(EventHistoryReadyCallback callback);

	private native static long jniSubscribeFilteredEventEntriesChanged(EventEntriesChangedCallback callback, long exceptGetterId);

	private native static long jniSubscribeFilteredEventUnreadCount(EventUnreadCountCallback callback, HistoryDefinitions.UnreadCountType filter);

	private native static long jniSubscribeFilteredEventUnreadEntriesCount(EventUnreadEntriesCountCallback callback,
			HistoryDefinitions.UnreadCountType filter);

	private native static long jniSubscribeFilteredEventURIUnreadCount(EventURIUnreadCountCallback callback, HistoryDefinitions.UnreadCountType filter);

	private native static long jniSubscribeFilteredEventEntryTypeUnreadCount(EventEntryTypeUnreadCountCallback callback,
			HistoryDefinitions.UnreadCountType filter);

	private native static long jniSubscribeFilteredURIEventURIUnreadCount(EventURIUnreadCountCallback callback, HistoryDefinitions.UnreadCountType filter,
			final URI uri);

	private native static void jniUnsubscribeEventListDeleted(long subscription);

	private native static void jniUnsubscribeEventDraftChanged(long subscription);

	private native static void jniUnsubscribeEventEntriesChanged(long subscription);

	private native static void jniUnsubscribeEventHistoryReady(long subscription);

	private native static void jniUnsubscribeFilteredEventEntriesChanged(long subscription);

	private native static void jniUnsubscribeFilteredEventUnreadCount(long subscription);

	private native static void jniUnsubscribeFilteredEventUnreadEntriesCount(long subscription);

	private native static void jniUnsubscribeFilteredEventURIUnreadCount(long subscription);

	private native static void jniUnsubscribeFilteredEventEntryTypeUnreadCount(long subscription);

	private native static void jniUnsubscribeFilteredURIEventURIUnreadCount(long subscription);

	/**
	 * One native id per callback. Each map also serves as the lock object for its subscribe and
	 * unsubscribe methods, so reassigning a field would split that lock.
	 */
	private static HashMap<EventListDeletedCallback, Long> eventListDeletedSubscriptions = new HashMap<>();
	private static HashMap<EventDraftChangedCallback, Long> eventDraftChangedSubscriptions = new HashMap<>();
	private static HashMap<EventEntriesChangedCallback, Long> eventEntriesChangedSubscriptions = new HashMap<>();
	private static HashMap<EventHistoryReadyCallback, Long> eventHistoryReadySubscriptions = new HashMap<>();

	/**
	 * Filtered collections record one or more ids per callback, keyed with a filter value; the
	 * third type parameter is Void everywhere except the per-URI collection below.
	 */
	private static FilteredEventCallbackCollection<EventEntriesChangedCallback, Long, Void> filteredEventEntriesChangedSubscriptions = new FilteredEventCallbackCollection<>();
	private static FilteredEventCallbackCollection<EventUnreadCountCallback, HistoryDefinitions.UnreadCountType, Void> filteredEventUnreadCountSubscriptions = new FilteredEventCallbackCollection<>();
	private static FilteredEventCallbackCollection<EventUnreadEntriesCountCallback, HistoryDefinitions.UnreadCountType, Void> filteredEventUnreadEntriesCountSubscriptions = new FilteredEventCallbackCollection<>();
	private static FilteredEventCallbackCollection<EventURIUnreadCountCallback, HistoryDefinitions.UnreadCountType, Void> filteredEventURIUnreadCountSubscriptions = new FilteredEventCallbackCollection<>();
	private static FilteredEventCallbackCollection<EventEntryTypeUnreadCountCallback, HistoryDefinitions.UnreadCountType, Void> filteredEventEntryTypeUnreadCountCallback = new FilteredEventCallbackCollection<>();
	/**
	 * Uses the same callback type as the collection above but is a separate store, keyed
	 * additionally by URI.
	 */
	private static FilteredEventCallbackCollection<EventURIUnreadCountCallback, HistoryDefinitions.UnreadCountType, URI> filteredURIEventURIUnreadCountSubscriptions = new FilteredEventCallbackCollection<>();

}
