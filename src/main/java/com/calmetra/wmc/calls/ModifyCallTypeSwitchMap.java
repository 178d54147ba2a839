/*
 * Builds five static int tables, indexed by enum ordinal, that turn modify-call-type states and
 * reasons, conference media states, participant states and conference states into case numbers
 * starting at 1. Each table is sized by values().length of its enum, so every ordinal indexes
 * safely, and any constant not listed keeps the default 0. All tables are filled once, in the
 * static initializer.
 */
package com.calmetra.wmc.calls;

import com.dortatra.wcl.CallDefinitions;
import com.dortatra.wcl.ConferenceCallInfo;
import com.dortatra.wcl.ConferenceCallParticipant;

/**
 * Ordinal lookup tables for switches over call and conference enums.
 */
class ModifyCallTypeSwitchMap {

    /**
     * Only this table is allocated at its declaration; field initializers run before the static
     * block, so it exists when the first store below runs. The other four are assigned inside the
     * block, each right before its own stores.
     */
    static final int[] $SwitchMap$com$wit$wcl$CallDefinitions$ModifyCallTypeState = new int[CallDefinitions.ModifyCallTypeState.values().length];
    static final int[] $SwitchMap$com$wit$wcl$CallDefinitions$ModifyCallTypeStateReason;
    static final int[] $SwitchMap$com$wit$wcl$ConferenceCallInfo$ConferenceCallMediaState;
    static final int[] $SwitchMap$com$wit$wcl$ConferenceCallParticipant$ConferenceCallParticipantState;
    static final int[] $SwitchMap$com$wit$wcl$ConferenceCallInfo$ConferenceCallState;

    static {
        // Every store is wrapped alone in a try catching NoSuchFieldError: if the runtime enum
        // lacks that constant, only that slot is skipped and stays 0, rather than the error
        // aborting class initialization and leaving the class unusable.
        try {
            $SwitchMap$com$wit$wcl$CallDefinitions$ModifyCallTypeState[CallDefinitions.ModifyCallTypeState.MODIFY_CALLTYPE_STATE_IN_PROGRESS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            // MODIFY_CALLTYPE_STATE_NULL maps to 2, and any ModifyCallTypeState other than
            // IN_PROGRESS and NULL reads as 0 from this table.
            $SwitchMap$com$wit$wcl$CallDefinitions$ModifyCallTypeState[CallDefinitions.ModifyCallTypeState.MODIFY_CALLTYPE_STATE_NULL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        // Eight reasons get 1 through 8; each number is the reason's position in this block,
        // independent of the constant's own ordinal.
        $SwitchMap$com$wit$wcl$CallDefinitions$ModifyCallTypeStateReason = new int[CallDefinitions.ModifyCallTypeStateReason.values().length];
        try {
            $SwitchMap$com$wit$wcl$CallDefinitions$ModifyCallTypeStateReason[CallDefinitions.ModifyCallTypeStateReason.MODIFY_CALLTYPE_REASON_INCOMING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wit$wcl$CallDefinitions$ModifyCallTypeStateReason[CallDefinitions.ModifyCallTypeStateReason.MODIFY_CALLTYPE_REASON_OUTGOING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wit$wcl$CallDefinitions$ModifyCallTypeStateReason[CallDefinitions.ModifyCallTypeStateReason.MODIFY_CALLTYPE_REASON_TERMINATED_CANCELLED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wit$wcl$CallDefinitions$ModifyCallTypeStateReason[CallDefinitions.ModifyCallTypeStateReason.MODIFY_CALLTYPE_REASON_TERMINATED_REJECTED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wit$wcl$CallDefinitions$ModifyCallTypeStateReason[CallDefinitions.ModifyCallTypeStateReason.MODIFY_CALLTYPE_REASON_TERMINATED_FAILURE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wit$wcl$CallDefinitions$ModifyCallTypeStateReason[CallDefinitions.ModifyCallTypeStateReason.MODIFY_CALLTYPE_REASON_UNKNOWN.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            // Example: MODIFY_CALLTYPE_REASON_UNKNOWN yields 6 and TERMINATED_PROVISIONAL yields
            // 7, so code acting on a reason through this table must use these numbers, not the
            // ordinals.
            $SwitchMap$com$wit$wcl$CallDefinitions$ModifyCallTypeStateReason[CallDefinitions.ModifyCallTypeStateReason.MODIFY_CALLTYPE_REASON_TERMINATED_PROVISIONAL.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wit$wcl$CallDefinitions$ModifyCallTypeStateReason[CallDefinitions.ModifyCallTypeStateReason.MODIFY_CALLTYPE_REASON_TERMINATED_SUCCESS.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        // Four media states get 1 to 4; a media state outside these four, if the enum defines one,
        // maps to 0.
        $SwitchMap$com$wit$wcl$ConferenceCallInfo$ConferenceCallMediaState = new int[ConferenceCallInfo.ConferenceCallMediaState.values().length];
        try {
            $SwitchMap$com$wit$wcl$ConferenceCallInfo$ConferenceCallMediaState[ConferenceCallInfo.ConferenceCallMediaState.CC_MEDIA_STATE_ACTIVE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wit$wcl$ConferenceCallInfo$ConferenceCallMediaState[ConferenceCallInfo.ConferenceCallMediaState.CC_MEDIA_STATE_INACTIVE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wit$wcl$ConferenceCallInfo$ConferenceCallMediaState[ConferenceCallInfo.ConferenceCallMediaState.CC_MEDIA_STATE_LOCAL_HOLD.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wit$wcl$ConferenceCallInfo$ConferenceCallMediaState[ConferenceCallInfo.ConferenceCallMediaState.CC_MEDIA_STATE_REMOTE_HOLD.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        // Participant states get 1 to 5 in listed order, and the array has one slot per constant
        // of ConferenceCallParticipantState.
        $SwitchMap$com$wit$wcl$ConferenceCallParticipant$ConferenceCallParticipantState = new int[ConferenceCallParticipant.ConferenceCallParticipantState.values().length];
        try {
            $SwitchMap$com$wit$wcl$ConferenceCallParticipant$ConferenceCallParticipantState[ConferenceCallParticipant.ConferenceCallParticipantState.CCP_STATE_LEFT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wit$wcl$ConferenceCallParticipant$ConferenceCallParticipantState[ConferenceCallParticipant.ConferenceCallParticipantState.CCP_STATE_ADDED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wit$wcl$ConferenceCallParticipant$ConferenceCallParticipantState[ConferenceCallParticipant.ConferenceCallParticipantState.CCP_STATE_CONNECTED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wit$wcl$ConferenceCallParticipant$ConferenceCallParticipantState[ConferenceCallParticipant.ConferenceCallParticipantState.CCP_STATE_DISCONNECTED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wit$wcl$ConferenceCallParticipant$ConferenceCallParticipantState[ConferenceCallParticipant.ConferenceCallParticipantState.CCP_STATE_INVITED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        // Conference states get 1 to 7, with CC_STATE_NONE, listed last, getting 7, so none of the
        // listed states reads as 0 here.
        $SwitchMap$com$wit$wcl$ConferenceCallInfo$ConferenceCallState = new int[ConferenceCallInfo.ConferenceCallState.values().length];
        try {
            $SwitchMap$com$wit$wcl$ConferenceCallInfo$ConferenceCallState[ConferenceCallInfo.ConferenceCallState.CC_STATE_INVITED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wit$wcl$ConferenceCallInfo$ConferenceCallState[ConferenceCallInfo.ConferenceCallState.CC_STATE_INVITING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wit$wcl$ConferenceCallInfo$ConferenceCallState[ConferenceCallInfo.ConferenceCallState.CC_STATE_CONNECTED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wit$wcl$ConferenceCallInfo$ConferenceCallState[ConferenceCallInfo.ConferenceCallState.CC_STATE_CONNECTING.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wit$wcl$ConferenceCallInfo$ConferenceCallState[ConferenceCallInfo.ConferenceCallState.CC_STATE_CLOSED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wit$wcl$ConferenceCallInfo$ConferenceCallState[ConferenceCallInfo.ConferenceCallState.CC_STATE_DISCONNECTED.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            // This is the last store of the block; after it all five tables are complete, before
            // any other code can read them.
            $SwitchMap$com$wit$wcl$ConferenceCallInfo$ConferenceCallState[ConferenceCallInfo.ConferenceCallState.CC_STATE_NONE.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
    }
}
