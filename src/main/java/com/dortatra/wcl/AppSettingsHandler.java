/*
 * Exposes the app's settings through static methods that forward to one AppSettingsDefault object,
 * and sends setting-change notifications to native code. The class of that object is named by a
 * string in the application's manifest meta-data; it is created by reflection on the first
 * forwarding call and reused afterwards. The three version numbers are read from the package
 * versionName on demand and cached in static fields. The notifySettingChanged and
 * notifySettingInvalidated overloads all end in one native method. COMLibApp.getContext() must
 * already return a usable Context before any method that calls instance() or parseVersion() runs.
 */
package com.dortatra.wcl;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.util.Pair;

import com.dortatra.wcl.api.settings.SettingKey;
import com.dortatra.wcl.api.settings.SettingValue;
import com.dortatra.wcl.api.settings.SyncSettingKey;
import com.dortatra.wcl.sdk.appsettings.AppSettingsDefault;
import com.dortatra.wcl.sdk.appsettings.AppSettingsDefault.ConfigJobType;
import com.dortatra.wcl.sdk.appsettings.AppSettingsDefault.FTAutoAccept;
import com.dortatra.wcl.sdk.appsettings.AppSettingsDefault.OIROverride;
import com.dortatra.wcl.sdk.appsettings.AppSettingsDefault.RoamingAccess;
import com.dortatra.wcl.sdk.appsettings.AppSettingsDefault.ServiceName;
import com.dortatra.wcl.sdk.appsettings.AppSettingsDefault.TIROverride;
import com.dortatra.wcl.sdk.appsettings.AppSettingsDefault.VideoQuality;

import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class AppSettingsHandler {
    /**
     * Meta-data key whose string value must be the fully qualified name of an AppSettingsDefault
     * subclass that has a public no-argument constructor.
     */
    private final static String META_APPSETTINGS = "com.dortatra.wcl.AppSettings";

    /**
     * -1 marks "not parsed yet". Once parseVersion() has run, each part is zero or more, because
     * the split removes every '-' and a number too large for an int fails the parse and becomes 0.
     */
    private static int sVersionMajor = -1;
    private static int sVersionMinor = -1;
    private static int sVersionBuild = -1;

    /**
     * volatile is what makes the unlocked null check in instance() work: a thread that sees a
     * non-null reference also sees the fully constructed object.
     */
    private static volatile AppSettingsDefault sInstance = null;
    /**
     * Uses double-checked locking, so the reflective load runs at most once when it succeeds,
     * while later calls take no lock. If the load fails, sInstance stays null and the next call
     * tries again.
     */
    private static AppSettingsDefault instance()
    {
        if(sInstance == null)
        {
            synchronized(AppSettingsHandler.class)
            {
                if(sInstance == null)
                {
                    Context c = COMLibApp.getContext();
                    try
                    {
                        // GET_META_DATA is needed, or metaData is not filled in. A missing Bundle
                        // or key leads to an exception in this line, as does a class name that
                        // cannot be found.
                        Class<?> cls = Class.forName(c.getPackageManager().getApplicationInfo(c.getPackageName(), PackageManager.GET_META_DATA).metaData.getString(META_APPSETTINGS));
                        // Throws if the class cannot be created through a no-argument constructor,
                        // and the cast throws ClassCastException if the class does not extend
                        // AppSettingsDefault. All of these land in the catch below.
                        sInstance = (AppSettingsDefault) cls.newInstance();
                    }
                    catch (Exception e)
                    {
                        // Wraps every failure in an unchecked exception, so any forwarding getter
                        // or setter in this class can throw it on first use.
                        throw new RuntimeException(e);
                    }
                }
            }
        }
        return sInstance;
    }


    /**
     * Invalidation sends no value and no parameters: both parameter slots and the SettingValue are
     * null, and only the flag is true.
     */
    public static <T, Param1, Param2> void notifySettingInvalidated(SyncSettingKey<T, Param1, Param2> settingKey) {
        notifySettingChanged(settingKey, null, null, null, true);
    }

    /**
     * For keys whose two parameter types are Void, so both parameter slots go to native code as
     * null. The typed value is turned into a SettingValue by the key itself before the call.
     */
    public static <T> void notifySettingChanged(SyncSettingKey<T, Void, Void> settingKey, T param) {
        notifySettingChanged(settingKey, null, null, settingKey.toSettingValue(param), false);
    }

    /**
     * For keys with one required parameter; the second slot is passed as null.
     */
    public static <T, Param1> void notifySettingChanged(SyncSettingKey<T, Param1, Void> settingKey, Param1 requiredParam, T param) {
        notifySettingChanged(settingKey, requiredParam, null, settingKey.toSettingValue(param), false);
    }

    /**
     * The form with two parameters; the other overloads are this one with Void parameter types and
     * null arguments.
     */
    public static <T, Param1, Param2> void notifySettingChanged(SyncSettingKey<T, Param1, Param2> settingKey, Param1 requiredParam1, Param2 requiredParam2, T param) {
        notifySettingChanged(settingKey, requiredParam1, requiredParam2, settingKey.toSettingValue(param), false);
    }

    /**
     * JNI entry point; calling it before the native library that implements it is loaded throws
     * UnsatisfiedLinkError. The parameters are untyped Objects, so native code must interpret them
     * by the key.
     */
    private native static void notifySettingChanged(SettingKey<?> settingKey, Object requiredParam1, Object requiredParam2, SettingValue settingGivenValue, boolean invalidate);

    /**
     * Reads the default locale each time rather than caching it, so a locale change shows up in
     * the next call, for example "en" or "de".
     */
    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getName() {
        return instance().getName();
    }


    /**
     * Parses only while its own field is still -1. One parse fills all three fields, so calling
     * getVersionMajor first means this getter returns the cached build number without parsing
     * again.
     */
    public static int getVersionBuild() {
        if (sVersionBuild==-1)
            parseVersion();

        return sVersionBuild;
    }


    public static int getVersionMajor() {
        if (sVersionMajor==-1)
            parseVersion();

        return sVersionMajor;
    }


    public static int getVersionMinor() {
        if (sVersionMinor==-1)
            parseVersion();

        return sVersionMinor;
    }


    /**
     * From here on, each getter calls instance() and so triggers the one-time reflective load on
     * first use. Only getLanguage and the three version getters avoid it.
     */
    public static Map<String, String> getAdditionalConfigSettings(ConfigJobType type) {
        return instance().getAdditionalConfigSettings(type);
    }


    public static String getAvatarFilesPath() {
        return instance().getAvatarFilesPath();
    }


    public static String getReceivedFilesPath(MediaType type) {
        return instance().getReceivedFilesPath(type);
    }


    public static String getSoundFilePath(int srcId, String soundFileName) {
        return instance().getSoundFilePath(srcId, soundFileName);
    }

    public static String getTemporaryFilesPath() {
        return instance().getTemporaryFilesPath();
    }

    /**
     * The file-transfer auto-accept settings come as one overall mode plus separate flags for each
     * network (mobile, Wi-Fi, roaming) and each media kind (images, videos, audios, other). Each
     * flag is read independently from the instance.
     */
    public static FTAutoAccept getFtAutoAcceptCfg() {
        return instance().getFtAutoAcceptCfg();
    }

    public static boolean getFtAutoAcceptAddressBookOnlyCfg() {
        return instance().getFtAutoAcceptAddressBookOnlyCfg();
    }

    public static boolean getFtAutoAcceptMobileImagesCfg() {
        return instance().getFtAutoAcceptMobileImagesCfg();
    }

    public static boolean getFtAutoAcceptMobileVideosCfg() {
        return instance().getFtAutoAcceptMobileVideosCfg();
    }

    public static boolean getFtAutoAcceptMobileAudiosCfg() {
        return instance().getFtAutoAcceptMobileAudiosCfg();
    }

    public static boolean getFtAutoAcceptMobileOtherCfg() {
        return instance().getFtAutoAcceptMobileOtherCfg();
    }

    public static boolean getFtAutoAcceptWifiImagesCfg() {
        return instance().getFtAutoAcceptWifiImagesCfg();
    }

    public static boolean getFtAutoAcceptWifiVideosCfg() {
        return instance().getFtAutoAcceptWifiVideosCfg();
    }

    public static boolean getFtAutoAcceptWifiAudiosCfg() {
        return instance().getFtAutoAcceptWifiAudiosCfg();
    }

    public static boolean getFtAutoAcceptWifiOtherCfg() {
        return instance().getFtAutoAcceptWifiOtherCfg();
    }

    public static boolean getFtAutoAcceptRoamingImagesCfg() {
        return instance().getFtAutoAcceptRoamingImagesCfg();
    }

    public static boolean getFtAutoAcceptRoamingVideosCfg() {
        return instance().getFtAutoAcceptRoamingVideosCfg();
    }

    public static boolean getFtAutoAcceptRoamingAudiosCfg() {
        return instance().getFtAutoAcceptRoamingAudiosCfg();
    }

    public static boolean getFtAutoAcceptRoamingOtherCfg() {
        return instance().getFtAutoAcceptRoamingOtherCfg();
    }

    /**
     * Returns the pairs exactly as the implementation gives them; this class does not check or
     * compile the regex strings.
     */
    public static List<Pair<String, String>> getFtPluginRegexMap() {
        return instance().getFtPluginRegexMap();
    }

    public static RoamingAccess getRoamingAccessType() {
        return instance().getRoamingAccessType();
    }

    public static boolean getRoamingAutoAcceptCfg() {
        return instance().getRoamingAutoAcceptCfg();
    }

    public static boolean isCallSynchronizationActive() {
        return instance().isCallSynchronizationActive();
    }

    public static boolean isXmsInterceptActive() {
        return instance().isXmsInterceptActive();
    }

    public static boolean isMmsUserSettingsActive() {
        return instance().isMmsUserSettingsActive();
    }

    public static boolean isMmsRequestDeliveryReportActive() {
        return instance().isMmsRequestDeliveryReportActive();
    }

    public static boolean isMmsSendDeliveryReportActive() {
        return instance().isMmsSendDeliveryReportActive();
    }

    public static boolean isMmsRequestReadReportActive() {
        return instance().isMmsRequestReadReportActive();
    }

    public static boolean isMmsSendReadReportActive() {
        return instance().isMmsSendReadReportActive();
    }

    public static String getMmscUrl() {
        return instance().getMmscUrl();
    }

    public static String getMmsProxyHost() {
        return instance().getMmsProxyHost();
    }

    /**
     * Returns whatever int the implementation stores; no range check on the port is done here.
     */
    public static int getMmsProxyPort() {
        return instance().getMmsProxyPort();
    }

    public static int getMaxMmsSize() {
        return instance().getMaxMmsSize();
    }

    public static long getMmsAutoAcceptCfgTimeMillis() {
        return instance().getMmsAutoAcceptCfgTimeMillis();
    }

    public static long getMmsRoamingAutoAcceptCfgTimeMillis() {
        return instance().getMmsRoamingAutoAcceptCfgTimeMillis();
    }

    public static VideoQuality getVideoQualityCellular() {
        return instance().getVideoQualityCellular();
    }

    public static VideoQuality getVideoQualityWideband() {
        return instance().getVideoQualityWideband();
    }

    public static int getVideoShareAllowedNetworks() {
        return instance().getVideoShareAllowedNetworks();
    }

    /**
     * The facade method uses "WiFi" in its name while the instance method uses "Wifi"; both names
     * must stay as they are for callers and subclasses.
     */
    public static List<String> getVoiceOverWiFiSSIDs() {
        return instance().getVoiceOverWifiSSIDs();
    }

    /**
     * Passes the int key and the format data straight through; what the key selects is decided by
     * the implementation.
     */
    public static String getFormattedString(int key, AppSettingsDefinitionsFormatData formatData) {
        return instance().getFormattedString(key, formatData);
    }

    public static boolean isEnhancedFCDEnabled() {
        return instance().isEnhancedFCDEnabled();
    }

    public static boolean isMasterSwitchEnabled() {
        return instance().isMasterSwitchEnabled();
    }

    public static boolean isPrimaryDevice() {
        return instance().isPrimaryDevice();
    }

    public static boolean isSendImDisplayNotificationEnabled() {
        return instance().isSendImDisplayNotificationEnabled();
    }

    public static boolean isUseLastActiveEnabled() {
        return instance().isUseLastActiveEnabled();
    }
    public static boolean isFirstRun() {
        return instance().isFirstRun();
    }

    public static boolean isReportingEnabled() {
        return instance().isReportingEnabled();
    }

    public static boolean isSMSDeliveryReportsEnabled() {
        return instance().isSMSDeliveryReportsEnabled();
    }

    public static boolean isSMSQueuedSyncEnabled() {
        return instance().isSMSQueuedSyncEnabled();
    }
    public static boolean isVoiceOverWiFiEnabled() {
        return instance().isVoiceOverWiFiEnabled();
    }

    public static boolean isCallWaitingEnabled() {
        return instance().isCallWaitingEnabled();
    }

    /**
     * Asks the implementation about one service at a time; there is no cached map of enabled
     * services in this class.
     */
    public static boolean isServiceEnabled(ServiceName serviceName)
    {
        return instance().isServiceEnabled(serviceName);
    }

    public static int getReportingEnvironment() {
        return instance().getReportingEnvironment();
    }

    public static OIROverride getOIROverride() {
        return instance().getOIROverride();
    }

    public static boolean getTIPEnabled() {
        return instance().getTIPEnabled();
    }

    public static TIROverride getTIROverride() {
        return instance().getTIROverride();
    }

    public static String getTrialId() {
        return instance().getTrialId();
    }

    public static String getConfigUtilsDefaultMcc() {
        return instance().getConfigUtilsDefaultMcc();
    }

    /**
     * synchronized so two threads cannot parse at the same time. Worked case: "2.5-1034" splits
     * into ["2","5","1034"] and gives 2, 5, 1034. "4.1" has two parts, so build is 0. A null
     * versionName gives an empty array and all three become 0.
     */
    private static synchronized void parseVersion() {
        try {
            String versionName = COMLibApp.getContext().getPackageManager().getPackageInfo(COMLibApp.getContext().getPackageName(), 0).versionName;
            // The regex treats '.' and '-' alike as separators, so "1-2-3" and "1.2.3" give the
            // same numbers.
            String[] sub = versionName != null ? versionName.split("[.-]") : new String[0];
            // Integer.valueOf throws NumberFormatException for a non-numeric part. With "3.rc1",
            // major becomes 3 and the catch below sets the parts not yet parsed to 0.
            if(sub.length >= 1) sVersionMajor = Integer.valueOf(sub[0]); else sVersionMajor = 0;
            if(sub.length >= 2) sVersionMinor = Integer.valueOf(sub[1]); else sVersionMinor = 0;
            if(sub.length >= 3) sVersionBuild = Integer.valueOf(sub[2]); else sVersionBuild = 0;
        } catch (NumberFormatException e) {
            // Only parts still at -1 are set to 0; parts parsed before the failing one keep their
            // values.
            if (sVersionMajor == -1) sVersionMajor = 0;
            if (sVersionMinor == -1) sVersionMinor = 0;
            if (sVersionBuild == -1) sVersionBuild = 0;
        } catch (NameNotFoundException e) {
            // If the package cannot be found, all three parts are set to 0, even ones that held
            // values before.
            sVersionMajor = 0;
            sVersionMinor = 0;
            sVersionBuild = 0;
        }
    }

    /**
     * Setters only forward to the instance; none of them calls notifySettingChanged, so any native
     * notification of the change must be sent separately.
     */
    public static void setFtAutoAcceptCfg(FTAutoAccept ftAutoAcceptCfg) {
        instance().setFtAutoAcceptCfg(ftAutoAcceptCfg);
    }

    public static void setFtAutoAcceptAddressBookOnlyCfg(boolean addressBookOnlyCgf) {
        instance().setFtAutoAcceptAddressBookOnlyCfg(addressBookOnlyCgf);
    }

    public static void setFtAutoAcceptMobileImagesCfg(boolean mobileImagesCgf) {
        instance().setFtAutoAcceptMobileImagesCfg(mobileImagesCgf);
    }

    public static void setFtAutoAcceptMobileVideosCfg(boolean mobileVideosCgf) {
        instance().setFtAutoAcceptMobileVideosCfg(mobileVideosCgf);
    }

    public static void setFtAutoAcceptMobileAudiosCfg(boolean mobileAudiosCgf) {
        instance().setFtAutoAcceptMobileAudiosCfg(mobileAudiosCgf);
    }

    public static void setFtAutoAcceptMobileOtherCfg(boolean mobileOtherCgf) {
        instance().setFtAutoAcceptMobileOtherCfg(mobileOtherCgf);
    }

    public static void setFtAutoAcceptWifiImagesCfg(boolean wifiImagesCgf) {
        instance().setFtAutoAcceptWifiImagesCfg(wifiImagesCgf);
    }

    public static void setFtAutoAcceptWifiVideosCfg(boolean wifiVideosCgf) {
        instance().setFtAutoAcceptWifiVideosCfg(wifiVideosCgf);
    }

    public static void setFtAutoAcceptWifiAudiosCfg(boolean wifiAudiosCgf) {
        instance().setFtAutoAcceptWifiAudiosCfg(wifiAudiosCgf);
    }

    public static void setFtAutoAcceptWifiOtherCfg(boolean wifiOtherCgf) {
        instance().setFtAutoAcceptWifiOtherCfg(wifiOtherCgf);
    }

    public static void setFtAutoAcceptRoamingImagesCfg(boolean roamingImagesCgf) {
        instance().setFtAutoAcceptRoamingImagesCfg(roamingImagesCgf);
    }

    public static void setFtAutoAcceptRoamingVideosCfg(boolean roamingVideosCgf) {
        instance().setFtAutoAcceptRoamingVideosCfg(roamingVideosCgf);
    }

    public static void setFtAutoAcceptRoamingAudiosCfg(boolean roamingAudiosCgf) {
        instance().setFtAutoAcceptRoamingAudiosCfg(roamingAudiosCgf);
    }

    public static void setFtAutoAcceptRoamingOtherCfg(boolean roamingOtherCgf) {
        instance().setFtAutoAcceptRoamingOtherCfg(roamingOtherCgf);
    }

    public static void setRoamingAccessType(RoamingAccess access) {
        instance().setRoamingAccessType(access);
    }

    public static void setRoamingAutoAcceptCfg(boolean autoAccept) {
        instance().setRoamingAutoAcceptCfg(autoAccept);
    }

    /**
     * Takes the time in milliseconds and passes it on unchanged; no unit conversion or range check
     * happens here.
     */
    public static void setMmsAutoAcceptCfgTimeMillis(long timeMillis) {
        instance().setMmsAutoAcceptCfgTimeMillis(timeMillis);
    }

    public static void setMmsRoamingAutoAcceptCfgTimeMillis(long timeMillis) {
        instance().setMmsRoamingAutoAcceptCfgTimeMillis(timeMillis);
    }

    public static void setMaxMmsSize(int maxMmsSize) {
        instance().setMaxMmsSize(maxMmsSize);
    }

    public static void setVideoQualityCellular(
            VideoQuality videoQualityCfg) {
        instance().setVideoQualityCellular(videoQualityCfg);
    }

    public static void setVideoQualityWideband(
            VideoQuality videoQualityCfg) {
        instance().setVideoQualityWideband(videoQualityCfg);
    }

    /**
     * Passes the list reference on; whether the implementation copies it is up to that
     * implementation.
     */
    public static void setVoiceOverWiFiSSIDs(List<String> voiceOverWiFiSSIDs) {
        instance().setVoiceOverWiFiSSIDs(voiceOverWiFiSSIDs);
    }

    public static void setSendImDisplayNotificationEnabled(boolean value) {
        instance().setSendImDisplayNotificationEnabled(value);
    }

    public static void setUseLastActiveEnabled(boolean value) {
        instance().setUseLastActiveEnabled(value);
    }

    public static void setReportingEnabled(boolean value)
    {
        instance().setReportingEnabled(value);
    }

    public static void setSMSDeliveryReportsEnabled(boolean value) {
        instance().setSMSDeliveryReportsEnabled(value);
    }

    public static void setVoiceOverWiFiEnabled(boolean value) {
        instance().setVoiceOverWiFiEnabled(value);
    }

    public static void setCallWaitingEnabled(boolean value) {
        instance().setCallWaitingEnabled(value);
    }

    /**
     * Forwards the string, null included, without any check.
     */
    public static void setTrialId(String value) {
        instance().setTrialId(value);
    }

    public static void setConfigUtilsDefaultMcc(String value) {
        instance().setConfigUtilsDefaultMcc(value);
    }
}
