package com.dortatra.wcl.api.settings;

/**
 * Values of the app settings that the engine asks the app for (see AppSettingsInterface).
 */
public interface AppSettingsDefinitions {

    /** What to do with a VoIP call when a circuit switched call comes in. */
    enum CallAction {
        HOLD_VOIP,
        END_VOIP
    }

    enum ConfigJobType {
        CONFIG_JOB_SMS,
        CONFIG_JOB_3GPP,
        CONFIG_JOB_SECONDARY
    }

    enum FTAutoAccept {
        FT_AUTO_ACCEPT_DEFAULT,
        FT_AUTO_ACCEPT_YES,
        FT_AUTO_ACCEPT_NO
    }

    enum MasterSwitch {
        MASTER_SWITCH_DISABLED,
        MASTER_SWITCH_ENABLED,
        MASTER_SWITCH_DISABLED_ON_ROAMING
    }

    enum OIROverride {
        OIR_OVERRIDE_AS_PROVIDED,
        OIR_DO_NOT_RESTRICT,
        OIR_ID,
        OIR_HEADER
    }

    enum TIROverride {
        TIR_OVERRIDE_AS_PROVIDED,
        TIR_DO_NOT_RESTRICT,
        TIR_ID
    }

    enum ServiceName {
        SERVICE_CALLCOMPOSER,
        SERVICE_CALLUNANSWERED,
        SERVICE_INCALLSHARING,
        SERVICE_CALL,
        SERVICE_SMSOIP
    }

    enum SharePresenceInfo {
        SHARE_PRESENCE_INFO_ALL,
        SHARE_PRESENCE_INFO_CONTACTS_ONLY,
        SHARE_PRESENCE_INFO_CONTACTS_ONLY_PUBLIC_ALIAS
    }

    enum VideoQuality {
        VIDEO_QUALITY_LOW,
        VIDEO_QUALITY_AVERAGE,
        VIDEO_QUALITY_GOOD,
        VIDEO_QUALITY_BEST
    }
}
