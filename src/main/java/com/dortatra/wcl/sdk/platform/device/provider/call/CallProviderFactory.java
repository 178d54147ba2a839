/*
 * Chooses the strategy that maps call-log rows to SIM slots. A device that is not dual-SIM gets
 * the single-SIM provider without any lookup. For dual-SIM, the call-log column names are read
 * once and passed to each candidate constructor. A provider whose config entry is a full match is
 * tried first; if there is none, or it throws, the enum values are tried in declaration order
 * until a constructor succeeds.
 */
package com.dortatra.wcl.sdk.platform.device.provider.call;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.provider.CallLog;

import androidx.core.content.ContextCompat;

import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.sdk.platform.device.DeviceConfigEntry;
import com.dortatra.wcl.sdk.platform.device.DeviceController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class CallProviderFactory {
	
	private static final String TAG = "COMLib.CallProviderFactory";
	
	/**
	 * Declaration order matters: newCallProvider tries the values in this order, so API_22 comes
	 * first and SINGLE_SIM before NONE. The text is the suffix matched against config keys.
	 */
	private static enum CallProvider {
		API_22("api-22"),
		BY_SLOT_ID("slot-id"),
		BY_PHONE_ACCOUNT("phone-account"),
		BY_SUBSCRIPTION_ID("subscription-id"),
		BY_SIM_SERIAL_NUMBER("sim-serial-number"),
		SINGLE_SIM("single-sim"),
		NONE("none");
		
		private final String callProviderStr;
		
		CallProvider (String callProviderStr) {
			this.callProviderStr = callProviderStr;
		}
		
		public String getText () {
			return callProviderStr;
		}
		
		/**
		 * Iteration order of a HashMap is unspecified, so if several keys qualify, which one wins
		 * is not fixed. Only the first entry under each key decides a full match.
		 */
		public static CallProvider getCallProviderFullMatch (HashMap<String, ArrayList<DeviceConfigEntry>> configMap) {
			if (configMap == null)
				return NONE;
			
			for (String key : configMap.keySet()) {
				if (key.startsWith("/telephony/call-provider/dual-sim/db/")) {
					ArrayList<DeviceConfigEntry> configEntries = configMap.get(key);
					if (!configEntries.isEmpty()) {
						CallProvider callProvider = keyEndsWith(key);
						// keyEndsWith never yields API_22 or SINGLE_SIM, so only the four
						// database-based providers can be picked here.
						if (callProvider != NONE && configEntries.get(0).isFullMatch())
							return callProvider;
					}
				}
			}
			return NONE;
		}
		
		private static CallProvider keyEndsWith (String key) {
	            // For example, "/telephony/call-provider/dual-sim/db/slot-id" yields BY_SLOT_ID.
	            if (key.endsWith(BY_SLOT_ID.getText()))
	                    return BY_SLOT_ID;
	            else if (key.endsWith(BY_PHONE_ACCOUNT.getText()))
	                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
	                            return BY_PHONE_ACCOUNT;
	                    else
	                            return NONE;
	            else if (key.endsWith(BY_SUBSCRIPTION_ID.getText()))
	                    return BY_SUBSCRIPTION_ID;
	            else if (key.endsWith(BY_SIM_SERIAL_NUMBER.getText()))
	                    return BY_SIM_SERIAL_NUMBER;
	            else
	                    return NONE;
	    }
	}

	private CallProviderFactory () {}
	
	private static CallProviderBase createCallProvider (CallProvider callProvider, DeviceController deviceController,
			HashMap<String, ArrayList<DeviceConfigEntry>> configMap, Set<String> callDBColumns) throws Exception {
		// SINGLE_SIM, NONE and any unlisted value all build the single-SIM provider.
		switch (callProvider) {
		case API_22:
			return new CallProviderAPI22(deviceController, configMap);
		case BY_SLOT_ID:
			return new CallProviderBySlotId(deviceController, configMap, callDBColumns);
		case BY_PHONE_ACCOUNT:
			return new CallProviderByPhoneAccount(configMap, callDBColumns);
		case BY_SUBSCRIPTION_ID:
			return new CallProviderBySubscriptionId (deviceController, configMap, callDBColumns);
		case BY_SIM_SERIAL_NUMBER:
			return new CallProviderBySIMSerialNumber (deviceController, configMap, callDBColumns);
		case SINGLE_SIM:
		case NONE:
		default:
			return new CallProviderSingleSIM();
		}
	}
	
	private static Set<String> getCallDBColumns (Context context) {
		final Set<String> callDBColumns = new HashSet<String>();
		// Without READ_CALL_LOG the set stays empty, and constructors that check columns see none.
		if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED) {
			Cursor cursor = null;
			try
			{
				// The selection "0 <> 0" matches no rows, so the query returns only the schema,
				// which is enough for the column names.
				cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, null, "0 <> 0", null, null);
				Collections.addAll(callDBColumns, cursor.getColumnNames());
			}
			catch (Exception e)
			{
				ReportManagerAPI.error(TAG, "Failed to get DB column names", e);
			}
			finally
			{
				if (cursor != null)
					cursor.close();
			}
		}
		return callDBColumns;
	}
	
	public static CallProviderBase newCallProvider (Context context, DeviceController deviceController, HashMap<String, ArrayList<DeviceConfigEntry>> configMap,
			boolean isDualSIM) {
		if (!isDualSIM) {
			CallProviderSingleSIM ret = new CallProviderSingleSIM();
			ReportManagerAPI.info(TAG, "loaded " + CallProvider.SINGLE_SIM);
			return ret;
		}
		
		final Set<String> callDBColumns = getCallDBColumns(context);
		CallProviderBase ret = null;
		// A full match is only a first try; if its constructor throws, the full scan below still
		// runs.
		CallProvider fullMatch = CallProvider.getCallProviderFullMatch(configMap);
		if (fullMatch != CallProvider.NONE) {
			try {
				ret = createCallProvider(fullMatch, deviceController, configMap, callDBColumns);
				return ret;
			} catch (Throwable t) {
				ReportManagerAPI.info(TAG, "failed to load " + fullMatch + ": " + t.getMessage());
			}
		}
		// A constructor that throws leaves ret unchanged, so the loop stops at the first provider
		// that builds.
		for (final CallProvider callProvider : CallProvider.values()) {				
			try {
				ret = createCallProvider(callProvider, deviceController, configMap, callDBColumns);
			} catch (Throwable t) {
				ReportManagerAPI.debug(TAG, "failed to load " + callProvider + ": " + t.getMessage());
			}
			if (ret != null) {
				ReportManagerAPI.info(TAG, "loaded " + callProvider);
				break;
			}
		}
		// This is null only if every constructor in the loop threw.
		return ret;
	}
}
