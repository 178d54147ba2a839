package unnamed;

/**
 * Interface to receive contact photo callbacks.
 */
public interface PhotoCallback extends ContactChangeListener {

    /**
     * @param contactId The contact ID
     */
    void onPhotoLoaded(long contactId);

    /**
     * @param contactId The contact ID
     */
    void onPhotoUnavailable(long contactId);
}
