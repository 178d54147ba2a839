/*
 * Holds the mutable state of one call: its id and account, network and peer identity, call state
 * with its ringing or disconnect reason, media flags and statuses, timestamps and history data.
 * Callers fill it through the setters and read it through the getters. The nested enums mirror
 * integer codes, and the ordinal getters turn the current reason back into such a code. Equality
 * and hashing depend on the id alone.
 */
package com.dortatra.wcl;

import java.util.Date;

public class Call {

	public static final int INVALID_ID = -1;

	/**
	 * Sole input to equals and hashCode, so two instances with the same id stand for the same
	 * call.
	 */
	protected int m_id;
	protected int m_accId;
    protected String m_networkId;
	protected State m_state;
	protected DisconnectedStateReason m_stateDisconnectedReason;
	protected RingingStateReason m_stateRingingReason;
	protected String m_reasonDescription;
	protected int m_lastReasonCode;
	protected String m_opaqueTag;
	protected URI m_peer;
	protected String m_subject;	
	protected Date m_timestamp;
    protected Date m_historyTimestamp;
	/**
	 * Has a getter but no setter in this class; being protected, it can only be assigned from this
	 * package or a subclass.
	 */
	protected long m_historyOrder;
	/**
	 * Like m_historyOrder, readable through isSpam but with no setter here.
	 */
	protected boolean m_spam;
	protected boolean m_incoming;
	protected boolean m_missed;
    protected boolean m_displayed;
	protected int m_duration;
	protected boolean m_hasAudio;
	protected boolean m_hasVideo;
	protected MediaStatus m_audioStatus;
	protected MediaStatus m_videoStatus;
	protected Tech m_tech;

	public enum Tech {
		TECH_VOIP,
		TECH_CS,
		TECH_UNKNOWN;
		
		/**
		 * Each case number equals the constant's ordinal, so adding or reordering constants means
		 * changing this switch with it; any other integer, such as 3 or -1, yields null rather
		 * than an exception.
		 */
		private static Tech fromInt(int i) {
			switch (i) {
			case 0: return TECH_VOIP;
			case 1: return TECH_CS;
			case 2: return TECH_UNKNOWN;
			default: break;
			}
			return null;
		}
	}

	public enum State {
		STATE_NULL,
		STATE_CALLING,
		STATE_RINGING,
		STATE_CONNECTING,
		STATE_CONNECTED,
		STATE_DISCONNECTED,
		STATE_UNKNOWN;
		
		/**
		 * Accepts 0 to 6 in declaration order; anything else returns null.
		 */
		private static State fromInt(int i) {
			switch (i) {
			case 0: return STATE_NULL;
			case 1: return STATE_CALLING;
			case 2: return STATE_RINGING;
			case 3: return STATE_CONNECTING;
			case 4: return STATE_CONNECTED;
			case 5: return STATE_DISCONNECTED;
			case 6: return STATE_UNKNOWN;
			default: break;
			}
			return null;
		}
	}

	public enum RingingStateReason { 
		REASON_RINGING,
		REASON_MEDIA,
		REASON_MEDIA_DISABLED,
        REASON_WAITING_RINGING,
        REASON_WAITING_MEDIA,
        REASON_WAITING_MEDIA_DISABLED,
        REASON_USER_DISABLED,
		REASON_INVALID;
		
		/**
		 * Accepts 0 to 7 in declaration order, so REASON_INVALID is 7; other values return null.
		 */
		private static RingingStateReason fromInt(int i) {
			switch (i) {
			case 0: return REASON_RINGING;
			case 1: return REASON_MEDIA;
			case 2: return REASON_MEDIA_DISABLED;
            case 3: return REASON_WAITING_RINGING;
            case 4: return REASON_WAITING_MEDIA;
            case 5: return REASON_WAITING_MEDIA_DISABLED;
            case 6: return REASON_USER_DISABLED;
            case 7: return REASON_INVALID;
			default: break;
			}
			return null;
		}
	}

	public enum DisconnectedStateReason {
		REASON_TERMINATED,
		REASON_DECLINED,
		REASON_TIMEOUT,
		REASON_CANCELED,
		REASON_CONNECTION_LOST,
        REASON_CONNECTION_ERROR,
        REASON_DETACHED,
		REASON_CLEANUP,
        REASON_REDIRECTION,
        REASON_CANCELED_PICKED_UP_SOMEWHERE_ELSE,
        REASON_NOT_FOUND,
        REASON_TEMPORARILY_UNAVAILABLE,
        REASON_INTERNAL_ERROR,
        REASON_SERVICE_UNAVAILABLE,
        REASON_INVALID,
        REASON_CANCELED_DECLINED_SOMEWHERE_ELSE;
		
		/**
		 * Codes 0 to 15 follow declaration order; REASON_INVALID is 14, not the last code, and 15
		 * maps to the constant declared after it.
		 */
		private static DisconnectedStateReason fromInt(int i) {
			switch(i) {
			case 0: return REASON_TERMINATED;
			case 1: return REASON_DECLINED;
			case 2: return REASON_TIMEOUT;
			case 3: return REASON_CANCELED;
			case 4: return REASON_CONNECTION_LOST;
            case 5: return REASON_CONNECTION_ERROR;
            case 6: return REASON_DETACHED;
			case 7: return REASON_CLEANUP;
            case 8: return REASON_REDIRECTION;
            case 9: return REASON_CANCELED_PICKED_UP_SOMEWHERE_ELSE;
            case 10: return REASON_NOT_FOUND;
            case 11: return REASON_TEMPORARILY_UNAVAILABLE;
            case 12: return REASON_INTERNAL_ERROR;
            case 13: return REASON_SERVICE_UNAVAILABLE;
            case 14: return REASON_INVALID;
            case 15: return REASON_CANCELED_DECLINED_SOMEWHERE_ELSE;
			default: break;
			}
			return null;
		}
	}
	
	public enum MediaStatus {
		MEDIASTATUS_NONE,
		MEDIASTATUS_ACTIVE,
		MEDIASTATUS_LOCAL_HOLD,
		MEDIASTATUS_REMOTE_HOLD,
		MEDIASTATUS_ERROR;
		
		/**
		 * Accepts 0 to 4 in declaration order; other values return null.
		 */
		private static MediaStatus fromInt(int i) {
			switch (i) {
			case 0: return MEDIASTATUS_NONE;
			case 1: return MEDIASTATUS_ACTIVE;
			case 2: return MEDIASTATUS_LOCAL_HOLD;
			case 3: return MEDIASTATUS_REMOTE_HOLD;
			case 4: return MEDIASTATUS_ERROR;
			default: break;
			}
			return null;
		}
	}
	
	/**
	 * After the identity and null checks, defers to equals(Call); an object of any other type is
	 * never equal.
	 */
	@Override
	public boolean equals(Object other) {
		if (this == other) 
			return true; 

		if (other == null)
			return false; 
		
		if (other instanceof Call) 
			return equals((Call) other); 

		return false; 
	}
	
	/**
	 * Uses the id so that it agrees with equals; calling setId on an instance already stored as a
	 * hash key leaves it in the wrong bucket.
	 */
	@Override
	public int hashCode() {
		return m_id;
	}

	/**
	 * Compares only ids, so two instances with id 7 are equal even when their state, peer and
	 * every other field differ.
	 */
	public boolean equals(Call other) { 
		if (this == other) 
			return true; 
		
		if (other == null)  
			return false;  
		
		if (m_id != other.m_id)  
			return false;  
		
		return true;  
	}
	
	public int getId() { 
		return m_id;
	}

	public int getAccId() { 
		return m_accId;
	}
		
	public State getState() { 
		return m_state; 
	}

	public DisconnectedStateReason getStateDisconnectedReason() { 
		return m_stateDisconnectedReason; 
	}
	
	/**
	 * Returns the reason's position in declaration order, for example REASON_TIMEOUT gives 2, the
	 * same code fromInt accepts; a reason must have been set, since ordinal() is called on the
	 * field directly.
	 */
	public int getStateDisconnectedReasonOrdinal() { 
		return m_stateDisconnectedReason.ordinal(); 
	}

	public RingingStateReason getStateRingingReason() { 
		return m_stateRingingReason; 
	}

	/**
	 * For example REASON_WAITING_RINGING gives 3; as above, a reason must have been set first.
	 */
	public int getStateRingingReasonOrdinal() { 
		return m_stateRingingReason.ordinal(); 
	}
	
	public String getReasonDescription() { 
		return m_reasonDescription; 
	}

	public int getLastReasonCode() { 
		return m_lastReasonCode; 
	}
	
	public String getOpaqueTag() { 
		return m_opaqueTag;
	}
	
	public boolean getIncoming() { 
		return m_incoming; 
	}

	public URI getPeer() { 
		return m_peer; 
	}

	public String getSubject() { 
		return m_subject; 
	}
	
	public  Date getTimestamp() { 
		return m_timestamp;
	}

	/**
	 * Milliseconds since the epoch taken from the stored Date, so a timestamp must have been set
	 * before calling.
	 */
	public long getTimestampMilliseconds() { 
		return m_timestamp.getTime(); 
	}
	
	public int getDuration() { 
		return m_duration; 
	}
	
	public boolean getHasAudio() { 
		return m_hasAudio; 
	}

	public boolean getHasVideo() { 
		return m_hasVideo; 		
	}
	
	public MediaStatus getAudioStatus() { 
		return m_audioStatus;
	}

	public MediaStatus getVideoStatus() { 
		return m_videoStatus; 
	}
	
	public boolean getMissed() { 
		return m_missed; 
	}

	public boolean getDisplayed() { 
		return m_displayed; 
	}
	
	/**
	 * Gets the position of the call in the history order.
	 */
	public long getHistoryOrder() {
		return m_historyOrder;
	}

	/**
	 * Indicates if the call was marked as spam.
	 */
	public boolean isSpam() {
		return m_spam;
	}

	public Date getHistoryTimestamp() { 
		return m_historyTimestamp;
	}

	/**
	 * Same conversion as getTimestampMilliseconds, applied to the history timestamp, which must be
	 * set first.
	 */
	public long getHistoryTimestampMilliseconds() { 
		return m_historyTimestamp.getTime(); 
	}
	
	public Tech getTech() {
		return m_tech;
	}

	public String getNetworkId() {
	    return m_networkId;
    }

	/**
	 * Changing the id changes which calls this instance equals and its hash code.
	 */
	public void setId(int val) { 
		m_id = val; 
	}

	public void setAccId(int val) { 
		m_accId = val; 
	}

	public void setState(State val) {
		m_state = val;
	}
	
	public void setStateDisconnectedReason(DisconnectedStateReason val) {
		m_stateDisconnectedReason = val;
	}

	public void setStateRingingReason(RingingStateReason val) {
		m_stateRingingReason = val;
	}

	public void setReasonDescription(String val) {
		m_reasonDescription = val;
	}

	public void setLastReasonCode(int val) {
		m_lastReasonCode = val;
	}
	
	public void setOpaqueTag(String val) {
		m_opaqueTag = val;
	}
	
	public void setIncoming(boolean val) {
		m_incoming = val;
	}

	public void setPeer(URI val) {
		m_peer = val;
	}
	
	public void setSubject(String val) {
		m_subject = val;
	}

	public void setTimestamp(Date val) { 
		m_timestamp = val;
	}
	
	public void setDuration(int val) {
		m_duration = val;
	}

	public void setHasAudio(boolean val) {
		m_hasAudio = val;
	}

	public void setHasVideo(boolean val) {
		m_hasVideo = val;
	}
	
	public void setAudioStatus(MediaStatus val) {
		m_audioStatus = val;
	}

	public void setVideoStatus(MediaStatus val) {
		m_videoStatus = val;
	}

	public void setMissed(boolean val) {
		m_missed = val;
	}

	public void setDisplayed(boolean val) {
		m_displayed = val;
	}
	
	public void setHistoryTimestamp(Date val) {
		m_historyTimestamp = val;
	}
	
	public void setTech(Tech val) {
		m_tech = val;
	}

	public void setNetworkId(String val) {
	    m_networkId = val;
    }
}
