package com.calmetra.wmc.capabilities;

import androidx.annotation.Nullable;

import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.config.AbstractConfigurationCache.AddParticipantMode;
import com.calmetra.wmc.config.AbstractConfigurationCache.CreateConferenceMode;
import com.calmetra.wmc.config.AccountConfigProvider;
import com.calmetra.wmc.device.DeviceSupportManager;
import com.calmetra.wmc.utils.DeviceUtils;

import java.lang.ref.WeakReference;

/**
 * Account capabilities.
 * <p>
 * Provides the necessary capabilities by checking the device capabilities and the account
 * configuration.
 */
public class BaseAccountCapabilities {

    /**
     * Weak reference to account instance.
     */
    private WeakReference<Account> weakAccount;

    /**
     * Instantiates a new Account capabilities.
     *
     * @param account Account instance reference.
     */
    public BaseAccountCapabilities(Account account) {
        // Held weakly so this object does not keep the Account reachable. Once the account is
        // collected, getAccount() and getConfig() return null.
        weakAccount = new WeakReference<>(account);
    }

    /**
     * Private, so subclasses cannot override it, and it always returns true. isFeatureC()
     * therefore gives the same result as isFeatureL2().
     */
    private boolean isAlmighty() {
        return true;
    }

    /**
     * Also private and always true. It makes the "(isAllowedByDefault() || isAlmighty())" term in
     * isFeatureL2() true, and makes isFeatureL() give the same result as isFeatureL2().
     */
    private boolean isAllowedByDefault() {
        return true;
    }

    public boolean isFeatureA() {
        return getConfig().isNetworkAvailableA();
    }

    public boolean isFeatureB() {
        // isFeatureB() and isFeatureN() both give the result of isFeatureW(). Changing
        // isFeatureW() changes all three.
        return isFeatureW();
    }

    public boolean isFeatureC() {
        return isFeatureL2() && isAlmighty();
    }

    /**
     * Checks if the C feature is enabled
     * for participants mode or all.
     *
     * @return true, if feature is enabled for Participants mode or all. false otherwise
     */
    public boolean isParticipantsOrAll() {
        if (isFeatureC()) {
            // The mode is stored as a plain int and compared with enum ordinals. If the stored int
            // equals CreateConferenceMode.ALL.ordinal(), the result is true; if it equals
            // CALLS.ordinal(), the result is false. Reordering the enum constants changes what
            // already-stored values mean.
            int mode = getConfig().getLocalIntX();
            return mode == CreateConferenceMode.PARTICIPANTS.ordinal()
                    || mode == CreateConferenceMode.ALL.ordinal();
        }
        // When isFeatureC() is false, the mode int is never read.
        return false;
    }

    public boolean isFeatureE() {
        return getConfig().isLocalFlagLa();
    }

    public boolean isFeatureF() {
        return getConfig().isLocalFlagMa();
    }

    public boolean isFeatureG() {
        return getConfig().isNetworkAvailableB();
    }

    public boolean isFeatureH() {
        // Same result as isFeatureE(), since both resolve to isLocalFlagLa().
        return isFeatureE();
    }

    public boolean isFeatureK() {
        return getConfig().isLocalFlagOa();
    }

    public boolean isFeatureL() {
        return isFeatureL2() && isAllowedByDefault();
    }

    /**
     * Checks if the feature L2 is enabled
     * for Calls or all mode.
     *
     * @return true, if feature L2 is enabled for Calls or all mode
     */
    public boolean isCallsOrAll() {
        // This reads getLocalIntW() against AddParticipantMode, while isParticipantsOrAll() reads
        // getLocalIntX() against CreateConferenceMode. If isFeatureL2() is false, short-circuiting
        // skips both reads of getLocalIntW().
        return isFeatureL2() && (getConfig().getLocalIntW() == AddParticipantMode.CALLS.ordinal()
                || getConfig().getLocalIntW() == AddParticipantMode.ALL.ordinal());

    }

    /**
     * Gets account.
     *
     * @return Account instance. Null if account is not available
     */
    @Nullable
    protected Account getAccount() {
        // get() is called twice, and the referent can be cleared between the two calls. The second
        // call then yields null, which still matches the @Nullable contract.
        if (weakAccount != null && weakAccount.get() != null) {
            return weakAccount.get();
        }

        return null;
    }

    /**
     * Gets config.
     *
     * @return Account configuration provider. Null if the account is not available
     * @see AccountConfigProvider
     */
    protected AccountConfigProvider getConfig() {
        Account account = getAccount();
        if (account != null) {
            // The provider is looked up on every call rather than cached. Each check therefore
            // sees whatever the account's config manager holds at that moment.
            return account.getConfigManager();
        }

        return null;
    }

    /**
     * Checks if calls can be placed on the device.
     *
     * @return true if the device is supported
     */
    public boolean isSupportedDevice() {
        // Consults only DeviceUtils, not the account or its configuration, so it does not go
        // through getConfig().
        return DeviceUtils.canPlaceCallsOnDevice();
    }

    /**
     * Checks if the device is supported by the {@link DeviceSupportManager}.
     *
     * @return True if the device is supported, otherwise false.
     */
    public boolean isDeviceSupported() {
        // Asks the DeviceSupportManager singleton about the device model and ignores the account,
        // like isSupportedDevice().
        return DeviceSupportManager.getInstance().isSupportedModel();
    }

    public boolean isFeatureH2() {
        // Needs both the flag behind isFeatureW() and isLocalFlagLl(). If isFeatureW() is false,
        // the second flag is not read.
        return isFeatureW() && getConfig().isLocalFlagLl();
    }

    public boolean isFeatureJ() {
        return getConfig().isRemoteFlagMm();
    }

    public boolean isFeatureK2() {
        // Reads the same remote flag as isFeatureJ(), so the two return the same value.
        return getConfig().isRemoteFlagMm();
    }

    public boolean isFeatureL2() {
        // Because both private helpers return true, the result reduces to isLocalFlagQq().
        return getConfig().isLocalFlagQq() && (isAllowedByDefault() || isAlmighty());
    }

    public boolean isFeatureM() {
        // isDisabledR() and isDisabledJ() return false in this class. So, unless a subclass
        // overrides them, the result equals isFeatureJ(), which is isRemoteFlagMm().
        return isDisabledR() || isDisabledJ() || isFeatureJ();
    }

    public boolean isFeatureN() {
        return isFeatureW();
    }

    public boolean isFeatureP() {
        // True for any stored mode except CreateConferenceMode.CALLS.ordinal(), including ints
        // that match no constant. Example: with L2 on, ALL or PARTICIPANTS gives true and CALLS
        // gives false. isParticipantsOrAll() matches the two named modes only.
        return isFeatureL2() && getConfig().getLocalIntX() != CreateConferenceMode.CALLS.ordinal();
    }

    public boolean isFeatureS() {
        return getConfig().isLocalFlagA();
    }

    public boolean isFeatureV() {
        // True when either isLocalFlagLa() or isLocalFlagMa() is set. Since isFeatureH() equals
        // isFeatureE(), H being true implies V is true.
        return isFeatureE() || isFeatureF();
    }

    public boolean isFeatureW() {
        return getConfig().isLocalFlagJa();
    }

    public boolean isFeatureX() {
        // True when either isLocalFlagIi() or isLocalFlagJj() is set. The second flag is read only
        // when the first is false.
        return isFeatureY() || isFeatureZ();
    }

    public boolean isFeatureY() {
        return getConfig().isLocalFlagIi();
    }

    public boolean isFeatureZ() {
        return getConfig().isLocalFlagJj();
    }

    /**
     * From here through isDisabledU(), each isDisabled* method returns false and each isEnabled*
     * method returns true. They are public and not final, so a subclass may override them;
     * isFeatureM() depends on isDisabledR() and isDisabledJ().
     */
    public boolean isDisabledI() {
        return false;
    }

    public boolean isEnabledE() {
        return true;
    }

    public boolean isDisabledJ() {
        return false;
    }

    public boolean isDisabledG() {
        return false;
    }

    public boolean isEnabledI() {
        return true;
    }

    public boolean isDisabledO() {
        return false;
    }

    public boolean isEnabledQ() {
        return true;
    }

    public boolean isDisabledR() {
        return false;
    }

    public boolean isDisabledT() {
        return false;
    }

    public boolean isDisabledU() {
        return false;
    }

    // Callers' names for the account's flags, read from its AccountConfigProvider (see /work/tools/shrunk-map.txt).

    public boolean isCapabilityExchangeSupported() {
        // Each method from here on hands back the provider's value unchanged. In most of them the
        // provider method has the same name as the caller's method.
        return getConfig().isCapabilityExchangeSupported();
    }

    public boolean isTelephonyEnabled() {
        return getConfig().isTelephonyEnabled();
    }

    public boolean isMergeSupported() {
        return getConfig().isMergeSupported();
    }

    public boolean isVideoConferenceSupported() {
        return getConfig().isVideoConferenceSupported();
    }

    public boolean isVoiceConferenceSupported() {
        return getConfig().isVoiceConferenceSupported();
    }

    public boolean isAppReady() {
        return getConfig().isAppReady();
    }

    public boolean allowsGeolocation() {
        return getConfig().allowsGeolocation();
    }

    public boolean allowsLegacyMode() {
        return getConfig().allowsLegacyMode();
    }

    public boolean isRestricted() {
        return getConfig().isRestricted();
    }

    public boolean isCapabilityActive() {
        return getConfig().isCapabilityActive();
    }

    public boolean allowsSharing() {
        return getConfig().allowsSharing();
    }

    public boolean isPresenceSubscriptionEnabled() {
        return getConfig().isPresenceSubscriptionEnabled();
    }

    public boolean isStoreEnabled() {
        return getConfig().isStoreEnabled();
    }

    public boolean isEnrichedCallEnabled() {
        return getConfig().isEnrichedCallEnabled();
    }

    public boolean isVoiceServiceEnabled() {
        return getConfig().isVoiceServiceEnabled();
    }

    public boolean isVideoServiceEnabled() {
        return getConfig().isVideoServiceEnabled();
    }

    public boolean isSmsSwitchAllowed() {
        return getConfig().isSmsSwitchAllowed();
    }

    public boolean isCapabilityVerificationEnabled() {
        return getConfig().isCapabilityVerificationEnabled();
    }

    public boolean isIpCallSupported() {
        return getConfig().isIpCallSupported();
    }

    public boolean hasAccountMsisdn() {
        return getConfig().hasAccountMsisdn();
    }

    public boolean isCsCallsEnabled() {
        return getConfig().isCsCallsEnabled();
    }

    public boolean hasCsCallCapability() {
        return getConfig().hasCsCallCapability();
    }

    public boolean isMultiCallSupported() {
        return getConfig().isMultiCallSupported();
    }

    public boolean isCustomMessageSupported() {
        return getConfig().isCustomMessageSupported();
    }

    public boolean isCallEnabled() {
        return getConfig().isCallEnabled();
    }

    public boolean isConferenceEnabled() {
        return getConfig().isConferenceEnabled();
    }

    public boolean isCallHandlerEnabled() {
        return getConfig().isCallHandlerEnabled();
    }

    public boolean isEnrichedCallSupported() {
        return getConfig().isEnrichedCallSupported();
    }

    public boolean isVideoFallbackSupported() {
        return getConfig().isVideoFallbackSupported();
    }

    public boolean isRichCallEnabled() {
        return getConfig().isRichCallEnabled();
    }

    public boolean isVoipAvailable() {
        return getConfig().isVoipAvailable();
    }

    public boolean isPostCallAlwaysEnabled() {
        return getConfig().isPostCallAlwaysEnabled();
    }

    public boolean isVoipPostCallEnabled() {
        return getConfig().isVoipPostCallEnabled();
    }

    public boolean isPostCallOnCsEnabled() {
        return getConfig().isPostCallOnCsEnabled();
    }

    public boolean isVideoSupported() {
        return getConfig().isVideoSupported();
    }

    public boolean isOpenToAll() {
        return getConfig().isOpenToAll();
    }

    public boolean isVideoRegistered() {
        return getConfig().isVideoRegistered();
    }

    public boolean isMessagingRegistered() {
        return getConfig().isMessagingRegistered();
    }

    public boolean isRcsAllowed() {
        return getConfig().isRcsAllowed();
    }

    public boolean isNonRcsAllowed() {
        return getConfig().isNonRcsAllowed();
    }

    public boolean isUndeliveredNotificationEnabled() {
        return getConfig().isUndeliveredNotificationEnabled();
    }

    public boolean isFileTransferRoamingAutoAcceptEnabled() {
        return getConfig().isFileTransferRoamingAutoAcceptEnabled();
    }

    public boolean isPreCallSupported() {
        return getConfig().isPreCallSupported();
    }

    public boolean isEnrichedCallingEnabled() {
        return getConfig().isEnrichedCallingEnabled();
    }

    public boolean isAvailable() {
        return getConfig().isAvailable();
    }

    public boolean isMmsReadReportDisabled() {
        return getConfig().isMmsReadReportDisabled();
    }

    public boolean isIpVoiceCallEnabled() {
        return getConfig().isIpVoiceCallEnabled();
    }

    public boolean isIpVideoCallEnabled() {
        return getConfig().isIpVideoCallEnabled();
    }

    public boolean isVoiceOverLteEnabled() {
        return getConfig().isVoiceOverLteEnabled();
    }

    public boolean isVideoOverLteEnabled() {
        return getConfig().isVideoOverLteEnabled();
    }

    public boolean isWifiCallingEnabled() {
        return getConfig().isWifiCallingEnabled();
    }

    public boolean isDisplayedNotificationEnabled() {
        return getConfig().isDisplayedNotificationEnabled();
    }

    public boolean isChatbotLocationSharingEnabled() {
        return getConfig().isChatbotLocationSharingEnabled();
    }

    public boolean allowsFallbackMode() {
        return getConfig().allowsFallbackMode();
    }

    public boolean isVolteCoexistenceSupported() {
        return getConfig().isVolteCoexistenceSupported();
    }

    public boolean isGroupVoiceCallSupported() {
        return getConfig().isGroupVoiceCallSupported();
    }

    public boolean isGroupVideoCallSupported() {
        return getConfig().isGroupVideoCallSupported();
    }

    public boolean isExtendedAvailable() {
        return getConfig().isExtendedAvailable();
    }

    public boolean isChatAlwaysAvailable() {
        return getConfig().isChatAlwaysAvailable();
    }

    public boolean isNativeCallOnly() {
        return getConfig().isNativeCallOnly();
    }

    public boolean getFlashMessageApi() {
        return getConfig().getFlashMessageApi();
    }

    public boolean getPaniApi() {
        return getConfig().getPaniApi();
    }

    public boolean isAudioConferenceSupported() {
        return getConfig().isAudioConferenceSupported();
    }

    public boolean isCallAllowed() {
        return getConfig().isCallAllowed();
    }

    public boolean isConferenceCallAvailable() {
        // The provider method called here is isConferenceCallEnabled(), whose name differs from
        // this method's own name.
        return getConfig().isConferenceCallEnabled();
    }

    public boolean isAudioCallEnabled() {
        // Reads isVoiceCallEnabled() from the provider, whose name differs from this method's own
        // name.
        return getConfig().isVoiceCallEnabled();
    }

    public boolean isVideoCallEnabled() {
        return getConfig().isVideoCallEnabled();
    }
}
