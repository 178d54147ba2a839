/*
 * Represents one image placed on the sketch canvas. It holds the image's source path, pixel size,
 * display flags and a PersistableMatrix that carries the image from image space into canvas space.
 * The constructor centres the image on a point, and translate, or callers holding the matrix from
 * getMatrix, move it afterwards. hitTest uses the same matrix to decide whether a touch lands on a
 * visible pixel, and sends masked components to MaskedImageComponent.containsPoint instead.
 * writeToParcel and the Parcel constructor must list the fields in the same order, and
 * MaskedImageComponent appends its own fields after them.
 */
package com.calmetra.wmc.sketch.components;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import com.calmetra.wmc.sketch.SketchConstants;

import unnamed.FloatPoint2;
import com.calmetra.wmc.utils.ImageSize;
import unnamed.PersistableMatrix;
import unnamed.UiLog;

public class ImageComponent implements Parcelable {

    public static final Parcelable.Creator<ImageComponent> CREATOR = new ComponentCreator();
    private final String tag = "ImageComponent";

    private boolean locked;
    private float centerY;
    private float centerX;
    private boolean applied;
    private int filterType;
    private String title;
    private String sourcePath;
    private ImageSize size;
    /**
     * Image-to-canvas transform used by hitTest and mapBounds, and by any caller that moves the
     * image through getMatrix.
     */
    private PersistableMatrix matrix;
    /**
     * Canvas-space rectangle set by the constructor; translate and dragBy change only the matrix,
     * so this stays put unless setBounds replaces it.
     */
    private RectF bounds;
    private FloatPoint2 anchor;
    private RectF hitBounds;
    private float alpha;
    private float rotation;
    private float strokeWidth;
    private float tolerance;
    private boolean visible;
    private String label;

    public ImageComponent(String documentPath,
                          String sourcePath,
                          ImageSize size,
                          float x,
                          float y,
                          boolean applied,
                          int filterIndex,
                          boolean visible,
                          boolean locked,
                          String selfieDocumentPath) {

        this.title = documentPath;
        this.sourcePath = sourcePath;
        this.size = size;
        this.filterType = filterIndex;
        this.applied = applied;
        this.visible = visible;
        this.locked = locked;
        this.label = selfieDocumentPath;
        this.alpha = 1;
        this.rotation = 0;

        // bounds of the image, moved so that it is centred on the given point
        bounds = new RectF(0, 0, size.getWidth(), size.getHeight());
        matrix = new PersistableMatrix();

        // Translating by half the size puts the top-left corner there, so the centre lands on (x,
        // y): a 200 by 100 image at (300, 250) is translated by (200, 200), and its bounds become
        // (200, 200, 400, 300).
        matrix.setTranslate(x - size.getWidth() * .5F, y - size.getHeight() * .5F);
        matrix.mapRect(bounds);

        // Records the same top-left corner, (200, 200) in the example above.
        anchor = new FloatPoint2(x - size.getWidth() * .5F, y - size.getHeight() * .5F);
        // hitTest overwrites this rectangle with the mapped bounds before it ever reads it.
        hitBounds = new RectF((int) x, (int) y, size.getWidth(), size.getHeight());
        this.centerX = x;
        this.centerY = y;
        strokeWidth = 2.0f;
        // tolerance is not written to the parcel, so the Parcel constructor sets the same value.
        tolerance = 0.05f;
    }

    /**
     * Moves the image by (x, y) in canvas units after its current transform, leaves bounds
     * untouched, and returns this for chaining.
     */
    public ImageComponent translate(float x, float y) {
        matrix.postTranslate(x, y);
        return this;
    }

    public void setStrokeWidth(float width) {
        strokeWidth = width;
    }

    /**
     * Always reports success.
     */
    public boolean setAlpha(float alpha) {
        this.alpha = alpha;
        return true;
    }

    public float getRotation() {
        return rotation;
    }

    public int getFilterType() {
        return filterType;
    }

    /**
     * Reads fields in the order writeToParcel writes them after the class name; reading starts at
     * the locked byte, so the class name must already have been consumed from the parcel.
     */
    protected ImageComponent(Parcel in) {
        this.locked = in.readByte() != 0;
        this.centerY = in.readFloat();
        this.centerX = in.readFloat();
        this.applied = in.readByte() != 0;
        this.filterType = in.readInt();
        this.title = in.readString();
        this.sourcePath = in.readString();
        this.alpha = in.readFloat();
        this.rotation = in.readFloat();
        this.size = in.readParcelable(ImageSize.class.getClassLoader());
        this.matrix = in.readParcelable(PersistableMatrix.class.getClassLoader());
        this.hitBounds = in.readParcelable(RectF.class.getClassLoader());
        this.bounds = in.readParcelable(RectF.class.getClassLoader());
        this.anchor = in.readParcelable(FloatPoint2.class.getClassLoader());
        this.visible = in.readByte() != 0;
        this.label = in.readString();
        this.strokeWidth = in.readFloat();
        this.tolerance = 0.05f;
    }

    public String getSourcePath() {
        return sourcePath;
    }

    public int getHeight() {
        return size.getHeight();
    }

    public int getWidth() {
        return size.getWidth();
    }

    /**
     * Returns the live matrix field, so changes made through it move this component.
     */
    public PersistableMatrix getMatrix() {
        return matrix;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public float getTolerance() {
        return tolerance;
    }

    public String getTitle() {
        return title;
    }

    public float getAlpha() {
        return alpha;
    }

    public String getLabel() {
        return label;
    }

    public RectF getBounds() {
        return bounds;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isApplied() {
        return applied;
    }

    public boolean isVisible() {
        return visible;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The class name goes first and the fields follow; their order must match the Parcel
        // constructor, and MaskedImageComponent writes its extra fields after the last one here.
        dest.writeString(this.getClass().getName());
        dest.writeByte(this.locked ? (byte) 1 : (byte) 0);
        dest.writeFloat(this.centerY);
        dest.writeFloat(this.centerX);
        dest.writeByte(this.applied ? (byte) 1 : (byte) 0);
        dest.writeInt(this.filterType);
        dest.writeString(this.title);
        dest.writeString(this.sourcePath);
        dest.writeFloat(this.alpha);
        dest.writeFloat(this.rotation);
        dest.writeParcelable(this.size, flags);
        dest.writeParcelable(this.matrix, flags);
        dest.writeParcelable(this.hitBounds, flags);
        dest.writeParcelable(this.bounds, flags);
        dest.writeParcelable(this.anchor, flags);
        dest.writeByte(this.visible ? (byte) 1 : (byte) 0);
        dest.writeString(this.label);
        dest.writeFloat(this.strokeWidth);
    }

    /**
     * Maps the rectangle (0, 0, width, height) of size through the given matrix to get
     * canvas-space bounds; a null matrix yields an empty RectF at the origin.
     */
    public RectF mapBounds(Matrix matrix) {
        RectF bounds = new RectF();
        if (matrix != null) {
            bounds.top = 0;
            bounds.bottom = getHeight();
            bounds.left = 0;
            bounds.right = getWidth();
            matrix.mapRect(bounds);
        }
        return bounds;
    }

    public void setBounds(RectF bounds) {
        this.bounds = bounds;
    }

    /**
     * Decides whether canvas point (x, y) touches the image. The masked-type and filter checks
     * look at the component argument, while the geometry and pixel test use this object's matrix
     * together with the given bitmap.
     */
    public boolean hitTest(float x, float y, Bitmap bitmap, ImageComponent component) {
        // A masked component is tested only against its hit-matrix rectangle, with the coordinates
        // truncated to int.
        if (component instanceof MaskedImageComponent) {
            final MaskedImageComponent maskedImageComponent = (MaskedImageComponent) component;
            return maskedImageComponent.containsPoint((int) x, (int) y);
        }
        RectF bounds = mapBounds(this.matrix);
        hitBounds.set(bounds);
        if (hitBounds.contains(x, y)) {
            // createBitmap with a matrix returns a bitmap whose origin is the top-left of the
            // transformed bounds, so pixels are addressed relative to hitBounds: with a
            // translation of (100, 50), point (130, 70) reads pixel (30, 20).
            final float translatedX = x - hitBounds.left;
            final float translatedY = y - hitBounds.top;
            try {
                // With filter type 1, any point inside the rectangle counts as a hit; otherwise
                // the pixel must be neither 0 (fully transparent) nor the accent colour.
                if (component.getFilterType() != 1) {
                    final Bitmap b = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), getMatrix(), true);
                    int c = b.getPixel((int) translatedX, (int) translatedY);
                    return c != 0 && c != SketchConstants.ACCENT_COLOR;
                }
            } catch (IllegalArgumentException e) {
                UiLog.error("ImageComponent", "pointInside | x=" + x + " | y=" + y, e);
                return false;
            }
            return true;
        }
        return false;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public void setApplied(boolean applied) {
        this.applied = applied;
    }

    /**
     * Truncates each edge toward zero, so 10.7 becomes 10 and -0.5 becomes 0; edges are not
     * rounded outward.
     */
    public Rect toRect(RectF src) {
        return new Rect((int) src.left, (int) src.top, (int) src.right, (int) src.bottom);
    }
}
