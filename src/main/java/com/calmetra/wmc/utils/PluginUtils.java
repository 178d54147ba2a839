package com.calmetra.wmc.utils;

import com.dortatra.wcl.api.plugins.RegCheckPluginAPI;
import com.calmetra.wmc.accounts.AccountManager;

/**
 * Access to the engine plug-ins of the current account.
 */
public final class PluginUtils {

    private PluginUtils() {
    }

    /**
     * The registration check plug-in of the current account (its identities registration events).
     */
    public static RegCheckPluginAPI getRegCheckPluginApi() {
        return AccountManager.getInstance().getCurrentAccount().getRegCheckPluginAPI();
    }
}
