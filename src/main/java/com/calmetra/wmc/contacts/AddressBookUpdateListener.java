package com.calmetra.wmc.contacts;

import com.calmetra.wmc.capabilities.CapabilitiesManager;

import unnamed.ConfigListener;

/**
 * Notifies the address book listeners once the contacts cache has been reloaded
 */
class AddressBookUpdateListener implements ConfigListener {
    final AddressBookListener manager;

    AddressBookUpdateListener(AddressBookListener addressBookListener) {
        manager = addressBookListener;
    }

    @Override
    public void onContactsChanged() {
        // Remove the listener so only the first notification is handled
        manager.ownerCallback.removeListenerFromCache(this);
        // Order matters: general listeners refresh first. Then tracked hashes are compared against
        // the reloaded cache, and only then are capabilities told the sync is done.
        manager.notifyGeneralListeners();
        manager.checkContactChanges();
        CapabilitiesManager.getDefault().onAddressBookSynced();
    }
}
