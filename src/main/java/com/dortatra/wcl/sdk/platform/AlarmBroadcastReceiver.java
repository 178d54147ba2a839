/*
 * Turns partial-wakeup alarm broadcasts into a call on the platform service that carries the time
 * the broadcast was handled; getIntents hands out the filter built here to whoever registers this
 * receiver.
 */
package com.dortatra.wcl.sdk.platform;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.Date;

class AlarmBroadcastReceiver extends BroadcastReceiver
{
	private static final String WCL_INTENT_ACTION_PARTIAL_WAKUP = "com.dortatra.wcl.sdk.platform.intent.action.ACTION_PARTIAL_WAKEUP";

	public AlarmBroadcastReceiver(final PlatformService service, final Context context)
	{
		this.service = service;
		this.intents = new IntentFilter();
		this.intents.addAction(WCL_INTENT_ACTION_PARTIAL_WAKUP);
	}

	@Override
	public void onReceive(final Context context, final Intent intent)
	{
		// Any other action that reaches this receiver is ignored.
		if (intent.getAction().equals(WCL_INTENT_ACTION_PARTIAL_WAKUP))
		{
			onAlarmTriggered(context, intent);
		}
	}

	private void onAlarmTriggered(final Context context, final Intent intent)
	{
		// The timestamp is read when the broadcast is delivered.
		service.onAlarmTriggered(new Date(System.currentTimeMillis()));
	}

	public IntentFilter getIntents()
	{
		return intents;
	}

	private IntentFilter intents;
	private PlatformService service;
}
