package com.calmetra.wmc.settings.exception;

/**
 * Thrown to indicate that an invalid setting was requested/passed
 *
 */
public class InvalidSettingException extends RuntimeException {

    /**
     * Unchecked, so callers need not declare or catch it.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The message is passed unchanged to RuntimeException.
     */
    public InvalidSettingException(String msg) {
        super(msg);
    }
}
