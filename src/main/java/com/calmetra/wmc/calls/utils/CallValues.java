/*
 * Shared call constants: two millisecond delays, a decline code, three int groups each holding
 * 0–2, and four image sharpen levels.
 */
package com.calmetra.wmc.calls.utils;

public class CallValues {

    public static final int SHORT_DELAY_MS = 500;
    /**
     * 30000 ms, that is 30 seconds.
     */
    public static final int TIMEOUT_MS = 30000;

    public static final int DECLINE_CODE = 603;

    public @interface CallMode {
        int FIRST = 0;
        int SECOND = 1;
        int THIRD = 2;
    }

    public @interface CallType {
        int FIRST = 0;
        int SECOND = 1;
        int THIRD = 2;
    }

    public @interface CallState {
        int FIRST = 0;
        int SECOND = 1;
        int THIRD = 2;
    }

    public enum ImageSharpen {
        /**
         * Levels are spaced 85 apart across the 0–255 byte range: 0, 85, 170, 255.
         */
        LOW(0), MEDIUM(85), HIGH(170), HIGHEST(255);

        private int mValue;

        ImageSharpen(int value) {
            mValue = value;
        }

        public int value() {
            return mValue;
        }

    }

}
