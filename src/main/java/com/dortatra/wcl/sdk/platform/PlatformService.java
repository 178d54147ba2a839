package com.dortatra.wcl.sdk.platform;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;
import android.provider.Telephony;
import android.telecom.TelecomManager;
import android.telephony.PhoneStateListener;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.widget.Toast;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.sdk.mms.module.MmsModule;
import com.dortatra.wcl.sdk.platform.appmonitor.DefaultSmsAppMonitor;
import com.dortatra.wcl.sdk.platform.device.DeviceController;
import com.dortatra.wcl.sdk.platform.device.ITelephonyManager;
import com.dortatra.wcl.sdk.platform.device.data.CellularData;
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;
import com.dortatra.wcl.sdk.platform.network.NetworkManager;
import com.dortatra.wcl.sdk.sms.SMSModule;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

/**
 * The Java side of the platform services the engine relies on: device and OS facts, network,
 * telephony (through the DeviceController), SMS and MMS modules, power, screen and app state.
 * One instance per process; the receivers it owns are registered when it is created. Calls into
 * the engine (JniPlatformService) are made only when the engine is loaded.
 */
public class PlatformService {

    private static final String TAG = "COMLib.PlatformService";

    public enum ServiceState {
        IN_SERVICE,
        OUT_OF_SERVICE,
        EMERGENCY_ONLY,
        POWER_OFF
    }

    public enum DefaultSmsApp {
        OWN,
        OEM,
        OTHER,
        UNSUPPORTED
    }

    public enum LocationProvider {
        GPS,
        NETWORK,
        PASSIVE
    }

    public interface ReloadDeviceInfoCallback {
        void onRequireDeviceInfoReload();
    }

    public interface DataSMSReceivedEventCallback {
        void onDataSMSReceived(String content, int srcPort, int dstPort);
    }

    public interface SIMSlotInfoChangedEventCallback {
        void onSIMSlotInfoChanged(SIMSlotInfo simSlotInfo);
    }

    public interface CellularNetworkChangedEventCallback {
        void onCellularNetworkChanged(int networkType);
    }

    public interface CellularCallStateChangedEventCallback {
        void onCellularCallStateChanged(CellularData.CellularCallState state);
    }

    public interface ServiceStateChangedEventCallback {
        void onServiceStateChanged(ServiceState serviceState);
    }

    private static PlatformService sInstance;
    private static final HashSet<ReloadDeviceInfoCallback> sReloadCallbacks = new HashSet<>();

    private final Context mContext;
    private final DeviceController mDeviceController;
    private final DeviceInfo mDeviceInfo;
    private final AppStateMonitor mAppStateMonitor;
    private final PermissionManager mPermissionManager;
    private final PowerMonitor mPowerMonitor;
    private final NetworkManager mNetworkManager;
    private final CellularCallManager mCellularCallManager;
    private final LocationHelper mLocationHelper;
    private final ScreenBroadcastReceiver mScreenReceiver;
    private final ShutdownBroadcastReceiver mShutdownReceiver;
    private final AlarmBroadcastReceiver mAlarmReceiver;
    private final ServiceStatusListener mServiceStatusListener;
    private final DefaultSmsAppMonitor mDefaultSmsAppMonitor;
    private SMSModule mSmsModule;
    private MmsModule mMmsModule;
    private boolean mCellularCallReceiverRegistered;

    public static synchronized PlatformService getInstance() {
        if (sInstance == null) {
            sInstance = new PlatformService(COMLibApp.getContext());
        }
        return sInstance;
    }

    private PlatformService(final Context context) {
        mContext = context;
        mDeviceInfo = new DeviceInfo();
        mDeviceController = new DeviceController();
        mDeviceController.init(mDeviceInfo.getTelephonyInfo());
        mAppStateMonitor = new AppStateMonitor();
        mPermissionManager = new PermissionManager(mAppStateMonitor);
        mPowerMonitor = new PowerMonitor(context);
        mPowerMonitor.registerReceiver();
        mNetworkManager = NetworkManager.create(context, mAppStateMonitor, mDeviceController, new NetworkManager.Callback() {
            @Override
            public void onCellularNetworkStateChanged(int networkType) {
                if (COMLibApp.isCOMLibLoaded())
                    JniPlatformService.onCellularNetworkStateChanged(networkType);
            }

            @Override
            public void onSystemIPNetworkChanged(int ipNetworkType, boolean networkEstablished) {
                if (COMLibApp.isCOMLibLoaded())
                    JniPlatformService.onSystemIPNetworkChanged(ipNetworkType, networkEstablished);
            }
        });
        mNetworkManager.registerReceiver();
        mCellularCallManager = new CellularCallManager(mDeviceController);
        mLocationHelper = new LocationHelper(context);
        mScreenReceiver = new ScreenBroadcastReceiver(this);
        mScreenReceiver.registerReceiver();
        mShutdownReceiver = new ShutdownBroadcastReceiver(context);
        COMLibApp.register(mShutdownReceiver, mShutdownReceiver.getIntents());
        mAlarmReceiver = new AlarmBroadcastReceiver(this, context);
        COMLibApp.register(mAlarmReceiver, mAlarmReceiver.getIntents());
        mServiceStatusListener = new ServiceStatusListener(this);
        final ITelephonyManager telephonyManager = mDeviceController.getTelephonyManager();
        if (telephonyManager != null) {
            telephonyManager.listen(mServiceStatusListener, PhoneStateListener.LISTEN_SERVICE_STATE);
        }
        mDefaultSmsAppMonitor = new DefaultSmsAppMonitor();
        mDefaultSmsAppMonitor.init(new AbstractAppMonitor.ValueChanged<DefaultSmsApp>() {
            @Override
            public void onValueChanged(DefaultSmsApp item) {
                if (COMLibApp.isCOMLibLoaded())
                    JniPlatformService.onDefaultSmsAppChanged(item);
            }
        });
        // Each return to the foreground reads the default SMS app again and tells the engine.
        mAppStateMonitor.subscribeAppStateChanged(new AppStateMonitor.AppStateChangedCallback() {
            @Override
            public void onAppResumed() {
            }

            @Override
            public void onAppStateChanged(boolean inForeground) {
                if (inForeground)
                    ((AbstractAppMonitor<DefaultSmsApp>) mDefaultSmsAppMonitor).onAppForeground();
                if (COMLibApp.isCOMLibLoaded())
                    JniPlatformService.onApplicationStateChanged(inForeground);
            }
        });
        ApplicationMonitor.init();
    }

    /* ------------ Modules ------------ */

    public DeviceController deviceController() { return mDeviceController; }

    public NetworkManager network() { return mNetworkManager; }

    public PermissionManager permissionManager() { return mPermissionManager; }

    public DeviceInfo deviceInfo() { return mDeviceInfo; }

    public AppStateMonitor appStateMonitor() { return mAppStateMonitor; }

    public synchronized SMSModule smsModule() {
        if (mSmsModule == null)
            mSmsModule = new SMSModule(mContext, mDeviceController);
        return mSmsModule;
    }

    public synchronized MmsModule mmsModule() {
        if (mMmsModule == null)
            mMmsModule = new MmsModule(mContext, mDeviceController);
        return mMmsModule;
    }

    /* ------------ Device and OS ------------ */

    public String getDeviceModel() { return Build.MODEL; }

    public String getHardwareVendor() { return Build.MANUFACTURER; }

    public String getHardwareModel() { return Build.HARDWARE; }

    public String getOSVersion() { return Build.VERSION.RELEASE; }

    public int getOSAPILevel() { return Build.VERSION.SDK_INT; }

    public String getDeviceFirmware() { return Build.DISPLAY; }

    public String getOSLocale() { return Locale.getDefault().toString(); }

    public long getUpTime() { return SystemClock.elapsedRealtime(); }

    /** 0 for a phone, 1 for a tablet (large screen). */
    public int getDeviceType() {
        final int size = mContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? 1 : 0;
    }

    public int getDeviceOrientation() {
        return mContext.getResources().getConfiguration().orientation;
    }

    public Pair<Integer, Integer> getDisplayPixelMetrics() {
        final DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        return new Pair<>(metrics.widthPixels, metrics.heightPixels);
    }

    public boolean isSystemFeatureSupported(final int featureId) {
        // Feature ids known to the engine: 0 telephony, 1 camera, 2 front camera, 3 bluetooth.
        final PackageManager pm = mContext.getPackageManager();
        switch (featureId) {
            case 0: return pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
            case 1: return pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
            case 2: return pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT);
            case 3: return pm.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH);
            default: return false;
        }
    }

    public boolean isSystemApp() {
        return (mContext.getApplicationInfo().flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    public boolean isVoiceCapable() {
        final ITelephonyManager telephonyManager = mDeviceController.getTelephonyManager();
        return telephonyManager != null && telephonyManager.isVoiceCapable();
    }

    public boolean isXMSAvailable() {
        return mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    /* ------------ Application ------------ */

    public String getApplicationUniqueID() {
        return Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getApplicationPackageName() { return mContext.getPackageName(); }

    public String getApplicationFilesDir() { return mContext.getFilesDir().getAbsolutePath(); }

    public Date getApplicationInstallDate() throws PackageManager.NameNotFoundException {
        final PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
        return new Date(info.firstInstallTime);
    }

    public String getDefaultDBPath(final String dbName) {
        return mContext.getDatabasePath(dbName).getAbsolutePath();
    }

    public boolean isAppForeground() { return mAppStateMonitor.isForeground(); }

    /** 2 when the app is in the foreground, 1 when it runs in the background. */
    public static int getApplicationState() {
        return getInstance().isAppForeground() ? 2 : 1;
    }

    public boolean hasPermission(final int permissionId) {
        return mPermissionManager.isPermissionGranted(permissionId);
    }

    public void forcePermissionCheck() {
        mPermissionManager.updatePermissions();
    }

    public String getNotificationTag() { return mContext.getPackageName(); }

    public String getNotificationToken() { return null; }

    public static void showErrorKey(final String key) {
        final Context context = COMLibApp.getContext();
        final int id = context.getResources().getIdentifier(key, "string", context.getPackageName());
        if (id != 0) {
            COMLibApp.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, id, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    public static void onApplicationInstallStateChanged(final String appId, final int state) {
        ReportManagerAPI.debug(TAG, "onApplicationInstallStateChanged | appId=" + appId + "; state=" + state);
    }

    /* ------------ Default apps ------------ */

    public String getDefaultSmsPackage() {
        return Telephony.Sms.getDefaultSmsPackage(mContext);
    }

    public DefaultSmsApp getDefaultSmsApp() { return mDefaultSmsAppMonitor.getValue(); }

    public String getDefaultDialerPackage() {
        final TelecomManager telecomManager = (TelecomManager) mContext.getSystemService(Context.TELECOM_SERVICE);
        return telecomManager == null ? null : telecomManager.getDefaultDialerPackage();
    }

    /* ------------ Telephony ------------ */

    public void reloadDeviceInfo() {
        mDeviceInfo.clear();
        mDeviceController.init(mDeviceInfo.getTelephonyInfo());
        final List<ReloadDeviceInfoCallback> callbacks;
        synchronized (sReloadCallbacks) {
            callbacks = new ArrayList<>(sReloadCallbacks);
        }
        for (ReloadDeviceInfoCallback callback : callbacks)
            callback.onRequireDeviceInfoReload();
    }

    public static void subscribeDeviceInfoReloadRequired(final ReloadDeviceInfoCallback callback) {
        synchronized (sReloadCallbacks) {
            sReloadCallbacks.add(callback);
        }
    }

    public static void unsubscribeDeviceInfoReloadRequired(final ReloadDeviceInfoCallback callback) {
        synchronized (sReloadCallbacks) {
            sReloadCallbacks.remove(callback);
        }
    }

    public List<SIMSlotInfo> getSIMSlotInfoList() {
        final ITelephonyManager telephonyManager = mDeviceController.getTelephonyManager();
        return telephonyManager == null ? new ArrayList<SIMSlotInfo>() : telephonyManager.getSIMSlotInfoList();
    }

    public SIMSlotInfo.SIMState getSIMSlotState(final int slotId) {
        final ITelephonyManager telephonyManager = mDeviceController.getTelephonyManager();
        return telephonyManager == null ? SIMSlotInfo.SIMState.STATE_ABSENT : telephonyManager.getSIMState(slotId);
    }

    public String getDeviceId(final int slotId, final int deviceType) {
        return getDeviceId(slotId, deviceType, false);
    }

    /**
     * The IMEI of the slot, or the app's unique id when the device has none (deviceType is the
     * engine's kind of id; only the IMEI is served here).
     */
    public String getDeviceId(final int slotId, final int deviceType, final boolean useSamSlotForFakeImei) {
        final ITelephonyManager telephonyManager = mDeviceController.getTelephonyManager();
        String id = null;
        if (telephonyManager != null && mPermissionManager.isPermissionGranted(PermissionManager.PERMISSION_PHONE)) {
            id = telephonyManager.getIMEI(useSamSlotForFakeImei ? 0 : slotId);
        }
        return id != null ? id : getApplicationUniqueID();
    }

    private String getNetworkOperator(final int slotId) {
        final ITelephonyManager telephonyManager = mDeviceController.getTelephonyManager();
        return telephonyManager == null ? null : telephonyManager.getNetworkOperator(slotId);
    }

    public String getNetworkMCC(final int slotId) {
        final String operator = getNetworkOperator(slotId);
        return operator != null && operator.length() >= 3 ? operator.substring(0, 3) : null;
    }

    public String getNetworkMNC(final int slotId) {
        final String operator = getNetworkOperator(slotId);
        return operator != null && operator.length() > 3 ? operator.substring(3) : null;
    }

    public boolean isCellularNetworkRoaming() {
        final ITelephonyManager telephonyManager = mDeviceController.getTelephonyManager();
        return telephonyManager != null && telephonyManager.isNetworkRoaming();
    }

    public boolean isCellularNetworkRoaming(final int slotId) {
        final ITelephonyManager telephonyManager = mDeviceController.getTelephonyManager();
        return telephonyManager != null && telephonyManager.isNetworkRoaming(slotId);
    }

    public int getDefaultDataSlotId() {
        return mDeviceController.getSubscriptionManager() == null ? 0 : mDeviceController.getSubscriptionManager().getDefaultDataId();
    }

    public ServiceState getServiceState() { return mServiceStatusListener.getState(); }

    public static void onServiceStateChanged() {
        final ServiceState state = getInstance().getServiceState();
        if (COMLibApp.isCOMLibLoaded())
            JniPlatformService.onServiceStateChangedCallback(state);
    }

    public CellularData.CellularCallState getCellularCallState() {
        final ITelephonyManager telephonyManager = mDeviceController.getTelephonyManager();
        return telephonyManager == null ? CellularData.CellularCallState.IDLE : telephonyManager.getCallState();
    }

    /** The registered serving cell, or an empty info when none is known or location is denied. */
    public CellIdInfo getCellIdInfo() {
        final CellIdInfo cellIdInfo = new CellIdInfo();
        final ITelephonyManager telephonyManager = mDeviceController.getTelephonyManager();
        if (telephonyManager == null || !mPermissionManager.isPermissionGranted(PermissionManager.PERMISSION_LOCATION))
            return cellIdInfo;
        final List<android.telephony.CellInfo> cells = telephonyManager.getAllCellInfo();
        if (cells == null)
            return cellIdInfo;
        for (android.telephony.CellInfo cell : cells) {
            if (!cell.isRegistered())
                continue;
            if (cell instanceof android.telephony.CellInfoLte) {
                final android.telephony.CellIdentityLte id = ((android.telephony.CellInfoLte) cell).getCellIdentity();
                cellIdInfo.setCellTech(CellIdInfo.CellTech.CELLTECH_LTE);
                cellIdInfo.setCellId(id.getCi());
                cellIdInfo.setTac(id.getTac());
                cellIdInfo.setMcc(id.getMcc());
                cellIdInfo.setMnc(id.getMnc());
            } else if (cell instanceof android.telephony.CellInfoGsm) {
                final android.telephony.CellIdentityGsm id = ((android.telephony.CellInfoGsm) cell).getCellIdentity();
                cellIdInfo.setCellTech(CellIdInfo.CellTech.CELLTECH_GSM);
                cellIdInfo.setCellId(id.getCid());
                cellIdInfo.setLac(id.getLac());
                cellIdInfo.setMcc(id.getMcc());
                cellIdInfo.setMnc(id.getMnc());
            } else if (cell instanceof android.telephony.CellInfoWcdma) {
                final android.telephony.CellIdentityWcdma id = ((android.telephony.CellInfoWcdma) cell).getCellIdentity();
                cellIdInfo.setCellTech(CellIdInfo.CellTech.CELLTECH_WCDMA);
                cellIdInfo.setCellId(id.getCid());
                cellIdInfo.setLac(id.getLac());
                cellIdInfo.setMcc(id.getMcc());
                cellIdInfo.setMnc(id.getMnc());
            }
            break;
        }
        return cellIdInfo;
    }

    public synchronized void registerCellularCallReceiver() {
        if (mCellularCallReceiverRegistered)
            return;
        COMLibApp.register(mCellularCallManager.getCellularCallReceiver(), new IntentFilter("android.intent.action.PHONE_STATE"));
        COMLibApp.register(mCellularCallManager.getOutgoingCellularCallReceiver(), new IntentFilter(Intent.ACTION_NEW_OUTGOING_CALL));
        mCellularCallReceiverRegistered = true;
    }

    public synchronized void unregisterCellularCallReceiver() {
        if (!mCellularCallReceiverRegistered)
            return;
        COMLibApp.unregister(mCellularCallManager.getCellularCallReceiver());
        COMLibApp.unregister(mCellularCallManager.getOutgoingCellularCallReceiver());
        mCellularCallReceiverRegistered = false;
    }

    public void registerDataSMSReceiver(final int port) {
        DataSMSReceiver.registerPort(mDeviceController, port);
    }

    public void unregisterDataSMSReceiver(final int port) {
        DataSMSReceiver.unregisterPort(port);
    }

    public void unregisterReceivers() {
        unregisterCellularCallReceiver();
        mScreenReceiver.unregisterReceiver();
        mPowerMonitor.unregisterReceiver();
        mNetworkManager.unregisterReceiver();
        COMLibApp.unregister(mShutdownReceiver);
        COMLibApp.unregister(mAlarmReceiver);
    }

    /* ------------ Network (static forms used by the receivers) ------------ */

    public static boolean isIPNetworkConnected() {
        return getInstance().network().isIPNetworkConnected();
    }

    public static CellularData.CellularNetworkType getCellularNetworkType() {
        // NetworkManager.CellularNetworkType codes 0..5 follow the enum's order; others mean none.
        final int type = getInstance().network().getCellularNetworkType();
        final CellularData.CellularNetworkType[] types = CellularData.CellularNetworkType.values();
        return type >= 0 && type < types.length ? types[type] : CellularData.CellularNetworkType.NONE;
    }

    public static String getWiFiSSID() {
        return getInstance().network().getWiFiSSID();
    }

    public static HashSet<String> getIPAddresses() {
        final HashSet<String> addresses = new HashSet<>();
        try {
            for (java.net.NetworkInterface ni : java.util.Collections.list(java.net.NetworkInterface.getNetworkInterfaces())) {
                for (java.net.InetAddress address : java.util.Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress())
                        addresses.add(address.getHostAddress());
                }
            }
        } catch (java.net.SocketException | NullPointerException e) {
            ReportManagerAPI.debug(TAG, "getIPAddresses | " + e);
        }
        return addresses;
    }

    public static boolean isAirplaneModeOn() {
        return getInstance().network().isAirplaneModeOn();
    }

    /** True when the active network is Wi-Fi; useCache reads the last known state. */
    public static boolean isUsingWifi(final boolean useCache) {
        if (useCache)
            return getInstance().network().getIPNetworkType() == 2;
        final ConnectivityManager cm = (ConnectivityManager) COMLibApp.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        final android.net.NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static void onCellularNetworkStateChangedCallback(final CellularData.CellularNetworkType networkType) {
        if (COMLibApp.isCOMLibLoaded())
            JniPlatformService.onCellularNetworkStateChanged(networkType.ordinal());
    }

    public static void onIPNetworkStateChangedCallback(final int networkType, final boolean connected) {
        if (COMLibApp.isCOMLibLoaded())
            JniPlatformService.onSystemIPNetworkChanged(networkType, connected);
    }

    /* ------------ Power and screen ------------ */

    public boolean isPowerConnected() { return mPowerMonitor.isPowerConnected(); }

    public boolean isDeviceIdle() { return mPowerMonitor.isDeviceIdle(); }

    public boolean isPowerSaveMode(final boolean afterAndroid2103) {
        return (!afterAndroid2103 || Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) && mPowerMonitor.isPowerSaveMode();
    }

    /** True when the app is in standby bucket (Android P+) or restricted in the background. */
    public boolean isAppStandby() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P)
            return false;
        final android.app.usage.UsageStatsManager usm = (android.app.usage.UsageStatsManager) mContext.getSystemService(Context.USAGE_STATS_SERVICE);
        return usm != null && usm.getAppStandbyBucket() >= android.app.usage.UsageStatsManager.STANDBY_BUCKET_RARE;
    }

    public boolean isDataSaveMode(final boolean afterAndroid21) {
        return (!afterAndroid21 || Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) && mNetworkManager.isDataSaveMode();
    }

    void onScreenStateChanged(final boolean areScreensOn) {
        if (COMLibApp.isCOMLibLoaded())
            JniPlatformService.onScreenStateChanged(areScreensOn);
    }

    void onPowerIdleModeChanged(final Context context) {
        if (COMLibApp.isCOMLibLoaded())
            JniPlatformService.onIdleModeChanged(mPowerMonitor.isDeviceIdle());
    }

    void onPowerConnectedChanged(final boolean connected) {
        if (COMLibApp.isCOMLibLoaded())
            JniPlatformService.onPowerConnectedChanged(connected);
    }

    void onAlarmTriggered(final Date date) {
        ReportManagerAPI.debug(TAG, "onAlarmTriggered | date=" + date);
    }

    /* ------------ Audio ------------ */

    private AudioManager audioManager() {
        return (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
    }

    public boolean isSpeakerphoneOn() { return audioManager().isSpeakerphoneOn(); }

    public void setSpeakerphoneOn(final boolean on) { audioManager().setSpeakerphoneOn(on); }

    public int getMaxSpeakerLevel() {
        final int level = mDeviceInfo.getAudioQuirks().maxSpeakerPhoneLevel;
        return level != 0 ? level : audioManager().getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
    }

    public int getMaxMicLevel() { return mDeviceInfo.getAudioQuirks().maxMicLevel; }

    public boolean useAudioRecordQuirk() { return mDeviceInfo.getAudioQuirks().useAudioRecord; }

    public boolean useAudioTrackQuirk() { return mDeviceInfo.getAudioQuirks().useAudioTrack; }

    public boolean hasLowLatencyQuirk() { return mDeviceInfo.getAudioQuirks().lowLatency; }

    public List<String> getOMXDecoderWhitelist() { return mDeviceInfo.getOMXDecoderWhiteList(); }

    public List<String> getOMXEncoderWhitelist() { return mDeviceInfo.getOMXEncoderWhiteList(); }

    public String getRingtoneFilePath(final String uri) {
        if (uri == null)
            return null;
        final android.net.Uri parsed = android.net.Uri.parse(uri);
        return "file".equals(parsed.getScheme()) ? parsed.getPath() : uri;
    }

    public void startVibrating(final boolean loop) {
        final Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null)
            vibrator.vibrate(new long[]{0, 1000, 1000}, loop ? 0 : -1);
    }

    public void stopVibrating() {
        final Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null)
            vibrator.cancel();
    }

    /* ------------ Location ------------ */

    public LocationInfo getLastBestLocation(final LocationProvider provider, final long timeout, final int maxAccuracy,
                                            final boolean singleUpdate) {
        if (!mPermissionManager.isPermissionGranted(PermissionManager.PERMISSION_LOCATION))
            return null;
        final String name = provider == LocationProvider.GPS ? LocationManager.GPS_PROVIDER
                : provider == LocationProvider.NETWORK ? LocationManager.NETWORK_PROVIDER : LocationManager.PASSIVE_PROVIDER;
        final Location location = mLocationHelper.getLastKnownLocation(name);
        if (location == null || (maxAccuracy > 0 && location.getAccuracy() > maxAccuracy))
            return null;
        if (timeout > 0 && System.currentTimeMillis() - location.getTime() > timeout)
            return null;
        return new LocationInfo(location.getLatitude(), location.getLongitude(), location.getAccuracy(), location.getTime());
    }

    /* ------------ Strings ------------ */

    /** Splits the bytes into characters of the given charset, each returned as its own bytes. */
    public List<byte[]> getStringChars(final byte[] bytesRepresentation, final String charSetName) {
        final List<byte[]> chars = new ArrayList<>();
        final Charset charset = Charset.forName(charSetName);
        final String text = new String(bytesRepresentation, charset);
        for (int i = 0; i < text.length(); ) {
            final int next = text.offsetByCodePoints(i, 1);
            chars.add(text.substring(i, next).getBytes(charset));
            i = next;
        }
        return chars;
    }

    public String getUTF16String(final byte[] bytesRepresentation, final String charSetName) {
        try {
            return new String(bytesRepresentation, charSetName);
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    public String getUnicodeNormalization(final String string) {
        return string == null ? null : Normalizer.normalize(string, Normalizer.Form.NFC);
    }
}
