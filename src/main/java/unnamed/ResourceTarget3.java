package unnamed;

class ResourceTarget3 extends AbstractSubscriber<DataItem> {
    final ListItemModel holder;
    final ChatbotAvatarController outer;

    ResourceTarget3(ChatbotAvatarController controller, int width, int height, ListItemModel holder) {
        super(width, height);
        this.outer = controller;
        this.holder = holder;
    }

    @Override
    public void onResourceReady(DataItem resource, Observer<? super DataItem> transition) {
        // The holder's listener is read when the resource arrives, not at construction.
        this.holder.getListener().onResourceLoaded(resource);
    }
}
