/*
 * Keeps the registration type (1, 2 or 3) of the loaded account in step with VoLTE state,
 * network-service changes and session registration events, and reports changes of that type. The
 * constructor waits for a loaded account of type 0. initRegistration then sets type 1, starts the
 * VoLTE and network-coexistence controllers and subscribes to session events. The
 * VoLTEStateListener and NetworkCoexistenceListener callbacks lead into updateRegistrationType,
 * which enables the matching services and notifies listeners, and into reportRegistrationType,
 * which sends a "Reg" report when the tag changes. Re-registration runs either as a three-state
 * unregister/register cycle driven by session IDLE events, or as an unregister followed by a task
 * after a 5 s timer; three static locks guard listeners, session state and re-register state,
 * while updateRegistrationType synchronises on the instance.
 */
package com.calmetra.wmc.registration;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.Session;
import com.dortatra.wcl.api.ReportAPI;
import com.dortatra.wcl.api.SessionAPI;
import com.dortatra.wcl.api.report.ReportGenericData;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.utils.PreferencesProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.AccountListener;
import unnamed.AccountHelper;
import unnamed.CountryCodes;
import unnamed.AccountLoginManager;
import unnamed.AccountStateHelper;
import unnamed.CellInfoWrapper;
import unnamed.EnabledChangeListener;
import unnamed.FeatureFlags;
import unnamed.IntValueListener;
import unnamed.NetworkCoexistenceListener;
import unnamed.LegacyMarker;
import unnamed.MarkerAnnotation2;
import unnamed.NetworkCoexistenceHandler;
import unnamed.RegistrationListener;
import unnamed.RoamingHandler;
import unnamed.TaskExecutors;
import unnamed.UiLog;
import unnamed.VoLTEOrder;
import unnamed.VoLTEStateListener;
import unnamed.VoLTEStateManager;

public class RegistrationServicesImpl implements RegistrationService,
                                                 AccountListener,
                                                 VoLTEStateListener, 
                                                 NetworkCoexistenceListener, 
                                                 SessionAPI.EventRegistrationCallback {

    /**
     * These locks are static, so every instance of the class shares them. LISTENERS_LOCK guards
     * iteration of registrationListeners, STATE_LOCK guards sessionState and RE_REGISTER_LOCK
     * guards reRegisterState.
     */
    static final Object LISTENERS_LOCK = new Object();
    private static final Object STATE_LOCK = new Object();
    private static final Object RE_REGISTER_LOCK = new Object();

    /**
     * Becomes true on a REGISTERED event while hasFirstCellInfo() is true or the login mode is 0,
     * or the first time onVoLTEStateUpdated finishes. While it is false and VoLTE coexistence is
     * available, updateVoLTEStateFromNetworkUpdate drops network updates.
     */
    private AtomicBoolean firstRegCompleted;
    /**
     * Stays false until onItemClicked has run once, so the first cell-info update never triggers a
     * re-registration.
     */
    private AtomicBoolean firstCellInfoFound;
    /**
     * Iterated under LISTENERS_LOCK by notifyRegistrationListeners; null entries are skipped
     * there.
     */
    List<RegistrationListener> registrationListeners;
    @NonNull
    private VoLTEStateManager voLTEController;
    @NonNull
    private NetworkCoexistenceHandler networkServiceMonitor;
    @NonNull
    private RoamingHandler cellInfoController;
    /**
     * To keep the account instance.
     */
    Account account;
    /**
     * True from reRegisterWithType until a REGISTERED event or stopReRegisterTimer; while true,
     * IDLE and PENDING events do not drop the registration type back to 1.
     */
    AtomicBoolean reRegistering = new AtomicBoolean(false);
    /**
     * Non-null while a delayed ReRegisterTask is scheduled; reRegisterWithType refuses to schedule
     * another until stopReRegisterTimer clears it.
     */
    Timer reRegisterTimer;
    /**
     * Last session state seen by onEventRegistration, null until the first event; read and written
     * only under STATE_LOCK.
     */
    private Session.SessionState sessionState;
    /**
     * Step of the triggerReRegister cycle: 0 means no cycle is running, 1 means unregisterSession
     * was called and an IDLE event is awaited, and 2 is held only briefly between that IDLE event
     * and the registerSession call.
     */
    @ReRegisterState
    private int reRegisterState;
    /**
     * Starts at 0, which no switch maps; initRegistration moves it to 1, so the first update takes
     * the change path and enables services.
     */
    @RegistrationType
    private int registrationType;

    public RegistrationServicesImpl() {
        this.sessionState = null;
        this.reRegisterState = 0;
        this.registrationType = 0;
        this.firstRegCompleted = new AtomicBoolean(false);
        this.firstCellInfoFound = new AtomicBoolean(false);
        this.registrationListeners = new ArrayList<>();
        this.voLTEController = new VoLTEStateManager(this);
        this.networkServiceMonitor = new NetworkCoexistenceHandler(this);
        this.cellInfoController = new RoamingHandler();

        // The listener is added before the current account is read, so an update that arrives in
        // between is not lost. If the current account is already usable, onAccountChanged removes
        // the listener straight away.
        AccountManager.getInstance().addAccountListener(this);

        // If the current account is null, not of type 0 or not loaded, nothing is initialised
        // here, and the listener stays registered until a later onAccountChanged call delivers a
        // usable account.
        this.onAccountChanged(AccountManager.getInstance().getCurrentAccount());
    }

    /**
     * Tells the network-coexistence handler first, then each listener, always with the current
     * registrationType; updateRegistrationType calls it even when the type did not change.
     */
    private void notifyRegistrationListeners() {
        this.networkServiceMonitor.handleRegistrationTypeChanged(this.registrationType);
        synchronized (LISTENERS_LOCK) {
            for (RegistrationListener listener : this.registrationListeners) {
                if (listener != null) {
                    listener.onRegistrationState(this.registrationType);
                }
            }
        }
    }

    /**
     * Sets the VVM update reason to 3 and the type to 1 before starting the VoLTE controller and
     * initialising network coexistence. Subscribing to session events comes last, so
     * onEventRegistration callbacks find the type and both controllers already set up.
     */
    private void initRegistration() {
        boolean isVoLTECoexistenceAvailable = FeatureFlags.isVoLTECoexistenceAvailable();
        // Network-coexistence availability is taken from the account's geolocation capability.
        boolean isNetworkCoexistenceAvailable = this.account.getCapabilitiesHelper().allowsGeolocation();
        String internetTelephonyMode = RegistrationServicesUtils.getInternetTelephonyMode();
        UiLog.debug("RegistrationServicesManager",
                "init | isVoLTECoexistenceAvailable=" + isVoLTECoexistenceAvailable +
                        " | isNetworkCoexistenceAvailable=" + isNetworkCoexistenceAvailable +
                        " | internetTelephonyMode=" + internetTelephonyMode);

        PreferencesProvider.getDefaultPreferences().setVvmUpdateReason(3);
        this.updateRegistrationType(1);
        this.voLTEController.setVoLTEEnabled(isVoLTECoexistenceAvailable);
        this.networkServiceMonitor.init(isNetworkCoexistenceAvailable,
                internetTelephonyMode);
        this.subscribeRegistrationEvent();
    }

    /**
     * Builds a tag and sends a "Reg" report with the primary MSISDN only when the tag differs from
     * the stored one and no suppression rule applies.
     */
    @SuppressLint("SwitchIntDef")
    private void reportRegistrationType() {
        String currentTag;
        // When chat is available in the config, the tag is "Voice" whatever the registration type.
        boolean isVoice = AccountManager.getInstance().getConfig().isChatAvailable();

        if (isVoice) {
            currentTag = "Voice";
        } else {

            switch (this.registrationType) {
              case 1:
                  currentTag = "RCS";
                  break;
              case 2:
                  currentTag = "RCS+Video";
                  break;
              case 3:
                  currentTag = "RCS+VVM";
                  break;
              // An unmapped type, such as the initial 0, returns before any tag is read or stored.
              default:
                  UiLog.info("RegistrationServicesManager",
                          "reportRegistrationType | invalid registration type");
                  return;
            }
        }

        boolean isFullVoLTE;
        boolean isPermanentVoLTE;

        String previousTag = PreferencesProvider.getDefaultPreferences().getRegistrationTag();

        // With no stored tag, every valid tag is reported. Otherwise VoLTE state 0 counts as not
        // permanent and state 2 as full.
        if (!TextUtils.isEmpty(previousTag)) {


            if (this.voLTEController.getCurrentVoLTEState() != 0) {
              isPermanentVoLTE = true;
            } else {
              isPermanentVoLTE = false;
            }

            if (this.voLTEController.getCurrentVoLTEState() == 2) {
              isFullVoLTE = true;
            } else {
              isFullVoLTE = false;
            }

            UiLog.debug("RegistrationServicesManager",
                    "reportRegistrationType | previousTag=" + previousTag +
                            " | currentTag=" + currentTag +
                            " | isPermanentVoLTE=" + isPermanentVoLTE +
                            " | isFullVoLTE=" + isFullVoLTE);

            // Example: previous "RCS", current "RCS+Video", VoLTE state 1. The tags differ, and
            // VoLTE is permanent but not full, so no rule returns and "RCS+Video" is reported and
            // stored.
            if (TextUtils.equals(previousTag, currentTag)) {
                return;
            }

            // Without permanent VoLTE, a move away from "RCS+VVM" is not reported and the old tag
            // stays stored. For example, previous "RCS+VVM", current "RCS" and state 0 ends here.
            if (!isPermanentVoLTE && TextUtils.equals(previousTag, "RCS+VVM")) {
                return;
            }

            // With full VoLTE (state 2), a move away from "RCS+Video" is likewise kept silent.
            if (isPermanentVoLTE && isFullVoLTE &&
                    TextUtils.equals(previousTag, "RCS+Video")) {
                return;
            }
        }

        UiLog.debug("RegistrationServicesManager",
                "reportRegistrationType | reporting MSISDN event with tag=" + currentTag);

        ReportGenericData reportData = ReportGenericData.makeClientReportEvent("Reg",
                AccountHelper.getPrimaryAccountInfo().getMsisdn(), currentTag);
        ReportAPI reportApi = this.account.getReportApi();

        // A null report API skips only the send; the tag below is still stored, so the same change
        // is not retried.
        if (reportApi != null) {
            reportApi.reportGeneric(reportData);
        }

        PreferencesProvider.getDefaultPreferences().setRegistrationTag(currentTag);
    }

    /**
     * Clears the pending timer and the reRegistering flag together. onVoLTEStateUpdated calls it
     * just before reRegisterWithType, so that call's timer guard always passes there.
     */
    private void stopReRegisterTimer() {
        UiLog.debug("RegistrationServicesManager", "stopReRegistrationTimer");

        Timer timer = this.reRegisterTimer;
        if (timer != null) {
            timer.cancel();
            this.reRegisterTimer = null;
        }

        this.reRegistering.set(false);
    }

    private void subscribeRegistrationEvent() {
        account.getSessionApi().subscribeRegistrationEvent(this);
    }

    /**
     * Advances the re-register cycle: from 0 it unregisters and waits in 1, and from 2 it
     * registers again and returns to 0. A trigger while in 1 does nothing, so repeated triggers
     * during an unregistration start no second cycle.
     */
    @SuppressLint("SwitchIntDef")
    private void triggerReRegister() {
        UiLog.debug("RegistrationServicesManager",
                "triggerReRegister | mReRegisterState=" + this.reRegisterState);

        synchronized (RE_REGISTER_LOCK) {
            switch (this.reRegisterState) {
              case 0:
                  this.reRegisterState = 1;
                  this.account.getSessionApi().unregisterSession();
                  break;
              case 2:
                  this.reRegisterState = 0;
                  this.account.getSessionApi().registerSession();
                  break;
              default:
                  break;
            }
        }
    }

    private void unsubscribeRegistrationEvent() {
        account.getSessionApi().unsubscribeRegistrationEvent(this);
    }

    /**
     * Moves the master switch from 2 to 3 when it is at 2, then starts a re-register cycle whether
     * or not the switch was changed.
     */
    private void handleInternetTelephonyUpdate() {
        UiLog.debug("RegistrationServicesManager", "updateInternetTelephonyState");

        if (this.isMasterSwitchEnabled()) {
            UiLog.debug("RegistrationServicesManager",
                    "onStrongestCellInfoChanged | enabling Master Switch");
            this.account.getBackendHelper().setMasterSwitchState(3);
            }

            this.triggerReRegister();
    }

    /**
     * Sets the VVM update reason to 2 and the type to 1, and sets the master switch to 2 only
     * while internet telephony is enabled.
     */
    private void handleNetworkServicesChange() {
        PreferencesProvider.getDefaultPreferences().setVvmUpdateReason(2);
        this.updateRegistrationType(1);

        if (this.networkServiceMonitor.isInternetTelephonyEnabled()) {
            UiLog.debug("RegistrationServicesManager",
                    "onNetworkServicesChanged | disabling Master Switch");
            this.account.getBackendHelper().setMasterSwitchState(2);
        }
    }

    /**
     * Runs on an IDLE session event. In state 1 it moves to 2 and calls triggerReRegister, which
     * re-enters RE_REGISTER_LOCK (Java monitors are reentrant), registers the session and returns
     * the state to 0; other states are left alone.
     */
    @SuppressLint("SwitchIntDef")
    private void updateReRegisterStateFromSession() {
        UiLog.debug("RegistrationServicesManager",
                "updateReRegisterStateFromSessionUpdate | mReRegisterState=" + this.reRegisterState);

        synchronized (RE_REGISTER_LOCK) {
            switch (this.reRegisterState) {
              case 1:
                  this.reRegisterState = 2;
                  this.triggerReRegister();
                  break;
              default:
                  break;
            }
        }
    }

    /**
     * Feeds the current VoLTE state, with the order from the current account's reg-check plugin,
     * into onVoLTEStateUpdated as if the VoLTE controller had reported it.
     */
    private void updateVoLTEStateFromNetworkUpdate() {
        int voLTEState = this.voLTEController.getCurrentVoLTEState();
        int voLTEOrder = AccountManager.getInstance().getCurrentAccount().getRegCheckPlugin().getVoLTEOrder();
        boolean firstRegEventCompleted = this.firstRegCompleted.get();

        UiLog.debug("RegistrationServicesManager",
                "updateVoLTEStateFromNetworkUpdate | voLTEState=" + voLTEState +
                        " voLTEOrder=" + voLTEOrder + " firstRegEventCompleted=" +
                        firstRegEventCompleted);

        // While VoLTE coexistence is available and no first registration has completed, network
        // updates are dropped rather than queued.
        if (FeatureFlags.isVoLTECoexistenceAvailable() && !firstRegEventCompleted) {
            UiLog.debug("RegistrationServicesManager",
                    "updateVoLTEStateFromNetworkUpdate | Ignore since first reg was not completed");
            return;
        }

        this.onVoLTEStateUpdated(voLTEState, voLTEOrder);
    }

    @Override
    @LegacyMarker
    public int getNetworkServices() {

        return this.cellInfoController.getRoamingAgreement();
    }

    @Override
    public boolean isMasterSwitchEnabled() {

        // Reads the field once, so the null check and the call use the same account. A null
        // account counts as disabled, and master switch state 2 counts as enabled.
        Account currentAccount = this.account;
        return currentAccount != null && currentAccount.getBackendHelper().getMasterSwitchState() == 2;
    }

    @Override
    @RegistrationType
    public int getRegistrationType() {

        return this.registrationType;
    }

    @Override
    public boolean isInternetTelephonyMode() {

        return this.networkServiceMonitor.isNetworkServicesActive();
    }

    @Override
    public boolean isOverIpEnabled() {

        return this.networkServiceMonitor.isCellularNetworkWhitelisted();
    }

    @Override
    @MarkerAnnotation2
    public int getVoLTEMode() {

        return this.voLTEController.getCurrentVoLTEState();
    }

    @Override
    public boolean isRegistered() {
        synchronized (STATE_LOCK) {
            return sessionState == Session.SessionState.REG_STATE_REGISTERED;
        }
    }

    public void disableRegistrationServices() {
        UiLog.debug("RegistrationServicesManager", "disableRegistrationServices");
        this.updateRegistrationType(1);
    }

    @Override
    public void onEventRegistration(Session.SessionState sessionState, Session.SessionRegistrationError errorCode,
                                    int reasonCause, int extraCode) {
        // Repeated events with the same state return here, so each change is handled once. The
        // state is recorded before the configured check, so a state that arrives before login is
        // configured is not handled later when it repeats.
        synchronized(STATE_LOCK) {
            if (this.sessionState == sessionState) {
                return;
            }

            this.sessionState = sessionState;
            }

        if (!AccountLoginManager.getDefaultManager().isConfigured()) {
            return;
        }

        // isRoaming is whatever the roaming handler reports through hasFirstCellInfo.
        boolean isRoaming = this.hasFirstCellInfo();

        UiLog.debug("RegistrationServicesManager",
                "onEventRegistration | sessionState=" + sessionState + " errorCode=" +
                        errorCode + " reasonCause=" + reasonCause + " isRoaming=" + isRoaming);

        switch (sessionState) {
            case REG_STATE_REGISTERED:
                this.reRegistering.set(false);
                // The first registration counts as completed here only when roaming is active or
                // the login mode is 0; otherwise onVoLTEStateUpdated sets it later.
                if (isRoaming || AccountLoginManager.getLoginMode() == 0) {
                    this.firstRegCompleted.set(true);
                    this.networkServiceMonitor.resetState();
                }

                this.reportRegistrationType();
                break;
            // IDLE first advances a pending re-register cycle, then shares the PENDING fallback
            // below.
            case REG_STATE_IDLE:
                this.updateReRegisterStateFromSession();
                // falls through
            case REG_STATE_PENDING:
                // Special SIM mode and a running reRegisterWithType both keep the current type;
                // otherwise the type drops to 1.
                if (!AccountStateHelper.isSpecialSimMode() && !this.reRegistering.get()) {
                    this.updateRegistrationType(1);
                }
                break;
              default:
                break;
        }
    }

    @Override
    @MarkerAnnotation2
    public int getVoLTEState() {

        return this.voLTEController.getStoredVoLTEState();
    }

    /**
     * Persists the flag, starts the VoLTE controller, subscribes to session events and resets the
     * type to 1, which notifies listeners even if the type was already 1.
     */
    @Override
    public void enableVoLTECoexistence() {
        UiLog.debug("RegistrationServicesManager", "enableVoLTECoexistance");

        PreferencesProvider.getDefaultPreferences().setVoLTECoexistenceEnabled(true);
        this.voLTEController.start();
        subscribeRegistrationEvent();
        this.disableRegistrationServices();
    }

    /**
     * Unregisters now and schedules a ReRegisterTask with the requested type after 5000 ms. If a
     * timer is already pending, it returns without unregistering, so only one delayed
     * re-registration is scheduled through here at a time.
     */
    private void reRegisterWithType(@RegistrationType int registrationType) {
        UiLog.debug("RegistrationServicesManager",
                "reRegisterWithType | registrationType=" + registrationType);
        if (this.reRegisterTimer != null) {
            UiLog.warnMessage("RegistrationServicesManager",
                    "reRegisterWithType | already running reRegister timer");
            return;
        }

        // Set before unregistering, so the IDLE or PENDING event that follows does not reset the
        // type to 1.
        this.reRegistering.set(true);

        this.account.getSessionApi().unregisterSession();
        this.reRegisterTimer = new Timer();
        this.reRegisterTimer.schedule(new ReRegisterTask(this, registrationType), 5000L);
    }

    /**
     * Accepts only a non-null, loaded account of type 0. After the first accepted account the
     * listener is removed, so later account changes are not seen here.
     */
    @Override
    public void onAccountChanged(Account updatedAccount) {

        if (updatedAccount != null && updatedAccount.getType() == 0 && updatedAccount.isLoaded()) {

            account = updatedAccount;

            AccountManager.getInstance().removeAccountListener(this);
            this.initRegistration();
        }
    }

    /**
     * Synchronised on the instance, not on the static locks. An equal type still notifies
     * listeners. A new type is stored before the switch, so an unmapped value is kept but enables
     * nothing and notifies nobody. Type 1 enables VoLTE and full VoLTE, 2 enables call service and
     * full VoLTE, and 3 enables call service and SMS over IP.
     */
    @SuppressLint("SwitchIntDef")
    final synchronized void updateRegistrationType(@RegistrationType int registrationType) {
        UiLog.debug("RegistrationServicesManager",
                "updateRegistrationType | oldRegistrationType=" + this.registrationType +
                        " | registrationType=" + registrationType);
        if (this.registrationType == registrationType) {
            this.notifyRegistrationListeners();
            return;
        }

        this.registrationType = registrationType;

        switch (registrationType) {
          case 1:
              RegistrationServicesUtils.enableVoLTE();
              RegistrationServicesUtils.enableVoLTEFull();
              this.notifyRegistrationListeners();
              break;
          case 2:
              RegistrationServicesUtils.enableCallService();
              RegistrationServicesUtils.enableVoLTEFull();
              this.notifyRegistrationListeners();
              break;
          case 3:
              RegistrationServicesUtils.enableCallService();
              RegistrationServicesUtils.enableSmsOverIp();
              this.notifyRegistrationListeners();
              break;
          default:
              UiLog.info("RegistrationServicesManager", "updateRegistrationType | invalid registration type");

            break;
        }

    }

    /**
     * Undoes enableVoLTECoexistence, passes resetVoLTESettings to the controller's stop and resets
     * network coexistence; the registration type is left unchanged.
     */
    @Override
    public void disableVoLTECoexistence(boolean resetVoLTESettings) {
        UiLog.debug("RegistrationServicesManager",
                "disableVoLTECoexistance | resetVoLTESettings=" + resetVoLTESettings);

        PreferencesProvider.getDefaultPreferences().setVoLTECoexistenceEnabled(false);
        this.voLTEController.stop(resetVoLTESettings);
        this.unsubscribeRegistrationEvent();
        this.networkServiceMonitor.resetState();
    }

    @Override
    public void addRegistrationListener(RegistrationListener listener) {
      // The add runs as a task through TaskExecutors rather than directly on the calling thread.
      TaskExecutors.launchSafely(new AddListenerTask(this, listener));
    }

    @Override
    public boolean hasFirstCellInfo() {
        // Returns the roaming handler's roaming-active flag, which onEventRegistration treats as
        // isRoaming.
        return this.cellInfoController.isRoamingActive();
    }

    @Override
    public void addServiceListener(@NonNull IntValueListener listener) {
        this.cellInfoController.requestRoamingAgreement(listener);
    }

    @Override
    public void addStateListener(@NonNull EnabledChangeListener listener) {
        this.cellInfoController.addListener(listener);
    }

    @Override
    public void removeRegistrationListener(RegistrationListener listener) {
      // The removal likewise runs as a task through TaskExecutors.
      TaskExecutors.launchSafely(new RemoveListenerTask(this, listener));
    }

    /**
     * Chooses a registration type from the VoLTE state. For state 0, network services 1 give type
     * 1 and 2 to 5 give type 3, each moving an enabled master switch to 3, while 6 is handled as a
     * network-services change. States 1 and 2 set VVM reason 1 and cancel any pending re-register;
     * order 0 or 1 sets type 2 at once, and order 2 re-registers with type 2 after the delay.
     */
    @Override
    @SuppressLint("SwitchIntDef")
    public void onVoLTEStateUpdated(@MarkerAnnotation2 int voLTEState, @VoLTEOrder int voLTEOrder) {
        UiLog.debug("RegistrationServicesManager",
                "onVoLTEStateUpdated | volteState=" + voLTEState + " | volteOrder=" + voLTEOrder);

        switch (voLTEState) {
          case 0:
              int networkState = this.networkServiceMonitor.getCurrentNetworkServices();

              UiLog.debug("RegistrationServicesManager",
                      "onVoLTEStateUpdated | networkServices=" + networkState);

              switch (networkState) {
                  case 1:
                      // The VVM reason stored here is what onStateChanged later reads as its
                      // update source.
                      PreferencesProvider.getDefaultPreferences().setVvmUpdateReason(2);
                      if (this.isMasterSwitchEnabled()) {
                          UiLog.debug("RegistrationServicesManager",
                                  "onVoLTEStateUpdated | enabling masterswitch");
                          this.account.getBackendHelper().setMasterSwitchState(3);
                      }

                      this.updateRegistrationType(1);
                      break;
                  case 2:
                  case 3:
                  case 4:
                  case 5:
                      PreferencesProvider.getDefaultPreferences().setVvmUpdateReason(3);
                      if (this.isMasterSwitchEnabled()) {
                          UiLog.debug("RegistrationServicesManager",
                                  "onVoLTEStateUpdated | enabling masterswitch");
                          this.account.getBackendHelper().setMasterSwitchState(3);
                      }

                      this.updateRegistrationType(3);
                      break;
                  case 6:
                      this.handleNetworkServicesChange();
                      break;
                  default:
                      break;
              }

              break;
          case 1:
              PreferencesProvider.getDefaultPreferences().setVvmUpdateReason(1);
              this.stopReRegisterTimer();
              switch (voLTEOrder) {
                  case 0:
                  case 1:
                      this.updateRegistrationType(2);
                      break;
                  case 2:
                      this.reRegisterWithType(2);
                      break;
                  default:
                      break;
              }

              break;
          case 2:
              PreferencesProvider.getDefaultPreferences().setVvmUpdateReason(1);
              this.stopReRegisterTimer();
              // In state 2, inactive network services force type 1 regardless of the order.
              if (!this.networkServiceMonitor.isNetworkServicesActive()) {
                  this.updateRegistrationType(1);
              } else {
                  switch (voLTEOrder) {
                      case 0:
                      case 1:
                          this.updateRegistrationType(2);
                          break;
                      case 2:
                          this.reRegisterWithType(2);
                          break;
                  default:
                      break;
                  }
              }

            default:
                break;
        }

        // Only the first call marks the first registration complete and resets network
        // coexistence; later calls skip this, and every call then reports the resulting tag.
        if (this.firstRegCompleted.compareAndSet(false, true)) {
            this.networkServiceMonitor.resetState();
        }

        this.reportRegistrationType();
    }

    /**
     * For network services 1, 2, 4 and 5 it moves an enabled master switch to 3 and then, like 3,
     * replays the VoLTE state. 6 is a network-services change, and other values are ignored.
     */
    @Override
    @SuppressLint("SwitchIntDef")
    public void onStateChanged(@CountryCodes.Marker2 int networkServices) {
        int backendUpdateSource = PreferencesProvider.getDefaultPreferences().getVvmUpdateReason();

        UiLog.info("RegistrationServicesManager",
                "onNetworkServicesChanged | networkServices=" + networkServices +
                        " vvmUpdateReason=" + backendUpdateSource);

        switch (networkServices) {
            case 1:
            case 2:
            case 4:
            case 5:
                // Example: services 2 arriving while internet telephony is disabled and the VVM
                // reason is 1 (set by VoLTE states 1 and 2) is dropped before the master switch is
                // touched.
                if (!this.networkServiceMonitor.isInternetTelephonyEnabled() &&
                        backendUpdateSource == 1) {
                    return;
                }
                if (this.isMasterSwitchEnabled()) {
                    UiLog.debug("RegistrationServicesManager",
                            "onNetworkServicesChanged | enabling Master Switch");
                    this.account.getBackendHelper().setMasterSwitchState(3);
                }
                // falls through
            case 3:
                this.updateVoLTEStateFromNetworkUpdate();
                break;
            case 6:
                this.handleNetworkServicesChange();
                break;
            default:
                break;
        }

    }

    /**
     * Re-registers only when internet telephony is active and an earlier call has already run; the
     * first call only sets firstCellInfoFound. Every call then forwards the cell info and signal
     * strength to the roaming handler.
     */
    @Override
    public void onItemClicked(@Nullable CellInfoWrapper cellInfo, int signalStrength) {
        boolean internetTelephonyEnabled = this.networkServiceMonitor.isNetworkServicesActive();
        boolean hasFoundFirstCellInfo = this.firstCellInfoFound.get();
        UiLog.debug("RegistrationServicesManager",
                "onStrongestCellInfoChanged | isInternetTelephony=" + internetTelephonyEnabled +
                        " hasFoundFirstStrongestCellInfo=" + hasFoundFirstCellInfo);

        if (internetTelephonyEnabled && hasFoundFirstCellInfo) {
            this.handleInternetTelephonyUpdate();
        }

        this.firstCellInfoFound.set(true);
        this.cellInfoController.postSimState(cellInfo, signalStrength);
    }
}
