/*
 * Declares the contract callers use to reach accounts, their configuration, capabilities and
 * presence, and the account's state flags. Implementations supply a small abstract core: reset,
 * the state predicates, getConfig and getOptionalConfig, getCapabilities and
 * getOptionalCapabilities, getStatus and getSecondaryPresenceProvider, the account lookups, and
 * listener and filter registration. Apart from getDefaultAccountId, which returns 0, the default
 * methods forward to that core. Some also add a null check or combine two results, so implementing
 * the core defines every alias. Configuration aliases go to getConfig or getOptionalConfig, and
 * account aliases go to getActiveAccount or getPrimaryAccount. The interface holds no state.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.accounts.AccountType;
import com.calmetra.wmc.capabilities.AccountCapabilities;
import com.calmetra.wmc.config.AccountConfigProvider;

import java.util.List;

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

    /**
     * Most configuration aliases below return this unchanged, including getSettings and
     * getConfigManager. The flag helpers isChatEnabled, isEnrichedCallAvailable and
     * isMoodTagWritable read it too, and they treat a null result as false.
     */
    AccountConfigProvider getConfig();

    /**
     * This may return null, and getPrimaryConfigProvider, getPrimaryConfig,
     * getPrimaryConfiguration and getSecondaryConfigManager pass that null straight to their
     * callers.
     */
    @Nullable
    AccountConfigProvider getOptionalConfig();

    /** The active account's configuration, as getConfig. */
    default AccountConfigProvider getConfigProvider() {
        return getConfig();
    }

    default AccountConfigProvider getAccountConfigProvider() {
        return getConfig();
    }

    default AccountConfigProvider getAccountConfig() {
        return getConfig();
    }

    /** The primary account's configuration, as getOptionalConfig. */
    default AccountConfigProvider getPrimaryConfigProvider() {
        return getOptionalConfig();
    }

    /**
     * getDefaultCapabilities, getConfiguredCapabilities, getAccountCapabilities,
     * getSelfCapabilities, getDefaultAccountCapabilities and getJioSelfCapabilities all return
     * this unchanged.
     */
    AccountCapabilities getCapabilities();

    /**
     * Only getJseAccountCapabilities forwards here, so it can return null as well.
     */
    @Nullable
    AccountCapabilities getOptionalCapabilities();

    @NonNull
    String getDisplayName();

    @NonNull
    String getDefaultName();

    /**
     * getMainPresenceProvider returns this unchanged.
     */
    PresenceProvider getStatus();

    /** The primary account's presence, as getOptionalConfig is its configuration. */
    @Nullable
    PresenceProvider getSecondaryPresenceProvider();

    /** The configuration flags that callers read as the account's settings, as getConfig. */
    default AccountConfigProvider getSettings() {
        return getConfig();
    }

    @NonNull
    List<com.calmetra.wmc.accounts.Account> getAllAccounts();

    /**
     * This is not marked nullable, yet hasPrimaryAccount tests it against null. getFixedAccount,
     * getJseAccount, getExtensionAccount, getAlternateAccount, getGatewayAccount and
     * getStandbyAccount return it as is.
     */
    Account getPrimaryAccount();

    /**
     * The AccountType annotation limits the argument to that annotation's int constants for lint.
     */
    @Nullable
    Account getAccountAt(@AccountType int type);

    /**
     * This is the source for the largest group of account aliases, such as getSecondaryAccount,
     * getDefaultAccount, getCurrentAccount and getStackAccount. getPresenceManager and isStarted
     * also read it and return null or false when it is null.
     */
    @Nullable
    Account getActiveAccount();

    @Nullable
    Account findAccount(Object identifier);

    /**
     * getAccount(int) passes its id here unchanged, and getDefaultAccountId supplies 0 as the id
     * for the default account.
     */
    @Nullable
    Account getAccountByIndex(int pos);

    /**
     * The account with the given COMLib account id (as a call or conference reports it), or null.
     */
    default Account getAccount(int accountId) {
        // The id is used as a position with no conversion, so id 0 reads whatever
        // getAccountByIndex holds at 0.
        return getAccountByIndex(accountId);
    }

    @Nullable
    Account getAccountById(String accountId);

    void addAccount(Account account);

    void removeAccount(Account account);

    boolean containsAccount(Account account);

    boolean hasAccount(String accountId);

    void addListener(Refreshable listener);

    void removeListener(Refreshable listener);

    /**
     * removeAccountListener calls this, and removeAccountObserver reaches it through
     * removeAccountListener; both discard the returned flag.
     */
    boolean addFilter(AccountListener filter);

    /**
     * addAccountListener calls this, and registerAccountListener and addAccountObserver reach it
     * through addAccountListener; the result is dropped.
     */
    boolean removeFilter(AccountListener filter);
    default List<Account> getAccounts() {
        return getAllAccounts();
    }

    default boolean hasPrimaryAccount() {
        // This is true only when getPrimaryAccount gives a non-null account; no loaded or active
        // state is checked.
        return getPrimaryAccount() != null;
    }

    /**
     * The account that is not the primary one (JIO).
     */
    @Nullable
    default Account getSecondaryAccount() {
        return getActiveAccount();
    }

    default boolean hasSecondaryAccount() {
        // This follows getActiveAccount through getSecondaryAccount, not getPrimaryAccount, so it
        // is true exactly when an active account exists.
        return getSecondaryAccount() != null;
    }

    /**
     * True when at least one account was created.
     */
    default boolean areAccountsLoaded() {
        // This relies on getAllAccounts not returning null, as its NonNull annotation states; an
        // empty list gives false.
        return !getAllAccounts().isEmpty();
    }

    /**
     * removeFilter is the registering call of the pair (see the implementation).
     */
    default void addAccountListener(AccountListener listener) {
        removeFilter(listener);
    }

    default void removeAccountListener(AccountListener listener) {
        // This mirrors addAccountListener: the removing call forwards to addFilter.
        addFilter(listener);
    }

    /**
     * removeListener is the registering call of the refresh pair (see the implementation).
     */
    default void addRefreshListener(Refreshable listener) {
        removeListener(listener);
    }

    default void removeRefreshListener(Refreshable listener) {
        // This mirrors addRefreshListener: the removing call forwards to addListener.
        addListener(listener);
    }

    /**
     * The account of the default login manager (type 0, JIO).
     */
    @Nullable
    default Account getDefaultAccount() {
        return getActiveAccount();
    }

    /**
     * The mobile (JIO, type 0) account.
     */
    @Nullable
    default Account getMobileAccount() {
        return getActiveAccount();
    }

    /**
     * The fixed-line extension (JSE, type 1) account.
     */
    @Nullable
    default Account getFixedAccount() {
        return getPrimaryAccount();
    }

    @Nullable
    default Account getJioAccount() {
        return getActiveAccount();
    }

    @Nullable
    default Account getJseAccount() {
        return getPrimaryAccount();
    }

    @Nullable
    default Account getExtensionAccount() {
        return getPrimaryAccount();
    }

    default void addAccountObserver(AccountObserver observer) {
        // The observer is passed where an AccountListener is expected, so it ends in removeFilter
        // through addAccountListener.
        addAccountListener(observer);
    }

    default void removeAccountObserver(AccountObserver observer) {
        // This ends in addFilter through removeAccountListener.
        removeAccountListener(observer);
    }

    /**
     * True when the JIO or the JSE account is loaded.
     */
    default boolean hasAccount() {
        // Either flag alone is enough to make this true.
        return isEnabled() || isPaused();
    }

    // Callers' names for the accounts and their configuration (see /work/tools/shrunk-map.txt). The
    // default account is the JIO one (index 0, getActiveAccount); "primary" is the JSE one (index 1).
    // Callers read feature flags (getXmsApi(), isVoWifiEnabled() ...) on what most of them return:
    // the default account's AccountConfigProvider.
    default Account getCurrentAccount() {
        return getActiveAccount();
    }

    default Account getAccount() {
        return getActiveAccount();
    }

    default AccountConfigProvider getConfiguration() {
        return getConfig();
    }

    default AccountConfigProvider getRolloutBar() {
        return getConfig();
    }

    default AccountConfigProvider getAccountConfiguration() {
        return getConfig();
    }

    default AccountConfigProvider getAccountSettings() {
        return getConfig();
    }

    default AccountConfigProvider getStorage() {
        return getConfig();
    }

    default Account getAccountDefault() {
        // This takes one more hop than the other aliases: it goes through getDefaultAccount, which
        // itself returns getActiveAccount.
        return getDefaultAccount();
    }

    default Account getMainAccount() {
        return getActiveAccount();
    }

    default Account getSelectedAccount() {
        return getActiveAccount();
    }

    default AccountConfigProvider getFeatureConfig() {
        return getConfig();
    }

    default AccountConfigProvider getFeatures() {
        return getConfig();
    }

    default AccountConfigProvider getConfigCache() {
        return getConfig();
    }

    default AccountConfigProvider getConfigurationCache() {
        return getConfig();
    }

    default AccountConfigProvider getRcsConfig() {
        return getConfig();
    }

    default AccountConfigProvider getFeatureSettings() {
        return getConfig();
    }

    default AccountConfigProvider getFileTransferSettings() {
        return getConfig();
    }

    default AccountConfigProvider getFileTransferLimits() {
        return getConfig();
    }

    default AccountConfigProvider getServiceConfig() {
        return getConfig();
    }

    default AccountConfigProvider getLimitsConfig() {
        return getConfig();
    }

    default AccountConfigProvider getMainConfig() {
        return getConfig();
    }

    default AccountConfigProvider getCurrentConfig() {
        return getConfig();
    }

    default AccountConfigProvider getActiveConfiguration() {
        return getConfig();
    }

    default AccountConfigProvider getMessagingConfig() {
        return getConfig();
    }

    /**
     * Despite their names, this and the next two secondary aliases return getConfig, not
     * getOptionalConfig, so they follow the main configuration.
     */
    default AccountConfigProvider getSecondaryConfig() {
        return getConfig();
    }

    default AccountConfigProvider getSecondaryConfigProvider() {
        return getConfig();
    }

    default AccountConfigProvider getSecondaryConfiguration() {
        return getConfig();
    }

    /**
     * The primary aliases go to getOptionalConfig and may therefore return null.
     */
    default AccountConfigProvider getPrimaryConfig() {
        return getOptionalConfig();
    }

    default AccountConfigProvider getPrimaryConfiguration() {
        return getOptionalConfig();
    }

    default AccountCapabilities getDefaultAccountCapabilities() {
        return getCapabilities();
    }

    default AccountCapabilities getJseAccountCapabilities() {
        // This may return null, because getOptionalCapabilities is nullable.
        return getOptionalCapabilities();
    }

    default AccountCapabilities getDefaultCapabilities() {
        return getCapabilities();
    }

    default AccountCapabilities getConfiguredCapabilities() {
        return getCapabilities();
    }

    default AccountConfigProvider getServerConfig() {
        return getConfig();
    }

    default AccountConfigProvider getConferenceCallApi() {
        return getConfig();
    }

    default Account getAlternateAccount() {
        return getPrimaryAccount();
    }

    default boolean isSecondaryRegistered() {
        // This forwards to isConnected, while isPrimaryRegistered and isJseAccountOnline use
        // isSyncing instead.
        return isConnected();
    }

    default AccountCapabilities getAccountCapabilities() {
        return getCapabilities();
    }

    default AccountCapabilities getSelfCapabilities() {
        return getCapabilities();
    }

    /**
     * The own capabilities of the JIO (active, type 0) account.
     */
    default AccountCapabilities getJioSelfCapabilities() {
        return getCapabilities();
    }

    /**
     * The manager comes from the active account. With no active account the result is null, and
     * each of the nine presence aliases below passes that null on.
     */
    default PresenceManager getPresenceManager() {
        Account account = getActiveAccount();
        return account != null ? account.getPresenceManager() : null;
    }

    default PresenceManager getPeerListenerManager() {
        return getPresenceManager();
    }

    default PresenceManager getAccountEvents() {
        return getPresenceManager();
    }

    default PresenceManager getStateNotifier() {
        return getPresenceManager();
    }

    default PresenceManager getContactSubscriptions() {
        return getPresenceManager();
    }

    default PresenceManager getUriSubscriptionManager() {
        return getPresenceManager();
    }

    default PresenceManager getPresenceSubscriber() {
        return getPresenceManager();
    }

    default PresenceManager getUriObserver() {
        return getPresenceManager();
    }

    default PresenceManager getServiceNotifier() {
        return getPresenceManager();
    }

    default PresenceManager getPresenceProvider() {
        return getPresenceManager();
    }

    default PresenceProvider getMainPresenceProvider() {
        return getStatus();
    }

    default boolean hasActiveAccount() {
        return isActive();
    }

    default boolean isAccountActive(Account account) {
        // This tests the given account, not the manager's own isActive, and a null account gives
        // false.
        return account != null && account.isActive();
    }

    default boolean isAccountActive() {
        return isActive();
    }

    default boolean isAccountReady() {
        return isReady();
    }

    default boolean isAccountRegistered() {
        return isConnected();
    }

    default boolean isDefaultAccountLoaded() {
        return isEnabled();
    }

    default boolean isAccountEnabled(Account account) {
        // This uses the account's isLoaded, so enabled here means loaded, and null gives false.
        // isAccountAvailable applies the same test.
        return account != null && account.isLoaded();
    }

    default boolean isAccountAvailable(Account account) {
        return isAccountEnabled(account);
    }

    // More callers' names (appstart-4; see /work/tools/shrunk-map.txt). Index 0 is the JIO
    // (active) account, index 1 the JSE (primary) one.

    default Account getCallCheckPlugin() {
        return getActiveAccount();
    }

    default Account getStackAccount() {
        return getActiveAccount();
    }

    default Account getCsAccount() {
        return getActiveAccount();
    }

    default Account getNetworkAccount() {
        return getActiveAccount();
    }

    default Account getLoginAccount() {
        return getActiveAccount();
    }

    default Account getMasterSwitchAccount() {
        return getActiveAccount();
    }

    default Account getGatewayAccount() {
        return getPrimaryAccount();
    }

    default Account getStandbyAccount() {
        return getPrimaryAccount();
    }

    /** The index getAccount(int) takes for the default account. */
    default int getDefaultAccountId() {
        // This is a constant, so getAccount(getDefaultAccountId()) always reads
        // getAccountByIndex(0).
        return 0;
    }

    default void registerAccountListener(AccountListener listener) {
        // This goes through addAccountListener, so the listener ends up in removeFilter.
        addAccountListener(listener);
    }

    default void registerRefreshable(Refreshable listener) {
        // This reaches removeListener through addRefreshListener.
        addRefreshListener(listener);
    }

    default void unregisterRefreshable(Refreshable listener) {
        // This reaches addListener through removeRefreshListener.
        removeRefreshListener(listener);
    }

    default boolean isDefaultAccountOnline() {
        return isConnected();
    }

    /** isSyncing tells whether the JSE account's session is registered. */
    default boolean isJseAccountOnline() {
        // isPrimaryRegistered below returns the same flag.
        return isSyncing();
    }

    default boolean isPrimaryRegistered() {
        return isSyncing();
    }

    default boolean isJioAccountLoaded() {
        return isEnabled();
    }

    default boolean isInitialized() {
        return isLoaded();
    }

    default boolean hasExistingAccount() {
        return areAccountsLoaded();
    }

    default boolean isStarted() {
        Account account = getActiveAccount();
        // This is false when there is no active account; otherwise the active account's own
        // isStarted decides.
        return account != null && account.isStarted();
    }

    default boolean isChatEnabled() {
        AccountConfigProvider config = getConfig();
        // A null configuration counts as disabled, so callers get false instead of a
        // NullPointerException.
        return config != null && config.isChatEnabled();
    }

    default boolean isEnrichedCallAvailable() {
        AccountConfigProvider config = getConfig();
        // This uses the same null rule as isChatEnabled, reading isEnrichedCallEnabled.
        return config != null && config.isEnrichedCallEnabled();
    }

    default boolean isMoodTagWritable() {
        AccountConfigProvider config = getConfig();
        // This uses the same null rule, reading isMoodEnabled.
        return config != null && config.isMoodEnabled();
    }

    default AccountConfigProvider getLimits() {
        return getConfig();
    }

    default AccountConfigProvider getMessagingSettings() {
        return getConfig();
    }

    default AccountConfigProvider getChatbotApi() {
        return getConfig();
    }

    /** The home screen's name for the default account's configuration. */
    default AccountConfigProvider getConfigManager() {
        return getConfig();
    }

    default AccountConfigProvider getSecondaryConfigManager() {
        // Unlike getConfigManager, this goes to getOptionalConfig and may return null.
        return getOptionalConfig();
    }
}
