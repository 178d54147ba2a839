/*
 * Bridges native code and the Android platform layer in both directions. The native declarations
 * let Java push platform events, such as volume, network, screen, power, SIM, SMS, call and
 * service state, into native code. They also let native code subscribe callbacks: each
 * jniSubscribe* returns a long token that must be handed back to the matching jniUnsubscribe*.
 * Each non-native method passes its call on unchanged to the PlatformService singleton from
 * getInstance(), several through its network() manager, so the class holds no state of its own.
 * The private static methods have no Java callers in this class; JNI ignores Java access
 * modifiers, which keeps them reachable from native code.
 */
package com.dortatra.wcl.sdk.platform;

import android.content.pm.PackageManager;
import android.util.Pair;

import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.jni.Native;
import com.dortatra.wcl.sdk.platform.device.data.CellularData;
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;
import com.dortatra.wcl.sdk.platform.network.NetworkManager;

import java.util.Date;
import java.util.List;

/**
 * JNI layer for Android platform service
 */
@SuppressWarnings("unused")
class JniPlatformService
{
    /**
     * Returns a long token identifying this subscription; jniUnsubscribeDataSMSReceivedEvent needs
     * that token together with the same port. The port is a signed Java short, so a port above
     * 32767 must be cast and arrives negative, e.g. 49152 becomes -16384, while
     * registerDataSMSReceiver and onDataSMSReceivedCallback carry ports as int.
     */
    static native long jniSubscribeDataSMSReceivedEvent(final PlatformService.DataSMSReceivedEventCallback callback,
        final short port);
    static native void jniUnsubscribeDataSMSReceivedEvent(final long token, final short port);
    /**
     * The on* natives are implemented in native code; calling one hands a platform event to the
     * core, here the speaker volume before and after the change.
     */
    static native void onMaxSpeakerLevelChanged(final int oldVolume, final int newVolume);
    /**
     * Both ports travel as int here, so a port such as 49152 keeps its value, unlike in the
     * short-based subscription calls.
     */
    static native void onDataSMSReceivedCallback(final String content,
        final int srcPort, final int dstPort);
    static native void onSystemIPNetworkChanged(int netType, boolean connected);
    /**
     * The shutdown reason is a raw int passed straight through; no mapping or range check happens
     * on the Java side.
     */
    static native void onOSShutdown(final int reason);
    static native void onCellularNetworkStateChanged(final int callState);
    static native void onScreenStateChanged(final boolean areScreensOn);
    static native void onDefaultSmsAppChanged(final PlatformService.DefaultSmsApp app);
    static native void onApplicationStateChanged(final boolean isForeground);
    static native void onSIMSlotInfoChangedCallback(final SIMSlotInfo simSlotInfo);
    /**
     * Same token scheme as the data SMS pair but without a port: the returned long is the only
     * handle jniUnsubscribeSIMSlotInfoChangedEvent accepts.
     */
    static native long jniSubscribeSIMSlotInfoChangedEvent(final PlatformService.SIMSlotInfoChangedEventCallback callback);
    static native void jniUnsubscribeSIMSlotInfoChangedEvent(final long token);
    /**
     * Unlike jniSubscribeCellularNetworkChangedEvent, which returns a raw long token, this variant
     * returns an EventSubscription object; unsubscribe below is the counterpart that takes one.
     */
    static native EventSubscription subscribeCellularNetworkChanged(final PlatformService.CellularNetworkChangedEventCallback callback);
    static native void onPowerConnectedChanged(boolean isConnected);
    static native void onIdleModeChanged(final boolean isIdle);
    static native long jniSubscribeCellularNetworkChangedEvent(final PlatformService.CellularNetworkChangedEventCallback callback);
    static native void jniUnsubscribeCellularNetworkChangedEvent(final long token);
    /**
     * The remaining subscribe/unsubscribe pairs follow the same rule: keep the returned long and
     * pass it back to the matching unsubscribe method.
     */
    static native long jniSubscribeCellularCallStateChangedEvent(final PlatformService.CellularCallStateChangedEventCallback callback);
    static native void jniUnsubscribeCellularCallStateChangedEvent(final long token);
    static native long jniSubscribeServiceStateChangedEvent(final PlatformService.ServiceStateChangedEventCallback callback);
    static native void onServiceStateChangedCallback(final PlatformService.ServiceState serviceState);
    static native void jniUnsubscribeServiceStateChangedEvent(final long token);

    /**
     * Takes the EventSubscription object rather than a long token; the jniUnsubscribe* methods are
     * the ones that take long tokens.
     */
    static native void unsubscribe(final EventSubscription token);

    /**
     * Adapts the Java NetworkAccessCallback interface to native code: onNetworkAccess is itself
     * native, so the result of a cellular access request goes straight to the core with no Java
     * logic. The constructor is private and only hands an existing handle to Native, so from Java
     * it can be created only inside JniPlatformService.
     */
    static class JniNetworkAccessCallback extends Native implements NetworkManager.NetworkAccessCallback {
        private JniNetworkAccessCallback(final long handle) {
            super(handle);
        }

        @Override
        protected native long jniCtor();

        @Override
        protected native void jniDtor(long handle);

        @Override
        public native void onNetworkAccess(boolean success);
    }

    /**
     * Private so the class stays a holder of static JNI entry points.
     */
    private JniPlatformService() {
        // Do not instantiate this JNI class
    }

    private static String getWiFiSSID() {
        // Wi-Fi identifiers come from the network() manager rather than from PlatformService
        // itself.
        return PlatformService.getInstance().network().getWiFiSSID();
    }
    private static String getWiFiBSSID() {
        return PlatformService.getInstance().network().getWiFiBSSID();
    }
    private static String getWiFiMacAddress() {
        return PlatformService.getInstance().network().getWiFiMacAddress();
    }

    private static String getDeviceFirmware() {
        return PlatformService.getInstance().getDeviceFirmware();
    }

    private static String getDeviceModel() {
        return PlatformService.getInstance().getDeviceModel();
    }

    private static String getDeviceId(final int slotId, final int deviceType, final boolean useSamSlotForFakeImei) {
        // All three arguments pass through unchanged; no slot or device type validation happens in
        // this layer.
        return PlatformService.getInstance().getDeviceId(slotId, deviceType, useSamSlotForFakeImei);
    }

    private static String getRingtoneFilePath(final String uri) { return PlatformService.getInstance().getRingtoneFilePath(uri); }

    private static int getOSAPILevel() { return PlatformService.getInstance().getOSAPILevel(); }

    private static String getOSVersion() {
        return PlatformService.getInstance().getOSVersion();
    }

    private static String getOSLocale() { return PlatformService.getInstance().getOSLocale(); }

    private static String getHardwareVendor() {
        return PlatformService.getInstance().getHardwareVendor();
    }

    private static String getHardwareModel() {
        return PlatformService.getInstance().getHardwareModel();
    }

    private static String getApplicationUniqueID() {
        return PlatformService.getInstance().getApplicationUniqueID();
    }

    private static String getApplicationFilesDir() {
        return PlatformService.getInstance().getApplicationFilesDir();
    }

    private static Pair<Integer, Integer> getDisplayPixelMetrics() {
        return PlatformService.getInstance().getDisplayPixelMetrics();
    }

    private static int getDeviceOrientation() {
        return PlatformService.getInstance().getDeviceOrientation();
    }

    private static int getDeviceType() {
        return PlatformService.getInstance().getDeviceType();
    }

    private static String getDefaultDBPath(final String dbName) {
        return PlatformService.getInstance().getDefaultDBPath(dbName);
    }

    private static List<String> getDNSServersList(final boolean onlyIPv6) {
        return PlatformService.getInstance().network().getDNSServersList(onlyIPv6);
    }

    private static String getApplicationPackageName() {
        return PlatformService.getInstance().getApplicationPackageName();
    }

    /**
     * NameNotFoundException is not caught here; when native code makes this call, the exception
     * stays pending in the JNI environment and has to be checked there.
     */
    private static Date getApplicationInstallDate() throws PackageManager.NameNotFoundException  {
        return PlatformService.getInstance().getApplicationInstallDate();
    }

    private static NetworkManager.Info getIPNetworkInfo() {
        return PlatformService.getInstance().network().getIPNetworkInfo();
    }

    private static List<String> getOMXDecoderWhitelist() {
        return PlatformService.getInstance().getOMXDecoderWhitelist();
    }

    private static List<String> getOMXEncoderWhitelist() {
        return PlatformService.getInstance().getOMXEncoderWhitelist();
    }

    private static long getUpTime() {
        return PlatformService.getInstance().getUpTime();
    }

    private static boolean useAudioRecordQuirk() {
        return PlatformService.getInstance().useAudioRecordQuirk();
    }

    private static boolean useAudioTrackQuirk() {
        return PlatformService.getInstance().useAudioTrackQuirk();
    }

    private static boolean hasLowLatencyQuirk() {
        return PlatformService.getInstance().hasLowLatencyQuirk();
    }

    private static void startVibrating(final boolean loop) {
        PlatformService.getInstance().startVibrating(loop);
    }

    private static void stopVibrating() {
        PlatformService.getInstance().stopVibrating();
    }

    /**
     * Takes a raw int id passed through unchanged; no mapping or range check happens here.
     */
    private static boolean isSystemFeatureSupported(final int featureId) {
        return PlatformService.getInstance().isSystemFeatureSupported(featureId);
    }

    private static String getNetworkMCC(final int slotId) {
        return PlatformService.getInstance().getNetworkMCC(slotId);
    }

    private static String getNetworkMNC(final int slotId) {
        return PlatformService.getInstance().getNetworkMNC(slotId);
    }

    private static boolean isSystemApp() {
        return PlatformService.getInstance().isSystemApp();
    }

    /**
     * Overloaded: this form takes a SIM slot id, while the parameterless overload below calls
     * PlatformService's own parameterless variant.
     */
    private static boolean isCellularNetworkRoaming(final int slotId) {
        return PlatformService.getInstance().isCellularNetworkRoaming(slotId);
    }

    private static boolean isCellularNetworkRoaming() {
        return PlatformService.getInstance().isCellularNetworkRoaming();
    }

    private static boolean isIPNetworkConnected() {
        return PlatformService.getInstance().network().isIPNetworkConnected();
    }

    private static int getIPNetworkType() {
        return PlatformService.getInstance().network().getIPNetworkType();
    }

    private static String getDefaultDialerPackage() {
        return PlatformService.getInstance().getDefaultDialerPackage();
    }

    private static String getDefaultSmsPackage() {
        return PlatformService.getInstance().getDefaultSmsPackage();
    }

    private static PlatformService.DefaultSmsApp getDefaultSmsApp() {
        return PlatformService.getInstance().getDefaultSmsApp();
    }

    private static boolean hasPermission(final int permissionId) {
        return PlatformService.getInstance().hasPermission(permissionId);
    }

    private static boolean isAppForeground() {
        return PlatformService.getInstance().isAppForeground();
    }

    private static LocationInfo getLastBestLocation(final PlatformService.LocationProvider provider, long timeout,
                                            final int maxAccuracy, final boolean singleUpdate) {
        // timeout, maxAccuracy and singleUpdate are forwarded unchanged, so their units and limits
        // are those of PlatformService.getLastBestLocation.
        return PlatformService.getInstance().getLastBestLocation(provider, timeout, maxAccuracy, singleUpdate);
    }

    private static CellIdInfo getCellIdInfo() {
        return PlatformService.getInstance().getCellIdInfo();
    }

    private static int getCellularNetworkType() {
        return PlatformService.getInstance().network().getCellularNetworkType();
    }

    private static boolean isPowerConnected() {
        return PlatformService.getInstance().isPowerConnected();
    }

    private static String getNotificationTag() {
        return PlatformService.getInstance().getNotificationTag();
    }

    private static String getNotificationToken() {
        return PlatformService.getInstance().getNotificationToken();
    }

    // SIM Slot implementation
    private static List<SIMSlotInfo> getSIMSlotInfoList() {
        return PlatformService.getInstance().getSIMSlotInfoList();
    }

    private static SIMSlotInfo.SIMState getSIMSlotState(final int slotId) {
        return PlatformService.getInstance().getSIMSlotState(slotId);
    }

    private static boolean isVoiceCapable() {
        return PlatformService.getInstance().isVoiceCapable();
    }
    //CellularData implementation

    private static PlatformService.ServiceState getServiceState(){
        return PlatformService.getInstance().getServiceState();
    }
    private static CellularData.CellularCallState getCellularCallState() {
        return PlatformService.getInstance().getCellularCallState();
    }

    private static int getMaxSpeakerLevel() {
        return PlatformService.getInstance().getMaxSpeakerLevel();
    }

    private static int getMaxMicLevel() {
        return PlatformService.getInstance().getMaxMicLevel();
    }

    private static void registerDataSMSReceiver(final int port) {
        // Paired with unregisterDataSMSReceiver for the same port; the port is an int here, unlike
        // the short used by the native subscription calls above.
        PlatformService.getInstance().registerDataSMSReceiver(port);
    }

    private static void unregisterDataSMSReceiver(final int port) {
        PlatformService.getInstance().unregisterDataSMSReceiver(port);
    }

    private static boolean isXMSAvailable() {
        return PlatformService.getInstance().isXMSAvailable();
    }

    private static int getDefaultDataSlotId() {
        return PlatformService.getInstance().getDefaultDataSlotId();
    }

    private static int requestCellularNetworkAccess(final JniNetworkAccessCallback callback) {
        // Returns an int access id that releaseCellularNetworkAccess takes later; the outcome of
        // the request reaches native code through the callback's native onNetworkAccess.
        return PlatformService.getInstance().network().requestCellularNetworkAccess(callback);
    }

    private static void releaseCellularNetworkAccess(final int networkAccessId) {
        PlatformService.getInstance().network().releaseCellularNetworkAccess(networkAccessId);
    }

    private static void registerCellularCallReceiver() {
        PlatformService.getInstance().registerCellularCallReceiver();
    }

    private static void unregisterCellularCallReceiver() {
        PlatformService.getInstance().unregisterCellularCallReceiver();
    }

    private static void unregisterReceivers() {
        // A single bulk call into PlatformService; which receivers it covers is decided there, not
        // in this layer.
        PlatformService.getInstance().unregisterReceivers();
    }

    /**
     * Return chars of this string depending on CharSet
     */
    public static List<byte[]> getStringChars(final byte[] bytesRepresentation, final String charSetName) {
        // Unlike the private accessors, these text helpers are public, so Java code can call them
        // too; the byte array and charset name go through unchanged.
        return PlatformService.getInstance().getStringChars(bytesRepresentation,charSetName);
    }

    /**
     * Return UTF16 string of this string depending on CharSet
     */
    public static String getUTF16String(final byte[] bytesRepresentation, final String charSetName) {
        return PlatformService.getInstance().getUTF16String(bytesRepresentation, charSetName);
    }

    /**
     * Return normal String normalization of this string depending on charSet
     */
    public static String getUnicodeNormalization(final String string) {
        return PlatformService.getInstance().getUnicodeNormalization(string);
    }

    /**
     * Return true if device is in Power Save Mode else false
     */
    public static boolean isPowerSaveMode(final boolean afterAndroid2103) {
        // The flag is forwarded as is; this layer applies no Android version check of its own.
        return PlatformService.getInstance().isPowerSaveMode(afterAndroid2103);
    }

    public static boolean isDeviceIdle() {
        return PlatformService.getInstance().isDeviceIdle();
    }

    public static boolean isAppStandby() {
        return PlatformService.getInstance().isAppStandby();
    }

    /**
     * The boolean argument is only passed on, with no version check in this layer.
     */
    public static boolean isDataSaveMode(final boolean afterAndroid21) {
        return PlatformService.getInstance().isDataSaveMode(afterAndroid21);
    }
}
