/*
 * Lookup tables that turn enum ordinals into small case numbers for switch statements over
 * ContentShare.ShareType, FileTransferInfo.State and Call.State. Each array is sized to its enum's
 * value count at run time. Only the listed constants get a nonzero number; every other ordinal
 * keeps the default 0. The static initializer fills all three tables once, when the class is first
 * used.
 */
package unnamed;

import com.dortatra.wcl.Call;
import com.dortatra.wcl.FileTransferInfo;

class EnumSwitchMaps {
    static final int[] $SwitchMap$unnamed$ContentShare$ShareType = new int[ContentShare.ShareType.values().length];
    static final int[] $SwitchMap$com$wit$wcl$FileTransferInfo$State;
    static final int[] $SwitchMap$com$wit$wcl$Call$State;

    static {
        // Each assignment has its own try, so a constant missing from the enum at run time
        // (NoSuchFieldError) leaves only that slot at 0 while the other entries are still filled.
        try {
            EnumSwitchMaps.$SwitchMap$unnamed$ContentShare$ShareType[ContentShare.ShareType.IMAGE_SHARE.ordinal()] = 1;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            EnumSwitchMaps.$SwitchMap$unnamed$ContentShare$ShareType[ContentShare.ShareType.VIDEO_SHARE.ordinal()] = 2;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        $SwitchMap$com$wit$wcl$FileTransferInfo$State = new int[FileTransferInfo.State.values().length];
        try {
            EnumSwitchMaps.$SwitchMap$com$wit$wcl$FileTransferInfo$State[FileTransferInfo.State.FT_STATE_TRANSFERRING.ordinal()] = 1;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            EnumSwitchMaps.$SwitchMap$com$wit$wcl$FileTransferInfo$State[FileTransferInfo.State.FT_STATE_SENDING.ordinal()] = 2;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            EnumSwitchMaps.$SwitchMap$com$wit$wcl$FileTransferInfo$State[FileTransferInfo.State.FT_STATE_TRANSFERRED.ordinal()] = 3;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            EnumSwitchMaps.$SwitchMap$com$wit$wcl$FileTransferInfo$State[FileTransferInfo.State.FT_STATE_POST_PROCESSING.ordinal()] = 4;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        $SwitchMap$com$wit$wcl$Call$State = new int[Call.State.values().length];
        try {
            EnumSwitchMaps.$SwitchMap$com$wit$wcl$Call$State[Call.State.STATE_CONNECTED.ordinal()] = 1;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
    }
}
