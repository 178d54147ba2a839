package com.calmetra.wmc.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.settings.SettingsManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.UiLog;
import unnamed.QuickShareSettings;

/**
 *  Class responsible for holding any preferences associated to the DEFAULT account type
 */

public class DefaultPreferences extends AppPreferences
{
    /**
     * Account type 0 is the key PreferencesProvider uses for this class; the tag prefixes log
     * lines from the JSON parsing below.
     */
    public DefaultPreferences()
    {
        super(0);
        logTag = "PreferencesDefaultImpl";
    }

    public void setLastProvisionedMifi(String mifiName)
    {
        setString(COMLibApp.getContext(), "preference_last_provisioned_mifi", mifiName);
    }

    public void setLastProvisionedHardSimIccid(String hardSimIccid)
    {
        setString(COMLibApp.getContext(), "preference_last_provisioned_hard_sim_iccid",
                  hardSimIccid);
    }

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

        // Any non-null stored list wins, even an empty one, so the user can switch off every
        // option.
        if (enabledSettings != null)
        {
            return enabledSettings;
        }

        enabledSettings = new ArrayList<>();

        for (String settingKey : QuickShareSettings.quickShareSettingKeys)
        {
            if (SettingsManager.getInstance().getToggleDefaultValue(settingKey))
            {
                enabledSettings.add(settingKey);
            }
        }

        return enabledSettings;
    }

    public Set<String> getQuickShareFavouriteStickers()
    {
        return getStringSet(COMLibApp.getContext(), "quick_share_favourite_stickers");
    }

    public boolean isKeepExistingSimcard()
    {
        return getBoolean(COMLibApp.getContext(),
                          "preference_keep_existing_simcard",
                          false);
    }

    public String getLastProvisionedMifi()
    {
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
        return getBoolean(COMLibApp.getContext(),
                          "preference_provisioned_mifi_previously",
                          false);
    }

    public boolean isQuickShareAudio()
    {
        // Until this key is written, the value follows the matching SettingsManager setting, so
        // changes there show through. The other quick share flags below work the same way.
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

    /**
     * Once this is called, getEnabledQuickShareSettingsIds stops deriving the list from settings.
     */
    public void setEnabledQuickShareSettingsIds(ArrayList<String> enabledSettingsIds)
    {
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
        // The store is picked on every call, so reads and writes move to the secure store as soon
        // as it reports migrated. Until then they use the plain "wmc_shared_preferences" file.
        SecurePreferences securePref = SecurePreferencesRegistry.getPreferences(0);
        if (securePref.isMigrated())
        {
            return securePref;
        }
        else
        {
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

    /**
     * Only ever sets the flag to true; this class has no way to clear it.
     */
    public void setProvisionedMifiPreviously()
    {
        setBoolean(COMLibApp.getContext(), "preference_provisioned_mifi_previously", true);
    }

    /**
     * Flattens the stored JSON object into a string map. An empty or unparsable value gives an
     * empty map. A key whose value cannot be read as a string is logged and skipped, and the rest
     * are kept. For example, {"a":"1","b":2} gives a="1" and b="2".
     */
    @Override
    public Map<String, String> getAdditionalConfigParams()
    {
        String jsonString = getString(context, "additional_config_params", "");

        if (TextUtils.isEmpty(jsonString))
        {
            return new HashMap<>();
        }

        //Parse the JSON string "jsonString"
        JSONObject jsonObj;
        try
        {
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
            // Declared outside the try so the catch can log which key failed.
            String key= null;
            try
            {
                // JSONObject keys are strings, so this cast holds.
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

        return defaultConfig;
    }

    /**
     * Set when the user turned the rollout bar back on from its dialog.
     */
    public void setRolloutEnabled(boolean enabled)
    {
        setBoolean(COMLibApp.getContext(), "preference_rollout_enabled", enabled);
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
}
