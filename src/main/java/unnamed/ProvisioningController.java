/*
 * Drives provisioning for one account through an integer state held in provisioningState.
 * initialize checks for an account under stateLock2. startInitialization then stops on missing
 * permissions, device config or multiple clients, recording states 1 to 3; otherwise, for states 0
 * to 5, it moves to state 6 and registers a RoamingAgreementCallback. Account readiness and
 * permission results re-enter through clearListeners, which retries initialization for a fixed set
 * of states. The class also reacts to registration and SIM events by showing or dismissing the
 * device id and no-connection dialogs, removing stored device ids without the IMEI urn prefix on
 * retry, and scheduling roaming updates 500 ms later, while subclasses supply the comlib lifecycle
 * and session queries.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.Session;
import com.dortatra.wcl.api.SIMManagerDefinitions;
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.accounts.AccountType;
import com.calmetra.wmc.application.WmcApplication;
import com.calmetra.wmc.config.DeviceConfigUtils;
import com.calmetra.wmc.notifications.NotificationChannelUtils;
import com.calmetra.wmc.notifications.NotificationHelper;
import com.calmetra.wmc.notifications.NotificationUtils;
import com.calmetra.wmc.registration.RegistrationServicesManager;
import com.calmetra.wmc.registration.RegistrationServicesUtils;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.utils.AppMigrationHelper;
import com.calmetra.wmc.utils.DebugStrings;
import com.calmetra.wmc.utils.DeviceUtils;
import com.calmetra.wmc.utils.IntentCreator;
import com.calmetra.wmc.utils.MultipleClientsHelper;
import com.calmetra.wmc.utils.PermissionUtils;
import com.calmetra.wmc.utils.PreferencesProvider;
import com.calmetra.wmc.utils.SimCardUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;

public abstract class ProvisioningController extends BaseSessionController
{
    static final Object lock = new Object();
    /**
     * Guards the account check in initialize and the handling in onAccountReady; Java monitors are
     * reentrant, so onAccountReady can reach initialize while holding it.
     */
    private final Object stateLock2 = new Object();
    /**
     * Values set in this class: 1 for no account, 2 for missing permissions or multiple clients, 3
     * for missing device config, and 6 once the roaming check starts; 4, 5, 10, 11 and 13 appear
     * only as switch cases here.
     */
    int provisioningState = 0;
    /**
     * Only the value 1 lets createErrorHandler schedule a roaming update, and it is reset to 0
     * when the roaming agreement matches the last provisioned one.
     */
    int pendingReconfigureState = 0;
    private SIMManagerDefinitions.Reason lastReportedSimReason;
    /**
     * Both last-reported fields start at NOT_STARTED and NONE and change only in onStateChanged.
     */
    SIMManagerDefinitions.State lastReportedSimState;

    public ProvisioningController(String controller, @AccountType int type, Account account)
    {
        super(controller, type, account);
        // The initialized flag starts cleared; in this class only a permission failure in
        // startInitialization sets it, and sendAppEvent consumes it.
        this.initialized = false;
        this.lastReportedSimState = SIMManagerDefinitions.State.NOT_STARTED;
        this.lastReportedSimReason = SIMManagerDefinitions.Reason.NONE;
    }

    public void onStart()
    {
    }

    /**
     * The retry after an invalid device IMEI error first drops the stored SIP instances that are
     * no IMEI urn.
     */
    void handleImeiRetry()
    {
        clearInvalidSipInstances();
    }

    private void clearInvalidSipInstances()
    {
        // On a single-SIM phone only slot 0 is checked; on dual-SIM phones each reported slot is
        // checked, and none are when the slot list is null or empty.
        if(!SimCardUtils.isDualSimPhone())
        {
            String deviceId = PreferencesProvider.getDefaultPreferences().getDeviceId(0);
            UiLog.trace(this.logTag, "device id for slot " + 0 + ": " + deviceId);
            // Empty ids are kept, and any other id without the IMEI urn prefix is removed; the
            // trace reads the slot back to log whether the removal took effect.
            if(!TextUtils.isEmpty(deviceId) && !deviceId.startsWith("urn:gsma:imei:"))
            {
                PreferencesProvider.getDefaultPreferences().removeDeviceId(0);
                UiLog.trace(this.logTag, "removing invalid sip instance | deviceID:" + deviceId + " | isRemoved:" + TextUtils.isEmpty(PreferencesProvider.getDefaultPreferences().getDeviceId(0)));
            }
        }
        else
        {
            List<SIMSlotInfo> slotInfoList = SimCardUtils.getSimSlotInfoList();
            if(slotInfoList != null && !slotInfoList.isEmpty())
            {
                for(SIMSlotInfo slotInfo : slotInfoList)
                {
                    int slotId = slotInfo.getSlotId();
                    String deviceId = PreferencesProvider.getDefaultPreferences().getDeviceId(slotId);
                    UiLog.trace(this.logTag, "device id for slot " + slotId + ": " + deviceId);
                    if(!TextUtils.isEmpty(deviceId) && !deviceId.startsWith("urn:gsma:imei:"))
                    {
                        PreferencesProvider.getDefaultPreferences().removeDeviceId(slotId);
                        UiLog.trace(this.logTag, "removing invalid sip instance | deviceID:" + deviceId + " | isRemoved:" + TextUtils.isEmpty(PreferencesProvider.getDefaultPreferences().getDeviceId(slotId)));
                    }
                }
            }
        }
        // Slot 30 is checked in every case, after the SIM slots, with the same prefix rule.
        String deviceId = PreferencesProvider.getDefaultPreferences().getDeviceId(30);
        UiLog.trace(this.logTag, "device id for slot " + 30 + ": " + deviceId);
        if(!TextUtils.isEmpty(deviceId) && !deviceId.startsWith("urn:gsma:imei:"))
        {
            PreferencesProvider.getDefaultPreferences().removeDeviceId(30);
            UiLog.trace(this.logTag, "removing invalid sip instance | deviceID:" + deviceId + " | isRemoved:" + TextUtils.isEmpty(PreferencesProvider.getDefaultPreferences().getDeviceId(30)));
        }
    }

    protected void createErrorHandler()
    {
        boolean isProvisioningOngoing = isProvisioningOngoing();
        int lastRoamingAgreement = PreferencesProvider.getDefaultPreferences().getLastProvisionedRoamingAgreement();
        int roamingAgreement = RegistrationServicesManager.getInstance().getNetworkServices();

        UiLog.debug(this.logTag, "checkPendingReconfigure | isProvisioningOngoing=" + isProvisioningOngoing +
            " lastRoamingAgreement=" + lastRoamingAgreement + " roamingAgreement=" + roamingAgreement +
            " mPendingProvisioningReconfigureState=" + pendingReconfigureState);

        // A match with the value saved at the last provisioning drops any pending reconfigure;
        // otherwise a roaming update is scheduled only when none is ongoing and the pending state
        // is 1, which leaves that state unchanged.
        if(lastRoamingAgreement == roamingAgreement)
        {
            this.pendingReconfigureState = 0;
        }
        else if(!isProvisioningOngoing && this.pendingReconfigureState == 1)
        {
            scheduleRoamingUpdate();
        }
    }

    private void showDeviceIdErrorDialog()
    {
        // Returning early while the dialog is visible keeps repeated device id errors to one
        // dialog.
        if (DialogManager.get().isDialogVisible("dialog_fragment_error_deviceid"))
        {
            UiLog.trace(logTag, "device id error dialog already visible");
            return;
        }

        ListItemConfig.Builder dialogBuilder = new ListItemConfig.Builder(0, 2);

        dialogBuilder.setPrefix("dialog_fragment_error_deviceid");
        dialogBuilder.setSubject(COMLibApp.getContext().getString(R.string.app_name));
        dialogBuilder.setTitle(COMLibApp.getContext().getString(R.string.error_deviceid_message));
        dialogBuilder.setPriority(true, 0);
        dialogBuilder.addSecondaryItem(
            COMLibApp.getContext().getString(R.string.dialog_retry),
            0,
            new ImeiRetryListener(this));
        final ListItemConfig request = dialogBuilder.build();

        DialogManager.get().createDialogFromRequest(request);
    }

    final void initializeComlib(boolean config)
    {
        // Without an account nothing is migrated or started.
        if (!hasAccount())
        {
            UiLog.errorMessage(this.logTag, "initializeComlib | invalid mAccount");
            return;
        }

        UiLog.debug(this.logTag, "initializeComlib | start initialize comlib");

        // Steps run in this order: configuration migration, base comlib initialization, VoLTE
        // enabling on debuggable builds only, comlib start, then account start.
        AppMigrationHelper.getInstance().migrateConfiguration();
        initializeComlib();

        if (WmcApplication.getInstance().isDebuggable())
        {
            RegistrationServicesUtils.enableVoLTE();
        }

        startComlib();

        UiLog.debug(logTag, "initializeComlib | start comlib service | " +
            " | clearConfig: " +
            config +
            " | accountName: " +
            account.getName());

        // config is passed to the account start as its clear-config flag.
        account.start(config);
    }

    private boolean hasMissingPrerequisites()
    {
        // True when the active account has no config or the device lacks telephony;
        // showNoConnectionDialog acts only in that case.
        return !AccountManager.getInstance().getActiveAccount().isConfigPresent() ||
            !DeviceUtils.hasTelephonyFeature();
    }

    @SuppressLint("SwitchIntDef")
    private boolean startInitialization(boolean clearConfig)
    {
        if (!hasAccount())
        {
            UiLog.errorMessage(this.logTag, "startInitialization | invalid mAccount");
            setProvisioningState(1);
            return false;
        }

        // Checks run in a fixed order and the first failure wins: permissions (state 2, plus the
        // initialized flag), device config (state 3), then multiple clients (state 2).
        if (PermissionUtils.hasMissingCriticalPermissions(COMLibApp.getContext()))
        {
            UiLog.warnMessage(logTag, "startInitialization | Required permissions are not granted. discarding.");
            this.initialized = true;
            setProvisioningState(2);
            return false;
        }
        else if (DeviceConfigUtils.isMissingDeviceConfig())
        {
            UiLog.warnMessage(logTag, "startInitialization | Device config not found. skip current login request");
            setProvisioningState(3);
            return false;
        }
        else if (MultipleClientsHelper.hasMultipleClients())
        {
            UiLog.warnMessage(logTag, "startInitialization | hasMultipleJoynClientsEnabled. Skip current login request");
            setProvisioningState(2);
            return false;
        }

        UiLog.debug(this.logTag, "startInitialization | mProvisioningState=" + this.provisioningState);

        // only states below the roaming check may start a new attempt
        switch (this.provisioningState)
        {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                checkRoamingState(clearConfig);
                return true;

            // States 6 and above, such as an already started roaming check, return false without
            // changing the state.
            default:
                return false;
        }
    }

    private void checkRoamingState(boolean clearConfig)
    {
        UiLog.debug(this.logTag, "checkRoamingState | mProvisioningState=" +
            this.provisioningState +
            " clearConfig=" +
            clearConfig);

        // While the state stays at 6 or above, repeated calls register no further
        // RoamingAgreementCallback.
        if (provisioningState >= 6)
        {
            return;
        }

        setProvisioningState(6);
        RegistrationServicesManager.getInstance().addServiceListener(
            new RoamingAgreementCallback(this, clearConfig));
    }

    /**
     * Terms shown with no timeout were accepted without the user: they are stored as accepted,
     * as a user's acceptance is.
     */
    public void onTermsAutoAccepted()
    {
        PreferencesProvider.getDefaultPreferences().setTermsAccepted(true);
    }

    public boolean isProvisioningInProgress()
    {
        // Both 0 and 6 count as not in progress, so an attempt waiting on the roaming callback
        // reports false, while states 1 to 5 and any higher value report true.
        return provisioningState != 0 && provisioningState != 6;
    }

    /**
     * Whether this manager's provisioning has completed, as isProvisioningCompleted.
     */
    public boolean isProvisioned()
    {
        return isProvisioningCompleted();
    }

    /**
     * Whether a reconfiguration was started before provisioning; managers that support it override.
     */
    public boolean isReconfigurationOngoing()
    {
        return false;
    }

    /**
     * Needs a started account. NOT_STARTED, CONFIGURING and CONFIGURED give false, and unknown
     * states are logged and give false. Reads getSimState(), not lastReportedSimState.
     */
    public boolean isProvisioningCompleted()
    {
        boolean result = false;
        if(hasAccount() && account.isStarted())
        {
            SIMManagerDefinitions.State state = this.getSimState();
            switch(state)
            {
                case NOT_STARTED:
                case CONFIGURING:
                case CONFIGURED:
                {
                    break;
                }
                case NO_ACTIVE_SIM:
                case ENABLED:
                case DISABLED_MASTERSWITCH:
                case NOT_WHITELISTED:
                case NOT_CONFIGURED:
                case DISABLED_CONFIG:
                {
                    result = true;
                    break;
                }
                default:
                {
                    UiLog.warnMessage(this.logTag, "isProvisioningCompleted | " + "Invalid state. | state=" + state);
                }
            }
        }
        return result;
    }

    protected void saveLastProvisionedRoamingAgreement()
    {
        // The saved value is what createErrorHandler later compares against to decide whether the
        // roaming agreement changed.
        int roamingAgreement = RegistrationServicesManager.getInstance().getNetworkServices();
        UiLog.debug(this.logTag, "saveLastProvisionedRoamingAgreement | roamingAgreement=" + roamingAgreement);
        PreferencesProvider.getDefaultPreferences().setLastProvisionedRoamingAgreement(roamingAgreement);
    }

    public void sendAppEvent()
    {
        UiLog.info(this.logTag, "sendAppEvent | mPendingAppEvent=" + this.initialized);
        // The flag is cleared before the task is submitted, so repeated calls submit
        // ReloadDeviceInfoTask once for each time the flag is set.
        if(!this.initialized)
        {
            return;
        }

        this.initialized = false;
        TaskExecutors.submitLogin(new ReloadDeviceInfoTask(this));
    }

    protected UiCallback createProvisioningCallback()
    {
        return new SimReconfigureCallback(this);
    }

    protected void showNoConnectionDialog()
    {
        // All four conditions must hold: missing prerequisites, an account, and no dialog with
        // this id pending or visible, so repeated calls show at most one.
        if(hasMissingPrerequisites() && hasAccount()
            && !DialogManager.get().isDialogPending("No connection available")
            && !DialogManager.get().isDialogVisible("No connection available"))
        {
            // With a live connection no dialog is shown; removal by id is requested and the method
            // returns.
            if(NetworkObserver.get().isConnected())
            {
                DialogManager.get().removeDialogById("No connection available");
                return;
            }

            // no dialog while the SIM is not yet past configuring
            if(this.getSimState().ordinal() <= SIMManagerDefinitions.State.CONFIGURING.ordinal())
            {
                DialogManager.get().removeDialogById("No connection available");
                return;
            }

            ListItemConfig.Builder dialogBuilder = new ListItemConfig.Builder(0, 0);
            dialogBuilder.setPrefix("No connection available");
            dialogBuilder.setSubject(COMLibApp.getContext().getString(R.string.no_connection));
            dialogBuilder.setLimit(ThemeAttributes.INSTANCE.getResourceId(R.attr.customDialogShareIcon));
            dialogBuilder.setTitle(COMLibApp.getContext().getString(R.string.no_connection_message));
            dialogBuilder.addSecondary(COMLibApp.getContext().getString(R.string.dialog_ok), 2);
            DialogManager.get().createDialogFromRequest(dialogBuilder.build());
        }
    }

    public boolean initialize(boolean clearConfig)
    {
        // Only the account check runs under stateLock2; startInitialization runs outside it.
        synchronized(this.stateLock2)
        {
            if(!hasAccount())
            {
                UiLog.debug(this.logTag, "initialize | Account not yet loaded, waiting for loaded account");
                setProvisioningState(1);
                return false;
            }
        }
        UiLog.debug(this.logTag, "initialize | clear config: " + clearConfig);
        return startInitialization(clearConfig);
    }

    public abstract boolean isServiceEnabled();

    @Override
    @androidx.annotation.CallSuper
    public void onEventRegistration(Session.SessionState state, Session.SessionRegistrationError reason, int registrationFlags, int reroutingMask)
    {
        super.onEventRegistration(state, reason, registrationFlags, reroutingMask);
        // REG_STATE_PENDING is the last case, so falling out of it ends the switch; other states
        // do nothing here.
        switch(state)
        {
            case REG_STATE_REGISTERED:
                DialogManager.get().removeDialogById("dialog_fragment_error_deviceid");
                NetworkCoexistenceHelperKt.dismissProvisioningErrorLocationDisabled();
                break;
            case REG_STATE_PENDING:
                // A device id error on a pending registration raises the retry dialog, which a
                // later REG_STATE_REGISTERED dismisses.
                if(reason == Session.SessionRegistrationError.REG_ERROR_DEVICEID)
                {
                    showDeviceIdErrorDialog();
                }

                if(NetworkCoexistenceHelperKt.shouldShowLocationDisabledError(reason))
                {
                    NetworkCoexistenceHelperKt.scheduleRefresh();
                }
        }
    }

    @Override
    public void onStateChanged(SIMManagerDefinitions.State simstate, SIMManagerDefinitions.Reason reason)
    {
        super.onStateChanged(simstate, reason);
        // Stored after the base handler runs, so getLastReportedSimState and getLastReportedSimReason reflect the latest
        // report.
        this.lastReportedSimState = simstate;
        this.lastReportedSimReason = reason;
    }

    protected void scheduleRoamingUpdate()
    {
        UiLog.debug(this.logTag, "updateRoamingState");
        // The update runs 500 ms later on the scheduled executor, not on the calling thread.
        TaskExecutors.getScheduledExecutor().schedule(new RoamingStateUpdateTask(this), 500L, TimeUnit.MILLISECONDS);
    }

    protected void notifyConnectionChanged()
    {
        // The notification id is the hashCode of a fixed string, which String defines from its
        // characters, so every call uses the same id.
        ChatNotification notification = new ChatNotification(
            17,
            "notification_system_app_notification_after_provisioning".hashCode(),
            NotificationChannelUtils.getChannelId("GENERAL_NOTIFICATION_CHANNEL"));
        notification.setIconRes(ThemeAttributes.INSTANCE.getResourceId(R.attr.applicationNotificationIcon));
        notification.setTitle(COMLibApp.getContext().getString(R.string.system_app_first_time_provisioning_title));
        notification.setTicker(COMLibApp.getContext().getString(R.string.system_app_first_time_provisioning_title));
        notification.setText(COMLibApp.getContext().getString(R.string.system_app_first_time_provisioning_text));

        notification.setActionIntent(IntentCreator.HomeIntents.splash(COMLibApp.getContext()));
        notification.setCount(4);

        Bitmap largeIcon = BitmapFactory.decodeResource(
            COMLibApp.getContext().getResources(),
            ThemeAttributes.INSTANCE.getResourceId(R.attr.applicationIcon));
        int[] iconSize = NotificationUtils.getLargeIconSize();
        // The large icon is scaled only when it decoded and both target sizes are positive;
        // otherwise the decoded bitmap, possibly null, is used unchanged.
        if (largeIcon != null && iconSize[0] > 0 && iconSize[1] > 0)
        {
            largeIcon = Bitmap.createScaledBitmap(largeIcon, iconSize[0], iconSize[1], true);
        }

        notification.setLargeIcon(largeIcon);

        notification.setOngoing(false);

        NotificationHelper.getManager().show(notification);
    }

    public SIMManagerDefinitions.Reason getLastReportedSimReason()
    {
        return this.lastReportedSimReason;
    }

    public SIMManagerDefinitions.State getLastReportedSimState()
    {
        return this.lastReportedSimState;
    }

    public void setProvisioningState(int state)
    {
        // Any int is stored as given, with no range check or locking.
        this.provisioningState = state;
    }

    @Override
    public void onAccountReady(Account account)
    {
        super.onAccountReady(account);
        synchronized(this.stateLock2)
        {
            UiLog.debug(this.logTag, "onAccountReady");
            // Uses the account passed in, not the field; only type 0 re-runs clearListeners, which
            // may call initialize while stateLock2 is held.
            if(hasAccount() && account.getType() == 0)
            {
                clearListeners();
            }
        }
    }

    @Override
    @SuppressLint("SwitchIntDef")
    public void clearListeners()
    {
        UiLog.debug(this.logTag, "initialize | mProvisioningState=" + this.provisioningState);
        // States 10, 11 and 13 also retry here, although only 0 to 5 pass startInitialization's
        // switch to the roaming check; other states do nothing.
        switch(this.provisioningState)
        {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 10:
            case 11:
            case 13:
                initialize(false);
        }
    }

    @Override
    public void onEnabledChanged(boolean isEnabled)
    {
        super.onEnabledChanged(isEnabled);
        UiLog.debug(this.logTag, "onRoamingStateChanged | isRoaming=" + isEnabled);
        // Any enabled change, true or false, schedules a roaming update.
        scheduleRoamingUpdate();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        UiLog.debug(this.logTag, "onRequestPermissionsResult | requestCode: " +
            requestCode +
            " | permissions: " +
            DebugStrings.stringArrayToString(
                permissions) +
            " | grantResults: " +
            DebugStrings.intArrayToString(grantResults));
        // Whatever was granted, clearListeners retries initialization when the state allows it,
        // and startInitialization checks permissions again.
        clearListeners();
    }

    public abstract void addObserver(BooleanListener observer);
    public abstract void removeObserver(BooleanListener observer);
    public abstract boolean isSessionActive();
    public abstract void onSimSlotChanged(SIMSlotInfo slotInfo);
    public abstract void handleActivityCreate(FragmentActivity activity, Bundle saveInstance);
    public abstract void addListener(SimSlotListener listener);
    public abstract void removeListener(SimSlotListener listener);

    public void addSimSlotListener(SimSlotListener listener) {
        // Delegates to the abstract addListener, as removeSimSlotListener does to removeListener.
        addListener(listener);
    }

    public void removeSimSlotListener(SimSlotListener listener) {
        removeListener(listener);
    }
    protected abstract void startComlib();
    public abstract void stopService();
    public abstract boolean isRegisteredSession();
    public abstract boolean isComlibRunning();
    public abstract boolean isRoamingAllowed();
    public abstract boolean isConfigured();
    public abstract void disconnect();
    public abstract void release();
    public abstract void reset();

    public void onClearConfigChanged(boolean isEnabled)
    {
    }

    public abstract void setConfigEnabled(boolean enabled);
    public abstract String getUserName();

    public boolean isMifiSupported()
    {
        return false;
    }

    public String getHelpUrl()
    {
        return "https://goo.gl/QRa4Ex";
    }

    public abstract
    @AccountLoginManager.LoginMode
    int getRegistrationMode();
    public abstract String getServiceName();

    public abstract boolean isProvisioningEnabled();
}
