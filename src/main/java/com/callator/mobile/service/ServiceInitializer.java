/*
 * Schedules and cancels one alarm per time-of-day campaign, and shows ads. scheduleAllAlarms walks
 * all stored ads and sets an alarm for each one that has trigger type 17 and passes AdFilters.
 * scheduleAlarm picks the next occurrence of the hour and minute of the campaign's start, and the
 * alarm's PendingIntent carries the campaign id in its data URI. When the alarm fires,
 * AlarmReceiver forwards that intent to AdAlarmHelperService through CallatorJobIntentService.
 */
package com.callator.mobile.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.callator.mobile.configuration.AppConfiguration;
import com.callator.mobile.dao.AdsDao;
import com.callator.mobile.model.Ad;
import com.callator.mobile.model.ad.trigger.AdTriggerType;
import com.callator.mobile.sdk.CallatorService;
import com.callator.mobile.sdk.activity.AdActivity;
import com.callator.mobile.sdk.service.AdAlarmHelperService;
import com.callator.mobile.sdk.service.ad.AdTriggerContext;
import com.callator.mobile.utils.AdFilters;

import java.util.Calendar;
import java.util.Date;

/**
 * Time-of-day campaigns (trigger 17): one daily alarm per campaign at the time of day its run
 * starts; the alarm hands the campaign to AdAlarmHelperService.
 */
public final class ServiceInitializer {

    private static final int TIME_OF_DAY_TRIGGER = 17;

    private ServiceInitializer() {
    }

    private static Context context() {
        return CallatorService.getApplicationContext();
    }

    public static boolean isAdValid(Ad ad) {
        return !AdFilters.isExcluded(ad);
    }

    public static boolean isAdValidTomorrow(Ad ad) {
        // True when the ad has no end, or ends more than 24 hours from now; e.g. an end 23 hours
        // away gives false.
        Date tomorrow = new Date(System.currentTimeMillis() + 24L * 60 * 60 * 1000);
        return ad.getAdEnd() == null || ad.getAdEnd().after(tomorrow);
    }

    public static boolean showGeneralFlags() {
        // Any non-zero value of alarm_show_general_flags turns this on; a missing value reads as
        // 0, so off.
        return AppConfiguration.getInstance().getInt("alarm_show_general_flags", 0) != 0;
    }

    public static void showAd(long campaignId, AdService adService, Ad ad, boolean showGeneralFlags,
                              AdTriggerContext triggerContext) {
        AdActivity.showAdActivity(context(), ad.getId(), adService.getAdContent(ad), ad.getDisplayFormat(),
                triggerContext, ad.getOverlaySize(), ad.getRatio());
    }

    /** Sets the campaign's alarm for its time of day: today if still ahead (and today allowed), else tomorrow. */
    public static void scheduleAlarm(Ad ad, boolean allowToday) {
        Calendar at = Calendar.getInstance();
        Calendar start = Calendar.getInstance();
        // With no start date the current time is used, so the alarm falls at the current hour and
        // minute, which counts as passed and moves to tomorrow.
        start.setTime(ad.getAdStart() != null ? ad.getAdStart() : new Date());
        at.set(Calendar.HOUR_OF_DAY, start.get(Calendar.HOUR_OF_DAY));
        at.set(Calendar.MINUTE, start.get(Calendar.MINUTE));
        at.set(Calendar.SECOND, 0);
        // Example: start 09:30 and now 14:00 gives 09:30 tomorrow; now 08:00 gives 09:30 today,
        // unless allowToday is false. A time exactly at now counts as passed.
        if (!allowToday || at.getTimeInMillis() <= System.currentTimeMillis()) {
            at.add(Calendar.DAY_OF_MONTH, 1);
        }
        // Setting an alarm again for the same campaign replaces the earlier one, because
        // AlarmManager matches equal PendingIntents.
        alarmManager().set(AlarmManager.RTC_WAKEUP, at.getTimeInMillis(), pendingIntent(ad.getCampaignId()));
    }

    public static void cancelAlarm(long campaignId) {
        alarmManager().cancel(pendingIntent(campaignId));
    }

    public static void cancelAllAlarms() {
        // Cancels by campaign id for every stored ad, whatever its triggers, so it also clears
        // alarms of ads that no longer qualify.
        for (Ad ad : new AdsDao(context()).findAll()) {
            cancelAlarm(ad.getCampaignId());
        }
    }

    public static void scheduleAllAlarms() {
        for (Ad ad : new AdsDao(context()).findAll()) {
            if (ad.getAdTriggerTypes().contains(new AdTriggerType(TIME_OF_DAY_TRIGGER)) && isAdValid(ad)) {
                scheduleAlarm(ad, true);
            }
        }
    }

    private static AlarmManager alarmManager() {
        return (AlarmManager) context().getSystemService(Context.ALARM_SERVICE);
    }

    private static PendingIntent pendingIntent(long campaignId) {
        // The campaign URI in the data makes each campaign's intent distinct, so campaigns that
        // share request code 0 still get separate PendingIntents.
        Intent intent = new Intent(context(), AlarmReceiver.class)
                .setAction(context().getPackageName() + ".callator.ACTION_GEOFENCE")
                .setData(Uri.parse("callator://campaign/" + campaignId));
        return PendingIntent.getBroadcast(context(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /** Passes a fired campaign alarm on to AdAlarmHelperService. */
    public static class AlarmReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Copies the received intent, keeping its action and campaign URI, and retargets it to
            // AdAlarmHelperService as job 33.
            CallatorJobIntentService.enqueueWork(33, new Intent(intent).setClass(context, AdAlarmHelperService.class),
                    AdAlarmHelperService.class);
        }
    }
}
