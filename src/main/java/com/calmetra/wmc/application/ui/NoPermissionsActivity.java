/*
 * Shows a transparent screen while critical permissions are missing, with one button to request
 * them again and one to quit the app. Each onResume re-checks the permissions and closes the
 * screen once none is missing. The request button is disabled while a request is pending. It is
 * enabled again by the callback, by the permission result, or on resume. Back is ignored, so the
 * user leaves only by granting the permissions or by exiting.
 */
package com.calmetra.wmc.application.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.galsavik.join.R;
import com.calmetra.wmc.components.font.FontButton;
import com.calmetra.wmc.themes.AttributeManager;
import com.calmetra.wmc.utils.ActivityUtils;
import com.calmetra.wmc.utils.DensityUtils;
import com.calmetra.wmc.utils.IntentCreator;
import com.calmetra.wmc.utils.PermissionUtils;

import unnamed.UiCallback;

/*
 * This class represents a transparent activity that should be displayed when permissions are disabled.
 */
public class NoPermissionsActivity extends BaseActivity {

    private FontButton goToButton;

    /**
     * This callback is passed with each request and turns the button back on when PermissionUtils
     * calls it; it ignores the fragment argument.
     */
    private UiCallback permissionCallback = new UiCallback() {
        @Override
        public void handleUiEvent(BaseFragment fragment) {
            goToButton.setEnabled(true);
        }
    };

    public NoPermissionsActivity() {
        super();
        TAG = "NoPermissionsActivity";
        // Resolves the transparent theme attribute to a resource id before any lifecycle call
        // runs.
        themeResId = AttributeManager.INSTANCE.getAttributeId(R.attr.applicationTransparentTheme);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.no_permissions_activity);
        initViews();
    }

    @SuppressLint("InlinedApi")
    private void initViews() {
        goToButton = (FontButton) findViewById(R.id.btn_go_to);
        goToButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled first so repeated taps cannot start overlapping
                // permission requests.
                goToButton.setEnabled(false);
                PermissionUtils.requestLocationOrMicPermission(NoPermissionsActivity.this, permissionCallback);
            }
        });

        findViewById(R.id.btn_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.finishAffinity(NoPermissionsActivity.this);
                // Once the task's activities are finished, the process itself is killed rather
                // than left running in the background.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });

        DensityUtils.configureWindow((Activity) this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // When no critical permission is missing, this screen finishes. If it is the only activity in
        // its task, the start intent is launched first so the task is not left empty.
        if (!PermissionUtils.hasMissingCriticalPermissions(this)) {
            if (isTaskRoot()) {
                startActivity(IntentCreator.HomeIntents.splash(this));
            }
            finish();
        }
        // This still runs after finish() above, and it also restores the button if a request never
        // called back.
        goToButton.setEnabled(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Zero resource ids remove the exit transition, so the transparent screen vanishes without
        // animation.
        overridePendingTransition(0, 0);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        //user cannot go back, therefore the BACK button is ignored
        return keyCode != KeyEvent.KEYCODE_BACK && super.onKeyUp(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Enables the button again whether the permissions were granted or denied.
        goToButton.setEnabled(true);
    }

    @Override
    protected boolean shouldCheckPasscode() {
        // Opts this screen out of the base class's passcode check.
        return false;
    }
}
