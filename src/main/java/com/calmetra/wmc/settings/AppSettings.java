/*
 * Answers the library's per-account settings queries for one account. The constructor keeps the
 * account's name and preferences, and most getters read those preferences while the rest return
 * fixed values or storage directories. File-transfer auto-accept answers for mobile and roaming
 * need the general auto-accept flag together with a per-network flag, while the Wi-Fi answers read
 * the Wi-Fi flag alone. The master switch looks the account up again by name on each call, so it
 * follows accounts that are later removed.
 */
package com.calmetra.wmc.settings;

import android.util.Pair;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.settings.AppSettingsDefinitions;
import com.dortatra.wcl.api.settings.AppSettingsFormatData;
import com.dortatra.wcl.api.settings.AppSettingsInterface;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.storage.StorageManager;
import com.calmetra.wmc.utils.AppPreferences;
import com.calmetra.wmc.utils.DeviceUtils;
import com.calmetra.wmc.utils.MediaTypeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.RetainedFragmentMarker;
import unnamed.UiLog;

@RetainedFragmentMarker
public class AppSettings extends AppSettingsInterface
{
    /**
     * Kept as a name so getMasterSwitchValue can look the account up again on each call.
     */
    private String accountName;
    /**
     * Preferences of the account given to the constructor, read by most getters here.
     */
    private AppPreferences preferences;

    public AppSettings(@androidx.annotation.NonNull Account account2)
    {
        accountName = account2.getName();
        preferences = account2.getPreferences();
    }

    @Override
    public Map<String, String> getAdditionalConfigSettings(String configUrl, String clientVendor, AppSettingsDefinitions.ConfigJobType jobType)
    {
        // The same preference map is returned whatever the URL, vendor or job type.
        return preferences.getAdditionalConfigParams();
    }

    @Override
    public String getAvatarFilesPath()
    {
        // The storage manager's avatars directory is passed to the preferences, which return the
        // path that is used.
        return preferences.getAvatarFilesPath(StorageManager.getInstance().getAvatarsDirectory());
    }

    @Override
    public AppSettingsDefinitions.CallAction getCallActionOnCSCall()
    {
        return AppSettingsDefinitions.CallAction.HOLD_VOIP;
    }

    @Override
    public List<Pair<String, String>> getFtPluginRegexMap()
    {
        return new ArrayList<>();
    }

    @Override
    public String getFormattedString(int strId, AppSettingsFormatData appSettingsFormatData)
    {
        return null;
    }

    @Override
    public AppSettingsDefinitions.FTAutoAccept getFtAutoAcceptCfg()
    {
        // YES only when both general and Wi-Fi auto-accept are on; for example, general on with
        // Wi-Fi off gives FT_AUTO_ACCEPT_NO.
        return preferences.isFtAutoAccept() && preferences.isFtAutoAcceptWifi()
                ? AppSettingsDefinitions.FTAutoAccept.FT_AUTO_ACCEPT_YES
                : AppSettingsDefinitions.FTAutoAccept.FT_AUTO_ACCEPT_NO;
    }

    @Override
    public boolean getFtAutoAcceptMobileAudiosCfg()
    {
        // The four mobile getters share one rule: general auto-accept and the mobile-network flag
        // must both be on.
        return preferences.isFtAutoAccept() && preferences.isFtMobileNetworkAutoAccept();
    }

    @Override
    public boolean getFtAutoAcceptMobileImagesCfg()
    {
        return preferences.isFtAutoAccept() && preferences.isFtMobileNetworkAutoAccept();
    }

    @Override
    public boolean getFtAutoAcceptMobileOtherCfg()
    {
        return preferences.isFtAutoAccept() && preferences.isFtMobileNetworkAutoAccept();
    }

    @Override
    public boolean getFtAutoAcceptMobileVideosCfg()
    {
        return preferences.isFtAutoAccept() && preferences.isFtMobileNetworkAutoAccept();
    }

    @Override
    public boolean getFtAutoAcceptRoamingAudiosCfg()
    {
        // Both flags are logged before they are combined; the four roaming getters and
        // getRoamingAutoAcceptCfg all use the same AND rule.
        UiLog.debug("AppSettings", "getFtAutoAcceptRoamingAudiosCfg | FtAutoAccept=" +
                preferences.isFtAutoAccept() + "| FtAutoAcceptRoaming=" + preferences.isFtAutoAcceptRoaming());
        return preferences.isFtAutoAccept() && preferences.isFtAutoAcceptRoaming();
    }

    @Override
    public boolean getFtAutoAcceptRoamingImagesCfg()
    {
        UiLog.debug("AppSettings", "getFtAutoAcceptRoamingImagesCfg | FtAutoAccept=" +
                preferences.isFtAutoAccept() + "| FtAutoAcceptRoaming=" + preferences.isFtAutoAcceptRoaming());
        return preferences.isFtAutoAccept() && preferences.isFtAutoAcceptRoaming();
    }

    @Override
    public boolean getFtAutoAcceptRoamingOtherCfg()
    {
        UiLog.debug("AppSettings", "getFtAutoAcceptRoamingOtherCfg | FtAutoAccept=" +
                preferences.isFtAutoAccept() + "| FtAutoAcceptRoaming=" + preferences.isFtAutoAcceptRoaming());
        return preferences.isFtAutoAccept() && preferences.isFtAutoAcceptRoaming();
    }

    @Override
    public boolean getFtAutoAcceptRoamingVideosCfg()
    {
        UiLog.debug("AppSettings", "getFtAutoAcceptRoamingVideosCfg | FtAutoAccept=" +
                preferences.isFtAutoAccept() + "| FtAutoAcceptRoaming=" + preferences.isFtAutoAcceptRoaming());
        return preferences.isFtAutoAccept() && preferences.isFtAutoAcceptRoaming();
    }

    @Override
    public boolean getFtAutoAcceptWifiAudiosCfg()
    {
        // Each of the four Wi-Fi getters reads only the Wi-Fi flag, so with general auto-accept
        // off and Wi-Fi on they still return true.
        return preferences.isFtAutoAcceptWifi();
    }

    @Override
    public boolean getFtAutoAcceptWifiImagesCfg()
    {
        return preferences.isFtAutoAcceptWifi();
    }

    @Override
    public boolean getFtAutoAcceptWifiOtherCfg()
    {
        return preferences.isFtAutoAcceptWifi();
    }

    @Override
    public boolean getFtAutoAcceptWifiVideosCfg()
    {
        return preferences.isFtAutoAcceptWifi();
    }

    @Override
    public AppSettingsDefinitions.MasterSwitch getMasterSwitchValue()
    {
        // If no account is registered under this name any more, the switch is reported as enabled
        // instead of being read from preferences.
        if (AccountManager.getInstance().findAccount(accountName) == null)
            return AppSettingsDefinitions.MasterSwitch.MASTER_SWITCH_ENABLED;

        // The found account is passed on, so the preferences decide the switch for that account
        // object.
        return preferences.getMasterSwitch(AccountManager.getInstance().findAccount(accountName));
    }

    @Override
    public AppSettingsDefinitions.OIROverride getOIROverride()
    {
        return preferences.getOirOverride();
    }

    @Override
    public AppSettingsDefinitions.SharePresenceInfo getPresenceSentToContactsOnlyValue()
    {
        return AppSettingsDefinitions.SharePresenceInfo.SHARE_PRESENCE_INFO_CONTACTS_ONLY_PUBLIC_ALIAS;
    }

    @Override
    public String getReceivedFilesPath(MediaType mediaType)
    {
        // Videos and images each get their own directory; any other media type falls through to
        // the general files directory.
        if (MediaTypeUtils.isVideo(mediaType))
        {
            return StorageManager.getInstance().getVideosDirectory();
        }

        if (MediaTypeUtils.isImage(mediaType))
        {
            return StorageManager.getInstance().getImagesDirectory();
        }

        return StorageManager.getInstance().getFilesDirectory();
    }

    @Override
    public boolean getRoamingAutoAcceptCfg()
    {
        return preferences.isFtAutoAccept() && preferences.isFtAutoAcceptRoaming();
    }

    @Override
    public String getSoundFilePath(int soundId, String defaultPath)
    {
        // Each sound path is built under the app's internal files directory, taken from the
        // library context.
        String filesDir = COMLibApp.getContext().getFilesDir().getAbsolutePath();

        // Ids 0 to 3, 5 and 6 map to fixed wav file names; any other id, such as 4, falls through
        // and returns an empty string.
        switch (soundId)
        {
            case 0:
                return filesDir + "/call-busy.wav";

            case 1:
                return filesDir + "/call-calling.wav";

            case 2:
                return filesDir + "/call-dial.wav";

            case 3:
                return filesDir + "/call-end.wav";

            case 5:
                return filesDir + "/call-waiting.wav";

            case 6:
                return filesDir + "/call-fast-busy.wav";
        }

        return "";
    }

    @Override
    public boolean getTIPEnabled()
    {
        return preferences.isTipEnabled();
    }

    @Override
    public AppSettingsDefinitions.TIROverride getTIROverride()
    {
        return preferences.getTirOverride();
    }

    @Override
    public String getTrialId()
    {
        return preferences.getTrialId();
    }

    @Override
    public AppSettingsDefinitions.VideoQuality getVideoQualityCellular()
    {
        return AppSettingsDefinitions.VideoQuality.VIDEO_QUALITY_AVERAGE;
    }

    @Override
    public AppSettingsDefinitions.VideoQuality getVideoQualityWideband()
    {
        return AppSettingsDefinitions.VideoQuality.VIDEO_QUALITY_AVERAGE;
    }

    @Override
    public int getVideoShareAllowedNetworks()
    {
        return 63;
    }

    @Override
    public List<String> getVoiceOverWiFiSSIDs()
    {
        return null;
    }

    @Override
    public boolean isCallWaitingEnabled()
    {
        return preferences.isCallWaitingEnabled();
    }

    @Override
    public boolean isFirstRun()
    {
        // First run if the Oobe wizard was never marked seen, or if its seen time is 0; for
        // example, seen with time 0 still counts as a first run.
        return !preferences.isOobeWizardSeen() || preferences.getOobeWizardSeenTime() == 0;
    }

    @Override
    public boolean isPrimaryDevice()
    {
        return DeviceUtils.isPrimaryDevice();
    }

    @Override
    public boolean isReportingEnabled()
    {
        return preferences.isReportingEnabled();
    }

    @Override
    public boolean isSendImDisplayNotificationEnabled(URI uri)
    {
        // The URI is not read, so every contact gets the same answer.
        return preferences.isSendDisplayNotificationEnabled();
    }

    @Override
    public boolean isUseLastActiveEnabled(URI uri)
    {
        // As above, the answer is the same for every URI.
        return preferences.isShowLastActive();
    }

    @Override
    public boolean isServiceEnabled(AppSettingsDefinitions.ServiceName serviceName)
    {
        // Every service name is reported as enabled.
        return true;
    }

    @Override
    public boolean isVoiceOverWiFiEnabled()
    {
        return false;
    }

    @Override
    public boolean isVibrateOnRingEnabled()
    {
        return true;
    }

    @Override
    public boolean isAutoDeleteMessageFromBlockContactsEnable()
    {
        return false;
    }
}
