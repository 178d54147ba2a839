/*
 * Stores the SIM slot number itself in a configurable SMS column, shifted by an optional minimum
 * so that slot 0 is written as min. The column and min come from the first slot-id config entry
 * whose column exists in the table; without one the constructor throws and the factory tries the
 * next variant.
 */
package com.dortatra.wcl.sdk.platform.device.provider.sms;

import android.text.TextUtils;

import com.dortatra.wcl.sdk.platform.device.DeviceConfigEntry;
import com.dortatra.wcl.sdk.platform.device.DeviceController;
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

class SMSProviderBySlotId extends SMSProviderBase {
    private final DeviceController mDeviceController;
    private final String mSlotIdColumn;
    private final int mMinValue;

    public SMSProviderBySlotId(DeviceController deviceCtrl, HashMap<String, ArrayList<DeviceConfigEntry>> config,
                               Set<String> dbColumns) throws Exception {
        super("SMSProviderBySlotId", deviceCtrl, config, "/telephony/sms-provider/dual-sim/db/slot-id");
        
        final ArrayList<DeviceConfigEntry> entries = config.get("/telephony/sms-provider/dual-sim/db/slot-id");
        final DeviceConfigEntry entry = findValidConfigEntry(entries, dbColumns);
        if (entry == null) {
            throw new Exception("not supported");
        }
        
        mSlotIdColumn = entry.get("column");
        mDeviceController = deviceCtrl;
        
        final String minValue = entry.get("min");
        // Without a min the offset is 0; a non-numeric min makes parseInt throw and construction
        // fail.
        mMinValue = minValue != null ? Integer.parseInt(minValue) : 0;
    }

    @Override
    public Integer convertSlotIdFromDBValue(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        
        // With min 1, a stored 2 becomes slot 1.
        return Integer.parseInt(value) - mMinValue;
    }

    @Override
    public String convertSlotIdToDBValue(int slotId) {
        final SIMSlotInfo slotInfo = mDeviceController.getTelephonyManager().getSIMSlotInfo(slotId);
        // Only physical SIMs get a value; with min 1, slot 0 is written as 1.
        if (slotInfo == null || slotInfo.getType() != SIMSlotInfo.SIMType.TYPE_HARD_SIM) {
            return null;
        }
        
        return String.valueOf(slotId + mMinValue);
    }

    @Override
    public final String getSlotIdDBColumnName() {
        return mSlotIdColumn;
    }
}
