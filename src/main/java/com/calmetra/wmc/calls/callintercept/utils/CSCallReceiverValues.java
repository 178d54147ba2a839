/*
 * Holds fixed values for the call-receiver code: two delays in milliseconds, the receiver states
 * as plain ints and as an enum, intent extra keys for a SIM slot, and a bit-flag enum of network
 * conditions for interception.
 */
package com.calmetra.wmc.calls.callintercept.utils;

import java.util.concurrent.TimeUnit;

/**
 * Class that holds values which are used by CSCallReceiver mechanism.
 */
public class CSCallReceiverValues {

    public static final int DELAY_SHORT_MS = 500;
    public static final int DELAY_LONG_MS = 2000;

    /**
     * The ints 0, 1 and 2 match the ordinals of AUTOMATIC, ALWAYS_USE_SETTING and DISABLE in
     * CSCallReceiverState.
     */
    public static final int STATE_AUTOMATIC = 0;
    public static final int STATE_ALWAYS_USE_SETTING = 1;
    public static final int STATE_DISABLE = 2;

    /**
     * Intent extras that may carry the SIM slot of a call
     */
    public static final String[] SLOT_EXTRA_KEYS = new String[]{
            "com.android.phone.extra.slot",
            "simSlot",
            "simId",
            "slot"
    };
    /**
     * 7 days in milliseconds, which is 604,800,000.
     */
    public static final long WEEK_IN_MILLIS = TimeUnit.DAYS.toMillis(7);
    public static final String EXTRA_CALL_TYPE = "android.phone.extra.calltype";

    public enum CSCallInterceptionMode {
        ENRICHED_CALLING_INTERCEPTION,
        DEFAULT_CALL_INTERCEPTION
    }

    public enum CSCallReceiverState {
        AUTOMATIC,
        ALWAYS_USE_SETTING,
        DISABLE
    }

    /**
     * Supported Intercept conditions
     */
    public enum CSCallInterceptionRequirements {
        /**
         * Each value is a separate bit, so WIFI together with CELLULAR_4G fits in one int as 1 | 8
         * = 9.
         */
        WIFI(1),
        CELLULAR_2G(2),
        CELLULAR_3G(4),
        CELLULAR_4G(8);

        private int mValue;

        CSCallInterceptionRequirements(int value) {
            mValue = value;
        }

        public int value() {
            return mValue;
        }
    }
}
