package com.dortatra.wcl;

import java.util.List;

/**
 * Consecutive calls with the same peer, shown as one row of the call log: the latest call and
 * the ids of every call of the group.
 */
public class HistoryEntryCallGroup {

	private final HistoryEntry m_lastEntry;
	private final List<HistoryID> m_groupEntries;

	public HistoryEntryCallGroup(HistoryEntry lastEntry, List<HistoryID> groupEntries) {
		m_lastEntry = lastEntry;
		m_groupEntries = groupEntries;
	}

	public HistoryEntry getLastEntry() { return m_lastEntry; }

	public List<HistoryID> getGroupEntries() { return m_groupEntries; }
}
