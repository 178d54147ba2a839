/*
 * Declares the contact cache: loading and reloading, lookups by id, URI and address, photo
 * queries, starring, ringtones, capability updates and listener registration. The default methods
 * add other names that each forward to one abstract method, plus a few that combine calls.
 * fetchContacts posts to the UI handler when isLoaded() is true and otherwise registers the
 * listener to wait, and reloadContacts(listener) registers before it reloads. Implementations
 * supply only the abstract methods, and every default is built on them.
 */
package com.calmetra.wmc.contacts;

import android.net.Uri;

import com.calmetra.wmc.capabilities.PeerCapabilities;
import com.calmetra.wmc.utils.ImageSize;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import unnamed.BitmapState;
import unnamed.BooleanPairListener;
import unnamed.CompletionCallback;
import unnamed.ConfigListener;
import unnamed.Contact;
import unnamed.ContactChangeListener;
import unnamed.PhotoId;
import unnamed.ContactNumber;
import unnamed.IdCallback;
import unnamed.ContactPhotoCallback;
import unnamed.PhotoCallback;
import unnamed.ResultListener;
import unnamed.StateRefreshListener;
import unnamed.TaskExecutors;

/**
 * Interface for contact cache management
 */
public interface ContactsDataSource {
    void reload();

    void syncContacts();

    void addAddressBookListener(ConfigListener abListener);

    void addLoadCallback(IdCallback abListener);

    void addLoadCallbackForId(IdCallback abListener, long id);

    void removeAddressBookListener(ConfigListener abListener);

    void removeLoadCallback(IdCallback abListener);

    String getAddressFromUri(Uri uri);

    void subscribeToContact(PhotoCallback photoCallback, Contact contact);

    void removeContactWithCallback(Uri uri, long contactId, String phoneNumber, CompletionCallback callback);

    void findContactByAddress(String phoneNumber, ResultListener resultListener);

    void updateCapabilities(Collection<PeerCapabilities> capabilities);

    /**
     * Makes the given contacts the starred ones: the others lose their star.
     */
    void setConsideredContacts(List<Long> contactIds);

    void setContactStatus(boolean starred, long contactId, String phoneNumber, BooleanPairListener listener);

    boolean addGeneralListener(StateRefreshListener listener);

    public boolean isContactPresent(Contact contact);

    long getContactIdForAddress(long contactId, String phoneNumber);

    /**
     * Callers must handle a null result, as the annotation on this method allows.
     */
    @androidx.annotation.Nullable
    PhotoId getContactInfo(long contactId);

    String getAddressForUri(Uri uri);

    boolean deleteContact(Contact contact);

    Set<Contact> getContactsByAddress(String phoneNumber);

    Contact getContactById(long contactId);

    Contact getContactByUri(Uri contactUri);

    Uri getContactUri(long contactId);

    Set<Contact> getAllContacts();

    BitmapState openContactQuery(long contactId, ContactPhotoCallback photoHandler);

    BitmapState openFilteredContactQuery(long contactId, ImageSize photoSize, ContactPhotoCallback photoHandler);

    Set<ContactNumber> getAllContactSets();

    void removeListener(ContactChangeListener changeListener);

    void requestContactByAddress(long contactId, String phoneNumber, ResultListener queryCompletionListener);

    Uri getContactUriForAddress(long contactId, String contactAddress);

    boolean isLoaded();

    /**
     * Sets (or clears, with a null ringtone) the contact's custom ringtone off the caller's
     * thread; the callback, when given, then runs on the UI thread.
     */
    void setRingtone(Uri ringtone, long contactId, String lookupKey, CompletionCallback callback);

    /** Loads the contact by id and lookup key in the background; see requestContactByAddress. */
    default void loadContact(long contactId, String lookupKey, ResultListener listener) {
        // The lookup key is passed in the phoneNumber position of requestContactByAddress, so both
        // lookups run through the same implementation.
        requestContactByAddress(contactId, lookupKey, listener);
    }

    // The same operations under the names other screens call them by.

    default Contact getContact(long contactId) { return getContactById(contactId); }

    default boolean isCacheLoaded() { return isLoaded(); }

    default boolean addStateRefreshListener(StateRefreshListener listener) { return addGeneralListener(listener); }

    /**
     * This and the next two names all forward to removeListener, so a listener can be removed
     * through any of them.
     */
    default void removeContactChangeListener(ContactChangeListener listener) { removeListener(listener); }

    default void removeContactListener(ContactChangeListener listener) { removeListener(listener); }

    default void unregisterListener(ContactChangeListener listener) { removeListener(listener); }

    default Set<Contact> getContactsByNumber(String phoneNumber) { return getContactsByAddress(phoneNumber); }

    /**
     * reloadContacts() and refreshContacts() are plain reloads; unlike reloadContacts(listener),
     * they register no listener.
     */
    default void reloadContacts() { reload(); }

    default void refreshContacts() { reload(); }

    /** Reloads the contacts; the listener hears when the reload is done. */
    default void reloadContacts(ConfigListener listener) {
        // Registering first means a notification raised by this reload cannot be missed, even one
        // sent before reload() returns. The listener stays registered afterwards until the caller
        // removes it.
        addAddressBookListener(listener);
        reload();
    }

    default Set<Contact> getCachedContacts() { return getAllContacts(); }

    default Set<Contact> getContacts() { return getAllContacts(); }

    default Set<ContactNumber> getContactNumbers() { return getAllContactSets(); }

    /**
     * addIdCallback and removeIdCallback map onto addLoadCallback and removeLoadCallback, so
     * either pair can undo the other.
     */
    default void addIdCallback(IdCallback callback) { addLoadCallback(callback); }

    default void removeIdCallback(IdCallback callback) { removeLoadCallback(callback); }

    /**
     * The Config and Cache pairs both forward to the address book listener methods, so a listener
     * added under one name can be removed under any of the matching remove names.
     */
    default void addConfigListener(ConfigListener listener) { addAddressBookListener(listener); }

    default void removeConfigListener(ConfigListener listener) { removeAddressBookListener(listener); }

    default void addCacheListener(ConfigListener listener) { addAddressBookListener(listener); }

    default void removeCacheListener(ConfigListener listener) { removeAddressBookListener(listener); }

    /**
     * Goes through fetchContacts, so a loaded cache answers with a posted call instead of a
     * registration.
     */
    default void requestContacts(ConfigListener listener) { fetchContacts(listener); }

    /** The listener hears next on the UI thread when the contacts are loaded, otherwise when they are. */
    default void fetchContacts(ConfigListener listener) {
        if (isLoaded()) {
            // Posting, rather than calling the listener directly, makes it run later on the UI
            // thread even when this is called from that thread.
            TaskExecutors.getUiHandler().post(listener::onContactsChanged);
        } else {
            // Nothing here removes the listener once the load completes; a caller that wants a
            // single call must remove itself, as the discovery manager does in its
            // onContactsChanged.
            addAddressBookListener(listener);
        }
    }

    default void setStarred(boolean starred, long contactId, String phoneNumber, BooleanPairListener listener) {
        setContactStatus(starred, contactId, phoneNumber, listener);
    }
}
