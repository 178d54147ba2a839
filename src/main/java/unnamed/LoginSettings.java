package unnamed;

import com.calmetra.wmc.login.ui.LoginActivity;

/**
 * Login mode of the login screen, read from the validated account login mode.
 */
public final class LoginSettings {

    private LoginSettings() {
    }

    /**
     * The account login mode is the position of the mode in {@link LoginActivity.LoginMode}; an
     * unknown value gives {@link LoginActivity.LoginMode#MANUAL}, as LoginMode.fromString does.
     */
    public static LoginActivity.LoginMode getLoginMode() {
        int mode = AccountLoginManager.getLoginMode();
        LoginActivity.LoginMode[] modes = LoginActivity.LoginMode.values();
        return (mode >= 0 && mode < modes.length) ? modes[mode] : LoginActivity.LoginMode.MANUAL;
    }
}
