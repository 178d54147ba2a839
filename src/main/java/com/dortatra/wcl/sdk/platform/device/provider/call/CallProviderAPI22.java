/*
 * Maps slots to and from the call log's PHONE_ACCOUNT_ID column through subscription ids. A slot
 * becomes its subscription id as text, and a stored id goes back to a slot through the
 * subscription manager; anything unmapped gives null.
 */
package com.dortatra.wcl.sdk.platform.device.provider.call;

import android.os.Build;
import android.provider.CallLog;
import android.text.TextUtils;

import com.dortatra.wcl.sdk.platform.device.DeviceConfigEntry;
import com.dortatra.wcl.sdk.platform.device.DeviceController;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The call log of Android 5.1+, whose PHONE_ACCOUNT_ID column holds the subscription id of the
 * SIM that made or took the call.
 */
class CallProviderAPI22 extends CallProviderBase {
    private static final String KEY = CONFIG_PREFIX + "api-22";

    private final DeviceController mDeviceController;

    CallProviderAPI22(DeviceController deviceController, HashMap<String, ArrayList<DeviceConfigEntry>> config) throws Exception {
        // The base constructor runs first, so a full match for another strategy in the
        // configuration rejects this provider even on a supported release.
        super("CallProviderAPI22", config, KEY);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            throw new Exception("not supported");
        }
        mDeviceController = deviceController;
    }

    @Override
    public String getSlotIdDBColumnName() {
        return CallLog.Calls.PHONE_ACCOUNT_ID;
    }

    @Override
    public String convertSlotIdToDBValue(int slotId) {
        final int subId = mDeviceController.getSubscriptionManager().getSubscriptionId(slotId);
        // -1 means the slot has no subscription; it becomes null rather than "-1".
        return subId == -1 ? null : String.valueOf(subId);
    }

    @Override
    public Integer convertSlotIdFromDBValue(String value) {
        // Empty or non-digit values give null before parseInt is reached; "3" is looked up as
        // subscription 3.
        if (TextUtils.isEmpty(value) || !TextUtils.isDigitsOnly(value)) {
            return null;
        }
        final int slotId = mDeviceController.getSubscriptionManager().getSlotId(Integer.parseInt(value));
        return slotId == -1 ? null : slotId;
    }
}
