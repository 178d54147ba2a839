/*
 * Shows the registering screen. Once the activity is created it starts provisioning on the primary
 * login manager, unless registration is already running, and then waits for the outcome.
 * checkRedirect runs on resume, on ODU SIM validity callbacks and on SIM state changes. It chooses
 * between staying, finishing, opening the options screen, going home, or relaunching, based on
 * connectivity, ODU SIM validity, authentication need and SIM state and reason. The provisioning
 * callback is subscribed only when resume did not redirect, and it is removed on pause.
 */
package com.calmetra.wmc.provisioning.ui.extension;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galsavik.join.R;
import com.dortatra.wcl.api.SIMManagerDefinitions;
import com.dortatra.wcl.sdk.platform.PlatformService;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.utils.ActivityLauncher;
import com.calmetra.wmc.utils.ActivityUtils;
import com.calmetra.wmc.utils.IntentCreator;

import unnamed.BooleanCallback;
import unnamed.AccountLoginManager;
import unnamed.AccountStateHelper;
import unnamed.ExtensionLoginManager;
import unnamed.NetworkObserver;
import unnamed.SimStateListener;
import unnamed.UiLog;

public class ExtensionRegisteringScreenFragment extends BaseFragment implements BooleanCallback, SimStateListener {

    public ExtensionRegisteringScreenFragment() {
        logTag = ExtensionRegisteringScreenFragment.class.getSimpleName();
    }

    public static ExtensionRegisteringScreenFragment newInstance() {
        return new ExtensionRegisteringScreenFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.acs_activation_comercial_registering_screen,
                container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ExtensionLoginManager platformService = AccountLoginManager.getPrimaryManager();
        // The guard stops a recreated fragment from starting a second provisioning run while one
        // is still in progress.
        if (!platformService.isRegistering()) {
            platformService.startProvisioning();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // After a redirect the listener is not registered; otherwise it is registered here to
        // match its removal in onPause.
        if (checkRedirect()) {
            return;
        }
        registerListener();
    }

    /**
     * Returns true whenever it reaches a case that ends the screen. The finishIfForeground cases
     * count too, even when the app is in the background and nothing is launched, so onResume then
     * skips the subscription.
     */
    private boolean checkRedirect() {
        ExtensionLoginManager platformService = AccountLoginManager.getPrimaryManager();

        boolean requiresAuthentication = platformService.requiresAuthentication();
        boolean isConnectedToLTE = platformService.isOduSimValid();
        boolean isConnected = NetworkObserver.get().isRegistered();
        SIMManagerDefinitions.State state = platformService.getSimState();
        SIMManagerDefinitions.Reason reason = platformService.getSimReason();
        UiLog.debug(logTag,
                "redirect" +
                        " | requiresAuthentication=" + requiresAuthentication +
                        " isConnectedToLTEOdu=" + isConnectedToLTE +
                        " state=" + state +
                        " reason=" + reason);

        // Lost connectivity only finishes the activity and starts no other screen.
        if (!isConnected) { // Network disconnected
            ActivityUtils.finishActivity(getActivity());
            return true;
        } else if (!isConnectedToLTE) {
            if (requiresAuthentication) {
                switch (reason) {
                    case CONFIG_DISABLED_NETWORK:
                    case CONFIG_DISABLED_ERROR_GENERIC:
                    case CONFIG_DISABLED_ERROR_SERVER_UNAVAILABLE:
                        startActivity(IntentCreator.ProvisioningIntents.ExtensionIntents
                                .extensionProvisioningOptions(getActivity()));
                        ActivityUtils.finishActivity(getActivity());
                        return true;
                    default:
                        // No other cases are implemented
                        break;
                }
            }
            // Reached when no authentication is needed or the reason is not listed. An active
            // account that is not registering goes home.
            if (platformService.isActive() &&
                    !platformService.isRegistering()) {
                startActivity(IntentCreator.HomeIntents.goHome(getActivity()));
                ActivityUtils.finishActivity(getActivity());
                return true;
            }
        } else {
            // Example: NOT_WHITELISTED with reason NONE is in the list, so finishIfForeground runs
            // and the method returns true. With a reason not listed it breaks, returns false, and
            // the screen stays.
            switch (state) {
                case NO_ACTIVE_SIM:
                case NOT_WHITELISTED:
                    if (reason != SIMManagerDefinitions.Reason.CONFIG_DISABLED_NETWORK
                            && reason != SIMManagerDefinitions.Reason.CONFIG_DISABLED_ERROR_SERVER_UNAVAILABLE
                            && reason != SIMManagerDefinitions.Reason.NONE
                            && reason != SIMManagerDefinitions.Reason.CONFIG_DISABLED_DORMANT
                            && reason != SIMManagerDefinitions.Reason.CONFIG_DISABLED_PERMANENTLY
                            && reason != SIMManagerDefinitions.Reason.CONFIG_DISABLED_USER_ACTION
                            && reason != SIMManagerDefinitions.Reason.CONFIG_DISABLED_ERROR_GENERIC) {
                        break;
                    }
                    finishIfForeground();
                    return true;
                // These states end the screen whatever the reason.
                case DISABLED_CONFIG:
                case DISABLED_MASTERSWITCH:
                case NOT_CONFIGURED:
                    finishIfForeground();
                    return true;
                default:
                    break;
            }
        }

        return false;
    }

    /**
     * The ODU SIM validity changed (subscribeProvisioningCallback).
     */
    @Override
    public void setEnabled(boolean oduSimValid) {
        if (!isFragmentUsable()) {
            return;
        }
        checkRedirect();
    }

    @Override
    public void onSimStateChanged(SIMManagerDefinitions.State state, SIMManagerDefinitions.Reason reason, Account account) {
        if (!isFragmentUsable()) {
            return;
        }
        checkRedirect();
    }

    private void finishIfForeground() {
        // Does nothing when the fragment is unusable or the app is not in the foreground.
        if (!isFragmentUsable()) {
            return;
        }
        if (PlatformService.getInstance().isAppForeground()) {
            // Opens account settings if any account needs setup, or otherwise launches without
            // animation, and then finishes the activity's affinity through ActivityUtils.
            if (AccountStateHelper.anyAccountNeedsSetup()) {
                ActivityLauncher.openAccountSettings(getActivity());
            } else {
                ActivityLauncher.openUnanimated(getActivity(), true);
            }
            ActivityUtils.finishAffinity(getActivity());
        }
    }

    private void registerListener() {
        // The fragment receives setEnabled through this subscription; it is removed again in
        // unregisterListener.
        AccountLoginManager.getPrimaryManager().subscribeProvisioningCallback(this);
    }

    private void unregisterListener() {
        AccountLoginManager.getPrimaryManager().unsubscribeProvisioningCallback(this);
    }
}
