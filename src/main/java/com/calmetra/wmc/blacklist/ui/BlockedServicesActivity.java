/*
 * Hosts a BlockedServicesFragment built from the launching intent, filling the whole content area.
 */
package com.calmetra.wmc.blacklist.ui;

import android.os.Bundle;

import com.calmetra.wmc.application.ui.BaseActivity;

public class BlockedServicesActivity extends BaseActivity {

    public BlockedServicesActivity() {
        TAG = "BlockedServicesActivity";
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the existing fragment, so replacing only
        // on a fresh start avoids a second copy.
        if (savedInstanceState == null) {
            onConfigFetchStarted();
        }
    }

    private void onConfigFetchStarted() {
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, BlockedServicesFragment.newInstance(getIntent())).commit();
    }
}
