// Stand-in for com.clevertap.android.sdk.CleverTapAPI (CleverTap SDK, not served).
// CleverTap is a hosted analytics and engagement service that cannot be had here: events and
// profile updates are written to the log and go nowhere, and no in-app notification is shown.
package com.clevertap.android.sdk;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class CleverTapAPI {

    private static final String TAG = "CleverTap";

    private static CleverTapAPI sDefault;

    private InAppNotificationListener mInAppNotificationListener;

    private CleverTapAPI() {
    }

    public static synchronized CleverTapAPI getDefaultInstance(Context context) {
        if (sDefault == null) {
            sDefault = new CleverTapAPI();
        }
        return sDefault;
    }

    public void pushEvent(String eventName, Map<String, Object> eventActions) {
        Log.d(TAG, "pushEvent " + eventName + " " + eventActions);
    }

    public void pushProfile(Map<String, Object> profile) {
        Log.d(TAG, "pushProfile " + profile);
    }

    public void setInAppNotificationListener(InAppNotificationListener listener) {
        mInAppNotificationListener = listener;
    }

    public InAppNotificationListener getInAppNotificationListener() {
        return mInAppNotificationListener;
    }
}
