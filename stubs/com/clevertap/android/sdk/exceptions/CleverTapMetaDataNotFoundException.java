// Stand-in for com.clevertap.android.sdk.exceptions.CleverTapMetaDataNotFoundException (CleverTap SDK, not served).
// The stand-in API never raises it, so it is unchecked here; callers still catch it by name.
package com.clevertap.android.sdk.exceptions;

public class CleverTapMetaDataNotFoundException extends RuntimeException {

    public CleverTapMetaDataNotFoundException(String message) {
        super(message);
    }
}
