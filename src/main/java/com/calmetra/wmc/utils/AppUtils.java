package com.calmetra.wmc.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.os.Vibrator;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.ClipboardManager;
import android.text.Layout;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.sdk.filestore.FileStore;
import com.dortatra.wcl.sdk.filestore.FileStoreOutputStream;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;
import com.calmetra.wmc.application.ui.BaseActivity;
import com.calmetra.wmc.application.ui.HomeActivity;
import com.calmetra.wmc.components.SnackbarUtils;
import com.calmetra.wmc.storage.StorageManager;
import com.calmetra.wmc.uri.UriManager;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import unnamed.DialogManager;
import unnamed.ListItemConfig;
import unnamed.ResourceIds;
import unnamed.CallUtils;
import unnamed.DrawableIds;
import unnamed.StringResources;
import unnamed.TaskExecutors;
import unnamed.UiLog;

/**
 * Application utilities
 */
public abstract class AppUtils {

    /**
     * Shared formatters are built once at class load with the locale and time zone current at that
     * moment. SimpleDateFormat holds mutable state, so each instance suits one thread at a time.
     */
    private static SimpleDateFormat yearDateFormat;
    private static SimpleDateFormat dayMonthFormat;
    private static SimpleDateFormat timeFormat24h;
    private static SimpleDateFormat timeFormat12h;
    private static final Map<Character, Character> accentMap = new HashMap<>();

    static {
        initAccentMap();
        initDateFormats();
    }

    public static void lockPortrait(final Activity activity) {
        if (activity != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public static void unlockOrientation(final Activity activity) {
        if (activity != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }

    public static String formatRelativeDate(Date date) {
        Date today = startOfToday();

        StringBuilder dateStr = new StringBuilder();
        if (date.before(today)) {
            // compareDates returns -1 only when date falls on the day directly before today within
            // the same month and year. Every other past date shows a day and month, or a full
            // date.
            int comparison = compareDates(date, today);
            if (comparison == -1) {
                dateStr.append(COMLibApp.getContext().getString(R.string.chat_timestamp_yesterday));
                dateStr.append(", ");
            } else {
                Calendar cal = Calendar.getInstance();
                cal.setTime(today);
                int yearToday = cal.get(Calendar.YEAR);
                cal.setTime(date);
                int yearPar = cal.get(Calendar.YEAR);
                // Dates in the current year leave out the year ("05 Mar"). Older ones include a
                // two-digit year ("05 Mar 21").
                if (yearPar == yearToday) {
                    dateStr.append(dayMonthFormat.format(date));
                    dateStr.append(", ");
                } else {
                    dateStr.append(yearDateFormat.format(date));
                    dateStr.append(", ");
                }
            }
        }
        // The time part is always appended. Today's dates therefore show only the time, and past
        // dates get "<day>, <time>".
        if (DateFormat.is24HourFormat(COMLibApp.getContext())) {
            dateStr.append(timeFormat24h.format(date));
        } else {
            dateStr.append(timeFormat12h.format(date));
        }

        return dateStr.toString();
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is MediaProvider.
     */
    private static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    public static Date now() {
        Calendar cal = Calendar.getInstance();
        return cal.getTime();
    }

    /**
     * Get the external storage path, falling back to the vold.fstab entries and to the
     * output of the mount command.
     *
     * @return The external storage path.
     */
    public static String getExternalStoragePath() {
        // Method 1
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        if (new File(path).isDirectory()) {
            return path;
        }

        // Method 2
        BufferedReader bufReader = null;
        // Fallback for devices whose primary external directory is not usable: read vold.fstab
        // mount entries.
        File vold_fstab = new File("/system/etc/vold.fstab");
        FileReader fstab = null;
        try {
            fstab = new FileReader(vold_fstab);
        } catch (FileNotFoundException e) {
            UiLog.error("Utils", "getExternalStorageDirectory | Method 2", e);
        }

        if (fstab != null) {
            try {
                bufReader = new BufferedReader(fstab);
                String line = bufReader.readLine();
                while (line != null) {
                    if (line.startsWith("dev_mount")) {
                        String[] tokens = line.split("\\s");
                        // The third whitespace token of a dev_mount line is the mount point. The
                        // first entry that differs from the primary storage path wins; otherwise
                        // the last entry read is kept.
                        path = tokens[2];
                        if (!Environment.getExternalStorageDirectory().getAbsolutePath().equals(path)) {
                            break;
                        }
                    }
                    line = bufReader.readLine();
                }
            } catch (IOException e) {
                UiLog.error("Utils", "getExternalStorageDirectory | Method 2", e);
            } finally {
                try {
                    if (fstab != null) fstab.close();
                    if (bufReader != null) bufReader.close();
                } catch (IOException e) {
                    UiLog.error("Utils", "getExternalStorageDirectory | Method 2 | Error closing stream", e);
                }
            }
        }

        if (new File(path).isDirectory()) {
            return path;
        }

        // Method 3 - Look for a vold mounted vfat volume
        Process mountProcess = null;
        BufferedReader br = null;
        try {
            // Last resort: run "mount" and take the mount point of the first vold-managed vfat
            // volume. Any failure is only logged, and the last path tried is returned.
            mountProcess = new ProcessBuilder().command("mount").redirectErrorStream(true).start();
            mountProcess.waitFor();
            final InputStream is = mountProcess.getInputStream();
            br = new BufferedReader(new InputStreamReader(is));
            String line = br.readLine();

            while (line != null) {
                // Check if it is a line for a vold mounted vfat device
                if (line.contains("vold") && line.contains("vfat")) {
                    // The second token is the mount point
                    String[] tokens = line.split("\\s");
                    // Requires at least three tokens before trusting the second one as the mount
                    // point.
                    if (tokens.length > 2) {
                        return tokens[1];
                    }
                }
                line = br.readLine();
            }
        } catch (Exception e) {
            UiLog.errorMessage("Utils", "Method 3 | " + e.getMessage());
        } finally {
            closeQuietly(br);
            if (mountProcess != null) {
                mountProcess.destroy();
            }
        }

        return path;
    }

    public static Date startOfYear() {
        Calendar cal = Calendar.getInstance(TimeZone.getDefault());
        // Month 0 is January, so this gives midnight on 1 January in the local time zone.
        cal.set(cal.get(Calendar.YEAR), 0, 1);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    public static String getFileName(String filePath) {
        int lastIndex = filePath.lastIndexOf('/');
        // The pre-increment moves past the slash. A path ending in "/", or one with no slash, is
        // returned unchanged; "/a/b.txt" gives "b.txt".
        if (lastIndex != -1 && ++lastIndex < filePath.length()) {
            return filePath.substring(lastIndex);
        } else {
            return filePath;
        }
    }

    /**
     * Converts a file path to an Uri.
     *
     * @param filePath The file path.
     * @return The Uri object or null if the file does not exist.
     */
    public static Uri toFileUri(String filePath) {
        File fileToShare = new File(filePath);
        // null is returned for a missing file rather than a Uri to nothing.
        if (fileToShare.exists()) {
            return Uri.fromFile(fileToShare);
        }
        return null;
    }

    /**
     * Get today's date with zeros in the time component.
     *
     * @return Today's date.
     */
    public static Date startOfToday() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    /**
     * Check if the user is currently on the keyguard.
     *
     * @return If the keyguard is restricting input.
     */
    public static boolean isKeyguardLocked() {
        KeyguardManager keyGuardManager = (KeyguardManager) COMLibApp.getContext().getSystemService(Context.KEYGUARD_SERVICE);
        return keyGuardManager.inKeyguardRestrictedInputMode();
    }

    public static boolean isDeviceLocked() {
        return isKeyguardLocked();
    }

    public static boolean isInstalledOnExternalStorage() {
        PackageManager pm = COMLibApp.getContext().getPackageManager();

        try {
            PackageInfo pi = pm.getPackageInfo(COMLibApp.getContext().getPackageName(), 0);
            // True only when the application flag says it lives on external storage.
            if ((pi.applicationInfo.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) == ApplicationInfo.FLAG_EXTERNAL_STORAGE) {
                return true;
            }
            return false;
        } catch (PackageManager.NameNotFoundException e) {
            try {
                Context ctx = COMLibApp.getContext();
                String filesDirPath = ctx.getFilesDir().getAbsolutePath();

                if (filesDirPath.startsWith("/data/")) return false;

                if (filesDirPath.contains("/mnt/") || filesDirPath.contains(Environment.getExternalStorageDirectory().getPath())) {
                    return true;
                }
            } catch (Throwable ignored) {
            }
        }
        return false;
    }

    public static boolean isScreenOn() {
        PowerManager pm = (PowerManager) COMLibApp.getContext().getSystemService(Context.POWER_SERVICE);
        return CompatibilityUtils.isScreenOn(pm);
    }

    public static void showFileDeletedDialog() {
        ListItemConfig.Builder builder = new ListItemConfig.Builder(0, 0);
        builder.setPrefix("Open file");
        builder.setSubject(COMLibApp.getContext().getString(R.string.dialog_file_deleted_title));
        builder.setTitle(COMLibApp.getContext().getString(R.string.dialog_file_deleted_message));
        builder.addSecondary(COMLibApp.getContext().getString(R.string.dialog_dismiss), 2);

        DialogManager.get().createDialogFromRequest(builder.build());
    }

    public static String md5Hex(String input) {
        try {
            byte[] bytes = input.getBytes(StandardCharsets.UTF_8);

            // Returns null only if the runtime offers no MD5 provider; the failure is logged.
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] digest = md5.digest(bytes);

            StringBuilder hexRepresentation = new StringBuilder();
            for (byte aDigest : digest) {
                // Adding 0x100 forces three hex digits, so substring(1, 3) keeps exactly two with
                // a leading zero. For example, byte 0x0A gives "10a", which becomes "0a".
                String hex = Integer.toHexString(0x0100 + (aDigest & 0x00FF)).substring(1, 3);
                hexRepresentation.append(hex);
            }
            return hexRepresentation.toString();
        } catch (NoSuchAlgorithmException e) {
            UiLog.errorMessage("Utils", "No Such Algorithm: MD5");
        }
        return null;
    }

    /**
     * Deletes the file at the given path if it exists.
     *
     * @param filePath The full path of the file to be deleted.
     * @return boolean Operation success value.
     */
    public static boolean deleteFile(String filePath) {
        File fileToDelete = new File(filePath);
        // A file that is already absent counts as successfully deleted.
        return !fileToDelete.exists() || fileToDelete.delete();
    }

    /**
     * Maps accented Latin vowels, Ñ/ñ and Ç/ç to their ASCII base letters, keeping case.
     */
    private static void initAccentMap() {
        accentMap.put('À', 'A');
        accentMap.put('à', 'a');
        accentMap.put('È', 'E');
        accentMap.put('è', 'e');
        accentMap.put('Ì', 'I');
        accentMap.put('ì', 'i');
        accentMap.put('Ò', 'O');
        accentMap.put('ò', 'o');
        accentMap.put('Ù', 'U');
        accentMap.put('ù', 'u');
        accentMap.put('Á', 'A');
        accentMap.put('á', 'a');
        accentMap.put('É', 'E');
        accentMap.put('é', 'e');
        accentMap.put('Í', 'I');
        accentMap.put('í', 'i');
        accentMap.put('Ó', 'O');
        accentMap.put('ó', 'o');
        accentMap.put('Ú', 'U');
        accentMap.put('ú', 'u');
        accentMap.put('Ý', 'Y');
        accentMap.put('ý', 'y');
        accentMap.put('Â', 'A');
        accentMap.put('â', 'a');
        accentMap.put('Ê', 'E');
        accentMap.put('ê', 'e');
        accentMap.put('Î', 'I');
        accentMap.put('î', 'i');
        accentMap.put('Ô', 'O');
        accentMap.put('ô', 'o');
        accentMap.put('Û', 'U');
        accentMap.put('û', 'u');
        accentMap.put('Ŷ', 'Y');
        accentMap.put('ŷ', 'y');
        accentMap.put('Ã', 'A');
        accentMap.put('ã', 'a');
        accentMap.put('Õ', 'O');
        accentMap.put('õ', 'o');
        accentMap.put('Ñ', 'N');
        accentMap.put('ñ', 'n');
        accentMap.put('Ä', 'A');
        accentMap.put('ä', 'a');
        accentMap.put('Ë', 'E');
        accentMap.put('ë', 'e');
        accentMap.put('Ï', 'I');
        accentMap.put('ï', 'i');
        accentMap.put('Ö', 'O');
        accentMap.put('ö', 'o');
        accentMap.put('Ü', 'U');
        accentMap.put('ü', 'u');
        accentMap.put('Ÿ', 'Y');
        accentMap.put('ÿ', 'y');
        accentMap.put('Å', 'A');
        accentMap.put('å', 'a');
        accentMap.put('Ç', 'C');
        accentMap.put('ç', 'c');
        accentMap.put('Ő', 'O');
        accentMap.put('ő', 'o');
        accentMap.put('Ű', 'U');
        accentMap.put('ű', 'u');
    }

    private static void initDateFormats() {
        // "dd MMM yy" with the default locale gives, for example, "05 Mar 21". Month names follow
        // the locale at class load.
        yearDateFormat = new SimpleDateFormat("dd MMM yy", Locale.getDefault());
        yearDateFormat.setTimeZone(TimeZone.getDefault());
        dayMonthFormat = new SimpleDateFormat("dd MMM", Locale.getDefault());
        dayMonthFormat.setTimeZone(TimeZone.getDefault());
        timeFormat24h = new SimpleDateFormat("HH:mm", Locale.getDefault());
        timeFormat24h.setTimeZone(TimeZone.getDefault());
        // "aa" adds the locale's AM/PM marker.
        timeFormat12h = new SimpleDateFormat("hh:mm aa", Locale.getDefault());
        timeFormat12h.setTimeZone(TimeZone.getDefault());
    }

    public static String formatMessageTime(Date date) {
        Date today = startOfToday();
        Date year = startOfYear();

        SimpleDateFormat sdf;

        Context context = COMLibApp.getContext();
        boolean is24Hour = DateFormat.is24HourFormat(context);

        // - If the message date is before this year, showing the full date and the hour
        // - If the message date is before today, showing the day, month and hour
        // - Otherwise, showing the hour
        if (date.before(year)) {
            sdf = new SimpleDateFormat(is24Hour ? "dd/MM/yyyy HH:mm" : "dd/MM/yyyy hh:mm aa", Locale.getDefault());
        } else if (date.before(today)) {
            sdf = new SimpleDateFormat(is24Hour ? "dd MMM HH:mm" : "dd MMM hh:mm aa", Locale.getDefault());
        } else {
            sdf = new SimpleDateFormat(is24Hour ? "HH:mm" : "hh:mm aa", Locale.getDefault());
        }

        sdf.setTimeZone(TimeZone.getDefault());
        return sdf.format(date);
    }

    /**
     * Formats a duration in seconds to a human readable string.
     *
     * @param durationInSeconds duration in seconds.
     * @return human readable string
     */
    public static String formatDurationHuman(int durationInSeconds) {
        // The value is split into whole hours, the remaining minutes and the remaining seconds.
        // For example, 3725 gives 1 h, 2 min and 5 s.
        int hours = durationInSeconds / 3600;
        int minutes = (durationInSeconds % 3600) / 60;
        int seconds = durationInSeconds % 60;

        String formattedDuration;
        // With hours present, seconds are dropped: 3725 gives "1:02 hr". Without hours, minutes
        // are not padded: 125 gives "2:05 min".
        if (hours != 0) {
            formattedDuration = hours + ":";
            if (minutes < 10) {
                formattedDuration += "0" + minutes;
            } else {
                formattedDuration += minutes;
            }

            formattedDuration += " hr";
        } else {
            formattedDuration = minutes + ":";
            if (seconds < 10) {
                formattedDuration += "0" + seconds;
            } else {
                formattedDuration += seconds;
            }
            formattedDuration += " min";
        }
        return formattedDuration;
    }

    public static String formatTimestamp(Date date) {
        return formatTimestamp(date, false);
    }

    public static void deleteIfExists(String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Call duration as HH:mm:ss.
     */
    public static String formatDuration(int seconds) {
        return formatSecondsHms(seconds);
    }

    public static boolean isValidUrl(String url) {
        return android.webkit.URLUtil.isValidUrl(url);
    }

    public static String formatSecondsHms(int seconds) {
        // The value is formatted as a time of day from the epoch in GMT, so no local offset shifts
        // it. HH wraps at 24 hours: 90000 seconds gives "01:00:00".
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        return sdf.format(TimeUnit.SECONDS.toMillis(seconds));
    }

    /**
     * Copies a file from the Content Provider to the app storage.
     *
     * @param filePath Path to the file in Content URI format
     * @return The path to the copied file
     */
    @Nullable
    private static String copyContentUriToFile(@NonNull Uri filePath) {
        String outputFilePath;
        // The provider-supplied display name is cut to its last component. A value such as
        // "a/b/photo.jpg" therefore lands directly in the temporary folder as "photo.jpg".
        String fileName = toBaseFileName(queryStringColumn(filePath, null, null, OpenableColumns.DISPLAY_NAME));
        String extension = com.calmetra.wmc.chats.FileTransferUtils.getFileExtension(fileName);

        if (!TextUtils.isEmpty(fileName)) {
            MediaType mediaType = MediaTypeUtils.getMediaTypeFromUri(filePath);
            // A name with no extension takes one from the Uri's media type. If neither gives one,
            // nothing is copied and null is returned.
            if (TextUtils.isEmpty(extension)) {
                extension = MediaTypeUtils.toMimeString(mediaType);
            }
            if (TextUtils.isEmpty(extension)) {
                UiLog.warnMessage("Utils", "loadContentFile | Media type not supported: " + mediaType);
                return null;
            }
            extension = "." + extension;
            String oFileName;
            int sequence;

            // - Remove the extension from the file name.
            oFileName = fileName.replace(extension, "");

            // - Generate a local file path of the target copied file
            String tmpPath = StorageManager.getInstance().getTemporaryFilesPath();

            sequence = 0;
            // - Check if file already exists.
            do {
                // Tries "report.pdf", then "report-1.pdf", "report-2.pdf" and so on, until it
                // finds a name not yet present in the temporary folder.
                outputFilePath = tmpPath + oFileName + (sequence > 0 ? "-" + sequence : "") + extension;

                sequence++;
            } while ((new File(outputFilePath)).exists());
        } else {
            // - In case we don't have a file name in the file path, then we use a UUID
            String sUuid = UUID.randomUUID().toString();
            // An empty or missing display name (including "." and "..", which become empty) gets a
            // random UUID as its file name.
            outputFilePath = StorageManager.getInstance().buildFilePath(sUuid, extension);
        }

        FileStorePath outputStorePath = new FileStorePath(outputFilePath, FileStorePath.View.ORIGINAL);

        FileStoreOutputStream out = null;
        InputStream is = null;
        try {
            out = new FileStoreOutputStream(outputStorePath);
            is = COMLibApp.getContext().getContentResolver().openInputStream(filePath);
            // When the provider gives no stream, null is returned; the finally block still closes
            // the already opened output.
            if (is == null) {
                return null;
            }

            byte[] buf = new byte[1024];
            int len;
            // Copies in 1024-byte chunks until read reports end of stream (-1). A zero-length read
            // writes nothing and the loop continues.
            while ((len = is.read(buf, 0, buf.length)) >= 0) {
                out.write(buf, 0, len);
            }
        } catch (Exception e) {
            UiLog.error("Utils", "loadContentFile | File of a content not found", e);
            return null;
        } finally {
            closeQuietly(is);
            flushAndClose(out);
        }

        return FileStore.fullpath(outputStorePath);
    }

    /**
     * Returns the last name component of the given file name, dropping any directory part.
     *
     * @param fileName The file name as provided by its source.
     * @return The name without directory components, or null if the input is null.
     */
    @Nullable
    private static String toBaseFileName(@Nullable String fileName) {
        if (fileName == null) {
            return null;
        }
        String name = new File(fileName).getName();
        // "." and ".." are not usable file names, so they map to an empty string. Callers treat
        // that the same as having no name.
        if (".".equals(name) || "..".equals(name)) {
            return "";
        }
        return name;
    }

    /**
     * Returns the storage dir absolute path of a content.
     *
     * @param fileName The name of the file
     * @return The storage dir absolute path of the content
     */
    public static String getStorageDirForPath(String fileName) {
        if (MediaTypeUtils.isImageFile(fileName)) {
            return StorageManager.getInstance().getImagesPath();
        } else if (MediaTypeUtils.isVideoFile(fileName)) {
            return StorageManager.getInstance().getVideosPath();
        }
        return StorageManager.getInstance().getFilesPath();
    }

    public static boolean isNumeric(String str) {
        try {
            // Double.parseDouble also accepts "NaN", "Infinity", exponents such as "1e3", and
            // surrounding whitespace.
            Double.parseDouble(str);
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;
    }

    public static void wakeUpScreen() {

        // The screen is not woken during an active call or conference.
        if (CallUtils.hasActiveCall()) {
            UiLog.debug("Utils", "wakeUpScreen | call or conference ongoing");
            return;
        }

        Context mContext = COMLibApp.getContext();
        PowerManager powerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        if (powerManager != null && !CompatibilityUtils.isScreenOn(powerManager)) {
            // ACQUIRE_CAUSES_WAKEUP turns the screen on, and ON_AFTER_RELEASE keeps it on a little
            // longer after release. The 1000 ms timeout releases the lock without an explicit
            // release call.
            PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK |
                    PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "SCREEN_WAKE_LOCK");
            wakeLock.acquire(1000);
        }
    }

    public static int getAppMemoryClass() {
        Context context = COMLibApp.getContext();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return am.getMemoryClass();
    }

    public static String createTimestampedFileName() {
        StringBuilder builder = new StringBuilder();
        URI uri = UriManager.getInstance().getUriAt(0);
        // The user name of the first registered URI, when present, prefixes the name. Minute
        // precision means two calls in the same minute give the same name.
        if (uri != null && !TextUtils.isEmpty(uri.getUsername())) {
            builder.append(uri.getUsername());
            builder.append("_");
        }

        Date now = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmm", Locale.getDefault());
        builder.append(sdf.format(now));

        return builder.toString();
    }

    public static int getVersionCode() {
        int versionCode;
        try {
            Context context = COMLibApp.getContext();
            PackageInfo pi = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            UiLog.debug("Utils", e.toString());
            // -1 signals that the package's own info could not be read.
            versionCode = -1;
        }
        return versionCode;
    }

    public static boolean isSameDay(Date date1, Date date2) {
        Calendar cal1 = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();
        cal1.setTime(date1);
        cal2.setTime(date2);

        // Same day means same year and day of year in the default calendar and time zone.
        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);
    }

    public static String getMetaData(String metaKey) {
        try {
            Context context = COMLibApp.getContext();
            ApplicationInfo ai = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data. The resulting
            // NullPointerException is caught and null is returned.
            return ai.metaData.getString(metaKey);
        } catch (PackageManager.NameNotFoundException e) {
            UiLog.warnMessage("Utils", "getMetaEntry | Failed to load meta-data. NameNotFoundException | reason=" + e.getLocalizedMessage());
        } catch (NullPointerException e) {
            UiLog.warnMessage("Utils", "getMetaEntry | Failed to load meta-data. NullPointer | reason=" + e.getLocalizedMessage());
        }
        return null;
    }

    public static int getTypeOneResourceId(String name) {
        return getResourceByName(DrawableIds.class, name);
    }

    public static int getTypeTwoResourceId(String name) {
        return getResourceByName(StringResources.class, name);
    }

    public static int getTypeThreeResourceId(String name) {
        return getResourceByName(ResourceIds.class, name);
    }

    public static String[] listFileNames(String dirPath) {
        return listFilesFiltered(dirPath, null);
    }

    public static void vibrateDevice() {
        Vibrator vibrator = (Vibrator) COMLibApp.getContext().getSystemService(Context.VIBRATOR_SERVICE);

        if (null == vibrator) {
            return;
        }

        long[] pattern = new long[]{100, 250, 100, 500};
        vibrator.vibrate(pattern, -1);
    }

    public static void setOrientationFromRotation(final Activity activity) {
        if (null == activity) {
            return;
        }
        final WindowManager manager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        final int rotation = manager.getDefaultDisplay().getRotation();
        final int orientation = activity.getResources().getConfiguration().orientation;
        int frc = 0;

        // Locks the activity to its current orientation by combining display rotation with the
        // configured orientation. This covers devices whose natural orientation is landscape,
        // where ROTATION_90 can mean reverse portrait.
        switch (rotation) {
            case Surface.ROTATION_90:
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    frc = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                } else {
                    frc = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                }
                break;
            case Surface.ROTATION_180:
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    frc = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                } else {
                    frc = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                }
                break;
            case Surface.ROTATION_270:
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    frc = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                } else {
                    frc = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                }
                break;
            default:
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    frc = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                } else {
                    frc = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                }
                break;
        }
        activity.setRequestedOrientation(frc);
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is DownloadsProvider.
     */
    private static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static String formatFileSize(float size) {
        String formattedSize = "";
        // -1 means unknown size and yields an empty string.
        if (size != -1) {
            DecimalFormat df = new DecimalFormat("###.##");
            double kbytes = size / 1024f;
            // Thresholds are in powers of 1024. For example, 512 gives "512 bytes", 1536 gives
            // "1.5 KB", and 1572864 gives "1.5 MB". The singular unit is used only for exactly 1.
            if (kbytes < 1) {
                formattedSize = df.format(size) + " ";

                Context context = COMLibApp.getContext();
                formattedSize += context.getResources().getString(size != 1 ? R.string.file_size_bytes : R.string.file_size_byte);
            } else if (kbytes < 1024) {
                formattedSize = df.format(kbytes) + " KB";
            } else {
                formattedSize = df.format(kbytes / 1024) + " MB";
            }
            // DecimalFormat follows the default locale, so comma decimal separators are turned
            // into dots.
            formattedSize = formattedSize.replace(',', '.');
        }

        return formattedSize;
    }

    public static String[] listFilesFiltered(String dirPath, String suffix) {
        File dir = new File(dirPath);
        if (TextUtils.isEmpty(suffix)) {
            return dir.list();
        } else {
            return dir.list(new SuffixFileFilter(suffix));
        }
    }

    public static String formatTimestamp(Date date, boolean forceTimestamp) {
        Date today = startOfToday();
        String dateStr;
        dateStr = "";

        // Today case.
        //    If date is from today. Show just the timestamp.
        // Yesterday case.
        //    If the date was yesterday. Show just the word yesterday.
        // Prior case
        //    If date is prior to yesterday.
        //      case the date is from this year, show abbreviated month and the day
        //      case the date is from other year, show the date with day month year

        if (forceTimestamp || !date.before(today)) {
            if (DateFormat.is24HourFormat(COMLibApp.getContext())) {
                dateStr += timeFormat24h.format(date);
            } else {
                dateStr += timeFormat12h.format(date);
            }
        } else {
            int comparison = compareDates(date, today);
            if (comparison == -1) {
                dateStr += COMLibApp.getContext().getString(R.string.chat_timestamp_yesterday);
            } else {
                Calendar cal = Calendar.getInstance();
                cal.setTime(today);

                int yearToday = cal.get(Calendar.YEAR);
                cal.setTime(date);
                int yearPar = cal.get(Calendar.YEAR);
                if (yearPar == yearToday) {
                    dateStr += dayMonthFormat.format(date);
                } else {
                    dateStr += yearDateFormat.format(date);
                }
            }
        }

        return dateStr;
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is ExternalStorageProvider.
     */
    private static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static boolean deleteRecursivelyAt(String filePath) {
        return AppUtils.deleteRecursively(new File(filePath));
    }

    /**
     * Generates an {@link Uri} object from the provided {@link File} via the
     * {@link FileProvider}.
     *
     * @param file The file object
     * @return The Uri object which has a content:// scheme, or null if it could not be created.
     */
    public static Uri getFileUri(File file) {
        Uri uri = null;

        try {
            uri = FileProvider.getUriForFile(COMLibApp.getContext(), "com.galsavik.join.fileprovider", file);
        } catch (Exception e) {
            UiLog.error("Utils", "getFileFromUri | ", e);
        }

        return uri;
    }

    public static int getStatusBarHeight(Context context) {
        int height = 0;
        if (context != null) {
            Resources res = context.getResources();
            int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
            // Resource id 0 means the system has no such dimension, so the height stays 0.
            if (resourceId > 0) {
                height = res.getDimensionPixelSize(resourceId);
            }
        }
        return height;
    }

    /**
     * Milliseconds from the second date to the first (0 if either is missing).
     */
    public static long getTimeDelta(Date later, Date earlier) {
        if (later == null || earlier == null) {
            return 0L;
        }
        return later.getTime() - earlier.getTime();
    }

    public static String getVersionName() {
        return getVersionNameOrDefault();
    }

    public static String getVersionNameOrDefault() {
        Context ctx = COMLibApp.getContext();
        try {
            PackageInfo pi = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            return pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            UiLog.debug("Utils", e.toString());
            // fall back to a fixed version name
            return "5.3.8.vvm";
        }
    }

    static void runOnUiThreadWithFragment(FragmentActivity fa, Fragment fragment, Intent intent) {
        // Nothing is started for a missing or finishing activity.
        if (fa == null || fa.isFinishing()) {
            return;
        }
        fa.runOnUiThread(new StartActivityTask(intent, fragment, fa));
    }

    /**
     * Creates the directory with the given path.
     *
     * @param dirPath The full path of the directory to be created.
     * @return boolean The operation success value.
     */
    public static boolean createDirectory(String dirPath) {
        File fileToCreate = new File(dirPath);
        // Returns false when the directory already exists, not only when creation fails.
        return !fileToCreate.exists() && fileToCreate.mkdirs();
    }

    public static FileStorePath toFileStorePath(Uri uri) {
        String filePath = getRealPathFromUri(uri);
        if (!TextUtils.isEmpty(filePath)) {
            return new FileStorePath(filePath, FileStorePath.View.ORIGINAL);
        }
        return null;
    }

    public static String getAppVersionName() {
        try {
            Context context = COMLibApp.getContext();
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            UiLog.error("Utils", "getAppVersionName", e);
        }
        return "0.0.0";
    }

    public static boolean isGooglePlayServicesAvailable(Context context) {
        GoogleApiAvailability api = GoogleApiAvailability.getInstance();
        return api != null && api.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    public static String getAppDetails() {
        StringBuilder sb = new StringBuilder();
        Context context = COMLibApp.getContext();

        sb.append(context.getString(R.string.app_name));
        sb.append(" v");
        sb.append(AppUtils.getAppVersionName());
        sb.append(" (");
        sb.append("2e158fce");
        sb.append(")");

        return sb.toString();
    }

    /**
     * Absolute difference in milliseconds, independent of argument order.
     */
    public static long getTimeDifference(Date date1, Date date2) {
        return Math.abs(date1.getTime() - date2.getTime());
    }

    /**
     * Formats a duration in seconds to a string ([h:]mm:ss).
     *
     * @param durationInSeconds duration in seconds.
     * @return string formatted in ([h:]mm:ss) format.
     */
    public static String formatDurationHms(int durationInSeconds) {
        int hours = durationInSeconds / 3600;
        int minutes = (durationInSeconds % 3600) / 60;
        int seconds = durationInSeconds % 60;

        String formattedDuration = "";
        // The hour field appears only when non-zero, while minutes are always padded. 3725 gives
        // "1:02:05", and 65 gives "01:05".
        if (hours != 0) {
            formattedDuration += hours + ":";
        }
        if (minutes < 10) {
            formattedDuration += "0" + minutes + ":";
        } else {
            formattedDuration += minutes + ":";
        }
        if (seconds < 10) {
            formattedDuration += "0" + seconds;
        } else {
            formattedDuration += seconds;
        }
        return formattedDuration;
    }

    public static String formatDate(Date date) {
        SimpleDateFormat sdf;
        Context context = COMLibApp.getContext();
        if (DateFormat.is24HourFormat(context)) {
            sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
        } else {
            sdf = new SimpleDateFormat("hh:mm aa", Locale.getDefault());
        }
        sdf.setTimeZone(TimeZone.getDefault());
        return sdf.format(date);
    }

    /**
     * Copies a string to the application clipboard.
     *
     * @param text The string to copy
     */
    public static void copyToClipboard(final String text) {
        ClipboardManager clipboardManager = (ClipboardManager) COMLibApp.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        //noinspection deprecation
        clipboardManager.setText(text);
    }

    public static boolean fileExists(String path) {
        // Null or empty paths report false without touching the file system.
        if (TextUtils.isEmpty(path)) {
            return false;
        } else {
            return new File(path).exists();
        }
    }

    public static boolean equalsAlphanumeric(String str1, String str2) {
        if (str1 == null) {
            // A null first argument equals only a null second argument.
            return str2 == null;
        }
        return str1.replaceAll("[^A-Za-z0-9]", "").equals(str2.replaceAll("[^A-Za-z0-9]", ""));
    }

    /**
     * Returns the id of the field specified by <code>name</code> in the class passed by
     * parameter.
     *
     * @param resourceClass The class which has the resource field.
     * @param name          The name of the resource field.
     * @return The resource Id or 0 if the resource Id cannot be found for the provided name.
     */
    private static int getResourceByName(Class<?> resourceClass, String name) {
        if (TextUtils.isEmpty(name)) {
            return 0;
        }
        try {
            // Looks up a public static int field by exact name through reflection. An empty name,
            // a missing field or an inaccessible field returns 0.
            Field field = resourceClass.getField(name);
            return field.getInt(null);
        } catch (Exception e) {
            UiLog.warnMessage("Utils", "getResourceByName | Unknown resource. Exception | class=" + resourceClass.getName() + " | name=" + name + " | reason=" + e.getLocalizedMessage());
            return 0;
        }
    }

    public static boolean isValidXml(InputStream inputStream) {
        boolean result = false;
        try {
            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            // Do not resolve external entities
            try {
                // External general and parameter entities are switched off so that parsing does
                // not load referenced files or URLs. A parser that rejects these features is used
                // as configured.
                dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (ParserConfigurationException ignore) {
            }
            DocumentBuilder builder = dbFactory.newDocumentBuilder();
            // Any parse or I/O error makes the result false. The stream is closed on every path,
            // so callers must not reuse it.
            builder.parse(inputStream);
            result = true;
        } catch (Exception ignore) {
        } finally {
            closeQuietly(inputStream);
        }
        return result;
    }

    public static String removeAccents(String input) {
        // NFD splits accented letters into a base letter plus combining marks, and the ASCII
        // filter then drops the marks: "é" becomes "e". Non-ASCII characters with no ASCII base,
        // such as "ß", are removed entirely.
        String normalized = Normalizer.normalize(input, Normalizer.Form.NFD);
        return normalized.replaceAll("[^\\p{ASCII}]", "");
    }

    public static char removeAccent(char c) {
        // Only the characters listed in initAccentMap are mapped; every other character is
        // returned unchanged.
        if (accentMap.containsKey(c)) {
            return accentMap.get(c);
        } else {
            return c;
        }
    }

    /**
     * Asynchronously process the provided Uri and retrieve the file path.
     *
     * @param uri      The content Uri object.
     * @param callback Callback.
     */
    public static void processUriAsync(Uri uri, ResultCallback2 callback) {
        TaskExecutors.executeSingle(new PathFromUriTask(uri, callback));
    }

    /**
     * Asynchronous callback.
     */
    public interface ResultCallback2 {

        /**
         * Called when an operation is completed.
         *
         * @param result The result.
         */
        void onResult(String result);
    }

    public static void hapticFeedback(Fragment fragment) {
        if (fragment != null && fragment.getView() != null) {
            fragment.getView().performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        }
    }

    /**
     * Get a file path from a Uri. This will get the the path for Storage Access
     * Framework Documents, as well as the _data field for the MediaStore and
     * other file-based ContentProviders.
     *
     * @param contentUri The content Uri object.
     * @return The real path of the file.
     */
    @SuppressLint("NewApi")
    @Nullable
    public static String getRealPathFromUri(@Nullable Uri contentUri) {
        if (contentUri == null) {
            return null;
        }

        Context context = COMLibApp.getContext();
        String filePath = null;

        // Resolution order: Storage Access Framework documents first, then plain content Uris,
        // then path-based guesses, and finally a provider query. Each stage returns as soon as it
        // has a usable path.
        if (CompatibilityUtils.isSdkVersionAtLeast(Build.VERSION_CODES.KITKAT) && DocumentsContract.isDocumentUri(COMLibApp.getContext(), contentUri)) {
            // ExternalStorageProvider
            if (isExternalStorageDocument(contentUri)) {
                // Document ids here look like "primary:DCIM/x.jpg". Only the primary volume maps
                // to a path, giving "<external storage>/DCIM/x.jpg"; other volumes fall through to
                // the later fallbacks.
                final String docId = DocumentsContract.getDocumentId(contentUri);
                final String[] split = docId.split(":");
                final String type = split[0];

                if ("primary".equalsIgnoreCase(type)) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            }
            // DownloadsProvider
            else if (isDownloadsDocument(contentUri)) {
                try {
                    final String id = DocumentsContract.getDocumentId(contentUri);
                    // The download id must be numeric to build the public downloads Uri. A
                    // non-numeric id is ignored and resolution continues with the path-based
                    // fallbacks.
                    final Uri unresolvedContentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));

                    filePath = queryStringColumn(unresolvedContentUri, null, null, MediaStore.Files.FileColumns.DATA);
                } catch (NumberFormatException ignore) {
                    // Ignore
                }
            }
            // MediaProvider
            else if (isMediaDocument(contentUri)) {
                final String docId = DocumentsContract.getDocumentId(contentUri);
                final String[] split = docId.split(":");
                // Media document ids look like "image:42". The prefix picks the collection, and
                // the part after the colon is matched against _id.
                final String type = split[0];

                Uri contentUri1 = null;
                if ("image".equals(type)) {
                    contentUri1 = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    contentUri1 = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    contentUri1 = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }

                final String selection = "_id=?";
                final String[] selectionArgs = new String[]{split[1]};

                filePath = queryStringColumn(contentUri1, selection, selectionArgs, MediaStore.MediaColumns.DATA);
            }
            // other DocumentProvider
            else {
                // For any other document provider, a missing DATA column means the content is
                // copied into the temporary folder.
                filePath = queryStringColumn(contentUri, null, null, MediaStore.MediaColumns.DATA);

                if (TextUtils.isEmpty(filePath)) {
                    filePath = copyContentUriToFile(contentUri);
                }
                if (!TextUtils.isEmpty(filePath)) {
                    return filePath;
                }
            }
        } else if ("content".equalsIgnoreCase(contentUri.getScheme())) {
            // Read the file path column
            filePath = queryStringColumn(contentUri, null, null, MediaStore.MediaColumns.DATA);

            if (TextUtils.isEmpty(filePath)) {
                return copyContentUriToFile(contentUri);
            }

            File file = new File(filePath);
            // A DATA path that is missing, unreadable or not a regular file is not returned. The
            // content is copied instead, so callers always get a readable local file here.
            if (!file.exists() || !file.canRead() || !file.isFile()) {
                return copyContentUriToFile(contentUri);
            }
        }

        if (!TextUtils.isEmpty(filePath)) {
            return filePath;
        }

        filePath = contentUri.getPath();

        if (TextUtils.isEmpty(filePath)) {
            return null;
        }

        if (filePath.startsWith("/file://")) {
            filePath = filePath.replace("/file://", "");
        }

        File file = new File(filePath);
        if (file.exists() && file.canRead() && file.isFile()) {
            return filePath;
        }

        String encodedPath = contentUri.getEncodedPath();

        if (encodedPath.startsWith("/file://")) {
            encodedPath = encodedPath.replace("/file://", "");
        }

        file = new File(encodedPath);
        if (file.exists() && file.canRead() && file.isFile()) {
            return encodedPath;
        }

        // See if file is actually nested into another folders
        if (filePath.length() - filePath.replace("/", "").length() >= 2) {
            String file1 = filePath.substring(filePath.lastIndexOf("/"));
            String folder = filePath.substring(0, filePath.lastIndexOf("/"));
            folder = folder.substring(0, folder.lastIndexOf("/"));

            filePath = folder + file1;
            // Verify if is a valid file
            file = new File(filePath);
            if (file.exists() && file.canRead() && file.isFile()) {
                return filePath;
            }
        }

        // Query the provider for the file path and the display name
        String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME};

        Cursor cursor;
        try {
            cursor = context.getContentResolver().query(contentUri, projection, null, null, null);
        } catch (Exception e) {
            UiLog.warnMessage("Utils", "getFilePath | Exception : Unable to retrieve cursor for uri=" + contentUri.toString());
            cursor = null;
        }

        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    // DATA is the absolute path to the file
                    filePath = cursor.getString(0);

                    if (TextUtils.isEmpty(filePath)) {
                        try {
                            // Copy the content to a temporary file
                            filePath = copyUriToTempFile(contentUri, cursor.getString(1), true);
                        } catch (Exception e) {
                            UiLog.errorMessage("Utils", "getFilePath | Unable to save temporary image: " + e);
                        }
                    }
                }
            } finally {
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
        } else {
            // With no cursor at all, the scheme-specific part is used, with the gallery
            // share-provider prefix removed so only the trailing image part remains.
            filePath = contentUri.getEncodedSchemeSpecificPart();

            if (filePath != null && filePath.startsWith("//com.android.gallery3d.filtershow.provider.SharedImageProvider/image/")) {
                filePath = filePath.replace("//com.android.gallery3d.filtershow.provider.SharedImageProvider/image/", "");
            }
        }

        return filePath;
    }

    /**
     * Get the navigation bar height.
     *
     * @param context The application context.
     * @return The navigation bar height.
     */
    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId;
        if (DeviceUtils.isPortrait()) {
            resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        } else {
            resourceId = resources.getIdentifier("navigation_bar_height_landscape", "dimen", "android");
        }
        // Returns 0 when the platform defines no navigation bar height for the current
        // orientation.
        if (resourceId != 0) {
            return resources.getDimensionPixelSize(resourceId);
        } else {
            return 0;
        }
    }

    public static String truncateEncoded(String string, int maxBytesLength) {
        // Every character encodes to at least one character, so a string already within the limit
        // is returned unchanged.
        if (string == null || string.length() <= maxBytesLength) {
            return string;
        }

        int rowLength = 0;
        String rowString;
        int lastIndex = 0;

        for (int i = 0; i < string.length() - 1; i++) {
            rowString = string.substring(i, i + 1);
            // Each character is charged the length of its Uri-encoded form. A space costs 3
            // ("%20"), and a two-byte UTF-8 character such as "é" costs 6.
            rowString = Uri.encode(rowString);
            rowLength += rowString.length();
            if (rowLength > maxBytesLength) {
                break;
            } else {
                lastIndex = i + 1;
            }
        }

        return string.substring(0, lastIndex);
    }

    public static String sha1Hex(String input) {
        try {
            byte[] bytes = input.getBytes(StandardCharsets.UTF_8);
            MessageDigest sha1 = MessageDigest.getInstance("SHA1");
            byte[] array = sha1.digest(bytes);

            StringBuilder sb = new StringBuilder();
            for (byte anArray : array) {
                // Same zero-padding approach as md5Hex: 0x05 + 0x100 gives "105", and substring(1)
                // yields "05".
                sb.append(Integer.toString((anArray & 0xff) + 0x100, 16).substring(1));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            UiLog.errorMessage("Utils", "No Such Algorithm: SHA1");
        }
        return null;
    }

    /**
     * Queries for a column that returns a string type.
     *
     * @param uri           The uri to query.
     * @param selection     The where clause. Can be null.
     * @param selectionArgs The where clause arguments; Can be null.
     * @param columnName    The column which to read data.
     * @return The string data.
     */
    private static String queryStringColumn(final Uri uri, final String selection, final String[] selectionArgs, final String columnName) {
        Cursor cursor = null;
        String columnData = null;

        try {
            // Without WRITE_EXTERNAL_STORAGE no query is made and null comes back. Callers then
            // take their copy fallback instead of reading the DATA column.
            if (PermissionUtils.isPermissionGranted(COMLibApp.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                final String[] projection = new String[]{columnName};
                cursor = COMLibApp.getContext().getContentResolver().query(uri, projection, selection, selectionArgs, null);
            }
            if (cursor != null && cursor.moveToFirst() && cursor.getColumnCount() > 0) {
                columnData = cursor.getString(0);
            }
        } catch (Exception e) {
            UiLog.error("Utils", "getCursorColumn | Failed to read " + columnName, e);
        } finally {
            // The cursor is closed on every path, including when the query threw or the permission
            // check skipped it.
            AppUtils.closeCursorQuietly(cursor);
        }

        return columnData;
    }

    /**
     * Finishes the given activity and starts the home activity.
     *
     * @param fragmentActivity The current activity.
     */
    public static void restartApp(FragmentActivity fragmentActivity) {
        UiLog.info("Utils", "Restarting activity: " + fragmentActivity.getClass().getSimpleName());
        fragmentActivity.finish();
        fragmentActivity.startActivity(new Intent(fragmentActivity, HomeActivity.class));
    }

    public static File saveBytesToFile(String path, byte[] byteArray) {
        return saveBytesToFileOverwrite(path, byteArray, false);
    }

    /**
     * Store data in a file at the given path
     *
     * @param path  path to be stored to
     * @param byteArray the byte array to be written
     * @param overwrite condition to overwrite if it's true
     * @return a File which a data write to
     */
    public static File saveBytesToFileOverwrite(String path, byte[] byteArray, boolean overwrite) {
        File toFile = new File(path);
        // An existing file is returned untouched unless overwrite is set. null means the write
        // failed.
        if (!toFile.exists() || overwrite) {
            try {
                toFile.getParentFile().mkdirs();
                FileOutputStream fos = new FileOutputStream(toFile);
                try {
                    fos.write(byteArray);
                } finally {
                    fos.close();
                }
            } catch (FileNotFoundException e) {
                UiLog.error("Utils", "storeFile", e);
                toFile = null;
            } catch (IOException e) {
                UiLog.error("Utils", "storeFile", e);
                toFile = null;
            }
        }

        return toFile;
    }

    public static File saveStreamToFile(String path, InputStream inputStream, boolean overwrite) {
        File toFile = new File(path);
        if (!toFile.exists() || overwrite) {
            try {
                toFile.getParentFile().mkdirs();
                FileOutputStream fos = new FileOutputStream(toFile);
                byte[] byteArray = new byte[1024];
                int n;

                // The input stream is closed here only after a complete copy. On failure it stays
                // open for the caller.
                try {
                    while ((n = inputStream.read(byteArray)) > 0) {
                        fos.write(byteArray, 0, n);
                    }
                } finally {
                    fos.close();
                }

                inputStream.close();
            } catch (Exception e) {
                UiLog.error("Utils", "storeFile", e);
                toFile = null;
            }
        }

        return toFile;
    }

    public static boolean isActivityActive(Class<? extends Activity> activityClass) {
        boolean isActive = false;
        BaseActivity baseActivity = BaseActivity.getCurrentActivity();
        if (baseActivity != null && baseActivity.getClass().getName().equalsIgnoreCase(activityClass.getName())) {
            isActive = true;
        }
        return isActive;
    }

    /**
     * Read an {@link InputStream} and return it as a string.
     *
     * @param inputStream The input stream to read.
     * @return The input stream as a string in utf-8 charset.
     */
    public static String readStreamAsString(InputStream inputStream) throws IOException {
        return readStreamAsString(inputStream, "UTF-8");
    }

    /**
     * Read an {@link InputStream} and return it as a string.
     *
     * @param inputStream The input stream to read.
     * @param charsetName The charset used to decode the bytes.
     * @return The input stream as a string in the given charset.
     */
    public static String readStreamAsString(InputStream inputStream, String charsetName) throws IOException {
        ByteArrayOutputStream result = new ByteArrayOutputStream();

        byte[] buffer = new byte[1024];
        for (int length; (length = inputStream.read(buffer)) != -1; ) {
            result.write(buffer, 0, length);
        }

        String utf = result.toString(charsetName);
        flushAndClose(result);
        return utf;
    }

    /**
     * Copy a file from the "assets" folder into the "files" folder.
     *
     * @param assetFile The relative file path inside the assets folder.
     * @param copyFile  The relative file name to use in the "files" folder.
     * @return If the asset file was successfully copied to the files folder.
     */
    public static boolean copyAssetToFiles(String assetFile, String copyFile, boolean overwrite)
            throws IOException {
        Context context = COMLibApp.getContext();
        InputStream inputStream = context.getAssets().open(assetFile);

        // The copy goes into the app's private files directory under copyFile.
        File file = new File(context.getFilesDir().getAbsolutePath(), copyFile);
        if (overwrite || !file.exists()) {
            FileOutputStream outputStream = null;
            try {
                outputStream = new FileOutputStream(file);
                byte[] buffer = new byte[256 * 1024];
                int readBytes;
                while ((readBytes = inputStream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, readBytes);
                }
                outputStream.close();
                inputStream.close();
            } finally {
                closeQuietly(outputStream);
                closeQuietly(inputStream);
            }

            return true;
        } else {
            inputStream.close();
            return false;
        }
    }

    /**
     * Copy a file from the content provider to a temporary file.
     *
     * @param fromUri      The content uri to read.
     * @param fileName     The temporary file name to use.
     * @param overwriteTmp If it should overwrite the file if a temporary file already exists.
     * @return The path of the temporary file is returned.
     */
    public static String copyUriToTempFile(Uri fromUri, String fileName, boolean overwriteTmp)
            throws IOException {
        ContentResolver contentResolver = COMLibApp.getContext().getContentResolver();

        File file = new File(StorageManager.getInstance().getTemporaryFilesPath(), toBaseFileName(fileName));
        String path = file.getAbsolutePath();
        // Returns null both when the copy fails and when a file already exists and overwriting was
        // not requested.
        if (overwriteTmp || !file.exists()) {
            InputStream inputStream = contentResolver.openInputStream(fromUri);
            FileOutputStream outputStream = null;
            try {
                outputStream = new FileOutputStream(file);
                byte[] buffer = new byte[256 * 1024];
                int readBytes;
                while ((readBytes = inputStream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, readBytes);
                }
            } catch (Exception e) {
                path = null;
            } finally {
                flushAndClose(outputStream);
                closeQuietly(inputStream);
            }
            return path;
        }
        return null;
    }

    /**
     * Copy a file from one path to another.
     *
     * @param fromPath The original file path.
     * @param toPath   The destination file path.
     */
    public static boolean copyFile(String fromPath, String toPath) {
        File sourceFile = new File(fromPath);
        if (!sourceFile.exists()) {
            return false;
        }

        File destFile = new File(toPath);
        // The parent folders and an empty destination are created first. An existing destination
        // is overwritten by the copy below.
        if (!destFile.exists()) {
            try {
                File destParent = destFile.getParentFile();
                if (destParent != null && !destParent.exists()) {
                    destParent.mkdirs();
                }
                destFile.createNewFile();
            } catch (IOException e) {
                return false;
            }
        }

        FileInputStream is = null;
        FileOutputStream os = null;

        try {
            is = new FileInputStream(sourceFile);
            os = new FileOutputStream(destFile);

            byte[] buffer = new byte[1024];
            int readCount;
            while ((readCount = is.read(buffer)) > 0) {
                os.write(buffer, 0, readCount);
            }
        } catch (IOException e) {
            return false;
        } finally {
            // Make sure we close the streams
            if (os != null) {
                try {
                    os.close();
                } catch (IOException ignore) {
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignore) {
                }
            }
        }

        return true;
    }

    /**
     * This method converts dp unit to equivalent pixels, depending on device density.
     *
     * @param dp A value in dp (density independent pixels) unit
     */
    public static float dpToPx(float dp) {
        Context context = COMLibApp.getContext();
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // 160 dpi is the baseline density. For example, 10 dp at 480 dpi gives 30 px.
        return dp * (metrics.densityDpi / 160f);
    }

    public static void openFile(FragmentActivity activity, Fragment fragment, FileStorePath filePath, String content) {
        if (filePath == null) {
            SnackbarUtils.showShortRes(activity.findViewById(android.R.id.content), R.string.chat_open_file_error);
            return;
        } else if (!PermissionUtils.areAllPermissionsGrantedFor(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
            PermissionUtils.requestPermissions(56, activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            return;
        }

        UiLog.debug("Utils", "openFile: filePath = " + FileStoreUtils.fileStorePathToString(filePath) + " | view = " + filePath.getView());

        // A zero-length file is treated like a deleted one: it is removed and the user sees the
        // file-deleted dialog.
        if (FileStore.exists(filePath) && FileStore.size(filePath) != 0) {
            TaskExecutors.executeSingle(new OpenFileTask(filePath, content, fragment, activity));
        } else {
            UiLog.debug("Utils", "File has been deleted");

            // Delete the file, if it still exists
            FileStore.delete(filePath);

            // File no longer exists, show dialog warning the user about it
            AppUtils.showFileDeletedDialog();
        }
    }

    @SuppressLint("NewApi")
    public static Point getScreenSize(Context context) {
        if (context == null) {
            return new Point(0, 0);
        }

        // Get the display size
        WindowManager wm;
        // An activity's own window manager is used when available; otherwise the system window
        // service is used.
        if (context instanceof FragmentActivity) {
            wm = ((FragmentActivity) context).getWindowManager();
        } else {
            wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        Point size = new Point();
        wm.getDefaultDisplay().getSize(size);
        return size;
    }

    public static Point getActivityDisplaySize(int defaultSize, int height) {
        BaseActivity activity = BaseActivity.getCurrentActivity();
        // With no live activity, a square of defaultSize is returned. Otherwise the width is the
        // display width and the height is the value passed in.
        if (activity == null || activity.isFinishing()) {
            // Invalid activity
            return new Point(defaultSize, defaultSize);
        }

        // Get current display
        Display display = activity.getWindowManager().getDefaultDisplay();
        // Store the current metrics
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);

        return new Point(displayMetrics.widthPixels, height);
    }

    /**
     * Only the most significant differing field counts: years are weighted by 1000, months by 10,
     * and days by 1. For example, Mar 3 vs Mar 5 gives -2, and Feb 28 vs Mar 1 gives -10.
     * Date.getYear/getMonth/getDate use the default time zone.
     */
    public static int compareDates(Date date1, Date date2) {
        int cmp;

        if (date1.getYear() != date2.getYear()) {
            cmp = (date1.getYear() - date2.getYear()) * 1000;
        } else if (date1.getMonth() != date2.getMonth()) {
            cmp = (date1.getMonth() - date2.getMonth()) * 10;
        } else {
            cmp = (date1.getDate() - date2.getDate());
        }

        return cmp;
    }

    public static String buildDeviceInfo(boolean html) {
        StringBuilder sb = new StringBuilder();

        String breakLine = html ? "<br/>" : "\n";
        Context ctx = COMLibApp.getContext();

        sb.append(AppUtils.getAppDetails());
        sb.append(breakLine);
        sb.append(ctx.getString(R.string.setting_external_android_version));
        sb.append(": ");
        sb.append(Build.VERSION.SDK_INT);
        sb.append(breakLine);
        sb.append(ctx.getString(R.string.setting_external_board));
        sb.append(": ");
        sb.append(Build.BOARD);
        sb.append(breakLine);
        sb.append(ctx.getString(R.string.setting_external_bootloader));
        sb.append(": ");
        sb.append(Build.BOOTLOADER);
        sb.append(breakLine);
        sb.append(ctx.getString(R.string.setting_external_brand));
        sb.append(": ");
        sb.append(Build.BRAND);
        sb.append(breakLine);
        sb.append(ctx.getString(R.string.setting_external_cpu_abi));
        sb.append(": ");
        sb.append(CompatibilityUtils.getPrimaryAbi());
        sb.append(breakLine);
        sb.append(ctx.getString(R.string.setting_external_cpu_abi2));
        sb.append(": ");
        sb.append(CompatibilityUtils.getSecondaryAbi());
        sb.append(breakLine);
        sb.append(ctx.getString(R.string.setting_external_device));
        sb.append(": ");
        sb.append(Build.DEVICE);
        sb.append(breakLine);
        sb.append(ctx.getString(R.string.setting_external_display));
        sb.append(": ");
        sb.append(Build.DISPLAY);
        sb.append(breakLine);
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        sb.append(ctx.getString(R.string.setting_external_display_width));
        sb.append(": ");
        sb.append(metrics.widthPixels);
        sb.append(breakLine);
        sb.append(ctx.getString(R.string.setting_external_display_height));
        sb.append(": ");
        sb.append(metrics.heightPixels);
        sb.append(breakLine);
        sb.append(ctx.getString(R.string.setting_external_display_density));
        sb.append(": ");
        sb.append(metrics.densityDpi);
        sb.append(breakLine);
        sb.append(ctx.getString(R.string.setting_external_hardware));
        sb.append(": ");
        sb.append(Build.HARDWARE);
        sb.append(breakLine);
        sb.append(ctx.getString(R.string.setting_external_id));
        sb.append(": ");
        sb.append(Build.ID);
        sb.append(breakLine);
        sb.append(ctx.getString(R.string.setting_external_manufacter));
        sb.append(": ");
        sb.append(Build.MANUFACTURER);
        sb.append(breakLine);
        sb.append(ctx.getString(R.string.setting_external_model));
        sb.append(": ");
        sb.append(Build.MODEL);
        sb.append(breakLine);
        sb.append(ctx.getString(R.string.setting_external_serial));
        sb.append(": ");
        sb.append(CompatibilityUtils.getSerialNumber());
        sb.append(breakLine);

        for (SIMSlotInfo slot : SimCardUtils.getSimSlotInfoList()) {
            int slotId = slot.getSlotId();
            // Slots with a negative id are not listed.
            if (slotId <= -1) {
                continue;
            }

            sb.append(breakLine);
            sb.append(ctx.getString(R.string.setting_external_imei, slotId, slot.getIMEI(), slot.getIMSI(), slot.getState()));
        }

        sb.append(breakLine);
        sb.append("DB UUID: ");
        sb.append(PreferencesProvider.getDefaultPreferences().getDbUuid());
        sb.append(breakLine);

        return sb.toString();
    }

    /**
     * Zips a collection of files to a destination zip file
     *
     * @param zipFile        destination zip file
     * @param fileCollection collection of files to be zipped
     * @return whether it has been zipped successfully or not
     */
    public static boolean zipFiles(File zipFile, List<File> fileCollection) {
        final int BUFFER = 1024;
        ZipOutputStream zos = null;
        InputStream is = null;

        try {
            byte[] buff = new byte[BUFFER];

            zos = new ZipOutputStream(new FileOutputStream(zipFile));

            // Entries use only the file name, so two files with the same name in different folders
            // collide. ZipOutputStream rejects the duplicate entry, and that file is skipped with
            // a warning.
            for (File file : fileCollection) {
                try {
                    // Missing files and per-file failures are skipped, and true is still returned.
                    // false means only that the zip file itself could not be written.
                    if (!file.exists()) {
                        continue;
                    }

                    is = new FileInputStream(file);
                    ZipEntry ze = new ZipEntry(file.getName());

                    zos.putNextEntry(ze);

                    int length;
                    while ((length = is.read(buff)) > 0) {
                        zos.write(buff, 0, length);
                    }

                    zos.closeEntry();
                } catch (Exception e) {
                    UiLog.warnMessage("Utils", "zipFiles | Skipping file. Failed to zip file. Exception | reason=" + e.getLocalizedMessage());
                } finally {
                    closeQuietly(is);
                }
            }
        } catch (IOException e) {
            UiLog.errorMessage("Utils", "zipFiles. Failed to zip files: " + e.getMessage());
            return false;
        } finally {
            closeQuietly(is);
            flushAndClose(zos);
        }
        return true;
    }

    /**
     * Delete all files and folders for a given file path
     *
     * @param file path where it will be deleted
     */
    public static boolean deleteRecursively(File file) {
        // Children are deleted first because File.delete fails on a non-empty directory. The
        // return value reflects only the deletion of the given file itself, and a missing file
        // returns false.
        if (file.exists()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File e : files) {
                    if (e.isDirectory()) {
                        deleteRecursivelyAt(e.getAbsolutePath());
                    } else {
                        // Plain files are deleted directly, and subfolders recurse through
                        // deleteRecursivelyAt.
                        e.delete();
                    }
                }
            }

            return file.delete();
        } else {
            return false;
        }
    }

    /**
     * Determines whether the {@link Fragment} is added and its activity is not finishing.
     *
     * @param fragment The fragment to check
     * @return true if the fragment is active, false otherwise
     */
    @Deprecated
    public static boolean isFragmentActive(Fragment fragment) {
        // All four checks must pass; a fragment without an activity is never active.
        return fragment != null && fragment.isAdded() && fragment.getActivity() != null && !fragment.getActivity().isFinishing();
    }

    /**
     * Check if the path ends with any of the provided suffixes. The operation is case insensitive.
     *
     * @param path     The path or name of the file.
     * @param suffixes One or more suffixes to compare.
     * @return If the path ends with any of the provided suffixes.
     */
    public static boolean endsWithAny(String path, String... suffixes) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }

        boolean matches = false;
        String lowerCasePath = path.toLowerCase();

        for (String suffix : suffixes) {
            String lowerCaseSuffix = suffix.toLowerCase();
            // Both sides are lower-cased with the default locale before comparing.
            if (lowerCasePath.endsWith(lowerCaseSuffix)) {
                matches = true;
                break;
            }
        }

        return matches;
    }

    /**
     * Get a view's visible position on screen.
     *
     * @param view The view.
     * @return Array containing the X,Y values.
     */
    public static int[] getLocationOnScreen(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location;
    }

    /**
     * Close a cursor without throwing an exception if something goes wrong.
     *
     * @param cursor The cursor to close.
     */
    public static void closeCursorQuietly(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * Close a stream without throwing an exception if something goes wrong.
     *
     * @param closeable Any object that implements the {@link Closeable} interface.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignore) {
            }
        }
    }

    /**
     * Flushes and closes the stream without throwing an exception if something goes wrong.
     *
     * @param outputStream The stream to flush and close.
     */
    public static void flushAndClose(OutputStream outputStream) {
        if (outputStream != null) {
            try {
                outputStream.flush();
                outputStream.close();
            } catch (IOException ignore) {
            }
        }
    }

    /**
     * Verify if there is an activity that matches the given intent.
     *
     * @param context The application context or current activity context.
     * @param intent  The intent to fire.
     * @return If there is an activity that matches the given intent.
     */
    public static boolean hasActivityForIntent(Context context, Intent intent) {
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    /**
     * Translate from a source drawable to a target drawable.
     *
     * @param source The source image view.
     * @param target The target drawable.
     * @return A {@link TransitionDrawable} that has the crossFadeEnabled set to true when the source has a drawable.
     */
    public static TransitionDrawable crossFadeImage(ImageView source, Drawable target) {
        Drawable oldImage = source.getDrawable();
        // When the view already shows a transition, only its final layer is reused. Repeated
        // cross-fades therefore do not nest transitions inside one another.
        if (oldImage instanceof TransitionDrawable) {
            oldImage = ((TransitionDrawable) oldImage)
                    .getDrawable(((TransitionDrawable) oldImage).getNumberOfLayers() - 1);
        }
        // With no previous image, the fade starts from transparent, and cross-fading is left off.
        // The caller must start the returned transition.
        if (oldImage == null) {
            oldImage = new ColorDrawable(CompatibilityUtils.getColorCompat(android.R.color.transparent));
            return new TransitionDrawable(new Drawable[]{oldImage, target});
        } else {
            TransitionDrawable transition = new TransitionDrawable(new Drawable[]{oldImage, target});
            transition.setCrossFadeEnabled(true);
            return transition;
        }
    }

    /**
     * Create a popup menu from a menu resource.
     *
     * @param context    The current context.
     * @param menuResIds The menu resource ids.
     * @return The {@link Menu} object.
     */
    public static Menu createMenuFromResource(Context context, int menuResIds) {
        PopupMenu popupMenu = new PopupMenu(context, null);
        Menu menu = popupMenu.getMenu();

        // Instantiate our menu item
        MenuInflater menuInflater = new MenuInflater(context);
        menuInflater.inflate(menuResIds, menu);

        return menu;
    }

    /**
     * Indicates whether the specified {@code CharSequence} is:
     * <ul>
     * <li>An empty string or</li>
     * <li>A string containing only space characters</li>
     * </ul>
     *
     * @param text text to check
     * @return boolean flag.
     */
    public static boolean isBlank(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return true;
        }

        for (int i = 0; i < text.length(); i++) {
            // isSpaceChar matches Unicode space separators but not tabs or line breaks, so "\t" is
            // not considered blank.
            if (!Character.isSpaceChar(text.charAt(i))) return false;
        }

        return true;
    }

    /**
     * This method replaces the middle of a text, keeping characters at the end, with ellipses.
     * Unlike the ellipses provided by {@link TextView}, the three ellipsis characters that replace the
     * middle of the text are counted and included in the total number of allowed characters.
     *
     * @param text                    The text to be ellipsized.
     * @param maxCharacters           At most, the resulting string will contain this many characters.
     * @param charactersAfterEllipsis The minimum number of characters to keep at the end of the text.
     * @return The ellipsized string.
     */
    public static String ellipsize(String text, int maxCharacters, int charactersAfterEllipsis) {
        // The ellipsis takes three characters, so at least that many must be allowed.
        if (maxCharacters < 3) {
            throw new IllegalArgumentException("maxCharacters must be at least 3 because the ellipsis already take up 3 characters");
        }
        int maxCharactersWithoutEllipsis = maxCharacters - 3;
        if (maxCharactersWithoutEllipsis < charactersAfterEllipsis) {
            throw new IllegalArgumentException("charactersAfterEllipsis must be less than maxCharacters");
        }
        // Text whose length equals the limit is also shortened. For example, ("abcdefghij", 8, 2)
        // gives "abc...ij", and ("abcdefgh", 8, 2) gives "abc...gh".
        if (text != null && text.length() >= maxCharacters) {
            int charactersBeforeEllipsis = maxCharactersWithoutEllipsis - charactersAfterEllipsis;
            text = text.substring(0, charactersBeforeEllipsis) + "..." +
                    text.substring(text.length() - charactersAfterEllipsis);
        }

        return text;
    }

    /**
     * Check if a text view is ellipsized.
     *
     * @param textView The text view to check.
     * @return If the text view is ellipsized.
     */
    public static boolean isEllipsized(TextView textView) {
        boolean ellipsized = false;
        Layout layout = textView.getLayout();
        if (layout != null) {
            int lines = layout.getLineCount();
            // Only the last line is checked, because a TextView ellipsizes only where it runs out
            // of lines.
            if (lines > 0 && layout.getEllipsisCount(lines - 1) > 0) {
                ellipsized = true;
            }
        }
        return ellipsized;
    }

    /**
     * Get 10 digits sampled from current time.
     *
     * @return 10 digit number represented as a String.
     */
    public static String getTimestampSuffix() {
        // Keeps the last 10 digits of the epoch milliseconds. For example, 1234567890123 gives
        // "4567890123".
        String timestamp = String.valueOf(System.currentTimeMillis());
        return timestamp.substring(timestamp.length() - 10);
    }

    /**
     * Show a toast in the position of the given view.
     *
     * @param view    The view to position the toast to.
     * @param message The toast message to show.
     */
    @UiThread
    public static void showToastAtView(View view, String message) {
        Toast toast = Toast.makeText(view.getContext(), message, Toast.LENGTH_SHORT);
        int[] location = getLocationOnScreen(view);
        toast.setGravity(Gravity.TOP | Gravity.LEFT, location[0], location[1]);
        toast.show();
    }

    /**
     * Set clipping to be true or false in all the parent view groups.
     *
     * @param view The child view.
     */
    public static void setClipRecursively(@Nullable View view, boolean enabled) {
        if (view == null) {
            return;
        }
        View current = view;
        // Walks every ancestor up to the root, setting both child clipping and padding clipping on
        // each.
        while (current.getParent() != null && current.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) current.getParent();
            if (parent != null) {
                parent.setClipChildren(enabled);
                parent.setClipToPadding(enabled);
            }
            current = parent;
        }
    }

    /**
     * Extract the width and height of a view from dimension resources and store in {@link ImageSize}.
     *
     * @param context      The application's context.
     * @param widthResId   The dimension resource that defines the width.
     * @param heightResId  The dimension resource that defines the height.
     * @return The created {@link ImageSize} with the dimension values.
     */
    public static ImageSize getSizeFromDimens(Context context, @DimenRes int widthResId, @DimenRes int heightResId) {
        Resources resources = context.getResources();
        return new ImageSize(resources.getDimensionPixelSize(widthResId),
                resources.getDimensionPixelSize(heightResId));
    }

    /**
     * Saves a photo to the local storage.
     *
     * @param oldPhotoPath A photo of the current profile photo.
     * @param photo        The photo to be saved.
     * @return The path of the photo.
     */
    public static FileStorePath savePhoto(String oldPhotoPath, Bitmap photo) {

        String photoPath;
        photoPath = oldPhotoPath;
        if (TextUtils.isEmpty(photoPath)) {
            String sUuid = UUID.randomUUID().toString();
            photoPath = StorageManager.getInstance().buildFilePath(sUuid, ".png");
        }

        FileStorePath photoStorePath = new FileStorePath(photoPath, FileStorePath.View.ORIGINAL);
        FileStoreOutputStream out = null;

        try {
            out = new FileStoreOutputStream(photoStorePath);
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);

            UiLog.debug("Utils", "savePhoto | Profile photo saved to " + FileStoreUtils.fileStorePathToString(photoStorePath));
        } catch (Exception e) {
            UiLog.errorMessage("Utils", "savePhoto | Unable to save the profile photo: " + e.getMessage());
        } finally {
            flushAndClose(out);
        }

        return photoStorePath;
    }

    /**
     * Opens an URL in the external browser application
     *
     * @param context The android context.
     * @param url     The URL to be opened
     * @return if the URL was successfully opened or not
     */
    public static boolean openUrlInExternalBrowser(@NonNull Context context, String url) {
        boolean success = false;
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK allows starting from a non-activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            if (isIntentResolvable(intent)) {
                context.startActivity(intent);
                success = true;
            } else {
                ToastUtils.showShortToastResId(R.string.open_url_error);
            }
        } catch (Exception e) {
            UiLog.error("Utils", "openUrlInExternalBrowser | Exception caught", e);
        }

        return success;
    }

    /**
     * Check if the {@link android.content.pm.PackageManager} can resolve the provided intent.
     *
     * @param intent The intent to check.
     * @return If the intent is not null and there is any activity that can handle it.
     */
    public static boolean isIntentResolvable(@Nullable Intent intent) {
        // resolveActivity returns null when no activity matches, so an unhandled intent gives
        // false.
        return intent != null && intent.resolveActivity(COMLibApp.getContext().getPackageManager()) != null;
    }

    /**
     * Converts a string to upper case, capitalizes each word or capitalizes the first letter
     *
     * @param str  Old string
     * @param mode upper case, first letter of each word to upper case or first letter to upper case
     * @return Converted string
     */
    public static String convertCase(String str, int mode) {
        // The input is trimmed first, and an empty result is returned as is. Any mode other than
        // the three below throws.
        str = str.trim();
        if (TextUtils.isEmpty(str)) {
            return str;
        }

        switch (mode) {
            case 0x1000: // uppercase
                return str.toUpperCase();
            case 0x2000: // the first letter of each word is in uppercase
                final StringBuilder sb = new StringBuilder();
                // Whitespace runs collapse to a single space, so the result has exactly one space
                // between words.
                for (String word : str.replaceAll("\\s+", " ").split(" ")) {
                    sb.append(word.substring(0, 1).toUpperCase());
                    if (word.length() > 1) {
                        sb.append(word.substring(1));
                    }
                    sb.append(" ");
                }
                return sb.toString().trim();
            case 0x4000: // first letter in uppercase
                final StringBuilder first = new StringBuilder(str.substring(0, 1).toUpperCase());
                if (str.length() > 1) {
                    first.append(str.substring(1));
                }
                return first.toString();
            default:
                throw new IllegalArgumentException("Unsupported mode: " + mode);
        }
    }

    public static <T extends Enum<T>> T getEnumValue(Class<T> e, String name, T defaultValue) {
        if (!TextUtils.isEmpty(name)) {
            for (T status : e.getEnumConstants()) {
                // The name must match exactly, including case; an empty or unmatched name returns
                // defaultValue.
                if (status.name().equals(name)) {
                    return status;
                }
            }
        }
        return defaultValue;
    }
}
