/*
 * MMS provider that stores the slot number in a configured column, shifted by an optional minimum
 * taken from the config entry. Its constructor throws when no usable column is configured, which
 * lets the factory move on to the next provider.
 */
package com.dortatra.wcl.sdk.platform.device.provider.mms;

import android.text.TextUtils;

import com.dortatra.wcl.sdk.platform.device.DeviceConfigEntry;
import com.dortatra.wcl.sdk.platform.device.DeviceController;
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

class MMSProviderBySlotId extends MMSProviderBase {
	
	private final String mSlotIdColumn;
	private final DeviceController mDeviceController;
	/**
	 * Offset added when writing and subtracted when reading. It is 0 unless "min" is set, and a
	 * non-numeric min makes the constructor throw.
	 */
	private final int mMinValue;
	
	public MMSProviderBySlotId (DeviceController deviceController, HashMap<String, ArrayList<DeviceConfigEntry>> configMap,
			Set<String> mmsDBColumns) throws Exception {
		super("MMSProviderBySlotId", deviceController);
		final DeviceConfigEntry entry = findValidConfigEntry(configMap.get("/telephony/mms-provider/dual-sim/db/slot-id"), mmsDBColumns);
		mSlotIdColumn = entry.get("column");
		final String minStr = entry.get("min");
		if (minStr != null)
			mMinValue = Integer.parseInt(minStr);
		else
			mMinValue = 0;
		mDeviceController = deviceController;
	}
	
	@Override
	public final String getSlotIdDBColumnName () {
		return mSlotIdColumn;
	}

	@Override
	public String convertSlotIdToDBValue (int slotId) {
		// Only a slot that holds a hard SIM gets a value; any other SIM type or an unknown slot
		// returns null. Example: with min 1, slot 0 gives "1".
		final SIMSlotInfo slotInfo = mDeviceController.getTelephonyManager().getSIMSlotInfo(slotId);
		if (slotInfo != null && slotInfo.getType() == SIMSlotInfo.SIMType.TYPE_HARD_SIM)
			return String.valueOf(slotId + mMinValue);
		else
			return null;
	}

	@Override
	public Integer convertSlotIdFromDBValue (String colValue) {
		// Inverse of the conversion above: with min 1, "2" gives slot 1. Empty or null input gives
		// null, and non-numeric text throws NumberFormatException.
		if (TextUtils.isEmpty(colValue))
			return null;
		else
			return Integer.parseInt(colValue) - mMinValue;
	}
}
