package unnamed;

/**
 * Interface used to handle actionView expand/collapse events
 */
public interface ActionViewListener {

    /**
     * Called when an actionView is expanded
     */
    void onActionViewExpanded();

    /**
     * Called when an actionView is collapsed
     */
    void onActionViewCollapsed();
}
