/*
 * Keeps this app's own URI for the primary and secondary accounts, and builds, converts and
 * re-aliases URIs through an account's library URI context. The constructor subscribes to account
 * events and replays the accounts already loaded. Each account event refreshes that account's own
 * URI, then subscribes to its config changes and context-validation changes, which refresh the URI
 * again later. The own URIs are static, so all instances share them; the per-instance account and
 * configured flags decide which account the account-less builders use. The builders return null or
 * their input rather than throwing.
 */
package com.calmetra.wmc.uri;

import android.text.TextUtils;

import com.dortatra.wcl.Configuration;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.COMLibURICtx;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.config.AccountConfigProvider;
import com.calmetra.wmc.config.ConfigurationCache;
import com.calmetra.wmc.contacts.ContactManager;

import java.util.ArrayList;
import java.util.List;

import unnamed.AccountListener;
import unnamed.UiLog;

public class UriManagerImpl implements UriProvider, AccountListener,
        ConfigurationCache.ConfigChangedListener,
        COMLibURICtx.ContextValidationChangeEventCallback {
    private final String TAG = "UriManager";

    /**
     * Set by account events; together with primaryConfigured it decides whether selectAccount
     * prefers the primary account.
     */
    private boolean hasPrimaryAccount = false;

    private boolean hasSecondaryAccount = false;

    private boolean primaryConfigured = false;

    private boolean secondaryConfigured = false;

    /**
     * Last non-empty country code reported by the primary account's valid context. It starts as
     * "91" and is only replaced by a different non-empty value.
     */
    private String countryCode = "91";

    /**
     * Static, so every instance reads and writes the same cached own URIs. It stays null until
     * refreshUri builds one, and becomes null again when a build fails.
     */
    private static URI primaryUri = null;

    private static URI secondaryUri = null;

    public UriManagerImpl() {
        // Start listening on accounts
        AccountManager.getInstance().addAccountListener(this);

        // Registering before this replay means that accounts which finish loading later are still
        // reported, while accounts that are already loaded are handled here directly.
        for (Account account : AccountManager.getInstance().getAccounts()) {
            if ((account != null) && account.isLoaded()) {
                onAccountChanged(account);
            }
        }
    }

    @Override
    public void onAccountChanged(Account account) {
        // Account type 1 is the secondary account, any other is treated as primary
        if (account.getType() != 1) {
            hasPrimaryAccount = true;
        } else {
            hasSecondaryAccount = true;
        }

        // Only stop listening if we have loaded both accounts
        if (hasPrimaryAccount && hasSecondaryAccount) {
            AccountManager.getInstance().removeAccountListener(this);
        }

        UiLog.info(TAG, "onAccountReady | Subscribe for config changed events | account=" + account.getName());
        // refreshUri builds the URI now; the config and context subscriptions that follow keep it
        // current afterwards.
        refreshUri(account);
        registerConfigListener(account);
        subscribeContextEvents(account);
    }

    private void registerConfigListener(Account account) {
        AccountConfigProvider configProvider = account.getConfigManager();
        if (configProvider != null) {
            configProvider.addConfigListener(this);
        }
    }

    /**
     * Subscribes whether or not the context is already valid, so a later valid context is still
     * reported.
     */
    private void subscribeContextEvents(Account account) {
        if ((account != null) && account.isLoaded() && (account.getComLib() != null)) {
            account.getComLib().uri().subscribeContextValidationChangeEvent(this);
        }
    }

    @Override
    public void onCtxValidationChanged(boolean isValid) {
        // The isValid argument is not read. The method always acts on the primary account and
        // checks that account's current context itself, so a change to invalid does nothing.
        Account account = AccountManager.getInstance().getPrimaryAccount();
        if ((account != null) && account.isLoaded() && (account.getComLib() != null) &&
                account.getComLib().uri().hasValidContext()) {
            refreshUri(account);

            String newCountryCode = account.getComLib().uri().getCountryCode();
            boolean shouldUpdateContactsCache = false;

            // Example: with countryCode "91", a reported code "44" is logged, replaces the stored
            // code and reloads the contacts cache. An empty code, or "91" again, changes nothing.
            if (!TextUtils.isEmpty(newCountryCode) && !TextUtils.equals(newCountryCode, countryCode)) {
                UiLog.info(TAG, "Country code changed | reloading contacts cache | previousCountryCode="
                        + countryCode + " | currentCountryCode=" + newCountryCode);
                shouldUpdateContactsCache = true;
                countryCode = newCountryCode;
            }

            if (shouldUpdateContactsCache) {
                ContactManager.getInstance().reload();
            }
        }
    }

    @Override
    public void onConfigChanged(Configuration config, boolean started, Account account) {
        // Events with started false, or for an account that is unloaded or has no library, are
        // ignored entirely.
        if ((account != null) && account.isLoaded() && started && (account.getComLib() != null)) {
            UiLog.info(TAG, "onConfigurationUpdated | account=" + account.getName());

            // Only types 0 and 1 set a flag. Any other type leaves both flags false, even though
            // onAccountChanged and refreshUri count it as primary.
            switch (account.getType()) {
                case 0:
                    primaryConfigured = true;
                    break;
                case 1:
                    secondaryConfigured = true;
                    break;
            }

            // Without a valid context the URI is not rebuilt here; onCtxValidationChanged rebuilds
            // the primary one once that account's context becomes valid.
            if (account.getComLib().uri().hasValidContext()) {
                refreshUri(account);
            }
        }
    }

    private void refreshUri(Account account) {
        // Fallback order: the configured default host, then the stored own URI, then the login
        // username. Both getConfigManager() and getPreferences() must be non-null here.
        String defaultUri = account.getConfigManager().getDefaultHost();
        if (TextUtils.isEmpty(defaultUri)) {
            defaultUri = account.getPreferences().getMyUri();
            if (TextUtils.isEmpty(defaultUri)) {
                defaultUri = account.getPreferences().getLoginUsername();
            }
        }

        if (account.getType() != 1) {
            // The URI is rebuilt only when the cached URI's original string differs from the
            // chosen value, so repeated events with the same host do no work. The value is written
            // back as the stored own URI and becomes the second fallback next time. If every
            // source is empty, null is cached and the next refresh tries again.
            if ((primaryUri == null) ||
                    !TextUtils.equals(primaryUri.getOriginalString(), defaultUri)) {
                account.getPreferences().setMyUri(defaultUri);
                primaryUri = makeUriForAccountNumber(account, defaultUri);
            }
        } else {
            if ((secondaryUri == null) ||
                    !TextUtils.equals(secondaryUri.getOriginalString(), defaultUri)) {
                account.getPreferences().setMyUri(defaultUri);
                secondaryUri = makeUriForAccountNumber(account, defaultUri);
            }
        }
    }

    @Override
    public boolean isPrimaryConfigured() {
        return primaryConfigured;
    }

    @Override
    public URI getUriByIndex(int index) {
        // Index 1 gives the secondary URI; any other value, including negatives, gives the
        // primary. Either result can be null.
        return (index != 1) ? primaryUri : secondaryUri;
    }

    @Override
    public String getCountryCode2() {
        return countryCode;
    }

    @Override
    public URI makeUriForAccount(Account account, String number) {
        // Returns null for an empty number, for a missing, unloaded or library-less account, and
        // when the builder throws IllegalArgumentException.
        if (TextUtils.isEmpty(number)) {
            return null;
        }

        try {
            if (account != null && account.isLoaded() && account.getComLib() != null) {
                return account.getComLib().uri().builder(number).build();
            }
        } catch (IllegalArgumentException e) {
            UiLog.errorMessage(TAG, "makeURI | Error creating URI | number=" + number);
        }

        return null;
    }

    /**
     * Takes the same steps and gives the same results as makeUriForAccount; makeUri and refreshUri
     * go through this method.
     */
    public URI makeUriForAccountNumber(Account account, String number) {
        if (TextUtils.isEmpty(number)) {
            return null;
        }

        try {
            if (account != null && account.isLoaded() && account.getComLib() != null) {
                return account.getComLib().uri().builder(number).build();
            }
        } catch (IllegalArgumentException e) {
            UiLog.errorMessage(TAG, "makeURI | Error creating URI | number=" + number);
        }

        return null;
    }

    private Account selectAccount() {
        // Priority: the configured primary, then the configured secondary, otherwise the primary
        // from AccountManager, which may be null and then makes every builder return null.
        // Configured means a started config event of type 0 or 1 was seen.
        if (hasPrimaryAccount && primaryConfigured) {
            return AccountManager.getInstance().getPrimaryAccount();
        }

        if (hasSecondaryAccount && secondaryConfigured) {
            return AccountManager.getInstance().getSecondaryAccount();
        }

        return AccountManager.getInstance().getPrimaryAccount();
    }

    @Override
    public URI makeUri(String number) {
        return makeUriForAccountNumber(selectAccount(), number);
    }

    @Override
    public URI makeDefaultUri(String defaultUri) {
        return makeUriForAccount(selectAccount(), defaultUri);
    }

    @Override
    public URI makeAliasUri(String number, String alias) {
        return makeAliasUriForAccount(selectAccount(), number, alias);
    }

    /**
     * Like makeUriForAccount, but it also sets the alias on the builder, passing the alias exactly
     * as given.
     */
    public URI makeAliasUriForAccount(Account account, String number, String alias) {
        if (TextUtils.isEmpty(number)) {
            return null;
        }

        try {
            if (account != null && account.isLoaded() && account.getComLib() != null) {
                return account.getComLib().uri().builder(number).setAlias(alias).build();
            }
        } catch (IllegalArgumentException e) {
            UiLog.errorMessage(TAG, "makeURI | Error creating URI | number=" + number + " | alias=" + alias);
        }

        return null;
    }

    @Override
    public List<URI> makeUris(List<String> uris) {
        return makeUrisForAccount(selectAccount(), uris);
    }

    public List<URI> makeUrisForAccount(Account account, List<String> uris) {
        List<URI> result = new ArrayList<>();

        // Returns a new list even for null or empty input. Entries that fail to build are dropped,
        // so order is kept but the size can shrink: ["123", "", "456"] gives at most two URIs.
        if (uris == null || uris.isEmpty()) {
            return result;
        }
        for (String uri : uris) {
            URI wUri = makeUriForAccount(account, uri);
            if (wUri != null) {
                result.add(wUri);
            }
        }

        return result;
    }

    @Override
    public URI normalizeUri(URI uri) {
        // Converts to SCHEMA_OTHER using the account from selectAccount.
        return convertSchema(uri, URI.Schema.SCHEMA_OTHER);
    }

    @Override
    public URI buildUri(URI uri) {
        return normalizeUriForAccount(selectAccount(), uri);
    }

    public URI normalizeUriForAccount(Account account, URI uri) {
        if (uri == null) {
            return null;
        }

        try {
            if (account != null && account.isLoaded() && account.getComLib() != null) {
                // Builds a fresh URI from the original username. Unlike convertUriForAccount, it
                // returns the input unchanged both when the account is not usable and when the
                // builder throws.
                return account.getComLib().uri().builder(uri.getUsernameOriginal()).build();
            }
        } catch (IllegalArgumentException e) {
            UiLog.errorMessage(TAG, "makeURI | Error creating URI | uri=" + uri);
        }

        return uri;
    }

    @Override
    public URI convertUri(Account account, URI uri) {
        // Uses the caller's account rather than selectAccount.
        return convertUriForAccount(account, uri, URI.Schema.SCHEMA_OTHER);
    }

    @Override
    public URI convertSchema(URI uri, URI.Schema schema) {
        return convertUriForAccount(selectAccount(), uri, schema);
    }

    /**
     * Returns the input unchanged when the account is not usable, the converted URI otherwise, and
     * null when the conversion throws IllegalArgumentException.
     */
    public URI convertUriForAccount(Account account, URI uri, URI.Schema schema) {
        if (uri == null) {
            return null;
        }

        URI result = uri;

        try {
            if (account != null && account.isLoaded() && account.getComLib() != null) {
                result = account.getComLib().uri().utils().convertURI(uri, schema);
            }
        } catch (IllegalArgumentException e) {
            UiLog.errorMessage(TAG, "convertURI | Invalid URI | uri=" + uri);
            result = null;
        }

        return result;
    }

    @Override
    public URI changeAlias(URI source, String alias) {
        URI result = null;

        if (source == null) {
            return result;
        }

        try {
            // Needs no account: the static builder applies the alias to source. A null source, or
            // input the builder rejects, gives null.
            result = URI.Builder.setAlias(source, alias);
        } catch (IllegalArgumentException ex) {
            UiLog.errorMessage(TAG, "changeURIAlias | Invalid URI | uri=" + source +
                    " | alias=" + alias);

            result = null;
        }

        return result;
    }

}
