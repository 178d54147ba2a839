/*
 * Declares native calls that read the application state as an int and register or remove change
 * callbacks; the stored core is only assigned by the package-private constructor.
 */
package com.dortatra.wcl.api;

import com.dortatra.wcl.EventSubscription;

public class AppStateAPI {
    public interface EventAppStateCallback {
        void onEventAppStateChanged(int newState);
    }

    private final COMLibCore m_core;

    AppStateAPI(COMLibCore core)
    {
        m_core = core;
    }

    public native EventSubscription subscribeApplicationStateChanged(EventAppStateCallback callback);
    public native void unsubscribe(EventSubscription subscription);
    public native int getApplicationState();

}
