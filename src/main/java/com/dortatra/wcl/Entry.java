/*
 * Abstract base for history entries that holds the data common to every kind: a type code, id,
 * spam mark, optional draft text and media type, history id, unread count and relation id lists
 * keyed by relation type. Subclasses supply the peer, timestamps, data, direction, display state
 * and preview. Two entries are equal when their type and id match, whatever their other fields
 * hold.
 */
package com.dortatra.wcl;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

public abstract class Entry
{
	private int m_flags;
	private int m_id;
	private String m_draftMsg;
	private MediaType m_draftMediaType;
	private int m_type;
	private boolean m_spam;
	private int m_historyId;
	private int m_unreadCount;
	private HashMap<HistoryDefinitions.RelationType, List<Integer>> m_relations;

	public static final int FLAGS_NONE = 0x00;
	public static final int FLAGS_SYNC_ARCHIVED  = 0x02;

	/**
	 * Apart from ENTRY_INVALID, each ENTRY_ code is a single bit, so kinds can be combined with
	 * OR: ENTRY_CHAT | ENTRY_CALL is 0x5. ENTRY_INVALID is -1, which has every bit set, so it must
	 * be compared with == rather than tested as a mask.
	 */
	public static final int ENTRY_INVALID = -1;
	/**
	 * 0x07ffffff sets bits 0 to 26, which covers every ENTRY_ bit up to
	 * ENTRY_ENRICHEDCALLING_SHAREDSKETCH and also 0x2000 to 0x8000, which no constant here names.
	 */
	public static final int ENTRY_ALL = 0x07ffffff;
	public static final int ENTRY_CHAT = 0x00000001;
	public static final int ENTRY_FILE_TRANSFER = 0x00000002;
	public static final int ENTRY_CALL = 0x00000004;
	public static final int ENTRY_GROUP_CHAT = 0x00000008;
	public static final int ENTRY_LOCATION = 0x00000010;
	public static final int ENTRY_PARTICIPANTS = 0x00000040;
	public static final int ENTRY_FILE_TRANSFER_BUNDLE = 0x00000020;
	public static final int ENTRY_GROUP_FT = 0x00000080;
	public static final int ENTRY_VIDEO_SHARE = 0x00000200;
	public static final int ENTRY_IMAGE_SHARE = 0x00000100;
	public static final int ENTRY_BLACKLIST = 0x00000400;
	public static final int ENTRY_GROUP_LOCATION = 0x00000800;
	public static final int ENTRY_GROUP_CHAT_INFO = 0x00001000;
	public static final int ENTRY_DRAFT = 0x00020000;
	public static final int ENTRY_GROUP_DRAFT = 0x00040000;
	public static final int ENTRY_CONFERENCE_CALL_INFO = 0x00080000;
	public static final int ENTRY_CONFERENCE_CALL = 0x00100000;
	public static final int ENTRY_CONFERENCE_CALL_END = 0x00200000;

	//CallAnchor
	public static final int ENTRY_CALL_ANCHOR_BEGIN = 0x00400000;
	/**
	 * This bit is lower than ENTRY_CALL_ANCHOR_BEGIN, so the numeric order of these codes does not
	 * follow begin-then-end order.
	 */
	public static final int ENTRY_CALL_ANCHOR_END = 0x00010000;

	//Enriched Calling
	public static final int  ENTRY_ENRICHEDCALLING_CALLCOMPOSER = 0x00800000;
	public static final int  ENTRY_ENRICHEDCALLING_POSTCALL = 0x01000000;
	public static final int  ENTRY_ENRICHEDCALLING_SHAREDMAP = 0x02000000;
	public static final int  ENTRY_ENRICHEDCALLING_SHAREDSKETCH =0x04000000;

	/**
	 * Leaves the draft fields null. The relations map is created empty in both constructors, so
	 * lookups never meet a null map.
	 */
	public Entry(final int a_Type, final int a_Id, final boolean a_Spam)
	{
		m_type = a_Type;
		m_id = a_Id;
		m_spam = a_Spam;

		m_relations = new HashMap<HistoryDefinitions.RelationType, List<Integer>>();
	}

	public Entry(final int a_Type, final int a_Id, final boolean a_Spam, final String a_Message, final MediaType a_MediaType)
	{
		m_type = a_Type;
		m_id = a_Id;
		m_spam = a_Spam;
		m_draftMsg = a_Message;
		m_draftMediaType = a_MediaType;

		m_relations = new HashMap<HistoryDefinitions.RelationType, List<Integer>>();
	}

	public abstract URI getPeer();

	public abstract Date getTimestamp();

	public abstract Date getHistoryTimestamp();

	public abstract Object getData();

	/**
	 * Compares only type and id, and the instanceof Entry check lets instances of different
	 * subclasses be equal when that pair matches.
	 */
	@Override
	public boolean equals(final Object a_Object)
	{
		if (this == a_Object)
			return true;
		if (a_Object == null)
			return false;
		if (a_Object instanceof Entry)
		{
			final Entry entry = (Entry) a_Object;
			return getType() == entry.getType() && getId() == entry.getId();
		}
		return false;
	}

	/**
	 * Mixes id and then type with prime 31, matching equals. For id 5 with ENTRY_CHAT:
	 * 31*(31*1+5)+1 = 1117.
	 */
	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + m_id;
		result = prime * result + m_type;
		return result;
	}

	public MediaType getDraftMediaType()
	{
		return m_draftMediaType;
	}

	public String getDraftMessage()
	{
		return m_draftMsg;
	}

	/**
	 * Replaces the text and the media type together, so the two never come from different drafts.
	 */
	public void setDraft(final String a_Message, final MediaType a_MediaType)
	{
		m_draftMsg = a_Message;
		m_draftMediaType = a_MediaType;
	}
	public int getHistoryId()
	{
		return m_historyId;
	}

	public void setHistoryId(final int a_HistoryId)
	{
		m_historyId = a_HistoryId;
	}

	public abstract boolean isIncoming();

	public abstract boolean isDisplayed();

	public abstract boolean isTimedOut();

	public int getType()
	{
		return m_type;
	}

	public int getFlags()
	{
		return m_flags;
	}

	public int getId()
	{
		return m_id;
	}

	public abstract String getTextPreview();

	public int getUnreadCount()
	{
		return m_unreadCount;
	}

	public void setUnreadCount(final int a_UnreadCount)
	{
		m_unreadCount = a_UnreadCount;
	}

	public abstract long getHistoryOrder();

	public boolean isSpam()
	{
		return m_spam;
	}

	/**
	 * Returns the map itself, so a caller's changes alter this entry's relations.
	 */
	public HashMap<HistoryDefinitions.RelationType, List<Integer>> getRelations()
	{
		return m_relations;
	}

	/**
	 * Returns null when no list exists for the type; getRelationCount turns that case into 0.
	 */
	public List<Integer> getRelations(final HistoryDefinitions.RelationType a_RelationType)
	{
		return m_relations.get(a_RelationType);
	}

	public int getRelationCount(final HistoryDefinitions.RelationType a_RelationType)
	{
		return m_relations.containsKey(a_RelationType) ? m_relations.get(a_RelationType).size() : 0;
	}
}
