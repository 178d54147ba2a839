/*
 * Performs an account load on the executor that loadAccount queues it on. It builds an engine
 * config from the account's config path if none was supplied, then asks COMLibCore to load the
 * account by name. On success it marks the account loaded, installs its COMLib as the engine's
 * main instance when it is the active account, and creates a ConfigurationCache that subscribes to
 * config changes. Finally it clears loading under the account's lock and reports the loaded state
 * to the callback.
 */
package com.calmetra.wmc.accounts;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.api.COMLibCore;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.calmetra.wmc.config.ConfigurationCache;

import unnamed.BaseRunnable;
import unnamed.UiLog;
import unnamed.VisibilityCallback;

class AccountLoadTask extends BaseRunnable {
    final VisibilityCallback callback;
    final Account account;

    AccountLoadTask(Account account, VisibilityCallback callback) {
        this.account = account;
        this.callback = callback;
    }

    @Override
    public void run() {
        COMLibCore comLibCore = COMLibApp.comLibCoreInstance();
        if (comLibCore != null) {
            // The engine keeps the account's configuration in the file that provisioning wrote.
            if (account.accountConfig == null) {
                // Built only when updateAccountConfig supplied no config. The built config is kept
                // on the account, so a retry reuses it.
                account.accountConfig = new COMLibCore.AccountConfig();
                account.accountConfig.localConfigFilePath(new FileStorePath(account.getConfigPath()));
            }
            // A null result means the load failed and is handled in the else branch below.
            account.comLib = comLibCore.accountLoad(account.name, account.accountConfig);
        } else {
            account.comLib = null;
        }

        if (account.comLib != null) {
            account.loaded = true;
            // The active account's COMLib is the engine's main instance (COMLibApp.uri(), the SMS module).
            if (account == AccountManager.getInstance().getActiveAccount()) {
                COMLibApp.comLibInstance(account.comLib);
            }
            // The cache is created only after comLib is set, and it subscribes at once.
            account.config = new ConfigurationCache(account);
            account.config.subscribeConfigChanges();
        } else {
            account.loaded = false;
            // Clearing config on failure makes getConfig return null for an account that did not
            // load.
            account.config = null;
        }

        // Locked to match the check in loadAccount. created is set to true even when the load
        // failed.
        synchronized (account) {
            account.loading = false;
            // Loading also marks the account as created.
            account.created = true;
        }

        UiLog.info("Account", "loadAccount | account=" + account.name + " | mIsLoaded=" + account.loaded);

        // The callback is optional and receives the loaded outcome of this attempt.
        if (callback != null) {
            callback.onVisibilityChanged(account.loaded);
        }
    }
}
