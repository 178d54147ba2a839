/*
 * Keeps the pinned chat URIs as strings in a private preferences file, read fresh on each query
 * and rewritten when pin or unpin changes them. Both pin and unpin go through update, which edits
 * a copy of the stored set under the object's lock and writes it back only on a change. It then
 * tells the registered listeners outside the lock and finally reports success to the callback.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.calmetra.wmc.utils.UriParser;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.URI;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The pinned chats of the chat list, kept in the app's preferences.
 */
class PeerListener implements ChatListRepository {

    private static final String PREFERENCES = "pinned_chats";
    private static final String KEY_URIS = "uris";

    /**
     * Copy-on-write list, so listeners can be added or removed while update iterates over it.
     */
    private final List<ChatListChangeListener> listeners = new CopyOnWriteArrayList<>();

    private SharedPreferences getPreferences() {
        return COMLibApp.getContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    private synchronized Set<String> getStored() {
        // Copies the stored set, since a set returned by getStringSet must not be modified; the
        // copy keeps its iteration order.
        return new LinkedHashSet<>(getPreferences().getStringSet(KEY_URIS, new LinkedHashSet<String>()));
    }

    @Override
    public void addListener(ChatListChangeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public boolean isPinned(URI uri) {
        return uri != null && getStored().contains(uri.toString());
    }

    @Override
    public void removeListener(ChatListChangeListener listener) {
        listeners.remove(listener);
    }

    @Override
    public List<URI> getPinnedUris() {
        List<URI> uris = new ArrayList<>();
        for (String stored : getStored()) {
            uris.add(UriParser.parse(stored));
        }
        return uris;
    }

    @Override
    public void pin(URI uri, CapabilityCallback callback) {
        update(uri, true, callback);
    }

    @Override
    public void unpin(URI uri, CapabilityCallback callback) {
        update(uri, false, callback);
    }

    private void update(URI uri, boolean pin, CapabilityCallback callback) {
        boolean changed;
        synchronized (this) {
            Set<String> stored = getStored();
            // Set add and remove return false for a duplicate pin or an unknown unpin, which then
            // skips the write and the listener calls.
            changed = pin ? stored.add(uri.toString()) : stored.remove(uri.toString());
            if (changed) {
                getPreferences().edit().putStringSet(KEY_URIS, stored).apply();
            }
        }
        if (changed) {
            for (ChatListChangeListener listener : listeners) {
                listener.onPinChatOperation(uri, pin);
            }
        }
        // The callback gets success true even when nothing changed.
        onPeerOperationFinished(uri, callback, true);
    }

    /**
     * Hands the result of a pin operation to its callback.
     */
    void onPeerOperationFinished(URI uri, CapabilityCallback callback, boolean success) {
        if (callback != null) {
            callback.onUriCapability(uri, success);
        }
    }
}
