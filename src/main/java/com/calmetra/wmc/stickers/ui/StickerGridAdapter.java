/*
 * Grid adapter that shows one ImageView per sticker of a package and loads each preview with
 * Glide. setStickers swaps the whole list and notifies the grid. getView recycles cells and calls
 * loadPreview, which builds a URL from the sticker's preview URI: asset paths get their prefix
 * rewritten to the Android asset scheme, and other paths prefer the copy in the local package
 * store and fall back to the URI path.
 */
package com.calmetra.wmc.stickers.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.galsavik.join.R;
import com.dortatra.wcl.sdk.filestore.FileStore;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.calmetra.wmc.components.glide.GlideLoggingListener;
import com.calmetra.wmc.components.glide.TrustedUrlLoaderFactory;
import com.calmetra.wmc.store.StoreUtils;
import com.calmetra.wmc.themes.ThemeAttributes;

import java.util.List;

import com.bumptech.glide.Glide;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.RequestBuilder;
import unnamed.Sticker;
import unnamed.UiLog;

/**
 * This adapter will be used by the {@link StickerPickerFragment} to handle the stickers available inside a specific {@link StickerPackage}.
 *
 */
public class StickerGridAdapter extends BaseAdapter {

    /**
     * Layout inflated for each cell; its root must be an ImageView, because getView casts it
     * directly.
     */
    private int itemLayoutRes;
    private LayoutInflater inflater;
    /**
     * Null until setStickers is first called; getCount reports 0 in that state.
     */
    private List<? extends Sticker> stickers;

    public StickerGridAdapter(Activity context, int itemLayoutRes) {
        this.inflater = LayoutInflater.from(context);
        this.itemLayoutRes = itemLayoutRes;
    }

    private void loadPreview(ImageView imgView, final Sticker stickerItem) {
        // Stickers without a preview URI are skipped and get no Glide request.
        if (stickerItem.getPreviewUri() == null) {
            return;
        }

        String url = null;
        if (StoreUtils.isAssetPath(stickerItem.getPreviewUri())) {
            url = stickerItem.getPreviewUri().getPath().replace("asset://", "file:///android_asset/");
        } else {
            //Try to load the preview from the local sticker package path.
            FileStorePath previewPath = StoreUtils.resolvePath(stickerItem.getPackageId(),
                                                                                       stickerItem.getPreviewUri(), false);
            // The resolved local file wins when it exists; otherwise the preview URI's own path is
            // handed to the loader.
            if (FileStore.exists(previewPath)) {
                url = previewPath.getPath();
            } else {
                url = stickerItem.getPreviewUri().getPath();
            }
        }

        // The placeholder comes from the current theme's imageSample attribute, and dontAnimate
        // turns off Glide's transition when a recycled cell gets a new image.
        RequestBuilder<Drawable> request = Glide.with(imgView.getContext())
                .load(TrustedUrlLoaderFactory.createLoader(imgView.getContext(), url));
        request.listener(new GlideLoggingListener<>());
        request.placeholder(ThemeAttributes.INSTANCE.getResourceId(R.attr.imageSample));
        request.dontAnimate();
        request.into(imgView);
    }

    /**
     * Stores the given list itself rather than a copy, then redraws the grid.
     */
    public synchronized void setStickers(List<? extends Sticker> stickers) {
        this.stickers = stickers;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return stickers != null ? stickers.size() : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Sticker sticker = getItem(position);
        if (sticker == null) {
            UiLog.warnMessage("SimpleStickerAdapter", "getView | Invalid sticker.");
        }

        ImageView imageView;
        if (convertView == null) {
            //Each new view is an ImageView inflated from the item layout
            imageView = (ImageView) inflater.inflate(itemLayoutRes, parent, false);
        } else {
            imageView = (ImageView) convertView;
        }

        loadPreview(imageView, sticker);

        return imageView;
    }

    @Override
    public Sticker getItem(int position) {
        return this.stickers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id names a different sticker after setStickers swaps the
        // list.
        return position;
    }
}
