/*
 * Holds one conference participant's URI, state and audio and video media states in plain fields
 * set and read through accessors, with two enums that map integer codes to constants.
 */
package com.dortatra.wcl;

public class ConferenceCallParticipant {
	
	public enum ConferenceCallParticipantState {
		CCP_STATE_INVITED,
		CCP_STATE_CONNECTED,
		CCP_STATE_DISCONNECTED,
		CCP_STATE_LEFT,
		CCP_STATE_ADDED;
		
		/**
		 * Codes 0 to 4 in declaration order, e.g. 3 gives CCP_STATE_LEFT; an unknown code returns
		 * null silently, unlike the media-state mapping below, which logs it.
		 */
		private static ConferenceCallParticipantState fromInt(int conferenceCallParticipantState) {
			switch (conferenceCallParticipantState) {
				case 0:  return CCP_STATE_INVITED;
				case 1:  return CCP_STATE_CONNECTED;
				case 2:  return CCP_STATE_DISCONNECTED;
				case 3:  return CCP_STATE_LEFT;
				case 4:  return CCP_STATE_ADDED;
			}
			return null;
		}
	}
	
	public enum ConferenceCallParticipantMediaState{
		CCP_MEDIA_STATE_NONE,
		CCP_MEDIA_STATE_ACTIVE,
		CCP_MEDIA_STATE_LOCAL_HOLD,
		CCP_MEDIA_STATE_REMOTE_HOLD,
		CCP_MEDIA_STATE_ERROR;
		
		/**
		 * Codes 0 to 4 in declaration order; an unknown code such as 7 is reported via
		 * ReportManagerAPI.error under the COMLib.ConferenceCallParticipant tag, then null is
		 * returned.
		 */
		private static ConferenceCallParticipantMediaState fromInt(int conferenceCallParticipantMediaState) {
			switch (conferenceCallParticipantMediaState) {
				case 0:  return CCP_MEDIA_STATE_NONE;
				case 1:  return CCP_MEDIA_STATE_ACTIVE;
				case 2:  return CCP_MEDIA_STATE_LOCAL_HOLD;
				case 3:  return CCP_MEDIA_STATE_REMOTE_HOLD;
				case 4:  return CCP_MEDIA_STATE_ERROR;
			}
			ReportManagerAPI.error("COMLib.ConferenceCallParticipant", "unknown ConferenceCallParticipantMediaState: " + conferenceCallParticipantMediaState);
			return null;
		}
	}
	
	/**
	 * All four fields start as null and stay so until their setters run; the setters store
	 * references as given.
	 */
	protected ConferenceCallParticipantMediaState m_audioState;
	protected ConferenceCallParticipantState m_state;
	protected URI m_uri;
	protected ConferenceCallParticipantMediaState m_videoState;
	
	/**
	 * Get conference call participant audio state.
	 */
	public ConferenceCallParticipantMediaState getAudioState() {
		return m_audioState;
	}
	
	/**
	 * Get conference call participant state.
	 */
	public ConferenceCallParticipantState getState() {
		return m_state;
	}
	
	/**
	 * Get conference participant uri.
	 */
	public URI getUri() {
		return m_uri;
	}
	
	/**
	 * Get conference call participant video state.
	 */
	public ConferenceCallParticipantMediaState getVideoState() {
		return m_videoState;
	}
	
	public void setAudioState(ConferenceCallParticipantMediaState audioState) {
		m_audioState = audioState;
	}

	public void setState(ConferenceCallParticipantState state) {
		m_state = state;
	}

	public void setUri(URI uri) {
		m_uri = uri;
	}

	public void setVideoState(ConferenceCallParticipantMediaState videoState) {
		m_videoState = videoState;
	}
	
}
