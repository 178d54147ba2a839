/*
 * Gives each FileTransferInfo.State a fixed case number from 1 to 14, so a switch over these
 * numbers can dispatch on a state. A caller looks up the table with a state's ordinal. The table
 * is filled once, in the static initializer, when the class is first used. A state left out of the
 * list keeps 0, which matches none of the numbered cases.
 */
package unnamed;

import com.dortatra.wcl.FileTransferInfo;

class FileTransferStateMap3
{
    /**
     * Sized to the current number of states and indexed by ordinal. For example,
     * FT_STATE_TRANSFERRING maps to 7 whatever its ordinal is.
     */
    static final int[] $SwitchMap$com$wit$wcl$FileTransferInfo$State = new int[FileTransferInfo.State.values().length];

    static {
        // Each assignment has its own try. If a named constant is absent from the enum at run
        // time, NoSuchFieldError skips only that entry, and the rest are still filled.
        try {
            $SwitchMap$com$wit$wcl$FileTransferInfo$State[FileTransferInfo.State.FT_STATE_IDLE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wit$wcl$FileTransferInfo$State[FileTransferInfo.State.FT_STATE_PRE_PROCESSING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wit$wcl$FileTransferInfo$State[FileTransferInfo.State.FT_STATE_TRANSFER_QUEUE.ordinal()] = 3;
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
            $SwitchMap$com$wit$wcl$FileTransferInfo$State[FileTransferInfo.State.FT_STATE_POST_PROCESSING.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wit$wcl$FileTransferInfo$State[FileTransferInfo.State.FT_STATE_SENDING.ordinal()] = 10;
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
        try {
            $SwitchMap$com$wit$wcl$FileTransferInfo$State[FileTransferInfo.State.FT_STATE_FAILED.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
    }
}
