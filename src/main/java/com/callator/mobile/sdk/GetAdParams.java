/*
 * Collects the request details for an ad through chained setters. Each setter returns the same
 * object, so calls can be linked. Fields that are never set stay null, and allTagsMustMatch stays
 * false.
 */
package com.callator.mobile.sdk;

import com.callator.mobile.features.callinfo.CallDirection;

import java.io.Serializable;

/**
 * What the host application knows about the moment it asks for an ad: the call (number, duration,
 * direction) or the tags the ad must carry.
 */
public class GetAdParams implements Serializable {

    private static final long serialVersionUID = 1L;

    private String phoneNumber;
    private Long callDuration;
    private CallDirection callDirection;
    private String[] tags;
    private boolean allTagsMustMatch;

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public GetAdParams setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        return this;
    }

    public Long getCallDuration() {
        return callDuration;
    }

    public GetAdParams setCallDuration(Long callDuration) {
        this.callDuration = callDuration;
        return this;
    }

    public CallDirection getCallDirection() {
        return callDirection;
    }

    public GetAdParams setCallDirection(CallDirection callDirection) {
        this.callDirection = callDirection;
        return this;
    }

    public String[] getTags() {
        return tags;
    }

    /**
     * Tags and the match mode are always set together, so a caller cannot give tags without
     * choosing a mode. The array is stored as given, not copied.
     */
    public GetAdParams setTags(String[] tags, boolean allTagsMustMatch) {
        this.tags = tags;
        this.allTagsMustMatch = allTagsMustMatch;
        return this;
    }

    public boolean getAllTagsMustMatch() {
        return allTagsMustMatch;
    }
}
