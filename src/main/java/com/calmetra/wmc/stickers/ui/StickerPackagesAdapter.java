/*
 * List adapter for installed sticker packages with an optional trailing store row. Positions below
 * the package count are package rows (view type 0); when the user is logged in, one extra position
 * after them is the store row (view type 1). getView inflates each type's layout and fills package
 * rows with the localized name, a type label and a circular preview loaded through Glide. It
 * leaves the store row untouched. setItems replaces the list and notifies the ListView.
 */
package com.calmetra.wmc.stickers.ui;

import android.content.Context;
import android.os.Looper;
import android.os.NetworkOnMainThreadException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsavik.join.R;
import com.dortatra.wcl.sdk.filestore.FileStore;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.calmetra.wmc.components.glide.GlideLoggingListener;
import com.calmetra.wmc.components.glide.TrustedUrlLoaderFactory;
import com.calmetra.wmc.store.StoreUtils;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.utils.ViewCache;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.Glide;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.RequestBuilder;
import unnamed.StickerPackage;

/**
 * This adapter is responsible for handling the installed {@link StickerPackage}s, optionally followed by an item that opens the store.
 *
 */
public class StickerPackagesAdapter extends BaseAdapter {

    private final LayoutInflater inflater;

    private List<StickerPackage> items = new ArrayList<>();

    /**
     * Fixed at construction; the list fragment passes the logged-in state, so a login change needs
     * a new adapter.
     */
    private final boolean showGetMore;

    public StickerPackagesAdapter(Context context, boolean isLoggedIn) {
        this.inflater = LayoutInflater.from(context);
        this.showGetMore = isLoggedIn;
    }

    public synchronized void setItems(List<StickerPackage> items) {
        // Calls from any thread other than the main one throw, so the list is only ever replaced
        // on the UI thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new NetworkOnMainThreadException();
        }
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Example: 3 packages with showGetMore true give 4 rows, the last being the store row.
        return this.items.size() + (showGetMore ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Any position at or past the package count is the store row; for example, position 3 with
        // 3 packages gives type 1.
        return items.size() > position ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        View view;
        // The store row is returned as soon as it is inflated or recycled, since it carries no
        // per-package data.
        if (convertView == null) {
            if (viewType == 1) {
                //get more item
                view = this.inflater.inflate(R.layout.store_get_more_item, parent, false);
                return view;
            } else {
                view = this.inflater.inflate(R.layout.stickers_list_entry_item, parent, false);
            }
        } else {
            if (viewType == 1) {
                //get more item
                return convertView;
            }
            view = convertView;
        }

        StickerPackage stickerPackage = getItem(position);
        // Only sticker and selfie-sticker packages can be shown; any other type throws instead of
        // rendering.
        if (stickerPackage.getType() != StickerPackage.PackageType.STICKERS &&
                stickerPackage.getType() != StickerPackage.PackageType.SELFIE_STICKERS) {
            throw new IllegalArgumentException("Invalid sticker type: " + stickerPackage.getType());
        }

        TextView txtName = (TextView) ViewCache.findCachedView(view, R.id.tv_stickers_package_name);
        // Both text views are null-checked, so a layout without them still shows the preview.
        if (txtName != null) {
            txtName.setText(StoreUtils.getLocalizedDescription(stickerPackage));
        }

        TextView txtItemsNumber = (TextView) ViewCache.findCachedView(view, R.id.tv_items_count);
        if (txtItemsNumber != null) {
            txtItemsNumber.setText(StoreUtils.getStickerTypeName(stickerPackage.getType()));
        }

        ImageView previewImg = (ImageView) ViewCache.findCachedView(view, R.id.iv_stickers_package_preview);

        String url = null;
        // Asset paths are rewritten to the Android asset scheme; other paths use the full path of
        // the local package file when it exists, and the raw local path otherwise.
        if (StoreUtils.isAssetPath(stickerPackage.getLocalPath())) {
            url = stickerPackage.getLocalPath().getPath().replace("asset://", "file:///android_asset/");
        } else {
            FileStorePath packagePath = StoreUtils.resolvePath(stickerPackage.getPackageId(), stickerPackage.getLocalPath(), false);
            if (FileStore.exists(packagePath)) {
                url = FileStore.fullpath(packagePath);
            } else {
                url = stickerPackage.getLocalPath().getPath();
            }
        }

        RequestBuilder<Drawable> request = Glide.with(previewImg.getContext())
                .load(TrustedUrlLoaderFactory.createLoader(previewImg.getContext(), url));
        request.listener(new GlideLoggingListener<>());
        request.placeholder(ThemeAttributes.INSTANCE.getResourceId(R.attr.imageSample));
        // circleCrop draws the package preview as a circle; the placeholder comes from the theme's
        // imageSample attribute.
        request.circleCrop();
        request.dontAnimate();
        request.into(previewImg);
        return view;
    }

    @Override
    public StickerPackage getItem(int position) {
        // Returns null for the store row position, which getView handles before calling this.
        return items.size() > position ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types, package row and store row, so the ListView recycles each kind only into
        // its own rows.
        return 1 + 1;
    }
}
