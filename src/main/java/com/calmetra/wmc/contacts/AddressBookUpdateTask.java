/*
 * Runs as the task that ChangesCheckerHandler.dispatchUpdate queues and passes its raw flag
 * unchanged to the handler's listener through onAddressBookUpdate.
 */
package com.calmetra.wmc.contacts;

/**
 * Pass-through updater
 */
class AddressBookUpdateTask extends unnamed.BaseRunnable {
    final AddressBookObserver.ChangesCheckerHandler checker;
    final boolean rawUpdate;

    AddressBookUpdateTask(AddressBookObserver.ChangesCheckerHandler changesCheckerHandler, boolean rawUpdate) {
        checker = changesCheckerHandler;
        this.rawUpdate = rawUpdate;
    }

    @Override
    public void run() {
        checker.listener.onAddressBookUpdate(rawUpdate);
    }
}
