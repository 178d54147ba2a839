/*
 * Lists the device's active SIM subscriptions as SubscriptionInfo objects. It returns an empty
 * list when a telephony service is missing, when the active list is null, or when reading that
 * list throws SecurityException.
 */
package com.callator.mobile.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.callator.mobile.utils.ComponentInitializer;

import java.util.ArrayList;
import java.util.List;

/**
 * The active SIM subscriptions of the device (needs READ_PHONE_STATE; none without it).
 */
public class SubscriptionInfoProvider {

    @SuppressLint("MissingPermission")
    public List<SubscriptionInfo> getSubscriptions(Context context) {
        List<SubscriptionInfo> result = new ArrayList<>();
        SubscriptionManager sm = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (sm == null || tm == null)
            return result;
        List<android.telephony.SubscriptionInfo> active;
        try {
            active = sm.getActiveSubscriptionInfoList();
        } catch (SecurityException e) {
            return result;
        }
        if (active == null)
            return result;
        for (android.telephony.SubscriptionInfo info : active) {
            // A TelephonyManager bound to this subscription, so getSubscriberId returns this SIM's
            // own IMSI.
            TelephonyManager stm = tm.createForSubscriptionId(info.getSubscriptionId());
            String imsi;
            try {
                imsi = stm.getSubscriberId();
            } catch (SecurityException e) {
                imsi = null;
            }
            // A denied IMSI still yields an entry, just without one. The operator id joins MCC and
            // MNC as strings, e.g. 262 and 01 give 26201.
            result.add(new SubscriptionInfo(info.getSubscriptionId(), String.valueOf(info.getDisplayName()),
                    info.getMccString() + info.getMncString(), info.getSimSlotIndex(), null,
                    ComponentInitializer.getDeviceId(), imsi));
        }
        return result;
    }
}
