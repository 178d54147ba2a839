/*
 * Hosts the what's-new fragment full screen, putting a new instance into the activity's content
 * view on first creation.
 */
package com.calmetra.wmc.whatsnew;

import org.jetbrains.annotations.Nullable;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.calmetra.wmc.application.ui.BaseActivity;


/**
 * Activity responsible to display the "whats new" view.
 */
public final class WhatsNewActivity extends BaseActivity {
    public WhatsNewActivity() {
        this.TAG = "WhatsNewActivity";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start, because after recreation the fragment manager restores the
        // existing fragment. A replace here would swap that restored fragment, with its saved
        // page, for a fresh one.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
            transaction.replace(android.R.id.content, WhatsNewFragment.Companion.newInstance());
            transaction.commit();
        }
    }

    @Override
    @Nullable
    public Integer[] getAllowedCodes() {
        return null;
    }
}
