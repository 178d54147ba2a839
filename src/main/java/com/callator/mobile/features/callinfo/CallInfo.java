package com.callator.mobile.features.callinfo;

/**
 * The call that just ended: the other party, duration and direction, and the call's id.
 */
public class CallInfo {

    private final String otherPartyNumber;
    private final long durationInMillis;
    private final CallDirection direction;
    private final String uuid;

    public CallInfo(String otherPartyNumber, long durationInMillis, CallDirection direction, String uuid) {
        this.otherPartyNumber = otherPartyNumber;
        this.durationInMillis = durationInMillis;
        this.direction = direction;
        this.uuid = uuid;
    }

    public String getOtherPartyNumber() {
        return otherPartyNumber;
    }

    public long getDurationInMillis() {
        return durationInMillis;
    }

    public CallDirection getDirection() {
        return direction;
    }

    public String getUuid() {
        return uuid;
    }
}
