/*
 * Lets a SortableList filter and order ItemSet.Item entries by asking each item for its own
 * enabled flag and priority.
 */
package unnamed;

class ItemCallback implements SortableList.FilterCallback<ItemSet.Item> {

    final SortableList owner;

    ItemCallback(SortableList owner) {
        this.owner = owner;
    }

    @Override
    public boolean isEnabled(ItemSet.Item item) {
        return item.isEnabled();
    }

    @Override
    public int getPriority(ItemSet.Item item) {
        return item.getPriority();
    }
}
