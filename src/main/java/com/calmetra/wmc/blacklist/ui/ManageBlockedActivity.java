/*
 * Hosts the blocklist screen. It inflates the activity layout and places a new
 * ManageBlockedFragment in the content container, tagged with the fragment's class name, then has
 * BaseActivity execute pending transactions on the same manager.
 */
package com.calmetra.wmc.blacklist.ui;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galsavik.join.R;
import com.calmetra.wmc.application.ui.BaseActivity;

/**
 * Activity responsible for displaying the Manage Blocked screen.
 */
public class ManageBlockedActivity extends BaseActivity {

	public ManageBlockedActivity() {
		TAG = "ManageBlockedActivity";
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.manage_blocked_activity);

		ManageBlockedFragment fragment = ManageBlockedFragment.newInstance();
		String tag = ManageBlockedFragment.class.getName();
		FragmentManager fragmentManager = getSupportFragmentManager();

		// Place the fragment in the content container
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(R.id.fl_content_fragment, fragment, tag);
		// commit only schedules the transaction rather than running it at once, which is why
		// pending transactions are executed next.
		transaction.commit();

		executePendingTransitions(fragmentManager);
	}

}
