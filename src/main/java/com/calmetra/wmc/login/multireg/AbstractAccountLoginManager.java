package com.calmetra.wmc.login.multireg;

import android.support.annotation.ae;
import android.support.annotation.i;

import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.Session.SessionRegistrationError;
import com.dortatra.wcl.Session.SessionState;
import com.dortatra.wcl.api.SIMManagerAPI;
import com.dortatra.wcl.api.SIMManagerDefinitions;
import com.dortatra.wcl.api.SessionAPI;
import com.dortatra.wcl.sdk.filestore.FileStore;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.accounts.AccountType;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.application.WmcApplication;
import com.calmetra.wmc.application.ui.AppDialog;
import com.calmetra.wmc.network.NetworkManager;
import com.calmetra.wmc.threads.WorkPriority;
import com.calmetra.wmc.threads.WorkQueue;
import com.calmetra.wmc.threads.WorkTask;
import com.calmetra.wmc.utils.AppVersionManager;
import com.calmetra.wmc.utils.ConnectivityChecker;
import com.calmetra.wmc.utils.ExecutorUtils;
import com.calmetra.wmc.utils.FilePaths;
import com.calmetra.wmc.utils.ListenerList;

import java.io.File;
import java.util.concurrent.ThreadPoolExecutor;

import unnamed.AccountLoginManager;
import unnamed.AccountReadyListener;
import unnamed.AppLog;
import unnamed.DialogDismissListener;
import unnamed.DialogManager;
import unnamed.LoginErrorDialogs;
import unnamed.LoginHelper;
import unnamed.LoginHelperFactory;
import unnamed.LoginStateListener;
import unnamed.RegistrationListener;
import unnamed.RegistrationStateProvider;
import unnamed.SimStateListener;

/**
 * Base class responsible for managing the login flow of an account.
 *
 */

public abstract class AbstractAccountLoginManager implements AccountReadyListener, RegistrationStateProvider,
        AccountLoginManager, SessionAPI.EventRegistrationCallback, SIMManagerAPI.StateChangedEventCallback {

    protected String logTag;

    /**
     * Static, so every login manager instance shares this lock and the one below.
     */
    private static final Object STATE_LOCK = new Object();

    private static final Object SESSION_LOCK = new Object();

    private ListenerList<SimStateListener> stateListeners =
            new ListenerList<>();

    private ListenerList<RegistrationListener> registrationListeners =
            new ListenerList<>();

    private ListenerList<LoginStateListener> loginListeners =
            new ListenerList<>();

    protected Account account;

    protected boolean databaseReset = false;

    private int loginState;

    private SessionState sessionState;

    private SIMManagerDefinitions.State simState;

    private SIMManagerDefinitions.Reason simReason = SIMManagerDefinitions.Reason.NONE;

    private int accountType;

    protected LoginHelper loginHelper;

    private ThreadPoolExecutor executor;

    private EventSubscription registrationSubscription;

    /**
     * Main constructor
     *
     * @param tag The tag for logging.
     * @param accountType The account type.
     * @param account The account.
     */
    public AbstractAccountLoginManager(String tag, @AccountType int accountType, Account account) {
        logTag = tag;
        // Starts IDLE; reaching READY needs onAccountReady to subscribe or an ENABLED SIM state.
        loginState = LoginState.STATE_IDLE;
        this.accountType = accountType;
        // Must exist before onAccountReady below, which hands the account to the helper.
        loginHelper = LoginHelperFactory.create(this.accountType);
        // The account may also arrive here later; onAccountReady tolerates repeat calls.
        AccountManager.getInstance().addAccountListener(this);
        if (account != null //
                && account.isInitialized()) {
            // Only an already-initialized account is adopted here; otherwise the listener call
            // supplies it.
            onAccountReady(account);
        }
        executor = ExecutorUtils.createExecutor(logTag);
    }

    @Override
    public void onAccountReady(Account account) {
        AppLog.log(logTag, "onAccountReady | accountId=" + account.getAccountInfo().getAccountId());
        // Only the first account of this manager's type is adopted; later ones are ignored.
        if (this.account == null //
                && account.getType() == accountType) {
            this.account = account;
            loginHelper.setAccount(this.account);
            NetworkManager.getInstance()//
                    .addListener(this);
        }
        // registrationSubscription holds the SIM state subscription; being non-null marks both
        // subscriptions as done, so repeated ready events subscribe once.
        if (this.account != null //
                && registrationSubscription == null //
                && this.account.getAccountInfo().getAccountId() == account.getAccountInfo().getAccountId()) {
            AppLog.debug(logTag, "onAccountReady | subscribeRegistrationEvent");
            this.account.getSessionAPI()//
                    .subscribeRegistrationEvent(this);
            registrationSubscription = this.account.getSIMManagerAPI()//
                    .subscribeStateChangedEvent(this);
            setLoginState(LoginState.STATE_READY);
        }
    }

    /**
     * Notify all the registered SIM state listeners.
     *
     * @param state The {@link SIMManagerDefinitions.State}.
     * @param reason The {@link SIMManagerDefinitions.Reason}.
     * @param account The account related to the change event.
     */
    private void notifyStateListeners(final SIMManagerDefinitions.State state,
            final SIMManagerDefinitions.Reason reason, final Account account) {
        // Listeners run on this manager's executor, not on the callback thread.
        executor.execute(new WorkTask(WorkPriority.HIGH) {
            @Override
            public void run() {
                for (SimStateListener l : stateListeners) {
                    l.onSimStateChanged(state, reason, account);
                }
            }
        });
    }

    /**
     * Notify all the registered SIM registration listeners.
     *
     * @param sessionState The registration state.
     * @param errorCode The registration {@link SessionRegistrationError}.
     * @param reasonCause An integer describing the change reason cause.
     * @param errorDetail An integer describing the change reason details.
     */
    private void notifyRegistrationListeners(final SessionState sessionState,
            final SessionRegistrationError errorCode, final int reasonCause, final int errorDetail) {
        executor.execute(new WorkTask(WorkPriority.HIGH) {
            @Override
            public void run() {
                for (RegistrationListener l : registrationListeners) {
                    l.onRegistrationStateChanged(account, sessionState, errorCode, reasonCause, errorDetail);
                }
            }
        });
    }

    /**
     * Event raised when the SIM Manager state has changed.
     *
     * @param state The new SIM Manager {@link SIMManagerDefinitions.State}
     * @param reason The reason of the change {@link SIMManagerDefinitions.Reason}
     */
    @Override
    @i
    public void onStateChanged(SIMManagerDefinitions.State state, SIMManagerDefinitions.Reason reason) {
        AppLog.log(logTag, "SIMManagerAPI | state changed | state=" + state + " | reason=" + reason);
        synchronized (STATE_LOCK) {
            // State and reason together form the duplicate key, so a new reason with the same
            // state still notifies.
            if (simState == state //
                    && simReason == reason) {
                // duplicate event
                return;
            }
            simState = state;
            simReason = reason;
        }
        // Only ENABLED changes the login state; other SIM states leave it as it was.
        if (simState == SIMManagerDefinitions.State.ENABLED) {
            setLoginState(LoginState.STATE_READY);
        }
        notifyStateListeners(state, reason, account);
    }

    /**
     * Event raised when the registration state of the user has changed.
     *
     * @param sessionState The new {@link SessionState}
     * @param errorCode    The error code of the registration ({@link SessionRegistrationError}.
     * @param reasonCause  An integer describing the change reason cause.
     * @param errorDetail  An integer describing the change reason details.
     */
    @Override
    @i
    public void onEventRegistration(SessionState sessionState,
            SessionRegistrationError errorCode, int reasonCause, int errorDetail) {
        AppLog.log(logTag, "onEventRegistration | sessionState=" + sessionState + " | errorCode=" + errorCode + " | reasonCause=" + reasonCause);
        synchronized (SESSION_LOCK) {
            // Only the state is compared, so a new error code with an unchanged state is dropped.
            if (this.sessionState == sessionState) {
                // duplicate event
                return;
            }
            this.sessionState = sessionState;
        }
        switch (sessionState) {
            case REG_STATE_REGISTERED:
                DialogManager.get().dismissDialog("dialog_fragment_opera_max_data_saver");
                break;
            case REG_STATE_PENDING:
                // Only network and other errors trigger a connectivity check; other pending errors
                // do not.
                if (errorCode == SessionRegistrationError.REG_ERROR_NETWORK || errorCode == SessionRegistrationError.REG_ERROR_OTHER) {
                    ConnectivityChecker.check();
                }
                break;
        }
        notifyRegistrationListeners(sessionState, errorCode, reasonCause, errorDetail);
    }

    @Override
    public void addStateListener(SimStateListener listener) {
        // Adding a listener already present is a no-op, so it is never notified twice.
        if (!stateListeners.contains(listener)) {
            stateListeners.add(listener);
        }
    }

    @Override
    public void removeStateListener(SimStateListener listener) {
        if (listener != null) {
            stateListeners.remove(listener);
        }
    }

    @Override
    public void addRegistrationListener(RegistrationListener listener) {
        if (!registrationListeners.contains(listener)) {
            registrationListeners.add(listener);
        }
    }

    @Override
    public void removeRegistrationListener(RegistrationListener listener) {
        registrationListeners.remove(listener);
    }

    @Override
    public SessionState getSessionState() {
        synchronized (SESSION_LOCK) {
            // The first read caches the state. A later event with the same value is treated as a
            // duplicate and not passed on. IDLE cached before the account is ready stays until an
            // event changes it.
            if (null == sessionState) {
                if (account != null && account.isInitialized()) {
                    sessionState = account.getSessionAPI().getSessionState();
                } else {
                    sessionState = SessionState.REG_STATE_IDLE;
                }
            }
            return sessionState;
        }
    }

    @Override
    public SIMManagerDefinitions.State getSimState() {
        synchronized (STATE_LOCK) {
            // Cached like the session state; NOT_STARTED is used until the account is initialized,
            // then kept until an event replaces it.
            if (null == simState) {
                if (account != null && account.isInitialized()) {
                    simState = account.getSIMManagerAPI().getState();
                } else {
                    simState = SIMManagerDefinitions.State.NOT_STARTED;
                }
            }
            return simState;
        }
    }

    @Override
    public SIMManagerDefinitions.Reason getSimReason() {
        synchronized (STATE_LOCK) {
            return simReason;
        }
    }

    /**
     * @return true if the account is initialized.
     */
    protected boolean isAccountReady() {
        return account != null && account.isInitialized();
    }

    @Override
    public void addLoginListener(LoginStateListener listener) {
        if (!loginListeners.contains(listener)) {
            loginListeners.add(listener);
        }
    }

    @Override
    public void removeLoginListener(LoginStateListener listener) {
        loginListeners.remove(listener);
    }

    @Override
    public boolean isLoggedIn() {
        // Needs both an initialized account and READY; READY alone is not enough.
        return isAccountReady() && loginState == LoginState.STATE_READY;
    }

    /**
     * Set the login state of the account login.
     *
     * @param loginState The new login state.
     */
    protected void setLoginState(@LoginState int loginState) {
        // Listeners hear only real changes; setting the same state twice notifies once.
        if (this.loginState != loginState) {
            this.loginState = loginState;
            notifyLoginState();
        }
    }

    /**
     * Notify all the login listeners that the login state of the login has changed.
     */
    private void notifyLoginState() {
        WorkQueue.getInstance().execute(new WorkTask() {
            @Override
            public void run() {
                for (LoginStateListener l : loginListeners) {
                    // loginState is read when the task runs, so listeners get the state current at
                    // that moment, which may be newer than the change that queued it.
                    l.onLoginStateChanged(loginState, account);
                }
            }
        });
    }

    /**
     * Initialize the comlib components of the account.
     */
    protected void initializeComlib() {
        if (!isAccountReady()) {
            AppLog.error(logTag, "initializeComlib | Invalid mAccount.");
            return;
        }
        try {
            final File globalDb = new File(FilePaths.DATABASE_DIR + "global.db");
            // Directories are created only when global.db is missing; a failure is logged and
            // initialization continues.
            if (!globalDb.exists() && !globalDb.getParentFile().mkdirs()) {
                AppLog.error(logTag, "initializeComlib | Unable to create db path.");
            }
            AppLog.log(logTag, "initializeComlib | Creating new database.");
        } catch (Exception e) {
            AppLog.log(logTag, "initializeComlib | Failed initializing the app config.", e);
            // Any exception here shows the missing-configuration dialog and stops initialization
            // before the version check.
            LoginErrorDialogs.show(WmcApplication.getContext(), FileError.ERROR_MISSING_CONFIGURATION, SIMManagerDefinitions.Reason.NONE, createErrorCallback());
            return;
        }
        AppVersionManager.getInstance().checkVersion();
        // Runs after checkVersion so the change flag reflects this launch.
        prepareDatabase();
        // check if local configuration file exists
        if (!FileStore.exists(new FileStorePath(account.getConfigFilePath()))) {
            AppLog.warn(logTag, "initializeComlib | Local config.xml not found.");
            LoginErrorDialogs.show(WmcApplication.getContext(), FileError.ERROR_MISSING_CONFIGURATION,
                    SIMManagerDefinitions.Reason.NONE, createErrorCallback());
        }
    }

    /**
     * @return callback for file error warning dialog dismiss
     */
    private DialogDismissListener createErrorCallback() {
        return new DialogDismissListener() {
            @Override
            public void onDismiss(AppDialog dialog) {
                onConfigurationError();
            }
        };
    }

    /**
     * Flags the database for reset when the version manager reports a change.
     */
    private void prepareDatabase() {
        // The flag must be read before storeVersion, which records the current version for the
        // next comparison. databaseReset is only set to true here, never cleared.
        if (AppVersionManager.getInstance().isVersionChanged()) {
            databaseReset = true;
        }
        AppVersionManager.getInstance().storeVersion();
    }

    /**
     * Hook for subclasses, does nothing by default.
     */
    protected void onReset() {
        // do nothing here, subclasses may override this
    }

    /**
     * Errors reported when a required file is missing.
     */
    private enum FileError {
        ERROR_MISSING_CONFIGURATION
    }

    /**
     * @return the account of this login manager.
     */
    public Account getAccount() {
        return account;
    }

    /**
     * @return the account type of this login manager.
     */
    @AccountType
    public int getAccountType() {
        return accountType;
    }

    @Override
    public boolean isRegistered() {
        return getSessionState() == SessionState.REG_STATE_REGISTERED;
    }

    @Override
    @ae
    public LoginHelper getLoginHelper() {
        return loginHelper;
    }

    /**
     * Values 0 to 2, in login order; loginState always holds one of them.
     */
    public @interface LoginState {
        /**
         * Login pending
         */
        int STATE_IDLE = 0;

        /**
         * Login processing
         */
        int STATE_STARTING = 1;

        /**
         * Login done and ready
         */
        int STATE_READY = 2;
    }
}
