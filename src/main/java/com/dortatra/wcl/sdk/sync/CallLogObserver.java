/*
 * Requests a call synchronization each time the observed content changes, including changes the
 * app made itself.
 */
package com.dortatra.wcl.sdk.sync;

import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;

import com.dortatra.wcl.ReportManagerAPI;

/**
 * Monitors the call log for changes
 */
public class CallLogObserver extends ContentObserver 
{
	private static final String TAG = "COMLib.CallLogObserver";
	
	/**
	 * Default Constructor
	 */
	public CallLogObserver()
	{
		// The main-looper handler makes onChange run on the main thread.
		super(new Handler(Looper.getMainLooper()));
	}

	@Override
	public void onChange(boolean selfChange) 
	{
		ReportManagerAPI.log(ReportManagerAPI.LogLevel.LL_TRACE, TAG, 
			"onCalls Change: "
			+"hasPendingCalls"
			+ "; self: " + selfChange);
		
		CallSyncManager.requestSynchronization();
	}
}
