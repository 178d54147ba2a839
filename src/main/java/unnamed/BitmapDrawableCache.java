package unnamed;

import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.SoftReference;

/** Memory cache of bitmap drawables used by {@link ImageCache}, sized in kilobytes. */
class BitmapDrawableCache extends androidx.collection.LruCache<String, BitmapDrawable> {
    /** The cache that's holding this instance of {@link BitmapDrawableCache}.*/
    final ImageCache owner;

    BitmapDrawableCache(ImageCache container, int memSize) {
        super(memSize);
        owner = container;
    }

    @Override
    protected void entryRemoved(boolean evicted, String key, BitmapDrawable oldValue, BitmapDrawable newValue) {
        // A counting drawable is only marked as no longer in use; its bitmap is not offered for
        // reuse here.
        if (oldValue instanceof CountingBitmapDrawable) {
            ((CountingBitmapDrawable) oldValue).setInUse(false);
        }
        else {
            /**
             * The removed entry is a standard {@link BitmapDrawable}, so its bitmap is added to the
             * {@link ImageCache} `reusableBitmaps` set as a soft reference for later reuse.
             */
            owner.reusableBitmaps.add(new SoftReference(oldValue.getBitmap()));
        }
    }

    /**
     * Sizes are whole kilobytes rounded down, with a minimum of 1. For example, 500 bytes counts
     * as 1 and 3000 bytes as 2, so no entry is free against memSize.
     */
    @Override
    protected int sizeOf(String string, BitmapDrawable bitmapDrawable) {
        int size = ImageCache.getBitmapSize(bitmapDrawable) / 1024;
        return size == 0 ? 1 : size;
    }
}
