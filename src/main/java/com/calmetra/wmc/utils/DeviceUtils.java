package com.calmetra.wmc.utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.KeyguardManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Insets;
import android.os.BatteryManager;
import android.os.Build;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.application.WmcApplication;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.AccountLoginManager;
import unnamed.UiLog;

/**
 * Utility methods for device settings
 */
public abstract class DeviceUtils {

    /**
     * Screen unlock listener interface
     */
    public interface ScreenUnlockListener {
        /**
         * Called when the screen is unlocked by the user
         */
        void onScreenUnlocked();
    }

    /**
     * Charger listener interface
     */
    public interface ChargerListener {
        /**
         * Called when the state of the charger changes
         *
         * @param state the plugged state (e.g., {@link BatteryManager#BATTERY_PLUGGED_AC})
         */
        void onChargerStateChanged(int state);
    }

    /**
     * 0 until detectDeviceType runs, then 1 for a handset or 2 for a tablet.
     */
    private static int deviceType;
    /**
     * -1 until the first read. After that getLowBatteryLevel returns the cached value.
     */
    private static int lowBatteryLevel = -1;
    /**
     * Last plug state seen by ChargerStateReceiver; -1 until its first broadcast arrives.
     */
    static int chargerState = -1;
    private static KeyguardManager keyguardManager;
    private static BroadcastReceiver chargerReceiver;
    private static BroadcastReceiver screenReceiver;
    /**
     * Copy-on-write lists let receivers iterate while listeners are added or removed, even from
     * inside a callback.
     */
    static List<ScreenUnlockListener> screenUnlockListeners = new CopyOnWriteArrayList<>();
    @SuppressWarnings("UnusedDeclaration")
    private static List<Object> unusedObjects = new CopyOnWriteArrayList<>();
    static List<ChargerListener> chargerListeners = new CopyOnWriteArrayList<>();

    /**
     * Telephony feature check
     */
    private static boolean hasTelephony = COMLibApp.getContext().getPackageManager()
            .hasSystemFeature(PackageManager.FEATURE_TELEPHONY);

    /**
     * Get battery level
     *
     * @return battery level in percentage
     */
    public static int getBatteryLevel() {

        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // A null receiver with the sticky ACTION_BATTERY_CHANGED only reads the last broadcast and
        // does not subscribe. null means no battery broadcast exists yet.
        Intent batteryStatus = COMLibApp.getContext().registerReceiver(null, ifilter);
        if (batteryStatus == null) {
            return -1;
        }
        int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, 100);

        // Scaled to a percentage: level 45 on scale 50 gives 90. A missing level reads as 0.
        return level * 100 / scale;
    }

    /**
     * Get charger state
     *
     * @return Charger state (e.g., {@link BatteryManager#BATTERY_PLUGGED_AC}
     */
    public static int getChargerState() {

        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        Intent batteryStatus = COMLibApp.getContext().registerReceiver(null, ifilter);
        // 0 means running on battery, -1 means the extra is missing.
        return batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
    }

    /**
     * Get current locale
     *
     * @return current locale
     */
    public static Locale getLocale() {
        // getLocales exists from API 24; older versions expose only the single deprecated locale.
        // Both read the system configuration, not the app's.
        if (CompatibilityUtils.isSdkVersionAtLeast(Build.VERSION_CODES.N)) {
            return Resources.getSystem().getConfiguration().getLocales().get(0);
        } else {
            //noinspection deprecation
            return Resources.getSystem().getConfiguration().locale;
        }
    }

    /**
     * @return Current device type: 1 for a handset, 2 for a tablet
     */
    public static int getDeviceType() {
        // 0 means not detected yet, so detection runs once and is cached.
        if (deviceType == 0) {
            detectDeviceType();
        }
        return deviceType;
    }

    /**
     * @return Current default display's rotation
     */
    public static int getRotation2() {
        Display display = ((WindowManager) COMLibApp.getContext().getSystemService(
                Context.WINDOW_SERVICE)).getDefaultDisplay();
        return display.getRotation();
    }

    /**
     * Get the low battery level for the system.
     *
     * @return the battery level [0-100\) that separates low and normal battery
     */
    public static int getLowBatteryLevel() {
        // Any cached non-negative value is reused, so the system resource is read at most once.
        if (lowBatteryLevel >= 0) {
            return lowBatteryLevel;
        }

        try {
            final Resources systemRes = Resources.getSystem();
            // A framework resource looked up by name. If it is missing, the id is 0, getInteger
            // throws, and 15 is used instead.
            final int id = systemRes.getIdentifier("config_lowBatteryWarningLevel", "integer", "android");
            lowBatteryLevel = systemRes.getInteger(id);
        } catch (Exception ex) {
            UiLog.errorMessage("DeviceUtils", "Unable to retrieve the low battery level: " + ex.getLocalizedMessage());
            lowBatteryLevel = 15;
        }

        return lowBatteryLevel;
    }

    /**
     * Check if the battery charger is not plugged and the battery is low (configured in android system).
     *
     * @return <code>true</code> if the battery is low <b>and</b> not being charged. If the charger is connected, the battery level is irrelevant.
     */
    public static boolean isLowBatteryNotCharging() {
        return isBatteryLow() && !isCharging();
    }

    /**
     * Check if the battery charge is lower than the battery level configured in the android system.
     *
     * @return <code>true</code> if the battery is below the low battery threshold, or <code>false</code> otherwise
     * @see #getLowBatteryLevel()
     */
    public static boolean isBatteryLow() {
        // getBatteryLevel returns -1 when no battery broadcast exists, and that counts as low
        // here.
        return getBatteryLevel() < getLowBatteryLevel();
    }

    /**
     * Check if the device is plugged to something for AC, USB or wireless charging.
     *
     * @return <code>true</code> if the device is charging, of <code>false</code> otherwise.
     */
    public static boolean isCharging() {
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        Intent batteryStatus = COMLibApp.getContext().registerReceiver(null, ifilter);
        final int plugged = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);

        // Any other value, including 0 on battery and -1 missing, counts as not charging.
        return (plugged == BatteryManager.BATTERY_PLUGGED_AC ||
                plugged == BatteryManager.BATTERY_PLUGGED_USB ||
                plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS);
    }

    public static int getDisplayRotation() {
        return getRotation2();
    }

    public static boolean isLandscape() {
        return COMLibApp.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isIgnoringBatteryOptimizations() {
        return isBatteryOptimizationIgnored();
    }

    /**
     * Whether a wired headset or a Bluetooth headset is connected to the audio output.
     */
    @SuppressWarnings("deprecation")
    public static boolean isHeadsetConnected() {
        android.media.AudioManager audioManager = (android.media.AudioManager)
                COMLibApp.getContext().getSystemService(Context.AUDIO_SERVICE);
        return audioManager != null && (audioManager.isWiredHeadsetOn() || audioManager.isBluetoothScoOn()
                || audioManager.isBluetoothA2dpOn());
    }

    /**
     * Check if device current orientation is portrait mode
     *
     * @return {@code true} if portrait, {@code false} otherwise
     */
    public static boolean isPortrait() {
        return COMLibApp.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Check if some READY SIM card exists in this handheld
     *
     * @return {@code true} if the device can place a call
     */
    public static boolean canPlaceCalls() {
        // Counts ready SIM slots, while canPlaceCallsOnDevice counts send-message options. The two
        // checks can disagree.
        return PermissionUtils.areAllPermissionsGrantedFor(COMLibApp.getContext(),
                Manifest.permission.CALL_PHONE)
                && SimCardUtils.countReadySimSlots() > 0;
    }

    /**
     * Indicates whether the app is whitelisted from power save when the device is in Doze mode
     *
     * @return {@code true} if the device is not optimizing the application for battery usage.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static boolean isBatteryOptimizationIgnored() {
        final PowerManager powerManager = (PowerManager) COMLibApp.getContext().getSystemService(Context.POWER_SERVICE);
        // isIgnoringBatteryOptimizations needs API 23, so callers must check the version. A
        // missing PowerManager counts as not ignored.
        return powerManager != null ? powerManager.isIgnoringBatteryOptimizations(COMLibApp.getContext().getPackageName()) : false;
    }

    /**
     * Checks if the current device is the primary device.
     *
     * @return {@code true} if the current device is the primary, otherwise {@code false}.
     */
    public static boolean isPrimaryDevice() {
        // Mode 0 uses the login mode, mode 1 always means primary, and any other mode means not
        // primary.
        int primaryDeviceMode = PreferencesProvider.getDefaultPreferences().getPrimaryDeviceMode();
        switch (primaryDeviceMode) {
            case 0:
                int loginMode = AccountLoginManager.getLoginMode();
                switch (loginMode) {
                    case 0:
                        return false;
                    case 1:
                    case 2:
                        return true;
                }
                // Unknown login modes fall back to primary after a warning is logged.
                UiLog.warnMessage("DeviceUtils", "isPrimaryDevice | Invalid login mode. | loginMode=" + loginMode);
                return true;
            case 1:
                return true;
        }
        return false;
    }

    /**
     * Check if the device is registered under a network operator.
     *
     * @return {@code true} if the device is registered on a network, otherwise {@code false}.
     */
    public static boolean isRegisteredOnNetwork() {
        TelephonyManager telephonyManager = (TelephonyManager) WmcApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            UiLog.warnMessage("DeviceUtils", "isRegisteredOnNetwork | Unable to get telephony manager");
            return false;
        }

        String networkOperatorName = telephonyManager.getNetworkOperatorName();
        UiLog.debug("DeviceUtils", "network operator name: " + networkOperatorName);

        // Registration is inferred only from a non-empty operator name.
        return !TextUtils.isEmpty(networkOperatorName);
    }

    /**
     * Check if the device is in keyguard restricted input mode.
     *
     * @return {@code true} if in keyguard restricted input mode, otherwise {@code false}.
     */
    public static boolean isKeyguardLocked() {
        // Fetched once and reused on later calls.
        if (keyguardManager == null) {
            keyguardManager = (KeyguardManager) COMLibApp.getContext().getSystemService(Service.KEYGUARD_SERVICE);
        }

        return keyguardManager.inKeyguardRestrictedInputMode();
    }

    /**
     * Check if the call permission is granted and some SIM card exists in this handheld.
     *
     * @return {@code true} if the device is valid to do calls from
     */
    public static boolean canPlaceCallsOnDevice() {
        return PermissionUtils.areAllPermissionsGrantedFor(COMLibApp.getContext(),
                Manifest.permission.CALL_PHONE)
                && SimCardUtils.getSendMessageOptionsCount() > 0;
    }

    /**
     * @return {@code true} if the current device is a tablet, {@code false} otherwise
     */
    public static boolean isTablet() {
        return getDeviceType() == 2;
    }

    public static boolean hasTelephonyFeature() {
        return hasTelephony;
    }

    /**
     * @return {@code true} if the device has no microphone, so calls start without asking for it
     */
    public static boolean isAudioFeatureDisabled() {
        return !COMLibApp.getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_MICROPHONE);
    }

    /**
     * @return {@code true} if the device has no camera, so video calls start without asking for it
     */
    public static boolean isVideoFeatureDisabled() {
        return !COMLibApp.getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    /**
     * Method that detects device type if client is running on a Handheld or Tablet
     */
    private static void detectDeviceType() {
        // Uses the isTablet resource flag
        if (COMLibApp.getContext().getResources().getBoolean(R.bool.isTablet)) {
            // The isTablet resource is chosen by resource qualifiers for the configuration at
            // first call. getDeviceType caches the result afterwards.
            deviceType = 2;
        } else {
            deviceType = 1;
        }
    }

    /**
     * Set a listener to receive when the handset screen is unlocked.
     *
     * @param listener listener for events
     */
    public static void subscribeScreenUnlock(final ScreenUnlockListener listener) {
        UiLog.debug("DeviceUtils", "subscribeScreenUnlockEvents. listener=" + listener);

        if (listener == null) {
            return;
        }

        // Duplicate subscriptions are ignored, so each listener is notified once per event.
        if (screenUnlockListeners.contains(listener)) {
            return;
        }

        screenUnlockListeners.add(listener);
        // One receiver is registered on the first subscription. It stays registered even after
        // every listener unsubscribes.
        if (screenReceiver == null) {
            screenReceiver = new ScreenUnlockReceiver();
            final IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_ON);
            COMLibApp.getContext().registerReceiver(screenReceiver, filter);
        }
    }

    /**
     * Remove a screen unlock listener from the list.
     *
     * @param listener listener to remove.
     */
    public static void unsubscribeScreenUnlock(final ScreenUnlockListener listener) {
        UiLog.debug("DeviceUtils", "unsubscribeScreenUnlockEvents. listener=" + listener);
        if (listener == null) {
            return;
        }
        // The receiver stays registered; an empty list only means nobody is notified.
        screenUnlockListeners.remove(listener);
    }

    /**
     * Add a charger events listener to the list.
     *
     * @param listener listener for the events.
     */
    public static void subscribeChargerEvents(ChargerListener listener) {
        UiLog.debug("DeviceUtils", "subscribeChargerEvents. listener=" + listener);

        // Duplicates are ignored, so each listener gets one callback per change.
        if (chargerListeners.contains(listener)) {
            return;
        }

        chargerListeners.add(listener);
        // Registering for the sticky ACTION_BATTERY_CHANGED delivers the current state right away.
        // ChargerStateReceiver then replaces the initial -1 and notifies every listener subscribed
        // so far.
        if (chargerReceiver == null) {
            chargerReceiver = new ChargerStateReceiver();

            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_BATTERY_CHANGED);
            COMLibApp.getContext().registerReceiver(chargerReceiver, filter);
        }
    }

    /**
     * Check if device has left and right gesture navigation insets
     *
     * @param view the root view to check for gesture insets
     * @return {@code true} if has, otherwise {@code false}.
     */
    public static boolean hasSystemGestureInsets(@NonNull View view) {
        // getSystemGestureInsets exists only from API 29; older versions report no gesture insets.
        if (!CompatibilityUtils.isSdkVersionAtLeast(Build.VERSION_CODES.Q)) {
            return false;
        }
        // getRootWindowInsets is null before the view is attached, and that counts as no insets.
        return hasGestureInsets(view.getRootWindowInsets());
    }

    /**
     * Get the system gesture insets
     *
     * @param view view from which the root insets will be retrieved
     * @return the system gesture insets
     */
    @Nullable
    @TargetApi(Build.VERSION_CODES.Q)
    public static Insets getSystemGestureInsets(@NonNull View view) {
        // Must only be called on API 29 or above. Returns null unless both left and right gesture
        // insets exist.
        WindowInsets insets = view.getRootWindowInsets();

        if (!hasGestureInsets(insets)) {
            return null;
        }

        return insets.getSystemGestureInsets();
    }

    @TargetApi(Build.VERSION_CODES.Q)
    private static boolean hasGestureInsets(@Nullable WindowInsets insets) {
        if (insets == null) {
            UiLog.error("DeviceUtils", "Root window is not ready", new RuntimeException("Root window is not ready!"));
            return false;
        }

        Insets gestureInsets = insets.getSystemGestureInsets();
        // Both sides must be non-zero; left 0 with right 48 gives false.
        return gestureInsets.right != 0 && gestureInsets.left != 0;
    }

}
