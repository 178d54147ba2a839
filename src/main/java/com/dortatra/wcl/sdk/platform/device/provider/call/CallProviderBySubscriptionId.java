/*
 * Stores the SIM of a call as its subscription id in a configured call log column and converts it
 * both ways through the subscription manager, turning the -1 sentinel into null.
 */
package com.dortatra.wcl.sdk.platform.device.provider.call;

import android.text.TextUtils;

import com.dortatra.wcl.sdk.platform.device.DeviceConfigEntry;
import com.dortatra.wcl.sdk.platform.device.DeviceController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * Call log that stores the subscription id of the SIM in a configured column.
 */
class CallProviderBySubscriptionId extends CallProviderBase {
    private static final String KEY = CONFIG_PREFIX + "subscription-id";

    private final DeviceController mDeviceController;
    private final String mSubscriptionIdColumn;

    CallProviderBySubscriptionId(DeviceController deviceController, HashMap<String, ArrayList<DeviceConfigEntry>> config,
                                 Set<String> dbColumns) throws Exception {
        super("CallProviderBySubscriptionId", config, KEY);
        final DeviceConfigEntry entry = findValidConfigEntry(config.get(KEY), dbColumns);
        if (entry == null) {
            throw new Exception("not supported");
        }
        mSubscriptionIdColumn = entry.get("column");
        mDeviceController = deviceController;
    }

    @Override
    public String getSlotIdDBColumnName() {
        return mSubscriptionIdColumn;
    }

    @Override
    public String convertSlotIdToDBValue(int slotId) {
        final int subId = mDeviceController.getSubscriptionManager().getSubscriptionId(slotId);
        // A slot without a subscription gives -1, which becomes null rather than "-1".
        return subId == -1 ? null : String.valueOf(subId);
    }

    @Override
    public Integer convertSlotIdFromDBValue(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        // A non-numeric value makes parseInt throw NumberFormatException.
        final int subId = Integer.parseInt(value);
        // A stored -1 means no subscription and is returned as null without a lookup.
        if (subId == -1) {
            return null;
        }
        final int slotId = mDeviceController.getSubscriptionManager().getSlotId(subId);
        return slotId == -1 ? null : slotId;
    }
}
