/*
 * Glide bitmap transformation that centre-crops the source into a square and paints the themed
 * blocked icon over it, filling a circular path through a bitmap shader. No per-instance state is
 * kept. equals, hashCode and the disk cache key all come from one constant id, so every instance
 * counts as the same transformation in Glide's caches.
 */
package unnamed;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.themes.ThemeAttributes;

/**
 * Bitmap transformation to add the blocked indicator
 */
public class BlockedIndicatorTransformation extends com.bumptech.glide.load.resource.bitmap.BitmapTransformation {

    /**
     * Private constructor
     *
     * @param context The context
     */
    private BlockedIndicatorTransformation(final Context context) {
    }

    /**
     * Get the instance of {@link BlockedIndicatorTransformation}
     *
     * @return The instance of {@link BlockedIndicatorTransformation}
     */
    public static BlockedIndicatorTransformation create() {
        // The context argument is not stored by the constructor, so any instance behaves the same.
        return new BlockedIndicatorTransformation(COMLibApp.getContext());
    }

    @Override
    protected Bitmap transform(final BitmapPool pool, final Bitmap toTransform, final int outWidth,
            final int outHeight) {
        // Centre crop to a square. For a 300×200 source, size is 200 and the source is drawn at
        // x=-50, y=0.
        final int size = Math.min(toTransform.getWidth(), toTransform.getHeight());

        final int x = (toTransform.getWidth() - size) / 2;
        final int y = (toTransform.getHeight() - size) / 2;

        // The square bitmap is sized by the shorter source side. The negative offsets on the
        // drawBitmap line shift the longer side so that its middle lands in the square.
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(toTransform.getWidth(), toTransform.getHeight(),
                    Bitmap.Config.ARGB_8888);
        }

        final Canvas canvas = new Canvas(result);
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        canvas.drawBitmap(toTransform, -x, -y, paint);

        // Add blocked indicator
        Bitmap blockedIndicator = BitmapFactory.decodeResource(
                COMLibApp.getContext().getResources(),
                ThemeAttributes.INSTANCE.getResourceId(R.attr.singleChatBlockIcon));

        // Offset of where the blocked indicator will be located
        int spacing = toTransform.getWidth();
        // spacing equals the source width, so the path is created at (0, height − width) with size
        // width. For a 300×200 source that is (0, −100) with size 300.
        Path offsetPath =
                CircularPathFactory.createPath(toTransform.getWidth() - spacing, toTransform.getHeight() - spacing, spacing);

        RectF bounds = new RectF();
        Matrix matrix = new Matrix();

        offsetPath.computeBounds(bounds, false);
        // The icon is stretched on each axis to the larger side of the path bounds. With 300×300
        // bounds and a 100×50 icon, the scales are 3 and 6.
        float maxSize = Math.max(bounds.width(), bounds.height());

        matrix.setTranslate(bounds.left, bounds.top);
        // setTranslate followed by preScale applies the scale first and the move second. The icon
        // is sized in its own space, then its top-left corner is placed at the top-left of the
        // bounds.
        matrix.preScale(maxSize / blockedIndicator.getWidth(), maxSize / blockedIndicator.getHeight());

        // CLAMP repeats the icon's edge pixels over any part of the path beyond the scaled icon.
        final BitmapShader shader = new BitmapShader(blockedIndicator, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);

        // The paint's shader now supplies the pixels, so only the inside of the circular path gets
        // the icon.
        canvas.drawPath(offsetPath, paint);
        // Clean
        blockedIndicator.recycle();

        return result;
    }

    public String getId() {
        return "BlockedIndicatorTransformation";
    }

    @Override
    public void updateDiskCacheKey(java.security.MessageDigest messageDigest) {
        // CHARSET is the charset constant from Glide's Key interface. Only the constant id is
        // hashed, so all instances share cache entries.
        messageDigest.update(getId().getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlockedIndicatorTransformation && getId().equals(((BlockedIndicatorTransformation) o).getId());
    }

    @Override
    public int hashCode() {
        return getId().hashCode();
    }
}
