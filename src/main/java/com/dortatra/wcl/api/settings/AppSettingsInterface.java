/*
 * Application-side settings provider that native code queries and is notified through. Subclasses
 * implement the abstract getters for account, call, file transfer, video and network options; a
 * few methods have defaults or are final and read from COMLibApp's global settings instead.
 * Constructing any subclass runs the Native constructor, which calls the native jniCtor here to
 * create the native peer. When a value changes, the app calls one of the notifySettingChanged
 * overloads or notifySettingInvalidated, which forward the key, its encoded value and up to two
 * parameters to the private native callbacks.
 */
package com.dortatra.wcl.api.settings;

import android.util.Pair;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.jni.Native;

import java.util.List;
import java.util.Locale;
import java.util.Map;

public abstract class AppSettingsInterface extends Native implements AppSettingsDefinitions {
    public abstract boolean isFirstRun();

    public abstract String getTrialId();

    public abstract boolean isSendImDisplayNotificationEnabled(URI aor);

    public abstract boolean isUseLastActiveEnabled(URI aor);

    public abstract CallAction getCallActionOnCSCall();

    public abstract boolean isCallWaitingEnabled();

    /**
     * Default reads the language code from the JVM's default Locale on each call, so a locale
     * change shows up on the next query; subclasses may override it.
     */
    public String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public abstract boolean isPrimaryDevice();

    public abstract OIROverride getOIROverride();

    public abstract TIROverride getTIROverride();

    public abstract String getAvatarFilesPath();

    public abstract String getReceivedFilesPath(MediaType media);

    public abstract boolean isAutoDeleteMessageFromBlockContactsEnable();

    public abstract boolean isVibrateOnRingEnabled();

    /**
     * Default is off; subclasses override it to turn the feature on.
     */
    public boolean isEnhancedFCDEnabled() {
        return false;
    }

    public abstract String getSoundFilePath(int groupId, String fileId);

    public abstract String getFormattedString(int strId, AppSettingsFormatData fmtValueData);

    public abstract SharePresenceInfo getPresenceSentToContactsOnlyValue();

    public abstract FTAutoAccept getFtAutoAcceptCfg();

    public abstract List<Pair<String, String>> getFtPluginRegexMap();

    public abstract int getVideoShareAllowedNetworks();

    public abstract VideoQuality getVideoQualityCellular();

    public abstract VideoQuality getVideoQualityWideband();

    /**
     * Final, so subclasses cannot change it: the limit always comes from the global settings
     * object, not from this provider.
     */
    public final int getMaxMmsSize() {
        return COMLibApp.getGlobalSettings().getMmsMaxSize();
    }

    public abstract boolean isVoiceOverWiFiEnabled();

    public abstract boolean getTIPEnabled();

    public abstract boolean getRoamingAutoAcceptCfg();

    public abstract boolean getFtAutoAcceptMobileImagesCfg();

    public abstract boolean getFtAutoAcceptWifiImagesCfg();

    public abstract boolean getFtAutoAcceptRoamingImagesCfg();

    public abstract boolean getFtAutoAcceptMobileAudiosCfg();

    public abstract boolean getFtAutoAcceptWifiAudiosCfg();

    public abstract boolean getFtAutoAcceptRoamingAudiosCfg();

    public abstract boolean getFtAutoAcceptMobileVideosCfg();

    public abstract boolean getFtAutoAcceptWifiVideosCfg();

    public abstract boolean getFtAutoAcceptRoamingVideosCfg();

    public abstract boolean getFtAutoAcceptMobileOtherCfg();

    public abstract boolean getFtAutoAcceptWifiOtherCfg();

    public abstract boolean getFtAutoAcceptRoamingOtherCfg();

    public abstract MasterSwitch getMasterSwitchValue();

    /**
     * Also final and taken from the global settings, the same way as getMaxMmsSize.
     */
    public final boolean isSMSDeliveryReportsEnabled() {
        return COMLibApp.getGlobalSettings().isSmsDeliveryReportsEnabled();
    }

    public abstract boolean isReportingEnabled();

    public abstract List<String> getVoiceOverWiFiSSIDs();

    public abstract Map<String, String> getAdditionalConfigSettings(String mcc, String mnc, ConfigJobType type);

    public String getConfigUtilsDefaultMcc() {
        return "";
    }

    public abstract boolean isServiceEnabled(ServiceName service);

    /**
     * Final and native: the Native base constructor calls it, so the native peer is created before
     * any subclass field initializers run.
     */
    protected final native long jniCtor();

    protected native void jniDtor(long nativeObject);

    private native void cbSettingChanged(SettingKey<?> key, SettingValue value, Object p1, Object p2);

    private native void cbSettingInvalidated(SettingKey<?> key);

    /**
     * For keys without parameters: the Void type arguments only admit null, so both parameter
     * slots are sent as null after the key encodes the value.
     */
    public <T> void notifySettingChanged(SyncSettingKey<T, Void, Void> key, T value) {
        this.cbSettingChanged(key, key.toSettingValue(value), null, null);
    }

    /**
     * Sends only the key; no value or parameters are encoded.
     */
    public <T, Param1, Param2> void notifySettingInvalidated(SyncSettingKey<T, Param1, Param2> key) {
        this.cbSettingInvalidated(key);
    }

    public <T, Param1> void notifySettingChanged(SyncSettingKey<T, Param1, Void> key, Param1 param1, T value) {
        this.cbSettingChanged(key, key.toSettingValue(value), param1, null);
    }

    public <T, Param1, Param2> void notifySettingChanged(SyncSettingKey<T, Param1, Param2> key, Param1 param1, Param2 param2, T value) {
        this.cbSettingChanged(key, key.toSettingValue(value), param1, param2);
    }
}
