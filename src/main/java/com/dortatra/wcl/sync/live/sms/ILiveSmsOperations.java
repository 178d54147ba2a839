package com.dortatra.wcl.sync.live.sms;

import android.content.Intent;

/**
 * What the SMS broadcast receiver hands to the SMS module: received messages and the sent and
 * delivered notifications of outgoing ones.
 */
public interface ILiveSmsOperations {

    boolean isReady();

    /** Handles a received SMS intent; true when the message was taken. */
    boolean processReceivedSms(Intent intent);

    void processSentNotification(Intent intent);

    void processDeliveredNotification(Intent intent);
}
