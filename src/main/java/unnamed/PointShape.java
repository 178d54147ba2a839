/*
 * Records one drawn dot with its position and paint settings, redraws it on a Canvas, and carries
 * it across a Parcel. A fully transparent color at construction marks the dot as an eraser, and
 * draw turns that into a CLEAR transfer mode that wipes the pixels under it.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Class that defines a single point in the drawing.
 */
public class PointShape extends CanvasDrawable implements Parcelable {
    private FloatPoint point;
    private int color;
    private float strokeWidth;
    private boolean erase;
    private int alpha;

    public PointShape() {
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
        // CLEAR zeroes the destination pixels under the dot, so it removes earlier strokes instead
        // of painting over them.
        if (erase) {
            paint.setColor(0x00000000);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }
        canvas.drawPoint(point.getX(), point.getY(), paint);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The class name goes first so a reader can pick the subtype. The Parcel constructor does
        // not read it, so the caller must consume it first, and the remaining fields must stay in
        // this order.
        parcel.writeString(PointShape.class.getName());
        parcel.writeParcelable(point, flags);
        parcel.writeInt(color);
        parcel.writeFloat(strokeWidth);
        parcel.writeInt(erase ? 1 : 0);
        parcel.writeInt(alpha);
    }

    public PointShape(FloatPoint point, Paint paint) {
        this.point = point;
        color = paint.getColor();
        strokeWidth = paint.getStrokeWidth();
        // A paint color of 0x00000000 sets erase to true; any other color, even a transparent one
        // such as 0x00FFFFFF, does not.
        erase = color == 0x00000000;
        alpha = paint.getAlpha();
    }

    public PointShape(Parcel parcel) {
        point = parcel.readParcelable(FloatPoint.class.getClassLoader());
        color = parcel.readInt();
        strokeWidth = parcel.readFloat();
        erase = parcel.readInt() == 1;
        alpha = parcel.readInt();
    }
}
