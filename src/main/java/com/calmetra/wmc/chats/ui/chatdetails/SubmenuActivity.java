/*
 * Hosts SubmenuFragment in the content area, building it from the launching intent.
 */
package com.calmetra.wmc.chats.ui.chatdetails;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.calmetra.wmc.application.ui.BaseActivity;

public class SubmenuActivity extends BaseActivity {

    public SubmenuActivity() {
        TAG = "SubmenuActivity";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On recreation the fragment manager restores the existing fragment, so a new one is added
        // only on a first creation, which avoids stacking a duplicate.
        if (savedInstanceState == null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(android.R.id.content, SubmenuFragment.newInstance(getIntent()));
            fragmentTransaction.commit();
            executePendingTransitions(getSupportFragmentManager());
        }
    }
}
