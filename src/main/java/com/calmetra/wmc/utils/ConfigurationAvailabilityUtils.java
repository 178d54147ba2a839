package com.calmetra.wmc.utils;

import unnamed.AccountLoginManager;
import unnamed.ExtensionLoginManager;
import unnamed.ProvisioningController;

/**
 * Whether the mobile (SIM) account can be configured now: its session is enabled but not
 * configured, and no provisioning of it is running.
 */
public final class ConfigurationAvailabilityUtils {
    private ConfigurationAvailabilityUtils() {
    }

    /**
     * The mobile account can be configured.
     */
    public static boolean isConfigurationAvailable() {
        ProvisioningController mobile = AccountLoginManager.getDefaultManager();
        return mobile != null && mobile.isEnabled() && !mobile.isConfigured() && !mobile.isProvisioningOngoing();
    }

    /**
     * The mobile account can be configured while the app already runs on another (extension)
     * configuration, so this one is new to the user.
     */
    public static boolean isNewConfigurationAvailable() {
        ExtensionLoginManager extension = AccountLoginManager.getPrimaryManager();
        return isConfigurationAvailable() && extension != null && extension.isConfigured();
    }

    public static boolean isNewConfigurationAvailableForRollout() {
        return isNewConfigurationAvailable();
    }

    public static boolean isNewConfigurationAvailableForNotification() {
        return isNewConfigurationAvailable();
    }
}
