package unnamed;

/**
 * Build-variant switches read by the screens, calls and settings. This build is the full RCS variant:
 * chat, enriched calls and VoLTE on; the restricted, legacy, CS-only and messaging-only variants off.
 * Modes are 0, the default mode of each switch, but for the call mode; the IMS register type 0 is
 * neither a ViLTE (1) nor a VoLTE (2) device.
 */
public final class FeatureFlags {

    private static final FeatureFlags INSTANCE = new FeatureFlags();

    private FeatureFlags() {
    }

    public static FeatureFlags getInstance() {
        return INSTANCE;
    }

    /** Whether the build variant is on at all. */
    public boolean isEnabled() {
        return true;
    }

    /** 1: calls through the local dialer, whose button the calls tab shows (0 hides it, 2 greys it). */
    public static int getCallMode() {
        return 1;
    }

    public static int getImsRegisterType() {
        return 0;
    }

    public static int getLoginMode() {
        return 0;
    }

    public static int getRcsMode() {
        return 0;
    }

    public static int getRolloutMode() {
        return 0;
    }

    public static boolean isAccountCheckRequired() {
        return false;
    }

    public static boolean isCallDisabled() {
        return false;
    }

    public static boolean isConferenceCallDisabled() {
        return false;
    }

    public static boolean isSimCardRequired() {
        return false;
    }

    public static boolean isCallForwardingHidden() {
        return false;
    }

    public static boolean isCallRestricted() {
        return false;
    }

    public static boolean isCallRingtoneHidden() {
        return false;
    }

    public static boolean isCallSettingsRestricted() {
        return false;
    }

    public static boolean isCameraNotRequired() {
        return false;
    }

    public static boolean isCameraPermissionOptional() {
        return false;
    }

    public static boolean isChatEnabled() {
        return true;
    }

    public static boolean isCsCallSupported() {
        return true;
    }

    public static boolean isCsFallbackEnabled() {
        return true;
    }

    public static boolean isCsMode() {
        return false;
    }

    public static boolean isDisabled() {
        return false;
    }

    public static boolean isDisabledByFlag() {
        return false;
    }

    public static boolean isEnrichedCallAccountCheckEnabled() {
        return false;
    }

    public static boolean isExtendedMode() {
        return false;
    }

    public static boolean isFeatureActive() {
        return true;
    }

    public static boolean isFeatureDisabled() {
        return false;
    }

    public static boolean isHVoLTEEnabled() {
        return false;
    }

    public static boolean isInstantCallClose() {
        return false;
    }

    public static boolean isLargeScreen() {
        return false;
    }

    public static boolean isLegacyCallFlow() {
        return false;
    }

    public static boolean isLegacyMode() {
        return false;
    }

    public static boolean isLimitedMode() {
        return false;
    }

    public static boolean isMessagingOnly() {
        return false;
    }

    public static boolean isMultiSim() {
        return false;
    }

    public static boolean isPrivacyFeatureEnabled() {
        return true;
    }

    public static boolean isRcsEnabled() {
        return true;
    }

    public static boolean isRestricted() {
        return false;
    }

    public static boolean isRestrictedMode() {
        return false;
    }

    public static boolean isSingleSimMode() {
        return false;
    }

    public static boolean isSmsOverIpDisabled() {
        return false;
    }

    public static boolean isSuppServicesDisabled() {
        return false;
    }

    public static boolean isSupported() {
        return true;
    }

    public static boolean isUpgradeFeatureEnabled() {
        return false;
    }

    public static boolean isVideoActionHidden() {
        return false;
    }

    public static boolean isVideoCallDisabled() {
        return false;
    }

    public static boolean isVideoCallRestricted() {
        return false;
    }

    /** A ViLTE device: IMS register type 1 (CleverTapUtils names the types). */
    public static boolean isVilteEnabled() {
        return getImsRegisterType() == 1;
    }

    public static boolean isVoLTECoexistenceAvailable() {
        return true;
    }

    public static boolean isVoLteEnabled() {
        return true;
    }

    public static boolean isVolteDevice() {
        return true;
    }

    public static boolean isVolteEnabled() {
        return true;
    }

    public static boolean requiresActiveAccount() {
        return false;
    }
}
