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
    @androidx.annotation.UiThread
    void setSelection(@androidx.annotation.NonNull MediaStateListener selection);

    /**
     * Provides the user selected media items
     *
     * @return Collection of selectedItems
     */
    @androidx.annotation.Nullable
    @androidx.annotation.UiThread
    MediaStateListener getSelection();
}
