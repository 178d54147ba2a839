package com.calmetra.wmc.report.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calmetra.wmc.application.WmcApplication;
import com.calmetra.wmc.calls.CallsManager;
import com.calmetra.wmc.report.ReportManager;
import com.calmetra.wmc.settings.ui.SettingsListActivity;
import com.calmetra.wmc.utils.FileUtils;
import com.calmetra.wmc.utils.PreferenceUtils;

import unnamed.UiLog;

/**
 * Receiver used to show popUp to ask for logs submit
 */
public class ReportAlarmReceiver extends BroadcastReceiver {

    private static final String TAG = "ReportAlarmReceiver";

    @Override
    public void onReceive(final Context context, Intent intent) {
        // Show the report popup only for the system user
        if(WmcApplication.getInstance().isAdminUser()){
            UiLog.log(TAG, "report alarm fired!");
            //check if the user does not want more to see the alert
            if (!PreferenceUtils.getBoolean(context, "rate_and_report_pop_up_not_show_again", false)) {
                // While the settings list is open, the popup is skipped and scheduleNextAlarm is
                // called so the prompt comes up again later.
                if (FileUtils.isActivityRunning(SettingsListActivity.class)) {
                    ReportManager.getInstance().scheduleNextAlarm();
                    UiLog.log(TAG, "report is currently being taken, scheduleNextAlarm");
                } else {
                    // In the background only the flag is saved. In the foreground with an ongoing
                    // call nothing is shown, saved or rescheduled, so that firing is dropped.
                    if (!FileUtils.isAppInForeground()) {
                        //Check if application is in background
                        PreferenceUtils.setBoolean(context, "rate_pop_up_show", true);
                        UiLog.log(TAG, "App in background, show popup next time app opens");
                    } else if (!CallsManager.getInstance().isInCall()) {
                        //show the popup only when no call is ongoing
                        RateReportPopUp.show(context);
                        UiLog.log(TAG, "App in foreground, show popup");
                    }
                }
            }
        }
    }

}
