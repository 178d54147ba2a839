/*
 * Four lookup tables turn enum constants into switch case numbers:
 * FileTransferInfo.DispositionState (1 to 3), FileTransferInfo.State (1 to 9),
 * EnrichedCallingPostCall.State (1 to 5) and ChatMessage.State (1 to 8). Each table is indexed by
 * ordinal and sized to the constant count of its enum. The disposition table is built by its field
 * initializer and the other three inside the static block, in the order shown, all during a single
 * class initialization.
 */
package unnamed;

import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.api.enrichedcalling.postcall.EnrichedCallingPostCall;

/**
 * Switch tables for file transfer, post call and chat message states.
 */
class StateSwitchMaps {
    /**
     * Created at its declaration, which runs before the static block because it appears first in
     * the source, so the block can write into it straight away.
     */
    static final int[] $SwitchMap$com$wit$wcl$FileTransferInfo$DispositionState = new int[FileTransferInfo.DispositionState.values().length];
    /**
     * Blank finals, each assigned exactly once in the static block just before its entries are
     * written; reading one earlier in that block would not compile.
     */
    static final int[] $SwitchMap$com$wit$wcl$FileTransferInfo$State;
    static final int[] $SwitchMap$com$wit$wcl$api$enrichedcalling$postcall$EnrichedCallingPostCall$State;
    static final int[] $SwitchMap$com$wit$wcl$ChatMessage$State;

    static {
        // Each store is wrapped in its own NoSuchFieldError catch, so a constant missing from the
        // loaded library leaves only that slot at 0 instead of failing class initialization.
        try {
            $SwitchMap$com$wit$wcl$FileTransferInfo$DispositionState[FileTransferInfo.DispositionState.DISPOSITION_STATE_DELIVERED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wit$wcl$FileTransferInfo$DispositionState[FileTransferInfo.DispositionState.DISPOSITION_STATE_DISPLAYED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wit$wcl$FileTransferInfo$DispositionState[FileTransferInfo.DispositionState.DISPOSITION_STATE_SENT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        // Covers only nine of the transfer states; any other state, such as FT_STATE_IDLE, keeps
        // the value 0 and matches none of the cases 1 to 9.
        $SwitchMap$com$wit$wcl$FileTransferInfo$State = new int[FileTransferInfo.State.values().length];
        try {
            $SwitchMap$com$wit$wcl$FileTransferInfo$State[FileTransferInfo.State.FT_STATE_CANCELLED_LOCALLY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wit$wcl$FileTransferInfo$State[FileTransferInfo.State.FT_STATE_CANCELLED_REMOTELY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wit$wcl$FileTransferInfo$State[FileTransferInfo.State.FT_STATE_FAILED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wit$wcl$FileTransferInfo$State[FileTransferInfo.State.FT_STATE_EXPIRED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wit$wcl$FileTransferInfo$State[FileTransferInfo.State.FT_STATE_SENDING.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wit$wcl$FileTransferInfo$State[FileTransferInfo.State.FT_STATE_TRANSFERRED.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wit$wcl$FileTransferInfo$State[FileTransferInfo.State.FT_STATE_TRANSFER_QUEUE.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wit$wcl$FileTransferInfo$State[FileTransferInfo.State.FT_STATE_CONNECTING.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wit$wcl$FileTransferInfo$State[FileTransferInfo.State.FT_STATE_TRANSFERRING.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        // Example: STATE_SENT gets 2, so a switch that reads this table at the ordinal of
        // STATE_SENT takes case 2.
        $SwitchMap$com$wit$wcl$api$enrichedcalling$postcall$EnrichedCallingPostCall$State = new int[EnrichedCallingPostCall.State.values().length];
        try {
            $SwitchMap$com$wit$wcl$api$enrichedcalling$postcall$EnrichedCallingPostCall$State[EnrichedCallingPostCall.State.STATE_FAILED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wit$wcl$api$enrichedcalling$postcall$EnrichedCallingPostCall$State[EnrichedCallingPostCall.State.STATE_SENT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wit$wcl$api$enrichedcalling$postcall$EnrichedCallingPostCall$State[EnrichedCallingPostCall.State.STATE_PENDING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wit$wcl$api$enrichedcalling$postcall$EnrichedCallingPostCall$State[EnrichedCallingPostCall.State.STATE_TRANSFERRING.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wit$wcl$api$enrichedcalling$postcall$EnrichedCallingPostCall$State[EnrichedCallingPostCall.State.STATE_RECEIVED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        // Numbered separately from the post-call table even where names match: STATE_PENDING is 5
        // here but 3 there, and STATE_RECEIVED is 7 here but 5 there.
        $SwitchMap$com$wit$wcl$ChatMessage$State = new int[ChatMessage.State.values().length];
        try {
            $SwitchMap$com$wit$wcl$ChatMessage$State[ChatMessage.State.STATE_FAILED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wit$wcl$ChatMessage$State[ChatMessage.State.STATE_SENT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wit$wcl$ChatMessage$State[ChatMessage.State.STATE_DELIVERED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wit$wcl$ChatMessage$State[ChatMessage.State.STATE_DISPLAYED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wit$wcl$ChatMessage$State[ChatMessage.State.STATE_PENDING.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wit$wcl$ChatMessage$State[ChatMessage.State.STATE_SENDING.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wit$wcl$ChatMessage$State[ChatMessage.State.STATE_RECEIVED.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        // STATE_NONE gets its own case, 8, so it is told apart from unmapped constants that stay
        // 0.
        try {
            $SwitchMap$com$wit$wcl$ChatMessage$State[ChatMessage.State.STATE_NONE.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
    }
}
