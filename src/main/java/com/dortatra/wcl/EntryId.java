package com.dortatra.wcl;

/**
 * Identifies one entry of a conversation: the entry type and the entry's id within that type.
 */
public class EntryId {

	private final int m_type;
	private final int m_id;

	public EntryId(int type, int id) {
		m_type = type;
		m_id = id;
	}

	public int getType() { return m_type; }

	public int getId() { return m_id; }

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof EntryId)) return false;
		EntryId other = (EntryId) o;
		return m_type == other.m_type && m_id == other.m_id;
	}

	@Override
	public int hashCode() {
		return 31 * m_type + m_id;
	}
}
