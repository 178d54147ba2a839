/*
 * Runs the provisioning (login) flow for three sign-in modes: hard SIM, MiFi and soft SIM, each
 * switched on by a bit in a module config mask. Screens call onUserInput, which branches on the
 * calling activity type, stores the chosen type in preferences, builds and stores a login config
 * XML and then starts or restarts the service; background (embedded) mode enters through
 * onSystemUserInput instead. The same object handles SIM slot, active SIM, service state, MiFi
 * connection, connectivity and device config events. Those handlers resume parked logins, swap the
 * stored type between hard SIM and MiFi, toggle VoLTE coexistence and pass MiFi and hard SIM
 * availability to subscribed listeners.
 */
package com.calmetra.wmc.provisioning;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.galsavik.join.R;
import com.dortatra.wcl.PANIAPI;
import com.dortatra.wcl.PhoneNumberUtils;
import com.dortatra.wcl.ServiceManagerAPI;
import com.dortatra.wcl.ServiceManagerData;
import com.dortatra.wcl.plugins.PANIPluginMifi;
import com.dortatra.wcl.sdk.platform.PlatformService;
import com.dortatra.wcl.sdk.platform.device.DeviceController;
import com.dortatra.wcl.sdk.platform.device.ITelephonyManager;
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;
import com.calmetra.wmc.application.ui.BaseActivity;
import com.calmetra.wmc.application.WmcApplication;
import com.calmetra.wmc.capabilities.AppCapabilities;
import com.calmetra.wmc.config.ConfigurationCache;
import com.calmetra.wmc.config.DeviceConfigManager;
import com.calmetra.wmc.config.DeviceConfigManagerImpl;
import com.calmetra.wmc.config.DeviceConfigUtils;
import com.calmetra.wmc.control.ControlManager;
import com.calmetra.wmc.device.DeviceSupportManager;
import com.calmetra.wmc.dialogs.DialogManager;
import com.calmetra.wmc.login.LoginConfigBuilder;
import com.calmetra.wmc.login.LoginConfigSource;
import com.calmetra.wmc.login.LoginManager;
import com.calmetra.wmc.login.LoginValues;
import com.calmetra.wmc.modules.ModuleManager;
import com.calmetra.wmc.notifications.BaseNotification;
import com.calmetra.wmc.notifications.RegisterNotificationManager;
import com.calmetra.wmc.notifications.StatusNotificationManager;
import com.calmetra.wmc.calls.callintercept.utils.CallInterceptUtils;
import com.calmetra.wmc.provisioning.ui.RjilAcsAuthComercialMainScreenActivity;
import com.calmetra.wmc.provisioning.ui.RjilAcsAuthComercialProvisioningOtpActivity;
import com.calmetra.wmc.provisioning.ui.RjilAcsAuthComercialRegisteringScreenActivity;
import com.calmetra.wmc.provisioning.ui.RjilAcsAuthComercialSoftSIMActivity;
import com.calmetra.wmc.utils.ActivityHelper;
import com.calmetra.wmc.utils.SimCardUtils;
import com.calmetra.wmc.utils.FileUtils;
import com.calmetra.wmc.utils.ComLibConfigurator;
import com.calmetra.wmc.utils.DeviceUtils;
import com.calmetra.wmc.utils.IntentFactory;
import com.calmetra.wmc.utils.JoynClientUtils;
import com.calmetra.wmc.utils.DebugFormatter;
import com.calmetra.wmc.utils.PermissionUtils;
import com.calmetra.wmc.utils.PreferenceUtils;
import com.calmetra.wmc.volte.VoLTEManager;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.HardSimAvailableListener;
import unnamed.LoginCallback;
import unnamed.UiLog;
import unnamed.LoginProvider;
import unnamed.ProvisioningStateListener;
import unnamed.MifiInfoCallback;

/**
 * Provides entry points for login and
 * logininput to prepare the application for a successful
 * system registration.
 */
public class RjilAcsAuthComercialLoginManagerImpl
    implements LoginProvider,
               ProvisioningStateListener,
               PANIAPI.ConnectionStateChangedCallback,
               ServiceManagerAPI.ActiveSIMCardChangedCallback,
               ServiceManagerAPI.StateChangedEventCallback,
               ITelephonyManager.SIMSlotChangedListener,
               DeviceConfigManagerImpl.ConfigListener,
               DeviceUtils.ConfigReloadCallback {

  private static final String LOG_TAG = "RjilAcsAuthComercialLoginManagerImpl";

  /**
   * Guards the end of the connectivity callback, so the stale-request check and the native MiFi
   * warning run for one callback at a time.
   */
  private static final Object CONNECTIVITY_LOCK = new Object();
  /**
   * Serialises onSystemUserInput. It is reached from the constructor and from permission, config,
   * SIM slot and connectivity events, and this keeps its checks and preference writes from
   * interleaving.
   */
  private static final Object STATE_LOCK = new Object();

  /**
   * Placeholders that resolveConfigTemplate replaces in the built config XML with the MCC and MNC
   * cut from the MiFi IMSI; only the MiFi login path applies them.
   */
  private static final String MCC_TEMPLATE = "mcc%1%";
  private static final String MNC_TEMPLATE = "mnc%2%";

  // Login type selected on the main provisioning screen
  private LoginValues.LoginType loginType;

  /**
   * Holds the MiFi slot data. fetchMifiInfo updates it with IMSI, MCC and MNC when the MiFi
   * answers and clears it when there is no MiFi, and the MiFi login path calls activate() on it.
   * It is created in the constructor and again in onSetupInit if it is null.
   */
  private MifiSimSlotManager mifiSimSlotManager;

  /**
   * Slot number carried by a hard SIM OTP resend request; -1 means no slot, and clearOtpResend
   * restores that value.
   */
  private int otpResendSimSlot;

  /**
   * Last non-empty IMSI reported by the MiFi through fetchMifiInfo, empty until one arrives.
   * startMifiLogin configures with it, and onStateChanged copies it to preferences once the
   * service is enabled.
   */
  private String mifiImsi;

  // Whether the volte coexistence action may still be triggered for each provisioning mode.
  // Used to avoid triggering the action continuously
  private boolean hardSimVolteCoexist;
  /**
   * Both flags start true. When the service is enabled for one mode, onStateChanged clears that
   * mode's flag and sets the other, so each mode's VoLTE action fires once per switch; starting a
   * login for a mode also re-arms that mode's flag.
   */
  private boolean mifiVolteCoexist;

  /**
   * Set by onSetupStarted and read or reset through isPendingLaunch and setPendingLaunch; nothing
   * else in this class reads it.
   */
  private boolean pendingLaunch;

  /**
   * False only after onSystemUserInput skipped a request because the device config was missing;
   * onConfigStateChanged then retries once the config file exists. It starts true so that a config
   * fetch alone starts no login.
   */
  private boolean pendingLoginRequest;
  /**
   * True when onSystemUserInput stopped for missing permissions; onPermissionsStateChanged retries
   * in embedded mode once they are granted.
   */
  private boolean permissionsPending;

  /**
   * Whether each mode's bit is set in the login_mode_options mask, fixed at construction. MiFi is
   * also off in a debuggable build.
   */
  private boolean hardSimAvailableOnConfig;
  private boolean softSimAvailableOnConfig;
  private boolean mifiSimAvailableOnConfig;

  /**
   * Becomes true only when the MiFi answers an info request with a non-empty IMSI;
   * onConnectionStateChanged can clear it but never set it.
   */
  private boolean mifiConnected;
  /**
   * Copy-on-write lists, so the notify loops can iterate while listeners subscribe or unsubscribe
   * without a ConcurrentModificationException.
   */
  private List<MifiInfoCallback> mifiConnectionCallbacks;
  private List<HardSimAvailableListener> hardSimAvailableCallbacks;

  /**
   * IMSI of slot 0, read at construction and empty if unavailable; written to preferences the
   * first time the hard SIM service reaches the enabled state.
   */
  private String hardSimImsi;

  /**
   * MNC and MCC of slot 0, read at construction; startHardSimLogin writes slotMnc as the sim_mode
   * value.
   */
  private String slotMnc;
  private String slotMcc;
  /**
   * Cached copy of the hard SIM IMSI in preferences; onStateChanged refreshes it when it stores a
   * new one.
   */
  private String storedHardSimImsi;

  /**
   * Set by startPreReconfigure and reset to false by each login start just before the service is
   * started or restarted.
   */
  public boolean preReconfigure;
  /**
   * One-shot flag: while it is true, the next qualifying connectivity callback with the app in the
   * background state clears it and may show a native MiFi dialog.
   */
  private boolean showNativeMifiWarning;
  /**
   * Set when the OTP screen asks for a MiFi or hard SIM resend; cleared by clearOtpResend.
   */
  private boolean otpResendPending;

  /**
   * The newest connectivity callback. An older callback that fires after a newer one replaced this
   * field sees that it no longer matches and stops.
   */
  private MifiInfoCallback pendingConnectivityCallback = null;

  /**
   * Default constructor. Initialize important settings and subscribe to events.
   */
  public RjilAcsAuthComercialLoginManagerImpl() {
    // -1 marks no pending OTP resend slot, the same value that clearOtpResend restores.
    this.otpResendSimSlot = -1;
    this.loginType = LoginValues.LoginType.INVALID;
    // Starts true, so onConfigStateChanged does nothing until onSystemUserInput records a skipped
    // request.
    this.pendingLoginRequest = true;
    this.permissionsPending = false;

    // Check the configured login modes
    int netCapacity = ModuleManager.getInstance().getIntValue("Login", "login_mode_options");
    UiLog.debug(LOG_TAG, "available login modes: " + netCapacity);

    PlatformService.getInstance();

    this.hardSimVolteCoexist = true;
    this.mifiVolteCoexist = true;

    // Each SimMode bit is tested against the mask. A mask of 5 (binary 101) enables hard SIM (1 &
    // 5 = 1) and MiFi (4 & 5 = 4) but not soft SIM (2 & 5 = 0).
    this.hardSimAvailableOnConfig = SimMode.HARDSIM.isAvailable(netCapacity);
    this.softSimAvailableOnConfig = SimMode.SOFTSIM.isAvailable(netCapacity);
    // MiFi stays off in a debuggable build even when its bit is set, matching the isDebug check in
    // fetchMifiInfo.
    this.mifiSimAvailableOnConfig = SimMode.MIFISIM.isAvailable(netCapacity)
        && !WmcApplication.getInstance().isDebuggable();

    // Both lists must exist before refreshSimState below, which iterates
    // hardSimAvailableCallbacks. The list is still empty then, so no listener hears that first
    // update.
    this.mifiConnectionCallbacks = new CopyOnWriteArrayList<>();
    this.hardSimAvailableCallbacks = new CopyOnWriteArrayList<>();

    this.mifiImsi = "";
    this.storedHardSimImsi = PreferenceUtils.getHardSimImsi();

    this.hardSimImsi = "";
    this.slotMcc = "";
    this.slotMnc = "";

    // Only slot 0 supplies the hard SIM IMSI, MCC and MNC. A value the slot does not report
    // becomes an empty string, not null, and a missing slot leaves all three empty.
    SIMSlotInfo slotInfo = DeviceController.getTelephonyManager().getSIMSlotInfo(0);
    if (slotInfo != null) {
      this.hardSimImsi =
          !TextUtils.isEmpty(slotInfo.getIMSI()) ? slotInfo.getIMSI() : "";
      this.slotMcc =
          !TextUtils.isEmpty(slotInfo.getMCC()) ? slotInfo.getMCC() : "";
      this.slotMnc =
          !TextUtils.isEmpty(slotInfo.getMNC()) ? slotInfo.getMNC() : "";
    } else {
      UiLog.errorMessage(LOG_TAG, "unable to get slot 0 info");
    }

    this.mifiConnected = false;

    UiLog.debug(LOG_TAG, "mnc=" + slotMnc + " | " +
                      "mcc=" + slotMcc + " | " +
                      "isWhiteListed=" + ProvisioningHelper.isWhiteListed(slotMnc, slotMcc));

    this.pendingLaunch = false;
    this.showNativeMifiWarning = false;

    // Registers this instance for SIM slot, config reload, service state, active SIM, device
    // config and MiFi connection events; the handlers further down are these callbacks.
    DeviceController.getTelephonyManager().addSIMSlotChangedListener(this);

    mifiSimSlotManager = new MifiSimSlotManager();

    DeviceUtils.addCallback(this);

    ServiceManagerAPI.subscribeStateChangedEvent(this);
    ServiceManagerAPI.subscribeActiveSIMCardChangedEvent(this);
    DeviceConfigManager.getInstance().addListener(this);

    PANIAPI.subscribeConnectionStateChanged(this);

    // Load current sim card state
    refreshSimState();

    // In embedded (background) mode, construction tries a system login at once. It may stop early
    // for missing permissions or device config and is resumed by the matching event.
    if (LoginManager.getLoginMode() == LoginValues.LoginMode.RJIL_AUTH_FLOW_COMERCIAL_EMBEDDED) {
      onSystemUserInput();
    }
  }

  @Override
  public void login(Activity activity, LoginCallback callback, String... params) {
    UiLog.info(LOG_TAG, "login. launcherActivity=" + activity + "; params=" + Arrays.toString(params));

    // Without a template config the callback gets -4 and no screen is started; on the other paths
    // the callback is not invoked here.
    if (!ComLibConfigurator.hasTemplateConfig()) {
      UiLog.errorMessage(LOG_TAG, "Template config file could not be found");
      callback.onResult(-4, null);
      return;
    }

    // An OTP callback still waiting in LoginFlowManager means a login is waiting for a password,
    // so the OTP screen opens instead of the main screen. The launcher activity is finished in
    // both cases.
    if (LoginFlowManager.getOtpCallback() != null) {
      activity.startActivity(IntentFactory.ProvisioningIntents.getOtpScreenIntent(activity));
    } else {
      activity.startActivity(IntentFactory.ProvisioningIntents.getMainScreenIntent(activity, true));
    }
    activity.finish();
  }

  @Override
  public void onSetupInit() {
    // Recreates the MiFi slot manager only when it is null, so an existing one keeps its slot
    // data.
    UiLog.debug(LOG_TAG, "start setup init, creating MiFi sim slot");
    if (mifiSimSlotManager == null) {
      mifiSimSlotManager = new MifiSimSlotManager();
    }
  }

  @Override
  public void onUserInput(final FragmentActivity activity, Bundle data) {
    UiLog.info(LOG_TAG, "onUserInput. activity=" + activity + "; data=" + data);
    // Embedded mode takes no UI input; a debuggable build throws an AssertionError so that such a
    // call shows up at once.
    if (LoginManager.getLoginMode() == LoginValues.LoginMode.RJIL_AUTH_FLOW_COMERCIAL_EMBEDDED
        && WmcApplication.getInstance().isDebuggable()) {
      throw new AssertionError("InvalidProvisioningInputException");
    }

    // Input is handled by the calling screen: the main screen picks a mode, the registering screen
    // starts that mode's login, the soft SIM screen submits a number, and the OTP screen submits,
    // cancels or asks for a resend. Empty data from the first two means the user backed out, and
    // the screen is finished.
    if (activity instanceof RjilAcsAuthComercialMainScreenActivity) {
      if (data == null || data.isEmpty()) {
        activity.finish();
        return;
      }

      // A mode can only be picked with IP connectivity; without it a toast is shown and the main
      // screen stays open.
      if (!PlatformService.isIPNetworkConnected()) {
        Toast.makeText(activity, R.string.error_code_no_connection, Toast.LENGTH_SHORT).show();
        return;
      }

      LoginValues.LoginType loginType = (LoginValues.LoginType) data.getSerializable("com.galsavik.join.intent.extra.ACTION");

      switch (loginType) {
        // Only the hard SIM branch finishes the main screen; the MiFi and soft SIM branches leave
        // it open while the next screen starts.
        case HARDSIM:
          PreferenceUtils.setLoginType(LoginValues.LoginType.HARDSIM);
          startProvisioningScreen(activity, LoginValues.LoginType.HARDSIM);
          activity.finish();
          break;
        case MIFI:
          PreferenceUtils.setLoginType(LoginValues.LoginType.MIFI);
          startProvisioningScreen(activity, LoginValues.LoginType.MIFI);
          break;
        // Soft SIM goes to the terms screen first rather than straight to the registering screen.
        case SOFTSIM:
          PreferenceUtils.setLoginType(LoginValues.LoginType.SOFTSIM);
          startTermsScreen(activity);
          break;
        default:
          UiLog.warnMessage(LOG_TAG, "invalid action: " + loginType);
            break;
      }
    } else if (activity instanceof RjilAcsAuthComercialRegisteringScreenActivity) {
      if (data == null || data.isEmpty()) {
        activity.finish();
        return;
      }

      LoginValues.LoginType loginType = (LoginValues.LoginType) data.getSerializable("com.galsavik.join.intent.extra.ACTION");

      switch (loginType) {
        case HARDSIM:
          // A hard SIM login is refused, and the user sent back to the main screen, when no ready
          // non-MiFi slot has an id or registration is blocked.
          if (!isHardSimAvailable() || JoynClientUtils.isRegistrationBlocked()) {
            Toast.makeText(activity, R.string.login_error_sim_card, Toast.LENGTH_SHORT).show();
            goToMainProvisioningScreen(activity);
            return;
          }

          // Login flags are written before startHardSimLogin. The stored hard SIM IMSI is emptied
          // so that onStateChanged stores the current one when the service becomes enabled.
          PreferenceUtils.setLoginStarted(true);
          PreferenceUtils.setLoginType(LoginValues.LoginType.HARDSIM);
          PreferenceUtils.setProvisioningPending(true);
          PreferenceUtils.setHardSimImsi("");

          // When call intercept is supported, its mode is set to 0 and marked configured; the MiFi
          // branch below sets the mode but does not mark it configured.
          if (DeviceSupportManager.getInstance().isCallInterceptSupported()) {
            CallInterceptUtils.setCallInterceptMode(0);
            PreferenceUtils.setCallInterceptConfigured(true);
          }

          startHardSimLogin();
          break;
        case MIFI:
          // isMifiAvailable only reflects the last info answer, so the fresh fetch below confirms
          // the MiFi before the login starts.
          if (!isMifiAvailable()) {
            Toast.makeText(activity, R.string.connect_mifi_provisioning_option, Toast.LENGTH_SHORT).show();
            goToMainProvisioningScreen(activity);
            return;
          }

          // The rest runs inside the callback. It runs on the main thread after a MiFi answer, or
          // at once with false when Wi-Fi is off or MiFi is off in config. startMifiLogin reads
          // the mifiImsi field, which a successful answer has just set.
          fetchMifiInfo(new MifiInfoCallback() {
            @Override
            public void onMifiAvailabilityChanged(boolean success) {
              if (!success || JoynClientUtils.isRegistrationBlocked()) {
                Toast.makeText(activity, R.string.connect_mifi_provisioning_option, Toast.LENGTH_SHORT).show();
                goToMainProvisioningScreen(activity);
                return;
              }

              PreferenceUtils.setLoginStarted(true);
              PreferenceUtils.setLoginType(LoginValues.LoginType.MIFI);
              PreferenceUtils.setProvisioningPending(true);
              PreferenceUtils.setMifiImsi("");

              if (DeviceSupportManager.getInstance().isCallInterceptSupported()) {
                CallInterceptUtils.setCallInterceptMode(0);
              }

              if (mifiSimSlotManager != null) {
                mifiSimSlotManager.activate();
              }

              startMifiLogin(mifiImsi);
            }
          });
          break;
        case SOFTSIM:
          // Soft SIM skips every SIM check; only a registration block stops it.
          if (JoynClientUtils.isRegistrationBlocked()) {
            Toast.makeText(activity, R.string.dialog_provisioning_unable_register_title, Toast.LENGTH_SHORT).show();
            goToMainProvisioningScreen(activity);
            return;
          }

          PreferenceUtils.setLoginStarted(true);
          PreferenceUtils.setLoginType(LoginValues.LoginType.SOFTSIM);
          // The entered MSISDN is converted with PhoneNumberUtils.toInternationalFormat, with "91"
          // as the second argument, before it is written into the additional config.
          String msisdn = PhoneNumberUtils.toInternationalFormat(data.getString("com.galsavik.join.intent.extra.MSISDN"), "91");
          PreferenceUtils.setProvisioningPending(true);
          startSoftSimLogin(msisdn);
          break;
        default:
          UiLog.warnMessage(LOG_TAG, "invalid action: " + loginType);
            break;
      }
    } else if (activity instanceof RjilAcsAuthComercialSoftSIMActivity) {
      // This screen both starts the soft SIM login and opens the registering screen for soft SIM.
      // The registering-screen branch above only starts the login.
      if (data != null && !data.isEmpty()) {
        PreferenceUtils.setLoginType(LoginValues.LoginType.SOFTSIM);
        PreferenceUtils.setLoginStarted(true);
        String msisdn = PhoneNumberUtils.toInternationalFormat(data.getString("com.galsavik.join.intent.extra.MSISDN"), "91");
        startSoftSimLogin(msisdn);
        startProvisioningScreen(activity, LoginValues.LoginType.SOFTSIM);
        activity.finish();
      } else {
        activity.finish();
      }
    } else if (activity instanceof RjilAcsAuthComercialProvisioningOtpActivity) {
      // Cancel: a waiting OTP callback is answered with failure and cleared, so a later login is
      // not left waiting on it. Then the registration status notification is removed and the main
      // screen opens.
      if (data == null || data.isEmpty()) {
        if (LoginFlowManager.getOtpCallback() != null) {
          LoginFlowManager.getOtpCallback().doOTPCallback(false, "");
          LoginFlowManager.clearOtpCallback();
        }

        // Dismiss OTP notification on cancel
        StatusNotificationManager.cancelNotification(BaseNotification.StatusNotificationID.NOTIFICATION_REGISTER_ID.ordinal(),
                                    BaseNotification.StatusNotificationID.NOTIFICATION_REGISTER_ID);

        goToMainProvisioningScreen(activity);
        return;
      }

      String action = data.getString("com.galsavik.join.intent.extra.ACTION");
      if (!TextUtils.isEmpty(action)) {
        UiLog.debug(LOG_TAG, "otp action: " + action);

        if (LoginFlowManager.getOtpCallback() != null) {
          LoginFlowManager.getOtpCallback().doOTPCallback(false, "");
          LoginFlowManager.clearOtpCallback();
        }

        // Dismiss OTP notification
        StatusNotificationManager.cancelNotification(BaseNotification.StatusNotificationID.NOTIFICATION_REGISTER_ID.ordinal(),
                                    BaseNotification.StatusNotificationID.NOTIFICATION_REGISTER_ID);

        // A resend fails the waiting OTP callback and reopens the main screen for that type with
        // otpResendPending set. The resend itself is left to whoever reads isOtpResendPending.
        if ("com.galsavik.join.intent.extra.EXTRA_PROVISIONING_RESEND_OTP_MIFI".equals(action)) {
          otpResendPending = true;
          goToMainProvisioningScreenForType(activity, LoginValues.LoginType.MIFI);
        } else if ("com.galsavik.join.intent.extra.EXTRA_PROVISIONING_RESEND_OTP_HARDSIM".equals(action)) {
          // A hard SIM resend also carries a slot, read back through getOtpResendSimSlot.
          otpResendSimSlot = data.getInt("com.galsavik.join.intent.extra.EXTRA_PROVISIONING_RESEND_OTP_HARDSIM_SIM_SLOT");
          otpResendPending = true;
          goToMainProvisioningScreenForType(activity, LoginValues.LoginType.HARDSIM);
        }
      } else {
        // With no action extra, the data carries the entered OTP.
        submitOtpPassword(data.getString("com.galsavik.join.intent.extra.PASSWORD"));
      }
    } else {
      UiLog.warnMessage(LOG_TAG, "invalid login input");
    }
  }

  /**
   * Entry point for system based login requests.
   * Checks for missing permissions.
   * Checks if the device is configured
   * Checks if the device has an active net connection
   * Checks if the device has an active hardsim
   * Starts the hard sim login
   */
  public void onSystemUserInput() {
    // Checks run in a fixed order: permissions, device config, an existing config version,
    // connectivity, then hard SIM. Each early exit leaves a flag or a fallback config behind, so a
    // later event can resume the request.
    synchronized (STATE_LOCK) {
      UiLog.info(LOG_TAG, "onSystemUserInput");

      if (PermissionUtils.hasMissingPermissions(WmcApplication.getContext())) {
        UiLog.warnMessage(LOG_TAG, "required permissions are not granted. discarding.");
        // permissionsPending lets onPermissionsStateChanged call back in once the permissions are
        // granted.
        permissionsPending = true;
        return;
      }

      permissionsPending = false;

      if (DeviceConfigUtils.isDeviceConfigMissing()) {
        UiLog.warnMessage(LOG_TAG, "device config not found. skip current login request");
        // Recording the skip lets onConfigStateChanged retry when the device config arrives.
        pendingLoginRequest = false;
        return;
      }

      pendingLoginRequest = true;

      // A background login is always hard SIM, and the type is stored before any further check.
      PreferenceUtils.setLoginType(LoginValues.LoginType.HARDSIM);

      // A positive config version means provisioning already succeeded, so the service is started
      // if it is stopped and no new login runs.
      if (PreferenceUtils.getConfigVersion() > 0L) {
        UiLog.info(LOG_TAG, "device already configured");

        if (ControlManager.getInstance().isServiceStopped()) {
          ControlManager.getInstance().startService();
        }

        return;
      }

      if (!PlatformService.isIPNetworkConnected()) {
        UiLog.warnMessage(LOG_TAG, "no connectivity available for provisioning");
        // Without a network, and in the SIM case below, the config is rebuilt locally and the
        // service restarted without the hard SIM settings or login flags.
        startLocalConfigFallback();
        return;
      }

      if (!isHardSimAvailable()) {
        UiLog.warnMessage(LOG_TAG, "no sim card available for provisioning");
        startLocalConfigFallback();
        return;
      }

      // The same steps as the hard SIM branch of onUserInput for the registering screen.
      PreferenceUtils.setLoginStarted(true);
      PreferenceUtils.setProvisioningPending(true);
      PreferenceUtils.setHardSimImsi("");

      if (DeviceSupportManager.getInstance().isCallInterceptSupported()) {
        CallInterceptUtils.setCallInterceptMode(0);
        PreferenceUtils.setCallInterceptConfigured(true);
      }

      startHardSimLogin();
    }
  }

  public boolean isOtpResendPending() {
    return otpResendPending;
  }

  /**
   * Clears both resend fields together, so a stale slot is not reused by the next resend.
   */
  public void clearOtpResend() {
    otpResendPending = false;
    otpResendSimSlot = -1;
  }

  public int getOtpResendSimSlot() {
    return otpResendSimSlot;
  }

  /**
   * Clears the stored provisioning screen reason, then opens the terms screen with its title and
   * body strings.
   */
  private void startTermsScreen(Activity activity) {
    // Reset any stored provisioning screen reason
    PreferenceUtils.setProvisioningScreenReason(LoginValues.ProvisioningScreenReason.INVALID_STATE_REASON);

    activity.startActivity(IntentFactory.ProvisioningIntents.getTermsScreenIntent(
      activity,
      activity.getString(R.string.dialog_otp_terms),
      activity.getString(R.string.terms_and_conditions_text)));
  }

  /**
   * Records the chosen type in the field that getLoginType returns; the preference copy is written
   * separately by the callers.
   */
  private void startProvisioningScreen(Activity activity, LoginValues.LoginType type) {
    this.loginType = type;

    // Reset any stored provisioning screen reason
    PreferenceUtils.setProvisioningScreenReason(LoginValues.ProvisioningScreenReason.INVALID_STATE_REASON);

    activity.startActivity(IntentFactory.ProvisioningIntents.getRegisteringScreenIntent(activity, type));
  }

  @Override
  public void setHardSimAdditionalSettings(SIMSlotInfo slot) {
    // Uses the given slot's own MNC and id, whereas startHardSimLogin uses slot 0's cached MNC and
    // id 0.
    UiLog.debug(LOG_TAG, "set hardsim additional config settings: " + DebugFormatter.format(slot));
    storeHardSimConfig(slot.getMNC(), slot.getSlotId());
  }

  @Override
  public void onPermissionsStateChanged(boolean permissionsMissing) {
    // Only embedded mode resumes here, and only a request that onSystemUserInput parked for
    // missing permissions.
    if (LoginManager.getLoginMode() == LoginValues.LoginMode.RJIL_AUTH_FLOW_COMERCIAL_EMBEDDED) {
      if (permissionsPending && !permissionsMissing) {
        UiLog.info(LOG_TAG, "critical permissions grated, start provisioning");
        permissionsPending = false;
        onSystemUserInput();
      }
    }
  }

  /**
   * Reads, edits and writes back the shared additional config map, so other keys survive. It
   * removes msisdn, sets sim_mode to the MNC, sets the token from the slot id, and forces SMS_port
   * to "0" while the SMS port is disabled.
   */
  private void storeHardSimConfig(String mnc, int id) {
    UiLog.debug(LOG_TAG, "current sim card MNC: " + mnc);

    Map<String, String> values = PreferenceUtils.getAdditionalConfig();
    values.remove("msisdn");
    values.put("sim_mode", mnc);
    values.put("rjil_token", ProvisioningHelper.getRjilToken(id));

    if (!DeviceUtils.isSmsPortEnabled()) {
      values.put("SMS_port", "0");
    }

    PreferenceUtils.setAdditionalConfig(values);
  }

  /**
   * Re-arms hard SIM VoLTE coexistence and turns off the PANI header, which the MiFi path turns
   * on. It writes the hard SIM settings, builds and stores the config XML, clears preReconfigure
   * and restarts the service. An exception anywhere in the try block is only logged, and the
   * service is then not restarted.
   */
  private void startHardSimLogin() {
    UiLog.debug(LOG_TAG, "start login with Hard SIM");

    hardSimVolteCoexist = true;
    PANIAPI.disablePANIHeader();

    String imsi = DeviceUtils.getImsi();

    UiLog.debug(LOG_TAG, "current sim card IMSI: " + imsi + " " + slotMcc + "/" + slotMnc);
    // Uses the MNC of slot 0 captured at construction together with slot id 0.
    storeHardSimConfig(slotMnc, 0);

    try {
      String xml = LoginConfigBuilder.build(LoginConfigSource.getCurrent());

      ComLibConfigurator.storeConfig(WmcApplication.getContext(), xml);

      UiLog.debug(LOG_TAG, "active info: " + DebugFormatter.format(SimCardUtils.getActiveSimSlot()));
      UiLog.debug(LOG_TAG, "new imsi: " + imsi);

      setPreReconfigure(false);

      ControlManager.getInstance().restartService(true);
    } catch (Exception e) {
      UiLog.debug(LOG_TAG, "Error storing new local config: " + e.getLocalizedMessage());
    }
  }

  /**
   * Does the same build, store and restart as a login start, but writes no SIM-specific additional
   * config and leaves preReconfigure unchanged.
   */
  private void startLocalConfigFallback() {
    UiLog.debug(LOG_TAG, "start local config fallback");

    PANIAPI.disablePANIHeader();

    try {
      String xml = LoginConfigBuilder.build(LoginConfigSource.getCurrent());
      ComLibConfigurator.storeConfig(WmcApplication.getContext(), xml);

      ControlManager.getInstance().restartService(true);
    } catch (Exception e) {
      UiLog.debug(LOG_TAG, "Error storing new local config: " + e.getLocalizedMessage());
    }
  }

  @Override
  public void setSoftSimAdditionalSettings(SIMSlotInfo slot) {
    // Soft SIM settings reuse the MiFi config writer, fed with the slot's IMSI.
    UiLog.debug(LOG_TAG, "set softsim additional config settings: " + DebugFormatter.format(slot));
    applyMifiConfig(slot.getIMSI());
  }

  /**
   * Sets sim_mode to the fixed string "1" and takes the token for slot id 30, which the slot
   * checks below skip as the MiFi slot. The imsi argument is only logged.
   */
  private void applyMifiConfig(String imsi) {
    UiLog.debug(LOG_TAG, "start login with MiFi. current MiFi IMSI: " + imsi);

    Map<String, String> values = PreferenceUtils.getAdditionalConfig();
    values.remove("msisdn");
    values.put("sim_mode", "1");
    values.put("rjil_token", ProvisioningHelper.getRjilToken(30));

    if (!DeviceUtils.isSmsPortEnabled()) {
      values.put("SMS_port", "0");
    }

    PreferenceUtils.setAdditionalConfig(values);
  }

  /**
   * Turns the PANI header on for MiFi and, unlike the hard SIM path, passes the XML through
   * resolveConfigTemplate to fill in the MCC and MNC from the MiFi IMSI.
   */
  private void startMifiLogin(final String mifiImsi) {
    UiLog.debug(LOG_TAG, "start login with MiFi");

    mifiVolteCoexist = true;
    PANIAPI.enablePANIHeader();

    applyMifiConfig(mifiImsi);

    try {
      String xml = LoginConfigBuilder.build(LoginConfigSource.getCurrent());
      ComLibConfigurator.storeConfig(WmcApplication.getContext(), resolveConfigTemplate(xml, mifiImsi));

      UiLog.debug(LOG_TAG, "active info: " + DebugFormatter.format(SimCardUtils.getActiveSimSlot()));
      UiLog.debug(LOG_TAG, "new imsi: " + mifiImsi);

      setPreReconfigure(false);

      ControlManager.getInstance().restartService(true);
    } catch (Exception e) {
      UiLog.debug(LOG_TAG, "Error storing new local config: " + e.getLocalizedMessage());
    }
  }

  /**
   * Removes sim_mode and sets msisdn, a fixed IMSI value and a token before the config is built.
   * The service is started rather than restarted here.
   */
  private void startSoftSimLogin(String msisdn) {
    UiLog.debug(LOG_TAG, "start login with Soft SIM");

    Map<String, String> values = PreferenceUtils.getAdditionalConfig();
    values.remove("sim_mode");
    values.put("msisdn", msisdn);
    values.put("IMSI", "000000000000000");
    values.put("rjil_token", ProvisioningHelper.getRjilToken(-4));

    if (!DeviceUtils.isSmsPortEnabled()) {
      values.put("SMS_port", "0");
    }

    PreferenceUtils.setAdditionalConfig(values);

    try {
      String xml = LoginConfigBuilder.build(LoginConfigSource.getCurrent());
      ComLibConfigurator.storeConfig(WmcApplication.getContext(), xml);

      setPreReconfigure(false);

      ControlManager.getInstance().startService();
    } catch (Exception e) {
      UiLog.debug(LOG_TAG, "Error storing new local config: " + e.getLocalizedMessage());
    }
  }

  /**
   * Passes the password to the waiting callback with success set to true, then clears the callback
   * so it is answered only once, and removes the registration notifications. With no callback,
   * only a warning is logged.
   */
  private void submitOtpPassword(String password) {
    if (LoginFlowManager.getOtpCallback() == null) {
      UiLog.warnMessage(LOG_TAG, "mOTPCallback is null");
    } else {
      LoginFlowManager.getOtpCallback().doOTPCallback(true, password);
      LoginFlowManager.clearOtpCallback();

      // Dismiss OTP notification
      StatusNotificationManager.cancelNotification(BaseNotification.StatusNotificationID.NOTIFICATION_REGISTER_ID.ordinal(),
                                  BaseNotification.StatusNotificationID.NOTIFICATION_REGISTER_ID);

      RegisterNotificationManager.getInstance().dismiss();
    }
  }

  /**
   * Fetches MiFi information if there is an available connection and provides it through the {@code callback}.
   *
   * @param callback {@link MifiInfoCallback} to be notified with the MiFi availability
   *                 obtained through an active connection
   */
  public void fetchMifiInfo(final MifiInfoCallback callback) {
    // There are three outcomes. With no Wi-Fi, the slot is cleared, the MiFi is marked
    // disconnected and false is reported at once. With MiFi on in config and a non-debuggable
    // build, an asynchronous PANI request runs. Otherwise the MiFi is marked disconnected and
    // false is reported at once. A null callback is allowed.
    boolean isConnectedToWifi = DeviceUtils.isConnectedToWifi();
    boolean isDebug = WmcApplication.getInstance().isDebuggable();

    UiLog.debug(LOG_TAG, "fetch mifi info, " +
                      "is connected to wifi: " + isConnectedToWifi + " | " +
                      "mifi available on config: " + hardSimAvailableOnConfig + " | " +
                      "is system app: " + isDebug);

    if (!isConnectedToWifi) {
      UiLog.debug(LOG_TAG, "Not connected to Wifi. Discarding pings.");

      mifiSimSlotManager.clear();
      mifiConnected = false;

      if (callback != null) {
        callback.onMifiAvailabilityChanged(false);
      }
    } else if (mifiSimAvailableOnConfig && !isDebug) {
      UiLog.info(LOG_TAG, "request mifi info");

      // The fields are updated as soon as the PANI answer arrives, and the callback is then posted
      // to the main looper, so callbacks can touch the UI.
      PANIAPI.requestInfo(new PANIAPI.InfoCallback() {
        @Override
        public void onInfo(String imsi, int mcc, int mnc) {
          UiLog.info(LOG_TAG, "on mifi info, imsi: " + imsi + " | mcc: " + mcc + " | mnc: " + mnc);

          // TextUtils.isEmpty is true for null or "", so either means no MiFi answered behind the
          // Wi-Fi.
          mifiConnected = !TextUtils.isEmpty(imsi);

          if (!mifiConnected) {
            mifiSimSlotManager.clear();
          } else {
            mifiSimSlotManager.update(imsi, mcc, mnc);
            mifiImsi = imsi;
          }

          // Notify main thread
          new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
              if (callback != null) {
                callback.onMifiAvailabilityChanged(mifiConnected);
              }
            }
          });
        }
      });
    } else {
      mifiConnected = false;
      mifiSimSlotManager.clear();

      if (callback != null) {
        callback.onMifiAvailabilityChanged(false);
      }
    }
  }

  /**
   * Needs a confirmed MiFi answer and MiFi support from both config and operator.
   */
  public boolean isMifiAvailable() {
    return mifiConnected && isMifiSimSupported();
  }

  public boolean isMifiSimSupported() {
    return mifiSimAvailableOnConfig && ProvisioningHelper.isOperatorSupported();
  }

  public boolean isHardSimAvailable() {
    if (!hardSimAvailableOnConfig) {
      return false;
    }

    if (ProvisioningHelper.isOperatorSupported()) {
      // Returns true at the first slot that is not the MiFi slot 30, is READY and has a non-empty
      // id. With slots 30 (ready), 0 (absent) and 1 (ready, id set), it returns true at slot 1; a
      // disabled mode or an unsupported operator gives false.
      for (SIMSlotInfo simSlot : SimCardUtils.getSimSlots()) {
        // Slot 30 is the MiFi slot
        if (simSlot.getSlotId() == 30) {
          continue;
        }

        if (simSlot.getState() != SIMSlotInfo.SIMState.STATE_READY) {
          continue;
        }

        if (!TextUtils.isEmpty(simSlot.getId())) {
          return true;
        }
      }
    }

    return false;
  }

  /**
   * True when any ready non-MiFi slot has a non-empty id that differs from the active slot's id.
   * With active id "A" and ready slots holding "A" and "B", both this and hasSameReadySim return
   * true.
   */
  public boolean hasDifferentReadySim() {
    if (!hardSimAvailableOnConfig) {
      return false;
    }

    if (ProvisioningHelper.isOperatorSupported()) {
      SIMSlotInfo activePrimarySimSlot = SimCardUtils.getActiveSimSlot();
      for (SIMSlotInfo simSlot : SimCardUtils.getSimSlots()) {
        if (simSlot.getSlotId() == 30) {
          continue;
        }

        if (simSlot.getState() != SIMSlotInfo.SIMState.STATE_READY) {
          continue;
        }

        if (!TextUtils.isEmpty(activePrimarySimSlot.getId())
            && !TextUtils.isEmpty(simSlot.getId())
            && !activePrimarySimSlot.getId().equals(simSlot.getId())) {
          return true;
        }
      }
    }

    return false;
  }

  /**
   * The mirror of hasDifferentReadySim: true when a ready non-MiFi slot carries the active slot's
   * id. cleanupCallInterceptSetting uses it to confirm that the active SIM is a ready hard SIM.
   */
  public boolean hasSameReadySim() {
    if (!hardSimAvailableOnConfig) {
      return false;
    }

    if (ProvisioningHelper.isOperatorSupported()) {
      SIMSlotInfo activePrimarySimSlot = SimCardUtils.getActiveSimSlot();
      for (SIMSlotInfo simSlot : SimCardUtils.getSimSlots()) {
        if (simSlot.getSlotId() == 30) {
          continue;
        }

        if (simSlot.getState() != SIMSlotInfo.SIMState.STATE_READY) {
          continue;
        }

        if (!TextUtils.isEmpty(activePrimarySimSlot.getId())
            && !TextUtils.isEmpty(simSlot.getId())
            && activePrimarySimSlot.getId().equals(simSlot.getId())) {
          return true;
        }
      }
    }

    return false;
  }

  public String getStoredHardSimImsi() {
    return this.storedHardSimImsi;
  }

  public boolean isSoftSimAvailableOnConfig() {
    return softSimAvailableOnConfig;
  }

  public String getMifiImsi() {
    return mifiImsi;
  }

  /**
   * Re-reads slot 0 and runs it through the same path as a SIM slot event.
   */
  public void refreshSimState() {
    SIMSlotInfo slotInfo = DeviceController.getTelephonyManager().getSIMSlotInfo(0);
    handleSimStateUpdate(slotInfo);
  }

  @Override
  public void onSIMSlotChanged(SIMSlotInfo slot) {
    // Only hard SIM slots are handled; soft SIM and unknown slots are ignored. In embedded mode, a
    // hard SIM slot turning READY may restart pending background provisioning.
    UiLog.info(LOG_TAG, "onSIMSlotChanged, sim slot info: " + DebugFormatter.format(slot));

    switch (slot.getType()) {
      case TYPE_HARD_SIM:
        handleSimStateUpdate(slot);

        if (LoginManager.getLoginMode() == LoginValues.LoginMode.RJIL_AUTH_FLOW_COMERCIAL_EMBEDDED) {
          if (slot.getState() == SIMSlotInfo.SIMState.STATE_READY) {
            checkPendingBackgroundProvisioning();
          }
        }
        break;
      case TYPE_UNKNOWN:
      case TYPE_SOFT_SIM:
        break;
      default:
        UiLog.warnMessage(LOG_TAG, "invalid sim card type: " + slot.getType());
            break;
    }
  }

  /**
   * Restarts a login only when there is no config version, the active slot has no id, and the
   * service is in a state that waits for provisioning.
   */
  public void checkPendingBackgroundProvisioning() {
    UiLog.info(LOG_TAG, "check pending background provisioning");

    if (PreferenceUtils.getConfigVersion() > 0L) {
      // No additional config is pending
      UiLog.debug(LOG_TAG, "valid configuration found");
    } else {
      SIMSlotInfo activeSimSlot = SimCardUtils.getActiveSimSlot();
      if (activeSimSlot != null && !TextUtils.isEmpty(activeSimSlot.getId())) {
        UiLog.debug(LOG_TAG, "active sim slot found");
      } else {
        ServiceManagerData.State currentServiceState = ServiceManagerAPI.getState();
        // The expected early states fall through to the enabled case's break, so they change
        // nothing; only the disabled, error-config and no-SIM states restart the login.
        switch (currentServiceState) {
          case STATE_NOT_INITIALIZED:
          case STATE_INITIALIZING:
          case STATE_CONFIGURING:
          case STATE_CONFIGURED:
            // Expected states
          case STATE_ENABLED:
            // Device is enabled. Ignoring
            break;
          case STATE_NOT_WHITELISTED:
          case STATE_NO_ACTIVE_SIM:
          case STATE_DISABLED_CONFIG:
          case STATE_DISABLED_IPC:
          case STATE_ERROR_CONFIG:
            // Waiting for a provisioning to be performed. Start new process
            UiLog.info(LOG_TAG, "pending provisioning detected, start new process");
            onSystemUserInput();
            break;
          case STATE_ERROR_INIT:
            // Unexpected state. Ignore
            break;
          default:
            UiLog.warnMessage(LOG_TAG, "invalid state: " + currentServiceState);
              break;
        }
      }
    }
  }

  @Override
  public void onActiveSIMCardChanged(SIMSlotInfo oldActiveSimCardSlot, SIMSlotInfo newActiveSimCardSlot) {
    updateProvisioningLoginMode(oldActiveSimCardSlot, newActiveSimCardSlot);
  }

  /**
   * Changes only the stored preference type, never the loginType field. It applies when the active
   * SIM moves between the MiFi slot 30 and a hard SIM slot while the IMSI stays the same.
   */
  private void updateProvisioningLoginMode(SIMSlotInfo oldActiveSimCardSlot, SIMSlotInfo newActiveSimCardSlot) {
    UiLog.info(LOG_TAG, "update provisioning login mode");

    LoginValues.LoginType currentLoginType = PreferenceUtils.getLoginType();

    UiLog.debug(LOG_TAG, "current provisioning mode: " + currentLoginType);
    UiLog.debug(LOG_TAG, "old active sim slot: " + DebugFormatter.format(oldActiveSimCardSlot));
    UiLog.debug(LOG_TAG, "new active sim slot: " + DebugFormatter.format(newActiveSimCardSlot));

    // Both slots are needed to compare slot ids and IMSIs, so a missing one ends the update with a
    // warning.
    if (oldActiveSimCardSlot == null || newActiveSimCardSlot == null) {
      UiLog.warnMessage(LOG_TAG, "invalid sim state");
      return;
    }

    switch (currentLoginType) {
      case HARDSIM:
        // Active slot moved from a hard sim slot to the MiFi slot (30) with the same IMSI
        if (oldActiveSimCardSlot.getSlotId() != 30
            && newActiveSimCardSlot.getSlotId() == 30) {
          // For example, with type HARDSIM stored, an old slot 0 with IMSI X and a new slot 30
          // with IMSI X switch the type to MIFI; the MIFI case below is the reverse and also
          // requires a new slot id of 0 or more.
          if (oldActiveSimCardSlot.getIMSI().equals(newActiveSimCardSlot.getIMSI())) {
            UiLog.info(LOG_TAG, "hard sim card detected in phone, update provisioning mode to mifi");
            // Update current provisioning mode to mifi
            PreferenceUtils.setLoginType(LoginValues.LoginType.MIFI);
          }
        }
        break;
      case MIFI_EUCR:
      case MIFI:
        // Active slot moved from the MiFi slot (30) to a hard sim slot with the same IMSI
        if (oldActiveSimCardSlot.getSlotId() == 30
            && newActiveSimCardSlot.getSlotId() != 30
            && newActiveSimCardSlot.getSlotId() >= 0) {
          if (oldActiveSimCardSlot.getIMSI().equals(newActiveSimCardSlot.getIMSI())) {
            UiLog.info(LOG_TAG, "MiFi sim card inserted in phone, update provisioning mode to hard sim");
            // Update current provisioning mode to hard sim
            PreferenceUtils.setLoginType(LoginValues.LoginType.HARDSIM);
          }
        }
        break;
      case SOFTSIM:
      case INVALID:
        break;
      default:
        UiLog.warnMessage(LOG_TAG, "invalid provisioning mode");
          break;
    }
  }

  /**
   * First re-applies the call intercept rule, then notifies the hard SIM listeners. Only MIFI_EUCR
   * with a hard SIM available reports SIM_CARD_VALID_CLEANUP_EUCR; every other case reports
   * UNKNOWN. Listeners get availability recomputed in notifyHardSimAvailability; slotInfo is only
   * logged.
   */
  public void handleSimStateUpdate(SIMSlotInfo slotInfo) {
    UiLog.info(LOG_TAG, "*** SIM CARD STATE UPDATE ***");
    UiLog.info(LOG_TAG, "onSIMSlotChanged, sim slot info: " + DebugFormatter.format(slotInfo));
    UiLog.info(LOG_TAG, "*****************************");

    cleanupCallInterceptSetting();

    switch (PreferenceUtils.getLoginType()) {
      case MIFI_EUCR:
        if (isHardSimAvailable()) {
          UiLog.info(LOG_TAG, "request start auto hard sim provisioning");

          notifyHardSimAvailability(LoginValues.SIMCardAvailabilityChangeReason.SIM_CARD_VALID_CLEANUP_EUCR);
        } else {
          notifyHardSimAvailability(LoginValues.SIMCardAvailabilityChangeReason.UNKNOWN);
        }
        break;
      default:
        notifyHardSimAvailability(LoginValues.SIMCardAvailabilityChangeReason.UNKNOWN);
        break;
    }
  }

  /**
   * Acts only when call intercept was not set by hand, the stored type is HARDSIM and the active
   * SIM is a ready hard SIM. More than one hard SIM marks multiple SIMs and disables intercept;
   * one SIM with intercept inactive marks a single SIM and sets mode 1; one SIM with intercept
   * already active changes nothing.
   */
  public void cleanupCallInterceptSetting() {
    if (!PreferenceUtils.isCallInterceptSetManually()
        && PreferenceUtils.getLoginType() == LoginValues.LoginType.HARDSIM
        && hasSameReadySim()) {
      if (SimCardUtils.getHardSimCount() > 1) {
        UiLog.info(LOG_TAG, "two hardsims found in device, update call intercept setting");
        PreferenceUtils.setMultipleHardSims(true);
        PreferenceUtils.setCallInterceptEnabled(false);
      } else if (!CallInterceptUtils.isCallInterceptActive()) {
        UiLog.info(LOG_TAG, "only one hardsim found in device, update call intercept setting");
        PreferenceUtils.setMultipleHardSims(false);
        CallInterceptUtils.setCallInterceptMode(1);
      }
    }
  }

  /**
   * Notifies active listeners on Hard SIM availability status.
   */
  private void notifyHardSimAvailability(LoginValues.SIMCardAvailabilityChangeReason reason) {
    // Computed once, so every listener receives the same value for this event.
    boolean isHardSimAvailable = isHardSimAvailable();

    UiLog.debug(LOG_TAG, "on hard sim available state event, reason: " + reason +
                      " is hardsim available: " + isHardSimAvailable +
                      " is connected to mifi: " + mifiConnected);

    for (HardSimAvailableListener callback : hardSimAvailableCallbacks) {
      if (callback != null) {
        callback.onHardSimAvailabilityChanged(isHardSimAvailable, reason);
      }
    }
  }

  @Override
  public void onConnectivityChanged(boolean connected, final boolean reconnecting) {
    // Each event replaces pendingConnectivityCallback and starts a MiFi fetch. The callback always
    // notifies the MiFi listeners, may send the user back to the main screen, and otherwise may
    // show the native MiFi warning. Embedded mode also checks pending background provisioning
    // whenever IP connectivity exists.
    UiLog.info(LOG_TAG, "onConnectivityChanged | connected=" + connected + " | reconnecting=" + reconnecting);

    // Remove the connection error dialogs if there is internet available
    if (connected) {
      // With connectivity back, the no-connection and COMLib state error dialogs are dismissed.
      DialogManager.dismissDialog("No connection available");
      DialogManager.dismissDialog("COMLib state changed error");
    }

    // The field is assigned before fetchMifiInfo runs, so a callback invoked at once still finds
    // itself current.
    fetchMifiInfo(pendingConnectivityCallback =
        new MifiInfoCallback() {
          @Override
          public void onMifiAvailabilityChanged(boolean isConnectedToMifi) {
            LoginValues.LoginType currentLoginType = PreferenceUtils.getLoginType();

            UiLog.debug(LOG_TAG, "onMiFiStateChanged | available=" + isConnectedToMifi +
                              " | provisioning type=" + currentLoginType);

            notifyMifiCallbacks();

            // Catches a first MiFi provisioning losing its MiFi: no reconnect, type MIFI, no
            // config version, service not enabled, and the current IMSI not matching the stored
            // one. Because onUserInput emptied the stored IMSI, the match is false throughout a
            // first provisioning.
            if (!reconnecting
                && currentLoginType == LoginValues.LoginType.MIFI
                && !isStoredMifiImsiMatch(isConnectedToMifi)
                && PreferenceUtils.getConfigVersion() <= 0L
                && ServiceManagerAPI.getState() != ServiceManagerData.State.STATE_ENABLED) {
              UiLog.info(LOG_TAG, "MiFi connectivity lost during configuration process");

              ProvisioningHelper.setProvisioningScreenReason(LoginValues.ProvisioningScreenReason.LOGOUT);

              // Without a foreground activity, the reason stays set and the flow goes on to the
              // warning check.
              if (BaseActivity.getForegroundActivity() != null) {
                goToMainProvisioningScreen((Activity) BaseActivity.getForegroundActivity());
                return;
              }
            }

            synchronized (CONNECTIVITY_LOCK) {

              // Inside the lock, this refers to the anonymous callback. If a newer event has
              // replaced pendingConnectivityCallback, or there are no IP addresses, the result is
              // dropped.
              HashSet<String> ips = PlatformService.getIPAddresses();

              UiLog.debug(LOG_TAG, "ssid: " + PlatformService.getWiFiSSID() + " | ips: " + ips);

              // Discard all delayed executions
              if (this != pendingConnectivityCallback
                  || ips.isEmpty()) {
                UiLog.debug(LOG_TAG, "discarding old requests");
                return;
              }

              maybeShowNativeMifiWarning(isConnectedToMifi, reconnecting);
            }
          }
        });

    // Runs straight after starting the fetch, without waiting for the MiFi answer.
    if (LoginManager.getLoginMode() == LoginValues.LoginMode.RJIL_AUTH_FLOW_COMERCIAL_EMBEDDED) {
      if (PlatformService.isIPNetworkConnected()) {
        // If connection was restored, check for any pending operations
        // Valid only for background provisioning
        checkPendingBackgroundProvisioning();
      }
    }
  }

  /**
   * Shows a dialog only with IP connectivity, no reconnect, MiFi on in config, the one-shot flag
   * set and the app in background state 1. The flag is cleared before the IMSI check, so a skip
   * also uses it up. The dialog is skipped when the active slot and the MiFi slot share an IMSI;
   * otherwise a connected MiFi gets the MiFi warning and no MiFi gets the no-MiFi warning.
   */
  private void maybeShowNativeMifiWarning(boolean isMifiConnected, boolean reconnecting) {
    int applicationState = PlatformService.getApplicationState();
    boolean connected = PlatformService.isIPNetworkConnected();

    UiLog.debug(LOG_TAG, "" +
        "isIPNetworkConnected=" + connected +
        " | reconnecting=" + reconnecting +
        " | mIsMiFiSimAvailableOnConfig=" + mifiSimAvailableOnConfig +
        " | mShowNativeMiFiWarningDialog=" + showNativeMifiWarning +
        " | appStateBackground=" + (applicationState == 1));

    if (!connected) {
      return;
    }

    if (reconnecting) {
      return;
    }

    if (!mifiSimAvailableOnConfig) {
      return;
    }

    // If system popup is enabled
    // and application is on background state (1)
    if (showNativeMifiWarning
        && applicationState == 1) {
      // Disable popup for future events
      showNativeMifiWarning = false;

      SIMSlotInfo activeSimSlotInfo = SimCardUtils.getActiveSimSlot();
      SIMSlotInfo miFiSimSlotInfo = SimCardUtils.getMifiSimSlot();

      UiLog.debug(LOG_TAG, "active sim slot: " + DebugFormatter.format(activeSimSlotInfo));
      UiLog.debug(LOG_TAG, "miFi sim slot: " + DebugFormatter.format(miFiSimSlotInfo));

      if (activeSimSlotInfo != null && miFiSimSlotInfo != null
          && !TextUtils.isEmpty(activeSimSlotInfo.getIMSI())
          && !TextUtils.isEmpty(miFiSimSlotInfo.getIMSI())
          && activeSimSlotInfo.getIMSI().equals(miFiSimSlotInfo.getIMSI())) {
        UiLog.debug(LOG_TAG, "provisioned mifi selected, do not show native wifi popup");
        return;
      }

      if (isMifiConnected) {
        // If MiFi connection has been established, show warning
        ProvisioningHelper.showNativeMifiWarning(this);
      } else {
        ProvisioningHelper.showNativeNoMifiWarning();
      }
    }
  }

  /**
   * Each listener gets isMifiAvailable(), which also needs config and operator support, while the
   * log shows the raw connection flag.
   */
  private void notifyMifiCallbacks() {
    UiLog.debug(LOG_TAG, "on mifi connection state change, is connected to mifi: " + mifiConnected);

    for (MifiInfoCallback callback : mifiConnectionCallbacks) {
      if (callback != null) {
        callback.onMifiAvailabilityChanged(isMifiAvailable());
      }
    }
  }

  /**
   * True only when the MiFi is connected, the stored IMSI is non-empty and it equals the current
   * field. A stored "" always gives false, whatever the current IMSI is.
   */
  public boolean isStoredMifiImsiMatch(boolean isConnectedToMifi) {
    String miFiImsi = getMifiImsi();
    String storedMifiImsi = PreferenceUtils.getMifiImsi();

    UiLog.debug(LOG_TAG, "available: " + isConnectedToMifi
        + " storedMiFiIMSI: " + storedMifiImsi
        + " currentIMSI: " + miFiImsi);

    if (isConnectedToMifi
        && !TextUtils.isEmpty(storedMifiImsi)
        && storedMifiImsi.equals(miFiImsi)) {
      return true;
    }

    return false;
  }

  @Override
  public void onStateChanged(ServiceManagerData.State state, ServiceManagerData.Reason reason) {
    // An EUCR_CLEANUP reason invalidates provisioning in any state. Otherwise only the disabled
    // and enabled states act.
    UiLog.debug(LOG_TAG, "Login | onStateChanged:" + state + " | reason=" + reason);

    if (reason == ServiceManagerData.Reason.EUCR_CLEANUP) {
      invalidateProvisioning(reason);
    } else {
      switch (state) {
          case STATE_NOT_WHITELISTED:
          case STATE_NO_ACTIVE_SIM:
          case STATE_ERROR_CONFIG:
            // Do nothing on error config
            break;
          case STATE_INITIALIZING:
          case STATE_CONFIGURING:
          case STATE_CONFIGURED:
          case STATE_ERROR_INIT:
            // Expected states. Do nothing
            break;
          // A permanent disable invalidates provisioning. Other disables, outside embedded mode
          // and with no config version, set the version to -1 and the type to INVALID.
          case STATE_DISABLED_CONFIG:
          case STATE_DISABLED_IPC:
            // Reset the config version and login type if the service is disabled
            // before the device was ever configured
            if (reason == ServiceManagerData.Reason.CONFIG_DISABLED_PERMANENTLY) {
              invalidateProvisioning(reason);
            } else {
              if (LoginManager.getLoginMode() == LoginValues.LoginMode.RJIL_AUTH_FLOW_COMERCIAL_EMBEDDED) {
                // Do nothing
              } else if (PreferenceUtils.getConfigVersion() <= 0L) {
                PreferenceUtils.setConfigVersion(-1L);
                PreferenceUtils.setLoginType(LoginValues.LoginType.INVALID);
              }
            }
            break;
          case STATE_ENABLED:
            // On enable after a MiFi login, the in-memory IMSI is persisted only while the
            // preference is still empty. A fresh fetch then pushes the new state to the MiFi
            // listeners.
            if (PreferenceUtils.getLoginType() == LoginValues.LoginType.MIFI) {
              UiLog.debug(LOG_TAG, "request start schedule new mifi connectivity check");

              // Verify if current mifi imsi is already stored
              if (TextUtils.isEmpty(PreferenceUtils.getMifiImsi())) {
                UiLog.debug(LOG_TAG, "store mifi imsi: " + mifiImsi);
                PreferenceUtils.setMifiImsi(mifiImsi);

                // Force mifi callback notification
                fetchMifiInfo(new MifiInfoCallback() {
                  @Override
                  public void onMifiAvailabilityChanged(boolean success) {
                    notifyMifiCallbacks();
                  }
                });
              }

              // Switching to MiFi turns VoLTE coexistence off once; re-arming hardSimVolteCoexist
              // lets a later hard SIM enable start it again.
              if (AppCapabilities.isVolteCoexistenceSupported() && mifiVolteCoexist) {
                mifiVolteCoexist = false;
                hardSimVolteCoexist = true;

                UiLog.debug(LOG_TAG, "mifi provisioning enable, force disable volte coexistence");

                VoLTEManager.getInstance().stop();
                VoLTEManager.getInstance().unregisterListeners();
                VoLTEManager.getInstance().disable();

                PreferenceUtils.setVolteCoexistenceEnabled(false);
              }
            } else if (PreferenceUtils.getLoginType() == LoginValues.LoginType.HARDSIM) {
              // Persists the slot 0 IMSI captured at construction, keeps the cached copy in step,
              // and forces a MiFi listener update.
              if (TextUtils.isEmpty(PreferenceUtils.getHardSimImsi())) {
                UiLog.debug(LOG_TAG, "store jio hardsim imsi: " + hardSimImsi);
                PreferenceUtils.setHardSimImsi(hardSimImsi);
                storedHardSimImsi = hardSimImsi;

                fetchMifiInfo(new MifiInfoCallback() {
                  @Override
                  public void onMifiAvailabilityChanged(boolean success) {
                    notifyMifiCallbacks();
                  }
                });
              }

              // Start volte coexistence if enabled and not already running
              if (AppCapabilities.isVolteCoexistenceSupported() && hardSimVolteCoexist) {
                // The mirror of the MiFi case: VoLTE starts once and the MiFi flag is re-armed so
                // a later MiFi enable can stop it.
                hardSimVolteCoexist = false;
                mifiVolteCoexist = true;

                UiLog.debug(LOG_TAG, "hard sim provisioning enable, start volte coexistence");

                PreferenceUtils.setVolteCoexistenceEnabled(true);

                VoLTEManager.getInstance().enable();
                VoLTEManager.getInstance().start();
              }
            }
            break;
          default:
            UiLog.warnMessage(LOG_TAG, "invalid service manager state");
              break;
      }
    }
  }

  /**
   * Returns the type chosen on screens through startProvisioningScreen, INVALID until then, not
   * the preference value.
   */
  public LoginValues.LoginType getLoginType() {
    return loginType;
  }

  @Override
  public void onSetupStarted() {
    pendingLaunch = true;
  }

  public boolean isPendingLaunch() {
    return pendingLaunch;
  }

  public void setPendingLaunch(boolean pendingLaunch) {
    this.pendingLaunch = pendingLaunch;
  }

  public void setShowNativeMifiWarning(boolean showNativeMifiWarning) {
    this.showNativeMifiWarning = showNativeMifiWarning;
  }

  /**
   * Checks if there is more that one sim or subscription available for provisioning.
   *
   * @return 'true' if more than one option available, 'false' otherwise
   */
  public boolean hasMultipleLoginOptions() {
    // Returns true at the first READY slot whose id differs from the active slot's id; unlike the
    // hard SIM checks, it includes the MiFi slot 30. With active id "A", ready slots "A" and "B"
    // give true and "A" alone gives false.
    UiLog.debug(LOG_TAG, "check if has multiple login options");

    SIMSlotInfo activeSlotInfo = SimCardUtils.getActiveSimSlot();

    UiLog.debug(LOG_TAG, "active sim slot: " + DebugFormatter.format(activeSlotInfo));

    LoginValues.LoginType loginType = PreferenceUtils.getLoginType();
    boolean hasMultipleOptions = false;

    for (SIMSlotInfo slot : SimCardUtils.getSimSlots()) {
      UiLog.debug(LOG_TAG, "current sim: " + DebugFormatter.format(slot));
      if (slot.getState() != SIMSlotInfo.SIMState.STATE_READY) {
        continue;
      }

      String primaryId = activeSlotInfo.getId();
      String currentId = slot.getId();

      // Slots with an empty id are skipped unless the stored type is MIFI_EUCR.
      boolean hasEucrId = loginType == LoginValues.LoginType.MIFI_EUCR;
      if (!hasEucrId && (TextUtils.isEmpty(primaryId) || TextUtils.isEmpty(currentId))) {
        continue;
      }

      if (primaryId.equals(currentId)) {
        continue;
      }

      hasMultipleOptions = true;
      break;
    }

    UiLog.debug(LOG_TAG, "has multiple options: " + hasMultipleOptions);

    return hasMultipleOptions;
  }

  /**
   * Marks the pre-reconfigure phase and pending provisioning; the next login start clears
   * preReconfigure again.
   */
  public void startPreReconfigure() {
    UiLog.debug(LOG_TAG, "start pre reconfigure");

    setPreReconfigure(true);
    PreferenceUtils.setProvisioningPending(true);
  }

  public void setPreReconfigure(boolean preReconfigure) {
    this.preReconfigure = preReconfigure;
  }

  public boolean isPreReconfigure() {
    return preReconfigure;
  }

  /**
   * Replaces the placeholders with digits from the IMSI: "123456789012345" gives mcc "123" and mnc
   * "456", so "mcc%1%" becomes "mcc123" and "mnc%2%" becomes "mnc456". An empty IMSI returns the
   * config unchanged. A non-empty IMSI shorter than six characters throws
   * StringIndexOutOfBoundsException, which the catch in startMifiLogin logs.
   */
  private String resolveConfigTemplate(String config, final String mifiImsi) {
    String resultConfig = config;
    String mncVal = null;
    String mccVal = null;
    String mnc = MNC_TEMPLATE;
    String mcc = MCC_TEMPLATE;
    if (!TextUtils.isEmpty(mifiImsi)) {
      mccVal = mifiImsi.substring(0, 3);
      mncVal = mifiImsi.substring(3, 6);
      resultConfig = resultConfig.replace(mnc, "mnc" + mncVal);
      resultConfig = resultConfig.replace(mcc, "mcc" + mccVal);
    }
    return resultConfig;
  }

  /**
   * Reason NONE goes through the default branch below, so outside embedded mode the screen reason
   * becomes EUCR.
   */
  public void invalidateWithNoReason() {
    invalidateProvisioning(ServiceManagerData.Reason.NONE);
  }

  /**
   * Method that invalidates current device provisioning settings and triggers a re-provisioning
   * operation for the user.
   *
   * Provides the provisioning type reason to be able to verify the method triggering the operation
   * and enforce the required action.
   *
   * @param reason provides the reason why on invalidate provisioning operation
   */
  public void invalidateProvisioning(ServiceManagerData.Reason reason) {
    // Embedded mode only records the EUCR screen reason, with no flags and no navigation. Other
    // modes mark EUCR cleanup for an EUCR_CLEANUP reason, with its own reason and flag for MiFi.
    // They open the main screen only when the app is in foreground state 2 with a foreground
    // activity.
    LoginValues.LoginType loginType = PreferenceUtils.getLoginType();

    UiLog.debug(LOG_TAG, "request invalidate current provisioning: " + loginType);

    // The register provisioning dialog is dismissed first, whatever branch follows.
    DialogManager.dismissDialog("Register provisioning");

    switch (LoginManager.getLoginMode()) {
      case RJIL_AUTH_FLOW_COMERCIAL_EMBEDDED:
        ProvisioningHelper.setProvisioningScreenReason(LoginValues.ProvisioningScreenReason.EUCR);
        break;
      default:
        // Only enforce EUCR verification if not in background provisioning mode
        if (reason == ServiceManagerData.Reason.EUCR_CLEANUP) {
          PreferenceUtils.setEucrCleanupData(null);
          PreferenceUtils.setEucrCleanup(true);

          if (loginType == LoginValues.LoginType.MIFI) {
            ProvisioningHelper.setProvisioningScreenReason(LoginValues.ProvisioningScreenReason.EUCR_CLEANUP);
            PreferenceUtils.setMifiEucrCleanup(true);
          } else {
            ProvisioningHelper.setProvisioningScreenReason(LoginValues.ProvisioningScreenReason.EUCR);
          }
        } else {
          ProvisioningHelper.setProvisioningScreenReason(LoginValues.ProvisioningScreenReason.EUCR);
        }

        // Display provisioning main screen when the application is in foreground (2)
        if (PlatformService.getApplicationState() == 2
            && BaseActivity.getForegroundActivity() != null) {
          goToMainProvisioningScreen((Activity) BaseActivity.getForegroundActivity());
        }
        break;
    }
  }

  /**
   * Starts the main provisioning screen if current activity is not already
   * a {@link RjilAcsAuthComercialMainScreenActivity}
   * <p>
   * If {@code activity} is {@code null} or current activity is
   * {@link RjilAcsAuthComercialMainScreenActivity} only a warning is logged
   *
   * @param activity       current running activity
   */
  private void goToMainProvisioningScreen(Activity activity) {
    if (activity != null && !(activity instanceof RjilAcsAuthComercialMainScreenActivity)) {
      activity.startActivity(IntentFactory.ProvisioningIntents.getMainScreenIntent(activity, false));
      ActivityHelper.finishActivity(activity);
    } else {
      UiLog.warnMessage(LOG_TAG, "goToMainProvisioningScreen | already in main screen activity=" + activity);
    }
  }

  /**
   * Starts the main provisioning screen for the given login type if current activity is not already
   * a {@link RjilAcsAuthComercialMainScreenActivity}
   * <p>
   * If {@code activity} is {@code null} or current activity is
   * {@link RjilAcsAuthComercialMainScreenActivity} only a warning is logged
   *
   * @param activity       current running activity
   * @param loginType      login type to show on the main screen
   */
  private void goToMainProvisioningScreenForType(Activity activity, LoginValues.LoginType loginType) {
    if (activity != null && !(activity instanceof RjilAcsAuthComercialMainScreenActivity)) {
      activity.startActivity(IntentFactory.ProvisioningIntents.getMainScreenIntentForType(activity, loginType));
      ActivityHelper.finishActivity(activity);
    } else {
      UiLog.warnMessage(LOG_TAG, "goToMainProvisioningScreen | already in main screen activity=" + activity + " login mode=" + loginType);
    }
  }

  /**
   * Request to subscribe a new MiFi connection events callback.
   * The registered callback will be notified on all MiFi connection events.
   *
   * @param callback {@link MifiInfoCallback}
   */
  public void subscribeMifiConnectionState(MifiInfoCallback callback) {
    UiLog.debug(LOG_TAG, "request subscribe new mifi connection state event: " + callback);

    // The contains check keeps each listener once, so a repeated subscribe does not cause double
    // notification; notify loops skip null entries.
    if (!mifiConnectionCallbacks.contains(callback)) {
      // Store the new event handler to be notified
      mifiConnectionCallbacks.add(callback);
    }

    UiLog.debug(LOG_TAG, "mifi callback list size: " + mifiConnectionCallbacks.size());
  }

  /**
   * Unsubscribe previously registered callback from the current event notifications.
   *
   * @param callback {@link MifiInfoCallback}
   */
  public void unsubscribeMifiConnectionState(MifiInfoCallback callback) {
    UiLog.debug(LOG_TAG, "request unsubscribe new mifi connection state event: " + callback);

    // Removing a listener that was never added leaves the list unchanged.
    mifiConnectionCallbacks.remove(callback);

    UiLog.debug(LOG_TAG, "mifi callback list size: " + mifiConnectionCallbacks.size());
  }

  /**
   * Request subscribe a new Hard Sim availability state callback.
   *
   * @param callback {@link HardSimAvailableListener}
   */
  public void subscribeHardSimAvailableState(HardSimAvailableListener callback) {
    UiLog.debug(LOG_TAG, "request subscribe new hard sim available state event: " + callback);

    if (!hardSimAvailableCallbacks.contains(callback)) {
      // Store the new event handler to be notified
      hardSimAvailableCallbacks.add(callback);
    }

    UiLog.debug(LOG_TAG, "hard sim callback list size: " + hardSimAvailableCallbacks.size());
  }

  /**
   * Removes the {@link HardSimAvailableListener} from being notified on hard sim
   * availability events.
   *
   * @param callback {@link HardSimAvailableListener}
   */
  public void unsubscribeHardSimAvailableState(HardSimAvailableListener callback) {
    UiLog.debug(LOG_TAG, "request unsubscribe new hard sim available state event: " + callback);

    hardSimAvailableCallbacks.remove(callback);

    UiLog.debug(LOG_TAG, "hard sim callback list size: " + hardSimAvailableCallbacks.size());
  }

  @Override
  public void onConfigFetchStarted() {
    UiLog.debug(LOG_TAG, "on device cfg fetch started");
  }

  @Override
  public void onConfigStateChanged(boolean success) {
    // The success flag is only logged; whether the device config file now exists decides the
    // retry.
    UiLog.debug(LOG_TAG, "on device cfg fetch completed, success: " + success);

    // Check if the device config is now available
    if (FileUtils.exists(ConfigurationCache.INSTANCE.getDeviceConfigPath())) {
      // If a login request was skipped for missing config, start it now
      if (!pendingLoginRequest) {
        // Retries only a request that was skipped for missing config; the flag is set true before
        // onSystemUserInput runs.
        pendingLoginRequest = true;
        onSystemUserInput();
      }
    }
  }

  @Override
  public void onConnectionStateChanged(PANIPluginMifi.State state) {
    // Can only clear the connection flag: it stays true when it was true and the state is
    // CONNECTED or IDLE. True with STATE_CONNECTED stays true, true with any other state becomes
    // false, and false stays false.
    UiLog.debug(LOG_TAG, "onConnectionStateChanged: " + state + " | mIsMiFiSimAvailable: " + mifiConnected);

    // Listeners are then notified on the main thread through a posted runnable.
    mifiConnected = mifiConnected && (state == PANIPluginMifi.State.STATE_CONNECTED
                                   || state == PANIPluginMifi.State.STATE_IDLE);

    // Notify main thread
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        notifyMifiCallbacks();
      }
    });
  }

  /**
   * One bit per sign-in mode, tested against the login_mode_options mask read in the constructor.
   */
  private enum SimMode {
    HARDSIM(1),
    SOFTSIM(2),
    MIFISIM(4);

    private int mValue;

    SimMode(int value) {
      this.mValue = value;
    }

    /**
     * A mode is available when its bit is set in the mask; a mask of 0 disables every mode.
     */
    public boolean isAvailable(int netCapacity) {
      return (this.mValue & netCapacity) > 0;
    }
  }
}
