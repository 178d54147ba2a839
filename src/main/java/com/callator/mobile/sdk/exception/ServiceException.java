package com.callator.mobile.sdk.exception;

/**
 * A call to the ad server failed on the server side; the cause tells why.
 */
public class ServiceException extends Exception {

    public ServiceException(Throwable cause) {
        super(cause);
    }

    public ServiceException(String message) {
        super(message);
    }
}
