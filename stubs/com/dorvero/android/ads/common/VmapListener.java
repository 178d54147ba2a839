// Stand-in for the VMAX ad SDK's VMAP listener (an ad service that can't be had).
package com.dorvero.android.ads.common;

import com.dorvero.android.ads.exception.VmaxRequestError;

public interface VmapListener {
    void onVmapReady();

    void onVmapError(VmaxRequestError error);
}
