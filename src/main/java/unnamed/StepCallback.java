package unnamed;

/**
 * Callbacks for when the steps of a multi-step flow should be loaded.
 */
public interface StepCallback {

    /**
     * When the user should do the first step.
     */
    void onFirstStep();

    /**
     * When the user should do the second step.
     */
    void onSecondStep();

    /**
     * When the user should do the third step.
     */
    void onThirdStep();

}
