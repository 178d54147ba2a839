package com.calmetra.wmc.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.os.Build;

import com.dortatra.wcl.COMLibApp;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.UiLog;

/**
 * Helper class to be used in order to find permission groups in Android Q.
 *
 * The group name of a permission is taken from a fixed map instead of the PackageManager, and
 * is then used to obtain the info of said permission group.
 */
@TargetApi(Build.VERSION_CODES.Q)
public abstract class PermissionsHelperApi29 {

    //region Attributes
    private static final Map<String, String> permissionToGroup = new HashMap<>();
    /**
     * Keyed by group name and filled from the package manager when init runs.
     */
    private static final Map<String, PermissionGroupInfo> groupInfos = new HashMap<>();
    //endregion

    //region Constructors

    /*Initialises the permissions group*/
    static {
        // Runs on the first use of the class, so COMLibApp.getContext() must already be available.
        init(COMLibApp.getContext());
    }
    //endregion

    //region Public API

    /**
     * Initialises the helper class.
     *
     * @param context the application context.
     */
    public static void init(@androidx.annotation.NonNull Context context) {
        // Calling init again puts the same keys once more, replacing entries instead of
        // duplicating them.
        UiLog.debug("PermissionsHelperApi29",
                    "init | Initializing Android Q permissions helper!");
        populatePermissionGroups();
        loadPermissionGroupInfos(context);
    }
    //endregion

    //region Initialization

    /**
     * Retrieve all the permission group infos from the package manager.
     *
     * @param context the application context to use to retrieve the package manager
     */
    private static void loadPermissionGroupInfos(@androidx.annotation.NonNull Context context) {
        PackageManager packageManager = context.getPackageManager();
        // Fetched only during init; groups the package manager adds later are not seen until init
        // runs again.
        List<PermissionGroupInfo> permissionGroups = packageManager.getAllPermissionGroups(0);
        for (PermissionGroupInfo permissionGroup : permissionGroups) {
            groupInfos.put(permissionGroup.name, permissionGroup);
        }
    }

    /**
     * Populates the permission group with values.
     */
    private static void populatePermissionGroups() {
        // Only the permissions listed here resolve to a group; any other name makes
        // getPermissionGroupName throw.
        permissionToGroup.put("android.permission.READ_CALENDAR", "android.permission-group.CALENDAR");
        permissionToGroup.put("android.permission.WRITE_CALENDAR", "android.permission-group.CALENDAR");

        permissionToGroup.put("android.permission.READ_CALL_LOG", "android.permission-group.CALL_LOG");
        permissionToGroup.put("android.permission.WRITE_CALL_LOG", "android.permission-group.CALL_LOG");
        permissionToGroup.put("android.permission.PROCESS_OUTGOING_CALLS", "android.permission-group.CALL_LOG");

        permissionToGroup.put("android.permission.CAMERA", "android.permission-group.CAMERA");

        permissionToGroup.put("android.permission.READ_CONTACTS", "android.permission-group.CONTACTS");
        permissionToGroup.put("android.permission.WRITE_CONTACTS", "android.permission-group.CONTACTS");
        permissionToGroup.put("android.permission.GET_ACCOUNTS", "android.permission-group.CONTACTS");

        permissionToGroup.put("android.permission.ACCESS_FINE_LOCATION", "android.permission-group.LOCATION");
        permissionToGroup.put("android.permission.ACCESS_COARSE_LOCATION", "android.permission-group.LOCATION");
        permissionToGroup.put("android.permission.ACCESS_BACKGROUND_LOCATION", "android.permission-group.LOCATION");

        permissionToGroup.put("android.permission.RECORD_AUDIO", "android.permission-group.MICROPHONE");

        permissionToGroup.put("android.permission.READ_PHONE_STATE", "android.permission-group.PHONE");
        permissionToGroup.put("android.permission.READ_PHONE_NUMBERS", "android.permission-group.PHONE");
        permissionToGroup.put("android.permission.CALL_PHONE", "android.permission-group.PHONE");
        permissionToGroup.put("android.permission.ANSWER_PHONE_CALLS", "android.permission-group.PHONE");
        permissionToGroup.put("com.android.voicemail.permission.ADD_VOICEMAIL", "android.permission-group.PHONE");
        permissionToGroup.put("android.permission.USE_SIP", "android.permission-group.PHONE");

        permissionToGroup.put("android.permission.BODY_SENSORS", "android.permission-group.SENSORS");

        permissionToGroup.put("android.permission.SEND_SMS", "android.permission-group.SMS");
        permissionToGroup.put("android.permission.RECEIVE_SMS", "android.permission-group.SMS");
        permissionToGroup.put("android.permission.READ_SMS", "android.permission-group.SMS");
        permissionToGroup.put("android.permission.RECEIVE_WAP_PUSH", "android.permission-group.SMS");
        permissionToGroup.put("android.permission.RECEIVE_MMS", "android.permission-group.SMS");

        permissionToGroup.put("android.permission.READ_EXTERNAL_STORAGE", "android.permission-group.STORAGE");
        permissionToGroup.put("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission-group.STORAGE");
    }

    //endregion

    //region Helper Methods

    /**
     * Retrieves a PermissionGroup from a Permission name. Only pre-populated names can be used
     * to obtain the correct group. Otherwise an exception is issued. If the group of the
     * permission has no info in the package manager, an exception will also be issued.
     *
     * @param permission the permission to get the permission group info from
     * @return the permission group info for the given permission
     * @throws PackageManager.NameNotFoundException in case permission is unknown or its group
     *         cannot be found.
     */
    @androidx.annotation.NonNull
    static PermissionGroupInfo findPermissionGroup(@androidx.annotation.NonNull String permission)
            throws PackageManager.NameNotFoundException {
        String permissionGroup = getPermissionGroupName(permission);
        if (permission.isEmpty()) {
            throw new PackageManager.NameNotFoundException("Permission=" + permission);
        }
        // A group the package manager did not report during init has no entry here, which leads to
        // the exception below.
        PermissionGroupInfo permissionGroupInfo = groupInfos.get(permissionGroup);

        if (permissionGroupInfo == null) {
            throw new PackageManager.NameNotFoundException(
                    "Permission=" + permission + ", permissionGroup=" + permissionGroup);
        }

        return permissionGroupInfo;
    }

    /**
     * Retrieves a PermissionGroup Name from a Permission Name. Note that only permissions present
     * in the list populated in this class will be used. Others will fail.
     *
     * @param permission the permission name to retrieve the group from
     * @return the group name of the permission
     * @throws PackageManager.NameNotFoundException in case the permission is not in the list.
     */
    @androidx.annotation.NonNull
    static String getPermissionGroupName(@androidx.annotation.NonNull String permission)
            throws PackageManager.NameNotFoundException {
        // Lookup is by exact string, so an unlisted or differently spelled name throws
        // NameNotFoundException.
        String group = permissionToGroup.get(permission);

        if (group == null) {
            throw new PackageManager.NameNotFoundException("Permission=" + permission);
        }

        return group;
    }
    //endregion
}
