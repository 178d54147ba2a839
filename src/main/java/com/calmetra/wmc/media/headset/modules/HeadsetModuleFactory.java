package com.calmetra.wmc.media.headset.modules;

import com.calmetra.wmc.media.headset.HeadsetStateCallback;

public class HeadsetModuleFactory {

    /**
     * Factory that creates a head module based on requested type system
     *
     * @param type     one of the following {@link HeadsetModuleType}
     * @param callback to get headset status changes
     * @return the headset module requested for the given input type
     */
    public static HeadsetModule create(@HeadsetModuleType int type, HeadsetStateCallback callback) {

        // Type 0 builds the wired module and 1 the bluetooth one; any other value throws
        // IllegalArgumentException. Each call registers new receivers.
        switch (type) {
            case 0: // wired
                return new WiredHeadsetModule(callback);
            case 1: // bluetooth
                return new BluetoothModule(callback);
            default:
                throw new IllegalArgumentException("Invalid type received=" + type);
        }
    }
}
