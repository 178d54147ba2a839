// Stand-in for com.clevertap.android.sdk.ActivityLifecycleCallback (CleverTap SDK, not served).
// The hosted SDK tracks sessions through the activity lifecycle; with no service behind it there is
// nothing to track, so registering does nothing.
package com.clevertap.android.sdk;

import android.app.Application;

public final class ActivityLifecycleCallback {

    private ActivityLifecycleCallback() {
    }

    public static synchronized void register(Application application) {
    }
}
