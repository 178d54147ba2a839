package com.dortatra.wcl.api;

import com.dortatra.wcl.api.report.ReportGenericData;

/**
 * Usage reports of one COMLib, sent to the operator's report server by the engine.
 */
public class ReportAPI {
    private COMLib m_comlib;

    ReportAPI(COMLib comlib) {
        m_comlib = comlib;
    }

    public native void reportGeneric(ReportGenericData data);

    /** Sends the values collected for one report (see ReportOrganizer). */
    public native void report(int reportId, java.util.HashMap<com.dortatra.wcl.ReportDefinitions.ReportKey, Object> values);
}
