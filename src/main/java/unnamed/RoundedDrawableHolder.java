package unnamed;

import android.graphics.drawable.Drawable;

/**
 * Holds a drawable for display with rounded corners; getRadius reports the corner radius.
 */
public interface RoundedDrawableHolder {

    boolean isActive();

    /**
     * Set the drawable that will corner be rounded for display.
     *
     * @param drawable - The new Drawable to round the corners of.
     */
    void setDrawable(Drawable drawable);

    void setPadding(int left, int top, int right, int bottom);

    /**
     * Return the radius of the corners to be rounded.
     */
    float getRadius();
}
