package com.calmetra.wmc.media.headset;

import com.calmetra.wmc.media.headset.modules.HeadsetModuleType;

/**
 * Callbacks run inside HeadsetManager's listener lock, on the thread that delivered the headset
 * broadcast or media button event.
 */
public interface HeadsetListener {

    /**
     * Callback used to notify a headset state change has occurred
     *
     * @param isConnected true if headset connected, false otherwise
     * @param moduleType  the updated headset type
     */
    void onStateChanged(boolean isConnected, @HeadsetModuleType int moduleType);


    /**
     * Callback that notifies a reset event has occurred
     */
    void onReset();
}
