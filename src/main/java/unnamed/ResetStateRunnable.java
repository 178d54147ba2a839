package unnamed;

/**
 * Unlocks the passcode input and clears the next info, info text and indicator error states.
 */
class ResetStateRunnable implements Runnable {

    final BasePasscodeFragment passcodeFragment;

    /**
     * Parametrized constructor.
     *
     * @param fragment The passcode fragment whose state is reset.
     */
    ResetStateRunnable(BasePasscodeFragment fragment) {
        this.passcodeFragment = fragment;
    }

    @Override
    public void run() {
        // Input is unlocked first. Then the next info, the info text and the indicator error are
        // all cleared with false.
        passcodeFragment.inputLocked = false;
        passcodeFragment.showNextInfo(false);
        passcodeFragment.updateInfoText(false);
        passcodeFragment.setIndicatorsError(false);
    }

}
