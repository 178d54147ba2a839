/*
 * Records one trigger event with its type and time. The one-argument constructor stamps the
 * current time. The id starts at 0 and is set only through setId, because no constructor takes it.
 */
package com.callator.mobile.model.ad.trigger.events;

import java.util.Date;

/**
 * One recorded trigger event and when it happened.
 */
public class AdTriggerEvent {

    private long id;
    private final AdTriggerEventType type;
    private final Date date;

    public AdTriggerEvent(AdTriggerEventType type) {
        this(type, new Date());
    }

    public AdTriggerEvent(AdTriggerEventType type, Date date) {
        this.type = type;
        this.date = date;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public AdTriggerEventType getType() {
        return type;
    }

    public Date getDate() {
        return date;
    }
}
