/*
 * Immutable holder of one SIM subscription's ids, filled by SubscriptionInfoProvider.
 */
package com.callator.mobile.service;

/**
 * One SIM subscription of the device as the ad server is told of it.
 */
public class SubscriptionInfo {

    private final int mSubscriptionId;
    private final String mDisplayName;
    private final String mOpCoId;
    private final int mSlotIndex;
    /**
     * SubscriptionInfoProvider always passes null here.
     */
    private final String mIccId;
    /**
     * From SubscriptionInfoProvider this is the device id, the same for every subscription on the
     * device.
     */
    private final String mImei;
    /**
     * Null when reading this subscription's subscriber id threw a SecurityException.
     */
    private final String mImsi;

    public SubscriptionInfo(int subscriptionId, String displayName, String opCoId, int slotIndex, String iccId, String imei, String imsi) {
        mSubscriptionId = subscriptionId;
        mDisplayName = displayName;
        mOpCoId = opCoId;
        mSlotIndex = slotIndex;
        mIccId = iccId;
        mImei = imei;
        mImsi = imsi;
    }

    public int getSubscriptionId() { return mSubscriptionId; }

    public String getDisplayName() { return mDisplayName; }

    /** The operator (MCC+MNC) of the subscription. */
    public String getOpCoId() { return mOpCoId; }

    public int getSlotIndex() { return mSlotIndex; }

    public String getIccId() { return mIccId; }

    public String getImei() { return mImei; }

    public String getImsi() { return mImsi; }
}
