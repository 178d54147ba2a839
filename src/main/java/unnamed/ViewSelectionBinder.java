package unnamed;

/**
 * A simple callback to get and restore the selection of the media view adapter.
 */
public interface ViewSelectionBinder {
    /**
     * Restores a previous selection to the media of the tab
     *
     * @param selection selection to restore
     */
    @androidx.annotation.X
    void setSelection(@androidx.annotation.H MediaStateListener selection);

    /**
     * Provides the user selected media items
     *
     * @return Collection of selectedItems
     */
    @androidx.annotation.I
    @androidx.annotation.X
    MediaStateListener getSelection();
}
