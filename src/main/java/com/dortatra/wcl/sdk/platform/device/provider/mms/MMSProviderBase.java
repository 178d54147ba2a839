/*
 * Shared base for the MMS slot providers. It resolves the SIM slot of an incoming intent from
 * configured extra names. setup loads these names per extra kind from the configuration map, or
 * uses three default names when none are configured. Subclasses supply the DB column and the
 * slot-value conversions. findValidConfigEntry lets their constructors pick the first configured
 * column that the MMS table has, and throws otherwise so the factory can try the next provider.
 */
package com.dortatra.wcl.sdk.platform.device.provider.mms;

import android.content.Context;
import android.content.Intent;

import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.sdk.platform.device.DeviceConfigEntry;
import com.dortatra.wcl.sdk.platform.device.DeviceController;
import com.dortatra.wcl.sdk.platform.device.IMMSProvider;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Set;

public abstract class MMSProviderBase implements IMMSProvider {

	/**
	 * Kinds of intent extra that can carry a slot, each paired with the configuration key that
	 * lists its extra names.
	 */
	private static enum IntentExtra {
		SLOT_ID  ("/telephony/mms-provider/dual-sim/intent/slot-id"),
		SUBSCRIPTION_ID  ("/telephony/mms-provider/dual-sim/intent/subscription-id"),
		SIM_SERIAL_NUMBER  ("/telephony/mms-provider/dual-sim/intent/sim-serial-number");
		
		private final String mConfigKey;
		
		IntentExtra (String key) {
			mConfigKey = key;
		}
		
		String getConfigKey () {
			return mConfigKey;
		}
	}
	
	/**
	 * Extra names per kind, filled by setup. Until setup runs the map is empty and
	 * getSlotIdFromIntent returns null. EnumMap iterates in declaration order, so slot-id extras
	 * are checked before subscription and serial-number ones.
	 */
	private final EnumMap<IntentExtra, ArrayList<String>> mExtraMap = new EnumMap<IntentExtra, ArrayList<String>>(IntentExtra.class);
	
	private final String mTag;
	
	private final DeviceController mDeviceController;
	
	protected MMSProviderBase (String tag, DeviceController deviceController) {
		mTag = "COMLib." + tag;
		mDeviceController = deviceController;
	}
	
	/**
	 * Returns the first entry whose column is among the table's columns. A null list throws "not
	 * supported", and no match throws "not found". An entry lacking a column throws at once, even
	 * if a later entry would match. Example: entries with columns a then b, and table columns {b},
	 * return the second entry.
	 */
	protected static DeviceConfigEntry findValidConfigEntry (ArrayList<DeviceConfigEntry> list, Set<String> columnNames)
			throws Exception {

		if (list == null)
			throw new Exception("not supported");
		
		for (final DeviceConfigEntry entry : list) {
			final String col = entry.get("column");
			if (col == null)
				throw new Exception("not configured");
			
			if (columnNames.contains(col))
				return entry;
		}
		throw new Exception("not found");
	}
	
	@Override
	public final Integer getSlotIdFromIntent (Intent data) {
		// Tries every kind, and every name within it, in order, returning the first slot that
		// resolves. A value of -1 from any read or lookup means absent, so the next name is tried.
		for (final IntentExtra extra : mExtraMap.keySet()) {
			final ArrayList<String> extraNames = mExtraMap.get(extra);
			switch(extra) {
			case SLOT_ID:
				for (String name : extraNames) {
					final int slotId = data.getIntExtra(name, -1);
					if (slotId != -1)
						return slotId;
				}
				break;
			case SUBSCRIPTION_ID:
				for (String name : extraNames) {
					final int subId = data.getIntExtra(name, -1);
					if (subId != -1) {
						// A subscription id is mapped to a slot through the subscription manager.
						// An unknown id yields -1 and is skipped.
						final int slotId = mDeviceController.getSubscriptionManager().getSlotId(subId);
						if (slotId != -1)
							return slotId;
					}
				}
				break;
			case SIM_SERIAL_NUMBER:
				for (String name : extraNames) {
					final String serialNumber = data.getStringExtra(name);
					if (serialNumber != null) {
						final int slotId = mDeviceController.getTelephonyManager().getSlotIdBySIMSerialNumber(serialNumber);
						if (slotId != -1)
							return slotId;
					}
				}
				break;
			/* Unused */
			default:
				break;
			}
		}
		// Only providers that have a slot column trace the miss; the single-SIM one returns null
		// silently.
		if (getSlotIdDBColumnName() != null)
			ReportManagerAPI.trace(mTag, "getSlotIdFromIntent | not found | extras=" + data.getExtras());
		return null;
	}
	
	/**
	 * Loads extra names for each kind present in the config and drops entries without an extra
	 * name. A configured kind left with no names still occupies the map, with an empty list.
	 */
	public final void setup (Context context, HashMap<String, ArrayList<DeviceConfigEntry>> configMap) {
		if (configMap != null) {
			for (final IntentExtra intentExtra : IntentExtra.values()) {
				ArrayList<DeviceConfigEntry> entryList = configMap.get(intentExtra.getConfigKey());
				if (entryList != null) {
					final ArrayList<String> extraList = new ArrayList<String>(entryList.size());
			        for (final DeviceConfigEntry entry : entryList) {
			        	final String extraName = entry.get("extra");
			        	if (extraName != null)
				        	extraList.add(extraName);
			        }
			        ReportManagerAPI.debug(mTag, "setup | loaded intent extras " + intentExtra.getConfigKey() + "=" + extraList);
					mExtraMap.put(intentExtra, extraList);
				}
			}
		}
		// Defaults apply only when no kind was configured at all. Configuring one kind turns off
		// the defaults for the other two.
		if (mExtraMap.isEmpty()) {
			// Enable default support
			final ArrayList<String> slotIdExtras = new ArrayList<String>();
			final ArrayList<String> suIdExtras = new ArrayList<String>();
			final ArrayList<String> simSerialNumberExtras = new ArrayList<String>();
			
			slotIdExtras.add("slot");
			suIdExtras.add("subscription");
			simSerialNumberExtras.add("simSerialNumber");
			
			mExtraMap.put(IntentExtra.SLOT_ID, slotIdExtras);
			mExtraMap.put(IntentExtra.SUBSCRIPTION_ID, suIdExtras);
			mExtraMap.put(IntentExtra.SIM_SERIAL_NUMBER, simSerialNumberExtras);
		}
	}
}
