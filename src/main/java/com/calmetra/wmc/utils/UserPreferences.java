/*
 * A singleton front for the default account's preferences, used by the settings screens. Most
 * getters and setters pass straight to a named DefaultPreferences method. The two resize sizes and
 * the chatbot store flag are different: this class reads and writes them under its own string keys
 * through the generic getString, setString and getBoolean calls. Each call asks
 * PreferencesProvider for the preferences again, and nothing is held in this class. The maximum
 * file size is the one value not taken from preferences; it comes from the account configuration.
 */
package com.calmetra.wmc.utils;

import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.config.ConfigurationCache;
import com.calmetra.wmc.filetransfer.FileTransferConfig;

/**
 * The user's choices in the settings screens (resizing, notifications, quick share, contacts
 * list, chatbot store), kept in the default account's preferences.
 */
public final class UserPreferences {
    /**
     * Eager singleton with no state of its own, so the single instance only gives callers an
     * object to call on.
     */
    private static final UserPreferences instance = new UserPreferences();

    /**
     * These keys store the enum constant's name, for example "ORIGINAL". Renaming a ThumbnailSize
     * constant therefore leaves values stored earlier unmatched.
     */
    private static final String KEY_IMAGE_RESIZE_SIZE = "setting_resize_size";
    private static final String KEY_VIDEO_RESIZE_SIZE = "setting_video_resize_size";
    private static final String KEY_CHATBOTS_STORE = "setting_chatbots_store_enabled";

    private UserPreferences() {
    }

    public static UserPreferences getInstance() {
        return instance;
    }

    private static DefaultPreferences prefs() {
        return PreferencesProvider.getDefaultPreferences();
    }

    /**
     * Turns a stored size name back into a ThumbnailSize, with ORIGINAL passed as the default for
     * a missing (null) name. ALWAYS_ASK is never returned: a stored "ALWAYS_ASK" comes back as
     * ORIGINAL, because asking is kept in the separate always-ask flags.
     */
    private static FileTransferConfig.ThumbnailSize readSize(String key) {
        String name = prefs().getString(COMLibApp.getContext(), key, null);
        FileTransferConfig.ThumbnailSize size = AppUtils.getEnumValue(FileTransferConfig.ThumbnailSize.class, name,
                FileTransferConfig.ThumbnailSize.ORIGINAL);
        return size == FileTransferConfig.ThumbnailSize.ALWAYS_ASK ? FileTransferConfig.ThumbnailSize.ORIGINAL : size;
    }

    // ---------------------------------------------------------------- resizing

    public boolean isImageResizeAlwaysAsk() {
        return prefs().canShowDialogResize();
    }

    public void setImageResizeAlwaysAsk(boolean alwaysAsk) {
        prefs().setDialogResizeEnabled(alwaysAsk);
    }

    public FileTransferConfig.ThumbnailSize getImageResizeSize() {
        return readSize(KEY_IMAGE_RESIZE_SIZE);
    }

    /**
     * A null size throws NullPointerException, since name() is called on it. Storing ALWAYS_ASK is
     * accepted, but it reads back as ORIGINAL.
     */
    public void setImageResizeSize(FileTransferConfig.ThumbnailSize size) {
        prefs().setString(COMLibApp.getContext(), KEY_IMAGE_RESIZE_SIZE, size.name());
    }

    public boolean isVideoResizeAlwaysAsk() {
        return prefs().isDialogVideoResizeEnabled();
    }

    public void setVideoResizeAlwaysAsk(boolean alwaysAsk) {
        prefs().setDialogVideoResizeEnabled(alwaysAsk);
    }

    public FileTransferConfig.ThumbnailSize getVideoResizeSize() {
        return readSize(KEY_VIDEO_RESIZE_SIZE);
    }

    public void setVideoResizeSize(FileTransferConfig.ThumbnailSize size) {
        prefs().setString(COMLibApp.getContext(), KEY_VIDEO_RESIZE_SIZE, size.name());
    }

    /**
     * Largest file the configuration lets the user send, in bytes.
     */
    public int getMaxFileTransferSize() {
        // Unlike the rest of this class, it does not touch preferences; it is read from the
        // current account's configuration on every call.
        return com.calmetra.wmc.accounts.AccountManager.getInstance().getConfig().getMaxLength();
    }

    // ---------------------------------------------------------------- notifications

    public boolean isNotificationPreviewEnabled() {
        return prefs().isDisplayPreviewInNotificationEnabled();
    }

    public void setNotificationPreviewEnabled(boolean enabled) {
        prefs().setDisplayPreviewInNotification(enabled);
    }

    public boolean isForegroundNotificationsEnabled() {
        return prefs().isForegroundNotificationEnabled();
    }

    public void setForegroundNotificationsEnabled(boolean enabled) {
        prefs().setForegroundNotificationEnabled(enabled);
    }

    public boolean isBackgroundNotificationsEnabled() {
        return prefs().isBackgroundNotificationEnabled();
    }

    public void setBackgroundNotificationsEnabled(boolean enabled) {
        prefs().setBackgroundNotificationEnabled(enabled);
    }

    // ---------------------------------------------------------------- quick share, contacts, chatbots

    public boolean isQuickShareAudioEnabled() {
        return prefs().isQuickShareAudio();
    }

    public void setQuickShareAudioEnabled(boolean enabled) {
        prefs().setQuickShareAudio(enabled);
    }

    public int getContactViewMode() {
        return prefs().getContactsListViewMode();
    }

    public void setContactViewMode(int mode) {
        prefs().setContactsListViewMode(mode);
    }

    public int getContactSortMode() {
        return prefs().getContactsListSortMode();
    }

    public void setContactSortMode(int mode) {
        prefs().setContactsListSortMode(mode);
    }

    /**
     * Whether the chatbot store is shown for the account; on unless the user turned it off.
     */
    public boolean isChatbotsStoreEnabled(Object account) {
        // The account is only checked for null, and null gives false without reading the
        // preference. Every non-null account reads the same single key, which is true until false
        // is stored.
        return account != null && prefs().getBoolean(COMLibApp.getContext(), KEY_CHATBOTS_STORE, true);
    }
}
