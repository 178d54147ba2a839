/*
 * MMS provider with no slot column, so every conversion returns null. setup still loads intent
 * extras, so getSlotIdFromIntent can resolve slots from intents alone.
 */
package com.dortatra.wcl.sdk.platform.device.provider.mms;

import com.dortatra.wcl.sdk.platform.device.DeviceController;

class MMSProviderSingleSIM extends MMSProviderBase {
	
	public MMSProviderSingleSIM (DeviceController deviceController) {
		super("MMSProviderSingleSIM", deviceController);
	}

	@Override
	public final String getSlotIdDBColumnName () {
		return null;
	}

	@Override
	public String convertSlotIdToDBValue (int slotId) {
		return null;
	}

	@Override
	public Integer convertSlotIdFromDBValue (String colValue) {
		return null;
	}
}
