/*
 * Maps slots and subscription ids by calling SubscriptionManager's static getSubId and getSlotId
 * through reflection handles. The handles are loaded once in the constructor, and the class
 * converts between the interface's int ids and the platform's long ids.
 */
package com.dortatra.wcl.sdk.platform.device.subscription;

import android.telephony.SubscriptionManager;

import com.dortatra.wcl.sdk.platform.device.DeviceController;
import com.dortatra.wcl.sdk.platform.device.utils.ReflectionMethod;

/**
 * Subscriptions through the hidden static methods of Android 5.0's SubscriptionManager, where
 * subscription ids are longs and a slot maps to an array of them.
 */
public class SubscriptionManagerAPI21 extends SubscriptionManagerBase {

    private final ReflectionMethod<SubscriptionManager, long[]> mGetSubId;
    private final ReflectionMethod<SubscriptionManager, Integer> mGetSlotId;

    public SubscriptionManagerAPI21(DeviceController deviceController) throws Exception {
        super("SubscriptionManagerAPI21");
        // getSubId takes an int slot and returns long[]; getSlotId takes a long id and returns
        // int. Both handles are reused by every lookup.
        mGetSubId = ReflectionMethod.loadStaticMethod(SubscriptionManager.class, "getSubId", long[].class, int.class);
        mGetSlotId = ReflectionMethod.loadStaticMethod(SubscriptionManager.class, "getSlotId", int.class, long.class);
    }

    @Override
    public int getSlotId(int subscriptionId) {
        // The int id is widened to long for the platform call, and a null result becomes -1.
        Integer slotId = mGetSlotId.invoke((long) subscriptionId);
        return slotId == null ? -1 : slotId;
    }

    @Override
    public int getSubscriptionId(int slotId) {
        long[] ids = mGetSubId.invoke(slotId);
        // Only the first subscription of the slot is used, narrowed to int; a null or empty array
        // gives -1.
        return ids == null || ids.length == 0 ? -1 : (int) ids[0];
    }
}
