package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.CellInfo;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.sdk.platform.PlatformService;
import com.dortatra.wcl.sdk.platform.device.ITelephonyManager;
import com.calmetra.wmc.location.LocationManager;
import com.calmetra.wmc.utils.CollectionUtils;
import com.calmetra.wmc.utils.CompatibilityUtils;
import com.calmetra.wmc.utils.PermissionUtils;
import com.calmetra.wmc.utils.SynchronizedSet;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;

/**
 * This class monitors the device network interface for connectivity changes, giving access to its current state.
 * The state includes information on WIFI and mobile network information.
 *
 */
public class NetworkObserver implements NetworkStateProvider, PermissionUtils.PermissionListener {

    private static final String TAG = "NetworkObserver";
    /**
     * Reference to PlatformService instance.
     */
    volatile PlatformService platformService;
    private static final List<String> invalidSsids = new UnknownSsidList(2);
    private volatile static NetworkObserver instance;
    private ConnectivityReceiver connectivityReceiver;
    @Nullable
    private CellInfoWrapper strongestCellInfo = null;
    @NonNull
    private final NetworkInfoWrapper networkState;
    private Set<IntCallback> cellNetworkListeners;
    private Set<ItemEventListener> cellInfoListeners;
    private Set<ConnectivityListener> connectivityListeners;
    volatile CellInfoMonitor phoneListener;
    private volatile ExecutorService executor;

    /**
     * Get the current instance of NetworkObserver.
     *
     * @return The instance of NetworkObserver.
     */
    public static NetworkStateProvider get() {
        // Double-checked locking: the volatile field is read once into a local, and the lock is
        // taken only while it is still null, so concurrent first calls create a single instance.
        NetworkObserver instance = NetworkObserver.instance;
        if (instance == null) {
            synchronized (NetworkObserver.class) {
                instance = NetworkObserver.instance;
                if (instance == null) {
                    NetworkObserver.instance = instance = new NetworkObserver();
                }
            }
        }
        return instance;
    }

    /**
     * The listener sets, executor and state holder are created before anything can notify them.
     * Receivers are registered here only when no critical permission is missing; otherwise
     * onPermissionsChanged does it later.
     */
    private NetworkObserver() {
        UiLog.debug(TAG, "Initializing");
        this.cellNetworkListeners = new SynchronizedSet<>();
        this.cellInfoListeners = new SynchronizedSet<>();
        this.connectivityListeners = new SynchronizedSet<>();
        this.executor = TaskExecutors.getNetworkTaskExecutor();
        this.platformService = PlatformService.getInstance();
        this.networkState = new NetworkInfoWrapper();
        // Added before the check, so a permission change that lands between the check and the
        // removal still reaches this observer.
        PermissionUtils.addPermissionListener(this);
        if (!PermissionUtils.hasMissingCriticalPermissions(COMLibApp.getContext())) {
            PermissionUtils.removePermissionListener(this);
            registerReceivers();
        }
    }

    private void registerReceivers() {
        // All registration runs on the UI handler, so connectivityReceiver and phoneListener stay
        // null until this posted task has run.
        TaskExecutors.getUiHandler().post(() -> {
            UiLog.debug(TAG, "registerReceivers");
            Context context = COMLibApp.getContext();
            // The receiver's constructor fills networkState with a first snapshot, before any
            // broadcast arrives and without notifying listeners.
            connectivityReceiver = new ConnectivityReceiver(context);
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            context.registerReceiver(connectivityReceiver, filter);
            // Created after connectivityReceiver, so every CellInfoMonitor callback that uses the
            // receiver finds it already set.
            phoneListener = new CellInfoMonitor();
            LocationManager.getInstance().addGpsStatusListener(phoneListener);
            ITelephonyManager telephonyManager = platformService.deviceController().getTelephonyManager();
            // On multi-SIM devices the same listener is also attached per slot, for indices 0 up
            // to getNumberOfHardSIMs() - 1; two SIMs give calls for 0 and 1.
            telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CELL_INFO | PhoneStateListener.LISTEN_SERVICE_STATE);
            if (telephonyManager.isMultiSIMDevice()) {
                int simCount = telephonyManager.getNumberOfHardSIMs();
                for (int i = 0; i < simCount; i++) {
                    telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CELL_INFO | PhoneStateListener.LISTEN_SERVICE_STATE, i);
                }
            }
        });
    }

    /**
     * Verify if any cellular information is available.
     *
     * @return TRUE if cellular information is available, otherwise FALSE.
     */
    @Override
    public boolean isSimPresent() {
        // True only when getAllCellInfo returns a non-empty list.
        return !CollectionUtils.isEmptyList(platformService.deviceController().getTelephonyManager().getAllCellInfo());
    }

    /**
     * Get the SSID of the current Wi-Fi network.
     *
     * @return The SSID of the current Wi-Fi network.
     */
    @Override
    public String getCarrierName() {
        return networkState.getNetworkName();
    }

    /**
     * Verify if the device has enabled data network.
     *
     * @return TRUE if has data network enabled, otherwise FALSE.
     */
    @Override
    public boolean isEnabled() {
        return networkState.isMobileDataEnabled();
    }

    /**
     * Get the current device carrier network type. For more info about the network type,
     * take a look on class {@link TelephonyManager}.
     *
     * @return An integer which represents the current carrier network type.
     */
    @Override
    public int getSimState() {
        return platformService.network().getCellularNetworkType();
    }

    /**
     * Get the current network information type.
     *
     * @return An integer which represents the current network state type.
     */
    @Override
    public int getNetworkType() {
        return networkState.getNetworkType();
    }

    /**
     * Verify if the device is connected and the current network type is {@code 1}.
     *
     * @return TRUE if so, otherwise FALSE.
     */
    @Override
    public boolean isRegistered() {
        // Both the cached connection flag and the cached type must hold; type 1 while disconnected
        // gives false.
        return isConnected() && networkState.getNetworkType() == 1;
    }

    /**
     * Verify if the device has wifi enabled.
     *
     * @return TRUE if the device has wifi enabled, otherwise FALSE.
     */
    @Override
    public boolean isRoaming() {
        return networkState.isWifiEnabled();
    }

    /**
     * Verify if the device is connected to a network. Either mobile or wifi network.
     *
     * @return TRUE if the device is connected, otherwise FALSE.
     */
    @Override
    public boolean isConnected() {
        return networkState.isConnected();
    }

    /**
     * Verify if the device is connected and the current network type is {@code 2} or {@code 3}.
     *
     * @return TRUE if so, otherwise FALSE.
     */
    @Override
    public boolean isVoiceEnabled() {
        int networkType = getNetworkType();
        // Reads the cached type once; a disconnected state gives false whatever the type.
        return isConnected() && (networkType == 2 || networkType == 3);
    }

    @Override
    public void removeCallListener(@NonNull ConnectivityListener listener) {
        connectivityListeners.remove(listener);
    }

    /**
     * Get the BSSID of the current Wi-Fi network.
     *
     * @return The BSSID of the current Wi-Fi network.
     */
    @Override
    public @Nullable String getNetworkMacAddress() {
        return networkState.getMacAddress();
    }

    @Override
    public void addCallListener(@NonNull ConnectivityListener listener) {
        connectivityListeners.add(listener);
    }

    @Override
    public void removeListener(@NonNull ItemEventListener listener) {
        // The listener is put in cellInfoListeners and at once receives the last strongest cell
        // info, which is null until one has been found.
        cellInfoListeners.add(listener);
        listener.onEvent(strongestCellInfo);
    }

    /**
     * Get the SSID of the current Wi-Fi network, or {@code invalidSsid} when it is empty or unknown.
     *
     * @return The current SSID or the given fallback.
     */
    @Override
    public String findSimValue(@NonNull String invalidSsid) {
        String ssid = networkState.getNetworkName();
        // Returns invalidSsid for a null or empty name and for any name contained in invalidSsids;
        // any other name is returned unchanged.
        return TextUtils.isEmpty(ssid) || invalidSsids.contains(ssid) ? invalidSsid : ssid;
    }

    void notifyConnectivityChanged(boolean connected, int networkType) {
        UiLog.debug(TAG, "notifyConnectivityChanged | connected=" + connected + " networkType=" + networkType);
        // Listeners are called on the caller's thread; from onReceive that is the network
        // executor.
        for (ConnectivityListener listener : connectivityListeners) {
            listener.onConnectivityChanged(connected, networkType);
        }
    }

    @Override
    public void addStateListener(@NonNull IntCallback listener) {
        cellNetworkListeners.add(listener);
    }

    void notifyCellNetworkChanged(int cellNetwork) {
        UiLog.debug(TAG, "notifyCellNetworkChanged | cellNetwork=" + cellNetwork);
        for (IntCallback listener : cellNetworkListeners) {
            listener.onValue(cellNetwork);
        }
    }

    @Override
    public void addListener(@NonNull ItemEventListener listener) {
        // Takes the listener out of cellInfoListeners, so it gets no further cell info events.
        cellInfoListeners.remove(listener);
    }

    /**
     * The stored value is updated before the loop, so a listener registered afterwards through
     * removeListener receives this same value. Null is passed on as is.
     */
    private void notifyCellInfoChanged(@Nullable CellInfoWrapper newStrongestCellInfo) {
        UiLog.debug(TAG, "notifyCellInfoChanged | cellInfo=" + newStrongestCellInfo);
        strongestCellInfo = newStrongestCellInfo;
        for (ItemEventListener listener : cellInfoListeners) {
            listener.onEvent(newStrongestCellInfo);
        }
    }

    /**
     * Tasks are dropped, with only an error log, when the executor is null, shut down or
     * terminated; the caller gets no signal.
     */
    void postTask(Runnable task) {
        if (executor != null && !executor.isShutdown() && !executor.isTerminated()) {
            executor.submit(task);
        } else {
            UiLog.errorMessage(TAG, "Invalid Executor state: " + executor);
        }
    }

    @Override
    public void onPermissionsUpdating() {
    }

    @Override
    public void onPermissionsChanged() {
        // Same gate as the constructor: the listener is removed before registering, and nothing
        // happens while a critical permission is still missing.
        if (!PermissionUtils.hasMissingCriticalPermissions(COMLibApp.getContext())) {
            PermissionUtils.removePermissionListener(this);
            registerReceivers();
        }
    }

    /**
     * Tracks cell info and service state; cellularNetworkType caches the last seen type, so only
     * real type changes are reported.
     */
    private final class CellInfoMonitor extends PhoneStateListener implements GpsStatusListener {

        /**
         * Initialised from the current type at construction, so a first service state callback
         * with the same type notifies nothing.
         */
        int cellularNetworkType = platformService.network().getCellularNetworkType();

        @SuppressWarnings("ConstantConditions")
        CellInfoMonitor() {
            // Runs on the UI thread inside registerReceivers, querying the telephony manager
            // directly rather than through postTask.
            notifyCellInfoChanged(getStrongestCellInfo());
        }

        /**
         * Get the strongest found cellular information.
         *
         * @return Cellular information representing the strongest signal.
         * @see CellInfoWrapper
         */
        private CellInfoWrapper getStrongestCellInfo() {
            List<CellInfo> cellInfoList = platformService.deviceController().getTelephonyManager().getAllCellInfo();
            return CellInfoUtils.getStrongestCellInfo(strongestCellInfo, cellInfoList);
        }

        @Override
        public void onCellInfoChanged(@Nullable List<CellInfo> cellInfo) {
            // The list argument is ignored; the full cell info is requested again on the executor.
            handleCellInfoChanged();
        }

        @Override
        public void onGpsStatusChanged(int state) {
            UiLog.debug(TAG, "onGpsStatusChanged | gpsStatus=" + state + " mStrongestCellInfo=" + strongestCellInfo);
            // Only state 1 triggers work: a missing strongest cell info is looked up, and on
            // Android O and later a registered state with an empty BSSID forces a connectivity
            // recheck.
            if (state == 1) {
                if (strongestCellInfo == null) {
                    handleCellInfoChanged();
                }
                if (CompatibilityUtils.isSdkVersionAtLeast(Build.VERSION_CODES.O) && isRegistered()
                        && TextUtils.isEmpty(getNetworkMacAddress())) {
                    // onReceive never reads the intent, so null is accepted here.
                    connectivityReceiver.onReceive(COMLibApp.getContext(), null);
                }
            }
        }

        @Override
        public void onServiceStateChanged(ServiceState serviceState) {
            // The ServiceState argument is unused; the type is read again on the executor. A
            // change updates the cache, notifies type listeners, then refreshes cell info.
            postTask(() -> {
                int networkType = platformService.network().getCellularNetworkType();
                UiLog.trace(TAG, "onServiceStateChanged | networkType=" + networkType);
                if (cellularNetworkType != networkType) {
                    cellularNetworkType = networkType;
                    notifyCellNetworkChanged(networkType);
                    handleCellInfoChanged();
                }
            });
        }

        /**
         * A null result always notifies, even when the stored value is already null; an equal
         * non-null result is dropped; a different one is stored and sent.
         */
        private void handleCellInfoChanged() {
            postTask(() -> {
                UiLog.trace(TAG, "handleCellInfoChanged");
                CellInfoWrapper newStrongestCellInfo = getStrongestCellInfo();
                if (newStrongestCellInfo == null) {
                    notifyCellInfoChanged(null);
                } else if (newStrongestCellInfo.equals(strongestCellInfo)) {
                    UiLog.debug(TAG, "handleCellInfoChanged | Same strongest CellInfo available | Ignoring CellInfo update.");
                } else {
                    notifyCellInfoChanged(newStrongestCellInfo);
                }
            });
        }
    }

    /**
     * Keeps networkState in step with the active network and tells connectivity listeners about
     * changes.
     */
    private final class ConnectivityReceiver extends BroadcastReceiver {

        ConnectivityManager connectivityManager;
        WifiManager wifiManager;

        ConnectivityReceiver(Context context) {
            this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            this.wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            NetworkInfoWrapper.Builder builder = new NetworkInfoWrapper.Builder(activeNetwork, platformService.getCellIdInfo());
            builder.setNetworkName(platformService.network().getWiFiSSID());
            builder.setMacAddress(platformService.network().getWiFiBSSID());
            builder.setWifiEnabled(wifiManager.isWifiEnabled());
            builder.setMobileDataEnabled(CellInfoUtils.isMobileDataEnabled(connectivityManager));
            networkState.copyFrom(builder);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            postTask(() -> {
                NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
                UiLog.debug(TAG, "onReceive | networkInfo=" + activeNetwork);
                boolean connected = activeNetwork != null && activeNetwork.isConnected();
                int networkType = CellInfoUtils.getNetworkType(activeNetwork, platformService.getCellIdInfo());
                String newMacAddress = platformService.network().getWiFiBSSID();
                // Rebuilds and notifies only when the connection flag, the type or the BSSID
                // differs from the cached state; SSID, Wi-Fi or mobile data changes alone trigger
                // nothing.
                if (((isConnected() != connected) || (getNetworkType() != networkType) || !TextUtils.equals(getNetworkMacAddress(), newMacAddress))) {
                    NetworkInfoWrapper.Builder builder = new NetworkInfoWrapper.Builder(activeNetwork, platformService.getCellIdInfo());
                    builder.setNetworkName(platformService.network().getWiFiSSID());
                    builder.setMacAddress(newMacAddress);
                    builder.setWifiEnabled(wifiManager.isWifiEnabled());
                    builder.setMobileDataEnabled(CellInfoUtils.isMobileDataEnabled(connectivityManager));
                    networkState.copyFrom(builder);
                    notifyConnectivityChanged(connected, networkType);
                }
            });
        }
    }
}
