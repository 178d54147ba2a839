package unnamed;

/**
 * Callback for custom view visibility changed events
 */
public interface VisibilityCallback {

    /**
     * Notification of the layout visibility
     *
     * @param viewVisible The new view visibility
     */
    void onVisibilityChanged(boolean viewVisible);
}
