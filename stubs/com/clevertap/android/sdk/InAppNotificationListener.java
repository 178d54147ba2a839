// Stand-in for com.clevertap.android.sdk.InAppNotificationListener (CleverTap SDK, not served).
package com.clevertap.android.sdk;

import java.util.Map;

public interface InAppNotificationListener {

    boolean beforeShow(Map<String, Object> extras);

    void onDismissed(Map<String, Object> extras, Map<String, Object> actionExtras);
}
