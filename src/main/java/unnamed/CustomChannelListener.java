package unnamed;

/**
 * Callback receiving a string value or an error.
 */
public interface CustomChannelListener {

    /**
     * Method called with the resulting value.
     *
     * @param jsonObject the value
     */
    void onValue(String jsonObject);

    /**
     * Method called when an error occurs.
     *
     * @param error Error string
     */
    void onError(String error);
}
