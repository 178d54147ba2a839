package com.dortatra.wcl.api;

/**
 * Operator (MNO) messages of one COMLib.
 */
public class MNOMessageAPI {
    private COMLib m_comlib;

    MNOMessageAPI(COMLib comlib) {
        m_comlib = comlib;
    }
}
