package unnamed;

/**
 * Has a single method, so it can be implemented with a lambda.
 */
public interface EnabledChangeListener {
    /**
     * Callback for when the enabled state changes
     * @param newState the new state
     */
    void onEnabledChanged(boolean newState);
}
