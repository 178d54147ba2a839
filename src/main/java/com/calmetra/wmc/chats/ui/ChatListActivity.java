/*
 * Activity that hosts the chat list. It sets the layout and titles the toolbar from an intent
 * flag. On first creation it adds a ChatListFragment, built from the same intent, into the
 * fl_fragment container.
 */
package com.calmetra.wmc.chats.ui;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.galsavik.join.R;
import com.calmetra.wmc.application.ui.BaseActivity;
import com.calmetra.wmc.components.toolbar.CustomToolbar;

public class ChatListActivity extends BaseActivity {

	public ChatListActivity() {
		TAG = "ChatListActivity";
	}

	private void setupToolbar() {
		final CustomToolbar toolbar = (CustomToolbar) findViewById(R.id.toolbar);
		if (toolbar == null) {
			return;
		}

		// A missing extra reads as false, which gives the regular chat tab title instead of the
		// spam inbox title.
		boolean isSpamFolder = getIntent().getBooleanExtra("com.galsavik.join.intent.extra.IS_SPAM_FOLDER", false);

		if (isSpamFolder) {
			toolbar.setTitle(R.string.setting_spaminbox_title);
		} else {
			toolbar.setTitle(R.string.tab_chat);
		}

		toolbar.setNavigationListener(new ChatListCloseClickListener(this));

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.chat_list_activity);

		setupToolbar();

		// Only on a fresh start, because after recreation the fragment manager restores the
		// existing fragment, and adding here again would stack a second list.
		if (savedInstanceState == null) {
			// Adds the chat list fragment
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.add(R.id.fl_fragment, ChatListFragment.newInstance(getIntent()));
			transaction.commit();

			executePendingTransitions(getSupportFragmentManager());
		}
	}

}
