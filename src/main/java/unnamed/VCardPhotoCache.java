package unnamed;

import android.graphics.Bitmap;

import androidx.collection.LruCache;

/**
 * VCardManager's cache of vCard photos by file path, sized in bytes.
 */
final class VCardPhotoCache extends LruCache<String, Bitmap> {

    final VCardManager owner;

    VCardPhotoCache(VCardManager owner, int maxSize) {
        super(maxSize);
        this.owner = owner;
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return value.getByteCount();
    }
}
