package com.dortatra.wcl;

import java.util.Date;

/**
 * A chat list entry of a group conversation: the last entry's typed data plus the context of the
 * conversation it belongs to (its GroupChatInfo).
 * @param <T> The typed data of the last entry
 * @param <C> The type of the context
 */
public class HistoryChatListEntryContextData<T, C> extends HistoryChatListEntryData<T> {

	protected C m_context;

	public HistoryChatListEntryContextData(URI uri, HistoryID historyId, boolean isGC, String historyPosition, Date historyTimestamp, int type, int count, String label, MediaType mediaType) {
		super(uri, historyId, isGC, historyPosition, historyTimestamp, type, count, label, mediaType);
	}

	/** Gets the context of the conversation (null until set). */
	public C getContext() {
		return m_context;
	}
}
