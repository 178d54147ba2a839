/*
 * Wakes one thread waiting on a shared lock once configuration loading finishes, after first
 * unregistering itself from the configuration cache.
 */
package com.calmetra.wmc.utils;

import com.dortatra.wcl.Configuration;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.config.ConfigurationCache;

import unnamed.UiLog;

final class ConfigLoadListener implements ConfigurationCache.ConfigChangedListener {

    final boolean waitForLoad;
    final Object lock;

    ConfigLoadListener(boolean waitForLoad, Object lock) {
        this.waitForLoad = waitForLoad;
        this.lock = lock;
    }

    @Override
    public void onConfigChanged(Configuration config, boolean updated, Account account) {
        // With waitForLoad true, events with updated true are ignored and only one with updated
        // false ends the wait; otherwise the first event does.
        if (!waitForLoad || !updated) {
            UiLog.trace("ConfigUtils", "loadConfig.onConfigurationUpdated | Load complete");
            AccountManager.getInstance().getConfigurationCache().removeListener(this);
            synchronized (lock) {
                lock.notify();
            }
        }
    }
}
