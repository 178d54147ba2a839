/*
 * Resolves font names to typefaces loaded from the app's fonts asset folder and applies them to
 * text views and paints, and holds the user's text scale factor. The style and attribute-set entry
 * points read an explicit font name, or else a numeric font type mapped through theme attributes,
 * from a TypedArray and pass it to applyTypeface. Loaded typefaces are cached by name under a lock
 * with soft references, so a typeface whose memory was reclaimed is loaded again. The scale is
 * read from preferences on first use and replaced by setFontScale.
 */
package com.calmetra.wmc.components.font;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.annotation.StyleableRes;

import com.galsavik.join.R;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.utils.PreferencesProvider;
import com.calmetra.wmc.utils.ScaledText;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import unnamed.UiLog;

public class FontUtils {

    /**
     * Guards typefaceCache; every read and write of the map happens inside getTypeface's
     * synchronized block.
     */
    private static final Object LOCK = new Object();

    // List of typeface already used
    // They are encapsulated in SoftReference in order to be cleared if needed (eg low memory)
    private static Map<String, SoftReference<Typeface>> typefaceCache = new HashMap<>();

    /**
     * Source-only marker for the font type ints, which getFontName maps from 0 (thin) to 5
     * (italic); it does not restrict the values passed.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface FontType {
    }

    public static void applyFromStyle(View view, Context context, @StyleRes int style, @StyleableRes int[] attrs,
                                      @StyleableRes int fontPosition, @StyleableRes int fontTypePosition) {
        // Reads the attributes from the style resource; the TypedArray is recycled by
        // applyFromTypedArray.
        applyFromTypedArray(view, context, context.obtainStyledAttributes(style, attrs), fontPosition, fontTypePosition);
    }

    public static void applyFromAttributeSet(View view, Context context, AttributeSet attrs, @StyleableRes int[] attrsArray,
                                             @StyleableRes int fontPosition, @StyleableRes int fontTypePosition) {
        // With no attribute set nothing is read and the view keeps its current typeface.
        if (attrs == null) {
            return;
        }
        applyFromTypedArray(view, context, context.obtainStyledAttributes(attrs, attrsArray), fontPosition,
                fontTypePosition);
    }

    public static boolean applyFont(View view, @FontType int fontType) {
        // Returns false when the type is unknown, since getFontName then gives null, or when
        // loading the typeface fails.
        return applyTypeface(view, view.getContext(), getFontName(fontType));
    }

    public static void applyPaintFont(Paint view, Context context, @FontType int fontType) {
        applyPaintTypeface(view, context, getFontName(fontType));
    }

    private static void applyFromTypedArray(View view, Context context, TypedArray ta, @StyleableRes int fontPosition,
                                            @StyleableRes int fontTypePosition) {
        String fontName = ta.getString(fontPosition);
        // An explicit font name wins; the font type is used only when the name is missing or
        // empty.
        if (TextUtils.isEmpty(fontName)) {
            // Defaults to the regular font type
            @FontType int fontType = ta.getInt(fontTypePosition, 2);
            fontName = getFontName(fontType);
        }
        applyTypeface(view, context, fontName);
        // Recycled after the name is read, so the array must not be used past this point.
        ta.recycle();
    }

    private static boolean applyTypeface(View view, Context context, String fontName) {
        if (TextUtils.isEmpty(fontName)) {
            return false;
        }
        // Any failure while loading or setting the typeface is logged and reported as false,
        // leaving the view's typeface unchanged.
        try {
            Typeface typeface = getTypeface(context, fontName);
            if (view instanceof TextView) {
                ((TextView) view).setTypeface(typeface);
            } else {
                ((Button) view).setTypeface(typeface);
            }
        } catch (Exception e) {
            UiLog.error("FontUtils", "setCustomFont | Impossible to access typeface: " + fontName, e);
            return false;
        }
        return true;
    }

    private static void applyPaintTypeface(Paint view, Context context, String fontName) {
        // Unlike applyTypeface there is no empty-name check here; failures are only logged and the
        // paint keeps its typeface.
        try {
            Typeface typeface = getTypeface(context, fontName);
            view.setTypeface(typeface);
        } catch (Exception e) {
            UiLog.errorMessage("FontUtils", "Impossible to access typeface: " + fontName + ". Error: " + e.getMessage());
        }
    }

    public static Typeface getTypeface(Context context, String fontName) {
        synchronized (LOCK) {
            if (typefaceCache.get(fontName) != null) {
                SoftReference<Typeface> reference = typefaceCache.get(fontName);
                // An entry whose soft reference was cleared falls through and is reloaded below,
                // replacing the stale entry.
                Typeface cached = reference.get();
                if (cached != null) {
                    return cached;
                }
            }

            // For example, the name "a.ttf" loads the asset "fonts/a.ttf".
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontName);
            typefaceCache.put(fontName, new SoftReference<>(typeface));
            return typeface;
        }
    }

    /**
     * Null until first read from preferences by getFontScale.
     */
    private static Float fontScale = null;

    public static void applyFontScale(TextView tv) {
        float scale = getFontScale();
        float textSize = tv.getTextSize();
        // Multiplies the current pixel size, e.g. 14px at scale 1.2 becomes 16.8px, so calling
        // this twice on one view applies the scale twice.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * scale);
    }

    public static Float getFontScale() {
        if (fontScale == null) {
            fontScale = PreferencesProvider.getDefaultPreferences().getFontSize();
        }
        return fontScale;
    }

    public static void setFontScale(float scale) {
        PreferencesProvider.getDefaultPreferences().setFontSize(scale);
        // Updates the cached value so later getFontScale calls skip preferences; views already
        // scaled are not resized.
        fontScale = scale;
    }

    /**
     * @return the list of font sizes
     */
    public static List<ScaledText> getFontSizes(Context context) {
        List<ScaledText> list = new LinkedList<>();
        Resources resources = context.getResources();
        // Each entry of this array references a two-item array: index 0 a string resource for the
        // name, index 1 a resource holding the scale factor.
        TypedArray typedArray = resources.obtainTypedArray(R.array.application_font_sizes);
        for (int i = 0; i < typedArray.length(); i++) {
            int id = typedArray.getResourceId(i, -1);
            TypedArray d = resources.obtainTypedArray(id);
            //Get name
            String name = resources.getString(d.getResourceId(0, -1));
            //Get scaled size
            TypedValue scaledFontSize = new TypedValue();
            // Resolves references so the final float value is read.
            resources.getValue(d.getResourceId(1, -1), scaledFontSize, true);
            float size = scaledFontSize.getFloat();
            // Entries keep the order they have in the resource array.
            list.add(new ScaledText(name, size));
            d.recycle();
        }
        typedArray.recycle();
        return list;
    }

    @Nullable
    private static String getFontName(@FontType int fontType) {
        switch (fontType) {
            case 5:
                return ThemeAttributes.INSTANCE.getString(R.attr.fontItalic);
            case 4:
                return ThemeAttributes.INSTANCE.getString(R.attr.fontBold);
            case 3:
                return ThemeAttributes.INSTANCE.getString(R.attr.fontMedium);
            case 2:
                return ThemeAttributes.INSTANCE.getString(R.attr.fontRegular);
            case 1:
                return ThemeAttributes.INSTANCE.getString(R.attr.fontLight);
            case 0:
                return ThemeAttributes.INSTANCE.getString(R.attr.fontThin);
            // Any value outside 0 to 5 yields null, which applyTypeface treats as a failure.
            default:
                // Unknown font type
                return null;
        }
    }
}
