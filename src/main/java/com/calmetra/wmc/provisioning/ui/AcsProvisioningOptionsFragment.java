/*
 * Shows the three provisioning choices (hard SIM, MiFi and gateway) as a list and starts the
 * chosen flow. Each option's title, subtitle and enabled flag are worked out from the default and
 * primary login managers, NetworkObserver and stored preferences, then handed to postToHandler as
 * update tasks for the adapter. Listener callbacks registered in onResume and removed in onPause
 * rebuild either the whole list or only the gateway entry. A click, a pending auto-login type or
 * an accepted EUCR dialog leads into proceed, which runs a fixed chain of checks before handing
 * off to a login manager.
 */
package com.calmetra.wmc.provisioning.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.galsavik.join.R;
import com.dortatra.wcl.api.SIMManagerDefinitions;
import com.dortatra.wcl.sdk.platform.PlatformService;
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.recyclerview.ListRecyclerView;
import com.calmetra.wmc.provisioning.ProvisioningDialogs;
import com.calmetra.wmc.provisioning.ProvisioningUtils;
import com.calmetra.wmc.registration.RegistrationServicesUtils;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.utils.ActivityLauncher;
import com.calmetra.wmc.utils.AppUtils;
import com.calmetra.wmc.utils.DebugStrings;
import com.calmetra.wmc.utils.IntentCreator;
import com.calmetra.wmc.utils.MultipleClientsHelper;
import com.calmetra.wmc.utils.PreferencesProvider;
import com.calmetra.wmc.utils.PreferenceUtils;
import com.calmetra.wmc.login.LoginValues;
import com.calmetra.wmc.utils.SimCardUtils;
import com.calmetra.wmc.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.AccountReadyListener;
import unnamed.AccountLoginManager;
import unnamed.AccountStateHelper;
import unnamed.BooleanCallback;
import unnamed.BooleanListener;
import unnamed.ConnectivityListener;
import unnamed.DefaultSmsAppController;
import unnamed.DialogManager;
import unnamed.ExtensionLoginManager;
import unnamed.NetworkObserver;
import unnamed.ProvisioningController;
import unnamed.RegisterNotificationManager;
import unnamed.SimSlotListener;
import unnamed.SimStateListener;
import unnamed.SmsDefaultAppHelper;
import unnamed.GatewayEventListener;
import unnamed.UiLog;

/**
 * Each of the implemented listener interfaces feeds back into the same paths: most callbacks call
 * updateOptions or updateGatewayOption, and some post a skip-button or connectivity task instead.
 */
public class AcsProvisioningOptionsFragment extends BaseFragment implements View.OnClickListener,
                                                            ConnectivityListener, SimSlotListener, BooleanListener,
                                                            AccountReadyListener, SimStateListener, GatewayEventListener, BooleanCallback {

    /**
     * Option type to run automatically on resume, or -1 for none. It is read from arguments or
     * saved state in onActivityCreated, written to the saved state, and reset to -1 once proceed
     * passes its early checks.
     */
    private int autoLoginType;
    /**
     * Main-looper handler created in onActivityCreated, so it is null before then; its queued
     * callbacks are cleared in proceed, onPause and onDestroy.
     */
    private Handler mHandler;

    private ListRecyclerView optionsList;
    /**
     * Set to null in onDestroy, which makes updateOptions and updateGatewayOption return early
     * from then on.
     */
    ProvisioningOptionsAdapter optionsAdapter;
    /**
     * Set when a gateway account request fails and cleared when the user proceeds with the
     * gateway; while set, the gateway entry shows the gateway error message unless the device is
     * on the gateway network.
     */
    boolean gatewayError = false;

    public AcsProvisioningOptionsFragment() {
        super();
        // Tag used by every log call in this class.
        logTag = "AcsProvisioningOptionsFragment";
    }

    /**
     * True only when isHardSimAutoProvisioning holds and either the stored login type is 3 or the
     * screen reason is 2; for example, login type 1 with screen reason 2 still passes.
     */
    private boolean isHardSimAutoProvisioningAllowed() {
        int loginType = PreferencesProvider.getDefaultPreferences().getLoginType();
        int reason = PreferencesProvider.getDefaultPreferences().getScreenReason();
        boolean isHardSimAutoProvisioning = isHardSimAutoProvisioning();
        UiLog.debug(logTag, "eucrHardSimAutoProvisioning | hardSimAutoProvisioning=" + isHardSimAutoProvisioning + " | logintype=" + loginType + " | screenReason=" + reason);
        return isHardSimAutoProvisioning && (loginType == 3 || reason == 2);
    }

    @Override
    public void onConnectivityChanged(boolean connected, int networkType) {
        // No list rebuild happens here; the change is passed on as a task together with the new
        // connected flag.
        postToHandler(new ConnectivityChangedTask(this, this, connected));
    }

    @Override
    public void onSimSlotChanged(@NonNull SIMSlotInfo simSlotInfo, boolean enabledWithSim, int simSlotState) {
        UiLog.debug(logTag, "onHardSimStateChanged | isAvailable=" + enabledWithSim + " | reason=" + simSlotState);
        // When auto-provisioning applies, only the skip button is hidden; otherwise the option
        // list is rebuilt.
        if (isHardSimAutoProvisioningAllowed()) {
            postToHandler(new SkipButtonHideTask(this, this));
        } else {
            updateOptions();
        }
    }

    @Override
    public void onSimStateChanged(SIMManagerDefinitions.State state, SIMManagerDefinitions.Reason reason, Account account2) {
        UiLog.debug(logTag, "onStateChanged | state=" + state + " reason=" + reason + " account=" + account2);
        // CONFIGURING or CONFIGURED with an account of type 0 opens settings and stops; in any
        // other case, including those two states without such an account, control falls through to
        // default and rebuilds the list.
        switch (state) {
            case CONFIGURING:
            case CONFIGURED:
                if (account2 != null && account2.getType() == 0) {
                    ActivityLauncher.openSettingsWithFlag(getActivity(), PreferencesProvider.getDefaultPreferences().getLoginType(), true);
                    break;
                }
            default:
                updateOptions();
        }
    }

    @Override
    public void onAccountReady(Account account2) {
        UiLog.info(logTag, "onAccountReady | Account ready. | account=" + DebugStrings.accountToString(account2));
        // Accounts of other types are ignored; only type 0 triggers a list rebuild and a
        // skip-button setup.
        if (account2.getType() == 0) {
            updateOptions();
            refreshAccountState();
        }
    }

    /**
     * Returns null without building anything when the fragment is unusable or AccountStateHelper
     * reports no support. With a null list, updateGatewayOption uses it to build a single entry;
     * otherwise the entry is also appended.
     */
    private ProvisioningOptionsAdapter.ProvisioningOption addGatewayOption(List<ProvisioningOptionsAdapter.ProvisioningOption> options, boolean autoUpdate) {
        if (!isFragmentUsable() || !AccountStateHelper.isSupported()) {
            return null;
        }
        boolean connectedOverWifi = NetworkObserver.get().isRegistered();
        String name = NetworkObserver.get().getCarrierName();
        ExtensionLoginManager loginManager = AccountLoginManager.getPrimaryManager();
        boolean provisioningOngoing = loginManager.isRegistering();

        boolean provisioningCompleted = loginManager.isProvisioned();
        boolean dnsResolved = loginManager.isGatewayDnsResolved();
        boolean gatewayNetwork = loginManager.isGatewayNetwork();
        boolean isConnectedToLTEODU = loginManager.isOduSimValid();

        boolean enabled = false;
        String subtitle;
        String title;

        UiLog.debug(logTag, "setGatewayOption | wifiConnected=" + connectedOverWifi + "| provisioningOngoing=" + provisioningOngoing + "| provisioningCompleted=" + provisioningCompleted + "| dnsResolved=" + dnsResolved + "| gatewayNetwork=" + gatewayNetwork + "| wiFiSSID=" + name + "| validateExtraConditions=" + autoUpdate + "| mGatewayError=" + gatewayError+ "| isConnectedToLTEOdu=" + isConnectedToLTEODU);

        // Enabled requires the observer to report registration, provisioning not completed, and
        // either gateway DNS resolved or a valid ODU SIM. Inside that, autoUpdate or gatewayError
        // disables the entry unless on the gateway network: for example autoUpdate=true,
        // gatewayError=false, gatewayNetwork=false yields the home phone title with the gateway
        // error message, disabled.
        if (connectedOverWifi && !provisioningCompleted && (dnsResolved || isConnectedToLTEODU)) {
            if (!(autoUpdate || gatewayError) || gatewayNetwork) {
                enabled = true;
                title = name;
                subtitle = getString(R.string.home_phone_subtitle_5);
            } else {
                title = getString(R.string.home_phone);
                subtitle = AccountLoginManager.getPrimaryManager().getGatewayErrorMessage();
            }
        } else {
            title = getString(R.string.home_phone);
            subtitle = getString(R.string.home_phone_subtitle_5_disable);
        }

        ThemeAttributes attributes = ThemeAttributes.INSTANCE;
        // option type 2: gateway
        ProvisioningOptionsAdapter.ProvisioningOption option = new ProvisioningOptionsAdapter.ProvisioningOption(attributes.getResourceId(R.attr.provisioningOptionGw), title, subtitle, enabled, 2);
        if (options != null) {
            options.add(option);
        }
        return option;
    }

    /**
     * The caller passes whether the default account is loaded as isDefaultSmsApp, and whether the
     * default SMS role must be requested as isDefaultApp.
     */
    private void addHardSimOption(List<ProvisioningOptionsAdapter.ProvisioningOption> options, boolean accountLoaded, boolean onlyProvisioning, boolean isDefaultSmsApp, boolean isDefaultApp) {
        if (!isFragmentUsable()) {
            UiLog.debug(logTag, "setHardSimOption | Invalid view state");
            return;
        }

        String hardSimSubtitle;
        boolean enabled;
        String hardSimTitle = getString(R.string.hard_sim);

        // When the default SMS role is needed, the subtitle is the SMS-app error and the entry
        // stays enabled so a tap can lead to that request. When accountLoaded and the observer
        // reports registration, the enabled flag is replaced by whether the internet telephony
        // mode is anything other than "DISABLE".
        if (accountLoaded || onlyProvisioning || isDefaultApp) {
            hardSimSubtitle = getString(isDefaultApp ? R.string.error_default_sms_app_mobile : R.string.hard_sim_subtitle_5);
            enabled = (accountLoaded || isDefaultApp);
            if (accountLoaded && NetworkObserver.get().isRegistered()) {
                boolean isInternetTelephonyDisabled = "DISABLE".equals(RegistrationServicesUtils.getInternetTelephonyMode());
                UiLog.debug(logTag, "setHardSimOption | connectedToWifi | isInternetTelephonyDisabled=" + isInternetTelephonyDisabled);
                enabled = !isInternetTelephonyDisabled;
            }
        } else {
            // With none of the three flags set, the entry asks for a SIM and starts out enabled.
            hardSimSubtitle = getString(R.string.hard_sim_subtitle_request_jio_sim);
            enabled = true;
        }

        UiLog.debug(logTag, "setHardSimOption | isEnabled=" + enabled + " isDefaultAccountLoaded=" + isDefaultSmsApp);

        // The final AND means the entry is disabled whenever the default account is not loaded,
        // whatever the branches above chose; for example the request-SIM branch with no loaded
        // account ends up disabled.
        enabled = enabled && isDefaultSmsApp;
        // option type 0: hard SIM
        ProvisioningOptionsAdapter.ProvisioningOption option = new ProvisioningOptionsAdapter.ProvisioningOption(ThemeAttributes.INSTANCE.getResourceId(R.attr.provisioningOptionHardSim), hardSimTitle, hardSimSubtitle, enabled, 0);
        options.add(option);
    }

    private void addMiFiOption(List<ProvisioningOptionsAdapter.ProvisioningOption> options, boolean accountLoaded, boolean isDefaultApp) {
        if (!isFragmentUsable() || options == null) {
            return;
        }

        String description;
        String title;
        // Enabled follows accountLoaded, except in the branch below, which enables a not-loaded
        // entry so the user can be led into the default SMS request.
        boolean enabled = accountLoaded;

        if (accountLoaded) {
            String ssid = PlatformService.getInstance().network().getWiFiSSID();
            // The current Wi-Fi SSID is appended to the title, separated by a space.
            title = getString(R.string.mifi) + " " + ssid;
            description = getString(R.string.mifi_subtitle_5);
        } else {
            title = getString(R.string.mifi);
            if (isDefaultApp && ProvisioningDialogs.isProvisioningRequired()) {
                description = getString(R.string.error_default_sms_app_mifi);
                enabled = true;
            } else {
                description = getString(R.string.mifi_subtitle_5_disable);
            }
        }

        // option type 1: MiFi
        options.add(new ProvisioningOptionsAdapter.ProvisioningOption(ThemeAttributes.INSTANCE.getResourceId(R.attr.provisioningOptionMiFi), title, description, enabled, 1));
    }

    /**
     * Entries are added in the order hard SIM, MiFi, gateway, but each may be skipped (unusable
     * fragment, unsupported gateway), so list positions are not fixed; onClick therefore reads the
     * option's type rather than its position.
     */
    private List<ProvisioningOptionsAdapter.ProvisioningOption> getProvisioningOptions() {
        List<ProvisioningOptionsAdapter.ProvisioningOption> options = new ArrayList<>();

        boolean defaultAccountLoaded = AccountManager.getInstance().isDefaultAccountLoaded();
        ProvisioningController manager = AccountLoginManager.getDefaultManager();

        // Provisioning counts as available when none is ongoing and either the SIM state is not
        // ENABLED or no last update time was stored; for example state ENABLED with a last update
        // time of 0 still counts as available.
        boolean isProvisioningAvailable = !manager.isProvisioningOngoing() && (manager.getSimState() != SIMManagerDefinitions.State.ENABLED || PreferencesProvider.getDefaultPreferences().getLastUpdateTime() <= 0L);
        boolean isHardSimEnabled = defaultAccountLoaded && manager.isServiceEnabled() && isProvisioningAvailable;
        boolean isMiFiEnabled = defaultAccountLoaded && manager.isRegisteredSession() && isProvisioningAvailable;

        boolean isDefaultApp = DefaultSmsAppController.getInstance().shouldRequestDefaultSms();

        UiLog.debug(logTag, "getProvisioningOptions | isDefaultAccountLoaded=" + defaultAccountLoaded + " isOnValidProvisioningState=" + isProvisioningAvailable + " isHardSimEnable=" + isHardSimEnabled + " isMiFiEnable=" + isMiFiEnabled + " requiresDefaultSmsApp=" + isDefaultApp);

        // The third argument is true while provisioning is ongoing without a registered session,
        // which shows the normal hard SIM subtitle instead of the request-SIM one.
        addHardSimOption(options, isHardSimEnabled, manager.isProvisioningOngoing() && !manager.isRegisteredSession(), defaultAccountLoaded, isDefaultApp);
        addMiFiOption(options, isMiFiEnabled, isDefaultApp);
        // The gateway entry is built with autoUpdate false, so only gatewayError or the gateway
        // network decide whether its error message shows.
        addGatewayOption(options, false);

        return options;
    }

    /**
     * All seven conditions must hold: internet reachable, observer not registered, service
     * enabled, not a removed user, no ongoing default or primary provisioning, and SIM state not
     * ENABLED. Any single false value blocks automatic hard SIM provisioning.
     */
    private boolean isHardSimAutoProvisioning() {
        ProvisioningController loginManager = AccountLoginManager.getDefaultManager();
        boolean isConnected = isConnectedToInternet();
        boolean connectedToWifi = NetworkObserver.get().isRegistered();
        boolean hasOneOrMoreHardSim = loginManager.isServiceEnabled();
        boolean isRemovedUser = PreferencesProvider.getDefaultPreferences().isRemovedUser();
        boolean isProvisioningOngoing = loginManager.isProvisioningOngoing();
        boolean isProvisioningCompleted = loginManager.getSimState() == SIMManagerDefinitions.State.ENABLED;
        boolean isExtensionProvisioningOngoing = AccountLoginManager.getPrimaryManager().isRegistering();

        UiLog.debug(logTag, "hardSimAutoProvisioning | isConnected=" + isConnected + " | isConnectedToWifi=" + connectedToWifi + " | hasOneOrMoreHardSim=" + hasOneOrMoreHardSim + " | isRemovedUser=" + isRemovedUser + " | isProvisioningOngoing=" + isProvisioningOngoing + " | isProvisioningCompleted=" + isProvisioningCompleted + " | isExtensionProvisioningOngoing=" + isExtensionProvisioningOngoing);
        return isConnected && !connectedToWifi && hasOneOrMoreHardSim && !isRemovedUser && !isProvisioningOngoing && !isProvisioningCompleted && !isExtensionProvisioningOngoing;
    }

    private boolean isConnectedToInternet() {
        // Both the observer and the platform's IP network check must report a connection.
        return NetworkObserver.get().isConnected() && PlatformService.getInstance().network().isIPNetworkConnected();
    }

    private void refreshAccountState() {
        // The skip-button setup is posted as a task instead of being run inline.
        postToHandler(new SkipButtonSetupTask(this, this));
    }

    /**
     * The adapter is created once and reused, and the list is bound once per view, so later calls
     * only refresh the content.
     */
    private void initView() {
        // A view that is not usable leaves the adapter and list untouched; onActivityCreated calls
        // this again for each new activity.
        if (!isFragmentUsable()) {
            return;
        }
        if (optionsAdapter == null) {
            optionsAdapter = new ProvisioningOptionsAdapter(this);
        }
        ListRecyclerView currentList = getView().findViewById(R.id.lv_options);
        if (optionsList != currentList) {
            optionsList = currentList;
            optionsList.setAdapter(optionsAdapter);
        }
        updateOptions();
        refreshAccountState();
    }

    /**
     * The dialog callback clears the pending EUCR flag in every case, then starts hard SIM
     * provisioning (type 0) only if isHardSimAutoProvisioningAllowed still holds when the dialog
     * closes.
     */
    private void showEucrDialog() {
        ProvisioningUtils.showProvisioningDialog(b -> {
           PreferencesProvider.getDefaultPreferences().setEucrPending(false);
           if (!isHardSimAutoProvisioningAllowed()) {
               return;
           }
           proceed(0);
        });
    }

    /**
     * Called from onResume and undone by unregisterListeners in onPause, so callbacks only arrive
     * while the fragment is resumed. The primary manager may be null, hence the guard around its
     * two subscriptions.
     */
    private void registerListeners() {
        AccountManager.getInstance().addAccountListener(this);
        ProvisioningController loginManager = AccountLoginManager.getDefaultManager();
        loginManager.addListener(this);
        loginManager.addObserver(this);
        loginManager.addSimStateListener(this);

        ExtensionLoginManager extensionLoginManager = AccountLoginManager.getPrimaryManager();
        if (extensionLoginManager != null) {
            extensionLoginManager.subscribeGatewayAvailabilityEvent(this);
            extensionLoginManager.subscribeProvisioningCallback(this);
        }
        NetworkObserver.get().addCallListener(this);
    }

    private void unregisterListeners() {
        AccountManager.getInstance().removeAccountListener(this);
        ProvisioningController loginManager = AccountLoginManager.getDefaultManager();
        loginManager.removeListener(this);
        loginManager.removeObserver(this);
        loginManager.removeSimStateListener(this);

        ExtensionLoginManager extensionLoginManager = AccountLoginManager.getPrimaryManager();
        if (extensionLoginManager != null) {
            extensionLoginManager.unsubscribeGatewayAvailabilityEvent(this);
            extensionLoginManager.unsubscribeProvisioningCallback(this);
        }
        NetworkObserver.get().removeCallListener(this);
    }

    /**
     * Options are computed in the calling thread and only the finished list is passed to
     * postToHandler; nothing happens before the adapter exists or after onDestroy.
     */
    private void updateOptions() {
        if (optionsAdapter == null) {
            return;
        }
        List<ProvisioningOptionsAdapter.ProvisioningOption> options = getProvisioningOptions();
        postToHandler(new OptionsUpdateTask(this, this, options));
    }

    /**
     * Rebuilds only the gateway entry, leaving the hard SIM and MiFi entries as they are.
     */
    final void updateGatewayOption(boolean autoUpdate) {
        if (optionsAdapter == null) {
            return;
        }

        ProvisioningOptionsAdapter.ProvisioningOption pendingOption = addGatewayOption(null, autoUpdate);
        if (pendingOption == null) {
            return;
        }

        postToHandler(new OptionUpdateTask(this, this, pendingOption));
    }

    /**
     * Synchronized so calls from clicks, onResume and dialog callbacks run one at a time; every
     * callback and message still queued on mHandler is dropped first.
     */
    final synchronized void proceed(@ProvisioningOptionsAdapter.OptionType int option) {
        if (!isFragmentUsable()) {
            return;
        }
        UiLog.info(logTag, "proceed | type=" + option);
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }

        switch (option) {
            case 0: // hard SIM
            case 1: // MiFi
                // The checks run in this order and each one stops the flow: account loaded,
                // default SMS role (requested with code 58), service enabled for hard SIM
                // (otherwise the help URL opens), internet, removed-user confirmation, EUCR
                // acceptance, multiple clients, and a readable IMEI.
                if (!AccountManager.getInstance().isDefaultAccountLoaded()) {
                    UiLog.warnMessage(logTag, "proceed | Invalid account state.");
                    return;
                }
                if (DefaultSmsAppController.getInstance().shouldRequestDefaultSms()) {
                    SmsDefaultAppHelper.setDefaultSmsAppForResult(requireActivity(), 58);
                    return;
                }
                ProvisioningController loginManager = AccountLoginManager.getDefaultManager();
                if (option == 0 && !loginManager.isServiceEnabled()) {
                    AppUtils.openUrlInExternalBrowser(requireContext(), loginManager.getHelpUrl());
                    return;
                }
                if (!isConnectedToInternet()) {
                    UiLog.info(logTag, "proceed | Device not connected to internet. | type=" + option);
                    ToastUtils.showShortToastResId(R.string.error_code_no_connection);
                    return;
                }
                if (PreferencesProvider.getDefaultPreferences().isRemovedUser()) {
                    // Once confirmed, proceed is re-entered with the same option and runs through
                    // every check again.
                    ProvisioningDialogs.showReprovisionConfirmationDialog(() -> proceed(option));
                    return;
                }
                if (PreferencesProvider.getDefaultPreferences().isEucrRequired()) {
                    // The EUCR dialog is not shown a second time if one with this tag is already
                    // visible; proceed still stops either way.
                    if (!DialogManager.get().isDialogVisible("dialog_fragment_provisioning_main_screen_message")) {
                        showEucrDialog();
                    }
                    UiLog.warnMessage(logTag, "proceed | Cannot proceed, user must accept eucr dialog.");
                    return;
                }
                // Cleared before the remaining checks, so the auto-login is not repeated on the
                // next resume even if those checks stop the flow.
                autoLoginType = -1;
                if (MultipleClientsHelper.handleMultipleClients(getActivity())) {
                    UiLog.warnMessage(logTag, "proceed | Cannot proceed, multiple clients found.");
                    return;
                }
                if (SimCardUtils.getFirstValidSimSlotImei() == null) {
                    UiLog.debug(logTag, "proceed | checkDeviceIMEI | Unable to detect device IMEI");
                    return;
                }

                // The chosen option type travels to the login manager under the ACTION extra, and
                // the screen reason is reset to 0 first.
                Bundle args = new Bundle();
                args.putInt("com.galsavik.join.intent.extra.ACTION", option);
                PreferencesProvider.getDefaultPreferences().setScreenReason(0);
                // The manager is released before a new start only when the stored login type is
                // INVALID; the provisioning state is always reset to 0.
                if (PreferenceUtils.getLoginType() == LoginValues.LoginType.INVALID) {
                    loginManager.release();
                }
                loginManager.setProvisioningState(0);
                loginManager.handleActivityCreate(getActivity(), args);
                break;
            case 2: // gateway
                // Gateway provisioning skips the account, SMS and EUCR checks and needs only an
                // internet connection.
                if (!isConnectedToInternet()) {
                    UiLog.info(logTag, "proceed | Device not connected to internet. | type=" + option);
                    ToastUtils.showShortToastResId(R.string.error_code_no_connection);
                    return;
                }
                // Clears the previous failure so the gateway entry is rebuilt without its error
                // message, then sets the extension preferences before the primary manager is
                // initialized.
                gatewayError = false;
                autoLoginType = -1;
                PreferencesProvider.getDefaultPreferences().setScreenReason(0);
                PreferencesProvider.getExtPreferences().setAutoProvisioningEnabled(true);
                PreferencesProvider.getExtPreferences().setRegistrationPending(false);
                PreferencesProvider.getDefaultPreferences().setFromWarningScreen(true);

                // The primary manager is flagged for initialization, given its target login type
                // and a pending connected notification before initialize is called.
                AccountLoginManager.getPrimaryManager().setNeedsInitialization(true);
                AccountLoginManager.getPrimaryManager().applyTargetLoginType();
                AccountLoginManager.getPrimaryManager().markConnectedNotificationPending();
                AccountLoginManager.getPrimaryManager().initialize(true);
                break;
            default:
                UiLog.warnMessage(logTag, "proceed | Invalid option type. | type=" + option);
                break;
        }
    }

    @Override
    public void onCancel() {
        // Rebuilds the gateway entry with autoUpdate false.
        updateGatewayOption(false);
    }

    @Override
    public void onToggle(boolean userToggled) {
        UiLog.debug(logTag, "onMifiStateChanged | isAvailable=" + userToggled);
        // A MiFi availability change can affect every entry, so the whole list is rebuilt.
        updateOptions();
    }

    @Override
    public void setSelected(boolean result) {
        UiLog.debug(logTag, "onGatewayRequestAccountResult | success=" + result);
        // On success the extension registering screen opens; on failure the error flag is set and
        // the gateway entry is rebuilt with autoUpdate true so the error message shows.
        if (result) {
            startActivity(IntentCreator.ProvisioningIntents.ExtensionIntents.extensionRegisteringScreen(getContext()));
        } else {
            gatewayError = true;
            updateGatewayOption(true);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Configuration on the default manager is turned off as soon as this screen's activity
        // exists.
        AccountLoginManager.getDefaultManager().setConfigEnabled(false);

        // On first creation the auto-login type comes from the arguments, if any; after recreation
        // it comes from the saved state, defaulting to -1 there.
        if (savedInstanceState == null) {
            Bundle args = getArguments();
            if (args != null) {
                autoLoginType = args.getInt("com.galsavik.join.intent.extra.EXTRA_REQUEST_AUTO_LOGIN_WITH_MODE", -1);
            }
        } else {
            autoLoginType = savedInstanceState.getInt("auto_login_type_action", -1);
        }

        // Created before initView, because initView posts tasks through updateOptions and
        // refreshAccountState.
        mHandler = new Handler(Looper.getMainLooper());
        initView();
    }

    @Override
    public void onClick(View view) {
        // Clicks before initView or after onDestroy are ignored.
        if (!isFragmentUsable() || optionsList == null || optionsAdapter == null) {
            UiLog.warnMessage(logTag, "onClick | Invalid view state.");
            return;
        }
        int position = optionsList.getChildAdapterPosition(view);
        // A position with no matching item yields null and the click is dropped.
        ProvisioningOptionsAdapter.ProvisioningOption option = optionsAdapter.getItem(position);
        if (option == null) {
            UiLog.warnMessage(logTag, "onClick | Invalid provisioning option. | position=" + position);
            return;
        }
        proceed(option.type);
    }

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                      @Nullable Bundle savedInstanceState) {
        // The list inside this layout is looked up and bound later in initView.
        return inflater.inflate(R.layout.acs_activation_comercial_main_screen, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UiLog.debug(logTag, "onDestroy");
        // Unbinding the adapter and nulling both fields stops any later list update, and pending
        // handler work is cleared too.
        if (optionsList != null) {
            optionsList.setAdapter(null);
            optionsList = null;
        }
        optionsAdapter = null;
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        UiLog.debug(logTag, "onPause");
        // Pending tasks are cleared before unregistering, so none run while the fragment is
        // paused.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        unregisterListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        UiLog.debug(logTag, "onResume | mAutoLoginType=" + autoLoginType);
        // Listeners are registered before the rebuild so changes after it are still delivered.
        registerListeners();
        updateOptions();
        RegisterNotificationManager.getInstance().refreshRegisterState();
        // A required EUCR dialog takes priority over a pending auto-login; the dialog callback may
        // start hard SIM provisioning itself.
        if (PreferencesProvider.getDefaultPreferences().isEucrRequired()) {
            showEucrDialog();
        } else if (autoLoginType != -1) {
            proceed(autoLoginType);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Keeps a pending auto-login type, or -1, across recreation; onActivityCreated reads it
        // back.
        outState.putInt("auto_login_type_action", autoLoginType);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void setEnabled(boolean accepted) {
        // Rebuilds the gateway entry with autoUpdate false, whatever the accepted value.
        updateGatewayOption(false);
    }

    public static Fragment newInstance(Intent launchIntent) {
        BaseFragment fragment = new AcsProvisioningOptionsFragment();
        // The launch intent is handed to the new fragment through handleIntent before the fragment
        // is returned.
        fragment.handleIntent(launchIntent);
        return fragment;
    }
}
