/*
 * Holds one sync record as a plain mutable value behind the SyncEntry interface, storing exactly
 * what the constructor receives.
 */
package com.dortatra.wcl.sdk.sync;

public class SimpleSyncEntry implements SyncEntry {

	/**
	 * Type and sync timestamp have no setters, so they keep their constructed values. The other
	 * fields can change through the setters.
	 */
	private SyncEntry.Type mType;
	private long mNativeId;
	private String mNetworkId;
	private long mSyncTimestamp;
	private boolean mDisplayed;
	private int mSlotId;
	private int mState;

	/**
	 * No argument is checked, so networkId may be null and nativeId may be INVALID_ID.
	 */
	public SimpleSyncEntry(SyncEntry.Type type, long nativeId, String networkId, long syncTimestamp, boolean displayed, int slotId, int state) {
		mType = type;
		mNativeId = nativeId;
		mNetworkId = networkId;
		mSyncTimestamp = syncTimestamp;
		mDisplayed = displayed;
		mSlotId = slotId;
		mState = state;
	}

	@Override
	public SyncEntry.Type getType() {
		return mType;
	}

	@Override
	public long getNativeId() {
		return mNativeId;
	}

	@Override
	public void setNativeId(long nativeId) {
		mNativeId = nativeId;
	}

	@Override
	public long getSyncTimestamp() {
		return mSyncTimestamp;
	}

	@Override
	public int getSlotId() {
		return mSlotId;
	}

	@Override
	public void setSlotId(int slotId) {
		mSlotId = slotId;
	}

	@Override
	public int getEntryState() {
		return mState;
	}

	@Override
	public void setEntryState(int state) {
		mState = state;
	}

	@Override
	public String getNetworkId() {
		return mNetworkId;
	}

	@Override
	public void setNetworkId(String networkId) {
		mNetworkId = networkId;
	}

	@Override
	public boolean isDisplayed() {
		return mDisplayed;
	}

	@Override
	public void setDisplayed(boolean displayed) {
		mDisplayed = displayed;
	}

	@Override
	public String toString() {
		// The text lists every field except the entry state.
		return "type=" + mType + ", nativeId=" + mNativeId + ", networkId=" +
				mNetworkId + ", syncTimestamp=" + mSyncTimestamp + ", displayed=" +
				mDisplayed + ", slotId = " + mSlotId;
	}
}
