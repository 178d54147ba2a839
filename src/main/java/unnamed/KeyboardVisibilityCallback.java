package unnamed;

/**
 * A single-method interface, so a lambda can implement it.
 */
public interface KeyboardVisibilityCallback {

    /**
     * Called when the visibility changes.
     *
     * @param visible {@code true} if visible, {@code false} otherwise.
     */
    void onVisibilityChanged(boolean visible);
}
