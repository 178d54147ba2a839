/*
 * Keeps the app's registration status notification and its tap target in step with the service
 * manager state, the session registration state, SIM or MiFi readiness and permissions. The
 * constructor subscribes this object to session, service-state, identity, config-reload and
 * network-type events, and each event ends in updateNotification. That method first tells
 * registered listeners in the background, then either hides the notification or cancels it and
 * rebuilds it from buildNotificationInfo. getNotificationIntent runs almost the same ordered chain
 * of checks to pick the screen state shown on tap. Service state and reason are cached under a
 * shared lock and filled by onStateChanged, or read lazily on first use.
 */
package com.calmetra.wmc.notifications;

import android.content.Intent;
import android.text.TextUtils;

import com.galsavik.join.R;
import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.ServiceManagerAPI;
import com.dortatra.wcl.ServiceManagerData.Reason;
import com.dortatra.wcl.ServiceManagerData.State;
import com.dortatra.wcl.Session;
import com.dortatra.wcl.SessionAPI;
import com.dortatra.wcl.plugins.regcheck.RegCheckIdentityInfo;
import com.dortatra.wcl.plugins.regcheck.RegCheckPluginAPI;
import com.dortatra.wcl.sdk.platform.PlatformService;
import com.dortatra.wcl.sdk.platform.device.data.CellularData;
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;
import com.calmetra.wmc.AttributeManager;
import com.calmetra.wmc.application.JoynService;
import com.calmetra.wmc.application.WmcApplication;
import com.calmetra.wmc.capabilities.AppCapabilities;
import com.calmetra.wmc.config.ConfigurationCache;
import com.calmetra.wmc.control.ControlManager;
import com.calmetra.wmc.login.LoginManager;
import com.calmetra.wmc.login.LoginValues;
import com.calmetra.wmc.notifications.ui.NotificationActivity;
import com.calmetra.wmc.provisioning.LoginFlowManager;
import com.calmetra.wmc.provisioning.RjilAcsAuthComercialLoginManagerImpl;
import com.calmetra.wmc.utils.DeviceUtils;
import com.calmetra.wmc.utils.FileUtils;
import com.calmetra.wmc.utils.IntentFactory;
import com.calmetra.wmc.utils.PermissionUtils;
import com.calmetra.wmc.utils.PreferenceUtils;
import com.calmetra.wmc.utils.SimCardUtils;
import com.calmetra.wmc.volte.VoLTEValues;
import com.calmetra.wmc.volte.VolteUtils;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.HardSimAvailableListener;
import unnamed.UiLog;
import unnamed.MifiInfoCallback;

/**
 * Class responsible for updating the registering status notification.
 */
public class RegisterNotificationManagerImpl implements HardSimAvailableListener, MifiInfoCallback,
        ServiceManagerAPI.StateChangedEventCallback,
        SessionAPI.EventRegistrationCallback,
        RegCheckPluginAPI.IdentitiesRegistrationEventCallback,
        DeviceUtils.NetworkTypeListener,
        DeviceUtils.ConfigReloadCallback,
        RegisterNotificationProvider {

    /**
     * Log tag passed to every UiLog and ReportManagerAPI call in this class.
     */
    private static final String TAG = "RegisterNotificationManagerImpl";

    /**
     * Static, so one lock guards the state and reason fields of every instance, not just this one.
     */
    private static final Object stateLock = new Object();
    /**
     * Guards the listeners list; addListener, removeListener and the background loop in
     * notifyListeners all take it.
     */
    private final Object mListenersLock = new Object();
    /**
     * Last cellular network type seen, starting at NONE, so onCellularNetworkTypeChanged can skip
     * repeated reports of the same type.
     */
    private CellularData.CellularNetworkType cellularNetworkType = CellularData.CellularNetworkType.NONE;
    /**
     * Listeners told on every updateNotification; the list never holds null or the same listener
     * twice, because addListener filters both.
     */
    private ArrayList<RegisterStatusListener> listeners;
    /**
     * Cached service manager state; null until getServiceState first queries ServiceManagerAPI or
     * onStateChanged stores a value.
     */
    private State state;
    /**
     * Reason that came with the last onStateChanged; it stays NONE until the first such event,
     * because getServiceState does not refresh it.
     */
    private Reason reason = Reason.NONE;

    /**
     * Enum used to define possible registering notification states
     */
    public enum RegisterNotificationState {
        /**
         * Set by getNotificationIntent as the "extra_register_notification_state" extra for
         * NotificationActivity when the session is registered or a reduced online state applies.
         */
        ONLINE,
        CONNECTING,
        /**
         * Used both when critical permissions are missing and when the session is pending or idle.
         */
        OFFLINE,
        NOT_CONFIGURED,
        /**
         * Chosen when either the SIM check or the MiFi check fails, so the screen cannot tell the
         * two apart from this value.
         */
        NOT_VALID_SIM_CARD
    }

    /**
     * Default constructor.
     */
    public RegisterNotificationManagerImpl() {
        // Subscribe for session registrations events
        SessionAPI.subscribeRegistrationEvent(this);
        // Subscribe for service state changed events
        ServiceManagerAPI.subscribeStateChangedEvent(this);
        // Subscribe for identities registration events
        RegCheckPluginAPI.subscribeIdentitiesRegistrationEvent(this);
        // Add the config reload callback
        DeviceUtils.addConfigReloadCallback(this);
        // Add the listener for network type change
        DeviceUtils.addNetworkTypeListener(this);

        // The list is created only after the subscriptions above, so an event delivered during
        // construction could reach notifyListeners while listeners is still null.
        listeners = new ArrayList<>();

        // Only the two RJIL commercial modes subscribe to hard-SIM and MiFi changes; the cast
        // assumes the login provider in those modes is a RjilAcsAuthComercialLoginManagerImpl.
        LoginValues.LoginMode loginMode = LoginManager.getLoginMode();
        switch (loginMode) {
            case RJIL_AUTH_FLOW_COMERCIAL:
            case RJIL_AUTH_FLOW_COMERCIAL_EMBEDDED:
                ((RjilAcsAuthComercialLoginManagerImpl) LoginManager.getLoginProvider())
                        .subscribeHardSimAvailableState(this);
                ((RjilAcsAuthComercialLoginManagerImpl) LoginManager.getLoginProvider())
                        .subscribeMifiConnectionState(this);
                break;
            case MANUAL:
                break;
            default:
                UiLog.errorMessage(TAG, "invalid login mode: " + loginMode);
                break;
        }
    }

    /**
     * Entry point that other code and onCellularNetworkTypeChanged use to force a full refresh of
     * the notification.
     */
    @Override
    public void onUpdateRequested() {
        updateNotification();
    }

    /**
     * Synchronized on this instance so concurrent events rebuild the notification one at a time;
     * listeners are notified first and asynchronously, so they may run before or after the new
     * notification is posted.
     */
    private synchronized void updateNotification() {
        notifyListeners();
        // With registration turned off in the capabilities, no status notification is ever shown.
        if (!AppCapabilities.isRegistrationEnabled()) {
            hideNotification();
        } else {
            // While an MSISDN or OTP request from the login flow is pending, the notification is
            // hidden rather than showing a stale state.
            if (LoginFlowManager.getPendingRequest() != null || LoginFlowManager.getPendingOtp() != null) {
                UiLog.info(TAG, "msisdn or otp request ongoing");
                hideNotification();
            } else {
                // The old register notification is cancelled before the new content is built, so a
                // changed title or icon replaces it instead of stacking.
                StatusNotificationManager.cancelNotification(
                        BaseNotification.StatusNotificationID.NOTIFICATION_REGISTER_ID.ordinal(),
                        BaseNotification.StatusNotificationID.NOTIFICATION_REGISTER_ID);
                // A null result or an empty title both fall through to hiding; only a non-empty
                // title is posted.
                RegisterNotificationInfo info = buildNotificationInfo();
                if (info != null) {
                    String title = info.text;
                    if (!TextUtils.isEmpty(title)) {
                        int smallIconIndex = info.smallIconIndex;
                        // The argument order is big icon then small icon, matching
                        // showRegisterNotification's parameters rather than the field order of
                        // RegisterNotificationInfo.
                        showRegisterNotification(title, info.bigIconIndex, smallIconIndex);
                        return;
                    }
                }
                UiLog.info(TAG, "start hiding registration notification");
                hideNotification();
            }
        }
    }

    /**
     * Decides whether the app counts as configured; buildNotificationInfo shows "not configured"
     * and getNotificationIntent uses NOT_CONFIGURED when this returns false.
     */
    @Override
    public boolean shouldShowRegisterNotification() {
        // Set from the service state: the initializing, configuring, configured and enabled states
        // count as configured; disabled, error, not-whitelisted, no-SIM and uninitialized states
        // do not.
        boolean configured;

        // Retrieve the service manager state
        State state = getServiceState();
        // Reads the cached state, so the result follows the last onStateChanged rather than a
        // fresh query.
        switch (state) {
            case STATE_NOT_INITIALIZED:
            case STATE_NOT_WHITELISTED:
            case STATE_NO_ACTIVE_SIM:
            case STATE_DISABLED_MASTERSWITCH:
            case STATE_DISABLED_CONFIG:
            case STATE_DISABLED_IPC:
            case STATE_ERROR_INIT:
            case STATE_ERROR_CONFIG:
                configured = false;
                break;
            case STATE_INITIALIZING:
            case STATE_CONFIGURING:
            case STATE_CONFIGURED:
            case STATE_ENABLED:
                configured = true;
                break;
            // An unexpected state is logged and treated as not configured.
            default:
                UiLog.errorMessage(TAG, "invalid service state: " + state);
                configured = false;
                break;
        }

        // In the RJIL commercial modes an INVALID stored login type returns false at once, before
        // the fallback below is checked.
        LoginValues.LoginMode loginMode = LoginManager.getLoginMode();

        LoginValues.LoginType loginType = PreferenceUtils.getLoginType();
        switch (loginMode) {
            case RJIL_AUTH_FLOW_COMERCIAL:
            case RJIL_AUTH_FLOW_COMERCIAL_EMBEDDED:
                if (loginType == LoginValues.LoginType.INVALID) {
                    return false;
                }
                break;

            case MANUAL:
                break;

            default:
                UiLog.errorMessage(TAG, "invalid login mode: " + loginMode);
                break;
        }

        // An unconfigured service still counts if the SIM slot check passes and a stored timestamp
        // is positive; for example STATE_ERROR_CONFIG with timestamp 0 gives false, while the same
        // state with timestamp 5 and a valid slot gives true.
        return configured || (isSimSlotValid() && PreferenceUtils.getStoredTimestamp() > 0);
    }

    /**
     * Defaults to ready; only an RJIL commercial mode with the HARDSIM login type can report not
     * ready.
     */
    @Override
    public boolean isSimReady() {
        boolean simReady = true;
        LoginValues.LoginMode loginMode = LoginManager.getLoginMode();

        switch (loginMode) {
            case RJIL_AUTH_FLOW_COMERCIAL:
            case RJIL_AUTH_FLOW_COMERCIAL_EMBEDDED:
                // check the login type
                LoginValues.LoginType currentLoginType = PreferenceUtils.getLoginType();
                if (currentLoginType == LoginValues.LoginType.HARDSIM) {
                    // For HARDSIM the SIM is ready while the service is still uninitialized, or
                    // when the login provider reports the same ready SIM.
                    simReady = getServiceState() == State.STATE_NOT_INITIALIZED ||
                            ((RjilAcsAuthComercialLoginManagerImpl) LoginManager.getLoginProvider()).hasSameReadySim();
                }
                break;

            case MANUAL:
                break;
            default:
                UiLog.errorMessage(TAG, "invalid login mode:" + loginMode);
                break;
        }
        return simReady;
    }

    /**
     * Defaults to ready; only the RJIL commercial modes with a MiFi login type can return false.
     */
    @Override
    public boolean isMifiReady() {
        boolean mifiReady = true;
        LoginValues.LoginMode loginMode = LoginManager.getLoginMode();
        switch (loginMode) {
            case RJIL_AUTH_FLOW_COMERCIAL:
            case RJIL_AUTH_FLOW_COMERCIAL_EMBEDDED:
                // check the login type
                LoginValues.LoginType currentLoginType = PreferenceUtils.getLoginType();
                // MIFI_EUCR is never ready here, which routes buildNotificationInfo to its "not
                // configured" text for that type.
                if (currentLoginType == LoginValues.LoginType.MIFI_EUCR) {
                    mifiReady = false;
                } else if (currentLoginType == LoginValues.LoginType.MIFI) {
                    // For MIFI, readiness depends on whether the stored MiFi IMSI matches, given
                    // the current MiFi availability reported by the provider.
                    boolean mifiAvailable = ((RjilAcsAuthComercialLoginManagerImpl) LoginManager.getLoginProvider()).isMifiAvailable();
                    mifiReady = ((RjilAcsAuthComercialLoginManagerImpl) LoginManager.getLoginProvider()).isStoredMifiImsiMatch(mifiAvailable);
                }
                break;
            case MANUAL:
                break;
            default:
                UiLog.errorMessage(TAG, "invalid login mode:" + loginMode);
                break;
        }
        return mifiReady;
    }

    /**
     * Combines session state and service state: a registering session always counts as connecting,
     * otherwise only the initializing, configuring and configured service states do.
     */
    private boolean isConnecting() {
        // The initial true is always overwritten, since every branch below assigns connecting.
        boolean connecting = true;
        // Retrieve session state
        Session.SessionState personalSessionState = SessionAPI.getSessionState();
        switch (personalSessionState) {
            case REG_STATE_REGISTERING:
                connecting = true;
                break;
            // The default label has no break, so after logging, an unknown session state falls
            // through into the service-state check below.
            default:
                UiLog.errorMessage(TAG, "invalid session state");
                // an unknown session state is handled like the idle, pending and registered states
            case REG_STATE_IDLE:
            case REG_STATE_PENDING:
            case REG_STATE_REGISTERED: {
                // STATE_DISABLED_MASTERSWITCH is not listed in this switch, so it reaches default
                // and counts as not connecting, after an error log.
                State serviceManagerState = getServiceState();
                UiLog.info(TAG, "check if connecting, servicemanagerstate: " + serviceManagerState);
                switch (serviceManagerState) {
                    case STATE_NOT_INITIALIZED:
                    case STATE_NOT_WHITELISTED:
                    case STATE_NO_ACTIVE_SIM:
                    case STATE_DISABLED_CONFIG:
                    case STATE_DISABLED_IPC:
                    case STATE_ERROR_INIT:
                    case STATE_ERROR_CONFIG:
                    case STATE_ENABLED:
                        connecting = false;
                        break;
                    case STATE_INITIALIZING:
                    case STATE_CONFIGURING:
                    case STATE_CONFIGURED:
                        connecting = true;
                        break;
                    default:
                        UiLog.errorMessage(TAG, "invalid service manager state");
                        connecting = false;
                        break;
                }
                break;
            }
        }
        return connecting;
    }

    /**
     * Any missing critical permission puts the permissions message first in both
     * buildNotificationInfo and getNotificationIntent.
     */
    private boolean arePermissionsMissing() {
        return PermissionUtils.isMissingCriticalPermission(WmcApplication.getContext());
    }

    /**
     * Returns true only when VoLTE is available, the stored VVM update reason is not VoLTE, the
     * identities are not both registered and valid, and the session is registered over cellular
     * without Wi-Fi on a network type whose enum ordinal is below VoLTEValues.networkType.
     */
    private boolean isRegisteredOverCellularWithoutLte() {
        boolean registeredOverCellularWithoutLte = false;
        if (PreferenceUtils.getVvmUpdateReason() != VoLTEValues.VVMUpdateReason.VoLTE
                && AppCapabilities.isVolteAvailable()) {
            boolean identitiesRegistered = AppCapabilities.isIdentitiesRegistered();
            boolean identitiesStateValid = VolteUtils.isIdentitiesValid(RegCheckPluginAPI.getIdentitiesState());
            // Registered and valid identities rule this state out, whatever the network.
            if (identitiesRegistered && identitiesStateValid) {
                registeredOverCellularWithoutLte = false;
            } else {
                boolean cellularOnly = SessionAPI.getSessionState() == Session.SessionState.REG_STATE_REGISTERED && !PlatformService.isUsingWifi(true);
                // The comparison relies on the declaration order of the CellularNetworkType enum;
                // for example an ordinal of 2 against a threshold ordinal of 4 gives true.
                registeredOverCellularWithoutLte = cellularOnly && PlatformService.getCellularNetworkType().ordinal() < VoLTEValues.networkType.ordinal();
            }
        }
        return registeredOverCellularWithoutLte;
    }

    /**
     * @return true is session state is in {@link Session.SessionState#REG_STATE_REGISTERED}
     */
    public boolean isSessionRegistered() {
        // Reads the live session state from SessionAPI each call; nothing is cached.
        Session.SessionState sessionState = SessionAPI.getSessionState();
        return sessionState == Session.SessionState.REG_STATE_REGISTERED;
    }

    /**
     * @return true is session state is in {@link Session.SessionState#REG_STATE_PENDING} or
     * {@link Session.SessionState#REG_STATE_IDLE}
     */
    public boolean isSessionPendingOrIdle() {
        // Pending and idle are the states that lead to the offline text once every earlier check
        // in buildNotificationInfo has passed.
        Session.SessionState state = SessionAPI.getSessionState();
        return state == Session.SessionState.REG_STATE_PENDING || state == Session.SessionState.REG_STATE_IDLE;
    }

    @Override
    public void hideNotification() {
        UiLog.info(TAG, "hide registering notification");
        // Hiding is handed to JoynService through an action intent; the notification itself is not
        // touched here.
        Intent i = new Intent(WmcApplication.getContext(), JoynService.class)
                .setAction("com.galsavik.joinintent.action.ACTION_NOTIFICATION_DISABLE");
        WmcApplication.getContext().startService(i);
    }

    /**
     * Runs the same check chain as updateNotification, so the title matches the notification that
     * would be shown now, or is null when no branch applies.
     */
    @Override
    public String getTitle() {
        RegisterNotificationInfo info = buildNotificationInfo();
        return info != null ? info.text : null;
    }

    /**
     * Checks run in a fixed priority order and the first match wins: permissions, cellular without
     * LTE, reduced online states, registered, not configured, connecting, SIM, MiFi, then offline.
     * If none match, for example a session in an unknown state that is neither connecting nor
     * offline, the result is null and the caller hides the notification.
     */
    private RegisterNotificationInfo buildNotificationInfo() {
        RegisterNotificationInfo notificationInfo = null;
        if (arePermissionsMissing()) {
            UiLog.info(TAG, "critical permissions not found");
            // At least one critical permission is missing, show user "not registered"
            notificationInfo = new RegisterNotificationInfo(
                    WmcApplication.getContext().getString(R.string.grant_permissions),
                    AttributeManager.INSTANCE.getAttributeId(R.attr.registeringNotificationNotRegistered),
                    AttributeManager.INSTANCE.getAttributeId(R.attr.registeringDrawerNotificationNotRegistered));
        } else if (isRegisteredOverCellularWithoutLte()) {
            UiLog.info(TAG, "app is registered using cellular data without LTE");
            // Shown with the registered icons even though calls over cellular are not offered in
            // this state.
            notificationInfo = new RegisterNotificationInfo(
                    WmcApplication.getContext().getString(R.string.service_state_online_chat),
                    AttributeManager.INSTANCE.getAttributeId(R.attr.registeringNotificationRegistered),
                    AttributeManager.INSTANCE.getAttributeId(R.attr.registeringDrawerNotificationRegistered));
        } else {
            // Both flags are read once up front, so the first two branches see the same VoIP
            // value.
            boolean nonTeleverified = ConfigurationCache.INSTANCE.isNonTeleverified();
            boolean voipUnavailable = VolteUtils.isVoipUnavailable();
            // A non-televerified account without VoIP takes priority over the video-only and
            // VoIP-only cases below.
            if (nonTeleverified && voipUnavailable) {
                UiLog.info(TAG, "app is registered without voip calls and non televerified");
                notificationInfo = new RegisterNotificationInfo(
                        WmcApplication.getContext().getString(R.string.service_state_online_tv_pending),
                        AttributeManager.INSTANCE.getAttributeId(R.attr.registeringNotificationRegistered),
                        AttributeManager.INSTANCE.getAttributeId(R.attr.registeringDrawerNotificationRegistered));
            } else if (VolteUtils.isVideoUnavailable()) {
                UiLog.info(TAG, "app is registered without voip calls");
                notificationInfo = new RegisterNotificationInfo(
                        WmcApplication.getContext().getString(R.string.service_state_online_sms_and_chat_video),
                        AttributeManager.INSTANCE.getAttributeId(R.attr.registeringNotificationRegistered),
                        AttributeManager.INSTANCE.getAttributeId(R.attr.registeringDrawerNotificationRegistered));
            } else if (voipUnavailable) {
                UiLog.info(TAG, "app is registered without voip and video calls");
                notificationInfo = new RegisterNotificationInfo(
                        WmcApplication.getContext().getString(R.string.service_state_online_sms_and_chat),
                        AttributeManager.INSTANCE.getAttributeId(R.attr.registeringNotificationRegistered),
                        AttributeManager.INSTANCE.getAttributeId(R.attr.registeringDrawerNotificationRegistered));
            } else if (isSessionRegistered()) {
                UiLog.info(TAG, "app is registered");
                notificationInfo = new RegisterNotificationInfo(
                        WmcApplication.getContext().getString(R.string.service_state_online),
                        AttributeManager.INSTANCE.getAttributeId(R.attr.registeringNotificationRegistered),
                        AttributeManager.INSTANCE.getAttributeId(R.attr.registeringDrawerNotificationRegistered));
            } else if (!shouldShowRegisterNotification()) {
                UiLog.info(TAG, "app is not configured");
                notificationInfo = new RegisterNotificationInfo(
                        WmcApplication.getContext().getString(R.string.notification_not_configured),
                        AttributeManager.INSTANCE.getAttributeId(R.attr.registeringNotificationNotRegistered),
                        AttributeManager.INSTANCE.getAttributeId(R.attr.registeringDrawerNotificationNotRegistered));
            } else if (isConnecting()) {
                UiLog.info(TAG, "app is connecting");
                notificationInfo = new RegisterNotificationInfo(
                        WmcApplication.getContext().getString(R.string.connecting),
                        AttributeManager.INSTANCE.getAttributeId(R.attr.registeringNotificationNotRegistered),
                        AttributeManager.INSTANCE.getAttributeId(R.attr.registeringDrawerNotificationNotRegistered));
            } else if (!isSimReady()) {
                UiLog.info(TAG, "valid examplenet sim not detected");
                notificationInfo = new RegisterNotificationInfo(
                        WmcApplication.getContext().getString(R.string.notification_registered_invalid_sim),
                        AttributeManager.INSTANCE.getAttributeId(R.attr.registeringNotificationMissing),
                        AttributeManager.INSTANCE.getAttributeId(R.attr.registeringDrawerNotificationMissing));
            } else if (!isMifiReady()) {
                UiLog.info(TAG, "valid mifi not detected");
                // MIFI_EUCR always fails isMifiReady and gets the not-configured text; a plain
                // MIFI mismatch gets the invalid-cellular text and the missing icons.
                if (PreferenceUtils.getLoginType() == LoginValues.LoginType.MIFI_EUCR) {
                    notificationInfo = new RegisterNotificationInfo(
                            WmcApplication.getContext().getString(R.string.notification_not_configured),
                            AttributeManager.INSTANCE.getAttributeId(R.attr.registeringNotificationNotRegistered),
                            AttributeManager.INSTANCE.getAttributeId(R.attr.registeringDrawerNotificationNotRegistered));
                } else {
                    notificationInfo = new RegisterNotificationInfo(
                            WmcApplication.getContext().getString(R.string.notification_registered_invalid_cellular),
                            AttributeManager.INSTANCE.getAttributeId(R.attr.registeringNotificationMissing),
                            AttributeManager.INSTANCE.getAttributeId(R.attr.registeringDrawerNotificationMissing));
                }
            } else if (isSessionPendingOrIdle()) {
                UiLog.info(TAG, "app is offline");
                notificationInfo = new RegisterNotificationInfo(
                        WmcApplication.getContext().getString(R.string.service_state_offline),
                        AttributeManager.INSTANCE.getAttributeId(R.attr.registeringNotificationNotRegistered),
                        AttributeManager.INSTANCE.getAttributeId(R.attr.registeringDrawerNotificationNotRegistered));
            }
        }

        return notificationInfo;
    }

    /**
     * Returns false only for RJIL_AUTH_FLOW_COMERCIAL (not the embedded mode) with a HARDSIM or
     * MIFI login and a positive stored timestamp, in the state and reason pairs below; every other
     * case keeps the default true.
     */
    private boolean isSimSlotValid() {
        boolean simHasAnySimCardAnd = true;
        LoginValues.LoginMode loginMode = LoginManager.getLoginMode();
        if (loginMode == LoginValues.LoginMode.RJIL_AUTH_FLOW_COMERCIAL && (PreferenceUtils.getLoginType() == LoginValues.LoginType.HARDSIM
                || PreferenceUtils.getLoginType() == LoginValues.LoginType.MIFI)
                && PreferenceUtils.getStoredTimestamp() > 0) {
            State state = getServiceState();
            switch (state) {
                // Not whitelisted with no reason is invalid only if slot info exists and its id is
                // empty; a null slot info leaves the result true.
                case STATE_NOT_WHITELISTED:
                    if (getServiceStateReason() == Reason.NONE) {
                        SIMSlotInfo simSlotInfo = SimCardUtils.getSlotInfo();
                        if (simSlotInfo != null) {
                            if (TextUtils.isEmpty(simSlotInfo.getId())) {
                                simHasAnySimCardAnd = false;
                            }
                        }
                    }
                    break;
                case STATE_DISABLED_CONFIG:
                case STATE_NO_ACTIVE_SIM:
                    // For these two states only the CONFIG_DISABLED_NETWORK reason marks the slot
                    // invalid.
                    if (getServiceStateReason() == Reason.CONFIG_DISABLED_NETWORK) {
                        simHasAnySimCardAnd = false;
                    }
                    break;
                case STATE_NOT_INITIALIZED:
                case STATE_INITIALIZING:
                case STATE_ERROR_INIT:
                case STATE_ERROR_CONFIG:
                case STATE_CONFIGURING:
                case STATE_CONFIGURED:
                case STATE_ENABLED:
                case STATE_DISABLED_MASTERSWITCH:
                case STATE_DISABLED_IPC:
                    //nothing to do here
                    break;
                default:
                    // An unlisted state is reported as a warning and the slot is left valid.
                    ReportManagerAPI.warn(TAG, "invalid service state: " + state);
                    break;
            }
        }

        return simHasAnySimCardAnd;
    }

    /**
     * Builds the tap intent with the same priority order as buildNotificationInfo, but only a
     * pending provisioning request redirects to provisioning; a pending OTP alone still leads to
     * the notification screen.
     */
    @Override
    public Intent getNotificationIntent() {
        Intent notificationIntent;
        // If a provisioning request is pending, open the provisioning screen.
        if (LoginFlowManager.getPendingRequest() != null) {
            notificationIntent = IntentFactory.ProvisioningIntents.getProvisioningIntent(WmcApplication.getContext());
        } else {
            // Open notification screen
            notificationIntent = new Intent(WmcApplication.getContext(), NotificationActivity.class);
            // If at least one critical permission is missing, show offline view
            if (arePermissionsMissing()) {
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                notificationIntent.putExtra("extra_register_notification_state", RegisterNotificationState.OFFLINE);
            } else if (isRegisteredOverCellularWithoutLte()) {
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                notificationIntent.putExtra("extra_register_notification_state", RegisterNotificationState.ONLINE);
            } else if (ConfigurationCache.INSTANCE.isNonTeleverified() && VolteUtils.isVoipUnavailable()) {
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                notificationIntent.putExtra("extra_register_notification_state", RegisterNotificationState.ONLINE);
            } else if (VolteUtils.isVideoUnavailable()) {
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                notificationIntent.putExtra("extra_register_notification_state", RegisterNotificationState.ONLINE);
            } else if (VolteUtils.isVoipUnavailable()) {
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                notificationIntent.putExtra("extra_register_notification_state", RegisterNotificationState.ONLINE);
            } else if (isSessionRegistered()) {
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                notificationIntent.putExtra("extra_register_notification_state", RegisterNotificationState.ONLINE);
            } else if (!shouldShowRegisterNotification()) {
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                notificationIntent.putExtra("extra_register_notification_state", RegisterNotificationState.NOT_CONFIGURED);
            } else if (isConnecting()) {
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                notificationIntent.putExtra("extra_register_notification_state", RegisterNotificationState.CONNECTING);
            } else if (!isSimReady()) {
                // The SIM and MiFi failures add CLEAR_TOP so an existing NotificationActivity is
                // brought back over any activities above it, unlike the other states.
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                notificationIntent.putExtra("extra_register_notification_state", RegisterNotificationState.NOT_VALID_SIM_CARD);
            } else if (!isMifiReady()) {
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                notificationIntent.putExtra("extra_register_notification_state", RegisterNotificationState.NOT_VALID_SIM_CARD);
            } else if (isSessionPendingOrIdle()) {
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                notificationIntent.putExtra("extra_register_notification_state", RegisterNotificationState.OFFLINE);
            } else {
                // When no state applies, the tap falls back to the app's launch intent instead of
                // the notification screen.
                notificationIntent = IntentFactory.AppIconProvider.getLaunchIntent(WmcApplication.getContext());
            }
        }

        return notificationIntent;
    }

    @Override
    public void addListener(RegisterStatusListener listener) {
        // Null and duplicate listeners are ignored, so adding the same listener twice still gives
        // one callback per update.
        synchronized (mListenersLock) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    @Override
    public void removeListener(RegisterStatusListener listener) {
        // Waits for any notification loop in progress to finish, since that loop holds the same
        // lock.
        synchronized (mListenersLock) {
            listeners.remove(listener);
        }
    }

    private void showRegisterNotification(String title, int bigIconId, int smallIconId) {
        UiLog.info(TAG, "create register notification title: " + title + " big icon res: " + bigIconId);

        // The title and both icon attribute ids travel as extras to JoynService, which posts the
        // notification from the enable action.
        final Intent i = new Intent(WmcApplication.getContext(), JoynService.class)
                .putExtra("com.galsavik.join.intent.extra.TITLE", title)
                .putExtra("com.galsavik.join.intent.extra.INDEX_SMALL", smallIconId)
                .putExtra("com.galsavik.join.intent.extra.INDEX_BIG", bigIconId)
                .setAction("com.galsavik.joinintent.action.ACTION_NOTIFICATION_ENABLE");
        WmcApplication.getContext().startService(i);
    }

    private void notifyListeners() {
        // Runs off the calling thread; the lock is held for the whole loop, so a listener that
        // calls addListener or removeListener from another thread blocks until it ends.
        FileUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                synchronized (mListenersLock) {
                    for (RegisterStatusListener listener : listeners) {
                        if (listener != null) {
                            listener.onUpdateRequested();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onMifiStateChanged(boolean isMifiAvailable) {
        // MiFi changes matter only for the MIFI and MIFI_EUCR login types; other types ignore
        // them.
        LoginValues.LoginType currentLoginType = PreferenceUtils.getLoginType();
        if (currentLoginType == LoginValues.LoginType.MIFI || currentLoginType == LoginValues.LoginType.MIFI_EUCR) {
            UiLog.info(TAG, "mifi state changed, is available: " + isMifiAvailable);
            updateNotification();
        }
    }

    @Override
    public void onSimCardAvailabilityChanged(boolean isCardAvailable, LoginValues.SIMCardAvailabilityChangeReason reason) {
        // Only the HARDSIM login type reacts; the availability flag and reason are just logged.
        LoginValues.LoginType currentLoginType = PreferenceUtils.getLoginType();
        if (currentLoginType == LoginValues.LoginType.HARDSIM) {
            UiLog.info(TAG, "hardsim state changed, is available: " + isCardAvailable);
            updateNotification();
        }
    }

    @Override
    public void onEventRegistration(Session.SessionState state,
                                    Session.SessionRegistrationError sessionRegistrationError,
                                    int reasonCause,
                                    int reasonCode) {
        // The registration error and reason cause are only logged; every session event triggers a
        // full refresh regardless of state.
        UiLog.info(TAG, "onEventRegistration, state: " + state
                + " sessionRegistrationError: "
                + sessionRegistrationError
                + " reasonCause: "
                + reasonCause);

        // Update registration notification
        updateNotification();
    }

    @Override
    public void onStateChanged(State state, Reason reason) {
        UiLog.info(TAG, "onStateChanged, state: " + state + " reason: " + reason);
        // State and reason are stored together under the lock so getServiceState and
        // getServiceStateReason never see a pair from two different events.
        synchronized (stateLock) {
            this.state = state;
            this.reason = reason;
        }
        // Update the registration notification
        updateNotification();
    }

    @Override
    public void onIdentitiesRegistrationEvent(HashMap<String, RegCheckIdentityInfo> identitiesState) {
        UiLog.info(TAG, "onIdentitiesRegistrationEvent, identitiesState: " + identitiesState);
        // Update the registration notification if identities are registered
        if (AppCapabilities.isIdentitiesRegistered()) {
            updateNotification();
        }
    }

    @Override
    public void onConnectivityChanged(boolean connected, boolean reconnecting) {
        UiLog.info(TAG, "on connectivity changed, connected: "
                + connected + " reconnecting: " + reconnecting);
        // Reconnecting events are skipped, so the notification changes only when connectivity
        // settles.
        if (reconnecting) {
            // Nothing to do
        } else {
            updateNotification();
        }
    }

    /**
     * A repeat of the same type, including the initial NONE, does nothing; a new type is stored
     * even when control is inactive.
     */
    @Override
    public void onCellularNetworkTypeChanged(CellularData.CellularNetworkType networkType) {
        // Verify if new network type is different from previous
        if (cellularNetworkType != networkType) {
            // Save new cellular network type
            cellularNetworkType = networkType;
            // Only update registration status when control is active
            if (ControlManager.getInstance().isControlActive()) {
                // Update registration status
                onUpdateRequested();
            }
        }
    }

    /**
     * Queries ServiceManagerAPI only while nothing is cached; after that the value changes only
     * through onStateChanged.
     */
    private State getServiceState() {
        synchronized (stateLock) {
            if (state == null) {
                state = ServiceManagerAPI.getState();
            }
            return state;
        }
    }

    /**
     * Unlike the state, the reason is never queried and stays NONE until the first onStateChanged.
     */
    private Reason getServiceStateReason() {
        synchronized (stateLock) {
            return reason;
        }
    }

    /**
     * Holds the chosen text and the two icon attribute ids; the small id comes from the
     * notification attribute and the big id from the drawer attribute.
     */
    private static class RegisterNotificationInfo {
        String text;
        int smallIconIndex;
        int bigIconIndex;

        RegisterNotificationInfo(String text, int smallIconIndex, int bigIconIndex) {
            this.text = text;
            this.smallIconIndex = smallIconIndex;
            this.bigIconIndex = bigIconIndex;
        }
    }

}
