package unnamed;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.Session;
import com.dortatra.wcl.api.SIMManagerAPI;
import com.dortatra.wcl.api.SIMManagerDefinitions;
import com.dortatra.wcl.api.SessionAPI;
import com.dortatra.wcl.sdk.filestore.FileStore;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.accounts.AccountType;
import com.calmetra.wmc.registration.RegistrationServicesManager;
import com.calmetra.wmc.utils.AppMigrationHelper;
import com.calmetra.wmc.utils.ConfigUtils;
import com.calmetra.wmc.utils.DebugStrings;
import com.calmetra.wmc.utils.ExternalAppCompatibilityHelper;
import com.calmetra.wmc.utils.SynchronizedSet;

import java.io.File;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * This class is responsible for handling a session controller.
 * It will respond to creation or removal of accounts and handle the changes to COMLIB's state.
 */
public abstract class BaseSessionController implements ActivityAttachable, AccountObserver, ConnectivityListener, SIMManagerAPI
        .StateChangedEventCallback, SessionAPI.EventRegistrationCallback, EnabledChangeListener {

    /**
     * The locks are static, so they are shared by every controller instance. stateLock guards
     * simState and simReason; sessionLock guards sessionState.
     */
    private static final Object stateLock = new Object();
    private static final Object sessionLock = new Object();
    /**
     * Account controlled by this controller.
     */
    protected Account account;
    /**
     * List of sim status to be notified.
     */
    SynchronizedSet<SimStateListener> statusListeners = new SynchronizedSet<>();
    /**
     * List of session status to be notified.
     */
    SynchronizedSet<SessionRegistrationListener> sessionListeners = new SynchronizedSet<>();
    /**
     * List of contact listeners to be notified.
     */
    SynchronizedSet<AccountListener> contactListeners = new SynchronizedSet<>();
    /**
     * Current connection state.
     */
    int connectionState = 0;
    /**
     * Set when the Android version changed since the last run.
     */
    protected boolean initialized = false;
    /**
     * connectionState starts at 0. isConnectedToComLib checks only for the value 2, and this class only
     * ever sets 2.
     */
    protected String logTag;
    /**
     * Manager for account specific logic.
     */
    protected BaseMasterSwitchController manager;
    private int accountType;
    /**
     * Current state of the SIM manager.
     */
    private SIMManagerDefinitions.State simState;
    /**
     * Reason of the SIM manager state.
     */
    private SIMManagerDefinitions.Reason simReason = SIMManagerDefinitions.Reason.NONE;
    /**
     * Current session state.
     */
    private Session.SessionState sessionState;
    /**
     * Event (status) subscription for notifications.
     */
    private EventSubscription registrationSubscription;
    private ThreadPoolExecutor executor;

    /**
     * Constructor of this class.
     *
     * @param logTag       the log tag to be used by the session controller
     * @param accountType  the type of account to be controlled
     * @param account      the account reference
     */
    public BaseSessionController(String logTag, @AccountType int accountType, com.calmetra.wmc.accounts.Account account) {
        this.logTag = logTag;
        this.accountType = accountType;
        // The manager is created before the account is adopted, because onAccountReady calls
        // manager.initAccount.
        this.manager = ExtensionControllerFactory.createController(accountType);

        // The observer is registered before onAccountReady may run below. onAccountReady removes
        // it once an account of this type is adopted.
        AccountManager.getInstance().addAccountObserver(this);

        UiLog.debug(this.logTag, "init | account=" + DebugStrings.accountToString(account));

        // An unloaded or null account is not adopted here. The controller then waits for
        // AccountManager to report a ready account.
        if (account != null && account.isLoaded()) {
            onAccountReady(account);
        }

        this.executor = TaskExecutors.getLoginExecutor();
    }

    /**
     * Checks if the Android version has changed and marks the controller as initialized if so.
     */
    private void checkAndResetSettings() {
        // initialized is only ever set to true, never cleared. The Android version is saved
        // whether or not a change was seen.
        if (AppMigrationHelper.getInstance().hasAndroidVersionChanged()) {
            initialized = true;
        }
        AppMigrationHelper.getInstance().saveAndroidVersion();
    }

    /**
     * Creates a callback to handle the COMLIB errors.
     *
     * @return the created callback.
     */
    private UiCallback createErrorHandler() {
        return new ErrorDialogCallback(this);
    }

    /**
     * Notify the current connection status to the
     * registered listeners.
     */
    private void notifyConnectionChanged() {
        // Listeners are notified on the contacts executor, not on the calling thread.
        TaskExecutors.submitContacts(new NotifyAccountListenersTask(this));
    }

    /**
     * Retrieves this controller account
     *
     * @return Account linked to this controller.
     */
    public Account getAccount() {
        return account;
    }

    public @AccountType
    int getAccountType() {
        return accountType;
    }

    /**
     * Retrieves the manager for account specific logic.
     *
     * @return Manager of this controller.
     */
    public @androidx.annotation.NonNull
    BaseMasterSwitchController getManager() {
        return manager;
    }

    /**
     * The state is cached on first read. Without a loaded account it caches REG_STATE_IDLE and
     * keeps it until onEventRegistration replaces it or the subscription resets it.
     */
    public Session.SessionState getCachedSessionState() {
        synchronized (sessionLock) {
            if (sessionState == null) {
                if (account != null && account.isLoaded()) {
                    sessionState = account.getSessionApi().getSessionState();
                } else {
                    sessionState = Session.SessionState.REG_STATE_IDLE;
                }
            }

            return sessionState;
        }
    }

    public Session.SessionState getSessionState() {
        return getCachedSessionState();
    }

    /**
     * Drops the cached registration state, so the next read takes it from the account's session
     * again (called before subscribing to the registration events of a new session).
     */
    protected void resetRegistration() {
        synchronized (sessionLock) {
            sessionState = null;
        }
    }

    /**
     * Same caching as the session state. NOT_STARTED stays cached until onStateChanged replaces
     * it or the subscription resets it.
     */
    public SIMManagerDefinitions.State getSimState() {
        synchronized (stateLock) {
            if (simState == null) {
                if (account != null && account.isLoaded()) {
                    simState = account.getSimManagerApi().getState();
                } else {
                    simState = SIMManagerDefinitions.State.NOT_STARTED;
                }
            }

            return simState;
        }
    }

    /**
     * Starts as NONE and changes only in onStateChanged.
     */
    public SIMManagerDefinitions.Reason getSimReason() {
        synchronized (stateLock) {
            return simReason;
        }
    }

    /**
     * Basic initialization of this controller AFTER account has been created and loaded.
     */
    protected void initializeComlib() {
        // Without a loaded account nothing is set up, including the migration below.
        if (!hasAccount()) {
            UiLog.errorMessage(logTag, "initializeComlib | Invalid mAccount.");
            return;
        }
        try {
            //get the path of the database
            File dbFile = new File(ConfigUtils.dbDir + "global.db");
            if (!dbFile.exists()) {
                // create db folder
                if (!dbFile.getParentFile().mkdirs()) {
                    UiLog.errorMessage(logTag, "initializeComlib | Unable to create db path.");
                }
            }
            UiLog.debug(logTag, "initializeComlib | Creating new database.");
        } catch (Exception e) {
            UiLog.warn(logTag, "initializeComlib | Failed initializing the app config.", e);
            ErrorCodeDialogs.showErrorDialog(COMLibApp.getContext(), null, SIMManagerDefinitions.Reason.NONE, createErrorHandler());
            return;
        }

        // At this point the account was initialized properly, from now on it's account specific
        // logic
        AppMigrationHelper.getInstance().migrate();

        checkAndResetSettings();

        // check if config file exists
        FileStorePath filePath = new FileStorePath(account.getConfigPath());
        // A missing config file only shows an error dialog. Nothing after this depends on the
        // file.
        if (!FileStore.exists(filePath)) {
            UiLog.warnMessage(logTag, "initializeComlib | Local config.xml not found.");
            ErrorCodeDialogs.showErrorDialog(COMLibApp.getContext(), null, SIMManagerDefinitions.Reason.NONE, createErrorHandler());
        }
    }

    /**
     * Indicates whether the controller has been connected to COMLIB.
     */
    public boolean isConnectedToComLib() {
        // Both conditions must hold, a loaded account and a connection state of 2.
        return hasAccount() && connectionState == 2;
    }

    /**
     * Indicates whether the controller has been registered to 
     * COMLIB.
     */
    public boolean isRegistered() {
        return getCachedSessionState() == Session.SessionState.REG_STATE_REGISTERED;
    }

    /**
     * Indicates whether the controller is connected to COMLIB and its session registered.
     */
    public boolean isReady() {
        return isConnectedToComLib() && isRegistered();
    }

    /**
     * Indicates if this controller has an account.
     */
    public boolean hasAccount() {
        return account != null && account.isLoaded();
    }

    /**
     * True only for CONFIGURING and CONFIGURED, so no state is both ongoing and completed.
     */
    public boolean isProvisioningOngoing()
    {
        boolean result = false;
        if(hasAccount() && account.isStarted())
        {
            SIMManagerDefinitions.State state = this.getSimState();
            switch(state)
            {
                case NOT_STARTED:
                case ENABLED:
                case NO_ACTIVE_SIM:
                case DISABLED_MASTERSWITCH:
                case NOT_WHITELISTED:
                case NOT_CONFIGURED:
                case DISABLED_CONFIG:
                {
                    break;
                }
                case CONFIGURING:
                case CONFIGURED:
                {
                    result = true;
                    break;
                }
                default:
                {
                    UiLog.warnMessage(this.logTag, "isProvisioningOngoing | " + "Invalid state. | state=" + state);
                }
            }
        }
        return result;
    }

    /**
     * Callback will give the changes in the Registration State of the COMLIB Session.
     */
    @Override
    @androidx.annotation.CallSuper
    public void onEventRegistration(Session.SessionState sessionState, Session.SessionRegistrationError errorCode,
                                    int reasonCause, int reasonProtocol) {
        UiLog.debug(logTag,
                "onEventRegistration | sessionState=" + sessionState + " | errorCode=" + errorCode +
                        " | reasonCause=" + reasonCause);

        synchronized (sessionLock) {
            // A repeated state is dropped even if the error code differs, so listeners never see
            // the same state twice in a row.
            if (this.sessionState == sessionState) {
                return;
            }

            this.sessionState = sessionState;
        }

        // The switch runs outside the lock, using the parameter rather than the field.
        switch (sessionState) {
            case REG_STATE_REGISTERED:
                DialogManager.get().removeDialogById("dialog_fragment_opera_max_data_saver");
                break;
            case REG_STATE_PENDING:
                // Only network and other errors lead to the compatibility check.
                if (errorCode == Session.SessionRegistrationError.REG_ERROR_NETWORK
                        || errorCode == Session.SessionRegistrationError.REG_ERROR_OTHER) {
                    // check if there is any incompatibility with Opera Max to show popup
                    ExternalAppCompatibilityHelper.validateOperaMaxCompatibility();
                }
                break;
            default:
                break;
        }

        dispatchRegistrationEvent(sessionState, errorCode, reasonCause, reasonProtocol);
    }

    /**
     * Callback called when a {@link SIMManagerDefinitions.State} of the SIM
     * card changes.
     *
     * @param state  New state of the SIM card.
     * @param reason Reason that justifies this state of the SIM card.
     */
    @Override
    @androidx.annotation.CallSuper
    public void onStateChanged(SIMManagerDefinitions.State state, SIMManagerDefinitions.Reason reason) {
        UiLog.debug(logTag, "SIMManagerAPI | state changed | state=" + state + " | reason=" + reason);

        synchronized (stateLock) {
            // An update is dropped only when both the state and the reason are unchanged.
            if (simState == state && simReason == reason) {
                return;
            }
            simState = state;
            simReason = reason;
        }

        // when the SIM manager is enabled we know we are connected
        if (simState == SIMManagerDefinitions.State.ENABLED) {
            setConnectionState(2);
        }

        notifyStateChanged(state, reason, account);
    }

    /**
     * Post the notification to the corresponding listeners.
     *
     * @param state   The status of the Account Session.
     * @param reason  The reason of the Account Session state.
     * @param account The Account that changed the Session State.
     */
    private void notifyStateChanged(SIMManagerDefinitions.State state, SIMManagerDefinitions.Reason reason, final Account account) {
        // SIM listeners are notified on the login executor.
        executor.execute(new SimStateNotifier(this, state, reason, account));
    }

    /**
     * @see AccountObserver#onAccountReady(com.calmetra.wmc.accounts.Account)
     */
    @Override
    public void onAccountReady(com.calmetra.wmc.accounts.Account account) {
        // The account is dereferenced before any check, so callers must pass a non-null account.
        UiLog.debug(logTag, "onAccountReady | accountId=" + account.getComLib().getAccountId());

        // if we don't have the account set already, set it now! 
        if (this.account == null && account.getType() == accountType) {
            // unregister the listener from the current
            // account 
            AccountManager.getInstance().removeAccountObserver(this);
            // reference the new updated account 
            this.account = account;
            // set the account onto the controller
            manager.initAccount(this.account);

            NetworkObserver.get().addCallListener(this);

            //listen to the changes of registration services
            RegistrationServicesManager.getInstance().addStateListener(this);
        }

        // Subscribing happens once. Only the SIM subscription is kept in registrationSubscription,
        // and it alone marks the subscription as done.
        if (this.account != null && registrationSubscription == null &&
                this.account.getComLib().getAccountId() == account.getComLib().getAccountId()) {
            UiLog.trace(logTag, "onAccountReady | subscribeRegistrationEvent");
            resetRegistration();
            synchronized (stateLock) {
                simState = null;
            }
            this.account.getSessionApi().subscribeRegistrationEvent(this);
            registrationSubscription = this.account.getSimManagerApi().subscribeStateChangedEvent(this);
            setConnectionState(2);
        }
    }

    protected void onReady() {
    }

    /**
     * Indicates if the account of this controller is configured.
     */
    public abstract boolean isConfigured();

    /**
     * Removes a listener that is registered to this controller to be notified of
     * actions updates.
     *
     * @param listener Listener to remove.
     */
    public void removeStatusListener(SimStateListener listener) {
        // A null listener is ignored here. The other remove methods pass it straight to the set.
        if (listener != null) {
            statusListeners.remove(listener);
        }
    }

    /**
     * Removes a listener that is registered to this controller to be notified of
     * session state updates.
     *
     * @param listener Listener to remove.
     */
    public void removeSessionListener(SessionRegistrationListener listener) {
        sessionListeners.remove(listener);
    }

    /**
     * Removes a listener that is registered to this controller to be notified of
     * contact changes.
     *
     * @param listener Listener to remove.
     */

    public void removeContactListener(AccountListener listener) {
        contactListeners.remove(listener);
    }

    /**
     * Post the notification to the corresponding listeners.
     *
     * @param state          The registration state.
     * @param errorCode      The error that caused this session event.
     * @param reasonCause    The direct reason cause
     * @param protocolCause  The reason cause at protocol level.
     */
    private void dispatchRegistrationEvent(Session.SessionState state, Session.SessionRegistrationError errorCode, int reasonCause,
                                           int protocolCause) {
        executor.execute(new SessionStateNotifier(this, state, errorCode, reasonCause, protocolCause));
    }

    @Override
    public void addActionListener(final SimStateListener listener) {
        // The contains check keeps a listener from being added twice.
        if (!statusListeners.contains(listener)) {
            statusListeners.add(listener);
        }
    }

    @Override
    public void addStateListener(final SessionRegistrationListener listener) {
        if (!sessionListeners.contains(listener)) {
            sessionListeners.add(listener);
        }
    }

    /**
     * Register a new to be notified when a contact is created or removed.
     *
     * @param listener Listener to register.
     */
    public void addContactListener(final AccountListener listener) {
        if (!contactListeners.contains(listener)) {
            contactListeners.add(listener);
        }
    }

    public void addSimStateListener(SimStateListener listener) {
        addActionListener(listener);
    }

    public void removeSimStateListener(SimStateListener listener) {
        removeStatusListener(listener);
    }

    public void removeActionListener(SimStateListener listener) {
        removeStatusListener(listener);
    }

    public void addSessionListener(SessionRegistrationListener listener) {
        addStateListener(listener);
    }

    public void addSessionRegistrationListener(SessionRegistrationListener listener) {
        addStateListener(listener);
    }

    public void addAccountListener(AccountListener listener) {
        addContactListener(listener);
    }

    public void removeAccountListener(AccountListener listener) {
        removeContactListener(listener);
    }

    @Override
    public void onEnabledChanged(boolean isEnabled) {

    }

    /**
     * Set the current connection state
     *
     * @param newState the new connection state to set
     */
    protected void setConnectionState(@ConnectionState int newState) {
        // Listeners hear only actual changes, so setting the same state twice notifies once.
        if (connectionState != newState) {
            connectionState = newState;
            notifyConnectionChanged();
        }
    }

    /**
     * Source-only marker for connection state values. It lists no allowed values.
     */
    @RetentionSourceMarker
    public @interface ConnectionState {
    }

}
