/*
 * Groups the constants and enums used to filter history searches: single-bit entry type values
 * that can be ORed into one mask, and enums whose int converters return null outside their range.
 */
package com.dortatra.wcl;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Constants defining the types of history entries that can be created.
 * These are used for filtering history searches by type.
 */
public class HistoryDefinitions {
	/**
	 * Each type owns a distinct bit, so HISTORY_ENTRY_CHAT | HISTORY_ENTRY_CALL gives 0x009, which
	 * selects both, and a type matches a mask when (mask & type) != 0.
	 */
	public static final int HISTORY_ENTRY_CHAT = 0x001;
	public static final int HISTORY_ENTRY_FILE_TRANSFER = 0x002;
	public static final int HISTORY_ENTRY_FILE_TRANSFER_BUNDLE = 0x004;
	public static final int HISTORY_ENTRY_CALL = 0x008;
	public static final int HISTORY_ENTRY_CALL_ANCHOR_BEGIN = 0x010;
	public static final int HISTORY_ENTRY_CALL_ANCHOR_END = 0x020;
	public static final int HISTORY_ENTRY_CONFERENCE_CALL = 0x040;
	public static final int HISTORY_ENTRY_CONFERENCE_CALL_INFO = 0x080;
	public static final int HISTORY_ENTRY_CHAT_BOT = 0x100;
	public static final int HISTORY_ENTRY_GC_INFO = 0x200;
	public static final int HISTORY_ENTRY_GC_ACTION = 0x400;
	public static final int HISTORY_ENTRY_IMAGE_SHARE = 0x800;
	public static final int HISTORY_ENTRY_VIDEO_SHARE = 0x1000;
	/**
	 * These two bits are declared out of numeric order, and 0x2000 has no constant here.
	 */
	public static final int HISTORY_ENTRY_DRAFT = 0x8000;
	public static final int HISTORY_ENTRY_LOCATION = 0x4000;
	public static final int HISTORY_ENTRY_ENRICHEDCALLING_CALLCOMPOSER = 0x10000;
	public static final int HISTORY_ENTRY_ENRICHEDCALLING_POSTCALL = 0x20000;
	public static final int HISTORY_ENTRY_ENRICHEDCALLING_SHAREDMAP = 0x40000;
	public static final int HISTORY_ENTRY_ENRICHEDCALLING_SHAREDSKETCH = 0x80000;
	public static final int HISTORY_ENTRY_CONVERSATION_ACTION = 0x100000;
	/**
	 * Sets bits 0 through 20, covering every constant above up to 0x100000, plus the unassigned
	 * 0x2000.
	 */
	public static final int HISTORY_ENTRY_ALL = 0x1FFFFF;
	
	/** Which unread entries a count includes. */
	public enum UnreadCountType {
		ALL,
		CHATS,
		CALLS
	}

	/** Which last entries (one per conversation) are loaded. */
	public enum LastHistoryType {
		ALL,
		CHATS,
		CALLS
	}

	public enum CallsFilter {
		NONE,
		MISSED,
		TERMINATED;

		/**
		 * Converts 0, 1 or 2 into the constants in declaration order and returns null for any
		 * other value.
		 */
		private static CallsFilter fromInt(int value) {
			switch (value) {
				case 0:
					return NONE;

				case 1:
					return MISSED;

				case 2:
					return TERMINATED;
			}
			return null;
		}
	}

	public enum TechFilter {
		NONE,
		XMS,
		NON_XMS;

		private static TechFilter fromInt(int value) {
			switch (value) {
				case 0:
					return NONE;

				case 1:
					return XMS;

				case 2:
					return NON_XMS;
			}
			return null;
		}
	}

	public enum RelationType {
		ON_CALL,
		ON_CALL_SAME_PEER,
		ON_CALL_END,
		ON_CALL_END_SAME_PEER;

		private static RelationType fromInt(int value) {
			switch (value) {
				case 0:
					return ON_CALL;

				case 1:
					return ON_CALL_SAME_PEER;

				case 2:
					return ON_CALL_END;

				case 3:
					return ON_CALL_END_SAME_PEER;
			}
			return null;
		}
	}

	/**
	 * With SOURCE retention the annotation is not kept in the class file, but ADD, REMOVE and SET
	 * stay usable as the ints 0 to 2.
	 */
	@Retention(RetentionPolicy.SOURCE)
	public @interface LabelRelation {
		int ADD = 0;
		int REMOVE = 1;
		int SET = 2;
	}
}
