/*
 * MMS provider whose column holds the SIM serial number followed directly by the IMSI. A slot maps
 * to that joined string. A stored value maps back through a telephony-manager lookup keyed on the
 * combined string.
 */
package com.dortatra.wcl.sdk.platform.device.provider.mms;

import android.text.TextUtils;

import com.dortatra.wcl.sdk.platform.device.DeviceConfigEntry;
import com.dortatra.wcl.sdk.platform.device.DeviceController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

class MMSProviderLG extends MMSProviderBase {

	private final String mLGIdColumn;
	private final DeviceController mDeviceController;
	
	public MMSProviderLG (DeviceController deviceController, HashMap<String, ArrayList<DeviceConfigEntry>> configMap,
			Set<String> mmsDBColumns) throws Exception {
		super("MMSProviderLG", deviceController);
		final DeviceConfigEntry entry = findValidConfigEntry(configMap.get("/telephony/mms-provider/dual-sim/db/lg"), mmsDBColumns);
		mLGIdColumn = entry.get("column");
		mDeviceController = deviceController;
	}

	@Override
	public final String getSlotIdDBColumnName () {
		return mLGIdColumn;
	}

	@Override
	public String convertSlotIdToDBValue (int slotId) {
		final String imsi = mDeviceController.getTelephonyManager().getIMSI(slotId);
		final String serialNumber = mDeviceController.getTelephonyManager().getSIMSerialNumber(slotId);
		// Both parts must be non-empty, or nothing is stored. Example: serial "ABC" and IMSI "123"
		// give "ABC123".
		return (TextUtils.isEmpty(imsi) || TextUtils.isEmpty(serialNumber)) ? null : serialNumber + imsi;
	}

	@Override
	public Integer convertSlotIdFromDBValue (String colValue) {
		if (TextUtils.isEmpty(colValue))
			return null;
		
		// A -1 from the lookup, meaning no current SIM matches, becomes null.
		final int slotId = mDeviceController.getTelephonyManager().getSlotIdBySIMSerialNumberIMSI(colValue);
		return slotId == -1 ? null : slotId;
	}
}
