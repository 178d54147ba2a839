package com.calmetra.wmc.config;

import com.dortatra.wcl.Configuration;
import com.calmetra.wmc.accounts.Account;

/**
 * Configuration change listeners under the name the chatbots manager uses. They register with
 * AccountConfigProvider.addConfigListener and hear what ConfigurationCache.ConfigChangedListener hears.
 */
public final class ConfigListeners {

    private ConfigListeners() {
    }

    public interface ConfigChangedListener extends ConfigurationCache.ConfigChangedListener {
        void onConfigurationUpdated(Configuration config, boolean isFull, Account account);

        @Override
        default void onConfigChanged(Configuration config, boolean isFull, Account account) {
            onConfigurationUpdated(config, isFull, account);
        }
    }
}
