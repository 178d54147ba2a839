package unnamed;

import android.graphics.Bitmap;

/**
 * Bitmap cache whose entries are sized by their byte count.
 */
class BitmapLruCache extends androidx.collection.LruCache<String, Bitmap> {
    final ImageAdapter adapter;

    BitmapLruCache(
            final ImageAdapter _adapter,
            final int size
    ) {
        super(size);
        this.adapter = _adapter;
    }

    @Override
    protected int sizeOf(String key, Bitmap bitmap) {
        // Entry size in bytes: row bytes times height. For example, a 100×100 ARGB_8888 bitmap is
        // 400 × 100 = 40,000.
        return bitmap.getRowBytes() * bitmap.getHeight();
    }
}
