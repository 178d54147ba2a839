package com.calmetra.wmc.store;

import java.io.IOException;

/**
 * Exception implementation that contains a message regarding any error during a
 * download operation.
 */
public class DownloadException extends IOException {

    private static final long serialVersionUID = 1L;

    /**
     * Initializes a new download exception with the specified error message.
     * 
     * @param message
     *            error message
     */
    public DownloadException(String message) {
        // As an IOException subclass, it reaches any catch block for IOException.
        super(message);
    }
}
