// Stand-in for the VMAX ad SDK's viewability tracker (an ad service that can't be had): it ties a MOAT adapter
// to a request key; nothing is measured.
package com.dorvero.android.ads.api;

import android.content.Context;

import com.dorvero.android.ads.mediation.VmaxMOATAdapter;

public class ViewabilityTracker {
    private final VmaxMOATAdapter adapter;
    private final Context context;
    private final String requestKey;

    public ViewabilityTracker(VmaxMOATAdapter adapter, Context context, String requestKey) {
        this.adapter = adapter;
        this.context = context;
        this.requestKey = requestKey;
    }
}
