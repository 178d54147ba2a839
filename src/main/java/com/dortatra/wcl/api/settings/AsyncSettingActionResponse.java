package com.dortatra.wcl.api.settings;

/**
 * Outcome of an asynchronous setting get or set, as the engine reports it.
 */
public class AsyncSettingActionResponse {

    public enum Result {
        SUCCESS,
        ERROR_TIMEOUT,
        ERROR_UNKNOWN,
        ERROR_NOT_FOUND,
        ERROR_NOT_AVAILABLE,
        ERROR_NO_CONNECTION,
        ERROR_REQUEST_FAILED
    }

    private final Result mResult;

    public AsyncSettingActionResponse(Result result) {
        mResult = result;
    }

    public Result getResult() {
        return mResult;
    }
}
