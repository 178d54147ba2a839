/*
 * Drives the communication library through startup, configuration and registration, and reacts to
 * its state changes with dialogs, notifications and feature switches. An initialize request first
 * passes permission, device-config and multiple-client checks. It then either asks a running
 * service manager to reconfigure, or runs the full start sequence: copy bundled assets, handle app
 * upgrades, subscribe to service state events, set the VoLTE and PANI header modes, and init the
 * service manager. The service state callback, the init callback and registration events move
 * controlState between idle, initializing and initialized, while the last service state and
 * reason, kept under stateLock, let connectivity changes trigger a reconfigure. A pending app
 * event flag, set when permissions are missing or an upgrade left an event, is flushed the next
 * time the service manager reports it is initializing.
 */
package com.calmetra.wmc.control;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.galsavik.join.R;
import com.dortatra.wcl.AppEventsHandler;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.PANIAPI;
import com.dortatra.wcl.ServiceManagerAPI;
import com.dortatra.wcl.ServiceManagerData;
import com.dortatra.wcl.Session;
import com.dortatra.wcl.SessionAPI;
import com.dortatra.wcl.sdk.appsettings.AppSettingsDefault;
import com.dortatra.wcl.sdk.filestore.FileStore;
import com.dortatra.wcl.sdk.platform.PlatformService;
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;
import com.calmetra.wmc.AttributeManager;
import com.calmetra.wmc.application.ui.BaseActivity;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.application.WmcApplication;
import com.calmetra.wmc.calls.enriched.EnrichedCallManager;
import com.calmetra.wmc.capabilities.AppCapabilities;
import com.calmetra.wmc.config.ConfigLoader;
import com.calmetra.wmc.config.ConfigurationCache;
import com.calmetra.wmc.config.DeviceConfigUtils;
import com.calmetra.wmc.dialogs.CustomDialogMenuButton;
import com.calmetra.wmc.dialogs.DialogButtonListener;
import com.calmetra.wmc.dialogs.DialogManager;
import com.calmetra.wmc.dialogs.DialogParams;
import com.calmetra.wmc.login.LoginManager;
import com.calmetra.wmc.login.LoginValues;
import com.calmetra.wmc.modules.ModuleManager;
import com.calmetra.wmc.notifications.BaseNotification;
import com.calmetra.wmc.notifications.CallNotificationKey;
import com.calmetra.wmc.notifications.StatusNotificationManager;
import com.calmetra.wmc.provisioning.LoginFlowManager;
import com.calmetra.wmc.report.ReportManager;
import com.calmetra.wmc.survey.SurveyNotifier;
import com.calmetra.wmc.threads.ThreadManager;
import com.calmetra.wmc.threads.ThreadTask;
import com.calmetra.wmc.utils.AppUpgradeManager2;
import com.calmetra.wmc.utils.BitmapUtils;
import com.calmetra.wmc.utils.ComLibConfigurator;
import com.calmetra.wmc.utils.DeviceUtils;
import com.calmetra.wmc.utils.FileUtils;
import com.calmetra.wmc.utils.IntentFactory;
import com.calmetra.wmc.utils.JoynClientUtils;
import com.calmetra.wmc.utils.PermissionUtils;
import com.calmetra.wmc.utils.PreferenceUtils;
import com.calmetra.wmc.utils.SimCardUtils;
import com.calmetra.wmc.volte.VoLTEManager;
import com.calmetra.wmc.volte.VolteUtils;
import com.calmetra.wmc.vowifi.VoWifiManager;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import unnamed.UiLog;

/**
 * Client application control manager impl
 */
public class ControlManagerImpl implements SessionAPI.EventRegistrationCallback,
                                           ControlManager2, DeviceUtils.ConfigReloadCallback
{
    /**
     * Control state
     */
    public enum ControlState
    {
        /**
         * Idle state. In this state the services is not initialized
         */
        COMLIB_IDLE,

        /**
         * Initializing state
         */
        COMLIB_INITIALIZING,

        /**
         * Initialized state. In this state the services are already initialized
         */
        COMLIB_INITIALIZED
    }
    /**
     * Bundled config assets to try, mapped to their target file names; the LinkedHashMap keeps
     * insertion order, so config.cfg is tried before config.xml, and being static the map is
     * shared by every instance.
     */
    private static Map<String, String> configFileMap = new java.util.LinkedHashMap<String, String>();
    private final String logTag = "ControlManagerImpl";
    private Context context;
    private ConfigLoader configLoader;
    /**
     * Starts idle; requestInitialize and reloadConfig move it to initializing, and the service
     * manager callbacks move it to initialized or back to idle.
     */
    private ControlState controlState = ControlState.COMLIB_IDLE;

    /**
     * Read once at construction, so startComlibInit switches on the login mode that was current
     * then, even if it changes later.
     */
    private LoginValues.LoginMode loginMode;
    /**
     * Cached registration state; null until getSessionState first reads it or onEventRegistration
     * sets it, and onEventRegistration also compares against it to drop repeated events for the
     * same state.
     */
    private Session.SessionState sessionState;
    /**
     * Last service manager state and reason from the state callback; both are written and read
     * under stateLock so onConnectivityChanged sees a matching pair.
     */
    private ServiceManagerData.State serviceState;
    private ServiceManagerData.Reason serviceReason;
    /**
     * Static, so one lock is shared by all instances even though the state it guards belongs to
     * each instance.
     */
    private static final Object stateLock = new Object();
    /**
     * Set when an initialize request is refused for missing permissions or when an upgrade left a
     * pending event; sendPendingAppEvents clears it and sends the event.
     */
    private boolean pendingAppEvent = false;

    /**
     * Constructor
     */
    public ControlManagerImpl()
    {
        context = WmcApplication.getContext();
        configLoader = new ConfigLoader();
        loginMode = LoginManager.getLoginMode();

        // Putting the same keys again keeps their original order in the LinkedHashMap, so a second
        // instance does not add duplicate entries or reorder them.
        configFileMap.put("comlib/config.cfg", "config.cfg");
        configFileMap.put("comlib/config.xml", "config.xml");

        // Registers this instance with DeviceUtils through the ConfigReloadCallback interface it
        // implements.
        DeviceUtils.addCallback(this);
    }

    @Override
    public void initialize()
    {
        UiLog.debug(logTag, "initialize COMLib");

        // Keeps the existing configuration, the same as calling initialize(false).
        requestInitialize(false);
    }

    @Override
    public void initialize(boolean clearConfig)
    {
        UiLog.debug(logTag, "initialize COMLib with clear config: " + clearConfig);

        requestInitialize(clearConfig);
    }

    /**
     * Gate for every initialize request; each failed check returns without touching controlState,
     * and only the permission check remembers the refused request, through pendingAppEvent.
     */
    private void requestInitialize(boolean clearConfig)
    {
        if (PermissionUtils.isMissingRequiredPermissions(WmcApplication.getContext()))
        {
            UiLog.errorMessage(logTag, "required permissions are not granted. discarding.");
            pendingAppEvent = true;
            return;
        }

        // This local hides the serviceState field; it is read from the service manager now and
        // only used for the branch below.
        final ServiceManagerData.State serviceState = ServiceManagerAPI.getState();

        // if the device config is missing, do not proceed
        if (DeviceConfigUtils.isDeviceConfigMissing())
        {
            UiLog.errorMessage(logTag, "device config not found. skip current login request");
            return;
        }

        // if more than one joyn client is installed. Do not allow any kind of initialization
        if (JoynClientUtils.hasMultipleJoynClientsEnabled())
        {
            UiLog.errorMessage(logTag, "hasMultipleJoynClientsEnabled. skip current login request");
            return;
        }

        UiLog.debug(logTag, "request initialize comlib, state: " + serviceState + " clear config: " + clearConfig);

        // Relies on the declaration order of the service manager states: any state declared after
        // STATE_CONFIGURING means the library is already running, so only a reconfigure is
        // requested; earlier states, and STATE_CONFIGURING itself, run the full start sequence.
        if (serviceState.ordinal() > ServiceManagerData.State.STATE_CONFIGURING.ordinal())
        {
            ServiceManagerAPI.reconfigure(clearConfig);
        }
        else
        {
            // Set before the start sequence so isIdle and isInitialized both report false while it
            // runs.
            controlState  = ControlState.COMLIB_INITIALIZING;
            startComlibInit(clearConfig);
        }
    }

    @Override
    public boolean isIdle()
    {
        return controlState == ControlState.COMLIB_IDLE;
    }

    @Override
    public boolean isRegistered()
    {
        return getSessionState() == Session.SessionState.REG_STATE_REGISTERED;
    }

    @Override
    public boolean isInitialized()
    {
        return controlState == ControlState.COMLIB_INITIALIZED;
    }

    @Override
    public Session.SessionState getSessionState()
    {
        // Read lazily on first use; afterwards the cached value is returned and only
        // onEventRegistration replaces it.
        if (sessionState == null)
        {
            sessionState = SessionAPI.getSessionState();
        }
        return sessionState;
    }

    @Override
    public void reloadConfig(String filePath)
    {
        UiLog.debug(logTag, "Reload config | filePath=" + filePath);
        // The file path is only logged; the choice depends solely on controlState. An initialized
        // library is reconfigured in place, while idle or initializing restarts the whole start
        // sequence without clearing config.
        switch (controlState)
        {
            case COMLIB_INITIALIZED:
                ServiceManagerAPI.reconfigure();
                break;
            default:
                controlState = ControlState.COMLIB_INITIALIZING;
                restartComlib();
                break;
        }
    }

    @Override
    public void loadConfigInBackground()
    {
        // The load runs on a ThreadManager worker so the caller is not blocked; refreshConfig
        // works on the same loader instance.
        ThreadManager.getInstance().execute(new ThreadTask()
        {
            @Override
            public void run()
            {
                configLoader.load(context);
            }
        });
    }

    @Override
    public void refreshConfig()
    {
        configLoader.refresh();
    }

    private void restartComlib()
    {
        // Restarts keep the existing config; clearConfig is only ever true through
        // initialize(true).
        startComlibInit(false);
    }

    /**
     * Initialize COMLib
     *
     * @param clearConfig If true, config data is cleared
     */
    private void startComlibInit(boolean clearConfig )
    {
        UiLog.debug(logTag, "start initialize comlib");

        // Called before the isUpgrade check and checkAppUpgrade further down, which read the same
        // upgrade manager.
        AppUpgradeManager2.getInstance().initialize();

        // load local configuration file
        for (Map.Entry<String, String> item : configFileMap.entrySet())
        {
            try
            {
                // The loop stops at the first asset that copies. A failed copy is logged and the
                // next entry is tried, and if none copies the config already on disk stays in use.
                // Example: with no config.cfg asset the IOException is caught and config.xml is
                // copied instead.
                FileUtils.copyAsset(item.getKey(), item.getValue());
                break;
            }
            catch (IOException e)
            {
                UiLog.debug(logTag, "Config not found: " + item.getKey() + "; Error message: " + e.getMessage());
                UiLog.errorMessage(logTag, "Default local config not found, keeping previous one.");
            }
        }

        // load log4cplus file
        try
        {
            // A missing logging properties file is only logged; startup continues.
            FileUtils.copyAsset("comlib/log4cplus.properties", "log4cplus.properties", true);
        }
        catch (Exception e)
        {
            UiLog.debug(logTag, "File not found: log4cplus.properties");
        }
        try
        {
            // The certificate and both database templates share one try block, so a failure in any
            // of them ends the start sequence.
            FileUtils.copyAsset("comlib/cacert.pem", "cacert.pem", true);

            File globalDBFile = new File(ComLibConfigurator.databasesPath + "global.db");
            // Creates the parent folders of the global database path only when that database does
            // not exist yet; an existing database leaves the folders as they are.
            if (!globalDBFile.exists())
            {
                globalDBFile.getParentFile().mkdirs();
            }
            UiLog.debug(logTag, "Creating new database.");
            // Both templates are copied each time the sequence gets this far, whether or not a
            // database already exists.
            FileUtils.copyAsset("comlib/global.db", "databases/global.template.db", true);
            FileUtils.copyAsset("comlib/user.db", "databases/user.template.db", true);
        }
        catch (Exception e)
        {
            UiLog.errorMessage(logTag, "Failed initializing the app config: " + e.getMessage());
            // Shows the missing configuration error with a retry button and returns before any
            // subscription or init, so controlState keeps the value set by the caller.
            ErrorDialogs.showErrorDialog(context, FileError.ERROR_MISSING_CONFIGURATION, ServiceManagerData.Reason.NONE, createRetryDialogListener());
            return;
        }

        // check if the app was upgraded and reload volte settings
        if (AppUpgradeManager2.getInstance().isUpgrade() && AppCapabilities.isVoLteSettingsEnabled())
        {
            UiLog.info(logTag, "app upgrade detected, reload volte settings");
            VoLTEManager.getInstance().reloadSettings();
        }

        // check if there was an app upgrade
        checkAppUpgrade();

        // Verify if local configuration file was found
        if (!FileStore.exists(WmcApplication.getInitConfiguration().getLocalConfigFilePath()))
        {
            // Without the local config file the service manager is neither subscribed to nor
            // initialized; the dialog's retry button runs initialize again from the permission
            // checks.
            UiLog.debug(logTag, "Fetch local config.xml not found");
            ErrorDialogs.showErrorDialog(context, FileError.ERROR_MISSING_CONFIGURATION, ServiceManagerData.Reason.NONE, createRetryDialogListener());
        }
        else
        {
            UiLog.debug(logTag, "request subscribe registration state change events");
            // Subscribe service manager state change events
            ServiceManagerAPI.subscribeStateChangedEvent(new ServiceManagerAPI.StateChangedEventCallback()
            {
                @Override
                public void onStateChanged(ServiceManagerData.State state, ServiceManagerData.Reason reason)
                {
                    UiLog.debug(logTag, "ServiceManagerAPI | state changed | state=" + state + " reason=" + reason);

                    // State and reason are stored together under stateLock because
                    // onConnectivityChanged reads both under the same lock.
                    synchronized (stateLock)
                    {
                        serviceState = state;
                        serviceReason = reason;
                    }

                    switch (state)
                    {
                        case STATE_ENABLED:
                            // showNoConnectionDialog repeats this check itself, then decides from
                            // the IP connection and service state whether to show or dismiss the
                            // dialog.
                            if (isSmsSyncPending())
                            {
                                // check if we have internet connection
                                showNoConnectionDialog();
                            }
                            // Registration events are subscribed both here and in the INIT_SUCCESS
                            // branch of the init callback.
                            SessionAPI.subscribeRegistrationEvent(ControlManagerImpl.this);
                            controlState = ControlState.COMLIB_INITIALIZED;
                            DialogManager.dismissByTag("COMLib state changed error");
                            // Only a foreground activity, if one exists, is told about the change;
                            // with none nothing is refreshed.
                            if (BaseActivity.getCurrentActivity() != null)
                            {
                                BaseActivity.getCurrentActivity().onComlibStateChanged();
                            }
                            StatusNotificationManager.cancelNotification(BaseNotification.StatusNotificationID.NOTIFICATION_REGISTER_ID.ordinal(),
                                    BaseNotification.StatusNotificationID.NOTIFICATION_REGISTER_ID);
                            StatusNotificationManager.cancelNotification(BaseNotification.StatusNotificationID.NOTIFICATION_SYSTEM_APP_DUAL_SIM_PROVISIONING.ordinal(),
                                    BaseNotification.StatusNotificationID.NOTIFICATION_SYSTEM_APP_DUAL_SIM_PROVISIONING);
                            StatusNotificationManager.cancelNotification(BaseNotification.StatusNotificationID.NOTIFICATION_SYSTEM_APP_TERMS_AND_CONDITIONS.ordinal(),
                                    BaseNotification.StatusNotificationID.NOTIFICATION_SYSTEM_APP_TERMS_AND_CONDITIONS);

                            // Zero means no valid configuration has been seen yet; the date is set
                            // once and onConnectivityChanged later reads a value above zero as
                            // proof of an earlier config.
                            if (PreferenceUtils.getFirstValidConfigDate() == 0)
                            {
                                UiLog.debug(logTag, "set first valid config date");
                                PreferenceUtils.setFirstValidConfigDate();
                            }

                            // Debuggable builds only; the flag is stored before showing, so the
                            // provisioning notification appears at most once.
                            if (WmcApplication.getInstance().isDebuggable() && !PreferenceUtils.isProvisioningNotificationShown())
                            {
                                // show a notification after a successful provisioning
                                PreferenceUtils.setProvisioningNotificationShown(true);
                                showProvisionedNotification();
                            }
                            break;
                        case STATE_CONFIGURING:
                            DialogManager.dismissByTag("SIM card not authorized");
                            break;
                        case STATE_CONFIGURED:
                        // These states only clear the dual SIM provisioning and terms
                        // notifications; controlState stays as it was.
                        case STATE_NO_ACTIVE_SIM:
                        case STATE_NOT_WHITELISTED:
                            StatusNotificationManager.cancelNotification(BaseNotification.StatusNotificationID.NOTIFICATION_SYSTEM_APP_DUAL_SIM_PROVISIONING.ordinal(),
                                    BaseNotification.StatusNotificationID.NOTIFICATION_SYSTEM_APP_DUAL_SIM_PROVISIONING);
                            StatusNotificationManager.cancelNotification(BaseNotification.StatusNotificationID.NOTIFICATION_SYSTEM_APP_TERMS_AND_CONDITIONS.ordinal(),
                                    BaseNotification.StatusNotificationID.NOTIFICATION_SYSTEM_APP_TERMS_AND_CONDITIONS);
                            break;
                        case STATE_DISABLED_CONFIG:
                            // The disabled-config error offers a reconfigure button, not a full
                            // restart of the start sequence.
                            ErrorDialogs.showErrorDialog(context, state, reason, createReconfigureDialogListener());
                            StatusNotificationManager.cancelNotification(BaseNotification.StatusNotificationID.NOTIFICATION_REGISTER_ID.ordinal(),
                                    BaseNotification.StatusNotificationID.NOTIFICATION_REGISTER_ID);
                            // Only the generic config error also closes the provisioning dialog.
                            if (reason == ServiceManagerData.Reason.CONFIG_DISABLED_ERROR_GENERIC)
                            {
                                DialogManager.dismissByTag("Register provisioning");
                            }
                            // Warns only when the active network reports roaming and the user
                            // setting denies roaming access.
                            if (isRoaming() && PreferenceUtils.getRoamingAccess() == AppSettingsDefault.RoamingAccess.ROAMING_ACCESS_DENY)
                            {
                                // A Toast needs a thread with a Looper, so it is posted to the
                                // main looper.
                                runOnMainThread(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        Toast.makeText(context, R.string.setting_general_roaming_warn, Toast.LENGTH_LONG).show();
                                    }
                                });
                            }
                            StatusNotificationManager.cancelNotification(BaseNotification.StatusNotificationID.NOTIFICATION_SYSTEM_APP_DUAL_SIM_PROVISIONING.ordinal(),
                                    BaseNotification.StatusNotificationID.NOTIFICATION_SYSTEM_APP_DUAL_SIM_PROVISIONING);
                            StatusNotificationManager.cancelNotification(BaseNotification.StatusNotificationID.NOTIFICATION_SYSTEM_APP_TERMS_AND_CONDITIONS.ordinal(),
                                    BaseNotification.StatusNotificationID.NOTIFICATION_SYSTEM_APP_TERMS_AND_CONDITIONS);
                            break;
                        case STATE_INITIALIZING:
                            // Pending app events are flushed here, once the library reports it is
                            // starting again.
                            controlState = ControlState.COMLIB_INITIALIZING;
                            sendPendingAppEvents();
                            break;
                        case STATE_NOT_INITIALIZED:
                            // Back to idle, so isIdle is true and reloadConfig takes the restart
                            // path.
                            controlState = ControlState.COMLIB_IDLE;
                            break;
                        default:
                            break;
                    }
                }
            });

            ConfigurationCache.INSTANCE.startCache();

            if (AppCapabilities.isVoLteEnabled())
            {
                // MIFI and MIFI_EUCR enable MiFi mode; HARDSIM, SOFTSIM, INVALID and any unknown
                // value disable it.
                LoginValues.LoginType provisioning = PreferenceUtils.getLoginType();
                switch (provisioning)
                {
                    case HARDSIM:
                    case SOFTSIM:
                    case INVALID:
                        VoLTEManager.getInstance().disableMifiMode();
                        break;
                    case MIFI:
                    case MIFI_EUCR:
                        VoLTEManager.getInstance().enableMifiMode();
                        break;
                    default:
                        UiLog.errorMessage(logTag, "invalid provisioning mode: " + provisioning);
                        VoLTEManager.getInstance().disableMifiMode();
                        break;
                }
            }
            else if (WmcApplication.getInstance().isDebuggable())
            {
                // Debuggable builds without VoLTE reset the VoLTE settings; other builds leave
                // them untouched.
                VolteUtils.resetSettings();
            }

            // The PANI header is enabled only for the commercial flow with the MIFI login type;
            // MIFI_EUCR and the other listed modes disable it, and an unknown mode leaves it as it
            // was.
            switch (loginMode)
            {
                case MANUAL:
                    // Manual and commercial modes prepare the login manager; embedded mode skips
                    // that step.
                    LoginManager.getInstance().prepare();
                    UiLog.info(logTag, "disable PANIHeader for Manual configuration");
                    PANIAPI.disablePANIHeader();
                    break;
                case RJIL_AUTH_FLOW_COMERCIAL:
                    LoginManager.getInstance().prepare();
                    if(PreferenceUtils.getLoginType() == LoginValues.LoginType.MIFI)
                    {
                        UiLog.info(logTag, "enable PANIHeader for MiFi configuration");
                        PANIAPI.enablePANIHeader();
                    }
                    else
                    {
                        UiLog.info(logTag, "disable PANIHeader for Generic configuration");
                        PANIAPI.disablePANIHeader();
                    }
                    break;
                case RJIL_AUTH_FLOW_COMERCIAL_EMBEDDED:
                    UiLog.info(logTag, "disable PANIHeader for Embedded configuration");
                    PANIAPI.disablePANIHeader();
                    break;
                default:
                    // An unknown mode is only logged; no prepare and no PANI header change happen.
                    UiLog.errorMessage(logTag, "invalid login mode: " + loginMode);
            }

            // Initialize service manager
            UiLog.debug(logTag, "Start init ServiceManager");
            // clearConfig is passed through as the last argument; the result arrives in onInit,
            // which sets controlState.
            ServiceManagerAPI.init(new ServiceManagerAPI.InitCallback()
            {
                @Override
                public void onInit(ServiceManagerData.InitResult initResult)
                {
                    UiLog.debug(logTag, "ServiceManagerAPI | onInitCallback | initResult=" + initResult);
                    switch (initResult)
                    {
                        case INIT_SUCCESS:
                            DialogManager.dismissByTag("COMLib initialization error");
                            // Success also subscribes to registration events, as the STATE_ENABLED
                            // branch does.
                            controlState = ControlState.COMLIB_INITIALIZED;
                            SessionAPI.subscribeRegistrationEvent(ControlManagerImpl.this);
                            break;
                        case INIT_ERROR_UNKNOWN:
                        case INIT_ERROR_LOCAL_CONFIG:
                            controlState = ControlState.COMLIB_IDLE;
                            // These two errors return to idle and show a retry dialog; the retry
                            // calls initialize without clearing config.
                            ErrorDialogs.showErrorDialog(context, initResult, ServiceManagerData.Reason.NONE, createRetryDialogListener());
                            break;
                        case INIT_ERROR_DB_KEY:
                        case INIT_ERROR_DB_OTHER:
                            // Database errors return to idle without showing any dialog.
                            controlState = ControlState.COMLIB_IDLE;
                            break;
                        case INIT_ERROR_INVALID_REQUEST:
                            controlState = ControlState.COMLIB_IDLE;
                            // An invalid request goes idle and only tells the foreground activity,
                            // if any, to refresh.
                            if (BaseActivity.getCurrentActivity() != null)
                            {
                                BaseActivity.getCurrentActivity().onComlibStateChanged();
                            }
                            break;
                        default:
                            break;
                    }
                }
            }, clearConfig);
        }
    }

    /**
     * Checks the results of the previous upgrade
     */
    private void checkAppUpgrade()
    {
        // Only ever sets the flag; an earlier true value is kept even when no event is pending
        // now.
        if (AppUpgradeManager2.getInstance().hasPendingEvent())
        {
            pendingAppEvent = true;
        }

        // Reset runs whether or not an event was pending.
        AppUpgradeManager2.getInstance().reset();
    }

    /**
     * Sends the pending app event, if there is one
     */
    private void sendPendingAppEvents()
    {
        UiLog.info(logTag, "sendAppEvent. mPendingAppEvent=" + pendingAppEvent);

        // Cleared before posting, so a later STATE_INITIALIZING does not send the same event
        // again.
        if (pendingAppEvent)
        {
            pendingAppEvent = false;
            FileUtils.post(new Runnable()
            {
                @Override
                public void run()
                {
                    UiLog.info(logTag, "sendAppEvent. Invoke app event after grant critical permissions");
                    // The device info event is invoked with an empty payload.
                    AppEventsHandler.invokeEvent("/wcl/app/android/deviceinfo/", "");
                }
            });
        }
    }

    /**
     * Handler for error dialogs that restart startup: it dismisses the dialog first, then
     * initialize runs the permission, device-config and client checks again before any restart.
     */
    private DialogButtonListener createRetryDialogListener()
    {
        return new DialogButtonListener()
        {
            @Override
            public void onClick(BaseFragment view)
            {
                // dismiss the dialog
                DialogManager.dismiss(view);

                // and initialize again
                initialize();
            }
        };
    }

    /**
     * Used for disabled-config errors; asks the running service manager to reconfigure instead of
     * restarting the start sequence.
     */
    private DialogButtonListener createReconfigureDialogListener()
    {
        return new DialogButtonListener()
        {
            @Override
            public void onClick(BaseFragment view)
            {
                // dismiss the dialog and reconfigure
                DialogManager.dismiss(view);
                ServiceManagerAPI.reconfigure();
            }
        };
    }

    /**
     * Checks if current internet is roaming or not
     *
     * @return true if device is roaming
     */
    private boolean isRoaming()
    {
        // Stays false when there is no ConnectivityManager or no active network.
        boolean roaming = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null)
        {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            roaming = activeNetworkInfo != null && activeNetworkInfo.isRoaming();
        }
        return roaming;
    }

    /**
     * Checks if SMS synchronization is pending
     *
     * @return true if SMS synchronization is pending
     */
    private boolean isSmsSyncPending()
    {
        // True when SMS synchronization is switched off in the cached configuration or the device
        // has not synchronized SMS yet; either condition alone is enough.
        return !ConfigurationCache.INSTANCE.isSMSSynchronizationActive() || !DeviceUtils.isSmsSynchronized();
    }

    /**
     * Shows configuration is completed notification
     */
    private void showProvisionedNotification()
    {
        // The tag's hashCode serves as the notification id, so repeated calls reuse the same id.
        final String tag = "notification_system_app_notification_after_provisioning";
        final BaseNotification notificationKey = new CallNotificationKey(tag.hashCode(), BaseNotification.StatusNotificationID.NOTIFICATION_SYSTEM_APP_NOTIFICATION,
                AttributeManager.INSTANCE.getAttributeId(R.attr.applicationNotificationIcon),
                COMLibApp.getContext().getString(R.string.system_app_first_time_provisioning_title),
                COMLibApp.getContext().getString(R.string.system_app_first_time_provisioning_title),
                COMLibApp.getContext().getString(R.string.system_app_first_time_provisioning_text),
                -1,
                IntentFactory.AppIconProvider.create(COMLibApp.getContext()),
                -1);

        // BitmapFactory returns null when the resource cannot be decoded, which the check below
        // handles.
        Bitmap largeIcon = BitmapFactory.decodeResource(COMLibApp.getContext().getResources(),
                AttributeManager.INSTANCE.getAttributeId(R.attr.applicationIcon));

        Bitmap scaledLargeIcon;

        final int[] dimensions = BitmapUtils.getLargeIconSize();

        // Scales only when the icon decoded and both target sizes are positive; otherwise the
        // original bitmap, possibly null, is used. Example: sizes {0, 64} skip scaling and keep
        // the decoded icon.
        if (largeIcon != null && dimensions[0] > 0 && dimensions[1] > 0)
        {
            scaledLargeIcon = Bitmap.createScaledBitmap(largeIcon, dimensions[0], dimensions[1], true);
        }
        else
        {
            scaledLargeIcon = largeIcon;
        }

        notificationKey.setLargeIcon(scaledLargeIcon);

        notificationKey.setShowSmallIcon(false);

        StatusNotificationManager.showNotification(notificationKey, StatusNotificationManager.StatusNotificationType.PLAY_SOUND_AND_VIBRATE, true);
    }

    /**
     * Shows no internet connection dialog
     */
    private void showNoConnectionDialog()
    {
        // Nothing is shown or dismissed unless SMS sync is pending.
        if (isSmsSyncPending())
        {
            // An IP connection, or a service state declared at or before STATE_INITIALIZING,
            // removes the dialog instead of showing it.
            if (PlatformService.isIPNetworkConnected())
            {
                DialogManager.dismissByTag("No connection available");
            }
            else if (ServiceManagerAPI.getState().ordinal() <= ServiceManagerData.State.STATE_INITIALIZING.ordinal())
            {
                DialogManager.dismissByTag("No connection available");
            }
            else if (!DialogManager.isQueued("No connection available") && !DialogManager.isShowing("No connection available"))
            {
                // Built only when no dialog with this tag is queued or showing, so repeated
                // connectivity events produce a single dialog.
                final DialogParams params = new DialogParams.Builder(DialogParams.CustomDialogType.DIALOG_BUTTONS,
                        DialogParams.PriorityLevel.PRIORITY_LOW).setTag("No connection available")
                        .setMessage(COMLibApp.getContext().getString(R.string.no_connection))
                        .setTitleRes(AttributeManager.INSTANCE.getAttributeId(R.attr.customDialogShareIcon))
                        .setSubtitle(COMLibApp.getContext().getString(R.string.no_connection_message))
                        .addButton(COMLibApp.getContext().getString(R.string.dialog_ok), CustomDialogMenuButton.ButtonType.BUTTON_POSITIVE, new DialogButtonListener()
                        {
                            @Override
                            public void onClick(BaseFragment dialogView)
                            {
                                DialogManager.dismiss(dialogView);
                            }
                        })
                        .build();
                DialogManager.show(params);
            }
        }
    }

    /**
     * Shows an error message for a not whitelisted SIM card
     *
     * @param message Text message
     */
    private void showSimNotAuthorizedDialog(int message)
    {
        // The exit button dismisses the dialog and, when an activity is in front, exits the app
        // and ends the process; with no activity only the dialog closes.
        final DialogParams params = new DialogParams.Builder(DialogParams.CustomDialogType.DIALOG_BUTTONS,
                DialogParams.PriorityLevel.PRIORITY_LOW).setTag("SIM card not authorized")
                .setMessage(context.getString(R.string.app_name))
                .setTitleRes(AttributeManager.INSTANCE.getAttributeId(R.attr.notWhiteListDialogIcon))
                .setSubtitle(context.getString(message))
                .setCancelable(true)
                .addButton(context.getString(R.string.dialog_exit), CustomDialogMenuButton.ButtonType.BUTTON_NEGATIVE, new DialogButtonListener()
                {
                    @Override
                    public void onClick(BaseFragment dialogView)
                    {
                        DialogManager.dismiss(dialogView);
                        if (BaseActivity.getCurrentActivity() != null)
                        {
                            BaseActivity.getCurrentActivity().exitApplication();
                            System.exit(0);
                        }
                    }
                })
                .build();
        DialogManager.show(params);
    }

    /**
     * Shows device id error dialog
     */
    private void showDeviceIdErrorDialog()
    {
        // Only a visible dialog blocks a new one; a queued one with the same tag does not.
        if (DialogManager.isShowing("dialog_fragment_error_deviceid"))
        {
            UiLog.warnMessage(logTag, "device id error dialog already visible");
            return;
        }

        final DialogParams params = new DialogParams.Builder(DialogParams.CustomDialogType.DIALOG_BUTTONS,
                DialogParams.PriorityLevel.PRIORITY_HIGH).setTag("dialog_fragment_error_deviceid")
                .setMessage(WmcApplication.getContext().getString(R.string.app_name))
                .setSubtitle(WmcApplication.getContext().getString(R.string.error_deviceid_message))
                .setCancelable(true)
                .addButton(WmcApplication.getContext().getString(R.string.dialog_retry), CustomDialogMenuButton.ButtonType.BUTTON_NEGATIVE, new DialogButtonListener()
                {
                    @Override
                    public void onClick(BaseFragment dialogView)
                    {
                        DialogManager.dismiss(dialogView);
                        // Device ids without the IMEI prefix are removed before reconfiguring, so
                        // the next configuration does not reuse them.
                        removeInvalidDeviceIds();
                        UiLog.debug(logTag, "retry reconfiguration due to invalid device IMEI");
                        ServiceManagerAPI.reconfigure(false);
                    }
                })
                .build();
        DialogManager.show(params);
    }

    /**
     * Runs a runnable on the main thread
     *
     * @param runnable runnable to be executed
     */
    private void runOnMainThread(Runnable runnable)
    {
        // A new Handler on the main looper is made per call; the runnable runs later on the main
        // thread, not inline.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(runnable);
    }

    /**
     * Shows survey pop up
     */
    private void showSurveyIfEnabled()
    {
        // Shown only when the Survey module enables its pop-up attribute.
        if (ModuleManager.getInstance().isAttributeEnabled("Survey", "display_survey_pop_up"))
        {
            SurveyNotifier.showSurvey(context);
        }
    }

    /**
     * Shows rate and report pop up
     */
    private void showRateAndReportIfEnabled()
    {
        // Shown only when the RateAndReport module enables its pop-up attribute.
        if (ModuleManager.getInstance().isAttributeEnabled("RateAndReport", "rate_and_report_display_pop_up"))
        {
            ReportManager.getInstance().showRateAndReport();
        }
    }

    @Override
    public void onEventRegistration(Session.SessionState sessionState, Session.SessionRegistrationError errorCode, int reasonCause, int retryAfter)
    {
        UiLog.debug(logTag, "onEventRegistration. sessionState=" + sessionState + "; errorCode=" + errorCode + "; reasonCause=" + reasonCause);

        // A repeated event with the same state is ignored entirely, including the forward to
        // LoginFlowManager.
        if (this.sessionState != sessionState)
        {
            this.sessionState = sessionState;
            switch (sessionState)
            {
                case REG_STATE_REGISTERED:
                    DialogManager.dismissByTag("No connection available");
                    DialogManager.dismissByTag("Session registration error");

                    // Enriched calling is switched on or off on each registration, following the
                    // current capability.
                    if (AppCapabilities.isEnrichedCallingEnabled())
                    {
                        EnrichedCallManager.getInstance().enable();
                    }
                    else
                    {
                        EnrichedCallManager.getInstance().disable();
                    }

                    if (AppCapabilities.isVoWifiEnabled())
                    {
                        VoWifiManager.getInstance().onRegistered();
                    }

                    showSurveyIfEnabled();
                    showRateAndReportIfEnabled();

                    // Sent on each transition to registered; the receivers of this action are
                    // outside this class.
                    Intent serviceIntent = new Intent("com.galsavik.join.calls.composer.CONNECT_SERVICE");
                    WmcApplication.getContext().sendBroadcast(serviceIntent);

                    break;

                case REG_STATE_PENDING:
                    // Only a pending state with a device id error shows a dialog; other errors are
                    // just forwarded below.
                    if (errorCode == Session.SessionRegistrationError.REG_ERROR_DEVICEID)
                    {
                        // Posted through FileUtils rather than shown directly inside the
                        // registration callback.
                        FileUtils.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                showDeviceIdErrorDialog();
                            }
                        });
                    }
                    break;

                default:
                    break;
            }

            // Forwarded after the local handling, for every state change.
            LoginFlowManager.onRegistrationEvent(sessionState, errorCode, reasonCause);
        }
    }

    /**
     * Removes the stored device ids (sip instances) that don't start with the IMEI urn prefix.
     */
    private void removeInvalidDeviceIds()
    {
        // Single SIM devices check only slot 0; multi-SIM devices check each slot SimCardUtils
        // lists, and a null or empty list checks none. Example: a stored value abc is removed, a
        // value starting with the IMEI prefix is kept, and an empty value is skipped.
        if (!SimCardUtils.isMultiSim())
        {
            // check slot 0
            String sipInstance = PreferenceUtils.getDeviceId(0);
            UiLog.warnMessage(logTag, "device id for slot 0: " + sipInstance);
            if (!TextUtils.isEmpty(sipInstance) && !sipInstance.startsWith("urn:gsma:imei:"))
            {
                UiLog.info(logTag, "removing invalid sip instance: " + sipInstance);
                PreferenceUtils.removeDeviceId(0);
                // Logs whether the removal left the slot empty.
                UiLog.warnMessage(logTag, "removed: " + TextUtils.isEmpty(PreferenceUtils.getDeviceId(0)));
            }
        }
        else
        {
            List<SIMSlotInfo> simCardAvailable = SimCardUtils.getSimSlots();
            if (simCardAvailable != null && !simCardAvailable.isEmpty()) {
                // check each available SIM card slot
                for (SIMSlotInfo availableSimCard : simCardAvailable) {
                    int slotId = availableSimCard.getSlotId();
                    String sipInstance = PreferenceUtils.getDeviceId(slotId);
                    UiLog.warnMessage(logTag, "device id for slot " + slotId + ": " + sipInstance);
                    if (!TextUtils.isEmpty(sipInstance) && !sipInstance.startsWith("urn:gsma:imei:")) {
                        UiLog.info(logTag, "removing invalid sip instance: " + sipInstance);
                        PreferenceUtils.removeDeviceId(slotId);
                        UiLog.warnMessage(logTag, "removed: " + TextUtils.isEmpty(PreferenceUtils.getDeviceId(slotId)));
                    }
                }
            }
        }

        // check slot 30
        String sipInstance = PreferenceUtils.getDeviceId(30);
        // Slot 30 is checked after either branch, on every call.
        UiLog.warnMessage(logTag, "device id for slot 30: " + sipInstance);
        if (!TextUtils.isEmpty(sipInstance) && !sipInstance.startsWith("urn:gsma:imei:"))
        {
            UiLog.info(logTag, "removing invalid sip instance: " + sipInstance);
            PreferenceUtils.removeDeviceId(30);
            UiLog.warnMessage(logTag, "removed: " + TextUtils.isEmpty(PreferenceUtils.getDeviceId(30)));
        }
    }

    @Override
    public void onConnectivityChanged(boolean connected, boolean changed)
    {
        final boolean isIpConnected = PlatformService.isIPNetworkConnected();
        // A stored first valid config date above zero means a valid configuration was received
        // earlier.
        final boolean hasConfig = PreferenceUtils.getFirstValidConfigDate() > 0L;
        UiLog.debug(logTag, "on connectivity changed, is ip network connected: " + isIpConnected + " | has config: " + hasConfig);

        // Runs on every connectivity change, before the reconfigure check.
        showNoConnectionDialog();

        // A reconfigure is only considered with IP connectivity and an earlier valid config.
        if (isIpConnected && hasConfig)
        {
            synchronized (stateLock)
            {
                // Null until the first state callback arrives; in that case nothing is done.
                if (serviceState != null)
                {
                    switch (serviceState)
                    {
                        case STATE_INITIALIZING:
                        case STATE_ENABLED:
                        case STATE_CONFIGURING:
                        case STATE_CONFIGURED:
                        case STATE_NOT_INITIALIZED:
                        case STATE_DISABLED_IPC:
                        case STATE_ERROR_INIT:
                        case STATE_ERROR_CONFIG:
                        case STATE_DISABLED_MASTERSWITCH:
                            break;
                        case STATE_DISABLED_CONFIG:
                        case STATE_NO_ACTIVE_SIM:
                        {
                            // Only a disable caused by the network is retried; other reasons wait
                            // for a new state.
                            if (serviceReason == ServiceManagerData.Reason.CONFIG_DISABLED_NETWORK)
                            {
                                UiLog.info(logTag, "new connectivity updated, reconfigure application | state: " + serviceState);
                                ServiceManagerAPI.reconfigure();
                            }
                        }
                        break;
                        case STATE_NOT_WHITELISTED:
                        {
                            // Not-whitelisted retries only with reason NONE and when the current
                            // SIM slot exists but has an empty id.
                            if (serviceReason == ServiceManagerData.Reason.NONE)
                            {
                                SIMSlotInfo simCard = SimCardUtils.getCurrentSimSlot();
                                if (simCard != null && TextUtils.isEmpty(simCard.getId()))
                                {
                                    UiLog.info(logTag, "new connectivity updated, reconfigure application | state: " + serviceState);
                                    ServiceManagerAPI.reconfigure();
                                }
                            }
                        }
                        break;
                        default:
                            // Any state not listed above is logged as invalid and ignored.
                            UiLog.errorMessage(logTag, "invalid service manager state: " + serviceState);
                            break;
                    }
                }
            }
        }
    }

    /**
     * Enumerate of errors when loading files or folders
     */
    public enum FileError
    {
        /**
         * Error while loading a missing configuration file
         */
        ERROR_MISSING_CONFIGURATION
    }
}
