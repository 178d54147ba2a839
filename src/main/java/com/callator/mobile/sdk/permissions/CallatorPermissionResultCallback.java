package com.callator.mobile.sdk.permissions;

/**
 * Receives the outcome of an enqueued permission request.
 */
public interface CallatorPermissionResultCallback {

    void onComplete(CallatorPermissionResponse response);
}
