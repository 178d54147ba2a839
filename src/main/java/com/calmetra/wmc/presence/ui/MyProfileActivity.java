/*
 * Activity that shows the my profile fragment in the whole content area and gives that fragment
 * the first chance to handle key-up events.
 */
package com.calmetra.wmc.presence.ui;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentTransaction;

import com.calmetra.wmc.application.ui.BaseActivity;
import com.calmetra.wmc.application.ui.BaseFragment;

/*
 * Hosts the my profile fragment and forwards key-up events to it.
 */
public class MyProfileActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the activity is recreated, the fragment manager restores the fragment that was
        // already in place, so adding another here would put a second copy on top.
        if (savedInstanceState != null) {
            return;
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(android.R.id.content, MyProfileFragment.newInstance());
        transaction.commit();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The fragment in the content area is treated as a BaseFragment so it can be offered the
        // key code; if there is no fragment, no key is consumed.
        BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
        boolean eventConsumed = false;

        if (fragment != null) {
            eventConsumed = fragment.consumeMenuEvent(keyCode);
        }

        // Only keys the fragment does not consume fall through to the default activity handling.
        if (eventConsumed) {
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }
}
