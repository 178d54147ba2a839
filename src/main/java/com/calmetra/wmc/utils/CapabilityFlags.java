package com.calmetra.wmc.utils;

import com.dortatra.wcl.Configuration;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.config.AccountConfigProvider;
import com.calmetra.wmc.config.ConfigurationCache;

import unnamed.AccountStateHelper;

/**
 * Helpers to read the capability flags.
 * Computed values are cached until the configuration changes.
 */
public final class CapabilityFlags implements ConfigurationCache.ConfigChangedListener
{
    /**
     * Singleton instance of this class
     */
    private static CapabilityFlags instance = new CapabilityFlags();

    private int baseFlags;
    private int featureFlags;
    private int variantFlags;
    private int enabledFlagsOn, enabledFlagsOff;
    private int disabledFlagsOn, disabledFlagsOff;
    private int callLogFlags, extendedCallLogFlags, alternativeCallLogFlags;

    private CapabilityFlags() {
        baseFlags = -1;
        featureFlags = -1;
        variantFlags = -1;
        enabledFlagsOn = enabledFlagsOff = -1;
        disabledFlagsOn = disabledFlagsOff = -1;
        callLogFlags = extendedCallLogFlags = alternativeCallLogFlags = -1;
        registerConfigListener();
    }

    /**
     * Returns the base flags, plus the extra flags when the account state requires them
     */
    public static int getAllFlags() {
        int flags = getBaseFlags();

        if (AccountStateHelper.isDefaultAccountOrSim()) {
            flags |= getExtraFlags();
        }

        return flags;
    }

    /**
     * Returns the base flags for the UserAgent
     *
     * @return flags
     */
    public static int getBaseFlags() {
        if (instance.baseFlags >= 0) {
            return instance.baseFlags;
        }

        instance.baseFlags = 131144;

        return instance.baseFlags;
    }

    /**
     * @return flags
     */
    public static int getVariantFlags() {
        if (instance.variantFlags >= 0) {
            return instance.variantFlags;
        }

        instance.variantFlags = 17667;

        return instance.variantFlags;
    }

    /**
     * Returns flags that are extended when call log messages are enabled
     */
    public static int getCallLogFlags() {
        if (instance.callLogFlags >= 0) {
            return instance.callLogFlags;
        }

        instance.callLogFlags = 16642;

        if (PreferencesProvider.getDefaultPreferences().isCallLogMessagesEnabled()) {
            // Call related capabilities
            instance.callLogFlags |= 0xc0000;
        }

        return instance.callLogFlags;
    }

    /**
     * Returns flags that are extended when call log messages are enabled
     */
    public static int getExtendedCallLogFlags() {
        if (instance.extendedCallLogFlags >= 0) {
            return instance.extendedCallLogFlags;
        }

        instance.extendedCallLogFlags = 16642;

        if (PreferencesProvider.getDefaultPreferences().isCallLogMessagesEnabled()) {
            // Call related capabilities
            instance.extendedCallLogFlags |= 0xd0000;
        }

        return instance.extendedCallLogFlags;
    }

    /**
     * History entry types shown in the media exchange grid (file transfer, MMS, location and,
     * with call log messages, the call composer types): the extended call log flags.
     */
    public static int getMediaEntryTypes() {
        return getExtendedCallLogFlags();
    }

    /** Entry types of the media preview opened outside a chat; same as getMediaEntryTypes. */
    public static int getMediaHistoryTypes() {
        return getMediaEntryTypes();
    }

    /**
     * Entry types of the media preview opened from a chat: file transfer, MMS, location and,
     * with call log messages, the call types (the call log flags).
     */
    public static int getChatHistoryTypes() {
        return getCallLogFlags();
    }

    /**
     * Returns the feature flags
     */
    public static int getFeatureFlags() {
        if (instance.featureFlags >= 0) {
            return instance.featureFlags;
        }

        int flags = 1065219;

        if (PreferencesProvider.getDefaultPreferences().isCallLogMessagesEnabled()) {
            // Call related capabilities
            flags = 2048315;
        }

        instance.featureFlags = flags;

        return flags;
    }

    /**
     * Returns flags that are extended when call log messages are enabled
     */
    public static int getAlternativeCallLogFlags() {
        if (instance.alternativeCallLogFlags >= 0) {
            return instance.alternativeCallLogFlags;
        }

        instance.alternativeCallLogFlags = 65794;

        if (PreferencesProvider.getDefaultPreferences().isCallLogMessagesEnabled()) {
            // Call related capabilities
            instance.alternativeCallLogFlags |= 0xd0000;
        }

        return instance.alternativeCallLogFlags;
    }

    /**
     * Clears the flags cache
     */
    public static void resetCachedFlags() {
        instance.baseFlags = -1;
        instance.featureFlags = -1;
        instance.variantFlags = -1;
        instance.enabledFlagsOn = instance.enabledFlagsOff = -1;
        instance.disabledFlagsOn = instance.disabledFlagsOff = -1;
        instance.callLogFlags = instance.extendedCallLogFlags = instance.alternativeCallLogFlags = -1;
    }

    private void registerConfigListener() {
        AccountConfigProvider provider = AccountManager.getInstance().getConfigProvider();
        if (provider != null) provider.addConfigListener(this);
    }

    /**
     * Features to enable on contact capabilities
     */
    public static int getEnabledFlags(boolean chatAllowed) {
        int flags;

        if (chatAllowed && instance.enabledFlagsOn >= 0) {
            return instance.enabledFlagsOn;
        } else if (!chatAllowed && instance.enabledFlagsOff >= 0) {
            return instance.enabledFlagsOff;
        }

        flags = 16643;

        if (PreferencesProvider.getDefaultPreferences().isCallLogMessagesEnabled()) {
            // Call related capabilities
            flags = 147715;
        }

        if (!chatAllowed) {
            flags |= 0x8200;
        }

        if (chatAllowed) {
            instance.enabledFlagsOn = flags;
        } else {
            instance.enabledFlagsOff = flags;
        }

        return flags;
    }

    /**
     * Features to disable on contact capabilities
     */
    public static int getDisabledFlags(boolean chatAllowed) {
        int flags;

        if (chatAllowed && instance.disabledFlagsOn >= 0) {
            return instance.disabledFlagsOn;
        } else if (!chatAllowed && instance.disabledFlagsOff >= 0) {
            return instance.disabledFlagsOff;
        }

        flags = 257;

        if (PreferencesProvider.getDefaultPreferences().isCallLogMessagesEnabled()) {
            // Call related capabilities
            flags = 196865;
        }

        if (!chatAllowed) {
            flags |= 0x8200;
        }

        if (chatAllowed) {
            instance.disabledFlagsOn = flags;
        } else {
            instance.disabledFlagsOff = flags;
        }

        return flags;
    }

    public static int maskFlags(int flags) {
        return BitUtils.applyMask(flags, 983224);
    }

    @Override
    public void onConfigChanged(Configuration config, boolean reseted, Account account) {
        resetCachedFlags();
    }

    /**
     * Default flags
     *
     * @return flags
     */
    public static int getDefaultFlags() {
        return 18691;
    }

    /** Flags added to the base flags by {@link #getAllFlags()} */
    private static int getExtraFlags() {
        return 147715;
    }
}
