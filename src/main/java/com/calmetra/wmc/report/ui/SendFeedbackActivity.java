/*
 * Shows the send-feedback screen: loads the same container layout and, on first creation, puts a
 * new send-feedback fragment in its content frame.
 */
package com.calmetra.wmc.report.ui;

import android.os.Bundle;

import com.galsavik.join.R;
import com.calmetra.wmc.application.ui.BaseActivity;

/**
 *
 * {@link android.app.Activity} used to send feedback
 *
 */
public class SendFeedbackActivity extends BaseActivity {

    public SendFeedbackActivity() {
        TAG = "SendFeedbackActivity";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity);

        // A non-null bundle means recreation, where the fragment is already restored and must not
        // be replaced.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fl_content, SendFeedbackFragment.newInstance())
                    .commit();
        }
        hideStackLight();
    }

}
