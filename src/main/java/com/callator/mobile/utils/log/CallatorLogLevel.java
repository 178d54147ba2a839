package com.callator.mobile.utils.log;

/**
 * Levels of the ad SDK's log, lowest first.
 */
public enum CallatorLogLevel {
    DEBUG,
    INFO,
    ERROR
}
