/*
 * Path2D is an Android Path that also keeps its own list of recorded points, so a stroke can be
 * compared, tested for being a single spot and sent through a Parcel. Each moveTo, lineTo,
 * addQuadPoint or reset updates the drawn geometry and the point list together. The list-taking
 * constructor turns raw touch points into a smoothed curve through those same calls. Equality,
 * hashing and parcelling use only the point list.
 */
package com.calmetra.wmc.sketch.entities;

import android.graphics.Path;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

@SuppressWarnings("serial")
public class Path2D extends Path implements Parcelable {

	/**
	 * Holds the recorded points, not the Path control points; callers of getPoints share this live
	 * list.
	 */
	private ArrayList<PointF2D> points = null;

	public Path2D() {
		super();
		points = new ArrayList<PointF2D>();
	}

	/**
	 * Throws IndexOutOfBoundsException on an empty list. For (0,0),(2,2),(4,0),(6,6): moveTo(0,0),
	 * then at (2,2) a quad whose control and end are both (2,2), then at (4,0) a quad with control
	 * (2,2) ending at midpoint (3,1), then lineTo(6,6).
	 */
	public Path2D(ArrayList<PointF2D> points) {
		ArrayList<PointF2D> cPoints = new ArrayList<PointF2D>(points);
		this.points = new ArrayList<PointF2D>();
		PointF2D p = cPoints.get(0);
		moveTo(p.getX(), p.getY());
		PointF2D prev = null;
		// Skips the first and last points, which the moveTo and lineTo around this loop handle.
		for (int i = 1; i < cPoints.size() - 1; i++) {
			p = cPoints.get(i);
			float x = p.getX();
			float y = p.getY();
			float preX = prev == null ? cPoints.get(i).getX() : prev.getX();
			float preY = prev == null ? cPoints.get(i).getY() : prev.getY();
			addQuadPoint(x, y, preX, preY, (x + preX) / 2, (y + preY) / 2);
			prev = p;
		}
		p = cPoints.get(cPoints.size() - 1);
		lineTo(p.getX(), p.getY());
	}

	/**
	 * Reads back only the point list and replays no segments, so the restored Path draws nothing
	 * until more calls are made.
	 */
	private Path2D(Parcel in) {
		super();
		points = (ArrayList<PointF2D>) in.readSerializable();
	}

	@SuppressWarnings("unchecked")
	public static final Creator<Path2D> CREATOR = new Creator<Path2D>() {
		@Override
		public Path2D createFromParcel(Parcel in) {
			return new Path2D(in);
		}

		@Override
		public Path2D[] newArray(int size) {
			return new Path2D[size];
		}
	};

	/**
	 * True when every point equals the first, even if there is only one point; false for a null or
	 * empty list. For example (1,1),(1,1) gives true.
	 */
	public boolean isDegenerate() {
		if (points != null && !points.isEmpty()) {
			float x = points.get(0).getX(), y = points.get(0).getY();
			for (PointF2D p : points) {
				if (p.getX() != x || p.getY() != y) {
					return false;
				}
			}
		} else {
			return false;
		}

		return true;
	}

	/**
	 * Draws a quad with control (x2,y2) ending at (x3,y3), but records (xi,yi) as the point.
	 */
	public void addQuadPoint(float xi, float yi, float x2, float y2, float x3,
			float y3) {
		super.quadTo(x2, y2, x3, y3);
		points.add(new PointF2D(xi, yi));
	}

	@Override
	public void lineTo(float x, float y) {
		super.lineTo(x, y);
		points.add(new PointF2D(x, y));
	}

	@Override
	public void moveTo(float x, float y) {
		super.moveTo(x, y);
		points.add(new PointF2D(x, y));
	}

	@Override
	public void reset() {
		super.reset();
		points.clear();
	}

	public ArrayList<PointF2D> getPoints() {
		return points;
	}

	/**
	 * Copies the list only; the PointF2D objects inside stay shared and can still be changed with
	 * their setters.
	 */
	public ArrayList<PointF2D> getPointsCopy() {
		return new ArrayList<PointF2D>(points);
	}

	/**
	 * Throws IndexOutOfBoundsException when no points have been recorded.
	 */
	public PointF2D getLastPoint() {
		return points.get(points.size() - 1);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || Path2D.class != o.getClass()) return false;

		Path2D path = (Path2D) o;

		return !(points != null ? !points.equals(path.points) : path.points != null);

	}

	@Override
	public int hashCode() {
		return points != null ? points.hashCode() : 0;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeSerializable(points);
	}

}
