package com.calmetra.libs.notifications;

import android.R;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Set;

import unnamed.ClusterCallback;
import androidx.core.util.Pair;
import unnamed.NotificationCallback;
import unnamed.NotificationFilter;

/**
 * A notification controller respects the notification policies (such as clustering) and groups
 * {@link NotificationData notifications}. This controller processes notifications per type and id,
 * meaning that a newly incoming notification replaces a previous notification with the same type
 * and id. Notifications whose type is one of the "cluster type"s given in the constructor are shown
 * as one cluster notification per type while more than one of them is present.
 *
 * <p><b>Important:</b> Please note that notifications are not created internally in this controller,
 * meaning that the builders for notifications must be provided in implementations of
 * {@link NotificationHandler} and passed to the controller in order to be built.
 *
 * <p>Notifications with a time out are dismissed once it elapses. Attached notifications use a
 * {@link HandlerScheduler handler-based scheduler} to be shown again through this controller.
 *
 * @see NotificationHandler how to build notifications
 * @see #onBroadcastReceived(Intent) method called by the {@link NotificationReceiver}
 *
 * @hide
 */
@SuppressWarnings("WeakerAccess")
public final class NotificationController implements Handler.Callback {

    /**
     * Bundle extra for {@link #ACTION_SINGLE_NOTIFICATION_CLICK},
     * {@link #ACTION_CLUSTERED_NOTIFICATION_CLICK}, {@link #ACTION_DISMISS_SINGLE} and
     * {@link #ACTION_DISMISS_CLUSTERED}: This extra represents the notification type.
     */
    private static final String EXTRA_TYPE = "EXTRA_TYPE";
    /**
     * Bundle extra for {@link #ACTION_SINGLE_NOTIFICATION_CLICK},
     * {@link #ACTION_CLUSTERED_NOTIFICATION_CLICK}, {@link #ACTION_DISMISS_SINGLE} and
     * {@link #ACTION_DISMISS_CLUSTERED}: This extra represents the intent given by the application.
     */
    private static final String EXTRA_PENDING_INTENT = "EXTRA_PENDING_INTENT";
    /**
     * Bundle extra for {@link #ACTION_SINGLE_NOTIFICATION_CLICK} and
     * {@link #ACTION_DISMISS_SINGLE}: This extra represents the notification id.
     */
    private static final String EXTRA_ID = "EXTRA_ID";
    /**
     * Bundle extra for {@link #ACTION_SINGLE_NOTIFICATION_CLICK} and
     * {@link #ACTION_CLUSTERED_NOTIFICATION_CLICK}: This extra represents a flag which triggers the
     * cancellation of the notification when intent processing is completed.
     */
    private static final String EXTRA_AUTO_CANCEL = "EXTRA_AUTO_CANCEL";
    /**
     * Bundle extra for {@link #ACTION_SINGLE_NOTIFICATION_CLICK}: This extra represents a flag
     * which triggers that the notification given is a cluster or not.
     */
    private static final String EXTRA_IS_CLUSTER_TYPE = "EXTRA_IS_CLUSTER_TYPE";

    /**
     * This action is fired when user clicks on a single notification.
     */
    private static final String ACTION_SINGLE_NOTIFICATION_CLICK = "ACTION_SINGLE_NOTIFICATION_CLICK";
    /**
     * This action is fired when users clicks on a clustered notification.
     */
    private static final String ACTION_CLUSTERED_NOTIFICATION_CLICK = "ACTION_CLUSTERED_NOTIFICATION_CLICK";
    /**
     * This action is fired when a single notification is dismissed.
     */
    private static final String ACTION_DISMISS_SINGLE = "ACTION_DISMISS_SINGLE";
    /**
     * This action is fired when a clustered notification is dismissed.
     */
    private static final String ACTION_DISMISS_CLUSTERED = "ACTION_DISMISS_CLUSTERED";

    // message to show a notification
    static final int NOTIFY = 0;
    // message to show a notification if its filter accepts the current one
    static final int NOTIFY_IF = 1;
    // message to show a notification again while it is still the current one
    static final int REFRESH_NOTIFICATION = 2;
    // message to dismiss a notification whose time out elapsed
    static final int DISMISS_SELECTED_NOTIFICATION = 3;
    // message for request dismiss a selected notification
    static final int REQUEST_DISMISS = 4;
    // message for request dismiss a particular cluster notification
    static final int REQUEST_DISMISS_CLUSTER = 5;
    // message for request dismiss all notifications
    static final int REQUEST_CLEAR_ALL = 6;
    // message to handle a single notification dismissed by the user
    static final int DISMISS_SINGLE = 7;
    // message to handle a cluster notification dismissed by the user
    static final int DISMISS_CLUSTER = 8;
    // message to handle clicks on a single notification
    static final int SINGLE_CLICK = 9;
    // message to handle clicks on a cluster notification
    static final int CLUSTER_CLICK = 10;
    // message for notification query
    static final int QUERY_SINGLE = 11;
    // message for cluster query
    static final int QUERY_CLUSTER = 12;

    /**
     * Only the most recently constructed controller is reachable through getInstance. The weak
     * reference does not keep it alive.
     */
    @SuppressWarnings("StaticFieldLeak")
    private static WeakReference<NotificationController> instance;

    /**
     * Types listed here share one notification slot per type, keyed by the type alone with no tag.
     */
    private final Set<Integer> clusterTypes;
    private final NotificationManagerCompat notificationManager;

    private final Context context;
    private final NotificationStore store;
    private final List<NotificationHandler> handlers;
    private final NotificationScheduler removalScheduler;

    /**
     * When true, findHandler throws on the handler thread instead of logging.
     */
    private boolean strictMode;
    private NotificationLogger listener;

    /**
     * Every message is processed in handleMessage on this handler's looper, and all store access
     * happens there. It is package-visible for HandlerScheduler.
     */
    final Handler handler;

    /**
     * Constructs a notification controller that is managed in an outer {@code looper} that will be
     * used internally by a {@link Handler} for processing notifications.
     *
     * NOTE: As the constructor is visible you should call next code snippet to create an instance:
     * {@code
     *      final HandlerThread thread = new HandlerThread("HandlerThread");
     *      thread.start();
     *
     *      final List<NotificationHandler> handlers = new ArrayList<>();
     *      final Set<Integer> types = new LinkedHashSet<>();
     *
     *      final NotificationController controller = new NotificationController(
     *          appContext,
     *          thread.getLooper(),
     *          handlers,
     *          types
     *      );
     * }
     *
     * @param context the context to get the resources and access the notification manager service
     * @param looper the looper that will be used for the inner handler to run in
     * @param handlers a list of handlers that will be used to build the notifications whenever
     *                 they're enqueued
     * @param clusterTypes a set of ids that represents all the types of cluster notifications
     *                     (i.e. you don't want to clear/hide them) that this controller can
     *                     handle.
     */
    public NotificationController(@NonNull final Context context,
                                  @NonNull final Looper looper,
                                  @NonNull List<NotificationHandler> handlers,
                                  @NonNull Set<Integer> clusterTypes) {
        this.context = context;
        this.handlers = handlers;
        this.clusterTypes = clusterTypes;
        this.store = new NotificationStore();
        this.notificationManager = NotificationManagerCompat.from(context);
        this.handler = new Handler(looper, this);
        this.removalScheduler = new HandlerScheduler(this);
        // Each new controller replaces the one returned by getInstance and used by
        // NotificationReceiver.
        instance = new WeakReference<>(this);
    }

    static NotificationController getInstance() {
        if(instance != null) {
            return instance.get();
        }

        return null;
    }

    /**
     * Creates a notification controller that is managed in a new {@link HandlerThread} whose
     * looper will be used internally by a {@link Handler} for processing notifications.
     *
     * @param context the context to get the resources and access the notification manager service
     * @param handlers a list of handlers that will be used to build the notifications whenever
     *                 they're enqueued
     * @param clusterTypes a set of ids that represents all the types of cluster notifications
     *                     (i.e. you don't want to clear/hide them) that this controller can
     *                     handle.
     * @return a notification controller ready to use in your application.
     */
    public static NotificationController create(@NonNull Context context,
                                                @NonNull List<NotificationHandler> handlers,
                                                @NonNull Set<Integer> clusterTypes) {

        // Each call starts a new thread, and nothing in this class quits it.
        HandlerThread thread = new HandlerThread("NotificationController");
        thread.start();

        return new NotificationController(context, thread.getLooper(), handlers, clusterTypes);
    }

    /**
     * Set a log listener for the intended {@link NotificationLogger}.
     *
     * @param logger the log listener or {@code null} if no listener intended at the moment.
     */
    public void setListener(@Nullable NotificationLogger logger){
        this.listener = logger;
    }

    /**
     * Set the strict mode so that whenever data enqueued with {@link #enqueue(NotificationData)}
     * cannot be handled by the handlers supplied in the constructor an
     * {@code IllegalStateException} is thrown while processing it. This is by default disabled.
     * You can enable it calling this method with {@code true}.
     *
     * @param isEnabled true for enabling the strict mode or not for disabling it.
     * @see #enqueue(NotificationData)
     */
    public void setStrictMode(boolean isEnabled) {
        this.strictMode = isEnabled;
    }

    /**
     * Enqueues the given data to be shown on the device notification bar. A notification will be
     * created internally by one of the {@link NotificationHandler} instances that was supplied in
     * the constructor. If there's no handler for handling the data you can specify the strict mode
     * to be enabled by invoking {@link #setStrictMode(boolean)} with {@code true} as an argument.
     * Notifications are shown after their display delay, if any.
     *
     * <p>Note: this method is thread-safe and doesn't block the calling thread until the
     * notification is sent to the device notification bar, meaning that notification is first
     * enqueued and posted if the data supplied in the message queue is currently reached in the
     * event loop thread.
     *
     * @param data the notification data
     */
    public void enqueue(@Nullable NotificationData data) {
        if (data == null) return;
        // The display delay is in milliseconds, as sendMessageDelayed expects. Zero or a negative
        // delay posts immediately.
        if (data.getDisplayDelay() > 0) {
            handler.sendMessageDelayed(handler.obtainMessage(NOTIFY, data), data.getDisplayDelay());
        } else handler.sendMessage(handler.obtainMessage(NOTIFY, data));
    }

    private void scheduleRemoval(@NonNull NotificationData data) {
        // A time out of zero or less never dismisses. The message carries this exact data object,
        // so a later replacement is not removed by this timer.
        if(data.getTimeOut() > 0) {
            Message message = handler.obtainMessage(DISMISS_SELECTED_NOTIFICATION, data);
            handler.sendMessageDelayed(message, data.getTimeOut());
        }
    }

    /**
     * Enqueues the given data to be shown on the device notification bar, according to the given
     * {@link NotificationFilter}. The data is shown only if the filter accepts the notification
     * currently stored for the same type and id. A notification will be created internally by one
     * of the {@link NotificationHandler} instances that was supplied in the constructor.
     *
     * <p>Note: this method is thread-safe and doesn't block the calling thread until the
     * notification is sent to the device notification bar, meaning that notification is first
     * enqueued and posted if the data supplied in the message queue is currently reached in the
     * event loop thread.
     *
     * @param data the notification data
     * @param filter the filter to be used. This may be {@code null}, in which case this behaves
     *               like {@link #enqueue(NotificationData)}.
     */
    public void enqueue(@Nullable NotificationData data, @Nullable NotificationFilter filter) {
        if(filter == null) {
            enqueue(data);
        } else {
            if (data == null) return;
            if (data.getDisplayDelay() > 0) {
                // The data and filter travel together in a Pair; NOTIFY_IF reads its
                // notification and filter fields back.
                handler.sendMessageDelayed(
                        handler.obtainMessage(NOTIFY_IF, new Pair(data, filter)),
                        data.getDisplayDelay());
            } else handler.sendMessage(handler.obtainMessage(NOTIFY_IF, new Pair(data, filter)));
        }
    }

    /**
     * Dismisses the notification that matches the given {@code type} and {@code id} pair. If the
     * notification type is a cluster type, the remaining notifications of that type are shown
     * again.
     *
     * <p>Note: this method is thread-safe and doesn't block the calling thread until the
     * notification is dismissed in the device notification bar, meaning that the notification
     * dismissal is first enqueued and executed if the data supplied in the message queue is
     * currently reached in the event loop thread.
     *
     * @param type the type of the notification that you want to dismiss.
     * @param id the id of the notification that you want to dismiss.
     */
    public void requestDismiss(int type, int id) {
        // Type and id travel in arg1 and arg2. With no obj, REQUEST_DISMISS treats the request as
        // unfiltered.
        handler.sendMessage(handler.obtainMessage(REQUEST_DISMISS, type, id));
    }

    /**
     * Dismisses the notification that matches the given {@code type} and {@code id} pair if the
     * filter supplied {@code accepts} the notification. If the notification type is a cluster
     * type, the remaining notifications of that type are shown again.
     *
     * <p>Note: this method is thread-safe and doesn't block the calling thread until the
     * notification is dismissed in the device notification bar, meaning that the notification
     * dismissal is first enqueued and executed if the data supplied in the message queue is
     * currently reached in the event loop thread.
     *
     * @param type the type of the notification that you want to dismiss.
     * @param id the id of the notification that you want to dismiss.
     * @param filter a custom filter implementation to make the final decision whether or not the
     *               notification will be dismissed. This may be {@code null}, in which case the
     *               notification is dismissed without filtering.
     */
    public void requestDismissFiltered(int type, int id, NotificationFilter filter) {
        handler.sendMessage(handler.obtainMessage(REQUEST_DISMISS, type, id, filter));
    }

    /**
     * Dismisses all the notifications for a specific type. This is useful if you have
     * notifications that are grouped by type.
     *
     * <p>Note: this method is thread-safe and doesn't block the calling thread until the
     * notification is dismissed in the device notification bar, meaning that the notification
     * dismissal is first enqueued and executed if the data supplied in the message queue is
     * currently reached in the event loop thread.
     *
     * @param type the type of the cluster you want to dismiss
     */
    public void requestDismissCluster(int type) {
        // arg2 is unused for cluster requests.
        handler.sendMessage(handler.obtainMessage(REQUEST_DISMISS_CLUSTER, type, -1));
    }

    /**
     * Shows or updates the notification; same as {@link #enqueue(NotificationData)}.
     */
    public void show(@Nullable NotificationData data) {
        enqueue(data);
    }

    /**
     * Same as {@link #enqueue(NotificationData)}.
     */
    public void post(@Nullable NotificationData data) {
        enqueue(data);
    }

    public void postCallNotification(@Nullable NotificationData data) {
        enqueue(data);
    }

    public void postChatNotification(@Nullable NotificationData data, @Nullable NotificationFilter filter) {
        enqueue(data, filter);
    }

    /**
     * Same as {@link #requestDismiss(int, int)}.
     */
    public void cancel(int type, int id) {
        requestDismiss(type, id);
    }

    /**
     * Same as {@link #requestDismiss(int, int)}.
     */
    public void dismiss(int type, int id) {
        requestDismiss(type, id);
    }

    /**
     * Same as {@link #requestDismissFiltered(int, int, NotificationFilter)}.
     */
    public void dismissIf(int type, int id, NotificationFilter filter) {
        requestDismissFiltered(type, id, filter);
    }

    /**
     * Dismisses every notification of the type; same as {@link #requestDismissCluster(int)}.
     */
    public void cancel(int type) {
        requestDismissCluster(type);
    }

    public void cancelNotifications(int type) {
        requestDismissCluster(type);
    }

    /**
     * Dismisses all the notifications that shown with this controller, with clustered
     * notifications included.
     *
     * <p>Note: this method is thread-safe and doesn't block the calling thread until the
     * notification is dismissed in the device notification bar, meaning that the notification
     * dismissal is first enqueued and executed if the data supplied in the message queue is
     * currently reached in the event loop thread.
     */
    public void requestClearAll() {
        handler.sendMessage(handler.obtainMessage(REQUEST_CLEAR_ALL));
    }

    /**
     * Query the store of this notification controller for getting the data for a give notification
     * type and id. If this controller doesn't have a notification for the data, the callback passed
     * will have the invocation argument supplied with {@code null}. Otherwise it'll be the data
     * related to the given type and id.
     *
     * <p>Note: this method is thread-safe and doesn't block the calling thread until the
     * notification is queried, meaning that the notification query action is first enqueued and
     * executed if the data supplied in the message queue is currently reached in the event loop
     * thread.
     *
     * @param type the type you want to query
     * @param id the id you want to query
     * @param callback the callback for the queried data. If {@code null}, nothing is queried.
     *
     * @see #requestDismiss(int, int)
     */
    public void queryNotification(int type, int id, @Nullable NotificationCallback callback) {
        if(callback == null) return;
        handler.sendMessage(handler.obtainMessage(QUERY_SINGLE, type, id, callback));
    }

    /**
     * Query the store of this notification controller for getting the data for a give notification
     * type. The callback passed will have the invocation argument supplied with the list of data
     * related to the given type.
     *
     * <p>Note: this method is thread-safe and doesn't block the calling thread until the
     * notification is queried, meaning that the notification query is first enqueued and executed
     * if the data supplied in the message queue is currently reached in the event loop thread.
     *
     * @param type the type you want to query for.
     * @param callback the callback for the querying action. If {@code null}, nothing is queried.
     *
     * @see #requestDismissCluster(int)
     */
    public void queryCluster(int type, @Nullable ClusterCallback callback) {
        if(callback == null) return;
        handler.sendMessage(handler.obtainMessage(QUERY_CLUSTER, type, -1, callback));
    }

    /**
     * Called by the {@link NotificationReceiver} with the broadcasts fired by the
     * {@code deleteIntent} and {@code contentIntent} of this controller's notifications. This makes
     * this controller be capable of dismissing notifications when they were cleared/dismissed by
     * the user or clicked.
     *
     * @param intent the intent that was received in the broadcast
     */
    void onBroadcastReceived(@NonNull Intent intent) {
        // Missing extras read as -1.
        final int type = intent.getIntExtra(EXTRA_TYPE, -1);
        final int id = intent.getIntExtra(EXTRA_ID, -1);
        logError("NotificationController", "onBroadcastReceived. type=" + type + " | id=" + id + " | intent=" + intent);
        // User dismissals and clicks jump ahead of queued messages, so they are handled against
        // the store as it is now. Unknown actions are ignored.
        if (ACTION_DISMISS_CLUSTERED.equals(intent.getAction()))
            handler.sendMessageAtFrontOfQueue(handler.obtainMessage(DISMISS_CLUSTER, type, -1, intent));
        else if (ACTION_DISMISS_SINGLE.equals(intent.getAction()))
            handler.sendMessageAtFrontOfQueue(handler.obtainMessage(DISMISS_SINGLE, type, id, intent));
        else if (ACTION_SINGLE_NOTIFICATION_CLICK.equals(intent.getAction()))
            handler.sendMessageAtFrontOfQueue(handler.obtainMessage(SINGLE_CLICK, type, id, intent));
        else if (ACTION_CLUSTERED_NOTIFICATION_CLICK.equals(intent.getAction()))
            handler.sendMessageAtFrontOfQueue(handler.obtainMessage(CLUSTER_CLICK, type, -1, intent));
    }

    @Override
    public final boolean handleMessage(@NonNull Message message) {
        logError("NotificationController", "handleMessage. msg=" + message);
        // Every message, including an unknown what, is reported as handled.
        switch (message.what) {
            case NOTIFY: {
                showNotification((NotificationData) message.obj);
                break;
            }
            case NOTIFY_IF: {
                final Pair descriptor = (Pair) message.obj;
                final NotificationData data = (NotificationData) descriptor.first;
                // The filter receives the stored notification for this type and id, which is null
                // if none is stored.
                final NotificationData lastNotification = store.getNotification(data.getType(), data.getId());
                if (((NotificationFilter) descriptor.second).accept(lastNotification))
                    showNotification(data);
                break;
            }
            case REFRESH_NOTIFICATION: {
                NotificationData data = (NotificationData) message.obj;
                final NotificationData lastNotification = store.getNotification(data.getType(), data.getId());
                // Refreshes apply only while this exact object is still stored. A replaced or
                // removed notification drops the refresh.
                if(lastNotification != data) break;
                showNotification(lastNotification);
                break;
            }
            case DISMISS_SELECTED_NOTIFICATION: {
                final NotificationData data = (NotificationData) message.obj;
                // Identity check against stale timers. If data with a 5000 ms time out is replaced
                // after 3000 ms, the old timer fires at 5000 ms but finds the new object, and
                // nothing is dismissed.
                if (store.getNotification(data.getType(), data.getId()) != data) break;
                dismissNotification(data.getType(), data.getId());
                break;
            }
            case REQUEST_DISMISS: {
                final Object obj = message.obj;
                // The filter is optional; any obj that is not a NotificationFilter counts as no
                // filter.
                final NotificationFilter filter = obj != null && ((obj instanceof NotificationFilter)) ? (NotificationFilter) obj : null;
                boolean willRemove = true;
                if(filter != null) {
                    NotificationData data = store.getNotification(message.arg1, message.arg2);
                    // With a filter, a missing notification is never dismissed. Without one,
                    // dismissNotification returns quietly when nothing is stored.
                    if(data == null || !filter.accept(data)) {
                        willRemove = false;
                    }
                }

                if(willRemove) {
                    dismissNotification(message.arg1, message.arg2);
                }
                break;
            }
            case REQUEST_DISMISS_CLUSTER: {
                dismissCluster(message.arg1);
                break;
            }
            case REQUEST_CLEAR_ALL: {
                clearAll();
                break;
            }
            case DISMISS_SINGLE: {
                final Intent broadcast = (Intent) message.obj;
                // The app's own delete intent is forwarded first, even if the notification is no
                // longer in the store.
                sendPendingIntent(broadcast);
                final NotificationData data = store.removeNotification(message.arg1, message.arg2);
                if (data != null) {
                    if (data.isAttached()) data.detach();
                    // Cluster types are posted under the type alone, so cancelling that slot
                    // removes what the user swiped. Other types use tag and id.
                    if (clusterTypes.contains(data.getType()))
                        notificationManager.cancel(data.getType());
                    else
                        notificationManager.cancel(String.valueOf(data.getType()), data.getId());
                }
                break;
            }
            case DISMISS_CLUSTER: {
                final Intent broadcast = (Intent) message.obj;
                sendPendingIntent(broadcast);
                final SparseArray<NotificationData> notifications = store.removeType(message.arg1);
                // removeType has already taken the entries out of the store, so on this early
                // break they are detached and cancelled here.
                if (notifications == null || notifications.size() < 2 || !clusterTypes.contains(message.arg1)) {
                    log("NotificationController", "This is not a cluster notification");
                    for (int i = 0; notifications != null && i < notifications.size(); i++) {
                        final NotificationData data = notifications.valueAt(i);
                        if (data.isAttached()) data.detach();
                        if (clusterTypes.contains(message.arg1))
                            notificationManager.cancel(message.arg1);
                        else
                            notificationManager.cancel(String.valueOf(data.getType()), data.getId());
                    }
                    break;
                }

                // Every removed entry is detached, as on the other paths where data leaves the
                // store.
                for (int i = 0; i < notifications.size(); i++)
                    if (notifications.valueAt(i).isAttached())
                        notifications.valueAt(i).detach();
                notificationManager.cancel(message.arg1);
                break;
            }
            case SINGLE_CLICK:
                onSingleClick(message.arg1, message.arg2, (Intent) message.obj);
                break;
            case CLUSTER_CLICK:
                onClusteredClick(message.arg1, (Intent) message.obj);
                break;
            case QUERY_SINGLE: {
                // Callbacks run on the handler thread; QUERY_SINGLE may pass null.
                final NotificationData data = store.getNotification(message.arg1, message.arg2);
                ((NotificationCallback)message.obj).onResult(data);
                break;
            }
            case QUERY_CLUSTER: {
                final List<NotificationData> all = store.listByType(message.arg1);
                ((ClusterCallback)message.obj).onResult(all);
                break;
            }
        }
        return true;
    }

    /**
     * Removes one notification. For cluster types with entries left, the rest are shown again, as
     * a single or as a cluster.
     */
    private void dismissNotification(int type, int id) {
        final NotificationData data = store.removeNotification(type, id);
        if (data == null) return;
        if (data.isAttached()) data.detach();
        boolean isCluster = clusterTypes.contains(type);
        // Non-cluster notifications, or the last one of a cluster type, are cancelled directly.
        if (!isCluster || store.count(type) <= 0) {
            // cancel the notification of this type
            if(isCluster) {
                notificationManager.cancel(type);
            } else {
                notificationManager.cancel(String.valueOf(type), id);
            }
        } else {
            final SparseArray<NotificationData> others = store.getByType(type);
            // The handler is picked from the removed data and then used for the remaining entries
            // of its type.
            final NotificationHandler handler = findHandler(data);
            if (handler == null) return;
            if (others.size() == 1) {
                // One remaining entry is shown as a single, still in the type slot, with itself as
                // the last data.
                showSingle(others.valueAt(0), others.valueAt(0), handler, true);
            } else if (others.size() > 1) {
                final List<NotificationData> list = store.listByType(type);
                // The first listed entry serves as both current and last data when rebuilding the
                // cluster.
                showCluster(list, list.get(0), list.get(0), handler);
            } else {
                notificationManager.cancel(type);
            }
        }
    }

    private void dismissCluster(int type) {
        // The whole type leaves the store. Non-cluster types are cancelled one by one by tag and
        // id; cluster types are cancelled once by type at the end.
        final SparseArray<NotificationData> others = store.removeType(type);
        if (others == null || others.size() <= 0) return;

        boolean cluster = clusterTypes.contains(type);
        for (int i = 0; i < others.size(); i++) {
            final NotificationData notification = others.valueAt(i);
            if (notification.isAttached()) notification.detach();
            if (!cluster)
                notificationManager.cancel(String.valueOf(notification.getType()), notification.getId());
        }

        // canceling cluster on the end
        if (cluster)
            notificationManager.cancel(type);
    }

    /**
     * Detaches every stored notification before emptying the store. cancelAll also removes any
     * other notifications this app posted.
     */
    private void clearAll() {
        final SparseArray<SparseArray<NotificationData>> notifications = store.getAll();
        for (int typeIndex = 0; typeIndex < notifications.size(); typeIndex++) {
            // for each type
            final SparseArray<NotificationData> same = notifications.valueAt(typeIndex);
            if (same == null) continue;
            for (int idIndex = 0; idIndex < same.size(); idIndex++) {
                // detach every attached notification
                if(same.valueAt(idIndex).isAttached()) {
                    same.valueAt(idIndex).detach();
                }
            }
        }

        store.clear();
        // cancel all other notifications
        notificationManager.cancelAll();
    }

    /**
     * The previous data is read before add, because add replaces it for the same type and id.
     */
    private void showNotification(@NonNull NotificationData data) {
        final NotificationHandler handler = findHandler(data);
        if (handler == null) // notification does not belong to this controller
            return;
        final NotificationData last = store.getNotification(data.getType(), data.getId());
        store.add(data);
        final boolean contains = (last != null);
        // Only a replaced object is detached. Showing the same object again, as a refresh does,
        // keeps its attachment.
        if (contains && last != data) {
            if(last.isAttached()) {
                last.detach();
            }
        }
        // Icon sharing and attaching happen only the first time an object is shown; refreshes pass
        // data that is already attached.
        if (!data.isAttached()) {
            // Icons are shared from the last notification
            if (contains && last.getLargeIcon() != null) {
                data.setLargeIcon(last.getLargeIcon());
                data.setShowSmallIcon(true);
            }
            data.attach(this.removalScheduler);
        }
        final boolean isClusterType = clusterTypes.contains(data.getType());
        // A cluster is built only with two or more stored entries of a cluster type. A single
        // entry still uses the type slot, so a later cluster replaces it. For example, two stored
        // entries of type 7 give one notification with id 7.
        if (isClusterType && store.count(data.getType()) > 1) {
            showCluster(store.listByType(data.getType()), data, last, handler);
        } else {
            showSingle(data, last, handler, isClusterType);
        }
    }

    /**
     * Creates a {@link Notification} object for a single notification and shows it directly in
     * the Notification Manager.
     */
    private void showSingle(@NonNull NotificationData data, @Nullable NotificationData last, @NonNull NotificationHandler handler, boolean isCluster) {
        // The handler's builder gets the previous data for the same type and id, which is null on
        // first show.
        final Notification notification = buildNotification(data, handler.buildNotification(data, last));
        // auto cancel notifications are handled manually
        boolean autoCancel = (notification.flags & Notification.FLAG_AUTO_CANCEL) != 0;
        // FLAG_AUTO_CANCEL is cleared so the system does not remove the notification on click. The
        // flag travels in the click intent instead, and tryHandleSingleClick dismisses through the
        // store, keeping both in sync.
        notification.flags &= ~Notification.FLAG_AUTO_CANCEL;
        // The app's own intents move into extras of broadcasts to NotificationReceiver, which
        // forwards them.
        notification.deleteIntent = singleDismissIntent(data.getType(), data.getId(), notification.deleteIntent);
        notification.contentIntent = singleClickIntent(data.getType(), data.getId(), autoCancel, isCluster, notification.contentIntent);

        if (isCluster) {
            // For example, type 3 id 42 is posted as id 3 if 3 is a cluster type, otherwise as tag
            // "3" with id 42.
            notificationManager.notify(data.getType(), notification);
        } else {
            // separate individual notifications for more than one notification messages
            notificationManager.notify(String.valueOf(data.getType()), data.getId(), notification);
        }

        // schedule a possible removal
        scheduleRemoval(data);
    }

    /**
     * Creates a {@link Notification} cluster for the list of notifications with same type and
     * shows it in the Notification Manager under that type.
     */
    private void showCluster(@NonNull List<NotificationData> all, @NonNull NotificationData data, @Nullable NotificationData dataLast, @NonNull NotificationHandler handler) {
        // The handler builds the cluster from all entries, the current data and the previous data.
        // The list must not be empty, since its first entry decides right icon visibility.
        final NotificationCompat.Builder builder = handler.buildClusterNotification(all, data, dataLast);
        // the first data of the cluster decides whether the right icon is shown
        final Notification notification = buildNotification(all.get(0), builder);
        boolean autoCancel = (notification.flags & Notification.FLAG_AUTO_CANCEL) != 0;
        notification.flags &= ~Notification.FLAG_AUTO_CANCEL;
        // Same flag handling as showSingle, but the intents carry only the type.
        notification.deleteIntent = clusterDismissIntent(data.getType(), notification.deleteIntent);
        notification.contentIntent = clusterClickIntent(data.getType(), autoCancel, notification.contentIntent);
        notificationManager.notify(data.getType(), notification);

        // schedule a possible removal
        scheduleRemoval(data);
    }

    /**
     * setType makes intents for different types distinct under Intent.filterEquals, which ignores
     * extras. The request code is the hash of the same string. FLAG_CANCEL_CURRENT replaces any
     * earlier PendingIntent, so the new extras take effect.
     */
    private PendingIntent clusterDismissIntent(int type, @Nullable PendingIntent pendingIntent) {
        final String stringType = Integer.toString(type);
        final Intent intent = new Intent(context, NotificationReceiver.class);
        intent.setAction(ACTION_DISMISS_CLUSTERED);
        intent.setType(stringType);
        intent.putExtra(EXTRA_TYPE, type);
        if (pendingIntent != null)
            intent.putExtra(EXTRA_PENDING_INTENT, pendingIntent);
        // The broadcast is delivered at foreground priority.
        intent.addFlags(Intent.FLAG_RECEIVER_FOREGROUND);
        return PendingIntent.getBroadcast(context, stringType.hashCode(), intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    private PendingIntent singleDismissIntent(int type, int id, @Nullable PendingIntent pendingIntent) {
        // Type and id are joined, so type 3 id 42 gives "3:42". Each single notification then gets
        // its own PendingIntent.
        final String stringType = Integer.toString(type) + ':' + Integer.toString(id);
        final Intent intent = new Intent(context, NotificationReceiver.class);
        intent.setAction(ACTION_DISMISS_SINGLE);
        intent.setType(stringType);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_ID, id);
        if (pendingIntent != null)
            intent.putExtra(EXTRA_PENDING_INTENT, pendingIntent);
        intent.addFlags(Intent.FLAG_RECEIVER_FOREGROUND);
        return PendingIntent.getBroadcast(context, stringType.hashCode(), intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    private PendingIntent clusterClickIntent(int type, boolean autoCancel, @Nullable PendingIntent pendingIntent) {
        final String stringType = Integer.toString(type);
        final Intent intent = new Intent(context, NotificationReceiver.class);
        intent.setAction(ACTION_CLUSTERED_NOTIFICATION_CLICK);
        intent.setType(stringType);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_AUTO_CANCEL, autoCancel);
        if (pendingIntent != null)
            intent.putExtra(EXTRA_PENDING_INTENT, pendingIntent);
        intent.addFlags(Intent.FLAG_RECEIVER_FOREGROUND);
        return PendingIntent.getBroadcast(context, stringType.hashCode(), intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    private PendingIntent singleClickIntent(int type, int id, boolean autoCancel, boolean isClusterType, @Nullable PendingIntent pendingIntent) {
        final String stringType = Integer.toString(type) + ':' + Integer.toString(id);
        final Intent intent = new Intent(context, NotificationReceiver.class);
        intent.setAction(ACTION_SINGLE_NOTIFICATION_CLICK);
        intent.setType(stringType);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_ID, id);
        intent.putExtra(EXTRA_AUTO_CANCEL, autoCancel);
        intent.putExtra(EXTRA_IS_CLUSTER_TYPE, isClusterType);
        if (pendingIntent != null)
            intent.putExtra(EXTRA_PENDING_INTENT, pendingIntent);
        intent.addFlags(Intent.FLAG_RECEIVER_FOREGROUND);
        return PendingIntent.getBroadcast(context, stringType.hashCode(), intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    // Helper methods

    void logError(@NonNull String tag, @NonNull String msg) {
        // The listener may be null; messages are then dropped.
        if (listener == null) return;
        listener.onError(tag, msg);
    }

    void log(@NonNull String tag, @NonNull String msg) {
        if (listener == null) return;
        listener.onLog(tag, msg);
    }

    /**
     * The right icon is hidden unless the data asks for the small icon to show.
     */
    private Notification buildNotification(@NonNull NotificationData data, @NonNull NotificationCompat.Builder builder) {
        Notification notification = builder.build();
        if(!data.isShowSmallIcon()) {
            hideRightIcon(notification);
        }
        return notification;
    }

    /**
     * The first handler in list order whose canHandle accepts the data wins. With none, the result
     * is null, or an IllegalStateException in strict mode.
     */
    private NotificationHandler findHandler(@NonNull NotificationData data) {
        NotificationHandler notificationHandler = null;
        for (NotificationHandler handler : handlers) {
            if (handler.canHandle(data)) {
                notificationHandler = handler;
                break;
            }
        }

        if(notificationHandler == null) {
            if(strictMode) {
                throw new IllegalStateException("No handler available for type=" + data.getType());
            } else {
                log("NotificationController", "No handler available for type=" + data.getType());
            }
        }
        return notificationHandler;
    }

    /**
     * Returns true whenever the app supplied an intent, even if sending it threw
     * CanceledException.
     */
    private boolean sendPendingIntent(@NonNull Intent broadcast) {
        final PendingIntent intent = broadcast.getParcelableExtra(EXTRA_PENDING_INTENT);
        if (intent != null) {
            try {
                intent.send();
            } catch (PendingIntent.CanceledException e) {
                log("NotificationController", "DELETE_INTENT_NOTIFICATION. PendingIntent CanceledException=" + e.toString());
            }
            return true;
        } else return false;
    }

    private void onSingleClick(int type, int id, @NonNull Intent broadcast) {
        // A click with no app intent does nothing, not even auto-cancel.
        if (!sendPendingIntent(broadcast)) {
            logError("NotificationController", "onSingleClick. ignoring click event. no PendingIntent defined");
            return;
        }
        boolean autoCancel = broadcast.getBooleanExtra(EXTRA_AUTO_CANCEL, false);
        boolean isClusterType = broadcast.getBooleanExtra(EXTRA_IS_CLUSTER_TYPE, false);
        // If the click no longer matches a stored single, the notification is cancelled from the
        // bar in the slot that matches its kind.
        if (!tryHandleSingleClick(type, id, autoCancel)) {
            log("NotificationController", "onSingleClick. An error occur processing single click event. dismissing notification...");
            if (isClusterType)
                notificationManager.cancel(type);
            else notificationManager.cancel(String.valueOf(type), id);
        }
    }

    private boolean tryHandleSingleClick(int type, int id, boolean autoCancel) {
        // More than one entry of a cluster type means a cluster, not this single, is what is shown
        // now.
        if (clusterTypes.contains(type) && store.count(type) > 1) {
            log("NotificationController", "onSingleClick. type=" + type + " is a cluster notification, not single notification");
            return false;
        }

        final NotificationData data = store.getNotification(type, id);
        if (data == null) {
            return false;
        }

        final NotificationHandler handler = findHandler(data);
        if (handler == null) return false;
        if (autoCancel) {
            dismissNotification(type, id);
        }
        return true;
    }

    private void onClusteredClick(int type, @NonNull Intent broadcast) {
        if (!sendPendingIntent(broadcast)) {
            logError("NotificationController", "onClusteredClick. ignoring click event. no PendingIntent defined");
            return;
        }

        boolean autoCancel = broadcast.getBooleanExtra(EXTRA_AUTO_CANCEL, false);
        if (!tryHandleClusteredClick(type, autoCancel)) {
            log("NotificationController", "onClusteredClick. An error occur processing clustered click event. dismissing notification...");
            notificationManager.cancel(type);
        }
    }

    private boolean tryHandleClusteredClick(int type, boolean autoCancel) {
        // Fewer than two entries means no cluster is shown for this type.
        if (!clusterTypes.contains(type) || store.count(type) < 2) {
            log("NotificationController", "onClusteredClick. type=" + type + " is not a cluster notification");
            return false;
        }

        final List<NotificationData> datas = store.listByType(type);
        // Only the first entry's handler is checked.
        final NotificationHandler receiver = findHandler(datas.get(0));
        if (receiver == null) {
            return false;
        }

        if (autoCancel) {
            dismissCluster(type);
        }
        return true;
    }

    /*
     * Hides the right icon of the platform notification layouts.
     */
    private void hideRightIcon (@NonNull Notification notification) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Platform layout ids are looked up by name in the android package at runtime; 0 means
            // not found.
            int rightIconContainer = context.getResources().getIdentifier("right_icon", "id", R.class.getPackage().getName());
            int iconGroupContainer = context.getResources().getIdentifier("icon_group/right_icon", "id", R.class.getPackage().getName());
            if (rightIconContainer > 0) {
                // This runs before the controller replaces contentIntent, so contentView changes
                // only when the handler's builder set a content intent.
                if (notification.contentIntent != null && notification.contentView != null) {
                    notification.contentView.setViewVisibility(rightIconContainer, View.INVISIBLE);
                    notification.contentView.setViewVisibility(iconGroupContainer, View.INVISIBLE);
                }
                if (notification.headsUpContentView != null) {
                    notification.headsUpContentView.setViewVisibility(rightIconContainer, View.INVISIBLE);
                    notification.headsUpContentView.setViewVisibility(iconGroupContainer, View.INVISIBLE);
                }
                if (notification.bigContentView != null) {
                    notification.bigContentView.setViewVisibility(rightIconContainer, View.INVISIBLE);
                    notification.bigContentView.setViewVisibility(iconGroupContainer, View.INVISIBLE);
                }
            }
        } else {
            int container = context.getResources().getIdentifier("right_icon", "id", R.class.getPackage().getName());
            if (container > 0 && (notification.contentIntent != null && notification.contentView != null)) {
                notification.contentView.setViewVisibility(container, View.INVISIBLE);
            }
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    private @interface SourceOnly {
    }
}
