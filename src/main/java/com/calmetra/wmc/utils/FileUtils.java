/*
 * Gathers file, storage, configuration, activity, screen and time helpers as static methods over
 * the inherited AppUtils helpers. Many methods just rename an inherited one. The ones with logic
 * of their own pick a storage folder from a MIME type, hash an id, look through the app's tasks
 * for an activity, and fall back from the device dialer to the app's own. Two shared statics carry
 * work to other threads: a main-looper Handler for post and a cached thread pool for
 * runInBackground. Storage folders come from the StorageManager singleton, and the own and account
 * URIs come from the UriManager singleton.
 */
package com.calmetra.wmc.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.WindowManager;
import android.widget.TextView;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.appstate.AppStateManager;
import com.calmetra.wmc.application.ui.BaseActivity;
import com.calmetra.wmc.storage.StorageManager;
import com.calmetra.wmc.uri.UriManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's file, screen, time and activity helpers under the name that most screens use. What
 * AppUtils already does is inherited from it.
 */
public final class FileUtils extends AppUtils {
    /**
     * Bound to the main looper, so post runs each runnable on the UI thread, in the order posted,
     * whatever thread calls it.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A cached pool makes a new thread whenever none is idle and reuses idle ones, so background
     * tasks run concurrently, with no set order and no cap on thread count.
     */
    private static final ExecutorService backgroundExecutor = Executors.newCachedThreadPool();
    /**
     * Name of the file at the external storage root that cleanupCallBeep deletes.
     */
    private static final String CALL_BEEP_FILE = "call-beep.wav";

    private FileUtils() {
    }

    // ---------------------------------------------------------------- threads

    public static void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public static void runInBackground(Runnable runnable) {
        backgroundExecutor.execute(runnable);
    }

    // ---------------------------------------------------------------- files

    public static boolean exists(String path) {
        return fileExists(path);
    }

    /**
     * Copies an asset to the app's files folder, keeping an existing copy unless overwrite is set.
     */
    public static boolean copyAsset(String assetFile, String copyFile, boolean overwrite) throws IOException {
        return copyAssetToFiles(assetFile, copyFile, overwrite);
    }

    public static boolean copyAsset(String assetFile, String copyFile) throws IOException {
        // Same as the three-argument form with overwrite false, so an existing copy is kept.
        return copyAssetToFiles(assetFile, copyFile, false);
    }

    public static File saveFile(String path, byte[] data) {
        return saveBytesToFile(path, data);
    }

    /**
     * @return the path of the written file, null if it could not be written.
     */
    public static String writeFile(String path, byte[] data, boolean overwrite) {
        File file = saveBytesToFileOverwrite(path, data, overwrite);
        // Turns the written File into its path; a null File, when writing fails, gives null.
        return file != null ? file.getPath() : null;
    }

    public static String readStream(InputStream inputStream, String charsetName) throws IOException {
        return readStreamAsString(inputStream, charsetName);
    }

    public static boolean isValid(InputStream inputStream) {
        return isValidXml(inputStream);
    }

    public static String getPathFromUri(Uri uri) {
        return getRealPathFromUri(uri);
    }

    /**
     * Same result as getPathFromUri; both read the path through getRealPathFromUri.
     */
    public static String getFilePathFromUri(Uri uri) {
        return getRealPathFromUri(uri);
    }

    public static Uri getUriForFile(File file) {
        return getFileUri(file);
    }

    public static String getMimeType(String path) {
        return MediaTypeUtils.getMimeType(path);
    }

    public static String getStoragePath() {
        return StorageManager.getInstance().getStoragePath();
    }

    /**
     * Folder where a file of the given MIME type is stored.
     */
    public static String getStoragePath(String contentType) {
        // Lower-casing with Locale.ROOT makes the check independent of case and device locale:
        // "Video/MP4" becomes "video/mp4" and picks the videos folder, while null or "audio/mpeg"
        // end in the files folder.
        String type = contentType == null ? "" : contentType.toLowerCase(java.util.Locale.ROOT);
        if (type.startsWith("image/")) {
            return StorageManager.getInstance().getImagesPath();
        } else if (type.startsWith("video/")) {
            return StorageManager.getInstance().getVideosPath();
        }
        return StorageManager.getInstance().getFilesPath();
    }

    public static boolean isInstalledOnSdCard() {
        return isInstalledOnExternalStorage();
    }

    /**
     * Removes the copy of the call beep sound that getCallBeepUri put on external storage.
     */
    public static void cleanupCallBeep() {
        // The path is built as the external storage directory, a separator and CALL_BEEP_FILE.
        deleteIfExists(Environment.getExternalStorageDirectory() + File.separator + CALL_BEEP_FILE);
    }

    // ---------------------------------------------------------------- app and configuration

    public static String getConfigValue(String key) {
        return getMetaData(key);
    }

    public static int getAppVersionCode() {
        return getVersionCode();
    }

    public static String getAppVersion() {
        return getAppVersionName();
    }

    public static <T extends Enum<T>> T parseEnum(Class<T> type, String name, T defaultValue) {
        return getEnumValue(type, name, defaultValue);
    }

    /**
     * A one-way hash of the id (SHA-256, Base64), so that the id itself is never sent.
     */
    public static String encodeId(String id) {
        // A null id is passed back as null without hashing.
        if (id == null) {
            return null;
        }
        try {
            // SHA-256 gives 32 bytes; Base64 with NO_WRAP turns them into 44 characters on one
            // line, ending in one '=' of padding.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(id.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            // When the platform has no SHA-256, the inherited sha1Hex result is returned instead.
            return sha1Hex(id);
        }
    }

    public static URI getOwnUri() {
        // Both this method and getAccountUri ask UriManager for entry 0.
        return UriManager.getInstance().getOwnUri(0);
    }

    public static URI getAccountUri() {
        return UriManager.getInstance().getAccountUri(0);
    }

    // ---------------------------------------------------------------- activities and intents

    public static boolean canResolveIntent(Intent intent) {
        return isIntentResolvable(intent);
    }

    public static boolean isAppInForeground() {
        return AppStateManager.getInstance().isInForeground();
    }

    /**
     * True when the app's activity in front is of the given class.
     */
    public static boolean isActivityRunning(Class<? extends Activity> activityClass) {
        return isActivityActive(activityClass);
    }

    /**
     * True when an activity of the given class is at the top or the bottom of one of the app's
     * tasks.
     */
    public static boolean isActivityInStack(Class<? extends Activity> activityClass) {
        ActivityManager manager = (ActivityManager) COMLibApp.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        // Without the activity service there is no task list to search, so the answer is false.
        if (manager == null) {
            return false;
        }
        String name = activityClass.getName();
        // getAppTasks lists only this app's own tasks; the base (bottom) and top activity of each
        // one is checked against the full class name.
        List<ActivityManager.AppTask> tasks = manager.getAppTasks();
        for (ActivityManager.AppTask task : tasks) {
            ActivityManager.RecentTaskInfo info = task.getTaskInfo();
            if ((info.baseActivity != null && name.equals(info.baseActivity.getClassName()))
                    || (info.topActivity != null && name.equals(info.topActivity.getClassName()))) {
                return true;
            }
        }
        // When no task matches, the activity BaseActivity holds as current counts too; isInstance
        // also accepts subclasses of the given class.
        BaseActivity current = BaseActivity.getCurrentActivity();
        return current != null && activityClass.isInstance(current);
    }

    /**
     * Opens the app's own dialer.
     */
    public static void startCallView(Activity activity) {
        // Built by IntentCreator and started through safeStartActivity.
        ActivityUtils.safeStartActivity(activity, IntentCreator.ShortcutIntents.dialer(activity));
    }

    /**
     * Opens the device's dialer.
     */
    public static void startNativeDialer(Activity activity) {
        try {
            // ACTION_DIAL without a number opens a dialer with nothing filled in; when no app
            // handles it, ActivityNotFoundException sends the user to the app's own dialer
            // instead.
            activity.startActivity(new Intent(Intent.ACTION_DIAL));
        } catch (ActivityNotFoundException e) {
            startCallView(activity);
        }
    }

    // ---------------------------------------------------------------- screen

    public static void keepScreenOn(Activity activity) {
        if (activity != null) {
            // The flag keeps the screen on while this window is visible; nothing here clears it
            // again.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Keeps the activity in the orientation it has now.
     */
    public static void lockOrientation(Activity activity) {
        setOrientationFromRotation(activity);
    }

    public static Point getDisplaySize(Context context) {
        return getScreenSize(context);
    }

    public static boolean isTextEllipsized(TextView textView) {
        return isEllipsized(textView);
    }

    // ---------------------------------------------------------------- time

    public static Date getCurrentDate() {
        return now();
    }

    public static String formatTime(Date date) {
        return formatDate(date);
    }

    public static String formatListTimestamp(Date date) {
        return formatMessageTime(date);
    }

    public static String formatDetailTimestamp(Date date) {
        // The detail form calls formatTimestamp with true, while the list form uses
        // formatMessageTime instead.
        return formatTimestamp(date, true);
    }

    /**
     * A duration in seconds as [h:]mm:ss.
     */
    public static String formatDuration(int durationInSeconds) {
        return formatDurationHms(durationInSeconds);
    }
}
