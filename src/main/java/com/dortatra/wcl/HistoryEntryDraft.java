package com.dortatra.wcl;

/**
 * The draft message of a conversation, kept in the history as an entry's data.
 */
public class HistoryEntryDraft {

	private final String m_content;
	private final MediaType m_mediaType;

	public HistoryEntryDraft(String content, MediaType mediaType) {
		m_content = content;
		m_mediaType = mediaType;
	}

	public String getContent() { return m_content; }

	public MediaType getMediaType() { return m_mediaType; }
}
