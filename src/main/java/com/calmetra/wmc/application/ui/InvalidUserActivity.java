/*
 * Shows one alert saying the application is not available for secondary users, then closes the
 * app's activities. The activity hosts the dialog fragment. Pressing OK dismisses the dialog, and
 * its onDismiss finishes the whole task affinity unless the host is missing, finishing or
 * destroyed. Leaving the screen also ends the activity, because onPause finishes it.
 */
package com.calmetra.wmc.application.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.galsavik.join.R;
import com.calmetra.wmc.utils.CompatibilityUtils;

public class InvalidUserActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity);
        new InvalidUserDialog().show(getSupportFragmentManager(), "InvalidUserDialog");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Finishing on pause keeps this screen out of the back stack once it leaves the
        // foreground.
        finish();
    }

    public static class InvalidUserDialog extends DialogFragment {

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.app_name)
                    .setMessage("This application is not available for secondary users. Will close application.")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create();
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);
            // This runs for any dismissal, not only the OK button, so every way of closing the
            // dialog ends the app.
            closeHostActivity();
        }

        private void closeHostActivity() {
            // Returns early when no host is attached or the host is already finishing, so
            // finishAffinity does not run on a closing activity.
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            // isDestroyed only exists from API 17, so this check is gated on the SDK version;
            // older releases rely on the finishing test alone.
            if (CompatibilityUtils.isSdkVersionAtLeast(Build.VERSION_CODES.JELLY_BEAN_MR1) && getActivity().isDestroyed()) {
                return;
            }

            androidx.core.app.ActivityCompat.finishAffinity(getActivity());
        }
    }
}
