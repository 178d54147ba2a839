/*
 * Text is a drawable string anchored at a point, with the colour and text size copied from a
 * Paint. It is parcelled like Point: first the class name, then the fields. The Parcel constructor
 * expects the name to have been read already.
 */
package com.calmetra.wmc.sketch.entities;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;

public class Text extends Figure implements Parcelable {

	private String text;
	private PointF2D position;
	private int color;
	private float textSize;

	public Text(String text, PointF position, Paint paint) {
		this.text = text;
		// Copies the coordinates, so later changes to the caller's PointF do not move the text.
		this.position = new PointF2D(position.x, position.y);
		this.color = paint.getColor();
		this.textSize = paint.getTextSize();
	}

	public Text(Parcel in) {
		this.text = in.readString();
		this.position = in.readParcelable(PointF2D.class.getClassLoader());
		this.color = in.readInt();
		this.textSize = in.readFloat();
	}

	@Override
	public void draw(Canvas c, Context mAppContext) {
		Paint p = new Paint();
		p.setColor(this.color);
		p.setTextSize(this.textSize);
		// With FILL_AND_STROKE and a zero stroke width, the glyphs are drawn filled and the
		// outline adds no thickness.
		p.setStrokeWidth(0);
		p.setStyle(Paint.Style.FILL_AND_STROKE);
		// The y coordinate is the text baseline, so descenders hang below the stored position.
		c.drawText(this.text, position.getX(), position.getY(), p);
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(Text.class.getName());
		parcel.writeString(this.text);
		parcel.writeParcelable(position, flags);
		parcel.writeInt(this.color);
		parcel.writeFloat(this.textSize);
	}

	@Override
	public int describeContents() {
		return 0;
	}
}
