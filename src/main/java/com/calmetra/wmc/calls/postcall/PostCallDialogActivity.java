/*
 * A transparent activity that reads a peer URI and a disconnect reason from its intent extras and
 * passes them to PostCallUtils.showPostCallDialog. It finishes when the dialog's
 * DialogCloseListener fires, or as soon as it pauses.
 */
package com.calmetra.wmc.calls.postcall;

import android.os.Bundle;

import com.galsavik.join.R;
import com.dortatra.wcl.Call;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.application.ui.BaseActivity;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.utils.CompatibilityUtils;

import unnamed.UiLog;

/**
 * Activity responsible for showing the post call dialog
 */
public class PostCallDialogActivity extends BaseActivity {

    public PostCallDialogActivity() {
        TAG = "PostCallDialogActivity";
        themeResId = ThemeAttributes.INSTANCE.getResourceId(R.attr.applicationTransparentTheme);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CompatibilityUtils.setStatusBarColor(this, R.color.black);

        // The dialog is shown only on first creation, not after recreation.
        if (savedInstanceState == null) {
            Bundle arguments = getIntent().getExtras();
            // Only the phone number key is required; if the reason extra is missing,
            // getSerializable returns null and that null is passed on.
            if (arguments == null || !arguments.containsKey("com.galsavik.join.intent.extra.PHONE_NUMBER")) {
                UiLog.errorMessage(TAG, "onActivityCreated |  arguments should have a uri");
                finish();
                return;
            }

            URI uri = (URI) arguments.getSerializable("com.galsavik.join.intent.extra.PHONE_NUMBER");
            Call.DisconnectedStateReason reason = (Call.DisconnectedStateReason) arguments.
                    getSerializable("intent.extra.POST_CALL_DISCONNECTED_STATE_REASONN");

            PostCallUtils.showPostCallDialog(uri, reason, new DialogCloseListener(this));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Finishing on pause means that leaving this screen in any way ends the activity rather
        // than keeping it in the back stack.
        finish();
        overridePendingTransition(0, 0);
    }
}
