/*
 * Builds, once at class load, a table that maps each FileTransferInfo.State ordinal to a fixed
 * case number from 1 to 14, so a switch can branch on those small numbers. The table's size is
 * taken from the enum at runtime, so it fits whatever states are present.
 */
package unnamed;

import com.dortatra.wcl.FileTransferInfo;

class StateSwitchMap2 {
    /**
     * Slots for states not assigned below stay 0, which matches no case number.
     */
    static final int[] $SwitchMap$com$wit$wcl$FileTransferInfo$State = new int[FileTransferInfo.State.values().length];

    static {
        // Each entry has its own NoSuchFieldError catch, so a state constant missing at runtime
        // leaves only that slot at 0 instead of failing class initialization.
        try {
            $SwitchMap$com$wit$wcl$FileTransferInfo$State[FileTransferInfo.State.FT_STATE_IDLE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wit$wcl$FileTransferInfo$State[FileTransferInfo.State.FT_STATE_TRANSFER_QUEUE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wit$wcl$FileTransferInfo$State[FileTransferInfo.State.FT_STATE_PRE_PROCESSING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wit$wcl$FileTransferInfo$State[FileTransferInfo.State.FT_STATE_PENDING_RESUME.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wit$wcl$FileTransferInfo$State[FileTransferInfo.State.FT_STATE_PENDING_ACCEPT.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            // Example: the slot at FT_STATE_CONNECTING's ordinal gets 6, so a lookup with that
            // state yields case 6 wherever the constant sits in the enum.
            $SwitchMap$com$wit$wcl$FileTransferInfo$State[FileTransferInfo.State.FT_STATE_CONNECTING.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wit$wcl$FileTransferInfo$State[FileTransferInfo.State.FT_STATE_TRANSFERRING.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wit$wcl$FileTransferInfo$State[FileTransferInfo.State.FT_STATE_TRANSFERRED.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wit$wcl$FileTransferInfo$State[FileTransferInfo.State.FT_STATE_SENDING.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wit$wcl$FileTransferInfo$State[FileTransferInfo.State.FT_STATE_POST_PROCESSING.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wit$wcl$FileTransferInfo$State[FileTransferInfo.State.FT_STATE_CANCELLED_LOCALLY.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wit$wcl$FileTransferInfo$State[FileTransferInfo.State.FT_STATE_CANCELLED_REMOTELY.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wit$wcl$FileTransferInfo$State[FileTransferInfo.State.FT_STATE_EXPIRED.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        // The numbers follow the order of these assignments, which need not match the enum's own
        // order.
        try {
            $SwitchMap$com$wit$wcl$FileTransferInfo$State[FileTransferInfo.State.FT_STATE_FAILED.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
    }
}
