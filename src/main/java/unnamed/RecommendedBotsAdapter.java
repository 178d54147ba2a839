/*
 * Adapter over store list items in which rows of view type 1 are sections. Each section shows a
 * title, a "see all" view and a nested ListRecyclerView with its own child adapter.
 * onCreateViewHolder inflates the section layout for type 1 and defers other types to the
 * superclass. onBindViewHolder binds sections through bindRecommendedItem. updateVisibleItem
 * pushes one changed item down into the child adapters of the visible sections. Subclasses supply
 * the child adapter and section click handling.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.galsavik.join.R;
import com.calmetra.wmc.components.font.FontTextView;
import com.calmetra.wmc.components.recyclerview.ListRecyclerView;
import com.calmetra.wmc.utils.CollectionUtils;

import java.util.List;

/**
 * Adapter showing recommended sections, each with its own nested item list.
 */
public abstract class RecommendedBotsAdapter<T extends BotModel> extends StoreItemsAdapter<T> {

    protected abstract void onSectionClick(ListEntry listEntry);

    /**
     * This is called only when a nested list has no adapter yet, so each section holder builds one
     * adapter and keeps it across rebinds.
     */
    protected abstract StoreItemsAdapter createChildAdapter();

    private static class RecommendedViewHolder extends RecyclerView.ViewHolder {

        FontTextView titleView;
        ListRecyclerView itemListView;
        View seeAllView;

        RecommendedViewHolder(View itemView) {
            super(itemView);
            itemListView = (ListRecyclerView) itemView.findViewById(R.id.sticker_store_item_list);
            // Nested scrolling is turned off so the inner list does not join in its parent's
            // nested scrolling.
            itemListView.setNestedScrollingEnabled(false);

            titleView = (FontTextView) itemView.findViewById(R.id.sticker_store_item_title);
            seeAllView = itemView.findViewById(R.id.sticker_store_item_see_all);
        }

    }

    public RecommendedBotsAdapter(T model) {
        super(model);
    }

    @Override
    public void updateVisibleItem(@NonNull ListRecyclerView list, @NonNull StoreListItem itemData) {
        // Update visible collection items
        int firstVisible = list.getFirstVisiblePosition();
        int lastVisible = list.getLastVisiblePosition();

        // A position of -1 means no rows are visible, for example before layout or with an empty
        // list, so there is nothing to update.
        if (firstVisible == -1 || lastVisible == -1) {
            return;
        }

        // The range is inclusive: with first 2 and last 4, positions 2, 3 and 4 are checked. Rows
        // that are not sections, or that have no bound holder, fail the instanceof test and are
        // skipped.
        for (int i = firstVisible; i <= lastVisible; i++) {
            // Get collection item view and update its content
            RecyclerView.ViewHolder itemView = list.findViewHolderForAdapterPosition(i);
            if (itemView instanceof RecommendedViewHolder) {
                RecommendedViewHolder listHolder =
                        (RecommendedViewHolder) itemView;
                ListRecyclerView itemList = listHolder.itemListView;
                StoreItemsAdapter itemAdapter =
                        (StoreItemsAdapter) itemList.getAdapter();

                itemAdapter.updateVisibleItem(itemList, itemData);
            }
        }
    }

    private void bindRecommendedItem(RecommendedViewHolder listViewHolder, int position) {
        // The cast assumes every item at a section position is a ListEntry.
        ListEntry item = (ListEntry) items.get(position);
        ListRecyclerView itemList = listViewHolder.itemListView;
        StoreItemsAdapter itemAdapter = (StoreItemsAdapter) itemList.getAdapter();
        // The child adapter is made once and reused; only its items are replaced below.
        if (itemAdapter == null) {
            itemAdapter = createChildAdapter();
            itemList.setAdapter(itemAdapter);
        }

        itemAdapter.setStoreItems(item.getChildren());

        listViewHolder.titleView.setText(item.getValue());
        listViewHolder.seeAllView.setOnClickListener(new ViewClickListener(this, item));
    }

    @Override
    public boolean replaceStoreItems(@Nullable List<StoreListItem> newItems, boolean forceRepaint) {
        // With forceRepaint, a null or empty list is rejected and the current items stay; for
        // example, (null, true) returns false. Without forceRepaint, any list, even null, replaces
        // the items.
        if (forceRepaint && CollectionUtils.isEmptyList(newItems)) {
            return false;
        }

        this.items = newItems;
        notifyDataSetChanged();

        return true;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RecommendedViewHolder) {
            bindRecommendedItem((RecommendedViewHolder) holder, position);
        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 1 gets the section layout; other types use the superclass's holders.
        if (viewType == 1) {
            View convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.bot_store_item_recommended, parent, false);

            return new RecommendedViewHolder(convertView);
        }

        return super.onCreateViewHolder(parent, viewType);
    }
}
