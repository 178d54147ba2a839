/*
 * Hosts the report-issue screen by loading a shared container layout and placing a new
 * report-issue fragment in its content frame.
 */
package com.calmetra.wmc.report.ui;

import android.os.Bundle;

import com.galsavik.join.R;
import com.calmetra.wmc.application.ui.BaseActivity;

/**
 * {@link android.app.Activity} to display report issue workflow.
 */
public class ReportIssueActivity extends BaseActivity {

    public ReportIssueActivity() {
        TAG = "ReportIssueActivity";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity);
        // Skipped after recreation, when the fragment manager has already restored the fragment;
        // replacing it would discard that instance.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fl_content, ReportIssueFragment.newInstance())
                    .commit();
        }
        hideStackLight();
    }
}
