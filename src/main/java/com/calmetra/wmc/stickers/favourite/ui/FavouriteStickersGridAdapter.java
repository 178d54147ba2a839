/*
 * Supplies the sticker cells of one package grid. setStickers swaps in the package's list, and
 * each bind asks the picker fragment whether the sticker is selected and loads its preview with
 * Glide. Every cell routes clicks to the fragment, which looks the sticker up again through
 * getItem.
 */
package com.calmetra.wmc.stickers.favourite.ui;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.galsavik.join.R;
import com.calmetra.wmc.components.recyclerview.UiThreadAdapter;
import com.calmetra.wmc.themes.ThemeAttributes;

import java.util.ArrayList;
import java.util.List;

import unnamed.Sticker;
import unnamed.UiLog;

/**
 * Stickers grid adapter to set package stickers.
 */
public class FavouriteStickersGridAdapter
    extends UiThreadAdapter<FavouriteStickersGridAdapter.StickerViewHolder> {

    /**
     * Replaced by reference in setStickers; it starts empty, so getItemCount is 0 before the first
     * child bind.
     */
    private List<Sticker> stickers = new ArrayList<>();
    private FavouriteStickersPickerFragment listener;

    public FavouriteStickersGridAdapter(FavouriteStickersPickerFragment listener) {
        this.listener = listener;
        stickers = new ArrayList<>();
    }

    @Override
    public void onBindViewHolder(StickerViewHolder holder, int position) {
        Sticker sticker = stickers.get(position);

        // Selection state is read from the fragment on each bind rather than kept in the view, so
        // a recycled cell does not keep another sticker's selected look.
        holder.container.setSelected(listener.isStickerSelected(sticker));

        loadStickerPreview(holder.preview, sticker);
    }

    public Sticker getItem(int adapterPosition) {
        // Positions at or past the end give null instead of throwing.
        return adapterPosition >= stickers.size() ? null : stickers.get(adapterPosition);
    }

    @Override
    public int getItemCount() {
        return stickers.size();
    }

    @Override
    public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.favourite_stickers_picker_sticker_grid_item, parent, false);

        StickerViewHolder holder = new StickerViewHolder(view);
        // The listener is attached once per holder; the fragment's onClick works out the tapped
        // sticker from the view's parent grid and its position there.
        holder.itemView.setOnClickListener(listener);

        return holder;
    }

    private void loadStickerPreview(ImageView view, Sticker item) {
        if (item == null) {
            UiLog.errorMessage("FavouriteStickersGridAdapter", "setStickerPreview. Invalid sticker");
            return;
        }

        // Only the path part of the preview URI is loaded. A missing URI or path logs an error and
        // leaves the image view as it was.
        String previewUrlPath = item.getPreviewUri() == null ? null : item.getPreviewUri().getPath();
        if (previewUrlPath == null) {
            UiLog.errorMessage("FavouriteStickersGridAdapter", "setStickerPreview. Invalid sticker url path|");
            return;
        }

        RequestBuilder<Drawable> request = Glide.with(view.getContext()).load(previewUrlPath);
        request = request.placeholder(ThemeAttributes.INSTANCE.getResourceId(R.attr.storeStickersPlaceholderIcon));
        request = request.diskCacheStrategy(DiskCacheStrategy.ALL);
        request.into(view);
    }

    /**
     * Sets the stickers list data source.
     *
     * @param st List with {@link Sticker} items
     */
    public void setStickers(List<Sticker> st) {
        // The given list is kept as is, not copied.
        stickers = st;
        safeNotifyDataSetChanged();
    }

    /**
     * Holder representing a sticker.
     */
    public static class StickerViewHolder
        extends RecyclerView.ViewHolder {

        private FrameLayout container;
        private ImageView preview;

        public StickerViewHolder(View view) {
            super(view);
            container = view.findViewById(R.id.fl_container);
            preview = view.findViewById(R.id.iv_sticker_preview);
        }
    }
}
