package unnamed;

/**
 * Selection contract for a list: mode state, per-position binding with a files-selected listener,
 * and the title shown while selecting.
 */
public interface ListSelectionController extends SelectionBase {

    /**
     * Returns {@code true} if selection mode is enabled.
     *
     * @return {@code true} if selection mode is enabled.
     */
    boolean isSelectionMode();

    /**
     * Starts the selection mode.
     */
    void startSelection();

    /**
     * Clear the selection mode.
     */
    void clearSelection();

    /**
     * Binds the selection to the item at the given position.
     */
    void bindItem(int position, OnFilesSelectedListener filesSelectedListener);

    /**
     * Returns the selectable configuration of the current item.
     *
     * @return {@code true} if the item is selectable.
     */
    boolean isSelectable();

    /**
     * Returns the title text for the selection mode.
     *
     * @return the selection title
     */
    String getSelectionTitle();
}
