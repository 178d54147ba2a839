/*
 * Keeps a store list of chatbot entries and sections in step with a controller that a subclass
 * supplies. The controller is built by createController when the activity is created, so every
 * method that reads it needs that step to have run first. setStoreItems either swaps in a new
 * list, using a DiffUtil diff against the adapter's current items, or, given null, refreshes the
 * current items in place. That refresh asks the controller for fresh chatbot data and swaps only
 * the entries whose content changed, including chatbots nested inside sections.
 */
package unnamed;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;

import com.calmetra.wmc.application.ui.LazyFragment;
import com.calmetra.wmc.chatbots.store.ui.chatbots.ChatbotsStoreController;

import java.util.List;

public abstract class BotModel<T extends ChatbotStore> extends LazyFragment {

    /**
     * Null until onActivityCreated runs; the chatbot paths cast it to ChatbotsStoreController only
     * after the caller has checked its type.
     */
    protected T controller;

    /**
     * Returns a replacement for a chatbot entry, or null to keep the entry as it is: null both
     * when the controller no longer knows the id and when the rebuilt item matches the old one.
     * The cast here is unchecked, so callers must first confirm that the controller is a
     * ChatbotsStoreController.
     */
    @Nullable
    private StoreListItem resolveChatbotItem(@NonNull StoreListItem item) {
        ChatbotsStoreController controller = (ChatbotsStoreController) this.controller;
        ChatbotItem oldChatItem = (ChatbotItem) item;
        // get up-to-date chatbot info
        Chatbot newChatbot = controller.getChatbot(oldChatItem.getId());
        if (newChatbot == null) {
            return null;
        }
        // create up-to-date store item
        ChatbotItem newChatItem = (ChatbotItem) StoreItems.fromBot(newChatbot);
        // compare with the current one to check if list item has changed
        if (!ChatItemUtils.isSameChatItem(oldChatItem, newChatItem)) {
            // replace the old one
            return newChatItem;
        }
        return null;
    }

    /**
     * Refreshes the chatbot children of a section and wraps them in a new named section with the
     * same id, description and value. The list from getChildren is changed in place, so the old
     * section object sees the new children too. A section with no chatbot children never checks
     * the controller type.
     */
    @NonNull
    private StoreListItem resolveChatbotGroup(@NonNull StoreListItem item){
        ListEntry group = (ListEntry) item;
        List<StoreListItem> list = group.getChildren();
        for (int i = 0; i < list.size(); i++) {
            // type 7: chatbot
            if (list.get(i).getType() == 7) {
                if (!(controller instanceof ChatbotsStoreController)) {
                    throw new UnsupportedOperationException(
                            "CHATBOT can only be used with ChatbotsStoreController. Current controller: " + controller);
                }
                StoreListItem item2 = resolveChatbotItem(list.get(i));
                if (item2 != null) {
                    list.set(i, item2);
                }
            }
        }
        return StoreItems.createNamedSection(
                item.getId(),
                list,
                group.getDescription(),
                group.getValue());
    }

    /**
     * With a non-null list, the diff is computed against the old items before setItems swaps them
     * in, and the updates are dispatched only afterwards, so the adapter reports changes that
     * match its new contents; true lets DiffUtil report moved items.
     */
    public final void setStoreItems(@NonNull StoreItemsAdapter adapter, @Nullable List<StoreListItem> list) {
        if (list == null) {
            updateStoreItemsIfNeeded(adapter);
            return;
        }
        List<StoreListItem> old = adapter.getItems();
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(
                new ChatItemDiffCallback(this, old, list),
                true);
        adapter.setItems(list);
        diffResult.dispatchUpdatesTo(adapter);
    }

    public final void dismissChatbot(StoreListItem item) {
        // Items of other types are ignored; for a chatbot, only its id is passed to the
        // controller's removeBot.
        if (item.getType() != 7) return;
        controller.removeBot(item.getId());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The controller is built here rather than in a constructor, so it is null before this
        // callback runs.
        controller = createController();
    }

    /**
     * Walks the adapter's current items by index and swaps in refreshed versions. A section (type
     * 1) is always rebuilt, while a chatbot is swapped only when resolveChatbotItem returns a
     * changed item. Items of any other type stay as they are.
     */
    protected final void updateStoreItemsIfNeeded(@NonNull StoreItemsAdapter adapter) {
        UiLog.debug(logTag, "updateStoreItemsIfNeeded");
        List<StoreListItem> list = adapter.getItems();
        for (int i = 0; i < list.size(); i++) {
            StoreListItem item = list.get(i);
            switch (item.getType()) {
                // section
                case 1:
                    adapter.replaceItem(resolveChatbotGroup(item), i);
                    break;
                // chatbot
                case 7:
                    // This is the same guard as in resolveChatbotGroup, and it runs before the
                    // unchecked cast in resolveChatbotItem.
                    if (!(controller instanceof ChatbotsStoreController)) {
                        throw new UnsupportedOperationException(
                                "CHATBOT can only be used with ChatbotsStoreController. Current controller: " + controller);
                    }
                    StoreListItem item2 = resolveChatbotItem(item);
                    if (item2 != null) {
                        adapter.replaceItem(item2, i);
                    }
                    break;
            }
        }
    }

    public abstract int getLayoutResId();
    public abstract T createController();
    /** Items asked for per page; the adapter expects more while a page comes back full. */
    public abstract int getPageSize();
}
