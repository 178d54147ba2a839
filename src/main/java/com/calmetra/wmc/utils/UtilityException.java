package com.calmetra.wmc.utils;

/**
 * A value that a utility could not convert or process.
 */
public class UtilityException extends Exception {
    public UtilityException(String message) {
        super(message);
    }

    public UtilityException(String message, Throwable cause) {
        super(message, cause);
    }
}
