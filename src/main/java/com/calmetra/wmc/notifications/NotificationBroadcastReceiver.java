/*
 * Turns taps on notification actions into chat, file-transfer and call operations, with onReceive
 * dispatching on the action string to one private handler per action. Call handlers read the peer
 * or conference URI, an account index and a call-state ordinal from extras, mark the matching call
 * notification through updateCallNotificationState, and then answer, reject or end through
 * CallsManager or ConferenceManager. Quick replies are trimmed and length-checked against the
 * account config, then passed to a NotificationRunnable on TaskExecutors. The send path
 * (handleQuickReplySend) splits into single and group chat: it chooses a SIM slot or falls back to
 * a draft or an opened chat screen, sends through ChatUtils.sendTextMessage and the account chat
 * API, and removes the peer's notification once the message is sent.
 */
package com.calmetra.wmc.notifications;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.app.RemoteInput;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.CallDefinitions;
import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.GroupChatUtils;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.ChatAPI;
import com.dortatra.wcl.api.ConversationAPI;
import com.dortatra.wcl.api.GroupChatAPI;
import com.dortatra.wcl.api.HistoryAPI;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.application.ui.BaseActivity;
import com.calmetra.wmc.calls.CallsManager;
import com.calmetra.wmc.calls.ConferenceManager;
import com.calmetra.wmc.chats.TechUtils;
import com.calmetra.wmc.chats.ChatUtils;
import com.calmetra.wmc.chats.FileTransferUtils;
import com.calmetra.wmc.chats.GroupChatInfoCache;
import com.calmetra.wmc.config.AccountConfigProvider;
import com.calmetra.wmc.utils.AccountApiProvider;
import com.calmetra.wmc.utils.CollectionUtils;
import com.calmetra.wmc.utils.CoreApiProvider;
import com.calmetra.wmc.utils.SimCardUtils;
import com.calmetra.wmc.utils.ToastUtils;
import com.calmetra.wmc.utils.UriUtils;
import com.calmetra.wmc.utils.CapabilityFlags;
import com.calmetra.wmc.utils.AppUtils;
import com.calmetra.wmc.utils.IntentCreator;
import com.calmetra.wmc.utils.PermissionUtils;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.AccountManager2;
import unnamed.CallInfo;
import unnamed.CallNotification;
import unnamed.CallNotificationItem;
import unnamed.CallUtils;
import unnamed.ConferenceCallItem;
import unnamed.ConferenceCallData;
import unnamed.DefaultSmsAppController;
import unnamed.DialogManager;
import unnamed.ResourceProviderImpl;
import unnamed.TaskExecutors;
import unnamed.TechSwitchController;
import unnamed.UiLog;

/**
 * Keeps no state besides TAG, so each broadcast is handled on its own and handlers share data only
 * through the singletons they call.
 */
public class NotificationBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = "NotificationBroadcastReceiver";


    /**
     * Actions not listed in the switch fall through and are ignored. Each case reads its own
     * extras, and a missing int extra becomes -1.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        UiLog.debug(TAG, "onReceive | action=" + action);
        // A switch on a null String throws NullPointerException, so a null or empty action must
        // return before the switch is reached.
        if (TextUtils.isEmpty(action)) {
            return;
        }
        switch (action) {
            case "notification_dismiss": {
                // Both extras default to -1 when absent, and those values are passed to dismiss
                // unchanged.
                int id = intent.getIntExtra("notification_dismiss_id", -1);
                int type = intent.getIntExtra("notification_dismiss_type", -1);
                NotificationHelper.getManager().dismiss(type, id);
                break;
            }
            case "notification_dismissed": {
                // On this action the incoming-call screen is shown again if a conference or call
                // is still waiting, which openPendingIncomingCall decides.
                openPendingIncomingCall();
                break;
            }
            case "notification_ft_accept": {
                acceptFileTransfer(intent);
                break;
            }
            case "notification_ft_reject": {
                rejectFileTransfer(intent);
                break;
            }
            case "notification_voip_end_call": {
                endCall(intent);
                break;
            }
            case "notification_voip_make_voice_call": {
                makeVoiceCall(intent);
                break;
            }
            case "notification_voip_make_video_call": {
                makeVideoCall(intent);
                break;
            }
            case "notification_voip_answer_call": {
                answerCall(intent);
                break;
            }
            case "notification_voip_answer_call_as_voice": {
                answerCallAsVoice(intent);
                break;
            }
            case "notification_voip_reject_call": {
                rejectCall(intent);
                break;
            }
            case "notification_voip_end_conference": {
                endConference(intent);
                break;
            }
            case "notification_voip_reject_conference": {
                rejectConference(intent);
                break;
            }
            case "notification_quick_reply": {
                handleQuickReply(intent, context);
                break;
            }
        }
    }

    /**
     * Does nothing while the screen is off. The conference and the pending call are checked
     * separately, so if both exist two incoming screens are started, the conference one first.
     */
    private void openPendingIncomingCall() {
        if (!AppUtils.isScreenOn()) {
            return;
        }

        ConferenceCallData conferenceCallItem2 = ConferenceManager.getInstance().getOngoingConference();
        if (conferenceCallItem2 != null) {
            UiLog.debug(TAG, "Launching ingoing conference activity for uri=" + conferenceCallItem2.getConferenceInfo().getUri());
            COMLibApp.getContext().startActivity(IntentCreator.CallIntents.incomingCallScreen(conferenceCallItem2.getConferenceInfo().getUri()));
        }

        CallInfo ringingCall = CallsManager.getInstance().getPendingCall();
        if (ringingCall != null) {
            UiLog.debug(TAG, "Launching ingoing call activity for uri=" + ringingCall.getPeer());
            COMLibApp.getContext().startActivity(IntentCreator.CallIntents.incomingCallScreen(ringingCall.getPeer()));
        }
    }

    /**
     * Does nothing when no conversation API is available, for example when no account API is
     * ready. A missing id extra becomes -1 and a missing path becomes null, and both go to
     * acceptFile.
     */
    private void acceptFileTransfer(Intent intent) {
        ConversationAPI api = AccountApiProvider.getConversationApi();
        if (api == null) {
            return;
        }
        int ftId = intent.getIntExtra("notification_ft_id", -1);
        UiLog.debug(TAG, "doAcceptFtAction | ftID=" + ftId);
        String filePath = intent.getStringExtra("notification_ft_file_path");
        // The file is accepted into the ORIGINAL view of the path carried by the notification.
        api.acceptFile(ftId, new FileStorePath(filePath, FileStorePath.View.ORIGINAL));
        // This runs only after a manual accept, and only while auto-accept is enabled, so the
        // dialog is shown in that case alone.
        if (FileTransferUtils.isAutoAcceptEnabled()) {
            FileTransferUtils.showAutoAcceptDisabledDialog();
        }
    }

    /**
     * Same guards as acceptFileTransfer. A missing id reaches rejectFile as -1.
     */
    private void rejectFileTransfer(Intent intent) {
        ConversationAPI api = AccountApiProvider.getConversationApi();
        if (api == null) {
            return;
        }
        int ftId = intent.getIntExtra("notification_ft_id", -1);
        UiLog.debug(TAG, "doRejectFtAction | ftID=" + ftId);
        api.rejectFile(ftId);
    }

    /**
     * Used by the send callbacks once a message has gone out. The notification key is
     * peer.hashCode(), so it only matches a notification posted under the same URI's hash with
     * type 7. A null peer skips both the dismissal and the displayed marking.
     */
    private void removeNotificationForPeer(@Nullable URI peer) {
        UiLog.debug(TAG, "removeNotificationForPeer | peer=" + peer);
        if (peer == null) {
            return;
        }
        NotificationHelper.getManager().dismiss(7, peer.hashCode());
        markAsDisplayed(peer);
    }

    /**
     * simSlot stays -1 when no specific slot is chosen. SIM selection and the default-app check
     * apply only to XMS-compatible techs, and every other tech goes straight to the TECH_NONE
     * draft check and then to sending.
     */
    private void handleSingleChatMessage(Context context, URI uri, String message, ChatMessage.Tech tech) {
        int simSlot = -1;
        if (TechUtils.isXmsCompatible(tech)) {
            SIMSlotInfo simSlotInfo = SimCardUtils.getActiveSimSlot();
            // The active slot is used only if it is a hard SIM with a slot id of 0 or more; an
            // eSIM or a negative id falls through to the list of ready hard SIMs.
            if (simSlotInfo != null && simSlotInfo.getSlotId() > -1 &&
                    simSlotInfo.getType() == SIMSlotInfo.SIMType.TYPE_HARD_SIM) {
                simSlot = simSlotInfo.getSlotId();
            } else {
                // The number of ready hard SIMs decides the outcome: none saves a draft, one
                // supplies the slot, and more than one opens the chat with a slot chooser and
                // nothing is sent. Example: two ready hard SIMs and no usable active slot means
                // the chat opens with the reply prefilled.
                List<SIMSlotInfo> simList = SimCardUtils.getReadyHardSimSlots();
                UiLog.debug(TAG, "handleSingleChatMessage | simList=" + simList.size());

                // If no SIM cards are available save message as draft
                if (simList.size() <= 0) {
                    ChatUtils.saveDraftMessage(uri, message);
                    return;
                } else if (simList.size() > 1) {
                    UiLog.debug(TAG, "handleSingleChatMessage. Quick reply SIMCard identity not registered");
                    openChatWithSlotChooser(context, uri, tech, message);
                    return;
                } else {
                    SIMSlotInfo slotInfo = simList.get(0);
                    // If the only entry is null or has a negative id, simSlot keeps -1 and sending
                    // goes on with no slot.
                    if (slotInfo != null && slotInfo.getSlotId() > -1) {
                        simSlot = slotInfo.getSlotId();
                    }
                }
            }
            UiLog.debug(TAG, "handleSingleChatMessage. Quick reply SIMCard identity on slot:" + simSlot);
            // When this app is not the default messaging app, an XMS-compatible reply is not sent.
            // The chat opens with the message and the chosen slot (possibly -1), so the user can
            // finish there.
            if (!DefaultSmsAppController.getInstance().isDefaultMessagingApp()) {
                UiLog.warnMessage(TAG, "handleSingleChatMessage. Quick reply not default sms app, cannot send the message");
                openChatWithSlot(context, uri, tech, message, simSlot);
                return;
            }
        }
        // If no SIM cards are ready and no technology was chosen, save message as draft
        if (tech == ChatMessage.Tech.TECH_NONE && SimCardUtils.countReadySimSlots() <= 0) {
            ChatUtils.saveDraftMessage(uri, message);
            return;
        }
        sendSingleChatMessage(context, uri, message, simSlot, tech);
    }

    /**
     * Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK. Slot -1
     * and false mean no fixed slot and no chooser, unlike the two openChat variants at the end of
     * the class.
     */
    private void openChatActivity(Context context, URI uri, ChatMessage.Tech tech, String message) {
        Intent intent = IntentCreator.ChatIntents.openChat(context, uri,
                0,
                null, tech, message, -1, false);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens the group chat with the text prefilled. Used when a group reply is over the length
     * limit, so the user can shorten it there.
     */
    private void openGroupChat(final Context context, final GroupChatInfo groupChatInfo, String message) {
        Intent intent = IntentCreator.ChatIntents.groupChatFromInfo(context,
                groupChatInfo, 0,
                null, message);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The comparison is strict. Example: with a limit of 1000, a 1000-character payload is sent
     * and a 1001-character one is not. The group or single limit is chosen by isGroupChat.
     */
    private boolean exceedsMaxLength(int messageLength, boolean isGroupChat) {
        final int max = isGroupChat ?
                AccountManager.getInstance().getConfig().getMaxGroupChatMessageLength() :
                AccountManager.getInstance().getConfig().getMaxChatMessageLength();
        return messageLength > max;
    }

    /**
     * Does nothing when the history API is unavailable. Otherwise every message for the URI is
     * marked displayed, using the enabled capability flags for false.
     */
    private void markAsDisplayed(URI uri) {
        HistoryAPI api = CoreApiProvider.getHistoryApi();
        if (api != null) {
            api.markAllAsDisplayedForUri(null, CapabilityFlags.getEnabledFlags(false), uri);
        }
    }

    /**
     * Package-private rather than private. Non-group URIs go to the single-chat path at once.
     * Group URIs first need GroupChatInfo, so the send happens inside the cache callback, possibly
     * after this method returns.
     */
    void handleQuickReplySend(Context context, URI peerUri, String message, ChatMessage.Tech tech) {
        UiLog.debug(TAG, "handleQuickReplySend. Quick Reply URI =" + peerUri + " message=" + message + " tech=" + tech);

        if (!GroupChatUtils.isGroupChatURI(peerUri)) {
            handleSingleChatMessage(context, peerUri, message, tech);
            return;
        }

        GroupChatInfoCache.getInstance().requestGroupChatInfo(peerUri,
                groupChatInfo -> {
                    // Broadcast groups get no reply at all. NONE and RCS types are sent as group
                    // messages, and any other type is dropped without a log.
                    switch (groupChatInfo.getType()) {
                        case GC_TYPE_BROADCAST: {
                            UiLog.debug(TAG, "handleQuickReplySend. there are no answers to broadcast");
                            break;
                        }
                        case GC_TYPE_NONE:
                        case GC_TYPE_RCS: {
                            handleGroupChatMessage(context, peerUri, groupChatInfo, message, tech);
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                });
    }

    /**
     * ChatUtils.sendTextMessage passes back the peer, payload, message type and tech to use, plus
     * a flag. Only when the flag is true does the length check and API send happen, using the
     * payload given back rather than the original text.
     */
    private void sendSingleChatMessage(final Context context, URI peer, String message, int simSlotId, ChatMessage.Tech tech) {
        ChatUtils.sendTextMessage(peer, message, tech, simSlotId,
                (peerUri, payload, messageType, sendTech, send) -> {
                    UiLog.debug(TAG, "sendSingleChatMessage | peerUri=" + peerUri +
                            " | tech=" + sendTech + " | type=" + messageType + " | success=" + send);
                    if (!send) {
                        return;
                    }
                    // The length check runs on the payload returned by ChatUtils, so the
                    // single-chat limit applies to the text that would actually be sent. Too-long
                    // text opens the chat rather than being cut.
                    if (exceedsMaxLength(payload.length(), false)) {
                        UiLog.debug(TAG, "sendSingleChatMessage. message exceeds the max number of chars allowed, opening chat");
                        openChatActivity(context, peerUri, sendTech, payload);
                        return;
                    }
                    final ChatAPI api = AccountApiProvider.getChatApi();
                    // Without a chat API the reply is dropped silently: no draft, no toast.
                    if (api == null) {
                        return;
                    }
                    // The notification is removed only once the send callback fires, keyed by the
                    // peer on the sent message, not by the URI passed in.
                    ChatAPI.SendMessageCallback sendMessageCallback = sentMessage -> removeNotificationForPeer(sentMessage.getPeer());
                    if (sendTech != null) {
                        // getBytes() uses the platform default charset, which is UTF-8 on Android.
                        // A null sendTech uses the overload without a tech, leaving the choice to
                        // the API.
                        api.sendMessage(sendMessageCallback, peerUri, payload.getBytes(), messageType, sendTech);
                    } else {
                        api.sendMessage(sendMessageCallback, peerUri, payload.getBytes(), messageType);
                    }
                });
    }

    /**
     * Like sendSingleChatMessage, but with no SIM slot (-1 is always passed), the group length
     * limit, and the group chat API.
     */
    private void handleGroupChatMessage(final Context context, final URI groupUri, final GroupChatInfo groupChatInfo, String message, ChatMessage.Tech tech) {
        ChatUtils.sendTextMessage(groupUri, message, tech, -1,
                (peerUri, payload, messageType, sendTech, send) -> {
                    UiLog.debug(TAG, "handleGroupChatMessage | peerUri=" + peerUri +
                            " | tech=" + sendTech + " | type=" + messageType + " | success=" + send);
                    if (!send) {
                        return;
                    }
                    if (exceedsMaxLength(payload.length(), true)) {
                        UiLog.debug(TAG, "handleGroupChatMessage. message exceeds the max number of chars allowed, opening group chat");
                        openGroupChat(context, groupChatInfo, payload);
                        return;
                    }
                    final GroupChatAPI api = AccountApiProvider.getGroupChatApi();
                    if (api == null) {
                        return;
                    }
                    // The notification key comes from the group chat URI of the sent message, so
                    // it matches notifications posted under the group URI's hash.
                    GroupChatAPI.SendMessageCallback sendMessageCallback = sentMessage -> removeNotificationForPeer(sentMessage.getGroupChatURI());
                    if (sendTech != null) {
                        // The group API takes the tech converted by TechUtils.toSupportedTech,
                        // whereas the single-chat path passes sendTech as it is.
                        api.sendMessage(sendMessageCallback, peerUri, payload.getBytes(), messageType, TechUtils.toSupportedTech(sendTech));
                    } else {
                        api.sendMessage(sendMessageCallback, peerUri, payload.getBytes(), messageType);
                    }
                });
    }

    /**
     * Package-private. A new controller is built on each call, with a NotificationTechListener
     * holding this receiver, the context, the peer and the message. The controller allows every
     * ChatMessage.Tech value and has the peer as its only participant.
     */
    void startTechSend(Context context, URI peerUri, String message) {
        TechSwitchController techSwitchController = new TechSwitchController(new NotificationTechListener(this, context, peerUri, message));
        techSwitchController.setSupportedTechs(CollectionUtils.newHashSet(ChatMessage.Tech.values()));
        techSwitchController.addParticipant(peerUri);
        // Called last, after the listener, supported techs and participant are in place.
        techSwitchController.refreshTechs();
    }

    /**
     * Answers only if a pending call exists. If the needed permissions are missing, the incoming
     * screen opens or permissions are requested instead. A missing account index is only logged,
     * but it turns off the notification update and the dismissal below.
     */
    private void answerCall(Intent intent) {
        final URI uri = (URI) intent.getSerializableExtra("notification_voip_call_uri");
        int accIndex = intent.getIntExtra("notification_voip_call_acc_id", -1);
        if (accIndex == -1) {
            UiLog.debug(TAG, "NotificationBroadcastReceiver | answer call | invalid account id");
        }
        if (uri == null) {
            UiLog.debug(TAG, "NotificationBroadcastReceiver call URI is null");
            return;
        }
        final CallInfo ringingCall = CallsManager.getInstance().getPendingCall();
        // With no pending call, the only remaining step is removing the call notification (type 3,
        // keyed by the hash of "notification_call_or_conference"), and only when it is a
        // CallNotificationItem for this URI whose session id equals the account index.
        if (ringingCall == null) {
            UiLog.debug(TAG, "NotificationBroadcastReceiver pending call is null");
            if (accIndex != -1) {
                NotificationHelper.getManager().dismissIf(3,
                        "notification_call_or_conference".hashCode(),
                        newNotification -> {
                            if (newNotification instanceof CallNotificationItem) {
                                final CallNotification newCallNotification = (CallNotificationItem) newNotification;
                                return UriUtils.isEqualUri(uri, newCallNotification.getRemoteUri()) &&
                                        accIndex == newCallNotification.getSessionId();
                            }
                            return false;
                        });
            }
            return;
        }

        UiLog.debug(TAG, "NotificationBroadcastReceiver answering call: " + uri);
        final ConcurrentHashMap<URI, CallInfo> calls = CallsManager.getInstance().getCalls();
        // The call map may be null, or may hold no entry for this URI. In that case the type is
        // CALLTYPE_UNKNOWN and CallUtils.isVideoCallType decides which permissions are checked.
        final CallInfo answeredCall = calls != null ? calls.get(uri) : null;
        CallDefinitions.CallType callType = answeredCall != null ? answeredCall.getCallType() : CallDefinitions.CallType.CALLTYPE_UNKNOWN;
        boolean isVideoCall = CallUtils.isVideoCallType(callType);

        // Video calls need both microphone and camera permission; any other type needs only the
        // microphone.
        if (isVideoCall ?
                PermissionUtils.areAllPermissionsGrantedFor(COMLibApp.getContext(), Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA) :
                PermissionUtils.areAllPermissionsGrantedFor(COMLibApp.getContext(), Manifest.permission.RECORD_AUDIO)) {
            // The notification state is not updated on API 21 and 22. On newer versions it is
            // marked handled before the call is answered.
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT != Build.VERSION_CODES.LOLLIPOP_MR1) {
                if (accIndex != -1) {
                    updateCallNotificationState(uri, intent.getIntExtra("notification_call_state", -1), accIndex);
                }
            }
            // The custom-message dialog is closed before answering. The answer itself is skipped
            // if the URI has no CallInfo in the map.
            DialogManager.get().removeDialogById("dialog_custom_message");
            if (answeredCall != null) {
                CallsManager.getInstance().answer(answeredCall.getCall());
            }
        } else if (!CallUtils.CallActions.isCallsActivityShown() && !CallUtils.CallActions.isLocationActivityActive()) {
            CallUtils.CallActions.openIncomingCall(uri);
        } else {
            if (isVideoCall) {
                PermissionUtils.requestPermissions(56,
                        BaseActivity.getCurrentActivity(),
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.CAMERA);
            } else {
                PermissionUtils.requestPermissions(56,
                        BaseActivity.getCurrentActivity(),
                        Manifest.permission.RECORD_AUDIO);
            }
        }
    }

    /**
     * Follows answerCall, but only the microphone permission is checked and the call is answered
     * through answerAsAudio, so a video call starts as voice.
     */
    private void answerCallAsVoice(Intent intent) {
        final URI uri = (URI) intent.getSerializableExtra("notification_voip_call_uri");
        int accIndex = intent.getIntExtra("notification_voip_call_acc_id", -1);
        if (accIndex == -1) {
            UiLog.debug(TAG, "NotificationBroadcastReceiver | answer call as voice | invalid account id");
        }
        if (uri == null) {
            UiLog.debug(TAG, "NotificationBroadcastReceiver call URI is null");
            return;
        }
        CallInfo ringingCall = CallsManager.getInstance().getPendingCall();
        if (ringingCall == null) {
            UiLog.debug(TAG, "NotificationBroadcastReceiver pending call is null");
            if (accIndex != -1) {
                NotificationHelper.getManager().dismissIf(3,
                        "notification_call_or_conference".hashCode(),
                        newNotification -> {
                            if (newNotification instanceof CallNotificationItem) {
                                final CallNotification newCallNotification = (CallNotificationItem) newNotification;
                                return UriUtils.isEqualUri(uri, newCallNotification.getRemoteUri()) &&
                                        accIndex == newCallNotification.getSessionId();
                            }
                            return false;
                        });
            }
            return;
        }

        // Unlike answerCall, the call type is not read here, because only audio permission is
        // needed.
        UiLog.debug(TAG, "NotificationBroadcastReceiver answering call as voice: " + uri);
        if (PermissionUtils.areAllPermissionsGrantedFor(COMLibApp.getContext(), Manifest.permission.RECORD_AUDIO)) {
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT != Build.VERSION_CODES.LOLLIPOP_MR1) {
                if (accIndex != -1) {
                    updateCallNotificationState(uri, intent.getIntExtra("notification_call_state", -1), accIndex);
                }
            }
            DialogManager.get().removeDialogById("dialog_custom_message");
            final ConcurrentHashMap<URI, CallInfo> calls = CallsManager.getInstance().getCalls();
            final CallInfo answeredCall = calls != null ? calls.get(uri) : null;
            if (answeredCall != null) {
                CallsManager.getInstance().answerAsAudio(answeredCall.getCall());
            }
        } else {
            // The system dialogs are closed before the incoming screen is opened or permissions
            // are requested, which answerCall does not do.
            NotificationUtils.closeSystemDialogs(ResourceProviderImpl.get().context());
            if (!CallUtils.CallActions.isCallsActivityShown() && !CallUtils.CallActions.isLocationActivityActive()) {
                CallUtils.CallActions.openIncomingCall(uri);
            } else {
                PermissionUtils.requestPermissions(56,
                        BaseActivity.getCurrentActivity(),
                        Manifest.permission.RECORD_AUDIO);
            }
        }
    }

    /**
     * The notification state update comes before terminate and runs even for a null URI;
     * updateCallNotificationState then does nothing. The call is ended by URI, with no check for a
     * pending call.
     */
    private void endCall(Intent intent) {
        final URI uri = (URI) intent.getSerializableExtra("notification_voip_call_uri");
        int accIndex = intent.getIntExtra("notification_voip_call_acc_id", -1);
        if (accIndex != -1) {
            updateCallNotificationState(uri, intent.getIntExtra("notification_call_state", -1), accIndex);
        } else {
            UiLog.debug(TAG, "NotificationBroadcastReceiver | endCall | invalid account id");
        }
        if (uri != null) {
            UiLog.debug(TAG, "NotificationBroadcastReceiver ending call: " + uri);
            CallsManager.getInstance().terminate(uri);
        } else {
            UiLog.debug(TAG, "NotificationBroadcastReceiver call URI is null");
        }
    }

    /**
     * The conference URI has its own extra, but the account index uses the same key as calls. A
     * missing index only skips the notification update; termination still happens when the URI is
     * present.
     */
    private void endConference(Intent intent) {
        final URI uri = (URI) intent.getSerializableExtra("notification_voip_conference_uri");
        int accIndex = intent.getIntExtra("notification_voip_call_acc_id", -1);
        if (accIndex == -1) {
            UiLog.debug(TAG, "NotificationBroadcastReceiver | end conference | invalid account id");
        } else {
            updateCallNotificationState(uri, intent.getIntExtra("notification_call_state", -1), accIndex);
        }
        if (uri != null) {
            UiLog.debug(TAG, "NotificationBroadcastReceiver ending conference: " + uri);
            ConferenceManager.getInstance().terminateConferenceCall(uri);
        } else {
            UiLog.debug(TAG, "NotificationBroadcastReceiver conference URI is null");
        }
    }

    /**
     * The type-4 notification keyed by the URI hash is dismissed before the account is checked. An
     * invalid account index therefore removes the notification without starting a call.
     */
    private void makeVideoCall(Intent intent) {
        final URI uri = (URI) intent.getSerializableExtra("notification_voip_call_uri");
        if (uri == null) {
            UiLog.debug(TAG, "NotificationBroadcastReceiver call URI is null");
            return;
        }
        NotificationUtils.closeSystemDialogs(ResourceProviderImpl.get().context());
        NotificationHelper.getManager().dismiss(4,
                uri.hashCode());
        int accIndex = intent.getIntExtra("notification_voip_call_acc_id", -1);
        if (accIndex != -1) {
            // The account is looked up by index. true is passed along with the URI and the account
            // to startVideoCall.
            CallsManager.getInstance().startVideoCall(uri, true, AccountManager.getInstance().getAccountByIndex(accIndex));
        } else {
            UiLog.debug(TAG, "NotificationBroadcastReceiver | make video call | invalid account id");
        }
    }

    /**
     * Mirrors makeVideoCall but starts a voice call. The notification is still dismissed when the
     * account index is -1.
     */
    private void makeVoiceCall(Intent intent) {
        final URI uri = (URI) intent.getSerializableExtra("notification_voip_call_uri");
        if (uri == null) {
            UiLog.debug(TAG, "NotificationBroadcastReceiver call URI is null");
            return;
        }
        NotificationUtils.closeSystemDialogs(ResourceProviderImpl.get().context());
        NotificationHelper.getManager().dismiss(4,
                uri.hashCode());
        int accIndex = intent.getIntExtra("notification_voip_call_acc_id", -1);
        if (accIndex != -1) {
            CallsManager.getInstance().startVoiceCall(uri, true, AccountManager.getInstance().getAccountByIndex(accIndex));
        } else {
            UiLog.debug(TAG, "NotificationBroadcastReceiver | make voice call | invalid account id");
        }
    }

    /**
     * Unlike answerCall, the notification state update happens before the URI null check, so a
     * rejected call's notification is marked even if the URI later stops the reject.
     */
    private void rejectCall(Intent intent) {
        final URI uri = (URI) intent.getSerializableExtra("notification_voip_call_uri");
        int accIndex = intent.getIntExtra("notification_voip_call_acc_id", -1);
        if (accIndex == -1) {
            UiLog.debug(TAG, "NotificationBroadcastReceiver | reject call | invalid account id");
        }
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT != Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (accIndex != -1) {
                updateCallNotificationState(uri, intent.getIntExtra("notification_call_state", -1), accIndex);
            }
        }

        if (uri == null) {
            UiLog.debug(TAG, "NotificationBroadcastReceiver call URI is null");
            return;
        }
        final CallInfo ringingCall = CallsManager.getInstance().getPendingCall();
        // With no pending call, only the matching CallNotificationItem is dismissed. Otherwise the
        // call is rejected, if the URI is found in the call map.
        if (ringingCall == null) {
            UiLog.debug(TAG, "NotificationBroadcastReceiver pending call is null");
            if (accIndex != -1) {
                NotificationHelper.getManager().dismissIf(3,
                        "notification_call_or_conference".hashCode(),
                        newNotification -> {
                            if (newNotification instanceof CallNotificationItem) {
                                final CallNotification newCallNotification = (CallNotificationItem) newNotification;
                                return UriUtils.isEqualUri(uri, newCallNotification.getRemoteUri()) &&
                                        accIndex == newCallNotification.getSessionId();
                            }
                            return false;
                        });
            }
        } else {
            UiLog.debug(TAG, "NotificationBroadcastReceiver rejecting call: " + uri);
            final ConcurrentHashMap<URI, CallInfo> calls = CallsManager.getInstance().getCalls();
            final CallInfo answeredCall = calls != null ? calls.get(uri) : null;
            if (answeredCall != null) {
                CallsManager.getInstance().reject(answeredCall.getCall());
            }
        }
    }

    /**
     * The notification state update is not limited by SDK version here, unlike rejectCall. The
     * dismissal filter matches ConferenceCallItem rather than CallNotificationItem.
     */
    private void rejectConference(Intent intent) {
        final URI uri = (URI) intent.getSerializableExtra("notification_voip_conference_uri");
        int accIndex = intent.getIntExtra("notification_voip_call_acc_id", -1);
        if (accIndex == -1) {
            UiLog.debug(TAG, "NotificationBroadcastReceiver | reject conference | invalid account id");
        } else {
            updateCallNotificationState(uri, intent.getIntExtra("notification_call_state", -1), accIndex);
        }

        if (uri == null) {
            UiLog.debug(TAG, "NotificationBroadcastReceiver conference URI is null");
            return;
        }
        // The ongoing conference is not compared with the URI. Any existing conference leads to
        // rejectConferenceCall for the URI from the intent.
        final ConferenceCallData pendingConference = ConferenceManager.getInstance().getOngoingConference();
        if (pendingConference == null) {
            UiLog.debug(TAG, "NotificationBroadcastReceiver pending conference is null");
            if (accIndex != -1) {
                NotificationHelper.getManager().dismissIf(3,
                        "notification_call_or_conference".hashCode(),
                        newNotification -> {
                            if (newNotification instanceof ConferenceCallItem) {
                                final CallNotification newCallNotification = (ConferenceCallItem) newNotification;
                                return UriUtils.isEqualUri(uri, newCallNotification.getRemoteUri()) &&
                                        accIndex == newCallNotification.getSessionId();
                            }
                            return false;
                        });
            }
        } else {
            UiLog.debug(TAG, "NotificationBroadcastReceiver rejecting conference: " + uri);
            ConferenceManager.getInstance().rejectConferenceCall(uri);
        }
    }

    /**
     * Does nothing when the state extra is missing (-1) or the URI is null. A notification is
     * changed only if its remote URI equals this one, its call-state ordinal equals state, and the
     * call's account id equals accIndex. Example: state 2 matches only a notification whose
     * getCallState().ordinal() is 2.
     */
    private void updateCallNotificationState(URI uri, int state, int accIndex) {
        if (state > -1 && uri != null) {
            NotificationHelper.getManager().queryNotification(3, "notification_call_or_conference".hashCode(),
                    notificationItem -> {
                        if (notificationItem == null) {
                            return;
                        }
                        // Other notification kinds stored under the same key are ignored.
                        if (notificationItem instanceof CallNotification) {
                            final CallNotification callNotification = (CallNotification) notificationItem;
                            final CallInfo callInfo = CallsManager.getInstance().getCalls().get(uri);
                            if (callInfo == null) {
                                return;
                            }
                            if (uri.equals(callNotification.getRemoteUri()) &&
                                    callNotification.getCallState().ordinal() == state
                                    && callInfo.getCall().getAccId() == accIndex) {
                                // Marks the notification handled, sets its video flag from the
                                // current call type, and redraws it with refresh.
                                callNotification.setHandled(true);
                                callNotification.setVideo(CallUtils.isVideoCallType(callInfo.getCallType()));
                                callNotification.refresh();
                            }
                        }
                    });
        }
    }

    /**
     * Reads the reply text from the RemoteInput results, rejects whitespace-only and over-length
     * text with a toast, trims it, and runs the send on TaskExecutors so it does not run on the
     * receiver's thread.
     */
    private void handleQuickReply(Intent intent, Context context) {
        final URI peerUri = (URI) intent.getSerializableExtra("notification_quick_reply_uri");
        if (peerUri == null) {
            UiLog.debug(TAG, "doQuickReplyAction. Quick Reply URI is null");
            return;
        }

        Bundle quickReplyBundle = RemoteInput.getResultsFromIntent(intent);
        String message = null;
        if (quickReplyBundle != null) {
            message = quickReplyBundle.getString("com.galsavik.join.intent.result.RESULT_KEY_QUICK_REPLY");
        }

        // Whitespace-only text gets a toast. A null message is not caught here; it passes the
        // length check and stops at the isEmpty check below without a toast.
        if (message != null && message.trim().length() <= 0) {
            UiLog.debug(TAG, "doQuickReplyAction | empty message");
            ToastUtils.showShortToastResId(R.string.chat_msg_whitespace_error);
            return;
        }

        // Trimming comes before the length check, so surrounding spaces do not count toward the
        // limit. Example: "  hi  " becomes "hi", length 2.
        if (message != null) {
            message = message.trim();
        }

        if (isOverMaxCharacterSize(message, peerUri)) {
            UiLog.debug(TAG, "doQuickReplyAction | isOverMaxCharacterSize");
            ToastUtils.showShortToastResId(R.string.chat_max_msg_length_reached);
            return;
        }

        if (TextUtils.isEmpty(message)) {
            UiLog.warnMessage(TAG, "doQuickReplyAction. Quick Reply message is empty");
            return;
        }

        // Copied into a final local so the trimmed text can be passed to the runnable.
        final String messageText = message;
        TaskExecutors.launchSafely(new NotificationRunnable(this, context, peerUri, messageText));
    }

    /**
     * Uses the optional config when the main config is null. With no config at all, or with a null
     * message or URI, the text is treated as within the limit.
     */
    private boolean isOverMaxCharacterSize(String message, URI uri) {
        if (message == null || uri == null) {
            return false;
        }
        AccountManager2 accountManager = AccountManager.getInstance();
        AccountConfigProvider config = accountManager.getConfig();
        if (config == null) {
            config = accountManager.getOptionalConfig();
        }
        if (config == null) {
            return false;
        } else if (GroupChatUtils.isGroupChatURI(uri)) {
            // Group URIs use the group limit. The test is strict, like exceedsMaxLength.
            return message.length() > config.getMaxGroupChatMessageLength();
        } else {
            return message.length() > config.getMaxChatMessageLength();
        }
    }

    /**
     * Used when several SIMs are ready. Slot -1 and true ask openChat for a chooser, and the
     * SIM_SLOT_CHOOSER_FAB extra is set to true in addition.
     */
    private void openChatWithSlotChooser(Context context, URI uri, ChatMessage.Tech tech, String message) {
        Intent intent = IntentCreator.ChatIntents.openChat(context, uri,
                0,
                null, tech, message, -1, true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("com.galsavik.join.intent.extra.SIM_SLOT_CHOOSER_FAB", true);
        context.startActivity(intent);
    }

    /**
     * Used when the app is not the default messaging app. The chosen slot, possibly -1, goes to
     * openChat with the chooser flag off, so the user can send the prefilled text from the chat.
     */
    private void openChatWithSlot(Context context, URI uri, ChatMessage.Tech tech, String message, int simSlot) {
        Intent intent = IntentCreator.ChatIntents.openChat(context, uri,
                0,
                null, tech, message, simSlot, false);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

}
