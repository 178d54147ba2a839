/*
 * Identifies the SIM of an MMS row by a subscriber-id column that holds the IMSI. The column name
 * comes from the config entry under the subscriber-id key that is valid for the given MMS columns.
 * Slot ids are turned into IMSIs, and IMSIs back into slot ids, through the device's telephony
 * manager.
 */
package com.dortatra.wcl.sdk.platform.device.provider.mms;

import android.text.TextUtils;

import com.dortatra.wcl.sdk.platform.device.DeviceConfigEntry;
import com.dortatra.wcl.sdk.platform.device.DeviceController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

class MMSProviderBySubscriberId extends MMSProviderBase {
	
	private final String mSubscriberIdColumn;
	private final DeviceController mDeviceController;
	
	public MMSProviderBySubscriberId (DeviceController deviceController, HashMap<String, ArrayList<DeviceConfigEntry>> configMap,
			Set<String> mmsDBColumns) throws Exception {
		super("MMSProviderBySubscriberId", deviceController);
		final DeviceConfigEntry entry = findValidConfigEntry(configMap.get("/telephony/mms-provider/dual-sim/db/subscriber-id"), mmsDBColumns);
		mSubscriberIdColumn = entry.get("column");
		mDeviceController = deviceController;
	}

	@Override
	public final String getSlotIdDBColumnName () {
		return mSubscriberIdColumn;
	}

	@Override
	public String convertSlotIdToDBValue (int slotId) {
		// The value stored for a slot is that slot's IMSI.
		return mDeviceController.getTelephonyManager().getIMSI(slotId);
	}

	@Override
	public Integer convertSlotIdFromDBValue (String colValue) {
		// Empty or null values give null rather than a slot id.
		if (TextUtils.isEmpty(colValue))
			return null;
		final int slotId = mDeviceController.getTelephonyManager().getSlotIdByIMSI(colValue);
		// A lookup result of -1 means no slot has this IMSI, so null is returned.
		return slotId == -1 ? null : slotId;
	}
}
