package com.calmetra.wmc.config;

import com.dortatra.wcl.Configuration;
import com.calmetra.wmc.accounts.Account;

/**
 * Configuration change listeners under the names the home screen and the store managers use. They
 * register with AccountConfigProvider.addConfigListener and hear what
 * ConfigurationCache.ConfigChangedListener hears.
 */
public final class ConfigurationNotifier {

    private ConfigurationNotifier() {
    }

    public interface ConfigurationListener extends ConfigurationCache.ConfigChangedListener {
        void onConfigurationUpdated(Configuration config, boolean isFull, Account account);

        @Override
        default void onConfigChanged(Configuration config, boolean isFull, Account account) {
            onConfigurationUpdated(config, isFull, account);
        }
    }

    public interface Listener extends ConfigurationListener {
    }

    public interface ConfigChangedListener extends ConfigurationListener {
    }
}
