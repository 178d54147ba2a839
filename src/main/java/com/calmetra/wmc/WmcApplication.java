/*
 * Sets up the process-wide state of the application: it records itself as the shared instance,
 * then runs startup work only when the process runs as the system user. For that user it enables
 * StrictMode on debuggable builds, starts a background tag-number check, registers a user-switch
 * receiver, initializes modules, chats, theme, contacts sync, upgrade check, analytics and assets,
 * and installs its own uncaught-exception handler. Low-memory callbacks are fanned out to
 * registered listeners. isSystemUser, isEnrichedCallSupported and isDebugMode answer environment
 * questions, the second caching a value read from a system property.
 */
package com.calmetra.wmc;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.StrictMode;
import android.os.SystemClock;
import android.os.UserHandle;
import android.os.UserManager;
import androidx.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.InitConfiguration;
import com.dortatra.wcl.UserInputInterface;
import com.calmetra.wmc.chats.ChatsManager;
import com.calmetra.wmc.config.DeviceConfigUtils;
import com.calmetra.wmc.contacts.sync.ContactsSyncManager;
import com.calmetra.wmc.modules.ModuleManager;
import com.calmetra.wmc.provisioning.LoginFlowManager;
import com.calmetra.wmc.themes.ThemesManager;
import com.calmetra.wmc.threads.ThreadManager;
import com.calmetra.wmc.threads.ThreadTask;
import com.calmetra.wmc.threads.WorkPriority;
import com.calmetra.wmc.upgradesystem.AppUpgradeManager;
import com.calmetra.wmc.utils.BitUtils;
import com.calmetra.wmc.utils.ColorUtils;
import com.calmetra.wmc.utils.ComLibConfigurator;
import com.calmetra.wmc.utils.FileUtils;
import com.calmetra.wmc.utils.PreconditionUtils;
import com.calmetra.wmc.utils.PreferenceUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.AssetsInitializer;
import unnamed.OutOfMemoryHandler;
import unnamed.UiLog;
import unnamed.StartupTasks;

/**
 * Entry point for the application. This class gives access to the application context and executes
 * all initialization processes.
 */

public class WmcApplication extends COMLib {

    private static final String TAG = "WmcApplication";

    /**
     * System property read through the getprop command in isEnrichedCallSupported.
     */
    private static final String ENRICHED_CALL_PROPERTY = "persist.radio.enriched_call";

    private static final int  PENDING_INTENT_REQUEST_CODE = 192837;
    /**
     * Key looked up with FileUtils.getConfigValue; its value, when non-empty, becomes the
     * analytics tracker id.
     */
    private static final String analyticsTrackerId = "com.galsavik.join.analytics.tracker";

    /**
     * WmcApplication instance.
     */
    private static WmcApplication instance;

    /**
     * Returns the WmcApplication instance.
     *
     * @return WmcApplication instance.
     */
    public static WmcApplication getInstance() {
        // Null until onCreate has run, so callers that run before the application is created get
        // null.
        return instance;
    }

    /**
     * List of {@link LowMemoryListener} to be notified when low memory event is raised by the
     * operating system.
     */
    private List<LowMemoryListener> lowMemoryListeners = new CopyOnWriteArrayList<>();

    /**
     * Handler that was installed before ours, kept so uncaught exceptions can still be passed on
     * to it.
     */
    private Thread.UncaughtExceptionHandler defaultExceptionHandler;
    /**
     * Stays null when no tracker id is configured, and getAnalyticsTracker then returns null.
     */
    private Tracker analyticsTracker;


    @Override
    public void onCreate() {
        // Assigned first so that getInstance already works for any code called during the rest of
        // startup.
        instance = this;

        // Initialize device configurations
        DeviceConfigUtils.init(this);

        // Initialize Clevertap SDK
        com.clevertap.android.sdk.d.a("YOUR_CLEVERTAP_ACCOUNT_ID", "YOUR_CLEVERTAP_TOKEN");
        com.clevertap.android.sdk.a.a(this);

        // Device configuration is set up before the superclass onCreate runs, so it is already in
        // place during that call.
        super.onCreate();

        UiLog.info(TAG, "WmcApplication | onCreate");

        // Must be set before setupStrictMode and the exception handler, since both read this flag.
        isDebuggable = BitUtils.isFlagSet(getApplicationInfo().flags, ApplicationInfo.FLAG_DEBUGGABLE);
        boolean isSystemUser = isSystemUser();

        // Recorded for every user, before the system-user gate, so secondary users are flagged
        // even though they skip the rest of startup.
        PreconditionUtils.setSecondaryUser(!isSystemUser);

        if (isSystemUser) {
            PreferenceUtils.setAppStartTime(System.currentTimeMillis());

            setupStrictMode();
            startTagNumberCheck();
            registerUserSwitchReceiver();

            // Initialize modules
            ModuleManager.getInstance().init();

            // Initialize chats
            ChatsManager.init();

            // Set theme when application was created
            setTheme(ThemesManager.getInstance().getCurrentTheme());

            // The current handler is captured before ours replaces it; the replacement delegates
            // to it, so reversing these two lines would make the handler delegate to itself.
            defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(uncaughtExceptionHandler);

            // Initialize contacts sync
            ContactsSyncManager.init();
            AppUpgradeManager.getInstance().checkForUpgrade();

            // Google analytics support
            String gaKey = FileUtils.getConfigValue(analyticsTrackerId);
            // Analytics is optional: an empty or missing config value leaves analyticsTracker
            // null.
            if (!TextUtils.isEmpty(gaKey)){
                UiLog.info(TAG, "Starting analytics for tracker: " + gaKey);
                analyticsTracker = GoogleAnalytics.getInstance(this).newTracker(gaKey);
            }

            AssetsInitializer.init(this, this.getFilesDir().getAbsolutePath(),
                    this.getAssets());

            StartupTasks.run();
        }
    }

    @Override
    public boolean allowCOMLibSetup() {
        // True only when running as the system user, the same test onCreate uses to decide whether
        // to run its initialization.
        return isSystemUser();
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after the base context is attached, since MultiDex needs that context to load the
        // secondary dex files.
        MultiDex.install(this);
    }

    public Tracker getAnalyticsTracker() {
        return analyticsTracker;
    }

    private Thread.UncaughtExceptionHandler uncaughtExceptionHandler =
            new Thread.UncaughtExceptionHandler() {
        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
            final StringWriter result = new StringWriter();
            final PrintWriter printWriter = new PrintWriter(result);
            // The full stack trace is rendered into a string so it can be logged as one message.
            ex.printStackTrace(printWriter);
            UiLog.errorMessage(TAG, "Exception [REVISION: 83453] caught=" + result.toString());
            // On non-debuggable builds the process is ended; when the app was in the foreground an
            // alarm first schedules TabNavActivity to open again 500 ms later, using
            // ELAPSED_REALTIME_WAKEUP so the alarm fires even if the device sleeps.
            if(!isDebuggable) {
                /* Code to restart app on uncaught exception */
                if (getApplicationContext() != null) {
                    if (FileUtils.isAppInForeground()) {
                        UiLog.errorMessage(TAG, "onForeground | " + ex.getLocalizedMessage());
                        Intent intentTabNavActivity = new Intent(getApplicationContext(), TabNavActivity.class);
                        PendingIntent pendingIntentTabActivity =
                                PendingIntent.getActivity(COMLibApp.getContext(),
                                        PENDING_INTENT_REQUEST_CODE, intentTabNavActivity, PendingIntent.FLAG_ONE_SHOT);
                        AlarmManager alarmService = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                        alarmService.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                                SystemClock.elapsedRealtime() + 500, pendingIntentTabActivity);
                    }
                }
                // Exit status 2 marks the crash exit; nothing after this line runs on this branch.
                System.exit(2);
            } else if(ex instanceof OutOfMemoryError) {
                // Debuggable builds only: an OutOfMemoryError is handed to OutOfMemoryHandler
                // before the default handler runs.
                OutOfMemoryHandler.getInstance().handle();
            }
            // Reached only on debuggable builds, because the other branch exits the process first.
            defaultExceptionHandler.uncaughtException(thread, ex);
        }
    };

    /**
     * Enables StrictMode with logging on debuggable builds
     */
    private void setupStrictMode() {
        // Violations are only logged, never fatal, and release builds skip StrictMode entirely.
        if (isDebuggable) {
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                    .detectAll()
                    .penaltyLog()
                    .build());
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                    .detectAll()
                    .penaltyLog()
                    .build());
        }
    }

    private void startTagNumberCheck() {
        // Runs on a ThreadManager worker at minimum priority, so the check does not block
        // onCreate.
        ThreadManager.getInstance().execute(new ThreadTask(WorkPriority.MIN) {
            @Override
            public void run() {
                // Exit if the tag number fails the CRC check
                if (!crcTest(getString(R.string.tag_number))) {
                    // Ends the process with status 0 when crcTest rejects the tag_number string
                    // resource.
                    System.exit(0);
                }
            }
        });
    }

    @Override
    public void onLowMemory() {
        UiLog.warnMessage(TAG, "onLowMemory");

        // CopyOnWriteArrayList iterates over a snapshot, so listeners may add or remove themselves
        // during this callback without a ConcurrentModificationException.
        for (LowMemoryListener listener : lowMemoryListeners) {
            listener.onLowMemory();
        }

        super.onLowMemory();
    }

    /**
     * Adds a new listener to be notified when low memory event is raised by the operating system.
     */
    public void addLowMemoryListener(final LowMemoryListener listener) {
        // Duplicates, judged by equals, are skipped, so a listener registered twice is notified
        // once per event.
        if (!lowMemoryListeners.contains(listener)) {
            lowMemoryListeners.add(listener);
        }
    }

    /**
     * Removes the listener from the list of listeners that will be notified when a low memory event
     * is raised by the operating system.
     */
    public void removeLowMemoryListener(final LowMemoryListener listener) {
        // Removing a listener that was never added does nothing.
        if (lowMemoryListeners.contains(listener)) {
            lowMemoryListeners.remove(listener);
        }
    }

    @Override
    protected void setupInitConfiguration(InitConfiguration configuration) {
        ComLibConfigurator.configure(this, configuration);
    }

    @Override
    protected UserInputInterface getUserInputInterface() {
        // A new LoginFlowManager is created on every call rather than reused.
        UserInputInterface provisioningUiInterface = new LoginFlowManager();
        return provisioningUiInterface;
    }

    public static boolean isDebuggable = false;

    /**
     * Null means the property has not been read yet; after the first call it holds the result,
     * including a false caused by a read failure.
     */
    private static Boolean enrichedCallCache = null;

    public boolean isDebugMode() {
        // This local is separate from the static isDebuggable field and does not change it.
        boolean isDebuggable = false;

        if(getContext() != null) {

            // The enriched-call property takes precedence; otherwise the result is whether the app
            // has FLAG_SYSTEM, and it is false when there is no context.
            if (isEnrichedCallSupported()) {
                isDebuggable =  true;
            } else {

                ApplicationInfo applicationInfo = getContext().getApplicationInfo();
                if(applicationInfo != null) {
                    isDebuggable = (0 != (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM));
                }
            }
        }

        return isDebuggable;
    }

    public boolean isEnrichedCallSupported() {
        if(enrichedCallCache != null) {
            return enrichedCallCache;
        }  else {
            StringBuilder builder = new StringBuilder();
            String getPropResult = "";
            Process getPropProcess = null;
            BufferedReader readResult = null;
            try {
                // Runs getprop as a child process and reads its standard output.
                getPropProcess = Runtime.getRuntime().exec("getprop " + ENRICHED_CALL_PROPERTY);
                readResult = new BufferedReader(new InputStreamReader(getPropProcess.getInputStream()));
                String currentLine;
                while( (currentLine = readResult.readLine()) != null ) {
                    // Lines are joined with no separator; for example, output "true" plus a
                    // newline becomes "true" after the trim.
                    builder.append(currentLine);
                }
                getPropResult = builder.toString().trim();
                UiLog.info(TAG,"getprop " + ENRICHED_CALL_PROPERTY + ": " + getPropResult);
            }catch (Exception e){
                UiLog.warn(TAG,"Error getting system property",e );
            } finally {
                if (readResult != null) {
                    try {
                        readResult.close();
                    } catch (Exception ignored) {
                    }
                }
                if (getPropProcess != null) {
                    // The reader is closed and the process destroyed on every path, including
                    // failure.
                    getPropProcess.destroy();
                }
            }

            // parseBoolean is true only for "true" ignoring case, so empty output, any other text
            // or a caught exception all give false.
            enrichedCallCache = Boolean.parseBoolean(getPropResult);
            return enrichedCallCache;
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public boolean isSystemUser() {
        // Below API 21 every process is treated as the system user.
        if(!ColorUtils.isApiLevelAtLeast(21)) {
            return true;
        }

        UserManager um = (UserManager)getContext().getSystemService(Context.USER_SERVICE);
        UserHandle handle = android.os.Process.myUserHandle();
        long userSerialNumber;

        if(um != null) {

            if(!ColorUtils.isApiLevelAtLeast(23)) {
                // version >= LOLLIPOP
                userSerialNumber = um.getSerialNumberForUser(handle);
                Log.d(TAG, "userSerialNumber=" + userSerialNumber);

                // On API 21 and 22 the system user is the one with serial number 0; for example, a
                // work profile with serial 10 returns false.
                return userSerialNumber == 0;
            } else {
                // version >= MARSHMALLOW
                Log.d(TAG, "isSystemUser=" + um.isSystemUser());
                return um.isSystemUser();
            }

        }
        else
        {
            // With no UserManager available the process is treated as the system user.
            return true;
        }
    }

    private void registerUserSwitchReceiver(){
        UserSwitchReceiver receiver = new UserSwitchReceiver();
        IntentFilter filter = new IntentFilter();

        // Add the actions we want to listen to
        filter.addAction(Intent.ACTION_USER_BACKGROUND);
        // The system broadcasts these actions when users switch; the receiver is registered on the
        // application and stays registered for the process lifetime.
        filter.addAction(Intent.ACTION_USER_FOREGROUND);

        registerReceiver(receiver, filter);
    }
}
