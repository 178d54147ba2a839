/*
 * Vector2D is a plain pair of float components that can be written to a Parcel. It can be created
 * empty, from two floats or as a copy of another vector, and has no setters.
 */
package com.calmetra.wmc.sketch.entities;

import android.os.Parcel;
import android.os.Parcelable;

@SuppressWarnings("serial")
public class Vector2D implements Parcelable {
	private float x;
	private float y;

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	/**
	 * Both components stay at their default of 0.
	 */
	public Vector2D() {
		super();
	}

	public Vector2D(Vector2D v) {
		super();
		this.x = v.x;
		this.y = v.y;
	}

	private Vector2D(Parcel in) {
		this.x = in.readFloat();
		this.y = in.readFloat();
	}

	public Vector2D(float x, float y) {
		this.x = x;
		this.y = y;
	}

	@Override
	public String toString() {
		// Uses the default locale, so the decimal separator can vary, for example (1.5000,
		// 2.0000).
		return String.format("(%.4f, %.4f)", this.x, this.y);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// Writes x then y, the order the private Parcel constructor reads them back.
		parcel.writeFloat(this.x);
		parcel.writeFloat(this.y);
	}

	public static final Parcelable.Creator<Vector2D> CREATOR = new Parcelable.Creator<Vector2D>() {
		public Vector2D createFromParcel(Parcel in) {
			return new Vector2D(in);
		}

		public Vector2D[] newArray(int size) {
			return new Vector2D[size];
		}
	};
}
