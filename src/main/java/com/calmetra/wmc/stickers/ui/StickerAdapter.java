/*
 * Shows a list of stickers as images in an adapter-backed view. setItems swaps the list and asks
 * the view to redraw. getView reuses or inflates an ImageView and passes it to loadSticker, which
 * picks a preview source and starts an asynchronous Glide load. That load uses a theme
 * placeholder, center cropping and a PreviewImageListener built with this adapter and the view.
 * Selfie stickers load from their file path; others load from an asset URL, from the resolved
 * store file if it exists, or from the raw media URI path.
 */
package com.calmetra.wmc.stickers.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.galsavik.join.R;
import com.dortatra.wcl.sdk.filestore.FileStore;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.calmetra.wmc.store.StoreUtils;
import com.calmetra.wmc.themes.ThemeAttributes;

import java.util.List;

import com.bumptech.glide.Glide;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.RequestBuilder;
import unnamed.UiLog;
import unnamed.SelfieSticker;
import unnamed.Sticker;

public class StickerAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<? extends Sticker> items;

    /**
     * Only the fragment's activity is used here, to get an inflater, so the fragment must be
     * attached when the adapter is built.
     */
    public StickerAdapter(StickerPackagesListFragment packagesListFragment) {
        inflater = LayoutInflater.from(packagesListFragment.getActivity());
    }

    /**
     * Returns the list the adapter holds, not a copy.
     */
    public synchronized List<? extends Sticker> getItems() {
        return (items);
    }

    /**
     * notifyDataSetChanged makes the attached view query getCount and getView again for the new
     * list.
     */
    public synchronized void setItems(List<? extends Sticker> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so before any setItems call the view shows no items.
        return ((items != null) ? items.size() : 0);
    }

    @Override
    public Sticker getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so the same sticker gets a different id once it moves in a new list.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Sticker sticker = getItem(position);
        if (sticker == null) {
            UiLog.warnMessage("SimpleStickerAdapter", "getView | Invalid sticker.");
        }

        ImageView imageView;
        // New views are inflated without being attached, because the parent attaches whatever
        // getView returns.
        if (view == null) {
            imageView = (ImageView) inflater.inflate(R.layout.recent_sticker_view, parent, false);
        } else {
            imageView = (ImageView) view;
        }
        loadSticker(imageView, sticker);
        return imageView;
    }

    private void loadSticker(ImageView imageView, Sticker recentSticker) {
        String previewSource;
        if (recentSticker instanceof SelfieSticker) {
            // Selfie stickers skip store resolution and load straight from their file path.
            previewSource = recentSticker.getFilePath().getPath();
        } else {
            // Holds the path to preview image.
            String previewPath;
            // Check if the preview is in the assets folder.
            if (StoreUtils.isAssetPath(recentSticker.getMediaUri())) {
                // Resolve to asset path.
                previewPath = recentSticker.getMediaUri().getPath().replace("asset://", "file:///android_asset/");
            } else {
                // Generate resolved preview path.
                FileStorePath resolvedPath = StoreUtils.resolvePath(recentSticker.getStoreKey(), recentSticker.getMediaUri(), false);
                // Check if the preview is available.
                if (FileStore.exists(resolvedPath)) {
                    // Get preview path.
                    previewPath = resolvedPath.getPath();
                } else {
                    // Use the media URI path as source.
                    previewPath = recentSticker.getMediaUri().getPath();
                }
            }

            previewSource = previewPath;
        }

        // Calling into on a reused ImageView replaces any earlier Glide request for it, so a
        // recycled view does not show the previous sticker.
        RequestBuilder<Drawable> request = Glide.with(imageView.getContext()).load(previewSource);
        // Set the placeholder
        request.placeholder(ThemeAttributes.INSTANCE.getResourceId(R.attr.imageSample));
        // Set the listener.
        request.listener(new PreviewImageListener(this, imageView));
        // Build image loader.
        request.centerCrop();
        // Trigger the image loader.
        request.into(imageView);
    }
}
