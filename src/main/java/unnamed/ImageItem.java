/*
 * List item holding one image URL, which a GifAdapter view holder renders through Glide. Two items
 * are equal when their URLs are equal, and both equals and hashCode treat a null URL consistently.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.bumptech.glide.Glide;

import android.text.TextUtils;

import com.galsavik.join.R;
import com.calmetra.wmc.chats.grid.gifs.ui.GifAdapter;
import com.calmetra.wmc.components.glide.GlideLoggingListener;
import com.calmetra.wmc.themes.ThemeAttributes;

/**
 * Arranges view data for this item to be displayed on {@link GifAdapter.GifViewHolder}.
 */
public class ImageItem extends ViewTypeItem {

    private String imageUrl;

    public ImageItem(final String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public int getViewType() {
        return 0;
    }

    public void loadInto(final GifAdapter.GifViewHolder h) {
        // Load image into the holder's image view
        final RequestBuilder<Drawable> request = Glide.with(h.gifImage.getContext())
                .load(imageUrl);
        // The request logs through GlideLoggingListener and shows the themed sample image while
        // loading. It caches only the original fetched data on disk, scales with fitCenter and
        // skips the transition animation.
        request.listener(new GlideLoggingListener<>());
        request.placeholder(ThemeAttributes.INSTANCE.getResourceId(R.attr.imageSample));
        request.diskCacheStrategy(DiskCacheStrategy.DATA);
        request.fitCenter();
        request.dontAnimate();
        request.into(h.gifImage);
    }

    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || ImageItem.class != o.getClass()) {
            return false;
        }

        final ImageItem item = (ImageItem) o;
        // TextUtils.equals treats two null URLs as equal, which matches hashCode returning 0 for
        // null.
        return TextUtils.equals(imageUrl, item.getImageUrl());
    }

    @Override
    public int hashCode() {
        return imageUrl != null ? imageUrl.hashCode() : 0;
    }

}
