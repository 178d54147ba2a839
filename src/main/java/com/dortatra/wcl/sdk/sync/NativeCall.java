package com.dortatra.wcl.sdk.sync;

import android.provider.CallLog;

/**
 * Represent a call in android system which can be synchronized with the platform native side.
 */
public class NativeCall implements SyncEntry
{
	/**
	 * Default for the native id and slot, so a new object reports isNew() until setNativeId is
	 * called.
	 */
	public static final int				INVALID_ID = -1;
	
	/**
	 * Returned by getEntryState alongside the CallLog.Calls type constants for an incoming
	 * rejected call.
	 */
	private static final int			TYPE_REJECTED = 5;
	
	
	private long						mNativeId = INVALID_ID;
	private String						mNetworkId;
	private int							mSlotId = INVALID_ID;
	private long						mTimestamp;
	private boolean						mDisplayed;
	private String						mPeer;
	private long						mDuration;
	private boolean						mIncoming;
	private boolean						mMissed;
	private boolean						mRejected;
	
	
	/**
	 * Return true if this is a new call, i.e. its native id is not set.
	 * @return  True if this is a new call known only by our native side.
	 */
	public boolean isNew() { return mNativeId == INVALID_ID; }


	@Override
	public Type getType() { return Type.CALL; }

	
	@Override
	public long getNativeId() { return mNativeId; }

	
	@Override
	public void setNativeId(long nativeId) { this.mNativeId = nativeId; }

	
	@Override
	public String getNetworkId() { return mNetworkId; }

	
	@Override
	public void setNetworkId(String networkId) { this.mNetworkId = networkId; }

	
	/**
	 * Same value as getTimestamp; zero until setTimestamp is called.
	 */
	@Override
	public long getSyncTimestamp() { return mTimestamp; }
	
	
	@Override
	public int getSlotId() { return mSlotId; }
	
	
	@Override
	public void setSlotId(int slotIndex) { this.mSlotId = slotIndex; }
	
	
	@Override
	public int getEntryState()
	{
		// Missed takes precedence over rejected. For example, an incoming call with both flags set
		// gives MISSED_TYPE. Outgoing calls give OUTGOING_TYPE whatever those flags hold.
		if (mIncoming)
		{
			if (mMissed)
			{
				return CallLog.Calls.MISSED_TYPE;
			}
			else if (mRejected)
			{
				return TYPE_REJECTED;
			}
			
			return CallLog.Calls.INCOMING_TYPE;
		}
		
		return CallLog.Calls.OUTGOING_TYPE;
	}
	
	
	// The state of a call is derived from its flags and cannot be set.
	@Override
	public void setEntryState(int state)
	{
	}
	

	/**
	 * Return the timestamp of this call.
	 * @return The timestamp set through the setTimestamp method or zero if this was not yet set.
	 */
	public long getTimestamp() { return mTimestamp; }

	/**
	 * Set the date of this call. Note that this only set the information in the object and does not affect
	 * the state of the call in the system.
	 * @param date The date of this call.
	 */
	public void setTimestamp(long date) { this.mTimestamp = date; }
	
	
	@Override
	public boolean isDisplayed() { return mDisplayed; }
	
	@Override
	public void setDisplayed(boolean displayed) { mDisplayed = displayed; }
	
	
	/**
	 * Return the peer (source or destination) of this call.
	 * @return The peer which call us or which we called.
	 */
	public String getPeer() { return mPeer; }
		
	/**
	 * Set the peer (source or destination) of this call. This is only set on the object.
	 * @param peer The peer address to set on the object.
	 */
	public void setPeer(String peer) { this.mPeer = peer; }
	
	
	/**
	 * Return if this call was dedicated to us (true) or initiated by us (false).
	 * @return The way the call was established.
	 */
	public boolean isIncoming() { return mIncoming; }
	
	/**
	 * Set if this call was dedicated to us (true) or initiated by us (false).
	 * @param isIncoming The way the call was established to set on the object.
	 */
	public void setIncoming(boolean isIncoming) { this.mIncoming = isIncoming; }
	

	/**
	 * Return if this call was missed or not.
	 * @return True if this was a missed call.
	 */
	public boolean isMissed() { return mMissed; }
	
	/**
	 * Set this call as missed or not.
	 * @param missed True if this has been missed.
	 */
	public void setMissed(boolean missed) { this.mMissed = missed; }
	
	
	/**
	 * Return if this call was rejected or not.
	 * @return True if this was a rejected call.
	 */
	public boolean isRejected() { return mRejected; }
	
	/**
	 * set the rejection status of this call.
	 * @param rejected True if this call was rejected.
	 */
	public void setRejected(boolean rejected) { this.mRejected = rejected; }
	
	
	
	/**
	 * Return the call duration.
	 * @return The call duration.
	 */
	public long getDuration() { return mDuration; }
	
	/**
	 * Set the duration of the call. This is only set on the object.
	 * @param duration The duration of the call.
	 */
	public void setDuration(long duration) { this.mDuration = duration; }

}
