/*
 * Holds one pen or eraser stroke as a list of points with its paint settings, draws it onto a
 * canvas as a smoothed path, and writes and reads it through a Parcel. writeToParcel puts the
 * class name first, then points, color, width, erase flag and alpha, but the Parcel constructor
 * starts reading at the points, so the caller must consume the name before constructing.
 */
package unnamed;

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
 * A class to store stroke data.
 */
public class InkStroke extends CanvasDrawable implements Parcelable {

    private ArrayList<FloatPoint> points = null;
    private int color;
    private float strokeWidth;

    /**
     * Boolean param defines if the Stroke was drawn with the eraser or the pen
     */
    private boolean erase;

    private int alpha;


    public InkStroke() {
        this.points = new ArrayList<>();
    }

    @Override
    public void draw(Canvas canvas, Context mContext) {
        final Paint drawPaint = new Paint();

        drawPaint.setStrokeWidth(strokeWidth);
        drawPaint.setColor(color);

        drawPaint.setStyle(Paint.Style.STROKE);
        drawPaint.setStrokeCap(Paint.Cap.ROUND);
        drawPaint.setAntiAlias(true);
        drawPaint.setAlpha(alpha);

        // CLEAR mode wipes the pixels under the path rather than painting over them.
        if(erase) {
            drawPaint.setColor(Color.TRANSPARENT);
            drawPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        Path path = new Path();

        // draw needs at least one point, since it starts from index zero.
        FloatPoint end = points.get(0);
        path.moveTo(end.getX(), end.getY());

        // Each step curves through the previous point to the midpoint with the next one; for
        // (0,0),(4,0),(4,4) it curves to (2,0), then to (4,2), and the final lineTo reaches (4,4).
        for(int i = 1; i < points.size(); i++) {
            FloatPoint start = points.get(i);
            path.quadTo(end.getX(), end.getY(), (end.getX() + start.getX()) / 2, (end.getY() + start.getY()) / 2);
            end = start;
        }
        path.lineTo(end.getX(), end.getY());

        canvas.drawPath(path, drawPaint);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(InkStroke.class.getName());
        dest.writeTypedList(this.points);
        dest.writeInt(this.color);
        dest.writeFloat(this.strokeWidth);
        // The flag is stored as 1 or 0, and only 1 reads back as true.
        dest.writeInt(this.erase ? 1 : 0);
        dest.writeInt(this.alpha);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public InkStroke(ArrayList<FloatPoint> mPoints, Paint mPaint) {
        // With null points this returns early, so every field keeps its default and points stays
        // null.
        if(mPoints == null) {
            return;
        }
        this.points = mPoints;
        this.color = mPaint.getColor();
        this.strokeWidth = mPaint.getStrokeWidth();
        // A stroke counts as an eraser only when the paint color is exactly transparent.
        this.erase = color == Color.TRANSPARENT;
        this.alpha = mPaint.getAlpha();
    }

    public InkStroke(Parcel in) {
        points = new ArrayList<>();
        this.points = in.createTypedArrayList(FloatPoint.CREATOR);
        this.color = in.readInt();
        this.strokeWidth = in.readFloat();
        this.erase = in.readInt() == 1;
        this.alpha = in.readInt();
    }


}
