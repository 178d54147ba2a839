package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Interface of a resource manager.
 */
public interface ResourceProvider {

    /**
     * The application's resource provider (ResourceProviderImpl's single instance).
     */
    static ResourceProvider get() {
        return ResourceProviderImpl.get();
    }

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
    @androidx.annotation.ColorInt
    int getColor(@androidx.annotation.ColorRes int resId);

    /**
     * Gets the drawable of the selected resource.
     *
     * @param resId The resource identification.
     * @return The drawable.
     */
    Drawable getDrawable(@androidx.annotation.DrawableRes int resId);

    /**
     * Gets the dimension pixel size of the selected resource.
     *
     * @param resId The resource identification.
     * @return The dimension pixel size.
     */
    int getDimensionPixelSize(@androidx.annotation.DimenRes int resId);

    /**
     * Gets the string of the selected resource.
     *
     * @param resId The resource identification.
     * @return The string.
     */
    String getString(@androidx.annotation.StringRes int resId);

    /**
     * Gets the string array of the selected resource.
     *
     * @param resId The resource identification.
     * @return The string array.
     */
    String[] getStringArray(@androidx.annotation.ArrayRes int resId);

    /**
     * Gets the formatted string of the selected resource.
     *
     * @param resId  The resource identification.
     * @param values The values for the placeholders of the String.
     * @return The formatted String.
     */
    String getFormattedString(@androidx.annotation.StringRes int resId, Object... values);
}
