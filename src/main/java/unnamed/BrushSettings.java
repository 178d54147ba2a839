/*
 * Holds a sketch brush's settings as plain mutable fields and writes them to and reads them from a
 * Parcel so they can pass between Android components. The setStrokeWidth, setMode and setStampSize
 * methods forward to the core setters, so both sets of names change the same fields. The filled
 * and spacing fields have no setters and keep their defaults unless read from a Parcel.
 */
package unnamed;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import com.calmetra.wmc.sketch.SketchConstants;

public class BrushSettings implements Parcelable {

    private boolean filled = false;
    private float width = SketchConstants.STROKE_DEFAULT_WIDTH;
    private int spacing = 20;
    private int color = Color.WHITE;
    private int backgroundColor = SketchConstants.DARK_COLOR;
    private int style = 0;
    private int outlineWidth = SketchConstants.STROKE_DEFAULT_WIDTH;
    private int alpha = 255;
    /**
     * Drawable id of the brush effect picked in the effects list; 0 while none is picked.
     */
    private int effectId = 0;

    public BrushSettings() {

    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public int getColor() {
        return color;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getStyle() {
        return style;
    }

    public int getAlpha() {
        return alpha;
    }

    public int getOutlineWidth() {
        return outlineWidth;
    }

    public float getWidth() {
        return width;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in a fixed order that the Parcel constructor reads back one by one.
        // Adding, removing or reordering a field here needs the same change there, or every later
        // value lands in the wrong field. The boolean is written as a byte, 1 for true and 0 for
        // false.
        dest.writeByte(this.filled ? (byte) 1 : (byte) 0);
        dest.writeInt(this.spacing);
        dest.writeFloat(this.width);
        dest.writeInt(this.color);
        dest.writeInt(this.backgroundColor);
        dest.writeInt(this.style);
        dest.writeInt(this.outlineWidth);
        dest.writeInt(this.alpha);
        dest.writeInt(this.effectId);
    }

    public void setWidth(float width) {

        // A negative width falls back to the default stroke width, so -3 becomes
        // STROKE_DEFAULT_WIDTH. Zero and positive values are kept as given, with no upper bound.
        if (width < 0)
            this.width = SketchConstants.STROKE_DEFAULT_WIDTH;
        else
            this.width = width;
    }

    public void setOutlineWidth(int outlineWidth) {
        this.outlineWidth = outlineWidth;
    }

    protected BrushSettings(Parcel in) {
        // Any nonzero byte reads as true, which matches the 1 or 0 written by writeToParcel.
        this.filled = in.readByte() != 0;
        this.spacing = in.readInt();
        this.width = in.readFloat();
        this.color = in.readInt();
        this.backgroundColor = in.readInt();
        this.style = in.readInt();
        this.outlineWidth = in.readInt();
        this.alpha = in.readInt();
        this.effectId = in.readInt();
    }

    /**
     * Android looks up this static field by name to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<BrushSettings> CREATOR = new BrushSettingsCreator();

    // The same settings under the names the sketch tools set them by.

    public void setStrokeWidth(float width) {
        setWidth(width);
    }

    public void setMode(int mode) {
        // Mode and style are the same field.
        setStyle(mode);
    }

    public void setStampSize(int stampSize) {
        // Stamp size and outline width are the same field, so this value is what getOutlineWidth
        // returns.
        setOutlineWidth(stampSize);
    }

    public int getEffectId() {
        return effectId;
    }

    public void setEffect(Integer effectId) {
        this.effectId = effectId;
    }
}
