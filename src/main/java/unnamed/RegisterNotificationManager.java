package unnamed;

import androidx.annotation.NonNull;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import android.content.Intent;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.MutableLiveData;

import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.application.JoynService;
import com.calmetra.wmc.notifications.NotificationHelper;
import com.calmetra.wmc.notifications.NotificationUtils;
import com.calmetra.wmc.notifications.ui.NotificationActivity;
import com.calmetra.wmc.utils.IntentCreator;

/**
 * Class to manage the state of the register notification
 */
public final class RegisterNotificationManager extends MutableLiveData<Integer> implements ConnectivityListener, CoroutineScope {

    private static final String LOG_TAG = "RegisterNotificationManager";

    /**
     * Holds the state for the register notification
     */
    private static int registerNotificationState;

    /**
     * INSTANCE must stay above notificationState. Static fields initialize in textual order, and
     * notificationState's initializer calls INSTANCE.createRegisterState(), so moving this line
     * down would make that call hit a null reference.
     */
    public final static RegisterNotificationManager INSTANCE = new RegisterNotificationManager();

    /**
     * Handler that holds the current startup status.
     */
    @NonNull
    private static final JioStatusHandler startupStatusHandler = new JioStatusHandler();

    /**
     * Handler that holds the current connection status.
     */
    @NonNull
    private static final ExtensionStatusHandler connectionStatusHandler = new ExtensionStatusHandler();

    /**
     * This is first built from the default state 0 at class load. After that it is replaced only
     * when updateRegisterStateNotification reaches the shown path.
     */
    @NonNull
    private static SubtitledValue notificationState = INSTANCE.createRegisterState();

    /**
     * Whether the service state notification is hidden
     */
    private static boolean notificationHidden = !NotificationUtils.shouldShowNotification();

    static {
        // The static block runs after every static field above, so the init coroutine and the
        // connectivity listener see INSTANCE and both handlers already created. It runs once, when
        // the class loads.
        BuildersKt.launch(INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT, new RegisterNotificationInitCoroutine());
        NetworkObserver.get().addCallListener(INSTANCE);
    }

    private RegisterNotificationManager() {
    }

    /**
     * Method that changes the value of the notificationHidden property and starts the service
     * so it updates its notification
     *
     * @param hide true to hide the service state notification, false otherwise
     */
    private final void notifyRegisterNotificationUpdate(boolean hide) {
        UiLog.debug(LOG_TAG, "notifyRegisterNotificationUpdate | hide=" + hide);

        // This is set before the service starts, so isNotificationHidden already returns the new
        // value when the service runs.
        notificationHidden = hide;

        Intent notificationUpdateServiceIntent = new Intent(COMLibApp.getContext(), JoynService.class);
        // The service is started as a foreground service on every update, including hide. On API
        // 26 and later it must call startForeground soon after starting.
        ContextCompat.startForegroundService(COMLibApp.getContext(), notificationUpdateServiceIntent);
    }

    /**
     * Method that changes the current register state notification
     *
     * @param newRegisterNotificationState the new value
     */
    private final void updateRegisterNotification(int newRegisterNotificationState) {
        UiLog.debug(LOG_TAG, "updateRegisterNotification | newRegisterNotificationState=" + newRegisterNotificationState + " | currentNotificationState=" + registerNotificationState);
        // A repeated state is normally ignored. While the notification is hidden, the update still
        // runs so that the same state can show it again.
        if (registerNotificationState != newRegisterNotificationState || notificationHidden) {
            registerNotificationState = newRegisterNotificationState;
            updateRegisterStateNotification();
        }
    }

    /**
     * Returns the single instance of this manager
     *
     * @return The LiveData instance
     */
    @FeatureGate
    @NonNull
    public static final RegisterNotificationManager getInstance() {
        return INSTANCE;
    }

    /**
     * Private method used to create a SubtitledValue object for the current register state
     *
     * @return SubtitledValue instance for the current register state
     */
    private final SubtitledValue createRegisterState() {
        return ServiceStateDisplay.Companion.stateFor(registerNotificationState);
    }

    /**
     * Method that updates the state of the register notification
     */
    private final void updateRegisterStateNotification() {

        // Accordingly with LiveData functional model, the new value is always set to the parent
        postValue(registerNotificationState);

        // The LiveData value is published before this check, so observers receive every state even
        // when the notification stays hidden.
        if (!NotificationUtils.shouldShowNotification()) {
            notifyRegisterNotificationUpdate(true);
            return;
        }

        ProvisioningUserInput input = AccountHelper.getPrimaryAccountInfo();
        ProvisioningUserInput backupInput = AccountHelper.getSecondaryAccountInfo();
        // A pending OTP callback on either account hides the notification. A null account is
        // skipped.
        if ((input != null && input.getOtpCallback() != null)
                || (backupInput != null && backupInput.getOtpCallback() != null)) {
            //Do not display notifications while MSISDN or OTP request is ongoing
            UiLog.debug(LOG_TAG, "updateRegisterStateNotification | msisdn or otp request ongoing");
            notifyRegisterNotificationUpdate(true);
            return;
        }
        NotificationHelper.getManager().requestDismiss(1, 1);
        // notificationState changes only on this path. On the hide paths it keeps the last state
        // that was shown.
        notificationState = createRegisterState();
        notifyRegisterNotificationUpdate(false);
    }

    @Override
    @NonNull
    public CoroutineContext getCoroutineContext() {
        // Coroutines launched by this manager run in this context.
        return TaskExecutors.instance.getCoroutineContext();
    }

    /**
     * Method that gets the current intent to display on open notification
     *
     * @return intent depending on the current state of the notification
     */
    @NonNull
    public final Intent createNotificationIntent() {
        // while an MSISDN or OTP request is ongoing, the login flow is opened instead
        ProvisioningUserInput input = AccountHelper.getPrimaryAccountInfo();
        ProvisioningUserInput backupInput = AccountHelper.getSecondaryAccountInfo();
        if ((input != null && input.getOtpCallback() != null)
                || (backupInput != null && backupInput.getOtpCallback() != null)) {
            return IntentCreator.Login.openLogin(COMLibApp.getContext());
        }
        Intent intent = new Intent(COMLibApp.getContext(), NotificationActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Maps the register state to the screen extra: 0 online, 1 connecting, 2 offline, 3 not
        // configured, 4 invalid SIM. States not listed open the home screen instead.
        switch (registerNotificationState) {
            case 1:
            case 4:
            case 21:
                // offline
                intent = intent.putExtra("extra_register_notification_state", 2);
                break;
            case 2:
                // not configured
                intent = intent.putExtra("extra_register_notification_state", 3);
                break;
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
                // online
                intent = intent.putExtra("extra_register_notification_state", 0);
                break;
            case 17:
            case 18:
            case 22:
                // CLEAR_TOP replaces the flags set earlier. An existing NotificationActivity in
                // the task is reused, and the activities above it are closed.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // not a valid SIM card
                intent = intent.putExtra("extra_register_notification_state", 4);
                break;
            case 19:
            case 20:
                // States 19 and 20 map to 3 only when the startup status code is 7 and the
                // connection status is 3. Otherwise they map to 0.
                if (startupStatusHandler.getJioStatusCode() == 7
                    && connectionStatusHandler.getStatus() == 3) {
                    intent = intent.putExtra("extra_register_notification_state", 3);
                } else {
                    intent = intent.putExtra("extra_register_notification_state", 0);
                }
                break;
            case 3:
                // connecting
                intent = intent.putExtra("extra_register_notification_state", 1);
                break;
            default:
                // The home intent replaces the one built above, so its flags and extras are
                // dropped.
                intent = IntentCreator.HomeIntents.goHome(COMLibApp.getContext());
                break;
        }

        return intent;
    }

    /**
     * Method that gets the text with the current register notification status information
     *
     * @return text for the current notification state
     */
    @NonNull
    public final String getCurrentNotificationStatusInformation() {
        // The table is indexed by the startup and connection codes, not by
        // registerNotificationState. Both codes must be within the table bounds, or
        // ArrayIndexOutOfBoundsException is thrown.
        final int tableIndex = RegisterStateTable.STATES[startupStatusHandler.getJioStatusCode()][connectionStatusHandler.getStatus()];
        UiLog.debug(LOG_TAG, "getCurrentNotificationStatusInformation | registerNotificationState=" + tableIndex);
        return ServiceStateDisplay.Companion.textFor(tableIndex);
    }

    /**
     * Method that gets the short text with the current connectivity status extracted from
     * ExtensionStatusHandler
     *
     * @return Short text for the current connection status
     */
    @NonNull
    public final String getConnectionStatusText() {
        return connectionStatusHandler.getExtensionStatus();
    }

    /**
     * Method that gets the status handler to extract the current connectivity status.
     *
     * @return ExtensionStatusHandler instance
     */
    @NonNull
    public final ExtensionStatusHandler getConnectionStatusHandler() {
        return connectionStatusHandler;
    }

    /**
     * Method that gets the short text with the current startup status
     *
     * @return Short text with the startup status result
     */
    @NonNull
    public final String getStartupStatusText() {
        return startupStatusHandler.getJioStatusText();
    }

    /**
     * Method that gets the status handler to extract the current startup status
     *
     * @return StartupStatusHandler instance
     */
    @NonNull
    public final JioStatusHandler getStartupStatusHandler() {
        return startupStatusHandler;
    }

    /**
     * The startup status handler under the name its observers use.
     */
    @NonNull
    public final JioStatusHandler getJioStatusHandler() {
        return startupStatusHandler;
    }

    /**
     * Method that returns the last known state.
     *
     * @return SubtitledValue which contains information about the current notification state
     */
    @NonNull
    public final SubtitledValue getNotificationState() {
        return notificationState;
    }

    /**
     * Method that returns whether the current register state notification is hidden
     *
     * @return true is hidden, false otherwise
     */
    public final boolean isNotificationHidden() {
        return notificationHidden;
    }

    /**
     * Method that updates the state of the register notification
     */
    public final void refreshRegisterState() {
        // This runs asynchronously, so callers see the new state only after the coroutine runs.
        BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new UpdateRegisterNotificationCoroutine());
    }

    /**
     * Static entry points that forward to the private methods for callers outside this class.
     */
    public static final void access$notifyRegisterNotificationUpdate(RegisterNotificationManager manager, boolean hide) {
        manager.notifyRegisterNotificationUpdate(hide);
    }

    public static final void access$updateRegisterNotification(RegisterNotificationManager manager, int newRegisterNotificationState) {
        manager.updateRegisterNotification(newRegisterNotificationState);
    }

    public static final void access$updateRegisterStateNotification(RegisterNotificationManager manager) {
        manager.updateRegisterStateNotification();
    }

    /**
     * Asynchronously changes whether the service state notification is hidden
     *
     * @param hide true to hide the service state notification, false otherwise
     */
    public final void updateNotificationVisibility(boolean hide) {
        BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new UpdateRegisterVisibilityCoroutine(hide));
    }

    @Override
    public void onConnectivityChanged(boolean connected, int connectivityType) {
        // Only a disconnect triggers a refresh here. Connecting does nothing.
        if (!connected) {
            refreshRegisterState();
        }
    }
}
