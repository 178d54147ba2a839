package com.dortatra.wcl.sdk.platform.device.data;

/**
 * States of the device's cellular side: circuit switched calls, mobile data and the radio
 * technology in use.
 */
public class CellularData {

	public enum CellularCallState {
		IDLE,
		RINGING,
		OFFHOOK
	}

	public enum CellularCallDirection {
		INCOMING,
		OUTGOING,
		MULTIPLE
	}

	public enum CellularDataState {
		DISCONNECTED,
		CONNECTING,
		CONNECTED,
		SUSPENDED
	}

	public enum CellularNetworkType {
		NONE,
		EDGE,
		GPRS,
		UMTS,
		HSPA,
		LTE
	}

	private CellularData() {
	}
}
