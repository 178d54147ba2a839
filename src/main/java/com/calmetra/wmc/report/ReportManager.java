/*
 * Lazily creates one shared report engine and registers the report-related setting keys with the
 * settings manager.
 */
package com.calmetra.wmc.report;

import com.calmetra.wmc.settings.SettingsManager;

import androidx.annotation.Keep;

@Keep
public class ReportManager {

    //The reportManager instance
    private static volatile ReportEngine instance;

    /**
     * Returns the reportManager instance
     *
     */
    @Keep
    public static ReportEngine getInstance (){
        // Double-checked locking: the outer check avoids locking once the engine exists, and the
        // inner one stops two racing threads from each creating one.
        if (instance == null) {
            synchronized(ReportManager.class) {
                if (instance == null) {
                    instance = new DefaultReportEngine();
                }
            }
        }
        return instance;
    }

    /**
     * Binds the report related settings
     */
    @Keep
    public static void bindSettings() {
        SettingsManager.getInstance().bindSetting("report_rate");
        SettingsManager.getInstance().bindSetting("setting_send_report");
        SettingsManager.getInstance().bindSetting("setting_report_issue");

    }
}
