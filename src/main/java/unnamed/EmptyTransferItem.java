package unnamed;

/**
 * Represents an empty item of the list, it has no id.
 */
public class EmptyTransferItem implements StoreListItem {

    @Override
    public String getId() {
        // Empty items carry no id, so callers must handle null.
        return null;
    }

    @Override
    public int getType() {
        return 3;
    }
}
