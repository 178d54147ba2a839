package com.calmetra.wmc.config;

import com.dortatra.wcl.Configuration;
import com.calmetra.wmc.accounts.Account;

/**
 * Configuration change listeners under the names the chat list and the call log use. They register
 * with AccountConfigProvider.addConfigListener and hear what ConfigurationCache.ConfigChangedListener
 * hears.
 */
public final class ConfigEvents {

    private ConfigEvents() {
    }

    public interface ConfigChangedListener extends ConfigurationCache.ConfigChangedListener {
    }

    public interface ConfigListener extends ConfigurationCache.ConfigChangedListener {
        void onAccountConfigurationChanged(Configuration config, boolean isFull, Account account);

        @Override
        default void onConfigChanged(Configuration config, boolean isFull, Account account) {
            onAccountConfigurationChanged(config, isFull, account);
        }
    }
}
