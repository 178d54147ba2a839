package com.calmetra.wmc.presence;

import com.dortatra.wcl.URI;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.accounts.AccountManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.PresenceListener;
import unnamed.PresenceProvider;
import unnamed.UriSetCallback;

/**
 * Hands each listener the updates of its peer from the default account's presence state.
 */
class PresenceManagerImpl implements PresenceApi {

    private final Map<PresenceListener, UriSetCallback> subscriptions = new ConcurrentHashMap<>();

    private static PresenceProvider presenceState() {
        Account account = AccountManager.getInstance().getDefaultAccount();
        return account != null ? account.getAccountState() : null;
    }

    @Override
    public void addPresenceListener(URI uri, PresenceListener listener) {
        PresenceProvider provider = presenceState();
        if (provider == null || listener == null) {
            return;
        }
        UriSetCallback callback = uris -> {
            for (URI updated : uris) {
                listener.onPresenceUpdated(updated);
            }
        };
        UriSetCallback previous = subscriptions.put(listener, callback);
        if (previous != null) {
            provider.removeObserver(previous);
        }
        provider.subscribe(uri, callback);
    }

    @Override
    public void removePresenceListener(PresenceListener listener) {
        if (listener == null) {
            return;
        }
        UriSetCallback callback = subscriptions.remove(listener);
        PresenceProvider provider = presenceState();
        if (callback != null && provider != null) {
            provider.removeObserver(callback);
        }
    }
}
