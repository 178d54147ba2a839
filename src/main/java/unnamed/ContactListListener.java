package unnamed;

import java.util.List;

/**
 * Callbacks for displaying loaded and updated list entries.
 */
public interface ContactListListener {

    /**
     * Triggered when a batch of entries has been loaded.
     *
     * @param append Whether the entries are appended to the current items.
     * @param items  The list of entries to display to the user.
     */
    @androidx.annotation.Z
    void onItemsLoaded(boolean append, @androidx.annotation.H List<ListItem2> items);

    /**
     * Triggered when one or more entries are updated.
     *
     * @param items The list of updated entries to display to the user.
     */
    @androidx.annotation.Z
    void onItemsUpdated(@androidx.annotation.H List<ListItem2> items);
}
