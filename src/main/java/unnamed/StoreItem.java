package unnamed;

/**
 * One page of the store's featured row.
 */
public interface StoreItem {

    /**
     * @return The item type; 7 is a featured item.
     */
    int getType();
}
