/*
 * Provides one shared, lazily created provisioning controller for the active account, built on
 * ProvisioningController and used when login is not driven by automatic SIM configuration.
 * SIM-manager state callbacks set a provisioning-state number, manage dialogs and, on ENABLED,
 * subscribe this object to registration events. Registration callbacks then clear connection
 * dialogs, switch enriched-call subscription and broadcast a connect intent. Connectivity changes
 * reset registration and may ask the SIM manager to reconfigure. Many other overrides return fixed
 * values or do nothing.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.Session;
import com.dortatra.wcl.api.PANIAPI;
import com.dortatra.wcl.api.SIMManagerDefinitions;
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.application.WmcApplication;
import com.calmetra.wmc.application.receivers.ExternalIntentReceiver;
import com.calmetra.wmc.calls.enriched.EnrichedCallManagerHolder;
import com.calmetra.wmc.registration.RegistrationServicesManager;
import com.calmetra.wmc.utils.PreferencesProvider;
import com.calmetra.wmc.utils.ToastUtils;

public class ManualLoginManager extends ProvisioningController {
    /**
     * Marked volatile so the double-checked locking below never lets another thread see a partly
     * constructed instance.
     */
    private static volatile ManualLoginManager instance;
    private ManualLoginManager() {
        // The active account is read once, when the shared instance is first built, and passed to
        // the parent together with the tag and 0.
        super("ManualLoginManager", 0, AccountManager.getInstance().getActiveAccount());
    }

    /**
     * Returns the shared instance, creating it on the first call; later calls take the unlocked
     * fast path.
     */
    public static ManualLoginManager clearInvalidSipInstances(){
        ManualLoginManager Rcs2Manager2 = instance;
        if (Rcs2Manager2 == null) {
            synchronized (ManualLoginManager.class) {
                // Read again under the lock, because another thread may have created the instance
                // between the first check and taking the lock.
                Rcs2Manager2 = instance;
                if (Rcs2Manager2 == null) {
                    Rcs2Manager2 = new ManualLoginManager();
                    // Published only after the constructor has finished, so readers of the field
                    // see a complete object.
                    instance = Rcs2Manager2;
                }
            }
        }
        return Rcs2Manager2;

    }

    private boolean isManualLoginMode() {
        boolean isManualLoginMode = false;
        // Only login mode 1 counts as manual. Modes 0 and 2 return false, and any other value is
        // logged and also returns false.
        int loginMode = AccountLoginManager.getLoginMode();
        switch (loginMode) {
            case 0: {
                break;
            }
            case 1: {
                isManualLoginMode = true;
                break;
            }
            case 2: {
                break;
            }
            default: {
                UiLog.warnMessage(logTag, "displayLogin | Invalid login mode. | loginMode=" + loginMode);
            }
        }
        return isManualLoginMode;
    }

    @Override
    protected void startComlib() {
        if (!this.hasAccount()) {
            UiLog.warnMessage(logTag, "setPaniStateBeforeStartService | Account valid not found");
            return;
        }
        // The PANI header is disabled before the service starts. A null API is only logged and
        // nothing else is done.
        PANIAPI paniApi = this.account.getPaniApi();
        if (paniApi != null) {
            UiLog.info(logTag, "setPaniStateBeforeStartService | Disable PANIHeader for Manual configuration");
            paniApi.disablePANIHeader();
        } else {
            UiLog.warnMessage(logTag, "setPaniStateBeforeStartService | Invalid paniApi");
        }
    }

    @Override
    public void onConnectivityChanged(final boolean isConnected, final int connectivityState) {
        if (!this.hasAccount()) {
            UiLog.errorMessage(this.logTag, "onConnectivityChanged | invalid mAccount");
            return;
        }
        // A positive config timestamp means a configuration is stored; 0 means none has been
        // received yet.
        final boolean hasConfig = PreferencesProvider.getDefaultPreferences().getConfigTimestamp() > 0L;
        UiLog.debug(this.logTag, "on connectivity changed, is ip network connected: " + isConnected + " | has config: " + hasConfig);
        // Registration is reset on every connectivity change, including a disconnect, before the
        // checks below decide whether to reconfigure.
        this.resetRegistration();
        if (isConnected && hasConfig) {
            final SIMManagerDefinitions.State simState = this.getSimState();
            switch (simState) {
                case NO_ACTIVE_SIM:
                case DISABLED_CONFIG: {
                    final SIMManagerDefinitions.Reason simReason = this.getSimReason();
                    // Only a network or server-unavailable disable reason triggers reconfigure(0).
                    // Other disable reasons leave the state as it is, and any other SIM state,
                    // ENABLED included, falls to the warning.
                    if (simReason == SIMManagerDefinitions.Reason.CONFIG_DISABLED_NETWORK || simReason == SIMManagerDefinitions.Reason.CONFIG_DISABLED_ERROR_SERVER_UNAVAILABLE) {
                        UiLog.info(this.logTag, "new connectivity updated, reconfigure application");
                        this.account.getSimManagerApi().reconfigure(0);
                    }
                    break;
                }
                default: {
                    UiLog.warnMessage(this.logTag, "onConnectivityChanged | Invalid service manager state. |  state=" + simState);
                    break;
                }
            }
        }
    }

    @Override
    public boolean isActive() {
        // With a stored config the controller is active at once. Without one, an unloaded or null
        // account gives false. DISABLED_MASTERSWITCH gives true. Manual login mode (1) gives
        // false. Otherwise any one of these gives true: registered state, usable SIM state, or
        // available config. For example, timestamp 0, mode 0 and state ENABLED give true.
        final boolean isActive = PreferencesProvider.getDefaultPreferences().getConfigTimestamp() > 0L;
        boolean isServiceManagerUsable = false;
        if (!isActive && this.account != null && this.account.isLoaded()) {
            final SIMManagerDefinitions.State simState = this.getSimState();
            final boolean masterSwitch = simState == SIMManagerDefinitions.State.DISABLED_MASTERSWITCH;
            if (masterSwitch) {
                return masterSwitch;
            }
            if (!this.isManualLoginMode()
                    && (this.getCachedSessionState() == Session.SessionState.REG_STATE_REGISTERED
                    || isStateUsable(simState, null)
                    || PreferencesProvider.getDefaultPreferences().isConfigAvailable(COMLibApp.getContext()))) {
                isServiceManagerUsable = true;
            }
        } else if (isActive) {
            isServiceManagerUsable = isActive;
        }
        return isServiceManagerUsable;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public boolean isVisible() {
        // Visibility simply follows isActive.
        return this.isActive();
    }

    @Override
    public boolean isSessionActive() {
        return false;
    }

    @Override
    public boolean isRegisteredSession() {
        return false;
    }

    @Override
    public boolean isComlibRunning() {
        return false;
    }

    @Override
    public boolean isRoamingAllowed() {
        return false;
    }

    @Override
    public boolean isConfigured() {
        // Reports configured unconditionally, while the other status queries above report false.
        return true;
    }

    @Override
    public void addListener(SimSlotListener listener) {

    }

    @Override
    public void removeListener(SimSlotListener listener) {

    }

    @Override
    public void addObserver(BooleanListener observer) {

    }

    @Override
    public void removeObserver(BooleanListener observer) {

    }

    @Override
    public void attachActivity(Activity activity) {
        // Attaching an activity only refreshes the registration notification; detaching does
        // nothing.
        RegisterNotificationManager.getInstance().refreshRegisterState();
    }

    @Override
    public void detachActivity(Activity activity) {

    }

    @Override
    public void stopService() {

    }

    @Override
    public void disconnect() {

    }

    @Override
    public void release() {

    }

    @Override
    public void reset() {

    }

    @Override
    public void setConfigEnabled(boolean enabled) {

    }

    @Override
    public void onEventRegistration(Session.SessionState sessionState, Session.SessionRegistrationError sessionRegistrationError, int i, int i1) {
        super.onEventRegistration(sessionState, sessionRegistrationError, i, i1);
        if (!this.hasAccount()) {
            UiLog.errorMessage(this.logTag, "onEventRegistration | invalid mAccount");
            return;
        }
        // The switch uses the cached session state, not the sessionState argument passed in.
        final Session.SessionState currentSessionState = this.getCachedSessionState();
        switch (currentSessionState) {
            case REG_STATE_IDLE:
            case REG_STATE_PENDING:
            case REG_STATE_REGISTERING:
            {
                break;
            }
            case REG_STATE_REGISTERED:{
                DialogManager.get().removeDialogById("No connection available");
                DialogManager.get().removeDialogById("Session registration error");
                // Re-checked on every registered event, using the manager's active account rather
                // than this.account, so the enriched-call subscription follows the account's
                // current setting.
                if (AccountManager.getInstance().getActiveAccount().isEnrichedCalling()){
                    EnrichedCallManagerHolder.getInstance().subscribe();
                }
                else {
                    EnrichedCallManagerHolder.getInstance().unsubscribe();
                }
                // Broadcast so the call composer can connect now that the session is registered.
                Intent intent = new Intent("com.galsavik.join.calls.composer.CONNECT_SERVICE");
                COMLibApp.getContext().sendBroadcast(intent);
                break;
            }
            default: {
                UiLog.warnMessage(this.logTag, "onEventRegistration | Invalid session state. | currentSessionState=" + currentSessionState);
                break;
            }
        }
        // The primary account info receives every event that gets past the account check,
        // including idle, pending and unknown states.
        AccountHelper.getPrimaryAccountInfo().onEventRegistration(currentSessionState, sessionRegistrationError, i);
    }

    @Override
    public void onStateChanged(SIMManagerDefinitions.State state, SIMManagerDefinitions.Reason reason) {
        // After the parent handles the callback, the state is re-read with getSimState instead of
        // using the state argument.
        super.onStateChanged(state, reason);
        if (!this.hasAccount()) {
            UiLog.errorMessage(this.logTag, "onStateChanged | invalid mAccount");
            // Without an account the provisioning state becomes 1 and no dialogs are touched.
            this.setProvisioningState(1);
            return;
        }
        final SIMManagerDefinitions.State currentState = this.getSimState();
        switch (currentState) {
            case CONFIGURING: {
                // While configuring, the state is 7, any SIM-not-authorized dialog is removed and
                // an app event is sent.
                this.setProvisioningState(7);
                DialogManager.get().removeDialogById("SIM card not authorized");
                sendAppEvent();
                break;
            }
            case ENABLED: {
                this.setProvisioningState(9);
                // Registration is reset before subscribing, so a previous registration state does
                // not carry into the new subscription; the connection state is then set to 2.
                this.resetRegistration();
                UiLog.info(this.logTag, "onStateChanged | subscribeRegistrationEvent");
                this.account.getSessionApi().subscribeRegistrationEvent(this);
                this.setConnectionState(2);
                DialogManager.get().removeDialogById("COMLib state changed error");
                // Only the first enable with no stored config stamps the timestamp, records the
                // login as the hard SIM one (1, the number typed for the phone's SIM) that the
                // dialer and the status handlers read, and turns on the external intent receiver.
                if (PreferencesProvider.getDefaultPreferences().getConfigTimestamp() == 0L) {
                    PreferencesProvider.getDefaultPreferences().resetConfigTimestamp();
                    PreferencesProvider.getDefaultPreferences().setProvisioningMode(1);
                    ExternalIntentReceiver.setReceiverEnabled(true);
                }
                // Only in a debuggable build, and only once, because the config-sent flag is set
                // before notifying.
                if (WmcApplication.getInstance().isDebuggable() && !PreferencesProvider.getDefaultPreferences().isConfigSent()) {
                    PreferencesProvider.getDefaultPreferences().setConfigSent(true);
                    this.notifyConnectionChanged();
                }
                break;
            }
            case NO_ACTIVE_SIM:
            case CONFIGURED:
            case NOT_WHITELISTED:
            case NOT_CONFIGURED:
            case DISABLED_MASTERSWITCH:{
                // All of these states share provisioning state 10.
                this.setProvisioningState(10);
                break;
            }
            case DISABLED_CONFIG: {
                this.setProvisioningState(13);
                final SIMManagerDefinitions.Reason currentReason = this.getSimReason();
                // The error dialog is built from the state and the current reason. A generic error
                // also removes the register-provisioning dialog.
                ErrorCodeDialogs.showErrorDialog(COMLibApp.getContext(), currentState, currentReason, this.createProvisioningCallback());
                if (currentReason == SIMManagerDefinitions.Reason.CONFIG_DISABLED_ERROR_GENERIC) {
                    DialogManager.get().removeDialogById("Register provisioning");
                }
                // With the master switch on and roaming not allowed for this account, a long
                // roaming warning toast is shown.
                if (RegistrationServicesManager.getInstance().isMasterSwitchEnabled() && !PreferencesProvider.getDefaultPreferences().isRoamingAllowed(this.account)) {
                    ToastUtils.showLongToastResId(R.string.setting_general_roaming_warn);
                }
                break;
            }
            case NOT_STARTED: {
                // NOT_STARTED maps to provisioning state 0.
                this.setProvisioningState(0);
                break;
            }
            default: {
                UiLog.warnMessage(this.logTag, "onStateChanged | Invalid state. | currentState=" + currentState);
                break;
            }
        }
    }

    @Override
    public void onSimSlotChanged(SIMSlotInfo info) {

    }

    @Override
    public void handleActivityCreate(FragmentActivity activity, Bundle bundle) {

    }

    @Override
    public int getRegistrationMode() {
        // The registration mode is fixed at 0.
        return 0;
    }

    /**
     * ENABLED is always usable. No active SIM, disabled config, not whitelisted and
     * master-switch-off are usable only in login mode 2. The configuring and not-configured states
     * are never usable, and unknown states are logged and treated as not usable.
     */
    private boolean isStateUsable(final SIMManagerDefinitions.State state, final SIMManagerDefinitions.Reason reason) {
        boolean serviceManagerIsUsable = false;
        switch (state) {
            case NO_ACTIVE_SIM:
            case DISABLED_CONFIG:
            case NOT_WHITELISTED:
            case DISABLED_MASTERSWITCH: {
                if (AccountLoginManager.getLoginMode() == 2) {
                    serviceManagerIsUsable = true;
                }
                break;
            }
            case ENABLED: {
                serviceManagerIsUsable = true;
                break;
            }
            case CONFIGURED:
            case CONFIGURING:
            case NOT_STARTED:
            case NOT_CONFIGURED: {
                break;
            }
            default: {
                UiLog.warnMessage(this.logTag, "handleSessionStateChange | Invalid session state. | state=" + state);
                break;
            }
        }
        return serviceManagerIsUsable;
    }


    @Override
    public String getServiceName() {
        // Returns null, so callers must handle a missing service name.
        return null;
    }

    @Override
    public boolean isServiceEnabled() {
        return false;
    }

    @Override
    public boolean isProvisioningEnabled() {
        return false;
    }

    @Override
    public String getUserName() {
        // The user name is always the empty string, not null.
        return "";
    }
}
