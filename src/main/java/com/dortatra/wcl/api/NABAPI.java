package com.dortatra.wcl.api;

/**
 * The network address book of one COMLib.
 */
public class NABAPI {
    private COMLib m_comlib;

    NABAPI(COMLib comlib) {
        m_comlib = comlib;
    }
}
