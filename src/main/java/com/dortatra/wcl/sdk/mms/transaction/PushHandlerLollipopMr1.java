/*
 * Lets each SIM slot use its own SmsManager on Lollipop MR1 and later. Slot -1 keeps the default
 * manager. Any other slot is mapped to a subscription id through the device controller's
 * subscription manager, and the manager for that subscription is returned.
 */
package com.dortatra.wcl.sdk.mms.transaction;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.telephony.SmsManager;

import com.dortatra.wcl.sdk.platform.device.DeviceController;

import unnamed.ContentResolverProxy;

class PushHandlerLollipopMr1 extends PushHandlerLollipop {

    PushHandlerLollipopMr1(Context context, DeviceController deviceController, ContentResolverProxy sqliteWrapper) {
        super(context, deviceController, sqliteWrapper);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    protected SmsManager getSmsManagerImplementation(int slotId) {
        return slotId == -1 ?
                SmsManager.getDefault() :
                SmsManager.getSmsManagerForSubscriptionId(mDeviceController.getSubscriptionManager().getSubscriptionId(slotId));
    }
}
