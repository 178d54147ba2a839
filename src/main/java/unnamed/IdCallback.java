package unnamed;

/**
 * Callback that receives an id.
 */
public interface IdCallback {

    /**
     * Called with the received id.
     *
     * @param requestId the id
     */
    void onIdReceived(long requestId);
}
