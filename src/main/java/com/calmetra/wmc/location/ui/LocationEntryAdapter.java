package com.calmetra.wmc.location.ui;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galsavik.join.R;
import com.calmetra.wmc.components.recyclerview.UiThreadAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.LocationListItem;

/**
 * Entry list for the slider. Item clicks and long clicks go straight to the fragment.
 */
public class LocationEntryAdapter extends UiThreadAdapter<LocationEntryViewHolder> {
    private BaseLocationFragment listener;
    private List<LocationListItem> items;

    /**
     * Constructor.
     *
     * @param listener listener to be notified when items are clicked.
     */
    public LocationEntryAdapter(BaseLocationFragment listener) {
        this.items = new ArrayList<>();
        this.listener = listener;
    }

    /**
     * Notify data changed on main.
     */
    private void notifyDataChangedOnMain() {
        // On the main thread the list has just changed, so the notification goes out at once;
        // only another thread posts it.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            safeNotifyDataSetChanged();
        } else {
            new Handler(Looper.getMainLooper()).post(new DataSetChangedRunnable(this));
        }
    }

    /**
     * From RecyclerView.Adapter
     */
    @Override
    public LocationEntryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View view = inflater.inflate(R.layout.location_entry, parent, false);

        LocationEntryViewHolder holder = new LocationEntryViewHolder(view);
        holder.itemView.setOnClickListener(listener);
        holder.itemView.setOnLongClickListener(listener);

        return holder;
    }

    /**
     * From RecyclerView.Adapter
     */
    @Override
    public void onBindViewHolder(LocationEntryViewHolder holder, int position) {
        LocationListItem locationItem = items.get(position);
        locationItem.bindView(holder, position);
    }

    /**
     * From RecyclerView.Adapter
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * From RecyclerView.Adapter
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    public List<LocationListItem> getItems() {
        return items;
    }

    /**
     * Add a list of items.
     *
     * @param items Items.
     */
    public void addItems(List<LocationListItem> items) {
        this.items.addAll(items);
        notifyDataChangedOnMain();
    }

    /**
     * Add the current location item at position 1.
     *
     * @param item Location entry representing to current location.
     */
    public void addCurrentLocationItem(LocationListItem item) {
        // Needs at least one item; add at index 1 throws on an empty list.
        items.add(1, item);
        safeNotifyItemInserted(1);
    }

    /**
     * Add an item after the current location item (and after a following item of view type 5).
     *
     * @param item Item.
     */
    public void addEntry(LocationListItem item) {
        // Inserts after the first type 0 item, skipping one type 5 item directly after it. For
        // types [1, 0, 5, 3], the position is 3.
        int position = -1;
        for (int i = 0; i < items.size(); i++) {
            int viewType = items.get(i).getViewType();
            if (viewType == 0) {
                if (items.size() > i + 1 && items.get(i + 1).getViewType() == 5) {
                    position = i + 2;
                } else {
                    position = i + 1;
                }
                break;
            }
        }

        // -1 means no current location item in the list
        if (position == -1) {
            // Without a current location item, the new item is dropped.
            return;
        }

        // The selected item is captured before inserting, so the selection follows the item rather
        // than its old index.
        LocationListItem selectedItem = getItem(listener.getSelectedPosition());
        items.add(position, item);
        if (selectedItem != null) {
            listener.setSelectedPosition(indexOfItem(selectedItem));
        }
        safeNotifyItemInserted(position);
    }

    public int indexOfItem(LocationListItem item) {
        return items.indexOf(item);
    }

    /**
     * Remove the item at a position.
     *
     * @param position position of the item to remove.
     */
    public void removeItem(int position) {
        // position must be in range.
        items.remove(position);
        safeNotifyItemRemoved(position);
    }

    /**
     * Remove the first item of view type 1.
     */
    public void removeLoadingItem() {
        int position = -1;

        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getViewType() == 1) {
                position = i;
                break;
            }
        }

        // -1 means no such item found
        if (position == -1) {
            return;
        }

        // As in addEntry, the selection is re-resolved after removal so it keeps pointing at the
        // same item.
        LocationListItem selectedItem = getItem(listener.getSelectedPosition());
        items.remove(position);
        if (selectedItem != null) {
            listener.setSelectedPosition(indexOfItem(selectedItem));
        }
        safeNotifyItemRemoved(position);
    }

    /**
     * Replace all items.
     *
     * @param items items to be set.
     */
    public void replaceItems(List<LocationListItem> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataChangedOnMain();
    }

    /**
     * Replace the items of view type 3.
     *
     * @param items items to be set.
     */
    public void replaceGroupItems(List<LocationListItem> items) {
        // Type 3 items are removed and the new ones appended at the end, with no notification.
        Iterator<LocationListItem> iterator = this.items.iterator();
        while (iterator.hasNext()) {
            LocationListItem item = iterator.next();
            if (item.getViewType() == 3) {
                iterator.remove();
            }
        }
        this.items.addAll(items);
    }

    /**
     * Get item at a specific position.
     *
     * @param position position of the item to return.
     * @return LocationEntry item.
     */
    public LocationListItem getItem(int position) {
        // Only -1 and size map to null; other out-of-range positions reach items.get.
        if (position == -1 || position == items.size()) {
            return null;
        }

        return items.get(position);
    }
}
