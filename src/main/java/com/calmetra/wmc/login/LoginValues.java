package com.calmetra.wmc.login;

import com.calmetra.wmc.utils.CommonUtils;

/**
 * Class which holds the constants and enums used during the login flow.
 *
 */
public class LoginValues {

    /**
     * User Agent
     */
    public static final String USER_AGENT = "RCSAndrd-" + CommonUtils.getAppVersion().substring(0, 5);

    /**
     * Folder, under the storage root, of the saved login files (known networks, roaming SIM
     * info); it is appended to the root path as is, so it starts with a separator.
     */
    public static final String SAVED_LOGIN_INFO_DIRECTORY_PATH = "/ExampleFiles/.login_info";

    /**
     * Constants
     */
    public static final String TOKEN_KEY = "rjil_token";
    /**
     * Keys are matched exactly as written, case included, so keep SMS_port and ROAMING in their
     * mixed case.
     */
    public static final String MSISDN_KEY = "msisdn";
    public static final String SIM_MODE_KEY = "sim_mode";
    public static final String SMS_PORT_KEY = "SMS_port";
    public static final String ROAMING_KEY = "ROAMING";
    public static final String CLIENT_VERSION_KEY = "client_version";

    /**
     * Network MCC MNC list
     */
    public static final int[][] MCC_MNC_LIST = {{405, 840}, {405, 854}, {405, 855}, {405, 856},
            {405, 857}, {405, 858}, {405, 859}, {405, 860}, {405, 861}, {405, 862},
            {405, 863}, {405, 864}, {405, 865}, {405, 866}, {405, 867}, {405, 868},
            {405, 869}, {405, 870}, {405, 871}, {405, 872}, {405, 873}, {405, 874}};

    /**
     * Test network MCC MNC list
     */
    public static final int[][] MCC_MNC_TEST_LIST = {{222, 1}, {222, 1}, {405, 840}, {405, 854},
            {405, 855}, {405, 856}, {405, 857}, {405, 858}, {405, 859}, {405, 860}, {405, 861},
            {405, 862}, {405, 863}, {405, 864}, {405, 865}, {405, 866}, {405, 867}, {405, 868},
            {405, 869}, {405, 870}, {405, 871}, {405, 872}, {405, 873}, {405, 874}};

    /**
     * Login types.
     */
    public enum LoginType {
        /**
         * Order is meaningful only if ordinals are stored; INVALID comes first, as the no-login
         * value.
         */
        INVALID,
        HARDSIM,
        SOFTSIM,
        MIFI_EUCR,
        MIFI,
        HGW,
        MIFI_LTE_ODU
    }

    /*
     * SIM card availability change reason.
     */
    public enum SIMCardAvailabilityChangeReason {
        /**
         * UNKNOWN comes first, as the fallback when no specific reason applies.
         */
        UNKNOWN,
        SIM_CARD_ABSENT,
        SIM_CARD_VALID,
        SIM_CARD_VALID_NEW,
        SIM_CARD_VALID_CLEANUP_EUCR
    }

    /**
     * Log in mode.
     */
    public enum LoginMode {
        /**
         * fromString parses by constant name, so renaming a constant changes which strings map to
         * it.
         */
        MANUAL,
        RJIL_AUTH_FLOW_COMERCIAL,
        RJIL_AUTH_FLOW_COMERCIAL_EMBEDDED;
        public static LoginMode fromString(String loginMode) {
            // MANUAL is handed to getEnumValue as the default value.
            return CommonUtils.getEnumValue(LoginMode.class, loginMode, LoginMode.MANUAL);
        }
    }

    /*
     * Provisioning event reason.
     */
    public enum ProvisioningScreenReason {
        /**
         * UNKNOWN comes first, as the value when no specific reason applies.
         */
        UNKNOWN,
        LOGOUT_FULL,
        EUCR_CLEANUP,
        MIFI_REMOVED,
        MIFI_ADDED,
        HARDSIM_REMOVED,
        HARDSIM_ADDED,
        HARDSIM_ADDED_CLEANUP_EUCR,
        SWITCH_HARDSIM_TO_MIFI,
        SWITCH_MIFI_TO_HARDSIM,
        SWITCH_HARDSIM_TO_HARDSIM,
        NO_CONFIG,
        EXTENSION
    }
}
