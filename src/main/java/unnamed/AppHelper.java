/*
 * Static helpers with no shared state: one hashes the CRC of the package's classes.dex and
 * compares it with an expected checksum, one reads a system property through a getprop child
 * process, and two build dialog requests. The dialog helpers fill a ListItemConfig.Builder with
 * strings from ResourceProvider, attach click actions and hand the built config to DialogManager.
 * The checksum and hashing helpers are marked as worker-thread calls because they read the package
 * file and hash on the calling thread.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.utils.ActivityUtils;
import com.calmetra.wmc.utils.IntentCreator;
import com.calmetra.wmc.utils.PreferencesProvider;
import com.calmetra.wmc.utils.AppUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.ZipFile;

public final class AppHelper {

    @androidx.annotation.WorkerThread
    public static boolean isDexChecksumValid(Context context, String checksum) {
        // Any checksum that is not exactly 40 characters skips the comparison and counts as valid;
        // 40 is the length of a SHA-1 hex string.
        if (checksum.length() != 40) {
            return true;
        }
        String result = null;
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(context.getPackageCodePath());
            // The entry's CRC is shifted by a fixed offset, then hashed as its decimal text, so
            // the expected checksum must be built the same way.
            long crc = zipFile.getEntry("classes.dex").getCrc() + 520360504L;
            result = sha1Hex(String.valueOf(crc).getBytes());
        } catch (IOException ioe) {
            // An unreadable package is treated as valid
            result = checksum;
        } finally {
            // Runs on success and on IOException, so the zip handle is released whether or not the
            // CRC was read.
            AppUtils.closeQuietly(zipFile);
        }
        // TextUtils.equals accepts nulls, so a null hash from sha1Hex makes the check fail unless
        // the checksum were also null.
        return TextUtils.equals(checksum, result);
    }

    @androidx.annotation.WorkerThread
    public static String sha1Hex(byte[] message) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA1");
            md.update(message);
            // Signum 1 keeps the digest non-negative; toString(16) drops leading zero nibbles,
            // which the loop below restores by left-padding with '0' until the length reaches 32.
            BigInteger bi = new BigInteger(1, md.digest());
            StringBuilder builder = new StringBuilder(64);
            builder.append(bi.toString(16));
            for (; builder.length() < 32L; ) {
                builder.insert(0, '0');
            }
            // The result is uppercase, and the comparison in isDexChecksumValid is case-sensitive,
            // so expected checksums must be uppercase hex.
            return builder.toString().toUpperCase();
        } catch (NoSuchAlgorithmException algEx) {
            return null;
        }
    }

    //CHECKSTYLE:OFF
    public static Boolean isNativeEnrichedCallSupported() {
        final String TAG = "WmcApplicationHelper";
        StringBuilder log = new StringBuilder();
        String property = "";
        Process process = null;
        BufferedReader reader = null;
        try {
            String command = "getprop persist.radio.enriched_call";
            // Runs getprop as a child process and concatenates every output line into log.
            process = Runtime.getRuntime().exec(command);
            reader =
                new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                log.append(line);
            }
            // Trimming removes the trailing newline; an unset property gives an empty string,
            // which parses to false.
            property = log.toString().trim();
            UiLog.debug(TAG, "checkIsNativeEnrichedCallSupported | " + "command=" + command +
                "| result=" + property);
        } catch (Exception e) {
            // Any failure leaves property empty, so the method then returns false instead of
            // throwing.
            UiLog.error(TAG,
                "checkIsNativeEnrichedCallSupported | Error getting system property. Exception ", e
            );
        } finally {
            // Closes the reader and destroys the process in every case, including after a failed
            // exec where both may still be null.
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
        // parseBoolean returns true only for "true" in any letter case, so the result is never
        // null.
        return Boolean.parseBoolean(property);
    }
    //CHECKSTYLE:ON

    public static void showInvalidUserDialog(@androidx.annotation.Nullable Activity activity) {
        ListItemConfig.Builder builder = new ListItemConfig.Builder(0, 2);
        builder.setPrefix("dialog_fragment_invalid_user");
        builder.setSubject(ResourceProvider.get()
                .getString(R.string.app_name));
        builder.setPriority(true, 0);
        builder.setTitle(ResourceProvider.get()
                .getString(R.string.invalid_user_message));
        builder.addSecondaryItem(ResourceProvider.get()
                .getString(R.string.dialog_ok), 2, (d) ->
                ActivityUtils.finishAffinity(activity));
        ListItemConfig dialogData = builder.build();
        DialogManager.get().createDialogFromRequest(dialogData);
    }

    public static void showBatteryOptimizationDialog(@androidx.annotation.NonNull Context context) {
        // Whether this intent resolves picks both the message text and the positive button: a
        // direct exemption request when available, general system settings otherwise.
        Intent ignoreBatteryOptimizationsIntent = IntentCreator.SettingsIntents.ignoreBatteryOptimizations(context);
        boolean isIgnoreBatteryOptimizationsIntentAvailable = AppUtils.isIntentResolvable(
                ignoreBatteryOptimizationsIntent);

        ListItemConfig.Builder builder = new ListItemConfig.Builder(0, 0);
        builder.setPrefix("dialog_fragment_battery_optimization");
        builder.setSubject(ResourceProvider.get().getString(R.string.battery_optimisation_dialog_title));
        builder.setPriority(true, 1);
        builder.setTitle(ResourceProvider.get().getFormattedString(
                isIgnoreBatteryOptimizationsIntentAvailable
                        ? R.string.battery_optimisation_dialog_message
                        : R.string.battery_optimisation_settings_dialog_message,
                ResourceProvider.get().getString(R.string.app_name)));
        // Dismissing still records the dialog as shown, so both buttons mark the preference.
        builder.addSecondaryItem(
                ResourceProvider.get().getString(R.string.dialog_dismiss),
                0,
                d -> PreferencesProvider.getDefaultPreferences().setBatteryOptimizationDialogShown()
        );
        builder.addSecondaryItem(
                isIgnoreBatteryOptimizationsIntentAvailable
                        ? ResourceProvider.get().getFormattedString(
                        R.string.battery_optimisation_dialog_positive,
                        ResourceProvider.get().getString(R.string.app_name))
                        : ResourceProvider.get().getString(R.string.dialog_settings),
                2,
                d -> {
                    // The preference is written before launching, so it is recorded even if the
                    // launch fails.
                    PreferencesProvider.getDefaultPreferences().setBatteryOptimizationDialogShown();
                    if (isIgnoreBatteryOptimizationsIntentAvailable) {
                        COMLibApp.getContext().startActivity(ignoreBatteryOptimizationsIntent);
                    } else {
                        // The fallback path goes through safeStartActivity, while the resolved
                        // exemption intent is started directly on the app context.
                        ActivityUtils.safeStartActivity(COMLibApp.getContext(),
                                IntentCreator.SettingsIntents.systemSettings());
                    }
                });
        ListItemConfig dialogData = builder.build();

        DialogManager.get().createDialogFromRequest(dialogData);
    }
}
