/*
 * Supplies the defaults shared by subscription managers: a log tag, plus default data, default
 * voice slot and voice prompt queries that log and return -1, -1 and false.
 */
package com.dortatra.wcl.sdk.platform.device.subscription;

import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.sdk.platform.device.ISubscriptionManager;

public abstract class SubscriptionManagerBase implements ISubscriptionManager {

    protected final String mTag;

    /**
     * Prefixes the name, so "SubscriptionManagerAPI23" becomes "COMLib.SubscriptionManagerAPI23".
     */
    SubscriptionManagerBase(final String tag) { mTag = "COMLib." + tag; }

    @Override public int getDefaultDataId() {
        ReportManagerAPI.info(mTag, "getDefaultDataId | Returning default value");
        return -1;
    }
    @Override public int getDefaultVoiceSlotId() {
        ReportManagerAPI.info(mTag, "getVoiceSelectedSimSlot | Returning default value");
        return -1;
    }
    @Override public boolean isVoicePromptEnabled() {
        ReportManagerAPI.info(mTag, "isVoicePromptEnabled | Returning default value");
        return false;
    }
}
