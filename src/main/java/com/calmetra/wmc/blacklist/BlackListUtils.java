/*
 * Static helpers for blacklist dialogs and actions, each going through BlackListManager's shared
 * instance. Two builders show a warning dialog that offers to unblock either several numbers or
 * one peer, with unblock and cancel buttons wired to action objects that report back to the
 * caller's listener. Other helpers check whether blocking is offered or whether any number of a
 * contact is blocked, and toggle block state for one number or a whole contact. Two more map the
 * blocked numbers to contact ids, or to entries for numbers that match no contact.
 */
package com.calmetra.wmc.blacklist;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.PhoneNumberUtils;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.contacts.ContactManager;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.uri.UriManager;
import com.calmetra.wmc.utils.ContactUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.AccountStateHelper;
import unnamed.Contact;
import unnamed.ContactNumber;
import unnamed.DialogManager;
import unnamed.ListItemConfig;
import unnamed.PeerResultListener;
import unnamed.UiLog;
import unnamed.UniqueIdEntry;
import unnamed.UriListListener;

public class BlackListUtils
{

	public static void showMultipleBlockedDialog(List<URI> blockedNumbers, UriListListener callback)
	{
		UiLog.debug("BlackListUtils", "showMultipleBlockedContactsDialog | "
				+ blockedNumbers + " are blocked. Asking the user about removing this numbers from the blacklist.");

		//Creation of list item dialog
		ListItemConfig.Builder listItemBuilder = new ListItemConfig.Builder(0, 0);

		listItemBuilder.setPrefix("Blocked service");
		listItemBuilder.setKey("Blocked service");
		listItemBuilder.setPriority(true, 1);
		//Sets the correspondent icon drawable
		listItemBuilder.setLimit(ThemeAttributes.INSTANCE.getResourceId(R.attr.warningIcon));
		//Sets the title of the dialog
		listItemBuilder.setSubject(COMLibApp.getContext().getString(
				R.string.dialog_blocked_service_title));
		//body of the dialog
		listItemBuilder.setTitle(COMLibApp.getContext().getString(
				R.string.dialog_blocked_service_multiple_body));
		//button 'unblock' and its action
		String unblock = COMLibApp.getContext().getString(R.string.contacts_dialog_unblock);
		// Unblock runs UnblockMultipleAction over the whole list; cancel hands the list back
		// unchanged with false through CancelMultipleAction.
		listItemBuilder.addSecondaryItem(unblock,
				2, new UnblockMultipleAction(blockedNumbers, callback));
		//button 'cancel' and its action
		String cancel = COMLibApp.getContext().getString(R.string.dialog_cancel);
		listItemBuilder.addSecondaryItem(cancel,
				0, new CancelMultipleAction(callback, blockedNumbers));

		//Creation of item
		ListItemConfig listItem = listItemBuilder.build();
		// The dialog is only requested here; results come back through the button actions, not
		// from this method.
		DialogManager.get().createDialogFromRequest(listItem);
	}

	public static void showBlockedContactDialog(URI uri, PeerResultListener callback)
	{
		UiLog.debug("BlackListUtils", "showBlockedContactDialog | "
				+ uri + " is blocked. Asking the user about removing this user from the blacklist.");

		//Creation of list item dialog
		ListItemConfig.Builder listItemBuilder = new ListItemConfig.Builder(0, 0);

		listItemBuilder.setPrefix("Blocked service");
		listItemBuilder.setKey("Blocked service");
		listItemBuilder.setPriority(true, 1);
		//Sets the correspondent icon drawable
		listItemBuilder.setLimit(ThemeAttributes.INSTANCE.getResourceId(R.attr.warningIcon));
		//Sets the title of the dialog
		listItemBuilder.setSubject(COMLibApp.getContext().getString(
				R.string.dialog_blocked_participant_title));
		//body of the dialog
		listItemBuilder.setTitle(COMLibApp.getContext().getString(
				R.string.contacts_dialog_blocked));
		//button 'unblock' and its action
		String unblock = COMLibApp.getContext().getString(R.string.contacts_dialog_unblock);
		// Unblock goes through UnblockContactAction, whose result is relayed on a task executor;
		// cancel answers the callback with false for this uri.
		listItemBuilder.addSecondaryItem(unblock,
				2, new UnblockContactAction(uri, callback));
		//button 'cancel' and its action
		String cancel = COMLibApp.getContext().getString(R.string.dialog_cancel);
		listItemBuilder.addSecondaryItem(cancel,
				0, new CancelContactAction(callback, uri));

		//Creation of item
		ListItemConfig listItem = listItemBuilder.build();
		DialogManager.get().createDialogFromRequest(listItem);
	}

	public static boolean isBlockingAvailable()
	{
		// The feature check always returns true, so availability depends only on
		// AccountStateHelper's default account or SIM check.
		return isFeatureEnabled() && AccountStateHelper.isDefaultAccountOrSim();
	}

	public static boolean isFeatureEnabled()
	{
		return true;
	}

	public static boolean hasBlockedParticipant(Contact contact)
	{
		// Stops at the first blocked number; a contact with no numbers counts as not blocked.
		for (ContactNumber number : contact.getNumbers()) {
			if (BlackListManager.getInstance().isBlocked(number.getUri())) {
				return true;
			}
		}
		return false;
	}

	public static Set<UniqueIdEntry> getBlockedContacts()
	{
		Set<UniqueIdEntry> blockedContacts = new HashSet<>();
		List<URI> blockedNumbers = BlackListManager.getInstance().getBlockedNumbers();
		if (blockedNumbers.isEmpty()) {
			return blockedContacts;
		}
		for (URI uri : blockedNumbers) {
			// Only blocked numbers that match no contact become entries, so the set holds blocked
			// numbers outside the contact list.
			if (ContactUtils.getContactByUri(uri) == null) {
				ContactNumber number = new ContactNumber(uri);
				blockedContacts.add(new UniqueIdEntry(number));
			}
		}
		return blockedContacts;
	}

	public static void applyBlockState(Contact contact, PeerResultListener callback)
	{
		// The choice is made once for the whole contact. Example: number A is blocked and B is
		// not, so both get unblock requests; with neither blocked, both get block requests. The
		// callback may fire once for each number.
		final boolean hasBlockedParticipants = hasBlockedParticipant(contact);
		for (ContactNumber number : contact.getNumbers()) {
			URI uri = number.getUri();
			if (uri != null) {
				if (hasBlockedParticipants) {
					BlackListManager.getInstance().unblock(uri, callback);
				} else {
					BlackListManager.getInstance().block(uri, callback);
				}
			}
		}

	}

	/**
	 * Toggles the block state of the provided uri.
	 *
	 * @param uri the desired uri.
	 * @param callback the peer callback.
	 */
	public static void toggleBlock(URI uri, PeerResultListener callback)
	{
		// Reads the current state and sends the opposite request; a null uri reads as not blocked,
		// so block receives it and answers false.
		if (BlackListManager.getInstance().isBlocked(uri)) {
			BlackListManager.getInstance().unblock(uri, callback);
		} else {
			BlackListManager.getInstance().block(uri, callback);
		}

	}

	/**
	 * Returns a set of long identifiers of all blocked contacts
	 */
	public static Set<Long> getBlockedContactIds()
	{
		Set<Long> blockedContacts = new HashSet<>();
		List<URI> blockedNumbers = BlackListManager.getInstance().getBlockedNumbers();
		if (blockedNumbers.isEmpty()) {
			return blockedContacts;
		}
		for (URI uri : blockedNumbers) {
			// Each blocked number's user part is put into international form with the current
			// country code, so every lookup uses the same format.
			String formatedNumber = PhoneNumberUtils
					.toInternationalFormat(uri.getUsername(), UriManager.getInstance().getCountryCode());

			// Every contact sharing the number is added; the set drops duplicate ids.
			for (Contact contact : ContactManager.getInstance().getContactsByNumber(formatedNumber)) {
				blockedContacts.add(contact.getId());
			}
		}
		return blockedContacts;
	}

}
