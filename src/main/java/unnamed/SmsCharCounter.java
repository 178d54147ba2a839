package unnamed;

import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dortatra.wcl.sdk.sms.GsmCharset;
import com.calmetra.wmc.chats.SendChannel;
import com.calmetra.wmc.utils.PreferencesProvider;

import java.lang.ref.WeakReference;

/**
 * Class that shows the SMS characters left and the number of SMS that will be sent for the
 * current text of an edit text.
 */
public class SmsCharCounter {

    private WeakReference<EditText> editTextRef;
    private WeakReference<TextView> counterViewRef;
    private boolean enabled;
    private int limit;

    /**
     * Public constructor
     *
     * @param editTex the edit text to listen to changes
     * @param counterView the TextView that shows the characters left, segments, etc.
     */
    public SmsCharCounter(EditText editTex, TextView counterView, int limit) {
        // Weak references, so this counter does not keep the views alive. Every method checks
        // get() before use.
        this.editTextRef = new WeakReference<>(editTex);
        this.counterViewRef = new WeakReference<>(counterView);
        this.limit = limit;

        // enabled is still false here, so this first pass only shows the limit or hides the view.
        // It never shows segments.
        updateCounter(editTex.getText().toString());
    }

    /**
     * Computes the segments and also remaining characters
     * @param text the desired text to check
     * @return Array of ints where the first value array[0] is the number of segments and the second
     * value array[1] the remaining characters
     */
    private int[] computeSegments(String text) {
        // Null tells callers to hide the counter, so turning it off via setEnabled(false)
        // suppresses segment info.
        if (!enabled) {
            return null;
        }

        int[] res = new int[2];
        if (isGsmEncoding()) {
            GsmCharset.GSMConvertedTextData gsmData = GsmCharset.utfToGsmString(text);
            res[0] = gsmData.getPartsCount();
            res[1] = gsmData.getRemainingChars();
            return res;
        }

        // UTF-16
        Pair<Integer, Integer> data = GsmCharset.getGSMEncondingInfo(text);
        // Without encoding info from GsmCharset, the local 70/67 rule below is used.
        if (data == null) {
            res[0] = segmentCount(text);
            res[1] = remainingChars(text);
        } else {
            res[0] = data.first;
            res[1] = data.second;
        }
        return res;
    }

    /**
     * Gets the available/remaining chars for the maximum number of characters in a single segment,
     * which depends on the number of segments.
     *
     * If the string length is 70 or below, the logic is different from having a
     * string with, for example, 75 characters, because one segment character limit is 70 and two
     * segment character limit is 67.
     *
     * @param text the string
     * @return the available characters till the max character limit
     */
    private int remainingChars(String text) {
        if (segmentCount(text) == 1) {
            return 70 - text.length();
        }
        // Example: 75 chars is 2 segments, 75 % 67 = 8, so 67 - 8 = 59 left. A length of 134 gives
        // 0.
        return text.length() % 67 == 0 ? 0 : 67 - text.length() % 67;
    }

    /**
     * Gets the number of segments that the given string occupies. A string of up to 70
     * characters fits in one segment; longer strings are split in segments of 67 characters.
     *
     * @param text the string
     * @return the number of segments
     */
    private int segmentCount(String text) {
        if (text.length() <= 70) {
            return 1;
        }

        // Example: 71 chars gives 71 / 67 = 1, plus 1 for the remainder, so 2 segments.
        int segments = text.length() / 67;
        if (text.length() % 67 != 0) {
            segments++;
        }
        return segments;
    }

    /**
     * Updates the counter in the Text view for the given text.
     *
     * @param text the desired text to check
     */
    public void updateCounter(String text) {
        if (counterViewRef.get() == null) {
            return;
        }

        // Edit text is empty
        if (TextUtils.isEmpty(text)) {
            // A limit of -1 means no limit.
            if (limit == -1) { // No limit set
                counterViewRef.get().setVisibility(View.GONE);
            } else {
                // Set to max characters available
                counterViewRef.get().setText(String.valueOf(limit));
                counterViewRef.get().setVisibility(View.VISIBLE);
            }
            return;
        }

        // Limit is set, just display available chars based on text rules
        if (limit != -1) {
            // With a limit, segments are ignored. The value goes negative once the text is longer
            // than the limit.
            counterViewRef.get().setText(String.valueOf(limit - text.length()));
            counterViewRef.get().setVisibility(View.VISIBLE);
            return;
        }

        int[] data = computeSegments(text);
        // Hidden while one segment still has more than 50 chars free. Example: 15 chars on the 70
        // rule leaves 55, so it is hidden; 25 chars leaves 45, so it shows "45 (1)".
        if (data == null || (data[1] > 50 && data[0] <= 1)) {
            // Only show starting from one segment worth of info
            counterViewRef.get().setVisibility(View.GONE);
            return;
        }
        counterViewRef.get().setText(formatCounter(data));
        counterViewRef.get().setVisibility(View.VISIBLE);
    }

    /**
     * Decides if the segment counter is enabled or not. If disabled, only the character limit
     * (if set) is shown.
     * @param enabled true if should be active or false otherwise
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    private String formatCounter(int[] data) {
        if (data.length != 2) {
            return "";
        }
        // Remaining chars first, then segments in brackets, e.g. "59 (2)".
        return data[1] + " (" + data[0] + ")";
    }

    /**
     * Refresh current counter text with number of characters left and available segments
     */
    public void refreshCounter(){
        if (editTextRef.get()!= null && counterViewRef.get()!= null) {
            int[] data = computeSegments(editTextRef.get().getText().toString());
            // Unlike updateCounter, this ignores the limit and returns without hiding, so an
            // already visible counter keeps its old text.
            if (data == null || (data[1] > 50 && data[0] <= 1)) {
                // Only show starting from one segment worth of info
                return;
            }
            counterViewRef.get().setText(formatCounter(data));
            counterViewRef.get().setVisibility(View.VISIBLE);
        }
    }

    private boolean isGsmEncoding() {
        return (PreferencesProvider.getDefaultPreferences().getSendChannel() == SendChannel.GSM);
    }

}
