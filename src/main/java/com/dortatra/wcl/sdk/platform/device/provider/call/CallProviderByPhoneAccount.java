/*
 * Stores the SIM of a call as a phone account id in the configured call log column. The slot is
 * taken as the index of that account in TelecomManager's list of call capable phone accounts. The
 * list is fetched again on every conversion, so both directions follow the current accounts and
 * their order.
 */
package com.dortatra.wcl.sdk.platform.device.provider.call;

import android.content.Context;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.text.TextUtils;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.sdk.platform.device.DeviceConfigEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Call log that stores the phone account id of the call (Android 6+); the slot is the position
 * of that account among the call capable phone accounts.
 */
class CallProviderByPhoneAccount extends CallProviderBase {
    private static final String KEY = CONFIG_PREFIX + "phone-account";

    private final String mAccountColumn;

    CallProviderByPhoneAccount(HashMap<String, ArrayList<DeviceConfigEntry>> config, Set<String> dbColumns) throws Exception {
        super("CallProviderByPhoneAccount", config, KEY);
        // The configured column must be among dbColumns, or the provider is refused.
        final DeviceConfigEntry entry = findValidConfigEntry(config.get(KEY), dbColumns);
        if (entry == null) {
            throw new Exception("not supported");
        }
        mAccountColumn = entry.get("column");
    }

    @SuppressWarnings("MissingPermission")
    private static List<PhoneAccountHandle> accounts() {
        final TelecomManager telecom = (TelecomManager) COMLibApp.getContext().getSystemService(Context.TELECOM_SERVICE);
        // A missing telecom service and a refused permission both give an empty list, which turns
        // every conversion into null.
        try {
            return telecom == null ? new ArrayList<PhoneAccountHandle>() : telecom.getCallCapablePhoneAccounts();
        } catch (SecurityException e) {
            return new ArrayList<PhoneAccountHandle>();
        }
    }

    @Override
    public String getSlotIdDBColumnName() {
        return mAccountColumn;
    }

    @Override
    public String convertSlotIdToDBValue(int slotId) {
        final List<PhoneAccountHandle> handles = accounts();
        // Example: with accounts [A, B], slot 1 gives B's id, while slot 2 or a negative slot
        // gives null.
        return slotId >= 0 && slotId < handles.size() ? handles.get(slotId).getId() : null;
    }

    @Override
    public Integer convertSlotIdFromDBValue(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        final List<PhoneAccountHandle> handles = accounts();
        for (int i = 0; i < handles.size(); i++) {
            // The first account with an equal id gives the slot, so B's id gives 1.
            if (value.equals(handles.get(i).getId())) {
                return i;
            }
        }
        return null;
    }
}
