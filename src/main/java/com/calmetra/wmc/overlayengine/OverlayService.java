package com.calmetra.wmc.overlayengine;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;
import android.util.SparseArray;
import android.util.SparseBooleanArray;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.application.ui.DummyActivity;
import com.calmetra.wmc.notifications.NotificationChannelUtils;

import java.io.Serializable;

import unnamed.UiLog;

/**
 * Service capable of displaying overlays that are displayed over the application.
 * To display an overlay it's necessary to extend this class and implement its abstract methods.
 */
public abstract class OverlayService extends Service {

    /**
     * Static and shared by every OverlayService subclass, keyed by overlay id. isAnyOverlayVisible
     * reads it across all overlay services.
     */
    protected static SparseBooleanArray visibleOverlays = new SparseBooleanArray(3);

    /**
     * Tag used for logging
     */
    protected String logTag = "OverlayService";

    /**
     * Notification id.
     */
    public static final int NOTIFICATION_ID = "OverlayService".hashCode();
    /**
     * Null once onDestroy has run. Every helper checks for null and stops the service instead of
     * using it.
     */
    private SparseArray<OverlayView> overlays;

    /**
     * Method invoked when service is created.
     * Displays notification so service can run in the foreground
     */
    @Override
    public void onCreate() {
        // The notification id is the same for every subclass, so they share one foreground
        // notification slot.
        super.onCreate();

        // Initialize overlays view map
        overlays = new SparseArray<OverlayView>();

        // Debug log
        UiLog.debug(logTag, "onCreate");

        // To run in the foreground
        startForeground(NOTIFICATION_ID, buildNotification());
    }

    /**
     * Method invoked when service is stopped.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // Debug log
        UiLog.debug(logTag, "onDestroy");

        // Destroy all visible overlays
        if (overlays != null) {
            // Overlays are destroyed before the map is nulled. Afterwards no command can reach
            // them.
            for (int i = 0; i < overlays.size(); i++) {
                overlays.get(overlays.keyAt(i)).destroy();
                visibleOverlays.put(overlays.keyAt(i), false);
            }
        }

        // Stop service
        stopOverlayService();

        // Remove all overlay views
        overlays = null;
    }

    /**
     * Method invoked on each startService(Intent) method.
     *
     * @param intent  Intent used to start the service.
     * @param flags   Additional data regarding the request.
     * @param startId Unique ID representing this specific request to start. Can be used to stop the service via stopSelfResult.
     * @return How system should define this service when it gets killed.
     */
    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        // START_STICKY lets the system restart the service with a null intent, so the intent is
        // checked first.
        super.onStartCommand(intent, flags, startId);

        if (intent != null) {
            // Get overlay action
            final String action = intent.getAction();

            // Get service id
            final int id = intent.getIntExtra("id", -1);

            // Debug log
            UiLog.debug(logTag, "onStartCommand | action=" + action + " extraInt=" + id);

            if ("create".equals(action)) {
                // Services started through startForegroundService must call startForeground soon
                // after each start. Otherwise the system stops them.
                startForeground(NOTIFICATION_ID, buildNotification());
                // A create for an existing id keeps that overlay, but any data sent with it is
                // still delivered.
                getOrCreateOverlay(id);

                // Overlay data
                if (intent.hasExtra("data")) {
                    updateOverlayData(id, intent.getSerializableExtra("data"));
                }
            }

            if ("show".equals(action)) {
                startForeground(NOTIFICATION_ID, buildNotification());
                showOverlayInstance(id);
            }

            if ("update".equals(action)) {
                startForeground(NOTIFICATION_ID, buildNotification());
                // An update without a data extra passes null on to the overlay.
                updateOverlayData(id, intent.getSerializableExtra("data"));
            }

            if ("destroy".equals(action)) {
                this.destroyOverlayInstance(id);
            }
        }

        // The system should restart the service after it is killed. Overlays are not restored and
        // must be created again.
        return Service.START_STICKY;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Update each overlay
        if (overlays != null) {
            for (int i = 0; i < overlays.size(); i++) {
                overlays.get(overlays.keyAt(i)).onConfigurationChanged(newConfig);
            }
        }
    }

    /**
     * @param intent Intent used to start the service.
     * @return {@inheritDoc}
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // No binding implementation
        return null;
    }

    /**
     * Start the service with the destroy action for the given overlay instance.
     *
     * @param overlayClass Overlay class to destroy
     * @param id           Overlay instance id
     */
    public static void destroyOverlay(final Class<? extends OverlayService> overlayClass, final int id) {
        UiLog.debug("OverlayService", "Destroying overlay '" + overlayClass.getSimpleName() + "' with id = " + id);
        Context context = COMLibApp.getContext();
        // Goes through startForegroundService even for destroy, so the same start path is used
        // whether or not the app is in the foreground.
        ContextCompat.startForegroundService(context, new Intent(context, overlayClass)
                .setAction("destroy")
                .putExtra("id", id));
    }

    /**
     * Start the service with the show action for the given overlay instance.
     * It's used to show the overlay if it's hidden.
     *
     * @param overlayClass Overlay class to show
     * @param id           Overlay instance id
     */
    public static void showOverlay(final Class<? extends OverlayService> overlayClass, final int id) {
        UiLog.debug("OverlayService", "Showing overlay '" + overlayClass.getSimpleName() + "' with id = " + id);
        Context context = COMLibApp.getContext();
        ContextCompat.startForegroundService(context, new Intent(context, overlayClass)
                .setAction("show")
                .putExtra("id", id));
    }

    /**
     * Start the service with the create action for the given overlay instance.
     *
     * @param overlayClass Overlay class to create
     * @param id           Overlay instance id
     */
    public static void createOverlay(final Class<? extends OverlayService> overlayClass, final int id) {
        createOverlay(overlayClass, id, null);
    }

    /**
     * Start the service with the create action for the given overlay instance.
     *
     * @param overlayClass Overlay class to create
     * @param id           Overlay instance id
     * @param data         Overlay data
     */
    public static void createOverlay(final Class<? extends OverlayService> overlayClass, final int id, final Serializable data) {
        UiLog.debug("OverlayService", "Creating a new overlay '" + overlayClass.getSimpleName() + "' with id = " + id);
        Context context = COMLibApp.getContext();
        Intent intent = new Intent(context, overlayClass)
                .setAction("create")
                .putExtra("id", id);

        // Add overlay data
        if (data != null) {
            // Null data is left out, so the service sees no data extra and skips the update on
            // create.
            intent.putExtra("data", data);
        }

        ContextCompat.startForegroundService(context, intent);
    }

    /**
     * Checks if some overlay is visible
     *
     * @return true if visible, false otherwise
     */
    public static boolean isAnyOverlayVisible() {
        // Check if any overlay is marked as visible
        return visibleOverlays.indexOfValue(true) >= 0 ? true : false;
    }

    /**
     * Build notification to display when the service is running
     */
    private Notification buildNotification() {
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), NotificationChannelUtils.getChannelId("CALLS_NOTIFICATION_CHANNEL"));
        // The notification only has to exist for foreground execution, so it is given the lowest
        // priority.
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_MIN);
        notificationBuilder.setAutoCancel(false);
        notificationBuilder.setOngoing(true);
        notificationBuilder.setNumber(0);
        // The subclass may return a different builder, and the returned one is what gets built.
        notificationBuilder = customizeNotification(notificationBuilder);

        // Return built notification
        return notificationBuilder.build();
    }

    /**
     * Stop the overlay service.
     */
    private void stopOverlayService() {
        UiLog.debug(logTag, "stopService");
        // Removes the foreground notification before stopping, so it does not stay behind.
        stopForeground(true);
        stopSelf();
    }

    /**
     * Method invoked when user has removed/closed Application recent tasks.
     *
     * @param rootIntent The original root Intent that was used to launch the task that is being removed.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        UiLog.debug(logTag, "onTaskRemoved | action=" + rootIntent.getAction());
        Intent intent = new Intent(this, DummyActivity.class);
        // The service is not an activity context, so a new task flag is needed to start an
        // activity from it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(".intent.extra.EXTRA_KEEP_SERVICE", "OverlayService");
        this.startActivity(intent);
        // A null action compares as unequal here, so the service is kept alive in that case too.
        // It is stopped only when the removed task was launched with the main action.
        if (!Intent.ACTION_MAIN.equals(rootIntent.getAction())) {
            // Don't call super since we want to maintain service alive.
            return;
        }
        super.onTaskRemoved(rootIntent);
        stopOverlayService();
    }

    /**
     * Creates a new overlay view instance.
     *
     * @param id Identification number of the overlay instance
     * @return {@link OverlayView}
     */
    public abstract OverlayView createOverlayView(final int id);

    /**
     * Gets the existing overlay view instance or creates a new one.
     *
     * @param id Identification number of the overlay instance
     * @return {@link OverlayView}
     */
    private OverlayView getOrCreateOverlay(int id) {
        // Debug log
        UiLog.debug(logTag, "create" + " | id=" + id);

        // Check if overlay map was destroyed
        if (overlays == null) {
            stopOverlayService();
            return null;
        } else if (overlays.get(id) != null) {
            UiLog.debug(logTag, "create | Discarded a new create because a overlay with this id already exists");
            return overlays.get(id);
        }

        OverlayView overlay = createOverlayView(id);
        overlays.put(id, overlay);

        return overlay;
    }

    /**
     * Get the specific overlay and erase it from the instance map.
     * If the map size is equals to 0 then stop the overlay service
     *
     * @param id Identification number of the overlay instance
     */
    private void destroyOverlayInstance(final int id) {
        if (overlays == null) {
            stopOverlayService();
            return;
        }
        UiLog.debug(logTag, "destroy | id=" + id + " | overlays.size=" + overlays.size());

        OverlayView overlay = overlays.get(id);
        if (overlay != null) {
            overlay.destroy();
        }
        // Removing an id that was never created leaves the map unchanged.
        overlays.remove(id);
        visibleOverlays.put(id, false);

        if (overlays.size() == 0) {
            stopOverlayService();
        }
    }

    /**
     * Get the specific overlay and makes its visible.
     *
     * @param id Identification number of the overlay instance
     */
    private void showOverlayInstance(final int id) {
        UiLog.debug(logTag, "show | id=" + id);

        // Check if overlay map was destroyed
        if (overlays == null) {
            stopOverlayService();
            return;
        }

        OverlayView overlay = overlays.get(id);

        // Show also creates the overlay on demand, so show can be sent without a prior create.
        if (overlay == null) {
            overlay = getOrCreateOverlay(id);
        }

        if (overlay != null) {
            overlay.show();
            visibleOverlays.put(id, true);
        }
    }

    /**
     * Sends a message to the specific overlay with the intent update action.
     *
     * @param id   Identification number of the overlay instance
     * @param data Object message representing the data
     */
    private void updateOverlayData(final int id, final Serializable data) {
        // Check if overlay map was destroyed
        if (overlays == null) {
            stopOverlayService();
            return;
        }

        OverlayView overlay = overlays.get(id);
        // Data for an unknown id is dropped without error.
        if (overlay != null) {
            overlay.onMessage(data);
        }
    }

    /**
     * Used in child classes to customize the notification for foreground
     * execution
     *
     * @param builder NotificationBuilder to be customized
     */
    public abstract NotificationCompat.Builder customizeNotification(final NotificationCompat.Builder builder);
}
