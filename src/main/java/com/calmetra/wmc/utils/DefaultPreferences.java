/*
 * Holds the default account's settings as keys in a private store that getPreferences chooses.
 * Most methods either read or write one fixed key with a fixed fallback, or give another name to a
 * getter or setter inherited from AppPreferences. As a result, one stored value often has several
 * readers and writers, and changing what an alias calls changes it for every caller of that name.
 * A few methods compute a value instead: the quick share list rebuilt from toggle defaults, the
 * additional config map parsed from JSON, provisioning params turned into strings, and the screen
 * size taken from display metrics.
 */
package com.calmetra.wmc.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.filetransfer.FileTransferConfig;
import com.calmetra.wmc.chats.mute.GroupChatMute;
import com.calmetra.wmc.chats.XmsSendMode;
import com.calmetra.wmc.chats.SendChannel;
import com.calmetra.wmc.accounts.Account;
import com.dortatra.wcl.api.settings.AppSettingsDefinitions;
import com.calmetra.wmc.settings.SettingsManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.UiLog;
import com.calmetra.wmc.calls.utils.CallValues.ImageSharpen;
import com.calmetra.wmc.accounts.AccountManager;
import com.google.android.gms.maps.model.LatLng;
import unnamed.QuickShareSettings;

/**
 *  Class responsible for holding any preferences associated to the DEFAULT account type
 */

public class DefaultPreferences extends AppPreferences
{
    public DefaultPreferences()
    {
        // Account type 0 matches the key PreferencesProvider caches this class under, and the
        // SecurePreferencesRegistry slot that getPreferences asks for.
        super(0);
        // logTag prefixes the warnings that getAdditionalConfigParams logs.
        logTag = "PreferencesDefaultImpl";
    }

    public void setLastProvisionedMifi(String mifiName)
    {
        // Written under the key getLastProvisionedMifi reads, which falls back to an empty string.
        setString(COMLibApp.getContext(), "preference_last_provisioned_mifi", mifiName);
    }

    public void setLastProvisionedHardSimIccid(String hardSimIccid)
    {
        setString(COMLibApp.getContext(), "preference_last_provisioned_hard_sim_iccid",
                  hardSimIccid);
    }

    /**
     * The msisdn is declared non-null, and getLastProvisionedHardSim returns an empty string until
     * one is stored.
     */
    public void setLastProvisionedHardSim(@NonNull String msisdn)
    {
        setString(COMLibApp.getContext(), "preference_last_provisioned_hardsim", msisdn);
    }

    /**
     * A stored list is returned as it is. Until one is stored, the list is rebuilt on each call
     * from the enabled quick share settings, in quickShareSettingKeys order, and is not written
     * back.
     */
    public ArrayList<String> getEnabledQuickShareSettingsIds()
    {
        ArrayList<String> enabledSettings =
                getList(COMLibApp.getContext(), "enabled_quick_share_settings_ids");

        // Null means no list was ever stored. A stored empty list is not null and is returned as
        // it is, so saving an empty list turns every quick share setting off instead of bringing
        // the defaults back.
        if (enabledSettings != null)
        {
            return enabledSettings;
        }

        // The rebuilt list is a new object on each call, so edits to it are lost unless they are
        // passed to setEnabledQuickShareSettingsIds.
        enabledSettings = new ArrayList<>();

        for (String settingKey : QuickShareSettings.quickShareSettingKeys)
        {
            // For example, with three setting keys of which only the first and third default to
            // on, the result holds those two keys in that order.
            if (SettingsManager.getInstance().getToggleDefaultValue(settingKey))
            {
                enabledSettings.add(settingKey);
            }
        }

        return enabledSettings;
    }

    public Set<String> getQuickShareFavouriteStickers()
    {
        // setQuickShareFavouriteStickers replaces the whole set under this key; whether favourite
        // stickers are enabled is kept under a separate boolean key.
        return getStringSet(COMLibApp.getContext(), "quick_share_favourite_stickers");
    }

    public boolean isKeepExistingSimcard()
    {
        // Falls back to false; setKeepExistingSimcard writes the same key.
        return getBoolean(COMLibApp.getContext(),
                          "preference_keep_existing_simcard",
                          false);
    }

    public String getLastProvisionedMifi()
    {
        // An empty string, not null, stands for nothing provisioned, so callers should test it
        // with isEmpty rather than with a null check.
        return getString(COMLibApp.getContext(), "preference_last_provisioned_mifi", "");
    }

    public String getLastProvisionedHardSimIccid()
    {
        return getString(COMLibApp.getContext(), "preference_last_provisioned_hard_sim_iccid",
                         "");
    }

    public String getLastProvisionedHardSim()
    {
        return getString(COMLibApp.getContext(), "preference_last_provisioned_hardsim", "");
    }

    public boolean isProvisionedMifiPreviously()
    {
        // Only setProvisionedMifiPreviously writes this key, and it always writes true.
        return getBoolean(COMLibApp.getContext(),
                          "preference_provisioned_mifi_previously",
                          false);
    }

    public boolean isQuickShareAudio()
    {
        // The fallback is the matching toggle's default from SettingsManager, evaluated on every
        // read. Until the user stores a value, the result follows that default. The other quick
        // share getters work the same way.
        return getBoolean(COMLibApp.getContext(),
                          "quick_share_audio",
                          SettingsManager.getInstance().getToggleDefaultValue("setting_quick_share_audio"));
    }

    public boolean isQuickShareCurrentLocation()
    {
        return getBoolean(COMLibApp.getContext(),
                          "quick_share_current_location",
                          SettingsManager.getInstance().getToggleDefaultValue("setting_quick_share_current_location"));
    }

    public void setEnabledQuickShareSettingsIds(ArrayList<String> enabledSettingsIds)
    {
        // Overwrites any earlier list; once a list is stored, getEnabledQuickShareSettingsIds no
        // longer rebuilds one from the defaults.
        setList(COMLibApp.getContext(),
                "enabled_quick_share_settings_ids",
                enabledSettingsIds);
    }

    public boolean isQuickShareFavouriteStickersEnabled()
    {
        return getBoolean(COMLibApp.getContext(),
                          "quick_share_favourite_stickers_enabled",
                          SettingsManager.getInstance().getToggleDefaultValue("setting_quick_share_favourite_stickers"));
    }

    @Override
    protected SharedPreferences getPreferences(Context ctx)
    {
        // Registry slot 0 pairs with this account type. Once the secure store reports that it has
        // been migrated, that store is returned. The check runs on every call, so the switch needs
        // no new instance.
        SecurePreferences securePref = SecurePreferencesRegistry.getPreferences(0);
        if (securePref.isMigrated())
        {
            return securePref;
        }
        else
        {
            // Until migration, the plain file wmc_shared_preferences is used, opened with
            // MODE_PRIVATE so that only this app's user id can read it.
            return ctx.getSharedPreferences("wmc_shared_preferences",
                                            Context.MODE_PRIVATE);
        }
    }

    public boolean isQuickSharePhoto()
    {
        return getBoolean(COMLibApp.getContext(),
                          "quick_share_photo",
                          SettingsManager.getInstance().getToggleDefaultValue("setting_quick_share_photo"));
    }

    public boolean isQuickShareVideo()
    {
        return getBoolean(COMLibApp.getContext(),
                          "quick_share_video",
                          SettingsManager.getInstance().getToggleDefaultValue("setting_quick_share_video"));
    }

    public void setQuickShareFavouriteStickers(Set<String> favouriteStickerSet)
    {
        setStringSet(COMLibApp.getContext(),
                     "quick_share_favourite_stickers",
                     favouriteStickerSet);
    }

    public void setProvisionedMifiPreviously()
    {
        setBoolean(COMLibApp.getContext(), "preference_provisioned_mifi_previously", true);
    }

    @Override
    public Map<String, String> getAdditionalConfigParams()
    {
        // Reads through the context field rather than the COMLibApp.getContext() that most methods
        // here use. A missing value falls back to an empty string.
        String jsonString = getString(context, "additional_config_params", "");

        // TextUtils.isEmpty covers both the missing case and a stored empty string, and both give
        // an empty map.
        if (TextUtils.isEmpty(jsonString))
        {
            return new HashMap<>();
        }

        //Parse the JSON string "jsonString"
        JSONObject jsonObj;
        try
        {
            // A string that is not a JSON object is logged with its raw text and yields an empty
            // map, so callers never see the parse error.
            jsonObj = new JSONObject(jsonString);
        }
        catch(JSONException e)
        {
            UiLog.warnMessage(logTag,
                              "getAdditionalConfigSettings | Failed parsing the additional config settings. | json=" + jsonString);
            return new HashMap<>();
        }

        HashMap<String, String> defaultConfig = new HashMap<>();
        Iterator<?> keys = jsonObj.keys();

        while( keys.hasNext() )
        {
            // key is declared before the try so that the warning can name the key whose value
            // failed. That entry is skipped and the remaining entries are still copied; for
            // example, two readable keys and one failing key give a map of two.
            String key= null;
            try
            {
                key = (String) keys.next();
                String value = jsonObj.getString(key);
                defaultConfig.put(key, value);
            }
            catch (JSONException e)
            {
                UiLog.warnMessage(
                    logTag,
                    "getAdditionalConfigSettings | Failed obtaining one of the additional config keys. "
                    + "| key=" + key);
            }
        }

        // The map is new on each call, so editing it does not change what is stored.
        return defaultConfig;
    }

    /**
     * Set when the user turned the rollout bar back on from its dialog.
     */
    public void setRolloutEnabled(boolean enabled)
    {
        setBoolean(COMLibApp.getContext(), "preference_rollout_enabled", enabled);
    }

    public boolean isRolloutEnabled()
    {
        // Falls back to false, so the rollout bar stays off until true is stored;
        // isRolloutBarEnabled reads the same key.
        return getBoolean(COMLibApp.getContext(), "preference_rollout_enabled", false);
    }

    /**
     * Set when the user asked to turn off another installed RCS client.
     */
    public void setDisableOtherClientRequested(boolean requested)
    {
        setBoolean(COMLibApp.getContext(), "preference_disable_other_client_requested", requested);
    }

    /**
     * Whether contact names follow the user's name order setting (on unless turned off).
     */
    public boolean isNameOrderEnabled()
    {
        return getBoolean(COMLibApp.getContext(), "preference_name_order_enabled", true);
    }

    public void setKeepExistingSimcard(boolean enabled)
    {
        setBoolean(COMLibApp.getContext(), "preference_keep_existing_simcard", enabled);
    }

    public void setQuickShareAudio(boolean enabled)
    {
        // Each quick share setter stores an explicit value, and after that its getter no longer
        // follows the SettingsManager default.
        setBoolean(COMLibApp.getContext(), "quick_share_audio", enabled);
    }

    public void setQuickShareCurrentLocation(boolean enabled)
    {
        setBoolean(COMLibApp.getContext(), "quick_share_current_location", enabled);
    }

    public void setQuickShareFavouriteStickersEnabled(boolean enabled)
    {
        setBoolean(COMLibApp.getContext(),
                   "quick_share_favourite_stickers_enabled",
                   enabled);
    }

    public void setQuickSharePhoto(boolean enabled)
    {
        setBoolean(COMLibApp.getContext(), "quick_share_photo", enabled);
    }

    public void setQuickShareVideo(boolean enabled)
    {
        setBoolean(COMLibApp.getContext(), "quick_share_video", enabled);
    }

    // ---- Names the callers use for settings that AppPreferences keeps under other names ----

    public int getLoginType()
    {
        // The commercial login mode, whose values are LoginValues.LoginType ordinals (1 hard SIM).
        return getCommercialLoginMode();
    }

    /**
     * getFirstValidConfigTime, getProvisioningTimestamp, getConfigTimestamp,
     * getFirstValidConfigDateInMillis, getLastProvisioningTime and getLastUpdateTime all end in
     * getFirstValidConfiguration, so they return one timestamp.
     */
    public long getFirstValidConfigTime()
    {
        return getFirstValidConfiguration();
    }

    public boolean isImageResizeDefault()
    {
        // True means the resize prompt is still shown (no size picked as default yet).
        return canShowDialogResize();
    }

    /**
     * The parameter says whether to keep asking, so true keeps the resize prompt;
     * setAskResizeImages writes the same value, and shouldAskResize reads it.
     */
    public void setImageResizeDefault(boolean askEachTime)
    {
        setDialogResizeEnabled(askEachTime);
    }

    public boolean isVideoResizeDefault()
    {
        // The video counterpart of isImageResizeDefault; shouldAskVideoResize reads the same
        // value, and setAskResizeVideos writes it.
        return isDialogVideoResizeEnabled();
    }

    public void setVideoResizeDefault(boolean askEachTime)
    {
        setDialogVideoResizeEnabled(askEachTime);
    }

    public FileTransferConfig.ThumbnailSize getImageResizeSize()
    {
        // Image and video sizes are stored separately; getImageResizeConfig and
        // getVideoResizeConfig return the same values as these getters.
        return getResizeDimension();
    }

    public void setImageResizeSize(FileTransferConfig.ThumbnailSize size)
    {
        setResizeDimension(size);
    }

    public FileTransferConfig.ThumbnailSize getVideoResizeSize()
    {
        return getVideoResizeDimension();
    }

    public void setVideoResizeSize(FileTransferConfig.ThumbnailSize size)
    {
        setVideoResizeDimension(size);
    }

    public boolean isGlobalMuteEnabled()
    {
        // The global mute flag and its duration are the group chat mute values;
        // setGlobalMuteDuration and setMuteDuration write the same duration.
        return isGroupChatMuted();
    }

    public GroupChatMute.MuteDuration getMuteDuration()
    {
        return getGroupChatMuteMode();
    }

    public void setGlobalMuteDuration(GroupChatMute.MuteDuration duration)
    {
        setGroupChatMuteMode(duration);
    }

    public void setMuteDuration(GroupChatMute.MuteDuration duration)
    {
        setGroupChatMuteMode(duration);
    }

    public boolean isNotificationSoundEnabled()
    {
        // isNotificationSoundEnabled, isSoundEnabled, isPlaySoundEnabled and isRingtoneEnabled all
        // read one sound flag, which setPlaySound writes.
        return isNotificationPlaySoundEnabled();
    }

    public boolean isSoundEnabled()
    {
        return isNotificationPlaySoundEnabled();
    }

    public boolean isPlaySoundEnabled()
    {
        return isNotificationPlaySoundEnabled();
    }

    public void setPlaySound(boolean enabled)
    {
        // Writes the flag behind all four sound getters, and so also the half of
        // isNotificationSoundAllowed that is not the general flag.
        setNotificationPlaySoundEnabled(enabled);
    }

    public boolean isInChatSoundEnabled()
    {
        // isInChatSoundEnabled, isChatSoundNotificationEnabled and
        // isChatSoundNotificationAvailable share the in-chat sound flag that
        // setChatSoundNotification writes.
        return isInChatPlaySoundEnabled();
    }

    public boolean isChatSoundNotificationEnabled()
    {
        return isInChatPlaySoundEnabled();
    }

    public void setChatSoundNotification(boolean enabled)
    {
        setInChatPlaySoundEnabled(enabled);
    }

    public boolean isNotificationLightEnabled()
    {
        // Both light names read the pulse light flag that setPulseLightOn writes.
        return isNotificationPulseLightEnabled();
    }

    public boolean isPulseLightOn()
    {
        return isNotificationPulseLightEnabled();
    }

    public void setPulseLightOn(boolean enabled)
    {
        setNotificationPulseLightEnabled(enabled);
    }

    public boolean isNotificationVibrationEnabled()
    {
        // Both vibration names read the flag that setVibrateNotification writes.
        return isNotificationVibrateEnabled();
    }

    public boolean isVibrateNotificationOn()
    {
        return isNotificationVibrateEnabled();
    }

    public void setVibrateNotification(boolean enabled)
    {
        setNotificationVibrateEnabled(enabled);
    }

    public boolean isNotificationEnabled()
    {
        // Four names read the general notifications flag, and setGeneralNotificationsEnabled is
        // the setter for it in this class.
        return isGeneralNotificationEnabled();
    }

    public boolean isNotificationsEnabled()
    {
        return isGeneralNotificationEnabled();
    }

    public boolean areNotificationsEnabled()
    {
        return isGeneralNotificationEnabled();
    }

    public boolean isGeneralNotificationsEnabled()
    {
        return isGeneralNotificationEnabled();
    }

    public void setGeneralNotificationsEnabled(boolean enabled)
    {
        // Turning this off also makes isNotificationSoundAllowed false, whatever the sound flag
        // holds.
        setGeneralNotificationEnabled(enabled);
    }

    /**
     * A sound can play for a notification only while notifications are on.
     */
    public boolean isNotificationSoundAllowed()
    {
        // The && stops at the general flag, so with notifications off the sound flag is not read
        // and the result is false. With general on and sound off the result is also false; only
        // both on gives true.
        return isGeneralNotificationEnabled() && isNotificationPlaySoundEnabled();
    }

    public boolean isChatNotificationOn()
    {
        // Chat notifications, both chatbot names and isMessageNotificationsEnabled all read the
        // same chat flag, so turning chat notifications off turns them off for chatbots too.
        return isChatNotificationEnabled();
    }

    public void setChatNotification(boolean enabled)
    {
        setChatNotificationEnabled(enabled);
    }

    public boolean isGroupNotificationsDisabled()
    {
        // Negates the stored group chat flag, so true means group notifications are off.
        return !isGroupChatNotificationEnabled();
    }

    public boolean isNotificationPreviewEnabled()
    {
        return isDisplayPreviewInNotificationEnabled();
    }

    public void setNotificationPreviewEnabled(boolean enabled)
    {
        setDisplayPreviewInNotification(enabled);
    }

    public boolean isUndeliveredNotificationEnabled()
    {
        return isUndeliveredMessagesNotificationEnabled();
    }

    public void setUndeliveredNotificationEnabled(boolean enabled)
    {
        setUndeliveredMessagesNotificationEnabled(enabled);
    }

    public boolean isChatbotNotificationsEnabled()
    {
        return isChatNotificationEnabled();
    }

    public boolean isChatbotNotificationEnabled()
    {
        return isChatNotificationEnabled();
    }

    public boolean isDisplayedChatNotificationEnabled()
    {
        return isSendDisplayNotificationEnabled();
    }

    public void setDisplayedChatNotificationEnabled(boolean enabled)
    {
        setImSendDisplayNotification(enabled);
    }

    public boolean isSmsOverIpEnabled()
    {
        return isSmsOipServiceEnabled();
    }

    public void setAppLocked(boolean locked)
    {
        setAppUpgradeLocked(locked);
    }

    public boolean isAutoAcceptOn()
    {
        // isAutoAcceptOn, isAutoAcceptEnabled and isFileTransferAutoAcceptEnabled read one file
        // transfer auto-accept flag. setFtAutoAcceptEnabled and setAutoAccept write it, the latter
        // for the active account.
        return isFtAutoAcceptEnabled();
    }

    public long getMmsAutoRetrieveTime()
    {
        // getMmsAutoRetrieveTime and getMmsAutoAcceptTimeMillis return the same stored
        // milliseconds.
        return getMmsAutoAcceptMillis();
    }

    public boolean isLastActiveEnabled()
    {
        return isShowLastActive();
    }

    public void setLastActiveEnabled(boolean enabled)
    {
        // getLastActiveTime reports this flag as 1 when it is on and 0 when it is off.
        setShowLastActive(enabled);
    }

    public boolean isFullScreenStickersEnabled()
    {
        return isDisplayFullScreenStickersEnabled();
    }

    public void setFullScreenStickersEnabled(boolean enabled)
    {
        setDisplayFullScreenStickers(enabled);
    }

    public boolean isCsPostCallEnabled()
    {
        // Pre-call and post-call are separate flags; isChatOnPostCallEnabled reads the post-call
        // one.
        return isCsCallsPostCall();
    }

    public void setCsPostCallEnabled(boolean enabled)
    {
        setCsCallsPostCall(enabled);
    }

    public boolean isCsPreCallEnabled()
    {
        return isCsCallsPreCall();
    }

    public void setCsPreCallEnabled(boolean enabled)
    {
        setCsCallsPreCall(enabled);
    }

    public boolean isRawContactsIntegrationEnabled()
    {
        return isRawContactsEnabled();
    }

    public void setUserInForeground(boolean inForeground)
    {
        setUserOnForeground(inForeground);
    }

    /** The tag of the home tab that was selected last, or null when none was saved. */
    public String getLastSelectedTab(Context context)
    {
        // Uses the caller's context rather than COMLibApp.getContext(), as setLastSelectedTab
        // does.
        return getString(context, "preference_last_selected_tab", null);
    }

    public void setLastSelectedTab(Context context, String tabTag)
    {
        setString(context, "preference_last_selected_tab", tabTag);
    }

    public void setUiActive(boolean active)
    {
        setBoolean(COMLibApp.getContext(), "preference_ui_active", active);
    }

    /** True until the multiple-clients check has run once, and again when it is asked for. */
    public boolean shouldCheckMultipleClients()
    {
        return getBoolean(COMLibApp.getContext(), "preference_check_multiple_clients", true);
    }

    public void setShouldCheckMultipleClients(boolean check)
    {
        // Storing false skips the check until something stores true again.
        setBoolean(COMLibApp.getContext(), "preference_check_multiple_clients", check);
    }

    public boolean isVolteCoexistenceEnabled()
    {
        return isVolteCoexistanceEnabled();
    }

    public void setVoLTECoexistenceEnabled(boolean enabled)
    {
        setVolteCoexistanceEnabled(enabled);
    }

    public Set<String> getPreloadedPackages()
    {
        // Preloaded and known preloaded packages are one stored set, so either setter replaces
        // what both getters return.
        return getLoadedPreloadedPackages();
    }

    public void setPreloadedPackages(Set<String> packages)
    {
        setLoadedPreloadedPackages(packages);
    }

    public Set<String> getKnownPreloadedPackages()
    {
        return getLoadedPreloadedPackages();
    }

    public void setKnownPreloadedPackages(Set<String> packages)
    {
        setLoadedPreloadedPackages(packages);
    }

    public String getStoreCatalogUrl()
    {
        // getStoreCatalogUrl and getLastCatalogUrl both return the stickers last URL.
        return getStickersLastUrl();
    }

    public boolean hasPackageInstallFailed()
    {
        return isPackageInstallationFailed();
    }

    public void setPackageInstallFailed(boolean failed)
    {
        setPackageInstallationFailed(failed);
    }

    public boolean isCallWaitingEnabledByUser()
    {
        return isCallWaitingEnabled();
    }

    public SendChannel getSendChannel()
    {
        // getSendChannel and getSmsInputMode read one stored channel, and setSendChannel and
        // setSmsInputMode both overwrite it.
        return getSmsInputModeAuto();
    }

    public void setSendChannel(SendChannel channel)
    {
        setSmsInputModeAuto(channel);
    }

    public SendChannel getSmsInputMode()
    {
        return getSmsInputModeAuto();
    }

    public void setSmsInputMode(SendChannel channel)
    {
        setSmsInputModeAuto(channel);
    }

    public XmsSendMode getXmsSendMode()
    {
        return getSendAsXms();
    }

    public void setXmsSendMode(XmsSendMode mode)
    {
        setSendAsXms(mode);
    }

    public AppSettingsDefinitions.VideoQuality getWidebandVideoQuality()
    {
        return getVideoQualityWideband();
    }

    public void setWidebandVideoQuality(AppSettingsDefinitions.VideoQuality quality)
    {
        setVideoQualityWideband(quality);
    }

    public boolean isAutoAcceptWifi()
    {
        // Wifi, mobile and roaming auto-accept each have their own flag;
        // isRoamingFileTransferAutoAcceptEnabled and isRoamingFileTransferAutoAcceptAllowed read
        // the same roaming one.
        return isFtAutoAcceptOnWifi();
    }

    public boolean isAutoAcceptMobile()
    {
        return isFtAutoAcceptOnMobileNetwork();
    }

    public boolean isAutoAcceptRoaming()
    {
        return isFtAutoAcceptOnRoaming();
    }

    public boolean isRoamingFileTransferAutoAcceptEnabled()
    {
        return isFtAutoAcceptOnRoaming();
    }

    public boolean isAutoAcceptEnabled()
    {
        return isFtAutoAcceptEnabled();
    }

    public boolean isFileTransferAutoAcceptEnabled()
    {
        return isFtAutoAcceptEnabled();
    }

    /**
     * Unlike the reads, the auto-accept setters take an account and pass it on to the inherited
     * setter.
     */
    public void setFtAutoAcceptEnabled(Account account, boolean enabled)
    {
        setFtAutoAccept(account, enabled);
    }

    public void setFtAutoAcceptWifi(Account account, boolean enabled)
    {
        setFtAutoAcceptOnWifi(account, enabled);
    }

    public void setRoamingFileTransferAutoAcceptEnabled(Account account, boolean enabled)
    {
        setFtAutoAcceptOnRoaming(account, enabled);
    }

    public boolean isAutoSaveMediaInitialized()
    {
        // The matching setter takes no argument, so from this class the mark can only be set,
        // never cleared.
        return isFtAutoSaveMediaLoaded();
    }

    public void setAutoSaveMediaInitialized()
    {
        setFtAutoSaveMediaLoaded();
    }

    public String getLanguagePreference()
    {
        return getApplicationLanguage();
    }

    public void setLanguagePreference(String language)
    {
        setApplicationLanguage(language);
    }

    public String getPhotoPath()
    {
        return getMyProfileLocalPhotoFilePath();
    }

    public void setPhotoPath(String path)
    {
        setMyProfileLocalPhotoFilePath(path);
    }

    public int getStoredVersionCode()
    {
        return getSavedApplicationVersionCode();
    }

    public void setStoredVersionCode(int versionCode)
    {
        setSavedApplicationVersionCode(versionCode);
    }

    public String getUpgradeJson()
    {
        return getAppUpgradeJson();
    }

    public void setUpgradeJson(String json)
    {
        setAppUpgradeJson(json);
    }

    public String getDeviceCfgUrl()
    {
        return getRemoteDeviceConfigUrl();
    }

    public void setDeviceCfgUrl(String url)
    {
        setRemoteDeviceConfigUrl(url);
    }

    public long getDeviceCfgRenewTime()
    {
        return getDeviceCfgNextFetchMillis();
    }

    public void setDeviceCfgRenewTime(long millis)
    {
        setDeviceCfgNextFetchMillis(millis);
    }

    public String getDeviceConfigFrom()
    {
        return getDeviceCfgStoredFrom();
    }

    public void setDeviceConfigFrom(String from)
    {
        // setDeviceConfigFrom and setDeviceConfigSource write the same stored source.
        setDeviceCfgStoredFrom(from);
    }

    public void setDeviceConfigSource(String from)
    {
        setDeviceCfgStoredFrom(from);
    }

    public void setDeviceConfigEtag(String etag)
    {
        // setDeviceConfigReference also writes through here, so both names set the one etag.
        setDeviceCfgEtag(etag);
    }

    public int getDeviceConfigVersion()
    {
        return getDeviceCfgVersion();
    }

    public void setDeviceConfigVersion(int version)
    {
        // The plain, major and minor versions are three separate stored values, and each has its
        // own setter.
        setDeviceCfgVersion(version);
    }

    public int getDeviceConfigVersionMajor()
    {
        return getDeviceCfgVersionMajor();
    }

    public void setDeviceConfigMajorVersion(int version)
    {
        setDeviceCfgVersionMajor(version);
    }

    public int getDeviceConfigVersionMinor()
    {
        return getDeviceCfgVersionMinor();
    }

    public void setDeviceConfigMinorVersion(int version)
    {
        setDeviceCfgVersionMinor(version);
    }

    public int getLastProvisionedRoamingAgreement()
    {
        return getLastRoamingAgreement();
    }

    public void setLastProvisionedRoamingAgreement(int roamingAgreement)
    {
        setLastRoamingAgreement(roamingAgreement);
    }

    public void setBatteryOptimizationDialogShown()
    {
        // Takes no argument, so this class can only mark the dialog as seen.
        setBatteryOptimizationDialogSeen();
    }

    public boolean isSmsQueuedSyncPreferenceEnabled()
    {
        return isSmsQueuedSyncEnabled();
    }

    public void setHasShownNewMobileConfigurationAvailable(boolean shown)
    {
        setShownNewMobileConfigurationAvailable(shown);
    }

    public boolean isInternetTelephonyActivatedShown()
    {
        return hasShownInternetTelephonyActivatedWarning();
    }

    public boolean isInternetTelephonyCallWarningEnabled()
    {
        return shouldShowInternetTelephonyCallWarning();
    }

    public boolean isShowSmsDefaultAppDialog()
    {
        return shouldShowSmsDefaultAppDialog();
    }

    public boolean showSmsDefaultAppDialog()
    {
        // isShowSmsDefaultAppDialog and showSmsDefaultAppDialog are both reads of one value;
        // neither shows anything.
        return shouldShowSmsDefaultAppDialog();
    }

    public boolean isSkipButtonEnabled()
    {
        // isSkipButtonEnabled and isSkipAllowed return the same inherited hasEucrSkipButton value.
        return hasEucrSkipButton();
    }

    public boolean isEucrRequired()
    {
        return shouldShowEucrMessage();
    }

    public boolean isMmsReadReportRequested()
    {
        return isMmsReadReportRequired();
    }

    public void setMmsReadReportRequested(boolean requested)
    {
        // Read and delivery reports each keep a separate request flag and response flag;
        // isMmsRequestReadReportEnabled reads this request flag, and isMmsSendReadReportEnabled
        // reads the read response flag.
        setMmsReadReportReq(requested);
    }

    public boolean isMmsDeliveryReportRequested()
    {
        return isMmsDeliveryReportRequired();
    }

    public void setMmsDeliveryReportRequested(boolean requested)
    {
        setMmsDeliveryReportReq(requested);
    }

    public boolean isMmsReadReportResponseEnabled()
    {
        return isMmsReadReportRes();
    }

    public void setMmsReadReportResponseEnabled(boolean enabled)
    {
        setMmsReadReportRes(enabled);
    }

    public long getMmsAutoAcceptTimeMillis()
    {
        return getMmsAutoAcceptMillis();
    }

    public long getMmsRoamingAutoAcceptTimeMillis()
    {
        // getRoamingMmsRetrieve and getRoamingMmsRetrieveDefault both end here, the latter through
        // this method, so both return the one stored roaming value.
        return getMmsRoamingAutoAcceptMillis();
    }

    public void setMmsAutoRetrieve(boolean enabled)
    {
        // Stores a boolean switch, while the auto-accept times are read as milliseconds from
        // separate inherited getters.
        setMmsAutoAccept(enabled);
    }

    public void setRoamingMmsRetrieve(boolean enabled)
    {
        setMmsRoamingAutoAccept(enabled);
    }

    public boolean isSmsDeliveryReportsEnabled()
    {
        // isSmsDeliveryReportsEnabled and isAltToggleState read the flag that setAltToggleState
        // writes through setSmsDeliveryReportReqFlag.
        return isSmsDeliveryReportRequired();
    }

    public void setTemporaryDirPath(String path)
    {
        setPathTemporary(path);
    }

    public void setAvatarDirPath(String path)
    {
        setAvatarFilesPath(path);
    }

    public void setTermsAccepted(boolean accepted)
    {
        setTermsAndConditionsAccepted(accepted);
    }

    public boolean isUsageReportAllowed()
    {
        return isReportingEnabled();
    }

    public void setUsageReport(boolean enabled)
    {
        setReportingEnabled(enabled);
    }

    public boolean isUseAvailableAccount()
    {
        return isUseAvailableAccountForCalls();
    }

    public void setUseAvailableAccount(boolean use)
    {
        setUseAvailableAccountForCalls(use);
    }

    // The one-shot flag that every native redial clears (IntentCreator.callNumber through its
    // other name): true, its default, intercepts the next call.
    public boolean isInterceptNextCall()
    {
        return isDontInterceptNextCall();
    }

    public void setInterceptNextCall(boolean intercept)
    {
        setDontInterceptNextCall(intercept);
    }

    public void putBoolean(Context context, String key, boolean value)
    {
        // putBoolean, putInt, putLong and putString write any key the caller names, with the
        // caller's context, through the same setters that the fixed-key methods use.
        setBoolean(context, key, value);
    }

    public void putInt(Context context, String key, int value)
    {
        setInt(context, key, value);
    }

    public void putLong(Context context, String key, long value)
    {
        setLong(context, key, value);
    }

    public void putString(Context context, String key, String value)
    {
        setString(context, key, value);
    }

    public String getAbsolutePath(String path)
    {
        // Null stays null. A relative path resolves against the process working directory, as
        // java.io.File does, so "tmp" becomes that directory followed by /tmp.
        return path == null ? null : new java.io.File(path).getAbsolutePath();
    }

    public boolean isAccountActive(Account account)
    {
        // A null account gives false without calling isRcseServiceActive; isRcsEnabled guards the
        // same way.
        return account != null && isRcseServiceActive(account);
    }

    public boolean isRcsEnabled(Account account)
    {
        return account != null && isRcseServiceEnabled(account);
    }

    // ---- Settings that only these callers keep ----

    /**
     * Tag of the registration type last reported, null when none was.
     */
    public String getRegistrationTag()
    {
        return getString(COMLibApp.getContext(), "preference_registration_tag", null);
    }

    public void setRegistrationTag(String tag)
    {
        setString(COMLibApp.getContext(), "preference_registration_tag", tag);
    }

    /**
     * Index of the contacts page last shown, -1 when none was saved.
     */
    public int getLastContactsPageIndex()
    {
        return getInt(COMLibApp.getContext(), "preference_last_contacts_page_index", -1);
    }

    public void setLastContactsPageIndex(int index)
    {
        setInt(COMLibApp.getContext(), "preference_last_contacts_page_index", index);
    }

    // The login type that the login manager provisions (1 hard SIM, 3 and 4 MiFi), which the
    // dialer, the call intercept and the status handlers read as the commercial login mode.
    public int getProvisioningMode()
    {
        return getCommercialLoginMode();
    }

    public void setProvisioningMode(int mode)
    {
        // The value written here is what every commercial login mode alias in this class returns.
        setCommercialLoginMode(mode);
    }

    public int getProvisioningType()
    {
        // getProvisioningType, getConfigurationMode and getLoginType return the same commercial
        // login mode that setProvisioningMode stores.
        return getCommercialLoginMode();
    }

    public void setProvisioningStarted(boolean started)
    {
        setBoolean(COMLibApp.getContext(), "preference_provisioning_started", started);
    }

    public void setProvisioningIdentity(String identity)
    {
        setString(COMLibApp.getContext(), "preference_provisioning_identity", identity);
    }

    public void setProvisioningToken(String token)
    {
        setString(COMLibApp.getContext(), "preference_provisioning_token", token);
    }

    public void setProvisionedUser(String user)
    {
        setString(COMLibApp.getContext(), "preference_provisioned_user", user);
    }

    public Map<String, String> getProvisioningParams()
    {
        // A missing map gives an empty result. Each value is turned into text with String.valueOf,
        // and null stays null; for example, a stored 5 becomes "5" and true becomes "true".
        Map<String, Object> stored = getMap(COMLibApp.getContext(), "preference_provisioning_params");
        Map<String, String> params = new HashMap<>();
        if (stored != null)
        {
            for (Map.Entry<String, Object> entry : stored.entrySet())
            {
                params.put(entry.getKey(), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
            }
        }
        return params;
    }

    public void setProvisioningParams(Map<String, String> params)
    {
        // A null map is passed as null; otherwise the entries are copied into a new map typed for
        // getMap's Object values. The map comes before the key in this setMap call.
        setMap(COMLibApp.getContext(), params == null ? null : new HashMap<String, Object>(params),
               "preference_provisioning_params");
    }

    public void setPendingProvisioning(int pending)
    {
        // getPendingCount reads this count back, falling back to 0.
        setInt(COMLibApp.getContext(), "preference_pending_provisioning", pending);
    }

    public int getPendingCount()
    {
        return getInt(COMLibApp.getContext(), "preference_pending_provisioning", 0);
    }

    public void setProvisioningOptionsPending(boolean pending)
    {
        setBoolean(COMLibApp.getContext(), "preference_provisioning_options_pending", pending);
    }

    public long getProvisioningTimestamp()
    {
        return getFirstValidConfiguration();
    }

    public long getConfigTimestamp()
    {
        return getFirstValidConfiguration();
    }

    public int getScreenReason()
    {
        // getRedirectReason returns the same reason, or 0 when none was saved.
        return getInt(COMLibApp.getContext(), "preference_screen_reason", 0);
    }

    public void setScreenReason(int reason)
    {
        setInt(COMLibApp.getContext(), "preference_screen_reason", reason);
    }

    public void setReconfigurationState(int state)
    {
        setInt(COMLibApp.getContext(), "preference_reconfiguration_state", state);
    }

    public String getLastNewSimImsi()
    {
        // Falls back to an empty string; getNewSimImsi returns the same value.
        return getString(COMLibApp.getContext(), "preference_last_new_sim_imsi", "");
    }

    public void setLastNewSimImsi(String imsi)
    {
        setString(COMLibApp.getContext(), "preference_last_new_sim_imsi", imsi);
    }

    public void setSmartCallingEnabled(boolean enabled)
    {
        setRichSmartCallEnabled(enabled);
    }

    public long getLastRegisterTime()
    {
        // 0 when nothing is stored; getRegistrationTime returns the same value.
        return getLong(COMLibApp.getContext(), "preference_last_register_time", 0L);
    }

    public String getSelectedServerConfig()
    {
        // The fallback is the literal string "None", not null.
        return getString(COMLibApp.getContext(), "preference_selected_server_config", "None");
    }

    public void setSelectedServerConfig(String serverConfig)
    {
        setString(COMLibApp.getContext(), "preference_selected_server_config", serverConfig);
    }

    public String getLastCatalogUrl()
    {
        return getStickersLastUrl();
    }

    public int getCallInterceptMode()
    {
        return getInt(COMLibApp.getContext(), "preference_call_intercept_mode", 0);
    }

    public boolean isCallInterceptEnabled()
    {
        // setCallInterceptionState writes this flag, and isCallInterceptionSettingEnabled and
        // isEnrichedCallInterceptEnabled read it. It is a separate key from
        // preference_call_intercept_disabled.
        return getBoolean(COMLibApp.getContext(), "preference_call_intercept_enabled", false);
    }

    public void setCallInterceptEnabled(boolean enabled)
    {
        setBoolean(COMLibApp.getContext(), "preference_call_intercept_enabled", enabled);
    }

    public void setCallInterceptTimestamp(long timestamp)
    {
        setLong(COMLibApp.getContext(), "preference_call_intercept_timestamp", timestamp);
    }

    public boolean isCallIntercepted()
    {
        // A separate flag from preference_call_intercept_enabled; setting one does not change the
        // other.
        return getBoolean(COMLibApp.getContext(), "preference_call_intercepted", false);
    }

    public void setCallIntercepted(boolean intercepted)
    {
        setBoolean(COMLibApp.getContext(), "preference_call_intercepted", intercepted);
    }

    public long getDefaultAppHintTimestamp()
    {
        // Falls back to -1, which callers can tell apart from any stored timestamp of 0 or more.
        return getLong(COMLibApp.getContext(), "preference_default_app_hint_timestamp", -1L);
    }

    public void setDefaultAppHintTimestamp(long timestamp)
    {
        setLong(COMLibApp.getContext(), "preference_default_app_hint_timestamp", timestamp);
    }

    public int getNameDisplayOrder()
    {
        // getContactNameOrder and getDisplayNameType return this same order.
        return getInt(COMLibApp.getContext(), "preference_name_display_order", 0);
    }

    public int getNameMatchMode()
    {
        return getInt(COMLibApp.getContext(), "preference_name_match_mode", 0);
    }

    public int getMyNumberMode()
    {
        return getInt(COMLibApp.getContext(), "preference_my_number_mode", 0);
    }

    public int getPrivacyMode()
    {
        return getInt(COMLibApp.getContext(), "preference_privacy_mode", 0);
    }

    public int getSimMode()
    {
        return getInt(COMLibApp.getContext(), "preference_sim_mode", 0);
    }

    public boolean isPrimaryDisabled()
    {
        // Only a stored mode of 0 counts as disabled; for example, a mode of 1 or 2 gives false.
        return getPrimaryDeviceMode() == 0;
    }

    public boolean isRoaming()
    {
        // clearCachedNetworkState resets this last known roaming state to false.
        return isRoamingLastState();
    }

    public boolean isPresenceEnabled()
    {
        return getBoolean(COMLibApp.getContext(), "preference_presence_enabled", true);
    }

    public boolean isExtendedContactsEnabled()
    {
        return getBoolean(COMLibApp.getContext(), "preference_extended_contacts_enabled", false);
    }

    public boolean isEnrichedCallingEnabled()
    {
        // Falls back to true; isEnrichedCallingSupported returns the same value.
        return getBoolean(COMLibApp.getContext(), "preference_enriched_calling_enabled", true);
    }

    public int getDisplayWidth()
    {
        // Read from the application resources on each call rather than stored; width and height
        // come from the same display metrics.
        return COMLibApp.getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public int getDisplayHeight()
    {
        return COMLibApp.getContext().getResources().getDisplayMetrics().heightPixels;
    }

    public void onStickersScreenOpened()
    {
        // Makes the same call as disableAutomaticStoreUpdates.
        setStoreOpened();
    }

    public ArrayList<String> getSavedQuickShareSettings()
    {
        // Returns the stored list, or the list rebuilt from defaults when none was stored.
        return getEnabledQuickShareSettingsIds();
    }

    public void setSavedQuickShareSettings(ArrayList<String> settings)
    {
        setEnabledQuickShareSettingsIds(settings);
    }

    public void setQuickShareAudioEnabled(boolean enabled)
    {
        // These setters forward to the quick share setters above, so they write the same keys.
        setQuickShareAudio(enabled);
    }

    public void setQuickSharePhotoEnabled(boolean enabled)
    {
        setQuickSharePhoto(enabled);
    }

    public void setQuickShareVideoEnabled(boolean enabled)
    {
        setQuickShareVideo(enabled);
    }

    public void setQuickShareLocationEnabled(boolean enabled)
    {
        setQuickShareCurrentLocation(enabled);
    }

    public void setQuickShareStickersEnabled(boolean enabled)
    {
        setQuickShareFavouriteStickersEnabled(enabled);
    }

    public boolean isQuickSharePhotoOn()
    {
        return isQuickSharePhoto();
    }

    public boolean isQuickShareVideoOn()
    {
        return isQuickShareVideo();
    }

    public void setSyncContacts(Account account, boolean sync)
    {
        // The account argument is not read. One global flag is written whatever account is given,
        // and the same holds for the other sync setters below.
        setBoolean(COMLibApp.getContext(), "preference_sync_contacts", sync);
    }

    public void setSyncMessages(Account account, boolean sync)
    {
        setBoolean(COMLibApp.getContext(), "preference_sync_messages", sync);
    }

    public void setSyncGroupChats(Account account, boolean sync)
    {
        setBoolean(COMLibApp.getContext(), "preference_sync_group_chats", sync);
    }

    public void setSyncHistory(Account account, boolean sync)
    {
        setBoolean(COMLibApp.getContext(), "preference_sync_history", sync);
    }

    // Callers' names for the preferences above (see /work/tools/shrunk-map.txt).

    public boolean isEnrichedCallingSupported()
    {
        return isEnrichedCallingEnabled();
    }

    public boolean isRoamingFileTransferAutoAcceptAllowed()
    {
        return isRoamingFileTransferAutoAcceptEnabled();
    }

    public boolean isChatSoundNotificationAvailable()
    {
        return isChatSoundNotificationEnabled();
    }

    public boolean isSmsOverIpServiceEnabled()
    {
        return isSmsOverIpEnabled();
    }

    public String getNewSimImsi()
    {
        return getLastNewSimImsi();
    }

    public boolean isRolloutBarEnabled(Account account)
    {
        // The account is not read; every account gets the one rollout flag.
        return isRolloutEnabled();
    }

    public boolean isQuickShareLocationEnabled()
    {
        return isQuickShareCurrentLocation();
    }

    public boolean isMmsRequestDeliveryReportEnabled()
    {
        // These three report getters read the request and response flags behind the methods they
        // call; the delivery response flag has its own getter, isMmsSendDeliveryReportEnabled.
        return isMmsDeliveryReportRequested();
    }

    public boolean isMmsRequestReadReportEnabled()
    {
        return isMmsReadReportRequested();
    }

    public boolean isMmsSendReadReportEnabled()
    {
        return isMmsReadReportResponseEnabled();
    }

    public int getContactNameOrder()
    {
        return getNameDisplayOrder();
    }

    public long getLastProvisioningTime()
    {
        return getProvisioningTimestamp();
    }

    /** The dial tones row (NotificationDialtonesItemFactory) toggles the dialpad touch tones. */
    public void setToggleState(boolean enabled)
    {
        setDialpadTouchTonesEnabled(enabled);
    }

    public boolean getToggleState()
    {
        return isDialpadTouchTonesEnabled();
    }

    /** The SMS delivery report row (SmsDeliveryReportRowFactory) toggles the SMS delivery report request. */
    public void setAltToggleState(boolean enabled)
    {
        setSmsDeliveryReportReqFlag(enabled);
    }

    public boolean isAltToggleState()
    {
        return isSmsDeliveryReportRequired();
    }

    // Preferences that callers set and read only under these names.

    /** The sticky registration notification row. */
    public void setRegisterNotificationSticky(boolean value)
    {
        setBoolean(COMLibApp.getContext(), "preference_register_notification_sticky", value);
    }

    public boolean isRegisterNotificationSticky()
    {
        // Falls back to false, so the notification is not sticky until true is stored.
        return getBoolean(COMLibApp.getContext(), "preference_register_notification_sticky", false);
    }

    /** The caller id row. */
    public void setCallerIdEnabled(boolean value)
    {
        setBoolean(COMLibApp.getContext(), "preference_caller_id_enabled", value);
    }

    public boolean isCallerIdEnabled()
    {
        // Falls back to true, so caller id counts as on until it is turned off.
        return getBoolean(COMLibApp.getContext(), "preference_caller_id_enabled", true);
    }

    /** ManualLoginManager sends the debug config once. */
    public void setConfigSent(boolean value)
    {
        setBoolean(COMLibApp.getContext(), "preference_config_sent", value);
    }

    public boolean isConfigSent()
    {
        // Falls back to false until setConfigSent stores true.
        return getBoolean(COMLibApp.getContext(), "preference_config_sent", false);
    }

    /** CSCallReceiver marks the first CS call. */
    public void setFirstCsCallDetected(boolean value)
    {
        setBoolean(COMLibApp.getContext(), "preference_first_cs_call_detected", value);
    }

    public boolean isFirstCsCallDetected()
    {
        return getBoolean(COMLibApp.getContext(), "preference_first_cs_call_detected", false);
    }

    /** The file transfer toggle row. */
    public void setFileTransferPreference(boolean value)
    {
        setBoolean(COMLibApp.getContext(), "preference_file_transfer_enabled", value);
    }

    public boolean getFileTransferPreference()
    {
        return getBoolean(COMLibApp.getContext(), "preference_file_transfer_enabled", true);
    }

    // More callers' names for the preferences above (see /work/tools/shrunk-map.txt, appstart-4).

    /** VoLTEStateManager clears its stored state. */
    public void clearStoredPreferences()
    {
        resetVolteState();
    }

    public int getSavedVoLTEState()
    {
        // getSavedVoLTEState reads the state that saveVoLTEState stores, and
        // clearStoredPreferences resets it.
        return getVolteState();
    }

    public void saveVoLTEState(int state)
    {
        setVolteState(state);
    }

    public void enableSmsOverIp(Account account)
    {
        enableSmsOipService(account);
    }

    /** The running build's version code, against getStoredVersionCode. */
    public int getCurrentVersionCode()
    {
        return AppUtils.getVersionCode();
    }

    public int getSortMode()
    {
        return getContactsListSortMode();
    }

    public ImageSharpen getImageSharpenLevel()
    {
        return getImageSharpen();
    }

    public void setImageSharpenLevel(ImageSharpen level)
    {
        setImageSharpen(level);
    }

    /** The last active toggle reads a positive value as on. */
    public long getLastActiveTime()
    {
        return isLastActiveEnabled() ? 1L : 0L;
    }

    /** The store's catalogue fetch time. */
    public long getStoreLastUpdate()
    {
        return getStickersLastUpdate();
    }

    public long getLastCatalogFetchTime()
    {
        // getStoreLastUpdate, getLastCatalogFetchTime and getStickersTimestamp all return one
        // stickers update time.
        return getStickersLastUpdate();
    }

    public long getStickersTimestamp()
    {
        return getStickersLastUpdate();
    }

    public Map<String, Integer> getPackageVersions()
    {
        return getInstalledPackages();
    }

    public void setAskResizeImages(boolean ask)
    {
        // setAskResizeImages and setImageResizeDefault write one flag, which isImageResizeDefault
        // and shouldAskResize read.
        setDialogResizeEnabled(ask);
    }

    public void setAskResizeVideos(boolean ask)
    {
        setDialogVideoResizeEnabled(ask);
    }

    public boolean shouldAskResize()
    {
        return canShowDialogResize();
    }

    public boolean shouldAskVideoResize()
    {
        return isDialogVideoResizeEnabled();
    }

    public FileTransferConfig.ThumbnailSize getImageResizeConfig()
    {
        return getImageResizeSize();
    }

    public FileTransferConfig.ThumbnailSize getVideoResizeConfig()
    {
        return getVideoResizeSize();
    }

    public boolean isRingtoneEnabled()
    {
        return isSoundEnabled();
    }

    public boolean isMessageNotificationsEnabled()
    {
        return isChatNotificationEnabled();
    }

    public boolean isGroupChatNotifyWifi()
    {
        // Reads the group chat notification flag that isGroupNotificationsDisabled negates;
        // isGroupChatNotifyNetwork uses a separate key.
        return isGroupChatNotificationEnabled();
    }

    public boolean isInAppNotificationEnabled()
    {
        return isForegroundNotificationEnabled();
    }

    /** Asked only while the app is in the background. */
    public boolean isNotificationPopupEnabled()
    {
        return isBackgroundNotificationEnabled();
    }

    public boolean isMmsSendDeliveryReportEnabled()
    {
        return isMmsDeliveryReportRes();
    }

    public long getRoamingMmsRetrieve()
    {
        return getMmsRoamingAutoAcceptMillis();
    }

    public long getRoamingMmsRetrieveDefault()
    {
        return getMmsRoamingAutoAcceptTimeMillis();
    }

    public boolean isFtAutoAcceptNetworkAvailable()
    {
        // isFtAutoAcceptNetworkAvailable and isFtAutoAcceptNetworkEnabled both read the mobile
        // network auto-accept flag, which setFtAutoAcceptNetwork writes for a given account.
        return isFtAutoAcceptOnMobileNetwork();
    }

    public boolean isFtAutoAcceptNetworkEnabled()
    {
        return isFtAutoAcceptOnMobileNetwork();
    }

    public void setAutoAccept(boolean enabled)
    {
        // Writes for whatever account AccountManager reports as active at the time of the call.
        setFtAutoAccept(AccountManager.getInstance().getActiveAccount(), enabled);
    }

    public boolean isRoamingAllowed(Account account)
    {
        // The account argument is not read; every account gets the one roaming flag, as with
        // isRcsServiceWhileRoamingEnabled.
        return isRoamingEnabled();
    }

    /** Writes the key isRoamingEnabled reads. */
    public void setRcsServiceWhileRoaming(boolean enabled)
    {
        setBoolean(COMLibApp.getContext(), "roaming_enabled", enabled);
    }

    public boolean isServiceEnabled()
    {
        // Asks about the account that is active at the time of the call, rather than one passed
        // in.
        return isRcseServiceEnabled(AccountManager.getInstance().getActiveAccount());
    }

    /** Reads the lock setAppLocked writes. */
    public boolean isAccountLocked(Account account)
    {
        return getBoolean(COMLibApp.getContext(), "app_upgrade_locked", false);
    }

    public void setCallInterceptionState(boolean enabled)
    {
        setCallInterceptEnabled(enabled);
    }

    public boolean isCallInterceptionSettingEnabled()
    {
        return isCallInterceptEnabled();
    }

    public boolean isEnrichedCallInterceptEnabled()
    {
        return isCallInterceptEnabled();
    }

    /** The always-use call choice. */
    public void setCallAction(int action)
    {
        setDefaultCallApp(action);
    }

    public boolean isSmartCallingNotificationAllowed()
    {
        return isAllowSmartDialerSettingUpdateNotifications();
    }

    public int getConfigurationMode()
    {
        return getProvisioningMode();
    }

    public String getDefaultDisplayName()
    {
        return getStoredAlias();
    }

    public LatLng getDefaultLatLng()
    {
        return getLastLocation();
    }

    public int getDisplayNameType()
    {
        return getNameDisplayOrder();
    }

    public long getFirstValidConfigDateInMillis()
    {
        return getFirstValidConfiguration();
    }

    public long getLastUpdateTime()
    {
        return getConfigTimestamp();
    }

    /** Stamps what getConfigTimestamp reads with the current time. */
    public void resetConfigTimestamp()
    {
        setFirstValidConfigurationNow();
    }

    public int getRedirectReason()
    {
        return getScreenReason();
    }

    public int getRegistrationMode()
    {
        // Reads the inherited login mode, which is a different getter from the commercial login
        // mode behind getLoginType.
        return getLoginMode();
    }

    public long getRegistrationTime()
    {
        return getLastRegisterTime();
    }

    public String getTemporaryFilesPath(String defaultPath)
    {
        return getPathTemporary(defaultPath);
    }

    public boolean hasValidCredentials()
    {
        // TextUtils.isEmpty treats null and "" alike, so a missing or empty login user name means
        // no credentials; the password is not checked.
        return !TextUtils.isEmpty(getLoginUsername());
    }

    public boolean isConfigAvailable(Context context)
    {
        // The context is not read. A stamp of 0 or less counts as no configuration and any
        // positive time counts as configured; isConfiguredForContext gives the same answer.
        return getFirstValidConfiguration() > 0L;
    }

    public boolean isConfiguredForContext(Context context)
    {
        return getFirstValidConfiguration() > 0L;
    }

    /** The remote file's reference (etag); cleared when the local file is stored. */
    public void setDeviceConfigReference(String reference)
    {
        setDeviceConfigEtag(reference);
    }

    public boolean isQuickSharePhotoFrontEnabled()
    {
        // Front and back both read the single photo flag, so they cannot differ.
        return isQuickSharePhoto();
    }

    public boolean isQuickSharePhotoBackEnabled()
    {
        return isQuickSharePhoto();
    }

    public boolean isSkipAllowed()
    {
        return isSkipButtonEnabled();
    }

    /** Once the store is opened, its catalogue is fetched on demand. */
    public void disableAutomaticStoreUpdates()
    {
        setStoreOpened();
    }

    public long getAccountCreationTime()
    {
        return getFirstRunTimestamp();
    }

    public String getAccountIdentifier()
    {
        return getMyUri();
    }

    public void markRegistrationNeeded()
    {
        // Makes the same call as resetConfigTimestamp, so it also moves every timestamp listed at
        // getFirstValidConfigTime.
        setFirstValidConfigurationNow();
    }

    public void putContactRingtones(String ringtones)
    {
        // The ringtones are kept as one string, which readContactRingtones returns.
        setContactsCustomNotifications(ringtones);
    }

    public String readContactRingtones()
    {
        return getContactsCustomNotifications();
    }

    public void saveValue(String username, String password)
    {
        // Stores the user name and password together as login credentials; hasValidCredentials
        // then looks only at the user name.
        setLoginCredentials(username, password);
    }

    public void setHardSimImsi(String imsi)
    {
        setCarrierProvisionedHardSimImsi(imsi);
    }

    public void setHardSimId(String id)
    {
        setLastProvisionedHardSimIccid(id);
    }

    public void setMifiImsi(String imsi)
    {
        setLastCommercialMifiImsi(imsi);
    }

    public boolean isChatOnPostCallEnabled()
    {
        return isCsPostCallEnabled();
    }

    /** 2: the call service is off (CSCallReceiver). */
    public int getCallServiceState()
    {
        // Maps the stored boolean to 1 when the call service is on and 2 when it is off; no other
        // value is returned.
        return isCallServiceEnabled() ? 1 : 2;
    }

    public void clearCachedNetworkState()
    {
        // Writes false to the last roaming state, so isRoaming reads false until another value is
        // stored.
        setRoamingLastState(false);
    }

    public boolean isChatbotEnabled(Account account)
    {
        // A null account gives false; otherwise the answer comes from the account's config
        // manager, not from stored preferences.
        return account != null && account.getConfigManager().isChatbotEnabled();
    }

    /** Configuration values that callers read here. */
    public boolean isGeolocPushAuthEnabled()
    {
        // Read from AccountManager's config on each call; nothing is stored here.
        return AccountManager.getInstance().getConfig().isGeolocPushAuthEnabled();
    }

    public boolean isGeolocationFallbackSmsEnabled()
    {
        return AccountManager.getInstance().getConfig().isGeolocationFallbackSmsEnabled();
    }

    // Preferences that callers set and read only under these names.


    public void setConfigurationCompleted(boolean value)
    {
        setBoolean(COMLibApp.getContext(), "preference_configuration_completed", value);
    }

    public boolean isConfigurationCompleted()
    {
        // isAccountConfigured returns this same flag whatever account is passed.
        return getBoolean(COMLibApp.getContext(), "preference_configuration_completed", false);
    }

    public void setDeviceCfgEnabled(boolean value)
    {
        setBoolean(COMLibApp.getContext(), "preference_device_cfg_enabled", value);
    }

    public boolean isDeviceCfgEnabled()
    {
        // Falls back to true, unlike most flags in this block.
        return getBoolean(COMLibApp.getContext(), "preference_device_cfg_enabled", true);
    }

    public void setCallInterceptDisabled(boolean value)
    {
        // isCallInterceptPending reads back this key, so disabling interception shows up as
        // pending.
        setBoolean(COMLibApp.getContext(), "preference_call_intercept_disabled", value);
    }

    public boolean isCallInterceptPending()
    {
        return getBoolean(COMLibApp.getContext(), "preference_call_intercept_disabled", false);
    }

    public boolean isAccountConfigured(Account account)
    {
        return isConfigurationCompleted();
    }

    public boolean isCallNotificationsEnabled()
    {
        return getBoolean(COMLibApp.getContext(), "preference_call_notifications", true);
    }

    public boolean isGroupChatNotifyNetwork()
    {
        return getBoolean(COMLibApp.getContext(), "preference_group_chat_notify_network", false);
    }

    public boolean isHeadsUpNotificationEnabled()
    {
        return getBoolean(COMLibApp.getContext(), "preference_heads_up_notification", true);
    }

    public boolean isMmsEnabled()
    {
        return getBoolean(COMLibApp.getContext(), "preference_mms_enabled", true);
    }

    public boolean isAutoAcceptOffline()
    {
        return getBoolean(COMLibApp.getContext(), "preference_auto_accept_offline", false);
    }

    public boolean isFtAutoAcceptWifiLocked()
    {
        return getBoolean(COMLibApp.getContext(), "preference_ft_auto_accept_wifi_locked", false);
    }

    public boolean getTech2()
    {
        return getBoolean(COMLibApp.getContext(), "preference_tech2", false);
    }

    public boolean isAutoProvisionDisabled()
    {
        return getBoolean(COMLibApp.getContext(), "preference_auto_provision_disabled", false);
    }

    public boolean isConnectionRestricted()
    {
        return getBoolean(COMLibApp.getContext(), "preference_connection_restricted", false);
    }

    public boolean isEmbeddedLoginEnabled()
    {
        return getBoolean(COMLibApp.getContext(), "preference_embedded_login", false);
    }

    public boolean isMyNumberHidden()
    {
        return getBoolean(COMLibApp.getContext(), "preference_my_number_hidden", false);
    }

    public boolean shouldIgnoreIncomingLocation()
    {
        return getBoolean(COMLibApp.getContext(), "preference_ignore_incoming_location", false);
    }

    public long getFtAutoAcceptMaxSize()
    {
        // getFtAutoAcceptMaxSize, getFtAutoAcceptThreshold and getAutoAcceptFileTransferSize read
        // one key with a fallback of 0.
        return getLong(COMLibApp.getContext(), "preference_ft_auto_accept_max_size", 0L);
    }

    public long getFtAutoAcceptThreshold()
    {
        return getLong(COMLibApp.getContext(), "preference_ft_auto_accept_max_size", 0L);
    }

    public long getAutoAcceptFileTransferSize()
    {
        return getLong(COMLibApp.getContext(), "preference_ft_auto_accept_max_size", 0L);
    }

    public long getLimitedShareSize()
    {
        return getLong(COMLibApp.getContext(), "preference_limited_share_size", 0L);
    }

    public long getValidUntil()
    {
        return getLong(COMLibApp.getContext(), "preference_valid_until", 0L);
    }

    public int getCurrentUpdateReason()
    {
        return getInt(COMLibApp.getContext(), "preference_current_update_reason", 0);
    }

    public int getHardSimState()
    {
        return getInt(COMLibApp.getContext(), "preference_hard_sim_state", 0);
    }

    public int getPendingReason()
    {
        return getInt(COMLibApp.getContext(), "preference_pending_reason", 0);
    }

    public int getProfileType()
    {
        return getInt(COMLibApp.getContext(), "preference_profile_type", 0);
    }

    public int getProvisioningFailureReason()
    {
        return getInt(COMLibApp.getContext(), "preference_provisioning_failure_reason", 0);
    }

    public int getVideoQualityMode()
    {
        return getInt(COMLibApp.getContext(), "preference_video_quality_mode", 0);
    }

    public void setAccountStatus(int value)
    {
        // getAccountStatus reads this back, with 0 when nothing is stored.
        setInt(COMLibApp.getContext(), "preference_account_status", value);
    }

    public int getAccountStatus()
    {
        return getInt(COMLibApp.getContext(), "preference_account_status", 0);
    }

    public void setAccountFlow(int value)
    {
        setInt(COMLibApp.getContext(), "preference_account_flow", value);
    }

    public void saveVoLTEEnabled(boolean value)
    {
        setBoolean(COMLibApp.getContext(), "preference_volte_enabled", value);
    }

    public void setCallInterceptChanged(boolean value)
    {
        setBoolean(COMLibApp.getContext(), "preference_call_intercept_changed", value);
    }

    public void setCallRejectedWithMessage(boolean value)
    {
        setBoolean(COMLibApp.getContext(), "preference_call_rejected_with_message", value);
    }

    public void setCsCallPending(boolean value)
    {
        setBoolean(COMLibApp.getContext(), "preference_cs_call_pending", value);
    }

    public void setFirstCsCallSlotAvailable(boolean value)
    {
        setBoolean(COMLibApp.getContext(), "preference_first_cs_call_slot_available", value);
    }

    public void setEucrCleanupPending(boolean value)
    {
        setBoolean(COMLibApp.getContext(), "preference_eucr_cleanup_pending", value);
    }

    public void setEucrPending(boolean value)
    {
        setBoolean(COMLibApp.getContext(), "preference_eucr_pending", value);
    }

    public void setFromWarningScreen(boolean value)
    {
        setBoolean(COMLibApp.getContext(), "preference_from_warning_screen", value);
    }

    public void setMifiCleanupPending(boolean value)
    {
        setBoolean(COMLibApp.getContext(), "preference_mifi_cleanup_pending", value);
    }

    public void setReconfigurationPending(boolean value)
    {
        setBoolean(COMLibApp.getContext(), "preference_reconfiguration_pending", value);
    }

    public void setResentAsSmsoip(boolean value)
    {
        setBoolean(COMLibApp.getContext(), "preference_resent_as_smsoip", value);
    }

    public void setShowCallSelection(boolean value)
    {
        setBoolean(COMLibApp.getContext(), "preference_show_call_selection", value);
    }

    public void setShowPrivacyWarning(boolean value)
    {
        setBoolean(COMLibApp.getContext(), "preference_show_privacy_warning", value);
    }

    public void setUserRemovalPending(boolean value)
    {
        setBoolean(COMLibApp.getContext(), "preference_user_removal_pending", value);
    }

    public void setAutoSelectEnabled(boolean value)
    {
        setBoolean(COMLibApp.getContext(), "preference_auto_select_enabled", value);
    }

    public void enableVoLTE(Account account)
    {
        // The account is not read. This writes true to the key that saveVoLTEEnabled sets, while
        // enableVoLTEFull below uses its own key.
        setBoolean(COMLibApp.getContext(), "preference_volte_enabled", true);
    }

    public void enableVoLTEFull(Account account)
    {
        setBoolean(COMLibApp.getContext(), "preference_volte_full_enabled", true);
    }

    /** Marks the status and flow set just before as a finished setup. */
    public void commitAccountSetup()
    {
        setBoolean(COMLibApp.getContext(), "preference_account_setup_committed", true);
    }

    public boolean shouldResetRolloutBar(String account)
    {
        // The key is built from the account string: for example, "a1" reads
        // preference_reset_rollout_bar_a1 and null reads preference_reset_rollout_bar_null, both
        // falling back to false.
        return getBoolean(COMLibApp.getContext(), "preference_reset_rollout_bar_" + account, false);
    }

    /** The roaming and auto-accept rows of the settings list. */
    public void setFtAutoAcceptNetwork(Account account, boolean enabled)
    {
        setFtAutoAcceptOnMobileNetwork(account, enabled);
    }

    public boolean isRcsServiceWhileRoamingEnabled(Account account)
    {
        return isRoamingEnabled();
    }

    public boolean isRcsRoamingAvailable(Account account)
    {
        // Answers for the given account through the inherited service check, unlike
        // isRcsServiceWhileRoamingEnabled above, which ignores its account.
        return isRcseServiceEnabled(account);
    }
}
