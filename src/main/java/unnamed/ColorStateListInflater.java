/*
 * Builds a ColorStateList from selector XML. createFromXml moves the parser to the first start
 * tag, createFromXmlInner requires that tag to be selector, and parseColorStateList walks the
 * selector's direct item children. For each item it resolves a color and an alpha through a
 * TypedArray, using the theme when one is given, scales the color's alpha and turns the remaining
 * attributes into a state spec. Items keep document order, and the ColorStateList receives
 * parallel arrays of specs and colors.
 */
package unnamed;

import com.galsavik.join.R;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.StateSet;
import android.util.Xml;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class ColorStateListInflater {

    /**
     * Create a ColorStateList from the given xml parser
     *
     * @param resources Resources
     * @param parser    Parser
     * @param theme     Theme: may be null
     * @return Color state
     * @throws XmlPullParserException Parser Exception
     * @throws IOException            Input/Output Exception
     */
    @NonNull
    public static ColorStateList createFromXml(@NonNull Resources resources,
                                               @NonNull XmlPullParser parser,
                                               @Nullable Resources.Theme theme) throws XmlPullParserException, IOException {
        final AttributeSet attrs = Xml.asAttributeSet(parser);
        int type;
        // Skips everything before the root element, such as comments or text. The loop ends either
        // on a start tag or at the end of the document.
        while ((type = parser.next()) != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT) {
            // Empty loop
        }
        // Reaching the end without finding any element means the input has no root, so parsing
        // fails here instead of in createFromXmlInner.
        if (type != XmlPullParser.START_TAG) {
            throw new XmlPullParserException("No start tag found");
        }

        return createFromXmlInner(resources, parser, attrs, theme);
    }

    /**
     * Parse a new color selector
     */
    private static ColorStateList parseColorStateList(@NonNull Resources resources,
                                                      @NonNull XmlPullParser parser,
                                                      @NonNull AttributeSet attrs,
                                                      @Nullable Resources.Theme theme)
            throws XmlPullParserException, IOException {

        // This is the depth of the selector's direct children, one level below the selector
        // itself.
        final int innerDepth = parser.getDepth() + 1;
        int depth;

        int[][] stateSpecList = new int[20][];
        int[] colorList = new int[stateSpecList.length];
        int listSize = 0;

        int type;
        // Reads until the document ends or an end tag appears shallower than innerDepth, which is
        // the selector's own closing tag. Content nested inside items is read past.
        while ((type = parser.next()) != XmlPullParser.END_DOCUMENT && ((depth = parser.getDepth()) >= innerDepth || type != XmlPullParser.END_TAG)) {
            // Only start tags named item at exactly innerDepth count. Deeper tags and other names
            // are skipped, so nested items are ignored.
            if (type != XmlPullParser.START_TAG || depth > innerDepth || !parser.getName().equals("item")) {
                continue;
            }

            final TypedArray a = obtainStyledAttributes(resources, theme, attrs, R.styleable.ColorStateListItem);

            // An item without a color gets magenta.
            final int baseColor = a.getColor(R.styleable.ColorStateListItem_android_color, Color.MAGENTA);
            final float alphaMod;
            // android:alpha takes precedence over the plain alpha attribute. Without either,
            // alphaMod is 1 and the color keeps its own alpha.
            if (a.hasValue(R.styleable.ColorStateListItem_android_alpha)) {
                alphaMod = a.getFloat(R.styleable.ColorStateListItem_android_alpha, 1.0f);
            } else if (a.hasValue(R.styleable.ColorStateListItem_alpha)) {
                // Fall back to the non-android alpha attribute.
                alphaMod = a.getFloat(R.styleable.ColorStateListItem_alpha, 1.0f);
            } else {
                alphaMod = 1.0f;
            }

            // Both values are read before recycling, because a recycled TypedArray can't be read.
            a.recycle();

            // Collect the state attributes; states set to false are stored negated.
            final int numAttrs = attrs.getAttributeCount();
            int[] stateSpec = new int[numAttrs];
            int i = 0;
            for (int j = 0; j < numAttrs; j++) {
                final int stateResId = attrs.getAttributeNameResource(j);
                // Color and alpha are already folded into the color, so they must not also become
                // states.
                if (stateResId == android.R.attr.color || stateResId == android.R.attr.alpha
                        || stateResId == R.attr.alpha) {
                    continue;
                }
                // For example, state_pressed="true" and state_enabled="false" give the spec
                // [state_pressed, -state_enabled].
                stateSpec[i++] = attrs.getAttributeBooleanValue(j, false) ? stateResId : -stateResId;
            }
            // Cuts the array down to the i states actually written. An item with only color and
            // alpha gets an empty spec, which matches any state.
            stateSpec = StateSet.trimStateSet(stateSpec, i);

            final int color = modulateAlpha(baseColor, alphaMod);

            // Each entry goes in at index listSize, keeping colors and specs paired by position.
            // The returned arrays replace the old ones.
            colorList = ArrayUtils.append(colorList, listSize, color);
            stateSpecList = ArrayUtils.append(stateSpecList, listSize, stateSpec);
            listSize++;
        }

        // Copies only the filled prefix, giving exactly one entry per item. A selector with no
        // items yields empty arrays.
        final int[] colors = new int[listSize];
        final int[][] stateSpecs = new int[listSize][];
        System.arraycopy(colorList, 0, colors, 0, listSize);
        System.arraycopy(stateSpecList, 0, stateSpecs, 0, listSize);

        return new ColorStateList(stateSpecs, colors);
    }

    /**
     * Creates a color state list from inner content
     *
     * @param resources Resources
     * @param parser    Parser
     * @param attrs     Attributes
     * @param theme     Theme: may be null
     * @return Color state
     * @throws XmlPullParserException Parser exception
     * @throws IOException            Input/Output exception
     */
    @NonNull
    public static ColorStateList createFromXmlInner(@NonNull Resources resources,
                                                    @NonNull XmlPullParser parser,
                                                    @NonNull AttributeSet attrs,
                                                    @Nullable Resources.Theme theme) throws XmlPullParserException, IOException {

        final String name = parser.getName();
        if (!name.equals("selector")) {
            throw new XmlPullParserException(parser.getPositionDescription() + ": invalid color state list tag " + name);
        }

        return parseColorStateList(resources, parser, attrs, theme);
    }

    private static TypedArray obtainStyledAttributes(Resources resources, Resources.Theme theme, AttributeSet attrs, int[] styleable) {
        // With no theme, attributes resolve against the resources alone, so theme references are
        // not resolved. With a theme, no default style is applied.
        return theme == null ? resources.obtainAttributes(attrs, styleable) : theme.obtainStyledAttributes(attrs, styleable, 0, 0);
    }

    /**
     * Change alpha modulation
     *
     * @param color    Color
     * @param alphaMod Alpha modulation
     * @return Color with changed alpha modulation
     */
    @ColorInt
    private static int modulateAlpha(@ColorInt final int color, final float alphaMod) {
        // Keeps the RGB bits and replaces the alpha byte with the rounded product. For 0xFF102030
        // and alphaMod 0.5, 255 * 0.5 = 127.5 rounds to 128, giving 0x80102030.
        return color & 0xFFFFFF | Math.round(Color.alpha(color) * alphaMod) << 24;
    }
}
