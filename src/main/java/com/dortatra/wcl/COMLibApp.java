package com.dortatra.wcl;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;

import com.dortatra.wcl.api.COMLib;
import com.dortatra.wcl.api.COMLibCore;
import com.dortatra.wcl.api.COMLibDefinitions;
import com.dortatra.wcl.api.COMLibURICtx;
import com.dortatra.wcl.api.settings.AppSettingsInterface;
import com.dortatra.wcl.api.settings.GlobalSettingsInterface;
import com.dortatra.wcl.sdk.platform.PlatformService;
import com.dortatra.wcl.util.CryptUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * This <code>abstract class</code> extends <code>{@link android.app.Application}</code> and
 * adds the App Events subscription.
 *
 */
public abstract class COMLibApp extends Application implements COMLibDefinitions {
    private static final String TAG = "COMLib.App";

    // Offset added to the CRC of classes.dex before it is hashed in crcTest
    public static final long CRC_OFFSET = 520360504;

    public static final int EXIT_RESTART_NO = 0;
    public static final int EXIT_RESTART_YES = 2;

    /**
     * Set only after comlib loads in onCreate. setupCOMLib does nothing while it is false.
     */
    private static boolean sCOMLibSoLoaded;
    private static Context sContext;
    private static CoreConfig sCoreConfig;
    private static InitConfiguration sInitConfiguration;

    private static Looper sLooper;
    private static Handler sHandler;

    /**
     * start() holds this thread's monitor from super.start() until wait() releases it. run()
     * therefore cannot notify before start() is waiting, and sLooper and sHandler are set once
     * start() returns.
     */
    private static final Thread sLooperThread = new Thread() {
        @Override
        public void run() {
            setName("COMLib-Looper");

            Looper.prepare();
            sLooper = Looper.myLooper();
            sHandler = new Handler(sLooper);

            synchronized(this) {
                notify();
            }

            // Blocks here, processing everything posted through sHandler.
            Looper.loop();
        }

        @Override
        public synchronized void start() {
            super.start();
            try {
                wait();
            } catch(InterruptedException e) {
                // If the wait is interrupted, the handler may not exist yet, so startup is
                // aborted.
                throw new RuntimeException("failed to setup Looper");
            }
        }
    };

    private static boolean sCOMLibLoaded;
    private static COMLibCore sComLibCoreInstance;
    private static COMLib sComLibInstance;
    private static COMLibApp sInstance;

    protected static EventSubscription mSubAppEvents;
    /**
     * Duplicates are kept, and each added occurrence is notified.
     */
    private static ArrayList<COMLibCore.AppEventCallback> mAppEventsSubscribers =
        new ArrayList<>();
    protected static AppEventsListener mAppEventsListener =
        new AppEventsListener();

    /**
     * Access the static <code>{@link COMLibCore}</code> instance.
     */
    public static COMLibCore comLibCoreInstance() {
        // Stays null until setupCOMLib builds it under the legacy API, or until it is set through
        // the replacing overload.
        return sComLibCoreInstance;
    }

    /**
     * Return a <code>{@link COMLib}</code> instance used for COMLib communications.
     */
    public static synchronized COMLib comLibInstance() {
        return sComLibInstance;
    }

    /**
     * Resets the COMLib local instance.
     * Method for managing multiple COMLibAccounts.
     *
     * @param index clean attached data local to that COMLibAccount
     * @param hibernate flag to telling if this {@link COMLib comlib} instance is a hibernation
     * or not.
     * @return true if reset succeeded
     */
    public static synchronized boolean comLibInstanceReset(int index, boolean hibernate) {
        // On failure the previous instance is restored and false is returned. On success, events
        // registered on the old instance move to the new one.
        COMLib oldComLibInstance = sComLibInstance;
        sComLibInstance = sComLibCoreInstance.resetAccount(sComLibInstance, index, hibernate);
        if(sComLibInstance == null) {
            sComLibInstance = oldComLibInstance;
            return false;
        }

        oldComLibInstance.transferEvents(sComLibInstance);

        return true;
    }

    protected abstract AppSettingsInterface getAppSettingsInterface();

    public static AppSettingsInterface getAppSettings() {
        // Needs onCreate to have run, since sInstance is null before that.
        return sInstance.getAppSettingsInterface();
    }

    public static Context getContext() {
        return sContext;
    }

    public static CoreConfig getCoreConfig() {
        return sCoreConfig;
    }

    /**
     * The service manager's init settings, read off the core config (config file, device info,
     * reset on encrypt failure); no early init and no IPC package.
     */
    public static synchronized InitConfiguration getInitConfiguration() {
        if (sInitConfiguration == null) {
            sInitConfiguration = new InitConfiguration();
            if (sCoreConfig != null) {
                sInitConfiguration.setLocalConfigFilePath(sCoreConfig.getConfigFilePath());
                sInitConfiguration.setDeviceInfoFilePath(sCoreConfig.getDeviceInfoFilePath());
                sInitConfiguration.setResetOnEncryptFailEnabled(sCoreConfig.getResetOnEncryptFailEnabled());
            }
        }
        return sInitConfiguration;
    }

    protected abstract GlobalSettingsInterface getGlobalSettingsInterface();

    public static GlobalSettingsInterface getGlobalSettings() {
        return sInstance.getGlobalSettingsInterface();
    }

    /**
     * Return the singleton application instance.
     */
    public static COMLibApp getInstance() {
        return sInstance;
    }

    /**
     * @return the single COMLib Looper
     */
    public static Looper getLooper() {
        return sLooper;
    }

    protected abstract UserInputInterface getUserInputInterface();

    /**
     * @return the user input interface
     */
    public static UserInputInterface getUserInput() {
        return sInstance.getUserInputInterface();
    }

    public static boolean isCOMLibLoaded() {
        return sCOMLibLoaded;
    }

    private static void loadOMXCodec() {
        // At most one library is loaded: the first level not below the device SDK. For example,
        // SDK 21 loads omx22, and SDK 24 or above loads none.
        final int[] OMX_SDK_NAMES = new int[] {
            18, // 4.3
            19, // 4.4
            22, // 5.1
            23  // 6.0
        };

        for(int omxSdk : OMX_SDK_NAMES) {
            if(Build.VERSION.SDK_INT <= omxSdk) {
                try {
                    System.loadLibrary("omx" + omxSdk);
                    Log.i(TAG, "OMX for API level <= " + omxSdk + " loaded");
                } catch(Error err) {
                    // A load failure is only logged, and the break still stops the search.
                    Log.d(TAG, "loadOMXCodec: " + err);
                }
                break;
            }
        }
    }

    public static void logInfo() {
        sInstance.onLogInfo();
    }

    public static synchronized PhoneNumberUtils phoneUtils() {
        return sComLibInstance.phoneUtils();
    }

    public static void post(Runnable r) {
        // Usable only after onCreate has started the looper thread and set sHandler.
        sHandler.post(r);
    }

    public static void postDelayed(Runnable r, long ms) {
        sHandler.postDelayed(r, ms);
    }

    static void recoverStarting() {
        sInstance.onRecoverStarting();
    }

    public static Intent register(BroadcastReceiver receiver, IntentFilter filter) {
        // Passing sHandler makes onReceive run on the COMLib looper thread instead of the main
        // thread.
        return sContext.registerReceiver(receiver, filter, null, sHandler);
    }

    protected abstract void setupCoreConfig(CoreConfig coreConfig);

    /**
     * Register a new App Events Subscriber.
     *
     * @param appEventSubscriber <code>COMLibCore.AppEventCallback</code>
     */
    public static void subscribeAppEvents(COMLibCore.AppEventCallback appEventSubscriber) {
        mAppEventsSubscribers.add(appEventSubscriber);
    }

    public static void unregister(BroadcastReceiver receiver) {
        sContext.unregisterReceiver(receiver);
    }

    /**
     * Unregister a App Events Subscriber.
     *
     * @param appEventSubscriber <code>COMLibCore.AppEventCallback</code>
     */
    public static void unsubscribeAppEvents(COMLibCore.AppEventCallback appEventSubscriber) {
        // Removes the first matching occurrence. An unknown subscriber leaves the list unchanged.
        mAppEventsSubscribers.remove(appEventSubscriber);
    }

    /**
     * Return a <code>{@link COMLibURICtx}</code> instance used to send/receive
     * SIP URIs as required by <code>{@link COMLib}</code>.
     */
    public static synchronized COMLibURICtx uri() {
        return sComLibInstance.uri();
    }

    /**
     * The <code>boolean</code> flag of COMLib setup.
     */
    public boolean allowCOMLibSetup() {
        return true;
    }

    protected HashMap<String, AppAttestationInterface> getAppAttestationInterface() {
        return null;
    }

    protected COMLibCore.ProgressCallback getProgressCallback() {
        return null;
    }

    protected void onLogInfo() {
        // If the package lookup fails, versionName null and versionCode 0 are logged.
        String versionName = null;
        int versionCode = 0;
        try {
            PackageInfo info = sContext.getPackageManager().getPackageInfo(sContext.getPackageName(), 0);
            versionName = info.versionName;
            versionCode = info.versionCode;
        } catch(PackageManager.NameNotFoundException e) {
            // ignore
        }

        PlatformService platformService = PlatformService.getInstance();

        ReportManagerAPI.info(TAG, "versionName=" + versionName);
        ReportManagerAPI.info(TAG, "versionCode=" + versionCode);
        ReportManagerAPI.info(TAG, "hwVendor=" + platformService.getHardwareVendor());
        ReportManagerAPI.info(TAG, "hwModel=" + platformService.getHardwareModel());
        ReportManagerAPI.info(TAG, "osVersion=" + platformService.getOSVersion());

        DisplayMetrics metrics = sContext.getResources().getDisplayMetrics();
        if (metrics != null) {
            ReportManagerAPI.info(TAG, "display density=" + metrics.density);
            ReportManagerAPI.info(TAG, "display height=" + metrics.heightPixels + "px");
            ReportManagerAPI.info(TAG, "display width=" + metrics.widthPixels + "px");
            ReportManagerAPI.info(TAG, "display xdpi=" + metrics.xdpi + "ppi");
            ReportManagerAPI.info(TAG, "display ydpi=" + metrics.ydpi + "ppi");
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Set before loading and setup so the static getters work from that point on.
        sInstance = this;
        sContext = getApplicationContext();

        // start the dedicated COMLib looper thread; an application built again in the same process
        // (as a test run does) keeps the one already running
        if (sLooperThread.getState() == Thread.State.NEW) {
            sLooperThread.start();
        }

        // Extra libraries load before comlib. Any Error ends onCreate early, leaving sCoreConfig
        // null and setup skipped.
        try {
            // load the shared object if they exist. May be missing, which triggers an exception.
            for(String lib : COMLibConfig.LIBRARIES) {
                System.loadLibrary(lib);
            }
            System.loadLibrary("comlib");
            sCOMLibSoLoaded = true;
            // Runs after comlib, and its failures do not affect sCOMLibSoLoaded.
            loadOMXCodec();
        } catch(Error except) {
            sCOMLibSoLoaded = false;
            Log.e(TAG, "Unabled to load COMLib: device migth be low on memory! Error: "+except);
            return;
        }

       // When allowCOMLibSetup returns false, setupCOMLib can be called later, and this config
       // already exists by then.
       sCoreConfig = new CoreConfig();
       if (allowCOMLibSetup()) {
           setupCOMLib();
       }
    }

    public boolean crcTest(String classesDexPath) {
        try {
            Context context = getApplicationContext();
            ZipFile zipFile = new ZipFile(context.getPackageCodePath());
            ZipEntry classesDexEntry = zipFile.getEntry("classes.dex");
            // The entry CRC plus CRC_OFFSET is hashed as a decimal string. For example, a CRC of
            // 1000 hashes "520361504".
            long crc = classesDexEntry.getCrc();
            crc += CRC_OFFSET;
            CryptUtils.getSHA1(String.valueOf(crc).getBytes());
            zipFile.close();
        } catch(IOException e) {
            // ignore
        }
        // the computed hash is not verified, the test always passes
        return true;
    }

    protected void onRecoverStarting() {
        // nothing to do.
    }

    public void setupCOMLib() {
        if(!sCOMLibSoLoaded) {
            Log.e(TAG, "Unable to setup COMLib .so is not ready");
            return;
        }

        sCOMLibLoaded = true;
        // Paths from global settings go in first, so setupCoreConfig can still override them.
        sCoreConfig.setTemporaryFilesPath(getGlobalSettings().getTemporaryFilesPath());
        sCoreConfig.setReceivedFilesPath(getGlobalSettings().getReceivedFilesPath());

        setupCoreConfig(sCoreConfig);

        PlatformService.getInstance();

        // Without the legacy API, no core or instance is made here. Both stay null until set
        // through the replacing overloads.
        if (useLegacyAPI()) {
            // add the platform specific interface to account config.
            COMLibCore.AccountConfig accountConfig = new COMLibCore.AccountConfig();
            accountConfig.userInputInterface(getUserInputInterface());
            accountConfig.appSettings(getAppSettingsInterface());
            accountConfig.appAttestationInterface(getAppAttestationInterface());

            // create the COMLibCore
            sComLibCoreInstance = COMLibCore.make(sCoreConfig, getProgressCallback());

            /*
                Create a default account
             */
            sComLibCoreInstance.accountCreate("default", "");
            // create the main COMLib instance with the account config
            sComLibInstance = sComLibCoreInstance.accountLoad("default", accountConfig);
            // The listener fans each app event out to every subscriber in list order.
            mSubAppEvents = sComLibCoreInstance.subscribeAppEvents(mAppEventsListener);
        }
    }

    /**
     * Whether the legacy API is used to create the default account.
     */
    protected abstract boolean useLegacyAPI();

    /**
     * Replace the <code>{@link COMLibCore}</code> instance.
     * Note: must be used with care!
     */
    public static COMLibCore comLibCoreInstance(COMLibCore comLibCore) {
        sComLibCoreInstance = comLibCore;
        return sComLibCoreInstance;
    }

    /**
     * Replace the <code>{@link COMLib}</code> instance used for COMLib communications.
     */
    public static synchronized COMLib comLibInstance(COMLib comLib) {
        sComLibInstance = comLib;
        return sComLibInstance;
    }

    private static class AppEventsListener implements COMLibCore.AppEventCallback {
        public void onAppEventTriggered(String type, String msg) {
            for (int i=0; i < mAppEventsSubscribers.size(); i++){
                mAppEventsSubscribers.get(i).onAppEventTriggered(type,msg);
            }
        }
    }
}
