/*
 * Tracks and requests Android runtime permissions for the app, and tells other parts of the app
 * when they change. When the class loads, it reads the app's manifest through the package manager
 * to fix which dangerous and critical permissions apply, and later checks use those arrays. A
 * request goes through getUngrantedPermissions, sets the shared permissionsUpdating flag and
 * alerts PermissionListener instances. The caller must then pass the system result to
 * onRequestPermissionsResult, which clears the flag, reloads contacts or storage as needed and
 * notifies listeners again. Overlay permission changes are watched through AppOpsManager only
 * while at least one OverlayPermissionListener is registered.
 */
package com.calmetra.wmc.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.google.android.material.snackbar.Snackbar;
import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.components.SnackbarUtils;
import com.calmetra.wmc.contacts.ContactManager;
import com.calmetra.wmc.notifications.NotificationChannelUtils;
import com.calmetra.wmc.notifications.NotificationHelper;
import com.calmetra.wmc.storage.StorageManager;
import com.calmetra.wmc.themes.ThemeAttributes;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.DialogManager;
import unnamed.ListItemConfig;
import unnamed.ChatNotification;
import unnamed.UiCallback;
import unnamed.UiLog;

public final class PermissionUtils {

    /**
     * Passed as the package name for the overlay app-op check and watch, not as a permission
     * string.
     */
    private static final String PERMISSION = "com.galsavik.join";
    private static final String TAG = "PermissionUtils";
    /**
     * Its hashCode is the notification id used by both showPermissionNeededNotification and
     * cancelPermissionNotification, so the cancel call targets the notification shown there.
     */
    private static final String PERMISSION_NOTIFICATION_TAG = "notification_permission_needed";
    private static final String DIALOG_FRAGMENT_BACKGROUND_DATA_RESTRICTED = "dialog_fragment_background_data_restricted";

    /**
     * Set true when a request is sent and set false only in onRequestPermissionsResult. If a
     * result never reaches that method, the flag stays true.
     */
    private static boolean permissionsUpdating = false;
    /**
     * Initialized before the static block below, so the application context from COMLibApp must be
     * available as soon as this class loads. It holds the declared permissions whose base
     * protection level is dangerous, which expandWithSameGroup scans for group matches.
     */
    private static final String[] normalPermissions = getNormalPermissions(COMLibApp.getContext());

    /**
     * Copy-on-write, so the list can be iterated while listeners are added or removed. The app-op
     * watch is active while this list is non-empty, as kept by addOverlayListener and
     * removeOverlayListener.
     */
    static final List<OverlayPermissionListener> overlayListeners = new CopyOnWriteArrayList<>();
    /**
     * Created only on API 23 and up and null below that, where the runtime-support guards keep it
     * from being passed to AppOpsManager.
     */
    private static AppOpsManager.OnOpChangedListener opChangedListener;

    /**
     * Assigned in the static block. Listeners are only added on API 23 and up, so below that no
     * PermissionListener is ever notified.
     */
    private static List<PermissionListener> listeners;
    public static final String[] requestedDangerousPermissions;
    public static final String[] criticalPermissions;

    /**
     * onPermissionsUpdating fires just before a system permission request is sent.
     * onPermissionsChanged fires after a result arrives, or after updatePermissionStates sees a
     * difference.
     */
    public interface PermissionListener {
        void onPermissionsChanged();

        void onPermissionsUpdating();
    }

    public interface OverlayPermissionListener {
        void onOverlayPermissionChanged(boolean enabled);
    }

    static {
        // Candidate list. Only entries the manifest actually declares survive into
        // requestedDangerousPermissions, so an undeclared one is never checked or reloaded for.
        String[] dangerousPermissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_CONTACTS,
                Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_SMS,
                Manifest.permission.READ_PHONE_STATE
        };

        // A HashSet drops duplicates but does not keep the order above, so the resulting array is
        // not in the listed order.
        Set<String> filteredPermissions = new HashSet<>();
        for (String permission : dangerousPermissions) {
            if (hasDeclaredPermission(COMLibApp.getContext(), permission)){
                filteredPermissions.add(permission);
            }
        }

        requestedDangerousPermissions = filteredPermissions.toArray(new String[filteredPermissions.size()]);

        // Same list as above without CAMERA, so a missing camera grant never makes
        // hasMissingCriticalPermissions return true.
        String[] permissions = new String[]{
                Manifest.permission.READ_CONTACTS,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_SMS,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.RECORD_AUDIO
        };

        Set<String> criticals = new HashSet<>();
        for (String criticalPermission : permissions) {
            if (hasDeclaredPermission(COMLibApp.getContext(), criticalPermission)){
                criticals.add(criticalPermission);
            }
        }

        criticalPermissions = criticals.toArray(new String[criticals.size()]);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            opChangedListener = new AppOpsChangeListener();
        }else {
            opChangedListener = null;
        }

        // Must be set here, before any listener method runs, because the listeners field has no
        // initializer.
        listeners = new CopyOnWriteArrayList<>();
    }

    /**
     * The dangerous permissions the app requests; set after the static block above.
     */
    public static final String[] PERMISSIONS = requestedDangerousPermissions;


    /**
     * Builds a dialog asking the user to allow writing system settings. Cancel only closes it,
     * while the grant button hands the given context to SettingsDialogClickListener. The texts
     * come from the application context, not the passed one.
     */
    public static void showRequestPermissionDialog(Context context) {

        ListItemConfig.Builder builder = new ListItemConfig.Builder(0, 1);
        builder.setId("Request Permission");
        builder.setTitle(COMLibApp.getContext().getString(R.string.permission_needed_title));
        builder.setMessage(COMLibApp.getContext().getString(R.string.permissions_write_settings_info));
        builder.addButton(COMLibApp.getContext().getString(R.string.cancel), 0);
        builder.addButtonWithCallback(COMLibApp.getContext().getString(R.string.permissions_needed_button_grant), 2, new SettingsDialogClickListener(context));

        ListItemConfig config = builder.build();
        DialogManager.get().createDialogFromRequest(config);
    }

    public static void showBackgroundDataRestrictedNotification(Context context) {
        UiLog.debug(TAG, "showBackgroundDataRestrictedNotification");

        // The id is the hash of a fixed literal, so each call uses the same id, and
        // cancelPermissionNotification, which uses a different hash, does not target it.
        ChatNotification notification = new ChatNotification(0,
                "notification_background_data_restricted".hashCode(),
                NotificationChannelUtils.getChannelId("GENERAL_NOTIFICATION_CHANNEL"));
        notification.setIconRes(ThemeAttributes.INSTANCE.getResourceId(R.attr.applicationNotificationIcon));
        notification.setTitle(context.getString(R.string.background_data_permission_needed_title));
        notification.setTicker(context.getString(R.string.background_data_permission_needed_title));
        notification.setText(String.format(
                context.getString(R.string.background_data_permission_needed_message),
                context.getString(R.string.app_name)));
        // Tapping opens the app's background-data restriction screen built by
        // getBackgroundDataSettingsIntent.
        notification.setActionIntent(getBackgroundDataSettingsIntent(context));
        notification.setDefaults(NotificationCompat.DEFAULT_VIBRATE | NotificationCompat.DEFAULT_LIGHTS);

        NotificationHelper.getManager().show(notification);
    }

    @SuppressLint("InlinedApi")
    public static void showPermissionNeededNotification(Context context) {
        UiLog.debug(TAG, "showPermissionNeededNotification");

        ChatNotification notification = new ChatNotification(0,
                PERMISSION_NOTIFICATION_TAG.hashCode(),
                NotificationChannelUtils.getChannelId("GENERAL_NOTIFICATION_CHANNEL"));
        notification.setIconRes(ThemeAttributes.INSTANCE.getResourceId(R.attr.applicationNotificationIcon));
        notification.setTitle(context.getString(R.string.permission_needed_title));
        notification.setTicker(context.getString(R.string.permission_needed_title));
        notification.setText(String.format(
                context.getString(R.string.permission_draw_needed_message),
                context.getString(R.string.app_name)));
        // The action string is the one behind Settings.ACTION_MANAGE_OVERLAY_PERMISSION, and the
        // package: URI scopes that screen to this app.
        notification.setActionIntent(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION",
                Uri.parse("package:" + context.getPackageName())));
        // No default sound, vibration or light flags are set, unlike the background-data
        // notification.
        notification.setDefaults(0);
        // Ongoing and not auto-cancelled, so it stays until cancelPermissionNotification is called
        // with the same id.
        notification.setAutoCancel(false);
        notification.setOngoing(true);

        NotificationHelper.getManager().show(notification);
    }

    /**
     * Intent that opens the background data restriction settings of this app.
     */
    static Intent getBackgroundDataSettingsIntent(Context context) {
        // The action is the one behind
        // Settings.ACTION_IGNORE_BACKGROUND_DATA_RESTRICTIONS_SETTINGS, scoped to this package by
        // the package: URI.
        return new Intent("android.settings.IGNORE_BACKGROUND_DATA_RESTRICTIONS_SETTINGS",
                Uri.parse("package:" + context.getPackageName()));
    }

    /**
     * Checks if background data is being restricted for this app.
     *
     * @param context the app context
     * @return true if is background data is restricted, false otherwise
     * @pre SDK >= 24
     */
    @TargetApi(Build.VERSION_CODES.N)
    public static boolean isBackgroundDataRestricted(Context context) {
        // Releases before N have no per-app restriction status, so the method reports not
        // restricted rather than call an absent API.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            UiLog.debug(TAG, "isBackgroundDataRestricted | invalid sdk");
            return false;
        }

        ConnectivityManager connectivityManager = (ConnectivityManager)context.
                getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager == null){
            UiLog.debug(TAG, "isBackgroundDataRestricted | invalid connectivityManager");
            return false;
        }

        // Only ENABLED counts. The DISABLED and WHITELISTED statuses both give false, so an app
        // the user has exempted is treated as unrestricted.
        boolean isDataRestricted = connectivityManager.getRestrictBackgroundStatus() ==
                ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED;

        UiLog.debug(TAG, "isBackgroundDataRestricted | isDataRestricted=" + isDataRestricted);

        return isDataRestricted;
    }

    /**
     * Check if given permission is declared by the app.
     *
     * @param context Context of the app
     * @param permission some permission to test
     * @return true if given permission is requested by the app, false otherwise
     */
    private static boolean hasDeclaredPermission(Context context, String permission) {
        // Reads the manifest's requested-permission list and does an exact string match. A lookup
        // failure for the app's own package is swallowed and gives false. The static block calls
        // this once per candidate permission at class load.
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_PERMISSIONS);
            String[] requestedPermissions = packageInfo.requestedPermissions;
            for (String requestedPermission : requestedPermissions) {
                if (permission.equals(requestedPermission)) {
                    return true;
                }
            }
        }
        catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }

    /**
     * Cancel all permission needed notification from notification bar.
     */
    public static void cancelPermissionNotification() {
        NotificationHelper.getManager().cancel(
                0,
                PERMISSION_NOTIFICATION_TAG.hashCode());
    }

    /**
     * Runtime permissions exist from API 23 (M). Below that, every installed permission counts as
     * granted throughout this class.
     */
    public static boolean isRuntimePermissionSupported() {
        return CompatibilityUtils.isSdkVersionAtLeast(Build.VERSION_CODES.M);
    }

    /**
     * Both storage permissions must be granted. On releases without runtime permissions,
     * isPermissionGranted makes this true.
     */
    public static boolean hasStoragePermissions(Context context) {
        String[] storagePermissions = {Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        return areAllPermissionsGrantedFor(context, storagePermissions);
    }

    /**
     * Returns the critical permissions not yet granted, skipping the one whose name equals
     * ignoredPermissions (a single name compared exactly, not a list). Below API 23 it returns the
     * empty list. Example: if READ_SMS and RECORD_AUDIO are ungranted and ignoredPermissions is
     * READ_SMS, the result is just RECORD_AUDIO.
     */
    @androidx.annotation.NonNull
    static List<String> getMissingCriticalPermissions(@androidx.annotation.NonNull Context context,
                                                      @androidx.annotation.NonNull String ignoredPermissions) {
        if (!isRuntimePermissionSupported()) {
            return Collections.emptyList();
        }

        List<String> missingPermissions = new ArrayList<>();
        for (String permission : criticalPermissions) {
            if (ignoredPermissions.equals(permission)) {
                UiLog.debug(TAG, "getMissingCriticalPermissions | Ignoring permission " + permission);
                continue;
            }
            if (!isPermissionGranted(context, permission)) {
                missingPermissions.add(permission);
            }
        }
        return missingPermissions;
    }

    /**
     * Request permission for given fragment.
     *
     * @param requestCode the fragment request code
     * @param fragment the fragment to request permissions for
     * @param permissions the permissions to request
     */
    private static void requestPermissionsFromFragment(int requestCode,
                                                       androidx.fragment.app.Fragment fragment,
                                                       String[] permissions) {
        if (!isRuntimePermissionSupported()) { return; }
        // The flag and listeners are updated before the request is sent, so
        // onRequestPermissionsResult can later clear the flag. The result is delivered to the
        // fragment's own callback.
        notifyPermissionsUpdating();
        fragment.requestPermissions(permissions, requestCode);
    }

    /**
     * Request permission for a given activity.
     *
     * @param requestCode the reference to use to validate the callback
     * @param activity the activity to request permissions for
     * @param permissions the permissions to request
     */
    private static void requestPermissionsFromActivity(int requestCode,
                                                       Activity activity,
                                                       String[] permissions) {
        if (!isRuntimePermissionSupported()) { return; }
        // Same order as the fragment variant: mark as updating, then ask the activity, whose
        // result callback must forward to onRequestPermissionsResult.
        notifyPermissionsUpdating();
        activity.requestPermissions(permissions, requestCode);
    }

    @SuppressLint("NewApi")
    public static boolean canWriteSettings(Context context){
        // Before API 23 writing system settings needs no user grant, so the result is true.
        // Otherwise the system's per-app setting decides.
        return !isRuntimePermissionSupported() || Settings.System.canWrite(context);
    }

    /**
     * Get the list of permissions that have not been granted yet, including the ones which have
     * the same group as the given ones.
     *
     * @param context The context
     * @param permissions The permissions to get the group from
     * @return A list with the missing permissions
     */
    @SuppressLint("NewApi")
    private static ArrayList<String> getUngrantedPermissions(@androidx.annotation.NonNull Activity context, @androidx.annotation.NonNull String... permissions) {
        // Narrows the names to the ungranted ones, after widening them on API 26 and up to every
        // declared dangerous permission in the same groups. Example: asking for RECORD_AUDIO alone
        // returns an empty list if it is granted, so callers send no request. Below API 23 every
        // permission reads as granted, so the result is empty there.
        ArrayList<String> toRequest = new ArrayList<>();

        // From Android O the system grants only the permissions actually requested, not their
        // whole group, so the other group members are added here explicitly.
        if (CompatibilityUtils.isSdkVersionAtLeast(Build.VERSION_CODES.O)) {
            permissions = getPermissionsWithSameGroup(context, permissions);
        }

        for (String permission : permissions) {
            if (!isPermissionGranted(context, permission)) {
                toRequest.add(permission);
                // When the system reports that a rationale should be shown, the failure snackbar is
                // shown for this permission, and the permission is still requested.
                if (context.shouldShowRequestPermissionRationale(permission)) {
                    displayPermissionFailed(context, permission);
                }
            }
        }
        return toRequest;
    }

    /**
     * True only when exactly one critical permission is missing and it is the given one. Example:
     * with only ACCESS_FINE_LOCATION missing, the list has size 1 and matches. With RECORD_AUDIO
     * also missing, the size is 2 and the result is false. Below API 23 the list is empty, so the
     * result is false.
     */
    public static boolean isOnlyMissingPermission(@androidx.annotation.NonNull Context context, @androidx.annotation.NonNull String permission) {
        List<String> missing = getMissingCriticalPermissions(context, "");
        if (missing.size() != 1) {
            return false;
        }
        return permission.equals(missing.get(0));
    }

    /**
     * This method and the next four are aliases of hasMissingCriticalPermissions and return the
     * same value.
     */
    public static boolean hasMissingPermissions(Context context) {
        return hasMissingCriticalPermissions(context);
    }

    public static boolean isMissingCriticalPermission(Context context) {
        return hasMissingCriticalPermissions(context);
    }

    public static boolean isMissingCriticalPermissions(Context context) {
        return hasMissingCriticalPermissions(context);
    }

    public static boolean lacksCriticalPermissions(Context context) {
        return hasMissingCriticalPermissions(context);
    }

    public static boolean isMissingRequiredPermissions(Context context) {
        return hasMissingCriticalPermissions(context);
    }

    /**
     * The negation of hasMissingCriticalPermissions, so below API 23 it returns true.
     */
    public static boolean hasAllPermissions(Context context) {
        return !hasMissingCriticalPermissions(context);
    }

    /**
     * Checks if the critical permissions have been granted to the application.
     *
     * @return true if all or some critical permissions are missing, false otherwise
     */
    public static boolean hasMissingCriticalPermissions(Context context) {
        // There are no runtime grants before API 23, so nothing can be missing.
        if (!isRuntimePermissionSupported()) {
            return false;
        }
        
        // Returns at the first ungranted critical permission. The unordered array does not change
        // the answer, only how far the loop runs.
        for (String permission : criticalPermissions){
            if (!isPermissionGranted(context, permission)){
                return true;
            }
        }
        return false;
    }

    /**
     * Asks the user to lift the background-data restriction. It returns early when the stored
     * preference says not to show the dialog, or when a dialog with the same id is already
     * visible, so repeated calls do not stack dialogs.
     */
    public static void showBackgroundDataRestrictedDialog(final Activity activity) {

        if (!PreferencesProvider.getDefaultPreferences().shouldShowBackgroundDataRestrictedDialog(activity)) {
            return;
        }

        if (DialogManager.get().isDialogVisible(DIALOG_FRAGMENT_BACKGROUND_DATA_RESTRICTED)) {
            return;
        }

        // The yes button reaches the activity only through this WeakReference, so the pending
        // dialog callback does not keep the activity strongly reachable.
        final WeakReference<Activity> weakReference = new WeakReference<>(activity);

        ListItemConfig.Builder builder = new ListItemConfig.Builder(0, 0);
        builder.setId(DIALOG_FRAGMENT_BACKGROUND_DATA_RESTRICTED);
        builder.setNeverAskAgain(true, 0);
        // The never-ask-again key equals the dialog id.
        builder.setNeverAskAgainKey(DIALOG_FRAGMENT_BACKGROUND_DATA_RESTRICTED);

        builder.setTitle(activity.getString(R.string.background_data_permission_needed_popup_title));
        builder.setMessage(String.format(
                activity.getString(R.string.background_data_permission_needed_popup_message),
                activity.getString(R.string.app_name)));
        builder.addButtonWithCallback(activity.getString(R.string.dialog_yes), 2, new WeakActivityLaunchCallback(weakReference));
        builder.addButtonWithCallback(activity.getString(R.string.dialog_no), 0, new ContextRestartCallback());

        ListItemConfig config = builder.build();
        DialogManager.get().createDialogFromRequest(config);
    }

    /**
     * Checks if permission is granted by the user.
     *
     * @param context the app context
     * @param permission permission whose status is requested.
     * @return true if permission is granted, false otherwise
     */
    public static boolean isPermissionGranted(Context context, String permission) {
        // Short-circuits to true below API 23, where permissions are granted at install time.
        // Otherwise ContextCompat reports the current grant.
        return !isRuntimePermissionSupported()
                || androidx.core.content.ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isPermissionsUpdating() {
        return permissionsUpdating;
    }

    /**
     * Null entries are skipped. The copy-on-write list lets a listener unregister itself during
     * the loop without breaking it.
     */
    private static void notifyPermissionsChanged() {
        for (PermissionListener permissionListener : listeners) {
            if (permissionListener != null) {
                permissionListener.onPermissionsChanged();
            }
        }
    }

    @androidx.annotation.NonNull
    private static UiCallback wrapCallbackForSettings(@androidx.annotation.NonNull Activity activity,
                                                      @androidx.annotation.NonNull UiCallback callback) {
        // Wraps the caller's activity and callback in LocationPermissionRequestCallback.
        // showPermissionDialog uses this wrapper in the microphone-message branch.
        return new LocationPermissionRequestCallback(activity, callback);
    }

    private static void notifyPermissionsUpdating() {
        // The flag is set before listeners run, so a listener that calls isPermissionsUpdating
        // already sees true.
        permissionsUpdating = true;
        for (PermissionListener permissionListener : listeners) {
            if (permissionListener != null) {
                permissionListener.onPermissionsUpdating();
            }
        }
    }

    /**
     * Requests the specified permission to the user for a given activity.
     *
     * @param requestCode the request code to be used to validate the response
     * @param activity the activity requesting the permission
     * @param permissions the permissions to request
     */
    public static void requestPermissions(int requestCode, Activity activity,
                                          String... permissions) {

        // Granted permissions are dropped here, and a snackbar may appear for each permission with
        // a rationale, before any system request is made.
        ArrayList<String> toRequest = getUngrantedPermissions(activity, permissions);

        // An empty list means nothing is missing, so no request is sent and permissionsUpdating is
        // left unchanged.
        if (!toRequest.isEmpty()) {
            requestPermissionsFromActivity(requestCode, activity, toRequest.toArray(new String[toRequest.size()]));
        }
    }

    public static void requestPermissionsForFragment(int requestCode,
                                              androidx.fragment.app.Fragment fragment,
                                              String... permissions) {

        // Filtering uses the fragment's host activity, while the request and its result go through
        // the fragment.
        ArrayList<String> toRequest = getUngrantedPermissions(fragment.getActivity(), permissions);

        if (!toRequest.isEmpty()) {
            requestPermissionsFromFragment(requestCode, fragment,
                    toRequest.toArray(new String[toRequest.size()]));
        }
    }

    /**
     * Check if a permission has been granted.
     *
     * @param grantResult result obtained from the callback
     * @return true if the permission is granted, false otherwise
     */
    public static boolean isGranted(int grantResult) {
        return grantResult == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean allGranted(int[] grantResults) {
        // A null or empty array counts as not granted, which covers a cancelled request. By
        // contrast, areAllPermissionsGrantedFor returns true for empty input.
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }

        for (int grantResult : grantResults) {
            if (!isGranted(grantResult)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Checks the SYSTEM_ALERT_WINDOW app op for this process uid and the PERMISSION package name.
     * Only MODE_ALLOWED counts, so MODE_DEFAULT or MODE_IGNORED give false. Below API 23 overlays
     * need no grant, so the result is true.
     */
    public static boolean canDrawOverlays() {
        if (CompatibilityUtils.isSdkVersionAtLeast(Build.VERSION_CODES.M)) {
            AppOpsManager manager = (AppOpsManager) COMLibApp.getContext().getSystemService(Context.APP_OPS_SERVICE);
            int state;
            // From API 29 the same non-throwing check is named unsafeCheckOpNoThrow, and
            // checkOpNoThrow is deprecated, so the call is chosen by SDK level.
            if (CompatibilityUtils.isSdkVersionAtLeast(Build.VERSION_CODES.Q)){
                state = manager.unsafeCheckOpNoThrow(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, Process.myUid(), PERMISSION);
            }else {
                state = manager.checkOpNoThrow(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, Process.myUid(), PERMISSION);
            }
            return state == AppOpsManager.MODE_ALLOWED;
        }
        return true;
    }

    /**
     * Picks the explanation text by whether fine location is the single missing critical
     * permission. If it is, the location message is shown; otherwise the microphone message is
     * shown.
     */
    public static void requestLocationOrMicPermission(@androidx.annotation.NonNull Activity activity,
                                                      @androidx.annotation.NonNull UiCallback callback) {

        showPermissionDialog(activity, callback, isOnlyMissingPermission(activity,
                Manifest.permission.ACCESS_FINE_LOCATION));
    }

    public static void showPermissionDialog(@androidx.annotation.NonNull Activity activity,
                                            @androidx.annotation.NonNull UiCallback callback,
                                            boolean isLocationAllowed) {
        // In both branches the OK button gets a wrapper that holds the activity, while the cancel
        // action gets the caller's callback unwrapped.
        if (isLocationAllowed) {
            showPermissionExplanationDialog(wrapCallbackForLocation(activity, callback), callback,
                    R.string.permissions_location_needed_dialog_message);
        } else {
            showPermissionExplanationDialog(wrapCallbackForSettings(activity, callback), callback,
                    R.string.permissions_mic_needed_dialog_message);
        }
    }

    @androidx.annotation.NonNull
    private static UiCallback wrapCallbackForLocation(@androidx.annotation.NonNull Activity activity,
                                                      @androidx.annotation.NonNull UiCallback callback) {
        return new LocationPermissionCheckCallback(activity, callback);
    }

    /**
     * Shows a short snackbar in the activity's content view naming the permission's group. A null
     * activity is only logged.
     */
    public static void displayPermissionFailed(Activity activity, String permission) {
        UiLog.debug(TAG, "Permission: " + permission + " was not enabled");

        //verify activity
        if (activity == null) {
            UiLog.trace(TAG, "displayPermissionFailed | Activity is not available. Discarding.");
            return;
        }
        SnackbarUtils.showShort(activity.findViewById(android.R.id.content), getPermissionErrorMessage(activity, permission));
    }

    /**
     * Shows a permission advise to the user before showing up permission popup.
     *
     * @param okCallback will be invoked by default if the user clicks ok on the dialog
     * @param cancelCallback will be invoked by default if user clicks cancel on the dialog
     * @param messageId explanation to user about the permission request
     */
    private static void showPermissionExplanationDialog(@androidx.annotation.NonNull UiCallback okCallback,
                                                        @androidx.annotation.NonNull UiCallback cancelCallback,
                                                        @androidx.annotation.StringRes int messageId) {
        // The dialog id is a fixed string, so every explanation dialog shares it whatever the
        // message. okCallback is tied to the single button and cancelCallback to cancelling the
        // dialog.
        ListItemConfig.Builder builder = new ListItemConfig.Builder(0, 0);
        builder.setId("dialog_fragment_permissions_explanation");
        builder.setMessage(COMLibApp.getContext().getString(messageId));
        builder.setCancelCallback(cancelCallback);
        builder.addButtonWithCallback(COMLibApp.getContext().getString(R.string.permissions_needed_grant_next), 2, okCallback);

        ListItemConfig config = builder.build();
        DialogManager.get().createDialogFromRequest(config);
    }

    /**
     * Fills the denial text with the app name and the label of the permission's group. If the
     * permission or its group cannot be found, a generic error string is returned instead.
     */
    public static String getPermissionErrorMessage(Context context, String permission) {
        String message = context.getString(R.string.error_permission_denied);
        try {
            PackageManager packageManager = context.getPackageManager();

            PermissionGroupInfo groupInfo = getPermissionGroupInfo(packageManager, permission);

            String groupName = context.getString(groupInfo.labelRes);

            return String.format(message, context.getString(R.string.app_name), groupName);

        } catch (PackageManager.NameNotFoundException e) {
            UiLog.errorMessage(TAG, "Failed to retrieve error message: " + e.getMessage());
            return context.getString(R.string.error_code_error);
        }
    }

    /**
     * Checks against the application context rather than a passed one.
     */
    public static boolean areAllPermissionsGranted(String... permissions) {
        return areAllPermissionsGrantedFor(COMLibApp.getContext(), permissions);
    }

    /**
     * Whether every given permission is granted to the app (context may be any activity).
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        return areAllPermissionsGrantedFor(context, permissions);
    }

    public static boolean hasPermission(Context context, String permission) {
        return isPermissionGranted(context, permission);
    }

    public static boolean arePermissionsGranted(Context context, String... permissions) {
        return areAllPermissionsGrantedFor(context, permissions);
    }

    public static boolean checkPermissions(Context context, String... permissions) {
        return areAllPermissionsGrantedFor(context, permissions);
    }

    /**
     * Requests the permission (and its group) from the activity; same as
     * {@link #requestPermissions(int, Activity, String...)}.
     */
    public static void requestPermission(int requestCode, Activity activity, String permission) {
        requestPermissions(requestCode, activity, permission);
    }

    public static void requestActivityPermissions(int requestCode, Activity activity, String... permissions) {
        requestPermissions(requestCode, activity, permissions);
    }

    public static boolean areAllGranted(int[] grantResults) {
        return allGranted(grantResults);
    }

    /**
     * Returns false at the first ungranted name. An empty argument list passes the loop, so the
     * result is true.
     */
    public static boolean areAllPermissionsGrantedFor(Context context, String... permissions) {
        for (String permission : permissions) {
            if (!isPermissionGranted(context, permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Request a list of permissions for a given activity. It will request permissions for all
     * permissions that belong to the same group.
     *
     * @param activity the activity to use to request permissions.
     * @param missingPermissions the permissions missing.
     */
    private static void requestMissingPermissions(@androidx.annotation.NonNull Activity activity,
                                                  @androidx.annotation.NonNull List<String> missingPermissions) {
        // Same widening as in getUngrantedPermissions on API 26 and up, so the request covers all
        // declared dangerous permissions in the affected groups.
        if (CompatibilityUtils.isSdkVersionAtLeast(Build.VERSION_CODES.O)) {
            missingPermissions = expandWithSameGroup(activity, missingPermissions);
        }

        if (!missingPermissions.isEmpty()) {
            // The fixed request code 57 is what the activity receives in its result callback for
            // this request.
            requestPermissionsFromActivity(57,
                    activity, missingPermissions.toArray(new String[missingPermissions.size()]));
        }
    }

    /**
     * Compares the current grants of the requested dangerous permissions with previousStates. For
     * each one that differs, it runs onPermissionStateChanged and then notifies listeners, so
     * listeners can fire several times per call. Example: with three requested permissions and
     * previousStates null, all three count as changed, giving three state-change calls and three
     * notifications.
     */
    public static void updatePermissionStates(Context context,
                                              HashMap<String, Boolean> previousStates) {
        for (String permission : requestedDangerousPermissions) {
            boolean isGranted = isPermissionGranted(context, permission);
            boolean wasGranted;
            // With no previous snapshot, the old value is set to the opposite of the current one,
            // which forces every permission through the change path.
            if (previousStates == null || previousStates.isEmpty()){
                wasGranted = !isGranted;
            } else {
                // previousStates needs an entry for each requested dangerous permission, because
                // the lookup is unboxed straight to a boolean.
                wasGranted = previousStates.get(permission);
            }
            if (wasGranted != isGranted) {
                onPermissionStateChanged(context, permission, isGranted);
                notifyPermissionsChanged();
            }
        }
    }

    /**
     * Below API 23 nothing was ever added, so nothing is removed. The contains check skips a
     * remove for an unknown listener.
     */
    public static void removePermissionListener(PermissionListener permissionListener) {
        if (isRuntimePermissionSupported()
                && listeners.contains(permissionListener)) {
            listeners.remove(permissionListener);
        }
    }

    /**
     * Reloads the data that depends on the permission: contacts for READ_CONTACTS and storage for
     * WRITE_EXTERNAL_STORAGE. Other permissions are only logged. It runs for both grants and
     * revocations.
     */
    public static void onPermissionStateChanged(Context context, String permission, boolean granted) {
        UiLog.debug(TAG, "onPermissionStateChanged | permission=" + permission
                + " | granted=" + granted);

        if (Manifest.permission.READ_CONTACTS.equals(permission)) {
            ContactManager.getInstance().reload();
        }

        if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)){
            StorageManager.getInstance().reload();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static void removeOverlayListener(OverlayPermissionListener permissionListener) {
        if (isRuntimePermissionSupported()
                && overlayListeners.contains(permissionListener)) {
            overlayListeners.remove(permissionListener);
            // When the last overlay listener leaves, the app-op watch is stopped, so
            // opChangedListener stops receiving changes.
            if (overlayListeners.isEmpty()) {
                AppOpsManager appsManager = (AppOpsManager) COMLibApp.getContext().getSystemService(Context.APP_OPS_SERVICE);
                appsManager.stopWatchingMode(opChangedListener);
            }
        }
    }

    /**
     * Below API 29 the group comes from the permission's info and then from the group's info, and
     * PackageManager throws NameNotFoundException for unknown names. From API 29 the lookup goes
     * to PermissionsHelperApi29.
     */
    public static PermissionGroupInfo getPermissionGroupInfo(PackageManager packageManager,
                                                             String permission)
            throws PackageManager.NameNotFoundException {

        if (CompatibilityUtils.isSdkVersionAtLeast(Build.VERSION_CODES.Q)){
            return PermissionsHelperApi29.findPermissionGroup(permission);
        }else {
            PermissionInfo permissionInfo = packageManager.getPermissionInfo(permission, 0);
            return packageManager.getPermissionGroupInfo(permissionInfo.group, 0);
        }
    }

    public static boolean isBackgroundDataAllowed(Context context){
        return !isBackgroundDataRestricted(context);
    }

    private static String[] getPermissionsWithSameGroup(Context context, String... permissions) {
        List<String> toRequestList = expandWithSameGroup(context, Arrays.asList(permissions));
        return toRequestList.toArray(new String[toRequestList.size()]);
    }

    /**
     * Returns the group's display label, or "" when the lookup fails, which expandWithSameGroup
     * treats as having no group.
     */
    private static String getPermissionGroupName(PackageManager packageManager,
                                                 String permission) {
        try {
            PermissionGroupInfo groupInfo = getPermissionGroupInfo(packageManager, permission);
            return (String)groupInfo.loadLabel(packageManager);
        } catch (PackageManager.NameNotFoundException ex) {
            UiLog.errorMessage(TAG, "Failed to retrieve group for permission: " + ex.getMessage());
            return "";
        }
    }

    /**
     * Get the dangerous permissions requested by the app.
     */
    private static String[] getNormalPermissions(Context context) {
        List<String> list = new ArrayList<>();
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_PERMISSIONS);

            // A package that requests no permissions yields an empty array.
            if (packageInfo.requestedPermissions == null) return new String[0];
            for (String permission : packageInfo.requestedPermissions) {
                // Each lookup has its own catch, so an unknown permission name is skipped without
                // losing the rest.
                try {
                    PermissionInfo permissionInfo = packageManager.getPermissionInfo(permission, 0);

                    // protectionLevel combines a base level with flag bits. Masking with
                    // PROTECTION_MASK_BASE keeps only the base, so a dangerous permission that
                    // also carries flags still matches.
                    if ((permissionInfo.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS) {
                        list.add(permissionInfo.name);
                    }
                } catch (PackageManager.NameNotFoundException ignored) {
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        return list.toArray(new String[list.size()]);
    }

    /**
     * Collects the critical permissions not yet granted and passes them to
     * requestMissingPermissions. There is no explicit API check here, but below API 23 every check
     * passes, so the list is empty and nothing is requested.
     */
    public static void requestMissingCriticalPermissions(Activity activity) {
        List<String> missingPermissions = new ArrayList<>();

        for (String criticalPermission : criticalPermissions) {
            if (!areAllPermissionsGrantedFor(activity, criticalPermission)) {
                missingPermissions.add(criticalPermission);
            }
        }

        requestMissingPermissions(activity, missingPermissions);
    }

    /**
     * Shows a long snackbar whose settings action is handled by StartIntentClickListener. If
     * SnackbarUtils returns null, nothing is shown.
     */
    public static void showPermissionSnackbar(Activity activity, String permission) {
        Snackbar snackbar = SnackbarUtils.makeLong(activity.findViewById(android.R.id.content),
                PermissionUtils.getPermissionErrorMessage(activity, permission));
        if (snackbar != null) {
            snackbar.setAction(R.string.options_settings, new StartIntentClickListener(activity));
            snackbar.show();
        }
    }

    /**
     * Registration happens only on API 23 and up, and adding the same listener twice keeps a
     * single entry.
     */
    public static void addPermissionListener(PermissionListener permissionListener) {
        if (isRuntimePermissionSupported()
                && !listeners.contains(permissionListener)) {
            listeners.add(permissionListener);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static void addOverlayListener(OverlayPermissionListener permissionListener) {
        if (isRuntimePermissionSupported()
                && !overlayListeners.contains(permissionListener)) {
            // The first listener starts the SYSTEM_ALERT_WINDOW watch for the PERMISSION package.
            // Later listeners only join the list.
            if (overlayListeners.isEmpty()) {
                AppOpsManager appsManager = (AppOpsManager) COMLibApp.getContext().getSystemService(Context.APP_OPS_SERVICE);
                appsManager.startWatchingMode(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, PERMISSION, opChangedListener);
            }
            overlayListeners.add(permissionListener);
        }
    }

    /**
     * Expects permissions and grantResults of equal length, paired by index, as the system
     * delivers them. It clears permissionsUpdating first, runs onPermissionStateChanged for each
     * pair, then notifies listeners once. An empty pair of arrays still clears the flag and
     * notifies.
     */
    public static void onRequestPermissionsResult(Context context, String[] permissions, int[] grantResults) {
        permissionsUpdating = false;
        for (int i = 0; i < permissions.length; i++) {
            onPermissionStateChanged(context, permissions[i], isGranted(grantResults[i]));
        }
        notifyPermissionsChanged();
    }

    /**
     * Get a list of permissions but expanding the elements with the requested dangerous
     * permissions that belong to the same groups. */
    private static List<String> expandWithSameGroup(Context context, List<String> missingPermissions) {
        // Works in two passes. First it collects the group labels of the given permissions,
        // skipping any without a group. Then it adds each declared dangerous permission whose
        // label is in that set. Example: given READ_CONTACTS, any other declared dangerous
        // permission in the contacts group is added. Because the set never holds "", a declared
        // permission whose group lookup fails is never added.
        PackageManager packageManager = context.getPackageManager();
        Set<String> groups = new HashSet<>();

        for (String permission : missingPermissions) {
            String permissionGroup = getPermissionGroupName(packageManager, permission);
            if (!TextUtils.isEmpty(permissionGroup)) {
                groups.add(permissionGroup);
            }
        }

        Set<String> result = new HashSet<>();
        result.addAll(missingPermissions);
        for (String permission : normalPermissions) {
            if (groups.contains(getPermissionGroupName(packageManager, permission))) {
                result.add(permission);
            }
        }

        // Built from a HashSet, so duplicates are removed and the input order is not kept.
        return new ArrayList<>(result);
    }
}
