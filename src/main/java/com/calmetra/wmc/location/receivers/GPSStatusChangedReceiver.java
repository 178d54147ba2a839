/*
 * Forwards location-provider changes to the GpsStatusListener given at construction. On a
 * broadcast with the providers-changed action, it reads the current native GPS status mode through
 * LocationUtils and passes that integer to the listener.
 */
package com.calmetra.wmc.location.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import androidx.annotation.NonNull;

import com.calmetra.wmc.location.LocationUtils;

import unnamed.GpsStatusListener;
import unnamed.UiLog;

public class GPSStatusChangedReceiver extends BroadcastReceiver {

	@NonNull
	private GpsStatusListener listener;

	public GPSStatusChangedReceiver(@NonNull GpsStatusListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		// Broadcasts with any other action are ignored, so the listener is never called for them.
		if (LocationManager.PROVIDERS_CHANGED_ACTION.equals(intent.getAction())) {
			UiLog.debug("GPSStatusChangedReceiver", "onReceive | Gps status changed");
			int nativeGpsStatus = LocationUtils.getNativeGpsStatusMode(context);
			listener.onGpsStatusChanged(nativeGpsStatus);
		}

	}
}
