/*
 * Shows the chatbot search fragment full screen with no enter or exit animations, adding it to the
 * fl_fragment container only on a fresh start.
 */
package com.calmetra.wmc.chatbots.store.ui.chatbots.search;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galsavik.join.R;
import com.calmetra.wmc.application.ui.BaseActivity;

/**
 * Activity used to display the Chatbot Search Fragment
 *
 */
public class ChatbotsSearchActivity extends BaseActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.bots_store_activity);

        overridePendingTransition(0, 0);

        // After recreation the fragment manager restores the fragment already in the container, so
        // replacing it again here would build a second instance.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.fl_fragment, ChatbotsSearchFragment.newInstance());
            fragmentTransaction.commit();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Zero for both animations here also drops the transition when the activity leaves the
        // foreground.
        overridePendingTransition(0, 0);
    }
}
