/*
 * Finds the SIM slot of a call intent by probing a list of int extras. It first tries extras that
 * carry a slot index directly, then extras that carry a subscription id, which the controller's
 * subscription manager maps to a slot. Both lists are filled once in the constructor from the
 * "extra" attribute of the configuration entries and are only read afterwards.
 */
package com.dortatra.wcl.sdk.platform.device.intentreader.call;

import android.content.Intent;

import com.dortatra.wcl.sdk.platform.device.DeviceConfigEntry;
import com.dortatra.wcl.sdk.platform.device.DeviceController;
import com.dortatra.wcl.sdk.platform.device.ICallIntentReader;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reads the slot of a call from the extras of its intent. The extras come from the device
 * configuration (/telephony/call-intent/dual-sim/slot-id and .../subscription-id) or, without one,
 * the common names "slot" and "subscription".
 */
public class CallIntentReaderBase implements ICallIntentReader {

    static final String SLOT_ID_KEY = "/telephony/call-intent/dual-sim/slot-id";
    static final String SUBSCRIPTION_ID_KEY = "/telephony/call-intent/dual-sim/subscription-id";

    private final DeviceController mDeviceController;
    private final ArrayList<String> mSlotIdExtras = new ArrayList<>();
    private final ArrayList<String> mSubscriptionIdExtras = new ArrayList<>();

    CallIntentReaderBase(DeviceController deviceController, HashMap<String, ArrayList<DeviceConfigEntry>> config) {
        mDeviceController = deviceController;
        if (config != null) {
            addExtras(config.get(SLOT_ID_KEY), mSlotIdExtras);
            addExtras(config.get(SUBSCRIPTION_ID_KEY), mSubscriptionIdExtras);
        }
        // The fallback names apply only when the configuration gives no extra of either kind. A
        // configuration that lists only subscription extras gets no "slot" fallback.
        if (mSlotIdExtras.isEmpty() && mSubscriptionIdExtras.isEmpty()) {
            mSlotIdExtras.add("slot");
            mSubscriptionIdExtras.add("subscription");
        }
    }

    private static void addExtras(ArrayList<DeviceConfigEntry> entries, ArrayList<String> target) {
        if (entries == null) {
            return;
        }
        for (DeviceConfigEntry entry : entries) {
            // Entries without an "extra" attribute are skipped, so no null key reaches
            // getIntExtra.
            final String extra = entry.get("extra");
            if (extra != null) {
                target.add(extra);
            }
        }
    }

    @Override
    public Integer getSlotIdFromIntent(Intent intent) {
        for (String key : mSlotIdExtras) {
            // -1 also serves as "extra absent", so an intent carrying -1 in a slot extra falls
            // through to the next key.
            final int slotId = intent.getIntExtra(key, -1);
            if (slotId != -1) {
                return slotId;
            }
        }
        for (String key : mSubscriptionIdExtras) {
            final int subId = intent.getIntExtra(key, -1);
            if (subId != -1) {
                // If the manager cannot map a subscription id it returns -1, and the loop moves on
                // to the next subscription extra instead of returning.
                final int slotId = mDeviceController.getSubscriptionManager().getSlotId(subId);
                if (slotId != -1) {
                    return slotId;
                }
            }
        }
        // Returns null when no slot extra was set and no subscription extra could be mapped to a
        // slot.
        return null;
    }
}
