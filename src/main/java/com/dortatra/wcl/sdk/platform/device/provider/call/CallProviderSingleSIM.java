/*
 * Call provider used for single-SIM devices and as the last fallback. It names no slot column and
 * maps no slot id in either direction, returning null from all three methods.
 */
package com.dortatra.wcl.sdk.platform.device.provider.call;

class CallProviderSingleSIM extends CallProviderBase {
	
	public CallProviderSingleSIM () {
		super("CallProviderSingleSIM");
	}

	@Override
	public String getSlotIdDBColumnName () {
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
