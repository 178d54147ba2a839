package com.calmetra.wmc.components.rolloutbar;

import android.annotation.SuppressLint;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.dortatra.wcl.Session;
import com.dortatra.wcl.api.SIMManagerDefinitions;
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.utils.DebugStrings;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import unnamed.AccountLoginManager;
import unnamed.BaseSessionController;
import unnamed.BooleanResultListener;
import unnamed.ServiceStatusHelper;
import unnamed.ConnectivityListener;
import unnamed.DnsResultListener;
import unnamed.ExtensionLoginManager;
import unnamed.FeatureFlags;
import unnamed.NetworkObserver;
import unnamed.ProvisioningController;
import unnamed.SessionRegistrationListener;
import unnamed.SimSlotListener;
import unnamed.SimStateListener;
import unnamed.TaskExecutors;
import unnamed.UiLog;

/**
 * Rollout connectivity state
 */
public class RolloutBarConnectivityState implements SessionRegistrationListener, SimStateListener,
        DnsResultListener, BooleanResultListener, ConnectivityListener, SimSlotListener {

    /**
     * Static unique instance
     */
    private static volatile RolloutBarConnectivityState instance;

    /**
     * Listener to notify rollout connectivity changes
     */
    private CopyOnWriteArrayList<RolloutStateListener> listeners;

    /**
     * Rollout connectivity state
     */
    @RolloutState int rolloutState = -1;

    /**
     * Connection timeout.
     */
    boolean timedOut;

    /**
     * Is App first run flag.
     */
    boolean firstRun = true;

    /**
     * Is App first VoLTE run flag.
     */
    private boolean appFirstVolteRun = true;

    /**
     * Current session state for each account type
     */
    private final SparseArray<Session.SessionState> sessionStates;

    /**
     * Cached value of {@link RolloutBarUtils#isConnectedNetworkRolloutChange()}
     */
    private boolean cachedConnectedNetworkRolloutChange;

    /**
     * Cached value of {@link RolloutBarUtils#isVolteFeatureUsed()}
     */
    private boolean cachedVolteFeatureUsed;

    /**
     * Cached value of {@link RolloutBarUtils#isToggleable3gvtConnectivity()}
     */
    private boolean cachedToggleable3gvtConnectivity;

    /**
     * Cached value of {@link RolloutBarUtils#isVolteMobileConnectionRequired()}
     */
    private boolean cachedVolteMobileConnectionRequired;

    /**
     * Ready flag
     */
    boolean ready;

    /**
     * Class constructor
     */
    private RolloutBarConnectivityState() {
        // Nothing sets this back to false; markReady or any connectivity callback turns it true.
        ready = false;
        listeners = new CopyOnWriteArrayList<>();
        sessionStates = new SparseArray<>();

        // Settings are cached before any listener is registered, so the first checkRolloutState
        // compares against real values instead of all-false defaults.
        cacheSettings();
        // FirstConnectionTimeoutTask runs 15000 ms after the singleton is first built.
        initiateFirstConnectionTimeout();

        // VoLTE state
        ProvisioningController simManager = AccountLoginManager.getDefaultManager();
        simManager.addActionListener(this);
        simManager.addStateListener(this);
        simManager.addListener((SimSlotListener) this);

        // RCS-e state
        ExtensionLoginManager loginMgr = AccountLoginManager.getPrimaryManager();
        loginMgr.addActionListener(this);
        loginMgr.addStateListener(this);
        loginMgr.subscribeLimitedConnectionEvent(this);
        loginMgr.subscribeCallEvent(this);

        // Connectivity state
        NetworkObserver.get().addCallListener(this);
    }

    /**
     * Re-check current rollout state. Notifies listeners, if any.
     */
    final synchronized void checkRolloutState() {
        // Lock order is this, then sessionStates inside computeRolloutState. Callers must not call
        // this while holding sessionStates.
        int newRolloutState = computeRolloutState();
        UiLog.debug("RolloutBarConnectivityState", "checkRolloutState | current=" + rolloutState + " | new=" + newRolloutState);

        // Listeners are notified when the state number changes or when any of the four cached
        // settings changes, even if the state stays the same.
        if (rolloutState == newRolloutState
                && cachedConnectedNetworkRolloutChange == RolloutBarUtils.isConnectedNetworkRolloutChange()
                && cachedVolteFeatureUsed == RolloutBarUtils.isVolteFeatureUsed()
                && cachedToggleable3gvtConnectivity == RolloutBarUtils.isToggleable3gvtConnectivity()
                && cachedVolteMobileConnectionRequired == RolloutBarUtils.isVolteMobileConnectionRequired()) {
            // The state hasn't changed, ignore this call.
            return;
        }

        rolloutState = newRolloutState;
        // The cache is refreshed only after a change, so the next call compares against the values
        // that were just notified.
        cacheSettings();

        // Notify state to listeners
        notifyListeners();
    }

    /**
     * Creates the connectivity retry runnable
     *
     * @return The rollout runnable
     */
    private Runnable createRolloutRunnable() {
        return new ConnectivityRetryTask(this);
    }
    /**
     * Compute the current rollout state from scratch.
     *
     * @return The current rollout status.
     */
    @RolloutState
    private int computeRolloutState() {
        Session.SessionState sessionState = null;
        SIMManagerDefinitions.State serviceState = null;
        Account account = null;

        // With both managers disabled, validateLteAccount is still true, so the default account is
        // checked. The else branch runs only when dual mode is on and onlyLte is off.
        boolean onlyLte = AccountLoginManager.getDefaultManager().isEnabled();
        boolean dualModeEnabled = AccountLoginManager.getPrimaryManager().isEnabled();

        // Select account to validate
        synchronized (sessionStates) {
            boolean validateLteAccount = onlyLte || (!onlyLte && !dualModeEnabled);
            if (validateLteAccount) { // single mode
                // Get cached values or fill them by reading login managers
                sessionState = sessionStates.get(0);
                if (sessionState == null) {
                    // Before any session callback arrives, the manager's live state is used.
                    sessionState = AccountLoginManager.getDefaultManager().getCachedSessionState();
                }

                serviceState = AccountLoginManager.getDefaultManager().getSimState();

                account = AccountManager.getInstance().getDefaultAccount();

            } else if (dualModeEnabled) {
                // Get cached values or fill them by reading login managers
                sessionState = sessionStates.get(1);
                if (sessionState == null) {
                    sessionState = AccountLoginManager.getPrimaryManager().getCachedSessionState();
                }

                serviceState = AccountLoginManager.getPrimaryManager().getSimState();

                account = AccountManager.getInstance().getPrimaryAccount();
            }

            UiLog.debug("RolloutBarConnectivityState", "getRolloutConnectivityState | serviceState=" + serviceState + " | sessionState=" + sessionState + " | account=" + DebugStrings.accountToString(account));
            if (serviceState == null || sessionState == null || account == null) {
                // -1 means not enough data yet; resume treats it as never assigned.
                return -1;
            }
        }

        // Resolve state
        return resolveRolloutState(sessionState, serviceState, account);
    }

    /**
     * Initiate first connection timeout.
     */
    @SuppressLint ("SwitchIntDef")
    private void initiateFirstConnectionTimeout() {
        UiLog.debug("RolloutBarConnectivityState", "initiateFirstConnectionTimeout | HAS_CONNECTED_TIMEOUT=15000");
        TaskExecutors.getScheduledExecutor().schedule(new FirstConnectionTimeoutTask(this), 15000L, TimeUnit.MILLISECONDS);
    }

    /**
     * Notify current state listeners
     */
    final void notifyListeners() {
        UiLog.debug("RolloutBarConnectivityState", "notifyListener | state=" + rolloutState + " | firstRun=" + firstRun + " | timeout=" + timedOut);

        // States computed during the first run or a pending reconnection timeout are stored but
        // not delivered. They go out only on a later notify.
        if (!firstRun && !timedOut) {
            // Iterating a CopyOnWriteArrayList walks a snapshot, so listeners may add or remove
            // themselves during the callback.
            for (final RolloutStateListener listener : listeners) {
                if (listener != null) {
                    listener.onRolloutStateChanged(rolloutState);
                }
            }
        }
    }

    /**
     * Cache settings to access them without concurrency issues.
     */
    private void cacheSettings() {
        cachedToggleable3gvtConnectivity = RolloutBarUtils.isToggleable3gvtConnectivity();

        cachedConnectedNetworkRolloutChange = RolloutBarUtils.isConnectedNetworkRolloutChange();

        cachedVolteMobileConnectionRequired = RolloutBarUtils.isVolteMobileConnectionRequired();

        cachedVolteFeatureUsed = RolloutBarUtils.isVolteFeatureUsed();
    }

    public void markReady() {
        this.ready = true;
    }

    public interface RolloutStateListener {

        void onRolloutStateChanged(@RolloutState int state);
    }

    /**
     * Get an instance from {@link RolloutBarConnectivityState}
     *
     * @return {@link RolloutBarConnectivityState}
     */
    public static synchronized RolloutBarConnectivityState getInstance() {
        // Building the instance also registers it with both login managers and the network
        // observer and starts the 15 s timer, so the first call has side effects.
        if (instance == null) {
            synchronized (RolloutBarConnectivityState.class) {
                if (instance == null) {
                    instance = new RolloutBarConnectivityState();
                }
            }
        }

        return instance;
    }

    /**
     * Sets the first run flag
     *
     * @param isFirstRun is first run flag
     */
    void setFirstRun(boolean isFirstRun) {
        this.firstRun = isFirstRun;
    }

    /**
     * Notify current state however it is.
     */
    public void notifyCurrentState() {
        UiLog.debug("RolloutBarConnectivityState", "notifyCurrentState");
        notifyListeners();
    }

    public boolean isReady() {
        return ready;
    }

    public void removeListener(RolloutStateListener listener) {
        if (listener == null) {
            return;
        }

        listeners.remove(listener);
    }

    @Override
    public void onSimStateChanged(com.dortatra.wcl.api.SIMManagerDefinitions.State simManagerState, com.dortatra.wcl.api.SIMManagerDefinitions.Reason reason, Account account) {
        UiLog.debug("RolloutBarConnectivityState", "onStateChanged | state=" + simManagerState + " | reason=" + reason + " | account=" + DebugStrings.accountToString(account));

        // Only these four states trigger a recompute here. Other SIM states reach the rollout
        // state through session callbacks.
        if (simManagerState == com.dortatra.wcl.api.SIMManagerDefinitions.State.NOT_STARTED
                || simManagerState == com.dortatra.wcl.api.SIMManagerDefinitions.State.DISABLED_CONFIG
                || simManagerState == com.dortatra.wcl.api.SIMManagerDefinitions.State.DISABLED_MASTERSWITCH
                || simManagerState == com.dortatra.wcl.api.SIMManagerDefinitions.State.NO_ACTIVE_SIM) {
            checkRolloutState();
        }
    }

    @Override
    public void onSessionStateChanged(Account account, Session.SessionState sessionState, Session.SessionRegistrationError errorCode, int reasonCause, int reasonDetail) {
        UiLog.debug("RolloutBarConnectivityState", "onSessionChanged | sessionState=" + sessionState + " | errorCode=" + errorCode + " | reasonCause=" + reasonCause + " | account=" + DebugStrings.accountToString(account));

        synchronized (sessionStates) {

            // Session states are keyed by account type, so only one entry is kept per type.
            // Repeated callbacks with the same state are dropped.
            final Session.SessionState oldState = sessionStates.get(account.getType());
            if (oldState == sessionState) {
                // Ignore callbacks that don't change the session state.
                return;
            }

            sessionStates.put(account.getType(), sessionState);
        }

        // This is called after leaving sessionStates so the lock order (this, then sessionStates)
        // is never reversed.
        checkRolloutState();
    }

    /**
     * Callback when limited connection state changes
     */
    @Override
    public void onResult(boolean isLimited, boolean isImsRegistered) {
        UiLog.debug("RolloutBarConnectivityState", "onLimitedConnectionChanged | isLimited=" + isLimited + " | changed=" + isImsRegistered);
        checkRolloutState();
    }

    /**
     * Callback when there is an active call event
     *
     * @param activeCall {@code true} if there is an active call
     */
    @Override
    public void onResult(boolean activeCall) {
        UiLog.debug("RolloutBarConnectivityState", "onCallEvent | isActiveCall=" + activeCall);

        final BaseSessionController accountMgr = AccountLoginManager.getPrimaryManager();

        synchronized (this) {
            final Session.SessionState sessionState = accountMgr.getCachedSessionState();
            final SIMManagerDefinitions.State simState = accountMgr.getSimState();
            final Account account = accountMgr.getAccount();
            if (sessionState == null || simState == null || account == null) {
                return;
            }

            // Recalculate and update state if necessary
            final int currentState = resolveRolloutState(sessionState, simState, account);
            if (rolloutState != currentState) {
                rolloutState = currentState;

                notifyListeners();
            }
        }
    }

    /**
     * Get the current state of RCS-e connectivity
     *
     * @param sessionState Session state
     * @param serviceState loginManager state
     * @param account      account
     * @return The current rollout state
     */
    @RolloutState
    private int resolveRolloutState(Session.SessionState sessionState, SIMManagerDefinitions.State serviceState, Account account) {
        boolean isConnected = NetworkObserver.get().isConnected();
        UiLog.debug("RolloutBarConnectivityState", "getRolloutConnectivityState | serviceState=" + serviceState + " | sessionState=" + sessionState + " | isConnected=" + isConnected + " | isFirstRun=" + firstRun + " | isAppFirstVolteRun=" + appFirstVolteRun + " | mRolloutConnectivityState=" + rolloutState);

        // Check if we're not connected to any network
        if (!isConnected) { // First condition
            // Start timer to check network availability
            scheduleReconnectionTimeout(createRolloutRunnable(), true);

            firstRun = false;
            return 0;
        }

        boolean voLteFeatureEnabled;

        // Validate VoLTE state for the account
        switch (serviceState) {
            case NOT_STARTED:
            case NOT_CONFIGURED:
            case NOT_WHITELISTED:
                // Keep current state
                break;

            case CONFIGURING:
            case CONFIGURED:

                // Check if VoLTE capabilities are enabled
                if (!account.getPreferences().hasVolteCapabilities(account)) {
                    firstRun = false;
                    return 3;
                }

                break;

            case DISABLED_CONFIG:
                firstRun = false;
                return 2;

            case DISABLED_MASTERSWITCH:
                // VoLTE master switch is disabled
                firstRun = false;
                // Only account type 0 can get 1, and only if MiFi is unavailable or the master
                // switch is not reported disabled. Every other case gets 2.
                if (account.getType() == 0 &&
                        (!ServiceStatusHelper.instance.isMiFiAvailable() || !ServiceStatusHelper.instance.isMasterSwitchDisabled())) {
                    return 1;
                }
                return 2;

            case NO_ACTIVE_SIM:
                // On the first run this returns 1 without clearing firstRun, so the timer decides
                // the outcome. On later runs the session state decides.
                if (firstRun) {
                    scheduleReconnectionTimeout(createRolloutRunnable(), false);
                    return 1;
                }

                break;

            case ENABLED:
                // Get current flag state
                voLteFeatureEnabled = FeatureFlags.isVolteEnabled();

                // Session is idle or pending
                boolean isOnlySessionValid = sessionState == Session.SessionState.REG_STATE_IDLE || sessionState == Session.SessionState.REG_STATE_PENDING;

                // Either branch clears appFirstVolteRun, so this ENABLED first-run timer starts at
                // most once per instance.
                if (firstRun) {
                    if (isOnlySessionValid) {
                        appFirstVolteRun = false;
                        scheduleReconnectionTimeout(createRolloutRunnable(), false);
                        return 3;
                    }

                    if (appFirstVolteRun && voLteFeatureEnabled) {
                        appFirstVolteRun = false;
                        scheduleReconnectionTimeout(createRolloutRunnable(), false);
                    }
                }

                break;

            default:
                UiLog.warnMessage("RolloutBarConnectivityState", "getRolloutConnectivityState | Invalid serviceState. | serviceState=" + serviceState);
                break;
        }

        switch (sessionState) {
            case REG_STATE_REGISTERING:
                // During the first run a registering session yields -1, which leaves the previous
                // state in place.
                if (firstRun) {
                    // Already waiting time out, keep that state
                    break;
                }

                return 4;

            case REG_STATE_REGISTERED:
                {
                    int resultState;
                    UiLog.debug("RolloutBarConnectivityState", "getRolloutConnectivityState | REG_STATE_REGISTERED | mRolloutConnectivityState=" + rolloutState);

                    if (RolloutBarUtils.isLimitedConnection()) {
                        firstRun = false;
                        resultState = 5;
                    } else if (RolloutBarUtils.isConnectedState()) {
                        resultState = 6;
                    } else if (rolloutState < 7 && rolloutState != 5) {
                        TaskExecutors.getScheduledExecutor().schedule(new ConnectedLaunchTask(this), 1500L, TimeUnit.MILLISECONDS);

                        resultState = 7;
                    } else {
                        resultState = 8;
                    }

                    // A registered session clears the pending timeout once the first run is over,
                    // which lets notifyListeners deliver again.
                    if (!firstRun) {
                        timedOut = false;
                    }

                    // Return result
                    return resultState;
                }

            case REG_STATE_PENDING:
            case REG_STATE_IDLE:
                if (!firstRun && !timedOut) {
                    return 3;
                }

                if (firstRun) {
                    // firstRun is cleared before scheduling, so the timer starts here unless one
                    // is already pending.
                    firstRun = false; // No longer first run
                    scheduleReconnectionTimeout(createRolloutRunnable(), firstRun);
                }
                break;

            default:
                UiLog.warnMessage("RolloutBarConnectivityState", "getRolloutConnectivityState | Invalid sessionState. | sessionState=" + sessionState);
                break;
        }

        // -1 covers the first-run waits and unknown states.
        return -1;
    }

    /**
     * Start timer to change current rollout state if new intent is not received within a certain period of time
     *
     * @param generateActionRunnable Runnable responsible for generating a new rollout action, in case connectivity on disconnection case
     */
    private void scheduleReconnectionTimeout(Runnable generateActionRunnable, boolean validateIsAppFirstRun) {
        UiLog.debug("RolloutBarConnectivityState", "setReconnectionTimeout | mTimeOut: " + timedOut + " | mIsAppFirstRun: " + firstRun + " | checkAppFirstRun: " + validateIsAppFirstRun);

        // timedOut doubles as the "timer pending" guard, so at most one reconnection timer runs.
        // It is skipped only when firstRun is true and the caller asked for the first-run check.
        if (!timedOut && !(firstRun && validateIsAppFirstRun)) { // Avoid considering disconnect just after running app
            timedOut = true;
            UiLog.info("RolloutBarConnectivityState", "setReconnectionTimeout | start connectivity check | timeout=8000");
            TaskExecutors.getScheduledExecutor().schedule(new ReconnectionTimeoutTask(this, generateActionRunnable), 8000L, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Interface to resume rollout bar states
     */
    public interface RolloutResumeListener {

        /**
         * Resume rollout after instance was restarted
         *
         * @param rolloutState   Rollout state to apply
         * @param isAppFirstRun Is App first run flag
         */
        void onResume(@RolloutState int rolloutState, boolean isAppFirstRun);
    }

    /**
     * Set resume parameters for rollout
     *
     * @param listener Rollout resume listener. Won't resume if null.
     */
    public void resume(RolloutResumeListener listener) {
        Session.SessionState sessionState;

        synchronized (sessionStates) {
            // This session state is read only for the log line below.
            sessionState = sessionStates.get(0);
        }

        UiLog.debug("RolloutBarConnectivityState", "resume | listener=" + DebugStrings.accountToString(listener) + " | mRolloutConnectivityState=" + rolloutState + " | mSessionState=" + sessionState + " | mTimeOut=" + timedOut + " | mIsAppFirstRun=" + firstRun);

        if (listener == null) {
            return;
        }

        int currentState = rolloutState;

        // Haven't assigned a value still
        if (currentState == -1) {
            checkRolloutState();
            return;
        }

        // While a reconnection timeout is pending, nothing is resumed.
        if (timedOut) {
            return;
        }

        listener.onResume(currentState, firstRun);
    }

    public void addListener(RolloutStateListener listener) {
        if (listener == null) {
            return;
        }

        // The same listener registered twice is stored once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void onConnectivityChanged(boolean connected, int reason) {
        // This only marks the instance ready and does not recompute the rollout state.
        this.ready = true;
    }

    @Override
    public void onSimSlotChanged(@NonNull SIMSlotInfo simSlotInfo, boolean isAvalable, int reason) {
        UiLog.debug("RolloutBarConnectivityState", "onHardSimStateChanged | isAvailable=" + isAvalable + " | reason=" + reason);
        // The stored state is re-sent without recomputing it, and only outside the first run and
        // timeout windows.
        notifyListeners();
    }
}
