package com.calmetra.wmc.privacy;

import android.content.Context;

import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.utils.DefaultPreferences;
import com.calmetra.wmc.utils.PreferencesProvider;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Global Application unlock settings.
 */
public class AppPrivacySettings
{

    // ======================= [ Methods ] ================================================================================ //

    /**
     * Mark whether the current application has a passcode or not.
     *
     * @param defined {@code true} if application has passcode defined, {@code false} otherwise
     */
    static void setPasscodeDefined(boolean defined)
    {
        Context context = COMLibApp.getContext();
        final DefaultPreferences provider = PreferencesProvider.getDefaultPreferences();
        provider.setBoolean(context, "has_app_passcode_defined", defined);
    }

    /**
     * Check if the current application has a passcode defined.
     *
     * @return {@code true} if application has passcode defined, {@code false} otherwise
     */
    public static boolean isPasscodeDefined()
    {
        Context context = COMLibApp.getContext();
        final DefaultPreferences provider = PreferencesProvider.getDefaultPreferences();
        return provider.getBoolean(context, "has_app_passcode_defined", false);
    }

    /**
     * Check whether the lock feature supports the current platform.
     *
     * @return {@code true} if it is enabled, {@code false} otherwise
     */
    static boolean isLockFeatureEnabled()
    {
        return isPlatformSupported();
    }

    /**
     * Get the default value used for the delay which needs to pass from the application is backgrounded until it is locked.
     *
     * @return the default delay, in milliseconds
     */
    public static int getDefaultLockDelay()
    {
        return 0;
    }

    /**
     * Check whether the specified error code is one of the codes to ignore.
     *
     * @param error the error being checked
     * @return {@code true} if the error is to be ignored, {@code false} otherwise
     */
    public static boolean shouldIgnoreError(int error)
    {
        return error == 5 ||
                error == 29 ||
                error == 31 ||
                error == 39 ||
                error == 52 ||
                error == 24 ||
                error == 25 ||
                error == 48 ||
                error == 49;
    }

    /**
     * Get the lock timeout.
     *
     * @return The timeout, in milliseconds
     */
    public static int getLockTimeoutMs()
    {
        // 60 seconds
        return 60 * 1000;
    }

    /**
     * Get the value of the time needed to pass until another authentication try can be made.
     *
     * @return the timeout, in milliseconds
     */
    public static int getRetryTimeoutMs()
    {
        // 60 seconds
        return 60 * 1000;
    }

    /**
     * Get the maximum number of authentication attempts before starting the lock timeout.
     *
     * @return the maximum attempts that can be made
     */
    public static int getMaxAttempts()
    {
        return 4;
    }

    /**
     * Indicate whether app lock is supported.
     *
     * @return {@code true} if supported
     */
    public static boolean isPlatformSupported()
    {
        return true;
    }

    // ======================= [ Fields ] ================================================================================ //

    @Retention(RetentionPolicy.SOURCE)
    public @interface AppPrivacyMarker
    {

    }
}
