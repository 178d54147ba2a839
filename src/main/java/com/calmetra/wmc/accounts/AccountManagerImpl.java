/*
 * Holds the app's Account objects and finds the two well-known ones by name: index 1 maps to
 * ACCOUNT_JSE and every other index maps to ACCOUNT_JIO, and the active/primary getters all go
 * through that mapping and getAccountById. Loading runs through loadAccounts or removeAccount.
 * Either one loads an account only when its config file is readable, and on success subscribes it
 * to the call, conference and chat managers before telling AccountListeners it is ready.
 * Registration status comes from the cached session state of the login manager that matches the
 * account's type. Account listeners and Refreshable session listeners live in separate lists, and
 * only the latter are guarded by lock.
 */
package com.calmetra.wmc.accounts;

import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.Session;
import com.dortatra.wcl.api.COMLibCore;
import com.dortatra.wcl.api.CallAPI;
import com.dortatra.wcl.api.CapabilityAPI;
import com.dortatra.wcl.api.ConferenceCallAPI;
import com.calmetra.wmc.application.WmcApplication;
import com.calmetra.wmc.calls.CallHandlerHolder;
import com.calmetra.wmc.calls.CallsManager;
import com.calmetra.wmc.calls.ConferenceManager;
import com.calmetra.wmc.capabilities.AccountCapabilities;
import com.calmetra.wmc.chats.ChatManager;
import com.calmetra.wmc.config.AccountConfigProvider;
import com.calmetra.wmc.utils.DebugStrings;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.AccountListener;
import unnamed.AccountLoginManager;
import unnamed.DialogManager;

import unnamed.PresenceProvider;
import unnamed.Refreshable;
import unnamed.UiLog;

/**
 * Keeps track of the JIO and JSE accounts and notifies listeners when they are ready.
 */
class AccountManagerImpl implements unnamed.AccountManager2 {
    /**
     * Guards sessionListeners so that the check-then-add, the remove and the refresh pass in reset
     * do not interleave; the account-changing methods use the instance monitor through
     * synchronized instead.
     */
    private final Object lock = new Object();
    /**
     * Copy-on-write lists let readers iterate without locking while accounts or listeners are
     * added concurrently; each loop sees a snapshot taken when it started.
     */
    private List<Account> accounts = new CopyOnWriteArrayList();
    private List<AccountListener> accountListeners = new CopyOnWriteArrayList();
    private List<Refreshable> sessionListeners = new CopyOnWriteArrayList();

    /**
     * Registers a receiver on the application context for a settings update action and the
     * connectivity change broadcast, and hands it this manager.
     */
    AccountManagerImpl() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.galsavik.join.settings.SETTINGS_UPDATE_CONFIG");
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        WmcApplication.getInstance().registerReceiver(new SettingsUpdateReceiver(this), intentFilter);
    }

    /**
     * Null or empty paths give false, so an account without a config path is never loaded;
     * otherwise the file must both exist and be readable.
     */
    private boolean isReadableFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.exists() && file.canRead();
    }

    /**
     * Runs only after a successful load and before listeners are notified, so listeners always
     * receive an account already subscribed to calls, call handling, conferences and chat.
     */
    private void registerWithServices(Account account2) {
        registerWithCallsManager(account2);
        registerWithCallListener(account2);
        registerWithConferenceManager(account2);
        registerWithChatManager(account2);
    }

    /**
     * Tries the JIO account first and then the JSE account, each only if it exists, is not yet
     * loaded and has a readable config file, so a repeated call skips accounts already loaded.
     * Registration and notification happen inside the load callback, which may run after this
     * method returns.
     */
    final synchronized void loadAccounts() {
        // Clears the dialog left by an earlier initialization failure before loading is attempted
        // again.
        DialogManager.get().removeDialogById("COMLib initialization error");
        Account activeAccount = getActiveAccount();
        if (activeAccount != null && !activeAccount.isLoaded() && isReadableFile(activeAccount.getConfigPath())) {
            activeAccount.loadAccount(loaded -> {
                // A failed load only logs a warning; nothing is registered and no listener hears
                // about the account.
                if (!loaded) {
                    UiLog.warnMessage("AccountManager", "loadAccounts | jioAccount | onAccountLoaded | Unable load JIO account.");
                    return;
                }
                UiLog.info("AccountManager", "loadAccounts | jioAccount | onAccountLoaded | JIO account created with success.");
                registerWithServices(activeAccount);
                notifyAccountReady(activeAccount);
            });
        }
        Account primaryAccount = getPrimaryAccount();
        if (primaryAccount != null && !primaryAccount.isLoaded() && isReadableFile(primaryAccount.getConfigPath())) {
            primaryAccount.loadAccount(loaded -> {
                if (!loaded) {
                    UiLog.warnMessage("AccountManager", "loadAccounts | jseAccount | onAccountLoaded | Unable to load JSE account.");
                    return;
                }
                UiLog.info("AccountManager", "loadAccounts | jseAccount | onAccountLoaded | JSE account created with success.");
                registerWithServices(primaryAccount);
                notifyAccountReady(primaryAccount);
            });
        }
    }

    @Override
    public synchronized void removeAccount(Account account2) {
        if (!hasAccount(account2.getName())) {
            account2.createAccount();
            UiLog.info("AccountManager", "createAccount | Account created. | name=" + account2.getName());
        }
        if (isReadableFile(account2.getConfigPath())) {
            account2.loadAccount(loaded -> {
                if (!loaded) {
                    UiLog.warnMessage("AccountManager", "createAccount | onAccountLoaded | Unable to load JIO account.");
                    return;
                }
                UiLog.info("AccountManager", "createAccount | onAccountLoaded | JIO account created with success.");
                registerWithServices(account2);
                notifyAccountReady(account2);
            });
        }
    }

    @Override
    @NonNull
    public String getDefaultName() {
        // Always ACCOUNT_JSE, since 1 is the only index that maps to it.
        return getAccountNameForIndex(1);
    }

    @Override
    public boolean isEnabled() {
        Account activeAccount = getActiveAccount();
        return activeAccount != null && activeAccount.isLoaded();
    }

    @Override
    public Account getActiveAccount() {
        // Name lookup is case-insensitive; returns null when no account named ACCOUNT_JIO was
        // added.
        return getAccountById(getAccountNameForIndex(0));
    }

    @Override
    public boolean isReady() {
        for (Account account2 : this.accounts) {
            if (account2.isConfigPresent()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void reset() {
        synchronized (this.lock) {
            for (Refreshable refreshable : this.sessionListeners) {
                refreshable.refresh();
            }
        }
    }

    @Override
    public boolean isConnected() {
        // Needs the JIO account to be loaded and its login manager's cached state to be
        // REG_STATE_REGISTERED.
        return isAccountRegisteredByName(getAccountNameForIndex(0));
    }

    @Override
    public AccountCapabilities getCapabilities() {
        Account activeAccount = getActiveAccount();
        if (activeAccount != null) {
            return activeAccount.getCapabilitiesHelper();
        }
        return null;
    }

    @Override
    public AccountConfigProvider getConfig() {
        Account activeAccount = getActiveAccount();
        if (activeAccount != null) {
            return activeAccount.getConfigManager();
        }
        return null;
    }

    @Override
    public boolean isRegistered() {
        Account activeAccount = getActiveAccount();
        return activeAccount != null && activeAccount.isConfigPresent();
    }

    @Override
    public boolean isPaused() {
        Account primaryAccount = getPrimaryAccount();
        return primaryAccount != null && primaryAccount.isLoaded();
    }

    @Override
    public Account getPrimaryAccount() {
        return getAccountById(getAccountNameForIndex(1));
    }

    @Override
    public boolean isVisible() {
        Account primaryAccount = getPrimaryAccount();
        return primaryAccount != null && primaryAccount.isConfigPresent();
    }

    @Override
    @Nullable
    public AccountConfigProvider getOptionalConfig() {
        Account primaryAccount = getPrimaryAccount();
        if (primaryAccount != null) {
            return primaryAccount.getConfigManager();
        }
        return null;
    }

    @Override
    @NonNull
    public String getDisplayName() {
        return getAccountNameForIndex(0);
    }

    @Override
    public PresenceProvider getStatus() {
        Account activeAccount = getActiveAccount();
        if (activeAccount != null) {
            return activeAccount.getAccountState();
        }
        return null;
    }

    @Override
    public AccountCapabilities getOptionalCapabilities() {
        Account primaryAccount = getPrimaryAccount();
        if (primaryAccount != null) {
            return primaryAccount.getCapabilitiesHelper();
        }
        return null;
    }

    @Override
    public boolean isActive() {
        // A load check only, whereas isConnected also needs the session to be registered.
        return hasActiveAccount(getAccountNameForIndex(0));
    }

    private void registerWithCallsManager(Account account2) {
        CallsManager.getInstance().subscribeEvents(account2);
    }

    private void registerWithConferenceManager(Account account2) {
        ConferenceManager.getInstance().subscribeEvents(account2);
    }

    private void registerWithChatManager(Account account2) {
        ChatManager.getInstance().onAccountChanged(account2);
    }

    private void registerWithCallListener(Account account2) {
        CallHandlerHolder.getInstance().subscribeEvents(account2);
    }

    @Override
    public boolean isSyncing() {
        // Same registration check as isConnected, applied to the JSE account.
        return isAccountRegisteredByName(getAccountNameForIndex(1));
    }

    /**
     * Listeners are called in the order they were added; because the loop walks a snapshot, a
     * listener removed during the loop still gets this call.
     */
    private void notifyAccountReady(Account account2) {
        UiLog.debug("AccountManager", "notifyAccountReady | accId=" + account2.getAccountId());
        for (AccountListener accountListener : this.accountListeners) {
            accountListener.onAccountAdded(account2);
        }
    }

    @Override
    public boolean containsAccount(Account account2) {
        // Matches by name and needs that account to be loaded and registered, so an unloaded
        // account with the same name gives false.
        return isAccountRegisteredByName(account2.getName());
    }

    @Override
    public PresenceProvider getSecondaryPresenceProvider() {
        Account primaryAccount = getPrimaryAccount();
        if (primaryAccount != null) {
            return primaryAccount.getAccountState();
        }
        return null;
    }

    @Override
    public boolean addFilter(AccountListener accountListener) {
        return (accountListener == null || !this.accountListeners.contains(accountListener) || !this.accountListeners.remove(accountListener)) ? false : true;
    }

    @Override
    @NonNull
    public List<Account> getAllAccounts() {
        ArrayList arrayList = new ArrayList();
        for (Account account2 : this.accounts) {
            if (account2.isCreated()) {
                arrayList.add(account2);
            }
        }
        return arrayList;
    }

    /**
     * Uses the first loaded account whose name matches exactly (case-sensitive, unlike
     * getAccountById). Type 0 reads the default login manager's cached state and type 1 reads the
     * primary one; any other type keeps REG_STATE_IDLE and returns false. If no loaded account
     * matches, it logs a warning and returns false.
     */
    private boolean isAccountRegisteredByName(String accountName) {
        for (Account account2 : this.accounts) {
            if (account2.isLoaded() && account2.getName().equals(accountName)) {
                Session.SessionState sessionState = Session.SessionState.REG_STATE_IDLE;
                int type = account2.getType();
                if (type == 0) {
                    sessionState = AccountLoginManager.getDefaultManager().getCachedSessionState();
                } else if (type == 1) {
                    sessionState = AccountLoginManager.getPrimaryManager().getCachedSessionState();
                }
                UiLog.debug("AccountManager", "isAccountRegistered | name=" + accountName + " | state=" + sessionState);
                return sessionState == Session.SessionState.REG_STATE_REGISTERED;
            }
        }
        UiLog.warnMessage("AccountManager", "isAccountRegistered | Account is not loaded. | accountName=" + accountName);
        return false;
    }

    @Override
    public synchronized void addAccount(Account account2) {
        UiLog.info("AccountManager", "addAccount | Add new account. | account=" + DebugStrings.accountToString(account2));
        this.accounts.add(account2);
    }

    /**
     * Case-sensitive name match plus a loaded check; the session state is not consulted.
     */
    private boolean hasActiveAccount(String accountName) {
        for (Account account2 : this.accounts) {
            if (account2.getName().equals(accountName) && account2.isLoaded()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isLoaded() {
        for (Account account2 : this.accounts) {
            if (isAccountRegisteredByName(account2.getName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean removeFilter(AccountListener accountListener) {
        return (accountListener == null || this.accountListeners.contains(accountListener) || !this.accountListeners.add(accountListener)) ? false : true;
    }

    @Override
    public Account findAccount(Object api) {
        for (Account account2 : this.accounts) {
            // A null api matches nothing and falls through to the JIO account, which may itself be
            // null.
            if (isApiOfAccount(account2, api)) {
                UiLog.debug("AccountManager", "getAccount | Found an mAccount with the same API. | name=" + account2.getName());
                return account2;
            }
        }
        UiLog.warnMessage("AccountManager", "getAccount | There's no mAccount with that API interface. Returning default mAccount.");
        return getActiveAccount();
    }

    @Override
    public boolean isEmpty() {
        return hasActiveAccount(getAccountNameForIndex(1));
    }

    @Override
    public Account getAccountById(String name) {
        for (Account account2 : this.accounts) {
            if (account2.getName().equalsIgnoreCase(name)) {
                return account2;
            }
        }
        return null;
    }

    @Override
    public Account getAccountByIndex(int accountId) {
        for (Account account2 : getAllAccounts()) {
            if (account2 != null && account2.getComLib() != null && account2.getComLib().getAccountId() == accountId) {
                return account2;
            }
        }
        return null;
    }

    @Override
    @Nullable
    public Account getAccountAt(@AccountType int accountType) {
        return getAccountById(getAccountNameForIndex(accountType));
    }

    @Override
    public void removeListener(Refreshable refreshable) {
        synchronized (this.lock) {
            if (refreshable != null) {
                if (!this.sessionListeners.contains(refreshable)) {
                    this.sessionListeners.add(refreshable);
                }
            }
        }
    }

    // Whether COMLib already knows an account with this name.
    @Override
    public boolean hasAccount(String accountName) {
        // A missing COMLib core and a null accounts list both count as having no account.
        if (COMLibApp.comLibCoreInstance() == null) {
            return false;
        }
        List<COMLibCore.Account> accountsList = COMLibApp.comLibCoreInstance().accountsList();
        if (accountsList == null) {
            return false;
        }
        for (COMLibCore.Account account : accountsList) {
            // TextUtils.equals also treats two nulls as equal.
            if (TextUtils.equals(account.name, accountName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void addListener(Refreshable refreshable) {
        synchronized (this.lock) {
            if (refreshable != null) {
                this.sessionListeners.remove(refreshable);
            }
        }
    }

    private boolean isApiOfAccount(Account account2, Object api) {
        // CapabilityAPI is tested first, so an object that implements several of these interfaces
        // is compared only against the capability API.
        if (api instanceof CapabilityAPI) {
            return api == account2.getCapabilityApi();
        } else if (api instanceof CallAPI) {
            return api == account2.getCallApi();
        } else if (api instanceof ConferenceCallAPI) {
            return api == account2.getConferenceCallApi();
        } else {
            return false;
        }
    }

    // Index 1 is the JSE account; any other index is the JIO account.
    private String getAccountNameForIndex(int index) {
        return index != 1 ? "ACCOUNT_JIO" : "ACCOUNT_JSE";
    }
}
