/*
 * Stores the slot of a call as a number in a configured call log column, shifted by the entry's
 * optional "min" attribute so that slot 0 maps to that minimum. Only slots whose snapshot reports
 * a hard SIM produce a stored value.
 */
package com.dortatra.wcl.sdk.platform.device.provider.call;

import android.text.TextUtils;

import com.dortatra.wcl.sdk.platform.device.DeviceConfigEntry;
import com.dortatra.wcl.sdk.platform.device.DeviceController;
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * Call log that stores the slot index in a column, offset by the configured minimum value.
 */
class CallProviderBySlotId extends CallProviderBase {
    private static final String KEY = CONFIG_PREFIX + "slot-id";

    private final DeviceController mDeviceController;
    private final String mSlotIdColumn;
    private final int mMinValue;

    CallProviderBySlotId(DeviceController deviceController, HashMap<String, ArrayList<DeviceConfigEntry>> config,
                         Set<String> dbColumns) throws Exception {
        super("CallProviderBySlotId", config, KEY);
        final DeviceConfigEntry entry = findValidConfigEntry(config.get(KEY), dbColumns);
        if (entry == null) {
            throw new Exception("not supported");
        }
        mSlotIdColumn = entry.get("column");
        mDeviceController = deviceController;
        final String minValue = entry.get("min");
        // Without "min" the index is stored as it is. A non-numeric "min" makes parseInt throw,
        // and the constructor fails with it.
        mMinValue = minValue != null ? Integer.parseInt(minValue) : 0;
    }

    @Override
    public String getSlotIdDBColumnName() {
        return mSlotIdColumn;
    }

    @Override
    public String convertSlotIdToDBValue(int slotId) {
        final SIMSlotInfo slotInfo = mDeviceController.getTelephonyManager().getSIMSlotInfo(slotId);
        // Soft, ghost and unknown SIM types, and slots without a snapshot, all give null.
        if (slotInfo == null || slotInfo.getType() != SIMSlotInfo.SIMType.TYPE_HARD_SIM) {
            return null;
        }
        // Example: with min 1, slot 0 gives "1" and slot 1 gives "2".
        return String.valueOf(slotId + mMinValue);
    }

    @Override
    public Integer convertSlotIdFromDBValue(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        // The reverse shift, with no range check: with min 1, "2" gives slot 1 and "0" gives -1. A
        // non-numeric value makes parseInt throw NumberFormatException.
        return Integer.parseInt(value) - mMinValue;
    }
}
