package com.calmetra.wmc.accounts;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import androidx.lifecycle.LiveData;

import com.dortatra.wcl.Session;

import kotlinx.coroutines.D;
import kotlinx.coroutines.P;
import kotlinx.coroutines.ja;

import unnamed.AccountListener;
import unnamed.AccountManager2;
import unnamed.Pfa;
import unnamed.SessionRegistrationListener;
import kotlin.jvm.JvmStatic;
import unnamed.Yia;
import unnamed.aja;

/**
 * Class that tracks the account states
 */
public final class AccountStateLiveData extends LiveData<Boolean> implements AccountListener, SessionRegistrationListener, D {

    /**
     * Assigned in the static block before listener registration and the replay loop, both of which
     * can call onAccountAdded on this instance.
     */
    public static final AccountStateLiveData instance;

    private static final Yia mutex;
    /**
     * The flags are static and shared; the setters ignore their liveData argument.
     */
    private static boolean readyFlag;
    private static boolean pendingFlag;
    private static boolean registeredFlag;
    private static boolean activeFlag;

    static {
        AccountStateLiveData accountStateLiveData = new AccountStateLiveData();
        instance = accountStateLiveData;
        mutex = aja.a(false, 1, null);
        // Listen for accounts that become ready.
        AccountManager.getInstance().removeFilter(accountStateLiveData);

        AccountManager2 accountManager = AccountManager.getInstance();

        // Check for each already existing account if it is loaded.
        for (Account2 account : accountManager.getAllAccounts()) {
            // Replays accounts that were already loaded before this instance was created.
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
        kotlinx.coroutines.d.a(this, null, null, new CheckAvailableAccounts(null), 3, null);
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
    public Pfa e() {
        return ja.a(null, 1, null).plus(P.c());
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

    public static final Yia getMutex(AccountStateLiveData liveData) {
        return mutex;
    }

    public static final void setReadyFlag(AccountStateLiveData liveData, boolean readyFlag) {
        AccountStateLiveData.readyFlag = readyFlag;
    }

    public static final void updateValue(AccountStateLiveData liveData, Boolean value) {
        // Sets the LiveData value from the refresh coroutine.
        liveData.a(value);
    }

    @Override
    public void onAccountAdded(@NotNull Account2 account) {
        // Refreshes immediately. After that, session state changes of this account reach
        // onSessionStateChanged, which refreshes again.
        refreshState();
        account.getBackend().registerListener(this);
    }

    @Override
    public void onSessionStateChanged(@Nullable Account2 account, @Nullable Session.SessionState state, @Nullable Session.SessionRegistrationError registrationError, int error, int type) {
        refreshState();
    }
}
