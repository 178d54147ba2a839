/*
 * Pairs a quick share preview item with a sticker and loads the sticker's image with Glide into a
 * target built from this holder. The item supplies the context for the load and the drawable copy.
 */
package unnamed;

import com.bumptech.glide.RequestBuilder;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.bumptech.glide.signature.ObjectKey;

import com.bumptech.glide.Glide;

import android.graphics.drawable.Drawable;

import com.galsavik.join.R;
import com.calmetra.wmc.chats.quickshare.components.QuickShareItem;
import com.calmetra.wmc.components.glide.TrustedUrlLoaderFactory;
import com.calmetra.wmc.store.StoreUtils;
import com.calmetra.wmc.themes.ThemeAttributes;

/**
 * This class is a wrapper for the quick share item (preview) and sticker objects.
 */
public class StickerPreviewHolder {
    QuickShareItem item;
    private Sticker sticker;

    public StickerPreviewHolder(final QuickShareItem item, final Sticker sticker) {
        this.item = item;
        this.sticker = sticker;
    }

    public QuickShareItem getItem() {
        return item;
    }

    public Sticker getSticker() {
        return sticker;
    }

    public void loadStickerImage() {
        // A sticker without an id is logged and skipped, so no load is started for it.
        if (sticker.getId() == null) {
            UiLog.errorMessage("FavouritesStickerAction", "setStickerImage. Invalid sticker");
            return;
        }
        final String stickerPath = StoreUtils.getStickerPath(sticker);
        // The load and the cache signature both come from the sticker path, so a changed path
        // yields a new cache entry rather than a stale image.
        RequestBuilder<Drawable> requestBuilder = Glide.with(item.getContext())
                .load(TrustedUrlLoaderFactory.create(item.getContext(), stickerPath))
                .signature(new ObjectKey(stickerPath));
        // The themed placeholder shows while the image loads.
        requestBuilder.placeholder(ThemeAttributes.INSTANCE.getResourceId(R.attr.storeStickersPlaceholderIcon));
        // Caches both the original and the transformed image on disk.
        requestBuilder.diskCacheStrategy(DiskCacheStrategy.ALL);
        requestBuilder.into(new DrawableImageTarget(this));
    }

    public Drawable getDrawable() {
        return item.getDrawableCopy();
    }
}
