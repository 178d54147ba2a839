/*
 * Adapts a Bitmap Transformation to GifDrawable resources. The bitmap from the drawable's d() is
 * wrapped in a pool-backed BitmapResource and passed to the wrapped transformation. If the result
 * equals that bitmap, the original resource comes back unchanged. Otherwise a new GifDrawable is
 * built from the old drawable, the transformed bitmap and the transformation.
 */
package unnamed;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import android.graphics.Bitmap;

public class oh implements Transformation<GifDrawable>
{

    private final Transformation<Bitmap> wrapped;

    private final BitmapPool bitmapPool;

    public oh(Transformation<Bitmap> wrapped, BitmapPool bitmapPool)
    {
        this.wrapped = wrapped;
        this.bitmapPool = bitmapPool;
    }

    @Override
    public Resource<GifDrawable> transform(Resource<GifDrawable> resource, int outWidth, int outHeight)
    {
        GifDrawable gifDrawable = resource.get();
        Bitmap firstFrame = resource.get().d();
        BitmapResource bitmapResource = new BitmapResource(firstFrame, bitmapPool);

        Resource<Bitmap> transformed = wrapped.transform(bitmapResource, outWidth, outHeight);
        Bitmap transformedFrame = transformed.get();

        // An unchanged bitmap means there is nothing to apply, so no new drawable is allocated.
        if (transformedFrame.equals(firstFrame))
        {
            return resource;
        }

        return new GifDrawableResource(new GifDrawable(gifDrawable, transformedFrame, wrapped));
    }

    @Override
    public String getId()
    {
        // Delegating the id ties cache keys to the wrapped transformation.
        return wrapped.getId();
    }

}
