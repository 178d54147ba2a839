package com.calmetra.wmc.calls.ui;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.calmetra.wmc.application.ui.BaseActivity;

/**
 * Shows the details of a group of calls of the call log: the screen of
 * {@link CallDetailsFragment}, built from the launching intent (call URI and history ids).
 */
public class CallDetailsActivity extends BaseActivity {

    public CallDetailsActivity() {
        TAG = "CallDetailsActivity";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // After recreation the fragment manager restores the fragment.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(android.R.id.content, CallDetailsFragment.newInstance(getIntent()),
                    CallDetailsFragment.class.getName());
            transaction.commit();
        }
    }
}
