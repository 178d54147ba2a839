/*
 * Translates between SIM slot indices and the subscription ids that the SMS database stores in its
 * sub_id column. Each lookup uses the device controller's subscription manager, and a -1 from
 * either side of the mapping becomes null.
 */
package com.dortatra.wcl.sdk.platform.device.provider.sms;

import android.annotation.TargetApi;
import android.os.Build;

import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.sdk.platform.device.DeviceConfigEntry;
import com.dortatra.wcl.sdk.platform.device.DeviceController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

@TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
class SMSProviderAPI22 extends SMSProviderBase {
    private final DeviceController mDeviceController;
    /**
     * Null when the SMS table's columns lack sub_id, so getSlotIdDBColumnName then reports no slot
     * column.
     */
    private final String mSubIdColumnName;

    public SMSProviderAPI22(DeviceController deviceCtrl, HashMap<String, ArrayList<DeviceConfigEntry>> config,
                            Set<String> dbColumns) throws Exception {
        super("SMSProviderAPI22", deviceCtrl, config, "");
        mDeviceController = deviceCtrl;
		mSubIdColumnName = dbColumns.contains("sub_id") ? "sub_id" : null;
    }

    @Override
    public Integer convertSlotIdFromDBValue(String value) {
        int subId;
        try {
            subId = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            ReportManagerAPI.warn(mTag, "unable to convert slot id value: " + value + " -- " + e.getMessage());
            return null;
        }
        
        // -1 stands for no subscription and yields null without asking the subscription manager.
        if (subId == -1) {
            return null;
        }
        
        // For example, "5" parses to 5; if getSlotId(5) returns 1 the result is 1, while a -1
        // answer becomes null.
        final int slotId = mDeviceController.getSubscriptionManager().getSlotId(subId);
        return slotId == -1 ? null : slotId;
    }

    @Override
    public String convertSlotIdToDBValue(int slotId) {
        final int subId = mDeviceController.getSubscriptionManager().getSubscriptionId(slotId);
        // Null means the slot has no subscription id to store.
        return subId == -1 ? null : Integer.toString(subId);
    }

    @Override
    public final String getSlotIdDBColumnName() {
        return mSubIdColumnName;
    }
}
