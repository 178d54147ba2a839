/*
 * Builds the SMS provider for the device. It first reads the column names of the SMS content
 * table. On dual-SIM devices it then tries each candidate provider in enum order and keeps the
 * first one constructed, otherwise it uses a single-SIM provider. The chosen provider is set up
 * with the same context, config and column set that its constructor saw before it is returned.
 */
package com.dortatra.wcl.sdk.platform.device.provider.sms;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.sdk.platform.device.DeviceConfigEntry;
import com.dortatra.wcl.sdk.platform.device.DeviceController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class SMSProviderFactory {
    private static final String TAG = "COMLib.SMSProviderFactory";

    private SMSProviderFactory() {}

    /**
     * Returns an empty set when READ_SMS is not granted or the query fails, so any provider
     * checking for a column then sees it as absent.
     */
    private static Set<String> getSmsDBColumns(Context ctx) {
        final HashSet<String> set = new HashSet<>();

        Cursor cursor = null;
        if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED) {
            try {
                // The selection "0 <> 0" is always false, so no rows come back, but the cursor
                // still exposes the table's column names.
                cursor = ctx.getContentResolver().query(Uri.parse("content://sms"), null, "0 <> 0", null, null);
                if (cursor != null) {
                    Collections.addAll(set, cursor.getColumnNames());
                }
            } catch (final Exception e) {
                ReportManagerAPI.error(TAG, "Failed to get DB column names", e);
            } finally {
                // Closing in finally releases the cursor even when reading the names throws.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return set;
    }

    /**
     * Declaration order is the order of attempts in newSMSProvider, and SINGLE_SIM comes last so
     * the default branch acts as the fallback.
     */
    private enum SMSProvider {
        API_22,
        BY_SLOT_ID,
        BY_SUBSCRIPTION_ID,
        BY_SUBSCRIBER_ID,
        LG,
        SINGLE_SIM;
    }

    public static SMSProviderBase newSMSProvider(Context ctx, DeviceController deviceCtrl,
                                                 HashMap<String, ArrayList<DeviceConfigEntry>> config,
                                                 boolean hasDualSim) {
        final Set<String> dbColumns = getSmsDBColumns(ctx);
        
        if (hasDualSim) {
            SMSProviderBase provider = null;
            // Each candidate gets its own try, so one failed constructor does not stop the search;
            // for example, if BY_SLOT_ID throws, BY_SUBSCRIPTION_ID is tried next.
            for (SMSProvider name : SMSProvider.values()) {
                try {
                    switch (name) {
                        case API_22:
                            // Below API 22, provider stays null and the loop tries the next candidate.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                                provider = new SMSProviderAPI22(deviceCtrl, config, dbColumns);
                            }
                            break;
                        case BY_SLOT_ID:
                            provider = new SMSProviderBySlotId(deviceCtrl, config, dbColumns);
                            break;
                        case BY_SUBSCRIPTION_ID:
                            provider = new SMSProviderBySubscriptionId(deviceCtrl, config, dbColumns);
                            break;
                        case BY_SUBSCRIBER_ID:
                            provider = new SMSProviderBySubscriberId(deviceCtrl, config, dbColumns);
                            break;
                        case LG:
                            provider = new SMSProviderLG(deviceCtrl, config, dbColumns);
                            break;
                        default:
                            provider = new SMSProviderSingleSIM(deviceCtrl);
                            break;
                    }
                    
                    // The loop is left only once a provider exists; a null from the API_22 branch
                    // keeps the search going.
                    if (provider != null) {
                        ReportManagerAPI.info(TAG, "loaded " + name);
                        break;
                    }
                } catch (final Throwable e) {
                    ReportManagerAPI.debug(TAG, "failed to load " + name + ": " + e.getMessage());
                }
            }
            
            // provider is non-null here because the SINGLE_SIM fallback never throws.
            provider.setup(ctx, config, dbColumns);   
            return provider;
        } else {
            // Without dual SIM, no candidates are tried and the single-SIM provider is used
            // directly.
            final SMSProviderBase provider = new SMSProviderSingleSIM(deviceCtrl);
            provider.setup(ctx, config, dbColumns);
            ReportManagerAPI.info(TAG, "loaded " + SMSProvider.SINGLE_SIM);
            return provider;
        }
    }
}
