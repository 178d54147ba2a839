package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;
import androidx.annotation.StyleableRes;

/**
 * Class for accessing an assortment of Android compat resource related utilities as static methods.
 */
public class ResourceUtils {
    /**
     * Given a TypedArray, checks to see if defStyle contains a ColorStateList. If it does, returns the result of ResourceCompat.getColorStateList(...).
     * If not or if it fails, returns from TypedArray.getColorStateList(...).
     * @param context Context used to get the resources.
     * @param defStyle A TypedArray already initialized with defStyle attrs and theme attrs.
     * @param index Index of the resource to get.
     * @return See description.
     */
    public static @Nullable ColorStateList getColorStateList(Context context, TypedArray defStyle, @StyleableRes int index) {
        // getResourceId yields 0 when the attribute holds a literal value rather than a reference.
        // That case falls through to the TypedArray.
        if (defStyle.hasValue(index)) {
            final int resourceId = defStyle.getResourceId(index, 0);
            if (resourceId != 0) {
                // The compat loader is tried first. A null result also falls back to the
                // TypedArray.
                final ColorStateList value = ResourceCompat.getColorStateList(context, resourceId);
                if (value != null) {
                    return value;
                }
            }
        }

        // May return null when the attribute is absent.
        return defStyle.getColorStateList(index);
    }

    /**
     * Given a TypedArray, checks to see if defStyle contains a Drawable. If it does, returns the result of ResourceCompat.getDrawable(...).
     * If not or if it fails, returns from TypedArray.getDrawable(...).
     * @param context Context used to get the resources.
     * @param defStyle A TypedArray already initialized with defStyle attrs and theme attrs.
     * @param index Index of the resource to get.
     * @return See description.
     */
    public static @Nullable  Drawable getDrawable(Context context, TypedArray defStyle, @StyleableRes int index) {
        if (defStyle.hasValue(index)) {
            final int resourceId = defStyle.getResourceId(index, 0);
            if (resourceId != 0) {
                final Drawable value = ResourceCompat.getDrawable(context, resourceId);
                if (value != null) {
                    return value;
                }
            }
        }

        return defStyle.getDrawable(index);
    }

    /**
     * Given a TypedArray, checks to see if defStyle contains a resource id and returns a new {@link StyledResource} initialized with it.
     * @param context Context used to get the resources.
     * @param defStyle A TypedArray already initialized with defStyle attrs and theme attrs.
     * @param index Index of the resource to get.
     * @return See description.
     */
    public static @Nullable StyledResource getVectorDrawable(Context context, TypedArray defStyle, @StyleableRes int index) {
        // There is no TypedArray fallback here. The result is null when the attribute is absent or
        // is not a resource reference.
        if (defStyle.hasValue(index)) {
            final int resourceId = defStyle.getResourceId(index, 0);
            if (resourceId != 0) {
                return new StyledResource(context, resourceId);
            }
        }

        return null;
    }

    @StyleableRes
    static int getFirstDefinedIndex(TypedArray a, @StyleableRes int first, @StyleableRes int second) {
        // first wins whenever it is present, even if second is also set. second is returned
        // unchecked, so callers still need hasValue on the result.
        return a.hasValue(first) ? first : second;
    }
}
