package com.callator.mobile.sdk.exception;

/**
 * The subscriber's account is terminated; the SDK does nothing more.
 */
public class TerminatedException extends Exception {

    public TerminatedException() {
    }

    public TerminatedException(String message) {
        super(message);
    }

    public TerminatedException(Throwable cause) {
        super(cause);
    }
}
