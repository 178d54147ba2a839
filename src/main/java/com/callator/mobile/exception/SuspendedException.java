package com.callator.mobile.exception;

/**
 * The SDK is suspended by the ad server.
 */
public class SuspendedException extends Exception {

    public SuspendedException() {
    }

    public SuspendedException(String message) {
        super(message);
    }

    public SuspendedException(Throwable cause) {
        super(cause);
    }
}
