package com.dortatra.wcl.sdk.platform.device.subscription;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * Subscriptions through MIUI's miui.telephony.SubscriptionManager, on Xiaomi devices.
 */
public class SubscriptionManagerMIUI extends SubscriptionManagerBase {

    /** Classes that must be present for this manager to be used. */
    public static final class ClassLoader {
        public static final String[] DEPENDENCIES = {"miui.telephony.SubscriptionManager"};

        private ClassLoader() {
        }
    }

    private final Object mManager;
    private final Method mGetSlotId;
    private final Method mGetSubscriptionId;

    public SubscriptionManagerMIUI(Context context) throws Exception {
        super("SubscriptionManagerMIUI");
        Class<?> cls = Class.forName(ClassLoader.DEPENDENCIES[0]);
        mManager = cls.getMethod("getDefault").invoke(null);
        mGetSlotId = cls.getMethod("getSlotIdForSubscription", int.class);
        mGetSubscriptionId = cls.getMethod("getSubscriptionIdForSlot", int.class);
    }

    @Override
    public int getSlotId(int subscriptionId) {
        try {
            return (Integer) mGetSlotId.invoke(mManager, subscriptionId);
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public int getSubscriptionId(int slotId) {
        try {
            return (Integer) mGetSubscriptionId.invoke(mManager, slotId);
        } catch (Exception e) {
            return -1;
        }
    }
}
