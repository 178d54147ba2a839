/*
 * A started and bound Android service that sets up call and conference handling when created and
 * keeps app state alive in the background. On the first start command it registers a screen-off
 * receiver and runs the install-location check. That check leads to ControlManager initialization,
 * either through the SD-card warning dialog or directly by login mode. Start intents with the
 * notification disable or enable action put the service in the foreground with a service or status
 * notification and also post it under the same ID. A static running flag, set on each start and
 * cleared on destroy, backs isRunning. When the task is removed, DummyActivity is launched to bind
 * back to the service.
 */
package com.calmetra.wmc;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.app.at;
import android.support.v4.app.be;

import com.galsavik.join.R;
import com.calmetra.wmc.calls.CallsBootstrap;
import com.calmetra.wmc.calls.CallsManager;
import com.calmetra.wmc.calls.ConferenceBootstrap;
import com.calmetra.wmc.calls.ConferenceManager;
import com.calmetra.wmc.calls.receiver.VolumeKeysReceiver;
import com.calmetra.wmc.control.ControlManager;
import com.calmetra.wmc.dialogs.CustomDialogMenuButton;
import com.calmetra.wmc.dialogs.DialogButtonListener;
import com.calmetra.wmc.dialogs.DialogManager;
import com.calmetra.wmc.dialogs.DialogParams;
import com.calmetra.wmc.login.LoginManager;
import com.calmetra.wmc.login.LoginValues;
import com.calmetra.wmc.notifications.BaseNotification;
import com.calmetra.wmc.notifications.RegisterNotificationManager;
import com.calmetra.wmc.notifications.StatusNotificationManager;
import com.calmetra.wmc.utils.BitmapUtils;
import com.calmetra.wmc.utils.ColorUtils;
import com.calmetra.wmc.utils.ComLibConfigurator;
import com.calmetra.wmc.utils.FileUtils;
import com.calmetra.wmc.utils.IntentFactory;
import com.calmetra.wmc.utils.PreferenceUtils;
import com.calmetra.wmc.utils.Size;

import unnamed.UiLog;

public class JoynService extends Service {

    private static final String TAG = "JoynService";

    /**
     * Indicates if the service is running
     */
    private static boolean running = false;

    private static final int TIMEOUT_MS = 1 * 1000;

    /**
     * Registered in onCreate for both the settings update action and connectivity changes, but
     * only the settings update does anything. It rebuilds the config from the receiving context
     * and reinitializes ControlManager. The action match ignores case, and other actions are only
     * logged.
     */
    private final BroadcastReceiver settingsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            UiLog.d(TAG, "Received Intent | Action=" + intent.getAction());
            if ("com.galsavik.join.settings.SETTINGS_UPDATE_CONFIG".equalsIgnoreCase(intent.getAction())) {
                // Update configs
                ControlManager.getInstance().initialize(ComLibConfigurator.createConfig(context));
            }
        }
    };

    /**
     * Every client gets the same LocalBinder instance.
     */
    @Override
    public IBinder onBind(Intent intent) {
        UiLog.d(TAG, "Binding...");
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        UiLog.d(TAG, "Creating Service");
        CallsManager.getInstance();
        CallsBootstrap.initialize();
        // Initialize conferences manager & listeners
        ConferenceManager.getInstance();
        ConferenceBootstrap.initialize();
        // A value of -1 marks this instance as not yet set up, so the first onStartCommand after
        // each creation runs the one-time setup block.
        initStartId = -1;

        // Register receiver
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.galsavik.join.settings.SETTINGS_UPDATE_CONFIG");
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Unregistered in onDestroy; onCreate always registers it, so that unregister is always
        // paired.
        registerReceiver(settingsReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UiLog.d(TAG, "Destroying Service");
        // The volume-keys receiver exists only after a start command, hence the null check, and it
        // is cleared so it cannot be unregistered twice.
        unregisterReceiver(settingsReceiver);
        if (volumeKeysReceiver != null) {
            unregisterReceiver(volumeKeysReceiver);
            volumeKeysReceiver = null;
        }
        running = false;
    }

    /**
     * Holds -1 until the first start command, then that command's startId; it is only ever
     * compared against -1.
     */
    private int initStartId;

    private BroadcastReceiver volumeKeysReceiver;

    /**
     * The intent is null when the system restarts the service after a kill under START_STICKY. In
     * that case, and for any other action, the foreground state is left as it is. The running flag
     * becomes true on every call.
     */
    @Override
    public int onStartCommand(
            Intent intent,
            int flags,
            final int startId
    ) {
        UiLog.d(TAG, "onStartCommand flags=" +
                flags + " startId=" + startId);

        Notification notification;
        running = true;

        if (intent != null) {
            if ("com.galsavik.joinintent.action.ACTION_NOTIFICATION_DISABLE".equals(intent.getAction())) {
                notification = buildServiceNotification(WmcApplication.getContext());
                // Both notification paths use the same ID for startForeground and
                // postNotification, so a later enable or disable replaces what is shown.
                startForeground(BaseNotification.StatusNotificationID.NOTIFICATION_REGISTER_STATE.ordinal(), notification);
                postNotification(notification);
            } else if ("com.galsavik.joinintent.action.ACTION_NOTIFICATION_ENABLE".equals(intent.getAction())) {
                // Get indexes
                String title = intent.getStringExtra("com.galsavik.join.intent.extra.TITLE");
                int indexBig = intent.getIntExtra(
                        "com.galsavik.join.intent.extra.INDEX_BIG", 0);
                // If the extras are missing, the big index falls back to 0 and the small index to
                // the registering-unknown attribute.
                int indexSmall = intent.getIntExtra(
                        "com.galsavik.join.intent.extra.INDEX_SMALL",
                        AttributeManager.INSTANCE.getAttributeId(R.attr.registeringNotificationUnknown)
                );
                notification = buildEnabledNotification(WmcApplication.getContext(), title, indexBig, indexSmall);
                startForeground(BaseNotification.StatusNotificationID.NOTIFICATION_REGISTER_STATE.ordinal(), notification);
                postNotification(notification);
            }
        }

        // Starting the Comlib initialization
        if (initStartId == -1) {
            // Start receiver
            volumeKeysReceiver = new VolumeKeysReceiver();
            registerReceiver(volumeKeysReceiver, new IntentFilter(
                    Intent.ACTION_SCREEN_OFF));
            // Check if can initialize. Display warning to user in case:
            // 1) Application was installed on SD card
            checkInstallLocation();
            // For example, if the first start has startId 1, initStartId becomes 1, and start 2
            // then skips the block. Because onCreate resets the field to -1, a recreated service
            // runs setup again.
            initStartId = startId;
        }

        // START_STICKY asks the system to recreate the service after it is killed, which leads to
        // the null-intent case above.
        return START_STICKY;
    }

    /**
     * Uses the NOTIFICATION_REGISTER_STATE ordinal, the same ID given to startForeground.
     */
    private void postNotification(Notification notification) {
        be.a(WmcApplication.getContext())
                .a(BaseNotification.StatusNotificationID.NOTIFICATION_REGISTER_STATE.ordinal(), notification);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Start dummy activity to bind to bg service and keep JoynService alive
        UiLog.d(TAG, "onTaskRemoved. action=" + rootIntent.getAction());
        Intent intent = new Intent(this, DummyActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a Service context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

        // The superclass handler is called only when the removed task's root intent is
        // ACTION_MAIN.
        if (Intent.ACTION_MAIN.equals(rootIntent.getAction())) {
            super.onTaskRemoved(rootIntent);
        }
    }

    /**
     * Checks if the application was installed on the external storage or not
     */
    private void checkInstallLocation() {
        // On SD card, initialization waits for the user. Both buttons initialize. The dialog
        // cannot be cancelled without a button.
        if (FileUtils.isInstalledOnSdCard()) {
            // Application was installed on SDcard
            UiLog.w(TAG, "Application in installed on SD Card.. Showing warning to user");
            // The SD-card path calls ControlManager directly and never reaches
            // initializeByLoginMode, so login mode does not gate initialization here.
            DialogManager.show(new DialogParams.Builder(
                    DialogParams.CustomDialogType.DIALOG_BUTTONS,
                    DialogParams.PriorityLevel.PRIORITY_LOW)
                    .setTag("SD Card warning")
                    .setMessage(getString(R.string.dialog_sdcard_warning_title))
                    .setSubtitle(getString(R.string.dialog_sdcard_warning_message))
                    .setCancelable(false)
                    .addButton(
                            getString(R.string.dialog_discard_button),
                            CustomDialogMenuButton.ButtonType.BUTTON_POSITIVE,
                            new DialogButtonListener() {
                                @Override
                                public void onClick(DialogView dialog) {
                                    DialogManager.dismiss(dialog);
                                    UiLog.d(TAG, "Application installed on SDCard: User has ignored and dismissed 'Installed on SDCard warning' dialog");
                                    // User has ignored and dismissed this dialog, continue execution...
                                    ControlManager.getInstance().initialize();
                                }
                            })
                    .addButton(
                            getString(R.string.dialog_app_info_button),
                            CustomDialogMenuButton.ButtonType.BUTTON_NEUTRAL,
                            new DialogButtonListener() {
                                @Override
                                public void onClick(DialogView dialog) {
                                    DialogManager.dismiss(dialog);
                                    UiLog.d(TAG, "Application installed on SDCard: Opening application details");
                                    // Continue execution and open the OS application details
                                    ControlManager.getInstance().initialize();

                                    try {
                                        // Open application details
                                        WmcApplication.getContext().startActivity(IntentFactory.AppIconProvider.getAppDetailsIntent(WmcApplication.getContext().getPackageName()));
                                    } catch (Exception e) {
                                        // Any exception from starting the details activity is only
                                        // logged.
                                        UiLog.d(TAG, "Unable to open application details view. " + e.toString());
                                    }
                                }
                            })
                    .build());
        } else {
            // All is OK
            UiLog.d(TAG, "Application in installed on internal memory. Initializing...");
            initializeByLoginMode();
        }
    }

    /**
     * For the two commercial modes, LoginManager is initialized, but ControlManager starts only if
     * a last login time above 0 is stored. With no earlier login, nothing further is initialized
     * here. Manual mode and any other mode initialize ControlManager directly, and other modes
     * also log a warning.
     */
    private void initializeByLoginMode() {
        LoginValues.LoginMode mode = LoginManager.getLoginMode();
        switch (mode) {
            case RJIL_AUTH_FLOW_COMERCIAL:
            case RJIL_AUTH_FLOW_COMERCIAL_EMBEDDED:
                UiLog.d(TAG, "initialize examplecorp comercial login manager");
                LoginManager.initialize();
                if (PreferenceUtils.getLastLoginTime() > 0L) {
                    UiLog.d(TAG, "initialize comlib");
                    ControlManager.getInstance().initialize();
                }
                break;
            case MANUAL:
                UiLog.d(TAG, "initialize comlib");
                ControlManager.getInstance().initialize();
                break;
            default:
                UiLog.w(TAG, "invalid login mode: " + mode);
                ControlManager.getInstance().initialize();
                break;
        }
    }

    /**
     * Build status notification
     *
     * @param context   Context application
     * @param title     Notification Title
     * @param indexBig  Icon Index big
     * @param indexSmall Icon Index small
     * @return notification Status notification
     */
    private static Notification buildEnabledNotification(
            Context context,
            String title,
            int indexBig,
            int indexSmall
    ) {
        // Build notification
        Size size = new Size(BaseNotification.ICON_WIDTH, BaseNotification.ICON_HEIGHT);
        // The large icon is created from the drawable for indexBig at the BaseNotification icon
        // width and height.
        Bitmap bigIcon = BitmapUtils.createBitmap(
                ColorUtils.getDrawable(indexBig),
                size
        );

        at.c style = new at.c();
        style.c(title);

        Notification notification = new at.d(context)
                .c(true)
                .e(false)
                .a(0L)
                .a(false)
                .a(indexSmall)
                .a(bigIcon)
                .a((CharSequence)WmcApplication.getContext().getString(R.string.app_name))
                .b((CharSequence)title)
                .f(1)
                .d(-1)
                .a(createContentIntent()) // Set intent for when the user taps the notification
                .a(style)
                .c();

        // Enabled notifications are handed to StatusNotificationManager before being returned; the
        // service notification built below is not.
        StatusNotificationManager.trackNotification(notification);

        return notification;
    }

    /**
     * Creates a service notification.
     *
     * @param context Context application
     * @return the service notification
     */
    private static Notification buildServiceNotification(Context context) {
        // The service notification's title string is formatted with the app name as its argument.
        return new at.d(context)
                .c(true)
                .e(false)
                .a(0L)
                .a(false)
                .a(AttributeManager.INSTANCE.getAttributeId(R.attr.applicationNotificationIcon))

                .b((CharSequence)context.getString(R.string.service_notification_message))
                .a((CharSequence)context.getString(R.string.service_notification_title,
                        context.getString(R.string.app_name)))
                .d(-2)
                .a(createContentIntent()) // Set intent for when the user taps the notification
                .c();
    }

    /**
     * Creates a content intent for a notification.
     *
     * @return The content intent.
     */
    private static PendingIntent createContentIntent() {
        PendingIntent pendingIntent;

        LoginValues.LoginMode mode = LoginManager.getLoginMode();
        // The embedded commercial mode always opens the launch intent. Every other mode uses the
        // intent from RegisterNotificationManager, or the default intent when that is null.
        switch (mode) {
            case RJIL_AUTH_FLOW_COMERCIAL_EMBEDDED:
                Intent launchIntent = IntentFactory.AppIconProvider.getLaunchIntent(WmcApplication.getContext());
                // The request code is the current time cast to int, which keeps the low 32 bits
                // and may be negative. Because the request code is part of a PendingIntent's
                // identity, calls made in different milliseconds yield distinct PendingIntents
                // rather than reusing one with flags 0.
                pendingIntent = PendingIntent.getActivity(
                        WmcApplication.getContext(),
                        (int)System.currentTimeMillis(),
                        launchIntent,
                        0
                );

                break;
            default:
                // Start from known state
                Intent intent = RegisterNotificationManager.getInstance().getNotificationIntent();
                if (intent != null) {
                    pendingIntent = PendingIntent.getActivity(
                            WmcApplication.getContext(),
                            (int)System.currentTimeMillis(),
                            intent,
                            0
                    );
                } else {
                    pendingIntent = PendingIntent.getActivity(
                            WmcApplication.getContext(),
                            (int)System.currentTimeMillis(),
                            IntentFactory.AppIconProvider.getDefaultIntent(WmcApplication.getContext()),
                            0
                    );
                }

                break;
        }

        return pendingIntent;
    }

    /**
     * Indicates if the JOYN service is running.
     *
     * @return True if the service is running, otherwise false is returned.
     */
    public static boolean isRunning() {
        // True only after onStartCommand and until onDestroy, so a service that is only bound, as
        // DummyActivity does, reports false.
        return running;
    }

    /**
     * Local Binder
     */
    public class LocalBinder extends Binder {

        /**
         * Package-private, so only code in com.calmetra.wmc can reach the service instance through
         * the binder.
         */
        JoynService getService() {
            // Return this instance so clients can call public methods
            return JoynService.this;
        }
    }

    private final IBinder binder = new LocalBinder();

    public static final String ACTION_RELOAD_HISTORY = "com.dortatra.wcl.sdk.sms.RELOAD_HISTORY";
}
