/*
 * Maps slots and subscription ids through the public SubscriptionManager. It looks only at active
 * subscriptions and checks READ_PHONE_STATE on every call. A missing permission, or a subscription
 * or slot with no active entry, gives -1.
 */
package com.dortatra.wcl.sdk.platform.device.subscription;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;

import androidx.core.content.ContextCompat;

import com.dortatra.wcl.sdk.platform.device.DeviceController;

/**
 * Subscriptions through the public SubscriptionManager of Android 5.1.
 */
public class SubscriptionManagerAPI22 extends SubscriptionManagerBase {

    private final Context mContext;
    private final SubscriptionManager mSubscriptionManager;

    public SubscriptionManagerAPI22(final Context context, DeviceController deviceController) throws Exception {
        super("SubscriptionManagerAPI22");
        mContext = context;
        mSubscriptionManager = SubscriptionManager.from(context);
    }

    private boolean canRead() {
        // Checked on each call, so a permission granted or revoked at runtime takes effect on the
        // next lookup without rebuilding the object.
        return ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public int getSlotId(int subscriptionId) {
        if (!canRead()) return -1;
        SubscriptionInfo info = mSubscriptionManager.getActiveSubscriptionInfo(subscriptionId);
        // Example: an active subscription in the second slot has getSimSlotIndex() 1.
        return info == null ? -1 : info.getSimSlotIndex();
    }

    @Override
    public int getSubscriptionId(int slotId) {
        if (!canRead()) return -1;
        SubscriptionInfo info = mSubscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(slotId);
        // A slot with no active subscription gives no info, and therefore -1.
        return info == null ? -1 : info.getSubscriptionId();
    }
}
