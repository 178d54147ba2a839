package com.dortatra.wcl.sdk.sync;

import java.nio.ByteBuffer;

/**
 * Represents the state of a sms message in our system in ordr to be used by the jni bridge.
 */
public class NativeSMS implements SyncEntry
{
	public static final int				INVALID_ID = -1;
	
	// 3 longs, 4 ints and the 3 string length ints.
	private static final int			MIN_SIZE = (3 * 8) + (4 * 4) + 12;
	/**
	 * Null strings are written with zero length, so deserialize reads them back as empty strings,
	 * not null.
	 */
	private static final byte[]			EMPTY = new byte[0];

	// The SMS message state.
	public enum State
	{
		/**
		 * Declaration order is the wire value for getEntryState, serialize and fromInt; reordering
		 * the constants changes the meaning of stored states.
		 */
		NONE,
		TRANSFERRED,
		FAILED,
		DELIVERED,
		OUTBOX,
		QUEUED;


		static State fromInt(int value)
		{
			switch (value)
			{
			case 0:	return NONE;
			case 1:	return TRANSFERRED;
			case 2: return FAILED;
			case 3: return DELIVERED;
			case 4:	return OUTBOX;
			case 5:	return QUEUED;
			}
			
			// Any number outside 0 to 5 gives NONE, so setEntryState and deserialize never store
			// null.
			return NONE;
		}
	}
	
	private long						mNativeId;
	private String						mNetworkId;
	private String						mPeer;
	private String						mContent;
	private long						mTimestamp;
	private long						mStateTimestamp;
	private boolean						mIncoming;
	private boolean						mDisplayed;
	private int							mSlotId = INVALID_ID;
	private State						mState = State.NONE;
	
	// Set to true when the sms is marked as unsync.
	private boolean						mIsUnsync;
	
	
	/**
	 * Return true if this is a new SMS, i.e. its native id is the invalid id.
	 * @return  True if this is a new SMS known only by our native side.
	 */
	public boolean isNew() { return mNativeId == INVALID_ID; }


	@Override
	public Type getType() { return Type.SMS; }
	
	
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

	
	/**
	 * The later of the two times. For example, a timestamp of 1000 and a state timestamp of 1500
	 * give 1500, so a state change alone moves the entry forward.
	 */
	@Override
	public long getSyncTimestamp() { return Math.max(mTimestamp, mStateTimestamp); }

	
	@Override
	public int getSlotId() { return mSlotId; }
	
	@Override
	public void setSlotId(int slot) { this.mSlotId = slot; }

	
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
	 * Return if this sms was received (true) or sent (false).
	 * @return The way the sms was initiated.
	 */
	public boolean isIncoming() { return mIncoming; }

	/**
	 * Set if this sms was received (true) or if it was sent by us (false).
	 * @param isIncoming The way the sms was initiated to set on the object.
	 */
	public void setIncoming(boolean isIncoming) { this.mIncoming = isIncoming; }

	
	/**
	 * Return the peer (source or destination) of this sms.
	 * @return The peer of this sms.
	 */
	public String getPeer() { return mPeer; }
		
	/**
	 * Set the peer (source or destination) of this sms. This is only set on the object.
	 * @param peer The peer address to set on the object.
	 */
	public void setPeer(String peer) { this.mPeer = peer; }


	/**
	 * Return the text content of the sms message.
	 * @return The text of the sms.
	 */
	public String getContent() { return mContent; }
	
	/**
	 * Set the text content of this sms message.
	 * @param content The content of the sms.
	 */
	public void setContent(String content) { this.mContent = content; }


	/**
	 * Return the timestamp when the status was set.
	 * @return The state timestamp.
	 */
	public long getStateTimestamp() { return mStateTimestamp; }
	
	/**
	 * Set the state timestamp. This is only set on the object.
	 * @param timestamp The state timestamp to set on the object.
	 */
	public void setStateTimestamp(long timestamp) { mStateTimestamp = timestamp; }
	
	
	/**
	 * Return the state of this sms.
	 * @return The sate of this sms.
	 */
	public State getState() { return mState; }
	
	/**
	 * Set the state of the sms.
	 * @param state The state of this sms.
	 */
	public void setState(State state) { mState = state; }
	

	/**
	 * Return if this sms is marked as unsync.
	 * @return True if this sms is unynced.
	 */
	public boolean isUnsync() { return mIsUnsync; }
	
	/**
	 * Set the unsync state.
	 */
	public void setUnsync() { mIsUnsync = true; }
	
	
	/**
	 * Serialize this native sms into a byte array.
	 * @return The serialized native sms.
	 */
	public byte[] serialize()
	{
		// Encoded with the platform default charset, which matches new String(array) in
		// readString. The length prefixes count bytes, not characters.
		byte[]			peer = (mPeer == null) ? EMPTY : mPeer.getBytes();
		byte[]			content = (mContent == null) ? EMPTY : mContent.getBytes();
		byte[]			networkId = (mNetworkId == null) ? EMPTY : mNetworkId.getBytes();
		// For example, peer "abc", no content and networkId "id1" give 52 + 3 + 0 + 3 = 58 bytes.
		final int		size = NativeSMS.MIN_SIZE + peer.length + content.length + networkId.length;
		byte[]			data = new byte[size];
		// ByteBuffer.wrap defaults to big-endian, and deserialize reads with the same order. Both
		// methods must keep the same field sequence.
		ByteBuffer		buffer = ByteBuffer.wrap(data);
		
		// First put all the basic state information.
		buffer.putLong(mNativeId);
		buffer.putLong(mTimestamp);
		buffer.putLong(mStateTimestamp);
		buffer.putInt(mSlotId);
		buffer.putInt(mIncoming ? 1 : 0);
		buffer.putInt(mDisplayed ? 1 : 0);
		buffer.putInt(mState.ordinal());
		
		// Put all the variable information.
		buffer.putInt(peer.length);
		buffer.put(peer);
		buffer.putInt(content.length);
		buffer.put(content);
		buffer.putInt(networkId.length);
		buffer.put(networkId);
		
		return data;
	}


	/**
	 * Deserialize a sms state from a raw data information.
	 * @param data The serialized SMS state.
	 * @return True if the array was valid and we could correctly deserialize it.
	 */
	public boolean deserialize(byte[] data)
	{
		// At least the 52 fixed bytes must be present before any read, so the fixed-size reads
		// below cannot underflow.
		if ((data == null) || (data.length < MIN_SIZE))
		{
			return false;
		}
		
		// Read the fixed size state first.
		ByteBuffer	buffer = ByteBuffer.wrap(data);
		mNativeId = buffer.getLong();
		mTimestamp = buffer.getLong();
		mStateTimestamp = buffer.getLong();
		
		mSlotId = buffer.getInt();
		// Only exactly 1 reads as true; any other value reads as false.
		mIncoming = (buffer.getInt() == 1);
		mDisplayed = (buffer.getInt() == 1);
		mState = State.fromInt(buffer.getInt());
		
		// The strings are read in the order serialize writes them. On a false return, the fields
		// read so far have already been overwritten.
		mPeer = readString(buffer, 8);
		if (mPeer == null)
		{
			return false;
		}
		
		mContent = readString(buffer, 4);
		if (mContent == null)
		{
			return false;
		}
		
		mNetworkId = readString(buffer, 0);
		if (mNetworkId == null)
		{
			return false;
		}
		
		return true;
	}
	
	
	// Reads a length prefixed string; returns null if fewer than size + followingSize bytes remain.
	private static String readString(ByteBuffer buffer, int followingSize)
	{
		int		size = buffer.getInt();
		
		// A zero length returns an empty string without checking how many bytes follow.
		if (size == 0)
		{
			return new String();
		}
		else if (buffer.remaining() < size + followingSize)
		{
			return null;
		}

		byte[]			array = new byte[size];
		
		buffer.get(array);
		
		return new String(array);
	}
}
