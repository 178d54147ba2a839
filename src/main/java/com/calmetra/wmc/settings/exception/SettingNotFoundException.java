package com.calmetra.wmc.settings.exception;

/**
 * Thrown to indicate that a valid setting was not found
 *
 */
public class SettingNotFoundException extends RuntimeException {

    /**
     * Unchecked, so callers need not declare or catch it.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The message is passed unchanged to RuntimeException.
     */
    public SettingNotFoundException(String msg) {
        super(msg);
    }
}
