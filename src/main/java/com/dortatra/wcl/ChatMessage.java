/*
 * Wraps a native chat message as read-only Java accessors, each getter being a native call on the
 * object whose handle Native keeps. ChatMessage and its nested Builder both extend Native and
 * override jniCtor and jniDtor, so each owns a separate native handle. To change a message, pass
 * it to Builder(ChatMessage), which copies its fields, then call the setters and then build() for
 * a new ChatMessage. The nested enums map native integer codes to constants. The int constants and
 * SpecialFlags define the values for the service type and special flags fields.
 */
package com.dortatra.wcl;

import com.dortatra.wcl.jni.Native;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Date;

/**
 * Instant message interface.
 */

public class ChatMessage extends Native {
	/**
	 * Every getter is a native read with no Java-side field or caching, so each call reads the
	 * native object's current value.
	 */
	public native int getAccId();

	public native String getContent();

	public native MediaType getContenttype();
	
	public native boolean getDisplayed();

	public native Date getHistoryTimestamp();

	public native int getId();

	public native boolean getIncoming();

	public native String getNetworkId();	
	
	public native String getOpaqueTag();		

	public native URI getPeer();

	public native int getServiceType();

	public native int getSpecialFlags();

	public native State getState();

	public native StateReason getStateReason();

	public native Date getStateTimestamp();

	public native Tech getTech();

	public native TimeoutState getTimeoutState();

	public native Date getTimestamp();

	/**
	 * Returns the handle of a newly created native message object as a long.
	 */
	@Override
	protected native long jniCtor();

	/**
	 * Receives the handle that jniCtor returned, so the native object can be released.
	 */
	@Override
	protected native void jniDtor(long pointerWclChatMessage);

	/**
	 * Instance constructor.
	 */
	protected ChatMessage() {

	}

	/**
	 * Wraps a native message that already exists by passing its handle to Native instead of
	 * creating a new one.
	 */
	protected ChatMessage(long pointerWclChatMessage) {
		super(pointerWclChatMessage);
	}

	public enum State {
		STATE_NONE, STATE_PENDING, STATE_SENDING, STATE_SENT, STATE_RECEIVED, STATE_FAILED, STATE_DELIVERED, STATE_DISPLAYED;

		/**
		 * Codes 0 to 7 map to constants in declaration order, so a code equals the ordinal; for
		 * example 5 gives STATE_FAILED. Any other code, negative or above 7, yields null, so
		 * callers must handle null.
		 */
		private static State fromInt(int state) {
			switch (state) {
			case 0:
				return STATE_NONE;
			case 1:
				return STATE_PENDING;
			case 2:
				return STATE_SENDING;
			case 3:
				return STATE_SENT;
			case 4:
				return STATE_RECEIVED;
			case 5:
				return STATE_FAILED;
			case 6:
				return STATE_DELIVERED;
			case 7:
				return STATE_DISPLAYED;
			default:
				return null;
			}
		}
	}

	public enum StateReason {
		CHAT_STATE_REASON_UNKNOWN, CHAT_STATE_REASON_SMS_LIMIT, CHAT_STATE_REASON_SMS_AUTH, CHAT_STATE_REASON_SMS_DELIVERY;

		/**
		 * Same ordinal mapping for codes 0 to 3; for example 2 gives CHAT_STATE_REASON_SMS_AUTH,
		 * and anything else gives null.
		 */
		private static StateReason fromInt(int stateReason) {
			switch (stateReason) {
			case 0:
				return CHAT_STATE_REASON_UNKNOWN;
			case 1:
				return CHAT_STATE_REASON_SMS_LIMIT;
			case 2:
				return CHAT_STATE_REASON_SMS_AUTH;
			case 3:
				return CHAT_STATE_REASON_SMS_DELIVERY;
			default:
				return null;
			}
		}
	}

	public enum Tech {
		TECH_NONE, 
		TECH_IM, 
		TECH_XMS, 
		TECH_STDALONE, 
		TECH_XMSoIP, 
		TECH_OMASA, 
		TECH_NAMEK, 
		TECH_SMSPLUGIN, 
		TECH_MMS;

		/**
		 * This switch has no default case, so an unmatched code falls through to the final return
		 * null; for example 8 gives TECH_MMS and 9 gives null.
		 */
		private static Tech fromInt(int tech) {
			switch (tech) {
				case 0: return TECH_NONE;
				case 1: return TECH_IM;
				case 2: return TECH_XMS;
				case 3: return TECH_STDALONE;
				case 4: return TECH_XMSoIP;
				case 5: return TECH_OMASA;
				case 6: return TECH_NAMEK;
				case 7: return TECH_SMSPLUGIN;
				case 8: return TECH_MMS;
			}
			return null;
		}
	};

	public enum TimeoutState {
		TIMEOUT_STATE_NONE, TIMEOUT_STATE_TIMEOUT, TIMEOUT_STATE_IGNORE, TIMEOUT_STATE_REVOCATION;

		/**
		 * Codes 0 to 3 map in declaration order, for example 3 gives TIMEOUT_STATE_REVOCATION;
		 * other codes give null.
		 */
		private static TimeoutState fromInt(int timeoutState) {
			switch (timeoutState) {
			case 0:
				return TIMEOUT_STATE_NONE;
			case 1:
				return TIMEOUT_STATE_TIMEOUT;
			case 2:
				return TIMEOUT_STATE_IGNORE;
			case 3:
				return TIMEOUT_STATE_REVOCATION;
			default:
				return null;
			}
		}
	}

	/**
	 * Builder holds its own native handle, separate from any ChatMessage, and gathers field values
	 * until build() is called.
	 */
	public static class Builder extends Native {
		/**
		 * Produces a ChatMessage from the builder's current native field values.
		 */
		public native ChatMessage build();

        public native int getAccId();

        public native String getContent();

        public native MediaType getContentType();

        public native boolean getDisplayed();

        public native Date getHistoryTimestamp();

        public native boolean getIncoming();

		public native String getNetworkId();

        public native String getOpaqueTag();

        public native URI getPeer();

        public native int getServiceType();

        public native int getSpecialFlags();

        public native State getState();

        public native StateReason getStateReason();

        public native Date getStateTimestamp();

        public native Tech getTech();

        public native TimeoutState getTimeoutState();

        public native Date getTimestamp();

		@Override
		protected native long jniCtor();

		@Override
		protected native void jniDtor(long pointerWclChatMessageBuilder);

		public native void setAccId(int accId);

		public native void setIncoming(boolean incoming);

        public native void setNetworkId(String networkId);

		public native void setOpaqueTag(String opaqueTag);		

		public native void setState(State value);

		public native void setStateTimestamp(Date stateTimestamp);

		public native void setTimestamp(Date timestamp);

		public native void setContent(String content);

		public native void setContentType(MediaType contentType);

		public native void setTimeoutState(TimeoutState timeoutState);

		public native void setDisplayed(boolean displayed);

		public native void setHistoryTimestamp(Date timestamp);

		public native void setStateReason(StateReason stateReason);

		public native void setPeer(URI peer);

		public native void setTech(Tech tech);

		public native void setSpecialFlags(int specialFlags);

		public native void setServiceType(int serviceType);

		/**
		 * The implicit Native no-arg constructor runs, and nothing else is set, so fields keep
		 * whatever defaults the native side gives them.
		 */
		public Builder() {
		}

		/**
		 * Private, so outside code cannot wrap an arbitrary builder handle.
		 */
		private Builder(long pointerWclChatMessageBuilder) {
			super(pointerWclChatMessageBuilder);
		}

		/**
		 * Copies 17 fields through the message's getters and this builder's setters, running after
		 * the implicit Native constructor. getId is not copied because Builder has no id setter.
		 * getContenttype, with a lowercase t, feeds setContentType.
		 */
		public Builder(ChatMessage msg) {
			setAccId(msg.getAccId());	
			setContent(msg.getContent());
			setContentType(msg.getContenttype());
			setDisplayed(msg.getDisplayed());
			setHistoryTimestamp(msg.getHistoryTimestamp());
			setIncoming(msg.getIncoming());
			setNetworkId(msg.getNetworkId());
			setPeer(msg.getPeer());		
			setServiceType(msg.getServiceType());
			setSpecialFlags(msg.getSpecialFlags());
			setState(msg.getState());
			setStateReason(msg.getStateReason());
			setStateTimestamp(msg.getStateTimestamp());
			setTech(msg.getTech());				
			setTimeoutState(msg.getTimeoutState());
			setTimestamp(msg.getTimestamp());
			setOpaqueTag(msg.getOpaqueTag());
		}
	}

	/**
	 * Consecutive codes 0 to 20 for the int that getServiceType returns and setServiceType
	 * accepts.
	 */
	public static final int SERVICE_TYPE_CHAT = 0;
	public static final int SERVICE_TYPE_GROUPCHAT = 1;
	public static final int SERVICE_TYPE_GEOLOCATION = 2;
	public static final int SERVICE_TYPE_HTTPFILETRANSFER = 3;
	public static final int SERVICE_TYPE_OTHER = 4;
	public static final int SERVICE_TYPE_GROUPGEOLOCATION = 5;
	public static final int SERVICE_TYPE_GROUPHTTPFILETRANSFER = 6;
	public static final int SERVICE_TYPE_GROUPOTHER = 7;
	public static final int SERVICE_TYPE_GENERIC_MESSAGE = 8;
	public static final int SERVICE_TYPE_GROUP_GENERIC_MESSAGE = 9;
    public static final int SERVICE_TYPE_CHATFILETRANSFER = 10;	
    public static final int SERVICE_TYPE_FLASHMESSAGE = 11;	
    public static final int SERVICE_TYPE_CALLCOMPOSER = 12;
    public static final int SERVICE_TYPE_INCALLSHARING = 13;
    public static final int SERVICE_TYPE_CALLUNANSWERED = 14;
    public static final int SERVICE_TYPE_GROUPCHATFILETRANSFER = 15;
    public static final int SERVICE_TYPE_ENRICHEDCALLING_CALLCOMPOSER = 16;
    public static final int SERVICE_TYPE_ENRICHEDCALLING_POSTCALL = 17;
    public static final int SERVICE_TYPE_BROADCAST = 18;
    public static final int SERVICE_TYPE_MMSFILETRANSFER = 19;
    public static final int SERVICE_TYPE_CHATBOT = 20;

	/**
	 * Annotation indicating a service type value used by an WCL API.
	 */
	@Retention(RetentionPolicy.SOURCE)
	public @interface ServiceType {
	}

	/**
	 * Distinct int codes 0 to 6, declared out of numeric order: DURATION_MILLIS is 0 and NONE is
	 * 4.
	 */
	public final static int FILE_NAME = 1;
	public final static int FILE_URL = 2;
	public final static int DURATION_MILLIS = 0;
	public final static int FILE_VALIDITY = 3;
	public final static int THUMB_URL = 5;
    public final static int NONE = 4;
    public final static int VVM_TEXT = 6;

    /**
     * Each flag is a distinct power of two, so flags combine with | in the int given to
     * setSpecialFlags; for example STFW | FLASH_MESSAGE is 0x5, and (flags & 0x4) != 0 tests for
     * the flash flag.
     */
    public class SpecialFlags {
        public static final int CHATMSG_SPECIAL_STFW = 0x1;
        public static final int CHATMSG_SPECIAL_EXTERNAL = 0x2;
        public static final int CHATMSG_SPECIAL_FLASH_MESSAGE = 0x4;
        public static final int CHATMSG_SPECIAL_TECH_FORCED = 0x8;
    };
}
