package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.Call;
import com.dortatra.wcl.CallDefinitions.CallType;
import com.dortatra.wcl.ConferenceCallInfo;
import com.dortatra.wcl.ConferenceCallParticipant;
import com.dortatra.wcl.Session;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.URIUtils;
import com.dortatra.wcl.api.settings.AsyncSettingActionResponse;
import com.dortatra.wcl.sdk.platform.PlatformService;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.accounts.AccountType;
import com.calmetra.wmc.application.WmcApplication;
import com.calmetra.wmc.application.ui.BaseActivity;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.appstate.AppStateManager;
import com.calmetra.wmc.blacklist.BlackListManager;
import com.calmetra.wmc.blacklist.BlackListUtils;
import com.calmetra.wmc.calls.ActiveCallHelper;
import com.calmetra.wmc.calls.CallHandlerHolder;
import com.calmetra.wmc.calls.CallsManager;
import com.calmetra.wmc.calls.ConferenceManager;
import com.calmetra.wmc.calls.enriched.EnrichedCallManagerHolder;
import com.calmetra.wmc.calls.ui.CallsActivity;
import com.calmetra.wmc.capabilities.CapabilitiesManager;
import com.calmetra.wmc.capabilities.CapabilityFilter;
import com.calmetra.wmc.capabilities.CapabilityServicesManager;
import com.calmetra.wmc.config.AccountConfigProvider;
import com.calmetra.wmc.config.AbstractConfigurationCache.CallWaitingDirection;
import com.calmetra.wmc.config.AbstractConfigurationCache.CallWaitingMode;
import com.calmetra.wmc.device.DeviceSupportManager;
import com.calmetra.wmc.location.ui.BaseLocationActivity;
import com.calmetra.wmc.media.camera.CameraRecorderActivity;
import com.calmetra.wmc.media.camera.CameraUtils;
import com.calmetra.wmc.notifications.NotificationChannelUtils;
import com.calmetra.wmc.notifications.NotificationHelper;
import com.calmetra.wmc.notifications.NotificationUtils;
import com.calmetra.wmc.overlayengine.OverlayUtils;
import com.calmetra.wmc.settings.ui.SettingsListFragment;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.utils.ActivityUtils;
import com.calmetra.wmc.utils.AppUtils;
import com.calmetra.wmc.utils.BitmapUtils;
import com.calmetra.wmc.utils.CollectionUtils;
import com.calmetra.wmc.utils.CompatibilityUtils;
import com.calmetra.wmc.utils.DeviceUtils;
import com.calmetra.wmc.utils.IntentCreator;
import com.calmetra.wmc.utils.PermissionUtils;
import com.calmetra.wmc.utils.PreferencesProvider;
import com.calmetra.wmc.utils.SimCardUtils;
import com.calmetra.wmc.utils.StringFormatter;
import com.calmetra.wmc.utils.ToastUtils;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * All members are static, and the only mutable fields belong to the nested SoundUtils class; the
 * other nested classes read and change state only through the managers and preferences they call.
 */
public class CallUtils {

    /**
     * A switch with one matching case, so every other tech value yields false. A null call throws
     * from getTech(), and a null tech throws NullPointerException in the enum switch.
     */
    public static boolean isCsTech(Call call) {
        switch (call.getTech()) {
            case TECH_CS:
                return true;
            default:
                return false;
        }
    }

    /**
     * Same shape as isCsTech: only TECH_VOIP gives true, and a null call or tech throws.
     */
    public static boolean isVoipTech(Call call) {
        switch (call.getTech()) {
            case TECH_VOIP:
                return true;
            default:
                return false;
        }
    }

    // True if there is an established video call or an established video conference
    public static boolean isCallEstablished() {
        // Single calls take precedence: when CallsManager has any call, conferences are never
        // consulted, so a voice call together with an established video conference returns false.
        // Each branch needs a non-null current item that is video and active.
        if (CallsManager.getInstance().hasCalls()) {
            CallInfo current = CallsManager.getInstance().getCurrentCall();
            return current != null && current.isVideoCall()
                    && CallsManager.getInstance().hasActiveCall();
        } else if (ConferenceManager.getInstance().hasConferences()) {
            ConferenceCallData current = ConferenceManager.getInstance().getCurrentConference();
            return current != null && current.isVideoCall()
                    && ConferenceManager.getInstance().isCurrentCallActive();
        }
        return false;
    }

    public static boolean isInCommunicationMode() {
        // Only MODE_IN_CALL counts; the MODE_IN_COMMUNICATION mode that
        // SoundUtils.setInCallAudioMode sets makes this return false.
        AudioManager am = (AudioManager) COMLibApp.getContext().getSystemService(Context.AUDIO_SERVICE);
        return am.getMode() == AudioManager.MODE_IN_CALL;
    }

    /**
     * Starts the call-head overlay and then shows it; clearOverlays is the counterpart that stops
     * it together with the CS overlay.
     */
    public static void resetOverlays() {
        OverlayUtils.CallHeadOverlay.startCallHeadOverlay();
        OverlayUtils.CallHeadOverlay.showCallHeadOverlay();
    }

    /**
     * Lists the types that are not video and treats every other constant as video, so any constant
     * missing from this list is classed as video. Example: CALLTYPE_VIDEO_BREAKOUT falls to
     * default and gives true, while CALLTYPE_VOICE gives false.
     */
    public static boolean isVideoCallType(CallType callType) {
        switch (callType) {
            case CALLTYPE_VOICE:
            case CALLTYPE_VOICE_ONLY:
            case CALLTYPE_VOICE_BREAKOUT:
            case CALLTYPE_VOICE_ONLY_BREAKOUT:
            case CALLTYPE_UNKNOWN:
                return false;
            default:
                return true;
        }
    }

    /**
     * Mirror of isVideoCallType. For the nine constants named in these checks a type is voice or
     * video but never both, and CALLTYPE_UNKNOWN is neither.
     */
    public static boolean isVoiceCallType(CallType callType) {
        switch (callType) {
            case CALLTYPE_VIDEO:
            case CALLTYPE_VIDEO_ONLY:
            case CALLTYPE_VIDEO_BREAKOUT:
            case CALLTYPE_VIDEO_ONLY_BREAKOUT:
            case CALLTYPE_UNKNOWN:
                return false;
            default:
                return true;
        }
    }

    /**
     * Among the named constants, true only for CALLTYPE_VOICE, CALLTYPE_VIDEO and their two
     * BREAKOUT forms. Example: CALLTYPE_VOICE_BREAKOUT gives true and CALLTYPE_VIDEO_ONLY gives
     * false.
     */
    public static boolean isVoiceAndVideoType(CallType callType) {
        switch (callType) {
            case CALLTYPE_VOICE_ONLY:
            case CALLTYPE_VOICE_ONLY_BREAKOUT:
            case CALLTYPE_VIDEO_ONLY:
            case CALLTYPE_VIDEO_ONLY_BREAKOUT:
            case CALLTYPE_UNKNOWN:
                return false;
            default:
                return true;
        }
    }

    /**
     * Unlike the three checks above, this one lists its true cases, so any unlisted constant,
     * including CALLTYPE_UNKNOWN, defaults to false.
     */
    public static boolean isBreakoutType(CallType callType) {
        switch (callType) {
            case CALLTYPE_VOICE_BREAKOUT:
            case CALLTYPE_VOICE_ONLY_BREAKOUT:
            case CALLTYPE_VIDEO_BREAKOUT:
            case CALLTYPE_VIDEO_ONLY_BREAKOUT:
                return true;
            default:
                return false;
        }
    }

    /**
     * Null-safe; true only when the last reason code is 17 or 19. Example: 17 gives true, 18 gives
     * false.
     */
    public static boolean isBusyOrDeclined(Call call) {
        return call != null && (call.getLastReasonCode() == 17
                || call.getLastReasonCode() == 19);
    }

    public static void clearOverlays() {
        OverlayUtils.CallHeadOverlay.stopCallHeadOverlay();
        OverlayUtils.CallCSOverlay.stopCallCSOverlay();
    }

    /**
     * Returns 0 instead of an attribute id for a null call, so a caller receives 0 rather than an
     * exception and has to treat it as no attribute.
     */
    public static int getAccountAttrId(Call call) {
        if (call == null) {
            UiLog.warnMessage(CallUtils.class.getSimpleName(), "getAttrIdByCallTech | Null entry call, returning 0 resource");
            return 0;
        }
        return getAccountAttrIdForTech(call.getAccId(), call.getTech());
    }

    /**
     * CS calls keep the default attribute without looking up an account. Any other tech looks up
     * accId and switches to the extension attribute only when that account exists and its type is
     * 1. Example: TECH_VOIP with an account of type 0, or with no account for accId, still gives
     * imageViewAccountTypeDefault.
     */
    public static int getAccountAttrIdForTech(int accId, Call.Tech tech) {
        if (tech == null) {
            UiLog.warnMessage(CallUtils.class.getSimpleName(), "getAttrIdByCallTech | Null entry call, returning 0 resource");
            return 0;
        }
        int callSrcImg = R.attr.imageViewAccountTypeDefault;
        switch (tech) {
            case TECH_CS:
                break;
            default:
                Account account = AccountManager.getInstance().getAccount(accId);
                if (account != null) {
                    if (account.getType() == 1) {
                        callSrcImg = R.attr.imageViewAccountTypeExtension;
                    }
                }
                break;
        }

        return callSrcImg;
    }

    /**
     * Returns 0, 1 or 2, tested in this order: inactive account settings give 0; a ready primary
     * manager whose MAC address is whitelisted gives 1; a debuggable build gives 0; device type 2
     * with subscription mode 0 gives 0 and with mode 2 gives 2; anything else gives 1. Example: a
     * release build, not whitelisted, device type 1 falls through to 1.
     */
    @CallAttribute
    public static int getCallState() {
        if (!AccountManager.getInstance().getAccountSettings().isActive()) {
            return 0;
        }
        // The whitelist test runs before the debuggable check, so a debug build on a whitelisted
        // network still gets 1 rather than 0.
        if (AccountLoginManager.getPrimaryManager().isReady()
                && HomeNetworkManager.getInstance().isNetworkWhitelisted(AccountLoginManager.getPrimaryManager().getMacAddress())) {
            return 1;
        }

        if (WmcApplication.getInstance().isDebuggable()) {
            return 0;
        }

        int subscriptionMode = SimCardUtils.getSubscriptionMode();
        int deviceMode = DeviceUtils.getDeviceType();
        if (deviceMode == 2 && subscriptionMode == 0) {
            return 0;
        }
        if (deviceMode == 2 && subscriptionMode == 2) {
            return 2;
        }
        return 1;
    }

    /**
     * From Android Q (API 29) the TelephonyManager check is used; on older versions, or when the
     * service is unavailable, the static PhoneNumberUtils check decides.
     */
    public static boolean isEmergencyNumber(@NonNull String number) {
        if (CompatibilityUtils.isSdkVersionAtLeast(Build.VERSION_CODES.Q)) {
            TelephonyManager telephonyManager = (TelephonyManager) COMLibApp.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                return telephonyManager.isEmergencyNumber(number);
            }
        }
        return PhoneNumberUtils.isEmergencyNumber(number);
    }

    /**
     * A single call found by getCurrentCall wins over the current conference; the result is null
     * only when neither yields a non-null URI.
     */
    public static @Nullable URI getCurrentCallUri() {
        CallInfo current = getCurrentCall();
        if (current != null) {
            return current.getUri();
        } else {
            ConferenceCallData item = ConferenceManager.getInstance().getCurrentConference();
            if (item != null && item.getUri() != null) {
                return item.getUri();
            }
        }
        return null;
    }

    /**
     * Tries CallsManager first and CallHandlerHolder second, skipping any call whose URI is null,
     * so a non-null result always carries a URI.
     */
    public static @Nullable CallInfo getCurrentCall() {
        CallInfo current = CallsManager.getInstance().getCurrentCall();
        if (current != null && current.getUri() != null) {
            return current;
        } else {
            current = CallHandlerHolder.getInstance().getCurrentCall();
            if (current != null && current.getUri() != null) {
                return current;
            }
        }
        return null;
    }

    /**
     * Checks in order the CallHandlerHolder call, the CallsManager call, then each participant of
     * the current conference, returning true on the first URIUtils.compare match. A conference
     * without ConferenceCallInfo contributes no participants.
     */
    public static boolean isParticipantInCall(@NonNull URI participant) {
        CallInfo active = CallHandlerHolder.getInstance().getCurrentCall();
        if (active != null && URIUtils.compare(active.getUri(), participant)) {
            return true;
        }
        CallInfo current = CallsManager.getInstance().getCurrentCall();
        if (current != null && URIUtils.compare(current.getUri(), participant)) {
            return true;
        }
        ConferenceCallData item = ConferenceManager.getInstance().getCurrentConference();
        if (item != null) {
            ConferenceCallInfo info = item.getConferenceInfo();
            if (info != null) {
                for (ConferenceCallParticipant p : info.getParticipants()) {
                    if (URIUtils.compare(p.getUri(), participant)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Counts a CS call through CallHandlerHolder unconditionally; CallActions.hasOngoingCall uses
     * the same three sources but counts the CS call only while IP calling is enabled.
     */
    public static boolean hasActiveCall() {
        return CallsManager.getInstance().hasCalls()
                || ConferenceManager.getInstance().hasConferences()
                || CallHandlerHolder.getInstance().isCsCallActive();
    }

    /**
     * Adds a voice call entry only if any of the three call settings is enabled. The entry gets no
     * listener when the URI does not pass filterDefaultAccount, and it is disabled only when the
     * URI lacks that capability and disableSelection is also true.
     */
    public static void addCallOption(ListItemConfig.Builder builder, URI uri, boolean disableSelection) {
        if (AccountManager.getInstance().getAccountSettings().isCallEnabled()
                || AccountManager.getInstance().getAccountSettings().isVideoCallEnabled()
                || AccountManager.getInstance().getAccountSettings().isVoiceCallEnabled()) {
            boolean hasVoiceCapability = false;
            List<URI> uris = CollectionUtils.newArrayList(uri);
            List<URI> filtered = CapabilityFilter.filterDefaultAccount(uris);
            if (filtered != null && !filtered.isEmpty()) {
                hasVoiceCapability = true;
            }
            builder.addEntryFull(CapabilityServicesManager.getCapabilityService(3).getSummaryText(true),
                    null, 0, hasVoiceCapability ? dialog -> {
                        // The call is placed at once when audio is disabled on the device, the SIM
                        // is ready, or RECORD_AUDIO is granted; otherwise the permission is
                        // requested with code 56 and the dialog is left in place, as this lambda
                        // does not place the call after the grant.
                        if (DeviceUtils.isAudioFeatureDisabled()
                                || AccountManager.getInstance().getAccountSettings().isSimReady()
                                || PermissionUtils.areAllPermissionsGrantedFor(dialog.getContext(), Manifest.permission.RECORD_AUDIO)) {
                            DialogManager.get().removeDialog(dialog);
                            makeCall(uri);
                        } else {
                            PermissionUtils.requestPermissions(
                                    56,
                                    dialog.getActivity(),
                                    Manifest.permission.RECORD_AUDIO);
                        }
                    } : null, !hasVoiceCapability && disableSelection);
        }
    }

    /**
     * A blocked URI goes through the blocked-contact dialog, and the voice call starts only if its
     * callback reports true; an unblocked URI starts the call at once. Both paths use the default
     * account and pass true as the second argument.
     */
    public static void makeCall(URI uri) {
        if (BlackListManager.getInstance().isBlocked(uri)) {
            BlackListUtils.showBlockedContactDialog(uri, (data, result) -> {
                if (result) {
                    CallsManager.getInstance().startVoiceCall(uri, true, AccountManager.getInstance().getDefaultAccount());
                }
            });
        } else {
            CallsManager.getInstance().startVoiceCall(uri, true, AccountManager.getInstance().getDefaultAccount());
        }
    }

    /**
     * Unlike addCallOption, the gate is the breakout or enriched-call setting, and capability is
     * checked with filterPrimaryAccount instead of filterDefaultAccount. Example: a URI that
     * passes the filter with disableSelection true still gets an enabled entry, since the last
     * argument is !true && true, which is false.
     */
    public static void addVideoCallOption(ListItemConfig.Builder builder, URI uri,
            Runnable action, boolean disableSelection) {
        boolean isVideoShareEnabled = AccountManager.getInstance().getAccountSettings().isBreakoutEnabled()
                || AccountManager.getInstance().getAccountSettings().isEnrichedCallEnabled();
        if (!isVideoShareEnabled) {
            return;
        }
        boolean hasVideoCapability = false;
        List<URI> uris = CollectionUtils.newArrayList(uri);
        List<URI> filtered = CapabilityFilter.filterPrimaryAccount(uris);
        if (filtered != null && !filtered.isEmpty()) {
            hasVideoCapability = true;
        }
        builder.addEntryFull(CapabilityServicesManager.getCapabilityService(4).getSummaryText(true),
                null, 0, hasVideoCapability ? dialog -> {
                    // Needs both RECORD_AUDIO and CAMERA unless the SIM is ready or video is
                    // disabled on the device; when either is missing, both are requested together
                    // with code 56 and startCall does not run.
                    if (AccountManager.getInstance().getAccountSettings().isSimReady()
                            || DeviceUtils.isVideoFeatureDisabled()
                            || PermissionUtils.areAllPermissionsGrantedFor(dialog.getContext(),
                            Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)) {
                        DialogManager.get().removeDialog(dialog);
                        startCall(action, uri);
                    } else {
                        PermissionUtils.requestPermissions(
                                56,
                                dialog.getActivity(),
                                Manifest.permission.RECORD_AUDIO,
                                Manifest.permission.CAMERA);
                    }
                } : null, !hasVideoCapability && disableSelection);
    }

    /**
     * Runs startAction, if given, on the calling thread before the video call starts on the
     * default account, with true as the second argument.
     */
    public static void startCall(Runnable startAction, URI uri) {
        if (startAction != null) {
            startAction.run();
        }
        CallsManager.getInstance().startVideoCall(uri, true, AccountManager.getInstance().getDefaultAccount());
    }

    /**
     * The entry is added whenever telephony is present in both the account settings and the device
     * features, but it gets a null listener when no SIM is available.
     */
    public static void addCsCallOption(Activity activity, ListItemConfig.Builder builder,
            Runnable startAction, URI uri) {
        if (AccountManager.getInstance().getAccountSettings().hasTelephony() && DeviceUtils.hasTelephonyFeature()) {
            builder.addEntryWithListener(activity.getString(R.string.cs_call), AccountManager.getInstance().getAccountSettings().isSimAvailable()
                    ? dialog -> {
                        DialogManager.get().removeDialog(dialog);
                        startCsCall(activity, startAction, uri);
                    } : null);
        }
    }

    /**
     * startAction runs before the permission check, so it still runs when CALL_PHONE is missing
     * and only a permission request with code 56 follows. The number passed to the call intent is
     * the URI's username.
     */
    public static void startCsCall(Activity activity, Runnable startAction, URI uri) {
        if (startAction != null) {
            startAction.run();
        }
        if (PermissionUtils.areAllPermissionsGrantedFor(activity, Manifest.permission.CALL_PHONE)) {
            activity.startActivity(IntentCreator.CallIntents.callNumber(uri.getUsername()));
        } else {
            PermissionUtils.requestPermissions(56, activity, Manifest.permission.CALL_PHONE);
        }
    }

    /**
     * Searches in order: the account of a call matching uri, the account of a conference matching
     * uri, then, only with fallbackToDefaultAccount, CallHandlerHolder's account for uri if it is
     * loaded, else AccountManager's default account. Without the fallback the result is null when
     * no call or conference matches.
     */
    @Nullable
    public static Account findAccountForUri(@Nullable URI uri, boolean fallbackToDefaultAccount) {
        Account account = CallsManager.getInstance().getAccountForCall(uri);
        if (account != null) {
            return account;
        }
        if ((account = ConferenceManager.getInstance().getAccountForConference(uri)) != null) {
            return account;
        }
        if (fallbackToDefaultAccount) {
            Account defaultAccount;
            return (((defaultAccount = CallHandlerHolder.getInstance().getAccountForUri(uri)) != null) && defaultAccount.isLoaded()) ? defaultAccount : AccountManager.getInstance().getDefaultAccount();
        }
        return null;
    }

    /**
     * Prefers the calls controller's account while it has an active call, then the conference
     * controller's account while its current call is active. Otherwise returns the first entry of
     * getAccounts when returnFirstAccountIfNull is set, with a null or empty list giving null, or
     * returns null outright.
     */
    @Nullable
    public static Account getDefaultAccount(boolean returnFirstAccountIfNull) {
        CallsController callsController = CallsManager.getInstance();
        Account account = callsController.getAccount();
        if (account != null && callsController.hasActiveCall()) {
            return account;
        }
        ConferenceController conferenceController = ConferenceManager.getInstance();
        account = conferenceController.getCurrentAccount();
        if (account != null && conferenceController.isCurrentCallActive()) {
            return account;
        }
        if (returnFirstAccountIfNull) {
            List<Account> allAccounts = AccountManager.getInstance().getAccounts();
            return !CollectionUtils.isEmptyList(allAccounts) ? allAccounts.get(0) : null;
        } else {
            return null;
        }
    }

    /**
     * Decides, before a call is placed, whether the registration for the chosen account is up, and
     * if not shows a dialog offering another account or the native dialer. Each dialog checks
     * DialogManager for a visible or queued dialog with its prefix and returns early, so at most
     * one of a prefix is pending.
     */
    public static class AccountUtils {

        /**
         * Returns true when a dialog was shown because the account's session is not
         * REG_STATE_REGISTERED, and false when the account is unknown, not loaded, or already
         * registered.
         */
        public static boolean showAccountCallWarning(int accId, CallType callType, URI uri) {
            UiLog.debug("CallUtils", "AccountUtils | showAccountCallWarning | accId=" + accId + " | callType=" + callType);
            Account account = AccountManager.getInstance().getAccount(accId);
            if (account != null && account.isLoaded()) {
                // ctrl is the manager for the account's own type: type 0 maps to the default
                // manager and any other type to the primary manager; other is the opposite
                // manager.
                BaseSessionController ctrl = account.getType() == 0 ?
                        AccountLoginManager.getDefaultManager() : AccountLoginManager.getPrimaryManager();
                if (ctrl.getCachedSessionState() != Session.SessionState.REG_STATE_REGISTERED) {
                    BaseSessionController other = account.getType() == 0 ?
                            AccountLoginManager.getPrimaryManager() : AccountLoginManager.getDefaultManager();
                    boolean otherLimitedReged = false;
                    // The other manager counts as limited when it is an ExtensionLoginManager with
                    // a call in progress or a limited connection. Example: a type 0 account that
                    // is unregistered while the primary manager is registered but limited gets the
                    // native-dialer suggestion, not the another-account dialog.
                    if (other instanceof ExtensionLoginManager) {
                        ExtensionLoginManager lq = (ExtensionLoginManager) other;
                        otherLimitedReged = lq.isCallInProgress() || lq.isLimitedConnected();
                    }
                    if (other.getCachedSessionState() == Session.SessionState.REG_STATE_REGISTERED && !otherLimitedReged) {
                        showCallWithAnotherAccountDialog(uri, callType, account.getType());
                    } else {
                        showNativeDialerSuggestion(account.getType(), uri, callType);
                    }
                    return true;
                }
            } else {
                UiLog.debug("CallUtils", "AccountUtils | showAccountCallWarning | could not found account for id=" + accId);
            }
            return false;
        }

        /**
         * Gives the same result as checkAccountCallState: true means a dialog was shown, false
         * means none was.
         */
        public static boolean showAccountCallDialog(@AccountType int type, CallType callType, URI uri) {
            return checkAccountCallState(type, callType, uri);
        }

        /**
         * Returns false, showing nothing, when neither manager is ready, when type is neither 0
         * nor 1, or when the registration state does not call for a prompt. The registration and
         * limited flags are read from both managers even if only one is ready.
         */
        public static boolean checkAccountCallState(@AccountType int type, CallType callType, URI uri) {

            ProvisioningController sqCtrl = AccountLoginManager.getDefaultManager();
            ExtensionLoginManager lqCtrl = AccountLoginManager.getPrimaryManager();

            boolean isSqAvailable = sqCtrl.isReady();
            boolean isLqAvailable = lqCtrl.isReady();
            if (!isSqAvailable && !isLqAvailable) {
                // No need to prompt dialog because none of the registration is available
                return false;
            }
            boolean sqRegistered = sqCtrl.getCachedSessionState() == Session.SessionState.REG_STATE_REGISTERED;
            boolean lqRegistered = lqCtrl.getCachedSessionState() == Session.SessionState.REG_STATE_REGISTERED;
            boolean lqLimitedReg = lqCtrl.isLimitedConnected();
            boolean lqJhvActive = lqCtrl.isCallInProgress();
            // Type 1 prompts only when the primary manager is unregistered and the default one is
            // registered. Example: lqRegistered false and sqRegistered true shows the
            // another-account dialog and returns true; both registered returns false.
            if (type == 1) {
                if (!lqRegistered && sqRegistered) {
                    showCallWithAnotherAccountDialog(uri, callType, type);
                } else {
                    return false;
                }
            } else if (type == 0) {
                // Type 0 prompts only when the default manager is unregistered and the primary one
                // is registered; a primary manager with a call in progress or a limited connection
                // leads to the native fallback dialog instead of the choice.
                if (!sqRegistered && lqRegistered) {
                    if (lqJhvActive || lqLimitedReg) {
                        // Use native app request
                        showFallbackNativeDialog(uri, callType);
                    } else {
                        // Check with user
                        showCallWithAnotherAccountDialog(uri, callType, type);
                    }
                } else {
                    return false;
                }
            } else {
                return false;
            }
            return true;
        }

        /**
         * When the use-available-account preference is set, shows a toast and places the call in
         * the background without any dialog. Otherwise at most one dialog with this prefix is
         * shown, and Yes and No each install a bottom-sheet callback instead of acting directly:
         * BottomSheetActionCallback for Yes, NativeDialFragment for No. The accId parameter is
         * compared with 0 the way the other methods compare an account type.
         */
        public static void showCallWithAnotherAccountDialog(URI uri, CallType callType, @AccountType int accId) {
            boolean useDefaultAccount = PreferencesProvider.getDefaultPreferences().isUseAvailableAccount();
            if (useDefaultAccount) {
                UiLog.debug("CallUtils", "showCallWithAnotherAccountDialog | using available account for call");
                ToastUtils.showShortToastResId(R.string.setting_use_available_account_warning);
                placeCallWithAccount(uri, callType, accId);
                return;
            }
            if (DialogManager.get().isDialogVisible("dialog_call_with_another_account")
                    || DialogManager.get().isDialogQueued("dialog_call_with_another_account")) {
                return;
            }

            // accId 0 names hard_sim as the registered entity and extension_account as the other;
            // any other value names extension_account as the registered entity and a SIM account
            // string as the other.
            String regEntityName = COMLibApp.getContext().getString(
                    accId == 0 ? R.string.hard_sim : R.string.extension_account);
            String otherEntityName = COMLibApp.getContext().getString(
                    accId != 0 ? R.string.jio_sim_account : R.string.extension_account);
            String body = COMLibApp.getContext().getString(R.string.dialog_call_use_another_account_message,
                    regEntityName, otherEntityName);
            String subject = COMLibApp.getContext().getString(R.string.phone_tap_options_actionsheet_call);
            ListItemConfig.Builder builder = new ListItemConfig.Builder(0, 1);
            builder.setPrefix("dialog_call_with_another_account");
            builder.setSubject(subject);
            builder.setTitle(body);
            // The header checkbox stores its state on each click, so ticking it makes later calls
            // take the early toast-and-place path above instead of showing this dialog.
            builder.setHeaderView(createAvailableAccountCheckBox());
            builder.setMaxCount(5);
            builder.addSecondaryItem(COMLibApp.getContext().getString(R.string.dialog_yes),
                    2, dialog -> {
                        BottomSheetUtils.setSheetCallback(dialog.getFragmentManager(),
                                new BottomSheetActionCallback(dialog, uri, callType, accId));
                    });
            builder.addSecondaryItem(COMLibApp.getContext().getString(R.string.dialog_no),
                    0, dialog -> {
                        BottomSheetUtils.setSheetCallback(dialog.getFragmentManager(),
                                new NativeDialFragment(dialog, uri, accId));
                    });

            DialogManager.get().createDialogFromRequest(builder.build());
        }

        /**
         * Builds its dialog without checking DialogManager for an existing one. OK falls back to
         * the native call with useOnlyDialer false; Cancel carries no callback.
         */
        public static void showFallbackNativeDialog(URI uri, CallType callType) {
            String body = COMLibApp.getContext().getString(R.string.dialog_fallback_native);
            String subject = COMLibApp.getContext().getString(R.string.phone_tap_options_actionsheet_call);
            ListItemConfig.Builder builder = new ListItemConfig.Builder(0, 1);
            builder.setPrefix("dialog_call_use_native_dialer");
            builder.setSubject(subject);
            builder.setTitle(body);
            builder.addSecondaryItem(COMLibApp.getContext().getString(R.string.dialog_ok),
                    2, dialog -> CallActions.fallbackToNativeCall(uri, callType, false));
            builder.addSecondary(COMLibApp.getContext().getString(R.string.dialog_cancel), 0);
            DialogManager.get().createDialogFromRequest(builder.build());
        }

        /**
         * Shares the another-account prefix, so any of those dialogs being visible or queued
         * suppresses this one. Yes places the call through CallsManager.makeCall on the default
         * account with both boolean flags false; No carries no callback.
         */
        public static void showUseAnotherAccountDialog(URI uri, CallType callType) {
            // Check if there is already the same dialog visible or in queue
            if (DialogManager.get().isDialogVisible("dialog_call_with_another_account")
                    || DialogManager.get().isDialogQueued("dialog_call_with_another_account")) {
                return;
            }

            String body = COMLibApp.getContext().getString(R.string.limited_connection_use_another_account);
            String subject = COMLibApp.getContext().getString(R.string.phone_tap_options_actionsheet_call);
            ListItemConfig.Builder builder = new ListItemConfig.Builder(0, 1);
            builder.setPrefix("dialog_call_with_another_account");
            builder.setSubject(subject);
            builder.setTitle(body);
            builder.setHeaderView(createAvailableAccountCheckBox());
            builder.setMaxCount(5);
            builder.addSecondaryItem(COMLibApp.getContext().getString(R.string.dialog_yes),
                    2, dialog -> CallsManager.getInstance()
                            .makeCall(uri, callType, false, false, AccountManager.getInstance().getDefaultAccount()));
            builder.addSecondary(COMLibApp.getContext().getString(R.string.dialog_no), 0);
            DialogManager.get().createDialogFromRequest(builder.build());
        }

        /**
         * Same layout and duplicate guard as showUseAnotherAccountDialog, but Yes hands the call
         * to the platform through fallbackToNativeCall.
         */
        public static void showUseNativeDialerDialog(URI uri, CallType callType) {
            // Check if there is already the same dialog visible or in queue
            if (DialogManager.get().isDialogVisible("dialog_call_with_another_account")
                    || DialogManager.get().isDialogQueued("dialog_call_with_another_account")) {
                return;
            }

            String body = COMLibApp.getContext().getString(R.string.limited_connection_use_native);
            String subject = COMLibApp.getContext().getString(R.string.phone_tap_options_actionsheet_call);
            ListItemConfig.Builder builder = new ListItemConfig.Builder(0, 1);
            builder.setPrefix("dialog_call_with_another_account");
            builder.setSubject(subject);
            builder.setTitle(body);
            builder.setHeaderView(createAvailableAccountCheckBox());
            builder.setMaxCount(5);
            builder.addSecondaryItem(COMLibApp.getContext().getString(R.string.dialog_yes),
                    2, dialog -> CallActions.fallbackToNativeCall(uri, callType, false));
            builder.addSecondary(COMLibApp.getContext().getString(R.string.dialog_no), 0);
            DialogManager.get().createDialogFromRequest(builder.build());
        }

        /**
         * Same flow as showUseAnotherAccountDialog with the call-in-progress message: Yes places
         * the call on the default account.
         */
        public static void showCallInProgressDialog(URI uri, CallType callType) {
            if (DialogManager.get().isDialogVisible("dialog_call_with_another_account")
                    || DialogManager.get().isDialogQueued("dialog_call_with_another_account")) {
                return;
            }

            String body = COMLibApp.getContext().getString(R.string.call_in_progress_use_another_account);
            String subject = COMLibApp.getContext().getString(R.string.phone_tap_options_actionsheet_call);
            ListItemConfig.Builder builder = new ListItemConfig.Builder(0, 1);
            builder.setPrefix("dialog_call_with_another_account");
            builder.setSubject(subject);
            builder.setTitle(body);
            builder.setHeaderView(createAvailableAccountCheckBox());
            builder.setMaxCount(5);
            builder.addSecondaryItem(COMLibApp.getContext().getString(R.string.dialog_yes),
                    2, dialog -> CallsManager.getInstance()
                            .makeCall(uri, callType, false, false, AccountManager.getInstance().getDefaultAccount()));
            builder.addSecondary(COMLibApp.getContext().getString(R.string.dialog_no),
                    0);
            DialogManager.get().createDialogFromRequest(builder.build());
        }

        /**
         * Same flow as showUseNativeDialerDialog with the call-in-progress message: Yes falls back
         * to the native call.
         */
        public static void showCallInProgressNativeDialog(URI uri, CallType callType) {
            if (DialogManager.get().isDialogVisible("dialog_call_with_another_account")
                    || DialogManager.get().isDialogQueued("dialog_call_with_another_account")) {
                return;
            }

            String body = COMLibApp.getContext().getString(R.string.call_in_progress_use_native);
            String subject = COMLibApp.getContext().getString(R.string.phone_tap_options_actionsheet_call);
            ListItemConfig.Builder builder = new ListItemConfig.Builder(0, 1);
            builder.setPrefix("dialog_call_with_another_account");
            builder.setSubject(subject);
            builder.setTitle(body);
            builder.setHeaderView(createAvailableAccountCheckBox());
            builder.setMaxCount(5);
            builder.addSecondaryItem(COMLibApp.getContext().getString(R.string.dialog_yes),
                    2, dialog -> CallActions.fallbackToNativeCall(uri, callType, false));
            builder.addSecondary(COMLibApp.getContext().getString(R.string.dialog_no),
                    0);
            DialogManager.get().createDialogFromRequest(builder.build());
        }

        /**
         * Inflated with the application context and no parent. No checked state is set here; each
         * click writes the box's current checked state to the use-available-account preference.
         */
        private static CheckBox createAvailableAccountCheckBox() {
            CheckBox cb = (CheckBox) LayoutInflater.from(COMLibApp.getContext()).inflate(
                    R.layout.ctv_use_available_account, null, false);
            cb.setOnClickListener(v -> {
                boolean isChecked = cb.isChecked();
                PreferencesProvider.getDefaultPreferences().setUseAvailableAccount(isChecked);
            });
            return cb;
        }

        /**
         * Returns after handing a CallPlaceTask built from accId, uri and callType to
         * TaskExecutors.launchSafely; the call itself is placed by that task.
         */
        @androidx.annotation.WorkerThread
        static void placeCallWithAccount(URI uri, CallType callType, @AccountType int accId) {
            // Place the call on a background task
            TaskExecutors.launchSafely(new CallPlaceTask(accId, uri, callType));
        }

        /**
         * Guarded by its own prefix, separate from the another-account dialogs. The entity is
         * account_name for type 0 and extension_account otherwise, and both buttons remove the
         * dialog by id, with Yes then falling back to the native call.
         */
        static void showNativeDialerSuggestion(@AccountType int accountType, URI uri, CallType callType) {
            if (DialogManager.get().isDialogVisible("dialog_call_use_native_dialer")
                    || DialogManager.get().isDialogQueued("dialog_call_use_native_dialer")) {
                return;
            }

            String entity = COMLibApp.getContext().getString(accountType == 0
                    ? R.string.account_name : R.string.extension_account);
            String body = COMLibApp.getContext().getString(R.string.dialog_suggest_native_message, entity);
            String subject = COMLibApp.getContext().getString(R.string.phone_tap_options_actionsheet_call);
            ListItemConfig.Builder builder = new ListItemConfig.Builder(0, 1);
            builder.setPrefix("dialog_call_use_native_dialer");
            builder.setSubject(subject);
            builder.setTitle(body);
            builder.addSecondaryItem(COMLibApp.getContext().getString(R.string.dialog_yes),
                    2, dialog -> {
                        DialogManager.get().removeDialogById("dialog_call_use_native_dialer");
                        CallActions.fallbackToNativeCall(uri, callType, false);
                    });
            builder.addSecondaryItem(COMLibApp.getContext().getString(R.string.dialog_no),
                    0,
                    dialog -> DialogManager.get().removeDialogById("dialog_call_use_native_dialer"));

            DialogManager.get().createDialogFromRequest(builder.build());
        }
    }

    /**
     * Wraps AudioManager and PlatformService for call audio: beep playback, ringer mode, audio
     * mode, audio focus and speakerphone. Speaker changes made here are broadcast to subscribed
     * Refreshable listeners, and focus state is held in the single static listener field.
     */
    public static class SoundUtils {

        // Listeners notified when the speakerphone state changes
        private static List<Refreshable> speakerListeners = new CopyOnWriteArrayList<>();

        // Listener used while holding the audio focus
        private static AudioManager.OnAudioFocusChangeListener audioFocusListener;

        /**
         * Copies call-beep.wav from the internal files directory to the root of external storage
         * once, skipping the copy when the destination already exists, and returns
         * AppUtils.getFileUri for that copy. Returns null when no file exists at the destination
         * after the copy step.
         */
        public static Uri getCallBeepUri() {
            String directory = COMLibApp.getContext().getFilesDir().getAbsolutePath();
            String filePath = directory + File.separator + "call-beep.wav";
            File source = new File(filePath);
            String destination = Environment.getExternalStorageDirectory() + File.separator + "call-beep.wav";
            if (!new File(destination).exists()) {
                AppUtils.copyFile(source.getAbsolutePath(), destination);
            }
            File file = new File(destination);
            return file.exists() ? AppUtils.getFileUri(file) : null;
        }

        /**
         * Only RINGER_MODE_SILENT counts as silent; vibrate mode returns false, as does a missing
         * AudioManager.
         */
        public static boolean isDeviceSilent() {
            AudioManager am = (AudioManager) COMLibApp.getContext().getSystemService(Context.AUDIO_SERVICE);
            if (am == null) {
                UiLog.debug("CallUtils", "isDeviceOnSilentMode | Impossible to get AudioManager. AudioManager is null");
                return false;
            }

            int ringerMode = am.getRingerMode();
            UiLog.debug("CallUtils", "isDeviceOnSilentMode | Device is in RingerMode=" + ringerMode);
            return ringerMode == AudioManager.RINGER_MODE_SILENT;
        }

        public static boolean isSpeakerphoneOn() {
            return PlatformService.getInstance().isSpeakerphoneOn();
        }

        /**
         * Does nothing when getCallBeepUri returns null. The beep plays on STREAM_VOICE_CALL, so
         * its volume follows the in-call stream rather than the media stream.
         */
        public static void playCallBeep() {
            Uri uri = getCallBeepUri();
            if (uri != null) {
                // The player is released in the completion callback, or when setup fails.
                // Playback starts asynchronously once preparation finishes.
                MediaPlayer player = new MediaPlayer();
                try {
                    player.setDataSource(COMLibApp.getContext(), uri);
                    player.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
                    player.setLooping(false);
                    player.setOnCompletionListener(mp -> {
                        // Make sure that player is properly released
                        player.reset();
                        player.release();
                    });
                    player.setOnPreparedListener(MediaPlayer::start);
                    player.prepareAsync();
                } catch (Exception e) {
                    player.release();
                    UiLog.debug("CallUtils", "isDeviceOnSilentMode | unable to play in call notification sound", e);
                }
            }
        }

        /**
         * The beep is prepared and played asynchronously, so the vibration starts without waiting
         * for the sound.
         */
        public static void playCallNotificationSound() {
            playCallBeep();
            AppUtils.vibrateDevice();
        }

        /**
         * audioFocusListener doubles as the "focus requested" flag. It is set before the request
         * and stays set even when focus is not granted, so repeat calls do nothing until
         * abandonAudioFocus clears it.
         */
        public static void requestAudioFocus() {
            if (audioFocusListener != null) {
                // Focus already requested
                return;
            }
            audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    UiLog.debug("CallUtils", "SoundUtils | requestAudioFocus | onAudioFocusChange | value=" + focusChange);
                }
            };
            UiLog.debug("CallUtils", "SoundUtils | requestAudioFocus | requestAudioFocusRequest audio focus=" + audioFocusListener.hashCode());
            AudioManager am = (AudioManager) COMLibApp.getContext().getSystemService(Context.AUDIO_SERVICE);
            // Starts from AUDIOFOCUS_GAIN_TRANSIENT and switches to the exclusive variant from
            // KitKat (API 19), the level where that constant exists.
            int durationHint = AudioManager.AUDIOFOCUS_GAIN_TRANSIENT;
            if (CompatibilityUtils.isSdkVersionAtLeast(Build.VERSION_CODES.KITKAT)) {
                durationHint = AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE;
            }

            // The request result is only logged, and the listener only logs focus changes, so a
            // later focus loss does not clear audioFocusListener.
            int hasFocus = am.requestAudioFocus(audioFocusListener, AudioManager.STREAM_VOICE_CALL, durationHint);
            if (hasFocus == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                UiLog.debug("CallUtils", "SoundUtils | requestAudioFocus | Audio focus granted");
            } else {
                UiLog.warnMessage("CallUtils", "SoundUtils | requestAudioFocus | Audio focus not granted | Reason=" + hasFocus);
            }
        }

        /**
         * Goes through setAudioMode, which skips setMode when the mode is already MODE_NORMAL.
         */
        public static void setNormalAudioMode() {
            setAudioMode(AudioManager.MODE_NORMAL);
        }

        /**
         * Same effect as setSpeakerphone(false): turns the speaker off and notifies every
         * listener, with no device-support check.
         */
        public static void turnOffSpeakerphone() {
            PlatformService.getInstance().setSpeakerphoneOn(false);
            notifySpeakerListeners();
        }

        /**
         * Without device support for speaker alongside Bluetooth, reports the current state,
         * changes nothing and notifies no listener.
         */
        public static boolean toggleSpeakerphone() {
            if (!DeviceSupportManager.getInstance().isSpeakerWithBluetoothOnSupported()) {
                return isSpeakerphoneOn();
            }

            // When the speaker is already on, setSpeakerphoneOn is not called and true is
            // returned; otherwise the speaker is turned on and its new state returned.
            boolean ans = PlatformService.getInstance().isSpeakerphoneOn();
            if (!ans) {
                PlatformService.getInstance().setSpeakerphoneOn(true);
                ans = PlatformService.getInstance().isSpeakerphoneOn();
            }

            // Notify the observers of change in audio channel state
            notifySpeakerListeners();
            return ans;
        }

        /**
         * May leave the mode unchanged: setAudioMode skips MODE_IN_COMMUNICATION when
         * DeviceSupportManager reports it unsupported.
         */
        public static void setInCallAudioMode() {
            setAudioMode(AudioManager.MODE_IN_COMMUNICATION);
        }

        /**
         * Null is ignored, and removing a listener that was never subscribed leaves the list as it
         * was.
         */
        public static void unsubscribeSpeakerChange(Refreshable cb) {
            UiLog.debug("CallUtils", "unsubscribeSpeakerChangedEvent | cb=" + cb);
            if (cb != null) {
                speakerListeners.remove(cb);
            }
        }

        /**
         * Ignores null and listeners already present in the list.
         */
        public static void subscribeSpeakerChange(Refreshable cb) {
            UiLog.debug("CallUtils", "subscribeSpeakerChangedEvent | cb=" + cb);
            if (cb != null && !speakerListeners.contains(cb)) {
                speakerListeners.add(cb);
            }
        }

        /**
         * Skipped when speaker alongside Bluetooth is unsupported; otherwise launches a
         * SpeakerphoneToggleTask and returns without waiting for it.
         */
        public static void notifySpeakerChangeAsync() {
            if (!DeviceSupportManager.getInstance().isSpeakerWithBluetoothOnSupported()) {
                return;
            }
            TaskExecutors.launchSafelyTask(new SpeakerphoneToggleTask());
        }

        /**
         * Package-level entry to notifySpeakerListeners for callers outside SoundUtils.
         */
        static void refreshSpeakerState() {
            notifySpeakerListeners();
        }

        /**
         * Calls refresh on the calling thread while iterating a snapshot of the copy-on-write
         * list, so a listener may subscribe or unsubscribe during refresh without a
         * ConcurrentModificationException.
         */
        private static void notifySpeakerListeners() {
            for (Refreshable r : speakerListeners) {
                if (r != null) {
                    r.refresh();
                }
            }
        }

        /**
         * The support check runs only after the equality check. Example: asking for
         * MODE_IN_COMMUNICATION while in MODE_NORMAL on a device where isModeInCommunication is
         * false logs the request and returns with the mode unchanged.
         */
        private static void setAudioMode(int mode) {
            AudioManager am = (AudioManager) COMLibApp.getContext().getSystemService(Context.AUDIO_SERVICE);
            if (am.getMode() == mode) {
                UiLog.debug("CallUtils", "SoundUtils | setCallAudioManager | Audio mode already set to " + mode);
            } else {
                UiLog.debug("CallUtils", "SoundUtils | setCallAudioManager | Set audio mode to " + mode);
                if (mode == AudioManager.MODE_IN_COMMUNICATION && !DeviceSupportManager.getInstance().isModeInCommunication()) {
                    // Abort
                    return;
                }
                UiLog.debug("CallUtils", "SoundUtils | setCallAudioManager | update audio mode to " + mode);
                am.setMode(mode);
            }
        }

        /**
         * Does nothing unless requestAudioFocus set the listener. The field is cleared whatever
         * abandonAudioFocus returns, so the next requestAudioFocus issues a fresh request with a
         * new listener.
         */
        public static void abandonAudioFocus() {
            if (audioFocusListener == null) {
                return;
            }
            UiLog.debug("CallUtils", "abandonAudioFocus | Abandon audio focus=" + audioFocusListener.hashCode());
            AudioManager am = (AudioManager) COMLibApp.getContext().getSystemService(Context.AUDIO_SERVICE);
            int hasAudioFocus = am.abandonAudioFocus(audioFocusListener);
            if (hasAudioFocus == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                UiLog.debug("CallUtils", "abandonAudioFocus | Audio focus abandoned");
            } else {
                UiLog.warnMessage("CallUtils", "abandonAudioFocus | Audio focus not abandoned. | Reason=" + hasAudioFocus);
            }
            audioFocusListener = null;
        }

        /**
         * Turning the speaker off always goes through; turning it on needs device support for
         * speaker alongside Bluetooth. Example: setSpeakerphone(true) without that support changes
         * nothing and notifies no listener.
         */
        public static void setSpeakerphone(boolean isSpeakerOn) {
            if (!isSpeakerOn || DeviceSupportManager.getInstance().isSpeakerWithBluetoothOnSupported()) {
                PlatformService.getInstance().setSpeakerphoneOn(isSpeakerOn);
                // Notify the listeners of change in audio channel state
                notifySpeakerListeners();
            }
        }

    }

    /**
     * Maps results of supplementary-service setting requests, such as the call-forwarding screens
     * listed below, to user messages, and shows at most one queued error dialog with the prefix
     * Supplementary Services.
     */
    public static class SupplementaryServices {

        /**
         * Shows the error only while the app is in the foreground and a visible, non-finishing
         * settings list is on one of the call-forwarding screens compared below; in every other
         * case the error is dropped after logging. Like the other static synchronized methods
         * here, it locks the SupplementaryServices class.
         */
        public synchronized static void handleError(SuppServicesResult suppServicesResult) {
            if (isNoError(suppServicesResult)) {
                // If there is no error then return
                return;
            }

            // Check if Supplementary Services dialog is already in queue
            if (DialogManager.get().isDialogQueued("Supplementary Services")) {
                UiLog.info("CallUtils", "handleError | Supplementary services error dialog already in queue");
                return;
            }

            if (!AppStateManager.getInstance().isInForeground()) {
                UiLog.warnMessage("CallUtils", "handleError | Application on background - current activity is null");
                return;
            }

            SettingsListFragment settingsList = SettingsNavigator.getInstance().getSettingsListFragment();
            UiLog.debug("CallUtils", "handleError | setting list=" + settingsList);
            if (settingsList == null || settingsList.getActivity() == null ||
                    settingsList.getActivity().isFinishing() || !settingsList.isVisible()) {
                UiLog.warnMessage("CallUtils", "handleError | Invalid settings list state");
                return;
            }
            UiLog.debug("CallUtils", "handleError | setting id=" + settingsList.getId() +
                    " | setting parent=" + settingsList.getCurrentSettingsId());
            // If we are in the call forwarding fragment show the error dialog
            if (settingsList.getCurrentSettingsId().equalsIgnoreCase("settings_call_forwarding_voice_call") ||
                    settingsList.getCurrentSettingsId().equalsIgnoreCase("settings_call_forwarding_voice_call_unconditional") ||
                    settingsList.getCurrentSettingsId().equalsIgnoreCase("settings_call_forwarding_voice_call_busy") ||
                    settingsList.getCurrentSettingsId().equalsIgnoreCase("settings_call_forwarding_voice_call_no_answer") ||
                    settingsList.getCurrentSettingsId().equalsIgnoreCase("settings_call_forwarding_voice_call_not_registered") ||
                    settingsList.getCurrentSettingsId().equalsIgnoreCase("settings_call_forwarding_voice_call_not_reachable") ||
                    settingsList.getCurrentSettingsId().equalsIgnoreCase("settings_call_forwarding_video_call") ||
                    settingsList.getCurrentSettingsId().equalsIgnoreCase("settings_call_forwarding_video_call_unconditional") ||
                    settingsList.getCurrentSettingsId().equalsIgnoreCase("settings_call_forwarding_video_call_busy") ||
                    settingsList.getCurrentSettingsId().equalsIgnoreCase("settings_call_forwarding_video_call_no_answer") ||
                    settingsList.getCurrentSettingsId().equalsIgnoreCase("settings_call_forwarding_video_call_not_registered") ||
                    settingsList.getCurrentSettingsId().equalsIgnoreCase("settings_call_forwarding_video_call_not_reachable")) {

                UiLog.debug("CallUtils", "handleError | create sup services dialog");
                // When the dialog is acted on, the callback removes the dialog with the
                // unconditional-target id and finishes the settings activity if the list is still
                // visible at that moment.
                showErrorDialog(suppServicesResult, dialog -> {
                    DialogManager.get().removeDialogById("settings_call_forwarding_voice_target_unconditional");
                    // If the setting is still visible, finish its activity
                    if (settingsList.isVisible()) {
                        ActivityUtils.finishActivity(settingsList.getActivity());
                    }
                });
            }
        }

        /**
         * Unlike the single-argument form, requests the dialog whatever the foreground state or
         * current screen. Returns true when the result carries no error and false after an error
         * dialog was requested, even if showErrorDialog skipped it as already queued; settingId is
         * only logged.
         */
        public synchronized static boolean handleError(String settingId, SuppServicesResult suppServicesResult) {
            UiLog.debug("CallUtils", "SupplementaryServices | handleError | settingID: " + settingId + " | result: " + suppServicesResult);
            if (isNoError(suppServicesResult)) {
                // If there is no error then return
                return true;
            }

            showErrorDialog(suppServicesResult, dialog ->
                    // Remove dialog from queue
                    DialogManager.get().removeDialogById("settings_call_forwarding_voice_target_unconditional"));

            // False when there is a supplementary service error
            return false;
        }

        /**
         * The duplicate guard uses the prefix this dialog is given, so an error arriving while one
         * is queued is dropped rather than replacing it. The same callback serves both the OK item
         * and the primary click.
         */
        private static void showErrorDialog(SuppServicesResult suppServicesResult, UiCallback callback) {

            // Check if the error dialog is already in queue
            if (DialogManager.get().isDialogQueued("Supplementary Services")) {
                UiLog.debug("CallUtils", "createSuppServicesErrorDialog | Supplementary services error dialog already in queue");
                return;
            }

            ListItemConfig.Builder builder = new ListItemConfig.Builder(0, 0);
            builder.setPrefix("Supplementary Services");
            builder.setSubject(COMLibApp.getContext().getString(R.string.calls_supp_services_error_title));
            builder.setTitle(getErrorMessage(suppServicesResult));
            builder.setPriority(true, 1);
            builder.addSecondaryItem(COMLibApp.getContext().getString(R.string.dialog_ok),
                    1, callback);
            builder.setPrimaryClickAction(callback);

            DialogManager.get().createDialogFromRequest(builder.build());
        }

        /**
         * An empty string means no error, and isNoError relies on that: NONE, SUCCESS and
         * ERROR_NOT_FOUND all count as success. ERROR_INVALID_NO_REPLY_TIME formats its message
         * with 5 and 180 as arguments, ERROR_TIMEOUT reports no connectivity instead when
         * NetworkObserver says the device is disconnected, and ERROR_UNKNOWN falls to the default
         * message. A null result throws in the switch.
         */
        public static synchronized String getErrorMessage(SuppServicesResult result) {
            switch (result) {
                case NONE:
                case SUCCESS:
                case ERROR_NOT_FOUND:
                    // Return empty string
                    return "";
                case ERROR_NOT_AVAILABLE:
                    return COMLibApp.getContext().getString(R.string.calls_supp_services_error_not_available_message);
                case ERROR_REQUEST_FAILED:
                    return COMLibApp.getContext().getString(R.string.calls_supp_services_error_request_failed_message);
                case ERROR_INVALID_TARGET:
                    return COMLibApp.getContext().getString(R.string.calls_supp_services_error_invalid_target_message);
                case ERROR_NO_CONNECTION:
                    return COMLibApp.getContext().getString(R.string.calls_supp_services_error_no_connectivity_message);
                case ERROR_INVALID_NO_REPLY_TIME:
                    return COMLibApp.getContext().getString(R.string.calls_supp_services_error_invalid_no_reply_time_message,
                            Integer.valueOf(5),
                            Integer.valueOf(180));
                case ERROR_TIMEOUT:
                    if (NetworkObserver.get().isConnected()) {
                        return COMLibApp.getContext().getString(R.string.calls_supp_services_error_timeout_message);
                    } else {
                        return COMLibApp.getContext().getString(R.string.calls_supp_services_error_no_connectivity_message);
                    }
                default:
                    return COMLibApp.getContext().getString(R.string.calls_supp_services_error_default_message);
            }
        }

        /**
         * Converts through fromResult first, so any response result not mapped there becomes NONE
         * and counts as OK.
         */
        public static synchronized boolean isResultOk(AsyncSettingActionResponse.Result result) {
            return isNoError(SuppServicesResult.fromResult(result));

        }

        /**
         * Goes through the single-argument handleError, so the error shows only under that
         * method's foreground and screen conditions.
         */
        public static synchronized void handleResult(AsyncSettingActionResponse.Result result) {
            handleError(SuppServicesResult.fromResult(result));
        }

        /**
         * A result is an error exactly when getErrorMessage returns a non-empty string. Example:
         * ERROR_NOT_FOUND maps to an empty message and is treated as no error.
         */
        public static synchronized boolean isNoError(SuppServicesResult suppServicesResult) {
            return TextUtils.isEmpty(SupplementaryServices.getErrorMessage(suppServicesResult));
        }

        /**
         * ERROR_INVALID_TARGET and ERROR_INVALID_NO_REPLY_TIME are never produced by fromResult,
         * so they reach getErrorMessage only from code that names them directly.
         */
        public enum SuppServicesResult {
            NONE,
            SUCCESS,
            ERROR_TIMEOUT,
            ERROR_UNKNOWN,
            ERROR_NOT_FOUND,
            ERROR_NOT_AVAILABLE,
            ERROR_NO_CONNECTION,
            ERROR_REQUEST_FAILED,
            ERROR_INVALID_TARGET,
            ERROR_INVALID_NO_REPLY_TIME,

            ;

            /**
             * Seven response results map to constants of the same name; any other maps to NONE,
             * which isNoError treats as success.
             */
            public static SuppServicesResult fromResult(AsyncSettingActionResponse.Result result) {
                switch (result) {
                    case SUCCESS:
                        return SUCCESS;

                    case ERROR_TIMEOUT:
                        return ERROR_TIMEOUT;

                    case ERROR_UNKNOWN:
                        return ERROR_UNKNOWN;

                    case ERROR_NOT_FOUND:
                        return ERROR_NOT_FOUND;

                    case ERROR_NOT_AVAILABLE:
                        return ERROR_NOT_AVAILABLE;

                    case ERROR_NO_CONNECTION:
                        return ERROR_NO_CONNECTION;

                    case ERROR_REQUEST_FAILED:
                        return ERROR_REQUEST_FAILED;

                    default:
                        return NONE;
                }
            }
        }
    }

    /**
     * Posts a single general-channel notification whose action opens a settings screen and exits
     * after it. Its id is the hashCode of a fixed string, so each call passes the same id.
     */
    public static class SmartCallingNotifier {

        public static void showSmartCallingUpdateNotification() {
            UiLog.info("CallUtils", "createSmartDialerSettingUpdateNotification | handle create smart dialer setting update notification");
            // Check if setting is enabled
            if (!PreferencesProvider.getDefaultPreferences().isSmartCallingNotificationAllowed()) {
                UiLog.debug("CallUtils", "createSmartDialerSettingUpdateNotification | notifications for smart call setting update not allowed");
                return;
            }
            // Reached only when the smart-calling notification preference allows it; the app name
            // serves as both ticker and title.
            String app_name = COMLibApp.getContext().getString(R.string.app_name);
            ChatNotification item = new ChatNotification(0, "notification_smart_calling_setting_update".hashCode(),
                    NotificationChannelUtils.getChannelId("GENERAL_NOTIFICATION_CHANNEL"));
            item.setIconRes(ThemeAttributes.INSTANCE.getResourceId(R.attr.applicationNotificationIcon));
            item.setTicker(app_name);
            item.setTitle(app_name);
            item.setText(COMLibApp.getContext().getString(R.string.call_default_app_change_smart_calling_setting));
            item.setActionIntent(IntentCreator.SettingsIntents.settingsExitAfter(COMLibApp.getContext(), "joyn_settings"));
            item.setHighPriority(true);
            item.setCount(NotificationUtils.getCallNotificationType());
            NotificationHelper.getManager().show(item);
        }
    }

    /**
     * Decides from a bitmask in the account configuration whether VoIP or video VoIP calls are
     * allowed on the current network, and sets the call screen's orientation lock.
     */
    public static class CallNetworkPolicy {

        /**
         * Reads the VoIP mask from the account's configuration; isVideoVoipAllowed differs only in
         * reading the video mask. Both need a non-null account.
         */
        public static boolean isVoipAllowed(Account account) {
            AccountConfigProvider configManager = account.getConfigManager();
            int voipCallAuth = configManager.getVoipCallAuth();
            UiLog.debug("CallUtils", "isVOIPCallAllowedForNetworkType | voip call auth=" + voipCallAuth);
            return isAllowedOnCellular(voipCallAuth);
        }

        public static boolean isVideoVoipAllowed(Account account) {
            AccountConfigProvider configManager = account.getConfigManager();
            int videoVoipCallAuth = configManager.getVideoVoipCallAuth();
            UiLog.debug("CallUtils", "isVideoOIPCallAllowedForNetworkType | videooip call auth=" + videoVoipCallAuth);
            return isAllowedOnCellular(videoVoipCallAuth);
        }

        /**
         * Supplies the current cellular network type; isAllowedOnNetwork reads the IP network type
         * on its own.
         */
        private static boolean isAllowedOnCellular(int authMask) {
            int activeCellularNetworkType = PlatformService.getInstance().network().getCellularNetworkType();
            return isAllowedOnNetwork(activeCellularNetworkType, authMask);
        }

        /**
         * When the IP network type is 2 only bit 1 of authMask matters, whatever the cellular
         * type; otherwise cellular types 3, 4 and 5 test bits 2, 4 and 8, and any other type is
         * refused. Example: authMask 6 with IP type not 2 and cellular type 4 gives 6 & 4 = 4,
         * allowed; the same mask with IP type 2 gives 6 & 1 = 0, refused.
         */
        public static boolean isAllowedOnNetwork(int activeCellularNetworkType, int authMask) {
            int activeIPNetworkType = PlatformService.getInstance().network().getIPNetworkType();
            boolean isIPConnectionAvailable = activeIPNetworkType == 2;
            boolean isAllowed;
            UiLog.debug("CallUtils", "allowCallOnCurrentNetworkType | is using wifi=" + isIPConnectionAvailable + " | current network type=" + activeCellularNetworkType);
            if (isIPConnectionAvailable) {
                isAllowed = (authMask & 1) != 0;
            } else {
                switch (activeCellularNetworkType) {
                    case 3:
                        isAllowed = (authMask & 2) != 0;
                        break;
                    case 4:
                        isAllowed = (authMask & 4) != 0;
                        break;
                    case 5:
                        isAllowed = (authMask & 8) != 0;
                        break;
                    default:
                        isAllowed = false;
                        break;
                }
            }
            return isAllowed;
        }

        /**
         * Creates a new controller on each call to read the foreground call. The orientation is
         * unlocked when that call has an active video share, or when video is selected with no
         * pending call or conference; otherwise the activity is locked to portrait. Since && binds
         * tighter than ||, the null check guards only the video-share test.
         */
        public static void openCallScreen(Activity activity) {
            com.calmetra.wmc.calls.controllers.CallsController controller = new com.calmetra.wmc.calls.controllers.CallsController();
            URI video = controller.getForegroundCallUri();
            boolean hasVideoShare;
            if (controller.isSelectedVideo() && !controller.hasPendingCallOrConference()) {
                hasVideoShare = true;
            } else {
                hasVideoShare = false;
            }
            if (video != null && VideoShareHelper.hasActiveVideoShare(video) || hasVideoShare) {
                AppUtils.unlockOrientation(activity);
            } else {
                AppUtils.lockPortrait(activity);
            }
        }

    }

    public static class DeviceCamera {

        public static boolean hasCamera() {
            // Check if there is any camera available
            boolean hasCameras = VideoDeviceManager.getInstance().hasCameras();
            UiLog.debug("CallUtils", "DeviceCamera | hasAtLeastOneCameraAvailable=" + hasCameras);
            return hasCameras;
        }

        /**
         * Both the primary click and OK finish the current activity only if it is a
         * CameraRecorderActivity that is not already finishing, and leave any other activity
         * alone. The message depends on hasActiveCall, so it names the ongoing call when there is
         * one.
         */
        public static void showCameraUnavailableDialog() {
            ListItemConfig.Builder builder = new ListItemConfig.Builder(0, 1);
            builder.setPrefix("Camera unavailable");
            builder.setPrimaryClickAction(dialog -> {
                Activity activity = BaseActivity.getCurrentActivity();
                if (activity instanceof CameraRecorderActivity && !activity.isFinishing()) {
                    activity.finish();
                }
            });
            builder.setSubject(COMLibApp.getContext().getString(R.string.dialog_cant_use_camera_title));
            builder.setTitle(COMLibApp.getContext().getString(
                    hasActiveCall() ? R.string.dialog_cant_use_camera_during_call_text : R.string.call_camera_operation_fail));
            builder.addSecondaryItem(COMLibApp.getContext().getString(R.string.ok),
                    2, dialog -> {
                        Activity activity = BaseActivity.getCurrentActivity();
                        if (activity instanceof CameraRecorderActivity && !activity.isFinishing()) {
                            activity.finish();
                        }
                    });
            ListItemConfig config = builder.build();
            DialogManager.get().createDialogFromRequest(config);
        }

        /**
         * Shares the Camera unavailable prefix but sets no primary click action; only Cancel runs
         * the caller's callback.
         */
        public static void showVideoCameraUnavailableDialog(UiCallback callback) {
            ListItemConfig.Builder builder = new ListItemConfig.Builder(0, 1);
            builder.setPrefix("Camera unavailable");
            builder.setSubject(COMLibApp.getContext().getString(R.string.dialog_title_video_call));
            builder.setTitle(COMLibApp.getContext().getString(R.string.call_camera_operation_fail));
            builder.addSecondaryItem(COMLibApp.getContext().getString(R.string.cancel),
                    0, callback);
            ListItemConfig config = builder.build();
            DialogManager.get().createDialogFromRequest(config);
        }

    }

    public enum OnOffState {
        NONE, ON, OFF,
    }

    /**
     * Keeps call images as files under call_images in the app's internal files directory, with the
     * default image stored under the fixed name default_call_image.
     */
    public static class CallImageUtils {

        /**
         * Only builds the path; the file may not exist.
         */
        public static File getCallImageFile(String filename) {
            return new File(COMLibApp.getContext().getFilesDir(), "call_images/" + filename);
        }

        private static boolean hasDefaultCallImage() {
            return getCallImageFile("default_call_image").exists();
        }

        /**
         * mkdir creates only the last directory level and its result is ignored. The bitmap is
         * written as JPEG whatever extension filepath has, and saveBitmapAsJpeg's result is
         * returned.
         */
        public static boolean saveCallImage(Context context, Bitmap img, String filepath) {
            File file = new File(context.getFilesDir(), "call_images/" + filepath);
            File dir = file.getParentFile();
            if ((dir != null) && !dir.exists()) {
                dir.mkdir();
            }

            String path = file.getPath();
            return BitmapUtils.saveBitmapAsJpeg(img, path);
        }

        /**
         * Prefers the saved default_call_image file, decoded as ARGB_8888. Without it, the theme's
         * default video avatar is decoded with inScaled false, so the bitmap keeps its stored
         * pixel size instead of being scaled for screen density. Either decode returns null when
         * it fails.
         */
        public static Bitmap loadDefaultCallImage() {
            // Prepare loading.
            Bitmap image;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            if (hasDefaultCallImage()) {
                image = BitmapFactory.decodeFile(getCallImageFile("default_call_image").getPath(), options);
            } else {
                int resId = ThemeAttributes.INSTANCE.getResourceId(R.attr.drawableDefaultVideoAvatar);
                options.inScaled = false;
                image = BitmapFactory.decodeResource(COMLibApp.getContext().getResources(), resId, options);
            }
            return image;
        }

    }

    /**
     * Entry points used when calls start, ring or fail: native fallback, incoming-call
     * notifications, CS fallback dialogs, and the call-type and call-waiting decisions.
     */
    public static class CallActions {

        /**
         * The number as the phone shows it for the device's country (as given when it can't be
         * formatted)
         */
        public static String formatNumber(androidx.fragment.app.Fragment fragment, String number) {
            if (TextUtils.isEmpty(number)) {
                return number;
            }
            // The country comes from the default locale. PhoneNumberUtils.formatNumber(String,
            // String) returns null when it cannot format, which is why the input is returned in
            // that case.
            String formatted = PhoneNumberUtils.formatNumber(number, java.util.Locale.getDefault().getCountry());
            return formatted != null ? formatted : number;
        }

        /**
         * Only launches the incoming screen; unlike handleIncomingCall it posts no notification
         * and requests no audio focus.
         */
        public static void openIncomingCall(URI uri) {
            // Open in call activity
            launchIngoingCallActivity(uri);
        }

        /**
         * Every named voice or video type is handed to the platform through an intent started from
         * the application context; CALLTYPE_UNKNOWN and any other type are only logged.
         */
        public static void fallbackToNativeCall(URI uri, CallType callType, boolean useOnlyDialer) {
            UiLog.info("CallUtils", "fallbackToNativeMakeCall | VoLTE is enable. " +
                    "| redirect call to native=" + uri.getUsername(false) + " | call type=" + callType);

            switch (callType) {
                case CALLTYPE_VOICE:
                case CALLTYPE_VOICE_ONLY:
                case CALLTYPE_VOICE_BREAKOUT:
                case CALLTYPE_VOICE_ONLY_BREAKOUT:
                case CALLTYPE_VIDEO:
                case CALLTYPE_VIDEO_ONLY:
                case CALLTYPE_VIDEO_BREAKOUT:
                case CALLTYPE_VIDEO_ONLY_BREAKOUT:
                    // With subscription mode 1 and useOnlyDialer false the callNumber intent is
                    // started, but only if CALL_PHONE is granted, and nothing is started without
                    // it. Any other mode, or useOnlyDialer true, starts the dialNumber intent
                    // instead. Both use the username taken with getUsername(false).
                    if (SimCardUtils.getSubscriptionMode() == 1 && !useOnlyDialer) {
                        if (PermissionUtils.areAllPermissionsGrantedFor(COMLibApp.getContext(), Manifest.permission.CALL_PHONE)) {
                            COMLibApp.getContext().startActivity(IntentCreator.CallIntents.callNumber(uri.getUsername(false)));
                        }
                    } else {
                        COMLibApp.getContext().startActivity(IntentCreator.CallIntents.dialNumber(uri.getUsername(false)));
                    }
                    break;
                default:
                    // Ignore invalid call type
                    UiLog.warnMessage("CallUtils", "fallbackToNativeMakeCall | Invalid call type=" + callType);
            }
        }

        /**
         * Shared by openIncomingCall, handleIncomingCall and handleIngoingCall; builds the
         * incoming-call intent from IntentCreator and starts it from the application context.
         */
        private static void launchIngoingCallActivity(URI uri) {
            UiLog.debug("CallUtils", "launchIngoingCallActivity | uri=" + uri);
            // Open the incoming call activity
            Context context = COMLibApp.getContext();
            Intent intent = IntentCreator.CallIntents.incomingCallScreen(uri);
            context.startActivity(intent);
        }

        /**
         * Requests audio focus first; because requestAudioFocus returns early while a listener
         * exists, repeated notifications keep one focus request until abandonAudioFocus. The
         * notification id is the hashCode of the same fixed string used by
         * showIngoingCallNotification.
         */
        public static void showIncomingCallNotification(URI uri, CallType callType, CallNotification.CallState callState, int accId) {
            UiLog.debug("CallUtils",
                    "launchIncomingCallNotification | uri=" + uri + " | callType=" + callType +
                            "| notificationState=" + callState + " | accountId=" + accId);

            SoundUtils.requestAudioFocus();

            // Create the call notification and show it
            Intent callIntent = NotificationUtils.getCallIntent(callState, uri);
            CallNotificationItem notification =
                    new CallNotificationItem(3, "notification_call_or_conference".hashCode(),
                            uri, accId);
            notification.setCount(0);
            notification.updateCallState(callState);
            notification.setIconRes(ThemeAttributes.INSTANCE.getResourceId(R.attr.applicationNotificationCallIcon));
            notification.setClickIntent(callIntent);
            notification.setVideo(CallUtils.isVideoCallType(callType));
            notification.setHighPriority(true);
            // A full-screen intent is added only from Android Q and only for states other than
            // ongoing and incoming. handleIncomingCall passes INGOING_CALL_OR_CONFERENCE, so that
            // path never gets one.
            if (CompatibilityUtils.isSdkVersionAtLeast(Build.VERSION_CODES.Q)
                    && callState != CallNotification.CallState.ONGOING_CALL_OR_CONFERENCE
                    && callState != CallNotification.CallState.INGOING_CALL_OR_CONFERENCE) {
                notification.setFullScreenIntent(callIntent);
            }

            NotificationHelper.getManager().show(notification);

        }

        public static void handleIncomingCall(URI uri, CallType callType, int accId) {
            // Open in call activity
            launchIngoingCallActivity(uri);
            // Update notification
            showIncomingCallNotification(uri, callType, CallNotification.CallState.INGOING_CALL_OR_CONFERENCE, accId);
        }

        /**
         * Same sequence as handleIncomingCall, but the notification is a ConferenceCallItem posted
         * through showIngoingCallNotification.
         */
        public static void handleIngoingCall(URI uri, CallType callType, int accId) {
            // Open in call activity
            launchIngoingCallActivity(uri);
            // Update notification
            showIngoingCallNotification(uri, callType, CallNotification.CallState.INGOING_CALL_OR_CONFERENCE, accId);
        }

        /**
         * Mirrors showIncomingCallNotification with a ConferenceCallItem built from the same first
         * two constructor arguments, so it is posted under the same id; the full-screen rule is
         * also the same.
         */
        public static void showIngoingCallNotification(URI uri, CallType callType, CallNotification.CallState callState, int accId) {

            SoundUtils.requestAudioFocus();

            // Create the call notification and show it
            Intent callIntent = NotificationUtils.getCallIntent(callState, uri);
            ConferenceCallItem notification =
                    new ConferenceCallItem(3, "notification_call_or_conference".hashCode(),
                            uri, accId);
            notification.setCount(0);
            notification.updateCallState(callState);
            notification.setIconRes(ThemeAttributes.INSTANCE.getResourceId(R.attr.applicationNotificationCallIcon));
            notification.setClickIntent(NotificationUtils.getCallIntent(callState, uri));
            notification.setVideo(CallUtils.isVideoCallType(callType));
            notification.setHighPriority(true);
            if (CompatibilityUtils.isSdkVersionAtLeast(Build.VERSION_CODES.Q)
                    && callState != CallNotification.CallState.ONGOING_CALL_OR_CONFERENCE
                    && callState != CallNotification.CallState.INGOING_CALL_OR_CONFERENCE) {
                notification.setFullScreenIntent(callIntent);
            }

            NotificationHelper.getManager().show(notification);
        }

        /**
         * True only when a BaseLocationActivity is active, is also the current activity, and its
         * registerBackgroundDataReceiver returns true; that method runs as part of the check.
         */
        public static boolean isLocationActivityActive() {
            boolean registerNotAvailableLocationReceiver = false;
            if (AppUtils.isActivityActive(BaseLocationActivity.class)) {
                BaseActivity activity = BaseActivity.getCurrentActivity();
                if (activity instanceof BaseLocationActivity) {
                    registerNotAvailableLocationReceiver = ((BaseLocationActivity) activity).registerBackgroundDataReceiver();
                }
            }
            return registerNotAvailableLocationReceiver;
        }

        /**
         * Sorts the passed list in place by its natural order, then joins each participant's
         * formatted name with a comma and space; a null or empty list gives the conference_call
         * string. Example: three participants give three names separated by two commas, with none
         * after the last.
         */
        public static String formatConferenceName(BaseFragment fragment, @Nullable List<ConferenceParticipantEntry> participants) {
            if (participants != null && !participants.isEmpty()) {
                StringBuilder names = new StringBuilder();
                Collections.sort(participants);
                int size = participants.size();
                for (int i = 0; i < size; i++) {
                    URI uri = participants.get(i).getParticipant().getUri();
                    CallerNameFormatter.Builder nameBuilder = new CallerNameFormatter.Builder();
                    nameBuilder.setUri(uri);
                    names.append(CallerNameFormatter.format(nameBuilder));
                    if (i < size - 1) {
                        names.append(", ");
                    }
                }
                return names.toString();
            }
            return fragment.getString(R.string.conference_call);
        }

        public static void onCallIgnored(URI participant) {
        }

        /**
         * Returns true only after starting the call activity, which needs telephony and a SIM in
         * the account settings, a resolvable callNumber intent and CALL_PHONE. The check resolves
         * callNumber, while the start uses callNumberNewTask.
         */
        public static boolean startCsCallIfAvailable(String uriString) {
            if (AccountManager.getInstance().getAccountSettings().hasTelephony() &&
                    AccountManager.getInstance().getAccountSettings().isSimAvailable()) {
                if (AppUtils.isIntentResolvable(IntentCreator.CallIntents.callNumber(uriString))
                        && PermissionUtils.areAllPermissionsGrantedFor(COMLibApp.getContext(), Manifest.permission.CALL_PHONE)) {
                    COMLibApp.getContext().startActivity(IntentCreator.CallIntents.callNumberNewTask(uriString));
                    return true;
                }
            }
            return false;
        }

        /**
         * Each failed precondition shows the same short toast and returns without a dialog. With
         * telephony the dialog offers a CS call and a Cancel that returns to the calls screen;
         * without telephony it shows a tablet message with a dismiss button only.
         */
        public static void suggestCsCallDialog(String uriStr) {
            final String number = uriStr;
            // Verify capability to perform CS call
            if (!AccountManager.getInstance().getAccountSettings().isSimAvailable()) {
                UiLog.debug("CallUtils", "CallActions | suggestCSCallDialog | SIM card is not available. Cannot fallback to CS call");
                ToastUtils.showShortToastResId(R.string.call_not_established_simple);
                return;
            }
            // Verify that the call intent can be resolved
            if (!AppUtils.isIntentResolvable(IntentCreator.CallIntents.callNumber(uriStr))) {
                UiLog.debug("CallUtils", "CallActions | suggestCSCallDialog | CS calls activity cannot be resolved. Cannot fallback to CS call");
                ToastUtils.showShortToastResId(R.string.call_not_established_simple);
                return;
            }

            ListItemConfig.Builder builder = new ListItemConfig.Builder(0, 0);
            builder.setPrefix("Suggest CS call");
            builder.setSubject(COMLibApp.getContext().getString(R.string.call_not_established_simple));
            builder.setLimit(ThemeAttributes.INSTANCE.getResourceId(R.attr.suggestCSCallIcon));
            builder.setTitle(AccountManager.getInstance().getAccountSettings().hasTelephony() ?
                    COMLibApp.getContext().getString(R.string.call_confirm_cs_fallback) :
                    COMLibApp.getContext().getString(R.string.dialer_dialog_call_error_tablet));
            builder.setPriority(true, 0);

            if (AccountManager.getInstance().getAccountSettings().hasTelephony()) {
                builder.addSecondaryItem(COMLibApp.getContext().getString(R.string.cs_call),
                        2, dialog -> {
                            UiLog.debug("CallUtils", "CallActions | suggestCSCallDialog | onSelection | start cs call from non activity to number: " + number);
                            // When CALL_PHONE is missing the tap does nothing and the
                            // CS-call-pending preference keeps its value; otherwise the flag is
                            // cleared before the new-task call intent is started.
                            if (!PermissionUtils.areAllPermissionsGrantedFor(COMLibApp.getContext(), Manifest.permission.CALL_PHONE)) {
                                return;
                            }
                            PreferencesProvider.getDefaultPreferences().setCsCallPending(false);
                            Intent dialerIntent = IntentCreator.CallIntents.callNumberNewTask(number);
                            COMLibApp.getContext().startActivity(dialerIntent);
                        });

                builder.addSecondaryItem(COMLibApp.getContext().getString(R.string.dialog_cancel),
                        0, dialog -> returnToCallsScreen());
            } else {
                builder.addSecondary(COMLibApp.getContext().getString(R.string.dialog_dismiss),
                        2);
            }
            DialogManager.get().createDialogFromRequest(builder.build());
        }

        /**
         * Opens the background call screen with a null URI only when CallsActivity is not already
         * active and a call or conference exists; a CS call alone does not count here.
         */
        public static void returnToCallsScreen() {
            if (AppUtils.isActivityActive(CallsActivity.class)) {
                // Calls screen already shown
                return;
            }
            boolean hasActiveCall = CallsManager.getInstance().hasCalls() || ConferenceManager.getInstance().hasConferences();
            if (hasActiveCall) {
                Intent intent = IntentCreator.CallIntents.backgroundCallScreen((URI) null);
                COMLibApp.getContext().startActivity(intent);
            }
        }

        /**
         * Formats the transferred-to contact with the theme's call name style and embeds it in the
         * message of a priority dialog with a single OK.
         */
        public static void showCallTransferredDialog(URI uri) {
            CallerNameFormatter.Builder nameBuilder = new CallerNameFormatter.Builder();
            nameBuilder.setUri(uri);
            nameBuilder.setStyle(StringFormatter.FormatStyle.fromThemeValue(R.attr.callContactNameTextStyle));
            CharSequence uriFormatted = CallerNameFormatter.format(nameBuilder);

            ListItemConfig.Builder dialogBuilder = new ListItemConfig.Builder(0, 0);
            dialogBuilder.setPrefix("Call Transferred");
            dialogBuilder.setSubject(COMLibApp.getContext().getString(R.string.call_transferred));
            dialogBuilder.setTitle(COMLibApp.getContext().getString(R.string.call_transferred_message, uriFormatted));
            dialogBuilder.setPriority(true, 0);
            dialogBuilder.addSecondary(COMLibApp.getContext().getString(R.string.dialog_ok), 1);
            DialogManager.get().createDialogFromRequest(dialogBuilder.build());
        }

        public static boolean isCallsActivityShown() {
            return AppUtils.isActivityActive(CallsActivity.class);
        }

        public static boolean hasOngoingCall() {
            return CallsManager.getInstance().hasCalls() ||
                    (CallHandlerHolder.getInstance().isCsCallActive() && AccountManager.getInstance().getAccountSettings().isIpCallEnabled()) ||
                    ConferenceManager.getInstance().hasConferences();
        }

        /**
         * Uses the loaded account's own video capability, else the global account settings when
         * the account is null or not loaded; video capable gives CALLTYPE_VIDEO, otherwise
         * CALLTYPE_VIDEO_ONLY.
         */
        public static CallType getVideoCallType(Account callAccount) {
            if (callAccount != null && callAccount.isLoaded()) {
                return callAccount.getCapabilitiesHelper().isVideoCapable() ?
                        CallType.CALLTYPE_VIDEO : CallType.CALLTYPE_VIDEO_ONLY;
            } else {
                return AccountManager.getInstance().getAccountSettings().isVideoCapable() ?
                        CallType.CALLTYPE_VIDEO : CallType.CALLTYPE_VIDEO_ONLY;
            }
        }

        /**
         * Same decision as getVideoCallType: video capability selects CALLTYPE_VOICE, its absence
         * CALLTYPE_VOICE_ONLY.
         */
        public static CallType getVoiceCallType(Account callAccount) {
            if (callAccount != null && callAccount.isLoaded()) {
                return callAccount.getCapabilitiesHelper().isVideoCapable() ?
                        CallType.CALLTYPE_VOICE : CallType.CALLTYPE_VOICE_ONLY;
            } else {
                return AccountManager.getInstance().getAccountSettings().isVideoCapable() ?
                        CallType.CALLTYPE_VOICE : CallType.CALLTYPE_VOICE_ONLY;
            }
        }

        /**
         * The ask, rcs and native strings sit at positions 0, 1 and 2. Arrays.asList returns a
         * fixed-size list, so adding or removing entries throws.
         */
        public static List<String> getDefaultAppOptions() {
            return Arrays.asList(
                    COMLibApp.getContext().getString(R.string.call_default_app_ask),
                    COMLibApp.getContext().getString(R.string.call_default_app_rcs),
                    COMLibApp.getContext().getString(R.string.call_default_app_native));
        }

        /**
         * False whenever paranoia is false or CallsActivity is active. Otherwise, from Android Q
         * the result is true with no further checks; below Q every listed condition must hold.
         * Since && binds tighter than ||, a non-video type returns true without the camera checks.
         */
        public static boolean canPlaceCallDirectly(URI uri, CallType callType, boolean paranoia) {
            if (paranoia && !AppUtils.isActivityActive(CallsActivity.class)) {
                if (CompatibilityUtils.isSdkVersionAtLeast(Build.VERSION_CODES.Q)) {
                    return true;
                }
                if (DeviceSupportManager.getInstance().isCallInterceptSupported()
                        && !ActiveCallHelper.hasMultipleCalls() && AppUtils.isScreenOn()
                        && !AppUtils.isDeviceLocked()
                        && PermissionUtils.areAllPermissionsGranted(Manifest.permission.RECORD_AUDIO)
                        && !EnrichedCallManagerHolder.getInstance().hasEnrichedCallContent(uri)) {
                    // Video calls also need the camera permission and a camera not in use
                    return !isVideoCallType(callType)
                            || PermissionUtils.areAllPermissionsGranted(Manifest.permission.CAMERA)
                            && !CameraUtils.isAnyCameraOpenByOther();
                }
            }
            return false;
        }

        /**
         * Counts single calls plus conferences; with none the method returns true before touching
         * callAccount, so callAccount is read only when a call exists.
         */
        public static boolean allowsWaitingCall(CallType callType, Account callAccount) {

            // Without any simultaneous call the waiting call is allowed
            int simultaneousCalls = CallsManager.getInstance().getCalls().size() + ConferenceManager.getInstance().getConferencesMap().size();
            if (simultaneousCalls > 0) {
                // A.1 - Check if limit of maximum simultaneous calls has been reached
                AccountConfigProvider configManager = callAccount.getConfigManager();
                int maxSimultaneousCalls = configManager.getMaxSimultaneousCalls();
                // The flag is true while the count is still below the limit. Example: two calls
                // with a limit of 2 give 2 < 2, which is false, and the waiting call is refused.
                boolean maxSimultaneousNumberReached = simultaneousCalls < maxSimultaneousCalls;
                if (!maxSimultaneousNumberReached) {
                    UiLog.warnMessage("CallUtils", "allowsMoreWaitingCalls | Maximum simultaneous calls reached=" + maxSimultaneousCalls);
                    return false;
                }
                // A.2 - Check if call waiting is enabled
                CallWaitingMode callWaitingState = configManager.getCallWaitingDefault();
                UiLog.debug("CallUtils", "allowsMoreWaitingCalls | call waiting state=" + callWaitingState + " | direction=" + configManager.getCallWaitingDirection());
                boolean isAllowed;
                CallWaitingDirection direction;
                // Disabled refuses. Voice-only waiting refuses CALLTYPE_VIDEO and
                // CALLTYPE_VIDEO_ONLY and refuses whenever a call or active conference is in
                // progress; the incoming direction then allows, other directions also need the
                // user's call-waiting preference. Any other mode ignores call type: incoming
                // allows, other directions follow the user preference. Example: voice-only,
                // incoming, CALLTYPE_VOICE while isInCall is true gives false.
                switch (callWaitingState) {
                    case CALLWAITING_DISABLED:
                        isAllowed = false;
                        break;
                    case CALLWAITING_ENABLED_VOICE_ONLY:
                        direction = configManager.getCallWaitingDirection();
                        switch (direction) {
                            case CALLWAITING_DIRECTION_INCOMING:
                                isAllowed = !(CallsManager.getInstance().isInCall() ||
                                        ConferenceManager.getInstance().hasActiveConference()) &&
                                        (callType != CallType.CALLTYPE_VIDEO) &&
                                        (callType != CallType.CALLTYPE_VIDEO_ONLY);
                                break;
                            default:
                                isAllowed = PreferencesProvider.getDefaultPreferences().isCallWaitingEnabledByUser()
                                        && !(CallsManager.getInstance().isInCall() ||
                                        ConferenceManager.getInstance().hasActiveConference()) &&
                                        (callType != CallType.CALLTYPE_VIDEO) &&
                                        (callType != CallType.CALLTYPE_VIDEO_ONLY);
                                break;
                        }
                        break;
                    default:
                        direction = configManager.getCallWaitingDirection();
                        switch (direction) {
                            case CALLWAITING_DIRECTION_INCOMING:
                                isAllowed = true;
                                break;
                            default:
                                isAllowed = PreferencesProvider.getDefaultPreferences().isCallWaitingEnabledByUser();
                                break;
                        }
                        break;
                }

                return isAllowed;
            }

            return true;
        }

        /**
         * Returns without a request when peer is null, the account is not active, or neither IP
         * calling nor the network is available; otherwise asks the default capabilities manager
         * for the peer with true as the second argument.
         */
        public static void fetchOngoingCallCapabilities(Account account, URI peer) {
            if (peer == null || !AccountManager.getInstance().isAccountActive(account)) {
                return;
            }
            boolean availability = AccountManager.getInstance().getAccountSettings().isIpCallEnabled()
                    || AccountManager.getInstance().getAccountSettings().isNetworkAvailable();
            if (!availability) {
                return;
            }
            UiLog.debug("CallUtils", "fetchOngoingCallCapabilities | peer=" + peer);
            CapabilitiesManager.getDefault().requestCapabilities(peer, true);
        }
    }
}
