/*
 * Defines how the device layer sends SMS. divideMessage splits a long text into parts, and a
 * multipart send takes those parts together with their sent and delivery PendingIntent lists. Each
 * send has one form for the default SIM and one that takes a slot id.
 */
package com.dortatra.wcl.sdk.platform.device;

import android.app.PendingIntent;

import java.util.ArrayList;

/**
 * Sends SMS, on the default SIM or on a given slot.
 */
public interface ISMSManager {

    ArrayList<String> divideMessage(String text);

    void sendTextMessage(String destination, String scAddress, String text, PendingIntent sentIntent, PendingIntent deliveryIntent);

    /**
     * slotId is a SIM slot index, not a subscription id.
     */
    void sendTextMessage(String destination, String scAddress, String text, PendingIntent sentIntent, PendingIntent deliveryIntent, int slotId);

    void sendMultipartTextMessage(String destination, String scAddress, ArrayList<String> parts,
                                  ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents);

    void sendMultipartTextMessage(String destination, String scAddress, ArrayList<String> parts,
                                  ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents, int slotId);
}
