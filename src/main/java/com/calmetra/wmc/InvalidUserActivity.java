/*
 * Shows a blocking message that the app cannot be used by this user, then closes. onCreate adds an
 * InvalidUserDialog under a fixed tag. When the dialog is dismissed, it calls back into its host
 * activity. The activity also finishes itself whenever it is paused, so it never stays in the back
 * stack.
 */
package com.calmetra.wmc;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.z;
import android.support.v4.app.ab;
import androidx.appcompat.app.AppCompatActivity;

import com.galsavik.join.R;
import com.calmetra.wmc.utils.ColorUtils;

/**
 * Activity to display message that the application is not available for users other than the owner.
 */
public class InvalidUserActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // UI initialization
        setContentView(R.layout.base_activity);

        // Show dialog
        InvalidUserDialog dialog = new InvalidUserDialog();
        // The tag "InvalidUserDialog" identifies this fragment in the fragment manager.
        dialog.a(getSupportFragmentManager(), "InvalidUserDialog");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Finishing on every pause means that leaving the screen without tapping OK still closes
        // the activity.
        finish();
    }

    /**
     * Dialog fragment to display the message and force the application stop.
     */
    public static class InvalidUserDialog extends ab {

        @z
        @Override
        public Dialog a(Bundle savedInstanceState) {
            // Builds the dialog from the app name, a fixed message and a single "OK" button, and
            // returns it.
            return new android.support.v7.app.c.a(getActivity())
                    .a(R.string.app_name)
                    .b(
                            "This application is not available for secondary users. Will close application.")
                    .a("OK",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(
                                        DialogInterface dialog,
                                        int which
                                ) {
                                    // Dismissing here triggers onDismiss below, which is the only
                                    // path to finishHostActivity.
                                    dialog.dismiss();
                                }
                            }
                    )
                    .b();
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);
            finishHostActivity();
        }

        private void finishHostActivity() {
            // isDestroyed only exists from API 17 (JELLY_BEAN_MR1), so older devices skip that
            // check and rely on the null and isFinishing tests alone.
            if (getActivity() != null && !getActivity().isFinishing() &&
                    (!ColorUtils.isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN_MR1) ||
                            !getActivity().isDestroyed())) {
                android.support.v4.app.d.b(getActivity());
            }
        }
    }
}
