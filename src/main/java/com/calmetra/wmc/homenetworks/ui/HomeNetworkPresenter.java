/*
 * Builds the state shown on the home network screen: a list of saved networks and a separate entry
 * for the Wi-Fi network the device is on now, with a numeric status. The network list arrives
 * through onItemsLoaded after one of the submitted tasks runs; it is converted on the calling
 * thread and posted to the UI handler. Session, Wi-Fi, limited-connection, call and conference
 * callbacks each recompute the current entry through refreshCurrentNetwork. registerListeners must
 * run before events are expected and seeds the last-seen session and Wi-Fi state.
 * unregisterListeners removes the same listeners, and detachView clears the view so later updates
 * are dropped with an error log.
 */
package com.calmetra.wmc.homenetworks.ui;

import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.Call;
import com.dortatra.wcl.ConferenceCallInfo;
import com.dortatra.wcl.Session;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.calls.CallsManager;
import com.calmetra.wmc.calls.ConferenceManager;
import com.calmetra.wmc.utils.DebugStrings;
import com.calmetra.wmc.utils.PreferencesProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.AccountLoginManager;
import unnamed.CallInfo;
import unnamed.CallListener;
import unnamed.ConferenceCallData;
import unnamed.ConferenceCallListener;
import unnamed.ConnectivityListener;
import unnamed.DeviceMacAddressTask;
import unnamed.DnsResultListener;
import unnamed.ExtensionLoginManager;
import unnamed.HomeNetworkManager;
import unnamed.ItemListCallbacks;
import unnamed.NetworkObserver;
import unnamed.SessionRegistrationListener;
import unnamed.TaskExecutors;
import unnamed.UiLog;

/**
 * Presenter for the home network screen
 */
class HomeNetworkPresenter implements ItemListCallbacks.ItemListListener,
        SessionRegistrationListener,
        ConnectivityListener,
        DnsResultListener,
        CallListener,
        ConferenceCallListener {
    private static final String LOG_TAG = "HomeNetworkPresenter";

    /**
     * Last session state seen. It is seeded in registerListeners and changed only when a callback
     * passes the registered-state filter in onSessionStateChanged.
     */
    private Session.SessionState lastSessionState;
    /**
     * Last Wi-Fi state seen. It is seeded in registerListeners so that onConnectivityChanged can
     * ignore callbacks that repeat the current state.
     */
    private boolean lastWifiConnected;

    /**
     * View attached to this presenter.
     */
    HomeNetworksFragment view;

    /**
     * Presenter constructor
     *
     * @param view the view attached to the presenter
     */
    HomeNetworkPresenter(HomeNetworksFragment view) {
        this.view = view;
    }

    /**
     * Get current network
     *
     * @param homeNetworks the list of home networks
     * @return the current {@link HomeNetwork}
     */
    final HomeNetwork getCurrentNetworkEntry(@Nullable List<unnamed.HomeNetwork> homeNetworks) {
        // The Wi-Fi flag, MAC and SSID are read from NetworkObserver. The MAC is then matched
        // against the saved networks to choose one status number.
        boolean isConnectedToWiFi = NetworkObserver.get().isRegistered();

        String currentMacAddress = NetworkObserver.get().getNetworkMacAddress();
        String ssid = NetworkObserver.get().findSimValue("");
        UiLog.debug(LOG_TAG, "getCurrentNetworkEntry | currentMac=" + currentMacAddress + " | isConnectedToWiFi=" + isConnectedToWiFi);
        // Without Wi-Fi, saved networks or a known MAC, no saved entry can match, so the entry
        // gets status 2, the same value as an unmatched network.
        if (!isConnectedToWiFi || homeNetworks == null || homeNetworks.size() <= 0 || TextUtils.isEmpty(currentMacAddress)) {
            return new HomeNetwork(ssid, currentMacAddress, 2);
        }

        // get current network
        unnamed.HomeNetwork currentNetwork = null;
        // The scan does not stop at the first match, so if several saved entries share the MAC,
        // the last one decides the status.
        for (int i = 0; i < homeNetworks.size(); i++) {
            unnamed.HomeNetwork network = homeNetworks.get(i);
            if (network != null && TextUtils.equals(currentMacAddress, network.getMacAddress())) {
                currentNetwork = network;
            }
        }

        // The checks run in priority order: an active call on the current account gives 4, then a
        // limited connection gives 3, then whitelisted gives 0, then blacklisted gives 1. Anything
        // else stays 2. For example, a whitelisted network during a call yields 4, not 0. A MAC
        // that is not in the list also stays 2.
        @HomeNetwork.NetworkStatus int networkStatus = 2;
        if (currentNetwork != null) {
            if (hasActiveCallOnAccount()) {
                networkStatus = 4;
            } else if (AccountLoginManager.getPrimaryManager().isLimitedConnected()) {
                networkStatus = 3;
            } else if (currentNetwork.isWhitelisted()) {
                networkStatus = 0;
            } else if (currentNetwork.isBlackListed()) {
                networkStatus = 1;
            }
        }
        return new HomeNetwork(ssid, currentMacAddress, networkStatus);
    }

    /**
     * This re-reads the saved list from HomeNetworkManager instead of using the last loaded list,
     * then pushes the current entry and its unauthorize flag to the view.
     */
    private void refreshCurrentNetwork() {
        List<unnamed.HomeNetwork> networks = HomeNetworkManager.getInstance().getNetworks();
        HomeNetwork currentNetwork = getCurrentNetworkEntry(networks);
        updateCurrentNetworkView(currentNetwork, isUnauthorizable(currentNetwork));
    }

    private boolean hasActiveCallOnAccount() {
        Account currentAccount = AccountManager.getInstance().getCurrentAccount();
        // When there is no current account, 12 is used as the id that the calls and conferences
        // are compared against.
        int accountId = currentAccount != null ? currentAccount.getAccountId() : 12;

        // check calls
        ConcurrentHashMap<URI, CallInfo> calls = CallsManager.getInstance().getCalls();
        // Entries are read by key after iterating the key set. Because the map is concurrent, a
        // key can be removed in between, so the null check is needed.
        for (URI callCpimUri : calls.keySet()) {

            CallInfo callInfo = calls.get(callCpimUri);
            if (callInfo != null && callInfo.getCall() != null && callInfo.getCall().getAccId() == accountId) {
                return true;
            }
        }

        // check conferences
        ConcurrentHashMap<URI, ConferenceCallData> conferences = ConferenceManager.getInstance().getConferencesMap();
        // Conferences count the same way as calls: any conference whose info carries the account
        // id makes the method return true.
        for (URI callCpimUri : conferences.keySet()) {
            ConferenceCallData conferenceCall = conferences.get(callCpimUri);
            if (conferenceCall != null && conferenceCall.getConferenceInfo() != null
                    && conferenceCall.getConferenceInfo().getAccId() == accountId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Method called to request the networks.
     */
    public void requestNetworks() {
        // The task is given this presenter; fetching does not touch the view directly here.
        TaskExecutors.submitNetworkTask(new RefreshNetworksTask(this));
    }

    /**
     * Called when the presenter must unregister it's listeners
     */
    public void unregisterListeners() {
        // This mirrors registerListeners one for one, so each added listener is removed again.
        HomeNetworkManager.getInstance().removeListener(this);
        AccountLoginManager.getPrimaryManager().removeSessionListener(this);
        AccountLoginManager.getPrimaryManager().unsubscribeLimitedConnectionEvent(this);
        NetworkObserver.get().removeCallListener(this);
        CallsManager.getInstance().removeListener(this);
        ConferenceManager.getInstance().removeConferenceListener(this);
    }

    /**
     * Called when the presenter must register it's listeners
     */
    public void registerListeners() {
        ExtensionLoginManager loginManager = AccountLoginManager.getPrimaryManager();
        // The state is seeded before the listeners are added, so the first callbacks compare
        // against the current state and not against null or false.
        lastSessionState = loginManager.getSessionState();
        lastWifiConnected = NetworkObserver.get().isRegistered();
        HomeNetworkManager.getInstance().addListener(this);
        loginManager.addSessionListener(this);
        loginManager.subscribeLimitedConnectionEvent(this);
        NetworkObserver.get().addCallListener(this);
        CallsManager.getInstance().addListener(this);
        ConferenceManager.getInstance().addConferenceListener(this);
    }

    /**
     * Method called to setup the device mac address
     */
    void setupDeviceMacAddress() {
        String preferencesDeviceMacAddress = PreferencesProvider.getExtPreferences().getDeviceMacAddress();

        UiLog.debug(LOG_TAG, "setupDeviceMacAddress | preferencesDeviceMacAddress=" + preferencesDeviceMacAddress);

        // The stored preference value is shown directly. If it is empty, or no view is attached, a
        // DeviceMacAddressTask is launched with a callback bound to this presenter instead.
        if (view == null || TextUtils.isEmpty(preferencesDeviceMacAddress)) {
            TaskExecutors.launchSafely(new DeviceMacAddressTask(new MacAddressCallback(this)));
        } else {
            // show the preference value
            view.showDeviceMacAddress(preferencesDeviceMacAddress);
        }
    }

    /**
     * Method called to load the networks.
     */
    public void loadNetworks() {
        TaskExecutors.submitNetworkTask(new ApplyNetworkSelectionTask(this));
    }

    /**
     * Submits a task that updates the network entries.
     */
    public void updateNetworkEntries() {
        // The check for a null view happens before the task is submitted, so no network work
        // starts for a detached screen.
        if (view == null) {
            UiLog.errorMessage(LOG_TAG, "updateNetworkEntries | Trying to perform action on null view");
            return;
        }
        TaskExecutors.submitNetworkTask(new UpdateNetworkEntriesTask(this));
    }

    /**
     * Method called to process the network list and convert it in {@link HomeNetwork} entries
     *
     * @param homeNetworks the list of networks
     * @return the list of processed {@link HomeNetwork}
     */
    final List<HomeNetwork> processHomeNetworks(List<unnamed.HomeNetwork> homeNetworks) {
        // The list must be non-null here, unlike in getCurrentNetworkEntry. Null entries are
        // skipped, and the network whose MAC equals the current one is left out because it is
        // shown separately.
        List<HomeNetwork> networks = new ArrayList<>();
        String currentMacAddress = NetworkObserver.get().getNetworkMacAddress();
        for (int i = 0; i < homeNetworks.size(); i++) {
            unnamed.HomeNetwork homeNetwork = homeNetworks.get(i);
            if (homeNetwork == null) {
                continue;
            }

            String macAddress = homeNetwork.getMacAddress();
            if (TextUtils.isEmpty(macAddress)) {
                // Entries without a MAC are erased from HomeNetworkManager as a side effect of
                // processing, not just skipped.
                HomeNetworkManager.getInstance().eraseNetwork(macAddress);
                continue;
            }

            // ignore current network entry
            if (TextUtils.equals(currentMacAddress, homeNetwork.getMacAddress())) {
                continue;
            }
            networks.add(toNetworkEntry(homeNetwork));
        }
        UiLog.debug(LOG_TAG, "processHomeNetworks | networks=" + homeNetworks + " | entries=" + networks);
        return networks;
    }

    /**
     * Method called to remove a list of networks
     *
     * @param homeNetworks the networks to remove
     */
    public void removeNetworks(List<HomeNetwork> homeNetworks) {
        UiLog.debug(LOG_TAG, "removeNetworks | entries=" + homeNetworks);
        // Each entry is erased one by one; no list refresh happens here, so the caller has to
        // request one afterwards.
        for (HomeNetwork homeNetwork : homeNetworks) {
            removeNetwork(homeNetwork);
        }
    }

    /**
     * Get if the current network can be un-authorized
     *
     * @param currentNetwork the current network
     * @return true if the network is configured and can be un-authorized, false otherwise
     */
    boolean isUnauthorizable(HomeNetwork currentNetwork) {
        // Both conditions must hold: status 0 (whitelisted, no call, not limited) and the
        // manager's unauthorize-visible flag. A network with status 4 is never unauthorizable.
        return currentNetwork.getNetworkStatus() == 0 && AccountLoginManager.getPrimaryManager().isUnauthorizeVisible();
    }

    /**
     * Handles a detach call from the view
     */
    public void detachView() {
        // After this, updateNetworkEntries and updateCurrentNetworkView log an error and return
        // instead of touching the fragment.
        view = null;
    }

    /**
     * Method to update the current network view
     *
     * @param currentNetwork the current network
     * @param unauthorizable true if the network can be unauthorized
     */
    void updateCurrentNetworkView(HomeNetwork currentNetwork, boolean unauthorizable) {
        // The view is read once into a local, so the null check and the later uses see the same
        // reference even if detachView runs meanwhile.
        HomeNetworksFragment currentView = view;
        if (currentView == null) {
            UiLog.errorMessage(LOG_TAG, "updateCurrentNetworkView | Trying to perform action on null view");
            return;
        }

        // The login manager is attached to the fragment's activity before each current-network
        // update.
        AccountLoginManager.getPrimaryManager().attachActivity(currentView.getActivity());


        // on main thread
        if (Looper.myLooper() == Looper.getMainLooper()) {
            currentView.updateCurrentNetwork(currentNetwork, unauthorizable);
        } else {
            // UI Thread Handler
            TaskExecutors.getUiHandler().post(new NotifySelectionRunnable(this, currentNetwork, unauthorizable));
        }
    }

    /**
     * Call and conference events refresh the current entry, because an active call on the current
     * account turns its status into 4 and ending it turns it back.
     */
    @Override
    public void onCallRemoved(Call call) {
        UiLog.debug(LOG_TAG, "onCallTerminated | call=" + DebugStrings.callToString(call));
        refreshCurrentNetwork();
    }

    @Override
    public void onCallStarted(ConferenceCallInfo conferenceCallInfo) {
        UiLog.debug(LOG_TAG, "onConferenceEstablished | conferenceCallInfo=" + DebugStrings.conferenceCallInfoToString(conferenceCallInfo));
        refreshCurrentNetwork();
    }

    @Override
    public void onCallEnded() {
        UiLog.debug(LOG_TAG, "onConferenceFailed");
        refreshCurrentNetwork();
    }

    /**
     * Method called to remove the network
     *
     * @param homeNetwork the network to remove
     */
    public void removeNetwork(HomeNetwork homeNetwork) {
        UiLog.debug(LOG_TAG, "removeNetworks | entry=" + homeNetwork);
        // Networks are erased by MAC, so any saved entry with the same MAC is affected regardless
        // of SSID.
        HomeNetworkManager.getInstance().eraseNetwork(homeNetwork.getMac());
    }

    /**
     * Converts a home network model into a {@link HomeNetwork}
     *
     * @param homeNetwork the input model
     * @return the resulting output model
     */
    private HomeNetwork toNetworkEntry(unnamed.HomeNetwork homeNetwork) {
        // Saved entries only get 0, 1 or 2. The call and limited-connection statuses (3, 4) are
        // computed only for the current network in getCurrentNetworkEntry.
        @HomeNetwork.NetworkStatus
        final int networkStatus = homeNetwork.isWhitelisted() ?
                0
                : homeNetwork.isBlackListed() ? 1
                : 2;

        return new HomeNetwork(
                homeNetwork.getSsid(),
                homeNetwork.getMacAddress(),
                networkStatus);
    }

    @Override
    public void onItemsLoaded(List<unnamed.HomeNetwork> homeNetworks) {
        UiLog.debug(LOG_TAG, "onNetworksChanged");
        // The raw list is used twice: filtered for the list view, and unfiltered to find the
        // current network. The whole result is then posted to the UI thread in one runnable.
        List<HomeNetwork> networks = processHomeNetworks(homeNetworks);
        HomeNetwork currentNetwork = getCurrentNetworkEntry(homeNetworks);
        boolean isUnauthorizable = isUnauthorizable(currentNetwork);

        TaskExecutors.getUiHandler().post(new NetworkListUpdateRunnable(this, networks, currentNetwork, isUnauthorizable));
    }

    @Override
    public void onSessionStateChanged(Account account, Session.SessionState sessionState, Session.SessionRegistrationError sessionRegistrationError, int retryTime, int reason) {
        UiLog.debug(LOG_TAG, "onSessionChanged | mLastSessionState=" + lastSessionState + " | sessionState=" + sessionState);

        // ignore not registered states
        if (lastSessionState == sessionState
                || (lastSessionState != Session.SessionState.REG_STATE_REGISTERED && sessionState != Session.SessionState.REG_STATE_REGISTERED)) {
            return;
        }

        lastSessionState = sessionState;
        refreshCurrentNetwork();
    }

    @Override
    public void onConnectivityChanged(boolean newState, int prevNetworkType) {
        // The newState argument is not used; the Wi-Fi flag is read from NetworkObserver. A change
        // refreshes both the current entry and the saved list, since the entry excluded from the
        // list depends on the current MAC.
        boolean isConnectedToWiFi = NetworkObserver.get().isRegistered();
        UiLog.debug(LOG_TAG, "onConnectivityChanged | newState=" + isConnectedToWiFi + " mLastWifiConnectivityState=" + lastWifiConnected);
        // ignore callbacks that do not change the state
        if (isConnectedToWiFi == lastWifiConnected) {
            return;
        }
        lastWifiConnected = isConnectedToWiFi;
        refreshCurrentNetwork();
        updateNetworkEntries();
    }

    @Override
    public void onResult(boolean isLimited, boolean limitedChanged) {
        UiLog.debug(LOG_TAG, "onLimitedConnectionChanged | isLimited=" + isLimited + " | changed=" + limitedChanged);
        // Only a change in the limited state can switch status 3 on or off, so repeated results
        // are ignored.
        if (limitedChanged) {
            refreshCurrentNetwork();
        }
    }

    /**
     * An empty interface that HomeNetworksFragment implements; it declares no methods.
     */
    public interface HomeNetworkView {
    }

    /**
     * Same refresh path as onCallRemoved: a new call on the current account makes the status 4.
     */
    @Override
    public void onCallAdded(Call call) {
        UiLog.debug(LOG_TAG, "onCallEstablished | call=" + DebugStrings.callToString(call));
        refreshCurrentNetwork();
    }

    @Override
    public void onCallInfoChanged(ConferenceCallInfo conferenceCallInfo) {
        UiLog.debug(LOG_TAG, "onConferenceEnded | conferenceCallInfo=" + DebugStrings.conferenceCallInfoToString(conferenceCallInfo));
        refreshCurrentNetwork();
    }

    /**
     * Participant changes and cleared calls trigger no refresh.
     */
    @Override
    public void onParticipantChanged(@NonNull URI uri) {

    }

    @Override
    public void onCallCleared() {

    }
}
