package unnamed;

/**
 * Notified once for each IdentifiedTask added or removed.
 */
public interface ItemListener {

    /**
     * Called when an item is added.
     */
    void onItemAdded(IdentifiedTask item);

    /**
     * Called when an item is removed.
     */
    void onItemRemoved(IdentifiedTask item);
}
