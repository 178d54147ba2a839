/*
 * Chooses which status message a screen's rollout bar shows, from account, SIM, MiFi, Wi-Fi and
 * feature-flag state, then builds and posts the bar. Requests enter through showRolloutAsync or
 * applyRolloutBarState and reach the synchronized showRolloutConnectivity. That method asks
 * getRolloutMessageType for a message-type number and maps it to a bar: error types get the
 * not-connected bar, 4 the KitKat bar, 11 connecting, 12 connected, and 0 nothing. The message
 * type is picked by screen type: 0 and 1 use the chat-list chain, 4 and 5 the call chain, and
 * every other screen the default chain. Each chain checks the just-reconnected case first, then
 * error causes, then which of the Jio and Jse services are configured and online. Every bar is a
 * RolloutBarConfig posted as a task to the UI handler from TaskExecutors, and the only shared
 * state touched here is the RolloutBarConnectivityState singleton's ready flag.
 */
package com.calmetra.wmc.components.rolloutbar;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.sdk.platform.PlatformService;
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.application.WmcApplication;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.chats.ChatUtils;
import com.calmetra.wmc.chats.TechUtils;
import com.calmetra.wmc.registration.RegistrationServicesManager;
import com.calmetra.wmc.settings.SettingsManager;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.utils.ActivityLauncher;
import com.calmetra.wmc.utils.AppUtils;
import com.calmetra.wmc.utils.CompatibilityUtils;
import com.calmetra.wmc.utils.ConfigurationAvailabilityUtils;
import com.calmetra.wmc.utils.FragmentUtils;
import com.calmetra.wmc.utils.PreferenceUtils;
import com.calmetra.wmc.utils.PreferencesProvider;
import com.calmetra.wmc.utils.SimCardUtils;

import java.util.List;

import unnamed.AccountLoginManager;
import unnamed.ConfigurationLauncher;
import unnamed.DefaultSmsAppController;
import unnamed.FeatureFlags;
import unnamed.JioServiceStatus;
import unnamed.JseServiceStatus;
import unnamed.NetworkObserver;
import unnamed.ProvisioningController;
import com.dortatra.wcl.util.KitKatHelper;
import unnamed.SmsDefaultAppHelper;
import unnamed.TaskExecutors;
import unnamed.UiLog;

public final class RolloutBarUtils {

    private static final String TAG = "RolloutBarUtils";

    // Entry point used by the rollout tasks to reach the synchronized implementation.
    static boolean applyRolloutBarState(int screenType, int connectivityState, boolean isAppFirstRun,
                                                   boolean resume, BaseFragment fragment, View[] views) {
        // Arguments pass by position, so screenType becomes connState, connectivityState becomes
        // state, and isAppFirstRun becomes textMode in the synchronized method.
        return showRolloutConnectivity(screenType, connectivityState, isAppFirstRun, resume, fragment, views);
    }

    /**
     * Picks the message type and requests the matching bar. Returns true only when a bar was
     * requested. Returns false for type 0, for any unlisted type, and for the connecting (11) and
     * connected (12) types while textMode is set. Because the method is static synchronized,
     * concurrent calls from the rollout tasks run one at a time on the class lock.
     */
    private static synchronized boolean showRolloutConnectivity(@ConnectivityState int connState,
                                                                @RolloutState int state, boolean textMode, boolean resume,
                                                                BaseFragment fragment,
                                                                View... views) {
        @RolloutMode int mode = getRolloutMessageType(connState, state, resume, textMode);

        UiLog.info(TAG, "showRolloutConnectivity | screenType=" + connState
                        + " | connectivityState=" + state + " | isAppFirstRun=" + textMode
                        + " | messageType=" + mode + " | resume=" + resume
                        + " | isJioConfigured=" + isJioConfigured() + " | isJseConfigured=" + isJseConfigured()
                        + " | isJioOnline=" + isJioOnline() + " | isJseOnline=" + isJseOnline()
        );

        // Connectivity state 8 marks the singleton ready, and until then resolveResumeRolloutType
        // returns 0, so no connecting or connected bar can appear. The mark comes after
        // getRolloutMessageType has run, so the first call with state 8 still chose its type as
        // not ready.
        if (state == 8
                && !RolloutBarConnectivityState.getInstance().isReady()) {
            RolloutBarConnectivityState.getInstance().markReady();
        }

        // All error types share one not-connected bar, and its text, colour and button are derived
        // from the type itself.
        switch (mode) {
            case 1:
            case 2:
            case 3:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
                showNotConnectedRollout(mode, connState, fragment, views);
                break;
            case 4:
                showKitKatRollout(fragment, views);
                break;
            case 11:
                // With textMode set, neither the connecting nor the connected bar is shown, and
                // the caller gets false, as for type 0.
                if (textMode) {
                    return false;
                }
                showConnectingRollout(fragment, connState, views);
                break;
            case 12:
                if (textMode) {
                    return false;
                }
                showConnectedRollout(fragment, connState, views);
                break;
            // Type 0 means nothing to show, and any number not listed above also ends here.
            default:
                return false;
        }
        return true;
    }

    /**
     * Resolves the rollout message type to display on the dialer and call screens.
     */
    @RolloutMode
    private static int resolveCallRolloutType(@ConnectivityState int screenType, @RolloutState int currentRolloutState,
                                              boolean isAppFirstRun,
                                              boolean resume) {
        @RolloutMode int result;

        // A connecting or just-connected state takes precedence over every error cause below.
        // resolveResumeRolloutType only ORs the two flags, so their order in this call never
        // changes its result.
        result = resolveResumeRolloutType(currentRolloutState, isAppFirstRun, resume);
        if (result != 0) {
            return result;
        }

        //Check if any Rollout message is available
        result = getRolloutMessageTypeErrorForDialer(screenType, currentRolloutState);
        // A nonzero dialer error type is returned as is. Only with 0 do the checks below pick a
        // type from which services are configured and online.
        if (result == 0) {
            // Both services configured. On screen 4 the subscription-based type applies. On screen
            // 5 an active JHV call gives 15. With both online, screen 5 and no call, the result
            // stays 0.
            if (isJioConfigured() && isJseConfigured()) {
                if (isJioOnline() && isJseOnline()) {
                    if (screenType == 4) {
                        return resolveSubscriptionMessageType();
                    }
                    if (screenType == 5 && hasActiveJhvCall()) {
                        return 15;
                    }
                } else if (isJioOnline()) {
                    if (screenType == 4) {
                        return resolveSubscriptionMessageType();
                    }
                    if (screenType == 5) {
                        if (isSecondaryAccountPending()) {
                            return 5;
                        }
                        // Reads the raw Jse status, so a restricted Jse service that reports
                        // online suppresses 10 here, although isJseOnline() counts it as offline.
                        if ((currentRolloutState == 0 || currentRolloutState == 3)
                                && !AccountLoginManager.getJseStatus().isOnline()) {
                            return 10;
                        }
                        if (isNewJioFiAvailable()) {
                            return 16;
                        }
                    }
                } else if (isJseOnline()) {
                    // Only Jse online. On screen 4, type 7 is set first but can still be replaced:
                    // for example, rollout mode 0, a Wi-Fi warning and an active JHV call give 15,
                    // and a new JioFi gives 16.
                    if (screenType != 4) {
                        if (screenType != 5) {
                            return result;
                        }
                    } else if (FeatureFlags.getRolloutMode() == 0 && shouldShowWifiNotAvailable()) {
                        result = 7;
                    }

                    if (hasActiveJhvCall()) {
                        return 15;
                    }
                    if (isNewJioFiAvailable()) {
                        return 16;
                    }
                } else if (screenType == 4 && FeatureFlags.getRolloutMode() == 0 && shouldShowWifiNotAvailable()) {
                    result = 7;
                }
            } else if (isJioConfigured()) {
                // Only Jio configured. The Wi-Fi warning wins unless VoLTE is on. Otherwise the
                // subscription type applies, and 10 is used only when that type is 0, the state is
                // 0 or 3, and neither raw status is online.
                if (shouldShowWifiNotAvailable() && !FeatureFlags.isVolteEnabled()) {
                    return 7;
                }
                result = resolveSubscriptionMessageType();
                if (result == 0 && (currentRolloutState == 0 || currentRolloutState == 3)
                        && !AccountLoginManager.getJioStatus().isOnline()
                        && !AccountLoginManager.getJseStatus().isOnline()) {
                    return 10;
                }
            } else if (isJseConfigured()) {
                return getJseOnlyDialerMessageType(currentRolloutState);
            }
        }
        return result;
    }

    /**
     * Chat-list type when only Jse is configured. A pending secondary account gives 5, and a MiFi
     * connection that is not the registered one gives 16; this is the isNewJioFiAvailable test
     * without its log line. Otherwise the result is 10 or 0.
     */
    @SuppressLint("SwitchIntDef")
    @RolloutMode
    private static int getJseOnlyChatListMessageType(@RolloutState int connectivityState) {
        if (isSecondaryAccountPending()) {
            return 5;
        }
        JioServiceStatus jioStatus = AccountLoginManager.getJioStatus();
        if (jioStatus.isConnectedToMifi() && !jioStatus.isConnectedToRegisteredMifi()) {
            return 16;
        }
        // Parses as ((state not 0 and not 3) or Jse online) ? 0 : 10, because && binds tighter
        // than || and the conditional binds loosest. For example, state 3 with Jse offline gives
        // 10.
        return connectivityState != 0 && connectivityState != 3 || AccountLoginManager.getJseStatus().isOnline()
                ? 0 : 10;
    }

    /**
     * Error type for the default screens. Returns 0 at once when only Jse is configured, or when
     * both are configured and either is online. Otherwise the checks run in this order: a disabled
     * or pending account gives 5; for states 0 to 3, provisioning gives 1, a new SIM 17, a new
     * JioFi 16, an invalid SIM 2 and invalid cellular 3; then the Wi-Fi warning under rollout mode
     * 0 gives 7; then offline gives 10.
     */
    @RolloutMode
    private static int getRolloutErrorMessageType(@RolloutState int connectivityState) {
        if (!isJioConfigured() && isJseConfigured()
                || isJioConfigured() && isJseConfigured() && (isJseOnline() || isJioOnline())) {
            return 0;
        }
        if (!isPrimaryAccountDisabled() && !isSecondaryAccountPending()) {
            if (connectivityState == 0 || connectivityState == 1 || connectivityState == 2
                    || connectivityState == 3) {
                if (!AccountLoginManager.getDefaultManager().isProvisioned()) {
                    return 1;
                }
                if (isNewJioSimAvailable()) {
                    return 17;
                }
                if (isNewJioFiAvailable()) {
                    return 16;
                }
                if (!AccountLoginManager.getJioStatus().isSimValid()) {
                    return 2;
                }
                if (!AccountLoginManager.getJioStatus().isCellularValid()) {
                    return 3;
                }
            }
            if (FeatureFlags.getRolloutMode() == 0 && shouldShowWifiNotAvailable()) {
                return 7;
            }
            // Type 10 is used only for states 0 and 3 with both raw statuses offline. For example,
            // state 1 with everything offline ends at 0.
            if (connectivityState != 0 && connectivityState != 3
                    || AccountLoginManager.getJioStatus().isOnline()
                    || AccountLoginManager.getJseStatus().isOnline()) {
                return 0;
            }
            return 10;
        }
        return 5;
    }

    /**
     * Dialer type when only Jse is configured. Unlike the chat-list variant, there is no account
     * or MiFi check here, and a JHV call (15) is reported only when the connection checks pass.
     */
    @RolloutMode
    private static int getJseOnlyDialerMessageType(@RolloutState int connectivityState) {
        if (connectivityState != 0 && connectivityState != 3
                || AccountLoginManager.getJioStatus().isOnline()
                || AccountLoginManager.getJseStatus().isOnline()) {
            if (hasActiveJhvCall()) {
                return 15;
            }
            return 0;
        }
        return 10;
    }

    /**
     * Maps rollout mode and subscription mode to a calling-disabled type. Mode 1 gives 9 unless
     * the subscription mode is 1. Mode 2 gives 8 for subscription mode 0 and 13 otherwise. Any
     * other rollout mode gives 0. For example, mode 2 with subscription mode 3 gives 13.
     */
    @RolloutMode
    private static int resolveSubscriptionMessageType() {
        int simState = SimCardUtils.getSubscriptionMode();
        int rolloutMode = FeatureFlags.getRolloutMode();
        int result = 0;
        if (rolloutMode != 1) {
            if (rolloutMode != 2) {
                return 0;
            }
            return simState == 0 ? 8 : 13;
        }
        return simState != 1 ? 9 : result;
    }

    /**
     * True when the Jio status reports a MiFi connection that is not the registered MiFi. Both
     * flags are logged at debug level on each call.
     */
    private static boolean isNewJioFiAvailable() {
        JioServiceStatus jioStatus = AccountLoginManager.getJioStatus();
        boolean isConnectedToMifi = jioStatus.isConnectedToMifi();
        boolean isConnectedToRegisteredMifi = jioStatus.isConnectedToRegisteredMifi();
        UiLog.debug(TAG, "isNewJioFiAvailable | isConnectedToMifi=" + isConnectedToMifi
                + " isConnectedToRegisteredMiFi=" + isConnectedToRegisteredMifi);
        return isConnectedToMifi && !isConnectedToRegisteredMifi;
    }

    /**
     * True when a stored hard-SIM IMSI or an earlier MiFi setup exists, the keep-existing-SIM-card
     * preference is set, and the phone holds ready hard SIMs. In addition, the provisioned SIM
     * must be absent from the phone, and the ready SIMs must not all be that same stored SIM.
     */
    private static boolean isNewJioSimAvailable() {
        boolean isProvisionedSimInPhone = AccountLoginManager.getJioStatus().isProvisionedSimInPhone();
        List<SIMSlotInfo> availableHardSims = SimCardUtils.getReadyHardSimSlots();
        UiLog.debug(TAG, "isNewJioSIMAvailable | availableHardSims=" + availableHardSims);
        // This flag ends true only when every ready slot's IMSI equals the stored one. The first
        // mismatch sets it false and stops the loop, and an empty list leaves it false. For
        // example, slots [stored, other] give false, while [stored] alone gives true.
        boolean isOnlySameHardSimAvailable = false;
        for (SIMSlotInfo info : availableHardSims) {
            // TextUtils.equals treats two nulls as equal, so a slot without an IMSI matches when
            // no IMSI is stored.
            boolean sameSim = TextUtils.equals(info.getIMSI(),
                    PreferenceUtils.getHardSimImsi());
            if (sameSim) {
                isOnlySameHardSimAvailable = true;
            }
            if (!sameSim) {
                isOnlySameHardSimAvailable = false;
                break;
            }
        }
        boolean hasSimCardsAvailable = availableHardSims.size() > 0;
        // True when no hard-SIM IMSI is stored. The stored value is read once more here,
        // separately from the per-slot reads in the loop.
        boolean noProvisionedHardSim = TextUtils.isEmpty(
                PreferenceUtils.getHardSimImsi());
        boolean hasProvisionedMifiPreviously = PreferencesProvider.getInstance().isProvisionedMifiPreviously();
        boolean keepExistingSimCard = PreferencesProvider.getInstance().isKeepExistingSimcard();
        UiLog.debug(TAG,
                "isNewJioSIMAvailable | hasProvisionedHardSimPreviously=" + noProvisionedHardSim
                + " hasProvisionedMiFiPreviously=" + hasProvisionedMifiPreviously
                + " keepExistingSimCard=" + keepExistingSimCard + " hasSimCardsAvailable=" + hasSimCardsAvailable
                + " isProvisionedSimInPhone=" + isProvisionedSimInPhone
                + " isOnlySameHardSimAvailable=" + isOnlySameHardSimAvailable);
        // All five conditions must hold. For example, one ready SIM equal to the stored one makes
        // isOnlySameHardSimAvailable true and the result false.
        return (!noProvisionedHardSim || hasProvisionedMifiPreviously) && keepExistingSimCard
                && hasSimCardsAvailable && !isProvisionedSimInPhone && !isOnlySameHardSimAvailable;
    }

    /**
     * True when RCS is off for the Jio account even though it could register: a MiFi connection or
     * a ready hard SIM exists, and the registration services are not registered.
     */
    private static boolean isPrimaryAccountDisabled() {
        Account account = AccountManager.getInstance().getJioAccount();
        boolean rcsEnabled = PreferencesProvider.getInstance().isRcsEnabled(account);
        boolean canRegister = (AccountLoginManager.getJioStatus().isConnectedToMifi()
                || SimCardUtils.getReadyHardSimSlots().size() > 0)
                && !RegistrationServicesManager.getInstance().isRegistered();
        return !rcsEnabled && canRegister;
    }

    /**
     * True when the Jse status reports a MiFi connection, the IP network is Wi-Fi, and a Jse
     * account exists whose configuration has RCS off. A missing account gives false.
     */
    private static boolean isSecondaryAccountPending() {
        Account account = AccountManager.getInstance().getJseAccount();
        return AccountLoginManager.getJseStatus().isConnectedToMifi()
                && isConnectedToWifi()
                && account != null && !account.getConfiguration().isRcsEnabled();
    }

    /**
     * Asks ChatUtils whether the current technology reported by TechUtils needs the KitKat bar.
     */
    private static boolean shouldShowKitKatRollout() {
        return ChatUtils.needToShowKitKatBar(TechUtils.getCurrentTech());
    }

    private static boolean shouldShowWifiNotAvailable() {
        return needsToShowWifiNotAvailableForChat();
    }

    /**
     * True only when the device is not registered on Wi-Fi, and an enabled Jio account has a
     * nonzero registration mode, Wi-Fi calling mode 1, Jio offline and Wi-Fi in use. A missing or
     * disabled Jio account gives false.
     */
    private static boolean needsToShowWifiNotAvailableForChat() {
        boolean wifiCallingRegistered = RegistrationServicesManager.getInstance().isRegistered() && isConnectedToWifi();
        boolean result = false;
        // Being registered while on Wi-Fi rules the warning out before any account lookup happens.
        if (wifiCallingRegistered) {
            return false;
        }
        Account account = AccountManager.getInstance().getJioAccount();
        if (account != null && account.isEnabled()) {
            boolean isJioOnline = AccountLoginManager.getJioStatus().isOnline();
            boolean isConnectedToWifi = isConnectedToWifi();
            UiLog.debug(TAG, "needsToShowWifiNotAvailableForChat | isJioOnline=" + isJioOnline
                    + " isConnectedToWiFi=" + isConnectedToWifi);
            if (AccountLoginManager.getDefaultManager().getRegistrationMode() != 0
                    && account.getConfiguration().getWifiCallingMode() == 1
                    && !isJioOnline && isConnectedToWifi) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Called when a connectivity state leaves nothing to show: the connectivity bars of an earlier
     * state are taken away.
     */
    static void retryRolloutBarState(Fragment fragment) {
        clearRollout(fragment);
    }

    // Inputs of the message choice that RolloutBarConnectivityState caches, so that a change of
    // any of them shows the bar again even when the connectivity state stays the same.

    /**
     * The IP network in use is Wi-Fi (IP network type 2 of the platform's network manager).
     */
    private static boolean isConnectedToWifi() {
        return PlatformService.getInstance().network().getIPNetworkType() == 2;
    }

    static boolean isConnectedNetworkRolloutChange() {
        return isConnectedToWifi();
    }

    static boolean isVolteFeatureUsed() {
        return FeatureFlags.isVolteEnabled();
    }

    static boolean isToggleable3gvtConnectivity() {
        return FeatureFlags.getRolloutMode() == 0;
    }

    static boolean isVolteMobileConnectionRequired() {
        return shouldShowWifiNotAvailable();
    }

    /**
     * Registered, but the extension service is restricted.
     */
    static boolean isLimitedConnection() {
        return isJseConfigured() && AccountLoginManager.getJseStatus().isRestricted();
    }

    /**
     * True if either service is online. A restricted Jse service does not count as online here.
     */
    static boolean isConnectedState() {
        return isJioOnline() || isJseOnline();
    }

    /**
     * Does not compute a type itself. It posts notifyCurrentState to the UI handler, so
     * RolloutBarConnectivityState reports its current state again.
     */
    public static void refreshRollout(Fragment fragment) {
        postRefreshRollout(fragment);
    }

    /**
     * Queues a ResumeRolloutBarStateTask through TaskExecutors.executeSingle. The type choice and
     * the display happen inside that task, not in this call.
     */
    public static void showRolloutAsync(@ConnectivityState int screenType, @RolloutState int connectivityState,
                                        boolean isAppFirstRun, BaseFragment fragment, View... views) {
        TaskExecutors.executeSingle(new ResumeRolloutBarStateTask(10, screenType, connectivityState, isAppFirstRun,
                fragment, views));
    }

    /**
     * Types 1, 2, 3, 6, 7, 16 and 17 ask ConfigurationAvailabilityUtils. Any other type gives
     * false without asking, so only these types can get the alternate background and the view
     * button.
     */
    private static boolean newConfigurationAvailableForState(@RolloutMode int rolloutState) {
        UiLog.debug(TAG, "newConfigurationAvailableForState | rolloutState=" + rolloutState);
        if (rolloutState != 1 && rolloutState != 2 && rolloutState != 3 && rolloutState != 6 && rolloutState != 7
                && rolloutState != 16 && rolloutState != 17) {
            return false;
        }
        return ConfigurationAvailabilityUtils.isNewConfigurationAvailable();
    }

    /**
     * Queues the connectivity-changed task, which, unlike the resume task, carries no
     * isAppFirstRun flag.
     */
    public static void showRolloutAsync(@ConnectivityState int screenType, @RolloutState int connectivityState,
                                        BaseFragment fragment, View... views) {
        TaskExecutors.executeSingle(new ShowRolloutConnectivityChangedTask(10, screenType, connectivityState, fragment, views));
    }

    /**
     * Shows on the fragment's bar what the current connectivity state calls for on the given screen
     * (9: a chatbot chat), the way the list screens resume their bar.
     */
    public static void showRolloutBar(BaseFragment fragment, @ConnectivityState int screenType) {
        // Hands a callback to RolloutBarConnectivityState.resume, which supplies the connectivity
        // state and the first-run flag. No views are passed, so the varargs array is empty.
        RolloutBarConnectivityState.getInstance().resume((connectivityState, isAppFirstRun) ->
                showRolloutAsync(screenType, connectivityState, isAppFirstRun, fragment));
    }

    private static void postRefreshRollout(Fragment fragment) {
        TaskExecutors.getUiHandler().post(RolloutBarConnectivityState.getInstance()::notifyCurrentState);
    }

    @RolloutMode
    private static int getRolloutMessageType(@ConnectivityState int screenType, @RolloutState int connectivityState,
                                             boolean resume, boolean isAppFirstRun) {
        // Dispatches by screen type. For example, screen 9 is neither 0, 1, 4 nor 5, so it takes
        // the default chain.
        if (screenType != 0 && screenType != 1) {
            if (screenType != 4 && screenType != 5) {
                return getDefaultRolloutMessageType(connectivityState, resume, isAppFirstRun);
            }
            return resolveCallRolloutType(screenType, connectivityState, resume, isAppFirstRun);
        }
        return getRolloutMessageTypeForChatList(screenType, connectivityState, resume, isAppFirstRun);
    }

    public static void clearRollout(Fragment fragment) {
        // Hiding is posted to the same UI handler as showing, not done on the calling thread.
        TaskExecutors.getUiHandler().post(new HideConnectivityRolloutsTask(fragment));
    }

    /**
     * A restricted Jse service counts as offline here. Several choosers instead read
     * getJseStatus().isOnline() directly, which does not exclude restriction.
     */
    public static boolean isJseOnline() {
        JseServiceStatus jseStatus = AccountLoginManager.getJseStatus();
        return jseStatus.isOnline() && !jseStatus.isRestricted();
    }

    public static boolean isJseConfigured() {
        return AccountLoginManager.getJseStatus().isConfigured();
    }

    @RolloutMode
    private static int getDualServiceMessageType(@RolloutState int connectivityState) {
        return getRolloutMessageTypeForCalls(connectivityState);
    }

    @RolloutMode
    private static int resolveResumeRolloutType(@RolloutState int connectivityState, boolean resume,
                                                boolean isAppFirstRun) {
        // Until state 8 has marked the singleton ready, no connecting or connected type is
        // produced.
        if (!RolloutBarConnectivityState.getInstance().isReady()) {
            return 0;
        }
        // State 4 with both services offline gives connecting (11). State 7 gives connected (12)
        // only when neither resume nor first run is set. Every other case gives 0 and lets the
        // error checks run.
        if (connectivityState != 4) {
            if (connectivityState != 7 || resume || isAppFirstRun) {
                return 0;
            }
            return 12;
        }
        if (!isJioOnline() && !isJseOnline()) {
            return 11;
        }
        return 0;
    }

    /**
     * Bar type 5 with the connected text and background colour. Its duration is 1000, whereas the
     * other connectivity bars use -1.
     */
    private static void showConnectedRollout(Fragment fragment, @ConnectivityState int screenType, View... views) {
        RolloutBarConfig config = new RolloutBarConfig();
        config.setType(5);
        config.setViews(views);
        config.setDuration(1000);
        config.setPriority(1);
        config.setMessage(getRolloutBarStringForState(12, screenType));
        config.setBackgroundColor(CompatibilityUtils.getColorCompat(
                ThemeAttributes.INSTANCE.resolveAttribute(R.attr.actionBarRolloutConnectedBgColor)));
        showRollout(fragment, config);
    }

    public static void showKitKatRollout(Fragment fragment) {
        // Passes a one-element array that holds null as the views, not an empty array.
        showKitKatRollout(fragment, new View[]{null});
    }

    public static boolean isJseRestrictedOnWifi() {
        return isJseConfigured() && AccountLoginManager.getJseStatus().isRestricted()
                && isConnectedToWifi();
    }

    @RolloutMode
    private static int getRolloutMessageTypeForChatList(@ConnectivityState int screenType,
                                                        @RolloutState int connectivityState,
                                                        boolean resume, boolean isAppFirstRun) {
        // Same order as the other chains: first the resume type, then the chat-list error causes,
        // then a choice by configured services.
        int result = resolveResumeRolloutType(connectivityState, resume, isAppFirstRun);
        if (result != 0) {
            return result;
        }
        result = getRolloutErrorMessageTypeForChatList(screenType, connectivityState);
        if (result == 0) {
            // Both services configured with Jio online: only the KitKat bar on screen 1 can
            // appear, otherwise 0. Both configured with Jio offline falls to the calls chooser,
            // just as when only Jio is configured.
            if (isJioConfigured() && isJseConfigured() && isJioOnline()) {
                if (screenType == 1 && shouldShowKitKatRollout()) {
                    return 4;
                }
            } else if (isJioConfigured() && isJseConfigured()) {
                result = getDualServiceMessageType(connectivityState);
            } else if (isJioConfigured()) {
                result = getRolloutMessageTypeForCalls(connectivityState);
            } else if (isJseConfigured()) {
                result = getJseOnlyChatListMessageType(connectivityState);
            }
        }
        return result;
    }

    public static void showKitKatRollout(Fragment fragment, View... views) {
        // Screen type -1 is used here because getRolloutBarStringForState reads the screen type
        // only for type 5.
        showKitKatRollout(fragment, getRolloutBarStringForState(4, -1), views);
    }

    /**
     * Bar type 2 with a button. A tap asks to become the default SMS app if it is not already,
     * then hides the type-2 bar. The tap does nothing once the fragment has no view or context.
     */
    public static void showKitKatRollout(Fragment fragment, String message, View... views) {
        RolloutBarConfig config = new RolloutBarConfig();
        config.setType(2);
        config.setViews(views);
        config.setDuration(-1);
        config.setPriority(1);
        config.setBackgroundColor(CompatibilityUtils.getColorCompat(
                ThemeAttributes.INSTANCE.resolveAttribute(R.attr.actionBarRolloutAlternateBackgroundColor)));
        config.setShowButton(true);
        config.setButtonText(COMLibApp.getContext().getString(R.string.actionbar_rollout_kitkat_button_text));
        config.setMessage(message);
        showRollout(fragment, config, view -> {
            if (fragment != null && fragment.getView() != null && fragment.getContext() != null) {
                if (!KitKatHelper.isDefaultSmsApp(fragment.getContext())) {
                    SmsDefaultAppHelper.setDefaultSmsAppForResult(fragment.requireActivity(), 58);
                }
                RolloutBar bar = (RolloutBar) fragment.getView().findViewById(R.id.rolloutbar);
                if (bar != null) {
                    // Hides by id 2, the same id that setType gave this bar, whether or not the
                    // default SMS app changed.
                    bar.hideById(2);
                }
            }
        });
    }

    /**
     * The Wi-Fi warning comes first, giving 6 with VoLTE and 7 without. After that, state -1 gives
     * 0, and states 0 and 3 give 10 when both raw statuses are offline. State 8 gives 0 silently,
     * and any other state logs an error and gives 0.
     */
    @RolloutMode
    private static int getRolloutMessageTypeForCalls(@RolloutState int connectivityState) {
        if (needsToShowWifiNotAvailableForChat()) {
            return FeatureFlags.isVolteEnabled() ? 6 : 7;
        }
        int result = 0;
        if (connectivityState != -1) {
            if (connectivityState != 0 && connectivityState != 3) {
                if (connectivityState != 8) {
                    UiLog.error(TAG,
                            "getRolloutMessageTypeForCalls | Invalid connectivityState. | connectivityState="
                            + connectivityState);
                }
            } else if (!AccountLoginManager.getJseStatus().isOnline()
                    && !AccountLoginManager.getJioStatus().isOnline()) {
                result = 10;
            }
        }
        return result;
    }

    /**
     * Error type for call screens 4 and 5, with screen-specific checks. Types 2, 3 and 7 apply
     * only on screen 4, while 16 and 10 apply only on screen 5. Type 5 needs a disabled Jio
     * account on screen 4 or a pending Jse account on screen 5. Types 1 and 17 apply on both
     * screens.
     */
    @RolloutMode
    private static int getRolloutMessageTypeErrorForDialer(@ConnectivityState int screenType,
                                                           @RolloutState int connectivityState) {
        // Gives 0 at once in four cases: only Jse configured; both services online; both
        // configured with only Jio online; or both configured with only Jse online on screen 5.
        if (!isJioConfigured() && isJseConfigured()
                || isJioOnline() && isJseOnline()
                || isJioConfigured() && isJseConfigured() && isJioOnline() && !isJseOnline()
                || isJioConfigured() && isJseConfigured() && isJseOnline() && !isJioOnline() && screenType == 5) {
            UiLog.debug(TAG, "getRolloutMessageTypeErrorForDialer | UNKNOWN");
            return 0;
        }
        if (connectivityState == 0 || connectivityState == 1 || connectivityState == 2 || connectivityState == 3) {
            if (isPrimaryAccountDisabled() && screenType == 4 || isSecondaryAccountPending() && screenType == 5) {
                return 5;
            }
            if (!AccountLoginManager.getDefaultManager().isProvisioned()) {
                return 1;
            }
            if (isNewJioSimAvailable()) {
                return 17;
            }
            if (isNewJioFiAvailable() && screenType == 5) {
                return 16;
            }
            if (!AccountLoginManager.getJioStatus().isSimValid() && screenType == 4) {
                return 2;
            }
            if (!AccountLoginManager.getJioStatus().isCellularValid() && screenType == 4) {
                return 3;
            }
        }
        if (FeatureFlags.getRolloutMode() == 0 && shouldShowWifiNotAvailable() && screenType == 4) {
            return 7;
        }
        // For example, screen 4 in state 0 with both services offline passes the 7 check and still
        // ends at 0 here, because 10 is reserved for screen 5.
        if (connectivityState != 0 && connectivityState != 3
                || AccountLoginManager.getJioStatus().isOnline()
                || AccountLoginManager.getJseStatus().isOnline()
                || screenType != 5) {
            UiLog.debug(TAG, "getRolloutMessageTypeErrorForDialer | UNKNOWN");
            return 0;
        }
        return 10;
    }

    /**
     * Error type for chat-list screens 0 and 1. Compared with the default chain, it adds the
     * KitKat type 4 on screen 1. It also applies the Wi-Fi warning without the rollout-mode
     * condition, giving 6 or 7 depending on VoLTE.
     */
    @RolloutMode
    private static int getRolloutErrorMessageTypeForChatList(@ConnectivityState int screenType,
                                                             @RolloutState int connectivityState) {
        // The second test reduces to both services configured with Jio online, because the inner
        // Jio-and-Jse term already implies that Jio is online.
        if (isJseConfigured() && !isJioConfigured()
                || isJioConfigured() && isJseConfigured() && (isJioOnline() || isJioOnline() && isJseOnline())) {
            UiLog.debug(TAG, "getRolloutErrorMessageTypeForChatList | UNKNOWN");
            return 0;
        }
        if (!isPrimaryAccountDisabled() && !isSecondaryAccountPending()) {
            if (connectivityState == 0 || connectivityState == 1 || connectivityState == 2
                    || connectivityState == 3) {
                if (!AccountLoginManager.getDefaultManager().isProvisioned()) {
                    return 1;
                }
                if (isNewJioSimAvailable()) {
                    return 17;
                }
                if (isNewJioFiAvailable()) {
                    return 16;
                }
                if (!AccountLoginManager.getJioStatus().isSimValid()) {
                    return 2;
                }
                if (!AccountLoginManager.getJioStatus().isCellularValid()) {
                    return 3;
                }
            }
            // With only Jio configured, screen 1 gets KitKat before the Wi-Fi check. In other
            // setups, KitKat is offered only after the connection check below passes.
            if (isJioConfigured() && !isJseConfigured() && screenType == 1 && shouldShowKitKatRollout()) {
                return 4;
            }
            if (needsToShowWifiNotAvailableForChat()) {
                return FeatureFlags.isVolteEnabled() ? 6 : 7;
            }
            if (connectivityState != 0 && connectivityState != 3
                    || AccountLoginManager.getJioStatus().isOnline()
                    || AccountLoginManager.getJseStatus().isOnline()) {
                if (screenType == 1 && shouldShowKitKatRollout()) {
                    return 4;
                }
                return 0;
            }
            // Type 10 requires state 0 or 3 with both raw statuses offline.
            return 10;
        }
        // A disabled Jio account or a pending Jse account gives 5 before any state check.
        return 5;
    }

    /**
     * Bar type 6 at priority 2, where the connectivity bars use 1, with the view button. A tap
     * calls ConfigurationLauncher.launch with openConfiguration as given, but only while the
     * fragment is active.
     */
    public static void showActionRollout(BaseFragment fragment, View view, boolean openConfiguration,
                                         String message) {
        RolloutBarConfig config = new RolloutBarConfig();
        config.setType(6);
        config.setViews(new View[]{view});
        config.setDuration(-1);
        config.setPriority(2);
        config.setShowButton(true);
        config.setButtonText(COMLibApp.getContext().getString(R.string.actionbar_rollbout_button_view_text));
        config.setBackgroundColor(CompatibilityUtils.getColorCompat(
                ThemeAttributes.INSTANCE.resolveAttribute(R.attr.actionBarRolloutAlternateBackgroundColor)));
        config.setMessage(message);
        showRollout(fragment, config, clicked -> {
            if (AppUtils.isFragmentActive(fragment)) {
                ConfigurationLauncher.launch(fragment.getActivity(), openConfiguration);
            }
        });
    }

    /**
     * Default-screen type when only Jse is configured. A disabled or pending account gives 5.
     * State 0 or 3 with both raw statuses offline gives 10. Otherwise the result is 15 for a JHV
     * call, 16 for a new JioFi, or 0.
     */
    @RolloutMode
    private static int getJseOnlyMessageType(@RolloutState int connectivityState) {
        if (!isPrimaryAccountDisabled() && !isSecondaryAccountPending()) {
            if (connectivityState != 0 && connectivityState != 3
                    || AccountLoginManager.getJioStatus().isOnline()
                    || AccountLoginManager.getJseStatus().isOnline()) {
                if (hasActiveJhvCall()) {
                    return 15;
                }
                if (isNewJioFiAvailable()) {
                    return 16;
                }
                return 0;
            }
            return 10;
        }
        return 5;
    }

    /**
     * Default chain for every screen type other than 0, 1, 4 and 5. A nonzero error type is
     * returned unchanged. With 0, the choice depends on which services are configured and online.
     */
    @RolloutMode
    private static int getDefaultRolloutMessageType(@RolloutState int connectivityState, boolean resume,
                                                    boolean isAppFirstRun) {
        int result = resolveResumeRolloutType(connectivityState, resume, isAppFirstRun);
        if (result != 0) {
            return result;
        }
        int errorType = getRolloutErrorMessageType(connectivityState);
        if (errorType == 0) {
            if (isJioConfigured() && isJseConfigured()) {
                // Both online: a new SIM gives 17, then a JHV call gives 15, and otherwise the
                // subscription type applies.
                if (isJioOnline() && isJseOnline()) {
                    if (isNewJioSimAvailable()) {
                        return 17;
                    }
                    if (hasActiveJhvCall()) {
                        return 15;
                    }
                    return resolveSubscriptionMessageType();
                }
                if (isJioOnline()) {
                    if (isSecondaryAccountPending()) {
                        return 5;
                    }
                    return resolveSubscriptionMessageType();
                }
                // Only Jse online: a disabled Jio account gives 5, then 17, 16 and 15 in that
                // order. If none applies, errorType stays 0.
                if (isJseOnline()) {
                    if (isPrimaryAccountDisabled()) {
                        return 5;
                    }
                    if (isNewJioSimAvailable()) {
                        return 17;
                    }
                    if (isNewJioFiAvailable()) {
                        return 16;
                    }
                    if (hasActiveJhvCall()) {
                        return 15;
                    }
                } else {
                    if (isPrimaryAccountDisabled() || isSecondaryAccountPending()) {
                        return 5;
                    }
                    // Here 7 requires VoLTE to be off, whereas the error check required rollout
                    // mode 0.
                    if (shouldShowWifiNotAvailable() && !FeatureFlags.isVolteEnabled()) {
                        return 7;
                    }
                }
            } else {
                // Only Jio configured: a disabled account gives 5, the Wi-Fi warning without VoLTE
                // gives 7, and otherwise the subscription type applies.
                if (isJioConfigured()) {
                    if (isPrimaryAccountDisabled()) {
                        return 5;
                    }
                    if (shouldShowWifiNotAvailable() && !FeatureFlags.isVolteEnabled()) {
                        return 7;
                    }
                    return resolveSubscriptionMessageType();
                }
                if (isJseConfigured()) {
                    errorType = getJseOnlyMessageType(connectivityState);
                }
            }
        }
        return errorType;
    }

    @Nullable
    public static RolloutBar getRolloutBar(Fragment fragment) {
        // Null when the fragment is null or has no view yet. Otherwise returns the view with id
        // rolloutbar, cast to RolloutBar.
        if (fragment != null && fragment.getView() != null) {
            return (RolloutBar) fragment.getView().findViewById(R.id.rolloutbar);
        }
        return null;
    }

    /**
     * Bar type 1 shown for 5000 at priority 2, taking its text from a string resource. No views
     * are set on its config, and the given listener is attached.
     */
    public static void showNewMessageRollout(Fragment fragment, View.OnClickListener listener) {
        RolloutBarConfig config = new RolloutBarConfig();
        config.setType(1);
        config.setDuration(5000);
        config.setPriority(2);
        config.setMessageRes(R.string.chat_new_message_text);
        showRollout(fragment, config, listener);
    }

    public static boolean hasActiveJhvCall() {
        return isJseConfigured() && AccountLoginManager.getJseStatus().hasActiveJhvCall();
    }

    private static void showRollout(Fragment fragment, RolloutBarConfig config) {
        showRollout(fragment, config, null);
    }

    /**
     * The config is built on the caller's thread. It is posted, together with the listener, in an
     * ApplyRolloutParamsTask to the UI handler, and the bar changes when that task runs.
     */
    private static void showRollout(Fragment fragment, RolloutBarConfig config, View.OnClickListener listener) {
        TaskExecutors.getUiHandler().post(new ApplyRolloutParamsTask(fragment, config, listener));
    }

    public static void dismissRollout(Fragment fragment, int type) {
        // Posts a HideRolloutBarIfCurrentTask for the given bar type id, for example 3 for the
        // not-connected bar.
        TaskExecutors.getUiHandler().post(new HideRolloutBarIfCurrentTask(fragment, type));
    }

    /**
     * Text for a message type. Types 2, 3, 6, 7, 16 and 17 return directly, and when a new
     * configuration is available they append a space and the new-configuration text. All other
     * types fall through to one string read through WmcApplication, which defaults to
     * rollout_disconnected for 10 and any unlisted type.
     */
    private static String getRolloutBarStringForState(@RolloutMode int rolloutState,
                                                      @ConnectivityState int screenType) {
        UiLog.debug(TAG, "getRolloutBarStringForState | rolloutState=" + rolloutState);
        int simRes = R.string.notification_registered_invalid_sim;
        int messageRes = R.string.rollout_disconnected;
        switch (rolloutState) {
            case 1:
                messageRes = R.string.rollout_not_configured;
                break;
            case 2:
                if (isJioConfigured() && isJseConfigured()) {
                    simRes = R.string.notification_registered_invalid_sim_single_service;
                }
                if (ConfigurationAvailabilityUtils.isNewConfigurationAvailable()) {
                    return COMLibApp.getContext().getString(simRes) + " "
                            + COMLibApp.getContext().getString(R.string.actionbar_rollout_new_configuration_available);
                }
                return COMLibApp.getContext().getString(simRes);
            case 3:
                {
                    int cellularRes;
                    if (isJioConfigured() && isJseConfigured()) {
                        cellularRes = R.string.notification_registered_invalid_cellular_single_service;
                    } else {
                        cellularRes = R.string.notification_registered_invalid_cellular;
                    }
                    if (ConfigurationAvailabilityUtils.isNewConfigurationAvailable()) {
                        return COMLibApp.getContext().getString(cellularRes) + " " + COMLibApp.getContext()
                                .getString(R.string.actionbar_rollout_new_configuration_available);
                    }
                    return COMLibApp.getContext().getString(cellularRes);
                }
            case 4:
                messageRes = isJioConfigured() && isJseConfigured() ? R.string.actionbar_rollout_kitkat_sms_mobile
                        : R.string.actionbar_rollout_kitkat_sms;
                break;
            case 5:
                if (isJioConfigured() && isJseConfigured()) {
                    int mobileRes = R.string.mobile;
                    String serviceName;
                    // Off the call screens, the name is the secondary title unless the Jio account
                    // is disabled. On the call screens, it is the mobile name only when the Jio
                    // account is disabled on screen 4.
                    if (screenType != 4 && screenType != 5) {
                        serviceName = COMLibApp.getContext()
                                .getString(!isPrimaryAccountDisabled() ? R.string.setting_my_number_secundary_title
                                        : mobileRes);
                    } else {
                        serviceName = COMLibApp.getContext()
                                .getString(!isPrimaryAccountDisabled() || screenType != 4
                                        ? R.string.setting_my_number_secundary_title : mobileRes);
                    }
                    // Upper-cases only the first character. The service name must be non-empty, or
                    // charAt(0) throws.
                    String capitalizedName = Character.toUpperCase(serviceName.charAt(0)) + serviceName.substring(1);
                    return COMLibApp.getContext().getString(R.string.rollout_rcs_disabled_single_service,
                            capitalizedName);
                }
                messageRes = R.string.rollout_rcs_disabled;
                break;
            case 6:
                if (isJioConfigured() && isJseConfigured()) {
                    if (ConfigurationAvailabilityUtils.isNewConfigurationAvailable()) {
                        return COMLibApp.getContext().getString(getInvalidRegistrationStringRes(true)) + " "
                                + COMLibApp.getContext()
                                .getString(R.string.actionbar_rollout_new_configuration_available);
                    }
                    return COMLibApp.getContext().getString(R.string.wifi_connected_hard_sim_volte_single_service);
                }
                if (ConfigurationAvailabilityUtils.isNewConfigurationAvailable()) {
                    return COMLibApp.getContext().getString(getInvalidRegistrationStringRes(false)) + " "
                            + COMLibApp.getContext().getString(R.string.actionbar_rollout_new_configuration_available);
                }
                return COMLibApp.getContext().getString(R.string.wifi_connected_hard_sim_volte);
            case 7:
                if (isJioConfigured() && isJseConfigured()) {
                    if (ConfigurationAvailabilityUtils.isNewConfigurationAvailable()) {
                        return COMLibApp.getContext().getString(getInvalidRegistrationStringRes(true)) + " "
                                + COMLibApp.getContext()
                                .getString(R.string.actionbar_rollout_new_configuration_available);
                    }
                    return COMLibApp.getContext().getString(R.string.wifi_connected_hard_sim_no_volte_single_service);
                }
                if (ConfigurationAvailabilityUtils.isNewConfigurationAvailable()) {
                    return COMLibApp.getContext().getString(getInvalidRegistrationStringRes(false)) + " "
                            + COMLibApp.getContext().getString(R.string.actionbar_rollout_new_configuration_available);
                }
                return COMLibApp.getContext().getString(R.string.wifi_connected_hard_sim_no_volte);
            case 8:
                messageRes = R.string.call_call_log_rolllout_calling_disabled;
                break;
            case 9:
                messageRes = isJioConfigured() && isJseConfigured()
                        ? R.string.call_voice_call_log_rolllout_calling_disabled_single_service
                        : R.string.call_voice_call_log_rolllout_calling_disabled;
                break;
            case 10:
                // Reduces to both services configured with at least one online. For example, both
                // configured with Jio online gives the single-service text, while both offline
                // keeps rollout_disconnected.
                if (isJioConfigured() && isJseConfigured()
                        && (!isJioConfigured() || !isJseConfigured() || isJioOnline() || isJseOnline())) {
                    messageRes = R.string.rollout_disconnected_single_service;
                }
                break;
            case 11:
                messageRes = R.string.rollout_connecting;
                break;
            case 12:
                messageRes = R.string.rollout_connected;
                break;
            case 13:
                messageRes = isJioConfigured() && isJseConfigured()
                        ? R.string.call_log_rollout_rich_call_volte_single_service
                        : R.string.call_log_rollout_rich_call_volte;
                break;
            case 14:
                messageRes = R.string.rollout_no_gw_internet_connectivity;
                break;
            case 15:
                messageRes = R.string.rollout_active_jhv_call_fixed;
                break;
            case 16:
                {
                    int invalidRes = getInvalidRegistrationStringRes(isJioConfigured() && isJseConfigured());
                    if (ConfigurationAvailabilityUtils.isNewConfigurationAvailable()) {
                        return COMLibApp.getContext().getString(invalidRes) + " " + COMLibApp.getContext()
                                .getString(R.string.actionbar_rollout_new_configuration_available);
                    }
                    // Without a new configuration, the text includes the current Wi-Fi SSID from
                    // the platform's network service.
                    return WmcApplication.getInstance().getString(R.string.rollout_configure_mifi,
                            PlatformService.getInstance().network().getWiFiSSID());
                }
            case 17:
                if (ConfigurationAvailabilityUtils.isNewConfigurationAvailable()) {
                    return COMLibApp.getContext().getString(R.string.notification_registered_invalid_sim) + " "
                            + COMLibApp.getContext().getString(R.string.actionbar_rollout_new_configuration_available);
                }
                return COMLibApp.getContext().getString(R.string.rollout_not_configured_hardsim);
            default:
                break;
        }
        return WmcApplication.getInstance().getString(messageRes);
    }

    /**
     * Shows bar type 3 for every error type. If a new configuration exists for the type, the bar
     * gets the alternate colour and a button that opens the configuration. Otherwise, type 5 with
     * a disabled or pending account becomes a tappable bar, and anything else is a plain bar.
     */
    private static void showNotConnectedRollout(@RolloutMode int rolloutState, @ConnectivityState int screenType,
                                                BaseFragment fragment, View... views) {
        UiLog.debug(TAG, "showNotConnectedRollout");
        boolean newConfigurationAvailable = newConfigurationAvailableForState(rolloutState);
        int backgroundColor = newConfigurationAvailable
                ? CompatibilityUtils.getColorCompat(
                        ThemeAttributes.INSTANCE.resolveAttribute(R.attr.actionBarRolloutAlternateBackgroundColor))
                : CompatibilityUtils.getColorCompat(
                        ThemeAttributes.INSTANCE.resolveAttribute(R.attr.actionBarRolloutChatBgColor));
        RolloutBarConfig config = new RolloutBarConfig();
        config.setType(3);
        config.setViews(views);
        config.setDuration(-1);
        config.setPriority(1);
        config.setBackgroundColor(backgroundColor);
        config.setShowButton(newConfigurationAvailable);
        // The button text is set even when the button stays hidden.
        config.setButtonText(COMLibApp.getContext().getString(R.string.actionbar_rollbout_button_view_text));
        config.setMessage(getRolloutBarStringForState(rolloutState, screenType));
        if (newConfigurationAvailable) {
            showRollout(fragment, config, view -> {
                if (AppUtils.isFragmentActive(fragment)) {
                    ConfigurationLauncher.launch(fragment.getActivity(), true);
                }
            });
            return;
        }
        // Parses as (neither disabled nor pending) or type not 5. For example, type 10 always gets
        // a plain bar.
        if (!isPrimaryAccountDisabled() && !isSecondaryAccountPending() || rolloutState != 5) {
            showRollout(fragment, config);
            return;
        }
        // Tapping the bar opens the settings of the disabled service
        View.OnClickListener listener = view -> {
            if (FragmentUtils.isFragmentInvalid(fragment)) {
                return;
            }
            // Which account is disabled is checked again at tap time. A disabled Jio account opens
            // the default-service setting, otherwise the gateway setting opens.
            ActivityLauncher.openSetting(fragment, isPrimaryAccountDisabled()
                    ? SettingsManager.getInstance().getSetting("setting_rcse_service_default")
                    : SettingsManager.getInstance().getSetting("setting_rcse_service_gateway"));
        };
        config.setClickableBar(true);
        showRollout(fragment, config, listener);
    }

    /**
     * Bar type 4 with the rollout_connecting text. No background colour or button is set.
     */
    private static void showConnectingRollout(Fragment fragment, @ConnectivityState int screenType, View... views) {
        RolloutBarConfig config = new RolloutBarConfig();
        config.setType(4);
        config.setViews(views);
        config.setDuration(-1);
        config.setPriority(1);
        config.setMessage(getRolloutBarStringForState(11, screenType));
        showRollout(fragment, config);
    }

    /**
     * Returns 3 when the fragment has no bar, otherwise the bar's own status.
     */
    public static int getRolloutBarStatus(Fragment fragment) {
        RolloutBar bar = getRolloutBar(fragment);
        if (bar == null) {
            return 3;
        }
        return bar.getStatus();
    }

    public static boolean isJioOnline() {
        return AccountLoginManager.getJioStatus().isOnline();
    }

    public static boolean isJioConfigured() {
        return AccountLoginManager.getJioStatus().isConfigured();
    }

    /**
     * Provisioning failure reasons 3 and 4 select the invalid-cellular text, and any other reason
     * the invalid-SIM text. singleService selects the _single_service variant. For example, reason
     * 4 with singleService true gives notification_registered_invalid_cellular_single_service.
     */
    private static int getInvalidRegistrationStringRes(boolean singleService) {
        int failureReason = PreferencesProvider.getInstance().getProvisioningFailureReason();
        if (failureReason == 4 || failureReason == 3) {
            return singleService ? R.string.notification_registered_invalid_cellular_single_service
                    : R.string.notification_registered_invalid_cellular;
        }
        return singleService ? R.string.notification_registered_invalid_sim_single_service
                : R.string.notification_registered_invalid_sim;
    }
}
