package com.calmetra.wmc.capabilities;

import com.calmetra.wmc.accounts.AccountManager;

import unnamed.FeatureFlags;

/**
 * What the app offers right now, read from the default account's capabilities and configuration and
 * from the build's feature flags. Without a loaded account the account-based services are off.
 */
public final class AppCapabilities {

    private AppCapabilities() {
    }

    private static AccountCapabilities caps() {
        return AccountManager.getInstance().getCapabilities();
    }

    public static boolean isSmsSupported() {
        AccountCapabilities caps = caps();
        return caps != null && caps.isSmsSupported();
    }

    public static boolean isChatSupported() {
        AccountCapabilities caps = caps();
        return caps != null && caps.isChatSupported();
    }

    public static boolean isGroupChatEnabled() {
        AccountCapabilities caps = caps();
        return caps != null && caps.isGroupChatAllowed();
    }

    public static boolean isGroupChatSupported() {
        AccountCapabilities caps = caps();
        return caps != null && caps.isGroupChatCapable();
    }

    public static boolean isFileTransferSupported() {
        AccountCapabilities caps = caps();
        return caps != null && caps.isFileTransferCapable();
    }

    public static boolean isGroupFileTransferEnabled() {
        return isGroupChatSupported() && isFileTransferSupported();
    }

    public static boolean isFileTransferToAllEnabled() {
        return isFileTransferSupported();
    }

    public static boolean isTextShareToAllEnabled() {
        AccountCapabilities caps = caps();
        return caps != null && caps.isStandaloneMessagingCapable();
    }

    /** Files that can't go as a file transfer go as MMS. */
    public static boolean isFileTransferFallbackEnabled() {
        AccountCapabilities caps = caps();
        return caps != null && caps.isMmsCapable();
    }

    /** A location is shared as a file transfer. */
    public static boolean isGeolocationSupported() {
        return isFileTransferSupported();
    }

    public static boolean isVideoCallSupported() {
        AccountCapabilities caps = caps();
        return caps != null && caps.isVideoCallAvailable();
    }

    public static boolean isVideoShareSupported() {
        AccountCapabilities caps = caps();
        return caps != null && caps.isVideoShareAllowed();
    }

    public static boolean hasVoiceCallCapability() {
        AccountCapabilities caps = caps();
        return caps != null && caps.isCallAvailable();
    }

    public static boolean hasVideoCallCapability() {
        AccountCapabilities caps = caps();
        return caps != null && caps.isAnyVideoCallAvailable();
    }

    public static boolean hasIpVoiceCallCapability() {
        AccountCapabilities caps = caps();
        return caps != null && caps.isFullyEnabledForCall();
    }

    public static boolean hasIpVideoCallCapability() {
        return isVideoCallSupported();
    }

    public static boolean hasCsCallCapability() {
        return FeatureFlags.isCsCallSupported();
    }

    public static boolean isCsCallPreferred() {
        return FeatureFlags.isCsMode();
    }

    public static boolean isEnrichedCallingEnabled() {
        AccountCapabilities caps = caps();
        return caps != null && caps.isCallComposerCapable();
    }

    public static boolean isSubjectMandatory() {
        return AccountManager.getInstance().getConfig() != null
                && AccountManager.getInstance().getConfig().isGroupChatSubjectMandatory();
    }

    public static boolean isRegistrationEnabled() {
        AccountCapabilities caps = caps();
        return caps != null && caps.isAccountActive();
    }

    public static boolean isIdentitiesRegistered() {
        return AccountManager.getInstance().isRegistered();
    }

    // Supplementary services (barring, forwarding, waiting, caller id) run on the operator network.

    public static boolean isSupplementaryServicesSupported() {
        return !FeatureFlags.isSuppServicesDisabled();
    }

    public static boolean isCallBarringSupported() {
        return isSupplementaryServicesSupported();
    }

    public static boolean isCallForwardingSupported() {
        return isSupplementaryServicesSupported();
    }

    public static boolean isCallWaitingSupported() {
        return isSupplementaryServicesSupported();
    }

    public static boolean isCallerIdSupported() {
        return isSupplementaryServicesSupported();
    }

    public static boolean isVolteAvailable() {
        return FeatureFlags.isVolteDevice();
    }

    public static boolean isVoLteEnabled() {
        return FeatureFlags.isVoLteEnabled();
    }

    public static boolean isVoLteSettingsEnabled() {
        return FeatureFlags.isVolteEnabled();
    }

    public static boolean isVolteCoexistenceSupported() {
        return FeatureFlags.isVoLTECoexistenceAvailable();
    }

    /** Voice over Wi-Fi rides on the same IMS voice service as VoLTE. */
    public static boolean isVoWifiEnabled() {
        return FeatureFlags.isVolteEnabled();
    }
}
