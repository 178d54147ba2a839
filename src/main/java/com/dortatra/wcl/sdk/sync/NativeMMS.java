package com.dortatra.wcl.sdk.sync;

/**
 * Represents the state of a mms messages in our system in ordr to be used by the jni bridge.
 */
public class NativeMMS implements SyncEntry
{
	public static final int				INVALID_ID = -1;

	// The state of the MMS.
	public enum State
	{
		/**
		 * Declaration order is the wire value. getEntryState sends ordinal() and fromInt maps
		 * numbers back in the same order, so constants must not be reordered, and a new one needs
		 * a matching case.
		 */
		NONE,
		TRANSFERRING,
		TRANSFERRED,
		EXPIRED,
		FAILED,
		DELIVERED,
		DISPLAYED,
		PENDING_ACCEPT;
		
		
		public static State fromInt(int value)
		{
			switch (value)
			{
			case 0:	return NONE;
			case 1:	return TRANSFERRING;
			case 2:	return TRANSFERRED;
			case 3:	return EXPIRED;
			case 4:	return FAILED;
			case 5:	return DELIVERED;
			case 6:	return DISPLAYED;
			case 7:	return PENDING_ACCEPT;
			}
			
			// Any number outside 0 to 7 gives NONE, so setEntryState never stores null.
			return NONE;
		}
	}
	

	/**
	 * Starts at 0, not INVALID_ID, so a fresh object reports isNew() as false until
	 * setNativeId(INVALID_ID) is called.
	 */
	private long						mNativeId;
	private String						mNetworkId;
	private String						mPeer;
	private String						mFilePath;
	private String						mFileType;
	private long						mTimestamp;
	private boolean						mIncoming;
	private boolean						mDisplayed;
	private int							mSlotId = INVALID_ID;
	private State						mState = State.NONE;
	private String						mMessageId;
	
	// Set to true when this mms is marked as unsync.
	private boolean						mIsUnsync;
	
	
	/**
	 * Return true if this is a new MMS, i.e. its native id is the invalid id.
	 * @return  True if this is a new MMS known only by our native side.
	 */
	public boolean isNew() { return mNativeId == INVALID_ID; }


	@Override
	public Type getType() { return Type.MMS; }
	
	
	@Override
	public long getNativeId() { return mNativeId; }

	@Override
	public void setNativeId(long nativeId) { this.mNativeId = nativeId; }


	@Override
	public String getNetworkId() { return mNetworkId; }

	
	@Override
	public void setNetworkId(String  networkId) { this.mNetworkId = networkId; }


	@Override
	public boolean isDisplayed() { return mDisplayed; }

	@Override
	public void setDisplayed(boolean displayed) { this.mDisplayed = displayed; }

	
	@Override
	public long getSyncTimestamp() { return mTimestamp; }

	
	@Override
	public int getSlotId() { return mSlotId; }
	
	@Override
	public void setSlotId(int slot) { this.mSlotId = slot; }


	/**
	 * For example, DELIVERED is sent as 5.
	 */
	@Override
	public int getEntryState() { return mState.ordinal(); }

	@Override
	public void setEntryState(int state) { mState = State.fromInt(state); }


	/**
	 * Return the timestamp of this message.
	 * @return The timestamp set through the setTimestamp method or zero if this was not yet set.
	 */
	public long getTimestamp() { return mTimestamp; }
	
	/**
	 * Set the date of this message. Note that this only set the information in the object and does not affect
	 * the state of the message in the system.
	 * @param date The date of this message.
	 */
	public void setTimestamp(long date) { this.mTimestamp = date; }


	/**
	 * Return if this mms was received (true) or sent (false).
	 * @return The way the mms was initiated.
	 */
	public boolean isIncoming() { return mIncoming; }

	/**
	 * Set if this mms was received (true) or if it was sent by us (false).
	 * @param isIncoming The way the mms was initiated to set on the object.
	 */
	public void setIncoming(boolean isIncoming) { this.mIncoming = isIncoming; }

	
	/**
	 * Return the peer (source or destination) of this mms.
	 * @return The peer of this mms.
	 */
	public String getPeer() { return mPeer; }
		
	/**
	 * Set the peer (source or destination) of this mms. This is only set on the object.
	 * @param peer The peer address to set on the object.
	 */
	public void setPeer(String peer) { this.mPeer = peer; }

	
	/**
	 * Return the file this mms holds.
	 * @return The file this mms holds.
	 */
	public String getFilePath() { return mFilePath; }
	
	/**
	 * Set the path of the file hold by the mms.
	 * @param filePath The file hold by the mms.
	 */
	public void setFilePath(String filePath) { mFilePath = filePath; }
	
	/**
	 * Return the file type this mms is storing.
	 * @return The file type this mms is storing.
	 */
	public String getFileType() { return mFileType; }
	
	/**
	 * Set the mime type of the file this mms is storing.
	 * @param mimeType The mime type of the file this mms is storing.
	 */
	public void setFileType(String mimeType) { mFileType = mimeType; }
	
	
	/**
	 * Return the state of this mms.
	 * @return The sate of this mms.
	 */
	public State getState() { return mState; }
	
	/**
	 * Set the state of the mms.
	 * @param state The state of this mms.
	 */
	public void setState(State state) { mState = state; }
	
	
	/**
	 * @return The internal message id of the mms.
	 */
	public String getMessageId() { return mMessageId; }
	
	/**
	 * @param messageId The internal message id of the mms.
	 */
	public void setMessageId(String messageId) { mMessageId = messageId; }
	
	
	/**
	 * @return True if this mms is marked as unsync.
	 */
	public boolean isUnsync() { return mIsUnsync; }
	
	/**
	 * Set the mms as unsync mode.
	 */
	public void setUnsync() { mIsUnsync = true; }
	
	
	/**
	 * Clone this message.
	 * @return The cloned mms.
	 */
	@Override
	public NativeMMS clone()
	{
		// Fields are copied by reference. Strings and State constants are immutable, so later
		// setter calls on either object do not affect the other.
		NativeMMS	clonedMms = new NativeMMS();
		
		clonedMms.setNativeId(mNativeId);
		clonedMms.setState(mState);
		clonedMms.setPeer(mPeer);
		clonedMms.setFilePath(mFilePath);
		clonedMms.setFileType(mFileType);
		clonedMms.setNetworkId(mNetworkId);
		clonedMms.setIncoming(mIncoming);
		clonedMms.setDisplayed(mDisplayed);
		clonedMms.setTimestamp(mTimestamp);
		clonedMms.setSlotId(mSlotId);
		clonedMms.setMessageId(mMessageId);
		clonedMms.mIsUnsync = mIsUnsync;
		
		return clonedMms;
	}
}
