package com.dortatra.wcl;

import java.util.Date;

/**
 * One conversation of the chat list as the history returns it: its last entry plus the entry type,
 * the number of unread entries, the label and the media type of that last entry.
 */
public abstract class HistoryChatListEntry extends HistoryEntry {

	private final int m_type;
	private final int m_count;
	private final String m_label;
	private final MediaType m_mediaType;
	/** Draft message of the conversation; the engine sets it when the conversation has one. */
	private String m_draftMessage;

	public HistoryChatListEntry(URI uri, HistoryID historyId, boolean isGC, String historyPosition, Date historyTimestamp, int type, int count, String label, MediaType mediaType) {
		super(uri, historyId, isGC, historyPosition, historyTimestamp);
		m_type = type;
		m_count = count;
		m_label = label;
		m_mediaType = mediaType;
	}

	public int getType() { return m_type; }

	public int getCount() { return m_count; }

	public String getLabel() { return m_label; }

	public MediaType getMediaType() { return m_mediaType; }

	public String getDraftMessage() { return m_draftMessage; }

	/**
	 * Gets the entry as a plain history entry.
	 */
	public abstract HistoryEntry toHistoryEntry();
}
