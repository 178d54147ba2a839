package unnamed;

/**
 * Listener that receives a key with an integer value.
 *
 */
public interface ValueListener {
    /**
     * Gets notified with a key and its value.
     *
     * @param key       the key
     * @param newValue  the value for the key
     */
    void onEvent(String key, int newValue);
}
