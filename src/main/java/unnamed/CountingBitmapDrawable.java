package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * Bitmap drawable that counts its users and recycles its bitmap once it is neither used nor cached.
 */
public class CountingBitmapDrawable extends BitmapDrawable {

    /**
     * Number of listeners holding a reference to this object(s).
     */
    private int refCount = 0;

    /**
     * Number of resource caches holding a reference to this object(s).
     */
    private int cacheCount = 0;

    /**
     * This is false for a null or already recycled bitmap, which prevents a second recycle.
     */
    private synchronized boolean isBitmapValid() {
        Bitmap bitmap = getBitmap();
        return (bitmap != null) && !bitmap.isRecycled();
    }

    /**
     * Updates the count of users of this drawable and recycles the bitmap if it is no longer used.
     *
     * @param isInUse true if we should increment the count of listeners using this resource
     *                false if we should decrement the count of listeners using this resource
     */
    public void setInUse(boolean isInUse) {
        // The counter is updated under this object's lock. recycleIfUnused takes the same lock
        // again.
        synchronized (this) {
            if (isInUse) {
                refCount++;
            } else {
                // Unbalanced calls can drive refCount below zero. The check below treats any value
                // at or below zero as unused.
                refCount--;
            }
        }
        recycleIfUnused();
    }

    private synchronized void recycleIfUnused() {
        // Recycling needs both counts at or below zero and a live bitmap.
        if ((refCount <= 0) && (cacheCount <= 0) && isBitmapValid()) {
            UiLog.debug("CountingBitmapDrawable", "No longer being used or cached so recycling. " + toString());
            getBitmap().recycle();
        }
    }
}
