package com.dortatra.wcl.sdk.push.gcm;

/**
 * Receives a fetched GCM token. An empty string means push services are unavailable.
 */
public interface IGCMTokenCallback {
    void onToken(String token);
}
