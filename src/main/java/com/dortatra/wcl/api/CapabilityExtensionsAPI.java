/*
 * Passes content-type strings to native registration, keeping the library handle given at
 * construction.
 */
package com.dortatra.wcl.api;

import java.util.List;

public class CapabilityExtensionsAPI {
    private COMLib m_comlib;

    CapabilityExtensionsAPI(COMLib comlibIntf) {
        m_comlib = comlibIntf;
    }
    
    public native void registerContentTypes(List<String> contentTypeList);
}
