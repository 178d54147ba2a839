/*
 * Tracks which virtual SIM cards are available for each account type while the device is on Wi-Fi,
 * and reports them to listeners. The capability ids of loaded accounts fill
 * supportedVirtualSimCardTypes. On each connectivity or account change, the manager either clears
 * all discovery state, when Wi-Fi is absent, or starts discovery for each supported type. Type 1
 * runs HgwDiscoveryWork on workExecutor, while types 2 and 3 subscribe to the account's
 * info-change events. Discovered cards pass through handleNewSimCard into processSimCard, which
 * updates availableLoginTypes and schedules NotifyListenersTask. Shared state is guarded by the
 * static accountLock, which these methods re-enter freely because Java monitors are reentrant.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.util.SparseArray;

import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.sdk.platform.CellIdInfo;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.accounts.AccountType;
import com.calmetra.wmc.utils.SimCardUtils;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Responsible for managing the discovery of virtual sim cards.
 */
public class DiscoveryManager implements AccountEventListener, SelectionCallback, ConnectivityListener, AccountListener {

    /**
     * volatile is needed so that the lock-free first read in getInstance sees a fully constructed
     * instance.
     */
    private static volatile DiscoveryManager instance;

    private static final Object accountLock = new Object();
    private static final Object requestLock = new Object();
    /**
     * Holds cards that an info event reported with state 0, so that a later refresh can promote
     * them once an IMEI and a long enough IMSI are available. The set is concurrent because
     * subscription callbacks write to it.
     */
    private Set<SimCardInfo> pendingSimCards;

    private ThreadPoolExecutor workExecutor;

    /**
     * The network name used on the last discovery round.
     */
    private String lastNetworkName;

    /**
     * The active info subscriptions.
     */
    private SparseArray<EventSubscription> infoSubscriptions;

    /**
     * The types of supported virtual cards, where each position, corresponds to an account type.
     */
    private SparseArray<int[]> supportedVirtualSimCardTypes;

    /**
     * Pending tasks.
     * <p>
     * This list keeps the discovery tasks running for each account type.
     * Each time a work task sends its result, it is removed from the list.
     * When the list for the affected account type is empty, all the tasks were already sent.
     */
    private SparseArray<Set<AbstractVirtualSimAccount>> runningWork;

    // The available virtual cards available for each account type.
    Map<Integer, Set<SimCardInfo>> availableLoginTypes;

    // DiscoveryManager listener
    Set<ChatSetsListener> discoveryListeners;

    // Map to keep track of the items available for each account type
    Map<Integer, Set<ItemSetListener>> readyCallbacks;

    // Executor for asynchronous tasks.
    private Executor taskExecutor;

    private DiscoveryManager() {
        pendingSimCards = Collections.newSetFromMap(new ConcurrentHashMap<>());
        workExecutor = TaskExecutors.getDiscoveryExecutor();
        lastNetworkName = null;
        infoSubscriptions = new SparseArray<>();
        supportedVirtualSimCardTypes = new SparseArray<>();
        runningWork = new SparseArray<>();
        availableLoginTypes = new ConcurrentHashMap<>();
        discoveryListeners = new CopyOnWriteArraySet<>();
        readyCallbacks = new ConcurrentHashMap<>();
        taskExecutor = TaskExecutors.getNetworkTaskExecutor();

        // Init accounts
        taskExecutor.execute(() -> {
            // Accounts are loaded before listening starts, and both run on taskExecutor.
            // getInstance can therefore return before supportedVirtualSimCardTypes is filled.
            loadAccountDiscoveryTypes();
            registerForAccountChanges();
        });
    }

    /**
     * Any pending work should be cancelled.
     * After a connection failure, the results are no longer valid. On regaining connection, a
     * new discovery has to be performed from scratch.
     */
    private void handleConnectionLost() {
        // With no entries in runningWork and no available cards this returns at once, and
        // listeners are not notified.
        synchronized (accountLock) {
            // The size is read once; the loop below does not change runningWork until the clear
            // that follows it.
            int size = runningWork.size();
            if (size == 0 && availableLoginTypes.isEmpty()) return;

            UiLog.debug("DiscoveryManager", "handleConnectionLost");

            // Cancel all work currently running
            for (int i = 0; i < size; i++) {
                // Each account type's in-flight work is reset and, if still queued, taken off
                // workExecutor.
                cancelWork(runningWork.get(runningWork.keyAt(i)));
            }
            runningWork.clear();
            // Reset available login types
            availableLoginTypes.clear();

            UiLog.debug("DiscoveryManager", "handleConnectionLost | mWiFiLoginTypesAvailable=" + availableLoginTypes);

            // Listeners are told about the cleared state. infoSubscriptions and pendingSimCards
            // are left as they are.
            scheduleUpdate();
        }
    }

    private void scheduleUpdate() {
        // Listeners are notified on taskExecutor rather than on the caller's thread, even when the
        // caller holds accountLock.
        NotifyListenersTask task = new NotifyListenersTask(this);
        taskExecutor.execute(task);
    }

    private void loadAccountDiscoveryTypes() {
        List<Account> accounts = AccountManager.getInstance().getAccounts();
        if (accounts.isEmpty()) {
            return;
        }
        for (Account account : accounts) {
            handleAccountReady(account);
        }
    }

    private void registerForAccountChanges() {
        AccountManager.getInstance().addAccountListener(this);
        NetworkObserver.get().addCallListener(this);
    }

    /**
     * Double-checked locking: once the instance exists, callers skip the lock. The second read
     * inside the lock stops two threads from each building an instance.
     */
    public static AccountEventListener getInstance() {
        DiscoveryManager result = instance;
        if (result == null) {
            synchronized (DiscoveryManager.class) {
                result = instance;
                if (result == null) {
                    instance = result = new DiscoveryManager();
                }
            }
        }
        return result;
    }

    @Override
    public void addItemSetListener(@AccountType int requesterId, ItemSetListener callback) {
        if (callback == null) {
            return;
        }
        // Callbacks are grouped by requester id. The new callback is called at once with the
        // current set, which is null when nothing is available for that id.
        Set<ItemSetListener> callbacks = readyCallbacks.get(requesterId);
        callbacks = callbacks == null ? new CopyOnWriteArraySet<>() : callbacks;
        callbacks.add(callback);
        readyCallbacks.put(requesterId, callbacks);
        callback.onItemsChanged(availableLoginTypes.get(requesterId));
    }

    private void handleAccountReady(Account account2) {
        // Accounts that are not loaded yet are ignored here; a later onAccountChanged call brings
        // them back through this method.
        if (account2 == null || !account2.isLoaded()) {
            return;
        }
        synchronized (accountLock) {
            UiLog.debug("DiscoveryManager", "handleNewAccountReady | account=" + account2);
            // The int... ids an account is built with are its virtual SIM card types.
            int[] virtualSimCardTypes = account2.getCapabilityIds();
            if (virtualSimCardTypes == null || virtualSimCardTypes.length == 0) {
                return;
            }
            @AccountType int accountType = account2.getType();
            // Only the first capability array seen for an account type is kept; later accounts of
            // the same type do not replace it.
            if (supportedVirtualSimCardTypes.get(accountType) == null)
                supportedVirtualSimCardTypes.put(accountType, virtualSimCardTypes);
        }
        // Runs outside accountLock with the current connectivity. A newly ready account therefore
        // starts discovery at once when on Wi-Fi, and otherwise clears state.
        handleWifiNetworkChange(NetworkObserver.get().isConnected(), NetworkObserver.get().getNetworkType());
    }

    @Override
    public void onItemRemoved(@AccountType int requesterType, SimCardInfoCallback callback) {
        UiLog.debug("DiscoveryManager", "triggerHgwNetworkRequestAccount | accountType=" + requesterType);
        // requestLock only serializes building and submitting the work; the result arrives later
        // on workExecutor.
        synchronized (requestLock) {
            // A one-off type 1 request that is not added to runningWork, so handleConnectionLost
            // does not cancel it. A null item or a null callback discards the result.
            HgwRequestAccountWork work = new HgwRequestAccountWork(1, requesterType, item -> {
                UiLog.debug("DiscoveryManager", "triggerHgwNetworkRequestAccount | onDiscoveryWorkFinish | work=" + item);
                if (item == null || callback == null) {
                    return;
                }
                callback.onResult(item.getVirtualSimCard());
            });
            workExecutor.execute(work);
        }
    }

    @Override
    public void onConnectivityChanged(boolean connected, int networkType) {
        handleWifiNetworkChange(connected, networkType);
    }

    @Override
    public void onAccountChanged(Account account) {
        UiLog.debug("DiscoveryManager", "onAccountReady | account=" + account);
        handleAccountReady(account);
    }

    private void handleNewSimCard(SimCardInfo info, int discoveryType) {
        UiLog.debug("DiscoveryManager", "handleNewMiFiDiscoveredSimCardForAccountType | simCard=" + info + " discoveryType=" + discoveryType);
        synchronized (accountLock) {
            int size = supportedVirtualSimCardTypes.size();
            if (size == 0) {
                return;
            }
            // Get the supported lists of virtual sim cards
            for (int i = 0; i < size; i++) {
                int accountType = supportedVirtualSimCardTypes.keyAt(i);
                int[] types = supportedVirtualSimCardTypes.get(accountType);
                // The sim card that was found corresponds to this account type, so let's add it
                for (int type : types) {

                    // A card reaches processSimCard once for every account type that lists its
                    // discovery type, so one card can appear in several account types' sets.
                    if (discoveryType == type) {
                        processSimCard(info, accountType);
                    }
                }
            }
        }
    }

    private void handleWifiNetworkChange(boolean connected, int networkType) {
        UiLog.debug("DiscoveryManager", "handleNewWiFiNetworkDiscover | connected=" + connected + " networkType=" + networkType);

        // Anything other than a connected Wi-Fi network counts as lost.
        if (!connected || networkType != ConnectivityManager.TYPE_WIFI) {
            // Clear discovery data when there is no wi-fi connectivity
            handleConnectionLost();
            return;
        }

        String networkMacAddress = NetworkObserver.get().getNetworkMacAddress();
        // lastNetworkName holds the network's MAC address. A different value while still connected
        // means the device moved to another network, so old results are dropped before discovery
        // restarts. On the first connection the value is null and no reset happens.
        if (lastNetworkName != null && !TextUtils.equals(lastNetworkName, networkMacAddress)) {
            // A network change without a disconnect resets the discovery context
            UiLog.debug("DiscoveryManager", "handleNewWiFiNetworkDiscover | Network handover without passing to NOT CONNECTED state");
            handleConnectionLost();
        }
        lastNetworkName = networkMacAddress;
        // Regain connection
        onRefresh();
    }

    @Override
    public void onRefresh() {
        Set<AbstractVirtualSimAccount> set;
        synchronized (accountLock) {
            UiLog.debug("DiscoveryManager", "startNewWiFiNetworkDiscovery | mWifiDiscoveryTypesAllowed=" + supportedVirtualSimCardTypes);
            int size = supportedVirtualSimCardTypes.size();

            if (size == 0) {
                return;
            }
            // Get the supported lists of virtual sim cards
            for (int i = 0; i < size; i++) {
                // iterate through the supported account types
                int accountType = supportedVirtualSimCardTypes.keyAt(i);
                // Reuses this account type's running set, so types already in progress are skipped
                // rather than started twice.
                set = runningWork.get(accountType);
                set = set == null ? new HashSet<>() : set;
                for (int virtualSimCardType : supportedVirtualSimCardTypes.get(accountType)) {

                    if (isWorkRunning(set, virtualSimCardType)) {
                        continue;
                    }

                    AbstractVirtualSimAccount work;
                    switch (virtualSimCardType) {
                        case 1:
                            // HGW discovery: drop a pending info subscription first
                            EventSubscription subscription = infoSubscriptions.get(accountType);
                            // The info subscription is dropped only when the account is loaded;
                            // otherwise it stays in infoSubscriptions.
                            if (subscription != null) {
                                Account account = AccountManager.getInstance().getAccount(accountType);
                                if (account != null && account.isLoaded()) {
                                    account.getPaniApi().unsubscribe(subscription);
                                    infoSubscriptions.remove(accountType);
                                }
                            }
                            // Only HGW work is added to the set. removeWork takes it out again
                            // when onDiscoveryWorkResult reports it.
                            work = new HgwDiscoveryWork(virtualSimCardType, accountType, this);
                            set.add(work);
                            workExecutor.execute(work);
                            break;
                        case 2:
                            // Type 2 is never added to the set, so every refresh calls
                            // startMiFiDiscovery again, which only re-checks pending cards once a
                            // subscription exists. Type 3 is not started here;
                            // startMissingDiscoveries starts it.
                            startMiFiDiscovery(virtualSimCardType, accountType);
                            break;
                    }
                }

                // Stored even when empty, for example when only type 2 was handled.
                runningWork.put(accountType, set);
            }
        }
    }

    private void processSimCard(SimCardInfo simCard, @AccountType int accountType) {

        UiLog.debug("DiscoveryManager", "processNewSimCardDiscovered | simCard=" + simCard + " accountType=" + accountType);

        synchronized (accountLock) {
            if (simCard == null) {
                return;
            }
            Set<SimCardInfo> types = availableLoginTypes.get(accountType);
            types = types == null ? new HashSet<>() : types;

            // If we have the sim card on the list
            types.remove(simCard);

            // Removing and then re-adding replaces an equal card with the newer object when its
            // state is 1. Any other state leaves the card out and starts this account's other
            // discovery types.
            if (simCard.getSimCardState() == 1) {
                types.add(simCard);
            } else {
                startMissingDiscoveries(simCard.getDiscoveryType(), accountType);
            }

            // Empty sets are removed so the map holds only account types that have cards, which
            // the emptiness check in handleConnectionLost relies on.
            if (types.isEmpty()) {
                availableLoginTypes.remove(accountType);
            } else {
                availableLoginTypes.put(accountType, types);
            }

            UiLog.debug("DiscoveryManager", "processNewSimCardDiscovered | mWiFiLoginTypesAvailable=" + availableLoginTypes);
            scheduleUpdate();
        }
    }

    private void startMiFiDiscovery(int virtualSimCardType, @AccountType int accountType) {
        UiLog.debug("DiscoveryManager", "handleMiFiDiscovery | wifiDiscoveryType=" + virtualSimCardType + " | accountType=" + accountType);
        int event;
        // Type 2 maps to event 30 and type 3 to event 32. Any other type returns without
        // subscribing.
        switch (virtualSimCardType) {
            case 2:
                event = 30;
                break;
            case 3:
                event = 32;
                break;
            default:
                return;
        }

        Account account = AccountManager.getInstance().getAccount(accountType);

        if (account == null || !account.isLoaded()) {
            return;
        }

        EventSubscription subscription = infoSubscriptions.get(accountType);
        // infoSubscriptions is keyed by account type, so there is one subscription per account
        // type. Its callback keeps the virtualSimCardType and event captured on the first call.
        // Later calls for either type on that account type only re-check pending cards for their
        // own event.
        if (subscription == null) {
            infoSubscriptions.put(accountType, account.getPaniApi().subscribeInfoChangeEvent((imsi, imei, cellIdInfo, connectionState) -> {
                UiLog.debug("DiscoveryManager", "onInfoChangeEvent | wifiDiscoveryType=" + virtualSimCardType + " | accountType=" + accountType + " | imsi=" + imsi + " | imei=" + imei + " cellIdInfo=" + cellIdInfo + " wifiDevice=" + connectionState);

                SimCardInfo simCard;
                // States 2 and 3 carry info to evaluate. Any other state builds a card from just
                // the event and type and removes it from pending.
                switch (connectionState) {
                    case 2:
                    case 3:
                        simCard = processDiscoveredInfo(virtualSimCardType, event, imsi, imei, cellIdInfo);
                        // State 0 cards wait in pendingSimCards until refreshPendingMiFiSimCards
                        // can promote them.
                        if (simCard.getSimCardState() == 0) {
                            pendingSimCards.add(simCard);
                        } else {
                            pendingSimCards.remove(simCard);
                        }
                        break;
                    default:
                        simCard = new SimCardInfo(event, virtualSimCardType);
                        pendingSimCards.remove(simCard);
                        break;
                }

                handleNewSimCard(simCard, virtualSimCardType);
            }));
        } else {
            refreshPendingMiFiSimCards(virtualSimCardType, accountType, event);
        }
    }

    private void startMissingDiscoveries(int discoveryTypeIgnore, @AccountType int accountType) {

        UiLog.debug("DiscoveryManager", "startMissingNetworkDiscoveriesForAccountType | discoveryType=" + discoveryTypeIgnore + " accountType=" + accountType);

        synchronized (accountLock) {
            // Only type 3 is restarted here, skipping the type that just reported. This runs both
            // from processSimCard, while accountLock is already held, and from
            // onDiscoveryWorkResult.
            for (int virtualSimCardType : supportedVirtualSimCardTypes.get(accountType)) {
                // skip checked discovery
                if (virtualSimCardType == discoveryTypeIgnore) {
                    continue;
                }
                if (virtualSimCardType == 3) {
                    startMiFiDiscovery(virtualSimCardType, accountType);
                }
            }
        }
    }

    private void removeWork(AbstractVirtualSimAccount work) {
        synchronized (accountLock) {
            // Emptied sets are removed so that runningWork.size() counts only account types with
            // work in flight.
            Set<AbstractVirtualSimAccount> workList = runningWork.get(work.getAccountType());
            if (workList != null) {
                workList.remove(work);
                if (workList.isEmpty()) {
                    runningWork.remove(work.getAccountType());
                } else {
                    runningWork.put(work.getAccountType(), workList);
                }
            }
        }
    }

    /**
     * Process the information discovered about a Mi-Fi network.
     *
     * @param miFiType The type of discovered Mi-Fi network.
     * @param event    The associated event.
     * @param imsi     The retrieved IMSI.
     * @param imei     The retrieved IMEI.
     * @param cellInfo The external network cell information.
     */
    private SimCardInfo processDiscoveredInfo(int miFiType, int event, String imsi, String imei, CellIdInfo cellInfo) {
        UiLog.debug("DiscoveryManager", "processDiscoveredMiFiInfo | wifiDiscoveryType=" + miFiType + " | "
                + "imsi=" + imsi + " | imei=" + imei + " cellIdInfo=" + cellInfo);

        SimCardInfo simCard = new SimCardInfo(event, miFiType);

        String userImei = SimCardUtils.getFirstValidSimSlotImei();

        // A card is ready (state 1) only with a device IMEI and an IMSI longer than six
        // characters. A 6-character IMSI gives state 0; a 7-character one gives state 1.
        if (TextUtils.isEmpty(userImei) || TextUtils.isEmpty(imsi) || imsi.length() <= 6) {
            simCard.setSimCardState(0);
        } else {
            simCard.setSimCardState(1);
        }

        // The IMEI stored on the card comes from the device's first valid SIM slot; the imei
        // argument is only logged.
        simCard.setImei(userImei);
        simCard.setImsi(imsi);

        // MCC and MNC stay unset when there is no cell info.
        if (cellInfo != null) {
            simCard.setMcc(String.valueOf(cellInfo.getMcc()));
            simCard.setMnc(String.valueOf(cellInfo.getMnc()));
        }
        return simCard;
    }

    private void refreshPendingMiFiSimCards(int miFiType, @AccountType int accountType, int event) {

        UiLog.debug("DiscoveryManager", "refreshPendingMiFiSimCards | wifiDiscoveryType=" + miFiType + " | accountType=" + accountType + " | simSlot=" + event);

        // The loop iterates over a copy because a promoted card is removed from pendingSimCards
        // during it.
        Set<SimCardInfo> userSimCards = new HashSet<>(pendingSimCards);
        String userImei;
        String discoveredImsi;
        for (SimCardInfo userSimCard : userSimCards) {
            // Only the first state 0 card whose slot id equals event is examined. The loop ends
            // after it whether or not the card could be promoted.
            if (userSimCard.getSimSlotId() == event && userSimCard.getSimCardState() == 0) {
                userImei = SimCardUtils.getFirstValidSimSlotImei();
                discoveredImsi = userSimCard.getImsi();
                UiLog.debug("DiscoveryManager", "refreshPendingMiFiSimCards | found sim card | simSlot=" + event + " | imei=" + userImei + " | imsi=" + discoveredImsi);

                // Same readiness rule as processDiscoveredInfo: a non-empty device IMEI and an
                // IMSI longer than six characters.
                if (!TextUtils.isEmpty(userImei) && !TextUtils.isEmpty(discoveredImsi) && discoveredImsi.length() > 6) {

                    userSimCard.setImei(userImei);
                    userSimCard.setSimCardState(1);
                    pendingSimCards.remove(userSimCard);

                    handleNewSimCard(userSimCard, miFiType);
                }
                break;
            }
        }
    }

    private boolean isWorkRunning(Set<AbstractVirtualSimAccount> set, int miFiType) {
        if (set == null || set.isEmpty()) {
            return false;
        }
        for (AbstractVirtualSimAccount work : set) {
            if (miFiType == work.getVirtualSimCardId()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onDiscoveryWorkResult(AbstractVirtualSimAccount work) {
        UiLog.debug("DiscoveryManager", "onDiscoveryWorkResult | work=" + work);
        if (work == null) {
            return;
        }

        // The finished work is removed from runningWork first. Every supported type 3 discovery
        // for that account type is then started, unless the work itself was of that type.
        removeWork(work);

        startMissingDiscoveries(work.getVirtualSimCardId(), work.getAccountType());
    }

    private void cancelWork(Set<AbstractVirtualSimAccount> accounts) {
        if(accounts == null) return;
        for (AbstractVirtualSimAccount work : accounts) {
            // reset runs on every work item. ThreadPoolExecutor.remove drops a task only if it is
            // still queued, so a task that has already started keeps running.
            work.reset();
            workExecutor.remove(work);
        }
    }
}
