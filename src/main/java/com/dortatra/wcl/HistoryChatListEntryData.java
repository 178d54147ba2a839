package com.dortatra.wcl;

import java.util.Date;

/**
 * This derived clas provide data retrieved from history database
 * @param <T> The typed data to store in the history entry
 */
public class HistoryChatListEntryData<T> extends HistoryChatListEntry {

	/**
	 * The constructor never assigns this, so getData returns null until a subclass or native code
	 * sets it.
	 */
	protected T m_data;

	/**
	 * Gets the data stored in the history for the item
	 */
	public T getData() {
		return m_data;
	}

	/**
	 * The copy keeps the typed payload by passing m_data along with this entry.
	 */
	@Override
	public HistoryEntry toHistoryEntry() {
		return new HistoryEntryData<>(this,m_data);
	}

	/**
	 * Constructs a HistoryChatListEntryData.
	 *
	 * @param uri		URI associated with the history entry.
	 * @param historyId the Id for tracking this history entry (allow to know if it has been changed)
	 * @param isGC indicates whether this uri is a group chat URI or not
	 * @param historyPosition the current position of the file in the database
	 * @param historyTimestamp the timestamp of the entry in the history
	 * @param mediaType	the media type of the entry
	 */
	public HistoryChatListEntryData(URI uri, HistoryID historyId, boolean isGC, String historyPosition, Date historyTimestamp, int type, int count, String label, MediaType mediaType) {
		// Type, count and label are handed to the superclass unchanged.
		super(uri, historyId, isGC, historyPosition, historyTimestamp, type, count, label, mediaType);
	}
}
