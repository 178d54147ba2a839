/*
 * Singleton LiveData of Boolean that listens for accounts becoming ready and for session
 * registration changes. On each event it launches a CheckAvailableAccounts coroutine to recompute
 * its state. The ready, pending, registered and active flags and the mutex are static, shared by
 * the one instance, and the static setters ignore their liveData argument. The static initializer
 * registers the instance with the account manager and replays accounts that are already loaded.
 * Each added account also registers the instance as a state listener on that account's backend.
 */
package com.calmetra.wmc.accounts;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import androidx.lifecycle.LiveData;

import com.dortatra.wcl.Session;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.JobKt;
import kotlinx.coroutines.sync.Mutex;
import kotlinx.coroutines.sync.MutexKt;

import unnamed.AccountListener;
import unnamed.AccountManager2;
import unnamed.SessionRegistrationListener;
import kotlin.jvm.JvmStatic;

/**
 * Class that tracks the account states
 */
public final class AccountStateLiveData extends LiveData<Boolean> implements AccountListener, SessionRegistrationListener, CoroutineScope {

    public static final AccountStateLiveData instance;

    private static final Mutex mutex;
    private static boolean readyFlag;
    private static boolean pendingFlag;
    private static boolean registeredFlag;
    private static boolean activeFlag;

    static {
        AccountStateLiveData accountStateLiveData = new AccountStateLiveData();
        instance = accountStateLiveData;
        mutex = MutexKt.Mutex(false);
        // Listen for accounts that become ready.
        AccountManager.getInstance().removeFilter(accountStateLiveData);

        AccountManager2 accountManager = AccountManager.getInstance();

        // Check for each already existing account if it is loaded.
        for (Account account : accountManager.getAllAccounts()) {
            if (account != null && account.isLoaded()) {
                accountStateLiveData.onAccountAdded(account);
            }
        }
    }

    @JvmStatic
    @NotNull
    public static final AccountStateLiveData getInstance() {
        return instance;
    }

    private AccountStateLiveData() {
        // preventing any explicit initialization outside of the singleton's instance
    }

    // Recomputes the account state in a coroutine.
    private final void refreshState() {
        BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CheckAvailableAccounts());
    }

    // Accessors used by the state refresh coroutine.
    public static final void setPendingFlag(AccountStateLiveData liveData, boolean pendingFlag) {
        AccountStateLiveData.pendingFlag = pendingFlag;
    }

    public static final void setRegisteredFlag(AccountStateLiveData liveData, boolean registeredFlag) {
        AccountStateLiveData.registeredFlag = registeredFlag;
    }

    public static final void setActiveFlag(AccountStateLiveData liveData, boolean activeFlag) {
        AccountStateLiveData.activeFlag = activeFlag;
    }

    @Override
    @NotNull
    public CoroutineContext getCoroutineContext() {
        // Creates a new parentless Job on every call, so coroutines launched on this scope share
        // no parent and run on the main dispatcher.
        return JobKt.Job(null).plus(Dispatchers.getMain());
    }

    public final boolean isReady() {
        return readyFlag;
    }

    public final boolean isPending() {
        return pendingFlag;
    }

    public final boolean isRegistered() {
        return registeredFlag;
    }

    public final boolean isActive() {
        return activeFlag;
    }

    public static final Mutex getMutex(AccountStateLiveData liveData) {
        return mutex;
    }

    public static final void setReadyFlag(AccountStateLiveData liveData, boolean readyFlag) {
        AccountStateLiveData.readyFlag = readyFlag;
    }

    /**
     * LiveData.setValue must be called on the main thread, which this scope's main dispatcher
     * provides.
     */
    public static final void updateValue(AccountStateLiveData liveData, Boolean value) {
        liveData.setValue(value);
    }

    @Override
    public void onAccountAdded(@NotNull Account account) {
        refreshState();
        // After the first refresh, later session changes on this account's backend arrive through
        // onSessionStateChanged.
        account.getBackend().addStateListener(this);
    }

    @Override
    public void onSessionStateChanged(@Nullable Account account, @Nullable Session.SessionState state, @Nullable Session.SessionRegistrationError registrationError, int error, int type) {
        // All arguments are ignored; any session change triggers a full recompute.
        refreshState();
    }
}
