// Stand-in for the VMAX ad SDK's ad response listener (an ad service that can't be had).
package com.dorvero.android.ads.common;

import com.dorvero.android.ads.exception.VmaxAdError;

import org.json.JSONObject;

public interface AdResponseListener {
    void onAdResponse(JSONObject response);

    void onAdError(VmaxAdError error);
}
