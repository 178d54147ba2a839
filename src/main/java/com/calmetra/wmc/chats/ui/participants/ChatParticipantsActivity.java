/*
 * Hosts the participants fragment in the window's content container, built from the launching
 * intent, and lets it handle each key release before default handling runs.
 */
package com.calmetra.wmc.chats.ui.participants;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentTransaction;

import com.calmetra.wmc.application.ui.BaseActivity;

/**
 * Activity that shows the participants of a chat
 */
public class ChatParticipantsActivity extends BaseActivity {

    public ChatParticipantsActivity() {
        TAG = "ChatParticipantsActivity";
    }

    private ChatParticipantsFragment getParticipantsFragment() {
        return (ChatParticipantsFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation: after a restore the framework reattaches the existing fragment,
        // so replacing here would discard it.
        if (savedInstanceState == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(android.R.id.content, ChatParticipantsFragment.newInstance(getIntent()));
            ft.commit();
            executePendingTransitions(getSupportFragmentManager());
        }

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // A true result from the fragment, as for Back, skips the default key handling.
        if (getParticipantsFragment().consumeMenuEvent(keyCode)) {
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }
}
