package com.calmetra.wmc.calls;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.CallDefinitions;
import com.dortatra.wcl.ConferenceCallInfo;
import com.dortatra.wcl.ConferenceCallParticipant;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.CallAPI;
import com.dortatra.wcl.api.ConferenceCallAPI;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.application.WmcApplication;
import com.calmetra.wmc.application.ui.BaseActivity;
import com.calmetra.wmc.appstate.AppStateManager;
import com.calmetra.wmc.calls.ui.BaseCallActivity;
import com.calmetra.wmc.calls.ui.CallsActivity;
import com.calmetra.wmc.media.camera.CameraRecorderActivity;
import com.calmetra.wmc.media.headset.HeadsetManager;
import com.calmetra.wmc.notifications.NotificationHelper;
import com.calmetra.wmc.notifications.NotificationUtils;
import com.calmetra.wmc.overlayengine.OverlayService;
import com.calmetra.wmc.overlayengine.OverlayUtils;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.utils.AppUtils;
import com.calmetra.wmc.utils.DebugStrings;
import com.calmetra.wmc.utils.IntentCreator;
import com.calmetra.wmc.utils.PermissionUtils;
import com.calmetra.wmc.utils.ToastUtils;
import com.calmetra.wmc.utils.UriUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.CallActionListener;
import unnamed.CallInfo;
import unnamed.CallNotification;
import unnamed.CallNotificationItem;
import unnamed.CallUtils;
import unnamed.BaseConferenceItem;
import unnamed.ConferenceCallItem;
import unnamed.ConferenceCallData;
import unnamed.ConferenceCallListener;
import unnamed.ConferenceController;
import unnamed.ConferenceParticipantEntry;
import unnamed.ConferenceStateTracker;
import unnamed.DialogManager;
import unnamed.ListItemConfig;
import unnamed.PlaybackControls;
import unnamed.TaskExecutors;
import unnamed.UiCallback;
import unnamed.UiLog;

/**
 * This class is responsible for creating the call notifications and also to distribute the calls events to the rest of the user interface.
 */
public class ConferenceManagerImpl implements ConferenceController, ConferenceCallAPI.EventIncomingConferenceCallCallback, ConferenceCallAPI.EventAttachingConferenceCallCallback,
        ConferenceCallAPI.EventConferenceCallUpdatedCallback,
        ConferenceCallAPI.EventConferenceCallParticipantUpdatedCallback, ConferenceCallAPI.EventModifyConferenceCallTypeStateCallback, PermissionUtils.PermissionListener, PermissionUtils.OverlayPermissionListener {

	// Manage concurrent ongoing conferences.
	private final Object conferencesLock = new Object();

	// Manage concurrent modify conferences.
	private final Object modifyLock = new Object();

	// Manage concurrent foreground conference control.
	private final Object foregroundLock = new Object();

	// Manage concurrent notification creation.
	private final Object notificationLock = new Object();

	// Manage concurrent participants list.
	private final Object participantsLock = new Object();

	// Manage concurrent video hidden control.
	private final Object videoHiddenLock = new Object();

	// Active conference.
	private ConferenceCallData currentConference;

	// Current pending ongoing conferences
	private ConcurrentHashMap<URI, ConferenceCallData> conferences = new ConcurrentHashMap<>();

	// Listeners for call state changes.
	private List<PlaybackControls> callStateListeners = new CopyOnWriteArrayList<>();

	// Listeners for conference events.
	private List<ConferenceCallListener> conferenceListeners = new CopyOnWriteArrayList<>();

	// Check if video state modify is in progress.
	private boolean modifyInProgress = false;

	// Check if video is hidden.
	private boolean videoHidden = false;

	// Check if conference is on foreground.
	private boolean conferenceOnForeground = false;

	// When set, indicates a pending call head enable action
	private boolean callHeadPending = false;

	// Check when participants are being updated.
	private boolean participantsUpdating = false;

	// Check if hold or unhold is in progress.
	private boolean holdInProgress = false;

	// Pending video state, set along with the modify state.
	private boolean pendingVideoState = false;

	// Check if a conference is being started from calls.
	private boolean conferenceInProgress = false;

	// Check if calls are being merged into a conference.
	private boolean merging = false;

	// Check if a swap between conferences or calls is in progress.
	private boolean swapping = false;

	ConferenceManagerImpl() {}

	/**
	 * Callback responsible for receiving and processing accept modify conference call state actions.
	 * @param confUri
	 */
	private void acceptModifyConference(URI confUri) {
		ConferenceCallAPI conferenceCallAPI = getConferenceCallApi(confUri);
		if (conferenceCallAPI == null) {
			UiLog.debug("ConferenceManager", "acceptModifyConference | Unable to find ConferenceCallAPI.");
			return;
		}

		// The modify dialog is removed when the request answers, whether or not it succeeded.
		conferenceCallAPI.acceptModifyConferenceCall((uri, success) -> {
			DialogManager.get().removeDialogById("Changed Call Notification");
			if (!success) {
				UiLog.warnMessage("ConferenceManager",
						"acceptModifyConference | onConferenceCallAction | Unable to modify conference state at the moment.");
			}
		}, confUri);
	}

	/**
	 * Obtain the conference call api of the account that owns the conference.
	 * @param confUri Conference uri.
	 * @return conferenceCallApi.
	 */
	final ConferenceCallAPI getConferenceCallApi(URI confUri) {
		ConferenceCallAPI api = null;
		ConferenceCallData confItem = conferences.get(confUri);

		// This returns null for an unknown conference, missing info or an account no longer known
		// to AccountManager.
		if( confItem !=null && confItem.getConferenceInfo() !=null && AccountManager.getInstance().getAccount(confItem.getConferenceInfo().getAccId()) != null )
			api = AccountManager.getInstance().getAccount(confItem.getConferenceInfo().getAccId()).getConferenceCallApi();

		return api;
	}

	/**
	 * Process the connected conference call.
	 * @param uri Conference uri.
	 */
	private void handleConferenceConnected(URI uri) {
		CallUtils.SoundUtils.setInCallAudioMode();
		startConferenceActivity(uri);
	}

	/**
	 * Notify conference listeners that the conference participants changed.
	 * @param uri Conference call uri.
	 */
	private void notifyConferenceListenersConnected(URI uri) {
		for (ConferenceCallListener listener : conferenceListeners) {
			listener.onParticipantChanged(uri);
		}
	}

	/**
	 * Show conference screen if allowed.
	 * @param uri Call uri.
	 */
	private void startConferenceActivity(URI uri) {
		UiLog.debug("ConferenceManager", "onSingleConferenceConnected | uri=" + uri);
		// The screen is not launched when the call screen is already on top. It is also not
		// launched when another conference, not connecting, is current.
		if (AppUtils.isActivityActive(CallsActivity.class)) {
			UiLog.debug("ConferenceManager", "onSingleConferenceConnected | not launched | view " +
					"already on top | ongoingConference");
			return;
		}
		ConferenceCallData ongoingConference = currentConference;
		if (ongoingConference != null && !UriUtils.isEqualUri(ongoingConference.getUri(), uri) &&
				ongoingConference.getState() != ConferenceCallInfo.ConferenceCallState.CC_STATE_CONNECTING) {
			UiLog.debug("ConferenceManager", "onSingleConferenceConnected | not launched | call " +
					"does not match | ongoingConference | uri=" + uri + " | state=" + ongoingConference.getState());
			return;
		}

		// Call is on pending state, don't allow the conference to start.
		if (CallsManager.getInstance().getPendingCall() != null) {
			UiLog.debug("ConferenceManager", "onSingleConferenceConnected | Pending call detected.");
			return;
		}

		UiLog.debug("ConferenceManager", "onSingleConferenceConnected | " + "ongoingCall" +
				" | uri=" + uri + " | state=" + (ongoingConference != null ? ongoingConference.getState() : null));

		// The call screen is started from the application context using the conference URI.
		COMLibApp.getContext().startActivity(IntentCreator.CallIntents.backgroundCallScreen(uri));
	}

	/**
	 * Notify all listeners that the conference switched to voice.
	 */
	private void notifyListenersResumed() {
		synchronized (modifyLock) {
			modifyInProgress = false;
		}
		for (PlaybackControls listener : callStateListeners) {
			listener.onSwitchedToVoice();
		}
	}

	/**
	 * Clear the modify state and notify all listeners that the call state changed.
	 */
	private void notifyListenersHeld() {
		synchronized (modifyLock) {
			modifyInProgress = false;
		}
		for (PlaybackControls listener : callStateListeners) {
			listener.onCallStateChanged();
		}
	}

	/**
	 * Notify all listeners that the conference switched to video.
	 */
	private void notifyListenersVideoSwitched() {
		synchronized (modifyLock) {
			modifyInProgress = false;
		}
		// With no call view registered and the conference connected, the call screen is opened
		// instead of sending onSwitchedToVideo. currentConference must be set here, because it is
		// dereferenced.
		if (callStateListeners.size() == 0 && currentConference.getConferenceInfo().getState() == ConferenceCallInfo.ConferenceCallState.CC_STATE_CONNECTED) {
			// No call view listening, start the call activity for the connected conference.
			startConferenceActivity(currentConference.getConferenceInfo().getUri());
			return;
		}
		for (PlaybackControls listener : callStateListeners) {
			listener.onSwitchedToVideo();
		}
	}

	/**
	 * Notify user about a call type change request.
	 * @param uri, the notification uri
	 */
	private void showUpgradeNotification(URI uri) {
		ConferenceCallData conferenceCallItem = conferences.get(uri);
		if (conferenceCallItem == null) {
			return;
		}
		// Type 6 with uri.hashCode() is the pair cancelled in cancelConferenceNotification.
		ConferenceCallItem notification = new ConferenceCallItem(6, uri.hashCode(), uri, conferenceCallItem.getConferenceInfo().getAccId());
		notification.setHighPriority(true);
		notification.updateCallState(CallNotification.CallState.UPGRADE_CALL_OR_CONFERENCE);
		notification.setIconRes(ThemeAttributes.INSTANCE.getResourceId(R.attr.applicationNotificationCallIcon));
		notification.setClickIntent(NotificationUtils.getCallIntent(CallNotification.CallState.UPGRADE_CALL_OR_CONFERENCE, uri));
		notification.setOngoing(true);
		NotificationHelper.getManager().show(notification);
	}

	/**
	 * Disconnects from a conference call.
	 */
	private void terminateConferenceCallUri(URI uri) {
		UiLog.debug("ConferenceManager", "terminateConferenceCallURI | uri=" + uri);

		Account acc = getAccountForConference(uri);
		// The notification is handled before leaving, while the conference is still in the map, so
		// it is refreshed rather than cancelled.
		cancelConferenceNotification(uri, acc);
		ConferenceCallAPI conferenceCallAPI = getConferenceCallApi(uri);
		if (conferenceCallAPI == null) {
			UiLog.debug("ConferenceManager", "terminateConferenceCallURI | Could not find conferenceCallAPI.");
			return;
		}

		conferenceCallAPI.leaveConferenceCall(uri);
	}

	/**
	 * Check if hold is currently in progress.
	 */
	@Override
	public boolean isHoldPending() {
		return holdInProgress;
	}

	/**
	 * Check if modify is currently in progress.
	 */
	@Override
	public boolean isModifyInProgress() {
		return modifyInProgress;
	}

	/**
	 * Reject incoming conference call.
	 */
	@Override
	public void rejectConferenceCall(URI conferenceUri) {
		if (conferenceUri != null) {
			UiLog.debug("ConferenceManager", "rejectConferenceCall | Reject incoming conference call. | confUri=" + conferenceUri);
			rejectConferenceCallUri(conferenceUri);
		} else {
			// Current conference uri is unknown.
			ToastUtils.showShortToastResId(R.string.conference_call_unable_reject);
			notifyListenersRejected();
		}
	}

	/**
	 * Check if participants are being updated.
	 */
	@Override
	public boolean isParticipantsUpdating() {
		return participantsUpdating;
	}

	/**
	 * Check if there is any conference active.
	 * @return boolean.
	 */
	@Override
	public boolean hasConferences() {
		return this.conferences.size() > 0;
	}

	/**
	 * Swap active conference.
	 */
	@Override
	public void swapConference(URI uri) {
		ConferenceCallData ongoingConference = currentConference;
		if (ongoingConference == null || uri == null) {
			UiLog.warnMessage("ConferenceManager", "swapConference | Unable to swap conference | " +
					"mCurrentCall=" + ongoingConference + " | uri=" + uri);
			return;
		}
		swapConferenceCalls(ongoingConference.getConferenceInfo().getUri(), uri);
	}

	@Override
	public boolean isCurrentCallActive() {
		ConferenceCallData ongoingConference = currentConference;
		if (ongoingConference == null) {
			return false;
		}
		switch (ongoingConference.getConferenceInfo().getState()) {
			case CC_STATE_INVITED:
			case CC_STATE_INVITING:
			case CC_STATE_CONNECTED:
			case CC_STATE_CONNECTING:
				return true;
			default:
				return false;
		}
	}

	/**
	 * Check if decision to hide the video was already done.
	 * @return boolean.
	 */
	@Override
	public boolean isVideoHidden() {
		return videoHidden;
	}

	/**
	 * Check if conference is on foreground.
	 * @return boolean.
	 */
	@Override
	public boolean isConferenceOnForeground() {
		return conferenceOnForeground;
	}

	/**
	 * Obtain the conferences map.
	 * @return concurrentMap.
	 */
	@Override
	public ConcurrentHashMap<URI, ConferenceCallData> getConferencesMap() {
		return conferences;
	}

	/**
	 * Check if there is any conference with video.
	 * @return boolean.
	 */
	@Override
	public boolean hasVideoParticipants() {
		synchronized (conferencesLock) {
			for (URI uri : conferences.keySet()) {
				ConferenceCallData conferenceCallItem = conferences.get(uri);
				// This checks each conference's call type, not the participants' video state.
				if (conferenceCallItem != null && CallUtils.isVideoCallType(conferenceCallItem.getCallType())) {
					return true;
				}
			}
			return false;
		}
	}

	/**
	 * Handle conference call attaching.
	 * @param confInfo Conference call info.
	 * @param type Conference call type.
	 * @param remoteUri Uri where the call will be attached on.
	 */
	@Override
	public void onEventAttachingConferenceCall(ConferenceCallInfo confInfo, CallDefinitions.CallType type, URI remoteUri) {
		UiLog.debug("ConferenceManager", "onEventAttachingConferenceCall | conferenceCallInfo=" +
				DebugStrings.conferenceCallInfoToString(confInfo) + " | uri= " + remoteUri);
		boolean wasVideoEnabled = false;

		CallInfo callInfo = CallsManager.getInstance().getCalls().get(remoteUri);
		// The start date of the attached call is kept when it exists, so the conference shows the
		// call's elapsed time rather than the event timestamp.
		Date date = callInfo != null && callInfo.getStartDate() != null ? callInfo.getStartDate() : confInfo.getTimestamp();
		// The flag is set when the attached call was video with local video off. The conference
		// then starts with local video hidden and off.
		if (callInfo != null && CallUtils.isVideoCallType(callInfo.getCallType()) && callInfo.getLocalVideoState() == CallUtils.OnOffState.OFF) {
			wasVideoEnabled = true;
		}

		ConferenceCallData conference = new ConferenceCallData(confInfo, date, type);

		switch (confInfo.getAudioState()) {
			case CC_MEDIA_STATE_ACTIVE:
			case CC_MEDIA_STATE_REMOTE_HOLD:
				// Only an active or remotely held conference becomes current. A locally held or
				// inactive one is stored without replacing the current conference.
				currentConference = conference;
				break;
			case CC_MEDIA_STATE_INACTIVE:
			case CC_MEDIA_STATE_LOCAL_HOLD:
			default:
				// Nothing to do.
		}

		synchronized (conferencesLock) {
			if (wasVideoEnabled) {
				conference.setHideLocalVideo(true);
				conference.setUndoState(CallUtils.OnOffState.OFF);
			}
			conferences.put(confInfo.getUri().clone(), conference);
		}

		setConferenceOnForeground(true);

		CallsManager.getInstance().setCallOnForeground(false);

		// Call is entering in background
		if (!AppStateManager.getInstance().isInForeground() && AppUtils.isScreenOn()) {
			// When the app is in the background with the screen on, listeners are notified and the
			// full call screen is not forced open.
			notifyConferenceStarted(confInfo);
		} else {
			// Call on foreground, display full screen call.
			handleConferenceConnected(confInfo.getUri());
		}

		// This runs after the map insert, because updateConferenceNotification returns early for
		// unknown URIs.
		updateConferenceNotification(confInfo);
	}

	/**
	 * Handle participant updated.
	 * @param confUri Conference call uri.
	 * @param participant Participant info.
	 */
	@Override
	public void onEventConferenceCallParticipantUpdated(URI confUri, ConferenceCallParticipant participant) {
		UiLog.debug("ConferenceManager", "onEventConferenceCallParticipantUpdated | confUri=" +
				confUri + " | conferenceCallParticipant=" + DebugStrings.conferenceParticipantToString(participant));

		if (!conferences.containsKey(confUri)) {
			UiLog.warnMessage("ConferenceManager", "onEventConferenceCallParticipantUpdated | " +
					"Unknown conference uri on participant update.");
			return;
		}

		setParticipantsUpdating(false);
		updateConferenceCallParticipants(confUri, participant);
		notifyConferenceListenersConnected(confUri);
	}

	/**
	 * Handle conference call info updated.
	 * @param updatedConfInfo Conference call updated.
	 */
	@Override
	public void onEventConferenceCallUpdated(ConferenceCallInfo updatedConfInfo) {
		UiLog.debug("ConferenceManager", "onEventConferenceCallUpdated | conferenceCallInfo=" +
				DebugStrings.conferenceCallInfoToString(updatedConfInfo));

		switch (updatedConfInfo.getState()) {
			case CC_STATE_CONNECTED:
				// The stored audio state is read before onConferenceConnected updates the item, so
				// notifyMediaStateChanged compares the old state with the new one. For an unknown
				// conference the value stays null, and any reported state then counts as a change.
				ConferenceCallInfo.ConferenceCallMediaState audioState = null;

				synchronized (conferencesLock) {
					ConferenceCallData conferenceCallItem = conferences.get(updatedConfInfo.getUri());
					if (conferenceCallItem != null) {
						audioState = conferenceCallItem.getAudioState();
					}
				}
				setParticipantsUpdating(false);
				onConferenceConnected(updatedConfInfo);
				notifyMediaStateChanged(audioState, updatedConfInfo);
				updateConferenceNotification(updatedConfInfo);
				break;
			// DISCONNECTED and CLOSED fall through into the NONE branch. Listener removal, call
			// head cleanup and audio reset therefore run after onConferenceEnded.
			case CC_STATE_DISCONNECTED:
			case CC_STATE_CLOSED:
				setParticipantsUpdating(false);
				onConferenceEnded(updatedConfInfo);
			case CC_STATE_NONE:
				PermissionUtils.removePermissionListener(this);
				PermissionUtils.removeOverlayListener(this);

				handleCallHead();

				// Audio mode and the media button are released only when neither a conference nor
				// a call is left.
				if (!hasConferences() && !CallsManager.getInstance().hasCalls()) {
					CallUtils.SoundUtils.setNormalAudioMode();
					CallUtils.SoundUtils.abandonAudioFocus();
					HeadsetManager.getInstance().unregisterMediaButton();
				}
				break;
			// CONNECTING falls through into INVITED and then into INVITING. All three store the
			// conference, notify listeners and show the notification, and only CONNECTING also
			// claims the foreground.
			case CC_STATE_CONNECTING:
				setConferenceOnForeground(true);
				CallsManager.getInstance().setCallOnForeground(false);
			case CC_STATE_INVITED:
				setParticipantsUpdating(false);
			case CC_STATE_INVITING:
				PermissionUtils.addPermissionListener(this);
				PermissionUtils.addOverlayListener(this);
				storeAndUpdateConference(updatedConfInfo, getUndoStateCallType(updatedConfInfo.getUri()), false);
				notifyConferenceStarted(updatedConfInfo);
				showIncomingNotification(updatedConfInfo);
				break;
		}
	}

	/**
	 * Handle incoming conference call.
	 * @param confInfo Conference call info.
	 * @param confCallType Type of incoming conference call.
	 */
	@Override
	public void onEventIncomingConferenceCall(ConferenceCallInfo confInfo, CallDefinitions.CallType confCallType) {
		UiLog.debug("ConferenceManager", "onEventIncomingConferenceCall | uri=" +
				confInfo.getUri() + " | audioState=" + confInfo.getAudioState());

		ConferenceCallData conference = new ConferenceCallData(confInfo, confInfo.getTimestamp(), confCallType);

		// Set incoming conference as current conference when none is active.
		if (currentConference == null) {
			currentConference = conference;
		}

		synchronized (conferencesLock) {
			conferences.put(confInfo.getUri().clone(), conference);
		}

		setConferenceOnForeground(true);

		CallsManager.getInstance().setCallOnForeground(false);

		// Audio focus is requested as soon as an incoming conference arrives, before the user
		// answers.
		CallUtils.SoundUtils.requestAudioFocus();

		// isOnThePhone is always true for incoming conferences.
		notifyIncomingConference(confInfo.getUri(), confCallType, true, confInfo.getAccId());
	}

	/**
	 * Handle modify conference call type change state.
	 * @param confUri Conference call uri.
	 * @param callType Type of conference call.
	 * @param callTypeState State of call type change.
	 * @param callTypeStateReason Reason for call type state.
	 * @param newVideoTransmission Whether the video transmission is on or off.
	 */
	@Override
	public void onEventModifyConferenceCallTypeState(URI confUri, CallDefinitions.CallType callType, CallDefinitions.ModifyCallTypeState callTypeState, CallDefinitions.ModifyCallTypeStateReason callTypeStateReason, boolean newVideoTransmission) {

		ConferenceCallData confItem = conferences.get(confUri);

		// Received an update for an unknown conference call.
		if (confItem == null) {
			UiLog.warnMessage("ConferenceManager", "onEventModifyConferenceCallTypeState | Unknown conference uri.");
			return;
		}

		UiLog.debug("ConferenceManager", "onEventModifyConferenceCallTypeState | " +
				"conferenceUri: " + confUri + " | CallType: " + callType + " | Previous CallType Video: " + confItem.isVideoCall() +
				" | Participants: " + confItem.getConferenceInfo().getIncoming() + " | Direction: " + newVideoTransmission +
				" | ModifyCallTypeState: " + callTypeState + " | ModifyCallTypeStateReason: " + callTypeStateReason);

		// Apply modify call state for current conference.
		ConferenceCallData currentConferenceItem = currentConference;
		// Modify events for a conference other than the current one are handled by the on-hold
		// path. Incoming downgrades are accepted there and upgrades are rejected without asking
		// the user.
		if (currentConferenceItem == null || !UriUtils.isEqualUri(currentConferenceItem.getConferenceInfo().getUri(), confUri)) {
			UiLog.debug("ConferenceManager", "onEventModifyConferenceCallTypeState | " +
					"Update from one of the conferences on hold.");
			modifyCallTypeStateForOnHold(confUri, callType, callTypeState, callTypeStateReason);

			// Nothing to do.
			return;
		}

		Account account = getAccountForConference(confUri);
		// With no active account for the conference, the default account decides whether video is
		// allowed.
		if (account == null || !account.isActive()) {
			account = AccountManager.getInstance().getDefaultAccount();
		}
		// Reject upgrade to video if video is disabled on configuration.
		if (CallUtils.isVideoCallType(callType) && !account.getCallCapabilities().isVideoCallEnabled()) {
			UiLog.warnMessage("ConferenceManager", "onEventModifyConferenceCallTypeState | " +
					"New call type is video and it is currently disabled on configuration.");
			// The video check runs before the state check. A video-type event on an account with
			// video disabled is therefore rejected whatever its modify state.
			rejectModifyConference(confUri);
			return;
		}

		// A NULL modify state is ignored for a disconnected conference; all other combinations
		// pass.
		if (!isModifyStateValid(confItem.getConferenceInfo(), callTypeState)) {
			UiLog.warnMessage("ConferenceManager", "onEventModifyConferenceCallTypeState | Invalid call " +
					"state to the current call type state. | ConferenceCallInfo=" +
					DebugStrings.conferenceCallInfoToString(confItem.getConferenceInfo()) + " | modifyCallTypeState=" + callTypeState);
			return;
		}

		switch (callTypeState) {
			case MODIFY_CALLTYPE_STATE_NULL:
				// Modify call type finished.

				currentConferenceItem.update(currentConferenceItem.getConferenceInfo(), callType);
				// The item is updated first with the new call type, and the map entry is replaced
				// with the same item.
				synchronized (conferencesLock) {
					conferences.replace(currentConference.getUri(), currentConference);
				}

				modifyCallStateTerminated(currentConference.getConferenceInfo(), callType, callTypeStateReason, newVideoTransmission);

				setModifyInProgress(false);
				break;
			case MODIFY_CALLTYPE_STATE_IN_PROGRESS:
				// Show popup asking for user input.
				new Handler(Looper.getMainLooper()).post(() -> modifyCallStateInProgress(confUri, callType, callTypeStateReason));
				// The dialog step is posted to the main looper, so this flag and the listener
				// refresh happen before the dialog is shown.
				setModifyInProgress(true);
				break;
			default:
				// Not expected to happen.
				UiLog.warnMessage("ConferenceManager", "onEventModifyConferenceCallTypeState | Unknown ModifyCallTypeState.");
				break;
		}
	}

	/**
	 * Callback invoked after specific permissions are checked.
	 */
	@Override
	public void onPermissionsChanged() {
		// With no current conference there is nothing to upgrade, so the listeners are only reset.
		if (currentConference == null) {
			notifyListenersHeld();
		} else {
			// Device has no camera.
			if (!CallUtils.DeviceCamera.hasCamera()) {
				// Without a camera, a dialog is shown instead of upgrading, and the listeners are
				// reset when it closes.
				waitForNetworkThenUpgrade();
				return;
			}
			// modifyInProgress is set before the request goes out, so the UI shows the pending
			// state at once.
			setVideoState(true, false);
			modifyCallType(currentConference.getConferenceInfo().getUri(),
					CallDefinitions.ModifyCallType.MODIFY_CALLTYPE_VIDEO);
		}
	}

	/**
	 * Obtain the stored call type of a conference.
	 * @param uri Conference call uri.
	 * @return CallType stored call type.
	 */
	private CallDefinitions.CallType getUndoStateCallType(URI uri) {
		ConferenceCallData conferenceCallItem = conferences.get(uri);
		return conferenceCallItem != null ? conferenceCallItem.getCallType() : CallDefinitions.CallType.CALLTYPE_UNKNOWN;
	}

	/**
	 * Callback responsible for receiving and processing accept video modify conference call state actions.
	 * @param uri Conference Call uri.
	 * @return callback.
	 */
	private UiCallback createAcceptVideoAction(URI uri) {
		return dialog -> {
			if (AppUtils.isActivityActive(CameraRecorderActivity.class)) {
				((CameraRecorderActivity) BaseActivity.getCurrentActivity()).showPasscodeIfNeeded();
				((CameraRecorderActivity) BaseActivity.getCurrentActivity()).registerNotificationHandler();
			}
			DialogManager.get().removeDialogById("Changed Call Notification");
			acceptModifyConference(uri);
		};
	}

	/**
	 * Callback responsible for receiving and processing reject video modify conference call state actions.
	 * @param uri Conference Call uri.
	 * @return callback.
	 */
	private UiCallback createRejectVideoAction(URI uri) {
		return dialog -> rejectModifyConference(uri);
	}

	/**
	 * Subscribe to Calls events.
	 * @param account Account.
	 */
	@Override
	public void subscribeEvents(Account account) {
		if (account == null) {
			UiLog.debug("ConferenceManager", "subscribeEvents | invalid account");
			return;
		}

		// Without VoIP, the account's conference events are never subscribed, so this manager
		// receives no conference events from it.
		if (!account.getCallCapabilities().isVoipCallEnabled()) {
			UiLog.warnMessage("ConferenceManager", "subscribeEvents | voip call not available");
			return;
		}

		UiLog.info("ConferenceManager", "subscribeEvents | account=" + DebugStrings.accountToString(account));

		ConferenceCallAPI conferenceCallAPI = account.getConferenceCallApi();

		conferenceCallAPI.subscribeEventIncomingConferenceCall(this);
		conferenceCallAPI.subscribeEventAttachingConferenceCall(this);
		conferenceCallAPI.subscribeEventConferenceCallUpdated(this);
		conferenceCallAPI.subscribeEventConferenceCallParticipantUpdated(this);
		conferenceCallAPI.subscribeEventModifyConferenceCallTypeState(this);
	}

	/**
	 * Add any listener for conference events.
	 * @param listener ConferenceCallListener.
	 */
	@Override
	public void addConferenceListener(ConferenceCallListener listener) {
		// Null and duplicate listeners are ignored; the copy-on-write lists let listeners add or
		// remove themselves while being notified.
		if (listener == null || conferenceListeners.contains(listener)) {
			return;
		}
		conferenceListeners.add(listener);
	}

	/**
	 * Answer an invited conference call.
	 * @param uri Uri of conference.
	 */
	@Override
	public void answerConferenceCall(URI uri) {
		ConferenceCallData ongoingConference = currentConference;
		if (ongoingConference == null || uri == null) {
			UiLog.warnMessage("ConferenceManager", "answerConferenceCall | Answer current conference call | " +
					"mCurrentConference=" + ongoingConference + " | uri=" + uri);
			ToastUtils.showShortToastResId(R.string.conference_call_unable_answer);
			return;
		}

		// With a single conference, the current conference is answered using its own URI, and the
		// uri argument is used only for the null check. The answer type follows the current
		// conference's video flag.
		if (conferences.size() == 1) {
			if (ongoingConference.isVideoCall()) {
				answerConferenceCallUri(ongoingConference.getUri(), CallDefinitions.AnswerCallType.ANSWER_CALLTYPE_VIDEO);
			} else {
				answerConferenceCallUri(ongoingConference.getUri(), CallDefinitions.AnswerCallType.ANSWER_CALLTYPE_VOICE);
			}
		} else {
			handleIncomingMultiConference(ongoingConference.getUri(), uri, false);
		}
	}

	/**
	 * Answer an incoming video conference call as audio.
	 */
	@Override
	public void answerConferenceCallAsAudio(URI uri) {
		ConferenceCallData ongoingConference = currentConference;
		if (ongoingConference == null || uri == null) {
			UiLog.warnMessage("ConferenceManager", "answerConferenceCallAsAudio | Answer current" +
					" conference call | mCurrentConference=" + ongoingConference + " | uri=" + uri);
			ToastUtils.showShortToastResId(R.string.conference_call_unable_answer);
			return;
		}

		if (conferences.size() == 1) {
			answerConferenceCallUri(ongoingConference.getConferenceInfo().getUri(), CallDefinitions.AnswerCallType.ANSWER_CALLTYPE_VOICE);
		} else {
			handleIncomingMultiConference(ongoingConference.getConferenceInfo().getUri(), uri, true);
		}
	}

	/**
	 * Get the subject of the conference call.
	 * @param confUri String uri.
	 * @return String subject.
	 */
	@Override
	public synchronized String getConferenceSubject(URI confUri) {
		// A null or unknown URI gives an empty subject.
		String subject = "";
		if (confUri != null && conferences.containsKey(confUri)) {
			ConferenceCallData ongoing = conferences.get(confUri);

			if (ongoing != null) {
				subject = ongoing.getConferenceInfo().getSubject();
			}
		}

		return subject;
	}

	/**
	 * Checks if the participant is in the conference call.
	 * @param participantUri Participant uri.
	 * @return boolean.
	 */
	@Override
	public boolean isParticipantInConference(URI participantUri) {
		Account account = getAccountForConference(participantUri);
		if (account == null || !account.isActive()) {
			account = AccountManager.getInstance().getDefaultAccount();
		}

		// Accounts with video conference support always get false here. For them,
		// startConferenceCall only treats peers already in a call as duplicates.
		if (participantUri == null || conferences.isEmpty() || account.getSettings().isVideoConferenceSupported()) {
			return false;
		}

		for (ConferenceCallData conferenceCallItem : conferences.values()) {
			for (ConferenceParticipantEntry entry : conferenceCallItem.getParticipantsList()) {
				ConferenceCallParticipant participant = entry.getParticipant();

				if (participant != null && UriUtils.isEqualUri(participant.getUri(), participantUri)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Check if both conference calls are ended to hide the call head overlay.
	 */
	private void handleCallHead() {
		if (!(CallsManager.getInstance().hasCalls() || hasConferences())) {
			UiLog.debug("ConferenceManager", "handleCallHead | Destroying call head.");
			OverlayUtils.CallHeadOverlay.stopCallHeadOverlay();
		}
	}

	/**
	 * Notify listeners that conference is rejected or failed.
	 */
	private void notifyListenersRejected() {
		for (ConferenceCallListener listener : conferenceListeners) {
			listener.onCallEnded();
		}
	}

	/**
	 * Obtain a list of the current conference call participants.
	 * @param conferenceUri Conference call uri.
	 * @return List with participant entries.
	 */
	@Override
	public synchronized
	@NonNull
	List<ConferenceParticipantEntry> getConferenceParticipants(@Nullable URI conferenceUri) {
		if (conferenceUri == null) {
			UiLog.warnMessage("ConferenceManager", "getConferenceParticipants | Conference uri is null.");
			return new LinkedList<>();
		}

		ConferenceCallData conferenceCallItem = conferences.get(conferenceUri);

		if (conferenceCallItem != null) {
			List<ConferenceParticipantEntry> participantEntries = conferenceCallItem.getParticipantsList();
			// The list from getParticipantsList is sorted in place and returned; a null or unknown
			// URI gives a new empty list.
			Collections.sort(participantEntries);
			return participantEntries;
		} else {
			return new LinkedList<>();
		}
	}

	/**
	 * Remove call listener.
	 * @param listener Listener.
	 */
	@Override
	public void removeCallStateListener(PlaybackControls listener) {
		if (listener != null)
			callStateListeners.remove(listener);
	}

	/**
	 * Obtain the ongoing conference call.
	 * @return ConferenceCallItem.
	 */
	@Override
	public synchronized ConferenceCallData getCurrentConference() {
		return currentConference;
	}

	/**
	 * Obtain the account currently in use by an ongoing conference.
	 * @return Account.
	 */
	@Override
	public Account getCurrentAccount() {
		Account ret = null;
		ConferenceCallData conferenceCall = getCurrentConference();
		if (conferenceCall == null) {
			return ret;
		}
		ConferenceCallInfo info = conferenceCall.getConferenceInfo();
		if (info == null) {
			return ret;
		}
		ret = AccountManager.getInstance().getAccount(info.getAccId());

		return ret;
	}

	/**
	 * Make a voice conference call.
	 * @param peers Set of incoming conference call participants.
	 * @param subject Conference call subject.
	 */
	@Override
	public void makeVoiceConferenceCall(final Set<URI> peers, final String subject, final Account account) {
		if (peers.size() == 0) {
			UiLog.warnMessage("ConferenceManager", "makeVoiceConferenceCall | Unable to make " +
					"voice conference. Number of active calls. | callsUri.size=" + peers.size());
			return;
		}
		if (account == null) {
			UiLog.debug("ConferenceManager", "makeVoiceConferenceCall | Unable to find account.");
			return;
		}
		startConferenceCall(peers, CallDefinitions.CallType.CALLTYPE_VOICE, subject, account);
	}

	/**
	 * Set when participants are being updated.
	 * @param isUpdating boolean.
	 */
	@Override
	public void setParticipantsUpdating(boolean isUpdating) {
		synchronized (participantsLock) {
			participantsUpdating = isUpdating;
		}
	}

	/**
	 * Switch to voice in a video conference call.
	 */
	@Override
	public void switchToVoiceCall() {
		if (currentConference == null) {
			notifyListenersHeld();
		} else {
			// As with the video upgrade, modifyInProgress is set before the modify request for
			// voice is sent.
			setVideoState(true, false);
			modifyCallType(currentConference.getConferenceInfo().getUri(),
					CallDefinitions.ModifyCallType.MODIFY_CALLTYPE_VOICE);
		}
	}

	/**
	 * Set if modify state is in progress.
	 * @param pendingModification boolean.
	 */
	@Override
	public void setModifyInProgress(boolean pendingModification) {
		synchronized (modifyLock) {
			modifyInProgress = pendingModification;
		}
		for (PlaybackControls listener : callStateListeners) {
			listener.onCallStateChanged();
		}
	}

	/**
	 * Check if conference is on hold.
	 * @param uri Conference call uri.
	 * @return boolean
	 */
	private boolean isOnHold(URI uri) {
		if (!conferences.containsKey(uri)) {
			return false;
		}
		ConferenceCallData conferenceCallItem = conferences.get(uri);
		// Only CC_MEDIA_STATE_LOCAL_HOLD counts as held; remote hold, inactive and unknown URIs
		// give false.
		return conferenceCallItem.getAudioState()
				== ConferenceCallInfo.ConferenceCallMediaState.CC_MEDIA_STATE_LOCAL_HOLD;
	}

	/**
	 * Reject an incoming call on current conference.
	 */
	final void rejectConferenceCallUri(URI uri) {
		UiLog.debug("ConferenceManager", "rejectConferenceCallURI | uri=" + uri);
		ConferenceCallAPI conferenceCallAPI = getConferenceCallApi(uri);
		if (conferenceCallAPI == null) {
			UiLog.debug("ConferenceManager", "rejectConferenceCallURI | Could not find conferenceCallAPI.");
			return;
		}

		conferenceCallAPI.rejectConferenceCall((conferenceUri, success) -> {
			UiLog.debug("ConferenceManager", "rejectConferenceCall | onConferenceCallAction | confUri=" + conferenceUri + " | success=" + success);
			if (!success) {
				UiLog.warnMessage("ConferenceManager",
						"rejectConferenceCall | onConferenceCallAction | Unable to reject conference");
				ToastUtils.showShortToastResId(R.string.conference_call_unable_reject);
			}
		}, uri);
	}

	/**
	 * Handle the new conference when the current one could not be held.
	 */
	private void runAsync(URI uri) {
		// This runs on the task executor, not on the caller's thread.
		TaskExecutors.launchSafely(
				new CallEndTask(this, uri)
		);
	}

	/**
	 * Handle conference removal.
	 */
	private void handleMultiConferenceTerminated(URI uri) {
		ConferenceCallData ongoingConference = currentConference;

		// If a different, connected conference is current, ending this one does not change the
		// current conference or close the dialogs.
		if (ongoingConference != null
				&& ongoingConference.isConnected()
				&& !UriUtils.isEqualUri(uri, currentConference.getUri())) {
			return;
		}

		UiLog.debug("ConferenceManager", "handleMultiConferenceTerminated | mOngoingConferences" + ".size()=" +
				conferences.size());
		DialogManager.get().removeDialogById("Conference Remove Participant Dialog");
		DialogManager.get().removeDialogById("Conference Remove Participant Error Dialog");
		// The dialogs above are removed even when no conference remains.
		if (hasConferences()) {
			URI previousURI = currentConference.getUri();
			synchronized (conferencesLock) {
				// ConcurrentHashMap has no defined iteration order. With several conferences left,
				// the new current conference is any one of them, not necessarily the most recent.
				URI newURI = conferences.keySet().iterator().next();
				currentConference = conferences.get(newURI);

				if (currentConference != null && (!currentConference.isConnected() || UriUtils.isEqualUri(currentConference.getUri(), previousURI))) {
					// Ongoing conference not established.
					UiLog.debug("ConferenceManager", "handleMultiConferenceTerminated | conference " +
							"not established" + " | uri=" + currentConference.getUri());
				}
			}
		}
	}

	/**
	 * Save state of video hidden decision.
	 * @param videoState boolean.
	 */
	@Override
	public void setVideoHidden(boolean videoState) {
		synchronized (videoHiddenLock) {
			videoHidden = videoState;
		}
	}

	/**
	 * Obtain the conference that is still being established.
	 * @return conferenceItem.
	 */
	@Override
	public synchronized ConferenceCallData getOngoingConference() {
		synchronized (conferencesLock) {
			// CC_STATE_NONE also counts as still being established. The first such conference
			// found in map order is returned.
			for (URI uri : conferences.keySet()) {
				ConferenceCallData currentConferenceCall = conferences.get(uri);

				if (currentConferenceCall == null) {
					continue;
				}

				switch (currentConferenceCall.getConferenceInfo().getState()) {
					case CC_STATE_CONNECTING:
					case CC_STATE_INVITED:
					case CC_STATE_INVITING:
					case CC_STATE_NONE:
						return currentConferenceCall;
				}
			}

			return null;
		}
	}

	/**
	 * Callback responsible for receiving and processing reject modify conference call state actions.
	 * @param confUri
	 */
	private void rejectModifyConference(URI confUri) {
		ConferenceCallAPI conferenceCallAPI = getConferenceCallApi(confUri);
		if (conferenceCallAPI == null) {
			UiLog.debug("ConferenceManager", "rejectModifyConference | Unable to find ConferenceCallAPI.");
			return;
		}

		conferenceCallAPI.rejectModifyConferenceCall((uri, success) -> {
			DialogManager.get().removeDialogById("Changed Call Notification");
			if (!success) {
				UiLog.warnMessage("ConferenceManager",
						"rejectModifyConference | onConferenceCallAction | Unable to reject conference state at the moment.");
			}
		}, confUri);
	}

	/**
	 * Show the camera unavailable dialog and notify listeners when it is closed.
	 */
	private void waitForNetworkThenUpgrade() {
		CallUtils.DeviceCamera.showVideoCameraUnavailableDialog(dialog -> notifyListenersHeld());
	}

	/**
	 * Start video conference call with existing call providing all required data.
	 * @param peers List of uris.
	 * @param uri AT uri.
	 * @param subject String subject.
	 */
	@Override
	public void startVideoConferenceCallWithExistingCall(final Set<URI> peers, URI uri, String subject) {
		if (uri == null || peers.size() == 0) {
			// Make sure provided parameters are valid. There should always be at least one valid CS call active.
			UiLog.warnMessage("ConferenceManager", "startVideoConferenceCallWithExistingCall | " +
					"Unable to start video conference call with existing call. | callUri=" + uri + " | " +
					"peers.size=" + peers.size());
			return;
		}
		Account callAccount = CallsManager.getInstance().getAccountForCall(uri);
		// With no active account for the call, the default account decides whether video is
		// allowed.
		Account account = callAccount == null || !callAccount.isActive() ? AccountManager.getInstance().getDefaultAccount() : callAccount;

		// Video disabled on configuration, downgrade to voice before starting the conference.
		if (!account.getCallCapabilities().isVideoCallEnabled()) {
			// If video is disabled, the call is downgraded first and a voice conference starts
			// only after a successful downgrade.
			downgradeToVoiceCall((uri1, success) -> {
				if (success) {
					startConferenceCallWithCall(peers, uri1, CallDefinitions.CallType.CALLTYPE_VOICE, subject, account);
				}
			}, uri);
		} else {
			startConferenceCallWithCall(peers, uri, CallDefinitions.CallType.CALLTYPE_VIDEO, subject, account);
		}
	}

	/**
	 * Mark a conference call as on foreground.
	 * @param state Boolean.
	 */
	@Override
	public void setConferenceOnForeground(boolean state) {
		synchronized (foregroundLock) {
			UiLog.trace("ConferenceManager",
					"setConferenceOnForeground | Set conference on foreground. | value=" + state);
			conferenceOnForeground = state;
		}
	}

	/**
	 * Handle conference connection.
	 * @param confInfo Conference call info.
	 */
	private void onConferenceConnected(ConferenceCallInfo confInfo) {
		UiLog.debug("ConferenceManager", "onConferenceConnected | mCurrentConference=" +
				currentConference);

		if (currentConference == null) {
			return;
		}

		// Conference is active but not on foreground (call view not available)
		if (!isConferenceOnForeground()) {
			storeAndUpdateConference(confInfo, currentConference.getCallType(), false);
			UiLog.debug("ConferenceManager", "onConferenceConnected | conference not on" +
					" foreground");
			return;
		}

		// discard duplicated event
		if (UriUtils.isEqualUri(currentConference.getUri(), confInfo.getUri())
				&& currentConference.getConferenceInfo().getAccId() == confInfo.getAccId()
				&& currentConference.getState() == confInfo.getState()
				&& currentConference.getAudioState() == confInfo.getAudioState()) {
			// An event with the same URI, account, state and audio state as the current conference
			// only refreshes the stored info.
			storeAndUpdateConference(confInfo, currentConference.getCallType(), false);
			UiLog.debug("ConferenceManager", "onConferenceConnected | Duplicated event " +
					"discarded. | uri=" + currentConference.getUri());
			return;
		}

		// Unhold on process
		if (confInfo.getAudioState() != ConferenceCallInfo.ConferenceCallMediaState.CC_MEDIA_STATE_ACTIVE &&
				confInfo.getAudioState() != ConferenceCallInfo.ConferenceCallMediaState.CC_MEDIA_STATE_REMOTE_HOLD) {
			// Audio states other than active or remote hold are stored but do not open the call
			// screen yet.
			storeAndUpdateConference(confInfo, currentConference.getCallType(), false);
			UiLog.debug("ConferenceManager", "onConferenceConnected | Unhold in process." +
					" | audioState=" + confInfo.getAudioState());
			return;
		}

		// Only this path uses the stored call type. It falls back to CALLTYPE_UNKNOWN when the
		// conference was never stored.
		storeAndUpdateConference(confInfo, getUndoStateCallType(confInfo.getUri()), false);
		handleConferenceConnected(confInfo.getUri());
		notifyConferenceStarted(confInfo);
	}

	/**
	 * Update the conference notification according to its audio state.
	 * @param confInfo Ongoing call info.
	 */
	private void updateConferenceNotification(ConferenceCallInfo confInfo) {
		ConferenceCallData confItem = conferences.get(confInfo.getUri());

		if (confItem == null) {
			return;
		}
		// Only create notifications for a conference on foreground.
		if (!isConferenceOnForeground()) {
			return;
		}

		// Skip while a conference is being established.
		if (getOngoingConference() != null) {
			// No notification is shown while any conference is in CONNECTING, INVITED, INVITING or
			// NONE. This includes conferences other than confInfo.
			return;
		}

		// Skip while a call is pending.
		if (CallsManager.getInstance().getPendingCall() != null) {
			return;
		}

		// Every audio state other than active maps to the hold notification.
		switch (confInfo.getAudioState()) {
			case CC_MEDIA_STATE_ACTIVE:
				createConferenceNotification(confItem.getConferenceInfo(), CallNotification.CallState.ONGOING_CALL_OR_CONFERENCE);
				break;
			case CC_MEDIA_STATE_LOCAL_HOLD:
			case CC_MEDIA_STATE_INACTIVE:
			case CC_MEDIA_STATE_REMOTE_HOLD:
				createConferenceNotification(confItem.getConferenceInfo(), CallNotification.CallState.HOLD_CALL_OR_CONFERENCE);
				break;
			default:
		}
	}

	/**
	 * Mark participants as updating and notify listeners that a conference is being created.
	 */
	private void notifyConferenceCreating() {
		setParticipantsUpdating(true);
		for (PlaybackControls listener : callStateListeners) {
			listener.onConferenceCreating();
		}
	}

	/**
	 * Add call listener.
	 * @param listener Listener.
	 */
	@Override
	public void addCallStateListener(PlaybackControls listener) {
		if (listener == null || callStateListeners.contains(listener)) {
			return;
		}
		callStateListeners.add(listener);
	}

	/**
	 * Notify conference listeners about the conference.
	 * @param confInfo Ongoing call info.
	 */
	private void notifyConferenceStarted(ConferenceCallInfo confInfo) {
		for (ConferenceCallListener listener : conferenceListeners) {
			listener.onCallStarted(confInfo);
		}
	}

	/**
	 * Remove call listener.
	 * @param listener Conference call listener.
	 */
	@Override
	public void removeConferenceListener(ConferenceCallListener listener) {
		if (listener != null)
			conferenceListeners.remove(listener);
	}

	/**
	 * Query the mute state of a conference.
	 */
	@Override
	public void queryMute(URI confUri, @NonNull CallActionListener mute) {
		if (confUri == null || !conferences.containsKey(confUri)) {
			UiLog.debug("ConferenceManager", "isMuted | Conference disconnected.");
			// For a null or unknown conference, the callback gets false at once on the caller's
			// thread.
			mute.onCallAction(confUri, false);
			return;
		}
		TaskExecutors.launchSafely(
				new MuteStateTask(this, confUri, mute)
		);
	}

	/**
	 * Handle a conference call that has ended the connection with the server.
	 * @param confInfo Conference Call Info.
	 */
	private void onConferenceEnded(ConferenceCallInfo confInfo) {
		Account acc = getAccountForConference(confInfo.getUri());

		ConferenceCallData confItem = currentConference != null ? conferences.get(confInfo.getUri()) : null;

		// Conference does not exists.
		if (confItem == null) {
			UiLog.debug("ConferenceManager", "onConferenceEnded | Conference not terminated. " +
					"Probably duplicated event. | conferenceCallInfo.getUri=" + confInfo.getUri() +
					" | state=" + confInfo.getState());
			// Remove for safety measures.
			if (confInfo.getUri() == null) {
				UiLog.errorMessage("ConferenceManager",
						"onConferenceEnded | Conference call uri null while terminating conference.");
				return;
			}

			synchronized (conferencesLock) {
				conferences.remove(confInfo.getUri());
			}
			return;
		}

		// Conference was not successfully created.
		if (confItem.getConferenceInfo().getState() == ConferenceCallInfo.ConferenceCallState.CC_STATE_INVITED
				&& confInfo.getState() == ConferenceCallInfo.ConferenceCallState.CC_STATE_CLOSED) {
			ToastUtils.showShortToastResId(R.string.conference_unable_create);
		}

		// Remove ended conference from the list.
		synchronized (conferencesLock) {
			conferences.remove(confItem.getConferenceInfo().getUri());
		}

		// The ended conference has already been removed from the map, so
		// handleMultiConferenceTerminated can only pick one of the remaining conferences as the
		// new current one. Swapping these two steps could make the ended conference current again.
		handleMultiConferenceTerminated(confItem.getUri());

		// Last conference ongoing.
		if (conferences.size() == 0) {
			// No calls ongoing, reset values.
			if (!CallsManager.getInstance().hasCalls()) {
				CallUtils.SoundUtils.abandonAudioFocus();
				PermissionUtils.cancelPermissionNotification();
			}
		}

		// Call terminated, remove tracked call.
		ConferenceStateTracker.get().removeTrackedCall(confInfo.getUri());

		// Prepare UI to receive new calls
		setConferenceOnForeground(conferences.size() > 0 && isConferenceOnForeground());

		// When the last conference ends, the call side takes the foreground only if it still has
		// calls. Otherwise the call foreground flag is left as it was.
		CallsManager.getInstance().setCallOnForeground(conferences.size() == 0 ? CallsManager.getInstance().hasCalls() : CallsManager.getInstance().isCallOnForeground());

		// Hide call notification if necessary
		cancelConferenceNotification(confInfo.getUri(), acc);

		for (ConferenceCallListener listener : conferenceListeners) {
			listener.onCallInfoChanged(confInfo);
		}

		ConferenceCallData remainingConference = currentConference;
		if (remainingConference == null || remainingConference.getConferenceInfo().getUri() == null || confInfo.getUri() == null) {
			UiLog.errorMessage("ConferenceManager", "onConferenceEnded | URI null while terminating conference.");
			return;
		}

		// currentConference may already have been replaced by handleMultiConferenceTerminated. It
		// is cleared only if it still points at the ended conference, or if no conference is left.
		// For example, when the last conference ends, the map is empty, the old item is never
		// replaced, and it is cleared here.
		if (UriUtils.isEqualUri(confInfo.getUri(), currentConference.getConferenceInfo().getUri()) || conferences.size() == 0) {
			currentConference = null;
		}

		DialogManager.get().removeDialogById("Changed Call Notification");
	}

	/**
	 * Create a video conference call.
	 * @param peers Set with participants uri.
	 * @param account Account.
	 */
	@Override
	public void mergeCallToVideoConference(final Set<URI> peers, Account account) {
		if (peers != null && peers.size() > 1) {
			mergeCalls(peers, CallDefinitions.CallType.CALLTYPE_VIDEO, "", account);
		} else {
			UiLog.warnMessage("ConferenceManager", "mergeCallToVideoConference | Invalid uris.");
		}
	}

	/**
	 * Set the microphone volume of an ongoing conference.
	 * @param uri String uri.
	 * @param mute boolean.
	 */
	@Override
	public void toggleMute(URI uri, boolean mute, ConferenceCallAPI.ConferenceCallActionCallback actionCallback) {
		if (uri == null || !conferences.containsKey(uri)) {
			UiLog.debug("ConferenceManager", "toggleMute | Conference disconnected");
			return;
		}

		ConferenceCallAPI conferenceCallAPI = getConferenceCallApi(uri);
		if (conferenceCallAPI == null) {
			UiLog.debug("ConferenceManager", "toggleMute | Could not find conferenceCallAPI.");
			return;
		}

		conferenceCallAPI.setConferenceCallMicVolume(actionCallback, uri, mute ? 0 : 50);
	}

	/**
	 * Terminate conference call.
	 * @param uri URI to be terminated.
	 */
	@Override
	public void terminateConferenceCall(URI uri) {
		if (uri == null || !conferences.containsKey(uri)) {
			UiLog.warnMessage("ConferenceManager",
					"terminateConferenceCall | Unable to terminate conference call. | confUri=" + uri);
			Account acc = getAccountForConference(uri);

			if (uri != null && acc != null) {
				cancelConferenceNotification(uri, acc);
			} else {
				UiLog.debug("ConferenceManager", "terminateConferenceCall | invalid account or uri");
			}

			// Unable to find current conference.
			notifyListenersRejected();
			return;
		}

		terminateConferenceCallUri(uri);
	}

	/**
	 * Make a video conference call.
	 * @param peers List with participants uri.
	 * @param subject String subject.
	 */
	@Override
	public void makeVideoConferenceCall(Set<URI> peers, String subject, Account account) {
		if (peers.size() == 0) {
			UiLog.warnMessage("ConferenceManager", "makeVideoConferenceCall | Unable to make video " +
					"conference. Number of active calls. | callsUri.size=" + peers.size());
			return;
		}
		if (account == null) {
			UiLog.debug("ConferenceManager", "makeVideoConferenceCall | Unable to find account.");
			return;
		}
		startConferenceCall(peers, CallDefinitions.CallType.CALLTYPE_VIDEO, subject, account);
	}

	/**
	 * Hold conference call.
	 * @param uri Conference call uri.
	 * @param callback Conference callback.
	 */
	@Override
	public void holdConferenceCall(URI uri, @Nullable ConferenceCallAPI.ConferenceCallActionCallback callback) {
		UiLog.debug("ConferenceManager", "holdConferenceCall | uri=" + uri);

		// Video is hidden while the hold is pending; the swap and answer callbacks unhide it.
		setVideoHidden(true);

		holdInProgress = true;

		ConferenceCallAPI conferenceCallAPI = getConferenceCallApi(uri);
		if (conferenceCallAPI == null) {
			UiLog.debug("ConferenceManager", "holdConferenceCall | Could not find conferenceCallAPI.");
			if (callback != null) {
				callback.onConferenceCallAction(uri, false);
			}
			return;
		}

		conferenceCallAPI.holdConferenceCall((uri1, success) -> {
			// The pending flag is cleared before the caller's callback, so that callback sees hold
			// as finished.
			holdInProgress = false;
			if (callback != null) {
				callback.onConferenceCallAction(uri1, success);
			}

			for (PlaybackControls listener : callStateListeners) {
				listener.onCallStateChanged();
			}
		}, uri);
	}

	/**
	 * Store conference inside list if not yet stored.
	 * @param confInfo Conference call info.
	 * @param type Call type.
	 * @param hideLocalVideo Hide local video decision.
	 */
	private void storeConference(ConferenceCallInfo confInfo, CallDefinitions.CallType type, boolean hideLocalVideo) {
		synchronized (conferencesLock) {
			// The call type and hideLocalVideo apply only when the conference is first stored. An
			// already stored conference keeps its own call type and local video settings.
			if (!conferences.containsKey(confInfo.getUri())) {

				ConferenceCallData conference = new ConferenceCallData(confInfo, confInfo.getTimestamp(), type);

				if (hideLocalVideo) {
					conference.setHideLocalVideo(true);
					conference.setUndoState(CallUtils.OnOffState.OFF);
				}

				conferences.put(confInfo.getUri(), conference);
			} else {
				ConferenceCallData confItem = conferences.get(confInfo.getUri());

				if (confItem != null) {
					confItem.update(confInfo, confItem.getCallType());
					conferences.replace(confInfo.getUri(), confItem);
				}
			}
		}
	}

	/**
	 * Start voice conference call with existing call providing all required data.
	 * @param peers List of uris.
	 * @param uri AT uri.
	 * @param subject String subject.
	 */
	@Override
	public void startVoiceConferenceCallWithExistingCall(Set<URI> peers, URI uri, String subject) {
		if (uri == null || peers.size() == 0) {
			// Make sure provided parameters are valid. There should always be at least one valid CS call active.
			UiLog.warnMessage("ConferenceManager", "startVoiceConferenceCallWithExistingCall | " +
					"Unable to start voice conference call with existing call. | callUri=" + uri + " | " +
					"peers.size=" + peers.size());
			return;
		}
		Account account = CallsManager.getInstance().getAccountForCall(uri);
		startConferenceCallWithCall(peers, uri, CallDefinitions.CallType.CALLTYPE_VOICE, subject, account);
	}

	/**
	 * Create a voice conference call.
	 * @param peers Set with participants uri.
	 * @param account Account.
	 */
	@Override
	public void mergeCallToVoiceConference(final Set<URI> peers, Account account) {
		if (peers != null && peers.size() > 1) {
			mergeCalls(peers, CallDefinitions.CallType.CALLTYPE_VOICE, "", account);
		} else {
			UiLog.warnMessage("ConferenceManager", "mergeCallToVoiceConference | Invalid uris.");
		}
	}

	/**
	 * Swap the active from one conference to another.
	 * @param fromUri From call uri.
	 * @param toUri To call uri.
	 */
	private void swapConferenceCalls(URI fromUri, URI toUri) {
		UiLog.debug("ConferenceManager", "swapConference | currentConferenceUri=" + fromUri + " | newConferenceUri=" + toUri);

		// currentConference switches only after the target is unheld. A failed hold or unhold
		// keeps the old current conference.
		ConferenceCallAPI.ConferenceCallActionCallback callBack = (uri, success) -> {
			UiLog.debug("ConferenceManager", "swapConference | uri=" + uri.getUsername() + " | success=" + success);
			setVideoHidden(false);
			if (!success) {
				UiLog.warnMessage("ConferenceManager", "swapConference | unholdConferenceCallback | onConferenceCallAction | Unable to unhold conference. | username=" + uri.getUsername());
				ToastUtils.showShortToastResId(R.string.call_unable_swap);
			} else {
				synchronized (conferencesLock) {
					if (conferences.containsKey(uri)) {
						currentConference = conferences.get(uri);
					} else {
						UiLog.warnMessage("ConferenceManager", "swapConference | unholdConferenceCallback | onConferenceCallAction | Unknown conference. | uri=" + uri);
					}
				}
			}
		};
		// Only a local hold counts; a remotely held source is still sent a hold before the target
		// is unheld.
		if (isOnHold(fromUri)) {
			UiLog.debug("ConferenceManager", "swapConference | Conference already on hold. No need to send second hold INVITE.");
			unholdConferenceCall(toUri, callBack);
		} else {
			holdConferenceCall(fromUri, (uri, success) -> {
				UiLog.debug("ConferenceManager", "swapConference | holdConferenceCallback | onConferenceCallAction | username=" + uri.getUsername() + " | success=" + success);
				setVideoHidden(false);
				if (success) {
					// The target is unheld only after the hold of the source succeeds; that unhold
					// is handed to ConferenceCallActionTask.
					TaskExecutors.launchSafely(new ConferenceCallActionTask(this, toUri, callBack));
				} else {
					UiLog.warnMessage("ConferenceManager", "swapConference | holdConferenceCallback | onConferenceCallAction | Unable to hold conference for " + uri.getUsername());
					ToastUtils.showShortToastResId(R.string.call_unable_swap);
				}
			});
		}
	}

	/**
	 * Attach new call to an ongoing conference call.
	 * @param confUri Conference uri.
	 * @param newCallUri New call uri.
	 */
	@Override
	public void attachCallToConference(URI confUri, URI newCallUri) {
		if (confUri == null || currentConference == null || !conferences.containsKey(confUri)) {
			UiLog.warnMessage("ConferenceManager", "attachCallToConference | confUri invalid");
			return;
		}

		if (newCallUri == null) {
			UiLog.warnMessage("ConferenceManager", "attachCallToConference | callUri invalid");
			return;
		}

		attachCall(confUri, newCallUri);
	}

	/**
	 * Check if video call can be converted to voice.
	 */
	@Override
	public boolean canConvertToVideo(@Nullable ConferenceCallData conferenceCall) {
		if (conferenceCall == null) {
			return false;
		}
		Account account = getAccountForConference(conferenceCall.getUri());
		if (account == null || !account.isActive()) {
			account = AccountManager.getInstance().getDefaultAccount();
		}
		// This is true only for video or video breakout conferences whose account supports both
		// video-to-voice and call modify.
		return account.getCallCapabilities().isVideoToVoiceSupported() && account.getCallCapabilities().isCallModifySupported() && (conferenceCall.getCallType() == CallDefinitions.CallType.CALLTYPE_VIDEO || conferenceCall.getCallType() == CallDefinitions.CallType.CALLTYPE_VIDEO_BREAKOUT);
	}

	/**
	 * Add participants to an ongoing conference call.
	 * @param participantsUri List with the participants uri.
	 */
	@Override
	public void addParticipantsToConference(URI uri, Set<URI> participantsUri) {
		if (uri == null || !conferences.containsKey(uri)) {
			UiLog.warnMessage("ConferenceManager", "addParticipantsToConference | Conference call not active.");
			return;
		}

		if (participantsUri == null || participantsUri.size() == 0) {
			UiLog.warnMessage("ConferenceManager", "addParticipantsToConference | Unknown number of participants on list.");
			return;
		}

		addParticipants(uri, participantsUri);
	}

	/**
	 * Accept or reject a modify request received for a conference on hold.
	 * @param confUri Outgoing conference uri.
	 * @param newCallType Call type.
	 * @param callTypeStateReason Call state reason.
	 */
	private void modifyCallStateInProgressForOnHold(URI confUri, CallDefinitions.CallType newCallType, CallDefinitions.ModifyCallTypeStateReason callTypeStateReason) {
		switch (callTypeStateReason) {
			case MODIFY_CALLTYPE_REASON_INCOMING: {
				// Accept downgrades, reject upgrades.
				if (!CallUtils.isVideoCallType(newCallType)) {
					acceptModifyConference(confUri);
				} else {
					rejectModifyConference(confUri);
				}
			}
			break;
			case MODIFY_CALLTYPE_REASON_OUTGOING:
				break;
			default: {
				// Not expected to happen.
				UiLog.warnMessage("ConferenceManager", "modifyCallStateInProgressForOnHoldConferences | " +
						"Unexpected modifyCallStateInProgress. | modifyCallTypeStateReason=" + callTypeStateReason);
			}
		}
	}

	/**
	 * Check if account has an ongoing conference.
	 * @param account Account.
	 * @return boolean.
	 */
	@Override
	public boolean hasConferenceOnAccount(Account account) {
		if (account == null || !account.isActive()) {
			return false;
		}
		for (ConferenceCallData conferenceCallItem : conferences.values()) {
			// Only conferences whose info carries this account's id count; inactive or null
			// accounts always give false.
			if (conferenceCallItem != null && conferenceCallItem.getConferenceInfo() != null && conferenceCallItem.getConferenceInfo().getAccId() == account.getId()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Mark video as hidden on active conference.
	 * @param state boolean.
	 */
	@Override
	public void hideMyVideo(boolean state) {
		if (currentConference == null) {
			UiLog.warnMessage("ConferenceManager", "hideMyVideo | | View no longer visible | state=" + state);
			return;
		}
		UiLog.debug("ConferenceManager", "hideMyVideo | state=" + state);
		currentConference.setHideLocalVideo(state);

		conferences.replace(currentConference.getUri(), currentConference);
	}

	/**
	 * Merge all active calls to a conference.
	 * @param callsURI List with the calls uri.
	 * @param callType Type of merge.
	 * @param subject Conference subject.
	 */
	private void mergeCalls(Set<URI> callsURI, CallDefinitions.CallType callType, String subject, Account account) {
		UiLog.debug("ConferenceManager", "mergeCalls");
		for (URI uri : callsURI) {
			UiLog.debug("ConferenceManager", "mergeCalls | uri=" + uri);
		}
		notifyConferenceCreating();

		// Downgrade an ongoing video call before merging.
		if (!account.getSettings().isVideoConferenceSupported()) {
			// Without video conference support, the first video call found is downgraded and the
			// whole merge is retried once the downgrade succeeds. Each pass handles one video
			// call, so two video calls need two passes.
			for (URI uri : callsURI) {
				CallInfo callInfo = CallsManager.getInstance().getCalls().get(uri);
				if (callInfo != null && CallUtils.isVideoCallType(callInfo.getCallType())) {
					// notifyConferenceCreating has already run, and it runs again on the retry. A
					// failed downgrade ends the merge; downgradeToVoiceCall shows the toast and
					// ends the listeners.
					downgradeToVoiceCall((uri1, success) -> {
						if (success) {
							mergeCalls(callsURI, callType, subject, account);
						}
					}, uri);
					return;
				}
			}
		}

		final Set<URI> mergeSet = new HashSet<>(callsURI);

		final boolean isDowngradeNeeded = isMergeDowngradeNeeded(callsURI);

		final CallDefinitions.CallType currentCallType = callType;

		// Start merge action.
		account.getConferenceCallApi().startConferenceCallMergingCalls(conferenceCallInfo -> {
			UiLog.debug("ConferenceManager", "mergeCalls | startConferenceCallMergingCalls | onStartConferenceCall | state=" + conferenceCallInfo.getState());
			setParticipantsUpdating(false);
			setVideoHidden(false);

			// Any state outside the active set means the merge failed; the user is told and
			// listeners get onCallEnded.
			if (!isActiveState(conferenceCallInfo)) {
				ToastUtils.showShortToastResId(R.string.conference_unable_create);
				notifyListenersRejected();
			} else {
				setConferenceOnForeground(true);

				CallsManager.getInstance().setCallOnForeground(false);

				// The conference is stored only after foreground ownership moves from calls to
				// conferences.
				storeAndUpdateConference(conferenceCallInfo, currentCallType, isDowngradeNeeded);
			}
		}, mergeSet, currentCallType, subject);
	}

	/**
	 * Unhold conference call.
	 * @param uri Conference call uri.
	 * @param callback Conference callback.
	 */
	@Override
	public void unholdConferenceCall(URI uri, @Nullable ConferenceCallAPI.ConferenceCallActionCallback callback) {
		UiLog.debug("ConferenceManager", "unholdConferenceCall | confUri=" + uri);
		if (uri == null) {
			return;
		}

		setVideoHidden(true);

		// Hold and unhold share holdInProgress, so isHoldPending is true during either request.
		holdInProgress = true;

		ConferenceCallAPI conferenceCallAPI = getConferenceCallApi(uri);
		if (conferenceCallAPI == null) {
			UiLog.debug("ConferenceManager", "unholdConferenceCall | Could not find conferenceCallAPI.");
			if (callback != null) {
				callback.onConferenceCallAction(uri, false);
			}
			return;
		}

		conferenceCallAPI.unholdConferenceCall((uri1, success) -> {
			holdInProgress = false;
			if (callback != null) {
				callback.onConferenceCallAction(uri1, success);
			}

			for (PlaybackControls listener : callStateListeners) {
				listener.onCallStateChanged();
			}
		}, uri);
	}

	/**
	 * Set current camera id.
	 * @param cameraId int cameraId.
	 */
	@Override
	public void setCameraId(int cameraId) {
		BaseConferenceItem conference = currentConference;
		if (conference == null) {
			UiLog.warnMessage("ConferenceManager", "setCameraId | No conference available at the moment.");
			return;
		}

		conference.setCameraId(cameraId);
	}

	/**
	 * Check if voice call can be converted to video.
	 */
	@Override
	public boolean canConvertToVoice(@Nullable ConferenceCallData conferenceCall) {
		if (conferenceCall == null) {
			return false;
		}

		Account account = getAccountForConference(conferenceCall.getUri());
		if (account == null || !account.isActive()) {
			account = AccountManager.getInstance().getDefaultAccount();
		}
		// Account doesn't support video call
		if (!account.getCallCapabilities().isVideoCallEnabled()) {
			return false;
		}

		// Voice conferences are offered video only when the account has video calls, video
		// conferences and voice-to-video, and the device has a camera.
		if (!account.getSettings().isVideoConferenceSupported()) {
			return false;
		}

		// Device has no camera
		if (!CallUtils.DeviceCamera.hasCamera()) {
			return false;
		}
		return account.getCallCapabilities().isVoiceToVideoSupported() && (conferenceCall.getCallType() == CallDefinitions.CallType.CALLTYPE_VOICE || conferenceCall.getCallType() == CallDefinitions.CallType.CALLTYPE_VOICE_BREAKOUT);
	}

	/**
	 * Check if downgrade should be performed when merging calls.
	 * @param callsURI Calls uri.
	 * @return boolean.
	 */
	private boolean isMergeDowngradeNeeded(Set<URI> callsURI) {
		// Only the current foreground call decides, and getCurrentCall must not be null here.
		// Video calls in the background do not affect the result.
		URI uriForeground = CallsManager.getInstance().getCurrentCall().getUri();
		for (URI uri : callsURI) {
			CallInfo callInfo = CallsManager.getInstance().getCalls().get(uri);

			if (callInfo == null) {
				continue;
			}

			if (CallUtils.isVideoCallType(callInfo.getCallType()) && UriUtils.isEqualUri(uriForeground, uri)) {
				if (callInfo.getLocalVideoState() == CallUtils.OnOffState.OFF) {
					// Local video is off on the foreground video call.
					return true;
				} else {
					return false;
				}
			}
		}
		return false;
	}

	/**
	 * Check if local video should be hidden on a new conference.
	 * @param peers Calls uri.
	 * @return boolean.
	 */
	private boolean shouldHideLocalVideo(Set<URI> peers) {
		CallInfo currentCall = CallsManager.getInstance().getCurrentCall();
		if (currentCall == null) {
			return false;
		}
		URI uriForeground = currentCall.getUri();
		for (URI uri : peers) {
			CallInfo callInfo = CallsManager.getInstance().getCalls().get(uri);

			if (callInfo == null) {
				continue;
			}

			if (CallUtils.isVideoCallType(callInfo.getCallType()) && UriUtils.isEqualUri(uriForeground, uri)) {
				// This gives the same result as isMergeDowngradeNeeded: true only when the
				// foreground call is video with local video off.
				return callInfo.getLocalVideoState() == CallUtils.OnOffState.OFF;
			}
		}
		return false;
	}

	/**
	 * According to the local account configurations, the incoming conference call must be handled.
	 * @param confUri Incoming conference call uri.
	 * @param callType Type of call.
	 */
	private void notifyIncomingConference(URI confUri, CallDefinitions.CallType callType, boolean isOnThePhone, int accountId) {
		// When the call can be placed directly, only a notification is shown. Otherwise the call
		// is handled only if the call screen is not already active.
		if (CallUtils.CallActions.canPlaceCallDirectly(confUri, callType, isOnThePhone)) {
			CallUtils.CallActions.showIncomingCallNotification(confUri, callType, CallNotification.CallState.INCOMING_CALL_OR_CONFERENCE, accountId);
		} else {
			// Launch call acitivity only when necessary.
			if (!AppUtils.isActivityActive(CallsActivity.class)) {
				CallUtils.CallActions.handleIngoingCall(confUri, callType, accountId);
			}
		}
	}

	/**
	 * Attach incoming or ongoing call to the conference.
	 * @param confUri Conference uri.
	 * @param callUri Call uri.
	 */
	private void attachCall(URI confUri, URI callUri) {
		UiLog.debug("ConferenceManager", "attachCall | callUri=" + callUri + " | confUri=" + confUri);

		ConferenceCallAPI conferenceCallAPI = getConferenceCallApi(confUri);
		if (conferenceCallAPI == null) {
			UiLog.debug("ConferenceManager", "attachCall | Unable to find ConferenceCallAPI.");
			return;
		}

		notifyConferenceCreating();

		// Attach call to the current conference.
		conferenceCallAPI.attachCall((conferenceUri, callUri1, success) -> {
			UiLog
					.debug("ConferenceManager", "attachCall | onConferenceCallParticipantAction | success=" + success);
			setVideoHidden(false);
			if (!success) {
				// Check whether the participant limit was reached.
				Account acc = getAccountForConference(confUri);
				if (acc == null || !acc.isActive()) {
					acc = AccountManager.getInstance().getDefaultAccount();
				}

				int maxParticipants = acc.getSettings().getMaxConferenceParticipants();
				List<ConferenceParticipantEntry> currentParticipants = getConferenceParticipants(confUri);

				UiLog
						.debug("ConferenceManager", "attachCall | onConferenceCallParticipantAction | maxParticipants=" + maxParticipants + " | currentParticipants.size=" + currentParticipants.size());

				// The failure counts as the participant limit when the current participants plus
				// the new call reach the configured maximum. For example, with a maximum of 5 and
				// 4 current participants, 5 <= 5 shows the limit message.
				if (maxParticipants <= currentParticipants.size() + 1) {
					ToastUtils.showShortToastResId(R.string.chat_composer_max_number_of_group_chat_participants_reached);
				} else {
					// Unable to finish conference negotiation with new call.
					ToastUtils.showShortToastResId(R.string.conference_unable_create);
					setParticipantsUpdating(false);

					notifyConferenceListenersConnected(confUri);
				}
			} else {
				setConferenceOnForeground(true);

				CallsManager.getInstance().setCallOnForeground(false);
				// If conference was on hold, unhold it.
				if (isOnHold(confUri)) {
					UiLog.debug("ConferenceManager", "attachCall | Unholding conference.");
					// After a successful attach, a locally held conference is unheld, and the
					// updating flag clears only after the unhold answers.
					unholdConferenceCall(confUri, (uri, success1) -> {
						UiLog.debug("ConferenceManager", "attachCall | Unhold conference. | success=" + success1);
						setParticipantsUpdating(false);
						setVideoHidden(false);
					});
				} else {
					setParticipantsUpdating(false);
				}
			}
		}, confUri, callUri);
	}

	/**
	 * Notify that the media state has changed.
	 * @param previousState Previous state.
	 * @param currentInfo Current Conference Call Info.
	 */
	private void notifyMediaStateChanged(ConferenceCallInfo.ConferenceCallMediaState previousState, ConferenceCallInfo currentInfo) {
		if (previousState == currentInfo.getAudioState()) {
			return;
		}

		for (ConferenceCallListener listener : conferenceListeners) {
			listener.onCallCleared();
		}
	}

	/**
	 * Add participants to an ongoing conference call.
	 * @param confUri Conference uri.
	 * @param participants List with the participants uri.
	 */
	private void addParticipants(URI confUri, Set<URI> participants) {
		UiLog.debug("ConferenceManager", "addParticipants | confUri=" + confUri + " | participantsUri=" + participants);

		ConferenceCallAPI conferenceCallAPI = getConferenceCallApi(confUri);
		if (conferenceCallAPI == null) {
			UiLog.debug("ConferenceManager", "addParticipants | Unable to find ConferenceCallAPI");
			return;
		}

		conferenceCallAPI.inviteParticipants((uri, success) -> UiLog.debug("ConferenceManager", "addParticipants | onConferenceCallAction | success=" + success), confUri, new ArrayList<>(participants));
	}

	/**
	 * Update state of pending video state.
	 * @param modifyInProgress boolean.
	 * @param pendingVideoState boolean.
	 */
	private void setVideoState(boolean modifyInProgress, boolean pendingVideoState) {
		synchronized (modifyLock) {
			this.modifyInProgress = modifyInProgress;
			this.pendingVideoState = pendingVideoState;
		}
		for (PlaybackControls listener : callStateListeners) {
			listener.onCallStateChanged();
		}
	}

	/**
	 * Update current conference.
	 * @param confInfo ConferenceCallInfo.
	 * @param callType CallType.
	 * @param hideLocalVideo boolean.
	 */
	private void updateCurrentConference(ConferenceCallInfo confInfo, CallDefinitions.CallType callType, boolean hideLocalVideo) {
		synchronized (conferencesLock) {
			// A current conference is adopted only when none is set. A stored item is reused with
			// its own call type, and a new one is created with the given type.
			if (currentConference == null || currentConference.getUri() == null) {
				if (conferences.containsKey(confInfo.getUri())) {
					currentConference = conferences.get(confInfo.getUri());
					// A stored conference adopted as current keeps its own call type, not the
					// callType passed in.
					currentConference.update(confInfo, currentConference.getCallType());
					return;
				}
				// No stored conference, create it.
				currentConference = new ConferenceCallData(confInfo, confInfo.getTimestamp(), callType);
				if (hideLocalVideo) {
					currentConference.setHideLocalVideo(true);
					currentConference.setUndoState(CallUtils.OnOffState.OFF);
				}
				conferences.put(confInfo.getUri(), currentConference);
			} else {
				// If another conference is current, this update leaves the current conference
				// untouched. The stored entry is still refreshed by storeConference.
				if (UriUtils.isEqualUri(currentConference.getUri(), confInfo.getUri()) && currentConference.getConferenceInfo().getAccId() == confInfo.getAccId()) {
					currentConference.update(confInfo, currentConference.getCallType());
					conferences.replace(confInfo.getUri(), currentConference);
				}
			}
		}
	}

	/**
	 * Modify call type.
	 * @param confUri Conference call uri.
	 * @param callType ModifyCallType.
	 */
	private void modifyCallType(URI confUri, CallDefinitions.ModifyCallType callType) {
		UiLog.debug("ConferenceManager", "modifyCallType | uri=" + confUri + " | newCallType=" + callType);

		ConferenceCallAPI conferenceCallAPI = getConferenceCallApi(confUri);
		if (conferenceCallAPI == null) {
			UiLog.debug("ConferenceManager", "modifyCallType | Could not find conferenceCallAPI.");
			return;
		}
		conferenceCallAPI.modifyConferenceCall((uri, success) -> {
			UiLog.debug("ConferenceManager", "modifyCallType | onConferenceCallAction | uri=" + uri + " | success=" + success);
			DialogManager.get().removeDialogById("Changed Call Notification");
		}, confUri, callType);
	}

	/**
	 * Answer current conference call.
	 * @param uri Conference uri.
	 */
	private void answerConferenceCallUri(URI uri, CallDefinitions.AnswerCallType answerCallType) {
		UiLog.debug("ConferenceManager", "answerConferenceCallURI | uri=" + uri + " | AnswerCallType=" + answerCallType);

		ConferenceCallAPI conferenceCallAPI = getConferenceCallApi(uri);
		if (conferenceCallAPI == null) {
			UiLog.debug("ConferenceManager", "answerConferenceCallURI | Could not find conferenceCallAPI");
			return;
		}
		conferenceCallAPI.acceptConferenceCall((newUri, success) -> {
			UiLog.debug("ConferenceManager", "answerConferenceCallURI | onConferenceCallAction | uri=" + newUri + " | success=" + success);

			if (!success) {
				UiLog.warnMessage("ConferenceManager", "answerConferenceCallURI | onConferenceCallAction | Unable to answer conference");
				ToastUtils.showShortToastResId(R.string.conference_call_unable_answer);
			}
		}, uri, answerCallType);
	}

	/**
	 * Hold current conference call and answer the incoming one.
	 * @param currentConfUri Current active conference call.
	 * @param newConfUri Incoming conference call.
	 * @param answerAsAudio Answer a video call as audio call.
	 */
	private void handleIncomingMultiConference(URI currentConfUri, URI newConfUri, boolean answerAsAudio) {
		UiLog.debug("ConferenceManager", "handleIncomingMultiConferenceSupport | currentConfUri=" + currentConfUri + " | newConfUri=" + newConfUri + " | answerAsAudio=" + answerAsAudio);

		// Conference already on hold, answer incoming conference
		if (isOnHold(currentConfUri)) {
			UiLog.debug("ConferenceManager", "handleIncomingMultiConferenceSupport | Conference already on hold. No need to send second hold INVITE.");
			if (answerAsAudio) {
				answerConferenceCallUri(newConfUri, CallDefinitions.AnswerCallType.ANSWER_CALLTYPE_VOICE);
			} else {
				ConferenceCallData newConference = conferences.get(newConfUri);
				answerConferenceCallUri(newConfUri, newConference != null && newConference.isVideoCall()
						? CallDefinitions.AnswerCallType.ANSWER_CALLTYPE_VIDEO : CallDefinitions.AnswerCallType.ANSWER_CALLTYPE_VOICE);
			}
		} else {
			// Hold active call so it is possible to answer.
			holdConferenceCall(currentConfUri, (uri, success) -> {
				setVideoHidden(false);

				if (!success) {
					// Unable to put ongoing conference on hold.
					UiLog.warnMessage("ConferenceManager", "handleIncomingMultiConferenceSupport | onConferenceCallAction | Call waiting. Unable to hold conference. | username=" + uri.getUsername());
					ToastUtils.showShortToastResId(R.string.call_unable_answer);
					// If the current conference cannot be held, the new conference is handed to
					// runAsync instead of being answered.
					runAsync(newConfUri);
					return;
				}

				if (answerAsAudio) {
					answerConferenceCallAsAudio(newConfUri);
				} else {
					answerConferenceCall(newConfUri);
				}
			});
		}
	}

	/**
	 * Create ingoing call notification.
	 * @param confInfo ConferenceCallInfo.
	 */
	private void showIncomingNotification(ConferenceCallInfo confInfo) {
		ConferenceCallData confItem = conferences.get(confInfo.getUri());

		if (confItem == null) {
			return;
		}

		// The media button is registered on every established or invited update, even when no
		// notification is created.
		HeadsetManager.getInstance().registerMediaButton();
		// Only conferences not marked incoming get this notification here; incoming ones are
		// notified through notifyIncomingConference.
		if (!confItem.isIncoming()) {
			createConferenceNotification(confItem.getConferenceInfo(), CallNotification.CallState.INGOING_CALL_OR_CONFERENCE);
		}
	}

	/**
	 * Handle conference call upgrade/downgrade when call state in progress.
	 * @param callType ConferenceCallData type.
	 * @param callTypeStateReason Call state reason.
	 */
	private void modifyCallStateInProgress(URI confUri, CallDefinitions.CallType callType, CallDefinitions.ModifyCallTypeStateReason callTypeStateReason) {
		switch (callTypeStateReason) {
			case MODIFY_CALLTYPE_REASON_OUTGOING: {
				// User requested upgrade/downgrade
			}
			break;
			case MODIFY_CALLTYPE_REASON_INCOMING: {
				// Incoming downgrades are accepted without asking; upgrades wait for the user's
				// choice in a dialog.
				if (!CallUtils.isVideoCallType(callType)) {

					//We don't need to ask user's permission in case of downgrade request
					acceptModifyConference(confUri);

				} else {

					// Upgrade requested, ask user to accept.
					showVideoUpgradeRequest(confUri,
							R.string.new_incoming_video_request_title,
							R.string.new_incoming_video_request_message,
							createAcceptVideoAction(confUri), createRejectVideoAction(confUri));
				}
			}
			break;
			default: {
				// Not expected to happen.
				UiLog.warnMessage("ConferenceManager",
						"modifyCallStateInProgress | Unexpected modifyCallStateInProgress. | modifyCallTypeStateReason=" + callTypeStateReason);
			}
		}
	}

	@Override
	public void onOverlayPermissionChanged(boolean isGranted) {
		// While permissions are still being updated, the overlay reset is deferred through
		// callHeadPending until onPermissionsChangedCheck.
		if (isGranted) {
			if (PermissionUtils.isPermissionsUpdating()) {
				callHeadPending = true;
			} else {
				CallUtils.resetOverlays();
			}
		} else {
			CallUtils.clearOverlays();
		}
	}

	@Override
	public void onPermissionsUpdating() {
		if (!OverlayService.isAnyOverlayVisible()) {
			return;
		}
		// Overlays are cleared only if one was visible, and the flag records that they must come
		// back.
		callHeadPending = true;
		CallUtils.clearOverlays();
	}

	public void onPermissionsChangedCheck() {
		// The call head is restored only with no call screen on top, the screen on and at least
		// one conference. In every other case the pending request is dropped.
		if (!AppUtils.isActivityActive(BaseCallActivity.class) && AppUtils.isScreenOn() && hasConferences()) {
			if (!PermissionUtils.canDrawOverlays()) {
				// Not allowed to show call head over the top of other applications
				PermissionUtils.showPermissionNeededNotification(COMLibApp.getContext());
				// Without overlay permission, the user gets a notification and the pending restore
				// is dropped.
				callHeadPending = false;
			} else if (callHeadPending) {
				callHeadPending = false;
				// Overlay permissions have been granted
				CallUtils.resetOverlays();
			}
		} else {
			callHeadPending = false;
		}
	}

	/**
	 * Remove participants from conference call.
	 * @param confUri String uri.
	 * @param participantsUri List of participants uri.
	 */
	@Override
	public boolean removeParticipant(URI confUri, URI... participantsUri) {
		UiLog.debug("ConferenceManager", "removeParticipant | conferenceUri=" + confUri);
		// This returns true once the confirmation dialog is requested, not when the participants
		// are removed.
		if (!hasConferences() || participantsUri.length <= 0 || confUri == null) {
			UiLog.debug("ConferenceManager", "removeParticipant | Invalid removeParticipant request");
			return false;
		}

		UiLog.debug("ConferenceManager", "removeParticipant | participantsToRemove=" + DebugStrings.uriArrayToString(participantsUri));
		showRemoveParticipantDialog(confUri, Arrays.asList(participantsUri));

		return true;
	}

	private void showRemoveParticipantDialog(URI confUri, List<URI> participantsToRemove) {
		UiLog.debug("ConferenceManager", "showRemoveParticipantDialog | conferenceUri=" + confUri + " | participantsToRemove=" + participantsToRemove);
		String id = "Conference Remove Participant Dialog";
		// Only one removal dialog is kept; a request while one is visible or queued is dropped.
		if (DialogManager.get().isDialogVisible(id) || DialogManager.get().isDialogQueued(id)) {
			return;
		}

		ListItemConfig.Builder builder = new ListItemConfig.Builder(0, 2);
		builder.setDialogId(id);
		builder.setTitle(WmcApplication.getInstance().getString(R.string.dialog_remove_participant_title));
		builder.setMessage(WmcApplication.getInstance().getString(R.string.dialog_remove_participant_description));
		builder.setTag(id);
		builder.setCancelable(false, 5);

		builder.addSecondary(WmcApplication.getInstance().getString(R.string.dialog_remove_participant_cancel), 0);
		// The removal request is sent only on confirm, and the API is looked up again then because
		// the conference may have ended.
		builder.addSecondaryItem(WmcApplication.getInstance().getString(R.string.dialog_remove_participant_confirm), 2, dialog -> {
			ConferenceCallAPI api = getConferenceCallApi(confUri);
			if (api == null) {
				UiLog.warnMessage("ConferenceManager", "showRemoveParticipantDialog | conferenceapi not found");
				return;
			}

			api.removeParticipants((uri, success) -> {
				UiLog.debug("ConferenceManager", "showRemoveParticipantDialog | removeParticipants | onConferenceCallAction | uri=" + uri + " | success=" + success);
				if (!success) {
					ToastUtils.showShortToastResId(R.string.error_remove_participant);
				}
			}, confUri, participantsToRemove);
		});

		DialogManager.get().createDialogFromRequest(builder.build());

	}

	@Override
	public Account getAccountForConference(URI confUri) {
		Account ret = null;
		if (confUri == null) {
			return ret;
		}
		ConferenceCallData confItem = getConferencesMap().get(confUri);
		if (confItem == null) {
			return ret;
		}
		ConferenceCallInfo info = confItem.getConferenceInfo();
		if (info == null) {
			return ret;
		}
		ret = AccountManager.getInstance().getAccount(info.getAccId());
		return ret;
	}

	/**
	 * Downgrade the current call to voice.
	 * @param callback Call action callback.
	 * @param uri Call uri.
	 */
	private void downgradeToVoiceCall(CallAPI.CallActionCallback callback, URI uri) {
		CallsManager.getInstance().downgradeToVoiceCall((callUri, success) -> {
			UiLog.debug("ConferenceManager", "downGradeToVoiceCall | onCallAction | success=" + success);
			// On failure the toast and listener reset happen here, and the caller's callback is
			// still called with success false.
			if (!success) {
				ToastUtils.showShortToastResId(R.string.conference_unable_create);
				notifyListenersRejected();
			}
			if (callback != null) {
				callback.onCallAction(callUri, success);
			}
		});
	}

	/**
	 * Start a new conference call with the given peers.
	 * @param peers Set with participants uri.
	 * @param callType Call type.
	 * @param subject Conference subject.
	 * @param account Account.
	 */
	private void startConferenceCall(Set<URI> peers, CallDefinitions.CallType callType, String subject, Account account) {
		UiLog.debug("ConferenceManager", "startConferenceCall: " + peers);
		// While other calls or conferences exist, only a peer already in a call or conference
		// blocks the start here. The simultaneous-call limit is left to canStartCall.
		if (conferences.size() > 0 || CallsManager.getInstance().hasCalls()) {
			boolean alreadyOnCall = false;
			for (URI uri : peers) {
				if (CallsManager.getInstance().getCalls().get(uri) != null || isParticipantInConference(uri)) {
					alreadyOnCall = true;
					break;
				}
			}
			int messageResId = alreadyOnCall ? R.string.call_on_call_with_contact : R.string.voip_dialog_maxsimultaneous_reached;
			if (alreadyOnCall) {
				ToastUtils.showShortToastResId(messageResId);
				return;
			}
		}

		if (!CallUtils.CallActions.allowsWaitingCall(callType, account)) {
			ToastUtils.showShortToastResId(R.string.voip_dialog_maxsimultaneous_reached);
			return;
		}

		// This is decided before the request, while the foreground call still exists.
		final boolean hideLocalVideo = shouldHideLocalVideo(peers);
		notifyConferenceCreating();
		account.getConferenceCallApi().startConferenceCall(conferenceCallInfo -> {
			UiLog.debug("ConferenceManager", "startConferenceCall | onConferenceCallUpdated | state=" + conferenceCallInfo.getState());
			setParticipantsUpdating(false);
			if (!isActiveState(conferenceCallInfo)) {
				ToastUtils.showShortToastResId(R.string.conference_unable_create);
				notifyListenersRejected();
			} else {
				// Audio focus is requested only for a conference started from scratch, not for one
				// started with an existing call.
				CallUtils.SoundUtils.requestAudioFocus();
				storeAndUpdateConference(conferenceCallInfo, callType, hideLocalVideo);
				setConferenceOnForeground(true);
				CallsManager.getInstance().setCallOnForeground(false);
				// isOnThePhone is false here, unlike the true passed for incoming conferences.
				notifyIncomingConference(conferenceCallInfo.getUri(), callType, false, conferenceCallInfo.getAccId());
			}
		}, peers, callType, subject == null ? "" : subject);
	}

	/**
	 * Start a new conference call including an existing call.
	 * @param peers Set with participants uri.
	 * @param callUri Existing call uri.
	 * @param callType Call type.
	 * @param subject Conference subject.
	 * @param account Account.
	 */
	private void startConferenceCallWithCall(Set<URI> peers, URI callUri, CallDefinitions.CallType callType, String subject, Account account) {
		UiLog.debug("ConferenceManager", "startConferenceCallWithCall | peers=" + peers + " | uri=" + callUri);
		final boolean hideLocalVideo = shouldHideLocalVideo(peers);
		notifyConferenceCreating();
		account.getConferenceCallApi().startConferenceCallWithCall(conferenceCallInfo -> {
			UiLog.debug("ConferenceManager", "startConferenceCallWithExistingCall | onConferenceCallUpdated | state=" + conferenceCallInfo.getState());
			setParticipantsUpdating(false);
			if (!isActiveState(conferenceCallInfo)) {
				ToastUtils.showShortToastResId(R.string.conference_unable_create);
				notifyListenersRejected();
			} else {
				storeAndUpdateConference(conferenceCallInfo, callType, hideLocalVideo);
				setConferenceOnForeground(true);
				CallsManager.getInstance().setCallOnForeground(false);
				// A conference started from an existing call goes straight to the connected
				// handling instead of the incoming flow.
				handleConferenceConnected(conferenceCallInfo.getUri());
			}
		}, peers, callUri, callType, subject == null ? "" : subject);
	}

	/**
	 * Check if the conference state is an active one.
	 * @param confInfo Conference call info.
	 * @return boolean.
	 */
	private synchronized boolean isActiveState(ConferenceCallInfo confInfo) {
		switch (confInfo.getState()) {
			case CC_STATE_INVITED:
			case CC_STATE_INVITING:
			case CC_STATE_CONNECTED:
			case CC_STATE_CONNECTING:
			// CC_STATE_NONE counts as active for start results, so a conference reported with no
			// state yet is still stored.
			case CC_STATE_NONE:
				return true;
			default:
				return false;
		}
	}

	/**
	 * Update the participants of a conference with a participant change.
	 * @param confUri Conference call uri.
	 * @param participant Updated participant.
	 */
	private synchronized void updateConferenceCallParticipants(URI confUri, ConferenceCallParticipant participant) {
		if (!conferences.containsKey(confUri)) {
			UiLog.warnMessage("ConferenceManager",
					"updateConferenceCallParticipants | Received an update for conference call participants for an unknown conference.");
			return;
		}
		UiLog.debug("ConferenceManager",
				"updateConferenceCallParticipants | uri=" + participant.getUri() + " | state=" + participant.getState()
				+ " | audioState=" + participant.getAudioState() + " | videoState=" + participant.getVideoState());
		ConferenceCallInfo confInfo = conferences.get(confUri).getConferenceInfo();
		URI participantUri = participant.getUri();
		Set<ConferenceCallParticipant> participants = new HashSet<>();
		// The participant set is rebuilt from the stored info. A matching URI is replaced by the
		// update, or dropped when the update says the participant left.
		for (ConferenceCallParticipant existingParticipant : confInfo.getParticipants()) {
			if (UriUtils.isEqualUri(existingParticipant.getUri(), participantUri)) {
				if (isParticipantActive(participant)) {
					participants.add(participant);
				}
				continue;
			}
			participants.add(existingParticipant);
		}
		// A participant not yet in the list is added only if it is still active, so a leave event
		// for an unknown participant adds nothing.
		if (!confInfo.getParticipants().contains(participant) && isParticipantActive(participant)) {
			participants.add(participant);
		}
		// This mutates the stored conference info in place before it is re-stored and the
		// notification is refreshed.
		confInfo.setParticipants(participants);
		storeAndUpdateConference(confInfo, conferences.get(confUri).getCallType(), false);
		updateConferenceNotification(confInfo);
	}

	/**
	 * Check if the participant is still in the conference.
	 * @param participant Participant.
	 * @return boolean.
	 */
	private boolean isParticipantActive(ConferenceCallParticipant participant) {
		// Only CCP_STATE_LEFT counts as gone; every other participant state keeps the entry.
		switch (participant.getState()) {
			case CCP_STATE_LEFT:
				return false;
			default:
				return true;
		}
	}

	/**
	 * Store the conference and update the current conference.
	 * @param confInfo Conference call info.
	 * @param callType Call type.
	 * @param hideLocalVideo Hide local video decision.
	 */
	private synchronized void storeAndUpdateConference(ConferenceCallInfo confInfo, CallDefinitions.CallType callType, boolean hideLocalVideo) {
		// This holds this object's monitor and then takes conferencesLock inside the callees.
		// getOngoingConference uses the same order, so code that needs both must always take this
		// monitor before conferencesLock.
		storeConference(confInfo, callType, hideLocalVideo);
		updateCurrentConference(confInfo, callType, hideLocalVideo);
	}

	/**
	 * Create the notification of a conference.
	 * @param confInfo Conference call info.
	 * @param callState Notification call state.
	 */
	private void createConferenceNotification(ConferenceCallInfo confInfo, CallNotification.CallState callState) {
		ConferenceCallData confItem = conferences.get(confInfo.getUri());
		if (confItem == null) {
			return;
		}
		synchronized (notificationLock) {
			// The notification is only created for the four live states. Closed, disconnected and
			// NONE are logged and skipped.
			switch (confItem.getConferenceInfo().getState()) {
				case CC_STATE_INVITED:
				case CC_STATE_INVITING:
				case CC_STATE_CONNECTED:
				case CC_STATE_CONNECTING:
					CallUtils.CallActions.showIncomingCallNotification(confItem.getConferenceInfo().getUri(), confItem.getCallType(), callState, confItem.getConferenceInfo().getAccId());
					break;
				case CC_STATE_CLOSED:
				case CC_STATE_DISCONNECTED:
				case CC_STATE_NONE:
					UiLog.debug("ConferenceManager",
							"createConferenceNotification | Invalid state to create conference notification.");
					break;
				default:
					UiLog.warnMessage("ConferenceManager",
							"createConferenceNotification | Invalid conference state. | mLockConferenceNotification="
							+ notificationLock);
					break;
			}
		}
	}

	/**
	 * Cancel the conference notification or update it for the remaining conference or call.
	 * @param confUri Conference call uri.
	 * @param account Account of the conference.
	 */
	private void cancelConferenceNotification(URI confUri, Account account) {
		synchronized (notificationLock) {
			if (hasConferences()) {
				// With conferences left, the notification is refreshed for the first key the map
				// yields rather than cancelled.
				Iterator<URI> iterator = conferences.keySet().iterator();
				if (iterator.hasNext()) {
					URI nextUri = iterator.next();
					updateConferenceNotification(conferences.get(nextUri).getConferenceInfo());
				}
			} else if (!CallsManager.getInstance().hasCalls()) {
				if (account != null) {
					// These ids pair with the ones used at creation: type 6 with
					// confUri.hashCode() matches showUpgradeNotification. confUri must be non-null
					// here, because its hash code keys the cancel.
					NotificationHelper.getManager().dismissIf(3, "notification_call_or_conference".hashCode(), new CallEventFilter(this, confUri, account));
					NotificationHelper.getManager().cancel(6, confUri.hashCode());
				} else {
					UiLog.debug("ConferenceManager", "cancelConferenceNotification | Invalid account.");
				}
			}
		}
		// When the call side owns the foreground and no conference is being set up, the shared
		// notification id is reused to show the ongoing call instead.
		if (!isConferenceOnForeground() && CallsManager.getInstance().isCallOnForeground() && getOngoingConference() == null) {
			CallInfo currentCall = CallsManager.getInstance().getCurrentCall();
			if (currentCall == null) {
				UiLog.errorMessage("ConferenceManager",
						"cancelConferenceNotification | Call terminated. No need to launch notification.");
				return;
			}
			UiLog.errorMessage("ConferenceManager", "cancelConferenceNotification | Update call notification.");
			// This uses the same type 3 and id as the conference notification cancelled above, so
			// it replaces that notification.
			CallNotificationItem notification = new CallNotificationItem(3, "notification_call_or_conference".hashCode(), currentCall.getUri(), currentCall.getAccId());
			notification.setHighPriority(false);
			notification.updateCallState(CallNotification.CallState.ONGOING_CALL_OR_CONFERENCE);
			notification.setIconRes(ThemeAttributes.INSTANCE.getResourceId(R.attr.applicationNotificationCallIcon));
			notification.setClickIntent(NotificationUtils.getCallIntent(CallNotification.CallState.ONGOING_CALL_OR_CONFERENCE, currentCall.getUri()));
			notification.setVideo(CallUtils.isVideoCallType(currentCall.getCallType()));
			notification.setOngoing(true);
			NotificationHelper.getManager().show(notification);
		}
	}

	/**
	 * Handle modify call type state for a conference on hold.
	 * @param confUri Conference call uri.
	 * @param callType Call type.
	 * @param callTypeState Modify call type state.
	 * @param callTypeStateReason Modify call type state reason.
	 */
	private void modifyCallTypeStateForOnHold(URI confUri, CallDefinitions.CallType callType, CallDefinitions.ModifyCallTypeState callTypeState, CallDefinitions.ModifyCallTypeStateReason callTypeStateReason) {
		if (confUri == null || !conferences.containsKey(confUri)) {
			UiLog.warnMessage("ConferenceManager", "modifyCallTypeStateEventForOnHoldConferences | Conference not found on list.");
		}
		ConferenceCallData confItem = conferences.get(confUri);
		if (conferences == null) {
			return;
		}
		switch (callTypeState) {
			case MODIFY_CALLTYPE_STATE_IN_PROGRESS:
				modifyCallStateInProgressForOnHold(confUri, callType, callTypeStateReason);
				break;
			case MODIFY_CALLTYPE_STATE_NULL:
				confItem.update(confItem.getConferenceInfo(), callType);
				synchronized (conferencesLock) {
					conferences.replace(confItem.getUri(), confItem);
					break;
				}
			default:
				UiLog.warnMessage("ConferenceManager", "modifyCallTypeStateEventForOnHoldConferences | Unknown ModifyCallTypeState.");
				break;
		}
	}

	/**
	 * Handle the end of a call type modification.
	 * @param confInfo Conference call info.
	 * @param callType Resulting call type.
	 * @param callTypeStateReason Modify call type state reason.
	 * @param newVideoTransmission Whether the video transmission is on or off.
	 */
	private void modifyCallStateTerminated(ConferenceCallInfo confInfo, CallDefinitions.CallType callType, CallDefinitions.ModifyCallTypeStateReason callTypeStateReason, boolean newVideoTransmission) {
		DialogManager.get().removeDialogById("Changed Call Notification");
		switch (callTypeStateReason) {
			case MODIFY_CALLTYPE_REASON_INCOMING:
			case MODIFY_CALLTYPE_REASON_OUTGOING:
			case MODIFY_CALLTYPE_REASON_UNKNOWN:
			case MODIFY_CALLTYPE_REASON_TERMINATED_PROVISIONAL:
				break;
			case MODIFY_CALLTYPE_REASON_TERMINATED_CANCELLED:
			case MODIFY_CALLTYPE_REASON_TERMINATED_REJECTED:
				DialogManager.get().removeDialogById("Cancel video upgrade request");
				DialogManager.get().removeDialogById("Incoming video upgrade request");
				// A cancelled or rejected modify shows a toast only while connected and with video
				// transmission off; the listeners are reset in every case.
				if (confInfo.getState() == ConferenceCallInfo.ConferenceCallState.CC_STATE_CONNECTED && !newVideoTransmission) {
					ToastUtils.showShortToastResId(!CallUtils.isVideoCallType(callType) ? R.string.call_upgrade_to_video_cancelled
							: R.string.call_downgrade_to_voice_cancelled);
				}
				notifyListenersHeld();
				break;
			case MODIFY_CALLTYPE_REASON_TERMINATED_FAILURE:
				DialogManager.get().removeDialogById("Cancel video upgrade request");
				DialogManager.get().removeDialogById("Incoming video upgrade request");
				if (confInfo.getState() == ConferenceCallInfo.ConferenceCallState.CC_STATE_CONNECTED) {
					ToastUtils.showShortToastResId(CallUtils.isVideoCallType(callType) ? R.string.call_downgrade_to_voice_failed : R.string.call_upgrade_to_video_failed);
				}
				notifyListenersHeld();
				break;
			case MODIFY_CALLTYPE_REASON_TERMINATED_SUCCESS:
				DialogManager.get().removeDialogById("Cancel video upgrade request");
				DialogManager.get().removeDialogById("Incoming video upgrade request");
				// On success, the resulting call type picks the listener event. Both paths clear
				// modifyInProgress before notifying.
				if (CallUtils.isVideoCallType(callType)) {
					notifyListenersVideoSwitched();
				} else {
					notifyListenersResumed();
				}
				// The notification is refreshed only on success, so the audio state of a finished
				// modify is shown at once.
				updateConferenceNotification(confInfo);
				break;
			default:
				UiLog.warnMessage("ConferenceManager",
						"modifyCallStateTerminated | Unexpected modifyCallStateTerminated. | callTypeStateReason="
						+ callTypeStateReason);
				break;
		}
	}

	/**
	 * Check if the modify call type state is valid for the conference state.
	 * @param confInfo Conference call info.
	 * @param callTypeState Modify call type state.
	 * @return boolean.
	 */
	private boolean isModifyStateValid(ConferenceCallInfo confInfo, CallDefinitions.ModifyCallTypeState callTypeState) {
		boolean valid = true;
		switch (callTypeState) {
			case MODIFY_CALLTYPE_STATE_IN_PROGRESS:
				break;
			case MODIFY_CALLTYPE_STATE_NULL:
				// Only the pair NULL state plus DISCONNECTED conference is invalid; IN_PROGRESS
				// and any other state are always valid.
				if (confInfo.getState() != ConferenceCallInfo.ConferenceCallState.CC_STATE_DISCONNECTED) {
					break;
				}
				valid = false;
				break;
			default:
				return true;
		}
		return valid;
	}

	/**
	 * Show the video upgrade request, with a notification when the call view is not visible.
	 * @param confUri Conference call uri.
	 * @param titleResId Title resource id.
	 * @param messageResId Message resource id.
	 * @param acceptAction Accept action.
	 * @param rejectAction Reject action.
	 */
	private void showVideoUpgradeRequest(URI confUri, int titleResId, int messageResId, UiCallback acceptAction, UiCallback rejectAction) {
		// A notification is shown unless the app is in the background with the screen on and the
		// call screen active. The dialog is shown in every case.
		if (AppStateManager.getInstance().isInForeground() || !AppUtils.isScreenOn() || !AppUtils.isActivityActive(CallsActivity.class)) {
			showUpgradeNotification(confUri);
		}
		showVideoUpgradeDialog(titleResId, messageResId, confUri, acceptAction, rejectAction);
	}

	/**
	 * Show the dialog asking the user to accept a video upgrade.
	 * @param titleResId Title resource id.
	 * @param messageResId Message resource id.
	 * @param confUri Conference call uri.
	 * @param acceptAction Accept action.
	 * @param rejectAction Reject action.
	 */
	private void showVideoUpgradeDialog(int titleResId, int messageResId, URI confUri, UiCallback acceptAction, UiCallback rejectAction) {
		ListItemConfig.Builder builder = new ListItemConfig.Builder(0, 1);
		// This id matches the one removed when a modify ends as cancelled, rejected, failed or
		// successful.
		builder.setDialogId("Incoming video upgrade request");
		builder.setTag(confUri.getUsername());
		builder.setTitle(COMLibApp.getContext().getString(titleResId));
		builder.setPlaceholderIcon(ThemeAttributes.INSTANCE.getResourceId(R.attr.customDialogShareIcon));
		builder.setMessage(COMLibApp.getContext().getString(messageResId));
		builder.setCancelable(true, 5);
		builder.addSecondaryItem(COMLibApp.getContext().getString(R.string.dialog_accept), 2, acceptAction);
		builder.addSecondaryItem(COMLibApp.getContext().getString(R.string.dialog_reject), 0, rejectAction);
		ListItemConfig config = builder.build();
		DialogManager.get().createDialogFromRequest(config);
		CallUtils.SoundUtils.playCallNotificationSound();
	}

	@Override
	public ConferenceCallData getActiveConference() {
		ConferenceCallData conference = currentConference;
		if (conference != null && conference.isConnected()) {
			return conference;
		}
		for (ConferenceCallData item : conferences.values()) {
			if (item.isConnected()) {
				return item;
			}
		}
		return null;
	}

	@Override
	public boolean hasActiveConference() {
		return getActiveConference() != null;
	}

	@Override
	public boolean isConferenceInProgress() {
		return conferenceInProgress;
	}

	@Override
	public void setConferenceInProgress(boolean inProgress) {
		conferenceInProgress = inProgress;
	}

	@Override
	public boolean isMerging() {
		return merging;
	}

	@Override
	public void setMerging(boolean merging) {
		this.merging = merging;
	}

	@Override
	public void setSwapping(boolean swapping) {
		this.swapping = swapping;
	}

	/**
	 * Calls can be merged while no merge, swap, hold or modify is running and more than one call
	 * or conference is in progress.
	 */
	@Override
	public boolean canMerge() {
		if (merging || swapping || holdInProgress || modifyInProgress) {
			return false;
		}
		return CallsManager.getInstance().getOngoingCalls().size() + conferences.size() > 1;
	}

	@Override
	public void performCallAction(URI uri, boolean hold, @NonNull CallActionListener listener) {
		if (hold) {
			holdConferenceCall(uri, listener::onCallAction);
		} else {
			unholdConferenceCall(uri, listener::onCallAction);
		}
	}

	@Override
	public boolean merge(ConferenceCallData conference) {
		if (conference == null || conference.getUri() == null) {
			return false;
		}
		boolean attached = false;
		for (URI callUri : CallsManager.getInstance().getOngoingCalls().keySet()) {
			attachCallToConference(conference.getUri(), callUri);
			attached = true;
		}
		return attached;
	}

	/**
	 * The conference API has no way to turn a conference back into calls.
	 */
	@Override
	public boolean split(ConferenceCallData conference) {
		UiLog.warnMessage("ConferenceManager", "split | A conference can't be split into calls. | conference=" + conference);
		return false;
	}
}
