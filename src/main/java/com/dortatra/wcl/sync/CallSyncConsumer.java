/*
 * Java counterpart of a native object held in m_native, applying call-log changes through a CallDB
 * that it creates and subscribes to device-info reloads at construction. Its private methods
 * forward deletes, inserts, updates and reset to that CallDB.
 */
package com.dortatra.wcl.sync;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.jni.NativeRef;
import com.dortatra.wcl.sdk.platform.PlatformService;

import java.util.List;

@SuppressWarnings("AccessStaticViaInstance")
class CallSyncConsumer extends NativeRef {

	private static final String	TAG	= "COMLib.Sync.CallSyncConsumer";

	/**
	 * The call db
	 */
	private final CallDB		mCallDB;

	@SuppressWarnings("WeakerAccess")
	public CallSyncConsumer(long native_) {
		m_native = native_;

		// Initialize the CallDB
		mCallDB = new CallDB(COMLibApp.getContext().getContentResolver(), PlatformService.getInstance());
		mCallDB.init();
	}

	private void deleteEntries(long[] ids) {
		mCallDB.deleteEntries(ids);
	}

	/**
	 * True only when WRITE_CALL_LOG is granted to the app context.
	 */
	private static boolean hasWritePermission() {
		return ContextCompat.checkSelfPermission(
		        COMLibApp.getContext(),
		        Manifest.permission.WRITE_CALL_LOG) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Ids are read after setEntries, so each holds the row id assigned on insert, or -1 where the
	 * insert returned no URI.
	 */
	private long[] insertEntries(List<NativeCall> calls) {
		mCallDB.setEntries(calls);
		long[] ids = new long[calls.size()];
		int i = 0;
		for (NativeCall call : calls) {
			ids[i++] = call.getNativeId();
		}
		return ids;
	}

	private void reset() {
		mCallDB.reset();
	}

	private void updateEntries(List<NativeCall> calls) {
		mCallDB.setEntries(calls);
	}
}
