package unnamed;

import com.bumptech.glide.Glide;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import android.content.Context;
import android.graphics.Bitmap;

import com.dortatra.wcl.COMLibApp;

public abstract class BitmapResizeTransform implements Transformation2<Bitmap> {
    protected abstract Bitmap transformBitmap(@androidx.annotation.NonNull Context context, @androidx.annotation.NonNull BitmapPool bitmapPool, @androidx.annotation.NonNull Bitmap bitmap, int width, int height);

    @Override
    @androidx.annotation.NonNull
    public Resource<Bitmap> transform(Resource<Bitmap> resourceRef, int outWidth, int outHeight) {
        if (DimensionUtils.isValidDimensions(outWidth, outHeight)) {
            Context context = COMLibApp.getContext();
            BitmapPool bitmapPool = Glide.get(context).getBitmapPool();
            Bitmap inBitmap = resourceRef.get();
            // Integer.MIN_VALUE keeps the original bitmap size
            int width = outWidth == Integer.MIN_VALUE ? inBitmap.getWidth() : outWidth;
            // Example: outHeight Integer.MIN_VALUE with a 600-pixel-high bitmap gives height 600.
            int height = outHeight == Integer.MIN_VALUE ? inBitmap.getHeight() : outHeight;
            Bitmap transformBitmap = transformBitmap(context.getApplicationContext(), bitmapPool, inBitmap, width, height);
            // If the transform hands back the same bitmap, the original resource is reused rather
            // than wrapped again with the pool.
            return inBitmap.equals(transformBitmap) ? resourceRef : BitmapResources.obtain(transformBitmap, bitmapPool);
        }
        // Reached only when isValidDimensions rejects the requested size.
        throw new IllegalArgumentException("Cannot apply transformation on width: " + outWidth + " or height: " + outHeight + " less than or equal to zero and not Target.SIZE_ORIGINAL");
    }
}
