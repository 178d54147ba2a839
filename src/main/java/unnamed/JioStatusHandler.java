/*
 * Publishes an integer service-status code as LiveData and maps each code to a display string. The
 * constructor subscribes the handler to session, SIM state, SIM slot, toggle, registration,
 * connectivity and network-value events; each handler may filter the event and then calls
 * refreshStatus, which launches JioStatusUpdateCoroutine in the TaskExecutors coroutine context.
 * New codes enter through the static updateJioStatus into setJioStatus, which posts a value only
 * when the code changes, with code 7 as the one exception.
 */
package unnamed;

import kotlin.Unit;
import androidx.annotation.NonNull;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.jvm.internal.Intrinsics;
import com.galsavik.join.R;
import com.dortatra.wcl.Session;
import com.dortatra.wcl.api.SIMManagerDefinitions;
import com.dortatra.wcl.api.SessionAPI;
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.registration.RegistrationServicesManager;
import com.calmetra.wmc.registration.RegistrationType;
import com.calmetra.wmc.utils.AppPreferences;
import com.calmetra.wmc.utils.PreferencesProvider;

public final class JioStatusHandler extends androidx.lifecycle.MutableLiveData<Integer> implements SessionRegistrationListener, SimStateListener, SimSlotListener, BooleanListener, ConnectivityListener, IntCallback, RegistrationListener, kotlinx.coroutines.CoroutineScope {

    private final Unit dispatcher;
    /**
     * Last value seen by onValue, used to drop repeats of the same value.
     */
    private int lastEventCode;
    /**
     * Current status code; it starts at 10, which getJioStatusText renders as an empty string.
     */
    private int jioStatus;

    @NonNull
    @Override
    public CoroutineContext getCoroutineContext() {
        // Coroutines started by refreshStatus run in this context.
        return TaskExecutors.instance.getCoroutineContext();
    }

    public static final Unit getDispatcher(JioStatusHandler handler) {
        return handler.dispatcher;
    }

    public final int getJioStatusCode() {
        return this.jioStatus;
    }

    @NonNull
    public final String getJioStatusText() {
        // Codes without an assigning branch, 7, 10 and any value outside 0 to 10, return this
        // empty string.
        String jioStatus = "";

        switch(this.jioStatus) {
            case 0: {
                UiLog.debug("JioStatusHandler", "getJioStatus | isRegistered");

                jioStatus = ResourceHelperKt.getStringResource(R.string.service_state_online);
                // These Kotlin intrinsics throw if the resource lookup returned null, so a missing
                // string surfaces as an exception rather than a null return.
                Intrinsics.checkExpressionValueIsNotNull(jioStatus, "string(R.string.service_state_online)");
                break;

            }
            case 1: {
                UiLog.debug("JioStatusHandler", "getJioStatus | isRegisterWithoutMinimalNetwork");

                jioStatus = ResourceHelperKt.getStringResource(R.string.service_state_online_chat);
                Intrinsics.checkExpressionValueIsNotNull(jioStatus, "string(R.string.service_state_online_chat)");
                break;

            }
            case 3: {
                UiLog.debug("JioStatusHandler", "getJioStatus | isRegisteredWithVoLTE");

                jioStatus = ResourceHelperKt.getStringResource(R.string.service_state_online_sms_and_chat);
                Intrinsics.checkExpressionValueIsNotNull(jioStatus, "string(R.string.service_state_online_sms_and_chat)");
                break;

            }
            case 4: {
                UiLog.debug("JioStatusHandler", "getJioStatus | isRegisteredWithViLTE");

                jioStatus = ResourceHelperKt.getStringResource(R.string.service_state_online_sms_and_chat_video);
                Intrinsics.checkExpressionValueIsNotNull(jioStatus, "string(R.string.service_\u2026nline_sms_and_chat_video)");
                break;

            }
            case 6: {
                UiLog.debug("JioStatusHandler", "getJioStatus | isOffline");

                jioStatus = ResourceHelperKt.getStringResource(R.string.service_state_offline);
                Intrinsics.checkExpressionValueIsNotNull(jioStatus, "string(R.string.service_state_offline)");

                break;
            }
            case 5: {
                UiLog.debug("JioStatusHandler", "getJioStatus | isConnecting");

                jioStatus = ResourceHelperKt.getStringResource(R.string.connecting);
                Intrinsics.checkExpressionValueIsNotNull(jioStatus, "string(R.string.connecting)");
                break;

            }
            case 2: {
                UiLog.debug("JioStatusHandler", "getJioStatus | isNonTeleverifiedWithVolTE");

                jioStatus = ResourceHelperKt.getStringResource(R.string.service_state_online_tv_pending);
                Intrinsics.checkExpressionValueIsNotNull(jioStatus, "string(R.string.service_state_online_tv_pending)");

                break;
            }
            case 8: {
                UiLog.debug("JioStatusHandler", "getJioStatus | invalid examplesim / examplefi");

                jioStatus = ResourceHelperKt.getStringResource(R.string.settings_registered_invalid_sim);
                Intrinsics.checkExpressionValueIsNotNull(jioStatus, "string(R.string.settings_registered_invalid_sim)");

                break;
            }
            case 9: {
                UiLog.debug("JioStatusHandler", "getJioStatus | invalid examplefi | mifi eucr");

                jioStatus = ResourceHelperKt.getStringResource(R.string.configure);
                Intrinsics.checkExpressionValueIsNotNull(jioStatus, "string(R.string.configure)");

                break;
            }
            case 7:
            case 10:
                break;
        }

        return jioStatus;
    }

    private final void setJioStatus(int newStatus) {
        UiLog.debug("JioStatusHandler", "notifyStatusChanged | currentStatus=" + this.jioStatus + " | newStatus=" + newStatus);
        // Code 7 is posted even when it equals the current code, so observers receive it again on
        // each report; any other repeated code is swallowed.
        if(newStatus != this.jioStatus || newStatus == 7) {
            this.jioStatus = newStatus;
            // postValue delivers to observers on the main thread, so this can be called from any
            // thread.
            this.postValue(this.jioStatus);
        }

    }

    @Override
    public void onToggle(boolean isAvailable) {
        AppPreferences defaultPreferences = PreferencesProvider.getDefaultPreferences();
        Intrinsics.checkExpressionValueIsNotNull(defaultPreferences, "Preferences.getDefault()");
        int realCommercialLoginMode = defaultPreferences.getRjilComercialLoginMode();

        // Toggle events count only in login modes 3 and 4; every other mode ignores them.
        if(realCommercialLoginMode != 4 && realCommercialLoginMode != 3) {
            return;
        } else {
            UiLog.debug("JioStatusHandler", "onMifiStateChanged | isAvailable=" + isAvailable);
            this.refreshStatus();
        }

    }

    public final void refreshStatus() {
        // Every event that reaches here launches its own coroutine with default start, so a burst
        // of events leads to one launch each.
        BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new JioStatusUpdateCoroutine(this));
    }

    public static final void updateJioStatus(JioStatusHandler handler, int status) {
        // Static entry point into the private setJioStatus for code outside this class that holds
        // the handler.
        handler.setJioStatus(status);
    }

    @Override
    public void onRegistrationState(@RegistrationType int registrationType) {
        UiLog.debug("JioStatusHandler", "onRegistrationTypeChange | registrationType=" + registrationType);

        this.refreshStatus();
    }

    @Override
    public void onSessionStateChanged(@NonNull Account account, @NonNull Session.SessionState sessionState, @NonNull Session.SessionRegistrationError error, int reasonCause, int errorCode) {
        Intrinsics.checkParameterIsNotNull(account, "account");
        Intrinsics.checkParameterIsNotNull(sessionState, "sessionState");
        Intrinsics.checkParameterIsNotNull(error, "error");

        UiLog.debug("JioStatusHandler", "onEventRegistration | state=" + sessionState + " | sessionRegistrationError=" + error + " | reasonCause=" + reasonCause);

        this.refreshStatus();
    }

    @Override
    public void onSimStateChanged(@NonNull SIMManagerDefinitions.State state, @NonNull SIMManagerDefinitions.Reason reason, @NonNull Account account) {
        Intrinsics.checkParameterIsNotNull(state, "state");
        Intrinsics.checkParameterIsNotNull(reason, "reason");
        Intrinsics.checkParameterIsNotNull(account, "account");

        UiLog.debug("JioStatusHandler", "onStateChanged | state=" + state + " | reason=" + reason);

        this.refreshStatus();
    }

    @Override
    public void onSimSlotChanged(@NonNull SIMSlotInfo simSlotInfo, boolean isJioSim, int slotId) {
        Intrinsics.checkParameterIsNotNull(simSlotInfo, "simSlotInfo");
        AppPreferences defaultPreferences = PreferencesProvider.getDefaultPreferences();

        Intrinsics.checkExpressionValueIsNotNull(defaultPreferences, "Preferences.getDefault()");
        int realCommercialLoginMode = defaultPreferences.getRjilComercialLoginMode();

        // The flag is reset on every slot change, before the filter below, so it is cleared even
        // when no refresh follows.
        PreferencesProvider.getDefaultPreferences().setHasShownNewMobileConfigurationAvailable(false);
        // A refresh follows only in login mode 1 or while the current code is 7.
        if(realCommercialLoginMode != 1 && this.jioStatus != 7) {
            return;
        } else {
            UiLog.debug("JioStatusHandler", "onHardSimStateChanged | isAvailable=" + isJioSim);
            this.refreshStatus();
        }

    }

    @Override
    public void onConnectivityChanged(boolean networkConnected, int networkType) {
        UiLog.debug("JioStatusHandler", "onConnectivityChanged | connected=" + networkConnected);

        this.refreshStatus();
    }

    @Override
    public void onValue(int value) {
        // Repeated values are ignored; only a change of value goes on.
        if(this.lastEventCode == value) {
            return;
        } else {
            this.lastEventCode = value;
            AccountManager2 accountManager = AccountManager.getInstance();
            Intrinsics.checkExpressionValueIsNotNull(accountManager, "AccountManager.getInstance()");
            Account account = accountManager.getActiveAccount();
            Intrinsics.checkExpressionValueIsNotNull(account, "account");

            // A loaded active account whose session is not registered stops the refresh; an
            // account that is not yet loaded still triggers one.
            if(account.isLoaded()) {
                SessionAPI sessionAPI = account.getSessionApi();
                Intrinsics.checkExpressionValueIsNotNull(sessionAPI, "account.sessionAPI");
                if(sessionAPI.getSessionState() != Session.SessionState.REG_STATE_REGISTERED) {
                    return;
                }
            }
            this.refreshStatus();

        }

    }

    public JioStatusHandler() {
        this.dispatcher = Unit.INSTANCE;

        // Starting at 10 keeps the text empty until the first real code arrives; nothing is posted
        // here.
        this.jioStatus = 10;
        // No method in this class removes these registrations.
        ProvisioningController accountLoginManager = AccountLoginManager.getDefaultManager();
        accountLoginManager.addStateListener((SessionRegistrationListener)this);
        accountLoginManager.addActionListener((SimStateListener)this);
        accountLoginManager.addListener((SimSlotListener)this);
        accountLoginManager.addObserver((BooleanListener)this);
        RegistrationServicesManager.getInstance().addListener(this);
        NetworkObserver.get().addCallListener((ConnectivityListener)this);
        NetworkObserver.get().addStateListener((IntCallback)this);
    }
}
