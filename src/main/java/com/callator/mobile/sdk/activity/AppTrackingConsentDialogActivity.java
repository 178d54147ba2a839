/*
 * Gets and stores the user's answer on app tracking, then reports it through a ResultReceiver as 1
 * or 0. showAppTrackingConsent answers straight from the stored setting when no consent is
 * required or the question was already asked. Otherwise it starts this activity, whose dialog
 * records the choice, marks the question as asked, sends the result and finishes.
 */
package com.callator.mobile.sdk.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.callator.mobile.sdk.dao.CommonSettingsDao;
import com.galsavik.join.R;

/**
 * Asks the user once whether the SDK may track the installed apps, then reports to the receiver
 * (result 1 allowed, 0 not). Without the need to ask, it reports at once.
 */
public class AppTrackingConsentDialogActivity extends Activity {

    private static final String EXTRA_RECEIVER = "receiver";

    public static void showAppTrackingConsent(Context context, ResultReceiver receiver) {
        CommonSettingsDao dao = new CommonSettingsDao(context);
        if (!context.getResources().getBoolean(R.bool.callator_require_app_tracking_consent)
                || dao.wasAppTrackingConsentAsked()) {
            // On this path the receiver is used without a null check, unlike in answer. When
            // consent is not required, the stored allowed flag is reported as it stands.
            receiver.send(dao.isAppTrackingAllowed() ? 1 : 0, null);
            return;
        }
        context.startActivity(new Intent(context, AppTrackingConsentDialogActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(EXTRA_RECEIVER, receiver));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog is not cancelable, so Back or a tap outside it cannot dismiss it, and a
        // result is sent only when one of the two buttons is pressed.
        new AlertDialog.Builder(this)
                .setTitle(R.string.callator_app_tracking_title)
                .setMessage(R.string.callator_app_tracking_message)
                .setPositiveButton(R.string.callator_allow, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        answer(true);
                    }
                })
                .setNegativeButton(R.string.callator_deny, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        answer(false);
                    }
                })
                .setCancelable(false)
                .show();
    }

    private void answer(boolean allowed) {
        CommonSettingsDao dao = new CommonSettingsDao(this);
        // Both flags are stored before the result is sent, so any later showAppTrackingConsent
        // call reports this answer without asking again.
        dao.setAppTrackingAllowed(allowed);
        dao.setAppTrackingConsentAsked(true);
        ResultReceiver receiver = getIntent().getParcelableExtra(EXTRA_RECEIVER);
        if (receiver != null) {
            receiver.send(allowed ? 1 : 0, null);
        }
        finish();
    }
}
