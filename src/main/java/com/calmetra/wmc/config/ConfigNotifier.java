package com.calmetra.wmc.config;

import com.dortatra.wcl.Configuration;
import com.calmetra.wmc.accounts.Account;

/**
 * Configuration change listener under the name the chat details submenu uses. It registers with
 * AccountConfigProvider.addConfigListener and hears what ConfigurationCache.ConfigChangedListener
 * hears.
 */
public final class ConfigNotifier {

    private ConfigNotifier() {
    }

    public interface ConfigChangedListener extends ConfigurationCache.ConfigChangedListener {
        void onConfigurationChanged(Configuration config, boolean isFull, Account account);

        @Override
        default void onConfigChanged(Configuration config, boolean isFull, Account account) {
            onConfigurationChanged(config, isFull, account);
        }
    }
}
