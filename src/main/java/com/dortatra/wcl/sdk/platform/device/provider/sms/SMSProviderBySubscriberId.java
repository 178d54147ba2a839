/*
 * Keeps a SIM slot in the SMS table as the subscriber id (IMSI) of the card in that slot, using a
 * column taken from the first subscriber-id config entry that the table has. The TelephonyManager
 * wrapper of the DeviceController turns IMSIs into slot numbers and back; with no usable entry the
 * constructor throws and the factory moves on.
 */
package com.dortatra.wcl.sdk.platform.device.provider.sms;

import android.text.TextUtils;

import com.dortatra.wcl.sdk.platform.device.DeviceConfigEntry;
import com.dortatra.wcl.sdk.platform.device.DeviceController;
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

class SMSProviderBySubscriberId extends SMSProviderBase {
    private final DeviceController mDeviceController;
    private final String mSubscriberIdColumn;

    public SMSProviderBySubscriberId(DeviceController deviceCtrl, HashMap<String, ArrayList<DeviceConfigEntry>> config,
                                     Set<String> dbColumns) throws Exception {
        super("SMSProviderBySubscriberId", deviceCtrl, config, "/telephony/sms-provider/dual-sim/db/subscriber-id");
        
        final ArrayList<DeviceConfigEntry> entries = config.get("/telephony/sms-provider/dual-sim/db/subscriber-id");
        final DeviceConfigEntry entry = findValidConfigEntry(entries, dbColumns);
        if (entry == null) {
            throw new Exception("not supported");
        }
        
        mSubscriberIdColumn = entry.get("column");
        mDeviceController = deviceCtrl;
    }

    @Override
    public Integer convertSlotIdFromDBValue(String value) {
        // Empty or null text has no IMSI to look up; -1 from the lookup means no slot holds that
        // IMSI.
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        
        final int slotId = mDeviceController.getTelephonyManager().getSlotIdByIMSI(value);
        return slotId == -1 ? null : slotId;
    }

    @Override
    public String convertSlotIdToDBValue(int slotId) {
        final SIMSlotInfo slotInfo = mDeviceController.getTelephonyManager().getSIMSlotInfo(slotId);
        // Slots without a physical SIM, or with no info, get no value.
        if (slotInfo == null || slotInfo.getType() != SIMSlotInfo.SIMType.TYPE_HARD_SIM) {
            return null;
        }
        
        return mDeviceController.getTelephonyManager().getIMSI(slotId);
    }

    @Override
    public final String getSlotIdDBColumnName() {
        return mSubscriberIdColumn;
    }
}
