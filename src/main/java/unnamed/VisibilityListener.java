package unnamed;

/**
 * <p>The purpose of this callback is to received notifications when a view
 * is shown or hidden.</p>
 *
 */

public interface VisibilityListener {

    /**
     * true when the view is shown, false when it is hidden.
     */
    void onVisibilityChanged(boolean visible);
}
