package com.dortatra.wcl.sdk.platform.device;

import android.content.Intent;

/**
 * How the device's MMS store and MMS intents carry the SIM slot.
 */
public interface IMMSProvider {

    Integer getSlotIdFromIntent(Intent intent);

    String getSlotIdDBColumnName();

    String convertSlotIdToDBValue(int slotId);

    Integer convertSlotIdFromDBValue(String value);
}
