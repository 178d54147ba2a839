/*
 * Bridges the app's block list to the peer engine. Block and unblock forward to PeerAPI after
 * refusing null peers and peers in a call, while isBlocked and getBlockedNumbers query the engine
 * directly. Engine blocked-state events are fanned out to registered listeners. The constructor
 * hooks account readiness so the event subscription is made once a loaded account is seen, either
 * right away or later through onAccountReady. Listeners live in two places, a global set and a
 * per-listener list of numbers, and removeListener clears both.
 */
package com.calmetra.wmc.blacklist;

import androidx.annotation.Nullable;

import com.galsavik.join.R;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.PeerAPI;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.utils.CollectionUtils;
import com.calmetra.wmc.utils.CoreApiProvider;
import com.calmetra.wmc.utils.SynchronizedSet;
import com.calmetra.wmc.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.AccountReadyListener;
import unnamed.BlockedStateListener;
import unnamed.CallUtils;
import unnamed.ComponentProvider;
import unnamed.PeerResultListener;
import unnamed.UiLog;

public class BlackListManagerImpl implements BlackListApi, AccountReadyListener, PeerAPI.EventPeerBlockedStateChangedCallback {

    /**
     * Listeners told about every peer whose blocked state changes, whatever the number.
     */
    private SynchronizedSet<BlockedStateListener> listeners = new SynchronizedSet<>();

    /**
     * Listeners that hear only about the numbers in their own list; see onPeerBlockedStateChanged.
     */
    private ConcurrentHashMap<BlockedStateListener, List<URI>> blockedNumbersByListener = new ConcurrentHashMap<>();

    /**
     * Guards subscribeBlockedStateEvents so the engine subscription is requested at most once per
     * instance.
     */
    private boolean subscribed;

    /**
     * Constructor.
     */
    public BlackListManagerImpl() {
        // Registering before the scan lets an account that loads later still reach onAccountReady
        // when none is loaded yet.
        AccountManager.getInstance().addAccountListener(this);

        for (Account account : AccountManager.getInstance().getAccounts()) {
            // An account already loaded at construction gets no later ready event here, so it is
            // handled immediately.
            if (account != null && account.isLoaded()) {
                onAccountReady(account);
            }
        }
    }

    @Override
    public void unblock(final URI uri, final PeerResultListener callback) {
        UiLog.debug("BlackListManager", "unblock |" + " number=" + uri);
        // A null peer is answered with failure and a null uri, so the callback still gets its one
        // result.
        if (uri == null) {
            notifyCallback(null, callback, false);
            return;
        }

        // Unblocking a peer who is in the current call is refused with a failure result and a
        // toast; block applies the same rule.
        if (CallUtils.isParticipantInCall(uri)) {
            notifyCallback(uri, callback, false);
            ToastUtils.showShortToastResId(R.string.block_not_allowed_call);
            return;
        }

        final PeerAPI peerAPI = CoreApiProvider.getPeerApi();
        // When the engine is not available, no request is sent and the callback gets no result.
        if (peerAPI != null) {
            peerAPI.unblockPeer(new UnblockPeerCallback(this, callback), uri);
        }
    }

    @Override
    public void onPeerBlockedStateChanged(URI peerName, boolean blocked) {

        // A listener registered both per number and globally is notified twice for a matching
        // peer.
        for (Map.Entry<BlockedStateListener, List<URI>> entry : blockedNumbersByListener.entrySet()) {
            if (entry.getValue().contains(peerName)) {
                // Only notify listeners if it's the right number
                entry.getKey().onUri(peerName);
            }
        }

        for (BlockedStateListener listener : listeners) {
            listener.onUri(peerName);
        }
    }

    @Override
    public void block(final URI uri, final PeerResultListener callback) {

        UiLog.debug("BlackListManager", "block |" + " number=" + uri);
        if (uri == null) {
            notifyCallback(null, callback, false);
            return;
        }

        if (CallUtils.isParticipantInCall(uri)) {
            notifyCallback(uri, callback, false);
            ToastUtils.showShortToastResId(R.string.block_not_allowed_call);
            return;
        }

        final PeerAPI peerAPI = CoreApiProvider.getPeerApi();
        if (peerAPI != null) {
            peerAPI.blockPeer(new BlockPeerCallback(this, callback), uri);
        }
        // Runs after the block request is made, even when the peer API is unavailable.
        ComponentProvider.getInstance().unpin(uri, null);

    }

    @Override
    public void addListener(BlockedStateListener listener) {
        this.listeners.add(listener);
    }

    /**
     * Subscribe blocked state events.
     */
    private void subscribeBlockedStateEvents() {

        // Repeat calls from further ready accounts return here.
        if (subscribed) {
            return;
        }

        subscribed = true;
        PeerAPI peerAPI = CoreApiProvider.getPeerApi();
        if (peerAPI != null) {
            peerAPI.subscribePeerBlockedStateChangedEvent(this);
        }
    }

    /**
     * Notifies callback if not null.
     *
     * @param uri The peer the operation was about.
     * @param callback Callback.
     * @param isSuccess True if operation is successful. False otherwise.
     */
    final void notifyCallback(@Nullable URI uri, @Nullable PeerResultListener callback, boolean isSuccess) {
        if (callback != null) {
            callback.onResult(uri, isSuccess);
        }
    }

    @Override
    public boolean isBlocked(URI uri) {
        // A null uri and an unavailable engine both read as not blocked.
        if (uri == null) {
            return false;
        }

        PeerAPI peerAPI = CoreApiProvider.getPeerApi();
        boolean isBlocked = peerAPI != null && peerAPI.isPeerBlocked(uri);

        return isBlocked;
    }

    @Override
    public List<URI> getBlockedNumbers() {

        PeerAPI peerAPI = CoreApiProvider.getPeerApi();
        if (peerAPI != null) {
            return peerAPI.getBlockedPeers();
        }

        // In case the peer API is unavailable return an empty list
        return new ArrayList<>();
    }

    @Override
    public void addNumberToListener(URI number, BlockedStateListener listener) {
        // The first number for a listener creates its list; later numbers are appended to that
        // same list.
        List<URI> numbersBlocked = blockedNumbersByListener.get(listener);
        if (numbersBlocked != null) {
            numbersBlocked.add(number);
        } else {
            blockedNumbersByListener.put(listener, CollectionUtils.newArrayList(new URI[]{number}));
        }
    }

    @Override
    public void removeListener(BlockedStateListener listener) {
        // Drops both the per-number and the global registration of the listener.
        blockedNumbersByListener.remove(listener);
        listeners.remove(listener);
    }

    @Override
    public void onAccountReady(Account account) {
        // Unregistering first means later accounts no longer call in; the subscription itself is
        // still guarded by subscribed.
        AccountManager.getInstance().removeAccountListener(this);

        subscribeBlockedStateEvents();
    }
}
