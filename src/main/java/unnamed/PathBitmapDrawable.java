/*
 * Fills a Path with a Bitmap by using the bitmap as a clamped BitmapShader on an anti-aliased,
 * filtered Paint, then drawing the path with that paint. Each constructor computes the path's
 * bounds once and scales the bitmap to a square whose side is the larger bound dimension. It then
 * places that square relative to the bounds. The first two constructors centre the square on the
 * bounds and can round corners with a CornerPathEffect. The boolean variant instead aligns the
 * square to the top edge and, optionally, to the left edge.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

/**
 * Item that draws a Bitmap inside a Path.
 */
public class PathBitmapDrawable extends ShapeItem {
    private Paint paint;
    /**
     * Filled once from the path in the constructor and returned as the same object by getBounds.
     */
    private RectF bounds = new RectF();

    public PathBitmapDrawable(Path path, Bitmap bitmap, CornerPathEffect cornerPathEffect) {
        super(path);
        this.path.computeBounds(bounds,false);
        Matrix matrix = new Matrix();

        // Example: bounds 100 wide and 60 high give size 100, dx = left and dy = top - 20, which
        // centres the 100x100 square vertically over the path.
        float size = Math.max(this.bounds.width(), this.bounds.height());
        float dx = this.bounds.left - (size - this.bounds.width()) / 2;
        float dy = this.bounds.top - (size - this.bounds.height()) / 2;
        matrix.setTranslate(dx, dy);
        // preScale applies before the translation, so the bitmap is first stretched to size x size
        // and then moved; a bitmap with unequal sides is stretched non-uniformly.
        matrix.preScale(size / bitmap.getWidth(), size / bitmap.getHeight());

        BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP);
        bitmapShader.setLocalMatrix(matrix);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG |
                Paint.FILTER_BITMAP_FLAG);
        paint.setShader(bitmapShader);
        // A null effect leaves the path corners as they are drawn.
        if (cornerPathEffect != null) {
            paint.setPathEffect(cornerPathEffect);
        }
    }

    public PathBitmapDrawable(Path path, CornerPathEffect cornerPathEffect, Bitmap bitmap) {
        super(path);
        this.path.computeBounds(bounds,false);
        Matrix matrix = new Matrix();

        float size = Math.max(this.bounds.width(), this.bounds.height());
        float dx = this.bounds.left - (size - this.bounds.width()) / 2;
        float dy = this.bounds.top - (size - this.bounds.height()) / 2;
        matrix.setTranslate(dx, dy);
        matrix.preScale(size / bitmap.getWidth(), size / bitmap.getHeight());

        BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP);
        bitmapShader.setLocalMatrix(matrix);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG |
                Paint.FILTER_BITMAP_FLAG);
        paint.setShader(bitmapShader);
        if (cornerPathEffect != null) {
            paint.setPathEffect(cornerPathEffect);
        }
    }

    /**
     * Unlike the centring constructors, this one never sets a corner effect.
     */
    public PathBitmapDrawable(Path path, Bitmap bitmap, boolean align_left) {
        super(path);
        this.path.computeBounds(bounds,false);
        Matrix matrix = new Matrix();

        float size = Math.max(this.bounds.width(), this.bounds.height());
        // True aligns the square's top-left corner to the bounds. False gives
        // dx = bounds.left - (size - width) / 2 and dy = bounds.top.
        float dx = align_left ? this.bounds.left : this.bounds.left - (size - this.bounds.width()) / 2;
        float dy = this.bounds.top;
        matrix.setTranslate(dx, dy);
        matrix.preScale(size / bitmap.getWidth(), size / bitmap.getHeight());

        BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP);
        bitmapShader.setLocalMatrix(matrix);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG |
                Paint.FILTER_BITMAP_FLAG);
        paint.setShader(bitmapShader);
    }

    public PathBitmapDrawable(Path path, Bitmap bitmap) {
        // Defaults to left alignment, so the square starts at the top-left corner of the bounds.
        this(path, bitmap, true);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawPath(path, paint);
    }

    @Override
    public RectF getBounds() {
        return bounds;
    }
}
