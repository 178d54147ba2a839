/*
 * Lookup tables that turn the ordinals of Call.State, FileTransferInfo.State and
 * ContentShare.ShareType into small consecutive case numbers starting at 1, so a switch can branch
 * on fixed ints instead of raw ordinals. Each array is sized to its enum's value count and filled
 * once in the static initializer. Slots for constants not listed here keep the default 0, which
 * matches no numbered case.
 */
package unnamed;

import com.dortatra.wcl.Call;
import com.dortatra.wcl.FileTransferInfo;

class CallStateSwitchMaps {
    /**
     * Sized from Call.State.values(), so every ordinal is a valid index; the seven states below
     * map to 1 through 7 in the order listed.
     */
    static final int[] $SwitchMap$com$wit$wcl$Call$State = new int[Call.State.values().length];
    /**
     * Assigned in the static block below, sized from FileTransferInfo.State.
     */
    static final int[] $SwitchMap$com$wit$wcl$FileTransferInfo$State;
    /**
     * Assigned in the static block below, sized from ContentShare.ShareType.
     */
    static final int[] $SwitchMap$unnamed$ContentShare$ShareType;

    static {
        // Each entry sits in its own try, so a constant missing from the enum at run time throws
        // NoSuchFieldError only for that entry. The remaining entries are still filled, and the
        // missing one's slot stays 0.
        try {
            $SwitchMap$com$wit$wcl$Call$State[Call.State.STATE_CALLING.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {

        }

        try {
            $SwitchMap$com$wit$wcl$Call$State[Call.State.STATE_RINGING.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {

        }

        try {
            $SwitchMap$com$wit$wcl$Call$State[Call.State.STATE_CONNECTED.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {

        }

        try {
            $SwitchMap$com$wit$wcl$Call$State[Call.State.STATE_DISCONNECTED.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {

        }

        try {
            $SwitchMap$com$wit$wcl$Call$State[Call.State.STATE_CONNECTING.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {

        }

        try {
            $SwitchMap$com$wit$wcl$Call$State[Call.State.STATE_NULL.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {

        }

        try {
            // STATE_UNKNOWN takes the last case number, 7, so a switch over this table can still
            // single it out.
            $SwitchMap$com$wit$wcl$Call$State[Call.State.STATE_UNKNOWN.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {

        }

        // The ten transfer states get 1 through 10 in listed order, e.g. FT_STATE_FAILED's ordinal
        // slot holds 4.
        $SwitchMap$com$wit$wcl$FileTransferInfo$State = new int[FileTransferInfo.State.values().length];

        try {
            $SwitchMap$com$wit$wcl$FileTransferInfo$State[FileTransferInfo.State.FT_STATE_TRANSFERRED.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {

        }

        try {
            $SwitchMap$com$wit$wcl$FileTransferInfo$State[FileTransferInfo.State.FT_STATE_SENDING.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {

        }

        try {
            $SwitchMap$com$wit$wcl$FileTransferInfo$State[FileTransferInfo.State.FT_STATE_POST_PROCESSING.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {

        }

        try {
            $SwitchMap$com$wit$wcl$FileTransferInfo$State[FileTransferInfo.State.FT_STATE_FAILED.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {

        }

        try {
            $SwitchMap$com$wit$wcl$FileTransferInfo$State[FileTransferInfo.State.FT_STATE_CANCELLED_LOCALLY.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {

        }

        try {
            $SwitchMap$com$wit$wcl$FileTransferInfo$State[FileTransferInfo.State.FT_STATE_CANCELLED_REMOTELY.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {

        }

        try {
            $SwitchMap$com$wit$wcl$FileTransferInfo$State[FileTransferInfo.State.FT_STATE_PENDING_RESUME.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {

        }

        try {
            $SwitchMap$com$wit$wcl$FileTransferInfo$State[FileTransferInfo.State.FT_STATE_EXPIRED.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {

        }

        try {
            $SwitchMap$com$wit$wcl$FileTransferInfo$State[FileTransferInfo.State.FT_STATE_CONNECTING.ordinal()] = 9;
        } catch (NoSuchFieldError ignored) {

        }

        try {
            $SwitchMap$com$wit$wcl$FileTransferInfo$State[FileTransferInfo.State.FT_STATE_PENDING_ACCEPT.ordinal()] = 10;
        } catch (NoSuchFieldError ignored) {

        }

        // Only two share types are mapped: IMAGE_SHARE to 1 and VIDEO_SHARE to 2; any other
        // ShareType reads 0.
        $SwitchMap$unnamed$ContentShare$ShareType = new int[ContentShare.ShareType.values().length];

        try {
            $SwitchMap$unnamed$ContentShare$ShareType[ContentShare.ShareType.IMAGE_SHARE.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {

        }

        try {
            $SwitchMap$unnamed$ContentShare$ShareType[ContentShare.ShareType.VIDEO_SHARE.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {

        }
    }
}
