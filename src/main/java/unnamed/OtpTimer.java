package unnamed;

import android.os.CountDownTimer;

/**
 * Holds the OTP screen's running resend timer, so the login manager can stop it once the OTP has
 * been submitted.
 */
public final class OtpTimer {

    private static final OtpTimer INSTANCE = new OtpTimer();

    private CountDownTimer timer;

    private OtpTimer() {
    }

    public static OtpTimer getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps the given timer as the running one and returns it.
     */
    public synchronized CountDownTimer start(CountDownTimer timer) {
        this.timer = timer;
        return timer;
    }

    /**
     * Cancels the running timer, if any.
     */
    public synchronized void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
