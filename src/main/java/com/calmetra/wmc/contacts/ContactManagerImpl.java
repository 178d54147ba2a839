/*
 * Implements ContactsDataSource as a facade: contact lookups go to a ContactsCacheManager, direct
 * address-book queries and writes to an AndroidContactsDataSource, photos and load callbacks to an
 * AndroidContactPhotoManager, raw-contact sync to an AndroidContactsSyncManager, and change
 * subscriptions to an AddressBookListener built on the photo manager and cache. Slow operations
 * are wrapped in task objects and launched on TaskExecutors, with results delivered through the
 * supplied listeners.
 */
package com.calmetra.wmc.contacts;

import android.net.Uri;

import com.calmetra.wmc.capabilities.PeerCapabilities;
import com.calmetra.wmc.contacts.sync.AndroidContactsSyncManager;
import com.calmetra.wmc.utils.ImageSize;
import com.calmetra.wmc.utils.PreferencesProvider;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import unnamed.AndroidContactPhotoManager;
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
import unnamed.UiLog;

/**
 * Contacts data source backed by the Android address book.
 */
public class ContactManagerImpl implements ContactsDataSource {

    /**
     * Used for direct address-book queries and writes, bypassing the cache.
     */
    AndroidContactsDataSource store;

    private AndroidContactsSyncManager syncer;

    private AndroidContactPhotoManager capabilitiesCache;

    com.calmetra.wmc.contacts.ContactsCacheManager cacheManager;

    AddressBookListener updater;

    /**
     * Creating the cache manager registers account listeners and may start the first contacts load
     * right away; this store instance is separate from the one the cache manager creates.
     */
    protected ContactManagerImpl ()
    {
        store = new AndroidContactsDataSource ();

        syncer =new AndroidContactsSyncManager ();

        capabilitiesCache = new AndroidContactPhotoManager ();

        cacheManager = new com.calmetra.wmc.contacts.ContactsCacheManager ();

        updater = new AddressBookListener (capabilitiesCache, cacheManager);
    }

    @Override
    public Set <Contact> getAllContacts ()
    {
        // A null term makes search return a fresh set of every cached contact.
        return cacheManager.search (null);
    }

    @Override
    public boolean isLoaded ()
    {
        return !cacheManager.isCacheNotReady ();
    }

    @Override
    public void updateCapabilities (Collection <PeerCapabilities> caps)
    {
        // Capability updates reach the raw contacts only while that integration preference is
        // enabled; otherwise they are dropped.
        boolean enabled = PreferencesProvider.getDefaultPreferences ().isRawContactsIntegrationEnabled ();

        UiLog.info ("AndroidContactManagerImpl",
                    "updateCapabilities | isRawContactsIntegrationEnabled=" + enabled);

        if ( enabled )
        {
            syncer.updateCapabilities (caps);
        }
    }

    @Override
    public void syncContacts ()
    {
        boolean enabled = PreferencesProvider.getDefaultPreferences ().isRawContactsIntegrationEnabled ();

        UiLog.info ("AndroidContactManagerImpl", "syncContacts | isRawContactsIntegrationEnabled=" + enabled);

        // Enabled starts a full sync; disabled calls the syncer's deleteAll instead.
        if ( enabled )
        {
            syncer.startFullSync ();
        }
        else
        {
            syncer.deleteAll ();
        }
    }

    @Override
    public String getAddressFromUri (Uri dataUri)
    {
        return store.getNumberFromDataUri (dataUri);
    }

    @Override
    public Contact getContactById (long contactId)
    {
        return cacheManager.getCachedContact (contactId);
    }

    @Override
    public Set <ContactNumber> getAllContactSets ()
    {
        return cacheManager.getKeys ();
    }

    @Override
    public Uri getContactUriForAddress (long accountId, String address)
    {
        return store.getContactUri (accountId, address);
    }

    @Override
    public void requestContactByAddress (long accountId, String address, ResultListener listener)
    {
        TaskExecutors.launchSafely (new ContactLookupTask (this, accountId, address, listener));
    }

    @Override
    public long getContactIdForAddress (long accountId, String address)
    {
        return store.getLatestContactId (accountId, address);
    }

    @Override
    public String getAddressForUri (Uri dataUri)
    {
        // Returns the MIME type stored for the data URI, not an address.
        return store.getMimetypeFromDataUri (dataUri);
    }

    @Override
    public boolean deleteContact (Contact c)
    {
        // Only asks the store whether every raw contact of this contact is a SIM contact; nothing
        // is deleted.
        return store.areAllRawContactsSim (c.getId ());
    }

    @Override
    public void addAddressBookListener (ConfigListener listener)
    {
        cacheManager.addListenerToCache (listener);
    }

    @Override
    public Contact getContactByUri (Uri dataUri)
    {
        // -1 means the URI resolved to no contact; a resolved id can still return null when that
        // contact is not cached.
        final long id = store.getContactIdFromDataUri (dataUri);

        return (id == -1) ? null : getContactById (id);
    }

    @Override
    public Set <Contact> getContactsByAddress (String address)
    {
        // Matches the address against number labels in the cache index, so results depend on the
        // cache being loaded.
        return cacheManager.getContactsByKeyName (address);
    }

    @Override
    public void findContactByAddress (String address, ResultListener listener)
    {
        // Each call registers a new ContactLookupListener; if the cache is ready a notify task is
        // launched at once, otherwise it waits for the next completed load.
        cacheManager.addListenerToCache (new ContactLookupListener (this, address, listener));
    }

    @Override
    public void removeAddressBookListener (ConfigListener listener)
    {
        cacheManager.removeListenerFromCache (listener);
    }

    @Override
    public void reload ()
    {
        // Calls the load directly, bypassing refresh, so a load starts even if refresh never ran.
        cacheManager.onReload ();
    }

    @Override
    public void removeLoadCallback (IdCallback listener)
    {
        capabilitiesCache.removeListener (listener);
    }

    @Override
    public BitmapState openContactQuery (long id, ContactPhotoCallback listener)
    {
        return capabilitiesCache.getThumbnail (id, listener);
    }

    @Override
    public PhotoId getContactInfo (long id)
    {
        return capabilitiesCache.getCachedPhoto (id);
    }

    @Override
    public BitmapState openFilteredContactQuery (long id, ImageSize sz, ContactPhotoCallback listener)
    {
        return capabilitiesCache.getPhoto (id, sz, listener);
    }

    @Override
    public void setContactStatus (boolean flag, long contactId, String address, BooleanPairListener listener)
    {
        // Runs asynchronously; the method returns before the update is applied.
        TaskExecutors.launchSafely (new ContactStatusUpdateTask (this, flag, contactId, address, listener));
    }

    @Override
    public void setConsideredContacts (List <Long> ids)
    {
        TaskExecutors.launchSafely (new ContactListUpdateTask (this, ids));
    }

    @Override
    public void setRingtone (final Uri ringtone, final long contactId, final String lookupKey,
                             final CompletionCallback callback)
    {
        // The store write runs on the contacts executor; the callback, which may be null, is
        // posted to the UI handler only after the write returns.
        TaskExecutors.submitContacts (() -> {
            store.setContactRingtone (ringtone, contactId, lookupKey);
            if ( callback != null )
            {
                TaskExecutors.getUiHandler ().post (callback::onComplete);
            }
        });
    }

    @Override
    public void removeContactWithCallback (Uri dataUri, long accountId, String address,
                                           CompletionCallback listener)
    {
        TaskExecutors.launchSafely (new ContactNotificationTask (this, dataUri, accountId, address, listener));
    }

    @Override
    public boolean isContactPresent (Contact c)
    {
        // This is where the contact is actually deleted; a positive row count means success.
        final boolean result = (store.deleteContact (c.getId (), c.getLookupKey ()) > 0);

        if ( result )
        {
            // A load pass in flight may have read the deleted contact, so it is invalidated: its
            // notification is suppressed and another pass follows.
            if ( cacheManager.isCacheNotReady () )
            {
                cacheManager.invalidate ();
            }
            // Called on every successful deletion, whether or not the cache was ready.
            updater.forceCheck ();
        }

        return result;
    }

    @Override
    public boolean addGeneralListener (StateRefreshListener listener)
    {
        return updater.addGeneralListener (listener);
    }

    @Override
    public void removeListener (ContactChangeListener listener)
    {
        updater.unsubscribe (listener);
    }

    @Override
    public void subscribeToContact (final PhotoCallback listener, Contact c)
    {
        // Subscribes by the contact's lookup URI rather than its id.
        updater.subscribeContactChanges (listener, c.getLookupUri ());
    }

    @Override
    public void addLoadCallback (IdCallback listener)
    {
        capabilitiesCache.addListener (listener);
    }

    @Override
    public void addLoadCallbackForId (IdCallback listener, long contactId)
    {
        capabilitiesCache.addListenerId (listener, contactId);
    }

    @Override
    public Uri getContactUri (long id)
    {
        return capabilitiesCache.getPhotoUri (id);
    }
}
