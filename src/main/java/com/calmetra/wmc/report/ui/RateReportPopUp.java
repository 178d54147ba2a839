/*
 * Builds a three-option dialog request and hands it to DialogManager, skipping it when a dialog
 * with the same id is already visible or queued. "Not now" and "report" both reschedule the next
 * alarm through ReportManager, and "report" also opens ReportIssueActivity. "Rate" sets the
 * not-show-again preference and opens this package's store page without rescheduling. Every
 * activity is started from the application context through start().
 */
package com.calmetra.wmc.report.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.report.ReportManager;
import com.calmetra.wmc.utils.PreferenceUtils;

import unnamed.DialogManager;
import unnamed.ListItemConfig;
import unnamed.UiLog;

/**
 * The rate-and-report prompt: rate the app in the store (no more prompts after that), report an
 * issue, or be asked again one timer period later.
 */
public final class RateReportPopUp {

    private static final String TAG = "RateReportPopUp";
    private static final String DIALOG_ID = "rate_and_report_pop_up_dialog_id";

    private RateReportPopUp() {
    }

    public static void show(Context context) {
        // Checking both visible and queued states keeps repeated alarms from stacking duplicate
        // prompts.
        if (DialogManager.get().isDialogVisible(DIALOG_ID) || DialogManager.get().isDialogQueued(DIALOG_ID)) {
            return;
        }
        ListItemConfig.Builder builder = new ListItemConfig.Builder(0, 2);
        builder.setPrefix(DIALOG_ID);
        builder.setKey(DIALOG_ID);
        builder.setSubject(context.getString(R.string.rate_report_popup_title));
        builder.setTitle(context.getString(R.string.rate_report_popup_message));
        builder.addSecondaryItem(context.getString(R.string.dialog_not_now), 0,
                fragment -> ReportManager.getInstance().scheduleNextAlarm());
        builder.addSecondaryItem(context.getString(R.string.rate_report_popup_report), 1, fragment -> {
            ReportManager.getInstance().scheduleNextAlarm();
            start(new Intent(COMLibApp.getContext(), ReportIssueActivity.class));
        });
        builder.addSecondaryItem(context.getString(R.string.rate_report_popup_rate), 2, fragment -> {
            // The flag is written before the store opens, so it is kept even when no store app can
            // handle the link.
            PreferenceUtils.setBoolean(COMLibApp.getContext(), "rate_and_report_pop_up_not_show_again", true);
            start(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + COMLibApp.getContext().getPackageName())));
        });
        DialogManager.get().createDialogFromRequest(builder.build());
    }

    private static void start(Intent intent) {
        // The application context has no activity task, so NEW_TASK is required to start an
        // activity from it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            COMLibApp.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            UiLog.warnMessage(TAG, "start | no activity for " + intent);
        }
    }
}
