/*
 * Grid adapter for image search results. It binds thumbnails through Glide, shows an overlay on
 * selected images, and keeps selection as a flag on each ImageLink. Click and long-click listeners
 * are attached per holder; they toggle selection and report back through ImagePickerListener.
 * setItems replaces the list outright, while updateItems either appends a further batch or
 * restarts when the query changed. Both compute a DiffUtil diff against the old contents and
 * dispatch it, so only changed cells rebind.
 */
package com.calmetra.wmc.social;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DiffUtil;

import com.galsavik.join.R;
import com.calmetra.wmc.components.recyclerview.UiThreadAdapter;
import com.calmetra.wmc.themes.ThemeAttributes;

import java.util.ArrayList;
import java.util.List;

import unnamed.ImageLink;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import android.graphics.drawable.Drawable;

class GoogleImagesPickerAdapter extends UiThreadAdapter<GoogleImagesPickerAdapter.ImageViewHolder> {

    /**
     * Callbacks to the host: selection changes, used to enable the done action, and preview
     * requests carrying the tapped position and the whole list.
     */
    interface ImagePickerListener {

        void onSelectionChanged(boolean hasSelection);

        void onPreviewRequested(int position, List<ImageLink> items);

    }

    /**
     * Holds the preview image and the selection overlay of one grid cell, and wires both click
     * listeners to that cell.
     */
    class ImageViewHolder extends RecyclerView.ViewHolder {

        final ImageView imagePreview;
        final RelativeLayout selectedOverlay;

        ImageViewHolder(View view) {
            super(view);

            this.imagePreview = (ImageView) view.findViewById(R.id.iv_image_preview);
            this.selectedOverlay = (RelativeLayout) view.findViewById(R.id.iv_image_preview_selected);

            // The listeners are created once per holder and read the position at click time, so a
            // recycled holder acts on whatever item it currently shows.
            this.imagePreview.setOnLongClickListener(new ImageLongClickListener(this, GoogleImagesPickerAdapter.this));
            this.imagePreview.setOnClickListener(new ImageClickListener(this, GoogleImagesPickerAdapter.this));
        }

        // At most 10 images can be selected; already selected items can always be toggled
        boolean isSelectable(ImageLink item) {
            return countSelected() < 10 || item.isSelected();
        }
    }

    /**
     * Package-visible so the click listeners can call the host; it may be null, and the listeners
     * check for that.
     */
    ImagePickerListener listener;
    /**
     * Query the current items belong to. updateItems compares the incoming query with it to decide
     * between appending and replacing.
     */
    private String currentQuery;
    /**
     * The click listeners read and index this list directly. The list object is never reassigned,
     * only cleared and refilled, which also lets the fragment treat it as an ArrayList.
     */
    List<ImageLink> items = new ArrayList<>();

    GoogleImagesPickerAdapter(ImagePickerListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        ImageLink item = items.get(position);
        // The overlay follows the item's selected flag, so a notifyItemChanged after a toggle is
        // enough to redraw it.
        holder.selectedOverlay.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);

        // The thumbnail link is loaded, while getLink is what the diff uses for identity. The
        // theme's imageSample attribute is the placeholder, and the image is cropped to fill the
        // cell.
        RequestBuilder<Drawable> request = Glide.with(holder.imagePreview.getContext()).load(item.getThumbnailLink());
        request.placeholder(ThemeAttributes.INSTANCE.getResourceId(R.attr.imageSample));
        request.centerCrop();
        request.into(holder.imagePreview);
    }

    void setItems(List<ImageLink> items, String query) {
        currentQuery = query;

        // The diff must be computed before this.items is cleared, because the callback holds a
        // reference to this same list and would otherwise see it empty.
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new ImageDiffCallback(this.items, items));
        this.items.clear();
        this.items.addAll(items);
        result.dispatchUpdatesTo(this);
    }

    /**
     * Linear count over all items; isSelectable compares it with the limit of 10.
     */
    int countSelected() {
        int count = 0;
        for (ImageLink item : items) {
            if (item.isSelected()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Stops at the first selected item. The tap listener uses this to choose between toggling and
     * opening the preview.
     */
    boolean hasSelection() {
        for (ImageLink item : items) {
            if (item.isSelected()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.google_images_picker_grid_item, parent, false);
        return new ImageViewHolder(view);
    }

    List<ImageLink> getItems() {
        return items;
    }

    void updateItems(List<ImageLink> newItems, String newQuery) {
        // A copy is needed because items is changed in place below; diffing the live list against
        // itself would report no change.
        List<ImageLink> oldList = new ArrayList<>(items);

        // An empty stored query, or a different one, means a new search, so old results are
        // dropped; the same query means a further batch. Example: with "cats" stored, 10 items and
        // 10 new "cats" items give 20, while 10 "dogs" items give 10.
        if (TextUtils.isEmpty(currentQuery) || !currentQuery.equals(newQuery)) {
            items.clear();
            currentQuery = newQuery;
        }
        items.addAll(newItems);
        // The old copy is diffed against the merged list, so an appended batch shows up as
        // insertions at the end.
        DiffUtil.calculateDiff(new ImageDiffCallback(oldList, items)).dispatchUpdatesTo(this);
    }

    /**
     * Compares old and new lists by position. areContentsTheSame compares whole items with equals,
     * and areItemsTheSame compares only their links.
     */
    private static class ImageDiffCallback extends DiffUtil.Callback {

        private List<ImageLink> oldList;
        private List<ImageLink> newList;

        ImageDiffCallback(List<ImageLink> oldList, List<ImageLink> newList) {
            this.oldList = oldList;
            this.newList = newList;
        }

        @Override
        public int getNewListSize() {
            return newList.size();
        }

        @Override
        public int getOldListSize() {
            return oldList.size();
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            return oldList.get(oldItemPosition).equals(newList.get(newItemPosition));
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            return oldList.get(oldItemPosition).getLink().equals(newList.get(newItemPosition).getLink());
        }
    }
}
