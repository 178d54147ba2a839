/*
 * Sends texts through android.telephony.SmsManager and picks the instance to use on each call. The
 * overloads without a slot pass slot -1, and manager() turns a slot into the SmsManager of its
 * subscription when the device is multi SIM. Every path falls back to SmsManager.getDefault() when
 * the slot is negative, the device is single SIM, or the slot has no subscription.
 */
package com.dortatra.wcl.sdk.platform.device.sms;

import android.app.PendingIntent;
import android.telephony.SmsManager;

import com.dortatra.wcl.sdk.platform.device.DeviceController;
import com.dortatra.wcl.sdk.platform.device.ISMSManager;

import java.util.ArrayList;

/**
 * Sends SMS through the platform SmsManager; with a slot, through the SmsManager of that slot's
 * subscription (single SIM devices always use the default one).
 */
public class SMSManagerBase implements ISMSManager {

    private final DeviceController mDeviceController;
    /**
     * Fixed at construction; when false, the slot argument is ignored for every send.
     */
    private final boolean mMultiSIM;

    SMSManagerBase(DeviceController deviceController, boolean multiSIM) {
        mDeviceController = deviceController;
        mMultiSIM = multiSIM;
    }

    private SmsManager manager(int slotId) {
        // A negative slot, including the -1 passed by the overloads without a slot, means the
        // default SIM.
        if (!mMultiSIM || slotId < 0) {
            return SmsManager.getDefault();
        }
        final int subId = mDeviceController.getSubscriptionManager().getSubscriptionId(slotId);
        // Example: slot 1 with subscription 3 uses the manager of subscription 3, while a slot
        // mapped to -1 falls back to the default SIM with no error.
        return subId == -1 ? SmsManager.getDefault() : SmsManager.getSmsManagerForSubscriptionId(subId);
    }

    @Override
    public ArrayList<String> divideMessage(String text) {
        // Splitting always uses the default manager, whatever slot the parts are later sent on.
        return SmsManager.getDefault().divideMessage(text);
    }

    @Override
    public void sendTextMessage(String destination, String scAddress, String text, PendingIntent sentIntent, PendingIntent deliveryIntent) {
        sendTextMessage(destination, scAddress, text, sentIntent, deliveryIntent, -1);
    }

    @Override
    public void sendTextMessage(String destination, String scAddress, String text, PendingIntent sentIntent, PendingIntent deliveryIntent, int slotId) {
        manager(slotId).sendTextMessage(destination, scAddress, text, sentIntent, deliveryIntent);
    }

    @Override
    public void sendMultipartTextMessage(String destination, String scAddress, ArrayList<String> parts,
                                         ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents) {
        sendMultipartTextMessage(destination, scAddress, parts, sentIntents, deliveryIntents, -1);
    }

    @Override
    public void sendMultipartTextMessage(String destination, String scAddress, ArrayList<String> parts,
                                         ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents, int slotId) {
        manager(slotId).sendMultipartTextMessage(destination, scAddress, parts, sentIntents, deliveryIntents);
    }
}
