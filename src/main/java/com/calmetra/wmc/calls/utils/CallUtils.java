/*
 * Static helpers for the calling UI. They add voice, video, circuit-switched call and chat options
 * to action dialogs. They read the current call, conference and circuit-switched call holders to
 * find out the call state, the peer and the account. Nested classes cover account-registration
 * warnings, camera checks, network permission masks, audio and speaker control, call launching and
 * notifications, supplementary-service errors, call images and a settings notification. Each
 * method reads the shared singleton managers (CallsManager, ConferenceManager, AccountManager,
 * DialogManager) when called instead of caching them. The only mutable state kept here is
 * SoundUtils' audio-focus listener and its speaker-listener list.
 */
package com.calmetra.wmc.calls.utils;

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
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.Call;
import com.dortatra.wcl.CallDefinitions;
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
import com.calmetra.wmc.blacklist.BlackListManager;
import com.calmetra.wmc.blacklist.BlackListUtils;
import com.calmetra.wmc.calls.CallsManager;
import com.calmetra.wmc.calls.ConferenceManager;
import com.calmetra.wmc.calls.CsCallManager;
import com.calmetra.wmc.calls.entities.ConferenceParticipantItem;
import com.calmetra.wmc.calls.entities.WmcCall;
import com.calmetra.wmc.calls.entities.WmcConference;
import com.calmetra.wmc.calls.ui.CallsActivity;
import com.calmetra.wmc.capabilities.CapabilitiesManager;
import com.calmetra.wmc.capabilities.CapabilityService;
import com.calmetra.wmc.capabilities.CapabilityUtils;
import com.calmetra.wmc.config.AbstractConfigurationCache;
import com.calmetra.wmc.config.AccountConfigProvider;
import com.calmetra.wmc.device.DeviceSupportManager;
import com.calmetra.wmc.location.ui.BaseLocationActivity;
import com.calmetra.wmc.media.camera.CameraRecorderActivity;
import com.calmetra.wmc.network.NetworkManager;
import com.calmetra.wmc.notifications.NotificationCenter;
import com.calmetra.wmc.notifications.NotificationChannelUtils;
import com.calmetra.wmc.notifications.NotificationMessages;
import com.calmetra.wmc.notifications.types.AudioCallNotification;
import com.calmetra.wmc.notifications.types.BaseCallNotification;
import com.calmetra.wmc.notifications.types.CallNotification;
import com.calmetra.wmc.notifications.types.SmartCallingNotification;
import com.calmetra.wmc.overlayengine.OverlayEngine;
import com.calmetra.wmc.settings.ui.SettingsListFragment;
import com.calmetra.wmc.themes.AttributeManager;
import com.calmetra.wmc.threads.BackgroundExecutor;
import com.calmetra.wmc.utils.ActivityUtils;
import com.calmetra.wmc.utils.AppSettings;
import com.calmetra.wmc.utils.BitmapUtils;
import com.calmetra.wmc.utils.CallSettingsUtils;
import com.calmetra.wmc.utils.CollectionUtils;
import com.calmetra.wmc.utils.DrawableUtils;
import com.calmetra.wmc.utils.FeatureFlags;
import com.calmetra.wmc.utils.FileUtils;
import com.calmetra.wmc.utils.IntentUtils;
import com.calmetra.wmc.utils.PermissionUtils;
import com.calmetra.wmc.utils.StringFormatter;
import com.calmetra.wmc.utils.ToastUtils;
import com.calmetra.wmc.utils.UriUtils;

import java.io.File;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.BaseSession;
import unnamed.CallSettingsReader;
import unnamed.CallsController;
import unnamed.CameraDetector;
import unnamed.ConferenceController;
import unnamed.ContactNameFormatter;
import unnamed.DeviceCapabilities;
import unnamed.Dialog2;
import unnamed.DialogAction;
import unnamed.DialogManager;
import unnamed.ExtensionRegistry;
import unnamed.ExtensionSession;
import unnamed.FragmentUtils;
import unnamed.Logger;
import unnamed.UiLog;
import unnamed.NumberUtils;
import unnamed.PrimarySession;
import unnamed.SessionManager;
import unnamed.SettingsNavigator;
import unnamed.SpeakerChangedListener;

/**
 * Utility class for handling call cases.
 */
public class CallUtils {

    public static final int MAX_CALL_ENTRIES = 50;
    private static final String LOG_TAG = "CallUtils";
    /**
     * These two codes are the only last-reason values that hasRejectReason counts as a rejection;
     * every other code, including zero, is not a reject reason.
     */
    private static final int REASON_CODE_A = 17;
    private static final int REASON_CODE_B = 19;

    /**
     * Adds the call option to start an outgoing call with no video to the given dialog.
     *
     * @param dialog  The dialog to be re-used and reshown
     * @param uri     The destination URI for the call
     * @param disable <code>True</code> if call option to be disabled
     */
    public static void addCallVoiceAction(Dialog2.DialogBuilder dialog, final URI uri, boolean disable) {
        // All three flags come from the default config cache. The option is added when at least
        // one is true. With all three false the dialog gets no voice entry at all, not even a
        // disabled one.
        boolean ipVoiceEnabled = AccountManager.getInstance().getConfigCache().isIpVoiceCallEnabled();
        boolean videoVoipEnabled = AccountManager.getInstance().getConfigCache().isIpVoiceCallExtensionEnabled();
        boolean isVideoVoipFeatureEnabled = AccountManager.getInstance().getConfigCache().isIpVoiceCallBreakoutEnabled();
        if (!ipVoiceEnabled && !videoVoipEnabled && !isVideoVoipFeatureEnabled) {
            // no voice call feature enabled, so no option to present
            return;
        }

        // The single uri is wrapped in a one-element list for the capability query. A null or
        // empty result means the peer is not known to be IP-voice capable, and then the option
        // gets a null callback.
        List<URI> ipVoiceCapUris = CapabilityUtils.getIpVoiceCapable(CollectionUtils.toList(new URI[]{uri}));
        boolean isIpVoiceEnabled = ipVoiceCapUris != null && !ipVoiceCapUris.isEmpty();
        // On tap, the permission check is skipped on devices flagged by DeviceCapabilities or when
        // the config disables permission checks. Otherwise a missing RECORD_AUDIO permission
        // triggers a request and returns without dismissing, so the dialog stays open and the user
        // can tap again after granting.
        DialogAction voiceCallCallback = isIpVoiceEnabled ? selectedDialog -> {
            if (!DeviceCapabilities.skipsAudioPermissionCheck()) {
                if (!AccountManager.getInstance().getConfigCache().isPermissionCheckDisabled() && !PermissionUtils
                        .hasPermissions(selectedDialog.getContext(), new String[]{Manifest.permission.RECORD_AUDIO})) {
                    PermissionUtils.requestPermissions(56,
                            selectedDialog.getActivity(),
                            Manifest.permission.RECORD_AUDIO);
                    return;
                }
            }
            // The dialog is dismissed only after the permission gate passes, and the call is then
            // started on the default account through startVoiceCall.
            DialogManager.get().dismissDialog(selectedDialog);
            startVoiceCall(uri);
        } : null;
        // The option is disabled only when the peer lacks the capability and the caller passed
        // disable=true. A capable peer stays enabled even with disable=true. An incapable peer
        // with disable=false shows an enabled option whose callback is null.
        dialog.addOption(CapabilityService.IP_VOICE_CALL.getSummaryText(true),
                null,
                0,
                voiceCallCallback,
                !isIpVoiceEnabled && disable);
    }

    /**
     * Starts an outgoing voice call with the default account.
     *
     * @param uri The destination URI for the call
     */
    public static void startVoiceCall(URI uri) {
        // The call always uses the default account, whatever account an ongoing call may be on;
        // the true flag is passed through unchanged to CallsManager.
        CallsManager.getInstance().startVoiceCall(uri, true, AccountManager.getInstance().getDefaultAccount());
    }

    /**
     * Adds the call option to start an outgoing call with video to the given dialog.
     *
     * @param dialog   The dialog to be reused and reshown
     * @param uri      The destination URI for the call
     * @param runnable The {@link Runnable} to be executed before the call is made
     * @param disable  <code>True</code> if call option to be disabled
     */
    public static void addVideoCallAction(Dialog2.DialogBuilder dialog, final URI uri, final Runnable runnable, boolean disable) {
        // Only the two video flags are consulted. If both are false the method returns before any
        // capability query, so no video entry is added.
        boolean videoVoipEnabled = AccountManager.getInstance().getConfigCache().isIpVideoCallEnabled();
        boolean isVideoFeatureEnabled = AccountManager.getInstance().getConfigCache().isIpVideoCallBreakoutEnabled();
        if (!videoVoipEnabled && !isVideoFeatureEnabled) {
            // no video call feature enabled, so no option to present
            return;
        }

        // The single-uri capability query works as in the voice action: a null or empty list
        // leaves the callback null and lets the disable flag decide how the option looks.
        List<URI> ipVideoCapUris = CapabilityUtils.getIpVideoCapable(CollectionUtils.toList(new URI[]{uri}));
        boolean isIpVideoEnabled = ipVideoCapUris != null && !ipVideoCapUris.isEmpty();
        DialogAction videoCallCallback = isIpVideoEnabled ? selectedDialog -> {
            // Unlike the voice path, the config flag and the device flag are tested in one
            // condition. Missing either RECORD_AUDIO or CAMERA leads to a request for both, and
            // the dialog stays open.
            if (!AccountManager.getInstance().getConfigCache().isPermissionCheckDisabled() && !DeviceCapabilities.skipsVideoPermissionCheck()) {
                if (!PermissionUtils
                        .hasPermissions(selectedDialog.getContext(), new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA})) {
                    PermissionUtils.requestPermissions(56,
                            selectedDialog.getActivity(),
                            Manifest.permission.RECORD_AUDIO,
                            Manifest.permission.CAMERA);
                    return;
                }
            }
            DialogManager.get().dismissDialog(selectedDialog);
            // The caller's runnable runs inside startVideoCall, after the dialog has been
            // dismissed and before the call request.
            startVideoCall(runnable, uri);
        } : null;

        dialog.addOption(CapabilityService.IP_VIDEO_CALL.getSummaryText(true),
                null,
                0,
                videoCallCallback,
                !isIpVideoEnabled && disable);
    }

    /**
     * Starts an outgoing video call with the default account.
     *
     * @param runnable The {@link Runnable} to be executed before the call is made
     * @param uri      The destination URI for the call
     */
    public static void startVideoCall(Runnable runnable, URI uri) {
        // The runnable is optional and runs synchronously on the calling thread. Whatever it
        // changes is in place before CallsManager receives the call request.
        if (runnable != null) {
            runnable.run();
        }
        CallsManager.getInstance().startVideoCall(uri, true, AccountManager.getInstance().getDefaultAccount());
    }

    /**
     * Adds the call option to start an outgoing call with circuit switch to the given dialog.
     *
     * @param activity The activity to start from
     * @param dialog   The dialog to be reused and reshown
     * @param runnable The {@link Runnable} to be executed before the call is made
     * @param uri      The destination URI for the call
     */
    public static void addCsCallAction(final Activity activity, Dialog2.DialogBuilder dialog, final Runnable runnable,
                                       final URI uri) {
        // Both the account config and the build-level FeatureFlags must allow circuit-switched
        // calls; if either refuses, no entry is added.
        if (!AccountManager.getInstance().getConfigCache().isCsCallEnabled() || !FeatureFlags.isCsCallSupported()) {
            // feature not enabled
            return;
        }

        // SIM availability only decides whether the entry gets a callback. The entry is added
        // through addAction in both cases, so with no SIM it is present but does nothing when
        // tapped.
        boolean isPstnCallsEnabled = AccountManager.getInstance().getConfigCache().isSimAvailable();
        DialogAction csCallCallback = isPstnCallsEnabled ? selectedDialog -> {
            DialogManager.get().dismissDialog(selectedDialog);
            startCsCall(activity, runnable, uri);
        } : null;
        dialog.addAction(activity.getString(R.string.cs_call), csCallCallback);
    }

    /**
     * Starts an outgoing call with circuit switch.
     *
     * @param activity The activity to start from
     * @param runnable The {@link Runnable} to be executed before the call is made
     * @param uri      The destination URI for the call
     */
    public static void startCsCall(Activity activity, Runnable runnable, URI uri) {
        if (runnable != null) {
            runnable.run();
        }

        if (PermissionUtils.hasPermissions(activity, new String[]{Manifest.permission.CALL_PHONE})) {
            // The uri's username is handed to the call intent as the number. When CALL_PHONE is
            // missing, only the permission request is made; the call is not retried here after a
            // grant.
            activity.startActivity(IntentUtils.ShareIntentFactory.getCallIntent(uri.getUsername()));
        } else {
            PermissionUtils.requestPermissions(56, activity, Manifest.permission.CALL_PHONE);
        }
    }

    /**
     * Add the chat option to start an outgoing chat session to the given dialog.
     *
     * @param activity The activity to start from
     * @param dialog   The dialog to be reused and reshown
     * @param uri      The destination URI for the chat
     * @param runnable The {@link Runnable} to be executed before the chat is opened
     */
    public static void addSendMessageAction(final Activity activity, Dialog2.DialogBuilder dialog, final URI uri, final Runnable runnable) {
        // The chat entry exists only when chat is enabled in the config; SMS availability is
        // checked afterwards.
        boolean isChatFeatureEnabled = AccountManager.getInstance().getConfigCache().isChatEnabled();
        if (!isChatFeatureEnabled) {
            // feature not enabled
            return;
        }

        // The single uri is checked for SMS capability. With the operator precedence of && over
        // ||, the global SMS flag alone is enough to enable the action, whatever the capability
        // result.
        List<URI> smsCapUris = CapabilityUtils.getSmsCapable(CollectionUtils.toList(new URI[]{uri}));

        // enabled when sms is globally enabled or the uri has the capability
        boolean isSmsEnabled = AccountManager.getInstance().getConfigCache().isSmsEnabled()
                               || smsCapUris != null && !smsCapUris.isEmpty();

        // The runnable runs first on every tap, even when the peer is blocked and the later check
        // refuses the chat.
        DialogAction chatCallback = isSmsEnabled ? selectedDialog -> {
            if (runnable != null) {
                runnable.run();
            }
            // For a blocked peer the chat opens only if checkBlacklist reports it allowed and the
            // activity is not finishing. The start is posted with runOnUiThread, so it runs on the
            // UI thread whatever thread delivers the result.
            if (BlackListManager.getInstance().isBlocked(uri)) {
                BlackListUtils.checkBlacklist(uri, (checkedUri, allowed) -> {
                    if (allowed && !activity.isFinishing()) {
                        activity.runOnUiThread(() -> ActivityUtils.startActivity(activity, IntentUtils.ChatIntentFactory.get(activity, uri)));
                    }
                });
            } else {
                ActivityUtils.startActivity(activity, IntentUtils.ChatIntentFactory.get(activity, uri));
            }
        } : null;

        dialog.addAction(activity.getString(R.string.chat_send_message), chatCallback);
    }

    /**
     * Returns the resource id for the drawable associated to a call tech.
     *
     * @param call The call in analysis
     * @return The resource id for the drawable associated to the tech of this call
     */
    public static int getAttrIdForCallTech(Call call) {
        // A null call yields 0, which is not a valid attribute id, so callers must not resolve it
        // blindly.
        if (call == null) {
            UiLog.error(LOG_TAG, "getAttrIdByCallTech | Null entry call, returning 0 resource");
            return 0;
        }

        // Circuit-switched calls always use the default icon. VoIP and any other tech look up the
        // account by the call's account id, and only account type 1 gets the extension icon. A
        // missing account falls back to the default icon.
        switch (call.getTech()) {
            case TECH_CS:
                return R.attr.imageViewAccountTypeDefault;

            case TECH_VOIP:
            default:
                Account account = AccountManager.getInstance().getAccountById(call.getAccId());
                // account type 1 is the extension account
                if (account != null && account.getAccountType() == 1) {
                    return R.attr.imageViewAccountTypeExtension;
                }
                return R.attr.imageViewAccountTypeDefault;
        }
    }

    /**
     * Returns true if is in a call, otherwise returns false.
     *
     * @return true is in a call, otherwise returns false.
     */
    public static boolean isInCall() {
        // True when any of three sources has something: VoIP calls, conferences, or an active
        // circuit-switched call in CallHandlerHolder. Unlike isCallActiveOrVoip, the
        // circuit-switched branch is not gated by any config flag.
        return CallsManager.getInstance().hasCalls() || ConferenceManager.getInstance().hasConferences() || CallHandlerHolder.getInstance().isCsCallActive();
    }

    /**
     * Tells us if audio mode is set to in call or not.
     *
     * @return <code>true</code> if in call mode, <code>false</code> otherwise.
     */
    public static boolean isAudioModeInCall() {
        AudioManager audioManager = (AudioManager) COMLibApp.getContext().getSystemService(Context.AUDIO_SERVICE);

        // Only MODE_IN_CALL matches. MODE_IN_COMMUNICATION, which setInCallAudioMode sets, does
        // not count as in-call here.
        return audioManager.getMode() == AudioManager.MODE_IN_CALL;
    }

    /**
     * Hide the call overlays if any.
     */
    public static void hideCallOverlays() {
        // Hides and then dismisses only the main call overlay. hideAllCallOverlays instead hides
        // every call overlay plus the mini overlay, without dismissing.
        OverlayEngine.CallOverlay.hide();
        OverlayEngine.CallOverlay.dismiss();
    }

    /**
     * Tells if there is an established call or a joined conference.
     *
     * @return true if there is an active call, otherwise returns false.
     */
    public static boolean hasActiveCall() {
        // If CallsManager has any calls, conferences are never looked at. For example, with one
        // unestablished call and an established conference the result is false.
        if (CallsManager.getInstance().hasCalls()) {
            WmcCall call = CallsManager.getInstance().getCurrentCall();
            if (call != null && call.isEstablished() && CallsManager.getInstance().hasActiveCall()) {
                return true;
            }
        } else if (ConferenceManager.getInstance().hasConferences()) {
            // The conference path requires the active conference to exist, to be established, and
            // to be the current active call in ConferenceManager.
            WmcConference conference = ConferenceManager.getInstance().getActiveConference();
            return conference != null && conference.isEstablished() &&
                   ConferenceManager.getInstance().isCurrentCallActive();
        }

        return false;
    }

    /**
     * Check if the call type is breakout to an admin call
     *
     * @param callType The call type we want to check
     * @return true if the call type is breakout to an admin call, otherwise returns false
     */
    public static boolean isBreakoutCallType(CallDefinitions.CallType callType) {
        // Only the four breakout constants return true; every other type, including unknown, is
        // false. The switch dereferences the enum, so a null callType throws NullPointerException.
        switch (callType) {
            case CALLTYPE_VOICE_BREAKOUT:
            case CALLTYPE_VOICE_ONLY_BREAKOUT:
            case CALLTYPE_VIDEO_BREAKOUT:
            case CALLTYPE_VIDEO_ONLY_BREAKOUT:
                return true;
        }

        return false;
    }

    /**
     * Verify if the call type is a call that has media
     *
     * @param callType The call type we want to check if is media
     * @return true if the call type is a call that has media
     */
    public static boolean isMediaCallType(CallDefinitions.CallType callType) {
        // The voice-only, video-only, their breakout variants and unknown have no media. Every
        // other constant counts as a media type; for example CALLTYPE_VOICE_BREAKOUT returns true.
        switch (callType) {
            case CALLTYPE_VOICE_ONLY:
            case CALLTYPE_VOICE_ONLY_BREAKOUT:
            case CALLTYPE_VIDEO_ONLY:
            case CALLTYPE_VIDEO_ONLY_BREAKOUT:
            case CALLTYPE_UNKNOWN:
                return false;
            default:
                // Other call types have media
        }

        return true;
    }

    /**
     * Verify if the call type is a video call
     *
     * @param callType The call type we want to check if it's a video call
     * @return true if call type is video call, otherwise returns false
     */
    public static boolean isVideoCallType(CallDefinitions.CallType callType) {
        // The four voice constants and unknown are excluded. Every other constant, including any
        // added to the enum later, is treated as video; for example CALLTYPE_VIDEO_BREAKOUT
        // returns true.
        switch (callType) {
            case CALLTYPE_VOICE:
            case CALLTYPE_VOICE_ONLY:
            case CALLTYPE_VOICE_BREAKOUT:
            case CALLTYPE_VOICE_ONLY_BREAKOUT:
            case CALLTYPE_UNKNOWN:
                return false;

            default:
                // Other call types are video calls
        }

        return true;
    }

    /**
     * Verify if the call type is a voice call
     *
     * @param callType The call type we want to check if it's a voice call
     * @return true if call type is voice call, otherwise returns false
     */
    public static boolean isVoiceCallType(CallDefinitions.CallType callType) {
        // This mirrors isVideoCallType: the four video constants and unknown are excluded, and
        // every other constant is treated as voice.
        switch (callType) {
            case CALLTYPE_VIDEO:
            case CALLTYPE_VIDEO_ONLY:
            case CALLTYPE_VIDEO_BREAKOUT:
            case CALLTYPE_VIDEO_ONLY_BREAKOUT:
            case CALLTYPE_UNKNOWN:
                return false;

            default:
                // Other call types are voice calls
        }

        return true;
    }

    /**
     * Check if the call has a reject reason
     */
    public static boolean hasRejectReason(Call call) {
        // A null call is never a rejection. getLastReasonCode is read up to twice, once for each
        // code.
        return call != null &&
               (call.getLastReasonCode() == REASON_CODE_A || call.getLastReasonCode() == REASON_CODE_B);
    }

    /**
     * Hides all call overlays if they are being displayed at this time.
     */
    public static void hideAllCallOverlays() {
        // Hides every call overlay and the mini overlay. Nothing is dismissed here, unlike
        // hideCallOverlays.
        OverlayEngine.CallOverlay.hideAll();
        OverlayEngine.MiniOverlay.hide();
    }

    /**
     * Get the uri from the peer participant.
     */
    @Nullable
    public static URI getCurrentCallUri() {
        // A call with a peer uri, VoIP first and then circuit-switched through getCurrentCall,
        // wins over a conference. The conference uri is used only when no such call exists and the
        // uri is non-null.
        WmcCall call = getCurrentCall();
        if (call != null) {
            return call.getPeerUri();
        }

        WmcConference conference = ConferenceManager.getInstance().getActiveConference();
        if (conference != null && conference.getUri() != null) {
            return conference.getUri();
        }

        return null;
    }

    /**
     * Checks CallsManager first and then CallHandlerHolder. A call without a peer uri is skipped,
     * so a VoIP call lacking a peer falls through to the circuit-switched holder. Null is returned
     * if neither holds a call with a peer.
     */
    @Nullable
    public static WmcCall getCurrentCall() {
        WmcCall call = CallsManager.getInstance().getCurrentCall();
        if (call != null && call.getPeerUri() != null) {
            return call;
        }

        call = CallHandlerHolder.getInstance().getCurrentCall();
        if (call != null && call.getPeerUri() != null) {
            return call;
        }

        return null;
    }

    /**
     * Checks if the current call in progress has the same peer uri. This takes into account the
     * following call types: VoIP, CS, Conference.
     *
     * @param peerUri The peer uri to compare with
     * @return true if the call has the same peer calling.
     */
    public static boolean isCurrentCallPeer(@NonNull URI peerUri) {
        // Check the CS call
        WmcCall callInfo = CallHandlerHolder.getInstance().getCurrentCall();
        // The circuit-switched call is checked first, then the VoIP call, then each participant of
        // the active conference. All comparisons go through URIUtils.compare, and the first match
        // returns true.
        if (callInfo != null) {
            if (URIUtils.compare(callInfo.getPeerUri(), peerUri)) {
                return true;
            }
        }

        // Validate current call URI
        callInfo = CallsManager.getInstance().getCurrentCall();
        if (callInfo != null) {
            if (URIUtils.compare(callInfo.getPeerUri(), peerUri)) {
                return true;
            }
        }

        // Validate current conference URI
        WmcConference conference = ConferenceManager.getInstance().getActiveConference();
        if (conference != null) {
            // A conference without call info is treated as having no participants, so the method
            // falls through to false.
            ConferenceCallInfo conferenceCallInfo = conference.getConferenceCallInfo();
            if (conferenceCallInfo != null) {
                for (ConferenceCallParticipant participant : conferenceCallInfo.getParticipants()) {
                    if (URIUtils.compare(participant.getUri(), peerUri)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Gets the account of the call or conference with the given peer.
     *
     * @param uri         The peer uri
     * @param useFallback Whether to fall back to the CS call account or the default account
     * @return The account, or null if none was found
     */
    @Nullable
    public static Account getAccountForCall(@Nullable URI uri, boolean useFallback) {
        // Lookup order is VoIP call by peer, then conference by peer. Only with useFallback does
        // it try the circuit-switched call account, and that account is replaced by the default
        // one when it is null or disabled. Without fallback and with no match the result is null.
        Account callAccount = CallsManager.getInstance().getAccountForCall(uri);
        if (callAccount != null) {
            return callAccount;
        }

        Account account = ConferenceManager.getInstance().getAccountForConference(uri);
        if (account != null) {
            return account;
        }

        if (useFallback) {
            account = CallHandlerHolder.getInstance().getCsCallAccount(uri);
            if (account == null || !account.isEnabled()) {
                account = AccountManager.getInstance().getDefaultAccount();
            }
        }
        return account;
    }

    /**
     * Gets the account of the connected call or joined conference.
     *
     * @param useFallback Whether to fall back to the first available account
     * @return The account, or null if none was found
     */
    @Nullable
    public static Account getActiveCallAccount(boolean useFallback) {
        // A call account counts only while CallsManager reports connected, and a conference
        // account only while the conference is joined. The fallback is the first account in
        // AccountManager's list, and an empty or null list gives null.
        CallsController callsManager = CallsManager.getInstance();
        Account callAccount = callsManager.getCurrentCallAccount();
        if (callAccount != null && callsManager.isConnected()) {
            return callAccount;
        }

        ConferenceController conferenceManager = ConferenceManager.getInstance();
        Account conferenceAccount = conferenceManager.getCurrentConferenceAccount();
        if (conferenceAccount != null && conferenceManager.isConferenceJoined()) {
            return conferenceAccount;
        }

        if (useFallback) {
            List<Account> accounts = AccountManager.getInstance().getAccounts();
            if (!CollectionUtils.isEmpty(accounts)) {
                return accounts.get(0);
            }
        }
        return null;
    }

    /**
     * Only TECH_CS is true. A null call throws, because getTech is read without a check.
     */
    public static boolean isCsCall(Call call) {
        switch (call.getTech()) {
            case TECH_CS:
                return true;
            case TECH_VOIP:
            default:
                return false;
        }
    }

    /**
     * Only TECH_VOIP is true; any other tech, present or added later, returns false.
     */
    public static boolean isVoipCall(Call call) {
        switch (call.getTech()) {
            case TECH_VOIP:
                return true;
            case TECH_CS:
            default:
                return false;
        }
    }

    /**
     * Different uris, as judged by UriUtils.areEqual, return false before the dates are examined.
     */
    public static boolean isSameDayCall(URI callUri, URI lastCallUri, Date callDate, Date lastCallDate) {
        if (!UriUtils.areEqual(callUri, lastCallUri)) {
            return false;
        }

        // Both dates are read in the default time zone and must be non-null, since
        // Calendar.setTime dereferences them. For example, 23:59 and 00:01 of the next day are two
        // minutes apart yet return false.
        Calendar thisCallCalendar = Calendar.getInstance();
        Calendar lastCallCalendar = Calendar.getInstance();

        thisCallCalendar.setTime(callDate);
        lastCallCalendar.setTime(lastCallDate);

        return thisCallCalendar.get(Calendar.YEAR) == lastCallCalendar.get(Calendar.YEAR) &&
               thisCallCalendar.get(Calendar.MONTH) == lastCallCalendar.get(Calendar.MONTH) &&
               thisCallCalendar.get(Calendar.DAY_OF_MONTH) == lastCallCalendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Resolves the route to use for a new call.
     */
    @CallValues.CallRoute
    public static int getCallRoute() {
        // With routing disabled the result is always 0, before any session or setting is read.
        if (!AccountManager.getInstance().getConfigCache().isCallRoutingEnabled()) {
            return 0;
        }

        // An active, provisioned extension session returns 1, and this is decided before the
        // background check, so it also applies while the app is in the background.
        if (SessionManager.getExtensionSession().isActive()
                && ExtensionRegistry.getInstance().isProvisioned(SessionManager.getExtensionSession().getIdentity())) {
            return 1;
        }

        // In the background, without an extension route, the result is 0 and the call-app and
        // VoLTE settings are not read.
        if (WmcApplication.getInstance().isInBackground()) {
            return 0;
        }

        // Only VoLTE mode 2 can change the result. With mode 2 the default call app 0 gives 0 and
        // 2 gives 2. Every other combination gives 1; for example mode 2 with app 1 gives 1, and
        // mode 1 with app 2 gives 1.
        int defaultCallApp = CallSettingsUtils.getDefaultCallApp();
        int volteMode = DeviceCapabilities.getVolteMode();
        if (volteMode == 2 && defaultCallApp == 0) {
            return 0;
        }
        if (volteMode == 2 && defaultCallApp == 2) {
            return 2;
        }
        return 1;
    }

    /**
     * Handles warnings and dialogs when the account chosen for a call cannot be used.
     */
    public static class AccountUtils {
        /**
         * Forwards the call's tech and peer to showAccountCallWarning; the tech is only logged
         * there.
         */
        public static boolean showAccountCallWarningForCall(int accountId, Call call, CallDefinitions.CallType type) {
            return showAccountCallWarning(accountId, call.getTech(), type, call.getPeer());
        }

        public static boolean handleUnregisteredAccount(@AccountType int accountType, CallDefinitions.CallType type, URI uri) {
            // When neither session is active the method reports false without showing anything, so
            // the caller proceeds with the call.
            PrimarySession primarySession = SessionManager.getPrimarySession();
            ExtensionSession extensionSession = SessionManager.getExtensionSession();
            boolean primaryActive = primarySession.isActive();
            boolean extensionActive = extensionSession.isActive();
            if (!primaryActive && !extensionActive) {
                return false;
            }

            // Both registration states are taken from the session state. Limited connection and
            // data restriction are read only from the extension session.
            boolean primaryRegistered = primarySession.getSessionState() == Session.SessionState.REG_STATE_REGISTERED;
            boolean extensionRegistered = extensionSession.getSessionState() == Session.SessionState.REG_STATE_REGISTERED;
            boolean dataRestricted = extensionSession.isDataRestricted();
            boolean limitedConnection = extensionSession.isLimitedConnection();
            // For a non-zero type, only type 1 with an unregistered extension and a registered
            // primary session leads to the other-account dialog; any other non-zero type returns
            // false.
            if (accountType != 0) {
                if (accountType == 1 && !extensionRegistered && primaryRegistered) {
                    showCallWithAnotherAccountDialog(uri, type, accountType);
                    return true;
                }
            } else if (!primaryRegistered && extensionRegistered) {
                if (!limitedConnection && !dataRestricted) {
                    showCallWithAnotherAccountDialog(uri, type, accountType);
                    return true;
                }
                showFallbackToNativeDialog(uri, type);
                return true;
            }
            return false;
        }

        /**
         * This tag is shared with four other dialogs here, so while any one of them is visible or
         * queued none of the others is created.
         */
        public static void showCallInProgressUseNativeDialog(URI uri, CallDefinitions.CallType type) {
            if (!DialogManager.get().isDialogVisible("dialog_call_with_another_account")
                    && !DialogManager.get().isDialogQueued("dialog_call_with_another_account")) {
                String message = COMLibApp.getContext().getString(R.string.call_in_progress_use_native);
                String title = COMLibApp.getContext().getString(R.string.phone_tap_options_actionsheet_call);
                // The checkbox stores its state in AppSettings on each click. A choice made here
                // therefore persists even when the user then taps no.
                Dialog2.DialogBuilder builder = new Dialog2.DialogBuilder(0, 1)
                        .setTag("dialog_call_with_another_account")
                        .setTitle(title)
                        .setMessage(message)
                        .setCustomView(createUseAvailableAccountCheckBox())
                        .setCustomViewPosition(5)
                        .addButton(COMLibApp.getContext().getString(R.string.dialog_yes), 2,
                                dialog -> CallActions.fallbackToNativeMakeCall(uri, type, false))
                        .addDismissButton(COMLibApp.getContext().getString(R.string.dialog_no), 0);
                DialogManager.get().createDialogFromRequest(builder.build());
            }
        }

        /**
         * Uses the same shared tag. Tapping yes places the call on the default account with both
         * boolean flags false.
         */
        public static void showLimitedConnectionUseAnotherAccountDialog(URI uri, CallDefinitions.CallType type) {
            if (!DialogManager.get().isDialogVisible("dialog_call_with_another_account")
                    && !DialogManager.get().isDialogQueued("dialog_call_with_another_account")) {
                String message = COMLibApp.getContext().getString(R.string.limited_connection_use_another_account);
                String title = COMLibApp.getContext().getString(R.string.phone_tap_options_actionsheet_call);
                Dialog2.DialogBuilder builder = new Dialog2.DialogBuilder(0, 1)
                        .setTag("dialog_call_with_another_account")
                        .setTitle(title)
                        .setMessage(message)
                        .setCustomView(createUseAvailableAccountCheckBox())
                        .setCustomViewPosition(5)
                        .addButton(COMLibApp.getContext().getString(R.string.dialog_yes), 2,
                                dialog -> CallsManager.getInstance().makeCall(uri, type, false, false,
                                        AccountManager.getInstance().getDefaultAccount()))
                        .addDismissButton(COMLibApp.getContext().getString(R.string.dialog_no), 0);
                DialogManager.get().createDialogFromRequest(builder.build());
            }
        }

        /**
         * Tapping yes hands the call to the native path with forceDialer false, so the
         * default-call-app setting decides between a direct call and the dialer.
         */
        public static void showLimitedConnectionUseNativeDialog(URI uri, CallDefinitions.CallType type) {
            if (!DialogManager.get().isDialogVisible("dialog_call_with_another_account")
                    && !DialogManager.get().isDialogQueued("dialog_call_with_another_account")) {
                String message = COMLibApp.getContext().getString(R.string.limited_connection_use_native);
                String title = COMLibApp.getContext().getString(R.string.phone_tap_options_actionsheet_call);
                Dialog2.DialogBuilder builder = new Dialog2.DialogBuilder(0, 1)
                        .setTag("dialog_call_with_another_account")
                        .setTitle(title)
                        .setMessage(message)
                        .setCustomView(createUseAvailableAccountCheckBox())
                        .setCustomViewPosition(5)
                        .addButton(COMLibApp.getContext().getString(R.string.dialog_yes), 2,
                                dialog -> CallActions.fallbackToNativeMakeCall(uri, type, false))
                        .addDismissButton(COMLibApp.getContext().getString(R.string.dialog_no), 0);
                DialogManager.get().createDialogFromRequest(builder.build());
            }
        }

        /**
         * Returns false, with no dialog, for a missing or disabled account or when the account's
         * own session is registered. Otherwise a dialog is always shown and true is returned.
         */
        public static boolean showAccountCallWarning(int accountId, Call.Tech tech, CallDefinitions.CallType type, URI uri) {
            UiLog.info(LOG_TAG,
                    "AccountUtils | showAccountCallWarning | accId=" + accountId + " tech=" + tech + " callType=" + type);
            Account account = AccountManager.getInstance().getAccountById(accountId);
            boolean limited = false;
            if (account != null && account.isEnabled()) {
                // Account type 0 uses the primary session; every other type uses the extension
                // session.
                if ((account.getAccountType() == 0 ? SessionManager.getPrimarySession() : SessionManager.getExtensionSession())
                        .getSessionState() == Session.SessionState.REG_STATE_REGISTERED) {
                    return false;
                }

                BaseSession otherSession;
                if (account.getAccountType() == 0) {
                    otherSession = SessionManager.getExtensionSession();
                } else {
                    otherSession = SessionManager.getPrimarySession();
                }
                // The instanceof test means the limited and restricted flags only apply when the
                // other session is the extension session, which is the case for account type 0.
                if (otherSession instanceof ExtensionSession) {
                    ExtensionSession extensionSession = (ExtensionSession) otherSession;
                    if (extensionSession.isLimitedConnection() || extensionSession.isDataRestricted()) {
                        limited = true;
                    }
                }
                // A registered and unrestricted other session offers switching accounts. In every
                // other case, including a registered but limited extension, the native dialer is
                // suggested.
                if (otherSession.getSessionState() == Session.SessionState.REG_STATE_REGISTERED && !limited) {
                    showCallWithAnotherAccountDialog(uri, type, account.getAccountType());
                    return true;
                }
                showSuggestNativeDialerDialog(account.getAccountType(), uri, type);
                return true;
            }
            UiLog.info(LOG_TAG, "AccountUtils | showAccountCallWarning | could not found account for id=" + accountId);
            return false;
        }

        /**
         * This is the same construction as the limited-connection variant; only the message
         * differs, and yes places the call on the default account.
         */
        public static void showCallInProgressUseAnotherAccountDialog(URI uri, CallDefinitions.CallType type) {
            if (!DialogManager.get().isDialogVisible("dialog_call_with_another_account")
                    && !DialogManager.get().isDialogQueued("dialog_call_with_another_account")) {
                String message = COMLibApp.getContext().getString(R.string.call_in_progress_use_another_account);
                String title = COMLibApp.getContext().getString(R.string.phone_tap_options_actionsheet_call);
                Dialog2.DialogBuilder builder = new Dialog2.DialogBuilder(0, 1)
                        .setTag("dialog_call_with_another_account")
                        .setTitle(title)
                        .setMessage(message)
                        .setCustomView(createUseAvailableAccountCheckBox())
                        .setCustomViewPosition(5)
                        .addButton(COMLibApp.getContext().getString(R.string.dialog_yes), 2,
                                dialog -> CallsManager.getInstance().makeCall(uri, type, false, false,
                                        AccountManager.getInstance().getDefaultAccount()))
                        .addDismissButton(COMLibApp.getContext().getString(R.string.dialog_no), 0);
                DialogManager.get().createDialogFromRequest(builder.build());
            }
        }

        public static boolean checkAccountRegistration(@AccountType int accountType, CallDefinitions.CallType type, URI uri) {
            // A direct alias; registration handling lives in handleUnregisteredAccount.
            return handleUnregisteredAccount(accountType, type, uri);
        }

        private static CheckBox createUseAvailableAccountCheckBox() {
            // Inflated from the application context with no parent. Each dialog builder calls
            // this, so every dialog gets its own checkbox instance.
            CheckBox box = (CheckBox) LayoutInflater.from(COMLibApp.getContext())
                    .inflate(R.layout.ctv_use_available_account, null, false);
            box.setOnClickListener(view -> {
                boolean checked = box.isChecked();
                AppSettings.getInstance().setUseAvailableAccount(checked);
            });
            return box;
        }

        @VisibleForTesting
        static void callWithAvailableAccount(URI uri, CallDefinitions.CallType type, @AccountType int accountType) {
            // The task runs on BackgroundExecutor, so the call starts after this method returns.
            // The method is package-private so tests can reach it.
            BackgroundExecutor.getInstance().execute(new AvailableAccountCallTask(accountType, uri, type));
        }

        private static void showSuggestNativeDialerDialog(@AccountType int accountType, URI uri, CallDefinitions.CallType type) {
            // This dialog has its own tag, so it can coexist with the shared other-account dialogs
            // but never with a second copy of itself.
            if (!DialogManager.get().isDialogVisible("dialog_call_use_native_dialer")
                    && !DialogManager.get().isDialogQueued("dialog_call_use_native_dialer")) {
                // Type 0 is named with the account_name string, and any other type with
                // extension_account.
                String accountName = COMLibApp.getContext()
                        .getString(accountType == 0 ? R.string.account_name : R.string.extension_account);
                String message = COMLibApp.getContext().getString(R.string.dialog_suggest_native_message, accountName);
                String title = COMLibApp.getContext().getString(R.string.phone_tap_options_actionsheet_call);
                Dialog2.DialogBuilder builder = new Dialog2.DialogBuilder(0, 1)
                        .setTag("dialog_call_use_native_dialer")
                        .setTitle(title)
                        .setMessage(message)
                        .addButton(COMLibApp.getContext().getString(R.string.dialog_yes), 2, dialog -> {
                            // Both buttons remove the dialog by id explicitly; yes then starts the
                            // native call with forceDialer false.
                            DialogManager.get().removeDialogById("dialog_call_use_native_dialer");
                            CallActions.fallbackToNativeMakeCall(uri, type, false);
                        })
                        .addButton(COMLibApp.getContext().getString(R.string.dialog_no), 0,
                                dialog -> DialogManager.get().removeDialogById("dialog_call_use_native_dialer"));
                DialogManager.get().createDialogFromRequest(builder.build());
            }
        }

        public static void showCallWithAnotherAccountDialog(URI uri, CallDefinitions.CallType type, @AccountType int accountType) {
            // With the use-available-account setting on, no dialog is shown. A toast appears and
            // the call is started in the background, even when an other-account dialog is already
            // visible.
            if (AppSettings.getInstance().isUseAvailableAccountEnabled()) {
                UiLog.info(LOG_TAG, "showCallWithAnotherAccountDialog | using available account for call");
                ToastUtils.show(R.string.setting_use_available_account_warning);
                callWithAvailableAccount(uri, type, accountType);
                return;
            }

            if (!DialogManager.get().isDialogVisible("dialog_call_with_another_account")
                    && !DialogManager.get().isDialogQueued("dialog_call_with_another_account")) {
                // The current and other account labels are picked by type: 0 versus any other
                // value. Both land in one formatted message.
                String currentAccount = COMLibApp.getContext()
                        .getString(accountType == 0 ? R.string.hard_sim : R.string.extension_account);
                String otherAccount = COMLibApp.getContext()
                        .getString(accountType != 0 ? R.string.jio_sim_account : R.string.extension_account);
                String message = COMLibApp.getContext()
                        .getString(R.string.dialog_call_use_another_account_message, currentAccount, otherAccount);
                String title = COMLibApp.getContext().getString(R.string.phone_tap_options_actionsheet_call);
                Dialog2.DialogBuilder builder = new Dialog2.DialogBuilder(0, 1)
                        .setTag("dialog_call_with_another_account")
                        .setTitle(title)
                        .setMessage(message)
                        .setCustomView(createUseAvailableAccountCheckBox())
                        .setCustomViewPosition(5)
                        .addButton(COMLibApp.getContext().getString(R.string.dialog_yes), 2,
                                dialog -> FragmentUtils.runWithFragmentManager(dialog.getFragmentManager(),
                                        new UseAnotherAccountAction(dialog, uri, type, accountType)))
                        .addButton(COMLibApp.getContext().getString(R.string.dialog_no), 0,
                                dialog -> FragmentUtils.runWithFragmentManager(dialog.getFragmentManager(),
                                        new DeclineAnotherAccountAction(dialog, uri, accountType)));
                DialogManager.get().createDialogFromRequest(builder.build());
            }
        }

        public static void showFallbackToNativeDialog(URI uri, CallDefinitions.CallType type) {
            // Unlike the other builders, no visible or queued tag check is made here, so each call
            // submits a new request under the native-dialer tag.
            String message = COMLibApp.getContext().getString(R.string.dialog_fallback_native);
            String title = COMLibApp.getContext().getString(R.string.phone_tap_options_actionsheet_call);
            Dialog2.DialogBuilder builder = new Dialog2.DialogBuilder(0, 1)
                    .setTag("dialog_call_use_native_dialer")
                    .setTitle(title)
                    .setMessage(message)
                    .addButton(COMLibApp.getContext().getString(R.string.dialog_ok), 2,
                            dialog -> CallActions.fallbackToNativeMakeCall(uri, type, false))
                    .addDismissButton(COMLibApp.getContext().getString(R.string.dialog_cancel), 0);
            DialogManager.get().createDialogFromRequest(builder.build());
        }
    }

    public enum CallSpeakerState {
        NONE,
        ON,
        OFF
    }

    /**
     * Class used to obtain the camera in use by the device
     */
    public static class DeviceCamera {

        /**
         * Gets the status of camera availability.
         *
         * @return <code>True</code> if there is at least one camera available, otherwise <code>False</code>
         */
        public static boolean hasCameraAvailable() {
            // Delegates to CameraDetector and logs the outcome.
            boolean hasCameraAvailable = CameraDetector.getInstance().hasAnyCamera();

            UiLog.info(LOG_TAG, "DeviceCamera | hasAtLeastOneCameraAvailable=" + hasCameraAvailable);

            return hasCameraAvailable;
        }

        /**
         * Shows a dialog stating that there are no cameras available.
         */
        public static void showCameraUnavailableDialog() {
            // The dismiss action and the OK button do the same thing: they finish the current
            // activity only if it is a CameraRecorderActivity that is not already finishing. Other
            // screens are left open.
            Dialog2 dialog = new Dialog2.DialogBuilder(0, 1)
                    .setTag("Camera unavailable")
                    .setOnDismissAction(action -> {
                        Activity currentActivity = BaseActivity.getCurrentActivity();
                        if (currentActivity instanceof CameraRecorderActivity) {
                            boolean isFinishing = currentActivity.isFinishing();
                            if (!isFinishing) {
                                currentActivity.finish();
                            }
                        }
                    })
                    .setTitle(COMLibApp.getContext().getString(R.string.dialog_cant_use_camera_title))
                    .setMessage(COMLibApp
                            .getContext().getString(
                                    CallUtils.isInCall() ?
                                            R.string.dialog_cant_use_camera_during_call_text :
                                            R.string.call_camera_operation_fail))
                    .addButton(COMLibApp.getContext().getString(R.string.ok),
                            2,
                            action -> {
                                Activity currentActivity = BaseActivity.getCurrentActivity();
                                if (currentActivity instanceof CameraRecorderActivity) {
                                    boolean isFinishing = currentActivity.isFinishing();
                                    if (!isFinishing) {
                                        currentActivity.finish();
                                    }
                                }
                            })
                    .build();

            DialogManager.get().createDialogFromRequest(dialog);
        }

        public static void showVideoCameraUnavailableDialog(DialogAction cancelAction) {
            // This uses the same tag as showCameraUnavailableDialog. Its only button is cancel,
            // which runs the caller's action.
            Dialog2 dialog = new Dialog2.DialogBuilder(0, 1)
                    .setTag("Camera unavailable")
                    .setTitle(COMLibApp.getContext().getString(R.string.dialog_title_video_call))
                    .setMessage(COMLibApp.getContext().getString(R.string.call_camera_operation_fail))
                    .addButton(COMLibApp.getContext().getString(R.string.cancel),
                            0, cancelAction)
                    .build();

            DialogManager.get().createDialogFromRequest(dialog);
        }
    }

    /**
     * Class used to check whether calls are allowed on the current network and to start calls from the dialer.
     */
    public static class DialerNetworkUtils {
        /**
         * One bit per network in the authorization mask. For example, a mask of 9 (1|8) allows
         * Wi-Fi and 4G but not 2G or 3G.
         */
        private static final int ALLOW_WIFI_FLAG = 1;
        private static final int ALLOW_CELLULAR_2G_FLAG = 2;
        private static final int ALLOW_CELLULAR_3G_FLAG = 4;
        private static final int ALLOW_CELLULAR_4G_FLAG = 8;

        /**
         * Checks if the account allows VoIP calls on the current network type.
         *
         * @return <code>true</code> if VoIP calls are allowed
         */
        public static boolean isVoipCallAllowed(Account account) {
            // Reads the account's VoIP mask. The video variant differs only in reading the video
            // mask; both then check it against the current network.
            int auth = account.getConfiguration().getVoipAuthMode();
            UiLog.info(LOG_TAG, "isVOIPCallAllowedForNetworkType | voip call auth=" + auth);
            return isCallAllowedOnCellular(auth);
        }

        public static boolean isVideoVoipCallAllowed(Account account) {
            int auth = account.getConfiguration().getVideoVoipAuthMode();
            UiLog.info(LOG_TAG, "isVideoOIPCallAllowedForNetworkType | videooip call auth=" + auth);
            return isCallAllowedOnCellular(auth);
        }

        private static boolean isCallAllowedOnCellular(int auth) {
            // The cellular type is read here, but allowCallOnCurrentNetworkType ignores it while
            // on Wi-Fi.
            int networkType = PlatformService.getInstance().network().getCellularNetworkType();
            return allowCallOnCurrentNetworkType(networkType, auth);
        }

        public static boolean allowCallOnCurrentNetworkType(int networkType, int auth) {
            int ipNetworkType = PlatformService.getInstance().network().getIPNetworkType();
            // IP network type 2 is wifi
            boolean useWifi = ipNetworkType == 2;

            UiLog.info(LOG_TAG,
                    "allowCallOnCurrentNetworkType | is using wifi=" + useWifi +
                            " | current network type=" +
                            networkType);

            // On Wi-Fi only the Wi-Fi bit matters, whatever the cellular type is.
            if (useWifi) {
                return (auth & ALLOW_WIFI_FLAG) != 0;
            }

            // Cellular types 1 and 2 always refuse. Types 3, 4 and 5 test the 2G, 3G and 4G flags
            // in turn, and any other type refuses. For example, mask 6 allows type 4 (6&4 is 4)
            // but refuses type 5 (6&8 is 0).
            if (networkType == 1 || networkType == 2) {
                return false;
            } else if (networkType == 3) {
                return (auth & ALLOW_CELLULAR_2G_FLAG) != 0;
            } else if (networkType == 4) {
                return (auth & ALLOW_CELLULAR_3G_FLAG) != 0;
            } else return networkType == 5 && (auth & ALLOW_CELLULAR_4G_FLAG) != 0;
        }

        public static void startCallFromDialer(final Activity activity) {
            CallSettingsReader settings = new CallSettingsReader();
            URI uri = settings.getCurrentUri();
            // The app handles the call when the native-dialer setting is on and a SIM is present.
            boolean isAppActive = settings.isNativeDialerEnabled() && !settings
                    .isSimMissing();

            // A special number always goes to this app's call view, whatever the settings say. A
            // null uri leaves only the settings condition.
            boolean isCallFromOurDialer = (uri != null && NumberUtils.NumberChecker.isSpecialNumber(uri)) || isAppActive;
            if (isCallFromOurDialer) {
                FileUtils.startCallView(activity);
            } else {
                FileUtils.startNativeDialer(activity);
            }
        }
    }

    /**
     * Class used to handle calls sound.
     */
    public static class SoundUtils {
        /**
         * Non-null means this class has requested audio focus and not yet abandoned it.
         * requestAudioFocus and abandonAudioFocus both use this as their guard.
         */
        private static AudioManager.OnAudioFocusChangeListener audioFocusListener;
        /**
         * A copy-on-write list lets notifySpeakerListeners iterate a snapshot while listeners
         * subscribe or unsubscribe during the callbacks.
         */
        private static List<SpeakerChangedListener> speakerChangedListeners = new CopyOnWriteArrayList<>();

        /**
         * Subscribe to receive speaker changed events.
         */
        public static void subscribeSpeakerChangedEvent(SpeakerChangedListener cb) {
            UiLog.info(LOG_TAG, "subscribeSpeakerChangedEvent | cb=" + cb);
            // Null and already-registered listeners are ignored, so each listener is notified at
            // most once per event.
            if (cb != null && !speakerChangedListeners.contains(cb)) {
                speakerChangedListeners.add(cb);
            }
        }

        /**
         * A package-level entry point for code outside SoundUtils to broadcast a speaker change.
         */
        static void notifySpeakerChanged() {
            notifySpeakerListeners();
        }

        /**
         * Get the call beep sound. If the sound is not found on the external storage, then this helper
         * will copy it from the internal files folder and return its Uri.
         *
         * @return The call beep sound Uri
         */
        public static Uri getCallBeepUri() {
            final String internalDir = COMLibApp.getContext().getFilesDir().getAbsolutePath();
            final File tempSdCard = new File(internalDir + File.separator + "call-beep.wav");
            File call_beep = new File(Environment.getExternalStorageDirectory() + File.separator + "call-beep.wav");

            // When the external copy is missing, it is copied from the internal files directory
            // before use.
            if (!call_beep.exists()) {
                FileUtils.copyFile(tempSdCard.getAbsolutePath(),
                        Environment.getExternalStorageDirectory() + File.separator + "call-beep.wav");
            }

            // The File is rebuilt and checked again after the copy. Null is returned when the file
            // is still absent, for example because the internal source does not exist or the copy
            // did not happen.
            call_beep = new File(Environment.getExternalStorageDirectory() + File.separator + "call-beep.wav");

            if (!call_beep.exists()) {
                return null;
            }

            return FileUtils.getUriForFile(call_beep);
        }

        public static boolean isDeviceOnSilentMode() {
            AudioManager audioManager = (AudioManager) COMLibApp.getContext().getSystemService(Context.AUDIO_SERVICE);

            // Without an AudioManager the device is reported as not silent.
            if (audioManager == null) {
                UiLog.info(LOG_TAG, "isDeviceOnSilentMode | Impossible to get AudioManager. AudioManager is null");
                return false;
            }

            int ringerMode = audioManager.getRingerMode();
            UiLog.info(LOG_TAG, "isDeviceOnSilentMode | Device is in RingerMode=" + ringerMode);

            // Only RINGER_MODE_SILENT counts; vibrate mode returns false.
            return ringerMode == AudioManager.RINGER_MODE_SILENT;
        }

        public static boolean isSpeakerphoneOn() {
            return PlatformService.getInstance().isSpeakerphoneOn();
        }

        public static void playCallBeep() {
            Uri call_beep_uri = SoundUtils.getCallBeepUri();

            // A missing beep file makes this a silent no-op.
            if (call_beep_uri == null) {
                return;
            }

            // The player is prepared asynchronously and starts in its prepared callback. Its
            // completion listener resets and releases it, so no reference is kept after playback.
            final MediaPlayer mp = new MediaPlayer();
            try {
                mp.setDataSource(COMLibApp.getContext(), call_beep_uri);
                mp.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
                mp.setLooping(false);
                mp.setOnCompletionListener(mediaPlayer -> {
                    mp.reset();
                    mp.release();
                });
                mp.setOnPreparedListener(MediaPlayer::start);
                mp.prepareAsync();
            } catch (Exception e) {
                UiLog.info(LOG_TAG, "isDeviceOnSilentMode | unable to play in call notification sound", e);
            }
        }

        public static void playCallBeepAndRelease() {
            // FileUtils.cleanupCallBeep is called as soon as playCallBeep returns.
            playCallBeep();
            FileUtils.cleanupCallBeep();
        }

        public static void requestAudioFocus() {
            // A second request while a listener exists returns at once, so focus is requested only
            // once until abandonAudioFocus clears the field.
            if (audioFocusListener != null) {
                return;
            }

            // The listener only logs focus changes; losing focus does not change audio routing
            // here.
            audioFocusListener = focusChange -> UiLog.info(LOG_TAG, "SoundUtils | requestAudioFocus " +
                                                                     "| onAudioFocusChange | value=" + focusChange);

            UiLog.info(LOG_TAG, "SoundUtils | requestAudioFocus | " +
                                 "requestAudioFocusRequest audio focus=" + audioFocusListener.hashCode());

            AudioManager audioManager =
                    (AudioManager) COMLibApp.getContext().getSystemService(Context.AUDIO_SERVICE);
            int audioFocus;
            // On KitKat and later exclusive transient focus is requested, and plain transient
            // focus before that.
            if (DrawableUtils.isSdkAtLeast(Build.VERSION_CODES.KITKAT)) {
                audioFocus = AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE;
            } else {
                audioFocus = AudioManager.AUDIOFOCUS_GAIN_TRANSIENT;
            }
            int requestCode = audioManager.requestAudioFocus(
                    audioFocusListener,
                    AudioManager.STREAM_VOICE_CALL,
                    audioFocus);

            // The listener is kept even when focus is not granted. Later requests therefore return
            // early until abandonAudioFocus runs.
            if (requestCode == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                UiLog.info(LOG_TAG, "SoundUtils | requestAudioFocus | Audio focus granted");
            } else {
                UiLog.error(LOG_TAG, "SoundUtils | requestAudioFocus " +
                                      "| Audio focus not granted | Reason=" + requestCode);
            }
        }

        public static void setNormalAudioMode() {
            setCallAudioMode(AudioManager.MODE_NORMAL);
        }

        public static void disableSpeakerphone() {
            // Turning the speaker off is never gated by device support, and listeners are always
            // notified.
            PlatformService.getInstance().setSpeakerphoneOn(false);
            notifySpeakerListeners();
        }

        public static boolean toggleSpeakerphone() {
            boolean isSpeakerphoneOn;
            // On devices without speaker-with-Bluetooth support nothing changes and the current
            // state is returned without notifying listeners.
            if (!DeviceSupportManager.getInstance().isSpeakerWithBluetoothOnSupported()) {
                return isSpeakerphoneOn();
            }

            // This only ever turns the speaker on. If it is already on, setSpeakerphoneOn is not
            // called and true is returned; otherwise the result of setSpeakerphoneOn(true) is
            // returned. Listeners are notified in both cases.
            isSpeakerphoneOn = PlatformService.getInstance().isSpeakerphoneOn() ||
                               PlatformService.getInstance().setSpeakerphoneOn(true);

            notifySpeakerListeners();

            return isSpeakerphoneOn;
        }

        public static void setInCallAudioMode() {
            // On devices where DeviceSupportManager rejects communication mode, setCallAudioMode
            // leaves the mode unchanged.
            setCallAudioMode(AudioManager.MODE_IN_COMMUNICATION);
        }

        public static void requestSpeakerEvent() {
            // Without speaker support no task is queued; otherwise RequestSpeakerTask runs on a
            // background thread.
            if (!DeviceSupportManager.getInstance().isSpeakerWithBluetoothOnSupported()) {
                return;
            }

            BackgroundExecutor.getInstance()
                              .executeInBackground(new RequestSpeakerTask());
        }

        private static void notifySpeakerListeners() {
            for (SpeakerChangedListener cb : speakerChangedListeners) {
                // Null entries are skipped, although subscribe already refuses them.
                if (cb != null) {
                    cb.onSpeakerChanged();
                }
            }
        }

        /**
         * Unsubscribe from speaker changed events.
         */
        public static void unsubscribeSpeakerChangedEvent(SpeakerChangedListener cb) {
            UiLog.info(LOG_TAG, "unsubscribeSpeakerChangedEvent | cb=" + cb);
            // Removing a listener that was never added is a no-op.
            if (cb != null) {
                speakerChangedListeners.remove(cb);
            }
        }

        private static void setCallAudioMode(int audioMode) {
            AudioManager audioManager =
                    (AudioManager) COMLibApp.getContext().getSystemService(Context.AUDIO_SERVICE);

            // Nothing changes when the mode already matches.
            if (audioManager.getMode() == audioMode) {
                UiLog.info(LOG_TAG, "SoundUtils | setCallAudioManager " +
                                     "| Audio mode already set to " + audioMode);
            } else {
                UiLog.info(LOG_TAG, "SoundUtils | setCallAudioManager " +
                                     "| Set audio mode to " + audioMode);
                // validate set in communication mode
                if (audioMode == AudioManager.MODE_IN_COMMUNICATION && !DeviceSupportManager.getInstance().isModeInCommunication()) {
                    return;
                }

                UiLog.info(LOG_TAG, "SoundUtils | setCallAudioManager | update audio mode to " + audioMode);
                audioManager.setMode(audioMode);
            }
        }

        /**
         * Abandon the audio focus request.
         */
        public static void abandonAudioFocus() {
            if (audioFocusListener == null) {
                return;
            }

            UiLog.info(LOG_TAG, "abandonAudioFocus | Abandon audio focus=" + audioFocusListener.hashCode());

            AudioManager audioManager =
                    (AudioManager) COMLibApp.getContext().getSystemService(Context.AUDIO_SERVICE);
            // The field is cleared whatever the abandon result is, so a later requestAudioFocus
            // starts fresh.
            int requestCode = audioManager.abandonAudioFocus(audioFocusListener);

            if (requestCode == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                UiLog.info(LOG_TAG, "abandonAudioFocus | Audio focus abandoned");
            } else {
                UiLog.error(LOG_TAG, "abandonAudioFocus | Audio focus not abandoned. | Reason=" + requestCode);
            }

            audioFocusListener = null;
        }

        public static void setSpeakerphone(boolean on) {
            // Turning the speaker on needs device support; turning it off is always applied.
            // Listeners are notified after every applied change.
            if (on && !DeviceSupportManager.getInstance().isSpeakerWithBluetoothOnSupported()) {
                return;
            }

            PlatformService.getInstance().setSpeakerphoneOn(on);
            notifySpeakerListeners();
        }
    }

    /**
     * Class used to handle calls actions.
     */
    public static class CallActions {

        /**
         * Offer the user the options to make a call using CS TECH.
         *
         * @param address The address to be called.
         */
        public static void suggestCSCallDialog(final String address) {
            // Check if CS Call is available
            if (!AccountManager.getInstance().getConfigCache().isSimAvailable()) {
                // Without a SIM there is no fallback, so only a toast is shown.
                UiLog.info(LOG_TAG,
                        "CallActions | suggestCSCallDialog | SIM card is not available. Cannot fallback to CS call");
                ToastUtils.show(R.string.call_not_established_simple);
                return;
            }

            // If no activity can handle the call intent, the same toast is shown and no dialog is
            // built.
            if (!FileUtils.canResolveIntent(IntentUtils.ShareIntentFactory.getCallIntent(address))) {
                UiLog.info(LOG_TAG,
                        "CallActions | suggestCSCallDialog | CS calls activity cannot be resolved. Cannot fallback to CS call");
                ToastUtils.show(R.string.call_not_established_simple);
                return;
            }

            // The message depends on the circuit-switched flag; the same flag decides the buttons
            // below.
            Dialog2.DialogBuilder dialogBuilder = new Dialog2.DialogBuilder(0, 0)
                    .setTag("Suggest CS call")
                    .setTitle(COMLibApp.getContext().getString(R.string.call_not_established_simple))
                    .setIcon(AttributeManager.INSTANCE.getAttributeId(R.attr.suggestCSCallIcon))
                    .setMessage(AccountManager.getInstance().getConfigCache().isCsCallEnabled() ?
                            COMLibApp.getContext().getString(R.string.call_confirm_cs_fallback) :
                            COMLibApp.getContext().getString(R.string.dialer_dialog_call_error_tablet))
                    .setCancelable(true, 0);
            // With circuit-switched calls enabled there are a call button and a cancel button.
            // Otherwise only a dismiss button is added.
            if (AccountManager.getInstance().getConfigCache().isCsCallEnabled()) {
                dialogBuilder.addButton(COMLibApp.getContext().getString(R.string.cs_call), 2,
                        dialog -> {
                            UiLog.info(LOG_TAG,
                                    "CallActions | suggestCSCallDialog | onSelection | start cs call from non activity to number: " +
                                    address
                            );
                            // Without CALL_PHONE the tap does nothing; no permission request is
                            // made, because there is no activity to request it from.
                            if (!PermissionUtils.hasPermissions(COMLibApp.getContext(), new String[]{Manifest.permission.CALL_PHONE})) {
                                return;
                            }
                            AppSettings.getInstance().setCsCallInProgress(false);
                            // Started from the application context, so the intent comes from the
                            // new-task factory; Android requires a new task for activity starts
                            // outside an activity.
                            COMLibApp.getContext().startActivity(IntentUtils.ShareIntentFactory.getCallIntentNewTask(address));
                        });
                // Cancel brings the calls screen back if a VoIP call or conference is still
                // running.
                dialogBuilder.addButton(COMLibApp.getContext().getString(R.string.dialog_cancel), 0,
                        dialog -> CallActions.launchCallsActivityIfActive());
            } else {
                dialogBuilder.addDismissButton(COMLibApp.getContext().getString(R.string.dialog_dismiss), 2);
            }
            DialogManager.get().createDialogFromRequest(dialogBuilder.build());
        }

        public static void showCallTransferredDialog(final URI destinationUri) {
            // The destination is formatted with the contact-name text style from the theme config
            // before it goes into the message.
            CharSequence contactName = ContactNameFormatter.format(
                    new ContactNameFormatter.Builder().setUri(destinationUri)
                                                      .setStyle(StringFormatter.Style.fromConfig(
                                                              R.attr.callContactNameTextStyle)));
            Dialog2.DialogBuilder builder = new Dialog2.DialogBuilder(0, 0)
                    .setTag("Call Transferred")
                    .setTitle(COMLibApp.getContext().getString(R.string.call_transferred))
                    .setMessage(COMLibApp.getContext()
                                .getString(R.string.call_transferred_message, contactName))
                    .setCancelable(true, 0)
                    .addDismissButton(COMLibApp.getContext().getString(R.string.dialog_ok), 1);

            DialogManager.get().createDialogFromRequest(builder.build());
        }

        /**
         * Launches CallsActivity with given Uri
         *
         * @param uri The participant uri
         */
        private static void launchIngoingCallPhoneView(URI uri) {
            UiLog.info(LOG_TAG, "launchIngoingCallPhoneView | uri=" + uri);
            // Started from the application context; the intent comes from the call-view factory.
            Intent intent = IntentUtils.ShareIntentFactory.getCallViewIntent(uri);
            COMLibApp.getContext().startActivity(intent);
        }

        /**
         * Check if there is any call in progress.
         */
        public static boolean isCallActiveOrVoip() {
            // Because && binds tighter than ||, this reads as: VoIP calls, or (an active
            // circuit-switched call and enriched calling enabled), or conferences. For example, a
            // circuit-switched call alone with enriched calling off gives false.
            return CallsManager.getInstance().hasCalls() ||
                   CallHandlerHolder.getInstance().isCsCallActive() &&
                   AccountManager.getInstance().getConfigCache().isEnrichedCallingEnabled() ||
                   ConferenceManager.getInstance().hasConferences();
        }

        /**
         * Launches CallsActivity if there is a call or conference in progress
         */
        public static void launchCallsActivityIfActive() {
            // Do not launch call activity if it's already running
            if (FileUtils.isActivityRunning(CallsActivity.class)) {
                // Nothing is started while CallsActivity is already running.
                return;
            }

            // Only VoIP calls or conferences trigger the launch; an active circuit-switched call
            // alone does not.
            if (CallsManager.getInstance().hasCalls() ||
                    ConferenceManager.getInstance().hasConferences()) {
                COMLibApp.getContext().startActivity(IntentUtils.ShareIntentFactory.getCallsActivityIntent(null));
            }
        }

        public static boolean fallbackToNativeIfVolte(String destination) {

            boolean isAccountCSCallEnabled = AccountManager.getInstance().getConfigCache().isCsCallEnabled();
            boolean hasPSTNNetwork = AccountManager.getInstance().getConfigCache().isSimAvailable();
            // Returns true only when circuit-switched calls are enabled, a SIM is present and a
            // call intent resolves. Nothing is started here.
            if (isAccountCSCallEnabled && hasPSTNNetwork) {
                return FileUtils.canResolveIntent(IntentUtils.ShareIntentFactory.getCallIntent(destination));
            }

            return false;
        }

        private static void startCsCallFromFragment(URI uri, BaseFragment fragment) {
            // Without CALL_PHONE nothing happens and no request is made. The fragment parameter is
            // not read.
            if (PermissionUtils.hasPermissions(COMLibApp.getContext(), new String[]{Manifest.permission.CALL_PHONE})) {
                COMLibApp.getContext().startActivity(IntentUtils.ShareIntentFactory.getCallIntent(uri.getUsername()));
            }
        }

        public static CallDefinitions.CallType getVideoCallType(Account account) {
            // An enabled account decides from its own config. A null or disabled account falls
            // back to AccountManager's config cache. The media flag chooses between video and
            // video-only.
            if (account != null && account.isEnabled()) {
                return account.getConfigCache().isMediaCallEnabled() ? CallDefinitions.CallType.CALLTYPE_VIDEO
                        : CallDefinitions.CallType.CALLTYPE_VIDEO_ONLY;
            }
            return AccountManager.getInstance().getConfigCache().isMediaCallEnabled() ? CallDefinitions.CallType.CALLTYPE_VIDEO
                    : CallDefinitions.CallType.CALLTYPE_VIDEO_ONLY;
        }

        public static boolean isLocationActivityInCall() {
            // Both conditions must hold: a location activity is running and it is the current
            // activity. Only then is its in-call mode reported.
            if (!FileUtils.isActivityRunning(BaseLocationActivity.class)) {
                return false;
            }
            BaseActivity activity = BaseActivity.getCurrentActivity();
            if (activity instanceof BaseLocationActivity) {
                return ((BaseLocationActivity) activity).isInCallMode();
            }
            return false;
        }

        public static List<String> getDefaultCallAppOptions() {
            // Arrays.asList returns a fixed-size list, so callers cannot add or remove entries.
            return Arrays.asList(COMLibApp.getContext().getString(R.string.call_default_app_ask),
                    COMLibApp.getContext().getString(R.string.call_default_app_rcs),
                    COMLibApp.getContext().getString(R.string.call_default_app_native));
        }

        /**
         * Builds the conference title from the sorted participant names.
         */
        public static String getConferenceTitle(BaseFragment fragment,
                                                 @Nullable List<ConferenceParticipantItem> participants) {
            if (participants != null && !participants.isEmpty()) {
                StringBuilder builder = new StringBuilder();
                // Collections.sort reorders the caller's list in place using the items' natural
                // order.
                Collections.sort(participants);
                int size = participants.size();
                // Names are joined with ", " and no trailing separator; three participants give
                // "A, B, C". A null or empty list yields the generic conference title instead.
                for (int i = 0; i < size; i++) {
                    URI uri = participants.get(i).getParticipant().getUri();
                    builder.append(ContactNameFormatter.format(new ContactNameFormatter.Builder().setUri(uri)));
                    if (i < size - 1) {
                        builder.append(", ");
                    }
                }
                return builder.toString();
            }
            return fragment.getString(R.string.conference_call);
        }

        public static CallDefinitions.CallType getVoiceCallType(Account account) {
            if (account != null && account.isEnabled()) {
                return account.getConfigCache().isMediaCallEnabled() ? CallDefinitions.CallType.CALLTYPE_VOICE
                        : CallDefinitions.CallType.CALLTYPE_VOICE_ONLY;
            }
            return AccountManager.getInstance().getConfigCache().isMediaCallEnabled() ? CallDefinitions.CallType.CALLTYPE_VOICE
                    : CallDefinitions.CallType.CALLTYPE_VOICE_ONLY;
        }

        public static void launchCallViewWithNotification(URI uri, CallDefinitions.CallType type, int accountId) {
            // The call view opens first and then the notification is posted; no audio focus is
            // requested on this path.
            launchIngoingCallPhoneView(uri);
            postCallNotification(uri, type, BaseCallNotification.CallNotificationState.INGOING_CALL_OR_CONFERENCE, accountId);
        }

        public static void postCallNotification(URI uri, CallDefinitions.CallType type,
                                                BaseCallNotification.CallNotificationState state, int accountId) {
            // The notification id is the hashCode of a fixed string, the same one the audio
            // variant uses, so both post under one id.
            CallNotification notification = new CallNotification(3,
                    "notification_call_or_conference".hashCode(), uri, accountId);
            notification.setPriority(0);
            notification.setCallState(state);
            notification.setSmallIcon(AttributeManager.INSTANCE.getAttributeId(R.attr.applicationNotificationCallIcon));
            notification.setContentIntent(NotificationMessages.getCallContentIntent(state, uri));
            notification.setVideoCall(CallUtils.isVideoCallType(type));
            notification.setOngoing(true);
            NotificationCenter.getInstance().post(notification);
        }

        public static void launchCallViewWithAudioFocus(URI uri, CallDefinitions.CallType type, int accountId) {
            // Audio focus is requested inside postAudioCallNotification, not here.
            launchIngoingCallPhoneView(uri);
            postAudioCallNotification(uri, type, BaseCallNotification.CallNotificationState.INGOING_CALL_OR_CONFERENCE, accountId);
        }

        public static void launchCallView(URI uri) {
            launchIngoingCallPhoneView(uri);
        }

        public static void postAudioCallNotification(URI uri, CallDefinitions.CallType type,
                                                     BaseCallNotification.CallNotificationState state, int accountId) {
            // Focus is requested before posting. It is a no-op if this class already holds a focus
            // listener.
            SoundUtils.requestAudioFocus();
            AudioCallNotification notification = new AudioCallNotification(3,
                    "notification_call_or_conference".hashCode(), uri, accountId);
            notification.setPriority(0);
            notification.setCallState(state);
            notification.setSmallIcon(AttributeManager.INSTANCE.getAttributeId(R.attr.applicationNotificationCallIcon));
            notification.setContentIntent(NotificationMessages.getCallContentIntent(state, uri));
            notification.setVideoCall(CallUtils.isVideoCallType(type));
            notification.setOngoing(true);
            NotificationCenter.getInstance().post(notification);
        }

        public static boolean isCallsActivityRunning() {
            return FileUtils.isActivityRunning(CallsActivity.class);
        }

        /**
         * Checks if another call can be added while calls or conferences are ongoing.
         */
        public static boolean allowsMoreWaitingCalls(CallDefinitions.CallType type, Account account) {
            // VoIP calls and conferences are counted together. With none ongoing the method
            // returns true at once, without reading the account, which may then be null.
            int callsCount = CallsManager.getInstance().getCalls().size() + ConferenceManager.getInstance().getConferencesMap().size();
            if (callsCount > 0) {
                AccountConfigProvider configuration = account.getConfiguration();
                // Reaching the account's limit refuses. For example, a limit of 2 with one call
                // and one conference gives 2 >= 2 and returns false.
                if (callsCount >= configuration.getMaxSimultaneousCalls()) {
                    UiLog.error(LOG_TAG, "allowsMoreWaitingCalls | Maximum simultaneous calls reached="
                            + configuration.getMaxSimultaneousCalls());
                    return false;
                }

                AbstractConfigurationCache.CallWaitingMode waitingType = configuration.getCallWaitingDefault();
                UiLog.info(LOG_TAG, "allowsMoreWaitingCalls | call waiting state=" + waitingType
                        + " | direction=" + configuration.getCallWaitingDirection());
                // CALLWAITING_DISABLED breaks out to the false at the end. The voice-only case has
                // no break, but every branch of its inner switch returns, so it never falls
                // through to default.
                switch (waitingType) {
                    case CALLWAITING_DISABLED:
                        break;
                    case CALLWAITING_ENABLED_VOICE_ONLY: {
                        AbstractConfigurationCache.CallWaitingDirection direction = configuration.getCallWaitingDirection();
                        switch (direction) {
                            // Incoming direction: refused if any video call or video conference
                            // exists, or if the new type is CALLTYPE_VIDEO or CALLTYPE_VIDEO_ONLY.
                            // Other types, such as the video breakout variants, are not excluded
                            // here.
                            case CALLWAITING_DIRECTION_INCOMING:
                                return !CallsManager.getInstance().hasVideoCall()
                                        && !ConferenceManager.getInstance().hasVideoConference()
                                        && type != CallDefinitions.CallType.CALLTYPE_VIDEO
                                        && type != CallDefinitions.CallType.CALLTYPE_VIDEO_ONLY;
                            default:
                                // For any other direction the user's outgoing call-waiting setting
                                // must also be on before the voice-only test applies.
                                if (!AppSettings.getInstance().isOutgoingCallWaitingEnabled()) {
                                    return false;
                                }
                                return !CallsManager.getInstance().hasVideoCall()
                                        && !ConferenceManager.getInstance().hasVideoConference()
                                        && type != CallDefinitions.CallType.CALLTYPE_VIDEO
                                        && type != CallDefinitions.CallType.CALLTYPE_VIDEO_ONLY;
                        }
                    }
                    // Every other waiting mode allows the call on incoming direction. Otherwise it
                    // depends only on the outgoing call-waiting setting.
                    default: {
                        AbstractConfigurationCache.CallWaitingDirection direction = configuration.getCallWaitingDirection();
                        switch (direction) {
                            case CALLWAITING_DIRECTION_INCOMING:
                                return true;
                            default:
                                if (!AppSettings.getInstance().isOutgoingCallWaitingEnabled()) {
                                    return false;
                                }
                                return true;
                        }
                    }
                }
                return false;
            }
            return true;
        }

        public static void fallbackToNativeMakeCall(URI uri, CallDefinitions.CallType callType, boolean forceDialer) {
            UiLog.debug(LOG_TAG,
                    "fallbackToNativeMakeCall | VoLTE is enable. | redirect call to native=" + uri.getUsername(false)
                    + " | call type=" + callType);
            // All eight voice and video types share one path; unknown and any other type are only
            // logged.
            switch (callType) {
                case CALLTYPE_VOICE:
                case CALLTYPE_VOICE_ONLY:
                case CALLTYPE_VOICE_BREAKOUT:
                case CALLTYPE_VOICE_ONLY_BREAKOUT:
                case CALLTYPE_VIDEO:
                case CALLTYPE_VIDEO_ONLY:
                case CALLTYPE_VIDEO_BREAKOUT:
                case CALLTYPE_VIDEO_ONLY_BREAKOUT:
                    // With default call app 1 and no forced dialer, a direct call is placed if
                    // CALL_PHONE is granted, and nothing happens otherwise. Every other case opens
                    // the dialer prefilled with the number, which needs no permission.
                    if (CallSettingsUtils.getDefaultCallApp() == 1 && !forceDialer) {
                        if (PermissionUtils.hasPermissions(COMLibApp.getContext(), new String[]{Manifest.permission.CALL_PHONE})) {
                            COMLibApp.getContext().startActivity(
                                    IntentUtils.ShareIntentFactory.getCallIntent(uri.getUsername(false)));
                        }
                        break;
                    }
                    COMLibApp.getContext().startActivity(IntentUtils.ShareIntentFactory.getDialIntent(uri.getUsername(false)));
                    break;
                default:
                    UiLog.error(LOG_TAG, "fallbackToNativeMakeCall | Invalid call type=" + callType);
                    break;
            }
        }

        public static void fetchOngoingCallCapabilities(Account account, URI uri) {
            // Nothing is done for a null uri or an unavailable account. Then either enriched
            // calling or post-call must be enabled before capabilities are requested.
            if (uri != null && AccountManager.getInstance().isAccountAvailable(account)) {
                if (!AccountManager.getInstance().getConfigCache().isEnrichedCallingEnabled()
                        && !AccountManager.getInstance().getConfigCache().isPostCallEnabled()) {
                    return;
                }
                UiLog.info(LOG_TAG, "fetchOngoingCallCapabilities | peer=" + uri);
                CapabilitiesManager.getDefault().requestCapabilities(uri, true);
            }
        }

        public static void handleCallTerminated(URI uri) {}
    }

    /**
     * Supplementary services utils class.
     */
    public static class SupplementaryServices {
        public static final boolean ENABLED = true;
        public static final boolean DISABLED = false;

        public enum Result {
            NONE,
            SUCCESS,
            ERROR_TIMEOUT,
            ERROR_UNKNOWN,
            ERROR_NOT_FOUND,
            ERROR_NOT_AVAILABLE,
            ERROR_NO_CONNECTION,
            ERROR_REQUEST_FAILED,
            ERROR_INVALID_TARGET,
            ERROR_INVALID_NO_REPLY_TIME;

            /**
             * Mapping is by matching name; a null result throws in the switch.
             * ERROR_INVALID_TARGET and ERROR_INVALID_NO_REPLY_TIME are never produced here, and
             * any unmapped value becomes NONE, which isNoError treats as success.
             */
            public static Result fromAsyncSettingActionResponse(
                    AsyncSettingActionResponse.Result result) {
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
                }
                return NONE;
            }
        }

        /**
         * Gets the error message for a given result coming from a supplementary services operation.
         *
         * @param result The operation result.
         * @return The possible error message.
         */
        public static synchronized String getErrorMessage(Result result) {
            // These static methods are synchronized, so they share the SupplementaryServices class
            // lock; the nested calls between them re-enter the same lock.
            switch (result) {
                // SUCCESS, ERROR_NOT_FOUND and NONE produce an empty message. isNoError uses
                // exactly this to decide success, so a new case returning text here would turn it
                // into an error.
                case SUCCESS:
                case ERROR_NOT_FOUND:
                case NONE:
                    return "";
                case ERROR_TIMEOUT:
                    // A timeout while the network is down shows the no-connectivity message
                    // instead of the timeout one.
                    return NetworkManager.getInstance().isConnected() ?
                            COMLibApp.getContext().getString(R.string.calls_supp_services_error_timeout_message) :
                            COMLibApp.getContext().getString(R.string.calls_supp_services_error_no_connectivity_message);
                case ERROR_NOT_AVAILABLE:
                    return COMLibApp.getContext().getString(R.string.calls_supp_services_error_not_available_message);
                case ERROR_NO_CONNECTION:
                    return COMLibApp.getContext().getString(R.string.calls_supp_services_error_no_connectivity_message);
                case ERROR_REQUEST_FAILED:
                    return COMLibApp.getContext().getString(R.string.calls_supp_services_error_request_failed_message);
                case ERROR_INVALID_TARGET:
                    return COMLibApp.getContext().getString(R.string.calls_supp_services_error_invalid_target_message);
                case ERROR_INVALID_NO_REPLY_TIME:
                    // The two fixed integers 5 and 180 are inserted as format arguments of the
                    // no-reply-time message.
                    return COMLibApp.getContext().getString(R.string.calls_supp_services_error_invalid_no_reply_time_message,
                                                            5,
                                                            180);
                case ERROR_UNKNOWN:
                default:
                    return COMLibApp.getContext().getString(R.string.calls_supp_services_error_default_message);
            }
        }

        public static synchronized boolean isNoErrorResponse(AsyncSettingActionResponse.Result result) {
            return isNoError(Result.fromAsyncSettingActionResponse(result));
        }

        /**
         * Checks if there is no error on the given result.
         *
         * @param result The operation result.
         * @return true if the result has no error message, false otherwise.
         */
        public static synchronized boolean isNoError(Result result) {
            // Success is defined as an empty error message, so this and getErrorMessage must stay
            // in step.
            return TextUtils.isEmpty(getErrorMessage(result));
        }

        /**
         * Handles supplementary services result and displays a dialog if applicable.
         *
         * @param result The operation result.
         */
        public static synchronized void handleErrorDialog(Result result) {

            // The guards run in this order: no error; a dialog already queued under the tag; no
            // current activity; a settings list that is missing, finishing or hidden. Each one
            // returns without showing anything.
            if (isNoError(result)) {
                return;
            }

            if (DialogManager.get().isDialogQueued("Supplementary Services")) {
                UiLog.debug(LOG_TAG,
                        "handleError | Supplementary services error dialog already in queue");
                return;
            }

            if (BaseActivity.getCurrentActivity() == null) {
                UiLog.error(LOG_TAG,
                        "handleError | Application on background - current activity is null");
                return;
            }

            final SettingsListFragment settingsList = SettingsNavigator.getInstance().getSettingsListFragment();

            UiLog.info(LOG_TAG, "handleError | setting list=" + settingsList);

            if (settingsList == null || settingsList.getActivity() == null || settingsList.getActivity()
                                                                                          .isFinishing() || !settingsList.isVisible()) {
                UiLog.error(LOG_TAG, "handleError | Invalid settings list state");
                return;
            }

            UiLog.info(LOG_TAG,
                    "handleError | setting id=" + settingsList.getId() + " | setting parent=" +
                            settingsList.getParentKey());

            // Case-insensitive match against twelve call-forwarding parent keys, six for voice and
            // six for video. For any other parent key no dialog is shown, even for a real error.
            boolean shouldCreateMessageDialog =
                    (settingsList.getParentKey()
                                 .equalsIgnoreCase("settings_call_forwarding_voice_call") || settingsList
                            .getParentKey()
                            .equalsIgnoreCase(
                                    "settings_call_forwarding_voice_call_unconditional") || settingsList
                            .getParentKey().equalsIgnoreCase(
                                    "settings_call_forwarding_voice_call_busy") || settingsList
                            .getParentKey().equalsIgnoreCase(
                                    "settings_call_forwarding_voice_call_no_answer") || settingsList
                            .getParentKey().equalsIgnoreCase(
                                    "settings_call_forwarding_voice_call_not_registered") || settingsList
                            .getParentKey().equalsIgnoreCase(
                                    "settings_call_forwarding_voice_call_not_reachable") || settingsList
                            .getParentKey().equalsIgnoreCase(
                                    "settings_call_forwarding_video_call") || settingsList
                            .getParentKey().equalsIgnoreCase(
                                    "settings_call_forwarding_video_call_unconditional") || settingsList
                            .getParentKey().equalsIgnoreCase(
                                    "settings_call_forwarding_video_call_busy") || settingsList
                            .getParentKey().equalsIgnoreCase(
                                    "settings_call_forwarding_video_call_no_answer") || settingsList
                            .getParentKey().equalsIgnoreCase(
                                    "settings_call_forwarding_video_call_not_registered") || settingsList
                            .getParentKey().equalsIgnoreCase(
                                    "settings_call_forwarding_video_call_not_reachable"));

            if (shouldCreateMessageDialog) {
                UiLog.info(LOG_TAG, "handleError | create sup services dialog");
                // The action removes the dialog registered under the unconditional voice-target
                // id. It then refreshes the settings activity so the page reloads its state.
                CallUtils.SupplementaryServices.createSuppServicesErrorDialog(result, action -> {
                    DialogManager.get().removeDialogById("settings_call_forwarding_voice_target_unconditional");

                    // Visibility is checked again at callback time, since the fragment may have
                    // been hidden after the dialog was shown.
                    if (settingsList != null && settingsList.isVisible()) {
                        ActivityUtils.refreshActivity(settingsList.getActivity());
                    }
                });
            }
        }

        /**
         * Handles supplementary services result.
         *
         * @param result The operation result.
         */
        public static synchronized void handleErrorResponse(AsyncSettingActionResponse.Result result) {
            // The raw response is mapped first, so unmapped values become NONE and show nothing.
            handleErrorDialog(Result.fromAsyncSettingActionResponse(result));
        }

        /**
         * Handles supplementary services result for a setting by displaying an error dialog.
         *
         * @param preferenceKey The key of the setting.
         * @param result        The operation result.
         * @return true if the operation has no error, false otherwise.
         */
        public static synchronized boolean handleErrorForSetting(String preferenceKey, Result result) {
            UiLog.info(LOG_TAG, "SupplementaryServices | handleError | settingID: " + preferenceKey
                                 + " | result: " + result);

            // No error returns true at once. An error always queues a dialog and returns false,
            // without the page-state checks handleErrorDialog makes.
            if (isNoError(result)) {
                return true;
            }

            CallUtils.SupplementaryServices.createSuppServicesErrorDialog(result,
                    action -> DialogManager.get().removeDialogById("settings_call_forwarding_voice_target_unconditional"));
            return false;
        }

        /**
         * Creates a dialog with the error message.
         *
         * @param errorResult   The error result.
         * @param positiveClick The action for the positive button and for dismissal.
         */
        private static void createSuppServicesErrorDialog(Result errorResult, DialogAction positiveClick) {
            // Only a queued dialog with this tag blocks creation. The same action is used for the
            // OK button and for dismissal.
            if (DialogManager.get().isDialogQueued("Supplementary Services")) {
                UiLog.info(LOG_TAG,
                        "createSuppServicesErrorDialog | Supplementary services error dialog already in queue");
                return;
            }

            Dialog2 dialog = new Dialog2.DialogBuilder(0, 0)
                    .setTag("Supplementary Services")
                    .setTitle(COMLibApp.getContext().getString(R.string.calls_supp_services_error_title))
                    .setMessage(getErrorMessage(errorResult))
                    .setCancelable(true, 1)
                    .addButton(COMLibApp.getContext().getString(R.string.dialog_ok), 1, positiveClick)
                    .setOnDismissAction(positiveClick)
                    .build();

            DialogManager.get().createDialogFromRequest(dialog);
        }
    }

    /**
     * Class responsible for handling the call image.
     */
    public static class CallImageUtils {
        public static File getCallImageFile(String name) {
            // Images live under call_images in the app's internal files directory, and the name is
            // appended as a relative path.
            return new File(COMLibApp.getContext().getFilesDir(), "call_images/" + name);
        }

        private static boolean hasDefaultCallImage() {
            return getCallImageFile("default_call_image").exists();
        }

        /**
         * Saves a bitmap to an internal file
         *
         * @param context Context
         * @param image   Bitmap to save
         * @param name    Name to store the image on disk
         * @return True if the bitmap was successfully saved, otherwise false
         */
        public static boolean saveCallImage(Context context, Bitmap image, String name) {
            File dir = new File(context.getFilesDir(), "call_images/" + name);
            File parent = dir.getParentFile();
            // Only the immediate parent is created with mkdir, and its result is ignored;
            // saveBitmap's return value reports whether the save worked.
            if (parent != null && !parent.exists()) {
                parent.mkdir();
            }

            return BitmapUtils.saveBitmap(image, dir.getPath());
        }

        /**
         * Load default call image.
         *
         * @return Bitmap Default call image
         */
        public static Bitmap loadDefaultCallImage() {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // ARGB_8888 is requested for both sources.
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;

            Bitmap bitmap;
            // A saved default image is decoded from disk. BitmapFactory returns null when the file
            // cannot be decoded, and that null is passed straight to the caller.
            if (hasDefaultCallImage()) {
                String filePath =
                        getCallImageFile("default_call_image").getPath();
                bitmap = BitmapFactory.decodeFile(filePath, options);
            } else {
                int identifier = AttributeManager.INSTANCE.getAttributeId(R.attr.drawableDefaultVideoAvatar);
                // inScaled is false, so the themed resource keeps its pixel size instead of being
                // scaled for screen density.
                options.inScaled = false;
                bitmap = BitmapFactory.decodeResource(COMLibApp.getContext().getResources(), identifier, options);
            }

            return bitmap;
        }
    }

    public static class SmartDialerNotifications {
        public static void createSmartDialerSettingNotification() {
            UiLog.debug(LOG_TAG,
                    "createSmartDialerSettingUpdateNotification | handle create smart dialer setting update notification");
            // Nothing is posted unless the smart-call notification setting allows it.
            if (!AppSettings.getInstance().isSmartCallNotificationAllowed()) {
                UiLog.info(LOG_TAG,
                        "createSmartDialerSettingUpdateNotification | notifications for smart call setting update not allowed");
                return;
            }
            String title = COMLibApp.getContext().getString(R.string.app_name);

            // The id is the hashCode of a fixed string, so repeated posts use one id. The
            // notification goes to the general channel.
            SmartCallingNotification notification = new SmartCallingNotification(
                    0,
                    "notification_smart_calling_setting_update".hashCode(),
                    NotificationChannelUtils.getChannel("GENERAL_NOTIFICATION_CHANNEL")
            );
            int drawableId = AttributeManager.INSTANCE.getAttributeId(R.attr.applicationNotificationIcon);
            notification.setSmallIcon(drawableId);
            notification.setTitle(title);
            notification.setTicker(title);
            notification.setText(COMLibApp.getContext()
                                          .getString(R.string.call_default_app_change_smart_calling_setting));

            // Tapping opens the settings screen for the given key, and auto-cancel removes the
            // notification after the tap.
            Intent settingsIntent = IntentUtils.SettingsIntentFactory.get(COMLibApp.getContext(), "joyn_settings");

            notification.setContentIntent(settingsIntent);
            notification.setAutoCancel(true);
            notification.setStyle(NotificationMessages.getDefaultStyle());

            NotificationCenter.getInstance().post(notification);
        }
    }
}
