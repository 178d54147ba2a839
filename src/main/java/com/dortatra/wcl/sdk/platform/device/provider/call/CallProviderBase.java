/*
 * Shares the tag, the configuration key prefix and the number presentation column among the call
 * log providers that map SIM slots to a database column. Each subclass passes its own key. The
 * configuring constructor scans every other key under the prefix and throws when that key's first
 * entry is a full match. findValidConfigEntry picks the column entry that the subclass will use.
 */
package com.dortatra.wcl.sdk.platform.device.provider.call;

import android.provider.CallLog;

import com.dortatra.wcl.sdk.platform.device.DeviceConfigEntry;
import com.dortatra.wcl.sdk.platform.device.ICallProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * Base of the call log providers. A provider built from the device configuration refuses (throws)
 * when the configuration names another dual SIM strategy as a full match.
 */
public abstract class CallProviderBase implements ICallProvider {

    static final String CONFIG_PREFIX = "/telephony/call-provider/dual-sim/db/";

    protected final String mTag;

    /**
     * Builds the tag as "COMLib." + subTag; this constructor makes no configuration check.
     */
    protected CallProviderBase(final String subTag) {
        mTag = "COMLib." + subTag;
    }

    protected CallProviderBase(final String subTag, final HashMap<String, ArrayList<DeviceConfigEntry>> config,
                               final String configKey) throws Exception {
        this(subTag);
        // Without a configuration nothing can block the provider.
        if (config == null) {
            return;
        }
        for (String key : config.keySet()) {
            // The comparison ignores case, so the provider's own key is excluded from the check in
            // any casing.
            if (key.startsWith(CONFIG_PREFIX) && !key.equalsIgnoreCase(configKey)) {
                final ArrayList<DeviceConfigEntry> entries = config.get(key);
                // Only the first entry of each key is checked, and an empty list never blocks.
                // Example: a full-match ".../slot-id" entry makes every other provider throw "not
                // available".
                if (!entries.isEmpty() && entries.get(0).isFullMatch()) {
                    throw new Exception("not available");
                }
            }
        }
    }

    /** The first configured entry whose column the call log has, or null. */
    protected static DeviceConfigEntry findValidConfigEntry(final ArrayList<DeviceConfigEntry> entries,
                                                            final Set<String> columnNames) {
        if (entries == null) {
            return null;
        }
        for (DeviceConfigEntry candidate : entries) {
            final String column = candidate.get("column");
            if (column == null) {
                // An entry without a column ends the search with null, even if a later entry names
                // a column the call log has.
                return null;
            }
            if (columnNames.contains(column)) {
                return candidate;
            }
        }
        return null;
    }

    @Override
    public String getNumberPresentationColumnName() {
        return CallLog.Calls.NUMBER_PRESENTATION;
    }
}
