/*
 * Gives callers one entry point for an account's configuration values: each getter asks getConfig
 * for the account's ConfigurationCache and, when it gets one, returns the cache's value, otherwise
 * a fixed or computed fallback. Three kinds of reader sit side by side. Typed getters call a named
 * ConfigurationCache method. readFlag, readInt and readString look up a path key with a default.
 * Aliases just call another getter of this class. Nothing is cached here, so every call re-reads
 * the account, and two calls can disagree if the account unloads between them. Listener
 * registration goes through the same lookup and does nothing when no cache is available.
 */
package com.calmetra.wmc.config;

import android.text.TextUtils;

import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.application.WmcApplication;
import com.calmetra.wmc.utils.PreferencesProvider;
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
     * The only state in the class. It is final and set only by the constructor, so once the
     * collector clears the referent nothing restores it: this instance keeps returning fallbacks
     * from then on, and a different account needs a new provider.
     */
    private final WeakReference<Account> accountRef;

    /**
     * A null account is accepted. The reference is then empty from the start, and every getter
     * that goes through getConfig returns its fallback.
     */
    public AccountConfigProvider(@Nullable Account account) {
        accountRef = new WeakReference<>(account);
    }

    /**
     * Central lookup shared by almost every getter. It returns null in two cases, the account is
     * gone or it exists but isLoaded is false, and no getter can tell these apart. Below, "no
     * cache" means this method returned null, whatever the reason. A loaded account's getConfig
     * result is handed back as it is.
     */
    private ConfigurationCache getConfig() {
        // The referent is read once into a local, so the null check, isLoaded and getConfig all
        // act on the same object even if the collector clears the reference partway through.
        final Account account = accountRef.get();
        return account != null && account.isLoaded() ? account.getConfig() : null;
    }

    /** Chatbots are offered when the configuration names a chatbot directory. */
    public boolean isChatbotsEnabled() {
        // TextUtils.isEmpty treats null and "" alike, so a directory set to an empty string turns
        // chatbots off just as a missing one does. This reads the directory value.
        // isChatbotEnabled reads the clientext chatbot key with a true default instead, so the two
        // can disagree.
        final ConfigurationCache config = getConfig();
        return config != null && !TextUtils.isEmpty(config.getChatbotDirectory());
    }

    /**
     * Same source and fallback as getStringS. Because the cache value is null-guarded as well,
     * callers get a non-null string: "" when there is no cache or the value is unset.
     */
    @NonNull
    public String getSystemType() {
        final ConfigurationCache config = getConfig();
        final String ret = config != null ? config.getSystemRequestType() : null;
        return ret != null ? ret : "";
    }

    /**
     * Same source and fallback as getSystemRequestData. Both return "" rather than null.
     */
    @NonNull
    public String getSystemData() {
        final ConfigurationCache config = getConfig();
        final String ret = config != null ? config.getSystemRequestData() : null;
        return ret != null ? ret : "";
    }

    /**
     * Needs a loaded account and a cache that reports isConfigLoaded. isAvailable, isReady and
     * isConfigAvailable run the same test. isRemoteConfigAvailable and isFullConfiguration test
     * isFullConfigLoaded instead, which can differ.
     */
    public boolean isConfigurationAvailable() {
        final ConfigurationCache config = getConfig();
        return config != null && config.isConfigLoaded();
    }

    /** Longest one-to-one chat message (/application/im/maxsize1to1). */
    public int getMaxChatMessageLength() {
        // The 200 fallback is shared by getIntI, getMaxTextLength, getMaxTextMessageSize and
        // getMaxMessageLength, which all read getMaxSize1to1. Change them together, or the limits
        // drift apart while no cache exists.
        final ConfigurationCache config = getConfig();
        return (config != null) ? config.getMaxSize1to1() : 200;
    }

    /** Longest group chat message (/application/im/maxsize1tom). */
    public int getMaxGroupChatMessageLength() {
        // getIntZ reads the same getMaxSize1toM value with the same fallback of 200.
        final ConfigurationCache config = getConfig();
        return (config != null) ? config.getMaxSize1toM() : 200;
    }

    /** Largest ad hoc group (/application/im/max_adhoc_group_size). */
    public int getMaxGroupChatParticipants() {
        // getTimeoutA returns exactly this, and getMaxParticipants delegates here, so all three
        // report 20 while no cache exists.
        final ConfigurationCache config = getConfig();
        return (config != null) ? config.getMaxAdhocGroupSize() : 20;
    }

    /**
     * getStringP reads the same catalogue value. Both fall back to "", so callers test for
     * emptiness rather than null.
     */
    @NonNull
    public String getStoreCatalogUrl() {
        final ConfigurationCache config = getConfig();
        final String ret = config != null ? config.getStoreCatalogueUrl() : null;
        return ret != null ? ret : "";
    }

    /**
     * isImSettingEnabled delegates here, so both report false whenever there is no cache.
     */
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

    /**
     * Reads the group chat subject limit with a fallback of 50, the same as getMaxSubjectLength
     * and, through it, getGroupChatSubjectMaxLength.
     */
    public int getMaxEntries() {
        final ConfigurationCache config = getConfig();
        return (config != null) ? config.getGroupChatSubjectLimit() : 50;
    }

    /**
     * isLocalFlagOa returns the same isVsAuthEnabled value with the same false fallback. The local
     * is typed AbstractConfigurationCache, which compiles only because ConfigurationCache is
     * assignable to it. The lookup behaves exactly as in the other getters.
     */
    public boolean isLocalFlagA() {
        final AbstractConfigurationCache config = getConfig();
        return (config != null) ? config.isVsAuthEnabled() : false;
    }

    /**
     * Reads getImCapNonRcsGroupChat, 0 with no cache. getGroupChatMode returns this same number.
     */
    public int getMaxRetries() {
        final ConfigurationCache config = getConfig();
        return (config != null) ? config.getImCapNonRcsGroupChat() : 0;
    }

    public boolean isRemoteFlagBa() {
        final ConfigurationCache config = getConfig();
        return (config != null) ? config.isComposerAuthEnabled() : false;
    }

    @NonNull
    public List<String> getServerList() {
        final ConfigurationCache config = getConfig();
        List<String> ret = (config != null) ? config.getGroupChatAllowedPrefixes() : null;
        // A null list from a loaded cache is also mapped to the empty list, so the result is never
        // null. Kotlin's emptyList is read-only: adding to it throws
        // UnsupportedOperationException, so a caller must copy it before changing it.
        // getGroupChatAllowList returns this list.
        return ret != null ? ret : CollectionsKt.emptyList();
    }

    public boolean isRemoteFlagCa() {
        final ConfigurationCache config = getConfig();
        return (config != null) ? config.isCallComposerChatHandlerEnabled() : false;
    }

    /**
     * Reads getRcsVoiceCallAuthMode2 with a fallback of 5. getLocalCountU and getVoipCallAuth read
     * getRcsVoiceCallAuthMode instead, with a fallback of 1.
     */
    public int getRetryDelay() {
        final ConfigurationCache config = getConfig();
        return (config != null) ? config.getRcsVoiceCallAuthMode2() : 5;
    }

    /**
     * isPeerModeEnabled reads the same isCallComposerMsrpHandlerEnabled value with the same false
     * fallback.
     */
    public boolean isRemoteFlagDa() {
        final ConfigurationCache config = getConfig();
        return (config != null) ? config.isCallComposerMsrpHandlerEnabled() : false;
    }

    /**
     * Unlike the string getters that map null to "", this passes null through both when there is
     * no cache and when the cache holds no value, so callers must handle null.
     */
    @Nullable
    public String getConfigName() {
        final ConfigurationCache config = getConfig();
        return (config != null) ? config.getAppAuthPassword() : null;
    }

    public boolean isRemoteFlagEa() {
        // The configuration cache holds no value for this flag: it keeps its fallback.
        return false;
    }

    @Nullable
    public String getDefaultHost() {
        // Despite @Nullable, a null config value falls back to
        // AbstractConfigurationCache.defaultPublicIdentity. Null comes back only if that constant
        // is null too.
        final AbstractConfigurationCache config = getConfig();
        // getIdentity and getMyUri read the same getPublicUserIdentity value but fall back to ""
        // only when there is no cache. A null from a loaded cache reaches their callers as null.
        final String ret = (config != null) ? config.getPublicUserIdentity() : null;
        return ret != null ? ret : AbstractConfigurationCache.defaultPublicIdentity;
    }

    public boolean isRemoteFlagFa() {
        // The configuration cache holds no value for this flag: it keeps its fallback.
        return false;
    }

    /**
     * Same getConferenceMaxSize value and fallback of 4 as getMaxConferenceParticipants.
     */
    public int getPortA() {
        final AbstractConfigurationCache config = getConfig();
        return config != null ? config.getConferenceMaxSize() : 4;
    }

    /**
     * Falls back to true. isCapabilitiesPollingEnabled reads the same isPollingEnabled value but
     * falls back to false, so the two agree only while a cache exists.
     */
    public boolean isRemoteFlagGa() {
        final ConfigurationCache config = getConfig();
        return (config != null) ? config.isPollingEnabled() : true;
    }

    /**
     * Reads the video conference participant limit. With no cache it returns 4, the same fallback
     * as getPortA, so the two look identical until the account loads.
     */
    public int getPortB() {
        final AbstractConfigurationCache config = getConfig();
        return config != null ? config.getConferenceVideoMaxParticipants() : 4;
    }

    public boolean isRemoteFlagHa() {
        final ConfigurationCache config = getConfig();
        return (config != null) ? config.isPostCallAuthEnabled() : false;
    }

    /**
     * Identical to getMaxGroupChatParticipants: same getMaxAdhocGroupSize call and the same
     * fallback of 20.
     */
    public int getTimeoutA() {
        final ConfigurationCache config = getConfig();
        return (config != null) ? config.getMaxAdhocGroupSize() : 20;
    }

    /**
     * isInBoundSettingEnabled reads the same isPostCallMsrpHandlerEnabled value with the same
     * false fallback.
     */
    public boolean isRemoteFlagIa() {
        final ConfigurationCache config = getConfig();
        return (config != null) ? config.isPostCallMsrpHandlerEnabled() : false;
    }

    /**
     * Returns the cache's getDefaultRetryCount, or 12 when there is no cache.
     */
    public int getTimeoutB() {
        final ConfigurationCache config = getConfig();
        return (config != null) ? config.getDefaultRetryCount() : 12;
    }

    /**
     * Falls back to true. isIpVoiceCallEnabled reads the same isRcsVoiceCallAuthEnabled value with
     * a false fallback, so the two disagree before the account loads.
     */
    public boolean isLocalFlagJa() {
        final AbstractConfigurationCache config = getConfig();
        return (config != null) ? config.isRcsVoiceCallAuthEnabled() : true;
    }

    /**
     * Falls back to 10240, the same number getMaxFileSize uses. The source differs, though: this
     * reads getMsrpTransportBufferSize from the cache, not the im key.
     */
    public int getBufferSize() {
        final AbstractConfigurationCache config = getConfig();
        return (config != null) ? config.getMsrpTransportBufferSize() : 10240;
    }

    /**
     * With no cache the fallback is not a constant. It asks NetworkObserver for the current
     * registration state, so the result can change between calls while the account is still
     * loading. With a cache it reports canUseVoiceCallAuth.
     */
    public boolean isNetworkAvailableA() {
        final AbstractConfigurationCache config = getConfig();
        return (config != null) ? config.canUseVoiceCallAuth() : NetworkObserver.get().isRegistered();
    }

    /**
     * getStringT2 returns the same getUnsetValue string with the same "" fallback.
     */
    @NonNull
    public String getStringL() {
        final ConfigurationCache config = getConfig();
        final String ret = config != null ? config.getUnsetValue() : null;
        return ret != null ? ret : "";
    }

    /**
     * Falls back to true. isIpVideoCallEnabled reads the same isRcsVideoCallAuthEnabled value with
     * a false fallback.
     */
    public boolean isLocalFlagLa() {
        final AbstractConfigurationCache config = getConfig();
        return (config != null) ? config.isRcsVideoCallAuthEnabled() : true;
    }

    /**
     * An empty result covers both no cache and no regex value, and callers cannot tell which one
     * occurred.
     */
    @NonNull
    public String getStringM() {
        final ConfigurationCache config = getConfig();
        final String ret = config != null ? config.getOperatorAccountRegex() : null;
        return ret != null ? ret : "";
    }

    /**
     * isIpVideoCallBreakoutEnabled reads the same isIpVideoCallBreakout value with the same false
     * fallback.
     */
    public boolean isLocalFlagMa() {
        final AbstractConfigurationCache config = getConfig();
        return (config != null) ? config.isIpVideoCallBreakout() : false;
    }

    @NonNull
    public String getStringN() {
        final ConfigurationCache config = getConfig();
        final String ret = config != null ? config.getProfileUpdateContentType() : null;
        return ret != null ? ret : "";
    }

    /**
     * Like isNetworkAvailableA, the fallback is NetworkObserver's live registration state rather
     * than a constant. With a cache it reports isRcsVideoCallAuthAllowed.
     */
    public boolean isNetworkAvailableB() {
        final AbstractConfigurationCache config = getConfig();
        return (config != null) ? config.isRcsVideoCallAuthAllowed() : NetworkObserver.get().isRegistered();
    }

    @NonNull
    public String getStringO() {
        final ConfigurationCache config = getConfig();
        final String ret = config != null ? config.getWcasReportUrl() : null;
        return ret != null ? ret : "";
    }

    /**
     * Same isVsAuthEnabled value and false fallback as isLocalFlagA.
     */
    public boolean isLocalFlagOa() {
        final AbstractConfigurationCache config = getConfig();
        return (config != null) ? config.isVsAuthEnabled() : false;
    }

    @NonNull
    public String getStringP() {
        final ConfigurationCache config = getConfig();
        final String ret = config != null ? config.getStoreCatalogueUrl() : null;
        return ret != null ? ret : "";
    }

    /**
     * One of the few cache-backed flags that fall back to true, so it reads as on before the
     * account loads.
     */
    public boolean isRemoteFlagQ() {
        final ConfigurationCache config = getConfig();
        return (config != null) ? config.isStoreSslVerifyPeer() : true;
    }

    /**
     * Same getSystemRequestData source and "" fallback as getSystemData.
     */
    @NonNull
    public String getSystemRequestData() {
        final ConfigurationCache config = getConfig();
        final String ret = config != null ? config.getSystemRequestData() : null;
        return ret != null ? ret : "";
    }

    /**
     * Same getSystemRequestType source and "" fallback as getSystemType.
     */
    @NonNull
    public String getStringS() {
        final ConfigurationCache config = getConfig();
        final String ret = config != null ? config.getSystemRequestType() : null;
        return ret != null ? ret : "";
    }

    /**
     * Returns null, not "", when there is no cache or the cache has no message.
     */
    @Nullable
    public String getStringT() {
        final ConfigurationCache config = getConfig();
        return (config != null) ? config.getMessage() : null;
    }

    /**
     * getVoipCallAuth and getVoipAuthMode read the same getRcsVoiceCallAuthMode value with the
     * same fallback of 1.
     */
    public int getLocalCountU() {
        final AbstractConfigurationCache config = getConfig();
        return (config != null) ? config.getRcsVoiceCallAuthMode() : 1;
    }

    /**
     * getVideoVoipCallAuth and getVideoVoipAuthMode read the same getRcsVideoCallAuthMode value
     * with the same fallback of 1.
     */
    public int getLocalCountV() {
        final AbstractConfigurationCache config = getConfig();
        return (config != null) ? config.getRcsVideoCallAuthMode() : 1;
    }

    public boolean isLocalFlagW() {
        final AbstractConfigurationCache config = getConfig();
        return (config != null) ? config.isH264OverloadAppSettings() : false;
    }

    /**
     * isOfflineAllowed, and through it isOfflineChatEnabled, give the same answer from
     * isChatAllowedOffline.
     */
    public boolean isRemoteFlagX() {
        final ConfigurationCache config = getConfig();
        return (config != null) ? config.isChatAllowedOffline() : false;
    }

    public boolean isRemoteFlagY() {
        final ConfigurationCache config = getConfig();
        return (config != null) ? config.isFtAuthEnabled() : false;
    }

    /**
     * isFileTransferHttpEnabled reads the same isFtHttpDefaultMech value with the same false
     * fallback.
     */
    public boolean isRemoteFlagZ() {
        final ConfigurationCache config = getConfig();
        return (config != null) ? config.isFtHttpDefaultMech() : false;
    }

    /**
     * Registration happens only when a cache exists. Before the account loads, or after it is
     * gone, the listener is dropped without any error, so a caller must register again once the
     * account is loaded. DeviceConfigDownloader does this from onAccountChanged when the account
     * reports isLoaded and type 0.
     */
    public void addConfigListener(@NonNull ConfigurationCache.ConfigChangedListener listener) {
        final AbstractConfigurationCache config = getConfig();
        if (config != null) {
            config.addListener(listener);
        }
    }

    /**
     * isFtAutoAcceptAllowed and isFtAutoAcceptSupported report the same isFtAutoAcceptEnabled
     * value.
     */
    public boolean isRemoteFlagAa() {
        final ConfigurationCache config = getConfig();
        return (config != null) ? config.isFtAutoAcceptEnabled() : false;
    }

    /**
     * Also needs a cache. If the account has unloaded or been collected, this call does nothing,
     * and the listener is not removed from the cache it was added to.
     */
    public void removeConfigListener(@NonNull ConfigurationCache.ConfigChangedListener listener) {
        final AbstractConfigurationCache config = getConfig();
        if (config != null) {
            config.removeListener(listener);
        }
    }

    /**
     * isFileTransferXmsFallbackEnabled reads the same isFtHttpFallbackSmsEnabled value with the
     * same false fallback.
     */
    public boolean isRemoteFlagBb() {
        final ConfigurationCache config = getConfig();
        return (config != null) ? config.isFtHttpFallbackSmsEnabled() : false;
    }

    /**
     * getFileTransferAutoAccept, getFtAutoAccept and getAccountId all return this same
     * getFtAutoAcceptValue, 0 with no cache.
     */
    public int getIntC() {
        final ConfigurationCache config = getConfig();
        return (config != null) ? config.getFtAutoAcceptValue() : 0;
    }

    public boolean isRemoteFlagCc() {
        final ConfigurationCache config = getConfig();
        return (config != null) ? config.isFtHttpCapAlwaysOn() : false;
    }

    @NonNull
    public String getSimProvisioningUrl() {
        // Starts as null, so both no cache and no configured value lead into the SIM-derived
        // branch below.
        String url = null;
        final ConfigurationCache config = getConfig();
        if (config != null) {
            url = config.getRemoteConfigHostFormat();
        }

        // Null is checked first because StringsKt.isBlank needs a non-null receiver. A value of
        // only whitespace also counts as unset. A non-blank configured value is returned as it
        // stands, with no placeholder substitution.
        boolean autoService = url == null || StringsKt.isBlank(url);
        if (autoService) {
            // The active SIM is looked up on every call that reaches this branch, so switching the
            // active SIM changes the next result.
            SIMSlotInfo activeSIMSlotInfo = SimCardUtils.getActiveSimSlot();
            if (activeSIMSlotInfo != null) {
                // The arguments fill the two placeholders in order, MNC first and MCC second. %1s
                // only sets a minimum width of 1 and carries no argument index. For example, an
                // MNC of "01" and an MCC of "234" put "01" after "mnc" and "234" after "mcc".
                String format = "https://config.rcs.mnc%1s.mcc%2s.pub.3gppnetwork.org/";
                url = String.format(format, activeSIMSlotInfo.getMNC(), activeSIMSlotInfo.getMCC());
            } else {
                // No active SIM slot gives "", which keeps the @NonNull promise. Callers treat ""
                // as having no provisioning address.
                url = "";
            }
        }

        return url;
    }

    public boolean isRemoteFlagDd() {
        final ConfigurationCache config = getConfig();
        return (config != null) ? config.isFtCapAlwaysOn() : false;
    }

    @NonNull
    public String getStringE() {
        final ConfigurationCache config = getConfig();
        final String ret = config != null ? config.getAuthorizedAccountRegex() : null;
        return ret != null ? ret : "";
    }

    public boolean isRemoteFlagEe() {
        final ConfigurationCache config = getConfig();
        return (config != null) ? config.isFtAutoAcceptFileTypeBased() : false;
    }

    /**
     * Both no cache and a null mode from the cache fall back to CALLWAITING_DEFAULT, so the result
     * is never null.
     */
    @NonNull
    public AbstractConfigurationCache.CallWaitingMode getCallWaitingDefault() {
        final AbstractConfigurationCache config = getConfig();
        final AbstractConfigurationCache.CallWaitingMode ret = (config != null) ? config.getCallWaitingMode() : null;
        return ret != null ? ret : AbstractConfigurationCache.CallWaitingMode.CALLWAITING_DEFAULT;
    }

    public boolean isRemoteFlagFf() {
        // The configuration cache holds no value for this flag: it keeps its fallback.
        return false;
    }

    /**
     * Same pattern as getCallWaitingDefault: a null from either source becomes
     * CALLWAITING_DIRECTION_BOTH.
     */
    @NonNull
    public AbstractConfigurationCache.CallWaitingDirection getCallWaitingDirection() {
        final AbstractConfigurationCache config = getConfig();
        final AbstractConfigurationCache.CallWaitingDirection ret = (config != null) ? config.getCallWaitingDirection() : null;
        return ret != null ? ret : AbstractConfigurationCache.CallWaitingDirection.CALLWAITING_DIRECTION_BOTH;
    }

    public boolean isRemoteFlagGg() {
        // The configuration cache holds no value for this flag: it keeps its fallback.
        return false;
    }

    /**
     * Reads the same getMaxSimultaneousCalls value as getMaxSimultaneousCalls and getMaxCalls, but
     * falls back to 17 instead of 1, so these report different limits before the account loads.
     */
    public int getIntH() {
        final AbstractConfigurationCache config = getConfig();
        return (config != null) ? config.getMaxSimultaneousCalls() : 17;
    }

    /**
     * isGeolocationFallbackSmsEnabled reads the same value with the same false fallback.
     */
    public boolean isRemoteFlagHh() {
        final ConfigurationCache config = getConfig();
        return (config != null) ? config.isGeolocationFallbackSmsEnabled() : false;
    }

    /**
     * One of several readers of getMaxSize1to1 with the 200 fallback. See getMaxChatMessageLength.
     */
    public int getIntI() {
        final ConfigurationCache config = getConfig();
        return (config != null) ? config.getMaxSize1to1() : 200;
    }

    /**
     * isBreakoutEnabled reads the same isIpCallBreakoutCs value with the same false fallback.
     */
    public boolean isLocalFlagIi() {
        final AbstractConfigurationCache config = getConfig();
        return (config != null) ? config.isIpCallBreakoutCs() : false;
    }

    /**
     * Null-guarded reader of the chatbot directory. getChatbotDirectoryUrl reads the same value
     * but passes a null from a loaded cache straight through.
     */
    @NonNull
    public String getStringJ() {
        final ConfigurationCache config = getConfig();
        final String ret = config != null ? config.getChatbotDirectory() : null;
        return ret != null ? ret : "";
    }

    /**
     * isIpVoiceCallBreakoutEnabled reads the same isIpCallBreakout value with the same false
     * fallback.
     */
    public boolean isLocalFlagJj() {
        final AbstractConfigurationCache config = getConfig();
        return (config != null) ? config.isIpCallBreakout() : false;
    }

    /**
     * Null-guarded counterpart of getChatbotAuthUsername, which can return null from a loaded
     * cache.
     */
    @NonNull
    public String getStringK() {
        final ConfigurationCache config = getConfig();
        final String ret = config != null ? config.getCallBotUsername() : null;
        return ret != null ? ret : "";
    }

    /**
     * Falls back to true. isCallSynchronizationEnabled reads the same isSyncCallEnabled value with
     * the same fallback.
     */
    public boolean isLocalFlagKk() {
        final AbstractConfigurationCache config = getConfig();
        return (config != null) ? config.isSyncCallEnabled() : true;
    }

    /**
     * Null-guarded counterpart of getChatbotAuthPassword, which can return null from a loaded
     * cache.
     */
    @NonNull
    public String getStringLl() {
        final ConfigurationCache config = getConfig();
        final String ret = config != null ? config.getCallBotPassword() : null;
        return ret != null ? ret : "";
    }

    /**
     * Reports call waiting as present (true) when there is no cache.
     */
    public boolean isLocalFlagLl() {
        final AbstractConfigurationCache config = getConfig();
        return (config != null) ? config.hasCallWaiting() : true;
    }

    /**
     * Null-guarded counterpart of getChatbotInfoHost, which can return null from a loaded cache.
     */
    @NonNull
    public String getStringMm() {
        final ConfigurationCache config = getConfig();
        final String ret = config != null ? config.getChatbotInfoFqdnRoot() : null;
        return ret != null ? ret : "";
    }

    /**
     * isGeolocPushAuthEnabled reads the same value with the same false fallback.
     */
    public boolean isRemoteFlagMm() {
        final ConfigurationCache config = getConfig();
        return (config != null) ? config.isGeolocPushAuthEnabled() : false;
    }

    /**
     * The only string getter here whose fallback is not empty: no cache and a null scheme both
     * give "https".
     */
    @NonNull
    public String getProtocol() {
        final ConfigurationCache config = getConfig();
        final String ret = config != null ? config.getCallBotInfoScheme() : null;
        return ret != null ? ret : "https";
    }

    public boolean isRemoteFlagNn() {
        final ConfigurationCache config = getConfig();
        return (config != null) ? config.isBlackbirdProfile() : false;
    }

    public int getIntO() {
        final ConfigurationCache config = getConfig();
        return (config != null) ? config.getClevertapStatsSend() : 0;
    }

    public boolean isRemoteFlagOo() {
        final ConfigurationCache config = getConfig();
        return (config != null) ? config.isSmsOverIpIndication() : false;
    }

    /**
     * Falls back to DeviceInfoPathProvider.INSTANCE.supply() for both no cache and a null path,
     * and computes it on every such call. DeviceConfigDownloader.downloadDeviceCfg passes the
     * result to AppUtils.isValidUrl to decide whether to send the stored etag as If-None-Match.
     * getDeviceConfigPath reads the same path but returns a loaded cache's null as null.
     */
    @NonNull
    public String getDefaultUrl() {
        final ConfigurationCache config = getConfig();
        final String ret = config != null ? config.getDeviceInfoPath() : null;
        return ret != null ? ret : DeviceInfoPathProvider.INSTANCE.supply();
    }

    public boolean isRemoteFlagPp() {
        final ConfigurationCache config = getConfig();
        return (config != null) ? config.isSmsOverIpAllowedOffline() : false;
    }

    /**
     * Boxed so that null can stand for no cache, which a primitive 0 could not separate from a
     * configured 0. Any caller that unboxes the result must check for null first.
     */
    @Nullable
    public Long getDeviceConfigRefreshTime() {
        final ConfigurationCache config = getConfig();
        return (config != null) ? Long.valueOf(config.getDevConfigRefreshMillis()) : null;
    }

    /**
     * isConferenceCallEnabled reads the same value with the same false fallback.
     */
    public boolean isLocalFlagQq() {
        final AbstractConfigurationCache config = getConfig();
        return (config != null) ? config.isConferenceCallEnabled() : false;
    }

    /**
     * DeviceConfigDownloader.setupDeviceCfg treats the "" fallback as having no URL and then tries
     * the URL saved in preferences. Its onConfigChanged stores that saved URL from this getter
     * after each full configuration.
     */
    @NonNull
    public String getDeviceConfigUrl() {
        final ConfigurationCache config = getConfig();
        final String ret = config != null ? config.getDevConfigFile() : null;
        return ret != null ? ret : "";
    }

    /**
     * Falls back to true when there is no cache.
     */
    public boolean isLocalFlagRr() {
        final AbstractConfigurationCache config = getConfig();
        return (config != null) ? config.isConferenceTechRemote() : true;
    }

    @NonNull
    public String getStringS2() {
        final ConfigurationCache config = getConfig();
        final String ret = config != null ? config.getStickersFavoriteList() : null;
        return ret != null ? ret : "";
    }

    public boolean isRemoteFlagSs() {
        final ConfigurationCache config = getConfig();
        return (config != null) ? config.isPresenceProfileEnabled() : false;
    }

    /**
     * Same getUnsetValue source and "" fallback as getStringL.
     */
    @NonNull
    public String getStringT2() {
        final ConfigurationCache config = getConfig();
        final String ret = config != null ? config.getUnsetValue() : null;
        return ret != null ? ret : "";
    }

    public boolean isRemoteFlagTt() {
        final ConfigurationCache config = getConfig();
        return (config != null) ? config.hasPublicLboPcscfAddress() : false;
    }

    /**
     * Integer.MAX_VALUE as the fallback means no size limit applies before the account loads: a
     * check written as size > limit never fails with no cache. getMaxFileSizeLimit returns the
     * same value.
     */
    public int getMaxLength() {
        final ConfigurationCache config = getConfig();
        return (config != null) ? config.getMaxFileTransferSize() : Integer.MAX_VALUE;
    }

    public boolean isRemoteFlagUu() {
        final ConfigurationCache config = getConfig();
        return (config != null) ? config.isSharedMapAuthEnabled() : false;
    }

    /**
     * getWarnFileSize, getBigFileSizeLimit and getBigFileSize return this same getFtWarnSize
     * value, 0 with no cache.
     */
    public int getIntV() {
        final ConfigurationCache config = getConfig();
        return (config != null) ? config.getFtWarnSize() : 0;
    }

    public boolean isRemoteFlagVv() {
        final ConfigurationCache config = getConfig();
        return (config != null) ? config.isSharedSketchAuthEnabled() : false;
    }

    /**
     * Falls back to 2 with no cache. getLocalIntX uses the same fallback for
     * getCreateConferenceMode.
     */
    public int getLocalIntW() {
        final AbstractConfigurationCache config = getConfig();
        return (config != null) ? config.getAddParticipantMode() : 2;
    }

    public boolean isRemoteFlagWw() {
        final ConfigurationCache config = getConfig();
        return (config != null) ? config.isChatAuthEnabled() : false;
    }

    public int getLocalIntX() {
        final AbstractConfigurationCache config = getConfig();
        return (config != null) ? config.getCreateConferenceMode() : 2;
    }

    public boolean isRemoteFlagXx() {
        final ConfigurationCache config = getConfig();
        return (config != null) ? config.isImCapNonRcsEnabled() : false;
    }

    /**
     * Conference subject limit, 32 with no cache. The group chat subject limit comes from
     * getMaxEntries, with 50, instead.
     */
    public int getLocalIntY() {
        final AbstractConfigurationCache config = getConfig();
        return (config != null) ? config.getConferenceSubjectLimit() : 32;
    }

    /**
     * Tests isFullConfigLoaded, not the isConfigLoaded check in isConfigurationAvailable.
     * DeviceConfigDownloader reads this once in its constructor to seed remoteConfigAvailable,
     * which gates its refresh alarm.
     */
    public boolean isRemoteConfigAvailable() {
        final ConfigurationCache config = getConfig();
        return (config != null) ? config.isFullConfigLoaded() : false;
    }

    public int getIntZ() {
        final ConfigurationCache config = getConfig();
        return (config != null) ? config.getMaxSize1toM() : 200;
    }

    /**
     * With no cache, the fallback depends on the build: a debuggable application gets false and
     * any other build gets true. WmcApplication.getInstance is called only in that branch.
     */
    public boolean isRemoteFlagZz() {
        final ConfigurationCache config = getConfig();
        return (config != null) ? config.isGroupChatAuthEnabled() : !WmcApplication.getInstance().isDebuggable();
    }

    public boolean isLocalFlagA2() {
        final AbstractConfigurationCache config = getConfig();
        return (config != null) ? config.isAuthServiceEnabled() : false;
    }

    public boolean isRemoteFlagB2() {
        // The configuration cache holds no value for this flag: it keeps its fallback.
        return false;
    }

    // Callers' names for the default account's flags and limits (see /work/tools/shrunk-map.txt).
    // Each reads the value ConfigurationCache holds; where it holds none, the flag reads its own
    // key, with the default the callers imply. The *Api() and getType() names are booleans to
    // their callers: whether that service is on for the account.

    private boolean readFlag(String key, boolean defaultValue) {
        // Shared by the key-based booleans. The caller's default is passed on to getBooleanConfig
        // and is also the result when there is no cache, so a caller's default decides the answer
        // at least until the account loads.
        final ConfigurationCache config = getConfig();
        return config != null ? config.getBooleanConfig(key, defaultValue) : defaultValue;
    }

    private int readInt(String key, int defaultValue) {
        // Same pattern for integers: the default goes to getIntConfig and is also the result when
        // there is no cache.
        final ConfigurationCache config = getConfig();
        return config != null ? config.getIntConfig(key, defaultValue) : defaultValue;
    }

    private String readString(String key) {
        // Passes "" as the cache default and still maps a null result to "", so this never returns
        // null. Callers see "" for no cache and for an unset key alike.
        final ConfigurationCache config = getConfig();
        final String ret = config != null ? config.getStringConfig(key, "") : null;
        return ret != null ? ret : "";
    }

    /** The maps browser key of the configuration, else the one in the application's meta-data. */
    public String getGoogleMapsBrowserAPIKey() {
        final ConfigurationCache config = getConfig();
        // The null default lets a missing key reach the fallback. TextUtils.isEmpty also sends an
        // empty configured key to the application meta-data, which is looked up again on each call
        // that falls back.
        final String key = config != null ? config.getStringConfig("/application/serviceproviderext/googlebrowserapi/key", null) : null;
        return !TextUtils.isEmpty(key) ? key : com.calmetra.wmc.utils.AppUtils.getMetaData("com.galsavik.join.maps.browser.API_KEY");
    }

    /**
     * Most clientext flags default to true, so a feature stays on until the configuration turns it
     * off, and while there is no cache. isGroupChatSupported reads the same key with the same
     * default, so the two give the same answer for the same configuration.
     */
    public boolean isGroupChatEnabled() {
        return readFlag("/application/clientext/groupchat", true);
    }

    public boolean isSimplePickerEnabled() {
        return readFlag("/application/clientext/simplepicker", true);
    }

    public boolean isServiceNotifierEnabled() {
        return readFlag("/application/clientext/servicenotifier", true);
    }

    public boolean isEnrichedCallingPreCallEnabled() {
        return readFlag("/application/clientext/enrichedcallingprecall", true);
    }

    public boolean isEnrichedCallingPostCallEnabled() {
        return readFlag("/application/clientext/enrichedcallingpostcall", true);
    }

    /**
     * Unlike getStringMm, a loaded cache's null value is passed through, and "" appears only when
     * there is no cache. getChatbotDirectoryUrl, getChatbotAuthUsername and getChatbotAuthPassword
     * follow the same rule.
     */
    public String getChatbotInfoHost() {
        final ConfigurationCache config = getConfig();
        return config != null ? config.getChatbotInfoFqdnRoot() : "";
    }

    public String getChatbotDirectoryUrl() {
        final ConfigurationCache config = getConfig();
        return config != null ? config.getChatbotDirectory() : "";
    }

    public String getChatbotAuthUsername() {
        final ConfigurationCache config = getConfig();
        return config != null ? config.getCallBotUsername() : "";
    }

    public String getChatbotAuthPassword() {
        final ConfigurationCache config = getConfig();
        return config != null ? config.getCallBotPassword() : "";
    }

    /**
     * Same isFullConfigLoaded test as isRemoteConfigAvailable.
     */
    public boolean isFullConfiguration() {
        final ConfigurationCache config = getConfig();
        return config != null ? config.isFullConfigLoaded() : false;
    }

    public boolean isCapabilityEnabled() {
        return readFlag("/application/clientext/capability", true);
    }

    /**
     * Reads the cache's isChatAllowedOffline value rather than a clientext key.
     * isOfflineChatEnabled delegates here.
     */
    public boolean isOfflineAllowed() {
        final ConfigurationCache config = getConfig();
        return config != null ? config.isChatAllowedOffline() : false;
    }

    public boolean isFileTransferEnabled() {
        return readFlag("/application/clientext/filetransfer", true);
    }

    /**
     * Reads the cache's isPresenceProfileEnabled with a false fallback, the same as
     * isRemoteFlagSs. isPresenceSubscriptionEnabled is a separate clientext key that defaults to
     * true.
     */
    public boolean isPresenceEnabled() {
        final ConfigurationCache config = getConfig();
        return config != null ? config.isPresenceProfileEnabled() : false;
    }

    public boolean isVideoShareEnabled() {
        return readFlag("/application/clientext/videoshare", true);
    }

    public boolean isVideoCallEnabled() {
        return readFlag("/application/clientext/videocall", true);
    }

    public boolean isStandaloneMessagingEnabled() {
        return readFlag("/application/clientext/standalonemessaging", true);
    }

    /**
     * isChatAvailable reads the same key and default, and isOnlineChatEnabled delegates here, so
     * all three agree for the same configuration.
     */
    public boolean isChatEnabled() {
        return readFlag("/application/clientext/chat", true);
    }

    /**
     * Reads a services key rather than a clientext one. "" means either no URI is configured or
     * there is no cache.
     */
    @NonNull
    public String getConferenceFactoryUri() {
        return readString("/application/services/conffcturi");
    }

    public boolean isGroupMessagingEnabled() {
        return readFlag("/application/clientext/groupmessaging", true);
    }

    public boolean isAudioMessagingEnabled() {
        return readFlag("/application/clientext/audiomessaging", true);
    }

    public boolean isLargeMessageEnabled() {
        return readFlag("/application/clientext/largemessage", true);
    }

    /**
     * Same key and default as isCallComposerSupported.
     */
    public boolean isCallComposerEnabled() {
        return readFlag("/application/clientext/callcomposer", true);
    }

    /**
     * A key-based switch with a true default. It is independent of isChatbotsEnabled, which needs
     * a non-empty chatbot directory.
     */
    public boolean isChatbotEnabled() {
        return readFlag("/application/clientext/chatbot", true);
    }

    public boolean isRoamingEnabled() {
        return readFlag("/application/clientext/roaming", true);
    }

    public boolean isFtAutoAcceptAllowed() {
        final ConfigurationCache config = getConfig();
        return config != null ? config.isFtAutoAcceptEnabled() : false;
    }

    /**
     * One of the clientext flags that default to false, so it stays off until the configuration
     * sets it.
     */
    public boolean isRoamingFtAutoAcceptLinkedToMobile() {
        return readFlag("/application/clientext/roamingftautoacceptlinkedtomobile", false);
    }

    public boolean isImForRcsPeersEnabled() {
        return readFlag("/application/clientext/imforrcspeers", true);
    }

    /**
     * Same isRcsVoiceCallAuthEnabled value as isLocalFlagJa, but falls back to false where that
     * one falls back to true.
     */
    public boolean isIpVoiceCallEnabled() {
        final ConfigurationCache config = getConfig();
        return config != null ? config.isRcsVoiceCallAuthEnabled() : false;
    }

    public boolean isIpVoiceCallExtensionEnabled() {
        return readFlag("/application/clientext/ipvoicecallextension", true);
    }

    public boolean isIpVoiceCallBreakoutEnabled() {
        final ConfigurationCache config = getConfig();
        return config != null ? config.isIpCallBreakout() : false;
    }

    /**
     * Defaults to false, like the other negatively named flags here such as
     * isContactUpdatesDisabled and isMmsReadReportDisabled, so none of them reports true with no
     * cache.
     */
    public boolean isPermissionCheckDisabled() {
        return readFlag("/application/clientext/permissioncheckdisabled", false);
    }

    /**
     * Same isRcsVideoCallAuthEnabled value as isLocalFlagLa, but falls back to false where that
     * one falls back to true.
     */
    public boolean isIpVideoCallEnabled() {
        final ConfigurationCache config = getConfig();
        return config != null ? config.isRcsVideoCallAuthEnabled() : false;
    }

    public boolean isIpVideoCallBreakoutEnabled() {
        final ConfigurationCache config = getConfig();
        return config != null ? config.isIpVideoCallBreakout() : false;
    }

    /**
     * Reads the cscall key. isCsCallsEnabled reads cscalls and isCsEnabled reads cs: three
     * separate keys that can be configured independently.
     */
    public boolean isCsCallEnabled() {
        return readFlag("/application/clientext/cscall", true);
    }

    public boolean isSimAvailable() {
        return readFlag("/application/clientext/sim", true);
    }

    /**
     * Shares the sms key with prefersSms but defaults to true where prefersSms defaults to false.
     * With no cache, this reports true and prefersSms reports false.
     */
    public boolean isSmsEnabled() {
        return readFlag("/application/clientext/sms", true);
    }

    public boolean isCallRoutingEnabled() {
        return readFlag("/application/clientext/callrouting", true);
    }

    public boolean isEnrichedCallingEnabled() {
        return readFlag("/application/clientext/enrichedcalling", true);
    }

    public boolean isMediaCallEnabled() {
        return readFlag("/application/clientext/mediacall", true);
    }

    public boolean isPostCallEnabled() {
        return readFlag("/application/clientext/postcall", true);
    }

    public boolean isResendEnabled() {
        return readFlag("/application/clientext/resend", true);
    }

    public boolean isResendAsMmsEnabled() {
        return readFlag("/application/clientext/resendasmms", true);
    }

    /**
     * getMaxFileSizeKb reads the same im key with the same default of 10240. This source is
     * separate from getMaxLength and getMaxFileSizeLimit, which read getMaxFileTransferSize and
     * apply no limit with no cache.
     */
    public int getMaxFileSize() {
        return readInt("/application/im/maxsizefiletr", 10240);
    }

    /**
     * Same getFtWarnSize value as getIntV, 0 with no cache.
     */
    public int getWarnFileSize() {
        final ConfigurationCache config = getConfig();
        return config != null ? config.getFtWarnSize() : 0;
    }

    public boolean isXmsLocationShareEnabled() {
        return readFlag("/application/clientext/xmslocationshare", true);
    }

    public boolean isFileTransferFallbackEnabled() {
        return readFlag("/application/clientext/filetransferfallback", true);
    }

    public boolean isMifiEnabled() {
        return readFlag("/application/clientext/mifi", false);
    }

    /**
     * needsMobileDataCheck delegates here. The default is false.
     */
    public boolean isMobileDataEnabledSim() {
        return readFlag("/application/clientext/mobiledataenabledsim", false);
    }

    /**
     * Group and one-to-one chat use separate keys. The plain historytimestamp key read by
     * useHistoryTimestamp is a third, and historytimestamppreferred is a fourth. All four default
     * to false.
     */
    public boolean useHistoryTimestampForGroupChat() {
        return readFlag("/application/clientext/historytimestampforgroupchat", false);
    }

    public boolean useHistoryTimestampForChat() {
        return readFlag("/application/clientext/historytimestampforchat", false);
    }

    /**
     * Another reader of getMaxSize1to1 with the 200 fallback.
     */
    public int getMaxTextLength() {
        final ConfigurationCache config = getConfig();
        return config != null ? config.getMaxSize1to1() : 200;
    }

    /** The account is there and loaded, as AccountManager2.isActive/isEnabled read it. */
    public boolean isActive() {
        // Only the account is checked, not the cache's isConfigLoaded, so this can be true while
        // isConfigurationAvailable is still false. isEnabled runs this same test.
        final Account account = accountRef.get();
        return account != null && account.isLoaded();
    }

    /**
     * isCallAllowed reads the same key and default. isCallsEnabled reads a different key, calls.
     */
    public boolean isCallEnabled() {
        return readFlag("/application/clientext/call", true);
    }

    public boolean isVoiceCallEnabled() {
        return readFlag("/application/clientext/voicecall", true);
    }

    public boolean isSimReady() {
        return readFlag("/application/clientext/simready", true);
    }

    /**
     * Same isIpCallBreakoutCs value and false fallback as isLocalFlagIi.
     */
    public boolean isBreakoutEnabled() {
        final ConfigurationCache config = getConfig();
        return config != null ? config.isIpCallBreakoutCs() : false;
    }

    public boolean isEnrichedCallEnabled() {
        return readFlag("/application/clientext/enrichedcall", true);
    }

    /**
     * Same key and default as isTelephonyEnabled. telephonyvoice, telephonyvideo and
     * telephonyforwarding are separate keys.
     */
    public boolean hasTelephony() {
        return readFlag("/application/clientext/telephony", true);
    }

    public int getVoipCallAuth() {
        final ConfigurationCache config = getConfig();
        return config != null ? config.getRcsVoiceCallAuthMode() : 1;
    }

    public int getVideoVoipCallAuth() {
        final ConfigurationCache config = getConfig();
        return config != null ? config.getRcsVideoCallAuthMode() : 1;
    }

    public boolean isIpCallEnabled() {
        return readFlag("/application/clientext/ipcall", true);
    }

    public boolean isVideoCapable() {
        return readFlag("/application/clientext/videocapable", true);
    }

    /**
     * Falls back to 1, and getMaxCalls is identical. getIntH reads the same cache value but falls
     * back to 17.
     */
    public int getMaxSimultaneousCalls() {
        final ConfigurationCache config = getConfig();
        return config != null ? config.getMaxSimultaneousCalls() : 1;
    }

    public boolean isNetworkAvailable() {
        return readFlag("/application/clientext/network", true);
    }

    /**
     * Only no cache reaches the supplied path. A loaded cache's null path is returned as null,
     * unlike getDefaultUrl.
     */
    public String getDeviceConfigPath() {
        final ConfigurationCache config = getConfig();
        return config != null ? config.getDeviceInfoPath() : DeviceInfoPathProvider.INSTANCE.supply();
    }

    /**
     * isXmsOverIpAvailable reads the same key and default. isXmsEnabled and isXmsAvailable share
     * the separate xms key.
     */
    public boolean isXmsOverIpEnabled() {
        return readFlag("/application/clientext/xmsoverip", true);
    }

    public boolean isXmsOverIpAvailable() {
        return readFlag("/application/clientext/xmsoverip", true);
    }

    public boolean isXmsAvailable() {
        return readFlag("/application/clientext/xms", true);
    }

    public boolean isGroupXmsOverIpAvailable() {
        return readFlag("/application/clientext/groupxmsoverip", true);
    }

    public boolean isSmsBroadcastAvailable() {
        return readFlag("/application/clientext/smsbroadcast", true);
    }

    /**
     * Width and height share the default of 1920, so with no cache the bounds are square.
     */
    public int getMaxWidth() {
        return readInt("/application/clientext/image/maxwidth", 1920);
    }

    public int getMaxHeight() {
        return readInt("/application/clientext/image/maxheight", 1920);
    }

    public boolean isOnlineStatusEnabled() {
        return readFlag("/application/clientext/onlinestatus", true);
    }

    public boolean isCallAllowed() {
        return readFlag("/application/clientext/call", true);
    }

    public int getMaxTextMessageSize() {
        final ConfigurationCache config = getConfig();
        return config != null ? config.getMaxSize1to1() : 200;
    }

    public boolean isShowUsOnMapEnabled() {
        return readFlag("/application/clientext/showusonmap", true);
    }

    /**
     * Same getConferenceMaxSize value and fallback of 4 as getPortA.
     */
    public int getMaxConferenceParticipants() {
        final ConfigurationCache config = getConfig();
        return config != null ? config.getConferenceMaxSize() : 4;
    }

    public int getMaxSubjectLength() {
        final ConfigurationCache config = getConfig();
        return config != null ? config.getGroupChatSubjectLimit() : 50;
    }

    public boolean isGroupCallTypeChoiceEnabled() {
        return readFlag("/application/clientext/groupcalltypechoice", true);
    }

    /**
     * isContactSubscriptionEnabled delegates here.
     */
    public boolean isPresenceSubscriptionEnabled() {
        return readFlag("/application/clientext/presencesubscription", true);
    }

    /**
     * Cache-backed and false with no cache. isConferenceEnabled is a separate clientext key that
     * defaults to true.
     */
    public boolean isConferenceCallEnabled() {
        final ConfigurationCache config = getConfig();
        return config != null ? config.isConferenceCallEnabled() : false;
    }

    public boolean isGroupCallEnabled() {
        return readFlag("/application/clientext/groupcall", true);
    }

    /**
     * This and isGroupCallMenuForced default to false, so they take effect only once the
     * configuration sets them.
     */
    public boolean isGroupCallAlwaysVisible() {
        return readFlag("/application/clientext/groupcallalwaysvisible", false);
    }

    public boolean isGroupCallMenuForced() {
        return readFlag("/application/clientext/groupcallmenuforced", false);
    }

    public boolean isXmsShareEnabled() {
        return readFlag("/application/clientext/xmsshare", true);
    }

    public boolean isStoreEnabled() {
        return readFlag("/application/clientext/store", true);
    }

    public int getMaxMessageLength() {
        final ConfigurationCache config = getConfig();
        return config != null ? config.getMaxSize1to1() : 200;
    }

    public boolean canEditGroupChat() {
        return readFlag("/application/clientext/editgroupchat", true);
    }

    public boolean isProfileEnabled() {
        return readFlag("/application/clientext/profile", true);
    }

    public boolean isGroupChatXmsSupported() {
        return readFlag("/application/clientext/groupchatxms", true);
    }

    public boolean isParticipantUpdatesEnabled() {
        return readFlag("/application/clientext/participantupdates", true);
    }

    public boolean isGroupChatPictureEnabled() {
        return readFlag("/application/clientext/groupchatpicture", true);
    }

    public boolean isGroupChatSupported() {
        return readFlag("/application/clientext/groupchat", true);
    }

    /**
     * isHistoryTimestampEnabled reads the same key and default, and shouldUseHistoryTimestamp
     * delegates here.
     */
    public boolean useHistoryTimestamp() {
        return readFlag("/application/clientext/historytimestamp", false);
    }

    public boolean isGroupChatSubjectMandatory() {
        return readFlag("/application/clientext/groupchatsubjectmandatory", false);
    }

    public boolean isShareMyLocationEnabled() {
        return readFlag("/application/clientext/sharemylocation", true);
    }

    /**
     * Same test as isConfigurationAvailable; isReady repeats it too.
     */
    public boolean isAvailable() {
        final ConfigurationCache config = getConfig();
        return config != null ? config.isConfigLoaded() : false;
    }

    public boolean isReportChatbotEnabled() {
        return readFlag("/application/clientext/reportchatbot", true);
    }

    public boolean isImageShareEnabled() {
        return readFlag("/application/clientext/imageshare", true);
    }

    public boolean isVideoShareOnCsEnabled() {
        return readFlag("/application/clientext/videoshareoncs", true);
    }

    public boolean isImageShareOnCsEnabled() {
        return readFlag("/application/clientext/imageshareoncs", true);
    }

    public int getMaxCalls() {
        final ConfigurationCache config = getConfig();
        return config != null ? config.getMaxSimultaneousCalls() : 1;
    }

    public boolean isXmsEnabled() {
        return readFlag("/application/clientext/xms", true);
    }

    public boolean isDefaultSmsAppRequired() {
        return readFlag("/application/clientext/defaultsmsapprequired", false);
    }

    public boolean isContentShareChatEnabled() {
        return readFlag("/application/clientext/contentsharechat", true);
    }

    public boolean isVideoCallOnHoldAllowed() {
        return readFlag("/application/clientext/videocallonhold", true);
    }

    public boolean isCallComposerSupported() {
        return readFlag("/application/clientext/callcomposer", true);
    }

    public boolean getPaniApi() {
        return readFlag("/application/clientext/paniapi", true);
    }

    public boolean getPreferences() {
        return readFlag("/application/clientext/preferences", true);
    }

    public boolean getFlashMessageApi() {
        return readFlag("/application/clientext/flashmessageapi", true);
    }

    public boolean getGeolocationApi() {
        return readFlag("/application/clientext/geolocationapi", true);
    }

    public boolean getGroupChatApi() {
        return readFlag("/application/clientext/groupchatapi", true);
    }

    public boolean getPresenceApi() {
        return readFlag("/application/clientext/presenceapi", true);
    }

    public boolean getGenericFileTransferApi() {
        return readFlag("/application/clientext/genericfiletransferapi", true);
    }

    public boolean getType() {
        return readFlag("/application/clientext/type", true);
    }

    public boolean getEucrApi() {
        return readFlag("/application/clientext/eucrapi", true);
    }

    public boolean isEnrichedCallingCallInterceptionEnabled() {
        return readFlag("/application/clientext/enrichedcallingcallinterception", true);
    }

    public boolean isImServiceEnabled() {
        return readFlag("/application/clientext/imservice", true);
    }

    public int getPostCallAudioSizeLimit() {
        return readInt("/application/clientext/postcall/audiosizelimit", 0);
    }

    public boolean isCsPostCallEnabled() {
        return readFlag("/application/clientext/cspostcall", true);
    }

    public boolean isVoipPostCallEnabled() {
        return readFlag("/application/clientext/voippostcall", true);
    }

    public boolean isAllChatRecipientsAllowed() {
        return readFlag("/application/clientext/allchatrecipients", true);
    }

    public boolean getXmsApi() {
        return readFlag("/application/clientext/xmsapi", true);
    }

    public boolean isAllBroadcastRecipientsAllowed() {
        return readFlag("/application/clientext/allbroadcastrecipients", true);
    }

    public boolean getFileTransferApi() {
        return readFlag("/application/clientext/filetransferapi", true);
    }

    public boolean isGeolocationToAllEnabled() {
        return readFlag("/application/clientext/geolocationtoall", true);
    }

    public boolean getBroadcastApi() {
        return readFlag("/application/clientext/broadcastapi", true);
    }

    public boolean getReportApi() {
        return readFlag("/application/clientext/reportapi", true);
    }

    public boolean getConferenceApi() {
        return readFlag("/application/clientext/conferenceapi", true);
    }

    public boolean getGroupChatCapabilityApi() {
        return readFlag("/application/clientext/groupchatcapabilityapi", true);
    }

    public boolean isAllGroupRecipientsAllowed() {
        return readFlag("/application/clientext/allgrouprecipients", true);
    }

    public boolean getGroupFeaturesApi() {
        return readFlag("/application/clientext/groupfeaturesapi", true);
    }

    public boolean getChatApi() {
        return readFlag("/application/clientext/chatapi", true);
    }

    public boolean getVideoShareApi() {
        return readFlag("/application/clientext/videoshareapi", true);
    }

    public boolean getCapabilitiesManager() {
        return readFlag("/application/clientext/capabilitiesmanager", true);
    }

    public boolean getSharedMapApi() {
        return readFlag("/application/clientext/sharedmapapi", true);
    }

    public boolean getSharedSketchApi() {
        return readFlag("/application/clientext/sharedsketchapi", true);
    }

    public boolean getCallComposerApi() {
        return readFlag("/application/clientext/callcomposerapi", true);
    }

    public boolean getEnrichedCallingApi() {
        return readFlag("/application/clientext/enrichedcallingapi", true);
    }

    /**
     * Reads the same identity as getDefaultHost and getMyUri. A loaded cache's null is returned as
     * null, and "" appears only with no cache.
     */
    public String getIdentity() {
        final ConfigurationCache config = getConfig();
        return config != null ? config.getPublicUserIdentity() : "";
    }

    public boolean isRegisterNotificationEnabled() {
        return readFlag("/application/clientext/registernotification", true);
    }

    public boolean isContactPictureEnabled() {
        return readFlag("/application/clientext/contactpicture", true);
    }

    public boolean isContactShareEnabled() {
        return readFlag("/application/clientext/contactshare", true);
    }

    public boolean isPeerListenerEnabled() {
        return readFlag("/application/clientext/peerlistener", true);
    }

    public boolean isConversationalMessagingEnabled() {
        return readFlag("/application/clientext/conversationalmessaging", true);
    }

    public boolean isMessageCenterFallbackEnabled() {
        return readFlag("/application/clientext/messagecenterfallback", true);
    }

    public boolean isMessageCenterEnabled() {
        return readFlag("/application/clientext/messagecenter", true);
    }

    public boolean isVcardShareEnabled() {
        return readFlag("/application/clientext/vcardshare", true);
    }

    public boolean isPhonebookShareFormat() {
        return readFlag("/application/clientext/phonebookshareformat", false);
    }

    public boolean isRcsProfileShareEnabled() {
        return readFlag("/application/clientext/rcsprofileshare", true);
    }

    public boolean isNativeCallReplacementEnabled() {
        return readFlag("/application/clientext/nativecallreplacement", false);
    }

    /**
     * Same isPollingEnabled value as isRemoteFlagGa, but falls back to false instead of true.
     */
    public boolean isCapabilitiesPollingEnabled() {
        final ConfigurationCache config = getConfig();
        return config != null ? config.isPollingEnabled() : false;
    }

    public boolean isContactUpdatesDisabled() {
        return readFlag("/application/clientext/contactupdatesdisabled", false);
    }

    public boolean isMoodEnabled() {
        return readFlag("/application/clientext/mood", true);
    }

    public boolean isCapabilityIndicatorEnabled() {
        return readFlag("/application/clientext/capabilityindicator", true);
    }

    /**
     * Same loaded-account plus isConfigLoaded test as isConfigurationAvailable.
     */
    public boolean isReady() {
        final ConfigurationCache config = getConfig();
        return config != null ? config.isConfigLoaded() : false;
    }

    public boolean isCallBarringOutgoingAllEnabled() {
        return readFlag("/application/clientext/callbarringoutgoingall", true);
    }

    public boolean isCallBarringOutgoingInternationalEnabled() {
        return readFlag("/application/clientext/callbarringoutgoinginternational", true);
    }

    public boolean isCallBarringOutgoingInternationalRoamingEnabled() {
        return readFlag("/application/clientext/callbarringoutgoinginternationalroaming", true);
    }

    public boolean isCallBarringIncomingAllEnabled() {
        return readFlag("/application/clientext/callbarringincomingall", true);
    }

    public boolean isCallBarringIncomingRoamingEnabled() {
        return readFlag("/application/clientext/callbarringincomingroaming", true);
    }

    public boolean isMessagingEnabled() {
        return readFlag("/application/clientext/messaging", true);
    }

    /**
     * One of four readers of getFtAutoAcceptValue; see getIntC.
     */
    public int getFileTransferAutoAccept() {
        final ConfigurationCache config = getConfig();
        return config != null ? config.getFtAutoAcceptValue() : 0;
    }

    public boolean isMmsSupported() {
        return readFlag("/application/clientext/mms", true);
    }

    public boolean isWelcomeWizardEnabled() {
        return readFlag("/application/clientext/welcomewizard", true);
    }

    public boolean isSendAsXmsEnabled() {
        return readFlag("/application/clientext/sendasxms", true);
    }

    public boolean isTelephonyVoiceEnabled() {
        return readFlag("/application/clientext/telephonyvoice", true);
    }

    public boolean isTelephonyVideoEnabled() {
        return readFlag("/application/clientext/telephonyvideo", true);
    }

    public boolean isTelephonyForwardingEnabled() {
        return readFlag("/application/clientext/telephonyforwarding", true);
    }

    public int getFtAutoAccept() {
        final ConfigurationCache config = getConfig();
        return config != null ? config.getFtAutoAcceptValue() : 0;
    }

    public boolean isVoiceServiceEnabled() {
        return readFlag("/application/clientext/voiceservice", true);
    }

    public boolean isVoLteEnabled() {
        return readFlag("/application/clientext/volte", true);
    }

    public boolean isVoWifiEnabled() {
        return readFlag("/application/clientext/vowifi", true);
    }

    public boolean isCsFallbackEnabled() {
        return readFlag("/application/clientext/csfallback", true);
    }

    /**
     * getChatInputSetting delegates here. It returns 0 with no cache.
     */
    public int getSmsInputModeOption() {
        return readInt("/application/clientext/smsinputmode", 0);
    }

    /** The account is there and loaded, as AccountManager2.isActive/isEnabled read it. */
    public boolean isEnabled() {
        // Same account-only test as isActive. It does not look at the cache.
        final Account account = accountRef.get();
        return account != null && account.isLoaded();
    }

    public boolean isCallsEnabled() {
        return readFlag("/application/clientext/calls", true);
    }

    public boolean isStickersEnabled() {
        return readFlag("/application/clientext/stickers", true);
    }

    /**
     * Same isSyncCallEnabled value and true fallback as isLocalFlagKk.
     */
    public boolean isCallSynchronizationEnabled() {
        final ConfigurationCache config = getConfig();
        return config != null ? config.isSyncCallEnabled() : true;
    }

    /**
     * readString never yields null, so "" marks missing text.
     */
    @NonNull
    public String getTermsOfServiceText() {
        return readString("/application/clientext/termsofservice");
    }

    public boolean isRcsChatSupported() {
        return readFlag("/application/clientext/rcschat", true);
    }

    public boolean isDefaultAppRequestEnabled() {
        return readFlag("/application/clientext/defaultapprequest", true);
    }

    public boolean isChatbotDiscoveryEnabled() {
        return readFlag("/application/clientext/chatbotdiscovery", true);
    }

    public boolean isChatbotMessagingEnabled() {
        return readFlag("/application/clientext/chatbotmessaging", true);
    }

    public boolean isComposerEnabled() {
        return readFlag("/application/clientext/composer", true);
    }

    /**
     * Defaults to false, as does isRoamingReportEnabled below, so neither is on until configured.
     */
    public boolean isMetricsEnabled() {
        return readFlag("/application/clientext/metrics", false);
    }

    public boolean isRoamingReportEnabled() {
        return readFlag("/application/clientext/roamingreport", false);
    }

    public boolean isFullScreenAnimationEnabled() {
        return readFlag("/application/clientext/fullscreenanimation", true);
    }

    /**
     * getOtpMaxLength uses the same default, so both return 6 with no cache.
     */
    public int getOtpLength() {
        return readInt("/application/clientext/otplength", 6);
    }

    public int getOtpMaxLength() {
        return readInt("/application/clientext/otpmaxlength", 6);
    }

    /**
     * Identical to getIdentity: a loaded cache's null passes through, and "" appears only with no
     * cache.
     */
    public String getMyUri() {
        final ConfigurationCache config = getConfig();
        return config != null ? config.getPublicUserIdentity() : "";
    }

    @NonNull
    public String getDomainName() {
        return readString("/application/clientext/domain");
    }

    public boolean allowsSharingWithAnyContact() {
        return readFlag("/application/clientext/sharingwithanycontact", true);
    }

    public int getMaxFileSizeKb() {
        return readInt("/application/im/maxsizefiletr", 10240);
    }

    /**
     * Checks only that the account still exists, not that it is loaded, so a path can come back
     * before the configuration has loaded. Null means the referent is gone or no account was
     * given.
     */
    public String getConfigFilePath() {
        final Account account = accountRef.get();
        return account != null ? account.getConfigPath() : null;
    }

    public boolean supportsImdnDisplay() {
        return readFlag("/application/clientext/imdndisplay", true);
    }

    public boolean isQuickShareEnabled() {
        return readFlag("/application/clientext/quickshare", true);
    }

    public boolean isLocationShareEnabled() {
        return readFlag("/application/clientext/locationshare", true);
    }

    /**
     * Same getFtWarnSize value as getIntV, 0 with no cache.
     */
    public int getBigFileSizeLimit() {
        final ConfigurationCache config = getConfig();
        return config != null ? config.getFtWarnSize() : 0;
    }

    /**
     * Same as getMaxLength: Integer.MAX_VALUE with no cache.
     */
    public int getMaxFileSizeLimit() {
        final ConfigurationCache config = getConfig();
        return config != null ? config.getMaxFileTransferSize() : Integer.MAX_VALUE;
    }

    public boolean isYoutubeEnabled() {
        return readFlag("/application/clientext/youtube", true);
    }

    public boolean isHistoryTimestampPreferred() {
        return readFlag("/application/clientext/historytimestamppreferred", false);
    }

    @NonNull
    public String getImsPassword() {
        return readString("/application/clientext/imspassword");
    }

    /**
     * Same key and default as isChatEnabled.
     */
    public boolean isChatAvailable() {
        return readFlag("/application/clientext/chat", true);
    }

    public int getUpgradeThreshold() {
        return readInt("/application/clientext/upgradethreshold", 0);
    }

    /**
     * Lowest cellular network type (NetworkManager.CellularNetworkType, 0 none .. 5 LTE) on which
     * NetworkCoexistenceHandler enables the network services.
     */
    public int getMinimalCellularNetworkType() {
        return readInt("/application/clientext/minimalcellularnetworktype", 3);
    }

    public boolean isFileTransferOfflineEnabled() {
        return readFlag("/application/clientext/filetransferoffline", true);
    }

    public boolean isFileTransferStoreAndForwardEnabled() {
        return readFlag("/application/clientext/filetransferstoreandforward", true);
    }

    public boolean isFileTransferToRcsEnabled() {
        return readFlag("/application/clientext/filetransfertorcs", true);
    }

    /**
     * Same isFtHttpFallbackSmsEnabled value and false fallback as isRemoteFlagBb.
     */
    public boolean isFileTransferXmsFallbackEnabled() {
        final ConfigurationCache config = getConfig();
        return config != null ? config.isFtHttpFallbackSmsEnabled() : false;
    }

    public boolean isGroupFileTransferEnabled() {
        return readFlag("/application/clientext/groupfiletransfer", true);
    }

    public boolean isBroadcastFileTransferXmsEnabled() {
        return readFlag("/application/clientext/broadcastfiletransferxms", true);
    }

    public boolean isGroupSpecialContentEnabled() {
        return readFlag("/application/clientext/groupspecialcontent", true);
    }

    public boolean isGroupSpecialContentTransferEnabled() {
        return readFlag("/application/clientext/groupspecialcontenttransfer", true);
    }

    public boolean isSpecialContentXmsFallbackEnabled() {
        return readFlag("/application/clientext/specialcontentxmsfallback", true);
    }

    public boolean isSpecialContentEnabled() {
        return readFlag("/application/clientext/specialcontent", true);
    }

    public boolean isRcsIfOfflineAllowed() {
        return readFlag("/application/clientext/rcsifoffline", true);
    }

    public boolean isChatMediaEnabled() {
        return readFlag("/application/clientext/chatmedia", true);
    }

    public boolean isCallMediaEnabled() {
        return readFlag("/application/clientext/callmedia", true);
    }

    public boolean supportsCallOnHold() {
        return readFlag("/application/clientext/callonhold", true);
    }

    public boolean isNotAnsweringEnabled() {
        return readFlag("/application/clientext/notanswering", true);
    }

    public boolean isCsEnabled() {
        return readFlag("/application/clientext/cs", true);
    }

    /**
     * Reads the multicalls key. isMultiCallSupported reads multicall, a different key, so the two
     * are configured separately.
     */
    public boolean supportsMultiCalls() {
        return readFlag("/application/clientext/multicalls", true);
    }

    public boolean useReceivedTime() {
        return readFlag("/application/clientext/receivedtime", false);
    }

    public boolean useReceivedTimeInGroups() {
        return readFlag("/application/clientext/receivedtimeingroups", false);
    }

    public boolean isCertificateValidationEnabled() {
        return readFlag("/application/clientext/certificatevalidation", true);
    }

    public boolean isChatbotAddAvailable() {
        return readFlag("/application/clientext/chatbotadd", true);
    }

    public boolean supportsEventUpdates() {
        return readFlag("/application/clientext/eventupdates", true);
    }

    public boolean isRcsEnabled() {
        return readFlag("/application/clientext/rcs", true);
    }

    public boolean isLocationSharingEnabled() {
        return readFlag("/application/clientext/locationsharing", true);
    }

    public boolean isLocationFallbackEnabled() {
        return readFlag("/application/clientext/locationfallback", true);
    }

    /**
     * Same key as isSmsEnabled but with the opposite default; see isSmsEnabled.
     */
    public boolean prefersSms() {
        return readFlag("/application/clientext/sms", false);
    }

    public boolean isContentShareAllowed() {
        return readFlag("/application/clientext/contentshare", true);
    }

    /**
     * Same key and default as isVideoShareEnabled.
     */
    public boolean isVideoShareAllowed() {
        return readFlag("/application/clientext/videoshare", true);
    }

    public boolean isSharedMapSupported() {
        return readFlag("/application/clientext/sharedmap", true);
    }

    public boolean isSharedSketchSupported() {
        return readFlag("/application/clientext/sharedsketch", true);
    }

    public boolean isPostCallFileTransferEnabled() {
        return readFlag("/application/clientext/postcallfiletransfer", true);
    }

    public boolean isOverlayAllowed() {
        return readFlag("/application/clientext/overlay", true);
    }

    /**
     * Same key as isPostCallEnabled. isCsPostCallEnabled, isVoipPostCallEnabled,
     * isPostCallAlwaysEnabled and isPostCallOnCsEnabled each read their own separate key.
     */
    public boolean isPostCallSupported() {
        return readFlag("/application/clientext/postcall", true);
    }

    public boolean supportsPassiveIm() {
        return readFlag("/application/clientext/passiveim", true);
    }

    /**
     * Same key and default as isVoiceCallEnabled. isVideoCallSupported likewise mirrors
     * isVideoCallEnabled.
     */
    public boolean isVoiceCallSupported() {
        return readFlag("/application/clientext/voicecall", true);
    }

    public boolean isVideoCallSupported() {
        return readFlag("/application/clientext/videocall", true);
    }

    /**
     * Same key as isVoWifiEnabled. isWifiCallingEnabled reads a separate wificalling key.
     */
    public boolean isVoWifiSupported() {
        return readFlag("/application/clientext/vowifi", true);
    }

    public boolean isViWifiSupported() {
        return readFlag("/application/clientext/viwifi", true);
    }

    /**
     * Same key and default as isIpCallEnabled.
     */
    public boolean isIpCallSupported() {
        return readFlag("/application/clientext/ipcall", true);
    }

    public boolean isIntegratedMessagingEnabled() {
        return readFlag("/application/clientext/integratedmessaging", true);
    }

    public boolean isMmsDeliveryReportHidden() {
        return readFlag("/application/clientext/mmsdeliveryreporthidden", false);
    }

    public boolean isCallLogSmsSupported() {
        return readFlag("/application/clientext/calllogsms", true);
    }

    public boolean isCallLogChatSupported() {
        return readFlag("/application/clientext/calllogchat", true);
    }

    public boolean hasLegalNotices() {
        return readFlag("/application/clientext/legalnotices", false);
    }

    public boolean isLinkPreviewEnabled() {
        return readFlag("/application/clientext/linkpreview", true);
    }

    public boolean isHistoryTimestampEnabled() {
        return readFlag("/application/clientext/historytimestamp", false);
    }

    /**
     * Same key as isEnrichedCallingEnabled. isEnrichedCallEnabled and isEnrichedCallSupported
     * share the different enrichedcall key.
     */
    public boolean isEnrichedCalling() {
        return readFlag("/application/clientext/enrichedcalling", true);
    }

    public boolean isSimSelectionEnabled() {
        return readFlag("/application/clientext/simselection", false);
    }

    public boolean isVoipCallEnabled() {
        return readFlag("/application/clientext/voipcall", true);
    }

    public boolean isVideoToVoiceSupported() {
        return readFlag("/application/clientext/videotovoice", true);
    }

    public boolean isCallModifySupported() {
        return readFlag("/application/clientext/callmodify", true);
    }

    public boolean isVoiceToVideoSupported() {
        return readFlag("/application/clientext/voicetovideo", true);
    }

    /**
     * isVoipAvailable reads the same key. isVoipCallEnabled reads voipcall instead.
     */
    public boolean isVoipEnabled() {
        return readFlag("/application/clientext/voip", true);
    }

    public boolean isCapabilityExchangeSupported() {
        return readFlag("/application/clientext/capabilityexchange", true);
    }

    /**
     * Same key and default as hasTelephony.
     */
    public boolean isTelephonyEnabled() {
        return readFlag("/application/clientext/telephony", true);
    }

    public boolean isMergeSupported() {
        return readFlag("/application/clientext/merge", true);
    }

    public boolean isVideoConferenceSupported() {
        return readFlag("/application/clientext/videoconference", true);
    }

    public boolean isVoiceConferenceSupported() {
        return readFlag("/application/clientext/voiceconference", true);
    }

    public boolean isAppReady() {
        return readFlag("/application/clientext/appready", true);
    }

    public boolean allowsGeolocation() {
        return readFlag("/application/clientext/geolocation", true);
    }

    public boolean allowsLegacyMode() {
        return readFlag("/application/clientext/legacymode", false);
    }

    public boolean isRestricted() {
        return readFlag("/application/clientext/restricted", false);
    }

    public boolean isCapabilityActive() {
        return readFlag("/application/clientext/capabilityactive", true);
    }

    public boolean allowsSharing() {
        return readFlag("/application/clientext/sharing", true);
    }

    public boolean isVideoServiceEnabled() {
        return readFlag("/application/clientext/videoservice", true);
    }

    public boolean isSmsSwitchAllowed() {
        return readFlag("/application/clientext/smsswitch", true);
    }

    public boolean isCapabilityVerificationEnabled() {
        return readFlag("/application/clientext/capabilityverification", true);
    }

    public boolean hasAccountMsisdn() {
        return readFlag("/application/clientext/accountmsisdn", true);
    }

    public boolean isCsCallsEnabled() {
        return readFlag("/application/clientext/cscalls", true);
    }

    public boolean hasCsCallCapability() {
        return readFlag("/application/clientext/cscallcapability", true);
    }

    public boolean isMultiCallSupported() {
        return readFlag("/application/clientext/multicall", true);
    }

    public boolean isCustomMessageSupported() {
        return readFlag("/application/clientext/custommessage", true);
    }

    /**
     * Independent of the cache-backed isConferenceCallEnabled, which falls back to false where
     * this defaults to true.
     */
    public boolean isConferenceEnabled() {
        return readFlag("/application/clientext/conference", true);
    }

    public boolean isCallHandlerEnabled() {
        return readFlag("/application/clientext/callhandler", true);
    }

    public boolean isEnrichedCallSupported() {
        return readFlag("/application/clientext/enrichedcall", true);
    }

    public boolean isVideoFallbackSupported() {
        return readFlag("/application/clientext/videofallback", true);
    }

    public boolean isRichCallEnabled() {
        return readFlag("/application/clientext/richcall", true);
    }

    public boolean isVoipAvailable() {
        return readFlag("/application/clientext/voip", true);
    }

    public boolean isPostCallAlwaysEnabled() {
        return readFlag("/application/clientext/postcallalways", true);
    }

    public boolean isPostCallOnCsEnabled() {
        return readFlag("/application/clientext/postcalloncs", true);
    }

    public boolean isVideoSupported() {
        return readFlag("/application/clientext/video", true);
    }

    public boolean isOpenToAll() {
        return readFlag("/application/clientext/opentoall", true);
    }

    public boolean isVideoRegistered() {
        return readFlag("/application/clientext/videoregistered", true);
    }

    public boolean isMessagingRegistered() {
        return readFlag("/application/clientext/messagingregistered", true);
    }

    /**
     * Same key and default as isRcsEnabled.
     */
    public boolean isRcsAllowed() {
        return readFlag("/application/clientext/rcs", true);
    }

    public boolean isNonRcsAllowed() {
        return readFlag("/application/clientext/nonrcs", true);
    }

    public boolean isUndeliveredNotificationEnabled() {
        return readFlag("/application/clientext/undeliverednotification", true);
    }

    public boolean isFileTransferRoamingAutoAcceptEnabled() {
        return readFlag("/application/clientext/filetransferroamingautoaccept", true);
    }

    public boolean isPreCallSupported() {
        return readFlag("/application/clientext/precall", true);
    }

    public boolean isMmsReadReportDisabled() {
        return readFlag("/application/clientext/mmsreadreportdisabled", false);
    }

    public boolean isVoiceOverLteEnabled() {
        return readFlag("/application/clientext/voiceoverlte", true);
    }

    public boolean isVideoOverLteEnabled() {
        return readFlag("/application/clientext/videooverlte", true);
    }

    public boolean isWifiCallingEnabled() {
        return readFlag("/application/clientext/wificalling", true);
    }

    public boolean isDisplayedNotificationEnabled() {
        return readFlag("/application/clientext/displayednotification", true);
    }

    public boolean isChatbotLocationSharingEnabled() {
        return readFlag("/application/clientext/chatbotlocationsharing", true);
    }

    public boolean allowsFallbackMode() {
        return readFlag("/application/clientext/fallbackmode", true);
    }

    public boolean isVolteCoexistenceSupported() {
        return readFlag("/application/clientext/voltecoexistence", false);
    }

    public boolean isGroupVoiceCallSupported() {
        return readFlag("/application/clientext/groupvoicecall", true);
    }

    public boolean isGroupVideoCallSupported() {
        return readFlag("/application/clientext/groupvideocall", true);
    }

    public boolean isExtendedAvailable() {
        return readFlag("/application/clientext/extended", true);
    }

    public boolean isChatAlwaysAvailable() {
        return readFlag("/application/clientext/chatalwaysavailable", false);
    }

    public boolean isNativeCallOnly() {
        return readFlag("/application/clientext/nativecallonly", false);
    }

    public boolean isAudioConferenceSupported() {
        return readFlag("/application/clientext/audioconference", true);
    }

    public boolean shouldValidateCertificate() {
        return readFlag("/application/clientext/validatecertificate", true);
    }

    /**
     * Another reader of getFtWarnSize; see getIntV.
     */
    public int getBigFileSize() {
        final ConfigurationCache config = getConfig();
        return config != null ? config.getFtWarnSize() : 0;
    }

    /**
     * This and addListener forward to addConfigListener, and the remove pair forwards to
     * removeConfigListener, so all four share its rule that nothing happens with no cache.
     */
    public void addConfigChangedListener(@NonNull ConfigurationCache.ConfigChangedListener listener) {
        addConfigListener(listener);
    }

    public void removeConfigChangedListener(@NonNull ConfigurationCache.ConfigChangedListener listener) {
        removeConfigListener(listener);
    }

    public void addListener(@NonNull ConfigurationCache.ConfigChangedListener listener) {
        addConfigListener(listener);
    }

    public void removeListener(@NonNull ConfigurationCache.ConfigChangedListener listener) {
        removeConfigListener(listener);
    }

    /**
     * Same value and fallback of 1 as getLocalCountU and getVoipCallAuth.
     */
    public int getVoipAuthMode() {
        final ConfigurationCache config = getConfig();
        return config != null ? config.getRcsVoiceCallAuthMode() : 1;
    }

    public int getVideoVoipAuthMode() {
        final ConfigurationCache config = getConfig();
        return config != null ? config.getRcsVideoCallAuthMode() : 1;
    }

    public boolean isWizardEnabled() {
        return readFlag("/application/clientext/wizard", true);
    }

    public boolean isWhatsNewEnabled() {
        return readFlag("/application/clientext/whatsnew", true);
    }

    // Names that callers of AccountManager2.getSettings() read (appstart-4; see /work/tools/shrunk-map.txt).

    public int getMaxParticipants() {
        // Delegates rather than reading the cache, so it follows any change to the fallback of 20
        // in getMaxGroupChatParticipants.
        return getMaxGroupChatParticipants();
    }

    public int getChatInputSetting() {
        return getSmsInputModeOption();
    }

    /**
     * Reads isSyncSmsEnabled and falls back to true, like the call sync getters.
     */
    public boolean isSyncAllowed() {
        final ConfigurationCache config = getConfig();
        return config != null ? config.isSyncSmsEnabled() : true;
    }

    public boolean isImSettingEnabled() {
        return isPostCallChatHandlerEnabled();
    }

    /**
     * Same isPostCallMsrpHandlerEnabled value and false fallback as isRemoteFlagIa.
     */
    public boolean isInBoundSettingEnabled() {
        final ConfigurationCache config = getConfig();
        return config != null && config.isPostCallMsrpHandlerEnabled();
    }

    /**
     * Same isCallComposerMsrpHandlerEnabled value and false fallback as isRemoteFlagDa.
     */
    public boolean isPeerModeEnabled() {
        final ConfigurationCache config = getConfig();
        return config != null && config.isCallComposerMsrpHandlerEnabled();
    }

    public boolean isContactSubscriptionEnabled() {
        return isPresenceSubscriptionEnabled();
    }

    public boolean isFtAutoAcceptSupported() {
        return isFtAutoAcceptAllowed();
    }

    /**
     * Returns getFtAutoAccept's value, which is 0 with no cache.
     */
    public int getAccountId() {
        return getFtAutoAccept();
    }

    public boolean isAvatarEnabled() {
        return isContactPictureEnabled();
    }

    public boolean shouldUseHistoryTimestamp() {
        return useHistoryTimestamp();
    }

    public boolean needsMobileDataCheck() {
        return isMobileDataEnabledSim();
    }

    public boolean isGeolocPushAuthEnabled() {
        final ConfigurationCache config = getConfig();
        return config != null && config.isGeolocPushAuthEnabled();
    }

    public boolean isGeolocationFallbackSmsEnabled() {
        final ConfigurationCache config = getConfig();
        return config != null && config.isGeolocationFallbackSmsEnabled();
    }

    public boolean isOfflineFileTransferEnabled() {
        return isFileTransferOfflineEnabled();
    }

    public boolean isStoreAndForwardEnabled() {
        return isFileTransferStoreAndForwardEnabled();
    }

    /** The group chat mode with non-RCS peers (imcapnonrcsgroupchat): 1 or 2 admit peers by getGroupChatAllowList. */
    public int getGroupChatMode() {
        // Goes through getMaxRetries, so it returns 0 with no cache.
        return getMaxRetries();
    }

    /** The allowed number prefixes for group chats with non-RCS peers. */
    public List<String> getGroupChatAllowList() {
        // Never null; with no cache it gets the read-only empty list from getServerList.
        return getServerList();
    }

    /**
     * Reads the broadcastapi key through getBroadcastApi. isBroadcastMessagingEnabled reads the
     * smsbroadcast key through isSmsBroadcastAvailable instead.
     */
    public boolean isBroadcastEnabled() {
        return getBroadcastApi();
    }

    public boolean isBroadcastMessagingEnabled() {
        return isSmsBroadcastAvailable();
    }

    /**
     * Same isFtHttpDefaultMech value and false fallback as isRemoteFlagZ.
     */
    public boolean isFileTransferHttpEnabled() {
        final ConfigurationCache config = getConfig();
        return config != null && config.isFtHttpDefaultMech();
    }

    public boolean isOnlineChatEnabled() {
        return isChatEnabled();
    }

    public boolean isOfflineChatEnabled() {
        return isOfflineAllowed();
    }

    /**
     * Key-based through isRcsIfOfflineAllowed, with a true default. isOfflineChatEnabled is
     * cache-based with a false default, so the two disagree before the account loads.
     */
    public boolean isOfflineOneToOneChatEnabled() {
        return isRcsIfOfflineAllowed();
    }

    /**
     * Maps the wificalling flag to 1 when on and 0 when off. With no cache the flag defaults to
     * true, which gives 1.
     */
    public int getWifiCallingMode() {
        return isWifiCallingEnabled() ? 1 : 0;
    }

    /**
     * Uses neither this provider's account nor its cache. It asks the default preferences about
     * the account passed in, so it gives an answer even when the weak reference is empty.
     */
    public boolean isRolloutEnabled(Account account) {
        return PreferencesProvider.getDefaultPreferences().isRolloutBarEnabled(account);
    }

    /**
     * Returns 0 with no cache.
     */
    public int getVoLTEOrder() {
        return readInt("/application/clientext/volteorder", 0);
    }

    /**
     * Delegates to getMaxSubjectLength, so it returns 50 with no cache.
     */
    public int getGroupChatSubjectMaxLength() {
        return getMaxSubjectLength();
    }

    /**
     * Delegates to isConfigurationAvailable, the loaded-account plus isConfigLoaded test.
     */
    public boolean isConfigAvailable() {
        return isConfigurationAvailable();
    }
}
