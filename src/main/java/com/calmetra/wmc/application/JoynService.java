/*
 * A sticky foreground service whose notification shows either a plain service message or the
 * current registration status from RegisterNotificationManager. onCreate sets startId to -1, and
 * the first onStartCommand after that runs the SD card check task, registers a screen-off receiver
 * and stores the real start id, so setup happens once per service instance. Every start command
 * rebuilds and reposts the foreground notification. A static flag set on start and cleared on
 * destroy backs isRunning. When the user removes the app's task, the service launches
 * DummyActivity in a new task and passes an extra that names this service.
 */
package com.calmetra.wmc.application;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.calls.receiver.MuteIncomingCallReceiver;
import com.calmetra.wmc.application.ui.DummyActivity;
import com.calmetra.wmc.notifications.NotificationChannelUtils;
import com.calmetra.wmc.notifications.NotificationDismissedReceiver;
import com.calmetra.wmc.notifications.NotificationHelper;
import com.calmetra.wmc.notifications.NotificationUtils;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.utils.BitmapUtils;
import com.calmetra.wmc.utils.CompatibilityUtils;
import com.calmetra.wmc.utils.IntentCreator;

import unnamed.AccountLoginManager;
import unnamed.RegisterNotificationManager;
import unnamed.SubtitledValue;
import unnamed.TaskExecutors;
import unnamed.UiLog;

public class JoynService extends Service {

    private static final String LOG_TAG = "JoynService";

    /**
     * True from the first onStartCommand until onDestroy; onCreate does not set it, so a service
     * that is only bound reports not running.
     */
    private static boolean running = false;

    public class LocalBinder extends Binder {}

    private final IBinder binder = new LocalBinder();
    /**
     * Works only as an "initialized" marker: -1 from onCreate until the first onStartCommand saves
     * the system's start id.
     */
    private int startId;

    /**
     * Registered once on the first start and unregistered in onDestroy; the null check stops
     * unregisterReceiver from throwing when the service is destroyed before it was ever started.
     */
    private MuteIncomingCallReceiver muteIncomingCallReceiver;

    /**
     * Constructor
     */
    public JoynService() {
        super();

        // The result is discarded, so the call matters only for its side effects at construction
        // time.
        NotificationHelper.getManager();
    }

    /*
    Show the given notification as the foreground notification.
     */
    private void showForegroundNotification(Notification notif){
        // Id 2 stays the same on every start command, so each call replaces the current foreground
        // notification instead of adding another.
        startForeground(2, notif);
    }

    private static PendingIntent createDismissPendingIntent() {
        Context context = COMLibApp.getContext();
        Intent intent = new Intent(context, NotificationDismissedReceiver.class);
        // Request code 0 and flags 0 mean every call matches the same existing broadcast
        // PendingIntent and reuses it, keeping its original extras.
        intent.putExtra("DISMISS_REQUEST_ID", 0);
        return PendingIntent.getBroadcast(context, 0, intent, 0);
    }

    @SuppressLint("SwitchIntDef")
    private static PendingIntent createContentPendingIntent() {
        // Login modes other than 2 open the registration notification's intent, and mode 2 opens
        // the splash screen; the request code is the current time truncated to int, so repeated
        // builds usually get separate PendingIntents.
        if (AccountLoginManager.getLoginMode() != 2) {
            Intent intent = RegisterNotificationManager.getInstance().createNotificationIntent();
            return PendingIntent.getActivity(COMLibApp.getContext(), (int) System.currentTimeMillis(), intent, 0);
        } else {

            Intent intent = IntentCreator.HomeIntents.splash(COMLibApp.getContext());
            return PendingIntent.getActivity(COMLibApp.getContext(), (int) System.currentTimeMillis(), intent, 0);
        }

    }

    /**
     * Initialize
     */
    private void runInitialization() {
        TaskExecutors.launchSafely(new SdCardCheckTask(this));
    }

    @Override
    public IBinder onBind(Intent intent) {
        UiLog.debug(LOG_TAG, "onBind | Binding...");
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        UiLog.debug(LOG_TAG, "onCreate | Creating Service");

        // Resets the sentinel so that the first onStartCommand on this instance runs the one-time
        // setup.
        startId = -1;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        UiLog.debug(LOG_TAG, "onDestroy | Destroying Service");

        if (muteIncomingCallReceiver != null) {
            unregisterReceiver(muteIncomingCallReceiver);
            muteIncomingCallReceiver = null;
        }
        // Already stopped
        JoynService.running = false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        UiLog.debug(LOG_TAG, "onStartCommand | intent=" + intent + " flags=" + flags + " startId=" + startId + " mStartId=" + this.startId);
        // Already started
        JoynService.running = true;

        //register notification
        if(RegisterNotificationManager.getInstance().isNotificationHidden()) {
            showForegroundNotification(buildServiceNotification(COMLibApp.getContext()));
        } else {
            // SubtitledValue fields map by position: extra becomes the title, subtitle the body
            // text, count the large-icon drawable id, and type the small-icon resource.
            SubtitledValue notif = RegisterNotificationManager.getInstance().getNotificationState();
            showForegroundNotification(buildRegisterNotification(COMLibApp.getContext(),
                    notif.getExtra(), notif.getSubTitle(), notif.getCount(), notif.getType()));
        }
        // Init required
        if (this.startId == -1) {
            // Later start commands, such as repeated startService calls, skip this block and only
            // refresh the notification.
            runInitialization();
            // Screen off (power key) silences a ringing incoming call.
            muteIncomingCallReceiver = new MuteIncomingCallReceiver();
            registerReceiver(muteIncomingCallReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
            this.startId = startId;
        }

        // The system recreates the service after killing it and may call this method again with a
        // null intent; the log concatenation handles null.
        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        UiLog.debug(LOG_TAG, "onTaskRemoved | action=" + rootIntent.getAction());

        // Start a dummy activity in a new task, asking to keep the service.
        Intent dummyIntent = new Intent(this, DummyActivity.class);
        dummyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The extra's value is the class's simple name, "JoynService".
        dummyIntent.putExtra(".intent.extra.EXTRA_KEEP_SERVICE", JoynService.class.getSimpleName());
        startActivity(dummyIntent);
        // Only pass the removal on for the main action.
        if (!Intent.ACTION_MAIN.equals(rootIntent.getAction())) {
            return;
        }
        super.onTaskRemoved(rootIntent);
    }

    /**
     * Builds and returns the service notification
     *
     * @param context AService context
     * @return Service notification
     */
    private static Notification buildServiceNotification(Context context) {
        // Ongoing, not auto-cancelled, with a hidden zero timestamp; before Android O,
        // PRIORITY_MIN controls how prominent it is, and from O onward the channel's importance
        // does.
        final androidx.core.app.NotificationCompat.Builder builder = new androidx.core.app.NotificationCompat.Builder(context, NotificationChannelUtils.getChannelId("REGISTER_HIDDEN_NOTIFICATION_CHANNEL"));
        builder.setOngoing(true);
        builder.setAutoCancel(false);
        builder.setWhen(0L);
        builder.setShowWhen(false);
        builder.setSmallIcon(ThemeAttributes.INSTANCE.getResourceId(R.attr.applicationNotificationIcon));

        builder.setContentText(context.getString(R.string.service_notification_message));
        builder.setContentTitle(context.getString(R.string.service_notification_title, context.getString(R.string.app_name)));
        builder.setPriority(Notification.PRIORITY_MIN);
        PendingIntent contentPendingIntent = createContentPendingIntent();
        builder.setContentIntent(contentPendingIntent);
        //add delete intent
        builder.setDeleteIntent(createDismissPendingIntent());

        return builder.build();
    }

    /**
     * @param context AService Context
     * @param msg String to display in the notification
     * @return Notification
     */
    private static Notification buildRegisterNotification(Context context, String subTitle, String msg, int icon, int color) {

        // The icon parameter is a drawable resource id, scaled to the notification icon size and
        // shown as the large icon; the color parameter is used as the small-icon resource.
        Bitmap icBm = BitmapUtils.drawableToBitmapSized(
                CompatibilityUtils.getDrawableCompat(icon), NotificationUtils.getIconSize());

        androidx.core.app.NotificationCompat.BigTextStyle style = new androidx.core.app.NotificationCompat.BigTextStyle();
        style.bigText(msg);
        // A null or empty subtitle falls back to the app name, and the result is used in both the
        // public and the full notification.
        if (TextUtils.isEmpty(subTitle))
            subTitle = COMLibApp.getContext().getString(R.string.app_name);
        Notification publicRegisteringNotification;
        // Public version: title and message with the registered icon, without the large icon or
        // the big-text style.
        androidx.core.app.NotificationCompat.Builder builderSecretMode = new androidx.core.app.NotificationCompat.Builder(context, NotificationChannelUtils.getChannelId("REGISTER_NOTIFICATION_CHANNEL"));
            builderSecretMode.setContentTitle(subTitle);
            builderSecretMode.setContentText(msg);
            builderSecretMode.setSmallIcon(ThemeAttributes.INSTANCE.getResourceId(R.attr.registeringNotificationRegistered));
        publicRegisteringNotification = builderSecretMode.build();

        final androidx.core.app.NotificationCompat.Builder builder = new androidx.core.app.NotificationCompat.Builder(context, NotificationChannelUtils.getChannelId("REGISTER_NOTIFICATION_CHANNEL"));
        builder.setOngoing(true);
        builder.setAutoCancel(false);
        builder.setWhen(0L);
        builder.setShowWhen(false);
        builder.setSmallIcon(color);
        builder.setLargeIcon(icBm);
        builder.setContentTitle(subTitle);
        builder.setContentText(msg);
        builder.setVisibility(Notification.VISIBILITY_PUBLIC);
        builder.setPriority(Notification.PRIORITY_LOW);

        PendingIntent contentPendingIntent = createContentPendingIntent();
        builder.setContentIntent(contentPendingIntent);
        builder.setStyle(style);

        // The public version is attached before build so that it is part of the final
        // Notification.
        builder.setPublicVersion(publicRegisteringNotification);

        //add delete intent
        builder.setDeleteIntent(createDismissPendingIntent());

        Notification notif = builder.build();
        // Applied to the built Notification, after all builder settings have been fixed.
        NotificationUtils.hideRightIcon(notif);
        return notif;
    }

    /**
     * Is service running ?
     *
     * @return Running state
     */
    public static boolean isRunning() {
        return running;
    }
}
