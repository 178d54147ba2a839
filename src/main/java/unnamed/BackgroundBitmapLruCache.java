/*
 * An LRU bitmap cache keyed by string whose size budget counts bytes, each entry weighing its row
 * bytes times its height.
 */
package unnamed;

import android.graphics.Bitmap;

class BackgroundBitmapLruCache extends androidx.collection.LruCache<String, Bitmap> {

    final BackgroundAdapter owner;

    BackgroundBitmapLruCache(BackgroundAdapter owner, int maxSize) {
        super(maxSize);
        this.owner = owner;
    }

    @Override
    protected int sizeOf(String key, Bitmap bitmap) {
        return bitmap.getRowBytes() * bitmap.getHeight();
    }
}
