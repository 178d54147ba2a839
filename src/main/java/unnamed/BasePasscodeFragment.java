package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.StringRes;

/**
 * Base class for passcode configuration
 */
public abstract class BasePasscodeFragment extends PasscodeFragment {

    /**
     * Empty while the first entry is awaited. Once set, the next complete entry is treated as the
     * confirmation.
     */
    protected String currentPasscode;
    protected boolean hasPasscodeDefined;
    private final Handler handler = new Handler();
    /**
     * -1 means no confirmation is running. Otherwise it holds the wall-clock start in
     * milliseconds, which is kept across saved state.
     */
    private long confirmationStartTime = -1;

    public BasePasscodeFragment() {
        logTag = "BasePasscodeConfigurationFragment";
    }

    /**
     * Handle the operations necessary after a passcode was entered and confirmed.
     *
     * @param passcode The confirmed passcode
     */
    protected abstract void onPasscodeConfirmed(String passcode);

    /**
     * @return The message to display while the entered passcode is being confirmed
     */
    @StringRes
    protected abstract int checkPasscodeComplete();

    /**
     * @return The time, in milliseconds, the user has to confirm the entered passcode
     */
    protected abstract int getIndicatorContainer();

    /**
     * @return The message to display while no passcode has been entered yet
     */
    @StringRes
    protected abstract int setupInfoSwitcher();

    /**
     * Timeout current passcode confirmation and reset the UI
     */
    private void checkConfirmationTimeout() {
        if (confirmationStartTime == -1) {
            // Confirmation was never started.
            return;
        }
        // Example: with a 5000 ms window started 3000 ms ago, 2000 ms remain and the timeout is
        // rescheduled for that long.
        final long timeElapsed = System.currentTimeMillis()
                - confirmationStartTime;
        final long timeRemaining = getIndicatorContainer() - timeElapsed;
        if (timeRemaining <= 0) {
            // Confirmation has timeout, reset the passcode
            resetPasscodeConfiguration();
        } else {
            // This is a resume after a pause. Timeout hasn't been triggered.
            // Reschedule after the remaining time.
            handler.postDelayed(new DeferredRefreshTask(this), timeRemaining);
        }
    }

    /**
     * Restart the confirmation timeout.
     */
    private void restartConfirmation() {
        // Cancel any pending operation and trigger a new one
        scheduleConfirmationTimeout(false, 0);
        setConfirmationTimer(true);
    }

    /**
     * Schedule confirmation timeout.
     *
     * @param start      If <code>true</code> confirmation is started, if <code>false</code> confirmation will be
     *                   canceled.
     * @param minimumAge If <code>start</code> is true, the minimum time between
     *                   {@link #scheduleConfirmationTimeout(boolean, long)} and the execution of the postDelayed
     *                   runnable
     */
    private void scheduleConfirmationTimeout(boolean start, long minimumAge) {
        // Cancelling clears the start time and drops every pending message on this handler, not
        // only the timeout task.
        if (!start) {
            confirmationStartTime = -1;
            handler.removeCallbacksAndMessages(null);
            return;
        }

        // The start time is recorded so checkConfirmationTimeout can compute the remaining time
        // after a pause.
        confirmationStartTime = System.currentTimeMillis();
        handler.postDelayed(new DeferredRefreshTask(this), minimumAge);
    }

    /**
     * Start confirmation and check if user aborted the action.
     */
    private void setConfirmationTimer(boolean start) {
        // getIndicatorContainer supplies the confirmation window in milliseconds.
        scheduleConfirmationTimeout(start, getIndicatorContainer());
    }

    /**
     * Reset the current configuration state, allowing the user to try again.
     */
    final void resetPasscodeConfiguration() {
        currentPasscode = "";
        // Empty inserted digits list
        insertedDigits.clear();
        // Clear the info text
        showNextInfo(true);
        updateInfoText(false);
        // Clear the indicators
        setIndicatorsError(false);
        updateActionButton();
        // No event reporter exists in the tree; the event is logged.
        UiLog.debug(logTag, "Add additional privacy to messages");
    }

    @StringRes
    @Override
    protected int getDefaultMessageRes() {
        // The setup message is shown before the first entry, and the confirmation message after
        // it.
        if (TextUtils.isEmpty(currentPasscode)) {
            return setupInfoSwitcher();
        } else {
            return checkPasscodeComplete();
        }
    }

    @Override
    protected boolean usesAnimatedInfo() {
        return true;
    }

    @Override
    protected void deleteLastDigit() {
        super.deleteLastDigit();
        // Any change to the digits, here or in appendDigit, restarts the confirmation window.
        restartConfirmation();
    }

    @Override
    protected void resetInput() {
        super.resetInput();
        // Clearing the input also cancels the confirmation timer.
        setConfirmationTimer(false);
    }

    void finishPasscodeConfiguration() {
        if (!isFragmentUsable()) {
            UiLog.warnMessage(logTag, "finishPasscodeConfiguration: Fragment is not available!");
            return;
        }
        getActivity().finish();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // These keys must match those written in onSaveInstanceState. Fields are restored before
        // super so the base class sees them.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("bundle_key_current_passcode"))
                currentPasscode = savedInstanceState.getString("bundle_key_current_passcode");
            if (savedInstanceState.containsKey("bundle_key_confirmation_started_time"))
                confirmationStartTime = savedInstanceState.getLong("bundle_key_confirmation_started_time");
            // Defaults to false when the key is absent.
            hasPasscodeDefined = savedInstanceState.getBoolean("bundle_key_has_passcode_defined");
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancel timer
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Check if the confirmation timer expired
        if (!hasPasscodeDefined)
            checkConfirmationTimeout();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putIntegerArrayList("bundle_key_inserted_digits", insertedDigits);
        outState.putString("bundle_key_current_passcode", currentPasscode);
        outState.putLong("bundle_key_confirmation_started_time", confirmationStartTime);
        outState.putBoolean("bundle_key_has_passcode_defined", hasPasscodeDefined);
    }

    @Override
    protected void onPasscodeEntered(String passcode) {
        if (TextUtils.isEmpty(currentPasscode)) {
            // User entered the passcode for the first time
            currentPasscode = passcode;

            // Input is locked before ResetStateRunnable is posted 200 ms later on a separate
            // Handler, which onPause does not cancel.
            inputLocked = true;
            // Wait some time after the last digit is clicked to
            // reset for second iteration
            new Handler().postDelayed(new ResetStateRunnable(this), 200);

            // Start timer
            setConfirmationTimer(true);
        } else if (TextUtils.equals(currentPasscode, passcode)) {
            // User entered the passcode for the second time
            hasPasscodeDefined = true;
            // The flag is set first, so onResume no longer checks the confirmation timeout.
            onPasscodeConfirmed(passcode);
        } else {
            // Passcodes don't match
            currentPasscode = "";

            // Display invalid passcode message
            showErrorShake();
        }
    }

    @Override
    protected void appendDigit(int digit) {
        super.appendDigit(digit);
        restartConfirmation();
    }
}
