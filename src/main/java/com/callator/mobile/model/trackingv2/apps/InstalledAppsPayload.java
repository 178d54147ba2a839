package com.callator.mobile.model.trackingv2.apps;

import java.util.ArrayList;
import java.util.List;

/**
 * The installed apps uploaded in one app-tracking report.
 */
public class InstalledAppsPayload {

    private List<InstalledApp> apps = new ArrayList<>();

    public List<InstalledApp> getApps() {
        return apps;
    }

    public void setApps(List<InstalledApp> apps) {
        this.apps = apps;
    }
}
