/*
 * Tracks whether external power is connected and forwards power and device-idle broadcasts to
 * PlatformService. The constructor registers the receiver itself and seeds the flag from the
 * current battery status. isPowerConnected and onReceive share the flag under the object lock.
 */
package com.dortatra.wcl.sdk.platform;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.PowerManager;

import com.dortatra.wcl.util.MarshmallowHelper;

class PowerBroadcastReceiver extends BroadcastReceiver
{

	PowerBroadcastReceiver(final PlatformService service, final Context context)
	{
		mService = service;
		final IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_POWER_CONNECTED);
		filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
		if (MarshmallowHelper.supportsMarshmallow())
		{
			filter.addAction(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED);
		}
		context.registerReceiver(this, filter);

		// Registering with a null receiver only returns the last sticky battery intent.
		// EXTRA_PLUGGED is 0 on battery; a missing extra gives -1, which also counts as connected.
		Intent batteryStatus = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		if (batteryStatus != null)
		{
			int plugged = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
			mPowerConnected = plugged != 0;
		}
	}

	synchronized boolean isPowerConnected()
	{
		return mPowerConnected;
	}

	@Override
	public synchronized void onReceive(Context context, Intent intent)
	{
		if (PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED.equals(intent.getAction()))
		{
			mService.onPowerIdleModeChanged(context);
		}
		else
		{
			// Any other action here is power connected or disconnected, so a disconnect yields
			// false.
			boolean powerConnected = Intent.ACTION_POWER_CONNECTED.equals(intent.getAction());
			mPowerConnected = powerConnected;
			mService.onPowerConnectedChanged(powerConnected);
		}
	}

	private final PlatformService mService;
	private boolean mPowerConnected = false;

}
