/*
 * Shows each listed sticker package as an expandable header whose child is a grid of that
 * package's stickers. A header is bound from a SessionListDataSource and shows the localized
 * title, a round preview loaded with Glide, and the count of selected stickers taken from the
 * fragment. Each child grid gets its own FavouriteStickersGridAdapter, whose sticker list is
 * replaced on every bind. The fragment finds a header's flat adapter position by package id to
 * refresh it after a selection change, and inserts newly installed packages through addPackage.
 */
package com.calmetra.wmc.stickers.favourite.ui;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsavik.join.R;
import com.calmetra.wmc.components.GridRecyclerView;
import com.calmetra.wmc.store.StoreManager;
import com.calmetra.wmc.store.StoreUtils;
import com.calmetra.wmc.themes.ThemeAttributes;

import java.util.List;

import unnamed.SessionListDataSource;
import unnamed.StickerGroup;
import unnamed.StickerPackage;
import com.bignerdranch.expandablerecyclerview.Adapter.ExpandableRecyclerAdapter;
import com.bignerdranch.expandablerecyclerview.Model.ParentListItem;
import com.bignerdranch.expandablerecyclerview.Model.ParentWrapper;
import com.bignerdranch.expandablerecyclerview.ViewHolder.ChildViewHolder;
import com.bignerdranch.expandablerecyclerview.ViewHolder.ParentViewHolder;

/**
 * Favourite stickers packages adapter.
 */
public class FavouritePackagesAdapter
    extends ExpandableRecyclerAdapter<FavouritePackagesAdapter.PackageHeaderHolder, FavouritePackagesAdapter.PackageGridHolder> {

    /**
     * Picker that owns the selection; it is asked for counts at bind time and is handed to every
     * grid adapter as click listener and selection source.
     */
    private FavouriteStickersPickerFragment fragment;

    /**
     * Constructor.
     *
     * @param fragment Source fragment
     * @param data     Packages data source
     */
    public FavouritePackagesAdapter(FavouriteStickersPickerFragment fragment, List<SessionListDataSource> data) {
        super(data);
        this.fragment = fragment;
    }

    @Override
    public FavouritePackagesAdapter.PackageHeaderHolder onCreateParentViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.favourite_stickers_picker_package_list_item, parent, false);
        return new PackageHeaderHolder(v);
    }

    @Override
    public FavouritePackagesAdapter.PackageGridHolder onCreateChildViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.favourite_stickers_picker_stickers_grid, parent, false);

        PackageGridHolder holder = new PackageGridHolder(v);
        // A grid adapter is created once per child holder and stays with the holder when it is
        // recycled; only its sticker list changes in onBindChildViewHolder.
        FavouriteStickersGridAdapter adapter = new FavouriteStickersGridAdapter(fragment);
        holder.grid.setAdapter(adapter);

        return holder;
    }

    @Override
    public void onBindParentViewHolder(PackageHeaderHolder header, int position, ParentListItem item) {
        // The parent item is the SessionListDataSource built by the fragment, and its source is
        // the package this header shows.
        StickerPackage pack = ((SessionListDataSource) item).getSource();

        //Disables separator for first header
        header.separator.setVisibility(position == 0 ? View.GONE : View.VISIBLE);

        // The arrow is chosen from the current expansion state, so a recycled header shows
        // collapse when expanded and expand when collapsed; onExpansionToggled keeps it in step
        // afterwards.
        int arrowResId = header.isExpanded() ? R.attr.favoriteStickersArrowCollapseIcon : R.attr.favoriteStickersArrowExpandIcon;
        header.arrow.setImageResource(ThemeAttributes.INSTANCE.getResourceId(arrowResId));

        header.title.setText(StoreUtils.getLocalizedDescription(pack));
        loadPreview(header.preview, pack.getPackageId());

        // The counter is recomputed on each bind, which is why the fragment calls
        // notifyItemChanged on the header after a tap; with two of this package's stickers
        // selected it shows 2.
        int stickersSelectedCount = fragment.countSelectedStickers(pack);
        header.counter.setText(String.valueOf(stickersSelectedCount));
    }

    @Override
    public void onBindChildViewHolder(PackageGridHolder holder, int position, Object model) {
        StickerGroup item = (StickerGroup) model;
        // The adapter was attached in onCreateChildViewHolder, so the cast finds the
        // FavouriteStickersGridAdapter created there.
        FavouriteStickersGridAdapter adapter = (FavouriteStickersGridAdapter) holder.grid.getAdapter();
        adapter.setStickers(item.getStickers());
    }

    /**
     * Loads the package's preview asynchronously.
     */
    private void loadPreview(ImageView view, String packageId) {
        // The URL comes from StoreManager by package id. circleCrop makes the image round, the
        // themed placeholder shows until loading ends, and DiskCacheStrategy.ALL lets Glide cache
        // both the fetched and the transformed image on disk.
        RequestBuilder<Drawable> request = Glide.with(view.getContext()).load(StoreManager.getInstance().getPackagePreviewUrl(packageId));
        request = request.circleCrop();
        request = request.placeholder(ThemeAttributes.INSTANCE.getResourceId(R.attr.storeStickersPlaceholderIcon));
        request = request.diskCacheStrategy(DiskCacheStrategy.ALL);
        request.into(view);
    }

    public int getPackagePosition(StickerPackage stickerPackage) {
        // A null package maps to -1, the same value as not found, which the fragment's addPackage
        // turns into appending at the end.
        return stickerPackage == null ? -1 : getPackagePosition(stickerPackage.getPackageId());
    }

    /**
     * Retrieves the adapter position based on the package id.
     */
    public int getPackagePosition(String packageId) {
        // Walks the flat item list, which holds headers plus the grid children of expanded
        // packages, so the result is an adapter position and not a package index; with the first
        // package expanded, the second header is at 2.
        for (int i = 0; i < getItemCount(); i++) {
            Object data = getListItem(i);

            if (isStickerItem(data)) {
                ParentWrapper wrapper = (ParentWrapper) data;
                SessionListDataSource session = (SessionListDataSource) wrapper.getParentListItem();
                StickerPackage stickerPackage = session.getSource();

                // TextUtils.equals treats two nulls as equal and does not throw on a null id.
                if (TextUtils.equals(stickerPackage.getPackageId(), packageId)) {
                    return i;
                }
            }
        }

        return -1;
    }

    private boolean isStickerItem(Object data) {
        // Only parent wrappers around a SessionListDataSource count; child grid items fail this
        // check and are skipped by the search.
        if (!(data instanceof ParentWrapper)) {
            return false;
        }

        Object item = ((ParentWrapper) data).getParentListItem();
        return item instanceof SessionListDataSource;
    }

    /**
     * Adds a package at the given position.
     *
     * @param session Data source to add
     * @param index   Index to insert the data source
     */
    public void addPackage(SessionListDataSource session, int index) {
        ((List) getParentItemList()).add(index, session);
        // The library learns of the insertion into its parent list only through this call; without
        // it the new header would not be displayed.
        notifyParentItemInserted(index);
    }

    /**
     * Holder representing a sticker package grid.
     */
    public static class PackageGridHolder
        extends ChildViewHolder {

        private GridRecyclerView grid;

        public PackageGridHolder(View view) {
            super(view);
            // Grid that shows the package's stickers; its adapter is set in
            // onCreateChildViewHolder.
            grid = view.findViewById(R.id.grv_stickers_grid);
        }
    }

    /**
     * Holder representing a sticker package header.
     */
    public static class PackageHeaderHolder
        extends ParentViewHolder {

        private ImageView arrow;
        private ImageView preview;
        private TextView title;
        private TextView counter;
        private View separator;

        public PackageHeaderHolder(View view) {
            super(view);
            title = view.findViewById(R.id.tv_package_title);
            preview = view.findViewById(R.id.iv_package_preview);
            arrow = view.findViewById(R.id.iv_arrow);
            counter = view.findViewById(R.id.tv_selected_stickers_counter);
            separator = view.findViewById(R.id.v_separator);
        }

        @Override
        public void onExpansionToggled(boolean selected) {
            super.onExpansionToggled(selected);

            // A true flag shows the collapse arrow, matching the isExpanded choice made in
            // onBindParentViewHolder.
            int arrowResId = selected ? R.attr.favoriteStickersArrowCollapseIcon : R.attr.favoriteStickersArrowExpandIcon;
            arrow.setImageResource(ThemeAttributes.INSTANCE.getResourceId(arrowResId));
        }
    }
}
