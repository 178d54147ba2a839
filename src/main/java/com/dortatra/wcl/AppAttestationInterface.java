package com.dortatra.wcl;

import com.dortatra.wcl.jni.Native;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

/**
 * Interface between COMLib and the application for providing
 * authentication info.
 *
 */
public abstract class AppAttestationInterface {
    /**
     * <p>
     * Type of the request
     * </p>
     * <ul>
     * <li>{@code DEFAULT}: default request</li>
     * <li>{@code RETRY}: retry request</li>
     * </ul>
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface RequestType {
        /**
         * With source retention, these are plain ints at runtime, so any int value can reach
         * requestNewAuthenticationInfo.
         */
        int DEFAULT = 0;
        int RETRY = 1;
    }

    /**
     * Callback for authentication info response
     *
     */
    public static class AuthenticationInfoCallback extends Native {
        /**
         * Private, so instances wrap a native context handle rather than being created by
         * application code.
         */
        private AuthenticationInfoCallback(long ctx) {
            super(ctx);
        }

        /**
         * Native method: calling it needs the library that implements it already loaded, otherwise
         * UnsatisfiedLinkError is thrown.
         */
        @Override
        protected native long jniCtor();

        @Override
        protected native void jniDtor(long ctx);

        /**
         * Authentication info response
         *
         * @param domainVerified flag to specify whether domain is verified or
         * not
         * @param authenticationInfo authentication info
         */
        public native void onAuthenticationCallback(boolean domainVerified,
            Map<String, String> authenticationInfo);
    }

    /**
     * Callback from COMLib to obtain new authentication info
     *
     * @param callback Callback for authentication info response
     * @param headers  Request headers
     * @param type     Type of the request
     */
    public abstract void requestNewAuthenticationInfo(
        AuthenticationInfoCallback callback,
        HashMap<String, String> headers,
        @RequestType int type);

    /**
     * Cancel authentication info request
     */
    public abstract void cancelAuthenticationInfoRequest();

    /**
     * Invoked on a configuration error
     *
     * @param errCode    error code
     * @param domainName domain name
     * @param msg        detailed error message
     */
    public abstract void onConfigurationError(int errCode,
        String domainName, String msg);

    /**
     * Clear the authentication info on the local stack
     */
    public abstract void clearAuthenticationInfo();
}
