/*
 * Reads attribute values for custom views from a TypedArray, but only after checking through the
 * XmlPullParser that the current element names the attribute in the Android namespace; when it
 * does not, each getter returns its default (or null) without reading the TypedArray. The parser
 * and the TypedArray must describe the same element, and resId must be the styleable index that
 * matches attributeName. obtainStyledAttributes builds the TypedArray these getters read,
 * resolving against a theme when one is given.
 */
package unnamed;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.AnyRes;
import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleableRes;

import org.xmlpull.v1.XmlPullParser;

/**
 * Helper class to provide utils to Attributes for Custom Views.
 */

public class AttributeUtils {

    /**
     * Namespace passed to getAttributeValue, so an attribute with the same name in any other
     * namespace counts as absent.
     */
    private static final String ANDROID_NAMESPACE = "http://schemas.android.com/apk/res/android";

    /**
     * XmlPullParser returns null for an attribute the current start tag does not carry, which is
     * how absence is detected here.
     */
    public static boolean hasAttribute(@NonNull XmlPullParser parser, @NonNull String attributeName) {
        return parser.getAttributeValue(ANDROID_NAMESPACE, attributeName) != null;
    }

    public static int getIntAttribute(@NonNull TypedArray typedArray,
                                      @NonNull XmlPullParser parser,
                                      @NonNull String attributeName,
                                      @StyleableRes int resId, int defaultValue) {
        // Checked first so that only an attribute written on the element itself is read; any value
        // the TypedArray holds for an attribute the element does not name is ignored.
        if (!hasAttribute(parser, attributeName)) {
            return defaultValue;
        }
        return typedArray.getInt(resId, defaultValue);
    }

    public static @AnyRes int getResourceIdAttribute(@NonNull TypedArray typedArray,
                                                     @NonNull XmlPullParser parser,
                                                     @NonNull String attributeName,
                                                     @StyleableRes int resId, @AnyRes int defaultValue) {
        if (!hasAttribute(parser, attributeName)) {
            return defaultValue;
        }
        return typedArray.getResourceId(resId, defaultValue);
    }

    public static float getFloatAttribute(@NonNull TypedArray typedArray,
                                          @NonNull XmlPullParser parser,
                                          @NonNull String attributeName,
                                          @StyleableRes int resId, float defaultValue) {
        if (!hasAttribute(parser, attributeName)) {
            return defaultValue;
        }
        return typedArray.getFloat(resId, defaultValue);
    }

    public static @Nullable TypedValue peekAttribute(@NonNull TypedArray typedArray,
                                                     @NonNull XmlPullParser parser,
                                                     @NonNull String attributeName, int resId) {
        // Null here means the element lacks the attribute; a non-null TypedValue can still be of
        // any type, which the caller has to check.
        if (!hasAttribute(parser, attributeName)) {
            return null;
        }
        return typedArray.peekValue(resId);
    }

    public static boolean getBooleanAttribute(@NonNull TypedArray typedArray,
                                              @NonNull XmlPullParser parser,
                                              @NonNull String attributeName,
                                              @StyleableRes int resId, boolean defaultValue) {
        if (!hasAttribute(parser, attributeName)) {
            return defaultValue;
        }
        return typedArray.getBoolean(resId, defaultValue);
    }

    public static @ColorInt int getColorAttribute(@NonNull TypedArray typedArray,
                                                  @NonNull XmlPullParser parser,
                                                  @NonNull String attributeName,
                                                  @StyleableRes int resId, @ColorInt int defaultValue) {
        if (!hasAttribute(parser, attributeName)) {
            return defaultValue;
        }
        return typedArray.getColor(resId, defaultValue);
    }

    public static XmlUtils getThemedAttribute(@NonNull TypedArray typedArray,
                                              @NonNull XmlPullParser parser,
                                              @Nullable Resources.Theme theme,
                                              @NonNull String attributeName,
                                              @StyleableRes int resId, @ColorInt int defaultValue) {
        // A missing attribute wraps the default color the same way a literal color value is
        // wrapped below.
        if (!hasAttribute(parser, attributeName)) {
            return XmlUtils.fromValueData(defaultValue);
        }
        
        TypedValue tv = new TypedValue();
        // getValue fills tv in place, and its type field decides which branch below is taken.
        typedArray.getValue(resId, tv);
        // Literal colors fall in the inclusive range from TYPE_FIRST_COLOR_INT to
        // TYPE_LAST_COLOR_INT, and for them the data field holds the packed color.
        if (tv.type >= TypedValue.TYPE_FIRST_COLOR_INT && tv.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            // Plain color value
            return XmlUtils.fromValueData(tv.data);
        } else {
            // Color given as a resource
            @Nullable XmlUtils colorState = XmlUtils.ofResource(typedArray.getResources(), typedArray.getResourceId(resId, 0), theme);
            // Any other type is treated as a resource reference; a null result from ofResource
            // falls through to the default color below.
            if (colorState != null) {
                return colorState;
            }
        }

        // Default Fill color, if all fails
        return XmlUtils.fromValueData(defaultValue);
    }

    public static @Nullable String getStringAttribute(@NonNull TypedArray typedArray,
                                                      @NonNull XmlPullParser parser,
                                                      @NonNull String attributeName, @StyleableRes int resId) {
        if (!hasAttribute(parser, attributeName)) {
            return null;
        }
        
        return typedArray.getString(resId);
    }

    public static @NonNull TypedArray obtainStyledAttributes(@NonNull Resources resources,
                                                             @Nullable Resources.Theme theme,
                                                             @NonNull AttributeSet set, @NonNull int[] attrs) {
        // Without a theme, Resources.obtainAttributes reads only the attribute set itself, so
        // theme references in the XML are not resolved.
        if (theme == null) {
            return resources.obtainAttributes(set, attrs);
        } else {
            // Both default style arguments are 0, so no default style attribute or style resource
            // adds values.
            return theme.obtainStyledAttributes(set, attrs,
                    0/*defStyleAttr*/, 0/*defStyleRes*/);
        }
    }
}
