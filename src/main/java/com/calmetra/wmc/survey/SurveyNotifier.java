package com.calmetra.wmc.survey;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.modules.ModuleManager;
import com.calmetra.wmc.utils.PreferenceUtils;
import com.calmetra.wmc.utils.PreferencesProvider;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import unnamed.DialogManager;
import unnamed.ListItemConfig;
import unnamed.UiLog;

/**
 * The survey prompt and its alarm. The alarm fires SurveyAlarmReceiver one period after it is
 * set; the period is the Survey module's "survey_pop_up_timer", in days. The next date is kept in
 * "survey_pop_up_next_schedule_date" so an alarm lost with the process is set again at the next
 * start (ModuleManager starts the "Survey" module through getInstance).
 */
public final class SurveyNotifier {

    private static final String TAG = "SurveyNotifier";
    private static final String MODULE = "Survey";
    private static final String DIALOG_ID = "survey_pop_up_dialog_id";
    private static final int DEFAULT_TIMER_DAYS = 7;
    private static final String KEY_NEXT_DATE = "survey_pop_up_next_schedule_date";

    private static volatile SurveyNotifier instance;

    /** Public for ModuleManager, which builds an object to call getInstance on. */
    public SurveyNotifier() {
    }

    /**
     * Arms the survey alarm on first use, while the pop up is enabled and the survey has not been
     * completed (SurveyActivity sets "survey_pop_up_not_show_again" on Done).
     */
    public static SurveyNotifier getInstance() {
        if (instance == null) {
            synchronized (SurveyNotifier.class) {
                if (instance == null) {
                    instance = new SurveyNotifier();
                    Context context = COMLibApp.getContext();
                    if (ModuleManager.getInstance().getBooleanSetting(MODULE, "display_survey_pop_up")
                            && !PreferenceUtils.getBoolean(context, "survey_pop_up_not_show_again", false)) {
                        long nextDate = PreferencesProvider.getDefaultPreferences().getLong(context, KEY_NEXT_DATE, 0L);
                        if (nextDate <= System.currentTimeMillis()) {
                            scheduleNextAlarm(context);
                        } else {
                            setAlarm(context, nextDate);
                        }
                    }
                }
            }
        }
        return instance;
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
        PreferencesProvider.getDefaultPreferences().setLong(context, KEY_NEXT_DATE, triggerTime);
        setAlarm(context, triggerTime);
    }

    private static void setAlarm(Context context, long triggerTime) {
        UiLog.info(TAG, "setAlarm | survey pop up at: " + new Date(triggerTime));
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
