/*
 * Shows the group chat details fragment full-screen in android.R.id.content, built from the
 * launching intent. The key-up handler finds that fragment in the same container and lets it
 * consume an event before the default handling runs.
 */
package com.calmetra.wmc.chats.ui;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentTransaction;

import com.calmetra.wmc.application.ui.BaseActivity;

/**
 * Class that extends BaseActivity to display the group chat info fragment.
 */
public class GroupChatDetailsActivity extends BaseActivity {

    public GroupChatDetailsActivity() {
        TAG = "GroupChatDetailsActivity";
    }

    // ----- Helpers --------------------------------------------------------

    private GroupChatDetailsFragment getDetailsFragment() {
        return (GroupChatDetailsFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    // ----- Activity callbacks ---------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the existing fragment, so a new one is added
        // only on first creation to avoid stacking two.
        if (savedInstanceState == null) {
            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(android.R.id.content, GroupChatDetailsFragment.newInstance(getIntent()));
            transaction.commit();
            executePendingTransitions(getSupportFragmentManager());
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // If the fragment consumes the key code, true is returned and the activity's own key-up
        // handling is skipped.
        if (getDetailsFragment().consumeMenuEvent(keyCode)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
