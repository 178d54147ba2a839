package unnamed;

/**
 * Runnable that hands the item over to its owner.
 */
class ItemClickRunnable implements Runnable {
    /**
     * Captures the owner and item at creation, so run delivers that same item.
     */
    final ChatbotAvatarController owner;
    final ListItemModel item;

    ItemClickRunnable(ChatbotAvatarController owner, ListItemModel item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void run() {
        owner.onConnect(item);
    }
}
