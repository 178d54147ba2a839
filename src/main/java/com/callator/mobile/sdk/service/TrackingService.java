/*
 * Builds one JSON object from the event name and every value of the optional bundle, then stores
 * it as a tracking record with the current time through AdStorageHelper.
 */
package com.callator.mobile.sdk.service;

import android.content.Context;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import com.callator.mobile.utils.log.Logger;

import java.util.Date;

/**
 * Records a tracking event (name and values, as JSON) for the next upload to the ad server.
 */
public final class TrackingService {

    private static final String TAG = "TrackingService";

    private TrackingService() {
    }

    public static void track(Context context, String event, Bundle data) {
        JSONObject json = new JSONObject();
        try {
            json.put("event", event);
            if (data != null) {
                for (String key : data.keySet()) {
                    // JSONObject.wrap turns arrays, collections and maps into JSON values. A
                    // bundle key named "event" overwrites the event name put above.
                    json.put(key, JSONObject.wrap(data.get(key)));
                }
            }
        } catch (JSONException e) {
            // On a JSON error the event is dropped and nothing is stored.
            Logger.logException(e);
            return;
        }
        // The bundle's "campaignId" string, when present, becomes the record's correlation id.
        String correlationId = data == null ? null : data.getString("campaignId");
        long row = AdStorageHelper.getInstance().addTrackingRecord(context, json.toString(), new Date(), correlationId);
        Logger.d(TAG, "Tracked " + event + " as record " + row);
    }
}
