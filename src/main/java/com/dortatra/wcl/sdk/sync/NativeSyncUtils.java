/*
 * Tracks, per message kind (SMS, MMS, call), the last sync timestamp kept in preferences and
 * whether a first sync is still pending. The three is-first checks share one flag, sFirstCheck, so
 * only the earliest call among them reads the stored timestamps through updatePreferences. Later
 * calls return the cached flags. The setters store the timestamp and clear the matching first-sync
 * flag once a positive timestamp is written, and every flag read or write holds sLocker.
 */
package com.dortatra.wcl.sdk.sync;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.util.COMLibPreferences;

public class NativeSyncUtils {

    private static Object sLocker = new Object();
    /**
     * Shared by all three is-first checks and cleared by whichever runs first, so preferences are
     * read once while the class stays loaded.
     */
    private static boolean sFirstCheck = true;
    private static boolean sFirstSyncMMS = false;
    private static boolean sFirstSyncSMS = false;
    private static boolean sFirstSyncCall = false;

    public static boolean isFirtsTimeSyncCall() {
        synchronized (sLocker) {
            if (!sFirstCheck) {
                return sFirstSyncCall;
            }
            sFirstCheck = false;
            updatePreferences();
            return sFirstSyncCall;
        }
    }

    public static boolean isFirtsTimeSyncMMS() {
        synchronized (sLocker) {
            if (!sFirstCheck) {
                return sFirstSyncMMS;
            }
            sFirstCheck = false;
            updatePreferences();
            return sFirstSyncMMS;
        }
    }

    public static boolean isFirtsTimeSyncSMS() {
        synchronized (sLocker) {
            if (!sFirstCheck) {
                return sFirstSyncSMS;
            }
            sFirstCheck = false;
            updatePreferences();
            return sFirstSyncSMS;
        }
    }

    public static long getLastSyncCall() {
        return COMLibPreferences.getLong(COMLibApp.getContext(), "call_last_synch", 0L);
    }

    ;

    public static long getLastSyncMMS() {
        return COMLibPreferences.getLong(COMLibApp.getContext(), "mms_last_synch", 0L);
    }

    ;

    public static long getLastSyncSMS() {
        return COMLibPreferences.getLong(COMLibApp.getContext(), "sms_last_synch", 0L);
    }

    ;

    public static void setLastSyncCall(long timestamp) {
        COMLibPreferences.putLong(COMLibApp.getContext(), "call_last_synch", timestamp);
        // Only the flag update is guarded by the lock, not the preference write. A timestamp of
        // zero or below leaves the flag unchanged.
        synchronized (sLocker) {
            if (timestamp > 0 && sFirstSyncCall) {
                sFirstSyncCall = false;
            }
        }
    }

    ;

    public static void setLastSyncMMS(long timestamp) {
        COMLibPreferences.putLong(COMLibApp.getContext(), "mms_last_synch", timestamp);
        synchronized (sLocker) {
            if (timestamp > 0 && sFirstSyncMMS) {
                sFirstSyncMMS = false;
            }
        }
    }

    ;

    public static void setLastSyncSMS(long timestamp) {
        COMLibPreferences.putLong(COMLibApp.getContext(), "sms_last_synch", timestamp);
        synchronized (sLocker) {
            if (timestamp > 0 && sFirstSyncSMS) {
                sFirstSyncSMS = false;
            }
        }
    }

    ;

    private static void updatePreferences() {
        long smsLastSynch = COMLibPreferences.getLong(COMLibApp.getContext(), "sms_last_synch", 0L);
        long mmsLastSynch = COMLibPreferences.getLong(COMLibApp.getContext(), "mms_last_synch", 0L);
        long callLastSynch = COMLibPreferences.getLong(COMLibApp.getContext(), "call_last_synch", 0L);

        // Missing keys read as 0, so the flags become true only when no kind has a stored
        // timestamp. For example, sms=0, mms=0, call=5 leaves all three false.
        if (smsLastSynch == 0L && callLastSynch == 0L && mmsLastSynch == 0L) {
            sFirstSyncMMS = true;
            sFirstSyncCall = true;
            sFirstSyncSMS = true;
        }
    }
}
