// Stand-in for com.google.android.gms.analytics.Tracker (play-services-analytics, not served).
// Keeps the auto activity tracking flag; sends nothing.
package com.google.android.gms.analytics;

public class Tracker {

    private boolean autoActivityTracking;

    public void enableAutoActivityTracking(boolean enabled) {
        autoActivityTracking = enabled;
    }
}
