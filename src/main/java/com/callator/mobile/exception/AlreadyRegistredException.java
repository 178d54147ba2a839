package com.callator.mobile.exception;

/**
 * The subscriber is already registered with the ad server.
 */
public class AlreadyRegistredException extends Exception {

    public AlreadyRegistredException() {
    }

    public AlreadyRegistredException(String message) {
        super(message);
    }

    public AlreadyRegistredException(Throwable cause) {
        super(cause);
    }
}
