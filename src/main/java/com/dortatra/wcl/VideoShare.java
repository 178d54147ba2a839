package com.dortatra.wcl;

/**
 * A live video shared with a peer during a call.
 */
public class VideoShare {

	protected int m_id;
	protected URI m_peer;
	protected boolean m_incoming;

	public VideoShare(int id, URI peer, boolean incoming) {
		m_id = id;
		m_peer = peer;
		m_incoming = incoming;
	}

	public int getId() { return m_id; }

	public URI getPeer() { return m_peer; }

	public boolean getIncoming() { return m_incoming; }

	@Override
	public String toString() {
		return "VideoShare{id=" + m_id + ", peer=" + m_peer + ", incoming=" + m_incoming + "}";
	}
}
