/*
 * Holds contacts in memory in two shared maps: contacts by id, and an index from each
 * ContactNumber to the ids of contacts carrying it. Account and configuration callbacks lead to
 * refresh, whose first call runs the subclass's onStart and whose later calls run onReload only on
 * a forced flush. The protected flags are driven by the subclass's loading code and summed up by
 * isCacheNotReady, while updateContact patches both maps for one contact.
 */
package com.calmetra.wmc.contacts;

import android.text.TextUtils;

import com.dortatra.wcl.Configuration;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.config.AccountConfigProvider;
import com.calmetra.wmc.config.ConfigurationCache;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.AccountListener;
import unnamed.ConfigListener;
import unnamed.Contact;
import unnamed.ContactNumber;
import unnamed.TaskExecutors;
import unnamed.TextSearchHelper;

public abstract class BaseContactsCache implements ConfigurationCache.ConfigChangedListener, AccountListener {

    /**
     * Set once a load pass finishes or is skipped for missing contacts permission; nothing shown
     * resets it.
     */
    protected boolean loaded = false;

    /**
     * True while a load task is pending or running; load requests meanwhile only set reloadNeeded.
     */
    protected boolean reloading = false;

    protected boolean reloadNeeded = false;

    /**
     * Set by invalidate; the pass that next finishes then skips listener notification and runs
     * once more.
     */
    protected boolean reloadInvalidated = false;

    private boolean started = false;

    /**
     * Map storing the contact information cached.
     */
    protected Map<Long, Contact> contactsById = new ConcurrentHashMap<> ();

    /**
     * One number may map to several contact ids. Replaced whole on each full load, patched in
     * place by updateContact.
     */
    protected Map <ContactNumber, List <Long>> keysIndex =
            new ConcurrentHashMap <> ();

    /**
     * List of listeners for notification of cache content changes.
     */
    protected List <ConfigListener> listeners = new CopyOnWriteArrayList <> ();

    @Override
    public void onAccountChanged (Account account)
    {
        registerConfig (account);
    }

    /**
     * Starts the first load if the primary or secondary account is registered, then subscribes to
     * config changes of the active and standby accounts, at once if that account is loaded,
     * otherwise later through onAccountChanged.
     */
    protected void registerAccountListeners ()
    {
        if ( AccountManager.getInstance ().getPrimaryAccount ().isRegistered () ||
             (AccountManager.getInstance ().getSecondaryAccount () != null &&
              AccountManager.getInstance ().getSecondaryAccount ().isRegistered ()) )
        {
            refresh (false);
        }

        Account acc = AccountManager.getInstance ().getActiveAccount ();

        if ( acc != null && acc.isLoaded () )
        {
            onAccountChanged (acc);
        }
        else
        {
            AccountManager.getInstance ().addAccountListener (this);
        }

        acc = AccountManager.getInstance ().getStandbyAccount ();

        if ( acc != null && acc.isLoaded () )
        {
            onAccountChanged (acc);
        }
        else
        {
            AccountManager.getInstance ().addAccountListener (this);
        }
    }

    /**
     * Only sets the flag; no load is started here.
     */
    public void invalidate ()
    {
        reloadInvalidated = true;
    }

    public boolean isCacheNotReady ()
    {
        return !loaded || reloading;
    }

    /**
     * A null or empty term returns a new set of all cached contacts; otherwise each contact is
     * matched with TextSearchHelper.
     */
    public Set <Contact> search (String term)
    {
        if ( !TextUtils.isEmpty (term) )
        {
            Set <Contact> result = new HashSet <> ();

            for ( Contact c : contactsById.values () )
            {
                if ( TextSearchHelper.searchContact (c, term, false).isMatch () )
                {
                    result.add (c);
                }
            }

            return result;
        }

        return new HashSet <> (contactsById.values ());
    }

    /**
     * Example: old numbers {A, B}, new {B, C}, same id 5: 5 leaves A's list, B's list is
     * untouched, and 5 is appended to C's list.
     */
    public void updateContact (long oldId, Contact c)
    {
        Contact old = contactsById.get (oldId);

        // Treated as a deletion, since contacts without numbers are not kept in the cache.
        if ( c == null || c.getNumberCount () == 0 )
        {
            contactsById.remove (oldId);

            if ( old != null )
            {
                for ( ContactNumber n : old.getNumbers () )
                {
                    List <Long> ids = keysIndex.get (n);

                    if ( ids != null )
                    {
                        // Boxes oldId and removes by value, first occurrence only; emptied lists
                        // stay as keys.
                        ids.remove (oldId);
                    }
                }
            }
            else
            {
                // if no contact was stored for the provided id, than search all and remove it

                for ( List <Long> ids : keysIndex.values () )
                {
                    // Without the old contact its numbers are unknown, so oldId is removed from
                    // every list.
                    ids.remove (oldId);
                }
            }
        }
        else
        {
            // The loop below strips numbers shared with the old contact, so only new numbers
            // remain here.
            List <ContactNumber> nums = new ArrayList <> (c.getNumbers ());

            boolean idChanged = oldId != c.getId ();

            if ( old != null )
            {
                for ( ContactNumber n : old.getNumbers () )
                {
                    if ( !nums.remove (n) )
                    {
                        List <Long> ids = keysIndex.get (n);

                        if ( ids != null )
                        {
                            ids.remove (oldId);
                        }
                    }
                    else
                    {
                        // Shared number under a changed id: the new id replaces oldId in place, or
                        // is appended if oldId was absent.
                        if ( idChanged )
                        {
                            List <Long> ids = keysIndex.get (n);

                            if ( ids == null )
                            {
                                ids = new ArrayList <> ();
                                ids.add (c.getId ());
                                keysIndex.put (n, ids);
                            }
                            else
                            {
                                boolean replaced = false;

                                for ( int i = 0; i < ids.size (); i++ )
                                {
                                    if ( ids.get (i) == oldId )
                                    {
                                        ids.set (i, c.getId ());
                                        replaced = true;
                                        break;
                                    }
                                }

                                if ( !replaced )
                                {
                                    ids.add (c.getId ());
                                }
                            }
                        }
                    }
                }
            }
            else
            {
                // if no contact was stored for the provided id, than search all and remove it
                // we don't need the old object to search for the provided numbers, just to remove
                // extra ones

                for ( List <Long> ids : keysIndex.values () )
                {
                    ids.remove (oldId);
                }
            }

            // if there are extra numbers, add them

            for ( ContactNumber n : nums )
            {
                List <Long> ids = keysIndex.get (n);

                if ( ids != null )
                {
                    ids.add (c.getId ());
                }
                else
                {
                    ids = new ArrayList <> ();
                    ids.add (c.getId ());

                    keysIndex.put (n, ids);
                }
            }

            if ( idChanged )
            {
                contactsById.remove (oldId);
            }

            contactsById.put (c.getId (), c);
        }
    }

    private void registerConfig (Account account)
    {
        AccountConfigProvider l = account.getConfigManager ();

        if ( l != null )
        {
            l.addConfigListener (this);
        }
    }

    /**
     * Scans all index keys, matching on label equality; ids no longer in contactsById are skipped,
     * and a contact reached via several numbers appears once.
     */
    public Set <Contact> getContactsByKeyName (String name)
    {
        Set <Contact> result = new HashSet <> ();

        for ( ContactNumber cn : keysIndex.keySet () )
        {
            if ( cn.getLabel ().equals (name) )
            {
                List <Long> ids = keysIndex.get (cn);

                if ( ids == null )
                {
                    continue;
                }

                for ( long id : ids )
                {
                    Contact c = contactsById.get (id);

                    if ( c != null )
                    {
                        result.add (c);
                    }
                }
            }
        }

        return result;
    }

    public void removeListenerFromCache (ConfigListener listener)
    {
        if ( listener != null )
        {
            listeners.remove (listener);
        }
    }

    public Contact getCachedContact (long contactId)
    {
        return contactsById.get (contactId);
    }

    /**
     * A view of the map held now; after a load replaces keysIndex, a set returned earlier still
     * shows the old map.
     */
    public Set <ContactNumber> getKeys ()
    {
        return keysIndex.keySet ();
    }

    /**
     * contains uses equals, so a listener is kept once. When the cache is ready, a
     * ListenerNotifyTask is launched for this listener alone, even if it was already registered;
     * otherwise it waits for the notification at the end of a non-invalidated load.
     */
    public void addListenerToCache (ConfigListener listener)
    {
        if ( listener == null )
        {
            return;
        }

        if ( !listeners.contains (listener) )
        {
            listeners.add (listener);
        }

        if ( !isCacheNotReady () )
        {
            TaskExecutors.launchSafely (new ListenerNotifyTask (this, listener));
        }
    }

    @Override
    public void onConfigChanged (Configuration config, boolean forceFlush, Account account)
    {
        refresh (forceFlush);
    }

    /**
     * The first call starts loading whatever forceRefresh is; later calls reload only when it is
     * true.
     */
    private void refresh (boolean forceRefresh)
    {
        if ( started )
        {
            if ( forceRefresh )
            {
                onReload ();
            }
        }
        else
        {
            onStart ();
            started = true;
        }
    }

    protected abstract void onStart ();

    protected abstract void onReload ();
}
