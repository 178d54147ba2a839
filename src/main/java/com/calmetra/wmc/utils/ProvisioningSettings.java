package com.calmetra.wmc.utils;

import android.content.Context;

import com.dortatra.wcl.COMLibApp;

/**
 * Provisioning-related user settings read by the home screen and the profile screen. The values
 * live in the default preferences (see {@link PreferenceUtils} and {@link DefaultPreferences}).
 */
public final class ProvisioningSettings {

    private static final ProvisioningSettings INSTANCE = new ProvisioningSettings();

    private ProvisioningSettings() {
    }

    public static ProvisioningSettings getInstance() {
        return INSTANCE;
    }

    /**
     * Whether the last provisioning resumed an earlier, unfinished one. Stored flag, false until
     * written.
     */
    public boolean isResumeProvisioning() {
        return PreferencesProvider.getDefaultPreferences().getBoolean(COMLibApp.getContext(),
                "provisioning_settings_resume_provisioning", false);
    }

    /**
     * Whether the last provisioning was a customer (first, user-driven) provisioning. Stored flag,
     * false until written.
     */
    public boolean isCustomerProvisioning() {
        return PreferencesProvider.getDefaultPreferences().getBoolean(COMLibApp.getContext(),
                "provisioning_settings_customer_provisioning", false);
    }

    public boolean shouldRequestDefaultApp() {
        return PreferenceUtils.shouldRequestDefaultSmsApp();
    }

    public void setShouldRequestDefaultApp(boolean request) {
        PreferenceUtils.setRequestDefaultSmsApp(request);
    }

    public String getLastTab(Context context) {
        return PreferenceUtils.getLastSelectedTab(context);
    }

    public void setLastTab(Context context, String tag) {
        PreferenceUtils.setLastSelectedTab(context, tag);
    }

    public boolean isBatteryOptimizationDialogShown(Context context) {
        return PreferenceUtils.wasBatteryOptimizationDialogShown(context);
    }

    public void setBatteryOptimizationDialogShown(Context context) {
        PreferenceUtils.setBatteryOptimizationDialogShown(context);
    }

    /**
     * Whether the auto-save media setting has been copied into the file transfer settings.
     */
    public boolean isSettingsMigrated() {
        return PreferencesProvider.getDefaultPreferences().isAutoSaveMediaInitialized();
    }

    public void setSettingsMigrated() {
        PreferencesProvider.getDefaultPreferences().setAutoSaveMediaInitialized();
    }

    /**
     * Local file of the user's own profile picture, or null.
     */
    public String getProfilePicturePath() {
        return PreferencesProvider.getDefaultPreferences().getPhotoPath();
    }
}
