package com.callator.mobile.exception;

/**
 * A request or response could not be encoded.
 */
public class EncodeException extends Exception {

    public EncodeException() {
    }

    public EncodeException(String message) {
        super(message);
    }

    public EncodeException(Throwable cause) {
        super(cause);
    }
}
