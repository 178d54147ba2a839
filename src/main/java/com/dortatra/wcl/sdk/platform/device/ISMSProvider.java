package com.dortatra.wcl.sdk.platform.device;

import android.content.Intent;

/**
 * How the device's SMS store and SMS intents carry the SIM slot and the delivery date.
 */
public interface ISMSProvider {

    Integer getSlotIdFromIntent(Intent intent);

    String getSlotIdDBColumnName();

    String convertSlotIdToDBValue(int slotId);

    Integer convertSlotIdFromDBValue(String value);

    String getDeliveryDateDBColumnName();

    Long convertDeliveryDateFromDBValue(String value);

    String convertDeliveryDateToDBValue(long value);
}
