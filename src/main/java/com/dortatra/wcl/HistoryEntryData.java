package com.dortatra.wcl;

import java.util.Date;

/**
 * A history entry that carries its typed payload (a call, a chat message, a file transfer...).
 * @param <T> The typed data stored in the history entry
 */
public class HistoryEntryData<T> extends HistoryEntry {

	protected T m_data;

	/**
	 * Gets the data stored in the history for the item
	 */
	public T getData() {
		return m_data;
	}

	public HistoryEntryData(URI uri, HistoryID historyId, boolean isGC, String historyPos, Date timestamp, T data) {
		super(uri, historyId, isGC, historyPos, timestamp);
		m_data = data;
	}

	/**
	 * Copies the entry's fields and binds them to the given payload.
	 */
	public HistoryEntryData(HistoryEntry entry, T data) {
		super(entry);
		m_data = data;
	}
}
