/*
 * Glide bitmap transformation that center-crops the source bitmap to the requested output size,
 * drawing into a bitmap taken from the pool when one is available.
 */
package unnamed;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import android.content.Context;
import android.graphics.Bitmap;

public class CenterCropTransformation extends BaseTransformation {

    public CenterCropTransformation(Context context) {
        super(context);
    }

    public CenterCropTransformation(BitmapPool pool) {
        super(pool);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Falls back to ARGB_8888 when the source reports no config, so the pool request always
        // has a config.
        Bitmap.Config gConfig = toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888;
        final Bitmap reuseBitmap = pool.get(outWidth, outHeight, gConfig);
        final Bitmap scaledBitmap = BitmapTransformations.centerCrop(reuseBitmap, toTransform, outWidth, outHeight);

        // If the crop produced a different bitmap than the pooled one, the pooled bitmap goes back
        // to the pool, and is recycled if the pool refuses it.
        if (reuseBitmap != null && reuseBitmap != scaledBitmap && !pool.put(reuseBitmap)) {
            reuseBitmap.recycle();
        }
        return scaledBitmap;
    }

    @Override
    public String getId() {
        return "CenterCrop.com.bumptech.glide.load.resource.bitmap";
    }
}
