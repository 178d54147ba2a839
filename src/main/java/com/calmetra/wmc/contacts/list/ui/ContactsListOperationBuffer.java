package com.calmetra.wmc.contacts.list.ui;

import com.dortatra.wcl.URI;
import com.calmetra.wmc.utils.SynchronizedSet;

import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.UiLog;

/**
 * Provides a buffered mechanism for operations that modify the contact list, such as contact
 * information and capabilities updates.
 *
 * Scheduled operations are collected and applied together to the contacts list after a short delay.
 *
 */
public class ContactsListOperationBuffer {

    /**
     * Static, so every buffer instance shares it. It guards the list reference during clear and
     * during the flush.
     */
    private static final Object LOCK = new Object();
    /**
     * Avoids creating multiple timers for the same flush operation.
     */
    private boolean flushScheduled = false;
    /**
     * Set of peers updated that should be applied to the contacts list.
     */
    private Set<URI> pendingPeers = new SynchronizedSet<>();
    /**
     * Set of contact ids updated that should be applied to the contacts list.
     */
    private Set<Long> pendingContactIds = new SynchronizedSet<>();
    /**
     * Reference to the current contacts list.
     */
    private ContactsListPagerFragment contactsList;

    /**
     * Constructor.
     */
    public ContactsListOperationBuffer() {
        resetOperations();
    }

    /**
     * Clears the contact list reference and other operation related resources.
     */
    public void clear() {
        // Clearing the reference under LOCK keeps a running flush from applying changes to a
        // detached list.
        synchronized (LOCK) {
            contactsList = null;
            resetOperations();
        }
    }

    /**
     * Sets the contacts list reference.
     */
    public void setContactsList(ContactsListPagerFragment fragment) {
        this.contactsList = fragment;
    }

    /**
     * Schedules a contact information update operation.
     */
    public void scheduleContactInfoUpdate(long id) {
        // The sets drop duplicates, so a contact updated several times within the delay is applied
        // once.
        synchronized (this) {
            pendingContactIds.add(id);

            scheduleFlush();
        }

        UiLog.trace("ContactsListOperationBuffer", "scheduleContactInfoUpdate | Operation scheduled. | Contact ID=" + id);
    }

    /**
     * Schedules a contact capabilities multi update operation.
     */
    public void scheduleCapsUpdate(Set<URI> peers) {
        synchronized (this) {
            pendingPeers.addAll(peers);

            scheduleFlush();
        }

        UiLog.trace("ContactsListOperationBuffer", "scheduleContactCapsUpdate | Operation scheduled. " + peers.size() + " numbers");
    }

    /**
     * Initialize the flush operations timer in order to perform operations at a later stage.
     */
    private void scheduleFlush() {
        if (!flushScheduled) {
            // The first schedule starts a 500 ms timer, and later calls before it fires only add
            // to the sets. For example, updates at 0 ms and 300 ms are applied together at about
            // 500 ms.
            new Timer().schedule(new FlushOperationsTask(), 500);
            flushScheduled = true;
        }
    }

    /**
     * Resets the set of operations.
     */
    private void resetOperations() {
        UiLog.debug("ContactsListOperationBuffer", "resetOperations | clearing contact and peer operations");
        pendingContactIds.clear();
        pendingPeers.clear();
    }

    /**
     * Timer task that will flush the cached contact list operations.
     */
    private class FlushOperationsTask extends TimerTask {

        @Override
        public void run() {
            Set<Long> contactIds;
            Set<URI> peers;
            // Takes the pending sets and resets the flag together, so the next schedule starts a
            // fresh timer and updates added while this batch is applied wait for it.
            synchronized (ContactsListOperationBuffer.this) {
                contactIds = pendingContactIds;
                peers = pendingPeers;
                pendingContactIds = new SynchronizedSet<>();
                pendingPeers = new SynchronizedSet<>();
                flushScheduled = false;
            }
            if (!contactIds.isEmpty() || !peers.isEmpty()) {
                UiLog.debug("ContactsListOperationBuffer", "ContactUIOperationManager | run | " +
                        "Applying contact operations | mPeersUpdated=" + peers.size() + " | mContactsUpdated=" +
                        contactIds.size() + " | mContactsList=" + contactsList);

                synchronized (LOCK) {
                    // With no list attached, the taken operations are discarded.
                    if (contactsList != null) {

                        if (!contactIds.isEmpty()) {
                            contactsList.applyInfoChanges(contactIds);
                        }
                        if (!peers.isEmpty()) {
                            contactsList.applyCapabilityChanges(peers);
                        }
                    }
                }
            }
        }
    }
}
