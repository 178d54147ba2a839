/*
 * Draws one resource icon, scaled to a square, at each stored point on a canvas, with an optional
 * tint, and writes its settings to a Parcel. The five-argument constructor turns tinting on. The
 * no-argument constructor leaves the icon id at 0, so draw paints nothing.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class BitmapOverlay extends CanvasDrawable implements Parcelable
{
    private int tintColor;
    private int alpha;
    private int iconRes;
    private int iconSize;

    private List<FloatPoint> points = null;
    private Boolean tinted = false;

    public BitmapOverlay()
    {
        this.points = new ArrayList<>();
    }

    @Override
    public void draw(final Canvas canvas, final Context context)
    {
        // An icon id of 0 means there is no icon, and nothing is drawn.
        if(iconRes != 0)
        {
            Paint mPaint = new Paint();
            mPaint.setAlpha(alpha);
            // SRC_IN keeps the icon's shape but gives every opaque pixel the tint colour.
            if(tinted)
                mPaint.setColorFilter(new PorterDuffColorFilter(tintColor, PorterDuff.Mode.SRC_IN));
            else
                mPaint.setColorFilter(null);
            // The bitmap is decoded and scaled again on every draw call. With a size of 48 it
            // becomes a 48 by 48 bitmap whose top-left corner sits on each point.
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), iconRes);
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, iconSize, iconSize, false);
            for(FloatPoint point : points)
            {
                canvas.drawBitmap(scaledBitmap, point.getX(), point.getY(), mPaint);
            }
        }
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags)
    {
        // The class name goes first. The fields after it follow the order the Parcel constructor
        // reads them in, so a change on one side needs the same change on the other.
        dest.writeString(BitmapOverlay.class.getName());
        dest.writeTypedList(this.points);
        dest.writeInt(this.tintColor);
        dest.writeInt(this.alpha);
        dest.writeInt(this.iconRes);
        dest.writeInt(this.iconSize);
        dest.writeValue(this.tinted);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Creates a tinted overlay that draws the icon at each of the given points.
     */
    public BitmapOverlay(final List<FloatPoint> points, final int tintColor, final int alpha, final int iconRes, final int iconSize)
    {
        if(points == null)
            return;
        this.points = new ArrayList<>(points);
        this.tintColor = tintColor;
        this.alpha = alpha;
        this.iconRes = iconRes;
        this.iconSize = iconSize;
        this.tinted = true;
    }

    public BitmapOverlay(Parcel in)
    {
        this.points = new ArrayList<>();
        this.points = in.createTypedArrayList(FloatPoint.CREATOR);
        this.tintColor = in.readInt();
        this.alpha = in.readInt();
        this.iconRes = in.readInt();
        this.iconSize = in.readInt();
        // tinted is written with writeValue as a boxed Boolean, so it is read back with readValue.
        this.tinted = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }
}
