/*
 * Fills the inherited contact cache from the Android address book. A start or reload request goes
 * through loadContacts, which either queues a LoadContactsTask, folds the request into the pass
 * already pending, or marks the cache loaded without data when contacts permission is missing.
 * doLoadContacts builds a fresh number index, attaches emails and organizations, swaps in the new
 * contact map, notifies listeners unless the pass was invalidated, and runs again at once if more
 * requests arrived.
 */
package com.calmetra.wmc.contacts;

import android.Manifest;

import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.utils.PermissionUtils;
import com.calmetra.wmc.utils.PreferencesProvider;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.ConfigListener;
import unnamed.Contact;
import unnamed.ContactNumber;
import unnamed.EmailAddress;
import unnamed.LongObjectMap;
import unnamed.TaskExecutors;
import unnamed.UiLog;

public class ContactsCacheManager extends BaseContactsCache {

    private AndroidContactsDataSource store;

    public ContactsCacheManager ()
    {
        super ();
        // Assigned before registerAccountListeners, which can trigger a load through onStart.
        store = new AndroidContactsDataSource ();
        registerAccountListeners ();
    }

    /**
     * Adds the store's organization names to each cached contact that has at least one.
     */
    private void attachNumbers (Map<Long, Contact> map)
    {
        boolean canDo = PreferencesProvider.getDefaultPreferences ().isExtendedContactsEnabled ();

        LongObjectMap<Set<String>> orgMap = store.getAllOrganizations (canDo);

        for ( long id : map.keySet () )
        {
            Set<String> orgs = orgMap.get (id);

            if ( orgs != null && !orgs.isEmpty () )
            {
                Contact c = map.get (id);

                for ( String term : orgs )
                {
                    c.addOrganization (term);
                }
            }
        }
    }

    /**
     * Runs one load pass and, if needed, follows it recursively on the same thread. Example:
     * invalidate during a pass sets reloadInvalidated, so that pass keeps reloading true, skips
     * notification and sets reloadNeeded; the follow-up pass ends with every flag false, clears
     * reloading and notifies listeners.
     */
    final void doLoadContacts ()
    {
        long time = System.currentTimeMillis ();

        boolean extended = PreferencesProvider.getDefaultPreferences ().isExtendedContactsEnabled ();

        // The index step below also removes contacts with no numbers from this map, so the later
        // attach steps only touch contacts that stay cached.
        Map<Long, Contact> map = store.getAllContacts (extended);

        // populate index
        keysIndex = buildKeyIndex (map);

        // add tags to contacts
        attachTags (map);

        // add organization to contacts
        attachNumbers (map);

        contactsById = map;
        // Stays set while another pass follows, so requests meanwhile wait for that pass.
        reloading = reloadNeeded || reloadInvalidated;
        loaded = true;

        UiLog.info ("AndroidContactsCacheManager", "doLoadContacts | Cache loaded. " + map.size () + " " +
                                                   "contacts loaded in " + (System.currentTimeMillis () - time) + " ms.");

        if ( reloadInvalidated )
        {
            UiLog.debug ("AndroidContactsCacheManager", "doLoadContacts | This reload was invalidated. " +
                                                        "Listeners won't be notified.");
            reloadInvalidated = false;
            reloadNeeded = true;
        }
        else
        {
            for ( ConfigListener l : listeners )
            {
                if ( l != null )
                {
                    l.onContactsChanged ();
                }
            }
        }

        if ( reloadNeeded )
        {
            UiLog.debug ("AndroidContactsCacheManager", "doLoadContacts | A cache reload is needed.");
            reloadNeeded = false;
            doLoadContacts ();
        }
    }

    private void loadContacts ()
    {
        UiLog.debug ("AndroidContactsCacheManager", "loadContacts | Loading contact data to cache. | mCacheIsReloading=" + reloading);

        // A pass is already pending, so the request is folded into a follow-up pass instead of a
        // second task.
        if ( reloading )
        {
            reloadNeeded = true;
        }
        else if ( PermissionUtils.areAllPermissionsGrantedFor (COMLibApp.getContext (), Manifest.permission.READ_CONTACTS) )
        {
            reloading = true;

            TaskExecutors.launchSafely (new LoadContactsTask (this));
        }
        else
        {
            // Without contacts permission the cache is declared loaded and ready, holding whatever
            // it held before.
            reloading = false;
            loaded = true;
        }
    }

    @Override
    public void onStart ()
    {
        loadContacts ();
    }

    @Override
    public void onReload ()
    {
        loadContacts ();
    }

    /**
     * Adds each contact's email addresses from the store; contacts with none are left as they are.
     */
    private void attachTags (Map <Long, Contact> map)
    {
        boolean canDo = PreferencesProvider.getDefaultPreferences ().isExtendedContactsEnabled ();

        LongObjectMap <Set <EmailAddress>> tagsMap = store.getAllEmails (canDo);

        for ( long id : map.keySet () )
        {
            Set <EmailAddress> tags = tagsMap.get (id);

            if ( tags != null && !tags.isEmpty () )
            {
                Contact c = map.get (id);

                for ( EmailAddress tag : tags )
                {
                    c.addEmail (tag);
                }
            }
        }
    }

    private Map <ContactNumber, List <Long>> buildKeyIndex (Map <Long, Contact> map)
    {
        boolean canDo = PreferencesProvider.getDefaultPreferences ().isExtendedContactsEnabled ();

        LongObjectMap <List <ContactNumber>> numbersMap = store.getAllPhoneNumbers (canDo);

        Map <ContactNumber, List <Long>> index = new ConcurrentHashMap <> ();

        Iterator <Long> it = map.keySet ().iterator ();

        // An explicit iterator lets contacts without numbers be removed from map during the loop.
        while ( it.hasNext () )
        {
            long id = it.next ();

            List <ContactNumber> numbers = numbersMap.get (id);

            if ( numbers == null || numbers.isEmpty () )
            {
                it.remove ();
            }
            else
            {
                Contact c = map.get (id);

                for ( ContactNumber num : numbers )
                {
                    // Skips numbers the contact already has, so a repeated number does not list
                    // the id twice.
                    if ( c.hasNumber (num) )
                    {
                        continue;
                    }

                    c.addNumber (num);

                    if ( !index.containsKey (num) )
                    {
                        // Copy-on-write lists can be iterated, as getContactsByKeyName does, while
                        // being modified.
                        index.put (num, new CopyOnWriteArrayList <Long> ());
                    }

                    index.get (num).add (id);
                }
            }
        }

        return index;
    }
}
