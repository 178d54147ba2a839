package com.calmetra.wmc.sketch.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.calmetra.wmc.sketch.SketchValues;

/**
 * Brush settings for drawing. The field order in writeToParcel must match Palette(Parcel).
 */
public class Palette implements Parcelable {

    // Paint brush hidden
    private boolean hidden;

    // The color that is selected to be used
    private int selectedColor;

    // Color of the actual brush
    private int color;

    // Opacity value of the palette
    private int opacity;

    // Shadow value of the palette
    private int shadow;

    // Alpha value of the palette
    private int alpha;

    // Size of stroke width
    private float strokeSize;

    // Shadow radius
    private int shadowRadius;

    /**
     * Palette.
     */
    public Palette() {
        this.hidden = false;
        this.strokeSize = SketchValues.STROKE_DEFAULT_WIDTH;
        // There is no setter for shadowRadius, so it changes only through a parcel.
        this.shadowRadius = 20;
        // Color values are ARGB ints, so -1 is also opaque white. Setting selectedColor to white
        // cannot be told apart from this default.
        this.selectedColor = -1;
        this.color = SketchValues.COLOR_BLACK;
        // opacity starts at 0 while alpha starts at full (255). The two are stored separately.
        this.opacity = 0;
        // The shadow starts at the default stroke width, not at a color value.
        this.shadow = SketchValues.STROKE_DEFAULT_WIDTH;
        this.alpha = SketchValues.MAX_ALPHA;
    }

    /**
     * Set selected color
     *
     * @param selectedColor Selected color
     */
    public void setSelectedColor(final int selectedColor) {
        this.selectedColor = selectedColor;
    }

    /**
     * Set color
     *
     * @param color Color
     */
    public void setColor(final int color) {
        this.color = color;
    }

    /**
     * Set opacity.
     *
     * @param opacity Opacity
     */
    public void setOpacity(final int opacity) {
        this.opacity = opacity;
    }

    /**
     * Set alpha
     *
     * @param alpha Alpha
     */
    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    /**
     * Set shadow
     *
     * @param shadow Shadow
     */
    public void setShadow(int shadow) {
        this.shadow = shadow;
    }

    /**
     * Get selected color
     *
     * @return Current color to be used
     */
    public int getSelectedColor() {
        return this.selectedColor;
    }

    /**
     * Get current color
     *
     * @return Palette color
     */
    public int getColor() {
        return this.color;
    }

    /**
     * Get opacity
     *
     * @return Palette opacity
     */
    public int getOpacity() {
        return this.opacity;
    }

    /**
     * Get alpha
     *
     * @return Palette alpha
     */
    public int getAlpha() {
        return this.alpha;
    }

    /**
     * Get shadow
     *
     * @return Palette shadow
     */
    public int getShadow() {
        return this.shadow;
    }

    /**
     * Get Stroke Size
     *
     * @return Stroke Size
     */
    public float getStrokeSize() {
        return strokeSize;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (hidden ? 1 : 0));
        dest.writeInt(shadowRadius);
        dest.writeFloat(strokeSize);
        dest.writeInt(selectedColor);
        dest.writeInt(color);
        dest.writeInt(opacity);
        dest.writeInt(shadow);
        dest.writeInt(alpha);
    }

    /**
     * Set Stroke Size
     * @param strokeSize Stroke size; a negative value resets it to the default width
     */
    public void setStrokeSize(float strokeSize) {

        // For example, -1f gives STROKE_DEFAULT_WIDTH, while 0f is kept as 0.
        if (strokeSize < 0) {
            this.strokeSize = SketchValues.STROKE_DEFAULT_WIDTH;
        } else {
            this.strokeSize = strokeSize;
        }
    }

    protected Palette(Parcel in) {
        this.hidden = in.readByte() != 0;
        this.shadowRadius = in.readInt();
        this.strokeSize = in.readFloat();
        this.selectedColor = in.readInt();
        this.color = in.readInt();
        this.opacity = in.readInt();
        this.shadow = in.readInt();
        this.alpha = in.readInt();
    }

    public static final Parcelable.Creator<Palette> CREATOR = new PaletteCreator();
}
