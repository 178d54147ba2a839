package com.calmetra.wmc.media.headset;

import com.calmetra.wmc.media.headset.modules.HeadsetModuleType;

/**
 * Callback interface for headset state update
 *
 */

public interface HeadsetStateCallback {
    /**
     * Callback used to notify a headset state change has occurred
     *
     * @param isConnected true if headset connected, false otherwise
     * @param moduleType  the updated headset type
     */
    void onStateChanged(boolean isConnected, @HeadsetModuleType int moduleType);
}
