/*
 * Shows a screen while required permissions are missing. It offers a button that opens the OS
 * permission settings and an exit button that ends the process. Each time the activity resumes it
 * re-checks permissions. Once all are granted, it starts the app's launch intent if it is the task
 * root, then finishes.
 */
package com.calmetra.wmc;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.galsavik.join.R;
import com.calmetra.wmc.components.font.FontButton;
import com.calmetra.wmc.utils.ActivityHelper;
import com.calmetra.wmc.utils.DeviceUtils;
import com.calmetra.wmc.utils.FileUtils;
import com.calmetra.wmc.utils.IntentFactory;
import com.calmetra.wmc.utils.PermissionUtils;

/**
 * Activity that indicates the user that required permissions are denied.
 * It contains a button that opens app details in OS settings.
 */
public class NoPermissionsActivity extends BaseActivity {

    private FontButton goToSettingsButton;

    public NoPermissionsActivity() {
        // Both fields are set in the constructor, so they already hold their values when
        // BaseActivity's onCreate runs.
        activityName = "NoPermissionsActivity";
        themeResId =
                AttributeManager.INSTANCE.getAttributeId(R.attr.applicationTransparentTheme);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // UI initialization
        setContentView(R.layout.no_permissions_activity);

        // Must follow setContentView, because the views it looks up by ID exist only after the
        // layout is set.
        onConfigFetchStarted();
    }

    @SuppressLint("InlinedApi")
    private void onConfigFetchStarted() {
        ///////////////////////////////////////////////
        // UI configuration
        ///////////////////////////////////////////////
        // Button go to
        goToSettingsButton = (FontButton) findViewById(R.id.btn_go_to);
        goToSettingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled to block repeated taps, and enabled again in
                // onResume and onRequestPermissionsResult.
                goToSettingsButton.setEnabled(false);
                PermissionUtils.openPermissionSettings(NoPermissionsActivity.this);
            }
        });

        // Button exit
        View btnExit = findViewById(R.id.btn_exit);
        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityHelper.exitApp(NoPermissionsActivity.this);
                // After exitApp, the process is killed outright, so nothing keeps running.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });

        // Force activity to portrait in smartphone mode
        if (!DeviceUtils.isTablet()) {
            FileUtils.lockPortrait(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The button is assigned in onCreate, which always precedes onResume, so it is never null
        // here.
        goToSettingsButton.setEnabled(true);

        if (PermissionUtils.hasAllPermissions(this)) {
            // The relaunch happens only when this activity is the task root. Otherwise finishing
            // simply reveals the activity beneath it.
            if (isTaskRoot()) {
                startActivity(IntentFactory.AppIconProvider.getLaunchIntent(this));
            }
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Disables the transition animation when this screen is left.
        overridePendingTransition(0, 0);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Returns false for Back without calling super, so releasing Back never reaches the
        // default handling that would close this screen.
        return keyCode != KeyEvent.KEYCODE_BACK && super.onKeyUp(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(
        int requestCode, String[] permissions,
        int[] grantResults
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Re-enables the button that was disabled on tap, so the user can try again.
        goToSettingsButton.setEnabled(true);
    }

}
