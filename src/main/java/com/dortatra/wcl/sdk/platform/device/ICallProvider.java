package com.dortatra.wcl.sdk.platform.device;

/**
 * How the device's call log stores the SIM slot of a call: the column and the conversion of its
 * values to and from slot ids.
 */
public interface ICallProvider {

    String getSlotIdDBColumnName();

    String convertSlotIdToDBValue(int slotId);

    Integer convertSlotIdFromDBValue(String value);

    String getNumberPresentationColumnName();
}
