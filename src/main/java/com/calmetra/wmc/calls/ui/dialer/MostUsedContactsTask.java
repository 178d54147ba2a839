/*
 * Applies a loaded most-used contact list to the dialer: it stores the list in the search adapter,
 * refreshes the button state and re-runs the search for the current number.
 */
package com.calmetra.wmc.calls.ui.dialer;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

import java.util.List;

import unnamed.UiLog;

class MostUsedContactsTask extends FragmentSafeRunnable {

    final DialerMostUsedContactsCallback owner;
    final List contacts;

    MostUsedContactsTask(DialerMostUsedContactsCallback owner, BaseFragment dialerFragment, List contacts) {
        super(dialerFragment);
        this.owner = owner;
        this.contacts = contacts;
    }

    @Override
    public void runOnFragment() {
        // The fragment may have lost its view or been detached while the contacts loaded; in that
        // case the update is skipped with a warning.
        if (owner.fragment.getView() == null || !owner.fragment.isAdded()) {
            UiLog.warnMessage(owner.fragment.logTag,
                    "searchMostUsedContacts | onContactsLoaded | Invalid dialer " + "fragment state");
            return;
        }
        owner.fragment.searchAdapter.setContacts(contacts);
        owner.fragment.updateButtonsState();
        // The search is re-run after setContacts so that the results include the new list.
        owner.fragment.updateSearchResult(owner.fragment.getPhoneNumber());
    }
}
