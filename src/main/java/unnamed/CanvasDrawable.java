package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Parcelable;

/**
 * Parcelable element that can be drawn on a canvas.
 */
public abstract class CanvasDrawable implements Parcelable {

    /**
     * Every subclass is read back from a parcel through this one creator.
     */
    public static final Parcelable.Creator<CanvasDrawable> CREATOR =
        new ParcelItemCreator();

    /**
     * Draws this element on the given canvas
     */
    public abstract void draw(Canvas canvas, Context context);
}
