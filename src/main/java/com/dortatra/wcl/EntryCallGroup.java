package com.dortatra.wcl;

import android.util.Pair;

import java.util.Date;
import java.util.List;

/**
 * Consecutive calls with the same peer, shown as one row of the call log: the latest entry, the
 * (entry type, entry id) of every call of the group and how many of them are unread.
 */
public class EntryCallGroup
{
	private final Entry m_lastEntry;
	private final List<Pair<Integer, Integer>> m_groupEntries;
	private final int m_groupUnreadCount;

	public EntryCallGroup(Entry lastEntry, List<Pair<Integer, Integer>> groupEntries, int groupUnreadCount)
	{
		m_lastEntry = lastEntry;
		m_groupEntries = groupEntries;
		m_groupUnreadCount = groupUnreadCount;
	}

	public Entry getLastEntry() { return m_lastEntry; }

	public List<Pair<Integer, Integer>> getGroupEntries() { return m_groupEntries; }

	public int getGroupUnreadCount() { return m_groupUnreadCount; }

	/** The time of the latest call of the group. */
	public Date getTimestamp() { return m_lastEntry.getTimestamp(); }
}
