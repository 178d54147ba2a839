package com.dortatra.wcl;

/**
 * One result of a full text search: the entry that matched and where in its text.
 */
public class FTSMatch {

	private final HistoryID m_historyId;
	private final int m_offset;
	private final int m_length;

	public FTSMatch(HistoryID historyId, int offset, int length) {
		m_historyId = historyId;
		m_offset = offset;
		m_length = length;
	}

	public HistoryID getHistoryId() { return m_historyId; }

	public int getOffset() { return m_offset; }

	public int getLength() { return m_length; }
}
