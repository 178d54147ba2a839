/*
 * Keeps a SIM slot in the SMS table as the subscription id of that slot, in a column named by the
 * first subscription-id config entry present in the table. The subscription manager of the
 * DeviceController converts both ways, and -1 from it is read as no mapping; with no usable entry
 * the constructor throws.
 */
package com.dortatra.wcl.sdk.platform.device.provider.sms;

import android.text.TextUtils;

import com.dortatra.wcl.sdk.platform.device.DeviceConfigEntry;
import com.dortatra.wcl.sdk.platform.device.DeviceController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

class SMSProviderBySubscriptionId extends SMSProviderBase {
    private final DeviceController mDeviceController;
    private final String mSubscriptionIdColumn;

    public SMSProviderBySubscriptionId(DeviceController deviceCtrl, HashMap<String, ArrayList<DeviceConfigEntry>> config,
                                       Set<String> dbColumns) throws Exception {
        super("SMSProviderBySubscriptionId", deviceCtrl, config, "/telephony/sms-provider/dual-sim/db/subscription-id");
        
        final ArrayList<DeviceConfigEntry> entries = config.get("/telephony/sms-provider/dual-sim/db/subscription-id");
        final DeviceConfigEntry entry = findValidConfigEntry(entries, dbColumns);
        if (entry == null) {
            throw new Exception("not supported");
        }
        
        mSubscriptionIdColumn = entry.get("column");
        mDeviceController = deviceCtrl;
    }

    @Override
    public Integer convertSlotIdFromDBValue(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        
        // Unlike SMSProviderAPI22, non-numeric text is not caught here and parseInt throws to the
        // caller.
        final int subId = Integer.parseInt(value);
        if (subId == -1) {
            return null;
        }
        
        final int slotId = mDeviceController.getSubscriptionManager().getSlotId(subId);
        return slotId == -1 ? null : slotId;
    }

    @Override
    public String convertSlotIdToDBValue(int slotId) {
        // No check on SIM type is made here; any slot with a subscription id gets one.
        final int subId = mDeviceController.getSubscriptionManager().getSubscriptionId(slotId);
        return subId == -1 ? null : String.valueOf(subId);
    }

    @Override
    public final String getSlotIdDBColumnName() {
        return mSubscriptionIdColumn;
    }
}
