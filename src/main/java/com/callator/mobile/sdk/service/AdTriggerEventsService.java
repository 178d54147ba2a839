/*
 * Runs trigger-event processing in the background. track enqueues a job for this service, and each
 * job builds a new TriggerEventsProcessor and calls process once.
 */
package com.callator.mobile.sdk.service;

import android.content.Context;
import android.content.Intent;

import com.callator.mobile.service.CallatorJobIntentService;
import com.callator.mobile.service.TriggerEventsProcessor;
import com.callator.mobile.utils.log.Logger;

/**
 * Processes ad trigger events in the background
 *
 */
public class AdTriggerEventsService extends CallatorJobIntentService {
	
	private static final String TAG = "AdTriggerEventsService";

	/**
     * Enqueues processing of the trigger events
     */
    public static void track(Context context) {
        enqueueWork(40,
                new Intent(context, AdTriggerEventsService.class),
                AdTriggerEventsService.class);
    }

	@Override
	public void onHandleWork(Intent intent) {
		// Any exception from building or running the processor is logged and swallowed, so a
		// failed run simply ends that job.
		try {
            TriggerEventsProcessor eventsProcessor = new TriggerEventsProcessor(this);
            eventsProcessor.process();
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage(), e);
        }
		
	}
}
