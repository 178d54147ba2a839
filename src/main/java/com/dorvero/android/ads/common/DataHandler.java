package com.dorvero.android.ads.common;

import android.content.Context;

import org.json.JSONObject;

/**
 * Stores one section ("user" or "ad") of the data that another app of the SDK broadcast.
 */
public interface DataHandler {

    void handleData(Context context, JSONObject data, boolean newAppInstallCase);
}
