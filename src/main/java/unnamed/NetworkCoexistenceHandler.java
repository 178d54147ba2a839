/*
 * Keeps a network-services state code and a cellular location state for one listener, and
 * recomputes them when connectivity, cellular network type, cell info, GPS status, location or
 * session events arrive. init stores whether coexistence is available, registers observers,
 * computes the first code and then applies the internet telephony mode; setNetworkMode can change
 * that mode later. updateNetworkServices() takes one snapshot of connectivity, SIM state, session
 * and configuration and picks a code. Its int overload stores that code and reports it to the
 * listener only when it changes. Cell info and location state go through notifyCellInfoChanged,
 * which may start a CellularLocationTask, recompute the code and report both values through
 * onItemClicked.
 */
package unnamed;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.location.LocationManager;
import com.calmetra.wmc.registration.RegistrationType;
import com.calmetra.wmc.utils.PreferencesProvider;

import java.util.Objects;

public class NetworkCoexistenceHandler implements ConnectivityListener, IntCallback,
        ItemEventListener, CurrentLocationResultListener, GpsStatusListener, BooleanListener {

    private static final String TAG = "NetworkCoexistenceHandler";

    /**
     * Receives onStateChanged for each new services code and onItemClicked with the current cell
     * info and location state.
     */
    private @NonNull
    NetworkCoexistenceListener listener;

    /* Last known cellular network type. */
    private int storedNetworkType;

    /* Stores current cell information, null if not available. */
    private @Nullable
    CellInfoWrapper cellInfo;

    /* State of the cellular location check. */
    private int cellularLocationState;

    /* Stores current network services state. */
    private @CountryCodes.Marker2
    int currentNetworkServices;

    /* Indicates if we must use Network Coexistence features (eg. cellular location, etc). */
    private boolean coexistenceAvailable;

    /** Internet telephony mode: WHITELIST, ALL or DISABLE. **/
    private @NonNull
    String networkMode;

    /**
     * With mode "DISABLE", isInternetTelephonyEnabled is false until init or setNetworkMode runs.
     * coexistenceAvailable starts as true, so event callbacks act even before init.
     */
    public NetworkCoexistenceHandler(@NonNull NetworkCoexistenceListener listener) {
        this.listener = listener;
        networkMode = "DISABLE";
        coexistenceAvailable = true;
        cellInfo = null;
        cellularLocationState = 0;
        storedNetworkType = 0;
        currentNetworkServices = 0;
    }

    /**
     * Starts listening for network coexistence events.
     */
    public void init(boolean isNetworkCoexistenceAvailable, String internetTelephonyMode) {
        UiLog.info(TAG, "init | isNetworkCoexistenceAvailable=" + isNetworkCoexistenceAvailable
                + " internetTelephonyMode=" + internetTelephonyMode);
        // This is stored before registering, because updateNetworkServices returns early while it
        // is false. setNetworkMode below runs either way.
        this.coexistenceAvailable = isNetworkCoexistenceAvailable;
        if (coexistenceAvailable) {
            registerCoexistenceListeners();
            updateNetworkServices();
        }
        setNetworkMode(internetTelephonyMode);
    }

    /**
     * Test if network services features should be used.
     *
     * @return true if internet telephony is enabled and network services are in an active state.
     */
    @SuppressLint("SwitchIntDef")
    public boolean isNetworkServicesActive() {
        boolean shouldUseNetworkServicesFeature = isInternetTelephonyEnabled();
        if (!shouldUseNetworkServicesFeature) {
            return false;
        }

        // Only code 4 (cellular above the minimum, off the operator network) and code 5 (Wi-Fi)
        // count as active. Codes 0, 1, 2, 3 and 6 give false.
        return currentNetworkServices == 4
                || currentNetworkServices == 5;
    }

    public boolean isInternetTelephonyEnabled() {
        // Any unknown mode string falls to default and gives false. A null mode makes the String
        // switch throw NullPointerException.
        switch (networkMode) {
            case "WHITELIST":
                // The answer depends on the MAC address of the current network, so it can change
                // when the network changes even if the mode does not.
                return HomeNetworkManager.getInstance().isNetworkWhitelisted(NetworkObserver.get().getNetworkMacAddress());
            case "ALL":
                return true;
            case "DISABLE":
            default:
                return false;
        }
    }

    /**
     * Test if internet telephony is enabled and the current network services state is the
     * whitelisted cellular state.
     *
     * @return true if the cellular network is whitelisted, false otherwise.
     */
    public boolean isCellularNetworkWhitelisted() {
        boolean shouldUseNetworkServicesFeature = isInternetTelephonyEnabled();
        if (!shouldUseNetworkServicesFeature) {
            return false;
        }
        // Code 6 is set both by the branch that starts a cellular location check and by
        // disableNetworkServicesSettings off the operator network.
        return currentNetworkServices == 6;
    }

    /**
     * Reset network services state and refresh state.
     */
    public void resetState() {
        // Clearing storedNetworkType makes the next update take the first-reading branch. Setting
        // the code to 0 without notifying means any non-zero result is reported, even if it equals
        // the old code.
        storedNetworkType = 0;
        currentNetworkServices = 0;
        updateNetworkServices();
    }

    /**
     * Check current cellular location status.
     */
    private void checkCellularNetworkLocation() {
        boolean hasCellInfoAvailable = hasCellInfo();
        UiLog.debug(TAG, "checkCellularNetworkLocation | hasCellInfoAvailable=" + hasCellInfoAvailable);
        // Without cell info, a CellularLocationTask is launched. With cell info, the location
        // state is set to 3. Because cellInfo is unchanged, only the state path of
        // notifyCellInfoChanged runs, and it stores the 3 without notifying.
        if (!hasCellInfoAvailable) {
            TaskExecutors.launchSafely(new CellularLocationTask(this));
        } else {
            notifyCellInfoChanged(cellInfo, 3);
        }
    }

    @Override
    @SuppressLint("SwitchIntDef")
    public void onGpsStatusChanged(int status) {
        boolean shouldUseNetworkServicesFeature = isInternetTelephonyEnabled();
        if (!shouldUseNetworkServicesFeature) {
            UiLog.debug(TAG, "onGpsStatusChanged | Internet Telephony not available.");
            return;
        }
        boolean hasCellInfoAvailable = hasCellInfo();
        UiLog.debug(TAG, "onGpsStatusChanged | gpsStatus=" + status
                + " hasCellInfoAvailable=" + hasCellInfoAvailable
                + " mCellularNetworkLocationState=" + cellularLocationState);

        // If cell info exists there's no need to use geolocation.
        if (hasCellInfoAvailable) {
            return;
        }

        // Any status other than 1 resets the location state to 0 (cellInfo is null here, so the
        // listener is told) and starts a new check. Status 1 starts a check only when the state is
        // not 1 or 2.
        if (status != 1) {
            notifyCellInfoChanged(cellInfo, 0);
            checkCellularNetworkLocation();
        } else if (!isCellularLocationActive()) {
            checkCellularNetworkLocation();
        }
    }

    /**
     * Enable network services components.
     *
     * @param isOperatorNetwork {@code true} if the cellular network is the operator's network.
     */
    private void enableNetworkServicesSettings(boolean isOperatorNetwork) {
        UiLog.debug(TAG, "enableNetworkServicesSettings | isOperatorNetwork=" + isOperatorNetwork);
        // Example: operator network gives 2, any other network gives 4.
        int state = isOperatorNetwork ? 2
                : 4;
        updateNetworkServices(state);
    }

    /**
     * Disable network services components.
     *
     * @param isOperatorNetwork {@code true} if the cellular network is the operator's network.
     */
    private void disableNetworkServicesSettings(boolean isOperatorNetwork) {
        UiLog.debug(TAG, "disableNetworkServicesSettings | isOperatorNetwork=" + isOperatorNetwork);
        // Example: operator network gives 1, any other network gives 6.
        int state = isOperatorNetwork ? 1
                : 6;
        updateNetworkServices(state);
    }

    private int getMinimalNetworkType() {
        // This is read from the account config on every update, so a new minimum takes effect at
        // the next recompute.
        return AccountManager.getInstance().getConfig().getMinimalCellularNetworkType();
    }

    private boolean hasCellInfo() {
        return cellInfo != null;
    }

    private boolean isCellularLocationActive() {
        // States 1 and 2 count as active. States 0 and 3 do not.
        return cellularLocationState == 1
                || cellularLocationState == 2;
    }

    private boolean needsCellularCheck() {
        // When true, updateNetworkServices skips the code-6 branch and falls through to the Wi-Fi
        // or cellular rules.
        return hasCellInfo() || isCellularLocationActive();
    }

    private void registerNetworkListeners() {
        NetworkObserver.get().removeListener((ItemEventListener) this);
        LocationManager.getInstance().addLocationListener((GpsStatusListener) this);
    }

    private void registerCoexistenceListeners() {
        NetworkObserver.get().addCallListener(this);
        NetworkObserver.get().addStateListener(this);
        AccountLoginManager.getDefaultManager().addObserver(this);
    }

    private void unregisterNetworkListeners() {
        NetworkObserver.get().addListener((ItemEventListener) this);
        LocationManager.getInstance().removeLocationListener(this);
    }

    public void setNetworkMode(String networkMode) {
        this.networkMode = networkMode;
        // When telephony is off, notifyCellInfoChanged(null, 0) drops any cell info and resets the
        // location state. Because this goes through that method, the code is recomputed and the
        // listener is told.
        if (isInternetTelephonyEnabled()) {
            registerNetworkListeners();
        } else {
            notifyCellInfoChanged(null, 0);
            unregisterNetworkListeners();
        }
    }

    @CountryCodes.Marker2
    public int getCurrentNetworkServices() {
        return currentNetworkServices;
    }

    @Override
    public void onToggle(boolean isAvailable) {
        // Any change in this boolean triggers a full recompute. The value itself is only logged.
        UiLog.debug(TAG, "onMifiStateChanged | isAvailable=" + isAvailable);
        updateNetworkServices();
    }

    /**
     * Set network coexistence state from the current connectivity state.
     */
    private synchronized void updateNetworkServices() {
        // Every input is read once before any decision, so all the branches below use the same
        // snapshot.
        boolean isCoexistenceAvailable = AccountLoginManager.getDefaultManager().isProvisioned();
        int currentNetworkType = NetworkObserver.get().getNetworkType();
        boolean isOperatorNetwork = currentNetworkType == 2;
        boolean isWifiNetwork = currentNetworkType == 1;
        int newCellularNetworkType = NetworkObserver.get().getSimState();
        boolean isIpNetworkConnected = NetworkObserver.get().isConnected();
        int currentUpdateReason = PreferencesProvider.getDefaultPreferences().getCurrentUpdateReason();
        boolean isConnectedToMifi = AccountLoginManager.getDefaultManager().isRegisteredSession();
        int minimalCellularNetworkType = getMinimalNetworkType();
        boolean isInternetTelephonyEnabled = isInternetTelephonyEnabled();

        UiLog.debug(TAG, "updateNetworkServicesFromNetworkUpdate | isOperatorProvisioned="
                + isCoexistenceAvailable
                + " | isNetworkCoexistenceAvailable="
                + coexistenceAvailable
                + " | isIpNetworkConnected="
                + isIpNetworkConnected
                + " | isOperatorNetwork="
                + isOperatorNetwork
                + " | isWifiNetwork=" + isWifiNetwork
                + " | isConnectedToMifi=" + isConnectedToMifi
                + " | storedNetworkType=" + storedNetworkType
                + " | newCellularNetworkType=" + newCellularNetworkType
                + " | minimalCellularNetworkType=" + minimalCellularNetworkType
                + " | isInternetTelephonyEnabled=" + isInternetTelephonyEnabled
                + " | currentUpdateReason=" + currentUpdateReason);

        // If NC is not available or it's not provisioned there's nothing to do.
        if (!isCoexistenceAvailable || !coexistenceAvailable) {
            return;
        }

        // IP network not connected.
        if (!isIpNetworkConnected) {
            // Clearing the stored type means the next connected update is treated as a first
            // reading.
            updateNetworkServices(0);
            storedNetworkType = 0;
            return;
        }

        // Connected to a mifi device.
        if (isConnectedToMifi) {
            updateNetworkServices(3);
            storedNetworkType = 0;
            return;
        }

        // Internet telephony on Wi-Fi or on another operator's network: check cellular location first.
        if (isInternetTelephonyEnabled && (isWifiNetwork || !isOperatorNetwork)) {
            // Code 6 is set and a location check starts only when there is no cell info and no
            // check in state 1 or 2. Otherwise execution continues below.
            if (!needsCellularCheck()) {
                updateNetworkServices(6);
                checkCellularNetworkLocation();
                return;
            }
        }

        if (isWifiNetwork) {
            updateNetworkServices(5);
            storedNetworkType = 0;
            return;
        }

        // The first reading decides enable or disable outright. A stored 0 with a new type of 0
        // stays 0, so the next call takes this branch again.
        if (storedNetworkType == 0) {
            storedNetworkType = newCellularNetworkType;
            // Example with a minimum of 3: a new type of 2 is stored and disabled. A later 4
            // crosses upward and enables. A later 5 crosses nothing, so it is only stored.
            if (storedNetworkType >= minimalCellularNetworkType) {
                enableNetworkServicesSettings(isOperatorNetwork);
            } else {
                disableNetworkServicesSettings(isOperatorNetwork);
            }
        } else if (storedNetworkType < minimalCellularNetworkType
                && newCellularNetworkType >= minimalCellularNetworkType) {
            enableNetworkServicesSettings(isOperatorNetwork);
            storedNetworkType = newCellularNetworkType;
        } else if (storedNetworkType >= minimalCellularNetworkType
                && newCellularNetworkType < minimalCellularNetworkType) {
            disableNetworkServicesSettings(isOperatorNetwork);
            storedNetworkType = newCellularNetworkType;
        } else {
            storedNetworkType = newCellularNetworkType;
        }
    }

    private synchronized void updateNetworkServices(@CountryCodes.Marker2 int newNetworkServices) {
        UiLog.info(TAG, "updateNetworkServices | mCurrentNetworkServices="
                + currentNetworkServices
                + " newNetworkServices="
                + newNetworkServices);
        // Repeated codes are dropped, so onStateChanged fires only on a real change. The field is
        // also read unsynchronized by the getters.
        if (currentNetworkServices == newNetworkServices) {
            return;
        }

        currentNetworkServices = newNetworkServices;
        listener.onStateChanged(currentNetworkServices);
    }

    @Override
    public void onConnectivityChanged(boolean isConnected, int networkType) {
        if (!coexistenceAvailable) {
            UiLog.warnMessage(TAG, "onConnectivityChanged | network coexistence not available.");
            return;
        }

        boolean hasCellInfoAvailable = hasCellInfo();
        UiLog.debug(TAG, "onConnectivityChanged | on connectivity changed | connected="
                + isConnected + " hasCellInfoAvailable=" + hasCellInfoAvailable);
        // With no cell info, notifyCellInfoChanged only resets the location state to 0. That can
        // recompute the code already; the call below then finds the same code and reports nothing.
        if (!hasCellInfoAvailable) {
            notifyCellInfoChanged(cellInfo, 0);
        }
        updateNetworkServices();
    }

    @Override
    public void onValue(int networkType) {
        if (!coexistenceAvailable) {
            UiLog.warnMessage(TAG, "onCellularNetworkChanged | network coexistence not available.");
            return;
        }

        UiLog.debug(TAG, "onCellularNetworkChanged | on cellular network changed"
                + " | networkType=" + networkType);
        updateNetworkServices();
    }

    @Override
    public void onEvent(@Nullable CellInfoWrapper cellInfoWrapper) {
        if (!coexistenceAvailable) {
            UiLog.warnMessage(TAG, "onCellInfoChanged | network coexistence not available.");
            return;
        }

        UiLog.debug(TAG, "onCellInfoChanged | on cell info changed | cellInfo=" + cellInfoWrapper);
        // The stored location state is passed, so only a change in cell info has any effect.
        // Losing cell info can start a location check.
        notifyCellInfoChanged(cellInfoWrapper, cellularLocationState);
    }

    public void handleRegistrationTypeChanged(@RegistrationType int registrationType) {
        UiLog.debug(TAG, "handleRegistrationTypeChanged | registrationType=" + registrationType);
        // The result depends on isNetworkServicesActive, so both the mode and the current code
        // feed into the decision.
        boolean shouldShowInternetTelephonyActivated =
                NetworkCoexistenceHelperKt.shouldShowInternetTelephonyActivated(registrationType,
                        isNetworkServicesActive());
        if (shouldShowInternetTelephonyActivated) {
            NetworkCoexistenceHelperKt.scheduleNotificationCheck();
        }
    }

    @Override
    public void onCurrentLocation(int method, double latitude, double longitude,
                                  @Nullable String area, @Nullable String zipCode, @Nullable String countryCode) {
        boolean shouldUseNetworkServicesFeature = isInternetTelephonyEnabled();
        if (!shouldUseNetworkServicesFeature) {
            UiLog.debug(TAG, "onCurrentLocation | Internet Telephony not available.");
            return;
        }
        handleLocation(method, latitude, longitude, countryCode);
    }

    private void handleLocation(int method, double latitude, double longitude,
                                @Nullable String countryCode) {
        boolean isConnected = NetworkObserver.get().isConnected();
        boolean isRoamingEnabled = CellInfoUtils.isRoamingEnabled();
        int gpsStatus = LocationManager.getInstance().getGpsStatus();
        UiLog.debug(TAG, "onCurrentLocation | "
                + "isConnected="
                + isConnected
                + " isRoamingEnabled="
                + isRoamingEnabled
                + " gpsStatus="
                + gpsStatus
                + " latitude="
                + latitude
                + " longitude="
                + longitude
                + " country="
                + countryCode);

        int updatedLocationState;

        // Any method other than 4 sets state 3 whatever the country code. A refresh is scheduled
        // only when the device is connected and the GPS status is 0. Method 4 derives the state
        // from the mode, the roaming flag and the country code.
        if (method != 4) {
            updatedLocationState = 3;
            if (isConnected && gpsStatus == 0) {
                NetworkCoexistenceHelperKt.scheduleRefresh();
            }
        } else {
            updatedLocationState = NetworkCoexistenceHelperKt.resolveInternetTelephonyMode(networkMode, isRoamingEnabled, countryCode);
        }

        notifyCellInfoChanged(cellInfo, updatedLocationState);
    }

    private boolean isCellInfoChanged(@Nullable CellInfoWrapper newCellInfo) {
        // Objects.equals treats two nulls as equal, so a null-to-null update counts as unchanged.
        return !Objects.equals(cellInfo, newCellInfo);
    }

    private void notifyCellInfoChanged(@Nullable CellInfoWrapper cellInfoWrapper, int cellularLocationState) {
        UiLog.debug(TAG, "notifyCellInfoChanged | strongestCellInfo=" + cellInfoWrapper
                + " | cellularLocationState=" + cellularLocationState);

        // When cell info changes, the state argument is ignored. Only cellInfo is replaced, and
        // the listener receives the state already stored.
        if (isCellInfoChanged(cellInfoWrapper)) {
            cellInfo = cellInfoWrapper;
            if (cellInfoWrapper == null) {
                // Losing cell info starts a location check unless one is already in state 1 or 2.
                if (!isCellularLocationActive()) {
                    checkCellularNetworkLocation();
                }
            }
            updateNetworkServices();
            listener.onItemClicked(cellInfo, this.cellularLocationState);
            return;
        }

        if (cellularLocationState == this.cellularLocationState) {
            return;
        }

        this.cellularLocationState = cellularLocationState;
        // While cell info is present, a new location state is stored without a recompute or a
        // listener call.
        if (cellInfo != null) {
            return;
        }

        updateNetworkServices();
        listener.onItemClicked(cellInfo, this.cellularLocationState);
    }

}
