/*
 * Keeps per-report state keyed by report id: a start timestamp taken at creation and a map of key
 * values, held in two parallel maps that createReport and deleteReport fill and empty together.
 * Subclasses create a report, set and read values through typed accessors, measure elapsed time
 * since creation, and pass the value map to the library's report API with sendReport. Typed reads
 * fall back to a caller default on a missing report, an unset key or a value of another type. For
 * an unknown id most operations log a warning and return instead of throwing.
 */
package com.dortatra.wcl.api.report;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ReportDefinitions;
import com.dortatra.wcl.ReportManagerAPI;

import java.util.HashMap;

public class ReportOrganizer {

    private final String TAG = "COMLib.ReportOrganizer";

    /**
     * Start times in milliseconds from System.currentTimeMillis. Existence checks consult
     * m_keyValuesGlobalMap, so both maps must change together.
     */
    private HashMap<ReportDefinitions.ReportID, Long> m_timersMap;
    private HashMap<ReportDefinitions.ReportID, HashMap<ReportDefinitions.ReportKey, Object>> m_keyValuesGlobalMap;

    protected ReportOrganizer() {
        m_timersMap = new HashMap<>();
        m_keyValuesGlobalMap = new HashMap<>();
    }

    /**
     * Returns null both when the report is missing, after a warning, and when the key is unset, so
     * the result alone does not tell the two apart.
     */
    private Object getReportKey(ReportDefinitions.ReportID reportId, ReportDefinitions.ReportKey reportKey) {
        Object value = null;
        if (m_keyValuesGlobalMap.containsKey(reportId)) {
            value = m_keyValuesGlobalMap.get(reportId).get(reportKey);
        } else {
            ReportManagerAPI.warn(TAG, "There is no report created for id=" + reportId);
        }
        return value;
    }

    private void setReportKey(ReportDefinitions.ReportID reportId, ReportDefinitions.ReportKey reportKey, Object value) {
        if (m_keyValuesGlobalMap.containsKey(reportId)) {
            HashMap<ReportDefinitions.ReportKey, Object> reportMap = m_keyValuesGlobalMap.get(reportId);
            reportMap.put(reportKey, value);
        } else {
            ReportManagerAPI.warn(TAG, "There is no report created for id=" + reportId);
        }
    }

    protected void createReport(ReportDefinitions.ReportID reportId) {

        long currentTimeStamp = System.currentTimeMillis();

        // Recreating an existing report resets its start time and replaces its map, discarding
        // every value stored under that id.
        if (m_keyValuesGlobalMap.containsKey(reportId)) {
            ReportManagerAPI.warn(TAG, "A report already exists for id=" + reportId + ". It will be replaced with the new one");
        }
        m_timersMap.put(reportId, currentTimeStamp);

        HashMap<ReportDefinitions.ReportKey, Object> reportMap = new HashMap<>();
        m_keyValuesGlobalMap.put(reportId, reportMap);
    }

    protected void deleteReport(ReportDefinitions.ReportID reportId) {

        if (!m_keyValuesGlobalMap.containsKey(reportId)) {
            ReportManagerAPI.warn(TAG, "There is no report created for id=" + reportId);
            return;
        }
        m_timersMap.remove(reportId);
        m_keyValuesGlobalMap.remove(reportId);
    }

    protected long getReportElapsedTimeMilliSeconds(ReportDefinitions.ReportID reportId) {

        // Presence is checked in the value map while the time comes from the timer map. Only
        // because createReport and deleteReport keep them in step does the unboxing below find a
        // timer.
        if (!m_keyValuesGlobalMap.containsKey(reportId)) {
            ReportManagerAPI.warn(TAG, "There is no report created for id=" + reportId);
            return 0;
        }
        long startTime = m_timersMap.get(reportId);
        long currentTimeStamp = System.currentTimeMillis();
        // Example: created at 1000 ms and read at 3500 ms gives 2500.
        return currentTimeStamp - startTime;
    }

    protected double getReportElapsedTimeSeconds(ReportDefinitions.ReportID reportId) {

        if (!m_keyValuesGlobalMap.containsKey(reportId)) {
            ReportManagerAPI.warn(TAG, "There is no report created for id=" + reportId);
            return 0;
        }
        long startTime = m_timersMap.get(reportId);
        long currentTimeStamp = System.currentTimeMillis();
        // The same difference as fractional seconds, e.g. 2500 ms gives 2.5.
        return ( (double)(currentTimeStamp - startTime) / 1000.0d);
    }

    protected boolean getReportKeyAsBoolean(ReportDefinitions.ReportID reportId, ReportDefinitions.ReportKey reportKey, boolean defValue) {

        Object val = getReportKey(reportId,reportKey);
        // A missing report or unset key returns defValue; a value of another type logs an error
        // and also returns defValue.
        if (val == null) {
            return defValue;
        }
        if (val instanceof Boolean) {
            return (Boolean) val;
        }
        ReportManagerAPI.error(TAG, "Bad cast to Boolean for key=" + reportKey + " in report=" + reportId);
        return defValue;
    }

    protected double getReportKeyAsDouble(ReportDefinitions.ReportID reportId, ReportDefinitions.ReportKey reportKey, double defValue) {

        Object val = getReportKey(reportId,reportKey);
        if (val == null) {
            return defValue;
        }
        // The type test is exact: an Integer stored under the key is not widened, so it logs a
        // cast error and yields defValue.
        if (val instanceof Double) {
            return (Double) val;
        }
        ReportManagerAPI.error(TAG, "Bad cast to Double for key=" + reportKey + " in report=" + reportId);
        return defValue;
    }

    protected int getReportKeyAsInteger(ReportDefinitions.ReportID reportId, ReportDefinitions.ReportKey reportKey, int defValue) {

        Object val = getReportKey(reportId,reportKey);
        if (val == null) {
            return defValue;
        }
        if (val instanceof Integer) {
            return (Integer) val;
        }
        ReportManagerAPI.error(TAG, "Bad cast to Integer for key=" + reportKey + " in report=" + reportId);
        return defValue;
    }

    protected String getReportKeyAsString(ReportDefinitions.ReportID reportId, ReportDefinitions.ReportKey reportKey, String defValue) {

        Object val = getReportKey(reportId,reportKey);
        if (val == null) {
            return defValue;
        }
        if (val instanceof String) {
            return (String) val;
        }
        ReportManagerAPI.error(TAG, "Bad cast to String for key=" + reportKey + " in report=" + reportId);
        return defValue;
    }

    protected void removeReportKey(ReportDefinitions.ReportID reportId, ReportDefinitions.ReportKey reportKey) {

        if (m_keyValuesGlobalMap.containsKey(reportId)) {
            HashMap<ReportDefinitions.ReportKey, Object> reportMap = m_keyValuesGlobalMap.get(reportId);
            reportMap.remove(reportKey);
        } else {
            ReportManagerAPI.warn(TAG, "There is no report created for id=" + reportId);
        }
    }

    protected boolean reportExists(ReportDefinitions.ReportID reportId) {

        return m_keyValuesGlobalMap.containsKey(reportId);
    }

    protected boolean reportKeyExists(ReportDefinitions.ReportID reportId, ReportDefinitions.ReportKey reportKey) {

        if (m_keyValuesGlobalMap.containsKey(reportId)) {
            return (m_keyValuesGlobalMap.get(reportId).containsKey(reportKey));
        } else {
            ReportManagerAPI.warn(TAG, "There is no report created for id=" + reportId);
        }
        return false;
    }

    protected void sendReport(ReportDefinitions.ReportID reportId) {

        // Does no existence check, so for an unknown id the map passed on is null. The id goes out
        // as its enum ordinal, so reordering ReportID constants changes the number sent.
        COMLibApp.comLibInstance().apis().report().report(reportId.ordinal(), m_keyValuesGlobalMap.get(reportId));
    }

    protected void setReportKeyAsBoolean(ReportDefinitions.ReportID reportId, ReportDefinitions.ReportKey reportKey, boolean value) {

        // The primitive is autoboxed to Boolean, the type that getReportKeyAsBoolean tests for.
        setReportKey(reportId,reportKey, value);
    }

    protected void setReportKeyAsDouble(ReportDefinitions.ReportID reportId, ReportDefinitions.ReportKey reportKey, double value) {

        setReportKey(reportId,reportKey, value);
    }

    protected void setReportKeyAsInteger(ReportDefinitions.ReportID reportId, ReportDefinitions.ReportKey reportKey, int value) {

        // Stored as a boxed Integer, so reading it back with getReportKeyAsDouble fails the type
        // test and returns the default.
        setReportKey(reportId, reportKey, value);
    }

    protected void setReportKeyAsString(ReportDefinitions.ReportID reportId, ReportDefinitions.ReportKey reportKey, String value) {

        setReportKey(reportId, reportKey,value);
    }
}
