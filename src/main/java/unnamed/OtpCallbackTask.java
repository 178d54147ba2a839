/*
 * When run, answers an OTP callback with false and an empty string; the id is passed on to the
 * BaseRunnable constructor.
 */
package unnamed;

import com.dortatra.wcl.UserInputInterface;

class OtpCallbackTask extends BaseRunnable {
    final DefaultUserInputHandler owner;
    final UserInputInterface.OTPCallback callback;
    OtpCallbackTask(DefaultUserInputHandler owner, int id, UserInputInterface.OTPCallback callback) {
        super(id);
        this.owner = owner;
        this.callback = callback;
    }

    @Override public void run() {
        callback.doOTPCallback(false, "");
    }
}
