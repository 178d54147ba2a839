/*
 * Builds an int table once, when the class loads, indexed by FileTransferInfo.State ordinal. Each
 * of the fourteen listed states gets a number from 1 to 14 in the order listed. Reading the table
 * at a state's ordinal gives its number, and 0 means the state is not listed here.
 */
package unnamed;

import com.dortatra.wcl.FileTransferInfo;

/**
 * Lookup table from FileTransferInfo.State ordinals to switch case indices.
 */
class FileTransferStateMapping {
    /**
     * The size comes from values().length at runtime, so every ordinal of the loaded enum has a
     * slot, and a new int array starts at all 0.
     */
    static final int[] $SwitchMap$com$wit$wcl$FileTransferInfo$State = new int[FileTransferInfo.State.values().length];

    static {
        // Each assignment sits in its own try, so a constant missing from the enum at runtime
        // raises NoSuchFieldError only for that line. Only that number is skipped, and the
        // remaining states are still filled.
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
            $SwitchMap$com$wit$wcl$FileTransferInfo$State[FileTransferInfo.State.FT_STATE_PENDING_ACCEPT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wit$wcl$FileTransferInfo$State[FileTransferInfo.State.FT_STATE_PENDING_RESUME.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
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
            // Example: whatever ordinal FT_STATE_FAILED has in the enum, its slot holds 11 after
            // this block.
            $SwitchMap$com$wit$wcl$FileTransferInfo$State[FileTransferInfo.State.FT_STATE_FAILED.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wit$wcl$FileTransferInfo$State[FileTransferInfo.State.FT_STATE_CANCELLED_LOCALLY.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wit$wcl$FileTransferInfo$State[FileTransferInfo.State.FT_STATE_CANCELLED_REMOTELY.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wit$wcl$FileTransferInfo$State[FileTransferInfo.State.FT_STATE_EXPIRED.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
    }
}
