package com.dortatra.wcl;

/**
 * Identifies a conversation for the engine: its peer (or group) URI and, for chatbots, the
 * conversation id the bot gave it. Empty until filled.
 */
public class ConversationId {

	protected URI m_uri;
	protected String m_id;

	public ConversationId() {
	}

	public ConversationId(URI uri, String id) {
		m_uri = uri;
		m_id = id;
	}

	public URI getUri() { return m_uri; }

	public String getId() { return m_id; }
}
