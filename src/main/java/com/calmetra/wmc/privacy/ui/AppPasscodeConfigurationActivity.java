/*
 * Shows the passcode configuration screen. It inflates its own layout and titles the toolbar,
 * whose close action finishes the activity. On first creation it places the configuration
 * fragment, built from the launching intent, in the layout's fragment container.
 */
package com.calmetra.wmc.privacy.ui;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.galsavik.join.R;
import com.calmetra.wmc.application.ui.BaseActivity;
import com.calmetra.wmc.components.toolbar.CustomToolbar;

import unnamed.AppPasscodeConfigurationFragment;

public class AppPasscodeConfigurationActivity extends BaseActivity {

    public AppPasscodeConfigurationActivity() {
        TAG = "AppPasscodeConfigurationActivity";
    }

    @Override
    public Integer[] getAllowedCodes() {
        return new Integer[]{6};
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_passcode_screen);
        setupToolbar();
        // Skipped after a restore, because the fragment manager restores the fragment already in
        // fl_fragment and replacing it again would rebuild it.
        if (savedInstanceState == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.fl_fragment, AppPasscodeConfigurationFragment.newInstance(getIntent()));
            ft.commit();
        }
    }

    private void setupToolbar() {
        CustomToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationListener(new CloseClickListener(this));
        toolbar.setTitle(R.string.app_passcode_configure_title);
    }
}
