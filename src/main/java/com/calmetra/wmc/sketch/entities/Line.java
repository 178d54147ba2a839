package com.calmetra.wmc.sketch.entities;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Line.
 * Object that represents the different figures that the user draws from the view
 * 
 */
public class Line extends Figure implements Parcelable {

	// Line color
	private int color;

    // Opacity value of the line
    private int alpha;

    // Size of stroke width
    private float strokeWidth;

    // Erasing
    private boolean erase;

	// Points
	private ArrayList<PointF2D> points = null;

	/**
	 * Line.
	 * Object that represents the different figures that the user draws from the view
	 */
	public Line() {
		points = new ArrayList<PointF2D>();
	}

	/**
	 * Line.
	 * Object that represents the different figures that the user draws from the view
	 * 
	 * @param points Points
	 * @param paint Paint
	 */
	public Line(ArrayList<PointF2D> points, Paint paint) {
        // With null points every field keeps its default, including a null points list.
        if (points == null) {
            return;
        }
        this.points = points;
        this.color = paint.getColor();
        this.strokeWidth = paint.getStrokeWidth();
        // A color of 0 (Color.TRANSPARENT) marks an eraser stroke, which is drawn with CLEAR.
        this.erase = this.color == 0;
        this.alpha = paint.getAlpha();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The class name goes first. The Parcel constructor does not read it, so the caller must
		// consume it before calling the constructor.
		dest.writeString(Line.class.getName());
		dest.writeTypedList(points);
		dest.writeInt(color);
		dest.writeFloat(strokeWidth);
		dest.writeInt(erase ? 1 : 0);
        dest.writeInt(alpha);
	}

	@Override
	public void draw(Canvas canvas, Context context) {
		Paint paint = new Paint();
		paint.setStrokeWidth(strokeWidth);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
        paint.setAlpha(alpha);
        if (erase) {
            paint.setColor(Color.TRANSPARENT);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        Path path = new Path();
		int index = 1;
		// Needs at least one point. An empty list throws here.
		PointF2D previousPoint = this.points.get(0);
        path.moveTo(previousPoint.getX(), previousPoint.getY());
		// Each step is a quadratic curve with the previous point as control and the midpoint to
		// the next point as end. For points A, B, C, D indices 1 to 3 run, then a line to the
		// last point, D.
		while(index < this.points.size()) {
			PointF2D point = this.points.get(index);
            float midPointX = (point.getX() + previousPoint.getX()) / 2;
            float midPointY = (point.getY() + previousPoint.getY()) / 2;
            path.quadTo(previousPoint.getX(), previousPoint.getY(), midPointX, midPointY);
            previousPoint = point;
			index ++;
		}
        path.lineTo(previousPoint.getX(), previousPoint.getY());
        canvas.drawPath(path, paint);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public Line(Parcel in) {
		points = new ArrayList<PointF2D>();
        points = in.createTypedArrayList(PointF2D.CREATOR);
		color = in.readInt();
		strokeWidth = in.readFloat();
		erase = in.readInt() == 1;
        alpha = in.readInt();
	}
}
