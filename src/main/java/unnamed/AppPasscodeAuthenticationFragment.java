/*
 * Passcode screen that checks the entered code through AppPrivacyManager. The fragment registers
 * as an auth callback only when a code is submitted. It unregisters on cancel, on pause and on
 * error code 0, so results reach it only while an attempt is pending.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.StringRes;

import com.galsavik.join.R;
import com.calmetra.wmc.privacy.AppPrivacyManager;
import com.calmetra.wmc.privacy.AppPrivacySettings;

/**
 * Fragment that displays the passcode screen for authentication purposes.
 */
public class AppPasscodeAuthenticationFragment extends PasscodeFragment implements StateListener {

    public AppPasscodeAuthenticationFragment() {
        logTag = "AppPasscodeAuthenticationFragment";
    }

    /**
     * Get an instance to this fragment.
     *
     * @param args Fragment parameters.
     * @return This fragment instance.
     */
    public static AppPasscodeAuthenticationFragment newInstance(Intent args) {
        AppPasscodeAuthenticationFragment authenticationFragment = new AppPasscodeAuthenticationFragment();
        // handleIntent, which is inherited, applies the intent before the fragment is returned.
        authenticationFragment.handleIntent(args);
        return authenticationFragment;
    }

    @Override
    public void onCancel() {
        AppPrivacyManager.getInstance().removeAuthCallback(this);
    }

    @Override
    protected int getPasscodeLength() {
        // The passcode length comes from AppPrivacySettings.getMaxAttempts().
        return AppPrivacySettings.getMaxAttempts();
    }

    @Override
    public void onCountChanged(int errorId) {
        // Error 0 ends the attempt: the callback is removed and the shake is shown. Any other code
        // is only logged, and the callback stays registered.
        if (errorId == 0) {
            AppPrivacyManager.getInstance().removeAuthCallback(this);

            showErrorShake();
        } else {
            UiLog.errorMessage(logTag, "onAuthenticationError: Unexpected AppAuthenticationError= " + errorId);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // When the fragment is rebuilt from saved state, the digits entered earlier are cleared
        // before the superclass sets up, so the screen starts empty.
        if (savedInstanceState != null) {
            insertedDigits.clear();
        }

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        AppPrivacyManager.getInstance().removeAuthCallback(this);
    }

    @Override
    protected void onPasscodeEntered(String passcode) {
        // The callback is added before authentication starts, so it is in place when the result
        // comes back.
        AppPrivacyManager.getInstance().addAuthCallback(this);
        AppPrivacyManager.getInstance().authenticateWithPasscode(passcode);
    }

    @StringRes
    @Override
    protected int getErrorMessageRes() {
        return R.string.app_passcode_authentication_wrong_pass;
    }

    @StringRes
    @Override
    protected int getDefaultMessageRes() {
        return R.string.app_passcode_authentication_title;
    }

    @Override
    protected boolean usesAnimatedInfo() {
        return false;
    }
}
