package com.calmetra.wmc.blacklist.ui;

import com.dortatra.wcl.PhoneNumberUtils;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.blacklist.BlackListUtils;
import com.calmetra.wmc.contacts.ContactManager;
import com.calmetra.wmc.uri.UriManager;
import com.calmetra.wmc.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import unnamed.BlacklistContactItem;
import unnamed.BlacklistState;
import unnamed.Contact;
import unnamed.ContactItemBase;
import unnamed.PeerResultListener;

/**
 * Runs after a block toggle on a contact row. It updates the view model's sorted list and posts a
 * new state instead of reloading every contact.
 */
class ContactLookupCallback implements PeerResultListener {

	final BlacklistContactItem contact;
	final ManageBlockedViewModel viewModel;

	ContactLookupCallback(ManageBlockedViewModel viewModel, BlacklistContactItem contact) {
		this.viewModel = viewModel;
		this.contact = contact;
	}

	@Override
	public void onResult(URI uri, boolean success) {
		// A failed toggle leaves both the list and the LiveData untouched.
		if (!success) {
			return;
		}

		// Get the previous block state for this contact
		boolean wasBlocked = contact.isBlocked();

		// The number is converted to international format with the default region before the
		// lookup by number.
		String phoneUri = PhoneNumberUtils.toInternationalFormat(uri.getUsernameOriginal(), UriManager.getInstance().getDefaultRegion());
		Set<Contact> matches = ContactManager.getInstance().getContactsByNumber(phoneUri);

		// No contact matches the number. Remove the item from the list.
		if (matches.isEmpty()) {
			if (!wasBlocked) {
				// Was not blocked before. Nothing to update
				return;
			}
			viewModel.adapterItems.remove(contact);

		} else {
			// Update the relevant contacts
			for (Contact contact : matches) {

				boolean isBlocked = BlackListUtils.hasBlockedParticipant(contact);

				if (wasBlocked && isBlocked) {
					// Was blocked and still is. Nothing to update
					continue;
				}

				// Built with the previous blocked flag, which is the state the existing entry was
				// created with.
				BlacklistContactItem itemToFind = new BlacklistContactItem(contact, wasBlocked);
				int indexToUpdate = viewModel.adapterItems.indexOf(itemToFind);

				// A negative index means there is no matching entry, for example a contact hidden
				// by the search filter. Such contacts are skipped.
				if (indexToUpdate > -1) {
					// Update the block value && update
					itemToFind.setBlocked(isBlocked);
					viewModel.adapterItems.updateItemAt(indexToUpdate, itemToFind);
				}
			}
		}

		// Ensure the headers are on the expected positions
		viewModel.addSectionHeaders(viewModel.adapterItems);

		// Trigger LiveData update
		BlacklistState currentState = viewModel.contactsLiveData.getValue();
		List<ContactItemBase> previousItems = currentState != null ? currentState.getItems() : new ArrayList<>();
		// Diffs against what the UI currently shows. With no earlier state, every row counts as
		// new.
		BlacklistState newState = new BlacklistState(previousItems, CollectionUtils.toList(viewModel.adapterItems));

		// The diff is computed before the state is handed over, so observers receive it ready to
		// use.
		newState.calculateDiff();
		viewModel.contactsLiveData.postValue(newState);
	}
}
