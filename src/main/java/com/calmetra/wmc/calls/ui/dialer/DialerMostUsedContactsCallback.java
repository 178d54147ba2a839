/*
 * Receives the most-used contact URIs from the history API and keeps only those whose username is
 * a valid phone number. Each kept URI maps to its stored contact or to a fallback entry. The
 * resulting list goes to a MostUsedContactsTask queued on the fragment, which applies it to the
 * UI.
 */
package com.calmetra.wmc.calls.ui.dialer;

import com.dortatra.wcl.PhoneNumberUtils;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.HistoryAPI;

import java.util.ArrayList;
import java.util.List;

import com.calmetra.wmc.utils.ContactUtils;

import unnamed.Contact;
import unnamed.ContactNumber;
import unnamed.UiLog;
import unnamed.UniqueIdEntry;

class DialerMostUsedContactsCallback implements HistoryAPI.MostUsedContactsCallback {

    final DialerFragment fragment;

    DialerMostUsedContactsCallback(DialerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onContactsLoaded(List<URI> mostUsed) {
        // Results that arrive after the fragment is no longer usable are discarded before any work
        // is done.
        if (!fragment.isFragmentUsable()) {
            return;
        }

        final List<Contact> mostUsedPhones = new ArrayList<>();
        for (URI contactUri : mostUsed) {
            // URIs such as non-numeric addresses fail this check and never reach the list.
            if (!PhoneNumberUtils.isValidNumber(contactUri.getUsername())) {
                continue;
            }
            ContactNumber number = new ContactNumber(contactUri);
            Contact contact = ContactUtils.getContactByUri(contactUri);
            // A number with no matching stored contact still appears, wrapped as a UniqueIdEntry
            // built from the number.
            if (contact == null) {
                contact = new UniqueIdEntry(number);
            }
            mostUsedPhones.add(contact);
        }
        UiLog.debug(fragment.logTag,
                "searchMostUsedContacts | onContactsLoaded | on most used contacts loaded=" + mostUsedPhones);
        fragment.runWhenReady(new MostUsedContactsTask(this, fragment, mostUsedPhones));
    }
}
