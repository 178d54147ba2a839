/*
 * Backs the place search list: each row shows the second value of a StringPair2, and a tap sends
 * the first value to the listener. onBindViewHolder stores the row position as the view tag, and
 * onClick reads it back to find the item. setItems only swaps the list, so callers must notify the
 * adapter themselves.
 */
package com.calmetra.wmc.location.ui;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galsavik.join.R;
import com.calmetra.wmc.components.recyclerview.UiThreadAdapter;

import java.util.ArrayList;
import java.util.List;

import unnamed.LocationSearchResultListener;
import unnamed.StringPair2;

public class SearchResultsAdapter extends UiThreadAdapter<SearchResultsAdapter.SearchResultViewHolder> implements View.OnClickListener {
    private LocationSearchResultListener listener;
    private List<StringPair2> items;

    /**
     * Constructor.
     *
     * @param listener listener to be notified when items are clicked.
     */
    public SearchResultsAdapter(LocationSearchResultListener listener) {
        this.items = new ArrayList<>();
        this.listener = listener;
    }

    /**
     * From RecyclerView.Adapter
     */
    @Override
    public SearchResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View view = inflater.inflate(R.layout.location_search_entry, parent, false);

        SearchResultViewHolder holder = new SearchResultViewHolder(view);
        // The adapter itself is the single click listener for every row.
        holder.itemView.setOnClickListener(this);

        return holder;
    }

    /**
     * From RecyclerView.Adapter
     */
    @Override
    public void onBindViewHolder(SearchResultViewHolder holder, int position) {
        // The tag is reset on each bind because a recycled view can show a different position.
        holder.itemView.setTag(position);
        String title = items.get(position).getSecond();

        // A null or empty title hides the title view.
        if (!TextUtils.isEmpty(title)) {
            holder.titleView.setText(title);
            holder.titleView.setVisibility(View.VISIBLE);
        } else {
            holder.titleView.setVisibility(View.GONE);
        }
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
        // Item ids are just positions.
        return position;
    }

    /**
     * From View.OnClickListener
     */
    @Override
    public void onClick(View view) {
        // Uses the position saved as the tag during the last bind.
        int position = (int) view.getTag();
        listener.onValue(items.get(position).getFirst());
    }

    public List<StringPair2> getItems() {
        return items;
    }

    /**
     * Set the items to be shown.
     *
     * @param items Items.
     */
    public void setItems(List<StringPair2> items) {
        // A null list becomes a new empty list; any other list is stored as given, not copied.
        this.items = items == null ? new ArrayList<>() : items;
    }

    /**
     * A view holder that holds a search result entry.
     */
    public class SearchResultViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        /**
         * Constructor.
         *
         * @param itemView View.
         */
        SearchResultViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_location_entry_title);
        }
    }
}
