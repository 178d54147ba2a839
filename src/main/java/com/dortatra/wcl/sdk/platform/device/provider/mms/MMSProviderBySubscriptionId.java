/*
 * MMS provider whose column holds the subscription id. Slot and subscription id are converted
 * through the subscription manager. In either direction -1 means none, and it becomes null.
 */
package com.dortatra.wcl.sdk.platform.device.provider.mms;

import android.text.TextUtils;

import com.dortatra.wcl.sdk.platform.device.DeviceConfigEntry;
import com.dortatra.wcl.sdk.platform.device.DeviceController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

class MMSProviderBySubscriptionId extends MMSProviderBase {
	
	private final String mSubscriptionIdColumn;
	private final DeviceController mDeviceController;
	
	public MMSProviderBySubscriptionId (DeviceController deviceController, HashMap<String, ArrayList<DeviceConfigEntry>> configMap,
			Set<String> mmsDBColumns) throws Exception {
		super("MMSProviderBySubscriptionId", deviceController);
		
		final DeviceConfigEntry entry = findValidConfigEntry(configMap.get("/telephony/mms-provider/dual-sim/db/subscription-id"), mmsDBColumns);
		mSubscriptionIdColumn = entry.get("column");
		if (mSubscriptionIdColumn == null)
			throw new Exception("not supported");
		mDeviceController = deviceController;
	}

	@Override
	public final String getSlotIdDBColumnName () {
		return mSubscriptionIdColumn;
	}

	@Override
	public String convertSlotIdToDBValue (int slotId) {
		// Example: if slot 1 has subscription 3, the stored value is "3". A slot with no
		// subscription gives null.
		final int subId = mDeviceController.getSubscriptionManager().getSubscriptionId(slotId);
		return subId == -1 ? null : String.valueOf(subId);
	}

	@Override
	public Integer convertSlotIdFromDBValue (String colValue) {
		if (TextUtils.isEmpty(colValue))
			return null;
		else {
			// Non-numeric text throws NumberFormatException. A stored "-1" returns null without
			// any lookup.
			final int colValueInt = Integer.parseInt(colValue);
			if (colValueInt == -1)
				return null;
			final int slotId = mDeviceController.getSubscriptionManager().getSlotId(colValueInt);
			return slotId == -1 ? null : slotId;
		}
	}
}
