/*
 * Shows a reconfiguration screen with a mode-dependent warning line, a skip button and a list of
 * hard SIM, MiFi and, when supported, gateway provisioning options, and routes a tap into the
 * matching provisioning flow. onActivityCreated reads the mode and the go-home flag from the
 * arguments. onResume may finish, go home or start provisioning at once; otherwise it builds the
 * views and registers this fragment with the network observer and with the default and primary
 * managers, and onPause removes those registrations. Most listener callbacks post task objects to
 * the handler instead of touching views. The option list is rebuilt from preference and manager
 * state each time.
 */
package com.calmetra.wmc.provisioning.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galsavik.join.R;
import com.dortatra.wcl.api.SIMManagerDefinitions;
import com.dortatra.wcl.sdk.platform.PlatformService;
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;
import com.calmetra.wmc.utils.PreferenceUtils;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.recyclerview.ListRecyclerView;
import com.calmetra.wmc.provisioning.ProvisioningDialogs;
import com.calmetra.wmc.provisioning.ProvisioningUtils;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.utils.ActivityLauncher;
import com.calmetra.wmc.utils.ActivityUtils;
import com.calmetra.wmc.utils.AppUtils;
import com.calmetra.wmc.utils.ConfigurationAvailabilityUtils;
import com.calmetra.wmc.utils.IntentCreator;
import com.calmetra.wmc.utils.MultipleClientsHelper;
import com.calmetra.wmc.utils.PreferencesProvider;
import com.calmetra.wmc.utils.PermissionUtils;
import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.ExtensionStatusHelper;
import unnamed.AccountLoginManager;
import unnamed.AccountStateHelper;
import unnamed.BooleanCallback;
import unnamed.BooleanListener;
import unnamed.ConnectivityListener;
import unnamed.DefaultSmsAppController;
import unnamed.ExtensionLoginManager;
import unnamed.HomeNetworkManager;
import unnamed.NetworkObserver;
import unnamed.ProvisioningController;
import unnamed.SimSlotListener;
import unnamed.SimStateListener;
import unnamed.SmsDefaultAppHelper;
import unnamed.GatewayEventListener;
import unnamed.UiLog;

/**
 * Provisioning reconfiguration screen.
 */
public class ProvisioningReconfigurationFragment extends BaseFragment
        implements BooleanListener,
        SimSlotListener,
        View.OnClickListener,
        GatewayEventListener,
        ConnectivityListener,
        BooleanCallback,
        SimStateListener {

    /**
     * Mode read from the arguments. It picks the warning text, decides whether the skip button
     * resets the reconfiguration state (mode 11 does not), and drives isNotSwitchMode and
     * isNotNavigateMode.
     */
    int provisioningMode;
    /**
     * Defaults to true when the argument is absent. It decides whether skipping opens the home
     * screen or only finishes the current activity.
     */
    private boolean goToHomeScreen;
    /**
     * Set to false in onActivityCreated. While it is false, updateWarningHint hides the warning
     * view as INVISIBLE, which keeps its layout space.
     */
    boolean warningEnabled;
    ProvisioningOptionsAdapter optionsAdapter;
    ListRecyclerView optionsList;
    /**
     * Starts false and follows setSelected: any deselection sets it. While it is set and the
     * primary manager is not on a gateway network, the gateway option shows the manager's error
     * message and is disabled.
     */
    private boolean miFiSetupSkipped;

    public ProvisioningReconfigurationFragment() {
        // logTag is inherited from BaseFragment and is the tag for every UiLog call in this class.
        logTag = "AcsProvisioningReconfigurationFragment";
    }

    /**
     * Initialize the provisioning options list.
     *
     */
    private synchronized void updateOptionsList() {
        // Does nothing until initViews has created both the list and the adapter, and nothing once
        // the fragment is no longer usable.
        if (!isFragmentUsable() || optionsAdapter == null || optionsList == null) {
            return;
        }

        //Populate the provisioning options
        List<ProvisioningOptionsAdapter.ProvisioningOption> options = buildProvisioningOptions();
        // The options are built on the calling thread, but SetOptionsAdapterTask applies them
        // later through the handler.
        postToHandler(new SetOptionsAdapterTask(this, this, options));
    }

    /**
     * set skip configuration button click handler.
     */
    private void setupSkipButton() {
        if (!isFragmentUsable()) {
            return;
        }

        // The skip button is optional in the layout; without it no click handler is set.
        View v = getView().findViewById(R.id.btn_skip);
        if (v == null) {
            return;
        }

        v.setOnClickListener(view -> {
            UiLog.debug(logTag, "addSkipOption | onClick | Skip provisioning update.");
            // In mode 11 the stored reconfiguration state survives a skip; every other mode resets
            // it to 0 before leaving.
            if (provisioningMode != 11) {
                PreferencesProvider.getDefaultPreferences().setReconfigurationState(0);
            }

            // Either way the fragment leaves: home replaces the screen, or only the hosting
            // activity is finished.
            if (goToHomeScreen) {
                openHomeScreen();
            } else {
                ActivityUtils.finishActivity(getActivity());
            }
        });
    }

    /**
     * Create the provisioning options to be displayed.
     *
     * @return List of options to be displayed.
     */
    private List<ProvisioningOptionsAdapter.ProvisioningOption> buildProvisioningOptions() {
        // Insertion order fixes the list order: hard SIM, MiFi, then the gateway option when
        // supported. Any missing critical permission makes canEnable false, which disables the
        // hard SIM option and keeps MiFi from counting as available.
        List<ProvisioningOptionsAdapter.ProvisioningOption> options = new ArrayList<>();
        boolean canEnable = !PermissionUtils.hasMissingCriticalPermissions(COMLibApp.getContext());
        // Read once here and passed to both SIM-based options, so they agree on whether the
        // default SMS app message is shown.
        boolean shouldRequestSmsApp = DefaultSmsAppController.getInstance().shouldRequestDefaultSms();
        addHardSimOption(options, canEnable, shouldRequestSmsApp);
        addMiFiOption(options, canEnable, shouldRequestSmsApp);
        addGatewayOption(options);
        return options;
    }

    /**
     * Open home screen
     */
    final void openHomeScreen() {
        // The home intent starts before this activity finishes. Only this activity is finished,
        // unlike the provisioning paths, which finish the whole affinity.
        startActivity(IntentCreator.HomeIntents.goHome(getActivity()));
        ActivityUtils.finishActivity(getActivity());
    }

    /**
     * Open launch screen and proceed with provisioning flow.
     */
    private void launchProvisioningFlow() {
        // Opens the launch screen without a transition, then finishes every activity in this
        // task's affinity, so back navigation cannot return here.
        ActivityLauncher.openWithoutAnimation(getActivity());
        ActivityUtils.finishAffinity(getActivity());
    }

    private void checkMultipleClientsAndProceed() {
        // A true result stops here with only a debug log; false continues to the launch screen.
        if (MultipleClientsHelper.handleMultipleClients(getActivity())) {
            UiLog.debug(logTag, "handleNewProvisioningAction | Cannot proceed, multiple clients found.");
        } else {
            launchProvisioningFlow();
        }
    }

    /**
     * Check if application is connected to a registered MiFi.
     *
     * @return <code>true</code> if connected to a registered MiFi with the MiFi login type outside navigate mode,
     * <code>false</code> otherwise.
     */
    private boolean isConnectedToRegisteredMiFi() {
        // Short-circuits in order: the default manager's library must be running, the login type
        // must be 4, and the mode must be neither 9 nor 11. For example, login type 4 in mode 11
        // yields false, so onResume does not jump home.
        return AccountLoginManager.getDefaultManager().isComlibRunning()
                && isRegisteredLoginType()
                && isNotNavigateMode();
    }

    /**
     * @return <code>true</code> if the currently selected login type is default, <code>false</code> otherwise.
     */
    final boolean isDefaultLoginMode() {
        // Login types 0 and 1 both count as default; any other value, including 4, does not.
        int loginType = PreferencesProvider.getDefaultPreferences().getLoginType();
        return loginType == 1
                || loginType == 0;
    }

    /**
     * @return <code>true</code> if the currently selected login type is registered, <code>false</code> otherwise.
     */
    final boolean isRegisteredLoginType() {
        return PreferencesProvider.getDefaultPreferences().getLoginType() == 4;
    }

    /**
     * Validates jio mode to be switch mode
     *
     * @return <code>true</code> if the current mode is not a switch mode, <code>false</code> otherwise.
     */
    final boolean isNotSwitchMode() {
        // Only modes 8 and 10 are rejected; any other value, including unexpected ones, returns
        // true.
        return provisioningMode != 8
                && provisioningMode != 10;
    }

    /**
     * Validates jio mode to be navigate mode
     *
     * @return <code>true</code> if the current mode is not a navigate mode, <code>false</code> otherwise.
     */
    final boolean isNotNavigateMode() {
        // Only modes 9 and 11 are rejected; any other value returns true.
        return provisioningMode != 9
                && provisioningMode != 11;
    }

    /**
     * Mark that provisioning process was started.
     */
    private void markProvisioningStarted() {
        // Starting provisioning is recorded by logging out with argument 0. Callers do this before
        // opening a provisioning screen or before disconnecting the default manager.
        ProvisioningUtils.logout(0);
    }

    @Override
    public void setSelected(boolean selected) {
        // A deselection marks MiFi setup as skipped, which changes the gateway option the next
        // time the list is built, and resets the options through the handler. A selection clears
        // the flag and opens the extension registering screen instead.
        miFiSetupSkipped = !selected;
        if (selected) {
            startActivity(IntentCreator.ProvisioningIntents.ExtensionIntents.extensionRegisteringScreen(getContext()));
        } else {
            postToHandler(new ResetOptionsTask(this, this));
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The enabled value is ignored; every call only posts a refresh of the options.
        postToHandler(new UpdateOptionsTask(this, this));
    }

    /**
     * Finish activity in case of No connectivity
     *
     * @return <code>true</code> if redirection is done, <code>false</code> otherwise.
     */
    final boolean handleConnectivityRedirect() {
        // Finishes only when all three hold: no new configuration is pending rollout, there is no
        // network connection, and the default or the primary manager is already configured. An
        // unconfigured device without network stays on this screen.
        if (!ConfigurationAvailabilityUtils.isNewConfigurationAvailableForRollout()
                && !NetworkObserver.get().isConnected()
                && (AccountLoginManager.getDefaultManager().isConfigured()
                || AccountLoginManager.getPrimaryManager().isConfigured())) {

            ActivityUtils.finishActivity(getActivity());
            return true;
        }
        return false;
    }

    /**
     * Open the provisioning screen.
     *
     * @param optionType Provisioning method.
     */
    private void openProvisioningScreen(@ProvisioningOptionsAdapter.OptionType int optionType) {
        // The option type (0, 1 or 2, as built by the list) is handed to openProvisioned, and then
        // every activity in the affinity is finished.
        ActivityLauncher.openProvisioned(getActivity(), optionType);
        ActivityUtils.finishAffinity(getActivity());
    }

    /**
     * Set the warning hint text.
     */
    private void updateWarningHint() {
        if (!isFragmentUsable()) {
            return;
        }

        TextView warningView = getView().findViewById(R.id.tv_message_warning);
        if (warningView == null) {
            return;
        }

        // Checked after the view lookup, so a disabled warning hides the view instead of leaving
        // earlier text visible.
        if (!warningEnabled) {
            warningView.setVisibility(View.INVISIBLE);
            return;
        }

        int loginType = PreferencesProvider.getDefaultPreferences().getLoginType();
        UiLog.debug(logTag, "setWarningHint | mCurrentMode=" + provisioningMode + " | loginType=" + loginType);
        // Defaults to the hard SIM text, which mode 5 keeps. A stringId of 0 at the end means
        // setText is skipped and the view keeps whatever text it already held.
        int stringId = R.string.hard_sim_connect;
        switch (provisioningMode) {
            case 3:
                stringId = R.string.mifi_connect;
                break;
            case 4:
                // Mode 4 has text only for login types 3 and 4. Any other login type logs a
                // warning and leaves the text unchanged.
                if (loginType == 3
                        || loginType == 4) {

                    stringId = R.string.mifi_connect;
                } else {
                    UiLog.warnMessage(logTag, "setWarningHint | Invalid warning mode. |  mCurrentMode=" + provisioningMode
                            + " | loginType=" + loginType);
                    stringId = 0;
                }
                break;
            case 5:
                break;
            case 6:
                // Mode 6: login types 3 and 4 get the continue-usage text, login type 1 gets the
                // hard SIM text, and any other type logs and sets nothing.
                if (loginType == 3
                        || loginType == 4) {

                    stringId = R.string.mifi_continue_usage;
                } else if (loginType == 1) {
                    stringId = R.string.hard_sim_connect;
                } else {
                    UiLog.warnMessage(logTag, "setWarningHint | invalid warning mode: "
                            + provisioningMode + " login mode: "
                            + loginType);
                    stringId = 0;
                }
                break;
            case 8:
                stringId = R.string.switch_to_mifi_connectivity;
                break;
            case 9:
                stringId = R.string.switch_to_hardsim_connectivity;
                break;
            case 10:
                stringId = R.string.switch_hardsim_to_hardsim_connectivity;
                break;
            case 11:
                stringId = R.string.navigate_through_app;
                break;
            case 12: {
                // Mode 12 formats its own text with the observer's carrier name and falls back to
                // the literal WIFI when that name is null or empty. It then sets stringId to 0 so
                // the shared setText below does not overwrite it.
                String wiFiSsid = NetworkObserver.get().getCarrierName();
                warningView.setText(getString(R.string.reconfigure_extension, TextUtils.isEmpty(wiFiSsid) ? "WIFI" : wiFiSsid));
                stringId = 0;
                break;
            }
            default:
                UiLog.warnMessage(logTag, "setWarningHint | Invalid warning mode. | mCurrentMode=" + provisioningMode);
                stringId = 0;
                break;
        }

        if (stringId != 0) {
            warningView.setText(getString(stringId));
        }
    }

    /**
     * Start the provisioning flow.
     *
     * @param type Selected type of provisioning.
     */
    private void startProvisioning(@ProvisioningOptionsAdapter.OptionType int type) {
        // The multiple-clients check runs before the logout, so a blocked start leaves the current
        // session untouched.
        if (MultipleClientsHelper.handleMultipleClients(getActivity())) {
            UiLog.debug(logTag, "handleNewProvisioningAction | Cannot proceed, multiple clients found.");
            return;
        }

        markProvisioningStarted();

        openProvisioningScreen(type);
    }

    @Override
    public void onCancel() {
        // Cancelling reloads the options through the handler instead of rebuilding them inline.
        postToHandler(new ReloadOptionsTask(this, this));
    }

    /**
     * @see View.OnClickListener#onClick(View)
     */
    @Override
    public void onClick(View view) {
        // The list and adapter must exist, so clicks that arrive before initViews are only logged.
        if (!isFragmentUsable() || optionsList == null || optionsAdapter == null) {
            UiLog.warnMessage(logTag, "onClick | Invalid view state.");
            return;
        }

        // Get the selected option
        int position = optionsList.getChildAdapterPosition(view);
        // The clicked view is mapped to its position in the list, and the adapter supplies the
        // option built for that position.
        ProvisioningOptionsAdapter.ProvisioningOption option = optionsAdapter.getItem(position);
        if (option == null) {
            UiLog.warnMessage(logTag, "onClick | Invalid provisioning option. | position=" + position);
            return;
        }

        // Handle the selected option
        handleProvisioningOption(option.type);
    }

    /**
     * Handle the selected provisioning option.
     *
     * @param type Selected provisioning option.
     */
    private void handleProvisioningOption(@ProvisioningOptionsAdapter.OptionType int type) {
        UiLog.debug(logTag, "proceed | type=" + type);

        // Despite the local name, this is the default manager; option 0 uses its service-enabled
        // flag and help URL.
        ProvisioningController mifiManager = AccountLoginManager.getDefaultManager();
        switch (type) {
            // HardSim and MiFi
            case 0:
            case 1:
                // For options 0 and 1 the checks run in order, and each one ends the click. First,
                // a needed default SMS app is requested with result code 58. Then, for option 0
                // only, a disabled service opens the help URL in a browser. Last, a missing
                // connection shows a toast.
                if (DefaultSmsAppController.getInstance().shouldRequestDefaultSms()) {
                    SmsDefaultAppHelper.setDefaultSmsAppForResult(requireActivity(), 58);
                    break;
                }
                if (type == 0
                        && !mifiManager.isServiceEnabled()) {
                    AppUtils.openUrlInExternalBrowser(requireContext(), mifiManager.getHelpUrl());
                    break;
                }
                // register online
                if (!NetworkObserver.get().isConnected()) {
                    UiLog.info(logTag, "proceed | Device not connected to internet.");
                    ToastUtils.showShortToastResId(R.string.error_code_no_connection);
                    break;
                }

                // Login mode 2 skips the provisioning screen: it logs out, disconnects the default
                // manager and opens home. Any other login mode goes through startProvisioning,
                // including its multiple-clients check.
                if (AccountLoginManager.getLoginMode() == 2) {
                    // Disconnect and open home screen
                    markProvisioningStarted();
                    mifiManager.disconnect();
                    openHomeScreen();
                } else {
                    startProvisioning(type);
                }
                break;

            // Gateway
            case 2:
                // The gateway path needs a connection too, but it never checks the default SMS app
                // or multiple clients.
                if (!NetworkObserver.get().isConnected()) {
                    UiLog.info(logTag, "proceed | Device not connected to internet.");
                    ToastUtils.showShortToastResId(R.string.error_code_no_connection);
                    break;
                }
                PreferencesProvider.getExtPreferences().setGatewayProvisioningRequested(true);
                PreferencesProvider.getExtPreferences().setGatewayProvisioningSkipped(false);
                PreferencesProvider.getExtPreferences().setReconfigurationEnabled(true);
                // Any running provisioning is stopped and its flags are reset before the extension
                // is enabled and provisioning starts again, so the new run begins from cleared
                // flags. This path stays on the current screen and opens no activity.
                AccountLoginManager.getPrimaryManager().stopProvisioning();
                AccountLoginManager.getPrimaryManager().resetProvisioningFlags();
                PreferencesProvider.getExtPreferences().setExtensionEnabled(true);
                AccountLoginManager.getPrimaryManager().startProvisioning();
                break;

            default:
                UiLog.debug(logTag, "proceed | Invalid provisioning option.");
                break;
        }
    }

    /**
     * @see BaseFragment#onCreateView(LayoutInflater, ViewGroup, Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container. All later lookups go through getView and
        // are guarded by isFragmentUsable.
        return inflater.inflate(R.layout.acs_activation_comercial_warning_screen, container, false);
    }

    /**
     * @see BaseFragment#onActivityCreated(Bundle)
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Retrieve arguments
        provisioningMode = getArguments().getInt("com.galsavik.join.intent.extra.EXTRA_PROVISIONING_MODE");
        // Arguments must be set. A missing mode key reads as 0, which updateWarningHint handles
        // only in its default case. A missing go-home key reads as true.
        goToHomeScreen = getArguments().getBoolean("reconfiguration_go_to_home_screen", true);
        UiLog.debug(logTag, "onActivityCreated | mCurrentMode=" + provisioningMode + " | mGoToHomeScreen=" + goToHomeScreen);

        // The warning starts disabled each time the activity is created, so the hint view stays
        // hidden unless warningEnabled is set elsewhere.
        warningEnabled = false;
    }

    @Override
    public void onPause() {
        // Undoes every registration made in onResume so callbacks stop reaching a paused fragment.
        // The removals also run after a resume that returned early and registered nothing.
        super.onPause();

        // Unregister ConnectivityCallback
        NetworkObserver.get().removeCallListener(this);

        // Unregister ProvisioningObserver
        ProvisioningController mifiManager = AccountLoginManager.getDefaultManager();
        mifiManager.removeObserver(this);
        mifiManager.removeListener(this);
        mifiManager.removeSimStateListener(this);
        ExtensionLoginManager extensionAccountInfo = AccountLoginManager.getPrimaryManager();
        extensionAccountInfo.unsubscribeGatewayAvailabilityEvent(this);
        extensionAccountInfo.unsubscribeProvisioningCallback(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // When the redirect finishes the activity, nothing is registered and no view is built.
        if (handleConnectivityRedirect()) {
            return;
        }
        NetworkObserver.get().addCallListener(this);

        // Init views
        initViews();

        // Register ProvisioningObserver
        ProvisioningController mifiManager = AccountLoginManager.getDefaultManager();
        // Views are built before these registrations, so callbacks that arrive afterwards find the
        // list and adapter in place.
        mifiManager.addObserver(this);
        mifiManager.addListener(this);
        mifiManager.addSimStateListener(this);
        ExtensionLoginManager extensionAccountInfo = AccountLoginManager.getPrimaryManager();
        extensionAccountInfo.subscribeGatewayAvailabilityEvent(this);
        extensionAccountInfo.subscribeProvisioningCallback(this);


        // After registration the checks run in this order. A registered MiFi connection clears the
        // reconfiguration state and goes home. Otherwise, redirect reason 2 runs the
        // multiple-clients check and relaunches. Otherwise, login type 3 with the default service
        // enabled starts provisioning with option 0. If none applies, the user stays on the list.
        boolean isConnectedToRegisteredMiFi = isConnectedToRegisteredMiFi();
        boolean isOneOrMoreHardSimAvailable = AccountLoginManager.getDefaultManager().isServiceEnabled();
        int jioLoginType = PreferencesProvider.getDefaultPreferences().getLoginType();
        int jioRedirectReason = PreferencesProvider.getDefaultPreferences().getRedirectReason();
        UiLog.info(logTag, "onResume | isConnectedToRegisteredMiFi=" + isConnectedToRegisteredMiFi
                + " | isOneOrMoreHardSimAvailable=" + isOneOrMoreHardSimAvailable
                + " | jioLoginType=" + jioLoginType
                + " | jioRedirectReason=" + jioRedirectReason);

        if (isConnectedToRegisteredMiFi) {
            // Open home screen
            PreferencesProvider.getDefaultPreferences().setReconfigurationState(0);
            openHomeScreen();
        } else if (jioRedirectReason == 2) {
            checkMultipleClientsAndProceed();
        } else if (jioLoginType == 3
                && isOneOrMoreHardSimAvailable) {

            // Hardsim login type with a hardsim available: provision with the hardsim option
            startProvisioning(0);
        }
    }

    /**
     * Initialize the views for this fragment.
     */
    final void initViews() {
        // Runs on every resume: a fresh adapter replaces the previous one, then the list is
        // repopulated and the skip handler set again.
        if (!isFragmentUsable()) {
            return;
        }

        updateWarningHint();
        optionsList = getView().findViewById(R.id.lv_options);
        optionsAdapter = new ProvisioningOptionsAdapter(this);
        updateOptionsList();
        setupSkipButton();
    }

    /**
     * Add the hardsim provisioning option.
     *
     * @param options                List of options to add the hardsim option to.
     * @param canEnableServices      Indicates if the provisioning account enabler is ready.
     * @param requestsDefaultSmsApp  Indicates if the default SMS application must be requested.
     */
    private void addHardSimOption(List<ProvisioningOptionsAdapter.ProvisioningOption> options,
                                  boolean canEnableServices, boolean requestsDefaultSmsApp) {

        if (!isFragmentUsable() || options == null) {
            return;
        }

        final ProvisioningController manager = AccountLoginManager.getDefaultManager();
        // A hard SIM counts as usable when the default service is enabled outside mode 6, or, in
        // any mode, when a provisioned SIM is in the phone.
        boolean hasHardSimToUse = (provisioningMode != 6
                && manager.isServiceEnabled())
                || AccountLoginManager.getJioStatus().isProvisionedSimInPhone();

        boolean enabled = hasHardSimToUse && canEnableServices && !AccountLoginManager.getDefaultManager().isProvisioningInProgress();
        // A non-empty stored IMSI means a hard SIM was set up before.
        boolean alreadySetup = !TextUtils.isEmpty(PreferenceUtils.getHardSimImsi());

        String title = getString(R.string.hard_sim);
        String subtitle;
        boolean connected;
        // Example: with no stored IMSI and the SMS app needed, the SMS app message shows with
        // connected true. With a stored IMSI and no provisioned SIM in the phone, the ready
        // subtitle shows but connected is false, so the option is disabled.
        if (!alreadySetup && requestsDefaultSmsApp) {
            subtitle = getString(R.string.error_default_sms_app_mobile);
            connected = true;
        } else if (enabled || alreadySetup) {
            subtitle = getString(R.string.hard_sim_subtitle_5);
            connected = !alreadySetup || AccountLoginManager.getJioStatus().isProvisionedSimInPhone();
        } else {
            subtitle = getString(R.string.hard_sim_subtitle_request_jio_sim);
            connected = true;
        }

        // The option is enabled only when connected and permissions allow. Type 0 sends a tap to
        // the hard SIM branch of handleProvisioningOption.
        ProvisioningOptionsAdapter.ProvisioningOption option = new ProvisioningOptionsAdapter.ProvisioningOption(
                ThemeAttributes.INSTANCE.getResourceId(R.attr.provisioningOptionHardSim),
                title,
                subtitle,
                connected && canEnableServices,
                0);
        options.add(option);
    }

    /**
     * Get the ProvisioningReconfigurationFragment instance.
     *
     * @param intent Intent to handle.
     * @return ProvisioningReconfigurationFragment instance.
     */
    public static ProvisioningReconfigurationFragment newInstance(Intent intent) {
        ProvisioningReconfigurationFragment fragment = new ProvisioningReconfigurationFragment();
        // The intent is handled right after construction, before the fragment is attached to any
        // activity.
        fragment.handleIntent(intent);
        return fragment;
    }

    /**
     * Add the gateway option.
     *
     * @param options List of options to add the gateway option to.
     */
    private void addGatewayOption(List<ProvisioningOptionsAdapter.ProvisioningOption> options) {

        if (!isFragmentUsable() || options == null) {
            return;
        }

        // When unsupported, the list holds only the two SIM-based options.
        if (!AccountStateHelper.isSupported()) {
            // Do not add the option if it is not supported
            return;
        }

        String title;
        String subtitle;
        boolean enabled = true;
        // The observer's registered flag serves as the Wi-Fi connected flag, and its carrier name
        // becomes the title of an enabled option.
        boolean ssidConnected = NetworkObserver.get().isRegistered();
        String wiFiSSID = NetworkObserver.get().getCarrierName();
        ExtensionLoginManager extensionLoginManager = AccountLoginManager.getPrimaryManager();
        boolean isConnectedToLTEOdu = extensionLoginManager.isOduSimValid();
        String macAddress = extensionLoginManager.getMacAddress();
        boolean isWhitelistedNetwork = HomeNetworkManager.getInstance().isNetworkWhitelisted(macAddress);
        String extPreferencesMacAddress = PreferencesProvider.getExtPreferences().getGatewayMacAddress();
        // TextUtils.equals treats two null addresses as equal, so an unknown current MAC and an
        // unknown stored MAC count as the same.
        boolean isSameMacAddress = TextUtils.equals(macAddress, extPreferencesMacAddress);

        UiLog.debug(logTag, "setGatewayOption"
                + " | wifiConnected=" + ssidConnected
                + "| provisioningOngoing=" + extensionLoginManager.isRegistering()
                + "| provisioningCompleted=" + extensionLoginManager.isProvisioned()
                + "| isMasterswitchDisabled=" + ExtensionStatusHelper.checks.isMasterSwitchDisabled()
                + "| dnsResolved=" + extensionLoginManager.isGatewayDnsResolved()
                + "| gatewayNetwork=" + extensionLoginManager.isGatewayNetwork()
                + "| wiFiSSID=" + wiFiSSID
                + "| macAddress=" + macAddress
                + "| isWhitelistedNetwork=" + isWhitelistedNetwork
                + "| isSameMacAddress=" + isSameMacAddress
                + "| isConnectedToLTEOdu=" + isConnectedToLTEOdu);

        // The option is disabled with the generic subtitle when any of these holds: no Wi-Fi;
        // already provisioned; master switch disabled on the stored or a whitelisted network; or
        // gateway DNS unresolved without a valid ODU SIM. Example: connected, not provisioned and
        // DNS unresolved, but with a valid ODU SIM, passes this check.
        if (!ssidConnected
                || extensionLoginManager.isProvisioned()
                || (ExtensionStatusHelper.checks.isMasterSwitchDisabled() && (isSameMacAddress || isWhitelistedNetwork))
                || (!extensionLoginManager.isGatewayDnsResolved() && !isConnectedToLTEOdu)) {

            title = getString(R.string.home_phone);
            subtitle = getString(R.string.home_phone_subtitle_5_disable);
            enabled = false;
        } else if (miFiSetupSkipped && !extensionLoginManager.isGatewayNetwork()) {
            title = getString(R.string.home_phone);
            subtitle = AccountLoginManager.getPrimaryManager().getGatewayErrorMessage();
            enabled = false;
        } else {
            // Only this branch leaves the option enabled, titled with the network name instead of
            // the generic label.
            title = wiFiSSID;
            subtitle = getString(R.string.home_phone_subtitle_5);
        }

        ProvisioningOptionsAdapter.ProvisioningOption option = new ProvisioningOptionsAdapter.ProvisioningOption(
                ThemeAttributes.INSTANCE.getResourceId(R.attr.provisioningOptionGw), title, subtitle, enabled,
                2);
        options.add(option);
    }

    @Override
    public void onToggle(boolean isChecked) {
        if (!isFragmentUsable()) {
            return;
        }

        // The new toggle state is carried into the task and applied later on the handler.
        postToHandler(new MifiStateChangedTask(this, this, isChecked));
    }

    /**
     * Add the MiFi provisioning option.
     *
     * @param options                List of options to add the mifi option to.
     * @param canEnableServices      Indicates if the provisioning account enabler is ready.
     * @param requestsDefaultSmsApp  Indicates if the default SMS application must be requested.
     */
    private void addMiFiOption(List<ProvisioningOptionsAdapter.ProvisioningOption> options,
                               boolean canEnableServices, boolean requestsDefaultSmsApp) {
        if (!isFragmentUsable() || options == null) {
            return;
        }

        ProvisioningController mifiManager = AccountLoginManager.getDefaultManager();
        // A MiFi is usable only when every condition holds: registered session, library not
        // running, permissions granted, no provisioning in progress and the network observer
        // registered.
        boolean hasMiFi = mifiManager.isRegisteredSession()
                && !mifiManager.isComlibRunning()
                && canEnableServices
                && !AccountLoginManager.getDefaultManager().isProvisioningInProgress()
                && NetworkObserver.get().isRegistered();

        String title;
        String subtitle;
        if (hasMiFi) {
            // The SSID comes from the platform network service, unlike the gateway option, which
            // takes its title from the network observer.
            String ssid = PlatformService.getInstance().network().getWiFiSSID();
            title = getString(R.string.mifi) + ' ' + ssid;
            subtitle = getString(R.string.mifi_subtitle_5);
        } else {
            title = getString(R.string.mifi);
            // Without a usable MiFi, the option is still enabled when the SMS app must be
            // requested and provisioning is required, so a tap reaches the SMS app request in
            // handleProvisioningOption.
            if (requestsDefaultSmsApp && ProvisioningDialogs.isProvisioningRequired()) {
                subtitle = getString(R.string.error_default_sms_app_mifi);
                hasMiFi = true;
            } else {
                subtitle = getString(R.string.mifi_subtitle_5_disable);
            }
        }

        ProvisioningOptionsAdapter.ProvisioningOption option = new ProvisioningOptionsAdapter.ProvisioningOption(
                ThemeAttributes.INSTANCE.getResourceId(R.attr.provisioningOptionMiFi),
                title,
                subtitle,
                hasMiFi,
                1);
        options.add(option);
    }

    /**
     * @see SimSlotListener#onSimSlotChanged(SIMSlotInfo, boolean, int)
     */
    @Override
    public void onSimSlotChanged(@androidx.annotation.NonNull SIMSlotInfo currentSimSlotInfo,
                                 boolean connected,
                                 int simSlotId) {
        // Update options list
        postToHandler(new HardSimStateChangedTask(this, this, connected, simSlotId));
    }

    /**
     * @see ConnectivityListener#onConnectivityChanged(boolean, int)
     */
    @Override
    public void onConnectivityChanged(boolean connected, int connectionType) {
        // The connection type is ignored; any change posts a state refresh.
        postToHandler(new RefreshStateTask(this, this));
    }

    /**
     * @see SimStateListener#onStateChanged(SIMManagerDefinitions.State, SIMManagerDefinitions.Reason, Account)
     */
    @Override
    public void onSimStateChanged(SIMManagerDefinitions.State state, SIMManagerDefinitions.Reason reason, Account account) {
        UiLog.debug(logTag, "onStateChanged | state=" + state + " reason=" + reason + " account=" + account);
        switch (state) {
            case CONFIGURING:
            case CONFIGURED:
                // Only account type 0 in CONFIGURING or CONFIGURED opens settings with the current
                // login type. Other states and types are ignored, and this runs on the calling
                // thread rather than through the handler.
                if (account != null && account.getType() == 0) {
                    ActivityLauncher.openSettingsWithFlag(getActivity(), PreferencesProvider.getDefaultPreferences().getLoginType(), true);
                    return;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Skips the provisioning update.
     */
    public void skipProvisioningUpdate() {
        // Unlike the skip button, this always resets the state, even in mode 11, and when
        // goToHomeScreen is false it does nothing more and leaves the activity open.
        PreferencesProvider.getDefaultPreferences().setReconfigurationState(0);
        if (goToHomeScreen) {
            openHomeScreen();
        }
    }
}
