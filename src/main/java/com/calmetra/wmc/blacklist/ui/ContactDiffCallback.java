/*
 * Supplies the ordering and identity rules a SortedList of blocklist rows uses. Order comes from
 * CallLogOrderComparator, content equality from equals, and identity from the item type plus a
 * contact id or bot info. Insert, remove, move and change notifications are ignored.
 */
package com.calmetra.wmc.blacklist.ui;

import androidx.recyclerview.widget.SortedList;

import unnamed.BlacklistContactItem;
import unnamed.CallLogOrderComparator;
import unnamed.ContactItemBase;

class ContactDiffCallback extends SortedList.Callback<ContactItemBase> {

	final ManageBlockedViewModel viewModel;
	private CallLogOrderComparator callLogOrderComparator = new CallLogOrderComparator();

	ContactDiffCallback(ManageBlockedViewModel viewModel) {
		this.viewModel = viewModel;
	}

	@Override
	public int compare(ContactItemBase first, ContactItemBase second) {
		return callLogOrderComparator.compare(first, second);
	}

	@Override
	public void onInserted(int position, int count) {
		// not used
	}

	@Override
	public void onRemoved(int position, int count) {
		// not used
	}

	@Override
	public void onMoved(int fromPosition, int toPosition) {
		// not used
	}

	@Override
	public void onChanged(int position, int count) {
		// not used
	}

	@Override
	public boolean areContentsTheSame(ContactItemBase oldItem, ContactItemBase newItem) {
		return oldItem.equals(newItem);
	}

	@Override
	public boolean areItemsTheSame(ContactItemBase oldItem, ContactItemBase newItem) {
		// Items of different types are never the same item, so a section header can never match a
		// contact row.
		if (oldItem.getItemType() != newItem.getItemType()) {
			return false;
		}
		switch (oldItem.getItemType()) {
			case 1: // contact row
				BlacklistContactItem opt1 = (BlacklistContactItem) oldItem;
				// A bot row matches only another bot row whose bot info is the same under ==. A
				// non-bot old row is matched on contact id alone, without checking whether the new
				// row is a bot.
				if (opt1.isBotContact()) {
					BlacklistContactItem opt2 = (BlacklistContactItem) newItem;
					if (!opt2.isBotContact()) {
						return false;
					}
					return opt1.getBotInfo() == opt2.getBotInfo();
				}
				return opt1.getContactId() == ((BlacklistContactItem) newItem).getContactId();
			case 0: // section header
				// Two headers count as the same item whenever their blocked flags agree.
				return oldItem.isBlocked() == newItem.isBlocked();
			default:
				return false;
		}
	}

}
