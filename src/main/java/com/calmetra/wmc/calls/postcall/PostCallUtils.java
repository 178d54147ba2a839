/*
 * Decides after a call whether to offer the user a post call prompt toward the peer, and shows it.
 * handleCallReason is the entry point: it stops when the peer is already pending or the call's
 * account is missing or not loaded. Calls in a live state then pass a busy-or-declined check, and
 * disconnected calls a reason check. Both routes reach a CS or VoIP handler that checks feature
 * flags, call direction and the headset before calling presentPostCall. That step rechecks dialog
 * visibility and resolvePostCallType, marks the peer pending in CallHandlerHolder or CallsManager,
 * then starts the post call intent or builds the dialog.
 */
package com.calmetra.wmc.calls.postcall;

import android.content.Intent;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.Call;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.calls.CallHandlerHolder;
import com.calmetra.wmc.calls.CallsManager;
import com.calmetra.wmc.calls.ui.CallsActivity;
import com.calmetra.wmc.capabilities.CapabilitiesManager;
import com.calmetra.wmc.capabilities.PeerCapabilities;
import com.calmetra.wmc.media.headset.HeadsetManager;
import com.calmetra.wmc.notifications.NotificationUtils;
import com.calmetra.wmc.utils.AppUtils;
import com.calmetra.wmc.utils.DebugStrings;
import com.calmetra.wmc.utils.IntentCreator;
import com.calmetra.wmc.utils.PreferencesProvider;

import unnamed.CallUtils;
import unnamed.CallerNameFormatter;
import unnamed.DialogManager;
import unnamed.ListItemConfig;
import unnamed.ResourceProviderImpl;
import unnamed.UiCallback;
import unnamed.UiLog;

/**
 * Postcall utils class
 */
public final class PostCallUtils {

    private static final String TAG = "PostCallUtils";

    /**
     * Marks a post call type value
     */
    public @interface PostCallType {
    }

    /**
     * Return values of resolvePostCallType, which tries CS first, then IM, then automated IM, and
     * falls back to POST_CALL_NONE.
     */
    public static final int POST_CALL_NONE = 0;
    public static final int POST_CALL_CS = 1;
    public static final int POST_CALL_IM = 2;
    public static final int POST_CALL_AUTOMATED_IM = 3;

    /**
     * Resolve which post call type to present.
     *
     * @param contact the uri to be presented
     * @return the valid post call type or POST_CALL_NONE if no valid post call type is available
     * for the contact
     */
    @PostCallType
    public static int resolvePostCallType(URI contact) {
        if (contact == null) {
            return POST_CALL_NONE;
        }
        // A peer without a capability record gets POST_CALL_NONE before any configuration is read.
        PeerCapabilities caps = CapabilitiesManager.getDefault().getPeerCapabilities(contact);
        if (caps == null) {
            return POST_CALL_NONE;
        }

        // CS postcall has the priority
        if (AccountManager.getInstance().getAccountConfig().isCsPostCallEnabled() && caps
                .getHasPostCall()) {
            return POST_CALL_CS;
        }

        // Reached when CS post call is off in the config or the peer lacks it. Example: VoIP post
        // call enabled, peer without IM and a primary account that supports post call returns
        // POST_CALL_AUTOMATED_IM; without that support the method ends with POST_CALL_NONE.
        if (AccountManager.getInstance().getAccountConfig().isVoipPostCallEnabled()) {
            if (caps.getHasIm()) {
                return POST_CALL_IM;
            }

            if (AccountManager.getInstance().getPrimaryAccount().isPostCallSupported()) {
                return POST_CALL_AUTOMATED_IM;
            }
        }
        return POST_CALL_NONE;
    }

    /**
     * Method that when all the conditions are valid presents the call failure reason
     *
     * @param call    Call object
     * @param account Call account
     */
    private static void handleCallLastReason(Call call, Account account, boolean isCsCall) {
        UiLog.debug(TAG, "handleCallLastReason | peer= " + call.getPeer()
                + " | isCsCall=" + isCsCall
                + " | state=" + call.getState()
                + " | lastReasonCode=" + call.getLastReasonCode());
        // Only calls that CallUtils.isBusyOrDeclined accepts go on, to the same CS or VoIP
        // handlers the disconnected path uses.
        if (!CallUtils.isBusyOrDeclined(call)) {
            return;
        }

        if (isCsCall) {
            handleCsCallPostCall(call, account);
        } else {
            handleVoipCallPostCall(call, account);
        }

    }

    /**
     * Presents the post call dialog for a call that was not answered or was declined.
     *
     * @param contact             Contact URI
     * @param disconnectedReason  Terminated reason
     * @param callExitActionAware Primary click action of the dialog
     */
    public static void showPostCallDialog(URI contact,
            Call.DisconnectedStateReason disconnectedReason,
            UiCallback callExitActionAware) {
        // A null contact shows nothing, since both the message text and the send action need the
        // URI.
        if (contact == null) {
            UiLog.errorMessage(TAG, "showPostCallDialog | Invalid peer");
            return;
        }

        String subject;

        // A null reason (the dialog opened without one) takes the default branch.
        switch (disconnectedReason != null ? disconnectedReason : Call.DisconnectedStateReason.REASON_INVALID) {
        case REASON_TIMEOUT:
            subject = COMLibApp.getContext().getString(R.string.call_not_answering_title);
            break;
        case REASON_DECLINED:
            subject = COMLibApp.getContext().getString(R.string.calls_status_call_declined);
            break;
        // Any other reason, for example REASON_TEMPORARILY_UNAVAILABLE, or none, logs a warning and
        // reuses the not-answering title.
        default:
            UiLog.warnMessage(TAG,
                    "showPostCallDialog | Unexpected disconnected state. | reason= "
                            + disconnectedReason);
            subject = COMLibApp.getContext().getString(R.string.call_not_answering_title);
            break;
        }

        CharSequence callerTitleText;
        // The display name is formatted from the URI alone and inserted into the dialog message
        // string.
        CallerNameFormatter.Builder callerTitleTextBuilder = new CallerNameFormatter.Builder();
        callerTitleTextBuilder.setUri(contact);
        callerTitleText = CallerNameFormatter.format(callerTitleTextBuilder);
        CharSequence fullMessage = COMLibApp.getContext()
                .getString(R.string.call_post_call_dialog_message, callerTitleText);

        ListItemConfig.Builder postCallBuilder = new ListItemConfig.Builder(0, 0);
        // This text is also the id removed below and the id presentPostCall checks for visibility;
        // all three must match for those duplicate checks to work.
        postCallBuilder.setPrefix("Call not answering");
        postCallBuilder.setKey("Call not answering");
        postCallBuilder.setSubject(subject);
        postCallBuilder.setTitle(fullMessage);
        postCallBuilder.setPriority(true, 0);
        postCallBuilder.setPrimaryClickAction(callExitActionAware);
        // Send runs a CallExitAction for the same contact, while the primary click runs the
        // caller's callback, which presentPostCall passes as null.
        postCallBuilder.addSecondaryItem(
                COMLibApp.getContext().getString(R.string.call_post_call_dialog_send),
                2,
                new CallExitAction(contact));
        postCallBuilder.addSecondary(
                COMLibApp.getContext().getString(R.string.call_not_answering_dismiss), 0);
        ListItemConfig postCall = postCallBuilder.build();

        // Removing first lets a direct call to this public method replace an earlier dialog with
        // the same id.
        DialogManager.get().removeDialogById("Call not answering");
        DialogManager.get().createDialogFromRequest(postCall);
    }

    /**
     * Handle VoIP post calls
     *
     * @param call    Call object
     * @param account Call account
     */
    private static void handleVoipCallPostCall(Call call, Account account) {
        // This reads the account's capabilities helper; resolvePostCallType, called later from
        // presentPostCall, must also find a type.
        boolean isPostCallOnVoipAvailable = account.getCapabilitiesHelper()
                .isVoipPostCallEnabled();

        // Established means STATE_CONNECTED or any constant declared after it in Call.State, plus
        // a positive duration; a connected call with zero duration still counts as not
        // established.
        boolean isCallEstablished = call.getState().ordinal()
                >= Call.State.STATE_CONNECTED.ordinal() && call.getDuration() > 0;
        boolean isBluetoothHeadsetConnected = HeadsetManager.getInstance()
                .isConnected(1);
        UiLog.debug(TAG,
                "handleVoipCallPostCall | "
                        + "isPostCallOnVoipAvailable= " + isPostCallOnVoipAvailable
                        + " | isCallEstablished=" + isCallEstablished
                        + " | isIncoming=" + call.getIncoming()
                        + " | isBluetoothHeadsetConnected=" + isBluetoothHeadsetConnected
        );
        // Only outgoing calls that were never established get a prompt, and only when the feature
        // is on and the headset check reports no connection.
        if (isPostCallOnVoipAvailable
                && !isCallEstablished
                && !call.getIncoming()
                && !isBluetoothHeadsetConnected) {
            presentPostCall(call.getPeer(), call.getStateDisconnectedReason(), false);
        }
    }

    /**
     * isCsCall selects both the pending tracker and the CS or VoIP handling path; a null call only
     * logs a warning.
     */
    public static void handleCallReason(Call call, boolean isCsCall) {
        if (call == null) {
            UiLog.warnMessage(TAG, "handleCallReason | Invalid Call.");
            return;
        }
        // presentPostCall sets the pending flag, so this path does not prompt the same peer twice
        // while the flag stays set.
        if (!isPostCallPending(call.getPeer(), isCsCall)) {
            UiLog.debug(TAG,
                    "handleCallReason | PostCall already handled for call=" + DebugStrings
                            .callToString(call));
            return;
        }

        // The account must exist and be loaded, because the handlers read its capabilities helper.
        Account account = AccountManager.getInstance().getAccount(call.getAccId());
        if (account == null || !account.isLoaded()) {
            UiLog.warnMessage(TAG, "handleCallReason | Invalid Call Account");
            return;
        }

        UiLog.debug(TAG,
                "handleCallReason | peer= " + call.getPeer()
                        + " | isCsCall=" + isCsCall
                        + " | state=" + call.getState()
                        + " | lastReasonCode=" + call.getLastReasonCode());

        // Any state that falls to the default case produces no prompt.
        switch (call.getState()) {
        case STATE_CALLING:
        case STATE_RINGING:
        case STATE_CONNECTING:
        case STATE_CONNECTED:
            handleCallLastReason(call, account, isCsCall);
            break;
        case STATE_DISCONNECTED:
            handleCallDisconnectedReason(call, account, isCsCall);
            break;
        default:
            break;
        }
    }

    /**
     * Returns true when the tracker does not report the peer as pending. CS calls use
     * CallHandlerHolder and VoIP calls use CallsManager, the same trackers that presentPostCall
     * marks.
     */
    private static boolean isPostCallPending(URI peerUri, boolean isCsCall) {
        return isCsCall ? !CallHandlerHolder.getInstance().isPending(peerUri)
                : !CallsManager.getInstance().isPending(peerUri);
    }

    /**
     * Method that when all the conditions are valid presents the call disconnect reason
     *
     * @param call    Call object
     * @param account Call Account
     */
    private static void handleCallDisconnectedReason(Call call, Account account,
            boolean isCsCall) {
        UiLog.debug(TAG, "handleCallDisconnectedReason | call=" + DebugStrings.callToString(call));
        Call.DisconnectedStateReason disconnectedStateReason = call.getStateDisconnectedReason();
        // A disconnected call without a reason logs a warning and gets no prompt.
        if (disconnectedStateReason == null) {
            UiLog.warnMessage(TAG, "handleCallDisconnectedReason | Invalid DisconnectedStateReason.");
            return;
        }
        UiLog.debug(TAG,
                "handleCallDisconnectedReason | disconnectedStateReason="
                        + disconnectedStateReason);
        // Only these three reasons can lead to a prompt; any other reason leaves the switch
        // without action.
        switch (disconnectedStateReason) {
        case REASON_TIMEOUT:
        case REASON_DECLINED:
        case REASON_TEMPORARILY_UNAVAILABLE:
            if (isCsCall) {
                handleCsCallPostCall(call, account);
            } else {
                handleVoipCallPostCall(call, account);
            }
            break;
        }
    }

    /**
     * Handle cs post calls
     *
     * @param call    Call object
     * @param account Call account
     */
    private static void handleCsCallPostCall(Call call, Account account) {
        // Both the account capability and the user's default preference must be on.
        boolean isPostCallOnCsAvailable = account.getCapabilitiesHelper()
                .isPostCallOnCsEnabled() && PreferencesProvider.getDefaultPreferences()
                .isCsPostCallEnabled();
        boolean isBluetoothHeadsetConnected = HeadsetManager.getInstance()
                .isConnected(1);
        UiLog.debug(TAG,
                "handleCsCallPostCall | "
                        + "isPostCallOnCsCallAvailable= " + isPostCallOnCsAvailable
                        + " | isIncoming=" + call.getIncoming()
                        + " | isBluetoothHeadsetConnected=" + isBluetoothHeadsetConnected
        );
        // Unlike the VoIP path, this path does not check whether the call was established.
        if (!call.getIncoming()
                && isPostCallOnCsAvailable
                && !isBluetoothHeadsetConnected) {
            presentPostCall(call.getPeer(), call.getStateDisconnectedReason(), true);
        }
    }

    private static void presentPostCall(URI contactUri,
            Call.DisconnectedStateReason reason,
            boolean isCsCall) {
        // A visible dialog ends the request before the pending flag is set.
        if (DialogManager.get().isDialogVisible("Call not answering")) {
            UiLog.debug(TAG, "showPostCallDialog | Post Call dialog already visible");
            return;
        }
        // A call that passed the CS or VoIP checks still gets nothing, and its peer is not marked
        // pending, when every post call type is ruled out for the peer.
        if (resolvePostCallType(contactUri) == POST_CALL_NONE) {
            UiLog.debug(TAG, "showPostCallDialog | Invalid PostCall type");
            return;
        }

        // System dialogs are closed on both the CS and the VoIP path before the prompt appears.
        NotificationUtils.closeSystemDialogs(ResourceProviderImpl.get().context());
        if (isCsCall) {
            // The flag is set before the launch, so a later handleCallReason for this peer stops
            // at its pending check.
            CallHandlerHolder.getInstance().setPending(contactUri, true);

            Intent postCall = IntentCreator.CallIntents
                    .postCallDialog(
                            COMLibApp.getContext(),
                            contactUri,
                            reason);
            // When no CallsActivity is active, FLAG_ACTIVITY_CLEAR_TASK clears the launched
            // activity's existing task before it starts.
            if (!AppUtils.isActivityActive(CallsActivity.class)) {
                postCall.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

            }
            COMLibApp.getContext().startActivity(postCall);
        } else {
            CallsManager.getInstance().setPending(contactUri, true);
            // VoIP calls show the dialog in place, with no primary click action.
            showPostCallDialog(contactUri, reason, null);
        }
    }
}
