package com.callator.mobile.sdk.exception;

import com.callator.mobile.exception.ServerException;

/**
 * A call to the ad server failed on the server side; the cause tells why.
 */
public class ServiceException extends Exception {

    private final String mCode;

    public ServiceException(Throwable cause) {
        super(cause);
        mCode = cause instanceof ServerException ? String.valueOf(((ServerException) cause).getCode()) : null;
    }

    public ServiceException(String message) {
        super(message);
        mCode = null;
    }

    public ServiceException(String code, String message) {
        super(message);
        mCode = code;
    }

    /** The server's (or the client's, ERR_CLIENT_…) error code, or null. */
    public String getCode() {
        return mCode;
    }
}
