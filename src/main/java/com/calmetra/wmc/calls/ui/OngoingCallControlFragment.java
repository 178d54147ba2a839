/*
 * Drives the in-call control bar: mute, speaker, hold, in-call dialer, hide-video, video upgrade
 * or video share, hang-up, and the content-share chat, video and sketch buttons. A CallsController
 * built in onActivityCreated supplies call state and actions. An activity-scoped
 * CapabilitiesViewModel supplies the peer capabilities that gate the share buttons. onResume
 * registers call, content-share, configuration, headset and speaker listeners, and onPause removes
 * them; most callbacks end in requestUiRefresh, which queues a task through runWhenReady, while
 * the update methods read the controller and set visibility, enabled, selected and loading flags
 * on views. An open dialer survives pause and recreation through dialerNumbers, dialerOpenUri and
 * lastCallIds, which onResume checks against the current call list before reopening the sheet.
 */
package com.calmetra.wmc.calls.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.flipboard.bottomsheet.BottomSheetLayout;
import com.galsavik.join.R;
import com.dortatra.wcl.Call;
import com.calmetra.wmc.accounts.Account;
import com.dortatra.wcl.ConferenceCallInfo;
import com.dortatra.wcl.Configuration;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.calls.CallHandlerHolder;
import com.calmetra.wmc.calls.CallsManager;
import com.calmetra.wmc.calls.ConferenceManager;
import com.calmetra.wmc.calls.controllers.CallsController;
import com.calmetra.wmc.calls.sharedsketchandmap.SharedSketchAndMapUtils;
import com.calmetra.wmc.calls.ui.dialer.DialerInCallKeypadFragment;
import com.calmetra.wmc.capabilities.CapabilityFilter;
import com.calmetra.wmc.capabilities.CapabilitiesViewModel;
import com.calmetra.wmc.components.LoadingImageView;
import com.calmetra.wmc.config.AccountConfigProvider;
import com.calmetra.wmc.config.ConfigurationCache;
import com.calmetra.wmc.contentshare.ContentShareFilter;
import com.calmetra.wmc.contentshare.ContentShareManager;
import com.calmetra.wmc.media.headset.HeadsetListener;
import com.calmetra.wmc.media.headset.HeadsetManager;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.utils.CollectionUtils;
import com.calmetra.wmc.utils.DeviceUtils;
import com.calmetra.wmc.utils.UriUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseConferenceItem;
import unnamed.BottomSheetBuilder;
import unnamed.BottomSheetFragment;
import unnamed.BottomSheetUtils;
import unnamed.CallEventListener;
import unnamed.CallInfo;
import unnamed.CallListener;
import unnamed.CallStateListener;
import unnamed.CallUtils;
import unnamed.CallUtils.SoundUtils;
import unnamed.ConferenceCallData;
import unnamed.ConferenceCallListener;
import unnamed.ConferenceStateTracker;
import unnamed.ContentShareFragment;
import unnamed.ContentShareUtils;
import unnamed.Dismissible;
import unnamed.ImageShareItem;
import unnamed.PlaybackControls;
import unnamed.Refreshable;
import unnamed.ShareItem;
import unnamed.UiLog;
import unnamed.VideoShareItem;
import unnamed.VisibilityListener;

/**
 * Ongoing call buttons control fragment.
 * <p>
 * Contains buttons to control call during the call.
 */

public class OngoingCallControlFragment extends BaseFragment implements
        CallEventListener,
        Refreshable,
        CallListener,
        CallStateListener,
        Dismissible,
        ConferenceCallListener,
        PlaybackControls,
        HeadsetListener,
        CallHandlerHolder.EventCallback,
        BottomSheetLayout.OnSheetStateChangeListener,
        ContentShareManager.ShareStateListener,
        ConfigurationCache.ConfigChangedListener,
        VisibilityListener {

    /**
     * Bundle key for the digits typed into the dialer sheet, saved in onSaveInstanceState and read
     * back in onActivityCreated.
     */
    private static final String ARGUMENT_DIALER_NUMBERS = "argument_dialer_numbers";
    /**
     * Bundle key for the foreground call URI at save time; it is stored only when the dialer sheet
     * is showing and is null otherwise.
     */
    private static final String ARGUMENT_DIALER_OPEN = "argument_dialer_open";
    /**
     * Bundle key for the ids of all calls and conferences at save time, used by isDialerStateValid
     * after recreation.
     */
    private static final String ARGUMENT_LAST_CALL_IDS = "argument_last_call_ids";
    /**
     * Tag given to the dialer sheet in showDialer and also used with hasBottomSheetWithTag to test
     * whether that sheet is currently showing.
     */
    private static final String BOTTOM_SHEET_DIALER_TAG = "Bottom sheet dialer";
    /**
     * Tag used in onSheetStateChanged to find the dialer's fragment in the activity's support
     * FragmentManager, so its typed number can be read.
     */
    private static final String DIALER_BOTTOM_SHEET_FRAGMENT = "Bottom sheet dialog fragment";

    /**
     * Set to true in onActivityCreated once callsController exists; onReset ignores headset
     * presses until then.
     */
    boolean isReady;
    /**
     * Created in onActivityCreated; most methods use it without a null check, so they assume that
     * step has run, and only updateSpeakerIcon guards against null.
     */
    CallsController callsController;
    /**
     * True only when the activity was created without saved state; the first qualifying onResume
     * clears it and may reset the speaker once.
     */
    private boolean isFirstStart;
    /**
     * Digits last seen in the dialer sheet, captured when the sheet hides and passed back to
     * DialerInCallKeypadFragment.newInstance so reopening keeps the input; reset to "" when the
     * dialer state is no longer valid.
     */
    private String dialerNumbers;
    /**
     * Foreground call URI recorded at pause or restore while the dialer sheet was open; onResume
     * reopens the dialer only if this still equals the current foreground peer.
     */
    private URI dialerOpenUri;

    /**
     * Snapshot of call and conference ids taken at pause or save, compared with the live list to
     * decide whether a remembered dialer still belongs to the same call.
     */
    private List<Integer> lastCallIds = new ArrayList<>();
    /**
     * Scoped to the activity, so its peer list is shared with other fragments of that activity;
     * each change of peers triggers a UI refresh, and getPeerUris feeds the capability filters.
     */
    private CapabilitiesViewModel viewModel;

    /**
     * logTag is the tag every UiLog call in this class writes under.
     */
    public OngoingCallControlFragment() {
        logTag = "CallsOngoingCallControlFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.call_ongoing_control_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The fragment is passed as four of the six constructor arguments, and null as the other
        // two.
        callsController = new CallsController(this, null, this, null, this, this);
        callsController.registerConferenceViews(this, this);

        // ViewModelProvider on requireActivity() gives the activity's instance, not a per-fragment
        // one.
        viewModel = new ViewModelProvider(requireActivity()).get(CapabilitiesViewModel.class);
        // The observer is bound to this fragment's lifecycle, so refreshes arrive only while it is
        // started and stop once it is destroyed.
        viewModel.getPeersLiveData().observe(this, peers -> requestUiRefresh());

        isReady = true;
        // Only a fresh start, without restored state, gets the one-time speaker adjustment in
        // onResume.
        isFirstStart = savedInstanceState == null;

        // On recreation, restore the dialer input, the call-id snapshot and the URI of the call
        // whose dialer was open.
        if (savedInstanceState != null) {
            dialerNumbers = savedInstanceState.getString(ARGUMENT_DIALER_NUMBERS);
            lastCallIds = savedInstanceState.getIntegerArrayList(ARGUMENT_LAST_CALL_IDS);
            dialerOpenUri = (URI) savedInstanceState.getSerializable(
                    ARGUMENT_DIALER_OPEN);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Listener removal mirrors onResume; the headset and speaker listeners are removed
        // unconditionally, although onResume adds them only when a video call or conference
        // exists.
        callsController.unregisterListeners();
        CallHandlerHolder.getInstance().unsubscribeCallCSStateChanged(this);
        ContentShareManager.getInstance().removeShareStateListener(this);
        unregisterConfigListener();
        HeadsetManager.getInstance().removeListener(this);
        SoundUtils.unsubscribeSpeakerChange(this);
        // The dialer URI must be taken here, while the sheet is still attached, before anything
        // below hides it.
        dialerOpenUri = BottomSheetUtils.hasBottomSheetWithTag(getActivity(), BOTTOM_SHEET_DIALER_TAG)
                ? callsController.getForegroundCallUri() : null;
        // Because this snapshot comes from the same call list that isDialerStateValid reads, the
        // validity check in the next step passes unless the list changes in between.
        lastCallIds = getLastCallIds();
        // Simulates the sheet hiding so onSheetStateChanged copies the currently typed digits into
        // dialerNumbers before the fragment pauses.
        onSheetStateChanged(BottomSheetLayout.State.HIDDEN);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Listeners are registered first so no call event between here and the UI setup below is
        // missed.
        callsController.registerListeners();

        // The foreground peer is read once and used for the capability refresh, the share-listener
        // registration and the dialer check.
        URI peer = callsController.getForegroundCallUri();
        viewModel.refreshPeer(peer, 1);

        CallHandlerHolder.getInstance().subscribeCallCSStateChanged(this);
        ContentShareManager.getInstance().addShareStateListener(peer, this);
        registerConfigListener();

        // Without a video-capable call or an active conference, only the hold controls are
        // refreshed; click listeners, headset and speaker listeners and the dialer restore are
        // skipped.
        if (!callsController.isVideoCallAvailable() && !callsController.hasActiveConference()) {
            refreshCallUi();
            return;
        }

        UiLog.debug(logTag, "onResume | is first start=" + isFirstStart);

        setClickListeners();
        HeadsetManager.getInstance().addListener(this);
        SoundUtils.subscribeSpeakerChange(this);

        // Runs once per fresh creation: unless headset type 1 is connected, the speaker is set by
        // updateSpeakerState's rules.
        if (isFirstStart) {
            isFirstStart = false;
            if (!HeadsetManager.getInstance().isConnected(1)) {
                updateSpeakerState();
            }
        }

        // If the call set changed while paused, the remembered dialer belongs to a call that is
        // gone, so its URI, sheet and digits are all discarded.
        if (!isDialerStateValid()) {
            dialerOpenUri = null;
            dismissBottomSheet();
            dialerNumbers = "";
        }

        // Reopen the dialer only for the same peer it was opened for; any other case makes sure no
        // stale sheet stays visible.
        if (dialerOpenUri != null && dialerOpenUri.equals(peer)) {
            showDialer();
        } else {
            dismissBottomSheet();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString(ARGUMENT_DIALER_NUMBERS, dialerNumbers);
        // Stores the current foreground URI only if the dialer sheet is showing, matching what
        // onPause records.
        outState.putSerializable(ARGUMENT_DIALER_OPEN,
                BottomSheetUtils.hasBottomSheetWithTag(getActivity(), BOTTOM_SHEET_DIALER_TAG)
                        ? callsController.getForegroundCallUri() : null);
        // getLastCallIds builds an ArrayList, so this cast holds.
        outState.putIntegerArrayList(ARGUMENT_LAST_CALL_IDS,
                (ArrayList<Integer>) getLastCallIds());
        super.onSaveInstanceState(outState);
    }

    /**
     * Logs and queues a UI refresh; nothing else changes here.
     */
    @Override
    public void destroy() {
        UiLog.debug(logTag, "onConferenceInProgress | attempting to create conference");
        requestUiRefresh();
    }

    @Override
    public void pause() {
        UiLog.debug(logTag, "onUpdateConference");
        requestUiRefresh();
    }

    @Override
    public void play() {
        UiLog.debug(logTag, "onUpgradeToVideoConference |  mCallsController.isCallTypeVideo()="
                + callsController.isSelectedVideo() + " | callType="
                + callsController.getSelectedCallType());
        // Active conference, read to decide the video status below.
        ConferenceCallData conferenceItem = ConferenceManager.getInstance().getActiveConference();

        // If video was OFF and the conference is not a video call, the status becomes NONE; for
        // example OFF with a voice conference gives NONE, while OFF with a video conference stays
        // OFF and ON stays ON.
        callsController.setVideoStatus(
                callsController.getVideoStatus() == CallUtils.OnOffState.OFF && !conferenceItem.isVideoCall()
                        ? CallUtils.OnOffState.NONE : callsController.getVideoStatus());
        requestUiRefresh();
    }

    @Override
    public void stop() {
        UiLog.debug(logTag, "onDowngradeToVoiceConference |  mCallsController.isCallTypeVideo()="
                + callsController.isSelectedVideo() + " | callType="
                + callsController.getSelectedCallType());
        // Refresh is queued before the status change below; it runs through runWhenReady, so it is
        // not executed inline.
        requestUiRefresh();

        // A video status of ON is reset to NONE; OFF and NONE are kept unchanged.
        callsController.setVideoStatus(
                callsController.getVideoStatus() == CallUtils.OnOffState.ON
                        ? CallUtils.OnOffState.NONE : callsController.getVideoStatus());
        // After leaving video the speaker routing is re-evaluated, unless headset type 1 is
        // connected.
        if (!HeadsetManager.getInstance().isConnected(1)) {
            updateSpeakerState();
        }
    }

    @Override
    public void dismiss() {
        UiLog.debug(logTag, "onCallAudioStateChanged");
        // Two tasks are queued: a general UI refresh and a ComposerRefreshTask.
        requestUiRefresh();
        runWhenReady(new ComposerRefreshTask(this, this));
    }

    @Override
    public void onMultiCallEventFailed() {
        UiLog.debug(logTag, "onSwapCallFailed");

        // The calls list is refreshed after the swap attempt even though it failed, so the buttons
        // match whichever call is now in the foreground.
        refreshCallsAfterSwap();
        requestUiRefresh();
    }

    @Override
    public void refresh() {
        // Ignore the Speaker state update if there is no call
        if (!callsController.isCallSelected() && !callsController.isConferenceSelected()) {
            return;
        }

        UiLog.debug(logTag, "onSpeakerStateChanged");
        // Queues a task with the current speakerphone state instead of changing audio routing.
        updateSpeakerStateButton();
    }

    @Override
    public void onUpgradeToVideoCall() {
        UiLog.debug(logTag, "onUpgradeToVideoCall |isCallTypeVideo="
                + callsController.isSelectedVideo() + " | callType="
                + callsController.getSelectedCallType());

        requestUiRefresh();
    }

    @Override
    public void onDowngradeToVoiceCall() {
        UiLog.debug(logTag, "onDowngradeToVoiceCall | isCallTypeVideo="
                + callsController
                .isSelectedVideo() + " | callType=" + callsController.getSelectedCallType());

        requestUiRefresh();
    }

    @Override
    public void onReset() {
        // A headset button press queues the end-call task only when the fragment is set up and no
        // call or conference is pending; a press during a pending operation is treated as a repeat
        // and only logged.
        if (isReady && !callsController.hasPendingCallOrConference()) {
            runWhenReady(new EndCallOnHeadsetTask(this, this));
        } else {
            UiLog.debug(logTag,
                    "onHeadsetMediaButtonPressed | ignore duplicated headset button action");
        }
    }

    @Override
    public void onMultiCallEventSuccess(Call call) {
        refreshCallsAfterSwap();
    }

    @Override
    public void onMultiCallEvent(Call previousCall) {
        // After a swap, the foreground call is the newly selected one, so all per-peer
        // registrations below follow it.
        URI callSelected = callsController.getForegroundCallUri();
        UiLog.debug(logTag,
                "onMultiCallEvent | previous call=" + previousCall.getPeer() + " | new call="
                        + callSelected);

        // The share listener is always removed from the previous peer; it is added back for the
        // new peer only when a video call is available and no incoming call is ringing, otherwise
        // it stays off until the next onResume.
        ContentShareManager.getInstance().removeShareStateListener(this);

        if (callsController.isVideoCallAvailable() && !callsController.isIncomingRinging()) {
            viewModel.refreshPeer(callSelected, 1);
            ContentShareManager.getInstance().addShareStateListener(callSelected, this);
        }

        refreshCallsAfterSwap();
        requestUiRefresh();
    }

    @Override
    public void onCallsStateChanged() {
        // Call state changes cause a redraw only while a call operation is in progress, so the
        // buttons that depend on it can be disabled.
        if (CallsManager.getInstance().isCallOperationInProgress()) {
            requestUiRefresh();
        }
    }

    @Override
    public void onAudioDeviceConnectionChanged(boolean isConnected) {
        // Queues a ControlStateUpdater carrying the connection flag.
        setSpeakerOn(isConnected);
    }

    @Override
    public void onUpdateCall() {
        requestUiRefresh();
    }

    @Override
    public void onUpdateCallFailed() {
        UiLog.debug(logTag, "onUpgradeCallFailed |  isCallTypeVideo="
                + callsController
                .isSelectedVideo() + " | callType=" + callsController.getSelectedCallType());

        requestUiRefresh();
    }

    @Override
    public void onCallTerminated(Call call) {
        // Same guard as onResume: with no video call and no conference, only the hold controls are
        // refreshed.
        if (!callsController.isVideoCallAvailable() && !callsController.hasActiveConference()) {
            refreshCallUi();
            return;
        }

        // Current foreground peer, after the termination.
        URI peer = callsController.getForegroundCallUri();
        // The ended call is the foreground call of this account
        if (call != null && UriUtils.isEqualUri(call.getPeer(), peer)
                && call.getAccId() == callsController.getAccountId()) {
            refreshCallUi();
            return;
        }
        // Another call ended while video is still possible: the capabilities and the share
        // listener are moved to the current foreground peer.
        if (call != null && callsController.isVideoCallAvailable() && !callsController.isIncomingRinging()) {
            viewModel.refreshPeer(peer, 1);
            ContentShareManager.getInstance().removeShareStateListener(this);
            ContentShareManager.getInstance().addShareStateListener(peer, this);
        }
        requestUiRefresh();
    }

    @Override
    public void onConferenceFailed() {
        // Not used
    }

    /**
     * Check if a video share with the peer is still being set up
     *
     * @param peer Uri of the peer
     * @return true if a video share is calling, ringing or connecting
     */
    public boolean isVideoShareInProgress(URI peer) {
        ContentShareFilter filter = new ContentShareFilter();
        filter.setPeer(peer);
        filter.setType(ShareItem.ShareType.VIDEO_SHARE);

        // getShares returns a raw List; with a VIDEO_SHARE filter its items are treated as
        // VideoShareItem in the loop below.
        List videoShares = ContentShareManager.getInstance().getShares(filter);
        if (videoShares.isEmpty()) {
            return false;
        }
        for (VideoShareItem videoShare : (List<VideoShareItem>) videoShares) {
            Call call = videoShare.getVideoShare();
            // Only the three set-up states count; a connected or ended share returns false.
            if (call.getState() == Call.State.STATE_CALLING || call.getState() == Call.State.STATE_RINGING
                    || call.getState() == Call.State.STATE_CONNECTING) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onCallEstablished(Call call) {
        requestUiRefresh();
    }

    @Override
    public void onEvent(CallInfo callInfo) {
        // Only the end states DISCONNECTED, UNKNOWN and NULL are handled; any other state returns
        // without a refresh.
        Call.State state = callInfo.getState();

        if (state != Call.State.STATE_DISCONNECTED && state != Call.State.STATE_UNKNOWN
                && state != Call.State.STATE_NULL) {
            return;
        }

        // No video call and no conference means these controls do not change, so the refresh is
        // skipped.
        if (!callsController.isVideoCallAvailable() && !callsController.hasActiveConference()) {
            return;
        }

        requestUiRefresh();
    }

    @Override
    public void onConferenceEnded(ConferenceCallInfo callInfo) {
        if (!callsController.isVideoCallAvailable() && !callsController.hasActiveConference()) {
            return;
        }

        // Passing null runs onCallTerminated's generic path: with no video or conference it
        // refreshes hold controls, otherwise it queues a refresh, and the line below queues
        // another one.
        onCallTerminated((Call) null);

        requestUiRefresh();
    }

    @Override
    public void onConferenceEstablished(ConferenceCallInfo callInfo) {
        requestUiRefresh();
    }

    /**
     * Must run on the UI thread, since it dismisses a sheet attached to the activity.
     */
    @UiThread
    final void dismissBottomSheet() {
        BottomSheetUtils.dismissBottomSheet(getActivity());
    }

    @Override
    public void onParticipantUpdate(@NonNull URI uri) {
        requestUiRefresh();
    }

    /**
     * Update all buttons
     */
    final void updateAllButtons() {
        updateMuteButton();
        updateSpeakerState();
        updateSpeakerButton();
        updateSpeakerIcon();
        updateOpenDialerButton();
        updateHoldButton();
        updateHideVideoButton();
        updateTerminateButton();
        updateVideoButtonState();
        updateContentShareChatButton();
        updateContentShareVideoButton();
        updateContentShareSketchButton();
    }

    /**
     * Get a list of the current call and conference ids
     *
     * @return list with ids
     */
    private List<Integer> getLastCallIds() {
        List<BaseConferenceItem> lastCallsAndConferences = callsController.getAllCalls();
        List<Integer> lastIds = new ArrayList<>();
        for (BaseConferenceItem callOrConference : lastCallsAndConferences) {
            lastIds.add(callOrConference.getId());
        }

        return lastIds;
    }

    /**
     * Used to start video share
     */
    final void startVideoShare() {
        // Looks up the share view in the parent fragment's child manager by class-name tag, so
        // this needs a parent fragment; getParentFragment returning null would throw here.
        ContentShareFragment fragment =
                (ContentShareFragment) getParentFragment().getChildFragmentManager().findFragmentByTag(
                        ContentShareFragment.class.getName());
        if (fragment != null) {
            // Starts the share with the current foreground peer.
            fragment.shareContent(callsController.getForegroundCallUri());
        } else {
            UiLog.errorMessage(logTag, "startVideoShare | Content share view not available");
        }
    }

    /**
     * Refresh the call UI when ready
     */
    final void refreshCallUi() {
        // Queued through runWhenReady rather than run inline.
        runWhenReady(new UpdateHoldControlsTask(this, this));
    }

    /**
     * Used to update speaker button
     */
    final void updateSpeakerButton() {
        if (!isFragmentUsable()) {
            return;
        }

        LoadingImageView speakerButton = (LoadingImageView) getView().findViewById(R.id.iv_call_speaker);
        // The speaker button exists only on non-tablet devices with no CS call connected; its
        // selected state mirrors the real speakerphone.
        if (!DeviceUtils.isTablet() && !callsController.isCsCallConnected()) {
            speakerButton.setVisibility(View.VISIBLE);
            speakerButton.setSelected(SoundUtils.isSpeakerphoneOn());
            // Re-enables the button and stops its spinner, ending any pending toggle animation.
            speakerButton.setEnabledAfterAnimation(true);
            speakerButton.setLoading(false);
        } else {
            speakerButton.setVisibility(View.GONE);
        }
    }

    /**
     * Turn the speaker on or off according to the call type, headsets and video status
     */
    final void updateSpeakerState() {
        // The condition is (phone voice call, or any headset, or video status not NONE) and video
        // status not ON; for example a phone voice call with status NONE turns the speaker off,
        // while a tablet with no headset and status NONE, or any call with status ON, turns it on.
        if ((!callsController.isSelectedVideo() && !DeviceUtils.isTablet()
                || HeadsetManager.getInstance().isAnyConnected()
                || callsController.getVideoStatus() != CallUtils.OnOffState.NONE)
                && callsController.getVideoStatus() != CallUtils.OnOffState.ON) {
            // The speaker is not switched off while CallHandlerHolder is handling an event, only
            // logged as off; switching on has no such guard.
            if (!CallHandlerHolder.getInstance().isHandlingEvent()) {
                UiLog.debug(logTag, "setSpeakerState | set speaker off");
                SoundUtils.turnOffSpeakerphone();
            }
        } else {
            UiLog.debug(logTag, "setSpeakerState | set speaker on");
            SoundUtils.setSpeakerphone(true);
        }
    }

    /**
     * Update mute button enabled status and visibility
     */
    final void updateMuteButton() {
        if (!isFragmentUsable()) {
            return;
        }

        // Hidden for a connected CS call; otherwise shown and enabled.
        View muteButton = getView().findViewById(R.id.iv_call_mute);
        if (callsController.isCsCallConnected()) {
            muteButton.setVisibility(View.GONE);
            return;
        }
        muteButton.setVisibility(View.VISIBLE);
        muteButton.setEnabled(true);

        // The mute button and the foreground call are handed to a CallActionListener through
        // performCallAction.
        callsController.performCallAction(callsController.getForegroundCallUri(),
                new CallActionListener(this, muteButton));
    }

    /**
     * Refreshes the icon on the speaker button depending on the call type.
     */
    final void updateSpeakerIcon() {
        // Also tolerates a null callsController, so it can run before onActivityCreated.
        if (callsController == null || !isFragmentUsable()) {
            return;
        }

        ImageView speakerView = (ImageView) getView().findViewById(R.id.iv_call_speaker);
        if (speakerView != null) {
            if (callsController.isSelectedVideo()) {
                int res = ThemeAttributes.INSTANCE.getResourceId(
                        R.attr.imageViewCallsBottomBarSpeakerOngoingVideoIcon);
                // A result of -1 is treated as no resource in the theme, and the current icon is
                // kept.
                if (res != -1) {
                    speakerView.setImageResource(res);
                }
            } else {
                int res = ThemeAttributes.INSTANCE.getResourceId(
                        R.attr.imageViewCallsBottomBarSpeakerOngoingVoiceIcon);
                if (res != -1) {
                    speakerView.setImageResource(res);
                }
            }
        }
    }

    /**
     * Notify parent fragment that the video overlay should be refreshed
     */
    final void notifyParentFragment() {
        // Only a CallFragment parent is notified; any other parent, or none, is ignored.
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof CallFragment) {
            ((CallFragment) parentFragment).refreshVideoOverlay();
        }
    }

    /**
     * Check if the current dialer state is valid (i.e., if the call/conference where the dialer was opened is still active)
     *
     * @return true if the dialer state is valid
     */
    private boolean isDialerStateValid() {
        List<BaseConferenceItem> newCallsAndConferences = callsController.getAllCalls();
        // Valid when there are several calls, no snapshot, or one call whose id is in the
        // snapshot; for example snapshot [7] with only call 9 left is invalid, while [7] with
        // calls 7 and 9 is valid because there is more than one call.
        return newCallsAndConferences.size() > 1 || lastCallIds == null || lastCallIds.isEmpty()
                || (newCallsAndConferences.size() == 1
                && lastCallIds.contains(newCallsAndConferences.get(0).getId()));
    }

    /**
     * Called when the bottom sheet state is changed
     *
     * @param state new state of the bottom sheet
     */
    @Override
    public void onSheetStateChanged(BottomSheetLayout.State state) {
        // Digits are kept only when the sheet hides and the call set still matches; a missing
        // fragment or view leaves dialerNumbers unchanged.
        if (state == BottomSheetLayout.State.HIDDEN && isDialerStateValid()) {
            // getActivity() is used directly, so this assumes the fragment is attached.
            Fragment dialogFragment = getActivity().getSupportFragmentManager()
                    .findFragmentByTag(DIALER_BOTTOM_SHEET_FRAGMENT);
            if (dialogFragment != null && dialogFragment.getView() != null) {
                TextView numberTextView = (TextView) dialogFragment.getView()
                        .findViewById(R.id.iv_phone_number);
                if (numberTextView != null) {
                    dialerNumbers = numberTextView.getText().toString();
                } else {
                    UiLog.warnMessage(logTag, "onSheetStateChanged | Invalid BottomSheet fragment");
                }
            }
        }
    }

    @Override
    public void onStateChanged(boolean isConnected, int type) {
        // Headset changes are ignored while the fragment cannot draw or a call or conference is
        // pending.
        if (isFragmentUsable() && !callsController.hasPendingCallOrConference()) {
            UiLog.debug(logTag,
                    "onHeadsetConnectionChanged | isConnected: " + isConnected + " type=" + type);
            // Only disconnection of type 1 changes routing: for a video call or on a tablet the
            // speaker goes on unless a headset is still connected; for a voice call on a phone it
            // goes off.
            if (type == 1) {
                if (!isConnected) {
                    if (CallUtils.isVideoCallType(
                            callsController.getSelectedCallType()) || DeviceUtils.isTablet()) {
                        if (HeadsetManager.getInstance().isAnyConnected()
                                || HeadsetManager.getInstance().isConnected(1)) {
                            SoundUtils.turnOffSpeakerphone();
                        } else {
                            SoundUtils.setSpeakerphone(true);
                        }
                    } else {
                        SoundUtils.turnOffSpeakerphone();
                    }
                }
            } else {
                // Any other type syncs the controller's speaker flag with the real speakerphone
                // state and redraws the controls.
                callsController.setSpeakerOn(SoundUtils.isSpeakerphoneOn());
                runWhenReady(new ControlsRefreshTask(this, this));
            }
        }
    }

    @Override
    public void onShareEvent(ShareItem<?> share) {
        requestUiRefresh();
        if (isFragmentUsable()) {
            // A share event also brings the call screen to the front, but only while the fragment
            // can use its activity.
            CallUtils.CallNetworkPolicy.openCallScreen(getActivity());
        }
    }

    @Override
    public void onShareEvent(ImageShareItem shareRequest) {
        requestUiRefresh();
    }

    /**
     * Answer to a hide video request: the controls are drawn again, which enables the hide video
     * button once more.
     */
    @Override
    public void onVisibilityChanged(boolean hidden) {
        requestUiRefresh();
    }

    private void refreshCallsAfterSwap() {
        // Queues a SwapRefreshTask; shared by the swap success, failure and multi-call event
        // paths.
        runWhenReady(new SwapRefreshTask(this, this));
    }

    /**
     * Used to update Open Dialer button
     */
    private void updateOpenDialerButton() {
        if (!isFragmentUsable()) {
            return;
        }

        View openDialerButton = getView().findViewById(R.id.iv_call_open_dialer);
        // The dialer is offered only for a voice call that is not a conference and has no CS call
        // connected; it is disabled while the call is held or inactive or another call operation
        // runs.
        if (!callsController.isSelectedVideo() && !callsController.isConferenceSelected()
                && !callsController.isCsCallConnected()) {
            openDialerButton.setVisibility(View.VISIBLE);
            openDialerButton.setEnabled(!callsController.isSelectedHeldOrInactive() && !CallsManager
                    .getInstance().isCallOperationInProgress());
        } else {
            openDialerButton.setVisibility(View.GONE);
        }
    }

    /**
     * Check if SHARE_CHAT button should be visible
     *
     * @return true if SHARE_CHAT button should be displayed
     */
    private boolean canShareChat() {
        // Unlike most buttons, chat sharing requires a CS call to be connected, then a
        // non-conference call and the chat-share account setting.
        if (!callsController.isCsCallConnected()) {
            return false;
        }

        return !callsController.isConferenceSelected()
                && AccountManager.getInstance().getAccountSettings().isContentShareChatEnabled();
    }

    /**
     * Verify whether the contact supports messaging
     *
     * @return true if the contact of the foreground call supports messaging
     */
    private boolean hasMessagingCapability() {
        URI peer = callsController.getForegroundCallUri();
        if (peer == null) {
            return false;
        }
        // The peer is wrapped in a one-element list; it supports messaging only if the filter
        // keeps it, so the result size must stay 1.
        List<URI> peers = CollectionUtils.newArrayList(peer);
        List<URI> resultPeers = CapabilityFilter.filterMessaging(peers);
        return resultPeers != null && resultPeers.size() == peers.size();
    }

    /**
     * Check if SHARE_SKETCH button should be visible
     *
     * @return true if SHARE_SKETCH button should be visible
     */
    private boolean isSketchShareVisible() {
        // The sketch button requires a connected CS call and either of the two checks below.
        if (!callsController.isCsCallConnected()) {
            return false;
        }
        return hasSharedSketch() || hasSharedMap();
    }

    /**
     * Check if SHARE_VIDEO button should be visible
     *
     * @return true if SHARE_VIDEO button should be visible
     */
    private boolean canShareVideo() {
        // Needs a connected CS call, a camera, a non-conference call and the video-share account
        // setting.
        if (!callsController.isCsCallConnected()) {
            return false;
        }

        if (!CallUtils.DeviceCamera.hasCamera()) {
            return false;
        }

        return !callsController.isConferenceSelected()
                && AccountManager.getInstance().getAccountSettings().isVideoShareEnabled();
    }

    /**
     * Check if SHARE_VIDEO button is enabled
     *
     * @return true if SHARE_VIDEO button is enabled
     */
    private boolean canShareVideoContent() {
        // No video share is offered when the foreground call is already a video call.
        CallInfo foregroundCall = CallsManager.getInstance().getCall(callsController.getForegroundCallUri());
        if (foregroundCall != null && foregroundCall.isVideoCall()) {
            return false;
        }

        ContentShareFilter filter = new ContentShareFilter();
        filter.setPeer(callsController.getForegroundCallUri());
        filter.setIncoming(false);
        filter.setType(ShareItem.ShareType.VIDEO_SHARE);

        // An outgoing video share with this peer already exists, so another one is not started.
        if (!ContentShareManager.getInstance().getShares(filter).isEmpty()) {
            return false;
        }
        // Capabilities are checked over all peer URIs held by the view model, not only the
        // foreground peer.
        List<URI> peers = CapabilityFilter.filterVideoShare(viewModel.getPeerUris());
        return peers != null && !peers.isEmpty();
    }

    /**
     * Check if there is a valid map stored for this contact
     *
     * @return true if there is a valid stored map
     */
    private boolean hasSharedMap() {
        // Asks isStoredSketch for the foreground peer.
        return SharedSketchAndMapUtils.isStoredSketch(callsController.getForegroundCallUri());
    }

    /**
     * Check if there is a valid sketch stored for this contact
     *
     * @return true if there is a valid stored sketch
     */
    private boolean hasSharedSketch() {
        // Asks isSharedSketch for the foreground peer.
        return SharedSketchAndMapUtils.isSharedSketch(callsController.getForegroundCallUri());
    }

    /**
     * Check if it is possible to share a sketch or a map. It is not possible during a conference,
     * a video call or while a content share with the contact is active.
     */
    private boolean isSketchOrMapShareable() {
        // Used as the enabled state of the sketch button; its visibility comes from
        // isSketchShareVisible.
        return !callsController.isConferenceSelected() && !callsController.isSelectedVideo()
                && !hasActiveContentShare(callsController.getForegroundCallUri());
    }

    private boolean canUpgradeToVideo() {
        // Upgrade is offered only without a connected CS call and with a camera; the account
        // setting checked depends on whether a single call is selected (video call) or not (video
        // share).
        if (callsController.isCsCallConnected()) {
            return false;
        }

        if (!CallUtils.DeviceCamera.hasCamera()) {
            return false;
        }

        return !callsController.isConferenceSelected()
                && (callsController.isCallSelected()
                ? AccountManager.getInstance().getAccountSettings().isVideoCallEnabled() :
                AccountManager.getInstance().getAccountSettings().isVideoShareEnabled());
    }

    private void registerConfigListener() {
        AccountConfigProvider config =
                AccountManager.getInstance().getCurrentConfig();
        // With no current account configuration, no configuration listener is added and none is
        // removed.
        if (config != null) {
            config.addConfigListener(this);
        }
    }

    private void unregisterConfigListener() {
        AccountConfigProvider config =
                AccountManager.getInstance().getCurrentConfig();
        if (config != null) {
            config.removeConfigListener(this);
        }
    }

    private boolean canStartVideoShare() {
        // Blocked while calls can be merged, a call operation runs, or the selected call is held
        // or inactive.
        if (callsController.canMergeSelected() || CallsManager.getInstance().isCallOperationInProgress()) {
            return false;
        }
        if (callsController.isSelectedHeldOrInactive()) {
            return false;
        }
        // Same gate as onResume: a video call must be available or a conference active.
        if (!callsController.isVideoCallAvailable() && !callsController.hasActiveConference()) {
            return false;
        }

        ContentShareFilter filter = new ContentShareFilter();
        filter.setPeer(callsController.getForegroundCallUri());
        filter.setIncoming(false);
        filter.setType(ShareItem.ShareType.VIDEO_SHARE);

        // Any outgoing video share with the foreground peer already blocks a new one.
        if (!ContentShareManager.getInstance().getShares(filter).isEmpty()) {
            return false;
        }
        // At least one known peer must pass the video-call capability filter.
        List<URI> peers = CapabilityFilter.filterVideoCalls(viewModel.getPeerUris());
        return peers != null && !peers.isEmpty();
    }

    /**
     * Creates and displays the bottom sheet dialer
     */
    private void showDialer() {
        // The keypad is seeded with the saved digits, so reopening after pause or recreation
        // restores the input.
        BaseFragment dialerFragment = DialerInCallKeypadFragment.newInstance(dialerNumbers);
        BottomSheetBuilder builder = new BottomSheetBuilder(BOTTOM_SHEET_DIALER_TAG, 0);
        builder.setHost(dialerFragment);
        builder.setCancelable(true);
        builder.setDivider(true);
        // Registering this fragment as the sheet callback lets onSheetStateChanged capture the
        // digits whenever the sheet hides.
        builder.setSheetCallback((BottomSheetLayout.OnSheetStateChangeListener) this);
        builder.setTitle(DialerInCallKeypadFragment.class.getName());
        BottomSheetFragment.show(builder, getActivity());
    }

    private void updateContentShareChatButton() {
        // Visible only when chat sharing is allowed; enabled only when the foreground peer
        // supports messaging.
        View contentShareChat = getView().findViewById(R.id.iv_call_content_share_chat);
        contentShareChat.setVisibility(canShareChat() ? View.VISIBLE : View.GONE);
        contentShareChat.setEnabled(hasMessagingCapability());
    }

    private void updateContentShareSketchButton() {
        // Visible when a sketch or map is stored for the peer; enabled only outside conferences,
        // video calls and active content shares.
        View contentShareSketch = getView().findViewById(R.id.iv_call_content_share_sketch);
        contentShareSketch.setVisibility(isSketchShareVisible() ? View.VISIBLE : View.GONE);
        contentShareSketch.setEnabled(isSketchOrMapShareable());
    }

    private void updateContentShareVideoButton() {
        LoadingImageView contentShareVideo =
                (LoadingImageView) getView().findViewById(R.id.iv_call_content_share_video);
        // Spinner while a video share with the peer is still being set up; enabled only if a new
        // share is possible and the call is not held or inactive.
        contentShareVideo.setLoading(isVideoShareInProgress(callsController.getForegroundCallUri()));
        contentShareVideo.setEnabledAfterAnimation(
                canShareVideoContent() && !callsController.isSelectedHeldOrInactive());
        contentShareVideo.setVisibility(canShareVideo() ? View.VISIBLE : View.GONE);
        // Selected is set to true regardless of the share state.
        contentShareVideo.setSelected(true);
    }

    /**
     * Set click listeners for buttons
     */
    private void setClickListeners() {
        // Needs the view, since every button below is looked up in it.
        if (!isFragmentUsable()) {
            return;
        }

        final ImageView muteButton = (ImageView) getView().findViewById(R.id.iv_call_mute);
        final ImageView openDialerButton =
                (ImageView) getView().findViewById(R.id.iv_call_open_dialer);
        final LoadingImageView speakerButton =
                (LoadingImageView) getView().findViewById(R.id.iv_call_speaker);
        final ImageView hideVideoButton =
                (ImageView) getView().findViewById(R.id.iv_call_hide_video_call);
        final LoadingImageView videoShareButton =
                (LoadingImageView) getView().findViewById(R.id.iv_video_call_share);
        final LoadingImageView holdButton = (LoadingImageView) getView().findViewById(R.id.iv_call_hold);
        final View hangupButton = getView().findViewById(R.id.iv_call_terminate);
        final View contentShareChat = getView().findViewById(R.id.iv_call_content_share_chat);
        final View contentShareVideo = getView().findViewById(R.id.iv_call_content_share_video);
        final View contentShareSketch = getView().findViewById(R.id.iv_call_content_share_sketch);

        muteButton.setOnClickListener(new MuteButtonClickListener(this, muteButton));
        speakerButton.setOnClickListener(new SpeakerButtonClickListener(this, speakerButton));
        // Hold, video and hang-up listeners receive the related buttons so they can change them
        // together on click.
        holdButton.setOnClickListener(new HoldButtonClickListener(this, videoShareButton, hideVideoButton, openDialerButton, holdButton));
        openDialerButton.setOnClickListener(button -> showDialer());
        hideVideoButton.setOnClickListener(v -> {
            UiLog.debug(logTag, "setFragmentOnClickListeners | hideVideoButton | onClick");
            // Disabled at once to block repeated taps while the hide request is handled.
            hideVideoButton.setEnabled(false);

            // This fragment is passed as the listener for the hide-video request.
            ConferenceStateTracker.get().requestHideVideo(callsController.getForegroundCallUri(),
                    OngoingCallControlFragment.this);
        });
        videoShareButton.setOnClickListener(new VideoButtonClickListener(this, videoShareButton, holdButton, openDialerButton));
        hangupButton.setOnClickListener(new TerminateClickListener(this, muteButton, speakerButton, holdButton, openDialerButton, hideVideoButton, videoShareButton, hangupButton));
        contentShareChat.setOnClickListener(new ShareChatClickListener(this));
        contentShareVideo.setOnClickListener(new CameraPermissionClickListener(this));
        contentShareSketch.setOnClickListener(new ParentFragmentClickListener(this));

        // Buttons are brought up to date right after binding, so they match the current call from
        // the first frame.
        updateAllButtons();
    }

    /**
     * Used to update hide video button
     */
    final void updateHideVideoButton() {
        if (!isFragmentUsable()) {
            return;
        }

        View hideVideoButton = getView().findViewById(R.id.iv_call_hide_video_call);
        // Shown only for a video call; disabled while calls can be merged or the call is held or
        // inactive; selected when the selected call is incoming and waiting.
        if (!callsController.isSelectedVideo()) {
            hideVideoButton.setVisibility(View.GONE);
        } else {
            hideVideoButton.setVisibility(View.VISIBLE);
            hideVideoButton.setEnabled(!callsController.canMergeSelected()
                    && !callsController.isSelectedHeldOrInactive());
            hideVideoButton.setSelected(callsController.isCallSelectedIncomingWaiting());
        }

    }

    /**
     * Used to update hold button
     */
    private void updateHoldButton() {
        if (!isFragmentUsable()) {
            return;
        }

        LoadingImageView holdButton = (LoadingImageView) getView().findViewById(R.id.iv_call_hold);
        // Hidden for a connected CS call.
        if (callsController.isCsCallConnected()) {
            holdButton.setVisibility(View.GONE);
            return;
        }
        holdButton.setVisibility(View.VISIBLE);

        // Enabled only when no merge, call operation, conference set-up or participant update is
        // pending and the controller allows hold.
        holdButton.setEnabledAfterAnimation(
                !callsController.canMergeSelected()
                        && !CallsManager.getInstance().isCallOperationInProgress()
                        && !ConferenceManager.getInstance().isConferenceInProgress()
                        && !ConferenceManager.getInstance().isParticipantsUpdating()
                        && callsController.canHoldSelected()
        );

        // Selected means the call is neither on local hold nor without media; the spinner shows
        // while a hold change is in progress.
        holdButton.setSelected(!callsController.isSelectedLocalHold()
                && !callsController.isSelectedMediaNone());

        holdButton.setLoading(callsController.isSelectedHoldInProgress());
    }

    /**
     * Update the speaker button state
     */
    private void updateSpeakerStateButton() {
        // The speakerphone state is read now and handed to the task, so the task applies this
        // value even if it runs later.
        boolean isSpeakerPhoneOnCentralizedConference = SoundUtils.isSpeakerphoneOn();
        UiLog.debug(logTag, "setSpeakerStateButton | CallUtils.SoundUtils.isSpeakerphoneOn() = " + isSpeakerPhoneOnCentralizedConference);
        runWhenReady(
                new ComposerToggleUpdater(this, this, isSpeakerPhoneOnCentralizedConference));
    }

    private void requestUiRefresh() {
        // Central refresh path used by most callbacks; it queues a ComposerVisibilityUpdater
        // through runWhenReady.
        runWhenReady(new ComposerVisibilityUpdater(this, this));
    }

    private void setSpeakerOn(boolean enable) {
        // The requested speaker state travels with the ControlStateUpdater task.
        runWhenReady(new ControlStateUpdater(this, this, enable));
    }

    private void updateTerminateButton() {
        if (!isFragmentUsable()) {
            return;
        }

        View hangupButton = getView().findViewById(R.id.iv_call_terminate);
        // Hidden for a connected CS call, otherwise always visible and enabled.
        hangupButton.setVisibility(
                callsController.isCsCallConnected() ? View.GONE : View.VISIBLE);
        hangupButton.setEnabled(true);
    }

    void updateVideoButtonState() {
        if (!isFragmentUsable()) {
            return;
        }

        LoadingImageView videoShareButton =
                (LoadingImageView) getView().findViewById(R.id.iv_video_call_share);

        // The button has three modes: upgrade or downgrade of the call type, start of a video
        // share, or hidden.
        boolean canUpgradeToVideoCall = callsController.canUpgradeToVideoCall();
        boolean canDowngradeToVoiceCall = callsController.canDowngradeToVoiceCall();
        UiLog.debug(logTag,
                "setVideoButtonState | canUpgradeToVideoCall=" + canUpgradeToVideoCall
                        + " | canDowngradeToVoiceCall=" + canDowngradeToVoiceCall);

        if (canUpgradeToVideoCall || canDowngradeToVoiceCall) {
            boolean isModifyCallTypeInProgress = callsController.isModifyCallTypeInProgress();
            // A type change in progress or a possible merge blocks the button; a held or inactive
            // call enables it only for a video call when the account allows video on hold.
            boolean areActionsInProgress = isModifyCallTypeInProgress
                    || callsController.canMergeSelected();

            UiLog.debug(logTag,
                    "setVideoButtonState | isModifyCallTypeInProgress=" + isModifyCallTypeInProgress
                            + " | areActionsInProgress=" + areActionsInProgress);

            // Selected means the call is currently voice, so the button offers the upgrade.
            videoShareButton.setSelected(!callsController.isSelectedVideo());
            videoShareButton.setLoading(isModifyCallTypeInProgress);

            if (areActionsInProgress) {
                videoShareButton.setEnabledAfterAnimation(false);
            } else if (callsController.isSelectedHeldOrInactive()) {
                videoShareButton.setEnabledAfterAnimation(
                        callsController.isSelectedVideo() && AccountManager.getInstance()
                                .getAccountSettings().isVideoCallOnHoldAllowed());
            } else {
                videoShareButton.setEnabledAfterAnimation(true);
            }
            videoShareButton.setVisibility(View.VISIBLE);
        } else if (canUpgradeToVideo()) {
            if (callsController.isSelectedVideo()) {
                videoShareButton.setVisibility(View.GONE);
            } else {
                videoShareButton.setLoading(
                        isVideoShareInProgress(callsController.getForegroundCallUri()));
                videoShareButton.setEnabledAfterAnimation(
                        canStartVideoShare() && !callsController.isSelectedHeldOrInactive());
                videoShareButton.setSelected(true);
                videoShareButton.setVisibility(View.VISIBLE);
            }
        } else {
            // No video action at all: the button is reset and hidden.
            videoShareButton.setEnabled(false);
            videoShareButton.setLoading(false);
            videoShareButton.setSelected(false);
            videoShareButton.setVisibility(View.GONE);
        }
    }

    /**
     * Toggle speaker button
     *
     * @param v represents an action performed on a UI element
     */
    void toggleSpeaker(View v) {
        // The current state is read only for the log; the switch is done by toggleSpeakerphone
        // below, and the button itself is not changed here.
        boolean isSpeakerphoneOnCentralizedConference = SoundUtils.isSpeakerphoneOn();
        UiLog.debug(logTag, "setToggleSpeakerButton | speakerView.isSelected() = " + v.isSelected()
                + " | CallUtils.SoundUtils.isSpeakerphoneOn() = "
                + isSpeakerphoneOnCentralizedConference);

        SoundUtils.toggleSpeakerphone();
    }

    /**
     * Check if any content share with the peer is active
     *
     * @param peer Uri of the peer
     * @return true if there is an active content share
     */
    private boolean hasActiveContentShare(URI peer) {
        // Only the peer is set, so shares of every type and in both directions are checked.
        ContentShareFilter filter = new ContentShareFilter();
        filter.setPeer(peer);

        for (ShareItem<?> share : ContentShareManager.getInstance().getShares(filter)) {
            // Returns on the first active share; an empty list returns false.
            if (ContentShareUtils.isShareActive(share)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void onConfigChanged(Configuration in, boolean isReplaying, Account account) {
        // Any configuration change for the current account queues a redraw, since the account
        // settings gate several buttons.
        requestUiRefresh();
    }
}
