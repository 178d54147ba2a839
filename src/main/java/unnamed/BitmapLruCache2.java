/*
 * LRU cache of bitmaps whose capacity is counted in bytes, not entries: each bitmap weighs its row
 * bytes times its height.
 */
package unnamed;

import android.graphics.Bitmap;

class BitmapLruCache2 extends androidx.collection.LruCache<String, Bitmap> {

    final BackgroundAdapter owner;

    BitmapLruCache2(BackgroundAdapter owner, int maxSize) {
        super(maxSize);
        this.owner = owner;
    }

    @Override
    protected int sizeOf(String key, Bitmap bitmap) {
        return bitmap.getRowBytes() * bitmap.getHeight();
    }
}
