/*
 * Keeps a SIM slot in the SMS table as the SIM serial number joined with the IMSI of that slot, in
 * the column named by the first lg config entry the table has. The TelephonyManager wrapper of the
 * DeviceController builds that text and resolves it back to a slot; with no usable entry the
 * constructor throws.
 */
package com.dortatra.wcl.sdk.platform.device.provider.sms;

import android.text.TextUtils;

import com.dortatra.wcl.sdk.platform.device.DeviceConfigEntry;
import com.dortatra.wcl.sdk.platform.device.DeviceController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

class SMSProviderLG extends SMSProviderBase {
    private final DeviceController mDeviceController;
    private final String mLGIdColumn;

    public SMSProviderLG(DeviceController deviceCtrl, HashMap<String, ArrayList<DeviceConfigEntry>> config,
                         Set<String> dbColumns) throws Exception {
        super("SMSProviderLG", deviceCtrl, config, "/telephony/sms-provider/dual-sim/db/lg");
        
        final ArrayList<DeviceConfigEntry> entries = config.get("/telephony/sms-provider/dual-sim/db/lg");
        final DeviceConfigEntry entry = findValidConfigEntry(entries, dbColumns);
        if (entry == null) {
            throw new Exception("not supported");
        }
        
        mLGIdColumn = entry.get("column");
        mDeviceController = deviceCtrl;
    }

    @Override
    public Integer convertSlotIdFromDBValue(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        // -1 means no slot's serial and IMSI match the stored text.
        final int slotId = mDeviceController.getTelephonyManager().getSlotIdBySIMSerialNumberIMSI(value);
        return slotId == -1 ? null : slotId;
    }

    @Override
    public String convertSlotIdToDBValue(int slotId) {
        final String imsi = mDeviceController.getTelephonyManager().getIMSI(slotId);
        final String iccid = mDeviceController.getTelephonyManager().getSIMSerialNumber(slotId);
        // The value is serial first, then IMSI, with no separator; if either is empty no value is
        // written.
        if (!(TextUtils.isEmpty(imsi) || TextUtils.isEmpty(iccid))) {
            return iccid + imsi;
        }
        return null;
    }

    @Override
    public final String getSlotIdDBColumnName() {
        return mLGIdColumn;
    }
}
