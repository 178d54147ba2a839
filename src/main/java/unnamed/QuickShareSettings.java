package unnamed;

import android.Manifest;
import android.app.Activity;
import android.text.TextUtils;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.capabilities.CapabilityFilter;
import com.calmetra.wmc.components.SnackbarUtils;
import com.calmetra.wmc.media.camera.CameraUtils;
import com.calmetra.wmc.settings.SettingsManager;
import com.calmetra.wmc.storage.StorageManager;
import com.calmetra.wmc.store.StoreManager;
import com.calmetra.wmc.utils.DeviceUtils;
import com.calmetra.wmc.utils.IntentCreator;
import com.calmetra.wmc.utils.PermissionUtils;
import com.calmetra.wmc.utils.PreferencesProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps the saved quick share setting keys, the integer type ids used by callers, and the checks
 * each type needs.
 */
public class QuickShareSettings {

    private static final String SMS_QUICK_SHARE_PHOTO = "setting_quick_share_photo";
    private static final String SMS_QUICK_SHARE_VIDEO = "setting_quick_share_video";
    private static final String SMS_QUICK_SHARE_AUDIO = "setting_quick_share_audio";
    private static final String SMS_QUICK_SHARE_CURRENT_LOCATION = "setting_quick_share_current_location";
    private static final String SMS_QUICK_SHARE_FAVOURITE_STICKERS = "setting_quick_share_favourite_stickers";

    /**
     * Type ids are separate from setting keys. getTypeIdForSetting converts between them and
     * returns -1 for a key it does not know.
     */
    private static final int TYPE_AUDIO = 0;
    private static final int TYPE_VIDEO = 1;
    private static final int TYPE_PHOTO = 2;
    private static final int TYPE_MAP = 3;
    private static final int TYPE_FAVOURITE_STICKERS = 4;

    /**
     * Audio, camera and location requests all share this one request code, so a permission result
     * cannot be traced back to the type by its code.
     */
    private static final int REQUEST_AUDIO_PERMISSIONS = 56;

    /**
     * Any setting change re-applies all saved quick share settings.
     */
    private static class SettingsChangeListener implements com.calmetra.wmc.settings.SettingsChangeListener {
        @Override
        public void onSettingsChanged() {
            applySavedSettings();
        }
    }

    /**
     * List of all possible quick share settings.
     */
    public static final ArrayList<String> quickShareSettingKeys = new ArrayList<String>(Arrays.asList(SMS_QUICK_SHARE_PHOTO,
            SMS_QUICK_SHARE_VIDEO,
            SMS_QUICK_SHARE_AUDIO,
            SMS_QUICK_SHARE_CURRENT_LOCATION,
            SMS_QUICK_SHARE_FAVOURITE_STICKERS));

    // Register listener to allow settings to be applied when they are changed.
    static {
        SettingsManager.getInstance().subscribeSettingsUpdated(new SettingsChangeListener());
    }

    /**
     * Get the quick share settings saved to preferences.
     *
     * @return A list of the saved quick share settings which are known and enabled. The filtered
     * list is saved back to preferences.
     */
    public static ArrayList<String> getQuickShareSettings() {
        // Writes the filtered list back, so unknown or disabled keys are removed from preferences
        // on every read.
        final ArrayList<String> savedQuickShareSettings = filterEnabledSettings(PreferencesProvider.getDefaultPreferences().getSavedQuickShareSettings());
        PreferencesProvider.getDefaultPreferences().setSavedQuickShareSettings(savedQuickShareSettings);
        return savedQuickShareSettings;
    }

    /**
     * Get the type ids of the enabled quick share settings
     *
     * @return An array with the type ids of the enabled quick share settings
     */
    public static int[] getQuickShareTypeIds() {
        // Ids keep the order of the saved settings. Saved keys are filtered to known keys first,
        // so -1 does not appear here.
        final ArrayList<String> qsSettings = getQuickShareSettings();
        int[] ids = new int[qsSettings.size()];
        int i = 0;
        for (String qsSetting : qsSettings) {
            ids[i++] = getTypeIdForSetting(qsSetting);
        }

        return ids;
    }

    /**
     * Check if quick share is allowed.
     *
     * @return True if the client supports quick share, false otherwise.
     */
    public static boolean isQuickShareAllowed() {
        return AccountManager.getInstance().getConfig().isQuickShareEnabled();
    }

    /**
     * Read the saved quick share settings and apply them.
     */
    private static void applySavedSettings() {
        final ArrayList<String> newQuickShareSettings = filterEnabledSettings(PreferencesProvider.getDefaultPreferences().getSavedQuickShareSettings());
        PreferencesProvider.getDefaultPreferences().setSavedQuickShareSettings(newQuickShareSettings);
        PreferencesProvider.getDefaultPreferences().setQuickShareAudioEnabled(newQuickShareSettings.contains(SMS_QUICK_SHARE_AUDIO));
        PreferencesProvider.getDefaultPreferences().setQuickSharePhotoEnabled(newQuickShareSettings.contains(SMS_QUICK_SHARE_PHOTO));
        PreferencesProvider.getDefaultPreferences().setQuickShareVideoEnabled(newQuickShareSettings.contains(SMS_QUICK_SHARE_VIDEO));

        PreferencesProvider.getDefaultPreferences().setQuickShareLocationEnabled(newQuickShareSettings.contains(SMS_QUICK_SHARE_CURRENT_LOCATION));

        PreferencesProvider.getDefaultPreferences().setQuickShareStickersEnabled(newQuickShareSettings.contains(SMS_QUICK_SHARE_FAVOURITE_STICKERS));
    }

    /**
     * Filter a list of settings to keep only the known settings which are enabled.
     *
     * @param settings The list of settings to be filtered.
     */
    public static ArrayList<String> filterEnabledSettings(ArrayList<String> settings) {
        // Keeps the input order and any duplicates. A null list throws, because the for-each loop
        // dereferences it.
        ArrayList<String> enabledSettings = new ArrayList<>();
        // Sanitize the list to ensure that any user saved settings which are no longer known or are disabled are removed.
        for (String setting : settings) {
            if (!quickShareSettingKeys.contains(setting)) {
                continue;
            }

            if (SettingsManager.getInstance().getToggleDefaultValue(setting)) {
                enabledSettings.add(setting);
            }
        }
        return enabledSettings;
    }

    /**
     * Check if a quick share type is available.
     *
     * @param type The quick share type to be checked.
     * @return True if the quick share item is available based on the account capability and/or
     * the quick share setting.
     */
    public static boolean isTypeAvailable(final int type) {
        switch (type) {
            case TYPE_AUDIO:
                // Fall through
            case TYPE_VIDEO:
                // Fall through
            case TYPE_PHOTO:
                // Audio, video and photo depend only on file transfer. Stickers also need the
                // stickers flag.
                return AccountManager.getInstance().getConfig().isFileTransferEnabled();
            case TYPE_MAP:
                return AccountManager.getInstance().getConfig().isLocationShareEnabled();
            case TYPE_FAVOURITE_STICKERS:
                return AccountManager.getInstance().getConfig().isFileTransferEnabled()
                        && AccountManager.getInstance().getConfig().isStickersEnabled();
            default:
                return false;
        }
    }

    /**
     * Get the quick share type id of a setting key
     *
     * @param setting Setting key
     * @return The type id of the received setting
     */
    private static int getTypeIdForSetting(final String setting) {
        switch (setting) {
            case SMS_QUICK_SHARE_AUDIO:
                return TYPE_AUDIO;
            case SMS_QUICK_SHARE_VIDEO:
                return TYPE_VIDEO;
            case SMS_QUICK_SHARE_PHOTO:
                return TYPE_PHOTO;
            case SMS_QUICK_SHARE_CURRENT_LOCATION:
                return TYPE_MAP;
            case SMS_QUICK_SHARE_FAVOURITE_STICKERS:
                return TYPE_FAVOURITE_STICKERS;
            default:
                return -1;
        }
    }

    /**
     * Check if the quick share type uses the camera and the device has more than one camera.
     *
     * @param type The quick share type to be checked.
     * @return True if the type uses the camera and more than one camera is available.
     */
    public static boolean hasMultipleCameras(final int type) {
        if (type != TYPE_PHOTO && type != TYPE_VIDEO) {
            return false;
        }
        return CameraUtils.getNumberOfCameras() > 1;
    }

    /**
     * Verifies if we have the permissions for the selected quick share type.
     *
     * @return True if we have.
     */
    public static boolean checkPermissionsFor(final Activity activity, final int type) {
        // With no activity, nothing is requested and the type counts as not permitted.
        if (activity == null) {
            return false;
        }
        switch (type) {
            case TYPE_AUDIO: {
                // Missing permissions are requested and false is returned right away. Callers must
                // check again after the grant.
                if (!PermissionUtils.areAllPermissionsGrantedFor(activity,
                        new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                    PermissionUtils.requestPermissions(REQUEST_AUDIO_PERMISSIONS,
                            activity,
                            Manifest.permission.RECORD_AUDIO,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    return false;
                } else {
                    // Even with permissions granted, audio fails with a snackbar if no recording
                    // file path can be obtained.
                    String audioFilePath = StorageManager.getInstance().getFilePath("audio", ".m4a");
                    if (TextUtils.isEmpty(audioFilePath)) {
                        SnackbarUtils.showShortRes(activity.findViewById(android.R.id.content), R.string.audio_recorder_error_starting_record);
                        return false;
                    }
                }
            }
            break;
            case TYPE_PHOTO:
                // Fall through
            case TYPE_VIDEO: {
                // Video needs RECORD_AUDIO in addition to the permissions photo needs.
                if (type == TYPE_VIDEO && !PermissionUtils.areAllPermissionsGrantedFor(activity,
                        new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO})) {
                    PermissionUtils.requestPermissions(REQUEST_AUDIO_PERMISSIONS,
                            activity,
                            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
                    return false;
                } else if (type == TYPE_PHOTO && !PermissionUtils.areAllPermissionsGrantedFor(activity,
                        new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                    PermissionUtils.requestPermissions(REQUEST_AUDIO_PERMISSIONS,
                            activity,
                            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    return false;
                }
            }
            break;
            case TYPE_MAP: {
                if (!PermissionUtils.areAllPermissionsGrantedFor(activity,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION})) {
                    PermissionUtils.requestPermissions(REQUEST_AUDIO_PERMISSIONS,
                            activity,
                            Manifest.permission.ACCESS_FINE_LOCATION);
                    return false;
                }
            }
            break;
            case TYPE_FAVOURITE_STICKERS: {
                // Stickers need no permission. The store screen opens if the store is disabled, or
                // the favourites screen if there are no favourites, and false is returned.
                if (!AccountManager.getInstance().getConfig().isStoreEnabled()) {
                    activity.startActivity(IntentCreator.StoreIntents.store(COMLibApp.getContext()));
                    return false;
                } else if (!StoreManager.getInstance().hasFavouriteStickers()) {
                    activity.startActivity(IntentCreator.StoreIntents.favouriteStickersPicker(COMLibApp.getContext()));
                    return false;
                }
            }
            break;
            default:
                return false;
        }
        return true;
    }

    /**
     * Filter a list of URIs to only keep capable URI's.
     *
     * @param capableUris    The list of URIs.
     * @param statusOnChange Flag passed on to the capability filter.
     * @param type           The relative type to be checked.
     * @return Filtered list of URIs which support the requested type, or null.
     */
    public static List<URI> getCapableUris(final List<URI> capableUris,
                                           final boolean statusOnChange,
                                           final int type) {
        // In landscape this returns null for every type, so callers must handle null as well as a
        // filtered list.
        if (!DeviceUtils.isPortrait()) {
            return null;
        }

        switch (type) {
            case TYPE_MAP:
                return CapabilityFilter.filterByFlagStorageSettings(capableUris, statusOnChange);
            case TYPE_AUDIO:
                return CapabilityFilter.filterByFlag(capableUris, statusOnChange);
            case TYPE_PHOTO:
                return CapabilityFilter.filterByFlagStorage(capableUris, statusOnChange);
            case TYPE_VIDEO:
                return CapabilityFilter.filterByFlagEnriched(capableUris, statusOnChange);
            case TYPE_FAVOURITE_STICKERS:
                return CapabilityFilter.filterByFlagNegated(capableUris, statusOnChange);
            default:
                return null;
        }
    }

    /**
     * Filter a list of URIs to only keep capable URI's.
     *
     * @param capableUris        the list of URIs.
     * @param groupChatInfo      the group chat info
     * @param requestedQuickType The relative type to be checked.
     * @return Filtered list of group URIs which support the requested type, or null.
     */
    public static List<URI> getGroupCapableUris(final List<URI> capableUris, final GroupChatInfo groupChatInfo, int requestedQuickType) {
        // In landscape this returns null for every type, as getCapableUris does.
        if (!DeviceUtils.isPortrait()) {
            return null;
        }

        switch (requestedQuickType) {
            case TYPE_MAP:
                return CapabilityFilter.filterConferenceCapable(capableUris, groupChatInfo);
            case TYPE_FAVOURITE_STICKERS:
                return CapabilityFilter.filterGroupChatAll(capableUris, groupChatInfo);
            case TYPE_PHOTO:
                return CapabilityFilter.filterWithContentShare(capableUris, groupChatInfo);
            case TYPE_VIDEO:
                return CapabilityFilter.filterCallConference(capableUris, groupChatInfo);
            case TYPE_AUDIO:
                return CapabilityFilter.filterWithSharing(capableUris, groupChatInfo);
            default:
                // Impossible value
                return null;
        }
    }
}
