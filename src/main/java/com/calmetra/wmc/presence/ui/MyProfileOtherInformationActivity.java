/*
 * Activity that shows the fragment with the user's other profile information in the content area
 * and routes key-up events to that fragment first.
 */
package com.calmetra.wmc.presence.ui;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentTransaction;

import com.calmetra.wmc.application.ui.BaseActivity;
import com.calmetra.wmc.application.ui.BaseFragment;

/*
 * Hosts the fragment with the user's other profile information and forwards key-up events to it.
 */
public class MyProfileOtherInformationActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the activity is recreated, the fragment manager restores the existing fragment, so
        // the fragment is added only on the first creation, which avoids a second copy.
        if (savedInstanceState != null) {
            return;
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(android.R.id.content, MyProfileOtherInformationFragment.newInstance());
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

        // Keys the fragment does not consume go on to the default activity handling.
        if (eventConsumed) {
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }
}
