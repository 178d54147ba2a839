/*
 * Holds what every SMS provider variant shares: the log tag, the delivery-date column and its
 * conversion, and the lookup of a SIM slot from a broadcast Intent's extras. Subclasses supply how
 * the slot column is named and converted, and the config-taking constructor refuses to build a
 * variant when another dual-SIM DB key in the config fully matches. After construction setup must
 * run, since it fills the delivery-date column name and the map of extra keys that
 * getSlotIdFromIntent walks; before that the column is null and the map is empty.
 */
package com.dortatra.wcl.sdk.platform.device.provider.sms;

import android.content.Context;
import android.content.Intent;

import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.sdk.platform.device.DeviceConfigEntry;
import com.dortatra.wcl.sdk.platform.device.DeviceController;
import com.dortatra.wcl.sdk.platform.device.ISMSProvider;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Set;

public abstract class SMSProviderBase implements ISMSProvider {
    /**
     * Per kind of extra, the Intent extra names to try in order; filled only by setup.
     */
    private final EnumMap<IntentExtra, ArrayList<String>> mExtraMap = new EnumMap<>(IntentExtra.class);
    private final DeviceController mDeviceController;
    protected final String mTag;

    /**
     * Stays null until setup finds a configured column that exists in the SMS table.
     */
    private String mDeliveryDateColumnName;

    protected SMSProviderBase(final String subTag, final DeviceController deviceCtrl) {
        mTag = "COMLib." + subTag;
        mDeviceController = deviceCtrl;
    }

    protected SMSProviderBase(final String subTag, final DeviceController deviceCtrl,
                              final HashMap<String, ArrayList<DeviceConfigEntry>> config,
                              final String configKey) throws Exception {
        // With a null config there is nothing to compare, so this constructor then never throws.
        this(subTag, deviceCtrl);

        if (config == null) {
            return;
        }

        // Every other dual-SIM DB key is checked, compared without regard to case. Only the first
        // entry of each list counts: if it reports a full match, this variant throws so that the
        // factory moves on. An empty configKey, as SMSProviderAPI22 passes, excludes no key.
        for (String key : config.keySet()) {
            if (key.startsWith("/telephony/sms-provider/dual-sim/db/") &&
                    !key.equalsIgnoreCase(configKey)) {
                final ArrayList<DeviceConfigEntry> entries = config.get(key);
                if (!entries.isEmpty()) {
                    final DeviceConfigEntry entry = entries.get(0);
                    if (entry.isFullMatch()) {
                        throw new Exception("not available");
                    }
                }
            }
        }
    }

    /**
     * Returns the first entry whose column value names a column of the SMS table, or null. An
     * entry without a column ends the search with null even if later entries would match; a null
     * list also gives null.
     */
    protected static DeviceConfigEntry findValidConfigEntry(final ArrayList<DeviceConfigEntry> entries,
                                                            final Set<String> columnNames) {
        if (entries == null) {
            return null;
        }

        for (DeviceConfigEntry candidate : entries) {
            final String column = candidate.get("column");
            if (column == null) {
                return null;
            }

            if (columnNames.contains(column)) {
                return candidate;
            }
        }
        return null;
    }

    @Override
    public final String getDeliveryDateDBColumnName() {
        return mDeliveryDateColumnName;
    }

    @Override
    public final Long convertDeliveryDateFromDBValue(final String value) {
        try {
            return Long.valueOf(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    public final String convertDeliveryDateToDBValue(final long value) {
        return Long.toString(value);
    }

    @Override
    public final Integer getSlotIdFromIntent(final Intent intent) {
        for (IntentExtra extra : mExtraMap.keySet()) {
            final ArrayList<String> keys = mExtraMap.get(extra);

            switch (extra) {
                case SLOT_ID:
                    for (String key : keys) {
                        final int value = intent.getIntExtra(key, -1);
                        if (value != -1) {
                            return value;
                        }
                    }
                    break;
                case SUBSCRIPTION_ID:
                    for (String key : keys) {
                        final int subscriptionId = intent.getIntExtra(key, -1);
                        if (subscriptionId != -1) {
                            final int slotId = mDeviceController.getSubscriptionManager().getSlotId(subscriptionId);
                            if (slotId != -1) {
                                return slotId;
                            }
                        }
                    }
                    break;
                case SIM_SERIAL_NUMBER:
                    for (String key : keys) {
                        final String simSerialNumber = intent.getStringExtra(key);
                        if (simSerialNumber != null) {
                            final int slotId = mDeviceController.getTelephonyManager().getSlotIdBySIMSerialNumber(simSerialNumber);
                            if (slotId != -1) {
                                return slotId;
                            }
                        }
                    }
                    break;
                case HTC_SIM_SLOT:
                    for (String key : keys) {
                        final int idMetaSimSlot = intent.getIntExtra(key, -1);
                        if (idMetaSimSlot != -1) {
                            final int slotId = mDeviceController.getTelephonyManager().getSlotIdFromIntentSlot(idMetaSimSlot);
                            if (slotId != -1) {
                                return slotId;
                            }
                        }
                    }
                    break;
            }
        }

        return null;
    }

    /**
     * Must be called once after construction; ctx is not used here. A null config skips straight
     * to the defaults.
     */
    final void setup(final Context ctx, final HashMap<String, ArrayList<DeviceConfigEntry>> config,
                     final Set<String> columnNames) {
        if (config != null) {
            final ArrayList<DeviceConfigEntry> deliveryDates = config.get("/telephony/sms-provider/delivery-date");
            final DeviceConfigEntry deliveryDate = findValidConfigEntry(deliveryDates, columnNames);
            if (deliveryDate != null) {
                mDeliveryDateColumnName = deliveryDate.get("column");
            }
            ReportManagerAPI.debug(mTag, "setup | deliveryDate=" + mDeliveryDateColumnName);

			// A key present in config always gets a list in the map, even if none of its entries
			// has an extra value, and that alone keeps the defaults below from being applied.
			for (IntentExtra extra : IntentExtra.values()) {
                final ArrayList<DeviceConfigEntry> extraEntries = config.get(extra.getConfigKey());
                if (extraEntries == null) {
                    continue;
                }

                final ArrayList<String> extras = new ArrayList<>(extraEntries.size());
                for (DeviceConfigEntry entry : extraEntries) {
                    final String value = entry.get("extra");
                    if (value != null) {
                        extras.add(value);
                    }
                }

                ReportManagerAPI.debug(mTag, "setup | loaded intent extras " + extra.getConfigKey() + "=" + extras);
                mExtraMap.put(extra, extras);
            }
        }
                
        // no intent extra config present: fall back to the default extras
        if (mExtraMap.isEmpty()) {
            // The defaults cover three kinds only; HTC_SIM_SLOT is left out, so it is never tried
            // without config.
            final ArrayList<String> slotIdExtras = new ArrayList<>();
            final ArrayList<String> subIdExtras = new ArrayList<>();
            final ArrayList<String> serialExtras = new ArrayList<>();

            slotIdExtras.add("slot");
            subIdExtras.add("subscription");
            serialExtras.add("simSerialNumber");

            mExtraMap.put(IntentExtra.SLOT_ID, slotIdExtras);
            mExtraMap.put(IntentExtra.SUBSCRIPTION_ID, subIdExtras);
            mExtraMap.put(IntentExtra.SIM_SERIAL_NUMBER, serialExtras);
        }
    }

    /**
     * Each kind names the config key whose entries list Intent extra names for it.
     */
    private enum IntentExtra {
        SLOT_ID("/telephony/sms-provider/dual-sim/intent/slot-id"),
        SUBSCRIPTION_ID("/telephony/sms-provider/dual-sim/intent/subscription-id"),
        SIM_SERIAL_NUMBER("/telephony/sms-provider/dual-sim/intent/sim-serial-number"),
        HTC_SIM_SLOT("/telephony/sms-provider/dual-sim/intent/htc-sim-slot");

        private final String mConfigKey;

        IntentExtra(final String configKey) {
            mConfigKey = configKey;
        }

        String getConfigKey() {
            return mConfigKey;
        }
    }
}
