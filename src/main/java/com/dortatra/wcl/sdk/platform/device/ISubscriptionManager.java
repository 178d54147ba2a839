package com.dortatra.wcl.sdk.platform.device;

/**
 * Maps SIM slots to subscription ids and reports the default subscriptions. -1 means unknown.
 */
public interface ISubscriptionManager {

    int getSlotId(int subscriptionId);

    int getSubscriptionId(int slotId);

    int getDefaultDataId();

    int getDefaultVoiceSlotId();

    boolean isVoicePromptEnabled();
}
