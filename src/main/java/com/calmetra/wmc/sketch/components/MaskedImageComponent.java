/*
 * Extends ImageComponent with a mask, a drag limited to a fixed centre, and a hit test done in
 * view coordinates. renderMasked draws the source through the component matrix and clips it with
 * the mask. When the component is applied, renderMasked also sets up the destination ImageView and
 * records that view's image matrix as hitMatrix, which containsPoint, and through it
 * ImageComponent.hitTest, relies on. The document, paints and scale matrix are not parcelled, so
 * after unparcelling setDocument has to run before renderMasked, getScaleMatrix or
 * getScaledMatrix. The extra fields are written after the superclass ones and read back in that
 * same order.
 */
package com.calmetra.wmc.sketch.components;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.ImageView;

import com.calmetra.wmc.components.ComponentScale;
import com.calmetra.wmc.sketch.SketchConstants;
import com.calmetra.wmc.utils.BitmapUtils;

import com.calmetra.wmc.utils.ImageSize;
import unnamed.PersistableMatrix;
import unnamed.UiLog;

public class MaskedImageComponent extends ImageComponent {
    public static final Parcelable.Creator<MaskedImageComponent> CREATOR = new SelfieStickerCreator();
    /**
     * Static, so every instance shares it; each call to initPaints replaces it for all of them.
     */
    private static Paint strokePaint;

    private SketchDocument document;
    private int scaledWidth = 250;
    private int scaledHeight = 250;
    /**
     * Point that dragBy keeps the image centre near.
     */
    private PointF center;
    private final ImageSize imageSize;
    private Paint bitmapPaint;
    private Paint maskPaint;
    /**
     * Null until renderMasked runs for an applied component, setHitMatrix is called, or a parcel
     * supplies it; containsPoint needs it.
     */
    private PersistableMatrix hitMatrix;
    private Matrix scaleMatrix;
    private ComponentScale scale;

    public MaskedImageComponent(String documentPath,
                                String sourcePath,
                                ImageSize size,
                                float x,
                                float y,
                                boolean applied,
                                int filterIndex,
                                boolean visible,
                                boolean locked,
                                ComponentScale scale,
                                SketchDocument document,
                                String selfieDocumentPath,
                                PointF center,
                                ImageSize imageSize) {
        super(documentPath, sourcePath, size, x, y, applied, filterIndex, visible, locked, selfieDocumentPath);
        this.document = document;
        this.center = center;
        this.imageSize = imageSize;
        this.scale = scale;
        // Both sizes start at 250 and are truncated after scaling: a factor of 1.33 gives 332.5,
        // stored as 332.
        this.scaledWidth = (int) ((double) scaledWidth * scale.getScaleFactor());
        this.scaledHeight = (int) ((double) scaledHeight * scale.getScaleFactor());
        initPaints();
    }

    /**
     * Creates the plain bitmap paint, a mask paint whose DST_IN mode keeps already-drawn pixels
     * only where the mask has alpha, the shared stroke paint, and the reusable scale matrix.
     */
    private void initPaints() {
        bitmapPaint = new Paint();
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        maskPaint.setFilterBitmap(false);
        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);
        scaleMatrix = new Matrix();
    }

    /**
     * Parcelling drops the document and the paints, so this both reattaches the document and
     * rebuilds them.
     */
    public void setDocument(SketchDocument document) {
        this.document = document;
        initPaints();
    }

    /**
     * Moves the image by (x, y), but clamps the move so the centre of the mapped imageSize
     * rectangle stays within 10% of the superclass width and height of center; always returns
     * true.
     */
    public boolean dragBy(int x, int y) {
        final RectF bounds = new RectF(0, 0, imageSize.getWidth(), imageSize.getHeight());
        final Matrix m = new Matrix(getMatrix());
        m.mapRect(bounds);

        UiLog.debug(MaskedImageComponent.class.getSimpleName(), "TOUCHED initial x=" + x + " y=" + y);
        // keep the image centre within 10% of the size around the anchor centre
        if (bounds.centerX() - center.x + x > getWidth() * .1F || bounds.centerX() - center.x + x < -(getWidth() * .1F)) {
            if (bounds.centerX() - center.x + x > 0) {
                x = (int) -(bounds.centerX() - center.x - getWidth() * .1F);
            } else {
                x = (int) -(bounds.centerX() - center.x + getWidth() * .1F);
            }
        }

        // Same clamp on the vertical axis, using 10% of the height.
        if (bounds.centerY() - center.y + y > getHeight() * .1F || bounds.centerY() - center.y + y < -(getHeight() * .1F)) {
            if (bounds.centerY() - center.y + y > 0) {
                y = (int) -(bounds.centerY() - center.y - getHeight() * .1F);
            } else {
                y = (int) -(bounds.centerY() - center.y + getHeight() * .1F);
            }
        }
        // The clamped move goes straight into the matrix returned by getMatrix.
        getMatrix().postTranslate(x, y);

        return true;
    }

    /**
     * Scales from component size to view size; a 540-wide component in a 1080-wide view gives 2.0
     * horizontally. The same Matrix object is reset and returned on every call, so a caller that
     * keeps it sees later values.
     */
    public Matrix getScaleMatrix() {
        scaleMatrix.reset();
        scaleMatrix.postScale((float) document.getViewSize().getWidth() / (float) getWidth(), (float) document.getViewSize().getHeight() / (float) getHeight());
        return scaleMatrix;
    }

    /**
     * Unlike getScaleMatrix, applies the scale after the component's own transform on a fresh
     * copy, leaving the component matrix unchanged.
     */
    public Matrix getScaledMatrix() {
        final Matrix m = new Matrix(getMatrix());
        m.postScale((float) document.getViewSize().getWidth() / (float) getWidth(), (float) document.getViewSize().getHeight() / (float) getHeight());
        return m;
    }

    public ComponentScale getScale() {
        return scale;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass fields first, then these six in the order the Parcel constructor reads them.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.scaledWidth);
        dest.writeInt(this.scaledHeight);
        dest.writeParcelable(this.imageSize, flags);
        dest.writeParcelable(this.center, flags);
        dest.writeParcelable(this.scale, flags);
        dest.writeParcelable(this.hitMatrix, flags);
    }

    /**
     * Returns a component-sized ARGB bitmap holding the source drawn through the component matrix
     * and then masked; the destination view receives the highlighted image only when the component
     * is applied.
     */
    public Bitmap renderMasked(Bitmap bitmap, Bitmap mask, ImageView destination) {
        final Bitmap componentBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas componentBitmapCanvas = new Canvas(componentBitmap);
        componentBitmapCanvas.drawBitmap(bitmap, getMatrix(), bitmapPaint);
        // The mask is drawn second, untransformed at (0, 0), so DST_IN keeps source pixels only
        // where the mask is opaque.
        componentBitmapCanvas.drawBitmap(mask, 0, 0, maskPaint);
        if (isApplied()) {
            // MATRIX scale type makes the view use the scaled matrix as given, so the image matrix
            // read back below matches what is drawn.
            destination.setScaleType(ImageView.ScaleType.MATRIX);
            destination.setImageMatrix(getScaledMatrix());
            Bitmap b = BitmapUtils.drawFilledRect(bitmap, SketchConstants.ACCENT_COLOR, SketchConstants.HIGHLIGHT_STROKE_WIDTH, strokePaint);
            destination.setImageBitmap(b);
            // The view's own image matrix becomes the hit matrix, so containsPoint works in the
            // view's coordinates.
            setHitMatrix(new PersistableMatrix(destination.getImageMatrix()));
        } else {
            // A null destination is tolerated only in this branch; the applied branch needs a
            // view.
            if (destination != null) {
                destination.setImageBitmap(null);
            }
        }
        return componentBitmap;
    }

    protected MaskedImageComponent(Parcel in) {
        super(in);
        this.scaledWidth = in.readInt();
        this.scaledHeight = in.readInt();
        this.imageSize = in.readParcelable(ImageSize.class.getClassLoader());
        this.center = in.readParcelable(PointF.class.getClassLoader());
        this.scale = in.readParcelable(ComponentScale.class.getClassLoader());
        this.hitMatrix = in.readParcelable(PersistableMatrix.class.getClassLoader());
    }

    /**
     * Uses imageSize instead of the superclass size; a null matrix yields an empty rectangle at
     * the origin.
     */
    @Override
    public RectF mapBounds(Matrix matrix) {
        RectF bounds = new RectF();
        if (matrix != null) {
            bounds.top = 0;
            bounds.bottom = imageSize.getHeight();
            bounds.left = 0;
            bounds.right = imageSize.getWidth();
            matrix.mapRect(bounds);
        }
        return bounds;
    }

    public void setHitMatrix(PersistableMatrix matrix) {
        hitMatrix = matrix;
    }
    /**
     * Maps the imageSize rectangle through hitMatrix and tests the point against it; needs
     * hitMatrix to be set.
     */
    public boolean containsPoint(int x, int y) {
        final RectF bounds = new RectF(0, 0, imageSize.getWidth(), imageSize.getHeight());
        hitMatrix.mapRect(bounds);
        return bounds.contains(x, y);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
