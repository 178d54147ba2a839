/*
 * Holds the state of a post-call item: a textual reason, a lifecycle state, a detailed state
 * reason and a voice note file id, read through getters and printed by toString. No method shown
 * here changes a field after the constructor sets its defaults. Numeric codes map onto the two
 * enums through private fromInt helpers that return null for unknown codes.
 */
package com.dortatra.wcl.api.enrichedcalling.postcall;

import com.dortatra.wcl.api.enrichedcalling.EnrichedCallingModuleData;

/**
 * Enriched Calling PostCall module data.
 *
 */
@SuppressWarnings("WeakerAccess")
public class EnrichedCallingPostCall extends EnrichedCallingModuleData {

    /**
     * Enriched Calling PostCall states enumeration.
     *
     */
    public enum State {
        STATE_IDLE,
        STATE_PENDING,
        STATE_TRANSFERRING,
        STATE_SENT,
        STATE_RECEIVED,
        STATE_FAILED;

        /**
         * Maps codes 0 to 5 onto the constants in declaration order, so 3 gives STATE_SENT. Any
         * other code returns null rather than throwing, so callers must check for null.
         */
        private static State fromInt(int state) {
            switch(state) {
                case 0:
                    return STATE_IDLE;
                case 1:
                    return STATE_PENDING;
                case 2:
                    return STATE_TRANSFERRING;
                case 3:
                    return STATE_SENT;
                case 4:
                    return STATE_RECEIVED;
                case 5:
                    return STATE_FAILED;
                default:
                    return null;
            }
        }
    }

    /**
     * Enriched Calling PostCall state reason enumeration.
     *
     */
    public enum StateReason {
        STATE_REASON_UNKNOWN,
        STATE_REASON_SMS_LIMIT,
        STATE_REASON_SMS_AUTH,
        STATE_REASON_SMS_DELIVERY;

        /**
         * Codes 0 to 3 follow declaration order, e.g. 2 gives STATE_REASON_SMS_AUTH. Anything else
         * returns null.
         */
        private static StateReason fromInt(int stateReason) {
            switch (stateReason) {
                case 0:
                    return STATE_REASON_UNKNOWN;
                case 1:
                    return STATE_REASON_SMS_LIMIT;
                case 2:
                    return STATE_REASON_SMS_AUTH;
                case 3:
                    return STATE_REASON_SMS_DELIVERY;
                default:
                    return null;
            }
        }
    }

    /** String reason */
    private String mReason;
    /** PostCall local state */
    private State mState;
    /** Voice note file identifier */
    private int mVoiceNoteFileId;
    /** PostCall detailed state */
    private StateReason mStateReason;

    public EnrichedCallingPostCall()
    {
        super();
        // Defaults are an idle state, an unknown reason and -1 as the file id. mReason gets no
        // default and stays null.
        mState = State.STATE_IDLE;
        mVoiceNoteFileId = -1;
        mStateReason = StateReason.STATE_REASON_UNKNOWN;
    }

    /**
     * Get PostCall string reason.
     *
     * @return reason or null if there is no reason.
     */
    public String getReason() {
        // Null unless a reason has been stored, since the constructor leaves it unset.
        return mReason;
    }

    /**
     * Get PostCall state.
     *
     * @return current state.
     */
    public State getState()
    {
        return mState;
    }

    public StateReason getStateReason() {
        return mStateReason;
    }

    /**
     * Get voice note file identifier.
     *
     * @return file identifier.
     */
    public int getVoiceNoteFileId()
    {
        // Returns the constructor default of -1 unless the field has been given another value.
        return mVoiceNoteFileId;
    }

    @Override
    public String toString() {
        return "EnrichedCallingPostCall{" +
                "mReason='" + mReason + '\'' +
                ", mState=" + mState +
                ", mVoiceNoteFileId=" + mVoiceNoteFileId +
                ", mStateReason=" + mStateReason +
                '}';
    }

}
