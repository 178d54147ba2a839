/*
 * Builds and owns the blocklist rows. On each contact change it merges in blocked contacts,
 * applies the search filter and sorts the rows with section headers into a SortedList. It then
 * posts a BlacklistState carrying a diff against the previously posted items, while a separate
 * integer LiveData reports ready, loading, empty or empty-search. Row clicks toggle blocking
 * through BlackListUtils with a ContactLookupCallback, which edits adapterItems in place and posts
 * a new state the same way, so both paths share adapterItems and contactsLiveData.
 */
package com.calmetra.wmc.blacklist.ui;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.recyclerview.widget.SortedList;

import com.dortatra.wcl.URI;
import com.calmetra.wmc.blacklist.BlackListManager;
import com.calmetra.wmc.blacklist.BlackListUtils;
import com.calmetra.wmc.contacts.ContactManager;
import com.calmetra.wmc.uri.UriManager;
import com.calmetra.wmc.utils.CollectionUtils;
import com.calmetra.wmc.utils.UriUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.BlacklistContactItem;
import unnamed.BlacklistSectionItem;
import unnamed.BlacklistState;
import unnamed.ConfigListener;
import unnamed.Contact;
import unnamed.ContactChangeListener;
import unnamed.ContactItemBase;
import unnamed.PeerResultListener;
import unnamed.StateRefreshListener;
import unnamed.TextHolder;
import unnamed.TextSearchHelper;
import unnamed.UiLog;
import unnamed.UniqueIdEntry;

/**
 * View model responsible for the ManageBlockedFragment.
 */
public class ManageBlockedViewModel extends ViewModel
		implements StateRefreshListener, ConfigListener {

	private static final String TAG = "ManageBlockedViewModel";

	/**
	 * Used to signal that contacts are loaded and not empty, so it's ready to be displayed on
	 * screen.
	 */
	public static final int STATE_READY = 0;
	/**
	 * Used to signal that contacts are still being retrieved so it's not needed to show "No results"
	 * in the center of the screen.
	 */
	public static final int STATE_LOADING = 1;
	/**
	 * Used to signal that there are no contacts so
	 * "No results" should be shown in the center of the screen.
	 */
	public static final int STATE_EMPTY = 2;
	/**
	 * Used to signal that there are no contacts and the search is active so
	 * "No results" should be shown in the center of the screen.
	 */
	public static final int STATE_EMPTY_SEARCH = 3;

	/**
	 * Package-visible so ContactLookupCallback can read the last state and post the next; a null
	 * value means a forced reload cleared the list.
	 */
	MutableLiveData<BlacklistState> contactsLiveData = new MutableLiveData<>();
	private MutableLiveData<Integer> stateLiveData = new MutableLiveData<>();

	/**
	 * Current search text, replaced rather than edited by setSearchQuery.
	 */
	private TextHolder searchFilter = new TextHolder();

	/**
	 * Rows behind the last posted state, indexed by adapter position in getItem. They are rebuilt
	 * on each contact change and edited in place by ContactLookupCallback.
	 */
	SortedList<ContactItemBase> adapterItems;

	//**********************************************************************************************
	// CONSTRUCTORS
	//**********************************************************************************************

	public ManageBlockedViewModel() {
		// Registered as a StateRefreshListener, whose refreshState reloads without clearing the
		// list.
		ContactManager.getInstance().addStateRefreshListener((StateRefreshListener) this);
	}

	//**********************************************************************************************
	// PRIVATE METHODS
	//**********************************************************************************************

	private SortedList<ContactItemBase> buildItems(Set<Contact> contacts) {

		SortedList<ContactItemBase> items = createItemList();
		Set<Long> blockedIds = BlackListUtils.getBlockedContactIds();

		boolean hasBlocked = false;
		boolean hasUnblocked = false;
		boolean isBlocked;

		items.beginBatchedUpdates();
		for (Contact contact : contacts) {
			// A contact counts as blocked when it is a UniqueIdEntry or its id is in the blocked
			// id set.
			if (contact instanceof UniqueIdEntry || blockedIds.contains(contact.getId())) {
				isBlocked = true;
				hasBlocked = true;
			} else {
				isBlocked = false;
			}

			items.add(new BlacklistContactItem(contact, isBlocked));

			// After the loop, hasUnblocked is true exactly when some contact is unblocked; this
			// check only skips redundant assignments.
			if (!hasUnblocked || !hasBlocked) {
				if (!isBlocked) {
					hasUnblocked = true;
				}
			}
		}

		// Headers are added only for non-empty sections. For example, 3 contacts with 1 blocked
		// yield 5 rows, and an empty set yields none, which isEmpty reports.
		if (hasBlocked) {
			items.add(new BlacklistSectionItem(true));
		}

		if (hasUnblocked) {
			items.add(new BlacklistSectionItem(false));
		}
		items.endBatchedUpdates();

		return items;
	}

	private Set<Contact> filterContacts(Set<Contact> contacts) {
		Set<Contact> filteredSet = new HashSet<>();
		// Blocked contacts are merged into the given set so they can be listed alongside the
		// others; the returned set is always a new one.
		contacts.addAll(BlackListUtils.getBlockedContacts());

		// Without search text every contact passes. Otherwise a contact is kept on a name match
		// result of type 2 or a number match result of type 3.
		if (!searchFilter.hasText()) {
			filteredSet.addAll(contacts);
			return filteredSet;
		}

		for (Contact contact : contacts) {
			if (!matchesFilter(contact)) {
				continue;
			}

			filteredSet.add(contact);
		}

		return filteredSet;
	}

	private SortedList<ContactItemBase> createItemList() {
		// Each list gets its own callback, which sets its order and decides how rows are
		// identified.
		return new SortedList<>(ContactItemBase.class, new ContactDiffCallback(this));
	}

	//**********************************************************************************************
	// PUBLIC METHODS
	//**********************************************************************************************

	public MutableLiveData<BlacklistState> getContactsLiveData() {
		return contactsLiveData;
	}

	public MutableLiveData<Integer> getStateLiveData() {
		return stateLiveData;
	}

	public String getSearchQuery() {
		return searchFilter.getTextSafe(true);
	}

	public boolean isEmpty() {
		return adapterItems == null || adapterItems.size() == 0;
	}

	public boolean hasSearchQuery() {
		return !TextUtils.isEmpty(searchFilter.getText());
	}

	public void reload() {
		loadData(true);
	}

	//**********************************************************************************************
	// OVERRIDEN METHODS
	//**********************************************************************************************

	@Override
	protected void onCleared() {
		super.onCleared();

		ContactManager.getInstance().removeContactChangeListener((ContactChangeListener) this);
		ContactManager.getInstance().removeConfigListener((ConfigListener) this);
	}

	//**********************************************************************************************
	// PACKAGE PRIVATE METHODS
	//**********************************************************************************************

	void addSectionHeaders(SortedList<ContactItemBase> items) {

		BlacklistSectionItem separatorBlocked = new BlacklistSectionItem(true);
		BlacklistSectionItem separatorUnblocked = new BlacklistSectionItem(false);

		// The decision uses the blocklist manager's count of blocked numbers, not the rows in the
		// list.
		int size = BlackListManager.getInstance().getBlockedNumbers().size();

		// Nothing blocked: drop the blocked header and keep the unblocked one
		if (size == 0) {
			// Removing an absent header leaves the list unchanged, and the unblocked header is
			// added in either case.
			items.remove(separatorBlocked);
			items.add(separatorUnblocked);
		} else {
			// Adding a header that may already be present relies on SortedList matching it through
			// ContactDiffCallback's header identity check.
			items.add(separatorBlocked);

			// The list cannot be empty here because a header was just added, so index is at least
			// 0.
			int index = items.size() - 1;
			ContactItemBase item = items.get(index);
			// The unblocked header is the last item -> there are no unblocked contacts. Remove it
			if (item.getItemType() == 0 && !item.isBlocked()) {
				items.removeItemAt(index);
			} else {
				items.add(separatorUnblocked);
			}
		}

	}

	public void loadData(boolean forced) {
		UiLog.debug(TAG, "loadData | ContactManager=" + ContactManager.getInstance() + " | clear=" + forced);

		// A forced reload with data already shown posts a null state, which empties the adapter,
		// and the loading state before contacts are requested again; the first load skips this.
		if (forced && contactsLiveData.getValue() != null) {
			contactsLiveData.postValue((BlacklistState) null);
			postState(STATE_LOADING);
		}

		ContactManager.getInstance().requestContacts(this);
	}

	//**********************************************************************************************
	// PUBLIC METHODS
	//**********************************************************************************************

	public void setSearchQuery(String query) {
		// A non-empty query is lowercased and an empty one becomes null; for example, "Ann"
		// becomes "ann".
		if (query != null) {
			if (UriUtils.isValidPhoneNumber(query)) {
				if (query.length() >= 1) {
					query = query.toLowerCase();
				} else {
					query = null;
				}
			} else {
				if (query.length() >= 1) {
					query = query.toLowerCase();
				} else {
					query = null;
				}
			}
		}

		// Nothing reloads when the new and current queries are both empty or equal, for example
		// "ann" submitted again after "ann".
		if (TextUtils.isEmpty(query) ? TextUtils.isEmpty(getSearchQuery()) : TextUtils.equals(query, getSearchQuery())) {
			return;
		}

		// A changed query is stored, and the forced reload clears the list until the filtered
		// contacts arrive.
		searchFilter = new TextHolder(query, false);
		reload();
	}

	public void onItemClicked(int index) {
		// Get info from selected item
		ContactItemBase item = getItem(index);


		// Headers, out-of-range indexes and NO_POSITION all fail this check, so the click is only
		// logged.
		if (item == null || item.getItemType() != 1) {
			UiLog.info(TAG, "processOnItemClicked | invalid contact index or invalid contact type");
			return;
		}
		BlacklistContactItem contactItem = (BlacklistContactItem) item;
		// Bots with details toggle by their bot URI, other bot contacts by a URI built from the
		// bot info value, and plain contacts by applying the block state to the stored contact.
		if (contactItem.hasBotDetails()) {
			BlackListUtils.toggleBlock(contactItem.getBotInfo().getUri(), createLookupCallback(contactItem));

		} else if (contactItem.isBotContact()) {
			URI uri = UriManager.getInstance().toUri(contactItem.getBotInfo().getValue());
			BlackListUtils.toggleBlock(uri, createLookupCallback(contactItem));

		} else {

			Contact selectedContact = ContactManager.getInstance().getContactById(contactItem.getContactId());
			// A contact missing from ContactManager or without numbers has nothing to block, so
			// the click is ignored with a warning.
			if (selectedContact == null || selectedContact.getNumberCount() == 0) {
				UiLog.warnMessage(TAG, "processOnItemClicked | Contact does not exist or doesn't have numbers");
				return;
			}
			BlackListUtils.applyBlockState(selectedContact, createLookupCallback(contactItem));

		}

	}

	public ContactItemBase getItem(int index) {
		// Returns null before the first load and for any index outside 0 to size minus 1.
		if (adapterItems == null || adapterItems.size() <= index || index < 0) {
			return null;
		}
		return adapterItems.get(index);
	}

	@Override
	public void refreshState() {
		// Refreshes reload without clearing the shown list or posting the loading state.
		loadData(false);
	}

	//**********************************************************************************************
	// PRIVATE METHODS
	//**********************************************************************************************

	private boolean matchesFilter(Contact contact) {
		if (TextSearchHelper.matchName(contact, searchFilter.getText()).getType() == 2) {
			return true;
		}
		return TextSearchHelper.matchNumbers(contact, searchFilter.getText()).getType() == 3;
	}

	private void postState(int contactsState) {
		// A state is posted only when it differs from the current value, so repeated READY results
		// do not notify the observer again.
		if (stateLiveData.getValue() != null && stateLiveData.getValue() == contactsState) {
			return;
		}
		stateLiveData.postValue(contactsState);
	}

	private SortedList<ContactItemBase> addContactHeaders(Set<Contact> contacts) {
		long createTime = System.currentTimeMillis();
		UiLog.debug(TAG, "addContactHeaders | Sorting contacts by name");

		SortedList<ContactItemBase> items = buildItems(contacts);

		UiLog.debug(TAG, "addContactHeaders | " + contacts.size() + " items added in "
				+ (System.currentTimeMillis() - createTime) + " milliseconds");

		return items;
	}

	//**********************************************************************************************
	// CONTACT CACHE CALLBACK
	//**********************************************************************************************

	@Override
	public synchronized void onContactsChanged() {

		Set<Contact> cachedContacts = ContactManager.getInstance().getCachedContacts();
		UiLog.debug(TAG, "getContactCacheLoadedCallback | onCacheLoaded | Cached Contacts Size = " + cachedContacts.size());

		// Cached contacts are filtered and merged with blocked contacts, then turned into a fresh
		// sorted list that replaces adapterItems.
		cachedContacts = filterContacts(cachedContacts);
		adapterItems = addContactHeaders(cachedContacts);

		// Rows exist only when some contact passed the filter; with none, the search query decides
		// between the empty-search and empty states.
		if (!isEmpty()) {
			postState(STATE_READY);

		} else if (hasSearchQuery()) {
			postState(STATE_EMPTY_SEARCH);

		} else {
			postState(STATE_EMPTY);
		}

		// Trigger LiveData update
		BlacklistState currentState = contactsLiveData.getValue();
		// The diff is taken against the last posted items, or against an empty list after a reload
		// posted null, so a fresh load appears as insertions.
		List<ContactItemBase> previousItems = currentState != null ? currentState.getItems() : new ArrayList<>();
		BlacklistState newState = new BlacklistState(previousItems, CollectionUtils.toList(adapterItems));

		// The diff is computed on the calling thread before posting, so the adapter only has to
		// dispatch it on the main thread.
		newState.calculateDiff();
		contactsLiveData.postValue(newState);

	}


	/**
	 * Each click gets its own callback bound to the clicked row, so the lookup result updates that
	 * row's entry.
	 */
	private PeerResultListener createLookupCallback(BlacklistContactItem contact) {
		return new ContactLookupCallback(this, contact);
	}
}
