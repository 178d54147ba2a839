package unnamed;

/**
 * Callback for a boolean value.
 *
 */
public interface BooleanCallback {
    /**
     * Sets a new enabled state.
     *
     * @param newState the new state.
     */
    void setEnabled(boolean newState);
}
