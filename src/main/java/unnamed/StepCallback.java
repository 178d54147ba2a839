package unnamed;

/**
 * Outcome of a package install or update: completed, failed or cancelled.
 */
public interface StepCallback {

    /**
     * The install or update completed.
     */
    void onCompleted();

    /**
     * The install or update failed.
     */
    void onFailed();

    /**
     * The install or update was cancelled.
     */
    void onCancelled();

}
