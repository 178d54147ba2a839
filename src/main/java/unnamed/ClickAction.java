package unnamed;

/**
 * An interface to supply a click action.
 */
public interface ClickAction {

    /**
     * Takes no view or arguments, so the implementation carries everything the action needs.
     */
    void onClick();
}
