package com.calmetra.wmc.capabilities;

import android.text.TextUtils;

import com.dortatra.wcl.Session;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.storage.StorageManager;
import com.calmetra.wmc.utils.CollectionHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.AccountListener;
import unnamed.CapabilitiesUpdateListener;
import unnamed.CapabilitiesRefreshListener;
import unnamed.UiLog;
import unnamed.SensorListener;
import unnamed.ServiceListener;
import unnamed.SessionListener;

/**
 * Controller responsible for receiving beans events.
 */
public class CapabilitiesController implements CapabilitiesUpdateListener, AccountListener,
        com.calmetra.wmc.storage.StorageListener, SessionListener,
        SensorListener,
        CapabilitiesRefreshListener {

    /**
     * Receives capability, account, storage, session and sensor events and forwards them to the
     * attached view.
     */
    private static final String TAG = "CapabilitiesController";
    // Holds the view reference
    private CapabilitiesView view;
    // Holds all peers
    private List<URI> peers;

    /**
     * Enum class that containing all resume action types.
     */
    public enum ResumeAction {
        RESUME_ACTION_DEFAULT,
        RESUME_ACTION_FORCE,
        RESUME_ACTION_SUBSCRIBE_ONLY
    }

    /**
     * Constructor of the class.
     *
     * @param view to be attached.
     */
    public CapabilitiesController(CapabilitiesView view) {
        // Copy-on-write list: iteration runs over a snapshot, so adding or removing peers while it
        // is iterated never throws ConcurrentModificationException.
        this.peers = new CopyOnWriteArrayList<>();
        this.view = view;
    }

    @Override
    public void onCapabilitiesRefresh() {
        // Sends an empty set, so the view gets no specific peers. Reset and session changes do the
        // same.
        if (view != null) {
            // Notify view with an empty set of changed peers
            view.onCapabilitiesUpdated(new HashSet<>());
        }
    }

    /**
     * Used to detach view from controller.
     */
    public void detachView() {
        // Once detached, every callback skips the view, and setPeers stores peers without
        // subscribing.
        if (this.view != null)
            this.view = null;
    }

    /**
     * Resume the list capabilities beans as a list.
     *
     * @param contact  to be queried
     * @param strategy to be used in the query
     */
    public void resumePeer(URI contact, ResumeAction strategy) {
        // A null contact or one with an empty username is only logged; the peer list stays
        // unchanged.
        if (contact == null || TextUtils.isEmpty(contact.getUsername())) {
            UiLog.debug(TAG, "onResume " + "| invalid contact=" + contact);
        } else {
            // Replaces the whole peer list with this one contact.
            List<URI> list = new CopyOnWriteArrayList<>();
            list.add(contact);
            setPeers(list, strategy);
            UiLog.debug(TAG, "onResume " + "| valid uri=" + contact);
        }
    }

    /**
     * Resume the list capabilities beans as a list using default strategy {@link ResumeAction#RESUME_ACTION_DEFAULT}.
     *
     * @param contact to be queried
     */
    public void resumePeerByDefault(URI contact) {
        resumePeer(contact, ResumeAction.RESUME_ACTION_DEFAULT);
    }

    /**
     * Register listeners to receive operations status
     */
    public void registerListeners() {
        // Without an attached view, nothing is registered.
        if (view == null) {
            return;
        }

        AccountManager.getInstance().addAccountListener(this);
        // Only active accounts get the session listener.
        for (Account mAccount : AccountManager.getInstance().getAccounts()) {
            if (mAccount != null && mAccount.isActive())
                mAccount.getSessionManager().addListener(this);
        }
        StorageManager.getInstance().addListener(this);
        CapabilitiesManager.getDefault().registerListeners(this, this);
    }


    @Override
    public void onCapabilitiesReset() {
        if (view != null) {
            // Notify view with an empty set of changed peers
            view.onCapabilitiesUpdated(new HashSet<>());
        }
    }

    /**
     * Resume the list capabilities beans as a list, using the default resume action(paused->resumed).
     *
     * @param peer to be queried
     */
    public void resumePeers(List<URI> peer) {
        setPeers(peer, ResumeAction.RESUME_ACTION_DEFAULT);
    }

    /**
     * Unregister all listeners that were used to receive operations status
     */
    public void unregisterListeners() {
        // Stop listening to capabilities beans events
        AccountManager.getInstance().removeAccountListener(this);
        StorageManager.getInstance().removeListener(this);
        for (Account mAccount : AccountManager.getInstance().getAccounts()) {
            if (mAccount != null && mAccount.isActive()) {
                // Only accounts of type 0 have the service listener removed.
                if (mAccount.getType() == 0)
                    mAccount.getServiceManager().removeListener((ServiceListener) this);
                mAccount.getSessionManager().removeListener(this);
            }
        }
        peers.clear();
    }

    /**
     * Set the list capabilities beans as a list.
     *
     * @param contact  to be queried.
     * @param strategy to be used in the query.
     */
    public synchronized void setPeers(List<URI> contact, ResumeAction strategy) {
        // Replaces the list, never merges, and copies the caller's list so later changes to it
        // have no effect here.
        peers = new CopyOnWriteArrayList<>(contact);
        if (view != null) {
            for (URI phoneTemp : peers) {
                // Null entries are kept in the list but never subscribed.
                if (phoneTemp == null) continue;
                CapabilitiesManager.getDefault().subscribe(phoneTemp, this);
                // SUBSCRIBE_ONLY subscribes without a request. FORCE passes true to the request,
                // and DEFAULT passes false.
                if (strategy != ResumeAction.RESUME_ACTION_SUBSCRIBE_ONLY) {
                    CapabilitiesManager.getDefault().requestCapabilities(phoneTemp,
                            strategy == ResumeAction.RESUME_ACTION_FORCE);
                }
            }
            // Start listening to capabilities events
            AccountManager.getInstance().addAccountListener(this);
            for (Account mAccount : AccountManager.getInstance().getAccounts()) {
                if (mAccount != null && mAccount.isActive())
                    mAccount.getSessionManager().addListener(this);
            }
            StorageManager.getInstance().addListener(this);
        }
    }

    /**
     * Get the current capabilities beans being queried
     *
     * @return CopyOnWriteArrayList as {@link List<URI>}
     */
    public List<URI> getPeers() {
        return peers;
    }

    /**
     * Remove capabilities beans from query
     *
     * @param contact to be removed
     */
    public boolean removePeer(URI contact) {
        UiLog.debug(TAG, "removePeer " + "| uri=" + contact);

        // Check if the uri exists
        if (!peers.contains(contact)) {
            return false;
        }

        // Remove capabilities bean from list
        if (peers.size() == 1) { // Remove everything if list only has one capabilities bean
            // unregisterListeners also clears peers, so the list ends empty.
            unregisterListeners();
        } else {
            peers.remove(contact);
        }
        return true;
    }

    @Override
    public void onCapabilitiesListUpdate(Set<URI> result) {
        UiLog.debug(TAG, "onCapabilitiesListUpdate " + "| capabilities size=" + result.size());
        if (view != null) {
            view.onCapabilitiesUpdated(result);
        }
    }

    /**
     * Add capabilities beans from query
     *
     * @param contact to be added
     */
    public boolean addPeer(URI contact, ResumeAction strategy) {
        UiLog.debug(TAG, "addPeer " + "| uri=" + contact + " | is action=" + strategy);

        // Check if the uri exists
        if (peers.contains(contact)) {
            return false;
        }

        // Add capabilities bean to the list
        if (peers.size() == 0) {
            // The first peer goes through setPeers, so the account, session and storage listeners
            // get registered too.
            List<URI> item = new ArrayList<>();
            item.add(contact);
            setPeers(item, strategy);
        } else {
            peers.add(contact);
            if (contact == null) {
                return false;
            }
            // Later peers only subscribe and request, since the listeners came with the first
            // peer.
            CapabilitiesManager.getDefault().subscribe(contact, this);
            if (strategy != ResumeAction.RESUME_ACTION_SUBSCRIBE_ONLY) {
                CapabilitiesManager.getDefault().requestCapabilities(contact,
                        strategy == ResumeAction.RESUME_ACTION_FORCE);
            }
        }
        return true;
    }

    /**
     * Method that returns a filtered list from all peers
     *
     * @param capabilityService The service to be filtered by
     * @return List of capabilities beans that support the service received
     */
    public List<URI> getPeersWithService(CapabilityService capabilityService) {
        // SMS returns the peer list object itself, not a filtered copy. Services not listed return
        // null.
        switch (capabilityService) {
            case IM:
                return CapabilitiesUtils.getPeersWithIm(peers);
            case IP_VOICE_CALL:
                return CapabilitiesUtils.getPeersWithVoiceCall(peers);
            case IP_VIDEO_CALL:
                return CapabilitiesUtils.getPeersWithVideoCall(peers);
            case IMAGE_SHARE:
                return CapabilitiesUtils.getPeersWithImageShare(peers);
            case VIDEO_SHARE:
                return CapabilitiesUtils.getPeersWithVideoShare(peers);
            case FILE_TRANSFER:
                return CapabilitiesUtils.getPeersWithFileTransfer(peers);
            case GEOLOCATION_PUSH:
                return CapabilitiesUtils.getPeersWithGeolocationPush(peers);
            case SHARE:
                return CapabilitiesUtils.getPeersWithShare(peers);
            case IP_VOICE_CALL_BREAKOUT:
                return CapabilitiesUtils.getPeersWithVoiceCallBreakout(peers);
            case IP_VIDEO_CALL_BREAKOUT:
                return CapabilitiesUtils.getPeersWithVideoCallBreakout(peers);
            case SMS:
                return getPeers();//SMS does not depend on capabilities
            case CS_CALL:
                return CapabilitiesUtils.getPeersWithCsCall(peers);
            case ENRICHED_CALL:
                return CapabilitiesUtils.getPeersWithEnrichedCall(peers);
            default:
                return null;
        }
    }

    @Override
    public void onUri(URI uri) {
        UiLog.debug(TAG, "onCapabilitiesUpdate " + "| peer=" + uri);

        // Build list for view
        HashSet<URI> capabilities = CollectionHelper.toHashSet(new URI[]{uri});

        // Update view
        if (view != null) {
            view.onCapabilitiesUpdated(capabilities);
        }
    }

    @Override
    public void onSessionChanged(Account account, Session.SessionState state, Session.SessionRegistrationError error, int reasonCause, int reasonDetail) {
        UiLog.debug(TAG, "onSessionChanged " + "| state=" + state
                + " | error="
                + error + " | reasonCause=" + reasonCause);
        if (view != null) {
            view.onCapabilitiesUpdated(new HashSet<>());
        }
    }

    @Override
    public void onChangesOccur(boolean changesOccurred) {
        UiLog.debug(TAG, "onChangesOccur " + "| changesOccurred=" + changesOccurred);
        // The view is notified only when storage reports actual changes.
        if (changesOccurred && view != null) {
            // Notify view that stored data changed
            view.onDataChanged();
        }
    }

    /**
     * Account changes are ignored here.
     */
    @Override
    public void onAccountChanged(Account account) {
    }
}
