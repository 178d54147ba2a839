/*
 * Chooses and prepares the MMS slot provider. Single-SIM devices get the single-SIM provider.
 * Dual-SIM devices read the MMS table's columns, try each constant in declaration order, and keep
 * the first provider whose constructor succeeds. SINGLE_SIM comes last and builds its provider
 * from the controller alone, so it catches every earlier failure. setup then runs once, on the
 * chosen provider only, to load its intent extras.
 */
package com.dortatra.wcl.sdk.platform.device.provider.mms;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;

import androidx.core.content.ContextCompat;

import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.sdk.platform.device.DeviceConfigEntry;
import com.dortatra.wcl.sdk.platform.device.DeviceController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class MMSProviderFactory {
	
	private static final String TAG = "COMLib.MMSProviderFactory";
	
	/**
	 * Declaration order is the order of attempts, with SINGLE_SIM as the catch-all at the end.
	 */
	private static enum MMSProvider {
		BY_SLOT_ID,
		BY_SUBSCRIPTION_ID,
		BY_SUBSCRIBER_ID,
		LG,
		SINGLE_SIM
	}
	
	private MMSProviderFactory () {}
	
	private static Set<String> getMmsDBColumns (Context context) {
		final Set<String> mmsDBColumns = new HashSet<String>();
		if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED) {
			Cursor cursor = null;
			try
			{
				// The always-false selection fetches the column layout without any rows.
				cursor =  context.getContentResolver().query(
						Uri.parse("content://mms"), null, "0 <> 0", null, null);
				Collections.addAll(mmsDBColumns, cursor.getColumnNames());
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
		return mmsDBColumns;
	}
	
	public static MMSProviderBase newMMSProvider (Context context, DeviceController deviceController,
			HashMap<String, ArrayList<DeviceConfigEntry>> configMap, boolean isDualSim) {
		MMSProviderBase ret = null;
		if (!isDualSim) {
			ret = new MMSProviderSingleSIM(deviceController);
			ret.setup(context, configMap);
			ReportManagerAPI.info(TAG, "loaded " + MMSProvider.SINGLE_SIM);
		} else {
			final Set<String> mmsDBColumns = getMmsDBColumns(context);
			
			for (final MMSProvider mmsProvider : MMSProvider.values()) {
				// Cleared on each pass so the null check below reflects only this attempt.
				ret = null;
				try {
					switch (mmsProvider) {
					case BY_SLOT_ID:
						ret = new MMSProviderBySlotId(deviceController, configMap, mmsDBColumns);
						break;
					case BY_SUBSCRIPTION_ID:
						ret = new MMSProviderBySubscriptionId (deviceController, configMap, mmsDBColumns);
						break;
					case BY_SUBSCRIBER_ID:
						ret = new MMSProviderBySubscriberId (deviceController, configMap, mmsDBColumns);
						break;
					case LG:
						ret = new MMSProviderLG(deviceController, configMap, mmsDBColumns);
						break;
					case SINGLE_SIM:
					default:
						ret = new MMSProviderSingleSIM(deviceController);
						break;
					}
				} catch (Throwable t) {
					ReportManagerAPI.debug(TAG, "failed to load " + mmsProvider + ": " +
							t.getMessage());
				}
				if (ret != null) {
					ReportManagerAPI.info(TAG, "loaded " + mmsProvider);
					break;
				}
			}
			// Runs after the loop so that only the selected provider is set up.
			ret.setup(context, configMap);
		}
		return ret;
	}
}
