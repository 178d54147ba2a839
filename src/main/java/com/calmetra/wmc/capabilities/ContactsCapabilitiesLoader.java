/*
 * Reacts to an address-book change by unregistering itself, reading the current contact numbers
 * and launching a RefreshPollingListTask that uses this loader's manager.
 */
package com.calmetra.wmc.capabilities;

import com.calmetra.wmc.contacts.ContactManager;

import java.util.Set;

import unnamed.ConfigListener;
import unnamed.TaskExecutors;

class ContactsCapabilitiesLoader implements ConfigListener {

    ContactsCapabilitiesLoader(BaseCapabilitiesManager owner) {
        manager = owner;
    }

    @Override
    public void onContactsChanged() {
        // Because it removes itself first, later contact changes do not reach this instance.
        ContactManager.getInstance().removeAddressBookListener(this);

        Set contacts = ContactManager.getInstance().getContactNumbers();
        TaskExecutors.launchSafely(new RefreshPollingListTask(this, contacts));
    }

    final BaseCapabilitiesManager manager;

}
