package com.callator.mobile.sdk.exception;

/**
 * No SIM card is in the device.
 */
public class SimCardException extends Exception {

    public SimCardException() {
    }

    public SimCardException(String message) {
        super(message);
    }

    public SimCardException(Throwable cause) {
        super(cause);
    }
}
