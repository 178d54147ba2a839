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

    /** The account id and token the app names; kept only for the log. */
    public static void changeCredentials(String accountId, String token) {
        Log.d(TAG, "changeCredentials " + accountId);
    }

    /** A push came from CleverTap when its extras carry CleverTap's "wzrk_pn" marker. */
    public static NotificationInfo getNotificationInfo(android.os.Bundle extras) {
        boolean fromCleverTap = extras != null && extras.containsKey("wzrk_pn");
        return new NotificationInfo(fromCleverTap, fromCleverTap);
    }

    /** Rendering CleverTap pushes is the hosted SDK's work: the stand-in only logs them. */
    public static void createNotification(Context context, android.os.Bundle extras) {
        Log.d(TAG, "createNotification " + extras);
    }

    public void setInAppNotificationListener(InAppNotificationListener listener) {
        mInAppNotificationListener = listener;
    }

    public InAppNotificationListener getInAppNotificationListener() {
        return mInAppNotificationListener;
    }
}
