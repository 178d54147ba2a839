/*
 * Stores the SIM of a call as its serial number in a configured call log column. Writing looks up
 * the serial of the SIM in the slot, and reading asks the telephony manager which slot holds the
 * SIM with that serial; null covers a failure in either direction.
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
 * Call log that stores the serial number (ICCID) of the SIM in a configured column.
 */
class CallProviderBySIMSerialNumber extends CallProviderBase {
    private static final String KEY = CONFIG_PREFIX + "sim-serial-number";

    private final DeviceController mDeviceController;
    private final String mSerialColumn;

    CallProviderBySIMSerialNumber(DeviceController deviceController, HashMap<String, ArrayList<DeviceConfigEntry>> config,
                                  Set<String> dbColumns) throws Exception {
        super("CallProviderBySIMSerialNumber", config, KEY);
        final DeviceConfigEntry entry = findValidConfigEntry(config.get(KEY), dbColumns);
        if (entry == null) {
            throw new Exception("not supported");
        }
        // The column comes from the entry that findValidConfigEntry found among the call log's
        // columns.
        mSerialColumn = entry.get("column");
        mDeviceController = deviceController;
    }

    @Override
    public String getSlotIdDBColumnName() {
        return mSerialColumn;
    }

    @Override
    public String convertSlotIdToDBValue(int slotId) {
        final SIMSlotInfo slotInfo = mDeviceController.getTelephonyManager().getSIMSlotInfo(slotId);
        // A slot without a snapshot is treated as holding no SIM and gives null without asking for
        // a serial.
        return slotInfo == null ? null : mDeviceController.getTelephonyManager().getSIMSerialNumber(slotId);
    }

    @Override
    public Integer convertSlotIdFromDBValue(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        // -1 from the lookup becomes null, so callers see a single value for an unknown slot.
        final int slotId = mDeviceController.getTelephonyManager().getSlotIdBySIMSerialNumber(value);
        return slotId == -1 ? null : slotId;
    }
}
