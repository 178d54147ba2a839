package unnamed;

import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

/**
 * A set of color-related utility methods, building upon those available in {@code Color}.
 */
public final class ColorUtils {

    /**
     * Per-thread scratch array, so luminance can run on several threads without allocating on each
     * call. It is overwritten on every use.
     */
    private static final ThreadLocal<double[]> TEMP_ARRAY = new ThreadLocal<>();

    /**
     * Blend two ARGB color components weighted with the provided alpha values and return the
     * resulting component. If the resulting alpha value is zero, zero will be returned.
     * The alpha components should be in the range 0-255, and the color components may be any value.
     * If the color components are in the range 0-255, the result will be in the same range.
     */
    private static int blendComponent(int color1A, int alpha1, int color2A, int alpha2, int resultAlpha) {
        if (resultAlpha == 0) {
            return 0;
        }
        // For example, red 255 at alpha 128 over red 0 at alpha 255 gives a result alpha of 255
        // and red (255*255*128)/(255*255) = 128.
        return (color1A * 255 * alpha1 + color2A * alpha2 * (255 - alpha1)) / (resultAlpha * 255);
    }

    /**
     * Composite two potentially translucent colors over each other and returns the result.
     */
    public static int compositeColors(@ColorInt int foreground, @ColorInt int background) {
        int bgAlpha = Color.alpha(background);
        int fgAlpha = Color.alpha(foreground);
        int a = compositeAlpha(fgAlpha, bgAlpha);

        int r = blendComponent(Color.red(foreground), fgAlpha, Color.red(background), bgAlpha, a);
        int g = blendComponent(Color.green(foreground), fgAlpha, Color.green(background), bgAlpha, a);
        int b = blendComponent(Color.blue(foreground), fgAlpha, Color.blue(background), bgAlpha, a);

        return Color.argb(a, r, g, b);
    }

    /**
     * Returns a value where the alpha channel is changed to the parameter alpha
     */
    @ColorInt
    public static int withAlpha(@ColorInt final int color, int alpha) {
        if (alpha < 0 || alpha > 255) {
            throw new IllegalArgumentException("alpha must be between 0 and 255.");
        }
        // Keeps the RGB bits and replaces the top byte. Alpha above 127 sets the sign bit, which
        // is expected for ARGB ints.
        return (color & 0x00ffffff) | (alpha << 24);
    }

    /**
     * Returns the resulting alpha component from compositing two alpha components values.
     * Alpha components should be between 0 and 255 (inclusive)
     */
    private static int compositeAlpha(int foregroundAlpha, int backgroundAlpha) {
        // For example, two layers at alpha 128 give 255 - (127*127)/255 = 255 - 63 = 192.
        return 0xFF - (((0xFF - backgroundAlpha) * (0xFF - foregroundAlpha)) / 0xFF);
    }

    /**
     * Returns the luminance of a given color as a value between 0.0 and 1.0.
     */
    public static double luminance(@ColorInt int color) {
        double[] result = getXyzBuffer();
        colorToXyz(color, result);
        // Use the Y component
        return result[1] / 100;
    }

    /**
     * Returns the contrast ratio between foreground and background colors which will be in the
     * range 1.0 to 21.0.
     * To perform the calculation, the background and foreground colors need to be composited
     * together. The order of the colors does not matter.
     *
     * @param background the background color which must be opaque.
     */
    public static double contrastRatio(@ColorInt int foreground, @ColorInt int background) {
        // Only the foreground is composited, so a translucent background has no defined result.
        if (Color.alpha(background) != 255) {
            throw new IllegalArgumentException("background can not be translucent: #"
                    + Integer.toHexString(background));
        }
        if (Color.alpha(foreground) < 255) {
            // foreground appears to be translucent, so composite with background color to determine
            // actual color
            foreground = compositeColors(foreground, background);
        }
        // The 0.05 offset keeps the ratio finite for black. White on black gives 1.05 / 0.05 = 21.
        double luminance1 = luminance(foreground) + 0.05;
        double luminance2 = luminance(background) + 0.05;
        // Now return the luminance ratio
        return Math.max(luminance1, luminance2) / Math.min(luminance1, luminance2);
    }

    /**
     * Returns the minimum alpha component required so that the contrast ration of color with
     * background is at least as high as the argument. If this is not possible (alpha=255 is not
     * enough), -1 is returned.
     */
    public static int minContrastAlpha(@ColorInt int color, @ColorInt int background, float minRatio) {
        if (Color.alpha(background) != 255) {
            throw new IllegalArgumentException("background can not be translucent: #"
                    + Integer.toHexString(background));
        }
        // If even full opacity misses minRatio, no alpha can reach it.
        if (contrastRatio(withAlpha(color, 255), background) < minRatio) {
            return -1;
        }
        int loAlpha = 0;
        int hiAlpha = 255;
        // hiAlpha always meets minRatio. Halving the 0..255 range reaches adjacent bounds in about
        // 8 steps, inside the 11 allowed.
        for (int loop = 0; loop <= 10; loop++) {
            int testAlpha = (loAlpha + hiAlpha) / 2;
            if (contrastRatio(withAlpha(color, testAlpha), background) < minRatio) {
                loAlpha = testAlpha;
            } else {
                hiAlpha = testAlpha;
            }
            if (hiAlpha - loAlpha == 1) {
                return hiAlpha;
            }
        }
        return hiAlpha;
    }

    /**
     * Convert RGB components to HSL (hue-saturation-lightness).
     * Results are in [H,S,l], where H &isin; [0,360), S &isin; [0,1], and l &isin; [0,1]
     *
     * @param r red component value [0..255]
     * @param g green component value [0..255]
     * @param b blue component value [0..255]
     * @param hsl 3-element array which holds the resulting HSL components
     */
    public static void rgbToHsl(int r, int g, int b, @NonNull float[] hsl) {
        float rf = r / 255f;
        float gf = g / 255f;
        float bf = b / 255f;

        float max = Math.max(rf, Math.max(gf, bf));
        float min = Math.min(rf, Math.min(gf, bf));
        float deltaMaxMin = max - min;

        float h, s;
        float l = (max + min) / 2f;

        if (max == min) {
            // Monochromatic
            h = s = 0f;
        } else {
            if (max == rf) {
                // With red as the maximum, the sector can be negative. For magenta (255, 0, 255),
                // h = -1, which becomes -60° and then 300° below.
                h = ((gf - bf) / deltaMaxMin) % 6f;
            } else if (max == gf) {
                h = ((bf - rf) / deltaMaxMin) + 2f;
            } else {
                h = ((rf - gf) / deltaMaxMin) + 4f;
            }

            // The denominator is never zero here: l of 0 or 1 only occurs when max equals min.
            s = deltaMaxMin / (1f - Math.abs(2f * l - 1f));
        }

        h = (h * 60f) % 360f;
        if (h < 0) {
            h += 360f;
        }

        // Clamping absorbs float rounding at the range ends.
        hsl[0] = clamp(h, 0f, 360f);
        hsl[1] = clamp(s, 0f, 1f);
        hsl[2] = clamp(l, 0f, 1f);
    }

    /**
     * Convert the ARGB color to its HSL (hue-saturation-lightness) components.
     * <ul>
     * <li>outHsl[0] is Hue [0 .. 360)</li>
     * <li>outHsl[1] is Saturation [0...1]</li>
     * <li>outHsl[2] is Lightness [0...1]</li>
     * </ul>
     *
     * @param color the ARGB color to convert. The alpha component is ignored
     * @param hsl 3-element array which holds the resulting HSL components
     */
    public static void colorToHsl(@ColorInt int color, @NonNull float[] hsl) {
        rgbToHsl(Color.red(color), Color.green(color), Color.blue(color), hsl);
    }

    /**
     * Convert the ARGB color to its CIE XYZ representative components.
     *
     * @param color the ARGB color to convert. The alpha component is ignored
     * @param outXyz 3-element array which holds the resulting XYZ components
     */
    public static void colorToXyz(@ColorInt int color, @NonNull double[] outXyz) {
        rgbToXyz(Color.red(color), Color.green(color), Color.blue(color), outXyz);
    }


    /**
     * Convert RGB components to its CIE XYZ representative components.
     *
     * @param r red component value [0..255]
     * @param g green component value [0..255]
     * @param b blue component value [0..255]
     * @param outXyz 3-element array which holds the resulting XYZ components
     */
    public static void rgbToXyz(int r, int g, int b, @NonNull double[] outXyz) {
        if (outXyz.length != 3) {
            throw new IllegalArgumentException("outXyz must have a length of 3.");
        }

        double sr = r / 255.0;
        // Linearises each sRGB channel. Values below 0.04045 use the linear segment, the rest use
        // the 2.4 power curve.
        sr = sr < 0.04045 ? sr / 12.92 : Math.pow((sr + 0.055) / 1.055, 2.4);
        double sg = g / 255.0;
        sg = sg < 0.04045 ? sg / 12.92 : Math.pow((sg + 0.055) / 1.055, 2.4);
        double sb = b / 255.0;
        sb = sb < 0.04045 ? sb / 12.92 : Math.pow((sb + 0.055) / 1.055, 2.4);

        // Components are scaled to 0..100. White gives Y = 100 * (0.2126 + 0.7152 + 0.0722) = 100,
        // which luminance divides back to 1.0.
        outXyz[0] = 100 * (sr * 0.4124 + sg * 0.3576 + sb * 0.1805);
        outXyz[1] = 100 * (sr * 0.2126 + sg * 0.7152 + sb * 0.0722);
        outXyz[2] = 100 * (sr * 0.0193 + sg * 0.1192 + sb * 0.9505);
    }

    private static double[] getXyzBuffer() {
        double[] tempArray = TEMP_ARRAY.get();
        if (tempArray == null) {
            tempArray = new double[3];
            TEMP_ARRAY.set(tempArray);
        }
        return tempArray;
    }

    /**
     * Clamps the give value between min and max.
     *
     * @return the value after clamping.
     */
    private static float clamp(float value, float min, float max) {
        if (value < min) {
            return min;
        } else if (value > max) {
            return max;
        }
        return value;
    }
}
