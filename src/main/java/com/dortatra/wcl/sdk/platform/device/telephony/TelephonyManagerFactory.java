/*
 * Chooses the first telephony manager that can be built on this device, trying candidates in enum
 * declaration order. Version-gated candidates are skipped below their SDK level, and vendor
 * candidates must first load every dependency class through the system class loader. Any Throwable
 * while checking or constructing logs a debug line and moves on to the next candidate. A vendor,
 * API 21 or API 22 pick reporting fewer than two SIM cards is replaced by the single SIM manager.
 * The result is returned without calling init.
 */
package com.dortatra.wcl.sdk.platform.device.telephony;

import android.content.Context;
import android.os.Build;

import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.sdk.platform.device.DeviceController;

public class TelephonyManagerFactory {
    private static final String TAG = "COMLib.TelephonyManagerFactory";

    /**
     * Declaration order is the probe order, so reordering changes which implementation wins;
     * SINGLE_SIM is last and is built unconditionally.
     */
    private enum TelephonyManager {
        API_24,
        API_23,
        API_22,
        MEDIATEK,
        MULTISIM,
        MSIM,
        API_21,
        HTC,
        SINGLE_SIM
    }

    private TelephonyManagerFactory() {
    }

    public static TelephonyManagerBase newTelephonyManager(Context context, DeviceController deviceController) {
        TelephonyManagerBase telephonyManagerBase = null;
        // Class.forName with initialize false only checks that each dependency class can be found,
        // without running its static initializer; a missing class throws and is caught below.
        ClassLoader systemClassLoader = ClassLoader.getSystemClassLoader();
        for (TelephonyManager telephonyManager : TelephonyManager.values()) {
            try {
                switch (telephonyManager) {
                    case API_24:
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            telephonyManagerBase = new TelephonyManagerAPI24(context, deviceController);
                            break;
                        } else {
                            // A null result marks the candidate as unsupported and sends the loop
                            // on to the next one.
                            telephonyManagerBase = null;
                            break;
                        }
                    case API_23:
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            telephonyManagerBase = new TelephonyManagerAPI23(context, deviceController);
                            break;
                        } else {
                            telephonyManagerBase = null;
                            break;
                        }
                    case API_22:
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                            telephonyManagerBase = new TelephonyManagerAPI22(context, deviceController);
                            break;
                        } else {
                            telephonyManagerBase = null;
                            break;
                        }
                    case MEDIATEK:
                        for (String dependency : TelephonyManagerMediaTek.ClassLoader.DEPENDENCIES) {
                            Class.forName(dependency, false, systemClassLoader);
                        }
                        telephonyManagerBase = new TelephonyManagerMediaTek(context, deviceController);
                        break;
                    case MULTISIM:
                        for (String dependency : TelephonyManagerMultiSim.ClassLoader.DEPENDENCIES) {
                            Class.forName(dependency, false, systemClassLoader);
                        }
                        telephonyManagerBase = new TelephonyManagerMultiSim(context, deviceController);
                        break;
                    case MSIM:
                        for (String dependency : TelephonyManagerMSim.ClassLoader.DEPENDENCIES) {
                            Class.forName(dependency, false, systemClassLoader);
                        }
                        telephonyManagerBase = new TelephonyManagerMSim(context, deviceController);
                        break;
                    case API_21:
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            telephonyManagerBase = new TelephonyManagerAPI21(context, deviceController);
                            break;
                        } else {
                            telephonyManagerBase = null;
                            break;
                        }
                    case HTC:
                        for (String dependency : TelephonyManagerHtc.ClassLoader.DEPENDENCIES) {
                            Class.forName(dependency, false, systemClassLoader);
                        }
                        telephonyManagerBase = new TelephonyManagerHtc(context, deviceController);
                        break;
                    // Only SINGLE_SIM reaches this branch.
                    default:
                        telephonyManagerBase = new TelephonyManagerSingleSIM(context, deviceController);
                        break;
                }
                if (telephonyManagerBase == null) {
                    continue;
                }
            } catch (Throwable e) {
                ReportManagerAPI.debug(TAG, "failed to load " + telephonyManager + ": " + e.getMessage());
                continue;
            }
            // API 23, API 24 and single SIM picks are kept whatever their card count; for example
            // an API 22 pick reporting 1 card is replaced by a new single SIM manager.
            if (telephonyManager != TelephonyManager.API_23 && telephonyManager != TelephonyManager.API_24 && telephonyManager != TelephonyManager.SINGLE_SIM && telephonyManagerBase.getSIMCardCount() < 2) {
                ReportManagerAPI.info(TAG, telephonyManager + " fallback to " + TelephonyManager.SINGLE_SIM + "(number of hard SIMs: " + telephonyManagerBase.getSIMCardCount() + ")");
                telephonyManager = TelephonyManager.SINGLE_SIM;
                telephonyManagerBase = new TelephonyManagerSingleSIM(context, deviceController);
            }
            ReportManagerAPI.info(TAG, "loaded " + telephonyManager);
            break;
        }
        // Null only when every candidate, including single SIM, failed to build.
        return telephonyManagerBase;
    }
}
