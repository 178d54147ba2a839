/*
 * Constants for call handling: the extra keys checked for a SIM slot, a seven-day span in
 * milliseconds, and enums for interception, network type and routing mode.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

public class CallSettings {
    public static final String[] SIM_SLOT_EXTRAS = {
            "com.android.phone.extra.slot", "simSlot", "simId", "slot"};

    public static final long SEVEN_DAYS_MILLIS = TimeUnit.DAYS.toMillis(7);

    public enum InterceptionType {
        ENRICHED_CALLING_INTERCEPTION,

        DEFAULT_CALL_INTERCEPTION
    }

    public enum NetworkType {
        /**
         * Each mask is a distinct bit, so network types can be OR-combined and tested; WIFI |
         * CELLULAR_4G gives 1 | 8 = 9.
         */
        WIFI(1),
        CELLULAR_2G(1 << 1),
        CELLULAR_3G(1 << 2),
        CELLULAR_4G(1 << 3);

        private int mask;

        NetworkType(int mask) {
            this.mask = mask;
        }

        public int getMask() {
            return mask;
        }
    }

    public enum RoutingMode {
        AUTOMATIC,
        ALWAYS_USE_SETTING,
        DISABLE
    }
}
