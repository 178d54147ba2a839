package com.calmetra.wmc.utils;

import android.graphics.Typeface;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

import com.calmetra.wmc.themes.ThemeAttributes;

import unnamed.UiLog;

/**
 * Utility methods for string formatting
 */
public class StringFormatter {

    public enum FormatStyle {
        NORMAL,
        BOLD,
        BOLD_ITALIC,
        UNDERLINE;

        // Styles should be distinguished by one bit
        private int styleBit;

        FormatStyle() {
            // Each constant gets its own bit from its ordinal: NORMAL 1, BOLD 2, BOLD_ITALIC 4,
            // UNDERLINE 8. Reordering the constants changes which theme values map to which style.
            styleBit = 1 << ordinal();
        }

        /**
         * Constants are checked in declaration order and the first one BitUtils.hasCommonBits
         * accepts wins. If none is accepted, the result is NORMAL.
         */
        public static StringFormatter.FormatStyle fromThemeValue(int value) {
            int style = ThemeAttributes.INSTANCE.getInt(value);
            for (StringFormatter.FormatStyle formatStyle : StringFormatter.FormatStyle.values()) {
                if (BitUtils.hasCommonBits(style, formatStyle.styleBit)) {
                    return formatStyle;
                }
            }
            return StringFormatter.FormatStyle.NORMAL;
        }
    }

    public static CharSequence format(CharSequence input, FormatStyle style, boolean unprocessedText) {
        // A null style or null/empty input returns input unchanged.
        if (style == null || TextUtils.isEmpty(input)) {
            return input;
        }
        switch (style) {
            case NORMAL:
                return input;
            case BOLD:
                return toBoldHtml(input, unprocessedText);
            case BOLD_ITALIC:
                return toBoldItalicHtml(input, unprocessedText);
            case UNDERLINE:
                return underline(input);
            default:
                UiLog.warnMessage("StringFormatter", "format | Unsupported style. | " + "style=" + style);
                return input;
        }
    }

    private static CharSequence toBoldItalicHtml(CharSequence input, boolean unprocessedText) {
        // Input is concatenated as markup, so HTML characters in it are parsed by Html.fromHtml. A
        // hair space (U+200A) is appended inside the tags, making the text one character longer
        // than the input.
        String html = "<b><i>" + input + "&#x200A;</i></b>";
        // With unprocessedText the raw markup String is returned instead of a Spanned.
        return unprocessedText ? html : Html.fromHtml(html);
    }

    private static CharSequence toBoldHtml(CharSequence input, boolean unprocessedText) {
        String html = "<b>" + input + "</b>";
        return unprocessedText ? html : Html.fromHtml(html);
    }

    private static CharSequence underline(CharSequence input) {
        SpannableString ss = new SpannableString(input);
        ss.setSpan(new UnderlineSpan(), 0, input.length(), 0);
        return ss;
    }

    /**
     * Apply foreground color span to a given {@link CharSequence}
     *
     * @param input The input
     * @param color The color
     * @return a type of {@link Spannable} which contains the input and the
     * {@link ForegroundColorSpan} applied
     */
    public static CharSequence foregroundColor(CharSequence input, int color) {
        SpannableString ss = new SpannableString(input);
        ss.setSpan(new ForegroundColorSpan(color), 0, input.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * Turns string bold
     *
     * @param input to format
     * @param start start of the interval to format
     * @param end   end of the interval to format
     * @return the formatted string
     */
    public static CharSequence bold(CharSequence input, int start, int end) {
        SpannableString ss = new SpannableString(input);
        // start and end must lie within input with start <= end, otherwise setSpan throws.
        ss.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

}
