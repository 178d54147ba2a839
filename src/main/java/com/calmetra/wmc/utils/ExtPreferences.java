/*
 * Reads and writes the extension account's settings, each as one key in the private store that
 * getPreferences returns, using the context field. Most methods are a getter or setter over a
 * fixed key with a fixed fallback, and a later block gives other names to the same keys, so one
 * key can have several readers. Home networks are kept as a single JSON string converted with the
 * serializer, and additional config parameters as a JSON object parsed into a map. Key strings are
 * used exactly as written, so renaming one would stop values already stored under it from being
 * found.
 */
package com.calmetra.wmc.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.calmetra.wmc.settings.SettingsManager;
import com.calmetra.wmc.accounts.Account;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.HomeNetwork;
import com.google.gson.JsonSyntaxException;
import unnamed.UiLog;

/**
 *  Class responsible for holding any preferences associated to the EXTENSION account type
 */

public class ExtPreferences extends AppPreferences
{
    public ExtPreferences()
    {
        // Passes account type 1, the value PreferencesProvider uses to choose this class and the
        // slot getPreferences asks SecurePreferencesRegistry for.
        super(1);
        logTag = "PreferencesExtImpl";
    }

    public void setPreferencesAccountType(String accountType)
    {
        setString(context, "preferences_account_type", accountType);
    }

    public void setLoginUserImei(String imei)
    {
        setString(context, "login_user_imei", imei);
    }

    public void setLastGatewayMacAddress(String macAddress)
    {
        setString(context, "last_gateway_mac_address", macAddress);
    }

    public void setLastImsi(String imsi)
    {
        setString(context, "last_imsi", imsi);
    }

    public void setPerferencesMacAddress(String macAddress)
    {
        setString(context, "perferences_mac_address", macAddress);
    }

    public int getExtensionLoginType()
    {
        // Falls back to 5 until setExtensionLoginType stores a value; getLoginType and
        // setLoginType reach the same key.
        return getInt(context, "preferences_extension_login_type",
                      5);
    }

    public List<HomeNetwork> getHomeNetworks()
    {
        String json = getString(context, "preferences_home_networks", "");

        // An empty or missing string is how setHomeNetworks records a null or empty list, so it
        // maps back to a new empty list.
        if (TextUtils.isEmpty(json))
        {
            return new ArrayList<>();
        }

        // Reading uses HomeNetworkListTypeToken, while setHomeNetworks writes with
        // HomeNetworkSerializeTypeToken.
        Type listType = new HomeNetworkListTypeToken().getType();

        List<HomeNetwork> homeNetworks;
        try
        {
            homeNetworks = getSerializer().fromJson(json, listType);
            UiLog.debug(logTag, "getHomeNetworks | homeNetworks=" + DebugStrings.wifiEntriesToString(homeNetworks));
        }
        catch (JsonSyntaxException e)
        {
            // Malformed JSON is logged with the raw string and answered with an empty list instead
            // of an exception, the same result as when nothing is stored.
            UiLog.debug(logTag, "getHomeNetworks | could not deserialize home networks | json=" + json);
            return new ArrayList<>();
        }

        return homeNetworks;
    }

    public String getLoginUserImei()
    {
        return getString(context, "login_user_imei", "");
    }

    public String getLastGatewayMacAddress()
    {
        return getString(context, "last_gateway_mac_address", "");
    }

    public String getLastImsi()
    {
        return getString(context, "last_imsi", "");
    }

    public String getPerferencesMacAddress()
    {
        return getString(context, "perferences_mac_address", "");
    }

    public boolean hasAcceptedUnauthorizeTerms()
    {
        // Unlike most flags here, this one and hasUsedUnauthorized fall back to true, so an
        // install that never wrote them reads them as set.
        return getBoolean(context,
                          "preferences_has_accepted_unauthorize_terms",
                          true);
    }

    public boolean isFirstProvisioning()
    {
        return getBoolean(context,
                          "perferences_first_provisioning",
                          false);
    }

    public boolean isShowHomePhonePopup()
    {
        return getBoolean(context,
                          "preferences_show_home_phone_popup",
                          false);
    }

    public void setHomeNetworks(List<HomeNetwork> homeNetworks)
    {
        // Null and empty are both stored as an empty string, which getHomeNetworks reads back as
        // no networks.
        if (homeNetworks == null || homeNetworks.isEmpty())
        {
            setString(context, "preferences_home_networks", "");
            return;
        }

        Type listType = new HomeNetworkSerializeTypeToken().getType();

        try
        {
            // A serialization error is logged, and the value stored before is left untouched.
            String json = getSerializer().toJson(homeNetworks, listType);
            setString(context, "preferences_home_networks", json);
        }
        catch (JsonSyntaxException e)
        {
            UiLog.debug(logTag,
                        "setHomeNetworks | could not serialize home networks | homeNetworks="
                        + DebugStrings.wifiEntriesToString(homeNetworks));
        }
    }

    public boolean hasShownContactsShareDialog()
    {
        return getBoolean(context,
                          "has_shown_contacts_share_dialog",
                          false);
    }

    @Override
    protected SharedPreferences getPreferences(Context ctx)
    {
        // Once the slot 1 secure store reports that it has been migrated, it is returned. Until
        // then the private file wmc_shared_preferences_ext, separate from the default account's
        // file, is returned. The check runs on every call, so the switch needs no new instance.
        SecurePreferences securePref = SecurePreferencesRegistry.getPreferences(1);
        if (securePref.isMigrated())
        {
            return securePref;
        }
        else
        {
            return ctx.getSharedPreferences("wmc_shared_preferences_ext",
                                            Context.MODE_PRIVATE);
        }
    }

    public boolean hasUsedUnauthorized()
    {
        return getBoolean(context,
                          "preferences_has_used_unauthorized",
                          true);
    }

    public boolean isGatewayDiscoveryPromptEnabled()
    {
        // The fallback is the toggle's default from SettingsManager, evaluated on every read, so
        // the result follows that default until a value is stored.
        return getBoolean(context,
                          "preferences_gateway_discovery_prompt_enable",
                          SettingsManager.getInstance().getToggleDefaultValue("setting_gateway_discovery_prompt"));
    }

    public boolean hasUnauthorized()
    {
        return getBoolean(context,
                          "preferences_has_unauthorized",
                          false);
    }

    public boolean isMigrateMacAddress()
    {
        return getBoolean(context,
                          "preferences_migrate_mac_address",
                          false);
    }

    @Override
    public Map<String, String> getAdditionalConfigParams()
    {
        // Parses the same way as DefaultPreferences.getAdditionalConfigParams but as a separate
        // copy, so a change to one is not seen by the other; nothing stored gives an empty map.
        String jsonString = getString(context, "additional_config_params", "");

        if (TextUtils.isEmpty(jsonString))
        {
            return new HashMap<>();
        }

        //Parse the JSON string "jsonString"
        JSONObject jsonObj;
        try
        {
            // A string that is not a JSON object is logged and yields an empty map, so parse
            // errors never reach the caller.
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
            // key is declared outside the try so that the warning can name the key whose value
            // could not be read; that key is skipped and the loop moves on to the rest.
            String key = null;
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

        return defaultConfig;
    }

    public boolean isShowProvisioningRequestAccount()
    {
        return getBoolean(context,
                          "preferences_show_provisioning_request_account",
                          false);
    }

    public void setFirstProvisioning(boolean isFirst)
    {
        setBoolean(context, "perferences_first_provisioning", isFirst);
    }

    public void setGatewayDiscoveryPromptEnable(boolean enableFirst)
    {
        // Whatever the parameter is called, the value written is the prompt's enabled state that
        // isGatewayDiscoveryPromptEnabled reads back.
        setBoolean(context, "preferences_gateway_discovery_prompt_enable", enableFirst);
    }

    public void setAcceptedUnauthorizeTerms(boolean hasAcceptedUnauthorize)
    {
        setBoolean(context,
                   "preferences_has_accepted_unauthorize_terms",
                   hasAcceptedUnauthorize);
    }

    public void setSharedContactsShareDialog(boolean hasSharedContacts)
    {
        // Despite its name, this is the setter for hasShownContactsShareDialog; both use
        // has_shown_contacts_share_dialog.
        setBoolean(context, "has_shown_contacts_share_dialog", hasSharedContacts);
    }

    public void setUsedUnauthorized(boolean hasUsedUnauthorized)
    {
        setBoolean(context, "preferences_has_used_unauthorized", hasUsedUnauthorized);
    }

    public void setHasUnauthorized(boolean hasUnauthorized)
    {
        setBoolean(context, "preferences_has_unauthorized", hasUnauthorized);
    }

    public void setMigrateMacAddress(boolean migrateMac)
    {
        setBoolean(context, "preferences_migrate_mac_address", migrateMac);
    }

    public void setShowProvisioningRequestAccount(boolean show)
    {
        setBoolean(context, "preferences_show_provisioning_request_account", show);
    }

    public void setShowHomePhonePopup(boolean showHomePhonePopup)
    {
        setBoolean(context, "preferences_show_home_phone_popup", showHomePhonePopup);
    }

    public void setExtensionLoginType(int loginType)
    {
        setInt(context, "preferences_extension_login_type", loginType);
    }

    // ---- Names the extension login screens call for the values above ----

    public int getLoginType()
    {
        return getExtensionLoginType();
    }

    public void setLoginType(int loginType)
    {
        setExtensionLoginType(loginType);
    }

    /**
     * getLastMacAddressConfigured and getGatewayMacAddress both read last_gateway_mac_address,
     * while getMacAddress and getDeviceMacAddress read the separate perferences_mac_address key.
     */
    public String getLastMacAddressConfigured()
    {
        return getLastGatewayMacAddress();
    }

    public String getGatewayMacAddress()
    {
        return getLastGatewayMacAddress();
    }

    public void setLastMacAddress(String macAddress)
    {
        setLastGatewayMacAddress(macAddress);
    }

    public String getLastImsiConfigured()
    {
        return getLastImsi();
    }

    public String getMacAddress()
    {
        return getPerferencesMacAddress();
    }

    public String getDeviceMacAddress()
    {
        return getPerferencesMacAddress();
    }

    public boolean isUnauthorizeTermsAccepted()
    {
        return hasAcceptedUnauthorizeTerms();
    }

    public void saveAdditionalConfigs(Map<String, String> configs)
    {
        setAdditionalConfigParams(configs);
    }

    public int getProvisioningState()
    {
        return getInt(context, "preferences_provisioning_state", 0);
    }

    public String getSelectedServerConfig()
    {
        // Uses its own key, distinct from the default account's preference_selected_server_config,
        // with the same fallback "None".
        return getString(context, "preferences_selected_server_config", "None");
    }

    public void setSelectedServerConfig(String serverConfig)
    {
        setString(context, "preferences_selected_server_config", serverConfig);
    }

    public void setClearRequested(boolean value)
    {
        setBoolean(context, "preferences_clear_requested", value);
    }

    public void setExtensionEnabled(boolean value)
    {
        setBoolean(context, "preferences_extension_enabled", value);
    }

    public void setZeroConfigDisabled(boolean value)
    {
        setBoolean(context, "preferences_zero_config_disabled", value);
    }

    public boolean isShowRequestAccountLoading()
    {
        return getBoolean(context, "preferences_show_request_account_loading", false);
    }

    public void setShowRequestAccountLoading(boolean value)
    {
        setBoolean(context, "preferences_show_request_account_loading", value);
    }

    public boolean isFallbackTabHidden()
    {
        return getBoolean(context, "preferences_fallback_tab_hidden", false);
    }

    public boolean isTabHidden()
    {
        return getBoolean(context, "preferences_tab_hidden", false);
    }

    public boolean isHomeCallsDisabled()
    {
        return getBoolean(context, "preferences_home_calls_disabled", false);
    }

    public boolean isReconfigurationEnabled()
    {
        return getBoolean(context, "preferences_reconfiguration_enabled", false);
    }

    public void setReconfigurationEnabled(boolean value)
    {
        setBoolean(context, "preferences_reconfiguration_enabled", value);
    }

    public boolean isNewSimAllowed()
    {
        return getBoolean(context, "preferences_new_sim_allowed", false);
    }

    /** Automatic switch to the extension account (the home networks row reads it; no screen sets it yet). */
    public boolean isAutoSwitchEnabled()
    {
        return getBoolean(context, "preferences_auto_switch_enabled", false);
    }

    public void setUnauthorizeRequested(boolean value)
    {
        setBoolean(context, "preferences_unauthorize_requested", value);
    }

    public boolean isUnauthorizeDismissed()
    {
        return getBoolean(context, "preferences_unauthorize_dismissed", false);
    }

    public boolean isUnauthorizeEnabled()
    {
        return getBoolean(context, "preferences_unauthorize_enabled", false);
    }

    public void setUnauthorizeEnabled(boolean value)
    {
        setBoolean(context, "preferences_unauthorize_enabled", value);
    }

    public boolean isClearConfigPending()
    {
        return getBoolean(context, "preferences_clear_config_pending", false);
    }

    public void setClearConfigPending(boolean value)
    {
        setBoolean(context, "preferences_clear_config_pending", value);
    }

    public boolean isSettingsReset()
    {
        return getBoolean(context, "preferences_settings_reset", false);
    }

    public void setSettingsReset(boolean value)
    {
        setBoolean(context, "preferences_settings_reset", value);
    }

    public boolean isProvisioningPending()
    {
        return getBoolean(context, "preferences_provisioning_pending", false);
    }

    public void setProvisioningPending(boolean value)
    {
        setBoolean(context, "preferences_provisioning_pending", value);
    }

    public void setRegistrationPending(boolean value)
    {
        setBoolean(context, "preferences_registration_pending", value);
    }

    public void setGatewayProvisioningRequested(boolean value)
    {
        setBoolean(context, "preferences_gateway_provisioning_requested", value);
    }

    public void setGatewayProvisioningSkipped(boolean value)
    {
        setBoolean(context, "preferences_gateway_provisioning_skipped", value);
    }

    public void setAutoProvisioningEnabled(boolean value)
    {
        setBoolean(context, "preferences_auto_provisioning_enabled", value);
    }

    public boolean hasCompletedProvisioning()
    {
        return getBoolean(context, "preferences_provisioning_completed", false);
    }

    public void setProvisioningCompleted(boolean completed)
    {
        setBoolean(context, "preferences_provisioning_completed", completed);
    }

    // Callers' names for the preferences above, and preferences they set and read only under
    // these names (see /work/tools/shrunk-map.txt, appstart-4).

    /** Read back from the key setExtensionEnabled writes. */
    public boolean isFeatureActive()
    {
        return getBoolean(context, "preferences_extension_enabled", false);
    }

    public boolean hasValidCredentials()
    {
        // Credentials count as valid once the provisioning-completed flag is set; no stored user
        // name is checked.
        return hasCompletedProvisioning();
    }

    public boolean isMacAddressProvisioned(Account account)
    {
        // The account argument is not read. The answer depends only on whether a gateway MAC
        // address is stored, and TextUtils.isEmpty treats null and empty alike as no.
        return !TextUtils.isEmpty(getLastMacAddressConfigured());
    }

    /** Forgets the gateway and SIM the extension was provisioned on. */
    public void clearAccountData()
    {
        // Clears the gateway MAC and IMSI that isMacAddressProvisioned and getLastImsiConfigured
        // read, and leaves the other provisioning flags as they are.
        setLastMacAddress(null);
        setLastImsi(null);
    }

    public long getLastUpdateTime()
    {
        return getLong(context, "preferences_last_update_time", 0L);
    }

    /** Starts the update timer when the extension is first enabled. */
    public void initializeLastUpdate()
    {
        // Stamps wall-clock time in milliseconds, which getLastUpdateTime and getRegistrationTime
        // both return; 0 means it was never stamped.
        setLong(context, "preferences_last_update_time", System.currentTimeMillis());
    }

    public long getRegistrationTime()
    {
        return getLastUpdateTime();
    }

    public int getCallbackId()
    {
        return getInt(context, "preferences_callback_id", 0);
    }

    public void saveTermsUrl(String termsUrl)
    {
        setString(context, "preferences_terms_url", termsUrl);
    }

    public void setMsisdn(String msisdn)
    {
        setString(context, "preferences_msisdn", msisdn);
    }

    public void setSmsc(String smsc)
    {
        setString(context, "preferences_smsc", smsc);
    }

    public void setProvisioningData(String data)
    {
        setString(context, "preferences_provisioning_data", data);
    }
}
