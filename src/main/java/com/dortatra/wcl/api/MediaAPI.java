package com.dortatra.wcl.api;

/**
 * Media sessions (audio and video streams) of one COMLib.
 */
public class MediaAPI {
    private COMLib m_comlib;

    MediaAPI(COMLib comlib) {
        m_comlib = comlib;
    }
}
