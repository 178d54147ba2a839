/*
 * Maps FileTransferInfo.State ordinals to case numbers: cancelled locally to 1, cancelled remotely
 * to 2, and all other states to 0.
 */
package unnamed;

import com.dortatra.wcl.FileTransferInfo;

class FileTransferStateSwitchMap2 {
    static final int[] $SwitchMap$com$wit$wcl$FileTransferInfo$State = new int[FileTransferInfo.State.values().length];

    static {
        // Each entry has its own try, so a constant missing at run time skips only that entry.
        try {
            $SwitchMap$com$wit$wcl$FileTransferInfo$State[FileTransferInfo.State.FT_STATE_CANCELLED_LOCALLY.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$wit$wcl$FileTransferInfo$State[FileTransferInfo.State.FT_STATE_CANCELLED_REMOTELY.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
