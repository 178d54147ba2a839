package com.calmetra.wmc.sketch.entities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A figure drawn by stamping a brush bitmap at every stored point.
 */
public class Brush extends Figure implements Parcelable {

    // Color used to tint the brush
    private int filterColor;

    // Alpha value of the brush
    private int alpha;

    // Points
    private List<PointF2D> points = null;

    // Brush resource ID
    private int brushResId;

    // Brush size
    private int brushSize;

    // Apply Filter
    private Boolean colorFiltered = false;

    /**
     * Brush.
     * Object that represents the different figures that the user draws from the view
     */
    public Brush() {
        // Leaves colorFiltered false, so the brush is drawn untinted.
        points = new ArrayList<PointF2D>();
    }

    /**
     * Brush.
     * Object that represents the different figures that the user draws from the view
     *
     * @param points      Points
     * @param filterColor Color
     * @param alpha       Opacity Alpha
     * @param brushResId  Paint brush
     * @param brushSize   the size of the brush
     */
    public Brush(List<PointF2D> points,
                 int filterColor,
                 int alpha,
                 int brushResId,
                 int brushSize) {
        // With null points nothing is set. brushResId stays 0, so draw does nothing for this
        // brush.
        if (points == null) {
            return;
        }
        // Copies the caller's list, so later changes to that list do not affect this brush.
        this.points = new ArrayList<PointF2D>(points);
        this.filterColor = filterColor;
        this.alpha = alpha;
        this.brushResId = brushResId;
        this.brushSize = brushSize;
        this.colorFiltered = true;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The class name goes first. The Parcel constructor does not read it, so the caller must
        // consume it before calling the constructor.
        dest.writeString(Brush.class.getName());
        dest.writeTypedList(points);
        dest.writeInt(filterColor);
        dest.writeInt(alpha);
        dest.writeInt(brushResId);
        dest.writeInt(brushSize);
        dest.writeValue(colorFiltered);
    }

    @Override
    public void draw(Canvas canvas, Context context) {
        // A resource id of 0 means there is nothing to stamp.
        if (this.brushResId == 0) {
            return;
        }
        Paint filterPaint = new Paint();
        filterPaint.setAlpha(this.alpha);
        if (colorFiltered) {
            // SRC_IN keeps the brush's shape and replaces its colors with filterColor.
            filterPaint.setColorFilter(new PorterDuffColorFilter(this.filterColor, PorterDuff.Mode.SRC_IN));
        } else {
            filterPaint.setColorFilter(null);
        }

        // The bitmap is decoded and scaled on every draw call. The scaled size is brushSize x
        // brushSize. Each point is the top-left corner of a stamp, not its center.
        Bitmap brush = BitmapFactory.decodeResource(context.getResources(), this.brushResId);
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(brush, this.brushSize, this.brushSize, false);
        for (PointF2D point : this.points) {
            canvas.drawBitmap(scaledBitmap, point.getX(), point.getY(), filterPaint);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Brush(Parcel in) {
        points = new ArrayList<PointF2D>();
        points = in.createTypedArrayList(PointF2D.CREATOR);
        filterColor = in.readInt();
        alpha = in.readInt();
        brushResId = in.readInt();
        brushSize = in.readInt();
        // Read as a boxed value to match writeValue.
        colorFiltered = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }
}
