/*
 * Draws one filled text string at a stored point, color and size on a canvas, and writes its four
 * fields to a Parcel after the class name.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;

public class TextOverlay extends CanvasDrawable implements Parcelable {

    private String text;
    private FloatPoint position;
    private int color;
    private float textSize;

    /**
     * Reads the four fields in the order writeToParcel writes them after the class name, so the
     * caller must consume that leading name string first.
     */
    public TextOverlay(Parcel in) {
        super();
        text = in.readString();
        position = in.readParcelable(FloatPoint.class.getClassLoader());
        color = in.readInt();
        textSize = in.readFloat();
    }

    @Override
    public void draw(Canvas canvas, Context context) {
        // A new Paint is built on each draw; stroke width 0 gives a hairline stroke around the
        // filled glyphs.
        Paint p = new Paint();
        p.setColor(color);
        p.setTextSize(textSize);
        p.setStrokeWidth(0f);
        p.setStyle(Paint.Style.FILL_AND_STROKE);

        canvas.drawText(text, position.getX(), position.getY(), p);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(TextOverlay.class.getName());
        dest.writeString(text);
        dest.writeParcelable(position, flags);
        dest.writeInt(color);
        dest.writeFloat(textSize);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
