package com.calmetra.wmc.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.ColorRes;

import com.dortatra.wcl.COMLibApp;

import unnamed.UiLog;

/**
 * Wraps platform calls whose API depends on the SDK level. The older branch runs only below the
 * named version.
 */
@SuppressLint("InlinedApi")
public final class CompatibilityUtils {

    private static String DEVICE_NAME_KEY = "device_name";
    private static String DEFAULT_DEVICE_NAME = "VoiceApp-Mobile";

    /**
     * Helper method to safely remove a global layout listener from its view.
     *
     * @param treeObserver          the observer to remove.
     * @param listenerToBeRemoved   the listener to forget.
     */
    public static void removeGlobalLayoutListener(ViewTreeObserver treeObserver,
                                                  ViewTreeObserver.OnGlobalLayoutListener listenerToBeRemoved) {
        // Removing from a dead observer throws IllegalStateException, so a dead observer is left
        // alone.
        if (!treeObserver.isAlive()) {
            return;
        }

        if (!isSdkVersionAtLeast(Build.VERSION_CODES.JELLY_BEAN)) {
            treeObserver.removeGlobalOnLayoutListener(listenerToBeRemoved);
        } else {
            treeObserver.removeOnGlobalLayoutListener(listenerToBeRemoved);
        }
    }

    /**
     * Helper method to get the primary abi in use on device.
     *
     * @return string described below:
     * SDK version at least "LOLLIPOP:" returns the primary abi.
     * versions below LOLLIPOP: returns "CPU_ABI".
     */
    public static String getPrimaryAbi() {
        if (isSdkVersionAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
            String[] abis = Build.SUPPORTED_ABIS;
            // Empty string when the device lists no ABI.
            return abis.length > 0 ? abis[0] : "";
        } else {
            return Build.CPU_ABI;
        }
    }

    /**
     * Helper method to get the secondary abi in use on device.
     *
     * @return string described below:
     * SDK version at least "LOLLIPOP:" returns the secondary abi.
     * versions below LOLLIPOP: returns "CPU_ABI2".
     */
    public static String getSecondaryAbi() {
        if (isSdkVersionAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
            String[] abis = Build.SUPPORTED_ABIS;
            // Empty string when fewer than two ABIs are listed.
            return abis.length > 1 ? abis[1] : "";
        } else {
            return Build.CPU_ABI2;
        }
    }

    /**
     * Helper method to get drawable support checking the application theme
     *
     * @param drawableRes id for drawable resource
     * @return created Drawable from resource
     */
    public static Drawable getDrawableCompat(int drawableRes) {
        // Resource id 0 is never a valid resource, so it maps to null instead of throwing
        // NotFoundException.
        if (drawableRes == 0) {
            return null;
        }

        Resources resources = COMLibApp.getContext().getResources();

        if (!isSdkVersionAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
            return resources.getDrawable(drawableRes);
        }

        // The theme-aware call exists from LOLLIPOP on, so theme attributes inside the drawable
        // resolve. Without a theme the plain call is used.
        Resources.Theme theme = COMLibApp.getContext().getTheme();
        if (theme != null) {
            return resources.getDrawable(drawableRes, theme);
        }

        return resources.getDrawable(drawableRes);
    }

    /**
     * Helper method to compare the SDK version with a given one, checking if is at most the version required.
     *
     * @param versionCode the number of the version as stated in {@link android.os.Build.VERSION_CODES}
     */
    public static boolean isSdkVersionAtMost(int versionCode) {
        return android.os.Build.VERSION.SDK_INT <= versionCode;
    }

    /**
     * Helper method to compare the SDK version with a given one, checking if is at least the version required.
     *
     * @param versionCode the number of the version as stated in {@link android.os.Build.VERSION_CODES}
     */
    public static boolean isSdkVersionAtLeast(int versionCode) {
        return Build.VERSION.SDK_INT >= versionCode;
    }

    public static boolean isApiLevelAtLeast(int versionCode) {
        return isSdkVersionAtLeast(versionCode);
    }

    public static boolean isAtLeastSdk(int versionCode) {
        return isSdkVersionAtLeast(versionCode);
    }

    /**
     * Get the device bluetooth saved name.
     *
     * @return bluetooth saved name.
     */
    private static String getBluetoothName() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        return bluetoothAdapter != null ? bluetoothAdapter.getName() : null;
    }

    /**
     * Utility for retrieving the serial number of the phone, depends on what build of android is being executed.
     *
     * @return Build.getSerial() on android O or newer when READ_PHONE_STATE is granted, Build.SERIAL otherwise.
     */
    @SuppressLint("MissingPermission")
    public static String getSerialNumber() {
        // Get the Android serial number
        if (isSdkVersionAtLeast(Build.VERSION_CODES.O) &&
                PermissionUtils.isPermissionGranted(COMLibApp.getContext(), Manifest.permission.READ_PHONE_STATE)) {
            return Build.getSerial();
        } else {
            return Build.SERIAL;
        }
    }

    /**
     * Get the device setting saved name.
     *
     * @return device name.
     */
    private static String getSettingsDeviceName() {

        String key;
        // The settings key and table depend on the SDK level; the older key is read through
        // Settings.System.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            return Settings.Global.getString(COMLibApp.getContext().getContentResolver(),
                    Settings.Global.DEVICE_NAME);
        } else {
            key = DEVICE_NAME_KEY;
        }

        return Settings.System.getString(COMLibApp.getContext().getContentResolver(), key);
    }

    /**
     * Helper method to get a value from drawable dimensions resources bundle.
     *
     * @param resId containing the integer identifier of the resource.
     * @return the dimension value converted to an integer.
     */
    public static int getDimensionInt(int resId) {
        // Truncates toward zero, so 10.7 px becomes 10. getDimensionPixels rounds instead.
        return (int) COMLibApp.getContext().getResources().getDimension(resId);
    }

    /**
     * Helper method to get a value from drawable dimensions resources bundle.
     *
     * @param resId containing the integer identifier of the resource.
     * @return the dimension value converted to an integer.
     */
    public static int getDimensionPixels(int resId) {
        // Rounds and keeps any non-zero value at least one pixel, so 10.7 px becomes 11 and 0.2 px
        // becomes 1.
        return COMLibApp.getContext().getResources().getDimensionPixelSize(resId);
    }

    /**
     * Helper method to set background on views equals or later the define sdk.
     *
     * @param view       view to receive the background.
     * @param background to set in given view.
     */
    public static void setBackgroundCompat(View view, Drawable background) {
        if (!isSdkVersionAtLeast(Build.VERSION_CODES.JELLY_BEAN)) {
            view.setBackgroundDrawable(background);
        } else {
            view.setBackground(background);
        }
    }

    /**
     * Helper method to remove all characters other than ASCII letters, digits, spaces and dots
     * from a string and trim the result.
     *
     * @param name The name to sanitize.
     * @return The new String, with only ASCII letters, digits, spaces and dots.
     */
    private static String sanitizeDeviceName(String name) {
        // Null or empty input is returned unchanged.
        if (TextUtils.isEmpty(name)) {
            return name;
        }

        // Non-ASCII letters are removed too. For example, "Work's phone (2)" becomes "Works phone
        // 2", and a name made only of non-ASCII characters becomes empty.
        String sanitizedName = name.replaceAll("[^a-zA-Z0-9 .]", "");
        return sanitizedName.trim();
    }

    /**
     * Helper method to get the device name.
     * It will check Device Name on Settings, if not available try with Bluetooth name, otherwise use
     * Manufacturer + Model.
     *
     * @return the device name.
     */
    public static String getDeviceName() {
        // Each source is sanitized before the emptiness check, so a name made only of stripped
        // characters falls through to the next source.
        String deviceName = sanitizeDeviceName(getSettingsDeviceName());

        // Try the Bluetooth Name
        if(TextUtils.isEmpty(deviceName)) {
            deviceName = sanitizeDeviceName(getBluetoothName());
        }

        // Try from Manufacturer and Model
        if (TextUtils.isEmpty(deviceName)) {
            // The joining space alone never survives. If both build fields sanitize to nothing,
            // trim leaves an empty string and the default name is used.
            deviceName = sanitizeDeviceName(Build.MANUFACTURER + " " + Build.MODEL);
        }

        // If we still don't have any deviceName, then just use the default name
        if (TextUtils.isEmpty(deviceName)) {
            deviceName = DEFAULT_DEVICE_NAME;
        }

        int maxLength = 24;

        // Every path, including the default name, is limited to 24 by AppUtils.truncateEncoded.
        deviceName = AppUtils.truncateEncoded(deviceName, maxLength);

        UiLog.debug("CompatibilityUtils", "getDeviceName. deviceName=" + deviceName);
        return deviceName;
    }

    /**
     * Helper method to get color from resources bundle.
     * @param attrId the color resource id
     * @return the resolved color
     */
    public static int getColorCompat(int attrId) {
        // getColor with a theme exists from M; below M the themeless form is used.
        Resources res = COMLibApp.getContext().getResources();
        if (!isSdkVersionAtLeast(Build.VERSION_CODES.M)) {
            return res.getColor(attrId);
        }

        Resources.Theme theme = COMLibApp.getContext().getTheme();
        if (theme != null) {
            return res.getColor(attrId, theme);
        }

        return res.getColor(attrId);
    }

    /**
     * Helper method to set style on text views, using the context based call below M
     * @param textView instance of the TextView
     * @param context context of the View
     * @param textAppearanceRes id for the text appearance
     */
    public static void setTextAppearanceCompat(TextView textView, Context context, int textAppearanceRes) {
        if (!isSdkVersionAtLeast(Build.VERSION_CODES.M)) {
            textView.setTextAppearance(context, textAppearanceRes);
        } else {
            textView.setTextAppearance(textAppearanceRes);
        }
    }

    /**
     * Helper method to generate a view id
     * @return int with an id for a view
     */
    public static int generateViewIdCompat() {
        // Generated values do not collide with the R.id values created at build time.
        return View.generateViewId();
    }

    /** Changes the color of the status bar. Supported only on API >= 21. */
    public static void setStatusBarColor(Activity activity, @ColorRes final int color) {
        // Does nothing below LOLLIPOP. color is a resource id, resolved through the activity's
        // resources.
        if (isSdkVersionAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
            Window window = activity.getWindow();
            // The window must draw system bar backgrounds, or setStatusBarColor has no visible
            // effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(color));
        }
    }

    /**
     * Detect if screen is on based on platform version
     *
     * @param pm power manager instance
     * @return true if screen is on otherwise false
     */
    public static boolean isScreenOn(PowerManager pm) {
        // A null manager is logged with a stack trace and reported as screen off.
        if (pm == null) {
            UiLog.error("CompatibilityUtils", "isScreenOn | Invalid PowerManager provided",
                    new Exception("Stack trace"));
            return false;
        }

        // isInteractive takes over from isScreenOn from KITKAT_WATCH on.
        if (isSdkVersionAtLeast(Build.VERSION_CODES.KITKAT_WATCH)) {
            return pm.isInteractive();
        } else {
            return pm.isScreenOn();
        }
    }

    /**
     * Helper to check if activity is destroyed since isDestroyed was added in sdk 17
     *
     * @param activity The activity reference
     * @return <code>True</code> if the activity is alive (meaning, is not <code>null</code>, is not finishing and is not destroyed), <code>false</code> if otherwise
     */
    public static boolean isActivityAlive(Activity activity) {
        // Null, finishing and destroyed activities all count as not alive.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * Helper to check if ColorStateList is opaque
     * @param colorStateList The color state list to be verified
     * @return <code>True</code> if color state list is opaque, <code>false</code> if otherwise
     */
    public static boolean isOpaqueColor(ColorStateList colorStateList) {
        boolean opaque = true;

        // A null list counts as opaque.
        if(colorStateList == null) {
            return opaque;
        }
        if (CompatibilityUtils.isSdkVersionAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
            opaque = colorStateList.isOpaque();
        } else {
            // Below LOLLIPOP only the default color is checked, and alpha 255 means fully opaque.
            // Colors for other states are not looked at.
            int alpha = Color.alpha(colorStateList.getDefaultColor());
            opaque = alpha == 255;
        }
        return opaque;
    }

    /**
     * Helper to convert an HTML string into a spanned for supported versions and avoid crashes
     * @param source HTML text to be converted to spanned
     * @return Spanned built with source HTML
     */
    public static Spanned toSpanned(String source) {
        if(CompatibilityUtils.isSdkVersionAtLeast(Build.VERSION_CODES.N)){
            // FROM_HTML_MODE_LEGACY matches the one-argument form used below
            // N.
            return Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY);
        }else{
            return Html.fromHtml(source);
        }
    }
}
