/*
 * Activity that hosts a NewGroupChatFragment in the content frame, built from the launching intent
 * on first creation. Key-up events go to that fragment before the activity's default handling.
 */
package com.calmetra.wmc.chats.ui;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentTransaction;

import com.calmetra.wmc.application.ui.BaseActivity;

public class NewGroupChatActivity extends BaseActivity {

    public NewGroupChatActivity() {
        this.TAG = "NewGroupChatActivity";
    }

    private NewGroupChatFragment getGroupChatFragment() {
        // The fragment is looked up by container id on every call, so this returns null while no
        // fragment is attached there.
        return (NewGroupChatFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a fresh start adds the fragment; after recreation the fragment manager restores the
        // existing one, so adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            NewGroupChatFragment fragment = NewGroupChatFragment.newInstance(getIntent());
            FragmentTransaction fragmentTransition = getSupportFragmentManager().beginTransaction();
            fragmentTransition.add(android.R.id.content, fragment);
            fragmentTransition.commit();
            executePendingTransitions(getSupportFragmentManager());
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The fragment gets the key first, and a true from consumeMenuEvent stops the event before
        // the superclass sees it.
        if (getGroupChatFragment() != null && getGroupChatFragment().consumeMenuEvent(keyCode)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
