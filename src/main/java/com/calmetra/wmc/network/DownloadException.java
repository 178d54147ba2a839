package com.calmetra.wmc.network;

import java.io.IOException;

/**
 * Error while downloading
 */
public class DownloadException extends IOException {
    /**
     * Fixed serial version, since IOException is Serializable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Constructor
     *
     * @param msg The exception message
     */
    public DownloadException(String msg) {
        super(msg);
    }
}
