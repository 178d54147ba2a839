/*
 * Holds a conference call's details in plain Java fields, filled through setters and read back
 * through getters, with no native calls. Three nested enums map integer codes to tech, call state
 * and media state; their fromInt methods report an unknown code through ReportManagerAPI.error
 * before returning null. Setters store the passed reference as is, and no field is checked against
 * another.
 */
package com.dortatra.wcl;

import java.util.Date;
import java.util.Set;

public class ConferenceCallInfo {

	public enum ConferenceCallTech{
		CC_TECH_NONE,
		CC_TECH_CONFERENCE;
		
		/**
		 * Only 0 and 1 are known; fromInt(2) logs "unknown ConferenceCallTech: 2" under the
		 * COMLib.ConferenceCallInfo tag and returns null.
		 */
		private static ConferenceCallTech fromInt(int conferenceCallTech) {
			switch (conferenceCallTech) {
				case 0:  return CC_TECH_NONE;
				case 1:  return CC_TECH_CONFERENCE;
			}
			ReportManagerAPI.error("COMLib.ConferenceCallInfo", "unknown ConferenceCallTech: " + conferenceCallTech);
			return null;
		}
	};
	
	public enum ConferenceCallState{
		CC_STATE_NONE,
		CC_STATE_INVITING,
		CC_STATE_INVITED,
		CC_STATE_CONNECTING,
		CC_STATE_CONNECTED,
		CC_STATE_DISCONNECTED,
		CC_STATE_CLOSED;
		
		/**
		 * Codes 0 to 6 follow declaration order, e.g. 4 gives CC_STATE_CONNECTED; anything else is
		 * logged and mapped to null.
		 */
		private static ConferenceCallState fromInt(int conferenceCallState) {
			switch (conferenceCallState) {
				case 0:  return CC_STATE_NONE;
				case 1:  return CC_STATE_INVITING;
				case 2:  return CC_STATE_INVITED;
				case 3:  return CC_STATE_CONNECTING;
				case 4:  return CC_STATE_CONNECTED;
				case 5:  return CC_STATE_DISCONNECTED;
				case 6:  return CC_STATE_CLOSED;
			}
			ReportManagerAPI.error("COMLib.ConferenceCallInfo", "unknown ConferenceCallState: " + conferenceCallState);
			return null;
		}
	};
	
	public enum ConferenceCallMediaState{
		CC_MEDIA_STATE_INACTIVE,
		CC_MEDIA_STATE_ACTIVE,
		CC_MEDIA_STATE_LOCAL_HOLD,
		CC_MEDIA_STATE_REMOTE_HOLD;
		
		/**
		 * Codes 0 to 3 in declaration order; this one type serves both the audio and the video
		 * state of the call.
		 */
		private static ConferenceCallMediaState fromInt(int conferenceCallMediaState) {
			switch (conferenceCallMediaState) {
				case 0:  return CC_MEDIA_STATE_INACTIVE;
				case 1:  return CC_MEDIA_STATE_ACTIVE;
				case 2:  return CC_MEDIA_STATE_LOCAL_HOLD;
				case 3:  return CC_MEDIA_STATE_REMOTE_HOLD;
			}
			ReportManagerAPI.error("COMLib.ConferenceCallInfo", "unknown ConferenceCallMediaState: " + conferenceCallMediaState);
			return null;
		}
	};
	
	/**
	 * Unset fields keep Java defaults, 0, false or null, so object getters may return null before
	 * their setter runs.
	 */
	protected int m_accId;
	protected ConferenceCallMediaState m_audioState;
	protected int m_duration;
	protected Date m_historyTimestamp;
	protected int m_id;
	protected boolean m_incoming;
	protected String m_opaqueTag;
	protected String m_otherData;
	protected Set<ConferenceCallParticipant> m_participants;
	protected ConferenceCallState m_state;
	protected String m_subject;
	protected ConferenceCallTech m_tech;
	protected Date m_timestamp;
	protected URI m_uri;
	protected ConferenceCallMediaState m_videoState;
	
	/**
	 * Get account id that is using conference call.
	 */
	public int getAccId() {
		return m_accId;
	}
	
	/**
	 * Get conference call audio state.
	 */
	public ConferenceCallMediaState getAudioState() {
		return m_audioState;
	}
	
	/**
	 * Get conference call duration.
	 */
	public int getDuration() {
		return m_duration;
	}
	
	/**
	 * Get conference call history timestamp.
	 */
	public Date getHistoryTimestamp() {
		return m_historyTimestamp;
	}
	
	/**
	 * Get conference call history timestamp in milliseconds.
	 */
	public long getHistoryTimestampMilliseconds() {
		// Calls getTime on the stored Date, so it throws NullPointerException if
		// setHistoryTimestamp was never called or was given null.
		return m_historyTimestamp.getTime();
	}
	
	/**
	 * Get conference call id.
	 */
	public int getId() {
		return m_id;
	}
	
	/**
	 * Checks if conference call is incoming or not.
	 */
	public boolean getIncoming() {
		return m_incoming;
	}
	
	/**
	 * Get Opaque Tag string.
	 */
	public String getOpaqueTag() {
		return m_opaqueTag;
	}
	
	/**
	 * Get Other data related to conference call
	 */
	public String getOtherData() {
		return m_otherData;
	}
	
	/**
	 * Get Participants of conference call.
	 */
	public Set<ConferenceCallParticipant> getParticipants() {
		// Returns the stored Set itself, so changes made by the caller also change this object's
		// participants.
		return m_participants;
	}
	
	/**
	 * Get conference call's state.
	 */
	public ConferenceCallState getState() {
		return m_state;
	}
	
	/**
	 * Get conference call subject.
	 */
	public String getSubject() {
		return m_subject;
	}
	
	/**
	 * Get conference call's tech.
	 */
	public ConferenceCallTech getTech() {
		return m_tech;
	}
	
	/**
	 * Get conference call timestamp.
	 */
	public Date getTimestamp() {
		return m_timestamp;
	}
	
	/**
	 * Get conference call uri.
	 */
	public URI getUri() {
		return m_uri;
	}
	
	/**
	 * Get conference call video state.
	 */
	public ConferenceCallMediaState getVideoState() {
		return m_videoState;
	}
	
	public void setAccId(int accId) {
		m_accId = accId;
	}

	public void setAudioState(ConferenceCallMediaState audioState) {
		m_audioState = audioState;
	}

	public void setDuration(int duration) {
		m_duration = duration;
	}

	public void setHistoryTimestamp(Date historyTimestamp) {
		m_historyTimestamp = historyTimestamp;
	}

	public void setId(int id) {
		m_id = id;
	}

	public void setIncoming(boolean incoming) {
		m_incoming = incoming;
	}

	public void setOpaqueTag(String opaqueTag) {
		m_opaqueTag = opaqueTag;
	}

	public void setOtherData(String otherData) {
		m_otherData = otherData;
	}

	/**
	 * Keeps the caller's Set without copying, so later edits to it show through getParticipants;
	 * null is accepted.
	 */
	public void setParticipants(Set<ConferenceCallParticipant> participants) {
		m_participants = participants;
	}

	public void setState(ConferenceCallState state) {
		m_state = state;
	}

	public void setSubject(String subject) {
		m_subject = subject;
	}
	
	/**
	 * Decodes the bytes with the platform default charset; a null array throws
	 * NullPointerException.
	 */
	public void setSubject(byte[] subjectTmp) {
		m_subject = new String(subjectTmp);
	}

	public void setTech(ConferenceCallTech tech) {
		m_tech = tech;
	}

	public void setTimestamp(Date timestamp) {
		m_timestamp = timestamp;
	}

	public void setUri(URI uri) {
		m_uri = uri;
	}

	public void setVideoState(ConferenceCallMediaState videoState) {
		m_videoState = videoState;
	}
}
