/*
 * Shrinks a Glide bitmap by the sampling factor onto an ARGB_8888 bitmap, taken from the pool when
 * one fits, and then blurs it through BitmapUtils. equals and hashCode compare radius and
 * sampling, so Glide can tell differently configured instances apart.
 */
package unnamed;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class BlurTransformation extends BitmapResizeTransform {

    private static int DEFAULT_RADIUS = 25;
    private static int DEFAULT_SAMPLING = 1;

    private int radius;
    private int sampling;

    public BlurTransformation() {
        this(DEFAULT_RADIUS, DEFAULT_SAMPLING);
    }

    public BlurTransformation(int radius, int sampling) {
        this.radius = radius;
        this.sampling = sampling;
    }

    @Override
    protected Bitmap transformBitmap(@androidx.annotation.NonNull Context context,
            @androidx.annotation.NonNull BitmapPool pool, @androidx.annotation.NonNull Bitmap bitmap, int outWidth,
            int outHeight) {

        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();
        // Integer division: a 400x300 source with sampling 2 gives a 200x150 output, and a
        // sampling of zero throws ArithmeticException.
        final int scaledWidth = width / sampling;
        final int scaledHeight = height / sampling;

        // Reuses a pooled bitmap of exactly this size and config when one exists, and otherwise
        // allocates a new one.
        Bitmap output = pool.get(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
        if (output == null) {
            UiLog.debug(this.toString(), "transform | bitmap NULL");
            output = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(output);
        // Scaling by 1/sampling shrinks the full-size source to fit the smaller output, so drawing
        // it at 0,0 covers the whole output.
        canvas.scale(1 / (float) sampling, 1 / (float) sampling);
        Paint paint = new Paint();
        // Bitmap filtering smooths the downscale instead of simply dropping pixels.
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bitmap, 0, 0, paint);

        return com.calmetra.wmc.utils.BitmapUtils.blurBitmap(output);
    }

    @Override
    public String getId() {
        return "com.calmetra.wmc.components.glide.transformations.BlurTransformation.1";
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof BlurTransformation) {
            BlurTransformation that = (BlurTransformation) o;
            return that.radius == radius && that.sampling == sampling;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // With the defaults of 25 and 1, this adds 25010 to the hash of the string.
        return "com.calmetra.wmc.components.glide.transformations.BlurTransformation.1".hashCode() + radius * 1000
                + sampling * 10;
    }

    @Override
    public String toString() {
        return "BlurTransformation(mRadius=" + radius + ", mSampling=" + sampling + ")";
    }
}
