// Stand-in for the VMAX ad SDK's request parameter builder (an ad service that can't be had): it puts the
// values the ad view holds into one flat map of request parameters.
package com.dorvero.android.ads.api;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class RequestParamsBuilder {

    public HashMap<String, String> buildParams(Context context, String advertisingId, Map<String, String> deviceInfo,
            String network, String location, String model, float density, int orientation, Map<String, String> gpsInfo,
            Map<String, String> appInfo, Map<String, String> userInfo, Map<String, String> extraInfo, String sdkSource) {
        HashMap<String, String> params = new HashMap<>();
        putAll(params, deviceInfo);
        putAll(params, gpsInfo);
        putAll(params, appInfo);
        putAll(params, userInfo);
        putAll(params, extraInfo);
        if (advertisingId != null) {
            params.put("advid", advertisingId);
        }
        params.put("nt", network);
        params.put("loc", location);
        params.put("model", model);
        params.put("density", String.valueOf(density));
        params.put("orientation", String.valueOf(orientation));
        params.put("source", sdkSource);
        return params;
    }

    static void putAll(Map<String, String> to, Map<String, String> from) {
        if (from != null) {
            to.putAll(from);
        }
    }
}
