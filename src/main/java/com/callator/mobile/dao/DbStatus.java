package com.callator.mobile.dao;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * When the campaign set in the SDK's database last changed.
 */
public class DbStatus {

    private static final String LAST_UPDATE_KEY = "callator_campaigns_updated";

    private final Context context;

    public DbStatus(Context context) {
        this.context = context;
    }

    public void markUpdated() {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putLong(LAST_UPDATE_KEY, System.currentTimeMillis()).apply();
    }

    public long getLastUpdate() {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(LAST_UPDATE_KEY, 0);
    }
}
