package com.dortatra.wcl;

import com.dortatra.wcl.jni.Native;

import java.util.Date;
import java.util.List;

/**
 * Filter for configuring the search of the user's history
 */
public class HistoryFilter extends Native {

	public enum GroupChatFilterType {
		IGNORE,
		GROUP_CHAT,
		NON_GROUP_CHAT;

		/**
		 * 0, 1 and 2 map to IGNORE and the two filter values in declared order, and other values
		 * give null. SpamFilterType and HiddenFilterType follow the same pattern.
		 */
		private static GroupChatFilterType fromInt(int value) {
			switch (value) {
				case 0:
					return IGNORE;

				case 1:
					return GROUP_CHAT;

				case 2:
					return NON_GROUP_CHAT;
			}
			return null;
		}
	}
	
	public enum SpamFilterType {
		IGNORE,
		SPAM,
		NON_SPAM;

		private static SpamFilterType fromInt(int value) {
			switch (value) {
				case 0:
					return IGNORE;

				case 1:
					return SPAM;

				case 2:
					return NON_SPAM;
			}
			return null;
		}
	}
	
	public enum HiddenFilterType {
		IGNORE,
		HIDDEN,
		NON_HIDDEN;

		private static HiddenFilterType fromInt(int value) {
			switch (value) {
				case 0:
					return IGNORE;

				case 1:
					return HIDDEN;

				case 2:
					return NON_HIDDEN;
			}
			return null;
		}
		
	}

	/**
	 * Each flag is one bit, so several can be combined with OR. For example,
	 * FLAG_IGNORE_EMPTY_CALLS | FLAG_ONLY_FINAL_STATES = 0x5.
	 */
	public static final int FLAG_IGNORE_EMPTY_CALLS = 0x1;
	public static final int FLAG_INCLUDE_ENRICHED_CALL_DATA = 0x2;
	public static final int FLAG_ONLY_FINAL_STATES = 0x4;
	public static final int FLAG_ONLY_SUCCESSFUL_FINAL_STATES = 0x8;
	public static final int FLAG_IGNORE_BROADCAST_AND_MMS_GC = 0x10;
	public static final int FLAG_IGNORE_CLOSED_GC = 0x20;
	public static final int FLAG_SYNC_ARCHIVED = 0x40;
	public static final int FLAGS_COUNT_REVOCATED_MSGS = 0x80;
	public static final int FLAG_INCLUDE_LABELS = 0x100;

	/**
	 * Takes one of the FLAG_ bit values above.
	 */
	public native int addFlag(int flag);
	
	public native long getCount();
	
	public native Date getEndTime();
	
	public native int getFlags();
	
	public native GroupChatFilterType getGroupChatFilter();
	
	/**
	 * Gets the mask for filtering on hidden entries.
	 * @return The filtering mask for hidden entries.
	 */
	public native HiddenFilterType getHiddenFilter();
	
	public native long getOffset();
	
	public native List<HistoryDefinitions.RelationType> getRelationTypes();

	public native boolean getReverseOrder();

	/**
	 * Gets the mask for filtering on spam entries.
	 * @return The filtering mask for spam entries.
	 */
	public native SpamFilterType getSpamFilter();
	
	public native Date getStartTime();
	
	/**
	 * The value is a mask built from the HistoryDefinitions HISTORY_ENTRY_ bits, as with setTypes.
	 */
	public native int getTypes();
	
	public native int removeFlag(int flag);
	
	/**
	 * sets the maximum count entries to return from filtering
	 * @param count the maximum entries to retrieve
	 */
	public native void setCount(long count);
	
	/**
	 * sets the maximum date where to search for
	 * @param endTime the end date
	 */
	public native void setEndTime(Date endTime);
	
	/**
	 * sets the extra flag of this filter
	 * @param flags the extra flags
	 */
	public native void setFlags(int flags);

	public native void setGroupChatFilter(GroupChatFilterType filter);
	
	public native void setHiddenFilter(HiddenFilterType filter);
	
	/**
	 * sets thee offset where to start search from
	 * @param offset the offset for the search
	 */
	public native void setOffset(long offset);
	
	/**
	 * Sets the relation types to filter on.
	 *
	 * @param relationTypes   the list of relation types to filter on.
	 */
	public native void setRelationTypes(List<HistoryDefinitions.RelationType> relationTypes);
	
	/**
	 * specifies the history should be read from new to lst ie. from most recent to the oldest
	 * @param reverseOrder true to get from latest to oldest, false to get from oldest to latest
	 */
	public native void setReverseOrder(boolean reverseOrder);

	/**
	 * Sets the spam filter for collecting entries.
	 *
	 * @param spamType    A {@link SpamFilterType} for spam filter use.
	 */
	public native void setSpamFilter(SpamFilterType spamType);
	
	/**
	 * sets the minimum date where to search for
	 * @param startTime the start date
	 */
	public native void setStartTime(Date startTime);
	
	/**
	 * sets the type mask for filtering
	 */
	public native void setTypes(int types);
	
	/**
	 * Every accessor of this class is native, and the class declares no Java fields of its own.
	 */
	@Override
	protected native long jniCtor();
	
	@Override
	protected native void jniDtor(long handle);
}
