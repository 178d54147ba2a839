/*
 * Reconciles stored per-contact custom ringtones with the current contacts. Each entry whose
 * contact id no longer resolves to a contact with the same lookup key is dropped. The contact is
 * then searched again by id and lookup key, and the ringtone is re-added under that contact's
 * current key. The map is written back only when at least one entry was dropped.
 */
package unnamed;

import android.net.Uri;

import com.calmetra.wmc.contacts.ContactManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Cleanup task
 * Removes custom ringtone entries whose contact no longer matches and remaps them
 * to the current contact when it can be found.
 */
class CustomRingtonesCleanupTask implements Runnable {
    final CustomRingtonesManager manager;

    CustomRingtonesCleanupTask(CustomRingtonesManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        UiLog.debug("CustomRingtonesManagerImpl", "onCacheLoaded() - Checking Custom Notification sounds...");
        HashMap<ContactKey, Uri> mMap = manager.loadContactRingtones();
        // A null or empty map means there is nothing to reconcile, so nothing is written.
        if (mMap == null || mMap.size() == 0) {
            return;
        }
        boolean hasUpdates = false;
        HashMap<ContactKey, Uri> updatesMap = new HashMap<>();
        // An explicit iterator lets entries be removed during the loop without a
        // ConcurrentModificationException.
        for (Iterator<Map.Entry<ContactKey, Uri>> iterator = mMap.entrySet().iterator(); iterator.hasNext();) {
            Map.Entry<ContactKey, Uri> entry = iterator.next();
            ContactKey key = entry.getKey();
            Contact c = ContactManager.getInstance().getContactById(key.getContactId());
            if (c != null &&
                    c.getLookupKey().equals(key.getLookupKey())) {
                continue;
            }

            hasUpdates = true;
            UiLog.debug("CustomRingtonesManagerImpl", "onCacheLoaded() Removing contactID: " + key.getContactId() + " | LookupKey: " + key
                    .getLookupKey());
            Uri uri = entry.getValue();
            iterator.remove();

            if (c == null) {
                // check for lookUpKey collision
                long contactId = ContactManager.getInstance().getContactIdForAddress(key.getContactId(), key.getLookupKey());
                c = ContactManager.getInstance().getContactById(contactId);
            }

            if (c != null) {
                UiLog.debug("CustomRingtonesManagerImpl", "onCacheLoaded() Adding contactID: " + c.getId() + " | LookupKey: " + c
                        .getLookupKey());
                ContactKey newContactKey = c.getLookupUri();
                if (updatesMap.containsKey(newContactKey)) {
                    // If two stale entries map to the same new key, the first one stays unless the
                    // new lookup key starts with this entry's old lookup key; in that case this
                    // entry's ringtone replaces it.
                    if (newContactKey.getLookupKey().startsWith(key.getLookupKey())) {
                        updatesMap.put(newContactKey, uri);
                    }
                } else {
                    updatesMap.put(newContactKey, uri);
                }
            }
        }
        if (hasUpdates) {
            UiLog.debug("CustomRingtonesManagerImpl", "onCacheLoaded() hasUpdates - Writing new values");
            // Remapped entries are merged after the loop, so they overwrite any kept entry with
            // the same key.
            mMap.putAll(updatesMap);
            manager.writeContactRingtones(mMap);
        }
    }
}
