package com.dortatra.wcl.api;

/**
 * States of the service on the active SIM and the reasons the engine gives for them.
 */
public interface SIMManagerDefinitions {

    enum State {
        NOT_STARTED,
        NO_ACTIVE_SIM,
        NOT_WHITELISTED,
        NOT_CONFIGURED,
        CONFIGURING,
        CONFIGURED,
        DISABLED_CONFIG,
        DISABLED_MASTERSWITCH,
        ENABLED
    }

    enum Reason {
        NONE,
        SIM_CARD_SWAP,
        EUCR_CLEANUP,
        CONFIG_DISABLED_NETWORK,
        CONFIG_DISABLED_TEMPORARILY,
        CONFIG_DISABLED_PERMANENTLY,
        CONFIG_DISABLED_DORMANT,
        CONFIG_DISABLED_USER_ACTION,
        CONFIG_DISABLED_ERROR_GENERIC,
        CONFIG_DISABLED_ERROR_SERVER_UNAVAILABLE
    }
}
