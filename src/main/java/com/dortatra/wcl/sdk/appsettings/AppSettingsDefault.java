package com.dortatra.wcl.sdk.appsettings;

import android.util.Pair;

import com.dortatra.wcl.AppSettingsDefinitionsFormatData;
import com.dortatra.wcl.MediaType;

import java.util.List;
import java.util.Map;

/**
 * Most getters are abstract and every setter has an empty body, so a value written through a
 * setter is kept only if a subclass overrides it. The suppressed inspections would otherwise flag
 * these empty and constant bodies.
 */
@SuppressWarnings({"unused", "WeakerAccess", "UnnecessaryInterfaceModifier", "EmptyMethod", "MethodMayBeStatic"})
public abstract class AppSettingsDefault 
{
  /** Sound types passed to {@link #getSoundFilePath(int, String)} */
  public static final class SoundType
  {
    /**
     * Sequential codes 0 to 6 passed as soundType to getSoundFilePath. They are not bit flags and
     * must not be combined.
     */
    public static final int SOUNDTYPE_BUSY          = 0x00;
    public static final int SOUNDTYPE_CALLING       = 0x01;
    public static final int SOUNDTYPE_DIAL          = 0x02;
    public static final int SOUNDTYPE_END           = 0x03;
    public static final int SOUNDTYPE_RINGING       = 0x04;
    public static final int SOUNDTYPE_WAITING       = 0x05;
    /**
     * Takes the next free code after SOUNDTYPE_WAITING; a new sound type would take 0x07.
     */
    public static final int SOUNDTYPE_FAST_BUSY     = 0x06;

    /**
     * Holds constants only; the private constructor keeps it from being instantiated.
     */
    private SoundType() {}
  }

  // Codes passed as formattedStringContext to getFormattedString. As plain ints, nothing at
  // compile time stops a caller passing a value outside 0x00 to 0x07.
  public static final class FormattedStringContext
  {
    public static final int FORMATTED_STRING_FT_HTTP                     = 0x00;
    public static final int FORMATTED_STRING_GEOLOCATION_HTTP            = 0x01;
    public static final int FORMATTED_STRING_CALL_COMPOSER               = 0x02;
    public static final int FORMATTED_STRING_CALL_UNANSWERED             = 0x03;
    public static final int FORMATTED_STRING_CALL_IN_CALL_SHARING_TEXT   = 0x04;
    public static final int FORMATTED_STRING_CALL_IN_CALL_SHARING_FILE   = 0x05;
    public static final int FORMATTED_STRING_CALL_IN_CALL_SHARING_LOCATION   = 0x06;
    /**
     * Highest code; the contexts run without gaps from 0x00 to 0x07.
     */
    public static final int FORMATTED_STRING_INVALID_PEER                = 0x07;

    /**
     * No instance can be created outside this class; only the static codes are used.
     */
    private FormattedStringContext() {}
  }

  // Bit flags, one bit per network, combined with bitwise OR as in the value
  // getVideoShareAllowedNetworks returns. Example: WiFi plus LTE is 0x01 | 0x20 = 0x21; test for
  // one network with (mask & NETWORK_TYPE_LTE) != 0.
  public static final class NetworkType
  {
    /**
     * Zero sets no bit, so masking with it always gives 0; test for "no network" with mask ==
     * NETWORK_TYPE_NONE instead.
     */
    public static final int NETWORK_TYPE_NONE  = 0x00; /* Indicates that none of the network types are supported */
    public static final int NETWORK_TYPE_WIFI  = 0x01; /* Indicates that WiFi network type is supported */
    public static final int NETWORK_TYPE_EDGE  = 0x02; /* Indicates that EDGE network type is supported */
    public static final int NETWORK_TYPE_GPRS  = 0x04; /* Indicates that GPRS network type is supported */
    public static final int NETWORK_TYPE_UMTS  = 0x08; /* Indicates that UMTS network type is supported */
    public static final int NETWORK_TYPE_HSPA  = 0x10; /* Indicates that HSPA network type is supported */
    public static final int NETWORK_TYPE_LTE   = 0x20; /* Indicates that LTE  network type is supported */
    /**
     * Union of all six flags: 0x01 | 0x02 | 0x04 | 0x08 | 0x10 | 0x20 = 1 + 2 + 4 + 8 + 16 + 32 =
     * 63 = 0x3F. A new network would take bit 0x40 and would have to be added here as well.
     */
    public static final int NETWORK_TYPE_ALL   = 0x3F; /* Indicates that all network types are supported */
  }

  // Values returned by getReportingEnvironment, matching its documented 0 for production and 1 for
  // reference.
  public static final class ReportingEnvironment
  {
    public static final int REPORT_ENV_PRODUCTION  = 0x00; /* Indicates that production mode of reporting is used */
    public static final int REPORT_ENV_REFERENCE   = 0x01; /* Indicates that reference mode of reporting is used */

    /**
     * Private constructor; only the two static codes are used.
     */
    private ReportingEnvironment() {}
  }

  // Argument to isServiceEnabled. fromInt ties each numeric code to a constant through explicit
  // case labels, so reordering these declarations changes ordinal() but not the mapping.
  public static enum ServiceName
  {
    SERVICE_CALLCOMPOSER,
    SERVICE_CALLUNANSWERED,
    SERVICE_INCALLSHARING,
    SERVICE_CALL,
    SERVICE_SMSOIP;

    /**
     * Codes 0 to 4 map to the five services; any other value, negative included, returns null. A
     * switch on a null enum throws NullPointerException, so check the result first.
     */
    public static ServiceName fromInt(int type)
    {
      // There is no default branch; an unmatched code leaves this initial null in place.
      ServiceName mappedType = null;
      switch (type)
      {
      case 0:
        mappedType = SERVICE_CALLCOMPOSER;
        break;
      case 1:
        mappedType = SERVICE_CALLUNANSWERED;
        break;
      case 2:
        mappedType = SERVICE_INCALLSHARING;
        break;
      case 3:
        mappedType = SERVICE_CALL;
        break;
      // The last case has no break. A case added after it needs a break here, or code 4 would fall
      // through and be overwritten.
      case 4:
        mappedType = SERVICE_SMSOIP;
      }
      // Unmapped codes give null rather than an exception, so an out-of-range code only surfaces
      // where the result is used.
      return mappedType;
    }
  }
  
  // Passed to getAdditionalConfigSettings to say which configuration job is about to run.
  public static enum ConfigJobType
  {
    CONFIG_JOB_SMS,
    CONFIG_JOB_3GPP,
    CONFIG_JOB_SECONDARY;

    /**
     * Private, so code outside the enum cannot call it. Codes 0, 1 and 2 give SMS, 3GPP and
     * secondary; anything else gives null.
     */
    static private ConfigJobType fromInt(int type)
    {
      ConfigJobType mappedType = null;
      switch (type)
      {
      case 0: 
        mappedType = CONFIG_JOB_SMS;
        break;
      case 1: 
        mappedType = CONFIG_JOB_3GPP;
        break;
      case 2: 
        mappedType = CONFIG_JOB_SECONDARY;
      }
      return mappedType;
    }
  }
  
  // Returned by getFtAutoAcceptCfg and accepted by setFtAutoAcceptCfg.
  public static enum FTAutoAccept 
  {
    /**
     * Auto-accept decided by network type for incoming file transfers (configured settings)
     */
    FT_AUTO_ACCEPT_DEFAULT,
    /**
     * Always auto-accept incoming file transfers (configured settings)
     */
    FT_AUTO_ACCEPT_YES,
    /**
     * Never auto-accept incoming file transfers (configured settings)
     */
    FT_AUTO_ACCEPT_NO;

    /**
     * Hex labels 0x00 to 0x02 are the same values as 0 to 2; codes of 3 and above, or below 0, map
     * to null.
     */
    public static FTAutoAccept fromInt(int type) 
    {
      FTAutoAccept mappedType = null;
      switch (type) 
      {
      case 0x00:
        mappedType = FT_AUTO_ACCEPT_DEFAULT;
        break;
      case 0x01:
        mappedType = FT_AUTO_ACCEPT_YES;
        break;
      case 0x02:
        mappedType = FT_AUTO_ACCEPT_NO;
      }
      // Null for an unknown code is not FT_AUTO_ACCEPT_DEFAULT; a caller wanting the default for
      // bad input must map null itself.
      return mappedType;
    }
  }

  // Returned by getRoamingAccessType and accepted by setRoamingAccessType.
  public static enum RoamingAccess
  {
    /**
     * Always deny network roaming (configured settings)
     */
    ROAMING_ACCESS_DENY,
    /**
     * Allow network roaming (configured settings)
     */
    ROAMING_ACCESS_ALLOW,
    /**
     * Always ask the user when network roaming is needed (configured settings)
     */
    ROAMING_ACCESS_ALWAYS_ASK;

    /**
     * 0 is deny, 1 allow and 2 always ask. An unknown code returns null, which is none of the
     * three policies, so the caller decides how to treat it.
     */
    public static RoamingAccess fromInt(int type) 
    {
      RoamingAccess mappedType = null;
      switch (type)
      {
      case 0x00:
        mappedType = ROAMING_ACCESS_DENY;
        break;
      case 0x01:
        mappedType = ROAMING_ACCESS_ALLOW;
        break;
      case 0x02:
        mappedType = ROAMING_ACCESS_ALWAYS_ASK;
      }
      return mappedType;
    }
  }

  // One value is kept per network class; getVideoQualityCellular and getVideoQualityWideband
  // return them separately.
  public static enum VideoQuality
  {
    /**
     * Use the low quality video level (configured settings)
     */
    VIDEO_QUALITY_LOW,
    /**
     * Use the average quality video level (configured settings)
     */
    VIDEO_QUALITY_AVERAGE,
    /**
     * Use the good quality video level (configured settings)
     */
    VIDEO_QUALITY_GOOD,
    /**
     * Use the best quality video level (configured settings)
     */
    VIDEO_QUALITY_BEST;

    /**
     * Codes rise with quality, from 0 for low to 3 for best. A code of 4 or more returns null; it
     * is not clamped to VIDEO_QUALITY_BEST.
     */
    public static VideoQuality fromInt(int type)
    {
      VideoQuality mappedType = null;
      switch (type) 
      {
      case 0:
        mappedType = VIDEO_QUALITY_LOW;
        break;
      case 1:
        mappedType = VIDEO_QUALITY_AVERAGE;
        break;
      case 2:
        mappedType = VIDEO_QUALITY_GOOD;
        break;
      case 3:
        mappedType = VIDEO_QUALITY_BEST;
      }
      return mappedType;
    }
  }

  // Returned by getTIROverride; it has one value fewer than OIROverride.
  public static enum TIROverride
  {
    /**
     * Use to restrict the displayed my-identity when managing calls and IMs (configured settings)
     */
    TIR_OVERRIDE_AS_PROVIDED,
    /**
     * Do not restrict my-identity when managing calls and IMs (configured settings)
     */
    TIR_DO_NOT_RESTRICT,
    /**
     * Intended for identity related restriction (configured settings)
     */
    TIR_ID;

    /**
     * Shares codes 0 to 2 with OIROverride.fromInt, but code 3, valid there as OIR_HEADER, returns
     * null here.
     */
    public static TIROverride fromInt(int type)
    {
      TIROverride mappedType = null;
      switch (type)
      {
      case 0: 
        mappedType = TIR_OVERRIDE_AS_PROVIDED;
        break;
      case 1: 
        mappedType = TIR_DO_NOT_RESTRICT;
        break;
      case 2: 
        mappedType = TIR_ID;
      }
      return mappedType;
    }
  }

  public static enum OIROverride
  {
    /**
     * Use to restrict the displayed peer-identity when managing calls and IMs (configured settings)
     */
    OIR_OVERRIDE_AS_PROVIDED,
    /**
     * Do not restrict peer-identity when managing calls and IMs (configured settings)
     */
    OIR_DO_NOT_RESTRICT,
    /**
     * Intended for identity related restriction (configured settings)
     */
    OIR_ID,
    /**
     * Intended for header related restriction (configured settings)
     */
    OIR_HEADER;

    /**
     * Codes 0 to 3; OIR_HEADER at 3 is the only value without a TIROverride counterpart. Anything
     * else returns null.
     */
    public static OIROverride fromInt(int type)
    {
      OIROverride mappedType = null;
      switch (type) 
      {
      case 0:
        mappedType = OIR_OVERRIDE_AS_PROVIDED;
        break;
      case 1:
        mappedType = OIR_DO_NOT_RESTRICT;
        break;
      case 2:
        mappedType = OIR_ID;
        break;
      case 3:
        mappedType = OIR_HEADER;
      }
      return mappedType;
    }
  }

  /**
   * Method callback called after some code runs and uses {@link #isFirstRun()}.
   *
   * @return boolean
   *    True if the app is running for the first time, else false.
   */
  public abstract boolean isFirstRun();

  /**
   * Method callback called after some code runs and uses {@link #isMasterSwitchEnabled()}.
   *
   * @return boolean
   *    True when the service is enabled, else false.
   */
  public abstract boolean isMasterSwitchEnabled();

  /**
   * Method callback called after some code runs and uses {@link #getName()}.
   *
   * @return String
   *    The client name.
   */
  public String getName() {
    // Constant default returned on every call; subclasses override it to report their own client
    // name.
    return "RCSAndrd";
  }

  /**
   * Method callback called after some code runs and uses {@link #getMmscUrl()}.
   *
   * @return String
   *    The URI of the Multimedia Messaging Service Center, the MMSC.
   */
  public abstract String getMmscUrl();

  /**
   * Method callback called after some code runs and uses {@link #getMmsProxyHost()}.
   *
   * @return String
   *    The address of an optional HTTP proxy used to route the MMS traffic.
   */
  public abstract String getMmsProxyHost();

  /**
   * Method callback called after some code runs and uses {@link #getMmsProxyPort()}.
   *
   * @return Integer
   *    The port where the proxy is listening.
   */
  public abstract int getMmsProxyPort();

  /**
   * Method callback called after some code runs and uses {@link #getMaxMmsSize()}.
   *
   * @return Integer
   *    The maximum file size (bytes) that is allowed to send as MMS.
   */
  public abstract int getMaxMmsSize();

  /**
   * Method callback called after some code runs and uses {@link #getFormattedString(int, AppSettingsDefinitionsFormatData)}.
   *
   * @param formattedStringContext
   *    Describes why we need the formatted string, e.g. for what service
   * @param formatData
   *    Holds various additional data to build the needed string
   * @return String
   *    Formatted string to be sent to requesting peer
   */
  public abstract String getFormattedString(int formattedStringContext, AppSettingsDefinitionsFormatData formatData);

  /**
   * Method callback called after some code runs and uses {@link #getSoundFilePath(int, String)}.
   *
   * @param soundType
   *    Sound type for which the sound file path is needed
   * @param sessionId
   *    Identifies the service session for which the sound will be used
   * @return String
   *    The sound file path
   */
  public abstract String getSoundFilePath(int soundType, String sessionId);

  /**
   * Notifies the SDK about how many milliseconds to wait before auto-accepting incoming MMS.
   *
   * @param timerMs
   *    Number of milliseconds to wait before auto-accepting MMS.
   */
  public void setMmsAutoAcceptCfgTimeMillis(long timerMs) {}

  /**
   * Notifies the SDK about how many milliseconds to wait before auto-accepting incoming MMS while roaming.
   *
   * @param timerMs
   *    Number of milliseconds to wait before auto-accepting MMS.
   */
  public void setMmsRoamingAutoAcceptCfgTimeMillis(long timerMs) {}

  /**
   * Retrieves how many milliseconds to wait before auto-accepting incoming MMS.
   *
   * @return Long
   *    Number of milliseconds to wait before auto-accepting MMS.
   */
  public abstract long getMmsAutoAcceptCfgTimeMillis();

  /**
   * Retrieves how many milliseconds to wait before auto-accepting incoming MMS while roaming.
   *
   * @return Long
   *    Number of milliseconds to wait before auto-accepting MMS.
   */
  public abstract long getMmsRoamingAutoAcceptCfgTimeMillis();

  /**
   * Method callback called after some code runs and uses {@link #getVideoQualityCellular()}.
   *
   * @return VideoQuality
   *    The configured value from preferences
   */
  public abstract VideoQuality getVideoQualityCellular();

  /**
   * Method callback called after some code runs and uses {@link #getVideoQualityWideband()}.
   *
   * @return VideoQuality
   *    The configured value from preferences.
   */
  public abstract VideoQuality getVideoQualityWideband();

  /**
   * Method callback called after some code runs and uses {@link #getVoiceOverWifiSSIDs()}.
   *
   * @return List
   *    The captured SSIDs.
   */
  public abstract List<String> getVoiceOverWifiSSIDs();

  /**
   * Method callback called after some code runs and uses {@link #getTIROverride()}.
   *
   * @return TIROverride
   *    The configured value from preferences.
   */
  public abstract TIROverride getTIROverride();

  /**
   * Method callback called after some code runs and uses {@link #getOIROverride()}.
   *
   * @return OIROverride
   *    The configured value from preferences.
   */
  public abstract OIROverride getOIROverride();

  /**
   * Method callback called after some code runs and uses {@link #getTIPEnabled()}.
   *
   * @return Boolean
   *    True when TIP is enabled, else false.
   */
  public abstract boolean getTIPEnabled();

  /**
   * Checks if the given service is enabled.
   *
   * @param serviceName
   *    The service to check.
   * @return Boolean
   *    True when the service is allowed, else false.
   */
  public boolean isServiceEnabled(ServiceName serviceName)
  {
    // The default enables every service for any argument, null included, because the argument is
    // never read. Override it to turn individual services off.
    return true;
  }

  /**
   * Retrieves a value indicating if XMS interception is active.
   *
   * @return Boolean
   *    True when the XMS interception should be activated, else false.
   */
  public abstract boolean isXmsInterceptActive();

  /**
   * Method callback called after some code runs and uses {@link #getReceivedFilesPath()}.
   *
   * @return String
   *    The received files folder.
   */
  @Deprecated
  public abstract String getReceivedFilesPath();

  /**
   * Method callback called after some code runs and uses {@link #getReceivedFilesPath(MediaType)}.
   *
   * @return String
   *    The received files folder.
   */
  public String getReceivedFilesPath(MediaType type) {
    // The default ignores the media type and returns the deprecated single folder, so a subclass
    // implementing only the no-argument form gets one folder for every type. Override this to keep
    // separate folders by type.
    return getReceivedFilesPath();
  }

  /**
   * Method callback called after some code runs and uses {@link #getAvatarFilesPath()}.
   *
   * @return String
   *    The avatar files folder.
   */
  public abstract String getAvatarFilesPath();

  /**
   * Checks if mms use user settings for transfer mode.
   *
   * @return Boolean
   */
  public abstract boolean isMmsUserSettingsActive();

  /**
   * Method callback called after some code runs and uses {@link #getRoamingAccessType()}.
   *
   * @return RoamingAccess
   *    The configured value from preferences.
   */
  public abstract RoamingAccess getRoamingAccessType();

  /**
   * Method callback called after some code runs and uses {@link #getRoamingAutoAcceptCfg()}.
   *
   * @return Boolean
   *    True when auto-accept is enabled, else false.
   */
  public abstract boolean getRoamingAutoAcceptCfg();

  /**
   * Method callback called after some code runs and uses {@link #getVideoShareAllowedNetworks()}.
   *
   * @return Integer
   *    As combination of {@link NetworkType} values, the networks that allow video share.
   */
  public abstract int getVideoShareAllowedNetworks();

  /**
   * Method callback called after some code runs and uses {@link #isMmsSendDeliveryReportActive()}.
   *
   * @return Boolean
   *    True when sending MMS delivery reports is active, else false.
   */
  public abstract boolean isMmsSendDeliveryReportActive();

  /**
   * Method callback called after some code runs and uses {@link #isMmsSendReadReportActive()}.
   *
   * @return Boolean
   *    True when sending MMS read reports is active, else false.
   */
  public abstract boolean isMmsSendReadReportActive();

  /**
   * Method callback called after some code runs and uses {@link #isMmsRequestDeliveryReportActive()}.
   *
   * @return Boolean
   *    True when requesting MMS delivery reports is active, else false.
   */
  public abstract boolean isMmsRequestDeliveryReportActive();

  /**
   * Method callback called after some code runs and uses {@link #isMmsRequestReadReportActive()}.
   *
   * @return Boolean
   *    True when requesting MMS read reports is active, else false.
   */
  public abstract boolean isMmsRequestReadReportActive();

  /**
   * Method callback called after some code runs and uses {@link #isCallWaitingEnabled()}.
   *
   * @return Boolean
   *    True when CW is enabled, else false.
   */
  public abstract boolean isCallWaitingEnabled();

  /**
   * Method callback called after some code runs and uses {@link #isUseLastActiveEnabled()}.
   *
   * @return Boolean
   *    TRUE when the last-active feature is enabled, else FALSE.
   */
  public abstract boolean isUseLastActiveEnabled();

  /**
   * Method callback called after some code runs and uses {@link #isSendImDisplayNotificationEnabled()}.
   *
   * @return Boolean
   *    TRUE when IM display report is enabled, else FALSE.
   */
  public abstract boolean isSendImDisplayNotificationEnabled();

  /**
   * Method callback called after some code runs and uses {@link #getTrialId()}.
   *
   * @return String
   *    The trial identifier.
   */
  public abstract String getTrialId();

  /**
   * Method callback called after some code runs and uses {@link #getReportingEnvironment()}.
   *
   * @return Integer
   *    The configured environment ID ({@code 0} - production, {@code 1} - reference).
   */
  public abstract int getReportingEnvironment();

  /**
   * Method callback called after some code runs and uses {@link #isReportingEnabled()}.
   *
   * @return Boolean
   *    True when the reporting is enabled, else false.
   */
  public abstract boolean isReportingEnabled();

  /**
   * Method callback called after some code runs and uses {@link #isSMSQueuedSyncEnabled()}.
   *
   * @return Boolean
   *    True when SMS queued-sync is enabled, else false.
   */
  public abstract boolean isSMSQueuedSyncEnabled();

  /**
   * Method callback called after some code runs and uses {@link #isCallSynchronizationActive()}.
   *
   * @return Boolean
   *    TRUE when call synchronization is enabled, else FALSE.
   */
  public abstract boolean isCallSynchronizationActive();

  /**
   * Method callback called after some code runs and uses {@link #isVoiceOverWiFiEnabled()}.
   *
   * @return Boolean
   *    True when voice over WiFi is enabled, else false.
   */
  public abstract boolean isVoiceOverWiFiEnabled();

  /**
   * Retrieves capability to act as primary device.
   *
   * @return Boolean
   *    True when this device is the primary one, else false.
   */
  public abstract boolean isPrimaryDevice();

  /**
   * Method callback called after some code runs and uses {@link #setCallWaitingEnabled(boolean)}.
   *
   * @param enabled
   *    True to enable the CW, else false.
   */
  public void setCallWaitingEnabled(boolean enabled) {}

  /**
   * Method callback called after some code runs and uses {@link #setUseLastActiveEnabled(boolean)}.
   *
   * @param useLastActive
   *    TRUE to enable the use of last-active feature, else FALSE.
   */
  public void setUseLastActiveEnabled(boolean useLastActive) {}

  /**
   * Method callback called after some code runs and uses {@link #setTrialId(String)}.
   * <p>See {@link #getTrialId()} for description.</p>
   *
   * @param trialId
   *    New trial identifier.
   */
  public void setTrialId(String trialId) {}

  /**
   * Method callback called after some code runs and uses {@link #setReportingEnabled(boolean)}.
   *
   * @param enabled
   *    True to enable reporting.
   */
  public void setReportingEnabled(boolean enabled) {}

  /**
   * Method callback called after some code runs and uses {@link #getConfigUtilsDefaultMcc()}.
   *
   * @return String
   *    The default MCC.
   */
  public String getConfigUtilsDefaultMcc()
  {
    // The default is an empty string, and setConfigUtilsDefaultMcc below does nothing, so a value
    // set through the base class is never read back. Override both methods together.
    return "";
  }

  /**
   * Sets the default MCC.
   *
   * @param mcc
   *    The default MCC.
   */
  public void setConfigUtilsDefaultMcc(String mcc) {}

  /**
   * Sets whether voice over WiFi is enabled.
   *
   * @param state
   *    True for the enabled state and false for the disabled state.
   */
  public void setVoiceOverWiFiEnabled(boolean state) {}

  /**
   * True if "send SMS delivery reports" is active, false otherwise.
   *
   * @return Boolean
   */
  public abstract boolean isSMSDeliveryReportsEnabled();

  /**
   * True if sending of "enhanced FCD" capabilities is enabled, false otherwise.
   *
   * @return Boolean
   */
  public boolean isEnhancedFCDEnabled() { return false; }

  /**
   * Method callback called after some code runs and uses {@link #getAdditionalConfigSettings(ConfigJobType)}.
   *
   * @param jobType
   *    Type of the config job that is about to run (sms, 3gpp or secondary)
   * @return Map
   *    Key-value pairs of the configured settings that needs to be added before doing the actual configuration job
   */
  public abstract Map<String, String> getAdditionalConfigSettings(ConfigJobType jobType);

  /**
   * List of pairs used for regular expression matching of file types supported for file transfer.
   *
   * @return List<Pair>
   *    The regex mapping.
   */
  public abstract List<Pair<String, String>> getFtPluginRegexMap();

  /**
   * Method callback called after some code runs and uses {@link #getTemporaryFilesPath()}.
   *
   * @return String
   *    The temporary files folder.
   */
  public abstract String getTemporaryFilesPath();

  /**
   * Retrieves the file-transfer auto-accept setting.
   *
   * @return FTAutoAccept
   *    The configured value from preferences.
   */
  public abstract FTAutoAccept getFtAutoAcceptCfg();

  /**
   * Retrieves whether file-transfer auto-accept is limited to address book contacts.
   *
   * @return Boolean
   *    True when active and false otherwise.
   */
  public abstract boolean getFtAutoAcceptAddressBookOnlyCfg();

  /**
   * Retrieves the file-transfer auto-accept setting for "Images over mobile network".
   *
   * @return Boolean
   *    True when active and false otherwise.
   */
  public abstract boolean getFtAutoAcceptMobileImagesCfg();

  /**
   * Retrieves the file-transfer auto-accept setting for "Videos over mobile network".
   *
   * @return Boolean
   *    True when active and false otherwise.
   */
  public abstract boolean getFtAutoAcceptMobileVideosCfg();

  /**
   * Retrieves the file-transfer auto-accept setting for "Audios over mobile network".
   *
   * @return Boolean
   *    True when active and false otherwise.
   */
  public abstract boolean getFtAutoAcceptMobileAudiosCfg();

  /**
   * Retrieves the file-transfer auto-accept setting for "Others over mobile network".
   *
   * @return Boolean
   *    True when active and false otherwise.
   */
  public abstract boolean getFtAutoAcceptMobileOtherCfg();

  /**
   * Retrieves the file-transfer auto-accept setting for "Images over WiFi".
   *
   * @return Boolean
   *    True when active and false otherwise.
   */
  public abstract boolean getFtAutoAcceptWifiImagesCfg();

  /**
   * Retrieves the file-transfer auto-accept setting for "Videos over WiFi".
   *
   * @return Boolean
   *    True when active and false otherwise.
   */
  public abstract boolean getFtAutoAcceptWifiVideosCfg();

  /**
   * Retrieves the file-transfer auto-accept setting for "Audios over WiFi".
   *
   * @return Boolean
   *    True when active and false otherwise.
   */
  public abstract boolean getFtAutoAcceptWifiAudiosCfg();

  /**
   * Retrieves the file-transfer auto-accept setting for "Others over WiFi".
   *
   * @return Boolean
   *    True when active and false otherwise.
   */
  public abstract boolean getFtAutoAcceptWifiOtherCfg();

  /**
   * Retrieves the file-transfer auto-accept setting for "Images while roaming".
   *
   * @return Boolean
   *    True when active and false otherwise.
   */
  public abstract boolean getFtAutoAcceptRoamingImagesCfg();

  /**
   * Retrieves the file-transfer auto-accept setting for "Videos while roaming".
   *
   * @return Boolean
   *    True when active and false otherwise.
   */
  public abstract boolean getFtAutoAcceptRoamingVideosCfg();

  /**
   * Retrieves the file-transfer auto-accept setting for "Audios while roaming".
   *
   * @return Boolean
   *    True when active and false otherwise.
   */
  public abstract boolean getFtAutoAcceptRoamingAudiosCfg();

  /**
   * Retrieves the file-transfer auto-accept setting for "Others while roaming".
   *
   * @return Boolean
   *    True when active and false otherwise.
   */
  public abstract boolean getFtAutoAcceptRoamingOtherCfg();

  /**
   * Sets whether the file-transfer auto-accept operation is with configured settings.
   *
   * @param ftAutoAccept
   *    One of the {@link FTAutoAccept}.
   * @see #getFtAutoAcceptCfg()
   */
  public void setFtAutoAcceptCfg(FTAutoAccept ftAutoAccept) {}

  /**
   * Sets whether the file-transfer auto-accept operation for "address book only" is with configured settings.
   *
   * @param ftAutoAccept
   *    True when active and false otherwise.
   */
  public void setFtAutoAcceptAddressBookOnlyCfg(boolean ftAutoAccept) {}

  /**
   * Sets whether the file-transfer auto-accept operation for "Images over mobile network" is with configured settings.
   *
   * @param ftAutoAccept
   *    True when active and false otherwise.
   */
  public void setFtAutoAcceptMobileImagesCfg(boolean ftAutoAccept) {}

  /**
   * Sets whether the file-transfer auto-accept operation for "Videos over mobile network" is with configured settings.
   *
   * @param ftAutoAccept
   *    True when active and false otherwise.
   */
  public void setFtAutoAcceptMobileVideosCfg(boolean ftAutoAccept) {}

  /**
   * Sets whether the file-transfer auto-accept operation for "Audios over mobile network" is with configured settings.
   *
   * @param ftAutoAccept
   *    True when active and false otherwise.
   */
  public void setFtAutoAcceptMobileAudiosCfg(boolean ftAutoAccept) {}

  /**
   * Sets whether the file-transfer auto-accept operation for "Others over mobile network" is with configured settings.
   *
   * @param ftAutoAccept
   *    True when active and false otherwise.
   */
  public void setFtAutoAcceptMobileOtherCfg(boolean ftAutoAccept) {}

  /**
   * Sets whether the file-transfer auto-accept operation for "Images over WiFi" is with configured settings.
   *
   * @param ftAutoAccept
   *    True when active and false otherwise.
   */
  public void setFtAutoAcceptWifiImagesCfg(boolean ftAutoAccept) {}

  /**
   * Sets whether the file-transfer auto-accept operation for "Videos over WiFi" is with configured settings.
   *
   * @param ftAutoAccept
   *    True when active and false otherwise.
   */
  public void setFtAutoAcceptWifiVideosCfg(boolean ftAutoAccept) {}

  /**
   * Sets whether the file-transfer auto-accept operation for "Audios over WiFi" is with configured settings.
   *
   * @param ftAutoAccept
   *    True when active and false otherwise.
   */
  public void setFtAutoAcceptWifiAudiosCfg(boolean ftAutoAccept) {}

  /**
   * Sets whether the file-transfer auto-accept operation for "Others over WiFi" is with configured settings.
   *
   * @param ftAutoAccept
   *    True when active and false otherwise.
   */
  public void setFtAutoAcceptWifiOtherCfg(boolean ftAutoAccept) {}

  /**
   * Sets whether the file-transfer auto-accept operation for "Images while roaming" is with configured settings.
   *
   * @param ftAutoAccept
   *    True when active and false otherwise.
   */
  public void setFtAutoAcceptRoamingImagesCfg(boolean ftAutoAccept) {}

  /**
   * Sets whether the file-transfer auto-accept operation for "Videos while roaming" is with configured settings.
   *
   * @param ftAutoAccept
   *    True when active and false otherwise.
   */
  public void setFtAutoAcceptRoamingVideosCfg(boolean ftAutoAccept) {}

  /**
   * Sets whether the file-transfer auto-accept operation for "Audios while roaming" is with configured settings.
   *
   * @param ftAutoAccept
   *    True when active and false otherwise.
   */
  public void setFtAutoAcceptRoamingAudiosCfg(boolean ftAutoAccept) {}

  /**
   * Sets whether the file-transfer auto-accept operation for "Others while roaming" is with configured settings.
   *
   * @param ftAutoAccept
   *    True when active and false otherwise.
   */
  public void setFtAutoAcceptRoamingOtherCfg(boolean ftAutoAccept) {}

  /**
   * Sets the roaming access type value.
   *
   * @param roamingAccessType
   *    One of the {@link RoamingAccess}.
   */
  public void setRoamingAccessType(RoamingAccess roamingAccessType) {}

  /**
   * Sets the roaming auto-accept value.
   *
   * @param roamingAutoAcceptCfg
   *    True when enabled, else false
   */
  public void setRoamingAutoAcceptCfg(boolean roamingAutoAcceptCfg) {}

  /**
   * Sets the maximum file size that is allowed to share as MMS.
   *
   * @param maxMmsSize
   *    The maximum MMS size to allow.
   */
  public void setMaxMmsSize(int maxMmsSize) {}

  /**
   * Sets the video-quality for the cellular network type.
   *
   * @param videoQualityCellular
   *    The {@link VideoQuality} for the cellular network.
   */
  public void setVideoQualityCellular(VideoQuality videoQualityCellular) {}

  /**
   * Sets the video-quality for the wideband network type.
   *
   * @param videoQualityWideband
   *    The {@link VideoQuality} for the wideband network.
   */
  public void setVideoQualityWideband(VideoQuality videoQualityWideband) {}

  /**
   * Sets the SSIDs used for voice over WiFi.
   *
   * @param list
   *    The SSIDs.
   */
  public void setVoiceOverWiFiSSIDs(List<String> list) {}

  /**
   * Sets whether IM display notifications are sent.
   *
   * @param enabled
   *    True for enabled and false for disabled.
   */
  public void setSendImDisplayNotificationEnabled(boolean enabled) {}

  /**
   * Set whether the SMS Delivery Reports setting is enabled.
   *
   * @param enabled
   *    True for enabled and false for disabled.
   */
  public void setSMSDeliveryReportsEnabled(boolean enabled) {}

}
