/*
 * Arms the rate-and-report alarm with AlarmManager. The constructor acts only when the pop-up
 * setting is on: if the stored next date is due, it starts a new period; otherwise it re-arms the
 * alarm at the stored time. scheduleNextAlarm adds the timer in days to now, stores the result,
 * then arms the alarm. showRateAndReport hands off to RateReportPopUp.
 */
package com.calmetra.wmc.report;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.modules.ModuleManager;
import com.calmetra.wmc.report.ui.RateReportPopUp;
import com.calmetra.wmc.report.ui.ReportAlarmReceiver;
import com.calmetra.wmc.utils.PreferencesProvider;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import unnamed.UiLog;

/**
 * Keeps one ReportAlarmReceiver alarm pending while the RateAndReport module shows its pop up
 * ("rate_and_report_display_pop_up"). The period is the module's "rate_and_report_pop_up_timer",
 * in days; the next date is kept in "rate_and_report_pop_up_next_schedule_date" so an alarm lost
 * with the process is set again at the next start.
 */
public class DefaultReportEngine implements ReportEngine {

    private static final String TAG = "DefaultReportEngine";
    private static final String MODULE = "RateAndReport";
    private static final String KEY_NEXT_DATE = "rate_and_report_pop_up_next_schedule_date";
    /**
     * Used whenever the timer setting reads as zero or less.
     */
    private static final int DEFAULT_TIMER_DAYS = 7;

    DefaultReportEngine() {
        if (!ModuleManager.getInstance().getBooleanSetting(MODULE, "rate_and_report_display_pop_up")) {
            return;
        }
        final long nextDate = PreferencesProvider.getDefaultPreferences().getLong(context(), KEY_NEXT_DATE, 0L);
        // A stored date of 0 (never scheduled) or one already past counts as due. Instead of
        // firing at once, it starts a fresh full period from now.
        if (nextDate <= System.currentTimeMillis()) {
            scheduleNextAlarm();
        } else {
            setAlarm(nextDate);
        }
    }

    @Override
    public void scheduleNextAlarm() {
        int days = ModuleManager.getInstance().getIntSetting(MODULE, "rate_and_report_pop_up_timer");
        if (days <= 0) {
            days = DEFAULT_TIMER_DAYS;
        }
        // With the default of 7 days, the next date is now plus 604,800,000 ms.
        final long nextDate = System.currentTimeMillis() + TimeUnit.DAYS.toMillis(days);
        // The date is stored before the alarm is set, so a later start finds it even if the
        // pending alarm is lost.
        PreferencesProvider.getDefaultPreferences().setLong(context(), KEY_NEXT_DATE, nextDate);
        setAlarm(nextDate);
    }

    @Override
    public void showRateAndReport() {
        RateReportPopUp.show(context());
    }

    private void setAlarm(long triggerTime) {
        UiLog.info(TAG, "setAlarm | rate and report pop up at: " + new Date(triggerTime));
        final Context context = context();
        // Request code 0 and the same explicit intent yield the same PendingIntent every time, so
        // a new alarm replaces the pending one instead of adding a second.
        final PendingIntent operation = PendingIntent.getBroadcast(context, 0,
                new Intent(context, ReportAlarmReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            // RTC fires by wall-clock time and does not wake a sleeping device, so the prompt can
            // come later than the stored date.
            alarmManager.set(AlarmManager.RTC, triggerTime, operation);
        }
    }

    private static Context context() {
        return COMLibApp.getContext();
    }
}
