package com.calmetra.wmc.registration;

import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.application.WmcApplication;
import com.calmetra.wmc.utils.PreferencesProvider;

import unnamed.UiLog;

/**
 * Utility class for the RegistrationServices.
 */
public class RegistrationServicesUtils {

    /**
     * Returns the stored internet telephony mode.
     */
    public static String getInternetTelephonyMode() {
        // Read from preferences on every call, so it reflects the last stored value.
        return PreferencesProvider.getDefaultPreferences().getInternetTelephonyMode();
    }

    /**
     * Responsible to enable the VoLTE feature.
     */
    public static void enableVoLTE() {
        // Applies to the account AccountManager reports at call time, which can differ from the
        // account RegistrationServicesImpl holds.
        PreferencesProvider.getDefaultPreferences().enableVoLTE(AccountManager.getInstance().getCurrentAccount());
    }

    /**
     * Responsible to enable the VoLTE Full feature.
     */
    public static void enableVoLTEFull() {
        PreferencesProvider.getDefaultPreferences().enableVoLTEFull(AccountManager.getInstance().getCurrentAccount());
    }

    /**
     * Responsible to enable the call service, unless running in system app mode.
     */
    public static void enableCallService() {
            // Skipped whenever the application reports isDebuggable(); the preference is then left
            // unchanged.
            if (WmcApplication.getInstance().isDebuggable()) {
                UiLog.debug("RegistrationServicesUtils",
                        "call service is not available in system app mode");
                return;
            }

        PreferencesProvider.getDefaultPreferences().enableCallService(AccountManager.getInstance().getCurrentAccount());
    }

    /**
     * Responsible to enable SMS over IP, unless running in system app mode.
     */
    public static void enableSmsOverIp() {
            // The same isDebuggable() check as enableCallService, leaving SMS over IP unchanged
            // when it holds.
            if (WmcApplication.getInstance().isDebuggable()) {
                UiLog.debug("RegistrationServicesUtils", "SMSoIP is not available in system app mode");
                return;
            }

        PreferencesProvider.getDefaultPreferences().enableSmsOverIp(AccountManager.getInstance().getCurrentAccount());
    }
}
