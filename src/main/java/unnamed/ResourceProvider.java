package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Interface of a resource manager.
 */
public interface ResourceProvider {

    /**
     * Gets the context.
     *
     * @return The context.
     */
    Context context();

    /**
     * Gets the color of the selected resource.
     *
     * @param resId The resource identification.
     * @return The color.
     */
    @androidx.annotation.k
    int getColor(@androidx.annotation.m int resId);

    /**
     * Gets the drawable of the selected resource.
     *
     * @param resId The resource identification.
     * @return The drawable.
     */
    Drawable getDrawable(@androidx.annotation.q int resId);

    /**
     * Gets the dimension pixel size of the selected resource.
     *
     * @param resId The resource identification.
     * @return The dimension pixel size.
     */
    int getDimensionPixelSize2(@androidx.annotation.o int resId);

    /**
     * Gets the string of the selected resource.
     *
     * @param resId The resource identification.
     * @return The string.
     */
    String getString(@androidx.annotation.T int resId);

    /**
     * Gets the string array of the selected resource.
     *
     * @param resId The resource identification.
     * @return The string array.
     */
    String[] getStringArray2(@androidx.annotation.e int resId);

    /**
     * Gets the formatted string of the selected resource.
     *
     * @param resId  The resource identification.
     * @param values The values for the placeholders of the String.
     * @return The formatted String.
     */
    String getFormattedString(@androidx.annotation.T int resId, Object... values);
}
