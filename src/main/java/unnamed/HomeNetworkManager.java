package unnamed;

import android.text.TextUtils;

import com.calmetra.wmc.utils.PreferencesProvider;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Manages the home networks black and white lists.
 *
 * This list will write to and from preferences.
 */
public class HomeNetworkManager implements ItemListCallbacks {
    /** TAG logs */
    private static final String TAG = "HomeNetworkManager";

    /** The instance */
    private static volatile HomeNetworkManager instance;

    /** Object used to synchronize the calls to the networks list */
    private static final Object networkLock = new Object();

    /**
     * The HomeNetwork Listeners
     */
    private List<ItemListListener> listeners = new CopyOnWriteArrayList<>();

    /** Object used to synchronize the calls to the which manage the listener entries */
    private static final Object listenerLock = new Object();

    /**
     * The HomeNetwork list.
     * Cached after being loaded from the external preferences on first access.
     */
    private List<HomeNetwork> networkList;

    /**
     * This will flush and store the networks with the external preferences and notify the listeners.
     */
    private void persistNetworks() {
        // networkLock is taken before listenerLock in notifyListeners. Any new path holding both
        // must use the same order.
        synchronized (networkLock) {
            // Skips both storage and notification if no list could be loaded.
            if (getNetworks() == null) return;
            PreferencesProvider.getExtPreferences().setHomeNetworks(networkList);
            notifyListeners(networkList);
        }
    }

    /**
     * Informs is a network is set as do not disturb.
     *
     * @param macAddress Comes from wifi info
     * @return true if networkis set as do not disturb
     */
    private boolean isNetworkSetAsDoNotDisturb(final String macAddress) {
        // Null or empty addresses never match. MAC comparison is case-insensitive, and null
        // entries in the list are skipped.
        if (TextUtils.isEmpty(macAddress)) {
            UiLog.debug(TAG, "isNetworkSetAsDoNotDisturb | empty macAddress");
            return false;
        }
        for (final HomeNetwork element : getNetworks()) {
            if (element == null) continue;

            // Every entry with a matching address is checked, so one duplicate with do-not-disturb
            // set is enough for a match.
            if (macAddress.equalsIgnoreCase(element.getMacAddress())) {
                if (element.isDoNotDisturb()) {
                    UiLog.debug(TAG, "isNetworkSetAsDoNotDisturb | match");
                    return true;
                }
            }
        }
        UiLog.debug(TAG, "isNetworkSetAsDoNotDisturb | no match");
        return false;
    }

    /**
     * Get the home network singleton instance
     *
     * @return The home network singleton instance
     */
    @RetainedFragmentMarker
    public static HomeNetworkManager getInstance() {
        // Double-checked locking. instance must stay volatile so another thread never sees a
        // partly built manager.
        if (instance == null) {
            synchronized (HomeNetworkManager.class) {
                if (instance == null) {
                    instance = new HomeNetworkManager();
                }
            }
        }
        return instance;
    }

    /**
     * Adds the network with given mac address to the black list.
     *
     * If the list doesn't contain any network that matches the given mac address, it will be created with the current network name and as black listed.
     *
     * @param macAddress from wifi info
     */
    public void blacklistNetwork(final String macAddress) {
        UiLog.debug(TAG, "blacklistNetwork | mac=" + macAddress);
        if (TextUtils.isEmpty(macAddress)) return;

        synchronized (networkLock) {
            final List<HomeNetwork> list = getNetworks();
            for (int i = 0; i < list.size(); i++) {
                final HomeNetwork element = list.get(i);
                if (element == null) continue;

                // Only the first entry with a matching address is updated. Setting the blacklist flag
                // leaves the whitelist flag as it is, so an entry can carry both.
                if (macAddress.equalsIgnoreCase(element.getMacAddress())) {
                    if (!element.isBlackListed()) {
                        UiLog.debug(TAG, "blacklistNetwork | whitelisted existing network");
                        element.setBlackListed(true);
                        // Persists and notifies only when the flag actually changes.
                        persistNetworks();
                    } else UiLog.debug(TAG, "blacklistNetwork | already blacklisted");
                    return;
                }
            }
            // A new entry takes the carrier name at the time of the call and is flagged as blacklisted
            // only.
            final String name = NetworkObserver.get().getCarrierName();
            final HomeNetwork homeNetwork = new HomeNetwork(macAddress, name, false, true, false);
            getNetworks().add(homeNetwork);
            persistNetworks();
        }
        UiLog.debug(TAG, "blacklistNetwork | blacklisted new network");
    }

    /**
     * Removes the network with the given mac address.
     *
     * @param macAddress from wifi info
     */
    public void eraseNetwork(final String macAddress) {
        UiLog.debug(TAG, "eraseNetwork | mac=" + macAddress);
        if (TextUtils.isEmpty(macAddress)) return;

        synchronized (networkLock) {
            final List<HomeNetwork> list = getNetworks();
            for (int i = 0; i < list.size(); i++) {
                final HomeNetwork element = list.get(i);
                if (element == null) continue;

                if (macAddress.equalsIgnoreCase(element.getMacAddress())) {
                    // Removes only the first matching entry; later duplicates stay.
                    networkList.remove(element);
                    persistNetworks();
                    UiLog.debug(TAG, "eraseNetwork | removed network with mac=" + macAddress);
                    return;
                }
            }
        }
        UiLog.debug(TAG, "eraseNetwork | couldnt find network with mac=" + macAddress);
    }

    /**
     * Informs if the current network is set as do not disturb.
     *
     * @return true if do not disturb is set.
     */
    public boolean isCurrentNetworkSetAsDoNotDisturb() {
        // Uses the primary account's Wi-Fi MAC address. An empty address gives false.
        return isNetworkSetAsDoNotDisturb(AccountLoginManager.getPrimaryManager().getMacAddress());
    }

    /**
     * Adds the network with given mac address to the white list.
     *
     * If the list doesn't contain any network that matches the given mac address, it will be created with the current network name and as white listed.
     *
     * @param macAddress from wifi info
     */
    public void whitelistNetwork(final String macAddress) {
        UiLog.debug(TAG, "whitelistNetwork | mac=" + macAddress);
        if (TextUtils.isEmpty(macAddress)) return;

        synchronized (networkLock) {
            final List<HomeNetwork> list = getNetworks();
            for (int i = 0; i < list.size(); i++) {
                final HomeNetwork element = list.get(i);
                if (element == null) continue;

                UiLog.debug(TAG, "macAddress1=" + macAddress + " macAddress2=" + element.getMacAddress() + " match=" + macAddress.equalsIgnoreCase(element.getMacAddress()));
                if (macAddress.equalsIgnoreCase(element.getMacAddress())) {
                    // Mirrors blacklistNetwork: the blacklist flag is not cleared here.
                    if (!element.isWhitelisted()) {
                        UiLog.debug(TAG, "whitelistNetwork | whitelisted existing network");
                        element.setWhitelisted(true);
                        persistNetworks();
                    } else UiLog.debug(TAG, "whitelistNetwork | already whitelisted");
                    return;
                }
            }
            final String name = NetworkObserver.get().getCarrierName();
            // A new entry is flagged as whitelisted only.
            final HomeNetwork homeNetwork = new HomeNetwork(macAddress, name, true, false, false);
            getNetworks().add(homeNetwork);
            persistNetworks();
        }
        UiLog.debug(TAG, "whitelistNetwork | whitelisted new network");
    }

    /**
     * Informs if the network with given mac address is black listed.
     *
     * This can be used to verify if the current wifi network is black listed using the mac address provided through wifi info.
     *
     * @param macAddress The mac address to check the entries
     * @return true if black listed.
     */
    public boolean isNetworkBlacklisted(final String macAddress) {
        if (TextUtils.isEmpty(macAddress)) {
            UiLog.debug(TAG, "isNetworkBlacklisted | empty macAddress");
            return false;
        }

        final List<HomeNetwork> list = getNetworks();
        for (int i = 0; i < list.size(); i++) {
            final HomeNetwork element = list.get(i);
            if (element == null) continue;

            if (macAddress.equalsIgnoreCase(element.getMacAddress())) {
                // As in isNetworkSetAsDoNotDisturb, any matching entry with the flag set is enough
                // for a match.
                if (element.isBlackListed()) {
                    UiLog.debug(TAG, "isNetworkBlacklisted | match");
                    return true;
                }
            }
        }
        UiLog.debug(TAG, "isNetworkBlacklisted | no match");
        return false;
    }

    /**
     * Informs if the network with given mac address is white listed.
     *
     * This can be used to verify if the current wifi network is white listed using the mac address provided through wifi info.
     *
     * @param macAddress The mac address to check the entries
     * @return true if white listed.
     */
    public boolean isNetworkWhitelisted(final String macAddress) {
        if (TextUtils.isEmpty(macAddress)) {
            UiLog.debug(TAG, "isNetworkWhitelisted | empty macAddress");
            return false;
        }

        final List<HomeNetwork> list = getNetworks();
        for (int i = 0; i < list.size(); i++) {
            final HomeNetwork element = list.get(i);
            if (element == null) continue;

            if (macAddress.equalsIgnoreCase(element.getMacAddress())) {
                if (element.isWhitelisted()) {
                    UiLog.debug(TAG, "isNetworkWhitelisted | match");
                    return true;
                }
            }
        }
        UiLog.debug(TAG, "isNetworkWhitelisted | no match");
        return false;
    }

    /**
     * Informs if the current network is black listed.
     *
     * @return true if black listed.
     */
    public boolean isCurrentNetworkBlacklisted() {
        final String macAddress = AccountLoginManager.getPrimaryManager().getMacAddress();
        UiLog.debug(TAG, "isCurrentNetworkBlacklisted | mac=" + macAddress);
        return isNetworkBlacklisted(macAddress);
    }

    /**
     * Removes a listener of the networks list.
     *
     * @param listener The listener to remove
     */
    public void removeListener(final ItemListListener listener) {
        synchronized (listenerLock) {
            if (listener != null) {
                // Null is ignored. Removing a listener that was never added does nothing.
                listeners.remove(listener);
            }
        }
    }

    /**
     * Set a network to skip showing notifications.
     *
     * @param macAddress The MAC address
     * @param doNotDisturb true if should do not disturb, false otherwise
     */
    public void setNetworkAsDoNotDisturb(String macAddress, boolean doNotDisturb) {
        UiLog.debug(TAG, "setNetworkAsDoNotDisturb | mac=" + macAddress + " doNotDisturb=" + doNotDisturb);
        if (TextUtils.isEmpty(macAddress)) return;

        synchronized (networkLock) {
            final List<HomeNetwork> list = getNetworks();
            for (int i = 0; i < list.size(); i++) {
                final HomeNetwork element = list.get(i);
                if (element == null) continue;

                if (macAddress.equalsIgnoreCase(element.getMacAddress())) {
                    // Unlike the black and white list methods, this persists and notifies even when
                    // the value is unchanged.
                    element.setDoNotDisturb(doNotDisturb);
                    persistNetworks();
                    UiLog.debug(TAG, "setNetworkAsDoNotDisturb | Network set as do not disturb with value=" + doNotDisturb);
                    return;
                }
            }
            final String name = NetworkObserver.get().getCarrierName();
            // An entry is created even when doNotDisturb is false, so clearing the flag on an unknown
            // address still stores that address.
            final HomeNetwork homeNetwork = new HomeNetwork(macAddress, name, false, false, doNotDisturb);
            getNetworks().add(homeNetwork);
            persistNetworks();
        }
        UiLog.debug(TAG, "setNetworkAsDoNotDisturb | New network created with Do not disturb value=" + doNotDisturb);
    }

    /**
     * Get the networks list, loading it from the external preferences if needed.
     *
     * @return The networks list
     */
    public List<HomeNetwork> getNetworks() {
        synchronized (networkLock) {
            // Loaded once and cached. The mutators change this same list in place before
            // persisting. If preferences return null, loading is tried again on the next call.
            if (networkList == null) {
                networkList = PreferencesProvider.getExtPreferences().getHomeNetworks();
            }
            return networkList;
        }
    }

    /**
     * Adds a listener of the networks list.
     *
     * @param listener The listener to add
     */
    public void addListener(final ItemListListener listener) {
        synchronized (listenerLock) {
            // Duplicates are rejected, so each listener is notified once per change.
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    /**
     * Notifies the listeners with the given networks.
     *
     * @param networks The networks list
     */
    private void notifyListeners(final List<HomeNetwork> networks) {
        synchronized (listenerLock) {
            // Iteration runs over a copy-on-write snapshot and the lock is reentrant, so a
            // listener may remove itself inside onItemsLoaded.
            for (final ItemListListener listener : listeners) {
                listener.onItemsLoaded(networks);
            }
        }
    }
}
