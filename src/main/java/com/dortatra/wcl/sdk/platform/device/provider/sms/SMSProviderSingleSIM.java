/*
 * Provider for devices with one SIM: it has no slot column and every slot conversion gives null,
 * leaving only the shared delivery-date and intent-extra handling of SMSProviderBase.
 */
package com.dortatra.wcl.sdk.platform.device.provider.sms;

import com.dortatra.wcl.sdk.platform.device.DeviceController;

class SMSProviderSingleSIM extends SMSProviderBase {
    public SMSProviderSingleSIM(DeviceController deviceCtrl) {
        super("SMSProviderSingleSIM", deviceCtrl);
    }

    @Override
    public final String getSlotIdDBColumnName() {
        return null;
    }

    @Override
    public Integer convertSlotIdFromDBValue(String value) {
        return null;
    }

    @Override
    public String convertSlotIdToDBValue(int slotId) {
        return null;
    }
}
