/*
 * Inserts an emoticon's first expression into an EditText at the selection start. Also tests
 * whether a one-char string or a surrogate-pair string is a single code point inside six fixed
 * ranges.
 */
package unnamed;

import android.widget.EditText;

/**
 * Emoticon utility functions: insert into EditText, emoji code point detection.
 */
public final class EmoticonUtils {

    /** Insert an emoticon's first expression into the EditText at cursor position. */
    public static void insertEmoticon(EditText text, Emoticon emoji) {
        // A null EditText only logs and returns, so nothing is inserted.
        if (text == null) {
            UiLog.debug("EmoticonUtils", "insertEmoticonExpressionOnEditText | EditText is not valid");
            return;
        }
        text.getText().insert(text.getSelectionStart(), emoji.getFirstExpression());
    }
    public static int getEmoticonCodePoint(String emoji) {
        int codePoint;
        char surrogate1;
        char surrogate2;
        // A single char covers only code points up to 65535, so only the three ranges below 65536
        // can match on this path. For example, a string holding char 9728 returns 9728, while a
        // lone surrogate char fails the range test.
        if (emoji.length() == 1) {
            codePoint = emoji.codePointAt(0);
            if (isEmoticonCodePoint(codePoint)) {
                return codePoint;
            }
        }
        // Two chars count only when they form a valid high-low surrogate pair, and the combined
        // code point is then range-checked. Any other two-char string, and any string of length 0
        // or 3 and more, returns -1.
        if (emoji.length() == 2) {
            surrogate1 = emoji.charAt(0);
            surrogate2 = emoji.charAt(1);
            if (Character.isSurrogatePair(surrogate1, surrogate2)) {
                codePoint = Character.toCodePoint(surrogate1, surrogate2);
                if (isEmoticonCodePoint(codePoint)) {
                    return codePoint;
                }
            }
        }
        return -1;
    }
    private static boolean isEmoticonCodePoint(int codePoint) {
        // All bounds are inclusive, and 9728–9983 and 9984–10175 adjoin, so together they accept
        // 9728 through 10175.
        return (codePoint >= 128512 && codePoint <= 128591)
                || (codePoint >= 127744 && codePoint <= 128511)
                || (codePoint >= 128640 && codePoint <= 128767)
                || (codePoint >= 9728 && codePoint <= 9983)
                || (codePoint >= 9984 && codePoint <= 10175)
                || (codePoint >= 65024 && codePoint <= 65039);
    }
}
