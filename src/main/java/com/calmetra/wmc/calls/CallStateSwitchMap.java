/*
 * Builds four static int tables, each indexed by an enum ordinal, that turn share types, file
 * transfer states, call disconnect reasons and call states into small case numbers starting at 1.
 * Each table is sized by its enum's values().length, so every ordinal is a valid index, and slots
 * never set keep the default 0. All tables are filled once, in the static initializer, before
 * other code can read them.
 */
package com.calmetra.wmc.calls;

import com.dortatra.wcl.Call;
import com.dortatra.wcl.FileTransferInfo;

import unnamed.ShareItem;

/**
 * Ordinal lookup tables for switches over share, file transfer and call enums.
 */
class CallStateSwitchMap {

    /**
     * Created at its declaration, unlike the three tables below, which the static block allocates
     * just before filling them.
     */
    static final int[] $SwitchMap$unnamed$ContentShareInfo$ShareType = new int[ShareItem.ShareType.values().length];
    static final int[] $SwitchMap$com$wit$wcl$FileTransferInfo$State;
    static final int[] $SwitchMap$com$wit$wcl$Call$DisconnectedStateReason;
    static final int[] $SwitchMap$com$wit$wcl$Call$State;

    static {
        // Each store sits in its own try, so a constant missing from the enum at runtime throws
        // NoSuchFieldError, which is swallowed; only that slot stays 0 and class initialization
        // still succeeds.
        try {
            $SwitchMap$unnamed$ContentShareInfo$ShareType[ShareItem.ShareType.VIDEO_SHARE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ContentShareInfo$ShareType[ShareItem.ShareType.IMAGE_SHARE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$wit$wcl$FileTransferInfo$State = new int[FileTransferInfo.State.values().length];
        try {
            $SwitchMap$com$wit$wcl$FileTransferInfo$State[FileTransferInfo.State.FT_STATE_PENDING_ACCEPT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$wit$wcl$Call$DisconnectedStateReason = new int[Call.DisconnectedStateReason.values().length];
        try {
            $SwitchMap$com$wit$wcl$Call$DisconnectedStateReason[Call.DisconnectedStateReason.REASON_TERMINATED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wit$wcl$Call$DisconnectedStateReason[Call.DisconnectedStateReason.REASON_CONNECTION_ERROR.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wit$wcl$Call$DisconnectedStateReason[Call.DisconnectedStateReason.REASON_CANCELED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wit$wcl$Call$DisconnectedStateReason[Call.DisconnectedStateReason.REASON_CONNECTION_LOST.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wit$wcl$Call$DisconnectedStateReason[Call.DisconnectedStateReason.REASON_TIMEOUT.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$wit$wcl$Call$State = new int[Call.State.values().length];
        try {
            $SwitchMap$com$wit$wcl$Call$State[Call.State.STATE_RINGING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wit$wcl$Call$State[Call.State.STATE_CALLING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            // Example: the slot at Call.State.STATE_CONNECTED.ordinal() holds 3, while a state not
            // listed here, if the enum has one, reads as 0.
            $SwitchMap$com$wit$wcl$Call$State[Call.State.STATE_CONNECTED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wit$wcl$Call$State[Call.State.STATE_CONNECTING.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wit$wcl$Call$State[Call.State.STATE_DISCONNECTED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wit$wcl$Call$State[Call.State.STATE_NULL.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wit$wcl$Call$State[Call.State.STATE_UNKNOWN.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
    }
}
