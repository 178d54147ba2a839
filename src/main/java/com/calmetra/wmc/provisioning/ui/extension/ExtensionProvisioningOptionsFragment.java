/*
 * Shows the provisioning options for the primary account, and sends the user elsewhere once the
 * account, network or OTP state means the screen no longer applies. When the activity is created
 * it reads the supported option type codes from the primary login manager and builds one clickable
 * row for each code it maps. While resumed it listens to the network observer and the manager's
 * provisioning callback. redirectIfNeeded runs on resume and on each callback. The MAC address
 * saved on pause is also kept across recreation in the state bundle, so the screen can tell when
 * the network changed while it was away.
 */
package com.calmetra.wmc.provisioning.ui.extension;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.api.SIMManagerDefinitions;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.font.FontUtils;
import com.calmetra.wmc.utils.ActivityLauncher;
import com.calmetra.wmc.utils.ActivityUtils;
import com.calmetra.wmc.utils.IntentCreator;

import unnamed.BooleanCallback;
import unnamed.AccountHelper;
import unnamed.AccountLoginManager;
import unnamed.DialogManager;
import unnamed.HomeNetworkManager;
import unnamed.ListItemConfig;
import unnamed.Markers;
import unnamed.NetworkObserver;
import unnamed.ConnectivityListener;
import unnamed.SimStateListener;
import unnamed.ProvisioningUserInput;
import unnamed.UiLog;

public class ExtensionProvisioningOptionsFragment extends BaseFragment implements BooleanCallback, SimStateListener, ConnectivityListener {

    /**
     * These IDs are also the dialog manager's lookup keys, so showing, checking and removing a
     * dialog must all use the same constant.
     */
    private static final String DIALOG_AUTHENTICATION_LOADING = "Authentication Loading Dialog";
    private static final String DIALOG_ERROR_PROVISIONING = "Error Provisioning";

    /**
     * MAC address of the network as it was when the screen last paused. It is null until the first
     * pause or restore, and while it is null isNetworkChanged reports no change.
     */
    private String lastNetworkMacAddress;

    /**
     * Option type codes from the primary manager; setUpUiComponents turns each code into a row or
     * skips it.
     */
    @Markers.SecondaryMarker
    private int[] optionTypes;

    public ExtensionProvisioningOptionsFragment() {
        logTag = ExtensionProvisioningOptionsFragment.class.getSimpleName();
    }

    public static ExtensionProvisioningOptionsFragment newInstance(Intent extras) {
        ExtensionProvisioningOptionsFragment instance = new ExtensionProvisioningOptionsFragment();
        // handleIntent runs on the new instance before it is attached to any activity.
        instance.handleIntent(extras);
        return instance;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ext_activation_comercial_main_screen, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Restoring the saved MAC keeps network-change detection working after recreation; a fresh
        // start leaves it null.
        if (savedInstanceState != null) {
            lastNetworkMacAddress = savedInstanceState.getString(STATE_KEY_MAC_ADDRESS);
        }
        // Must be loaded before setUpUiComponents, which iterates over these codes.
        optionTypes = AccountLoginManager.getPrimaryManager().getSupportedProvisioningStates();
        setUpUiComponents();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Snapshot taken on pause, so that the redirectIfNeeded call in onResume can compare it
        // with the MAC address current at that time.
        lastNetworkMacAddress = AccountLoginManager.getPrimaryManager().getMacAddress();
        // Listeners are dropped while paused, and both dialogs this screen can show are removed so
        // that neither outlives it.
        AccountLoginManager.getPrimaryManager().unsubscribeProvisioningCallback(this);
        NetworkObserver.get().removeCallListener(this);
        DialogManager.get().removeDialogById(DIALOG_ERROR_PROVISIONING);
        DialogManager.get().removeDialogById(DIALOG_AUTHENTICATION_LOADING);
    }

    private static final String STATE_KEY_MAC_ADDRESS = "LAST_NETWORK_MAC_ADDRESS";

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the MAC, possibly null, so that onActivityCreated can restore it after
        // recreation.
        outState.putString(STATE_KEY_MAC_ADDRESS, lastNetworkMacAddress);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // After a redirect the activity is finishing, so the listeners are not re-added; otherwise
        // they are subscribed here to match their removal in onPause.
        if (redirectIfNeeded()) {
            return;
        }
        NetworkObserver.get().addCallListener(this);
        AccountLoginManager.getPrimaryManager().subscribeProvisioningCallback(this);
    }

    @Override
    public boolean consumeMenuEvent(int id) {
        // Menu id 4 stops provisioning and erases the home network entry for the current MAC. It
        // then opens account settings if the default account is active, or launches without
        // animation if not, and finishes this activity. Other ids go to the base class.
        switch (id) {
            case 4:
                AccountLoginManager.getPrimaryManager().stopProvisioning();
                HomeNetworkManager.getInstance().eraseNetwork(AccountLoginManager.getPrimaryManager().getMacAddress());
                if (AccountLoginManager.getDefaultManager().isActive()) {
                    ActivityLauncher.openAccountSettings(getActivity());
                } else {
                    ActivityLauncher.openWithoutAnimation(getActivity());
                }
                ActivityUtils.finishActivity(getActivity());
                return true;
            default:
                return super.consumeMenuEvent(id);
        }
    }

    @Override
    public boolean isFragmentUsable() {
        // Callbacks that arrive after the view is gone, or while the activity is finishing, are
        // dropped by callers that check this first.
        return getView() != null && isAdded() && !isDetached() && getActivity() != null
                && !getActivity().isFinishing();
    }

    /**
     * The ODU SIM validity changed (subscribeProvisioningCallback).
     */
    @Override
    public void setEnabled(boolean oduSimValid) {
        if (!isFragmentUsable()) {
            return;
        }
        redirectIfNeeded();
    }

    @Override
    public void onSimStateChanged(SIMManagerDefinitions.State state, SIMManagerDefinitions.Reason reason, Account account2) {
        redirectIfNeeded();
    }

    @Override
    public void onConnectivityChanged(boolean connected, int interfaceType) {
        // Connectivity changes are not handled inline; a ConditionalProvisioningTask built from
        // this fragment and the connected flag is posted through postToHandler.
        postToHandler(new ConditionalProvisioningTask(this, this, connected));
    }

    /**
     * Runs its checks in order and the first match wins. No connectivity or a changed network goes
     * home or to splash. An active primary account that needs no authentication and is not
     * registering goes home. A pending OTP callback opens the OTP screen. Returns true only after
     * starting a redirect. Example: connected, same MAC, authentication required, no OTP callback:
     * returns false and the screen stays.
     */
    final boolean redirectIfNeeded() {
        boolean requiresAuthentication = AccountLoginManager.getPrimaryManager().requiresAuthentication();
        boolean isConnected = NetworkObserver.get().isRegistered();
        boolean isAuthDialogVisible = DialogManager.get().isDialogVisible(DIALOG_AUTHENTICATION_LOADING);
        UiLog.debug(logTag, "redirect" +
                " | requiresAuthentication=" + requiresAuthentication +
                " | isConnected=" + isConnected +
                " | isAuthDialogVisible=" + isAuthDialogVisible);
        if (!isConnected || isNetworkChanged()) {
            UiLog.debug(logTag, "redirect | No connectivity or network change");
            // The destination depends on whether the default account is active.
            ActivityUtils.finishActivity(getActivity());
            if (AccountLoginManager.getDefaultManager().isActive()) {
                startActivity(IntentCreator.HomeIntents.goHome(getContext()));
            } else {
                startActivity(IntentCreator.HomeIntents.splash(getContext()));
            }
            return true;
        }

        if (!requiresAuthentication && AccountLoginManager.getPrimaryManager().isActive() &&
                !AccountLoginManager.getPrimaryManager().isRegistering()) {
            UiLog.debug(logTag, "redirect | Home redirect");
            // The loading dialog is removed before leaving, so it is not left shown or queued
            // after the move home.
            dismissAuthDialog();
            startActivity(IntentCreator.HomeIntents.goHome(getActivity()));
            ActivityUtils.finishActivity(getActivity());
            return true;
        }

        ProvisioningUserInput secondaryAccountInfo = AccountHelper.getSecondaryAccountInfo();
        // With a non-null OTP callback on the secondary account info, the OTP screen takes over.
        if (secondaryAccountInfo != null && secondaryAccountInfo.getOtpCallback() != null) {
            UiLog.debug(logTag, "redirect | OTP");
            startActivity(IntentCreator.ProvisioningIntents.ExtensionIntents.extensionOtpScreen(COMLibApp.getContext()));
            ActivityUtils.finishActivity(getActivity());
            return true;
        }
        return false;
    }

    // True when the MAC address saved on pause differs from the current one
    final boolean isNetworkChanged() {
        String changedMac = AccountLoginManager.getPrimaryManager().getMacAddress();
        // Example: saved "A" and current "B" returns true. A saved null returns false whatever the
        // current value is. TextUtils.equals treats two nulls as equal.
        return lastNetworkMacAddress != null && !TextUtils.equals(lastNetworkMacAddress, changedMac);
    }

    private void setUpUiComponents() {
        // Rows need the inflated view and the activity, so nothing is built when the fragment is
        // not usable.
        if (!isFragmentUsable()) {
            UiLog.warnMessage(logTag, "setUIComponents | Invalid view state.");
            return;
        }
        String optionTitle;
        String optionDescription;
        View.OnClickListener optionListener;
        ViewGroup optionView;
        for (int current : optionTypes) {
            // Reset on each pass, so that values from an earlier code cannot carry into a skipped
            // one.
            optionTitle = null;
            optionDescription = null;
            optionListener = null;

            // Only code 2 is mapped. Any other code leaves all three values null, and the check
            // below skips it.
            if (current == 2) {
                optionTitle = getString(R.string.ext_otp_title);
                optionDescription = getString(R.string.ext_otp_description);
                optionListener = (view) -> {
                    ProvisioningUserInput secondaryAccountInfo = AccountHelper.getSecondaryAccountInfo();
                    // Clears any earlier OTP state, then shows the loading dialog, then asks the
                    // manager to react to a connection change.
                    if (secondaryAccountInfo != null) {
                        secondaryAccountInfo.resetOtpState();
                    }
                    showProvisioningLoadingDialog();
                    AccountLoginManager.getPrimaryManager().notifyConnectionChanged();
                };
            }

            // A row is added when at least one of title, description or listener is present.
            if (!TextUtils.isEmpty(optionTitle) || !TextUtils.isEmpty(optionDescription) || optionListener != null) {
                optionView = createOptionView();
                bindOptionView(optionView, optionTitle, optionDescription, optionListener);
                addOptionView(optionView);
            }
        }
    }

    /**
     * Inflates the row with attachToRoot false, so it gets the container's layout params without
     * being added yet. Returns null when the options container is not in the view.
     */
    private ViewGroup createOptionView() {
        ViewGroup parentView = null;
        View optionView = null;

        parentView = (ViewGroup) getView().findViewById(R.id.ll_provisioning_options);

        if (parentView != null) {
            LayoutInflater inflater = getActivity().getLayoutInflater();
            optionView = inflater.inflate(R.layout.ext_actiovation_comercial_generic_option, parentView, false);
        }

        return (ViewGroup) optionView;
    }

    private void addOptionView(View optionView) {
        ViewGroup parentView = null;

        // Looks up the same container again; when it is absent, nothing is added.
        parentView = (ViewGroup) getView().findViewById(R.id.ll_provisioning_options);

        if (parentView != null) {
            parentView.addView(optionView);
        }
    }

    private void bindOptionView(ViewGroup optionView, String title, String desc, View.OnClickListener listener) {
        // A null row is ignored. An empty title or description hides its TextView with GONE, so it
        // takes no space. A null listener clears click handling.
        if (optionView == null) {
            return;
        }

        optionView.setOnClickListener(listener);

        TextView titleTV = (TextView) optionView.findViewById(R.id.tv_title);

        if (titleTV != null) {
            if (!TextUtils.isEmpty(title)) {
                titleTV.setText(title);
                titleTV.setVisibility(View.VISIBLE);
            } else {
                titleTV.setVisibility(View.GONE);
            }
        }

        TextView descTV = (TextView) optionView.findViewById(R.id.tv_subtitle);

        if (descTV != null) {
            if (!TextUtils.isEmpty(desc)) {
                descTV.setText(desc);
                descTV.setVisibility(View.VISIBLE);
            } else {
                descTV.setVisibility(View.GONE);
            }
        }

        FontUtils.applyFont(titleTV, 2);
        FontUtils.applyFont(descTV, 2);
    }

    private void showProvisioningLoadingDialog() {
        UiLog.trace(logTag, "showProvisioningLoadingDialog");
        // Returns early if the dialog is already queued or visible, so repeated taps produce only
        // one loading dialog.
        if (DialogManager.get().isDialogQueued(DIALOG_AUTHENTICATION_LOADING) || DialogManager.get()
                .isDialogVisible(DIALOG_AUTHENTICATION_LOADING)) {
            return;
        }
        ListItemConfig.Builder listItemBuilder = new ListItemConfig.Builder(0, 1);
        // Tagged with the same string that the queued, visible and remove calls use to find this
        // dialog.
        listItemBuilder.setPrefix(DIALOG_AUTHENTICATION_LOADING);
        listItemBuilder.setPriority(true, 4);
        listItemBuilder.setMaxCount(3);
        listItemBuilder.setMessage(getString(R.string.dialog_new_connectivity_wait_progress_title));
        DialogManager.get().createDialogFromRequest(listItemBuilder.build());
    }

    /**
     * Removes the loading dialog through the same ID used to create it.
     */
    private void dismissAuthDialog() {
        DialogManager.get().removeDialogById(DIALOG_AUTHENTICATION_LOADING);
    }
}
