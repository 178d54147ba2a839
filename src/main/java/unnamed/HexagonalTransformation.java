/*
 * Builds hexagonal avatars with overlays for Glide. transform takes a pooled bitmap of the output
 * size, clears it, paints the scaled source through the path from createHexagonPath, then lets
 * each ShapeItem draw onto the same canvas. cacheKey joins the class id with the item titles, and
 * the disk cache key, equals and hashCode all come from it.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/**
 * Glide transformation of chatbot avatars: the image is centre-cropped into a hexagon (pointed top
 * and bottom) filling the output size, then the primary and the secondary shape items (badges,
 * borders) are drawn over it, in that order.
 */
public final class HexagonalTransformation extends BitmapTransformation {

    private static final String ID = "unnamed.HexagonalTransformation";

    private final List<ShapeItem> primaryItems;
    private final List<ShapeItem> secondaryItems;

    /**
     * Null lists become empty ones, so transform and cacheKey can loop over them without null
     * checks.
     */
    private HexagonalTransformation(List<ShapeItem> primaryItems, List<ShapeItem> secondaryItems) {
        this.primaryItems = primaryItems != null ? primaryItems : new ArrayList<>();
        this.secondaryItems = secondaryItems != null ? secondaryItems : new ArrayList<>();
    }

    /** The context is not kept; it is accepted for the callers' shape. */
    public static HexagonalTransformation create(Context context, List<ShapeItem> primaryItems, List<ShapeItem> secondaryItems) {
        return new HexagonalTransformation(primaryItems, secondaryItems);
    }

    /** A regular hexagon with pointed top and bottom, as large as fits in width x height. */
    static Path createHexagonPath(int width, int height) {
        // The hexagon is radius times sqrt(3) wide and 2 times radius tall, so the tighter limit
        // wins. For 120x100, width allows about 69.3 and height allows 50, so the radius is 50.
        float radius = Math.min(width / (float) Math.sqrt(3), height / 2f);
        float cx = width / 2f;
        float cy = height / 2f;
        Path path = new Path();
        for (int i = 0; i < 6; i++) {
            // Vertices sit 60 degrees apart from -90, which is straight up with y pointing down;
            // i=3 lands at 90, the bottom point.
            double angle = Math.toRadians(60 * i - 90);
            float x = cx + (float) (radius * Math.cos(angle));
            float y = cy + (float) (radius * Math.sin(angle));
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
        return path;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap result = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        // A pooled bitmap may hold old pixels, so it is erased to transparent, and the area
        // outside the hexagon stays see-through.
        result.setHasAlpha(true);
        result.eraseColor(0);

        // Centre crop: scale so the image covers the output, then centre it.
        float scale = Math.max(outWidth / (float) toTransform.getWidth(), outHeight / (float) toTransform.getHeight());
        // Example: a 200x100 source into 100x100 gives scale max(0.5, 1)=1, so the image stays 200
        // wide and shifts left by 50, cropping both sides.
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((outWidth - toTransform.getWidth() * scale) / 2f,
                (outHeight - toTransform.getHeight() * scale) / 2f);
        BitmapShader shader = new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(matrix);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setShader(shader);

        Canvas canvas = new Canvas(result);
        canvas.drawPath(createHexagonPath(outWidth, outHeight), paint);
        for (ShapeItem item : primaryItems) {
            item.draw(canvas);
        }
        for (ShapeItem item : secondaryItems) {
            item.draw(canvas);
        }
        canvas.setBitmap(null);
        return result;
    }

    /**
     * Only titles go into the key, so two instances whose items have the same titles in the same
     * order count as equal and share cached images.
     */
    private String cacheKey() {
        StringBuilder key = new StringBuilder(ID);
        for (ShapeItem item : primaryItems) {
            key.append("|p:").append(item.getTitle());
        }
        for (ShapeItem item : secondaryItems) {
            key.append("|s:").append(item.getTitle());
        }
        return key.toString();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Any change to a title or to the order of the items changes these bytes, and so the disk
        // cache entry.
        messageDigest.update(cacheKey().getBytes(Charset.forName("UTF-8")));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof HexagonalTransformation && cacheKey().equals(((HexagonalTransformation) o).cacheKey());
    }

    @Override
    public int hashCode() {
        return cacheKey().hashCode();
    }
}
