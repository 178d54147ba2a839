/*
 * Adapts Glide's BitmapTransformation for subclasses: Glide calls transform, which forwards the
 * bitmap, pool and target size to transformBitmap along with the application context, and the disk
 * cache key is built from getId alone.
 */
package unnamed;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import android.content.Context;
import android.graphics.Bitmap;

import java.security.MessageDigest;

import com.dortatra.wcl.COMLibApp;

public abstract class BitmapResizeTransform extends BitmapTransformation {
    protected abstract Bitmap transformBitmap(@androidx.annotation.NonNull Context context, @androidx.annotation.NonNull BitmapPool bitmapPool, @androidx.annotation.NonNull Bitmap bitmap, int width, int height);

    public abstract String getId();

    /**
     * Glide checks the size (Target.SIZE_ORIGINAL keeps the bitmap's own), takes the pool and reuses the
     * resource when the same bitmap comes back.
     */
    @Override
    protected Bitmap transform(@androidx.annotation.NonNull BitmapPool bitmapPool, @androidx.annotation.NonNull Bitmap bitmap, int outWidth, int outHeight) {
        // This override receives no Context, so the application context from COMLibApp is passed
        // on instead.
        return transformBitmap(COMLibApp.getContext().getApplicationContext(), bitmapPool, bitmap, outWidth, outHeight);
    }

    @Override
    public void updateDiskCacheKey(@androidx.annotation.NonNull MessageDigest messageDigest) {
        // Only getId's bytes, in Glide's CHARSET, feed the key, so two instances with equal ids
        // share cached results.
        messageDigest.update(getId().getBytes(CHARSET));
    }
}
