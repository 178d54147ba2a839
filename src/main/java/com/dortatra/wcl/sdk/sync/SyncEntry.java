/*
 * Declares the accessors and setters a sync record exposes, plus the Type values and a mapping
 * from stored integers to them.
 */
package com.dortatra.wcl.sdk.sync;

public interface SyncEntry {

	enum Type {
		SMS, MMS, CALL;

		/**
		 * Maps 0, 1 and 2 to SMS, MMS and CALL. Any other value, such as -1 or 3, falls back to
		 * SMS.
		 */
		static Type fromInt(int typeInt) {
			Type type;
			switch (typeInt) {
			case 0:
				type = Type.SMS;
				break;
			case 1:
				type = Type.MMS;
				break;
			case 2:
				type = Type.CALL;
				break;
			default:
				type = Type.SMS;
				break;
			}
			return type;
		}
	}

	long INVALID_ID = -1L;

	Type getType();

	long getNativeId();

	void setNativeId(long nativeId);

	long getSyncTimestamp();

	int getSlotId();

	void setSlotId(int slotId);

	int getEntryState();

	void setEntryState(int state);

	String getNetworkId();

	void setNetworkId(String networkId);

	boolean isDisplayed();

	void setDisplayed(boolean displayed);
}
