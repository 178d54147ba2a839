// Stand-in for com.clevertap.android.sdk.exceptions.CleverTapPermissionsNotSatisfied (CleverTap SDK, not served).
// The stand-in API never raises it, so it is unchecked here; callers still catch it by name.
package com.clevertap.android.sdk.exceptions;

public class CleverTapPermissionsNotSatisfied extends RuntimeException {

    public CleverTapPermissionsNotSatisfied(String message) {
        super(message);
    }
}
