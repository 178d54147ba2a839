/*
 * Fragment shown while registration or provisioning runs. It decides on resume and on SIM, slot
 * and connectivity events whether to start a register request, keep waiting, or redirect away.
 * registering, redirectZeroState and the stored mifiImsi are the state these paths share and
 * update. registering and redirectZeroState are carried through recreation in the saved state.
 * Each path that leaves the screen goes through redirectActivity, which logs out before
 * navigating. The SIM state and slot listeners are held only between onResume and onPause. The
 * connectivity call listener lives from onActivityCreated to onDestroyView.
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
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.UserInputInterface;
import com.dortatra.wcl.api.SIMManagerDefinitions;
import com.dortatra.wcl.api.SIMManagerDefinitions.Reason;
import com.dortatra.wcl.api.SIMManagerDefinitions.State;
import com.dortatra.wcl.sdk.platform.PlatformService;
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.provisioning.ProvisioningUtils;
import com.calmetra.wmc.utils.ActivityLauncher;
import com.calmetra.wmc.utils.ActivityUtils;
import com.calmetra.wmc.utils.MultipleClientsHelper;
import com.calmetra.wmc.utils.PreferencesProvider;

import unnamed.AccountHelper;
import unnamed.AccountLoginManager;
import unnamed.AccountStateHelper;
import unnamed.ConnectivityListener;
import unnamed.ErrorCodeDialogs;
import unnamed.NetworkObserver;
import unnamed.ProvisioningUserInput;
import unnamed.RegisterNotificationManager;
import unnamed.SimSlotListener;
import unnamed.SimStateListener;
import unnamed.UiLog;

public class RegisteringScreenFragment extends BaseFragment implements ConnectivityListener, SimStateListener, SimSlotListener {

    /**
     * Provisioning mode read from the fragment arguments
     */
    private int provisioningMode = 0;

    /**
     * Indicates if a register is ongoing
     */
    private boolean registering = false;

    /**
     * Indicates if a redirect zero state screen is pending
     */
    private boolean redirectZeroState = false;

    /**
     * User name seen by the login manager when the fragment was first created;
     * canProceedWithRegister compares it against the current name to spot a change of identity.
     */
    private String mifiImsi;
    /**
     * Copied from the launch arguments; on fresh creation it forces registering to true, so an
     * ongoing register is resumed rather than started again.
     */
    private boolean resumeRequested;

    public RegisteringScreenFragment() {
        logTag = "RjilAcsAuthComercialRegisteringScreenFragment";
    }

    /**
     * Get a new instance of the fragment
     *
     * @param starterIntent intent with input parameters
     * @return the {@link RegisteringScreenFragment} instance
     */
    public static RegisteringScreenFragment newInstance(Intent starterIntent) {
        RegisteringScreenFragment fragment = new RegisteringScreenFragment();
        fragment.handleIntent(starterIntent);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final Bundle bundle = getArguments();
        if (bundle != null) {
            // Bundle.getInt gives 0 when the extra is missing, and mode 0 ends in proceed's
            // invalid-loginType branch.
            provisioningMode = bundle.getInt("com.galsavik.join.intent.extra.EXTRA_PROVISIONING_MODE");
            registering = bundle.getBoolean("com.galsavik.join.intent.extra.EXTRA_IS_REGISTERING");
            resumeRequested = bundle.getBoolean("com.galsavik.join.intent.extra.EXTRA_RESUME");
        }

        // On first creation the arguments decide registering. On recreation the saved values win
        // over the arguments. mifiImsi is not restored, so it stays null, and the first identity
        // check after recreation returns false and stores the current name.
        if (savedInstanceState == null) {
            if (resumeRequested) {
                registering = true;
            }
            mifiImsi = AccountLoginManager.getDefaultManager().getUserName();
        } else {
            registering = savedInstanceState.getBoolean("is_registering_key", false);
            redirectZeroState = savedInstanceState.getBoolean("redirect_zero_state_screen_key", false);
        }

        // Refreshing here comes before the listeners are added, so state changes caused by the
        // refresh are not delivered here.
        ProvisioningUtils.refreshProvisioning();

        AccountLoginManager.getDefaultManager().addSimStateListener(this);
        AccountLoginManager.getDefaultManager().addSimSlotListener(this);
        // The call listener stays until onDestroyView. The SIM listeners above are removed in
        // onPause and added again in onResume.
        NetworkObserver.get().addCallListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.acs_activation_comercial_registering_screen, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        NetworkObserver.get().removeCallListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        AccountLoginManager.getDefaultManager().removeSimStateListener(this);
        AccountLoginManager.getDefaultManager().removeSimSlotListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        AccountLoginManager.getDefaultManager().addSimStateListener(this);
        AccountLoginManager.getDefaultManager().addSimSlotListener(this);

        // This reads the provisioning mode from preferences, not the provisioningMode field from
        // the arguments, so the message and the register request can follow different values.
        updateMessageState(PreferencesProvider.getDefaultPreferences().getProvisioningMode());

        // A pending OTP callback takes priority over everything below. The OTP request is resumed
        // and no register or redirect is tried on this resume.
        ProvisioningUserInput provisioningUserInput = AccountHelper.getPrimaryAccountInfo();
        if (provisioningUserInput != null) {
            UserInputInterface.OTPCallback otpCallback = provisioningUserInput.getOtpCallback();
            if (otpCallback != null) {
                // Resume the pending OTP request
                provisioningUserInput.requestOtp(otpCallback, false);
                return;
            }
        }

        // Registration or a state check runs when connected and no background redirect is pending,
        // or when a profile already has provisioning data. Example: redirectZeroState true,
        // connected, no data gives (false || false), so the pending redirect runs here with
        // register=false.
        if ((!redirectZeroState && NetworkObserver.get().isConnected()) || hasProvisioningData()) {
            RegisterNotificationManager.getInstance().refreshRegisterState();
            // Set state to try registration
            if (canProceedWithRegister()) {
                requestRegister();
            } else {
                // When a register can't start, the current SIM state is checked with Reason.NONE,
                // which may still redirect.
                handleSessionState(AccountLoginManager.getDefaultManager().getSimState(), SIMManagerDefinitions.Reason.NONE);
            }
            return;
        }

        // Redirect to zero state screen
        redirectActivity(false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Both flags are written before calling super, so they are in the bundle that
        // onActivityCreated reads back on recreation.
        outState.putBoolean("is_registering_key", registering);
        outState.putBoolean("redirect_zero_state_screen_key", redirectZeroState);
        super.onSaveInstanceState(outState);
    }

    /**
     * Check if register can be requested. No need to re-register if there is provisioning data.
     *
     * @return true if can request register, false otherwise
     */
    private boolean canProceedWithRegister() {
        boolean isConnectedToMifi = AccountLoginManager.getDefaultManager().isRegisteredSession();
        boolean isIPNetworkConnected = NetworkObserver.get().isConnected();
        String newMifiImsi = AccountLoginManager.getDefaultManager().getUserName();
        State simManagerState = AccountLoginManager.getDefaultManager().getSimState();
        UiLog.debug(logTag, "canProceedWithRegister | isConnectedToMifi=" + isConnectedToMifi +
                " | isIPNetworkConnected=" + isIPNetworkConnected + " | mMifiImsi=" + mifiImsi +
                " | newMifiImsi=" + newMifiImsi + " | simManagerState=" + simManagerState +
                " | mIsRegistering=" + registering);

        // The checks run in a fixed order and the first failure returns false. Only when all pass
        // does the SIM state decide.
        if (!isIPNetworkConnected) {
            return false;
        }

        if (hasProvisioningData()) {
            return false;
        }

        // A changed user name updates the stored value and returns false just once. Example:
        // stored "A", current "B" gives false and stores "B"; the next call sees "B" == "B" and
        // goes on to the SIM state check.
        if (!TextUtils.equals(mifiImsi, newMifiImsi)) {
            mifiImsi = newMifiImsi;
            return false;
        }

        return canProceedWithState(simManagerState);
    }

    /**
     * Get if latest profile has data to be used to re-register.
     *
     * @return true if profile has data to use to re-register, false otherwise
     */
    private boolean hasProvisioningData() {
        // Returns true only when the current account exists, is loaded, has a profile, and that
        // profile holds a terms callback. A missing or unloaded account gives false.
        boolean hasData = false;
        Account profile = AccountManager.getInstance().getCurrentAccount();
        if (profile != null && profile.isLoaded()) {
            ProvisioningUserInput provisioningUserInput = profile.getProfile();
            if (provisioningUserInput == null) {
                return false;
            }

            if (provisioningUserInput.getTermsCallback() != null) {
                hasData = true;
            }
        }

        return hasData;
    }

    /**
     * Start register
     */
    private void requestRegister() {
        // Only the first request calls proceed; registering is set before that call and stays true
        // even if proceed returns early. Later requests just check the SIM state, and skip even
        // that while provisioning is in progress.
        if (!registering) {
            registering = true;
            proceed(provisioningMode);
        } else {
            if (!AccountLoginManager.getDefaultManager().isProvisioningInProgress()) {
                handleSessionState(AccountLoginManager.getDefaultManager().getSimState(), SIMManagerDefinitions.Reason.NONE);
            } else {
                UiLog.debug(logTag, "requestRegister | provisioning in progress");
            }
        }
    }

    /**
     * Check if can proceed with register when state changes.
     *
     * @param state to check
     * @return true if can proceed to register, false otherwise
     */
    private boolean canProceedWithState(State state) {
        // DISABLED_MASTERSWITCH, CONFIGURED and CONFIGURING block a register, as does any state
        // not listed. Only the six states in the second group allow one.
        switch (state) {
            case DISABLED_MASTERSWITCH:
            case CONFIGURED:
            case CONFIGURING:
                break;
            case ENABLED:
            case NOT_WHITELISTED:
            case NO_ACTIVE_SIM:
            case NOT_CONFIGURED:
            case DISABLED_CONFIG:
            case NOT_STARTED:
                return true;
            default:
                UiLog.errorMessage(logTag, "canProceedWithRegisterGeneric | Invalid state. | state=" + state);
                break;
        }

        return false;
    }

    /**
     * Request register provisioning
     *
     * @param loginType type of provisioning to request
     */
    private void proceed(int loginType) {
        UiLog.debug(logTag, "proceed | loginType=" + loginType);

        // When the multiple-clients helper handles the case, nothing is requested and registering
        // stays set by the caller.
        if (MultipleClientsHelper.handleMultipleClients(getActivity())) {
            UiLog.debug(logTag, "proceed | joyn client found");
            return;
        }

        // Login types 3 and 4 both send action 4. Example: provisioningMode 3 produces a bundle
        // with ACTION=4. Any other type is logged and falls back to a SIM state check.
        switch (loginType) {
            case 1:
                AccountLoginManager.getDefaultManager().handleActivityCreate(getActivity(), createActionBundle(1));
                break;
            case 3:
            case 4:
                AccountLoginManager.getDefaultManager().handleActivityCreate(getActivity(), createActionBundle(4));
                break;
            default:
                UiLog.errorMessage(logTag, "proceed | Invalid loginType. | loginType=" + loginType);
                handleSessionState(AccountLoginManager.getDefaultManager().getSimState(), SIMManagerDefinitions.Reason.NONE);
                break;
        }
    }

    /**
     * Create an action bundle
     *
     * @param loginMode type of login to initiate
     * @return the action bundle
     */
    private Bundle createActionBundle(int loginMode) {
        Bundle actionBundle = new Bundle();
        actionBundle.putInt("com.galsavik.join.intent.extra.ACTION", loginMode);
        return actionBundle;
    }

    /**
     * Update message according to login type
     *
     * @param loginType type of login to initiate
     */
    private void updateMessageState(int loginType) {
        boolean isAvailable = isFragmentUsable();
        UiLog.debug(logTag, "updateMessageState | loginType=" + loginType + " | isAvailable=" + isAvailable);

        // Type 0 leaves the layout's default message in place. The usability check comes before
        // getView, so the view is not read on a detached fragment.
        if (loginType == 0 || !isAvailable) {
            return;
        }

        final TextView message = getView().findViewById(R.id.tv_registering_message);
        if (message == null) {
            UiLog.errorMessage(logTag, "updateMessageState | Invalid view state.");
            return;
        }

        switch (loginType) {
            case 1:
                message.setText(R.string.dialog_registering_body_hardsim);
                break;
            case 3:
            case 4:
                message.setText(R.string.dialog_registering_body_mifi);
                break;
            default:
                UiLog.errorMessage(logTag, "updateMessageState | Invalid loginType. | loginType= " + loginType);
                message.setText(R.string.dialog_registering_body);
                break;
        }
    }

    /**
     * State machine. Handle provisioning state changes. Redirect if not in a provisioning state.
     *
     * @param state  account state
     * @param reason account state reason
     */
    private void handleSessionState(State state, Reason reason) {
        UiLog.debug(logTag, "handleSessionState | state=" + state + " | reason=" + reason);

        // For NO_ACTIVE_SIM and NOT_WHITELISTED, the redirect depends on the reason. The other
        // redirecting states leave whatever the reason, and the ENABLED group keeps the screen.
        switch (state) {
            case NO_ACTIVE_SIM:
            case NOT_WHITELISTED:
                // Reason.NONE is in this list, so the NONE-based checks from onResume,
                // requestRegister and proceed redirect whenever the SIM is in one of these two
                // states.
                if (reason == Reason.CONFIG_DISABLED_NETWORK ||
                        reason == Reason.CONFIG_DISABLED_ERROR_SERVER_UNAVAILABLE ||
                        reason == Reason.NONE ||
                        reason == Reason.CONFIG_DISABLED_DORMANT ||
                        reason == Reason.CONFIG_DISABLED_PERMANENTLY ||
                        reason == Reason.CONFIG_DISABLED_USER_ACTION ||
                        reason == Reason.CONFIG_DISABLED_ERROR_GENERIC) {
                    redirectActivity(true);
                }
                break;
            case DISABLED_MASTERSWITCH:
            case NOT_CONFIGURED:
            case DISABLED_CONFIG:
                redirectActivity(true);
                break;
            case ENABLED:
            case CONFIGURED:
            case NOT_STARTED:
            case CONFIGURING:
                break;
            default:
                UiLog.errorMessage(logTag, "handleSessionState | Invalid state. | state=" + state);
                break;
        }
    }

    /**
     * Redirect to the right activation screen
     *
     * @param register flag passed on to the redirect
     */
    private void redirectActivity(boolean register) {
        boolean isSpecialSimMode = AccountStateHelper.isSpecialSimMode();
        boolean isAppForeground = PlatformService.getInstance().isAppForeground();
        boolean isAvailable = isFragmentUsable();
        UiLog.info(logTag, "redirectActivity | isAvailable=" + isAvailable + " | isAppForeground=" + isAppForeground + " | " +
                "checkRedirect=" + isSpecialSimMode);

        // An unusable fragment returns before logout, so nothing changes and no flag is set.
        if (!isAvailable) {
            return;
        }

        // Logout happens before the foreground check, so in the background branch the user is
        // already logged out while navigation waits for the next onResume.
        ProvisioningUtils.logout(0);

        // In the foreground, the target is chosen and then the whole task affinity is finished. In
        // the background, only the flag is set, and onResume acts on it.
        if (isAppForeground) {
            if (isSpecialSimMode) {
                ActivityLauncher.openAccountSettings(getActivity());
            } else {
                ActivityLauncher.openUnanimated(getActivity(), register);
            }
            ActivityUtils.finishAffinity(getActivity());
        } else {
            // Redirect when the screen is resumed
            redirectZeroState = true;
        }
    }

    @Override
    public void onSimStateChanged(State state, Reason reason, Account account) {
        UiLog.debug(logTag, "onStateChanged | state: " + state + " | reason: " + reason + " | registering: " + registering);
        // During a register, each state change goes straight to the state machine and also to the
        // error dialog helper. Otherwise the change is treated as a chance to start registering.
        if (registering) {
            handleSessionState(state, reason);
            ErrorCodeDialogs.showErrorDialog(COMLibApp.getContext(), (Object) state, reason);
        } else {
            if (canProceedWithRegister()) {
                requestRegister();
            } else {
                handleSessionState(state, reason);
            }
        }
    }

    @Override
    public void onConnectivityChanged(boolean isConnected, int networkType) {
        UiLog.debug(logTag, "onConnectivityChanged | connected=" + isConnected);

        // Only a loss of connectivity is handled. A profile with provisioning data keeps the
        // screen; without one, the fragment redirects.
        if (!isConnected && isFragmentUsable()) {
            if (hasProvisioningData()) {
                return;
            }
            redirectActivity(true);
        }
    }

    @Override
    public void onSimSlotChanged(@androidx.annotation.NonNull SIMSlotInfo simSlotInfo, boolean available, int reason) {
        int provType = PreferencesProvider.getDefaultPreferences().getProvisioningType();
        // The type comes from preferences; type 1 is the value this check links to a hard SIM. Any
        // slot loss with that type redirects, whatever the reason code.
        if (!available && provType == 1) {
            // Hard SIM no longer available
            redirectActivity(true);
        }
    }
}
