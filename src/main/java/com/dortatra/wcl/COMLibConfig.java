package com.dortatra.wcl;

/**
 * Compile-time flags. LIBRARIES is empty, so onCreate loads comlib alone.
 */
public class COMLibConfig {
    /* package */ static final boolean NDEBUG = true;
    /* package */ static final boolean ENABLE_CRC_CHECK = false;

    // Enable UVC Cameras support.
    public static final boolean ENABLE_UVC_CAMERAS = false;

    // extra native libraries loaded before comlib
    /* package */ static final String[] LIBRARIES = {};

    private COMLibConfig() {
        // not instantiable
    }
}
