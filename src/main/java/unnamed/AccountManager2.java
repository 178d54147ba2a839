package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.accounts.AccountType;
import com.calmetra.wmc.capabilities.AccountCapabilities;
import com.calmetra.wmc.config.AccountConfigProvider;

import java.util.List;

/**
 * Account state flags, account lookup and membership, plus listener and filter registration.
 */
public interface AccountManager2 {
    void reset();

    boolean isLoaded();

    boolean isReady();

    boolean isEmpty();

    boolean isEnabled();

    boolean isActive();

    boolean isConnected();

    boolean isRegistered();

    boolean isPaused();

    boolean isVisible();

    boolean isSyncing();

    AccountConfigProvider getConfig();

    @Nullable
    AccountConfigProvider getOptionalConfig();

    AccountCapabilities getCapabilities();

    @Nullable
    AccountCapabilities getOptionalCapabilities();

    @NonNull
    String getDisplayName();

    @NonNull
    String getDefaultName();

    PresenceProvider getStatus();

    @Nullable
    PresenceProvider getSettings();

    /**
     * This is the same Account type as the import, so the qualified name changes nothing.
     */
    @NonNull
    List<com.calmetra.wmc.accounts.Account> getAllAccounts();

    Account getPrimaryAccount();

    /**
     * The type argument should hold an AccountType value.
     */
    @Nullable
    Account getAccountAt(@AccountType int type);

    @Nullable
    Account getActiveAccount();

    @Nullable
    Account findAccount(Object identifier);

    @Nullable
    Account getAccountByIndex(int pos);

    @Nullable
    Account getAccountById(String accountId);

    void addAccount(Account account);

    void removeAccount(Account account);

    boolean containsAccount(Account account);

    boolean hasAccount(String accountId);

    void addListener(Refreshable3 listener);

    void removeListener(Refreshable3 listener);

    /**
     * Filter add and remove report a boolean, unlike addListener and removeListener.
     */
    boolean addFilter(AccountListener2 filter);

    boolean removeFilter(AccountListener2 filter);
}
