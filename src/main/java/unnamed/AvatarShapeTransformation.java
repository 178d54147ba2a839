/*
 * Crops a source bitmap to its centered square and paints it as a circle for the ROUND shape or as
 * a plain square otherwise, as a Glide bitmap transformation. The shape is the only state and is
 * folded into the id string, which feeds the disk cache key, equals and hashCode, so instances
 * with the same shape are interchangeable for caching.
 */
package unnamed;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.dortatra.wcl.COMLibApp;

public class AvatarShapeTransformation extends com.bumptech.glide.load.resource.bitmap.BitmapTransformation {

    private AvatarShape shapeType;

    /**
     * Set the type of the shape
     *
     * @param shapeType the type of the shape
     */
    private AvatarShapeTransformation(Context context, AvatarShape shapeType) {
        this.shapeType = shapeType;
    }

    public static AvatarShapeTransformation create(AvatarShape shape) {
        return new AvatarShapeTransformation(COMLibApp.getContext(), shape);
    }

    public String getId() {
        return "AvatarShapeTransformation" + shapeType;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap src, int width, int height) {
        // The requested width and height are not used; output is always size by size. Example: a
        // 200x100 source gives size 100, x 50, y 0.
        int size = Math.min(src.getWidth(), src.getHeight());
        int x = (src.getWidth() - size) / 2;
        int y = (src.getHeight() - size) / 2;

        // Reuses a pooled bitmap when one is available and allocates only when the pool returns
        // null.
        Bitmap output = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (output == null) {
            output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(src, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        // Shifting the shader by (-x, -y) samples the centered square; with x 50 it starts 50
        // pixels into the source.
        if (x != 0 || y != 0) {
            Matrix matrix = new Matrix();
            matrix.setTranslate(-x, -y);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);

        switch (shapeType) {
            case ROUND:
                float r = size / 2f;
                canvas.drawCircle(r, r, r, paint);
                break;
            // Any shape other than ROUND falls through to a full square.
            default:
                canvas.drawRect(0f, 0f, size, size, paint);
                break;
        }
        return output;
    }

    @Override
    public void updateDiskCacheKey(java.security.MessageDigest messageDigest) {
        messageDigest.update(getId().getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AvatarShapeTransformation && getId().equals(((AvatarShapeTransformation) o).getId());
    }

    @Override
    public int hashCode() {
        return getId().hashCode();
    }
}
