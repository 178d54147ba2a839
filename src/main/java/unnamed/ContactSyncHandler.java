/*
 * Tracks the contact looked up for each URI in a set and tells a Callback when those contacts
 * change. start registers this object with the contact and presence managers and builds a
 * URI-to-contact list. refreshState re-resolves every URI and reports changes once per pass, while
 * onIdReceived and onUrisChanged report matches against the list. stop unregisters and drops the
 * list, after which all three handlers return early.
 */
package unnamed;

import androidx.core.util.Pair;
import androidx.annotation.NonNull;

import com.dortatra.wcl.URI;
import com.dortatra.wcl.URIUtils;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.contacts.ContactManager;
import com.calmetra.wmc.utils.ContactUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

public class ContactSyncHandler implements IdCallback, StateRefreshListener, UriSetCallback {

    /**
     * Shared placeholder stored instead of null when a URI resolves to no contact, so every entry
     * built here holds a Contact.
     */
    private final static Contact UNKNOWN_PRESENCE = new Contact(-1L);

    private @NonNull
    Callback callback;
    private List<Pair<URI, Contact>> entries;

    public ContactSyncHandler(@NonNull Callback callback) {
        this.callback = callback;
    }

    /**
     * Replaces the whole list in one assignment; entry order follows the iteration order of the
     * given collection.
     */
    private void buildEntries(Collection<URI> uris) {
        List<Pair<URI, Contact>> list = new ArrayList<>(uris.size());

        for (URI uri : uris) {
            Contact contact = ContactUtils.getContactByUri(uri);
            if (contact == null) {
                contact = UNKNOWN_PRESENCE;
            }
            list.add(new Pair<>(uri, contact));
        }

        entries = list;
    }

    /**
     * Start listening for updates
     *
     * @param uris the models with the uris to handle
     */
    public void start(Collection<URI> uris) {
        ContactManager.getInstance().addIdCallback((IdCallback) this);
        ContactManager.getInstance().addStateRefreshListener((StateRefreshListener) this);
        AccountManager.getInstance().getPresenceProvider().addObserver(this);
        // Listeners are registered before the list exists, so events that arrive in between find
        // entries null and are ignored.
        buildEntries(uris);
    }

    @Override
    public void refreshState() {
        if (entries == null || entries.isEmpty()) {
            return;
        }

        boolean changed = false;
        for (int i = 0; i < entries.size(); i++) {
            Pair<URI, Contact> entry = entries.get(i);

            URI uri = entry.first;
            Contact currentPresence = entry.second;

            Contact newPresence = ContactUtils.getContactByUri(uri);
            if (newPresence == null) {
                newPresence = UNKNOWN_PRESENCE;
            }
            // A different instance replaces the stored one, but a change is reported only when
            // equals also says they differ.
            if (currentPresence != newPresence) {
                entries.set(i, new Pair<>(uri, newPresence));
                if (currentPresence != null && !currentPresence.equals(newPresence)) {
                    changed = true;
                }
            }
            // A nonzero compareTo also marks a change, so contacts that are equal by equals but
            // compare differently still trigger the callback.
            if (currentPresence != null && currentPresence.compareTo(newPresence) != 0) {
                entries.set(i, new Pair<>(uri, newPresence));
                changed = true;
            }
        }

        // The callback fires at most once per refresh, however many entries changed.
        if (changed) {
            callback.onEntriesChanged();
        }
    }

    /**
     * Stop listening for updates
     */
    public void stop() {
        ContactManager.getInstance().removeIdCallback(this);
        ContactManager.getInstance().removeContactChangeListener((ContactChangeListener) this);
        AccountManager.getInstance().getPresenceProvider().removeObserver(this);
        entries = null;
    }

    @Override
    public void onIdReceived(long contactId) {
        if (entries == null || entries.isEmpty()) {
            return;
        }

        for (Pair<URI, Contact> entry : entries) {
            Contact dto = entry.second;
            if (dto == null) {
                continue;
            }
            boolean match = dto.getId() == contactId;
            // Stops at the first entry whose contact has this id, so one event yields at most one
            // onContactUpdated.
            if (match) {
                callback.onContactUpdated();
                break;
            }
        }
    }

    @Override
    public void onUrisChanged(Set<URI> changedUris) {
        if (entries == null || entries.isEmpty()) {
            return;
        }

        for (URI changedUri : changedUris) {
            for (Pair<URI, Contact> entry : entries) {
                boolean match = URIUtils.compare(entry.first, changedUri);
                if (match) {
                    callback.onUriMatched();
                    // Returns on the first URI match, so an event gives at most one onUriMatched
                    // even when several URIs changed.
                    return;
                }
            }
        }
    }

    public interface Callback {
        void onEntriesChanged();

        void onContactUpdated();

        void onUriMatched();
    }
}
