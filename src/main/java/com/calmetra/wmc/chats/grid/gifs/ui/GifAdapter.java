/*
 * RecyclerView adapter for the GIF grid, holding a mutable list of typed items where view type 1
 * is a trailing load-more row and any other type is an image cell. searchMode chooses between the
 * search layouts and the recent layouts for both kinds of row. The result updaters create the
 * adapter, replace or append its items and remove the load-more row, and each change is announced
 * through the UiThreadAdapter notify helpers. Taps on image cells go back to the ContentCallback
 * through GifItemClickListener.
 */
package com.calmetra.wmc.chats.grid.gifs.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.galsavik.join.R;
import com.calmetra.wmc.components.recyclerview.UiThreadAdapter;

import java.util.List;

import unnamed.ViewTypeItem;
import unnamed.ImageItem;
import unnamed.GifPreviewAdapter;
import unnamed.ContentCallback;
import com.bumptech.glide.Glide;

public class GifAdapter extends UiThreadAdapter<RecyclerView.ViewHolder> {

    /**
     * Set only by the three-argument constructor; it stays false when the two-argument constructor
     * is used.
     */
    private boolean searchMode;
    /**
     * Created on the first onCreateViewHolder call from the parent's context and reused
     * afterwards.
     */
    private LayoutInflater inflater;
    /**
     * Package-visible so that GifItemClickListener can read the item at the tapped position.
     */
    List<ViewTypeItem> items;
    ContentCallback listener;

    public GifAdapter(List<ViewTypeItem> items, ContentCallback listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getViewType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewTypeItem item = items.get(position);
        // The holder type follows getItemViewType, so a LoadingViewHolder position holds a
        // GifPreviewAdapter item and any other position holds an ImageItem; a mismatched item
        // would throw ClassCastException.
        if (holder instanceof LoadingViewHolder) {
            final GifPreviewAdapter gifPreviewAdapter = (GifPreviewAdapter) item;
            // Receives the index of the last row, e.g. 20 when there are 21 items.
            gifPreviewAdapter.onItemBound((LoadingViewHolder) holder,
                    getItemCount() - 1);
        } else {
            ((ImageItem) item).loadInto((GifViewHolder) holder);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }

        final RecyclerView.ViewHolder holder;

        // View type 1 is the "load more" row
        if (viewType == 1) {
            final View loading = inflater.inflate(searchMode ? R.layout.gif_search_load_more : R.layout.recent_load_more_item, parent, false);
            holder = new LoadingViewHolder(loading);
        } else {
            final View gif = inflater.inflate(searchMode ? R.layout.gif_search_item : R.layout.gif_item, parent, false);
            holder = new GifViewHolder(gif);
            // One listener per holder; it looks up the position at click time, so it stays correct
            // after rows shift.
            holder.itemView.setOnClickListener(new GifItemClickListener(this, holder));
        }

        return holder;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);

        // Clears Glide's request for the recycled row's view so that a late load does not land in
        // a reused cell.
        Glide.with(holder.itemView).clear(holder.itemView);
    }

    public void appendItems(List<ViewTypeItem> gifs) {
        // Adds to the current list in place, so that list must be mutable.
        items.addAll(gifs);
        safeNotifyDataSetChanged();
    }

    public void replaceItems(List<ViewTypeItem> gifs) {
        // Replaces the list reference and leaves the old list untouched.
        items = gifs;
        safeNotifyDataSetChanged();
    }

    public GifAdapter(List<ViewTypeItem> items, boolean searchMode, ContentCallback listener) {
        this(items, listener);
        this.searchMode = searchMode;
    }

    public void removeLoadMore() {
        // Takes the last row to be the load-more row and removes it whatever its type.
        final int position = getItemCount() - 1;
        items.remove(position);
        safeNotifyItemRemoved(position);
    }

    public static class LoadingViewHolder extends RecyclerView.ViewHolder {

        public View spinner;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            spinner = itemView.findViewById(R.id.pb_spinner);
        }
    }

    public static class GifViewHolder extends RecyclerView.ViewHolder {

        public ImageView gifImage;

        public GifViewHolder(View itemView) {
            super(itemView);
            gifImage = (ImageView) itemView.findViewById(R.id.gif_table_cell);
        }
    }
}
