/*
 * Hosts the login screen and picks its fragment from the configured login mode. Only on first
 * creation is a fragment added; a restored activity keeps the one the fragment manager rebuilds.
 * Modes that produce no fragment make the activity finish straight away. The back key sends the
 * task to the background, and terminating the activity also stops the login manager's service.
 */
package com.calmetra.wmc.login.ui;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.KeyEvent;

import com.galsavik.join.R;
import com.dortatra.wcl.ReportManagerAPI;
import com.calmetra.wmc.application.ui.BaseActivity;
import com.calmetra.wmc.utils.CommonUtils;

import unnamed.AccountLoginManager;
import unnamed.LoginSettings;
import unnamed.ManualLoginFragment;

/**
 * Hosts the login fragment for the configured login mode
 */
public class LoginActivity extends BaseActivity {

    public enum LoginMode {
        TEMPLATE, MANUAL, RJIL_AUTH_FLOW_COMERCIAL, RJIL_AUTH_FLOW_COMERCIAL_EMBEDDED;

        /**
         * Converts the received value into an enumeration. In case of failure or
         * value not found, returns {@link #MANUAL}
         */
        public static LoginMode fromString(String string) {
            return CommonUtils.parseEnum(LoginMode.class, string, MANUAL);
        }
    }

    /**
     * Sets the tag used by this activity's log calls.
     */
    public LoginActivity() {
        TAG = "LoginActivity";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.login_activity);
        // A non-null state means the fragment manager has already restored the login fragment into
        // fl_login.
        if (savedInstanceState == null) {
            Fragment fragment = createLoginFragment();
            if (fragment == null) {
                ReportManagerAPI.error(TAG, "Invalid login mode. Login screen will be finished");
                finish();
            } else {
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.fl_login, fragment)
                        .commit();
            }
        }
    }

    /**
     * Creates the login fragment based on the current login mode
     */
    private Fragment createLoginFragment() {
        // Starts as null, so any mode without a matching case produces no fragment.
        Fragment fragment = null;
        LoginMode mode = LoginSettings.getLoginMode();
        ReportManagerAPI.debug(TAG, "Login mode: " + mode);

        // Only TEMPLATE has a case; MANUAL and both RJIL modes fall to default, return null, and
        // lead onCreate to finish the activity.
        switch (mode) {
            case TEMPLATE:
                // The template login: the primary account's configuration form.
                fragment = ManualLoginFragment.newInstance("comlib_config_jio", "config_jio.xml",
                        "config_jio.cfg", 0);
                break;
            default:
                break;
        }

        return fragment;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;

        // Back moves the whole task behind others instead of finishing login; any other key
        // returns false without calling super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(true);
        } else {
            handled = false;
        }

        return handled;
    }

    @Override
    public void terminateCurrentActivity() {
        // The base termination runs first, and then the default account login manager's service is
        // stopped.
        super.terminateCurrentActivity();
        AccountLoginManager.getDefaultManager().stopService();
    }
}
