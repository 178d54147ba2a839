package unnamed;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * The user's own bots (the "my bots" tab of the store). The toolbar's edit action puts the list
 * in edit mode, where a click no longer opens the bot; BaseToolbarFragment drives that mode
 * through it as its selection controller.
 */
public class MyBotsAdapter extends ChatbotsListAdapter {

    final StoreMyBotsFragment fragment;

    private boolean editMode;

    public MyBotsAdapter(StoreMyBotsFragment fragment) {
        super(fragment, false);
        this.fragment = fragment;
    }

    @Override
    public void onItemClicked(@NonNull ChatbotItem item) {
        onItemClick(item);
    }

    void onItemClick(ChatbotItem item) {
        if (!editMode) {
            fragment.onBotSelected(item);
        }
    }

    public void enableEditMode() {
        editMode = true;
        safeNotifyDataSetChanged();
    }

    /**
     * There is something to select only when the list holds bots.
     */
    public boolean isSelectionEnabled() {
        return !isEmpty();
    }

    public void startSelection(List<StoreListItem> items) {
        if (items != null) {
            setItems(items);
        }
        enableEditMode();
    }

    public boolean isSelectionActive() {
        return editMode;
    }

    public void clearSelection() {
        editMode = false;
        safeNotifyDataSetChanged();
    }
}
