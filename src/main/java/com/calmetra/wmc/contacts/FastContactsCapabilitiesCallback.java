package com.calmetra.wmc.contacts;

import com.dortatra.wcl.Capabilities;
import com.dortatra.wcl.api.CapabilityAPI;
import com.calmetra.wmc.utils.DebugStrings;

import java.util.ArrayList;
import java.util.List;

import unnamed.Contact;
import unnamed.UiLog;

/**
 * Handles the capability list from a polling pass and reports the contacts it matches.
 */
class FastContactsCapabilitiesCallback implements CapabilityAPI.CapabilitiesListCallback {

    /**
     * Instance variables
     */
    final RetrieveCapabilitiesTask manager;

    FastContactsCapabilitiesCallback(final RetrieveCapabilitiesTask manager) {
        this.manager = manager;
    }

    @Override
    public void onCapabilitiesList(List<Capabilities> capabilities) {
        // A null or empty list is dropped. With contacts loaded, matches are reported at once;
        // otherwise the list is kept in pendingCapabilities, and only the latest list is kept.
        UiLog.debug("FastContactsDiscoveryManagerImpl", "onFCDPollingProgressUpdate | run | onCapabilitiesList | Capabilities received, capabilities: " + DebugStrings.capabilitiesListToString(capabilities));
        // Check if there are any capabilities in the list
        if (capabilities == null || capabilities.isEmpty()) {
            return;
        }
        // Check if contacts are already loaded
        if (ContactManager.getInstance().isLoaded()) {
            // Find all the contacts that match the capabilities received
            final ArrayList<Contact> rcseContacts = manager.manager.findContactsForCapabilities(capabilities);
            // New contacts are reported only when at least one contact matches.
            UiLog.debug("FastContactsDiscoveryManagerImpl", "onFCDPollingProgressUpdate | run | onCapabilitiesList | onEventPollingProgress. " +
                    "| contacts.size=" + rcseContacts.size());
            // Check if list is empty
            if (!rcseContacts.isEmpty()) {
                // Notify the new RCS contacts
                manager.manager.notifyNewRcsContacts(rcseContacts);
            }
        } else {
            // Contacts are not ready.
            // Defer dispatching until the contacts are loaded
            manager.manager.pendingCapabilities = capabilities;

            ContactManager.getInstance().addAddressBookListener(manager.manager);
        }
    }
}
