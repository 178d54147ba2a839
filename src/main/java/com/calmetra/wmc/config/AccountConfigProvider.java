package com.calmetra.wmc.config;

import android.text.TextUtils;

import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;
import com.calmetra.wmc.accounts.Account2;
import com.calmetra.wmc.application.WmcApplication;
import com.calmetra.wmc.utils.SimCardUtils;

import java.lang.ref.WeakReference;
import java.util.List;

import kotlin.collections.CollectionsKt;
import unnamed.NetworkObserver;
import androidx.annotation.NonNull;
import org.jetbrains.annotations.Nullable;
import kotlin.text.StringsKt;

/**
 * Wrapper for the configuration parameters.
 * <p>
 * The fact that it keeps a weak reference to the current account gives certain
 * guarantees, like not blocking the account from being garbage collected. It does have a
 * downside, which is that it will only work with an existing account. If a call to this wrapper
 * is issued at a time when the account is gone, the default value of the parameter is returned.
 */
public final class AccountConfigProvider {

    /**
     * Held weakly, so this provider never keeps the account alive. A null account is accepted, and
     * every getter then returns its fallback value.
     */
    private final WeakReference<Account2> accountRef;

    public AccountConfigProvider(@Nullable Account2 account) {
        accountRef = new WeakReference<>(account);
    }

    /**
     * Returns null both when the account has been collected and when it is not yet loaded. A
     * half-loaded account's config is never read.
     */
    private ConfigurationCache getConfig() {
        final Account2 account = accountRef.get();
        return account != null && account.isLoaded() ? account.getConfig() : null;
    }

    /** Chatbots are offered when the configuration names a chatbot directory. */
    public boolean isChatbotsEnabled() {
        final ConfigurationCache config = getConfig();
        return config != null && !TextUtils.isEmpty(config.getChatbotDirectory());
    }

    @NonNull
    public String getSystemType() {
        final ConfigurationCache config = getConfig();
        final String ret = config != null ? config.getSystemRequestType() : null;
        return ret != null ? ret : "";
    }

    @NonNull
    public String getSystemData() {
        final ConfigurationCache config = getConfig();
        final String ret = config != null ? config.getSystemRequestData() : null;
        return ret != null ? ret : "";
    }

    public boolean isConfigurationAvailable() {
        final ConfigurationCache config = getConfig();
        return config != null && config.isConfigLoaded();
    }

    /** Longest one-to-one chat message (/application/im/maxsize1to1). */
    public int getMaxChatMessageLength() {
        final ConfigurationCache config = getConfig();
        return (config != null) ? config.getMaxSize1to1() : 200;
    }

    /** Longest group chat message (/application/im/maxsize1tom). */
    public int getMaxGroupChatMessageLength() {
        final ConfigurationCache config = getConfig();
        return (config != null) ? config.getMaxSize1toM() : 200;
    }

    /** Largest ad hoc group (/application/im/max_adhoc_group_size). */
    public int getMaxGroupChatParticipants() {
        final ConfigurationCache config = getConfig();
        return (config != null) ? config.getMaxAdhocGroupSize() : 20;
    }

    @NonNull
    public String getStoreCatalogUrl() {
        final ConfigurationCache config = getConfig();
        final String ret = config != null ? config.getStoreCatalogueUrl() : null;
        return ret != null ? ret : "";
    }

    public boolean isPostCallChatHandlerEnabled() {
        final ConfigurationCache config = getConfig();
        return config != null && config.isPostCallChatHandlerEnabled();
    }

    public boolean isImCapAlwaysOn() {
        final ConfigurationCache config = getConfig();
        return config != null && config.isImCapAlwaysOn();
    }

    public boolean isLastSeenActive() {
        final ConfigurationCache config = getConfig();
        return config != null && config.isLastSeenActive();
    }

    public boolean isNoAuthRequired() {
        final ConfigurationCache config = getConfig();
        return config != null && config.isNoAuthRequired();
    }

    public int getMaxEntries() {
        final ConfigurationCache config = getConfig();
        return (config != null) ? config.getGroupChatSubjectLimit() : 50;
    }

    public boolean isLocalFlagA() {
        final AbstractConfigurationCache config = getConfig();
        return (config != null) ? config.isLocalFlagA() : false;
    }

    public int getMaxRetries() {
        final ConfigurationCache config = getConfig();
        return (config != null) ? config.getMaxRetries() : 0;
    }

    public boolean isRemoteFlagBa() {
        final ConfigurationCache config = getConfig();
        return (config != null) ? config.isRemoteFlagBa() : false;
    }

    @NonNull
    public List<String> getServerList() {
        final ConfigurationCache config = getConfig();
        List<String> ret = (config != null) ? config.getGroupChatAllowedPrefixes() : null;
        // A null list from a loaded config is also replaced by an empty list, so the @NonNull
        // contract holds in every case.
        return ret != null ? ret : CollectionsKt.emptyList();
    }

    public boolean isRemoteFlagCa() {
        final ConfigurationCache config = getConfig();
        return (config != null) ? config.isRemoteFlagCa() : false;
    }

    public int getRetryDelay() {
        final ConfigurationCache config = getConfig();
        return (config != null) ? config.getRetryDelay() : 5;
    }

    public boolean isRemoteFlagDa() {
        final ConfigurationCache config = getConfig();
        return (config != null) ? config.isRemoteFlagDa() : false;
    }

    @Nullable
    public String getConfigName() {
        final ConfigurationCache config = getConfig();
        return (config != null) ? config.getConfigName() : null;
    }

    public boolean isRemoteFlagEa() {
        final ConfigurationCache config = getConfig();
        return (config != null) ? config.isRemoteFlagEa() : false;
    }

    @Nullable
    public String getDefaultHost() {
        // Despite @Nullable, a null config value falls back to
        // AbstractConfigurationCache.defaultPublicIdentity. Null comes back only if that constant
        // is null too.
        final AbstractConfigurationCache config = getConfig();
        final String ret = (config != null) ? config.getPublicUserIdentity() : null;
        return ret != null ? ret : AbstractConfigurationCache.defaultPublicIdentity;
    }

    public boolean isRemoteFlagFa() {
        final ConfigurationCache config = getConfig();
        return (config != null) ? config.isRemoteFlagFa() : false;
    }

    public int getPortA() {
        final AbstractConfigurationCache config = getConfig();
        return config != null ? config.getPortA() : 4;
    }

    public boolean isRemoteFlagGa() {
        final ConfigurationCache config = getConfig();
        // Unlike most flags here, this one defaults to true when no config is available.
        return (config != null) ? config.isRemoteFlagGa() : true;
    }

    public int getPortB() {
        final AbstractConfigurationCache config = getConfig();
        return config != null ? config.getPortB() : 4;
    }

    public boolean isRemoteFlagHa() {
        final ConfigurationCache config = getConfig();
        return (config != null) ? config.isRemoteFlagHa() : false;
    }

    public int getTimeoutA() {
        final ConfigurationCache config = getConfig();
        return (config != null) ? config.getMaxAdhocGroupSize() : 20;
    }

    public boolean isRemoteFlagIa() {
        final ConfigurationCache config = getConfig();
        return (config != null) ? config.isRemoteFlagIa() : false;
    }

    public int getTimeoutB() {
        final ConfigurationCache config = getConfig();
        return (config != null) ? config.getDefaultRetryCount() : 12;
    }

    public boolean isLocalFlagJa() {
        final AbstractConfigurationCache config = getConfig();
        return (config != null) ? config.isLocalFlagJa() : true;
    }

    public int getBufferSize() {
        final AbstractConfigurationCache config = getConfig();
        // Fallback buffer size is 10240 when no config is available.
        return (config != null) ? config.getMsrpTransportBufferSize() : 10240;
    }

    public boolean isNetworkAvailableA() {
        final AbstractConfigurationCache config = getConfig();
        // With no config, this reports the live registration state from NetworkObserver rather
        // than a fixed default, so repeated calls can differ.
        return (config != null) ? config.isNetworkAvailableA() : NetworkObserver.get().isRegistered();
    }

    @NonNull
    public String getStringL() {
        final ConfigurationCache config = getConfig();
        final String ret = config != null ? config.getStringL() : null;
        // A null value, from config or from its absence, becomes an empty string to honour
        // @NonNull. The other string getters that default to "" follow the same rule.
        return ret != null ? ret : "";
    }

    public boolean isLocalFlagLa() {
        final AbstractConfigurationCache config = getConfig();
        return (config != null) ? config.isLocalFlagLa() : true;
    }

    @NonNull
    public String getStringM() {
        final ConfigurationCache config = getConfig();
        final String ret = config != null ? config.getStringM() : null;
        return ret != null ? ret : "";
    }

    public boolean isLocalFlagMa() {
        final AbstractConfigurationCache config = getConfig();
        return (config != null) ? config.isLocalFlagMa() : false;
    }

    @NonNull
    public String getStringN() {
        final ConfigurationCache config = getConfig();
        final String ret = config != null ? config.getStringN() : null;
        return ret != null ? ret : "";
    }

    public boolean isNetworkAvailableB() {
        final AbstractConfigurationCache config = getConfig();
        return (config != null) ? config.isNetworkAvailableB() : NetworkObserver.get().isRegistered();
    }

    @NonNull
    public String getStringO() {
        final ConfigurationCache config = getConfig();
        final String ret = config != null ? config.getStringO() : null;
        return ret != null ? ret : "";
    }

    public boolean isLocalFlagOa() {
        final AbstractConfigurationCache config = getConfig();
        return (config != null) ? config.isLocalFlagOa() : false;
    }

    @NonNull
    public String getStringP() {
        final ConfigurationCache config = getConfig();
        final String ret = config != null ? config.getStringP() : null;
        return ret != null ? ret : "";
    }

    public boolean isRemoteFlagQ() {
        final ConfigurationCache config = getConfig();
        return (config != null) ? config.isRemoteFlagQ() : true;
    }

    @NonNull
    public String getSystemRequestData() {
        final ConfigurationCache config = getConfig();
        final String ret = config != null ? config.getSystemRequestData() : null;
        return ret != null ? ret : "";
    }

    @NonNull
    public String getStringS() {
        final ConfigurationCache config = getConfig();
        final String ret = config != null ? config.getStringS() : null;
        return ret != null ? ret : "";
    }

    @Nullable
    public String getStringT() {
        final ConfigurationCache config = getConfig();
        // Unlike the neighbouring string getters, this one passes null through when no config is
        // available.
        return (config != null) ? config.getStringT() : null;
    }

    public int getLocalCountU() {
        final AbstractConfigurationCache config = getConfig();
        return (config != null) ? config.getLocalCountU() : 1;
    }

    public int getLocalCountV() {
        final AbstractConfigurationCache config = getConfig();
        return (config != null) ? config.getLocalCountV() : 1;
    }

    public boolean isLocalFlagW() {
        final AbstractConfigurationCache config = getConfig();
        return (config != null) ? config.isLocalFlagW() : false;
    }

    public boolean isRemoteFlagX() {
        final ConfigurationCache config = getConfig();
        return (config != null) ? config.isRemoteFlagX() : false;
    }

    public boolean isRemoteFlagY() {
        final ConfigurationCache config = getConfig();
        return (config != null) ? config.isRemoteFlagY() : false;
    }

    public boolean isRemoteFlagZ() {
        final ConfigurationCache config = getConfig();
        return (config != null) ? config.isRemoteFlagZ() : false;
    }

    /**
     * Silently does nothing while the account is missing or not loaded. A caller must register
     * again once the account has loaded, or it will never hear of changes.
     */
    public void addConfigListener(@NonNull ConfigurationCache.ConfigChangedListener listener) {
        final AbstractConfigurationCache config = getConfig();
        if (config != null) {
            config.addListener(listener);
        }
    }

    public boolean isRemoteFlagAa() {
        final ConfigurationCache config = getConfig();
        return (config != null) ? config.isRemoteFlagAa() : false;
    }

    /**
     * Like addConfigListener, this does nothing without a loaded account, so a listener added
     * earlier can stay registered on that config.
     */
    public void removeConfigListener(@NonNull ConfigurationCache.ConfigChangedListener listener) {
        final AbstractConfigurationCache config = getConfig();
        if (config != null) {
            config.removeListener(listener);
        }
    }

    public boolean isRemoteFlagBb() {
        final ConfigurationCache config = getConfig();
        return (config != null) ? config.isRemoteFlagBb() : false;
    }

    public int getIntC() {
        final ConfigurationCache config = getConfig();
        return (config != null) ? config.getIntC() : 0;
    }

    public boolean isRemoteFlagCc() {
        final ConfigurationCache config = getConfig();
        return (config != null) ? config.isRemoteFlagCc() : false;
    }

    @NonNull
    public String getSimProvisioningUrl() {
        String url = null;
        final ConfigurationCache config = getConfig();
        if (config != null) {
            url = config.getSimProvisioningUrl();
        }

        // A configured URL that is blank counts the same as a missing one, and both switch to the
        // address derived from the SIM.
        boolean autoService = url == null || StringsKt.isBlank(url);
        if (autoService) {
            SIMSlotInfo activeSIMSlotInfo = SimCardUtils.getActiveSimSlot();
            if (SimCardUtils.getActiveSimSlot() != null) {
                String format = "https://config.rcs.mnc%1s.mcc%2s.pub.3gppnetwork.org/";
                url = String.format(format, activeSIMSlotInfo.getMNC(), activeSIMSlotInfo.getMCC());
            } else {
                // With no active SIM slot the result is an empty string, never null.
                url = "";
            }
        }

        return url;
    }

    public boolean isRemoteFlagDd() {
        final ConfigurationCache config = getConfig();
        return (config != null) ? config.isRemoteFlagDd() : false;
    }

    @NonNull
    public String getStringE() {
        final ConfigurationCache config = getConfig();
        final String ret = config != null ? config.getStringE() : null;
        return ret != null ? ret : "";
    }

    public boolean isRemoteFlagEe() {
        final ConfigurationCache config = getConfig();
        return (config != null) ? config.isRemoteFlagEe() : false;
    }

    @NonNull
    public AbstractConfigurationCache.CallWaitingMode getCallWaitingDefault() {
        final AbstractConfigurationCache config = getConfig();
        final AbstractConfigurationCache.CallWaitingMode ret = (config != null) ? config.getCallWaitingMode() : null;
        // A null mode from config falls back to CALLWAITING_DEFAULT, so the result is never null.
        return ret != null ? ret : AbstractConfigurationCache.CallWaitingMode.CALLWAITING_DEFAULT;
    }

    public boolean isRemoteFlagFf() {
        final ConfigurationCache config = getConfig();
        return (config != null) ? config.isRemoteFlagFf() : false;
    }

    @NonNull
    public AbstractConfigurationCache.CallWaitingDirection getCallWaitingDirection() {
        final AbstractConfigurationCache config = getConfig();
        final AbstractConfigurationCache.CallWaitingDirection ret = (config != null) ? config.getCallWaitingDirection() : null;
        // A null direction from config falls back to CALLWAITING_DIRECTION_BOTH.
        return ret != null ? ret : AbstractConfigurationCache.CallWaitingDirection.CALLWAITING_DIRECTION_BOTH;
    }

    public boolean isRemoteFlagGg() {
        final ConfigurationCache config = getConfig();
        return (config != null) ? config.isRemoteFlagGg() : false;
    }

    public int getIntH() {
        final AbstractConfigurationCache config = getConfig();
        return (config != null) ? config.getIntH() : 17;
    }

    public boolean isRemoteFlagHh() {
        final ConfigurationCache config = getConfig();
        return (config != null) ? config.isRemoteFlagHh() : false;
    }

    public int getIntI() {
        final ConfigurationCache config = getConfig();
        return (config != null) ? config.getIntI() : 200;
    }

    public boolean isLocalFlagIi() {
        final AbstractConfigurationCache config = getConfig();
        return (config != null) ? config.isLocalFlagIi() : false;
    }

    @NonNull
    public String getStringJ() {
        final ConfigurationCache config = getConfig();
        final String ret = config != null ? config.getStringJ() : null;
        return ret != null ? ret : "";
    }

    public boolean isLocalFlagJj() {
        final AbstractConfigurationCache config = getConfig();
        return (config != null) ? config.isLocalFlagJj() : false;
    }

    @NonNull
    public String getStringK() {
        final ConfigurationCache config = getConfig();
        final String ret = config != null ? config.getStringK() : null;
        return ret != null ? ret : "";
    }

    public boolean isLocalFlagKk() {
        final AbstractConfigurationCache config = getConfig();
        return (config != null) ? config.isLocalFlagKk() : true;
    }

    @NonNull
    public String getStringLl() {
        final ConfigurationCache config = getConfig();
        final String ret = config != null ? config.getStringLl() : null;
        return ret != null ? ret : "";
    }

    public boolean isLocalFlagLl() {
        final AbstractConfigurationCache config = getConfig();
        return (config != null) ? config.isLocalFlagLl() : true;
    }

    @NonNull
    public String getStringMm() {
        final ConfigurationCache config = getConfig();
        final String ret = config != null ? config.getStringMm() : null;
        return ret != null ? ret : "";
    }

    public boolean isRemoteFlagMm() {
        final ConfigurationCache config = getConfig();
        return (config != null) ? config.isRemoteFlagMm() : false;
    }

    @NonNull
    public String getProtocol() {
        final ConfigurationCache config = getConfig();
        final String ret = config != null ? config.getProtocol() : null;
        // With no protocol configured, "https" is assumed.
        return ret != null ? ret : "https";
    }

    public boolean isRemoteFlagNn() {
        final ConfigurationCache config = getConfig();
        return (config != null) ? config.isRemoteFlagNn() : false;
    }

    public int getIntO() {
        final ConfigurationCache config = getConfig();
        return (config != null) ? config.getIntO() : 0;
    }

    public boolean isRemoteFlagOo() {
        final ConfigurationCache config = getConfig();
        return (config != null) ? config.isRemoteFlagOo() : false;
    }

    @NonNull
    public String getDefaultUrl() {
        final ConfigurationCache config = getConfig();
        final String ret = config != null ? config.getDeviceInfoPath() : null;
        // The fallback is computed by DeviceInfoPathProvider on each call, not taken from a
        // constant.
        return ret != null ? ret : DeviceInfoPathProvider.INSTANCE.supply();
    }

    public boolean isRemoteFlagPp() {
        final ConfigurationCache config = getConfig();
        return (config != null) ? config.isRemoteFlagPp() : false;
    }

    @Nullable
    public Long getDeviceConfigRefreshTime() {
        final ConfigurationCache config = getConfig();
        // Boxed so that "no config" can be told apart from any real refresh time. Callers must
        // handle null.
        return (config != null) ? Long.valueOf(config.getDevConfigRefreshMillis()) : null;
    }

    public boolean isLocalFlagQq() {
        final AbstractConfigurationCache config = getConfig();
        return (config != null) ? config.isLocalFlagQq() : false;
    }

    @NonNull
    public String getDeviceConfigUrl() {
        final ConfigurationCache config = getConfig();
        final String ret = config != null ? config.getDevConfigFile() : null;
        return ret != null ? ret : "";
    }

    public boolean isLocalFlagRr() {
        final AbstractConfigurationCache config = getConfig();
        return (config != null) ? config.isLocalFlagRr() : true;
    }

    @NonNull
    public String getStringS2() {
        final ConfigurationCache config = getConfig();
        final String ret = config != null ? config.getStringS2() : null;
        return ret != null ? ret : "";
    }

    public boolean isRemoteFlagSs() {
        final ConfigurationCache config = getConfig();
        return (config != null) ? config.isRemoteFlagSs() : false;
    }

    @NonNull
    public String getStringT2() {
        final ConfigurationCache config = getConfig();
        final String ret = config != null ? config.getStringT2() : null;
        return ret != null ? ret : "";
    }

    public boolean isRemoteFlagTt() {
        final ConfigurationCache config = getConfig();
        return (config != null) ? config.isRemoteFlagTt() : false;
    }

    public int getMaxLength() {
        final ConfigurationCache config = getConfig();
        // With no config the limit is Integer.MAX_VALUE, so no int length can exceed it.
        return (config != null) ? config.getMaxFileTransferSize() : Integer.MAX_VALUE;
    }

    public boolean isRemoteFlagUu() {
        final ConfigurationCache config = getConfig();
        return (config != null) ? config.isRemoteFlagUu() : false;
    }

    public int getIntV() {
        final ConfigurationCache config = getConfig();
        return (config != null) ? config.getIntV() : 0;
    }

    public boolean isRemoteFlagVv() {
        final ConfigurationCache config = getConfig();
        return (config != null) ? config.isRemoteFlagVv() : false;
    }

    public int getLocalIntW() {
        final AbstractConfigurationCache config = getConfig();
        return (config != null) ? config.getLocalIntW() : 2;
    }

    public boolean isRemoteFlagWw() {
        final ConfigurationCache config = getConfig();
        return (config != null) ? config.isRemoteFlagWw() : false;
    }

    public int getLocalIntX() {
        final AbstractConfigurationCache config = getConfig();
        return (config != null) ? config.getLocalIntX() : 2;
    }

    public boolean isRemoteFlagXx() {
        final ConfigurationCache config = getConfig();
        return (config != null) ? config.isRemoteFlagXx() : false;
    }

    public int getLocalIntY() {
        final AbstractConfigurationCache config = getConfig();
        return (config != null) ? config.getConferenceSubjectLimit() : 32;
    }

    public boolean isRemoteConfigAvailable() {
        final ConfigurationCache config = getConfig();
        return (config != null) ? config.isFullConfigLoaded() : false;
    }

    public int getIntZ() {
        final ConfigurationCache config = getConfig();
        return (config != null) ? config.getIntZ() : 200;
    }

    public boolean isRemoteFlagZz() {
        final ConfigurationCache config = getConfig();
        // The fallback depends on the build: true in non-debuggable builds, false in debuggable
        // ones.
        return (config != null) ? config.isRemoteFlagZz() : !WmcApplication.getInstance().isDebuggable();
    }

    public boolean isLocalFlagA2() {
        final AbstractConfigurationCache config = getConfig();
        return (config != null) ? config.isLocalFlagA2() : false;
    }

    public boolean isRemoteFlagB2() {
        final ConfigurationCache config = getConfig();
        // The short-circuit gives the same result as the ternary form: false when no config is
        // available.
        return (config != null) && config.isRemoteFlagB2();
    }
}
