/*
 * Reports app usage to CleverTap analytics and keeps the bookkeeping for it in default
 * preferences. Sticker and GIF sends are pushed straight away as single events. Other features
 * only increment per-event counters, which handleNewEventPush bundles into one engaged event, at
 * most once per configured repeat interval, and then zeroes. The sticker, GIF and engaged pushes
 * each first check isEnabled, which treats a repeat interval of zero as switched off, and then
 * network connectivity. The last pushed profile is saved so that isProfileChanged can compare
 * against it, and a new phone number wipes the stored engaged-event content and the counters.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.messaging.RemoteMessage;
import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.addons.clevertap.CleverTapManager;
import com.calmetra.wmc.config.AccountConfigProvider;
import com.calmetra.wmc.store.StoreManager;
import com.calmetra.wmc.store.StoreUtils;
import com.calmetra.wmc.uri.UriManager;
import com.calmetra.wmc.utils.AppUtils;
import com.calmetra.wmc.utils.MediaTypeUtils;
import com.calmetra.wmc.utils.DefaultPreferences;
import com.calmetra.wmc.utils.PreferencesProvider;
import com.calmetra.wmc.utils.SimCardUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class CleverTapUtils {
    private static final String TAG = "CleverTapUtils";

    /**
     * Sets the account credentials on the CleverTap SDK before registering its activity lifecycle
     * callbacks on the application.
     */
    public static void initCleverTap(Application application) {
        com.clevertap.android.sdk.CleverTapAPI.changeCredentials("YOUR_CLEVERTAP_ACCOUNT_ID", "YOUR_CLEVERTAP_TOKEN");
        com.clevertap.android.sdk.ActivityLifecycleCallback.register(application);
        com.clevertap.android.sdk.ActivityLifecycleCallback.register(application);
    }

    /**
     * Common sink for both sticker paths: it builds the three-key property map and pushes a
     * STICKER_SENT event under that enum's label. It is gated by isEnabled and connectivity.
     * Exceptions from building or pushing the event are logged and not rethrown, so callers see no
     * failure.
     */
    private static void pushStickerSentEvent(String packName, String stickerName, String stickerType) {
        if (!isEnabled()) {
            UiLog.debug(TAG, "handleNewStickerSentEventPush | Ignoring event push, disable on configuration");
            return;
        }

        if (!NetworkObserver.get().isConnected()) {
            UiLog.debug(TAG, "handleNewStickerSentEventPush | Ignoring event push, missing connectivity");
            return;
        }

        try {
            HashMap<String, Object> eventProperties = new HashMap<>();
            eventProperties.put("Pack name", packName);
            eventProperties.put("Sticker name", stickerName);
            eventProperties.put("Type", stickerType);

            String eventName = EventType.STICKER_SENT.getLabel();
            com.clevertap.android.sdk.CleverTapAPI.getDefaultInstance(COMLibApp.getContext()).pushEvent(eventName, eventProperties);
            UiLog.debug(TAG, "handleNewStickerSentEventPush | eventName=" + EventType.STICKER_SENT.name()
                            + " eventProperties =" + eventProperties);
        } catch (Exception e) {
            UiLog.errorMessage(TAG, "handleNewStickerSentEventPush | Unable to push CleverTap event with exception=" + e);
        }
    }

    /**
     * Path for stickers found in the store. The pack name reported is the package's localized
     * description, looked up by the sticker's package id, so a sticker whose package the store
     * does not return is dropped without a push.
     */
    private static void pushStickerSent(FileTransferInfo fileTransferInfo, Sticker sticker) {
        if (sticker == null) {
            UiLog.debug(TAG, "handleNewStickerSentEventPush | Invalid Sticker");
            return;
        }

        StickerPackage stickerPackage = StoreManager.getInstance().getStickerPackage(sticker.getPackageId());
        if (stickerPackage == null) {
            UiLog.debug(TAG, "handleNewStickerSentEventPush | Invalid Sticker package");
            return;
        }

        pushStickerSentEvent(StoreUtils.getLocalizedDescription(stickerPackage),
                             sticker.getName(),
                             StoreUtils.getStickerTypeLabel(fileTransferInfo));
    }

    /**
     * Fallback for stickers unknown to the store, which are expected to carry "pack/sticker" in
     * their unmanaged metadata entry.
     */
    private static void pushStickerMetadata(FileTransferInfo fileTransferInfo, HashMap<FileStorePath.MetadataType, String> metadata) {
        if (metadata == null) {
            UiLog.debug(TAG, "handleNewStickerSentEventPush | Invalid Sticker Metadata");
            return;
        }

        String selectedStickerMetadata = metadata.get(FileStorePath.MetadataType.METADATA_TYPE_NOT_MANAGED);
        if (TextUtils.isEmpty(selectedStickerMetadata)) {
            UiLog.debug(TAG, "handleNewStickerSentEventPush | Empty Sticker Metadata");
            return;
        }

        // String.split drops trailing empty parts. So "Pack/Smile" gives ["Pack", "Smile"] and is
        // pushed, while "Pack/" yields one part and "a/b/c" yields three, and both are rejected.
        String[] metadataArray = selectedStickerMetadata.split("/");
        if (metadataArray.length != 2) {
            UiLog.debug(TAG, "handleNewStickerSentEventPush | Invalid Splitted Selfie Sticker Metadata");
            return;
        }

        pushStickerSentEvent(metadataArray[0], metadataArray[1], StoreUtils.getStickerTypeLabel(fileTransferInfo));
    }

    /**
     * Entry point after a sticker transfer. It uses the store's sticker when the file path maps to
     * one, and otherwise reads the names from the path's metadata.
     */
    public static void handleStickerSent(FileTransferInfo fileTransferInfo) {
        if (fileTransferInfo == null || fileTransferInfo.getFilePath() == null) {
            UiLog.debug(TAG, "handleNewStickerSentEventPush | Invalid FileTransferInfo");
            return;
        }

        Sticker selectedSticker = StoreManager.getInstance().getPackageFromFile(fileTransferInfo.getFilePath());
        if (selectedSticker != null) {
            pushStickerSent(fileTransferInfo, selectedSticker);
        } else {
            pushStickerMetadata(fileTransferInfo, fileTransferInfo.getFilePath().getMetadata());
        }
    }

    public static void handleGifSent(FileTransferInfo fileTransferInfo) {
        if (fileTransferInfo == null || fileTransferInfo.getFilePath() == null) {
            UiLog.debug(TAG, "handleNewGifSentEventPush | Invalid FileTransferInfo");
            return;
        }

        if (!isEnabled()) {
            UiLog.debug(TAG, "handleNewGifSentEventPush | Ignoring event push, disabled on configuration");
            return;
        }

        if (!NetworkObserver.get().isConnected()) {
            UiLog.debug(TAG, "handleNewGifSentEventPush | Ignoring event push, missing connectivity");
            return;
        }

        // Giphy items report their stored path as the file name and the metadata entry as the
        // search term. Phone-storage GIFs report the transfer's file name and keep the empty
        // search term, so the event always carries all three keys.
        boolean isGiphyMedia = MediaTypeUtils.isGiphyMedia(fileTransferInfo.getFileType());
        String gifSource = isGiphyMedia ? COMLibApp.getContext().getString(R.string.clevertap_report_giphy_gif) :
                           COMLibApp.getContext().getString(R.string.clevertap_report_phone_storage_gif);

        String gifFileName = "";
        String gifSearchTerm = "";
        if (isGiphyMedia) {
            if (fileTransferInfo.getFilePath() != null) {
                gifFileName = fileTransferInfo.getFilePath().getPath();
                gifSearchTerm = getStickerMetadata(fileTransferInfo.getFilePath().getMetadata());
            }
        } else {
            gifFileName = fileTransferInfo.getFileName();
        }

        try {
            HashMap<String, Object> eventProperties = new HashMap<>();
            eventProperties.put("Source", gifSource);
            eventProperties.put("Filename", gifFileName);
            eventProperties.put("Search term", gifSearchTerm);

            String eventName = EventType.GIF_SENT.getLabel();
            com.clevertap.android.sdk.CleverTapAPI.getDefaultInstance(COMLibApp.getContext()).pushEvent(eventName, eventProperties);
            UiLog.debug(TAG, "handleNewGifSentEventPush | eventName=" + EventType.GIF_SENT.name()
                            + " eventProperties =" + eventProperties);
        } catch (Exception e) {
            UiLog.errorMessage(TAG, "handleNewGifSentEventPush | Unable to push CleverTap event with exception=" + e);
        }
    }

    /**
     * Returns the unmanaged metadata entry, or an empty string when the map is null or the entry
     * is null or empty, so the GIF event never gets a null search term.
     */
    private static String getStickerMetadata(HashMap<FileStorePath.MetadataType, String> metadata) {
        if (metadata == null) {
            return "";
        }

        String selectedStickerMetadata = metadata.get(FileStorePath.MetadataType.METADATA_TYPE_NOT_MANAGED);
        if (TextUtils.isEmpty(selectedStickerMetadata)) {
            return "";
        }

        return selectedStickerMetadata;
    }

    /**
     * Copies the FCM data payload into a Bundle, the form the CleverTap notification calls take.
     * Only messages that CleverTap identifies as its own are rendered; others are left alone. An
     * empty payload does nothing, and any Throwable is logged rather than rethrown.
     */
    public static void handlePushNotification(Context context, RemoteMessage remoteMessage) {
        try {
            if (remoteMessage.getData().size() > 0) {
                Bundle extras = new Bundle();
                for (Map.Entry<String, String> entry : remoteMessage.getData().entrySet()) {
                    extras.putString(entry.getKey(), entry.getValue());
                }
                UiLog.debug(TAG, "handlePushNotification | extras=" + extras);
                if (com.clevertap.android.sdk.CleverTapAPI.getNotificationInfo(extras).fromCleverTap) {
                    com.clevertap.android.sdk.CleverTapAPI.createNotification(context.getApplicationContext(), extras);
                }
            }
        } catch (Throwable t) {
            UiLog.error(TAG, "Error parsing FCM message", t);
        }
    }

    /**
     * Returns the value saved by setConfigurationComplete, or null when nothing has been saved
     * yet.
     */
    public static String getConfigurationComplete() {
        DefaultPreferences prefs = PreferencesProvider.getDefaultPreferences();
        return prefs.getString(COMLibApp.getContext(), "Configuration complete", (String) null);
    }

    /**
     * Returns cliIdentity when the stored "Identity" preference equals defaultIdentity or is
     * non-empty. defaultIdentity is returned only when the stored value is empty (an absent value
     * reads as "") and differs from defaultIdentity.
     */
    public static String getIdentityOrDefault(String defaultIdentity, String cliIdentity) {
        Context context = COMLibApp.getContext();
        DefaultPreferences prefs = PreferencesProvider.getDefaultPreferences();
        String existingCustomIdentity = prefs.getString(context, "Identity", "");
        if (TextUtils.equals(existingCustomIdentity, defaultIdentity)) {
            return cliIdentity;
        } else if (!TextUtils.isEmpty(existingCustomIdentity)) {
            return cliIdentity;
        }
        return defaultIdentity;
    }

    /**
     * Empty string rather than null when no SIM slot is active.
     */
    public static String getImei() {
        SIMSlotInfo slot = SimCardUtils.getActiveSimSlot();
        return slot != null ? slot.getIMEI() : "";
    }

    /**
     * Username of the URI at index 0 in UriManager, or an empty string when none is returned.
     */
    public static String getUsername() {
        URI uri = UriManager.getInstance().getUri(0);
        return uri != null ? uri.getUsername() : "";
    }

    /**
     * Stores the given msisdn as the marker that getConfigurationComplete reads back.
     */
    public static void setConfigurationComplete(String msisdn) {
        DefaultPreferences prefs = PreferencesProvider.getDefaultPreferences();
        prefs.setString(COMLibApp.getContext(), "Configuration complete", msisdn);
    }

    /**
     * Maps the stored configuration mode to a localized report label. Any mode other than the
     * listed ones, such as 0 or 2, gets the test-configuration label.
     */
    public static String getConfigurationModeLabel() {
        int configurationMode = PreferencesProvider.getDefaultPreferences().getConfigurationMode();
        switch (configurationMode) {
            // hard SIM
            case 1:
                return COMLibApp.getContext().getString(R.string.clevertap_report_hard_sim_configuration);
            // MiFi
            case 3:
            case 4:
                return COMLibApp.getContext().getString(R.string.clevertap_report_mifi_configuration);
            default:
                return COMLibApp.getContext().getString(R.string.clevertap_report_test_configuration);
        }
    }

    /**
     * Same pattern for the IMS register type from FeatureFlags: any unlisted value is reported as
     * a non-VoLTE device.
     */
    public static String getNetworkTypeLabel() {
        int imsRegisterType = FeatureFlags.getImsRegisterType();
        switch (imsRegisterType) {
            // ViLTE
            case 1:
                return COMLibApp.getContext().getString(R.string.clevertap_report_vilte_device);
            // VoLTE
            case 2:
                return COMLibApp.getContext().getString(R.string.clevertap_report_volte_device);
            default:
                return COMLibApp.getContext().getString(R.string.clevertap_report_non_volte_device);
        }
    }

    /**
     * Converts the configured interval to milliseconds, for example 86400 s to 86,400,000 ms. The
     * result is 0 when pushes are disabled.
     */
    public static long getRepeatTimeMillis() {
        return TimeUnit.SECONDS.toMillis(getRepeatTimeSeconds());
    }

    /**
     * When no push is recorded (-1), the result is now plus one repeat interval. Otherwise the
     * stored last-push time plus one repeat interval is returned.
     */
    public static long getNextEventPushTime() {
        long nextTime = getLastEventPushTime();
        long repeatTimeMillis = getRepeatTimeMillis();
        if (nextTime == -1) {
            nextTime = System.currentTimeMillis();
        }
        return nextTime + repeatTimeMillis;
    }

    /**
     * -1 means no engaged event has been pushed yet; getNextEventPushTime checks for this value.
     */
    public static long getLastEventPushTime() {
        DefaultPreferences prefs = PreferencesProvider.getDefaultPreferences();
        return prefs.getLong(COMLibApp.getContext(), "Last Engaged Event Push", -1L);
    }

    /**
     * Profile map saved by saveLastPushedProfile. isProfileChanged treats a null or empty result
     * as a change.
     */
    public static Map<String, Object> getLastPushedProfile() {
        DefaultPreferences prefs = PreferencesProvider.getDefaultPreferences();
        return prefs.getMap(COMLibApp.getContext(), "Last Pushed Profile");
    }

    /**
     * Increments the persistent counter stored under the event's label, so a count of 3 becomes 4;
     * disabled events are not counted. collectFeaturesUsed reads these counters, and they are
     * zeroed after a successful engaged push or a phone change.
     */
    public static void updateFeatureEventCount(EventType eventName) {
        if (!CleverTapManager.getInstance().isEventEnabled(eventName)) {
            return;
        }

        int currentEventCount = getFeatureEventCount(eventName);
        int newEventCount = currentEventCount + 1;
        UiLog.debug(TAG, "updateFeatureEventCount. eventName=" + eventName + ". eventCount=" + newEventCount);
        DefaultPreferences prefs = PreferencesProvider.getDefaultPreferences();
        prefs.setInt(COMLibApp.getContext(), eventName.getLabel(), newEventCount);
    }

    /**
     * Periodic engaged-event push. Its gates run in order: enabled, connected, repeat interval
     * elapsed.
     */
    public static void handleNewEventPush() {
        if (!isEnabled()) {
            UiLog.debug(TAG, "handleNewEventPush. Ignoring event push, disable on configuration.");
            return;
        }

        if (!NetworkObserver.get().isConnected()) {
            UiLog.debug(TAG, "handleNewEventPush. Ignoring event push, missing connectivity.");
            return;
        }

        if (!isRepeatTimeElapsed()) {
            UiLog.debug(TAG,
                        "handleNewEventPush. Ignoring event push. lastEventPush=" + getLastEventPushDate()
                        + ". currentDate= " + AppUtils.now()
                        + ". repeatTime(hours)=" + TimeUnit.SECONDS.toHours(getRepeatTimeSeconds()));
            return;
        }

        // The timestamp is advanced before the usage check, so a period with no feature use still
        // starts a new interval. If the push throws, that interval is still used up.
        updateLastEventPushTime();

        try {
            final HashMap<String, Object> features = collectFeaturesUsed();
            if (!hasFeatureUsage(features)) {
                UiLog.debug(TAG, "handleNewEventPush. Ignoring event push. User has not used any event feature since last event push.");
                return;
            }
            final String eventName = "Jio4GVoice_engaged_event";
            com.clevertap.android.sdk.CleverTapAPI.getDefaultInstance(COMLibApp.getContext()).pushEvent(eventName, features);
            UiLog.debug(TAG, "handleNewEventPush. eventName=" + eventName + ". featuresUsed =" + features);

            // Counters are zeroed only after pushEvent returns, so counts from a failed push carry
            // over into the next engaged event.
            resetFeatureEventCounts();
        } catch (Exception e) {
            UiLog.errorMessage(TAG, "handleNewEventPush. Unable to push CleverTap event with exception=" + e);
        }
    }

    private static void setLastEngagedEventPush(long lastEngagedEventPushTime) {
        DefaultPreferences prefs = PreferencesProvider.getDefaultPreferences();
        prefs.setLong(COMLibApp.getContext(), "Last Engaged Event Push", lastEngagedEventPushTime);
    }

    /**
     * Compares each field against the last saved profile and returns true at the first difference;
     * a null or empty saved profile counts as changed. TextUtils.equals is used, so null matches
     * only null.
     */
    public static boolean isProfileChanged(String phone, String imei, String deviceType, String configurationMode, String identity) {
        Map<String, Object> lastPushedProfile = getLastPushedProfile();
        if (lastPushedProfile == null || lastPushedProfile.isEmpty()) {
            return true;
        }

        if (isPhoneMismatch(lastPushedProfile, phone)) {
            return true;
        }

        if (isImeiMismatch(lastPushedProfile, imei)) {
            return true;
        }

        if (isDeviceTypeMismatch(lastPushedProfile, deviceType)) {
            return true;
        }

        if (isConfigurationModeMismatch(lastPushedProfile, configurationMode)) {
            return true;
        }

        return isIdentityMismatch(lastPushedProfile, identity);
    }

    private static boolean isIdentityMismatch(Map<String, Object> lastPushedProfile, String identity) {
        String oldIdentity = (String) lastPushedProfile.get("Identity");
        return !TextUtils.equals(oldIdentity, identity);
    }

    public static boolean isIdentityChanged(String identity) {
        Map<String, Object> lastPushedProfile = getLastPushedProfile();
        return isIdentityMismatch(lastPushedProfile, identity);
    }

    private static boolean isConfigurationModeMismatch(Map<String, Object> lastPushedProfile, String configurationMode) {
        String oldConfigurationMode = (String) lastPushedProfile.get("Configuration Mode");
        return !TextUtils.equals(oldConfigurationMode, configurationMode);
    }

    private static boolean isDeviceTypeMismatch(Map<String, Object> lastPushedProfile, String deviceType) {
        String oldDeviceType = (String) lastPushedProfile.get("Device Type");
        return !TextUtils.equals(oldDeviceType, deviceType);
    }

    private static boolean isImeiMismatch(Map<String, Object> lastPushedProfile, String imei) {
        String oldImei = (String) lastPushedProfile.get("IMEI");
        return !TextUtils.equals(oldImei, imei);
    }

    /**
     * Unlike the other fields, the stored phone goes through String.valueOf. A non-String value
     * such as a number is therefore compared by its text form, and a missing entry becomes "null".
     */
    private static boolean isPhoneMismatch(Map<String, Object> lastPushedProfile, String phone) {
        String oldPhone = String.valueOf(lastPushedProfile.get("Phone"));
        return !TextUtils.equals(oldPhone, phone);
    }

    private static boolean isPhoneChanged(String phone) {
        Map<String, Object> lastPushedProfile = getLastPushedProfile();
        return isPhoneMismatch(lastPushedProfile, phone);
    }

    /**
     * The phone comparison must run before setMap overwrites the stored profile; run afterwards,
     * it would compare against the new profile instead of the previous one. When the phone
     * differs, the engaged-event content and counters from the previous number are wiped.
     */
    public static void saveLastPushedProfile(Map<String, Object> profile, String phone) {
        boolean phoneChanged = isPhoneChanged(phone);
        DefaultPreferences prefs = PreferencesProvider.getDefaultPreferences();
        prefs.setMap(COMLibApp.getContext(), profile, "Last Pushed Profile");
        if (phoneChanged) {
            clearLastEngagedEventContent();
            resetFeatureEventCounts();
        }
    }

    /**
     * Clears the stored content of the last engaged event push.
     */
    private static void clearLastEngagedEventContent() {
        final Context ctx = COMLibApp.getContext();
        final DefaultPreferences prefs = PreferencesProvider.getDefaultPreferences();
        prefs.setMap(ctx, new HashMap<>(), "Last Engaged Event Push Content");
    }

    public static void setIdentity(String username) {
        DefaultPreferences prefs = PreferencesProvider.getDefaultPreferences();
        prefs.setString(COMLibApp.getContext(), "Identity", username);
    }

    /**
     * Records the current wall-clock time as the last engaged push, which starts a new repeat
     * interval.
     */
    public static void updateLastEventPushTime() {
        setLastEngagedEventPush(System.currentTimeMillis());
    }

    /**
     * Only enabled events are zeroed, the same set that collectFeaturesUsed reports.
     */
    private static void resetFeatureEventCounts() {
        for (EventType eventName : EventType.values()) {
            if (!CleverTapManager.getInstance().isEventEnabled(eventName)) {
                continue;
            }

            // reset event count
            DefaultPreferences prefs = PreferencesProvider.getDefaultPreferences();
            prefs.setInt(COMLibApp.getContext(), eventName.getLabel(), 0);
        }
    }

    private static int getFeatureEventCount(EventType eventName) {
        DefaultPreferences prefs = PreferencesProvider.getDefaultPreferences();
        return prefs.getInt(COMLibApp.getContext(), eventName.getLabel(), 0);
    }

    /**
     * Builds a label-to-count entry for every enabled event, zero counts included. Values are
     * boxed Integers, which hasFeatureUsage relies on.
     */
    private static HashMap<String, Object> collectFeaturesUsed() {
        final HashMap<String, Object> featuresUsed = new HashMap<>();
        for (EventType eventName : EventType.values()) {
            if (!CleverTapManager.getInstance().isEventEnabled(eventName)) {
                continue;
            }

            final int eventCount = getFeatureEventCount(eventName);
            featuresUsed.put(eventName.getLabel(), eventCount);
        }
        return featuresUsed;
    }

    /**
     * True as soon as any Integer count is positive; non-Integer values are skipped, and an empty
     * map gives false.
     */
    private static boolean hasFeatureUsage(HashMap<String, Object> featuresUsed) {
        for (Object eventCount : featuresUsed.values()) {
            if (!(eventCount instanceof Integer)) {
                continue;
            }

            if ((Integer) eventCount > 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * Moving the last push time back 5 minutes lets the interval count as elapsed up to 5 minutes
     * early. With a 24 h interval and a push at 10:00, the next push is allowed from 09:55 the
     * following day. With no push recorded, -1 minus 5 minutes makes diff roughly the current
     * epoch time, so the check passes for any interval shorter than that.
     */
    private static boolean isRepeatTimeElapsed() {
        final long lastEventPushTime = getLastEventPushTime() - TimeUnit.MINUTES.toMillis(5);
        final long diff = System.currentTimeMillis() - lastEventPushTime;
        final long repeatTimeMillis = getRepeatTimeMillis();
        return diff >= repeatTimeMillis;
    }

    /**
     * Returns 0 when the active account has no config manager.
     */
    private static int getRepeatTimeSeconds() {
        AccountManager2 accountManager = AccountManager.getInstance();
        // The "clevertapstatsend" setting of the account's configuration (AccountConfigProvider.getIntO).
        AccountConfigProvider config = accountManager.getActiveAccount().getConfigManager();
        return config != null ? config.getIntO() : 0;
    }

    /**
     * A repeat interval of 0 seconds is the off switch for the sticker, GIF and engaged-event
     * pushes.
     */
    public static boolean isEnabled() {
        return getRepeatTimeSeconds() != 0;
    }

    /**
     * Used only in the log message for a skipped push.
     */
    private static Date getLastEventPushDate() {
        return toDate(getLastEventPushTime());
    }

    /**
     * Calendar.getInstance uses the default time zone, but the returned Date is the same instant
     * as the timestamp.
     */
    public static Date toDate(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);

        return calendar.getTime();
    }

    /**
     * Returns fourteen event names joined by "|", with no leading or trailing separator.
     */
    public static String getEventNames() {
        return "VOICE_CALL_ESTABLISHED" +
               "|VIDEO_CALL_ESTABLISHED" +
               "|AUDIO_CONFERENCE_CALL_ESTABLISHED" +
               "|VIDEO_CONFERENCE_CALL_ESTABLISHED" +
               "|RICH_CALL_SENT" +
               "|POST_CALL_SENT" +
               "|CALL_SHARED_MAP_SENT" +
               "|CALL_SHARED_SKETCH_SENT" +
               "|SMS_SENT" +
               "|CHAT_SENT" +
               "|GROUP_CHAT_SENT" +
               "|FILE_TRANSFER_SENT" +
               "|STICKER_SENT" +
               "|LOCATION_SENT";
    }
}
