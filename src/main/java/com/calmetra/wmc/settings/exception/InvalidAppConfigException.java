package com.calmetra.wmc.settings.exception;

import org.apache.http.ParseException;

/**
 * Exception thrown when the app config is not valid.
 *
 */
public class InvalidAppConfigException extends ParseException {

    /**
     * Fixed serial version for this exception's serialized form.
     */
    private static final long serialVersionUID = 1L;

    public InvalidAppConfigException(String message) {
        super(message);
    }
}
