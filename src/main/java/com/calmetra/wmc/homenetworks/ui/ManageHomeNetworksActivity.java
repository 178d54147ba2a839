/*
 * Activity whose whole content is a HomeNetworksFragment.
 */
package com.calmetra.wmc.homenetworks.ui;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.calmetra.wmc.application.ui.BaseActivity;

public class ManageHomeNetworksActivity extends BaseActivity {

    public ManageHomeNetworksActivity() {
        TAG = "ManageHomeNetworksActivity";
    }

    @Override
    public Integer[] getAllowedCodes() {
        return new Integer[]{4, 1};
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is added only on first creation, because after recreation the fragment
        // manager restores the existing one and replacing it again would create a second instance.
        if (savedInstanceState == null) {
            final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(android.R.id.content, HomeNetworksFragment.newInstance());
            ft.commit();
            executePendingTransitions(getSupportFragmentManager());
        }
    }
}
