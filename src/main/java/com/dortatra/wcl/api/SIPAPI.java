package com.dortatra.wcl.api;

/**
 * Raw SIP access of one COMLib.
 */
public class SIPAPI {
    private COMLib m_comlib;

    SIPAPI(COMLib comlib) {
        m_comlib = comlib;
    }
}
