package com.dortatra.wcl.sdk.platform;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Pair;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.IntDef;
import androidx.core.content.ContextCompat;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.ReportManagerAPI;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * The permission manager is responsible for reflecting in core the state of Android permissions.
 *
 * It provides a way to be notified of any change in permissions and allow core to check the current
 * state of one particular permission.
 */
public final class PermissionManager {
    private static final String TAG = "COMLib.PermissionManager";

    /**
     * Permission identifiers shared with the core.
     */
    public static final int PERMISSION_CALENDAR     = 0;
    public static final int PERMISSION_CAMERA       = 1;
    public static final int PERMISSION_CONTACTS     = 2;
    public static final int PERMISSION_LOCATION     = 3;
    public static final int PERMISSION_MICROPHONE   = 4;
    public static final int PERMISSION_PHONE        = 5;
    public static final int PERMISSION_SENSORS      = 6;
    public static final int PERMISSION_SMS          = 7;
    public static final int PERMISSION_STORAGE      = 8;
    /**
     * These values double as the SparseArray keys in mPermissions and must stay the contiguous run
     * 0..9. updatePermissions reports list indexes as ids, and those match the keys only while
     * there is no gap.
     */
    public static final int PERMISSION_CALL_LOG     = 9;

    /**
     * Use this annotation to ensure values passed to permission arguments match
     * one of the PERMISSION_* defines.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({PERMISSION_CALENDAR, PERMISSION_CAMERA, PERMISSION_CONTACTS, PERMISSION_LOCATION,
            PERMISSION_MICROPHONE, PERMISSION_PHONE, PERMISSION_SENSORS, PERMISSION_SMS,
            PERMISSION_STORAGE, PERMISSION_CALL_LOG})
    public @interface Permission {};

    /**
     * Location permission selections shared with the core.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LocationPermission {
        int Coarse = 1;
        int Either = 3; // binary combination of Coarse and Fine
        int Fine = 2;
    };

    /**
     * Maps a permission id to its last known granted state and the manifest permission checked for
     * it. Reads and updates synchronize on this object; the constructor fills it without the lock.
     */
    private final SparseArray<Pair<Boolean, String>> mPermissions = new SparseArray<>();
    @NonNull
    private final AppStateMonitor                    mAppStateMonitor;

    /**
     * Callback used to notified subscribers of any permission that changed.
     */
    public interface PermissionChangedCallback {
        public void onPermissionChanged(@Permission int permissionId, boolean granted);
    }

    /**
     * Takes a snapshot of each permission at construction. Later grants are picked up only when
     * updatePermissions runs.
     */
    PermissionManager(@NonNull final AppStateMonitor appStateMonitor) {
        ReportManagerAPI.trace(TAG, "Init PermissionManager");

        mAppStateMonitor = appStateMonitor;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            /*
             * Before M permissions were checked upon app installation.
             * There was no checkSelfPermission Service.
             */
            mPermissions.put(PERMISSION_CALENDAR, new Pair<>(true, Manifest.permission.WRITE_CALENDAR));
            mPermissions.put(PERMISSION_CAMERA, new Pair<>(true, Manifest.permission.CAMERA));
            mPermissions.put(PERMISSION_CONTACTS, new Pair<>(true, Manifest.permission.WRITE_CONTACTS));
            mPermissions.put(PERMISSION_LOCATION, new Pair<>(true, Manifest.permission.ACCESS_COARSE_LOCATION));
            mPermissions.put(PERMISSION_MICROPHONE, new Pair<>(true, Manifest.permission.RECORD_AUDIO));
            mPermissions.put(PERMISSION_PHONE, new Pair<>(true, Manifest.permission.READ_PHONE_STATE));
            mPermissions.put(PERMISSION_SENSORS, new Pair<>(true, Manifest.permission.BODY_SENSORS));
            mPermissions.put(PERMISSION_SMS, new Pair<>(true, Manifest.permission.SEND_SMS));
            mPermissions.put(PERMISSION_STORAGE, new Pair<>(true, Manifest.permission.WRITE_EXTERNAL_STORAGE));
            mPermissions.put(PERMISSION_CALL_LOG, new Pair<>(true, Manifest.permission.READ_CALL_LOG));
        } else {
            // Each group is tracked through one manifest permission. For example, location uses
            // ACCESS_COARSE_LOCATION only, so granting FINE alone leaves PERMISSION_LOCATION false
            // here.
            mPermissions.put(PERMISSION_CALENDAR,
                    new Pair<>(COMLibApp.getContext().checkSelfPermission(Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED,
                            Manifest.permission.WRITE_CALENDAR));
            mPermissions.put(PERMISSION_CAMERA,
                    new Pair<>(COMLibApp.getContext().checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED,
                            Manifest.permission.CAMERA));
            mPermissions.put(PERMISSION_CONTACTS,
                    new Pair<>(COMLibApp.getContext().checkSelfPermission(Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED,
                            Manifest.permission.WRITE_CONTACTS));
            mPermissions.put(PERMISSION_LOCATION,
                    new Pair<>(COMLibApp.getContext().checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED,
                            Manifest.permission.ACCESS_COARSE_LOCATION));
            mPermissions.put(PERMISSION_MICROPHONE,
                    new Pair<>(COMLibApp.getContext().checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED,
                            Manifest.permission.RECORD_AUDIO));
            mPermissions.put(PERMISSION_PHONE,
                    new Pair<>(COMLibApp.getContext().checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED,
                            Manifest.permission.READ_PHONE_STATE));
            mPermissions.put(PERMISSION_SENSORS,
                    new Pair<>(COMLibApp.getContext().checkSelfPermission(Manifest.permission.BODY_SENSORS) == PackageManager.PERMISSION_GRANTED,
                            Manifest.permission.BODY_SENSORS));
            mPermissions.put(PERMISSION_SMS,
                    new Pair<>(COMLibApp.getContext().checkSelfPermission(Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED,
                            Manifest.permission.SEND_SMS));
            mPermissions.put(PERMISSION_STORAGE,
                    new Pair<>(COMLibApp.getContext().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE));
            mPermissions.put(PERMISSION_CALL_LOG,
                    new Pair<>(COMLibApp.getContext().checkSelfPermission(Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED,
                            Manifest.permission.READ_CALL_LOG));
        }
    }

    /**
     * Registers a callback to be notified when the state of any permission changes.
     *
     * @param callback The callbacks to register.
     * @return a subscription object in order to unregister for callbacks.
     */
    public native EventSubscription subscribePermissionChanged(final PermissionChangedCallback callback);

    /**
     * Un-registers a previously registered subscription.
     * @param subscription The events to unregister for.
     */
    public native void unsubscribe(final EventSubscription subscription);

    /**
     * Checks if any service is running in foreground.
     *
     * @return true if a service is running in foreground.
     */
    private boolean isAServiceRunningInForeground() {
        // getRunningServices(Integer.MAX_VALUE) puts no cap on the list. From Android O it returns
        // only this app's own services. Any exception is logged and treated as no foreground
        // service.
        final ActivityManager activityManager =
                (ActivityManager) COMLibApp.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        try {
            List<ActivityManager.RunningServiceInfo>    runningServices;

            runningServices = activityManager.getRunningServices(Integer.MAX_VALUE);
            for (ActivityManager.RunningServiceInfo service : runningServices) {
                if (service.foreground) {
                    return true;
                }
            }
        } catch (Exception e) {
            ReportManagerAPI.error(TAG, "isAServiceRunningInForeground | could not retrieve list of running services | e=" + e);
        }

        return false;
    }

    /**
     * Checks if the location permission is granted.
     *
     * This function handles the when the location permission can be denied
     * if the application is running in background.
     */
    public boolean isLocationPermissionGranted(@LocationPermission int permSelection) {
        // This applies from API 29 on. In the background with no foreground service, a denied
        // ACCESS_BACKGROUND_LOCATION fails every selection before coarse or fine is looked at. In
        // the foreground, or with any foreground service, only the switch below decides.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            // We are in Q mode so we need to check the background location permission
            if ((!mAppStateMonitor.isForeground() && !isAServiceRunningInForeground())
                    && ContextCompat.checkSelfPermission(COMLibApp.getContext(), Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_DENIED) {
                ReportManagerAPI.warn(TAG, "isLocationPermissionGranted | missing " + Manifest.permission.ACCESS_BACKGROUND_LOCATION);
                return false;
            }
        }

        switch (permSelection) {
            case LocationPermission.Coarse:
                return ContextCompat.checkSelfPermission(COMLibApp.getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;

            case LocationPermission.Fine:
                return ContextCompat.checkSelfPermission(COMLibApp.getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;

            // Either (3 = Coarse | Fine) passes when at least one of the two is granted.
            case LocationPermission.Either:
                return ContextCompat.checkSelfPermission(COMLibApp.getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(COMLibApp.getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
            // Any other value, including 0, is never granted.
            default:
                return false;
        }
    }

    /**
     * @return true if the given permission is granted; false otherwise.
     */
    public boolean isPermissionGranted(@Permission final int permissionId) {
        // An id missing from the map, such as -1 or 10, reports false rather than throwing.
        synchronized (mPermissions) {
            final Pair<Boolean, String> permissionState = mPermissions.get(permissionId);

            return permissionState != null && permissionState.first;
        }
    }

    /**
     * Refresh all permissions and notify core of any newly granted permission.
     */
    void updatePermissions() {
        // Before M every entry was set to true at construction, so there is nothing to refresh and
        // no event is sent.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        synchronized (mPermissions) {
            for (int listIndex = 0; listIndex < mPermissions.size(); listIndex++) {
                final Pair<Boolean, String> permissionState = mPermissions.valueAt(listIndex);

                // Only false-to-true changes are detected. A permission revoked later stays true
                // in the map, and no false event is ever sent.
                if (!permissionState.first) {
                    if (COMLibApp.getContext().checkSelfPermission(permissionState.second) == PackageManager.PERMISSION_GRANTED) {
                        mPermissions.setValueAt(listIndex, new Pair<>(true, permissionState.second));
                        ReportManagerAPI.trace(TAG, "new permission granted | permission=" + listIndex);
                        // listIndex is sent as the permission id. It equals the key because keys
                        // 0..9 are all present and SparseArray keeps them sorted. The native call
                        // runs while the lock is held, so other threads calling
                        // isPermissionGranted wait until the loop ends.
                        onPermissionChanged(listIndex, true);
                    }
                }
            }
        }
    }

    /**
     * Called by the updatePermissions method above if any permissions change.
     */
    private native void onPermissionChanged(@Permission final int permisionId, final boolean isGranted);
}
