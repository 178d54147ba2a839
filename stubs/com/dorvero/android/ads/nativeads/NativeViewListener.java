// Stand-in for the VMAX ad SDK's native view listener (an ad service that can't be had).
package com.dorvero.android.ads.nativeads;

public interface NativeViewListener {
    void onAdShown();

    void onAttachFailed(String reason);
}
