package com.calmetra.wmc.utils;

import com.dortatra.wcl.api.report.ReportGenericData;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.accounts.AccountManager;

import java.util.HashMap;

import unnamed.UiLog;

/**
 * Utils/methods for events that must be reported
 */
public class ReportUtils
{
    private static final String LOG_TAG = "ReportUtils";

    private static final String REGISTRATION_TIME = "elapsed_time";
    private static final String AUTHENTICATION_MODE = "mode";

    private static final String AUTHENTICATION_LOCAL_STATUS = "result";

    private static HashMap<String, String> collectedEvents = new HashMap<>();

    /**
     * While true, the next finishCollectEvents call reports nothing.
     */
    private static boolean ignoreNextEvents = false;

    /**
     * State of a result
     */
    public @interface ResultState {}

    /**
     * Authentication mode
     */
    public @interface AuthMode {}

    private static long startTimeMillis = 0;

    /**
     * Add all collected events to the {@link ReportGenericData} object
     * and invoke the report API's reportGeneric method.
     *
     * @return {@code true} if the events were reported
     */
    public static boolean finishCollectEvents(boolean ignoreNextEvents)
    {
        UiLog.trace(LOG_TAG, "finishCollectEvents | ignoreNextEvents=" + ignoreNextEvents);
        // Needs the primary account, not the current one, to be loaded. If it is not, nothing is
        // reported and the collected events and flag stay as they are.
        Account acc = AccountManager.getInstance().getPrimaryAccount();
        if (acc == null || !acc.isLoaded())
        {
            UiLog.trace(LOG_TAG, "finishCollectEvents | invalid account");
            return false;
        }

        // A skipped call still replaces the flag with the argument, so passing false ends the
        // skipping. The collected events stay for a later call.
        if (ReportUtils.ignoreNextEvents)
        {
            // Just ignore this event and update the ignore flag
            ReportUtils.ignoreNextEvents = ignoreNextEvents;
            UiLog.debug(LOG_TAG, "finishCollectEvents | ignoreNextEvents is true. ignoring request");
            return false;
        }
        // Without a mode the whole batch is discarded. Without a result, checked next, the events
        // are kept so a later call can complete the batch.
        if (!collectedEvents.containsKey(AUTHENTICATION_MODE))
        {
            collectedEvents.clear();
            UiLog.debug(LOG_TAG, "finishCollectEvents | no auth mode present. Ignoring request");
            return false;
        }

        if (!collectedEvents.containsKey(AUTHENTICATION_LOCAL_STATUS))
        {
            UiLog.debug(LOG_TAG, "finishCollectEvents | no result present. Ignoring request");
            return false;
        }

        // Make the report event
        ReportGenericData reportData = ReportGenericData.makeInternalReportEvent("jhv_whitelist");

        // Elapsed time is filled in from the clock when missing. For example, a start of 1000 and
        // a now of 4500 store "3500".
        if (!collectedEvents.containsKey(REGISTRATION_TIME))
        {
            UiLog.debug(LOG_TAG, "finishCollectEvents | No REGISTRATION_TIME.");
            reportJhvConnectionTime();
        }

        // Log event
        UiLog.debug(LOG_TAG,
                    "finishCollectEvents | Reporting event | payload=" + collectedEvents);
        reportData.setPayloads(collectedEvents);

        // Invoke generic API
        acc.getReportApi().reportGeneric(reportData);
        // Clearing after the report also resets the clock, so the next batch must call
        // startCollectEvents again.
        clearCollectedEvents();
        ReportUtils.ignoreNextEvents = ignoreNextEvents;
        return true;
    }

    /**
     * Start collecting events
     */
    public static void startCollectEvents(@AuthMode String authentication_mode)
    {
        UiLog.info(LOG_TAG, "startCollectEvents | Reporting authentication_mode with state " + authentication_mode);
        clearCollectedEvents();
        startProvisioningTimeClock();
        // The mode is lowercased before storing; a null mode throws NullPointerException here.
        collectedEvents.put(AUTHENTICATION_MODE, authentication_mode.toLowerCase());
    }

    /**
     * Report the current jhv connection time
     */
    private static void reportJhvConnectionTime()
    {
        // Elapsed milliseconds since startProvisioningTimeClock, stored as a decimal string; the
        // clock is then reset to 0.
        long value = System.currentTimeMillis() - startTimeMillis;
        UiLog.info(LOG_TAG, "reportJHVConnectionTime | Reporting jhv_registration_time " + value);
        collectedEvents.put(REGISTRATION_TIME, value + "");
        startTimeMillis = 0;
    }

    /**
     * Starts the clock to report the time between
     * now until {@link #reportJhvConnectionTime()} is called
     */
    private static void startProvisioningTimeClock()
    {
        UiLog.info(LOG_TAG, "startProvisioningTimeClock | time=" + System.currentTimeMillis());
        startTimeMillis = System.currentTimeMillis();
    }

    /**
     * Remove the {@link #collectedEvents} and reset the start time
     */
    private static void clearCollectedEvents()
    {
        collectedEvents.clear();
        startTimeMillis = 0;
    }

    /**
     * Return the start time in millis
     *
     * @return start time in millis
     */
    public static long getStartTime()
    {
        return startTimeMillis;
    }

    /**
     * Reports the result for local authentication
     *
     * @param authResult authentication result
     */
    public static void reportJhvResult(@ResultState String authResult)
    {
        UiLog.info(LOG_TAG, "Reporting jhv_result with state " + authResult);
        // Lowercased like the mode; a null result throws NullPointerException.
        collectedEvents.put(AUTHENTICATION_LOCAL_STATUS, authResult.toLowerCase());
    }

    private @interface ReportFlag {}
}
