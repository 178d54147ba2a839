package unnamed;

/**
 * Interface that controls a panel
 */
public interface PanelListener {

    /**
     * Hooks that will be called whenever the panel is displayed
     */
    void onPanelShown();

    /**
     * Called whenever the panel is hidden
     */
    void onPanelHidden();

    /**
     * Checks if the panel is opened
     * @return true if the panel is shown
     */
    boolean isPanelOpen();
}
