package com.calmetra.wmc.contacts;

import android.Manifest;
import android.util.SparseBooleanArray;

import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.utils.PermissionUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.AndroidContactPhotoManager;
import unnamed.ContactChangeListener;
import unnamed.Contact;
import unnamed.ContactKey;
import unnamed.ContactPhotoExecutor;
import unnamed.PhotoCallback;
import unnamed.StateRefreshListener;
import unnamed.TaskExecutors;
import unnamed.UiLog;

/**
 * Listener for changes to the Android device Address Book.
 */
public class AddressBookListener implements AddressBookObserver.AddressBookChangeListener {
    /**
     * Observer for address book changes
     */
    private AddressBookObserver observer = null;

    /**
     * Listeners used to handle any address book changes.
     */
    private List<StateRefreshListener> generalListeners = new CopyOnWriteArrayList<>();

    /**
     * Listeners used to handle info specific to a contact
     */
    private Map<ContactKey, List<PhotoCallback>> specificListeners = new ConcurrentHashMap<>();

    /**
     * Per-listener flags marking address book updates received while the listener was unsubscribed
     */
    private SparseBooleanArray pendingUpdates  = new SparseBooleanArray();

    /**
     * Last known hash of each monitored contact
     */
    Map<ContactKey, Integer> knownContactHashes = new ConcurrentHashMap<>();

    /**
     * Map of contact entries with their associated photo ID
     */
    Map<Long, Long> contactPhotoVersions = new HashMap<>();

    /**
     * Set when a photo check was requested while the photo executor was not ready
     */
    boolean photoChangesPending = false;

    /**
     * Storage object for Android Contacts
     */
    AndroidContactsDataSource contactsCache = new AndroidContactsDataSource();

    /**
     * Handle to the photo thumbnail listener unit
     */
    private AndroidContactPhotoManager photoListener;

    /**
     * Handle to the contacts cache manager
     */
    ContactsCacheManager ownerCallback;

    /**
     * Default constructor for the Address Book listener
     *
     * @param photoListener to be assigned
     * @param ownerCallback callback to owner of this unit
     */
    public AddressBookListener(AndroidContactPhotoManager photoListener, ContactsCacheManager ownerCallback) {
        // Without READ_CONTACTS at construction, no photo baseline is loaded here.
        this.photoListener = photoListener;
        this.ownerCallback = ownerCallback;
        // Check for photo updates if permissions has been granted
        if (PermissionUtils.areAllPermissionsGrantedFor(COMLibApp.getContext(), Manifest.permission.READ_CONTACTS)) {
            scheduleInitialPhotoCheck();
        }
    }

    /**
     * CopyOnWriteArrayList lets a listener unsubscribe during this loop without a
     * ConcurrentModificationException.
     */
    final void notifyGeneralListeners() {
        // Iterate through the list of general listeners and notify them of the update
        for (StateRefreshListener generalListener : generalListeners) {
            generalListener.refreshState();
        }
    }

    /**
     * Runs after each cache reload. A missing contact, or one with no numbers, is reported
     * deleted; a different hash is reported updated.
     */
    final void checkContactChanges() {
        for (ContactKey ref : knownContactHashes.keySet()) {
            Contact c = contactsCache.getContactByLookupKey(ref.getContactId(), ref.getLookupKey());
            if (c == null || c.getNumbers() == null || c.getNumberCount() == 0) {
                // Entry deleted
                UiLog.debug("AddressBookListener", "notifySpecificListeners | Contact deleted. | contactRef=" + ref);
                notifyContactDeleted(ref);
            } else if (knownContactHashes.containsKey(ref) && c.hashCode() != knownContactHashes.get(ref)) {
                // Entry updated
                UiLog.debug("AddressBookListener", "notifySpecificListeners | Contact updated. | contactRef=" + ref);
                notifyContactUpdated(ref);
            }
        }
    }


    /**
     * The order is sync, photo check, reload, and only then the listener. That listener removes
     * itself after its first notification, so it handles only this reload.
     */
    private void startMonitoring() {
        // Sync the contact list and then check for any photo changes
        ContactManager.getInstance().syncContacts();
        checkForPhotoChanges();
        // Reload the cache and get notified once it is done
        ownerCallback.onReload();
        ownerCallback.addListenerToCache(new AddressBookUpdateListener(this));

    }

    final void checkForPhotoChanges() {
        // Needs a ready photo executor and a baseline. Otherwise the check is marked pending, and
        // PhotoCheckCallback retries it when an executor task ends.
        if (ContactPhotoExecutor.getInstance().isIdle() && contactPhotoVersions != null) {
            photoChangesPending = false;
            UiLog.info("AddressBookListener", "checkForPhotoChanges | Contacts photo executor is ready. Running...");

            // Look for any photo ID changes
            Set<Long> changedEntries = collectPhotoChangedIds();
            if (!changedEntries.isEmpty()) {
                UiLog.debug("AddressBookListener", "checkForPhotoChanges | Photo changes occurred on " + changedEntries.size() + " contacts.");
                // The IDs include contacts whose photo was removed or that were deleted.
                photoListener.preloadThumbnails(changedEntries);
            }
        } else {
            photoChangesPending = true;
        }
    }

    /**
     * The observer is created lazily once and reused after that.
     */
    private void ensureObserverRunning() {
        // Only observe while there are listeners
        if (!specificListeners.isEmpty() || !generalListeners.isEmpty()) {
            // Ensure handler is instantiated
            if (observer == null) {
                observer = new AddressBookObserver(this);
            }
            // Ensure we're monitoring the Address Book
            if (!observer.isMonitoring()) {
                observer.startMonitoring();
            }
        }
    }

    /**
     * Cleans the contact listeners of any abandoned entries.
     */
    private void cleanContactListeners() {
        // ConcurrentHashMap key views allow removal through the iterator. Only empty lists are
        // dropped, and their stored hash goes with them, so checkContactChanges stops tracking
        // that contact.
        Iterator<ContactKey> it = specificListeners.keySet().iterator();
        while (it.hasNext()) {
            ContactKey ref = it.next();
            List<PhotoCallback> outdatedModules = specificListeners.get(ref);
            // Check to see if any listeners remain for our contact
            if (outdatedModules != null && outdatedModules.isEmpty()) {
                // empty list, remove the object
                it.remove();
                // Ensure no more subscriptions are required
                if (knownContactHashes.containsKey(ref)) {
                    UiLog.debug("AddressBookListener", "cleanContactListeners | Unsubscribing for contact changes. | Contact=" + ref);
                    knownContactHashes.remove(ref);
                }
            }
        }
    }

    /**
     * Generates a list of refs to all contacts that have received a photo update
     *
     * @return new entries list
     */
    private Set<Long> collectPhotoChangedIds() {
        // Example: baseline {1→10, 2→20} and current {1→11, 3→30} give {1, 2, 3}. Contact 1
        // changed, 3 is new and 2 is gone.
        Set<Long> changedEntries = new HashSet<>();
        Map<Long, Long> currentVersions = contactsCache.getContactPhotoIdsById();
        // Compare the saved and last-known photo IDs for any changes caused by edits or deletion
        for (long contactId : currentVersions.keySet()) {
            // Objects.equals treats two null photo IDs as equal and never throws on null.
            if (!contactPhotoVersions.containsKey(contactId) || !Objects.equals(contactPhotoVersions.get(contactId), currentVersions.get(contactId))) {
                changedEntries.add(contactId);
            }
        }
        // Loop through older entries to spot those that are not in the current known set
        for (long contactId : contactPhotoVersions.keySet()) {
            // Check if an existing entry has been removed
            if (!currentVersions.containsKey(contactId)) {
                changedEntries.add(contactId);
            }
        }
        // Save the values for future comparison
        contactPhotoVersions = currentVersions;
        // Return the list of contact numbers whose images have changed
        return changedEntries;
    }

    /**
     * Launches a check for the current photo IDs
     */
    private void scheduleInitialPhotoCheck() {
        // The baseline is loaded by PhotoCheckTask, not inside the constructor.
        TaskExecutors.launchSafely(new PhotoCheckTask(this));
    }


    /**
     * Subscribes a module to listen to general address book changes.
     *
     * @param listener to the callback to be used
     * @return true if an address book update was received while the listener was unsubscribed
     */
    public boolean addGeneralListener(StateRefreshListener listener) {
        // Uses the same identity-hash key as unsubscribe, so a returning listener finds the flag
        // it left.
        int subscriberHash = System.identityHashCode(listener);
        if (generalListeners.contains(listener)) {
            // Ignore this request, the module is already subscribed
            UiLog.debug("AddressBookListener", "subscribeContactChanges | Module already subscribed. "
                    + "Modules listening for general contact changes. | mGeneralListeners=" + generalListeners);
            // A duplicate call returns false and leaves any pending flag untouched.
            return false;
        } else {
            // Add listener to the list
            generalListeners.add(listener);
        }
        ensureObserverRunning(); // ensures address book observed only when there are listeners
        UiLog.debug("AddressBookListener", "subscribeContactChanges | Module subscribed. "
                + "Modules listening for general contact changes. | mGeneralListeners=" + generalListeners);
        // SparseBooleanArray is not thread-safe, and onAddressBookUpdate writes it from another
        // thread.
        synchronized (pendingUpdates) {
            boolean result = false;
            // The flag is reported once, then deleted. A listener that never unsubscribed has no
            // entry and gets false.
            int index = pendingUpdates.indexOfKey(subscriberHash);
            if (index >= 0) {
                result = pendingUpdates.valueAt(index);
                pendingUpdates.delete(subscriberHash);
            }
            return result;
        }
    }

    /**
     * Notify all contact specific listeners that a ContactKey has been updated.
     *
     * @param contactRef the ContactKey that was updated.
     */
    private void notifyContactUpdated(ContactKey contactRef) {
        // A contact update is signalled through the photo callback, as onPhotoLoaded with the
        // contact id.
        if (specificListeners.containsKey(contactRef)) {
            for (PhotoCallback listener : specificListeners.get(contactRef)) {
                listener.onPhotoLoaded(contactRef.getContactId());
            }
        }
    }

    /**
     * Unsubscribes a listener from all address book and contact specific lists
     *
     * @param contactChangeListener not handling any address book changes anymore
     */
    public void unsubscribe(ContactChangeListener contactChangeListener) {
        // Leaving stores a false flag. Later raw updates set it to true, and the next
        // addGeneralListener reports it.
        int subscriberHash = System.identityHashCode(contactChangeListener);
        if (generalListeners.contains(contactChangeListener)) {
            synchronized (pendingUpdates) {
                pendingUpdates.put(subscriberHash, false);
            }
            // Repeats until every occurrence of the listener is gone.
            while (generalListeners.contains(contactChangeListener)) {
                generalListeners.remove(contactChangeListener);
            }
        }
        // Remove the listener from every contact specific list
        for (Map.Entry<ContactKey, List<PhotoCallback>> outdatedSet : specificListeners.entrySet()) {
            List<PhotoCallback> refInfo = outdatedSet.getValue();
            if (refInfo != null && refInfo.contains(contactChangeListener)) {
                while (refInfo.contains(contactChangeListener)) {
                    refInfo.remove(contactChangeListener);
                }
            }
        }
        // Empty per-contact lists are removed first, then the observer need is checked again.
        cleanContactListeners();
        ensureObserverRunning();
    }

    /**
     * Subscribes a module to notify for contact specific changes.
     *
     * @param contactIdentifier contact subject of interest for a module
     * @param contactListener  the listener that will be notified of the contact changes.
     */
    public void subscribeContactChanges(PhotoCallback contactListener, ContactKey contactIdentifier) {
        UiLog.debug("AddressBookListener", "subscribeContactChanges | Subscribing module for specific " +
                "contact changes. | contactRef=" + contactIdentifier);

        // A new contact gets a CopyOnWriteArrayList, so notification loops survive a concurrent
        // unsubscribe.
        if (!specificListeners.containsKey(contactIdentifier)) {
            specificListeners.put(contactIdentifier, new CopyOnWriteArrayList<>());
        } else if (specificListeners.get(contactIdentifier).contains(contactListener)) {
            // Ignore this request, the module is already subscribed
            UiLog.debug("AddressBookListener", "subscribeContactChanges | Module already subscribed. " +
                    "Modules listening for general contact changes. | mGeneralListeners=" + generalListeners);
            return;
        }
        // Add listener to the list
        specificListeners.get(contactIdentifier).add(contactListener);
        UiLog.debug("AddressBookListener", "subscribeContactChanges | Module subscribed. " +
                "Modules listening for specific contact changes. | mGeneralListeners=" + specificListeners);

        ensureObserverRunning();
        // First, check to see if the ContactKey is already registered
        if (!knownContactHashes.containsKey(contactIdentifier)) {
            UiLog.debug("AddressBookListener", "subscribeContactChanges | Subscribing for contact changes. | contactRef=" + contactIdentifier);
            TaskExecutors.executeSingle(new ContactListenerRegistrationTask(this, contactIdentifier));
        }
    }


    @Override
    public void onAddressBookUpdate(boolean rawUpdate) {
        UiLog.debug("AddressBookListener", "onUpdate | Address book update received. | rawUpdate=" + rawUpdate);
        // A raw update only marks the flags of unsubscribed listeners. A real check (false) runs
        // the full sync and reload.
        if (rawUpdate) {
            synchronized (pendingUpdates) {
                // put on an existing key only replaces the value, so the indices stay valid inside
                // this loop.
                for (int index = 0; index < pendingUpdates.size(); index++) {
                    int key = pendingUpdates.keyAt(index);
                    pendingUpdates.put(key, true);
                }
            }
        } else {
            UiLog.info("AddressBookListener", "onUpdate | Checking for changes on the Address book.");
            startMonitoring();
        }
    }

    /**
     * Notify all contact specific listeners that a ContactKey has been deleted.
     *
     * @param ref the ContactKey that was deleted.
     */
    private void notifyContactDeleted(ContactKey ref) {
        if (specificListeners.containsKey(ref)) {
            // A deletion is signalled as onPhotoUnavailable with the contact id.
            for (PhotoCallback listener : specificListeners.get(ref)) {
                listener.onPhotoUnavailable(ref.getContactId());
            }
        }
    }

    public void forceCheck() {
        // The observer exists only after the first listener has subscribed through
        // ensureObserverRunning.
        observer.forceCheck();
    }
}
