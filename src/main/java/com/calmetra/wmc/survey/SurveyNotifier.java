package com.calmetra.wmc.survey;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.modules.ModuleManager;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import unnamed.DialogManager;
import unnamed.ListItemConfig;
import unnamed.UiLog;

/**
 * The survey prompt and its alarm. The alarm fires SurveyAlarmReceiver one period after it is
 * set; the period is the Survey module's "survey_pop_up_timer", in days.
 */
public final class SurveyNotifier {

    private static final String TAG = "SurveyNotifier";
    private static final String MODULE = "Survey";
    private static final String DIALOG_ID = "survey_pop_up_dialog_id";
    private static final int DEFAULT_TIMER_DAYS = 7;

    private SurveyNotifier() {
    }

    /**
     * Sets the survey alarm one timer period from now, replacing any pending one.
     */
    public static void scheduleNextAlarm(Context context) {
        int days = ModuleManager.getInstance().getIntSetting(MODULE, "survey_pop_up_timer");
        if (days <= 0) {
            days = DEFAULT_TIMER_DAYS;
        }
        final long triggerTime = System.currentTimeMillis() + TimeUnit.DAYS.toMillis(days);
        UiLog.info(TAG, "scheduleNextAlarm | survey pop up at: " + new Date(triggerTime));
        final PendingIntent operation = PendingIntent.getBroadcast(context, 0,
                new Intent(context, SurveyAlarmReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.set(AlarmManager.RTC, triggerTime, operation);
        }
    }

    /**
     * Asks the user to take the survey: "not now" sets the next alarm, "take survey" opens
     * SurveyActivity. Does nothing while the prompt is already shown or queued.
     */
    public static void showPopUp(final Context context) {
        if (DialogManager.get().isDialogVisible(DIALOG_ID) || DialogManager.get().isDialogQueued(DIALOG_ID)) {
            return;
        }
        ListItemConfig.Builder builder = new ListItemConfig.Builder(0, 2);
        builder.setPrefix(DIALOG_ID);
        builder.setKey(DIALOG_ID);
        builder.setSubject(context.getString(R.string.survey));
        builder.setTitle(context.getString(R.string.survey_pop_up_message));
        builder.addSecondaryItem(context.getString(R.string.dialog_not_now), 0,
                fragment -> scheduleNextAlarm(COMLibApp.getContext()));
        builder.addSecondaryItem(context.getString(R.string.survey_pop_up_take), 1, fragment -> {
            Intent intent = new Intent(COMLibApp.getContext(), SurveyActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                COMLibApp.getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                UiLog.warnMessage(TAG, "showPopUp | no activity for " + intent);
            }
        });
        DialogManager.get().createDialogFromRequest(builder.build());
    }
}
