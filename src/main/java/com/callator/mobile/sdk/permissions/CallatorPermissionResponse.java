package com.callator.mobile.sdk.permissions;

/**
 * The outcome of a permission request: granted when every asked permission was granted.
 */
public class CallatorPermissionResponse {

    private final int requestCode;
    private final boolean granted;

    public CallatorPermissionResponse(int requestCode, boolean granted) {
        this.requestCode = requestCode;
        this.granted = granted;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public boolean isGranted() {
        return granted;
    }
}
