package com.callator.mobile.exception;

/**
 * The ad server answered with an error. getCanonicalMessage gives the server's error code with
 * its message.
 */
public class ServerException extends Exception {

    private final int mCode;

    public ServerException(int code, String message) {
        super(message);
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }

    public String getCanonicalMessage() {
        return "Server error " + mCode + ": " + getMessage();
    }
}
