/*
 * Point is a single drawable dot that keeps the colour, stroke width and alpha taken from a Paint
 * at construction. A fully transparent colour marks the dot as an eraser, which draw turns into
 * clearing pixels. writeToParcel writes the class name and then the fields; the Parcel constructor
 * reads only the fields, so the name has to be consumed before that constructor is called.
 */
package com.calmetra.wmc.sketch.entities;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Parcel;
import android.os.Parcelable;

public class Point extends Figure implements Parcelable {

	private int color;
	private PointF2D point;
	private float strokeWidth;
	private boolean erase;
	private int alpha;

	public Point() {
	}

	/**
	 * Erase mode is fixed here: it is set only when the Paint colour is exactly Color.TRANSPARENT.
	 */
	public Point(PointF2D point, Paint paint) {
		this.point = point;
		this.color = paint.getColor();
		this.strokeWidth = paint.getStrokeWidth();
		erase = color == Color.TRANSPARENT;
		alpha = paint.getAlpha();
	}


	/**
	 * Reads fields in the order writeToParcel writes them, after the class name.
	 */
	public Point(Parcel in) {
		this.point = in.readParcelable(PointF2D.class.getClassLoader());
		this.color = in.readInt();
		this.strokeWidth = in.readFloat();
		erase = in.readInt() == 1;
		this.alpha = in.readInt();
	}

	@Override
	public void draw(Canvas c, Context mAppContext) {
		Paint paint = new Paint();
		paint.setStrokeWidth(this.strokeWidth);
		paint.setColor(this.color);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setAntiAlias(true);
		paint.setAlpha(alpha);
		if (erase) {
			paint.setColor(Color.TRANSPARENT);
			// CLEAR wipes the pixels under the dot instead of painting a transparent colour, which
			// would leave them unchanged.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		}
		c.drawPoint(this.point.getX(), this.point.getY(), paint);
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// The class name comes first so that a reader can decide which Figure type to build.
		parcel.writeString(Point.class.getName());
		parcel.writeParcelable(this.point, flags);
		parcel.writeInt(this.color);
		parcel.writeFloat(this.strokeWidth);
		parcel.writeInt(erase ? 1 : 0);
		parcel.writeInt(alpha);
	}

	@Override
	public int describeContents() {
		return 0;
	}
}
