package com.calmetra.wmc.report;

/**
 * The rate-and-report prompt of the RateAndReport module (see {@link ReportManager#getInstance()}).
 */
public interface ReportEngine {

    /**
     * Schedules the next rate-and-report prompt (ReportAlarmReceiver) one timer period from now.
     */
    void scheduleNextAlarm();

    /**
     * Shows the rate-and-report prompt now.
     */
    void showRateAndReport();
}
