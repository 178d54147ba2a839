/*
 * Carries the sync settings that the native side passes to the configuration callback, with SMS
 * and call sync both off by default.
 */
package com.dortatra.wcl.sdk.sync;

public class NativeSyncConfig
{
	private boolean		mSMSSyncEnabled = false;
	private boolean		mCallSyncEnabled = false;
	private int			mSyncCallBulkMaxSize = 500;
	
	
	public boolean isSMSSyncEnabled() { return mSMSSyncEnabled; }
	
	public void setSMSSyncEnabled(boolean state) { mSMSSyncEnabled = state; }
	
	
	/**
	 * When true, the configuration callback also configures and starts the call sync manager.
	 */
	public boolean isCallSyncEnabled() { return mCallSyncEnabled; }
	
	public void setCallSyncEnabled(boolean state) { mCallSyncEnabled = state; }
	
	
	public int getSyncCallBulkMaxSize() { return mSyncCallBulkMaxSize; }
	
	public void setSyncCallBulkMaxSize(int value) { mSyncCallBulkMaxSize = value; }
}
