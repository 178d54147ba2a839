package com.dortatra.wcl.api;

/**
 * The IP network the engine of one COMLib is told to use.
 */
public class PlatformIPNetwork {
    private COMLib m_comlib;

    PlatformIPNetwork(COMLib comlib) {
        m_comlib = comlib;
    }
}
