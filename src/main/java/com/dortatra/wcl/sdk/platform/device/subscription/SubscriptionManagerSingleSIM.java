/*
 * Reports no slot or subscription mapping, returning -1 from both lookups and the base defaults
 * otherwise.
 */
package com.dortatra.wcl.sdk.platform.device.subscription;

public class SubscriptionManagerSingleSIM extends SubscriptionManagerBase {

    SubscriptionManagerSingleSIM() { super("SubscriptionManagerSingleSIM"); }

    @Override public int getSubscriptionId(int slotId) { return -1; }
    @Override public int getSlotId(int subscription_id) { return -1; }
}
