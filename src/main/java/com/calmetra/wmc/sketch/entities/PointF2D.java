/*
 * PointF2D is a mutable pair of float coordinates that can be written to a Parcel and used as a
 * value in lists and hashes. Equality uses Float.compare, and the hash is built to agree with it,
 * which lets Path2D compare stroke lists point by point.
 */
package com.calmetra.wmc.sketch.entities;

import android.os.Parcel;
import android.os.Parcelable;

@SuppressWarnings("serial")
public class PointF2D implements Parcelable {

	private float x;
	private float y;

	public PointF2D(float x, float y) {
		this.x = x;
		this.y = y;
	}

	PointF2D(Parcel parcel) {
		this.x = parcel.readFloat();
		this.y = parcel.readFloat();
	}

	public void setX(float x) {
		this.x = x;
	}

	public void setY(float y) {
		this.y = y;
	}

	public float getX() {
		return this.x;
	}

	public float getY() {
		return this.y;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || PointF2D.class != o.getClass()) return false;

		PointF2D pointF2D = (PointF2D) o;

		// Float.compare treats NaN as equal to itself and 0.0f as different from -0.0f, unlike ==.
		if (Float.compare(pointF2D.x, x) != 0) return false;
		return Float.compare(pointF2D.y, y) == 0;

	}

	@Override
	public int hashCode() {
		// Both zeros hash to 0, because -0.0f != +0.0f is false; this is allowed, since points
		// that are not equal may share a hash.
		int result = (x != +0.0f ? Float.floatToIntBits(x) : 0);
		result = 31 * result + (y != +0.0f ? Float.floatToIntBits(y) : 0);
		return result;
	}

	@Override
	public String toString() {
		return "{" + this.x + "," + this.y + "}";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// The order x then y must match the Parcel constructor.
		parcel.writeFloat(this.x);
		parcel.writeFloat(this.y);
	}

	public static final Parcelable.Creator<PointF2D> CREATOR = new Parcelable.Creator<PointF2D>() {
		public PointF2D createFromParcel(Parcel in) {
			return new PointF2D(in);
		}

		public PointF2D[] newArray(int size) {
			return new PointF2D[size];
		}
	};
}
