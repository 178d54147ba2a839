/*
 * Records a path as a list of line and arc segments and replays them onto an Android Path later.
 * The constructor starts at the origin; moveTo resets the start point and discards every recorded
 * segment, so it must come before the lineTo and arcTo calls it should keep. lastX and lastY
 * always hold the end point of the most recent call, for the caller to read. drawTo replays
 * segments in insertion order; each one maps the path back through the inverse of the given
 * matrix, appends itself in that untransformed space, then re-applies the matrix.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * Builder for constructing Path objects by combining line segments and arcs.
 *
 */
public class ArcPathBuilder {

    public float x;
    public float y;
    public float lastX;
    public float lastY;
    private final List<Segment> segments = new ArrayList<>();

    public ArcPathBuilder() {
        moveTo(0, 0);
    }

    /** Creates a line segment and adds it to the path. */
    public void lineTo(float x, float y) {
        LineSegment seg = new LineSegment();
        seg.x = x;
        seg.y = y;
        segments.add(seg);
        lastX = x;
        lastY = y;
    }

    /** Sets the start location of the path. */
    public void moveTo(float x, float y) {
        this.x = x;
        this.y = y;
        lastX = x;
        lastY = y;
        segments.clear();
    }

    /** Creates an arc segment and adds it to the path. */
    public void arcTo(float left, float top, float right, float bottom, float fromAngle, float sweepAngle) {
        ArcSegment seg = new ArcSegment(left, top, right, bottom);
        seg.startAngle = fromAngle;
        seg.sweepAngle = sweepAngle;
        segments.add(seg);
        // The end point lies on the ellipse inscribed in the bounds, at angle fromAngle +
        // sweepAngle in degrees: the center plus the x radius times the cosine and the y radius
        // times the sine. Example: bounds (0,0,100,100) with from 0 and sweep 90 give an end angle
        // of 90, cosine 0 and sine 1, so lastX = 50 and lastY = 50 + 50 = 100.
        final float sang = (float) Math.cos(Math.toRadians(fromAngle + sweepAngle));
        final float cang = (float) Math.sin(Math.toRadians(fromAngle + sweepAngle));
        final float midH = (left + right) * 0.5f;
        final float rX = (right - left) / 2.0f;
        final float midV = (top + bottom) * 0.5f;
        final float rY = (bottom - top) / 2.0f;
        lastX = midH + rX * sang;
        lastY = midV + rY * cang;
    }

    /** Appends all segments to the given path; each segment is added in the matrix's untransformed space and then transformed by it. */
    public void drawTo(Matrix matrix, Path path) {
        int len = segments.size();
        for (int i = 0; i < len; i++) {
            segments.get(i).apply(matrix, path);
        }
    }

    public static abstract class Segment {
        protected final Matrix matrix;
        /**
         * Each segment owns a scratch matrix that receives the inverse of the matrix passed to
         * apply.
         */
        protected Segment() { matrix = new Matrix();}
        public abstract void apply(Matrix matrix, Path path);
    }

    public static class LineSegment extends Segment {
        private float x;
        private float y;

        @Override
        public void apply(Matrix matrix, Path path) {
            // The whole path is mapped back through the inverse so that the new line joins the
            // current last point in the same untransformed space; re-applying the matrix
            // afterwards leaves every earlier segment where it was.
            matrix.invert(this.matrix);
            path.transform(this.matrix);
            path.lineTo(x, y);
            path.transform(matrix);
        }
    }

    public static class ArcSegment extends Segment {

        public float left, top, right, bottom, startAngle, sweepAngle;
        /**
         * One RectF is shared by all ArcSegment instances and is reset from this segment's bounds
         * on every apply.
         */
        private static final RectF tmpBounds = new RectF();

        public ArcSegment(float left, float top, float right, float bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }

        @Override
        public void apply(Matrix matrix, Path path) {
            matrix.invert(this.matrix);
            path.transform(this.matrix);
            tmpBounds.set(left, top, right, bottom);
            // With forceMoveTo false, Path.arcTo joins the arc's start to the current point with a
            // straight line instead of starting a new contour.
            path.arcTo(tmpBounds, startAngle, sweepAngle, false);
            path.transform(matrix);
        }

    }

}
