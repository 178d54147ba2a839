/*
 * Holds one group chat participant as a URI and a state in two mutable fields; the getters return
 * exactly what the setters last stored, with no checks, and both fields start as null.
 */
package com.dortatra.wcl;

public class GroupChatParticipant {
	public enum GroupChatParticipantState {
		GCP_STATE_INVITED,
		GCP_STATE_CONNECTED,
		GCP_STATE_DISCONNECTED,
		GCP_STATE_LEFT,
		GCP_STATE_ADDED;

		/**
		 * Maps 0 to 4 onto the states in declaration order, so 3 gives GCP_STATE_LEFT; any other
		 * value gives null.
		 */
		private static GroupChatParticipantState fromInt(int value) {
			switch (value) {
				case 0:
					return GCP_STATE_INVITED;

				case 1:
					return GCP_STATE_CONNECTED;

				case 2:
					return GCP_STATE_DISCONNECTED;
					
				case 3:
					return GCP_STATE_LEFT;

				case 4:
					return GCP_STATE_ADDED;
			}
			return null;
		}
	}
	protected URI m_uri;
	protected GroupChatParticipantState m_state;
	
	public GroupChatParticipantState getState() {
		return m_state;
	}
	
	public URI getUri() {
		return m_uri;
	}

	public void setState(GroupChatParticipantState state) {
		m_state = state;
	}
	
	public void setUri(URI uri) {
		m_uri = uri;
	}
}
