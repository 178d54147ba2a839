package com.calmetra.wmc.settings;

import com.dortatra.wcl.api.settings.GlobalSettingsInterface;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.storage.StorageManager;
import com.calmetra.wmc.utils.PreferencesProvider;

import unnamed.FeatureFlags;
import unnamed.RetainedFragmentMarker;
import unnamed.UiLog;

/**
 * Area: Settings.
 * <p>
 * Api to get global settings.
 */
@RetainedFragmentMarker
public class GlobalSettings implements GlobalSettingsInterface {

    /**
     * Returns the correspondent status of SMS Delivery Report Setting.
     */
    @Override
    public boolean isSmsDeliveryReportsEnabled() {
        return PreferencesProvider.getDefaultPreferences().isSmsDeliveryReportsEnabled();
    }

    /**
     * Returns the correspondent status of SMS Queued Sync Setting.
     */
    @Override
    public boolean isSmsQueuedSyncEnabled() {
        // Queued sync needs the user preference on, SMS over IP on and VoLTE off. If any one
        // fails, the method returns false.
        boolean isSMSQueuedSyncPreferenceEnabled = PreferencesProvider.getDefaultPreferences().isSmsQueuedSyncPreferenceEnabled();
        boolean isSMSoIPServiceEnabled = PreferencesProvider.getDefaultPreferences().isSmsOverIpServiceEnabled();
        boolean isVoLTEEnable = FeatureFlags.isVoLteEnabled();

        // All three inputs are logged, so a false result can be traced to the one that caused it.
        UiLog.debug("GlobalSettings", "isSmsQueuedSyncEnabled" +
                " | " + "isSMSQueuedSyncPreferenceEnabled=" + isSMSQueuedSyncPreferenceEnabled +
                " | " + " isSMSoIPServiceEnabled=" + isSMSoIPServiceEnabled +
                " | " + " isVoLTEEnable=" + isVoLTEEnable);

        return isSMSQueuedSyncPreferenceEnabled && isSMSoIPServiceEnabled && !isVoLTEEnable;
    }

    /**
     * Returns the type of MMS Configuration Setting.
     *
     * @return The MMS Configuration setting.
     */
    @Override
    public int getMmsConfigType() {
        // Fixed at 0; no preference or account configuration is read.
        return 0;
    }

    /**
     * Returns if MMS user settings is enabled.
     *
     * @return if MMS user settings is enabled.
     */
    @Override
    public boolean isMmsUserSettingsActive() {
        // Always false, whatever the preferences hold.
        return false;
    }

    /**
     * Returns the MMS proxy host name (IP or DNS).
     *
     * @return Always null.
     */
    @Override
    public String getMmsProxyHost() {
        return null;
    }

    /**
     * Returns the MMS proxy host port number.
     *
     * @return Always 0.
     */
    @Override
    public int getMmsProxyPort() {
        return 0;
    }

    /**
     * Returns the MMS Center (MMSC) server URL address.
     *
     * @return Always null.
     */
    @Override
    public String getMmscUrl() {
        return null;
    }

    /**
     * Returns the maximum MMS size.
     */
    @Override
    public int getMmsMaxSize() {
        // 250 * 1024 = 256000. This is a fixed value, not read from preferences or configuration.
        return 250 * 1024;
    }

    /**
     * Returns the correspondent status of MMS request delivery report configuration.
     */
    @Override
    public boolean isMmsRequestDeliveryReportActive() {
        return PreferencesProvider.getDefaultPreferences().isMmsRequestDeliveryReportEnabled();
    }

    /**
     * Returns the correspondent status of MMS send delivery report configuration.
     */
    @Override
    public boolean isMmsSendDeliveryReportActive() {
        return PreferencesProvider.getDefaultPreferences().isMmsSendDeliveryReportEnabled();
    }

    /**
     * Returns the correspondent status of MMS send read report configuration.
     */
    @Override
    public boolean isMmsSendReadReportActive() {
        return PreferencesProvider.getDefaultPreferences().isMmsSendReadReportEnabled();
    }

    /**
     * Returns the correspondent status of MMS request read report configuration.
     */
    @Override
    public boolean isMmsRequestReadReportActive() {
        return PreferencesProvider.getDefaultPreferences().isMmsRequestReadReportEnabled();
    }

    /**
     * Returns the status of the call synchronization configuration.
     */
    @Override
    public boolean isCallSynchronizationActive() {
        // Read from the account configuration, unlike the MMS report flags, which come from local
        // preferences.
        return AccountManager.getInstance().getConfiguration().isCallSynchronizationEnabled();
    }

    /**
     * Returns MMS automatically accepted configuration.
     */
    @Override
    public long getMmsAutoAcceptCfgTimeMillis() {
        return PreferencesProvider.getDefaultPreferences().getMmsAutoAcceptTimeMillis();
    }

    /**
     * Returns MMS roaming automatically accepted configuration.
     */
    @Override
    public long getMmsRoamingAutoAcceptCfgTimeMillis() {
        return PreferencesProvider.getDefaultPreferences().getMmsRoamingAutoAcceptTimeMillis();
    }

    /**
     * Returns the default directory path where the files received are saved on.
     *
     * @return The default directory path where the files received are saved on.
     */
    @Override
    public String getReceivedFilesPath() {
        // Taken straight from the storage manager. Unlike the temporary path below, preferences do
        // not take part.
        return StorageManager.getInstance().getReceivedFilesDirectory();
    }

    /**
     * Returns the default directory path where the temporary files are saved on.
     *
     * @return The default directory path where the temporary files are saved on.
     */
    @Override
    public String getTemporaryFilesPath() {
        // The storage manager's temporary directory is handed to the preferences lookup, which
        // returns the final path.
        return PreferencesProvider.getDefaultPreferences().getTemporaryFilesPath(StorageManager.getInstance().getTemporaryFilesDirectory());
    }
}
