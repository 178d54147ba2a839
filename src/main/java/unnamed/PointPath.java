/*
 * An android.graphics.Path that also records FloatPoint values as moveTo, lineTo and addQuad are
 * called, so equality, hashing, degeneracy checks and parcelling all work on the point list alone.
 * The list constructor turns a point sequence into a smoothed curve. A Parcel holds only the
 * serialized point list, and the Parcel constructor restores that list without adding segments to
 * the Path.
 */
package unnamed;

import android.graphics.Path;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class PointPath extends Path implements Parcelable{

    private ArrayList<FloatPoint> points = null;

    public static final Parcelable.Creator<PointPath> CREATOR = new PointPathCreator();


    /**
     * Only the first pair is recorded; the curve uses the second pair as control point and the
     * third as end point.
     */
    public void addQuad(final float x1, final float y1, final float x2, final float y2, final float x3, final float y3) {
        super.quadTo(x2, y2, x3, y3);
        this.points.add(new FloatPoint(x1, y1));
    }

    public PointPath() {
        super();
        this.points = new ArrayList<FloatPoint>();
    }

    public FloatPoint getLastPoint(){
        return points.get(points.size() - 1);
    }

    /**
     * Needs at least one point. Each interior point draws a quad whose control is the previous
     * interior point (or itself, for the first) and whose end is their midpoint, then a line
     * reaches the last point; e.g. (0,0),(4,0),(4,4),(8,8) gives quads ending at (4,0) and (4,2)
     * and records the four input points.
     */
    public PointPath(final ArrayList<FloatPoint> points) {
        ArrayList<FloatPoint> pointsOriginal = new ArrayList<>(points);
        this.points = new ArrayList<FloatPoint>();

        FloatPoint firstPoint = pointsOriginal.get(0);
        this.moveTo(firstPoint.getX(), firstPoint.getY());
        FloatPoint previousPoint = null;
        for (int i = 1; i < pointsOriginal.size()-1; i++) {
            FloatPoint ulp = pointsOriginal.get(i);
            float xc = ulp.getX();
            float yc = ulp.getY();
            float x1 = previousPoint == null?ulp.getX():previousPoint.getX();
            float y1 = previousPoint == null?ulp.getY():previousPoint.getY();
            float x2 = (xc + x1) / 2.0f;
            float y2 = (yc + y1) / 2.0f;
            this.addQuad(xc, yc, x1, y1, x2, y2);
            previousPoint = ulp;
        }
        FloatPoint lastPoint = pointsOriginal.get(pointsOriginal.size()-1);
        this.lineTo(lastPoint.getX(), lastPoint.getY());
    }

    PointPath(Parcel in) {
        this.points = (ArrayList<FloatPoint>) in.readSerializable();
    }

    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || PointPath.class != o.getClass()) return false;

        PointPath pointPath = (PointPath) o;

        return !(points != null ? !points.equals(pointPath.points) : pointPath.points != null);

    }

    public ArrayList<FloatPoint> getPoints(){
        return points;
    }

    public ArrayList<FloatPoint> copyPoints(){
        return new ArrayList<FloatPoint>(points);
    }

    /**
     * True only when every point equals the first; an empty or null list counts as not degenerate.
     */
    public boolean isDegenerate(){
        if(points == null || points.isEmpty()){
            return false;
        }
        float lx = points.get(0).getX();
        float ly = points.get(0).getY();
        for(FloatPoint point: points){
            if(point.getX() != lx || point.getY() != ly) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        return (points != null ? points.hashCode() : 0);
    }

    @Override
    public void lineTo(final float x, final float y) {
        super.lineTo(x, y);
        this.points.add(new FloatPoint(x, y));
    }

    @Override
    public void moveTo(final float x, final float y) {
        super.moveTo(x, y);
        this.points.add(new FloatPoint(x, y));
    }

    @Override
    public void reset() {
        super.reset();
        this.points.clear();
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeSerializable(this.points);
    }

}
