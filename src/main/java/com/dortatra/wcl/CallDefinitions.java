/*
 * Enums for call values exchanged with the engine. Each enum's private fromInt turns an integer
 * code into a constant by its ordinal position and returns null outside that range. The
 * declaration order of the constants is therefore the encoding: reordering them or inserting one
 * in the middle changes what every later code means.
 */
package com.dortatra.wcl;

public class CallDefinitions {

	public enum CallType
	{
		CALLTYPE_VOICE,
		CALLTYPE_VIDEO,
		CALLTYPE_VOICE_ONLY,
		CALLTYPE_VIDEO_ONLY,
		CALLTYPE_VOICE_BREAKOUT,
		CALLTYPE_VIDEO_BREAKOUT,
		CALLTYPE_VOICE_ONLY_BREAKOUT,
		CALLTYPE_VIDEO_ONLY_BREAKOUT,
		/**
		 * Ordinal 8. An out-of-range code still decodes to null, not to this constant.
		 */
		CALLTYPE_UNKNOWN;

		/**
		 * Codes 0..8 equal the declaration ordinals. Any other code returns null.
		 */
		private static CallType fromInt(int i) {
			return i >= 0 && i < values().length ? values()[i] : null;
		}
	}

	public enum AnswerCallType
	{
		ANSWER_CALLTYPE_DEFAULT,
		ANSWER_CALLTYPE_VOICE,
		ANSWER_CALLTYPE_VIDEO,
		ANSWER_CALL_TYPE_AUDIO;

		private static AnswerCallType fromInt(int i) {
			// For example, code 3 gives ANSWER_CALL_TYPE_AUDIO, while code 4 or -1 gives null.
			return i >= 0 && i < values().length ? values()[i] : null;
		}
	}

	public enum ModifyCallType
	{
		MODIFY_CALLTYPE_VOICE,
		MODIFY_CALLTYPE_VIDEO;

		private static ModifyCallType fromInt(int i) {
			return i >= 0 && i < values().length ? values()[i] : null;
		}
	}

	public enum ModifyCallTypeState
	{
		MODIFY_CALLTYPE_STATE_NULL,
		MODIFY_CALLTYPE_STATE_IN_PROGRESS;

		private static ModifyCallTypeState fromInt(int i) {
			return i >= 0 && i < values().length ? values()[i] : null;
		}
	}

	public enum ModifyCallTypeStateReason
	{
		MODIFY_CALLTYPE_REASON_UNKNOWN,
		MODIFY_CALLTYPE_REASON_INCOMING,
		MODIFY_CALLTYPE_REASON_OUTGOING,
		MODIFY_CALLTYPE_REASON_TERMINATED_SUCCESS,
		MODIFY_CALLTYPE_REASON_TERMINATED_REJECTED,
		MODIFY_CALLTYPE_REASON_TERMINATED_CANCELLED,
		MODIFY_CALLTYPE_REASON_TERMINATED_FAILURE,
		MODIFY_CALLTYPE_REASON_TERMINATED_PROVISIONAL;

		private static ModifyCallTypeStateReason fromInt(int i) {
			// Eight reasons, codes 0 to 7; code 3 gives MODIFY_CALLTYPE_REASON_TERMINATED_SUCCESS.
			return i >= 0 && i < values().length ? values()[i] : null;
		}
	}

	/**
	 * Quality of the media of a call, as the engine measures it.
	 */
	public enum MeanOpinionScore
	{
		MEAN_OPINION_SCORE_UNKNOWN,
		MEAN_OPINION_SCORE_BAD,
		MEAN_OPINION_SCORE_FAIR,
		MEAN_OPINION_SCORE_GOOD,
		MEAN_OPINION_SCORE_EXCELLENT;

		private static MeanOpinionScore fromInt(int i) {
			// Codes 0 to 4 map to UNKNOWN through EXCELLENT; 5 gives null.
			return i >= 0 && i < values().length ? values()[i] : null;
		}
	}
}
