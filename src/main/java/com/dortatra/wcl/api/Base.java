/*
 * Keeps a subclass-supplied COMLib in a private field nothing here reads.
 */
package com.dortatra.wcl.api;

public class Base {
    private COMLib m_comlib;

    protected Base(COMLib comlib)
    {
        m_comlib = comlib;
    }
}
