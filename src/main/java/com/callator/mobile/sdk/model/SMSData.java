/*
 * Holds the sender and body of one SMS, both fixed at construction.
 */
package com.callator.mobile.sdk.model;

import java.io.Serializable;

/**
 * A received SMS an ad may be triggered by.
 */
public class SMSData implements Serializable {

    /**
     * The fixed id keeps serialized instances readable while the class stays compatible.
     */
    private static final long serialVersionUID = 1L;

    private final String sender;
    private final String body;

    public SMSData(String sender, String body) {
        this.sender = sender;
        this.body = body;
    }

    public String getSender() {
        return sender;
    }

    public String getBody() {
        return body;
    }
}
