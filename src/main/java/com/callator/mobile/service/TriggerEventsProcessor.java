/*
 * Sends each stored trigger event to TrackingService as a trigger_event, with its type name and
 * its time in epoch milliseconds, then deletes the event.
 */
package com.callator.mobile.service;

import android.content.Context;
import android.os.Bundle;

import com.callator.mobile.dao.TriggerEventDao;
import com.callator.mobile.model.ad.trigger.events.AdTriggerEvent;
import com.callator.mobile.sdk.service.TrackingService;

/**
 * Hands the recorded trigger events to tracking (for the next upload) and drops them.
 */
public class TriggerEventsProcessor {

    private final Context context;

    public TriggerEventsProcessor(Context context) {
        this.context = context;
    }

    public void process() {
        TriggerEventDao dao = new TriggerEventDao(context);
        for (AdTriggerEvent event : dao.findAll()) {
            Bundle data = new Bundle();
            data.putString("type", event.getType().name());
            data.putLong("date", event.getDate().getTime());
            TrackingService.track(context, "trigger_event", data);
            // The event is deleted only after track returns, so an exception there leaves this
            // event and the later ones stored.
            dao.delete(event);
        }
    }
}
