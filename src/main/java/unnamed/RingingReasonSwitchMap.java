/*
 * Maps each Call.RingingStateReason constant, by ordinal, to a fixed case number from 1 to 7, so a
 * switch on the enum can branch on plain ints. Constants that are not mapped keep the value 0.
 * Each assignment has its own NoSuchFieldError catch, so a constant missing from the Call library
 * skips only its own entry.
 */
package unnamed;

import com.dortatra.wcl.Call;

class RingingReasonSwitchMap {
    /**
     * The array is sized to the enum's constant count at load time, so every ordinal indexes
     * within bounds.
     */
    static final int[] $SwitchMap$com$wit$wcl$Call$RingingStateReason = new int[Call.RingingStateReason.values().length];

    static {
        try {
            $SwitchMap$com$wit$wcl$Call$RingingStateReason[Call.RingingStateReason.REASON_WAITING_MEDIA.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wit$wcl$Call$RingingStateReason[Call.RingingStateReason.REASON_WAITING_MEDIA_DISABLED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wit$wcl$Call$RingingStateReason[Call.RingingStateReason.REASON_WAITING_RINGING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wit$wcl$Call$RingingStateReason[Call.RingingStateReason.REASON_INVALID.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wit$wcl$Call$RingingStateReason[Call.RingingStateReason.REASON_MEDIA.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wit$wcl$Call$RingingStateReason[Call.RingingStateReason.REASON_MEDIA_DISABLED.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wit$wcl$Call$RingingStateReason[Call.RingingStateReason.REASON_RINGING.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
    }
}
