package com.dortatra.wcl;

import com.dortatra.wcl.ReportDefinitions.ReportID;
import com.dortatra.wcl.ReportDefinitions.ReportKey;

import java.util.HashMap;

/**
 * An auxiliary class for organizing all the reports in a single place.
 */
public class ReportOrganizer {
    /** Class identifier. */
    private final String TAG = "COMLib.ReportOrganizer";

    /** Contains the timers objects. */
    private HashMap<ReportID, Long> m_timersMap;

    /** Contains the key-values of each report. */
    private HashMap<ReportID, HashMap<ReportKey, Object>> m_keyValuesGlobalMap;

    /**
     * Returns a new ReportOrganizer object.
     */
    protected ReportOrganizer() {
        // Both maps always hold the same set of report IDs. The elapsed-time getters check only
        // m_keyValuesGlobalMap before unboxing the timer, so they rely on this.
        m_timersMap = new HashMap<>();
        m_keyValuesGlobalMap = new HashMap<>();
    }

    /**
     * Creates a new report with the given report ID.
     * @param reportId the ID of the report to create.
     */
    protected void createReport(ReportID reportId) {
        // Creating a report over an existing ID resets its start time and drops every key it held.
        long now = System.currentTimeMillis();
        if (m_keyValuesGlobalMap.containsKey(reportId)) {
            ReportManagerAPI.log(ReportManagerAPI.LogLevel.LL_WARN, TAG, "A report already exists for " +
                    "id=" + reportId + ". It will be replaced with the new one");
        }
        // The timer and the key-value map are written together so that both maps keep the same
        // IDs.
        m_timersMap.put(reportId, now);
        HashMap<ReportKey, Object> newReport = new HashMap<>();
        m_keyValuesGlobalMap.put(reportId, newReport);
    }

    /**
     * Deletes the report with the given report ID.
     * @param reportId the ID of the report to delete.
     */
    protected void deleteReport(ReportID reportId) {
        if (!m_keyValuesGlobalMap.containsKey(reportId)) {
            ReportManagerAPI.log(ReportManagerAPI.LogLevel.LL_WARN, TAG, "There is no report created for id=" +
                reportId);
        } else {
            // Both entries are removed together; removing only one would break the shared-ID rule
            // the getters rely on.
            m_timersMap.remove(reportId);
            m_keyValuesGlobalMap.remove(reportId);
        }
    }

    /**
     * Gets the elapsed time since the report creation (in seconds).
     * @param reportId the ID of the report from where to get the elapsed time.
     * @return the elapsed time since the report creation (in seconds) or zero if the report does not exist.
     */
    protected double getReportElapsedTimeSeconds(ReportID reportId) {
        double ret = 0.0;
        if (!m_keyValuesGlobalMap.containsKey(reportId)) {
            ReportManagerAPI.log(ReportManagerAPI.LogLevel.LL_WARN, TAG, "There is no report created for id=" +
                    reportId);
        } else {
            long now = System.currentTimeMillis();
            // Unboxing this Long would throw NullPointerException if the timer entry were absent;
            // the containsKey check above covers it only because both maps share IDs.
            long then = m_timersMap.get(reportId);
            // For example, created at 10000 ms and read at 12500 ms gives 2.5 s. The value follows
            // the wall clock, so a clock change after creation shifts it and can make it negative.
            ret = (double)(now - then) / 1000.0;
        }
        return ret;
    }

    /**
     * Gets the elapsed time since the report creation (in milliseconds).
     * @param reportId the ID of the report from where to get the elapsed time.
     * @return the elapsed time since the report creation (in milliseconds) or zero if the report does not exist.
     */
    protected long getReportElapsedTimeMilliSeconds(ReportID reportId) {
        long ret = 0;
        if (!m_keyValuesGlobalMap.containsKey(reportId)) {
            ReportManagerAPI.log(ReportManagerAPI.LogLevel.LL_WARN, TAG, "There is no report created for id=" +
                    reportId);
        } else {
            long now = System.currentTimeMillis();
            long then = m_timersMap.get(reportId);
            // Same difference without scaling: created at 10000 ms and read at 12500 ms gives
            // 2500.
            ret = now - then;
        }
        return ret;
    }

    /**
     * Returns the value associated with the given report ID and report key. The default value is returned if there
     * is no value associated with the key.
     * @param reportId the ID of the report from where to get the key value.
     * @param key the report key from where to get the value.
     * @param defaultValue the default value for the requested report key.
     * @return the value associated with the given report ID and report key.
     */
    protected boolean getReportKeyAsBoolean(ReportID reportId, ReportKey key, boolean defaultValue) {
        // A missing report, a missing key, or a key stored as null all return defaultValue. A
        // value of another type also returns defaultValue, but logs an error.
        Object value = getReportKey(reportId, key);
        if (value != null) {
            if (value instanceof Boolean) {
                defaultValue = (boolean)value;
            } else {
                ReportManagerAPI.log(ReportManagerAPI.LogLevel.LL_ERROR, TAG, "Bad cast to Boolean for key=" +
                        key + " in report=" + reportId);
            }
        }

        return defaultValue;
    }

    /**
     * Returns the value associated with the given report ID and report key. The default value is returned if there
     * is no value associated with the key.
     * @param reportId the ID of the report from where to get the key value.
     * @param key the report key from where to get the value.
     * @param defaultValue the default value for the requested report key.
     * @return the value associated with the given report ID and report key.
     */
    protected double getReportKeyAsDouble(ReportID reportId, ReportKey key, double defaultValue) {
        Object value = getReportKey(reportId, key);
        if (value != null) {
            // The type check is exact: an Integer stored with setReportKeyAsInteger is not
            // widened, so it yields defaultValue and an error.
            if (value instanceof Double) {
                defaultValue = (double)value;
            } else {
                ReportManagerAPI.log(ReportManagerAPI.LogLevel.LL_ERROR, TAG, "Bad cast to Double for key=" +
                        key + " in report=" + reportId);
            }
        }

        return defaultValue;
    }

    /**
     * Returns the value associated with the given report ID and report key. The default value is returned if there
     * is no value associated with the key.
     * @param reportId the ID of the report from where to get the key value.
     * @param key the report key from where to get the value.
     * @param defaultValue the default value for the requested report key.
     * @return the value associated with the given report ID and report key.
     */
    protected int getReportKeyAsInteger(ReportID reportId, ReportKey key, int defaultValue) {
        Object value = getReportKey(reportId, key);
        if (value != null) {
            // A Double is not truncated to int; it yields defaultValue and an error.
            if (value instanceof Integer) {
                defaultValue = (int)value;
            } else {
                ReportManagerAPI.log(ReportManagerAPI.LogLevel.LL_ERROR, TAG, "Bad cast to Integer for key=" +
                        key + " in report=" + reportId);
            }
        }

        return defaultValue;
    }

    /**
     * Returns the value associated with the given report ID and report key. The default value is returned if there
     * is no value associated with the key.
     * @param reportId the ID of the report from where to get the key value.
     * @param key the report key from where to get the value.
     * @param defaultValue the default value for the requested report key.
     * @return the value associated with the given report ID and report key.
     */
    protected String getReportKeyAsString(ReportID reportId, ReportKey key, String defaultValue) {
        Object value = getReportKey(reportId, key);
        if (value != null) {
            if (value instanceof String) {
                defaultValue = (String)value;
            } else {
                ReportManagerAPI.log(ReportManagerAPI.LogLevel.LL_ERROR, TAG, "Bad cast to String for key=" +
                        key + " in report=" + reportId);
            }
        }

        return defaultValue;
    }

    /**
     * Returns the value associated with the given report ID and report key. Null is returned if there
     * is no value associated with the key.
     * @param reportId the ID of the report from where to get the key value.
     * @param key the report key from where to get the value.
     * @return the value associated with the given report ID and report key.
     */
    private Object getReportKey(ReportID reportId, ReportKey key) {
        // Null means either no report or no such key. Only the warning logged here tells the two
        // apart.
        Object value = null;
        if (m_keyValuesGlobalMap.containsKey(reportId)) {
            value = m_keyValuesGlobalMap.get(reportId).get(key);
        } else {
            ReportManagerAPI.log(ReportManagerAPI.LogLevel.LL_WARN, TAG, "There is no report created for id=" +
                    reportId);
        }
        return value;
    }

    /**
     * Sends the given report.
     * @param reportId the ID of the report to send.
     */
    protected void sendReport(ReportID reportId) {
        // The enum ordinal is the ID sent, so reordering the ReportID constants changes what is
        // reported. An ID with no report passes null as the map. The live map is passed, so later
        // set calls change the same object.
        ReportAPI.report(reportId.ordinal(), m_keyValuesGlobalMap.get(reportId));
    }

    /**
     * Checks if the specified report exists.
     * @param reportId the ID of the report to check.
     * @return true if the report exists. Otherwise false.
     */
    protected boolean reportExists(ReportID reportId) {
        return m_keyValuesGlobalMap.containsKey(reportId);
    }

    /**
     * Checks if the specified report key exists.
     * @param reportId the ID of the report to check.
     * @param key the report key to check.
     * @return true if the report key exists.
     */
    protected boolean reportKeyExists(ReportID reportId, ReportKey key) {
        boolean ret = false;
        if (m_keyValuesGlobalMap.containsKey(reportId)) {
            // A missing report gives false. A key stored with a null value counts as present.
            ret = m_keyValuesGlobalMap.get(reportId).containsKey(key);
        } else {
            ReportManagerAPI.log(ReportManagerAPI.LogLevel.LL_WARN, TAG, "There is no report created for id=" +
                    reportId);
        }
        return ret;
    }

    /**
     * Removes the value and the report key from the report.
     * @param reportId the ID of the report from where to remove the key.
     * @param key the report key to remove.
     */
    protected void removeReportKey(ReportID reportId, ReportKey key) {
        if (m_keyValuesGlobalMap.containsKey(reportId)) {
            m_keyValuesGlobalMap.get(reportId).remove(key);
        } else {
            ReportManagerAPI.log(ReportManagerAPI.LogLevel.LL_WARN, TAG, "There is no report created for id=" +
                reportId);
        }
    }

    /**
     * Sets the value of the report to the given value for the specified report ID and report key.
     * @param reportId the ID of the report to which to add the report key.
     * @param key the report key to set.
     * @param value the value to set to the report key.
     */
    protected void setReportKeyAsBoolean(ReportID reportId, ReportKey key, boolean value) {
        // The boolean is boxed to Boolean, which is the type getReportKeyAsBoolean checks for.
        setReportKey(reportId, key, value);
    }

    /**
     * Sets the value of the report to the given value for the specified report ID and report key.
     * @param reportId the ID of the report to which to add the report key.
     * @param key the report key to set.
     * @param value the value to set to the report key.
     */
    protected void setReportKeyAsDouble(ReportID reportId, ReportKey key, double value) {
        setReportKey(reportId, key, value);
    }

    /**
     * Sets the value of the report to the given value for the specified report ID and report key.
     * @param reportId the ID of the report to which to add the report key.
     * @param key the report key to set.
     * @param value the value to set to the report key.
     */
    protected void setReportKeyAsInteger(ReportID reportId, ReportKey key, int value) {
        setReportKey(reportId, key, value);
    }

    /**
     * Sets the value of the report to the given value for the specified report ID and report key.
     * @param reportId the ID of the report to which to add the report key.
     * @param key the report key to set.
     * @param value the value to set to the report key.
     */
    protected void setReportKeyAsString(ReportID reportId, ReportKey key, String value) {
        // A null String is stored as a key with a null value: reportKeyExists returns true while
        // getReportKeyAsString returns the default.
        setReportKey(reportId, key, value);
    }

    /**
     * Sets the value of the report to the given value for the specified report ID and report key.
     * @param reportId the ID of the report to which to add the report key.
     * @param key the report key to set.
     * @param value the value to set to the report key.
     */
    private void setReportKey(ReportID reportId, ReportKey key, Object value) {
        // A value set on a report that was never created is dropped with only a warning.
        // createReport must come first.
        if (m_keyValuesGlobalMap.containsKey(reportId)) {
            m_keyValuesGlobalMap.get(reportId).put(key, value);
        } else {
            ReportManagerAPI.log(ReportManagerAPI.LogLevel.LL_WARN, TAG, "There is no report created for id=" +
                    reportId);
        }
    }
}
