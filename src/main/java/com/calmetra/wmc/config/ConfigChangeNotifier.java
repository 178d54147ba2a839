package com.calmetra.wmc.config;

/**
 * Configuration change listener under the name the account event listener uses. It registers with
 * AccountConfigProvider.addConfigListener and hears what ConfigurationCache.ConfigChangedListener
 * hears.
 */
public final class ConfigChangeNotifier {

    private ConfigChangeNotifier() {
    }

    public interface ConfigChangedListener extends ConfigurationCache.ConfigChangedListener {
    }
}
