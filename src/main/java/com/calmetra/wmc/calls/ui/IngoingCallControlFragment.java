/*
 * Shows the bottom controls for a pending call. Incoming calls get draggable answer (voice or
 * video) and reject buttons, and outgoing calls get speaker, keypad and end buttons. A
 * CallsController built in onActivityCreated supplies all call state; its listeners and the
 * headset and speaker subscriptions are added in onResume and removed in onPause. onPause and
 * onSaveInstanceState record the keypad sheet state, the active call URI and the call ids, so
 * onResume can reopen the keypad only for the same call. Call, conference, headset and speaker
 * events mostly post refresh tasks to the handler rather than touching views directly.
 */
package com.calmetra.wmc.calls.ui;

import android.Manifest;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.flipboard.bottomsheet.BottomSheetLayout;
import com.galsavik.join.R;
import com.dortatra.wcl.Call;
import com.dortatra.wcl.ConferenceCallInfo;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.calls.CallHandlerHolder;
import com.calmetra.wmc.calls.CallsManager;
import com.calmetra.wmc.calls.controllers.CallsController;
import com.calmetra.wmc.calls.ui.dialer.DialerInCallKeypadFragment;
import com.calmetra.wmc.capabilities.AccountCapabilities;
import com.calmetra.wmc.components.LoadingImageView;
import com.calmetra.wmc.components.font.FontTextView;
import com.calmetra.wmc.device.DeviceSupportManager;
import com.calmetra.wmc.media.headset.HeadsetListener;
import com.calmetra.wmc.media.headset.HeadsetManager;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.utils.AppUtils;
import com.calmetra.wmc.utils.DebugStrings;
import com.calmetra.wmc.utils.DeviceUtils;
import com.calmetra.wmc.utils.PermissionUtils;
import com.calmetra.wmc.utils.ToastUtils;
import com.calmetra.wmc.utils.UriUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.BaseConferenceItem;
import unnamed.BottomSheetBuilder;
import unnamed.CallEventListener;
import unnamed.BottomSheetFragment;
import unnamed.BottomSheetUtils;
import unnamed.CallInfo;
import unnamed.CallListener;
import unnamed.CallUtils;
import unnamed.ConferenceCallListener;
import unnamed.Refreshable;
import unnamed.UiLog;

public class IngoingCallControlFragment extends BaseFragment implements CallListener, CallEventListener, ConferenceCallListener, Refreshable, HeadsetListener, BottomSheetLayout.OnSheetStateChangeListener, CallHandlerHolder.EventCallback
{
    /**
     * Assigned only in onActivityCreated. updateUIComponents and updateSpeakerIcon guard against
     * it being null; the other methods assume it exists.
     */
    CallsController callsController;
    View.OnClickListener rejectClickListener;
    OnActionListener actionListener;

    /**
     * Ids of every call and conference, captured in onPause and saved state. isLastCallIdsMatching
     * compares them with the current calls to tell whether a different call has arrived. Restoring
     * from a bundle that lacks the key leaves this null, which isLastCallIdsMatching treats as a
     * match.
     */
    private List<Integer> lastCallIds = new ArrayList<>();
    /**
     * Digits typed in the in-call keypad. They are read back from the sheet when it hides and
     * passed to a new keypad when it is reopened. They are cleared when onResume detects a
     * different call.
     */
    private String dialerNumbers;
    /**
     * Set when the user taps the outgoing speaker button. If it is true, answering a video offer
     * as audio leaves the speakerphone and video as they are.
     */
    private boolean speakerRequested;
    private boolean dialerOpen;
    /**
     * Active call or conference URI at the last pause or save. It gates reopening the keypad and
     * limits callActionsDisabled to that same call.
     */
    private URI lastPendingCallUri;
    /**
     * True only when the fragment starts without saved state. setUIComponents picks the initial
     * speaker mode only in that case.
     */
    private boolean firstStart;
    /**
     * onReset forwards a headset button press only while this is true and a call is pending. It is
     * set in onActivityCreated and again whenever a permission request is made.
     */
    boolean permissionRequested;
    /**
     * Set once answer or reject has been triggered, and persisted across recreation.
     * updateUIComponents keeps the buttons disabled while the pending call is still
     * lastPendingCallUri; clearCallActionsDisabled resets it.
     */
    boolean callActionsDisabled = false;
    private boolean viewCreated = false;

    public IngoingCallControlFragment()
    {
        logTag = "CallsIngoingCallControlFragment";
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // The controller receives this fragment as a call listener, as the call-events view and as
        // a conference view. Its listeners are only registered later, in onResume.
        callsController = new CallsController(null, null, this, null, null, null);
        callsController.setCallEventsView(this);
        callsController.registerConferenceViews(this, null);

        permissionRequested = true;
        firstStart = (savedInstanceState == null);

        UiLog.debug(logTag, "onActivityCreated | mIsFirstStart=" + firstStart);

        // Runs after firstStart is known but before the saved fields are restored, so it depends
        // only on live call state and firstStart.
        setUIComponents();
        if (savedInstanceState != null)
        {
            dialerNumbers = savedInstanceState.getString("argument_dialer_numbers");
            lastCallIds = savedInstanceState.getIntegerArrayList("argument_last_call_ids");
            dialerOpen = savedInstanceState.getBoolean("argument_dialer_open");
            lastPendingCallUri = (URI) savedInstanceState.getSerializable("argument_last_pending_call_uri");
            callActionsDisabled = savedInstanceState.getBoolean("argument_call_actions_disabled");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.call_ingoing_control_fragment, container, false);
    }

    @Override
    public void onPause()
    {
        super.onPause();

        // Unregister handlers for call events
        callsController.unregisterListeners();

        // Unregister headset listeners
        HeadsetManager.getInstance().removeListener(this);

        // Matches the subscribeSpeakerChange in onResume so that speaker events stop while paused.
        CallUtils.SoundUtils.unsubscribeSpeakerChange(this);

        // Store if dialer is opened to reopen it in onResume
        dialerOpen = BottomSheetUtils.hasBottomSheetWithTag(getActivity(), "Bottom sheet dialer");
        // These values are compared in onResume to decide whether the paused call is still the one
        // on screen.
        lastPendingCallUri = callsController.getActiveCallOrConferenceUri();
        lastCallIds = getLastCallIds();

        // Treating the sheet as hidden copies the keypad digits into dialerNumbers before pausing.
        // Because lastCallIds was just filled from the current calls, the id check in
        // onSheetStateChanged passes.
        onSheetStateChanged(BottomSheetLayout.State.HIDDEN);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Register handlers for call events
        callsController.registerListeners();

        // Register headset listener
        HeadsetManager.getInstance().addListener(this);

        // Set the status of the UI components depending on the call state
        updateUIComponents();

        CallUtils.SoundUtils.subscribeSpeakerChange(this);

        // A different call is detected here, so the old keypad sheet and its digits are discarded
        // instead of being carried over.
        if (!isLastCallIdsMatching())
        {
            dialerOpen = false;
            BottomSheetUtils.dismissBottomSheet(getActivity());

            // Clear dialer numbers as it's a new call
            dialerNumbers = "";
        }

        // If dialer was open, reopen it if it's the same call
        if (dialerOpen && UriUtils.isEqualUri(lastPendingCallUri, callsController.getActiveCallOrConferenceUri()))
        {
            showDialerBottomSheet();
        }
        else
        {
            BottomSheetUtils.dismissBottomSheet(getActivity());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // Uses the same keys that onActivityCreated reads back. The dialer flag is taken from
        // whether the tagged sheet exists now, not from the dialerOpen field.
        outState.putString("argument_dialer_numbers", dialerNumbers);
        outState.putBoolean("argument_call_actions_disabled", callActionsDisabled);
        outState.putIntegerArrayList("argument_last_call_ids", getLastCallIds());
        outState.putSerializable("argument_last_pending_call_uri", callsController.getActiveCallOrConferenceUri());

        boolean isDialerDialogOpen = BottomSheetUtils.hasBottomSheetWithTag(getActivity(), "Bottom sheet dialer");
        outState.putBoolean("argument_dialer_open", isDialerDialogOpen);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        AppUtils.setClipRecursively(view, false);
        viewCreated = true;
    }

    /**
     * Refresh layout
     */
    @Override
    public void refresh()
    {
        // Does nothing unless a call or conference is selected. Otherwise it schedules a speaker
        // button update.
        if (!callsController.isCallSelected() && !callsController.isConferenceSelected())
        {
            return;
        }

        UiLog.debug(logTag, "onSpeakerStateChanged");
        setSpeakerStateButton();
    }

    /**
     * Retrieve all the buttons responsible for answer and reject the call
     *
     * @return list of buttons
     */
    private List<DraggableImageView> getCallButtons()
    {
        // Returns an empty list before the view exists, so disableAllButtons then has nothing to
        // do. The order matches the list built in setupIncomingCallUI.
        View rootView = getView();
        if (rootView == null)
        {
            return Collections.emptyList();
        }

        List<DraggableImageView> callButtons = new ArrayList<>();
        DraggableImageView answerWithVideo = rootView.findViewById(R.id.iv_answer_call_video);
        DraggableImageView answerWithVoice = rootView.findViewById(R.id.iv_answer_call_voice);
        DraggableImageView rejectCall = rootView.findViewById(R.id.iv_reject_call);
        DraggableImageView rejectAll = rootView.findViewById(R.id.iv_reject_all);
        DraggableImageView rejectWithMessage = rootView.findViewById(R.id.iv_reject_with_message);
        callButtons.add(answerWithVideo);
        callButtons.add(answerWithVoice);
        callButtons.add(rejectCall);
        callButtons.add(rejectAll);
        callButtons.add(rejectWithMessage);

        return callButtons;
    }

    /**
     * Check if last call ids has items and if it's matching with them
     *
     * @return true if the last call ids match the current call or there are none to compare
     */
    private boolean isLastCallIdsMatching()
    {
        // Returns true with two or more calls, or with no stored ids. With exactly one call it
        // returns true only if that call's id was stored; with no calls but stored ids it returns
        // false. For example, stored [3, 5] and a single call 5 gives true, while a single call 8
        // gives false.
        List<BaseConferenceItem> allCalls = callsController.getAllCalls();
        if ((allCalls.size() > 1 || lastCallIds == null || lastCallIds.isEmpty()))
        {
            return true;
        }

        if (allCalls.size() == 1)
        {
            return lastCallIds.contains(allCalls.get(0).getId());
        }

        return false;
    }

    /**
     * Disable all the buttons responsible for answer or reject the call
     *
     * @param buttons to disable
     */
    final void disableAllButtons(List<DraggableImageView> buttons)
    {
        UiLog.debug(logTag, "disableAllButtons");
        for (DraggableImageView button : buttons)
        {
            button.setEnabled(false);
        }
    }

    /**
     * Method responsible for answer the current active audio call
     */
    final void answerAudioCall()
    {
        UiLog.debug(logTag, "answerAudioCall");
        // Without the audio permission it requests it with code 56 and returns without answering,
        // so the answer action has to be triggered again after the grant.
        if (!PermissionUtils.areAllPermissionsGrantedFor(getActivity(), new String[]{Manifest.permission.RECORD_AUDIO}))
        {
            PermissionUtils.requestPermissions(56, getActivity(), Manifest.permission.RECORD_AUDIO);
            permissionRequested = true;
            return;
        }

        // Calling show and then hide hides the slider title of the actions overlay and then
        // disables its call actions; either call is a no-op if the overlay fragment is absent.
        showOverlayFragment();
        hideOverlayFragment();
        disableAllButtons(getCallButtons());

        // A video offer answered as audio turns the speakerphone and the video off, but only if
        // the user has not asked for the speaker and no type-1 headset is connected.
        if (callsController.isCurrentVideo())
        {
            // Audio call pending but it was offered as a video call
            // Turn off the video
            if (!speakerRequested && !HeadsetManager.getInstance().isConnected(1))
            {
                CallUtils.SoundUtils.turnOffSpeakerphone();
                callsController.setVideoStatus(CallUtils.OnOffState.OFF);
            }

            // Answer as audio call
            callsController.answerPendingAsAudio();
        }
        else
        {
            callsController.answerPendingCallOrConference();
        }
        callActionsDisabled = true;
    }

    /**
     * Method responsible for answer the current active video call
     */
    final void answerVideoCall()
    {
        UiLog.debug(logTag, "answerVideoCall");
        // This runs before the permission check, so the slider title is hidden even when the
        // method returns early to request permissions.
        showOverlayFragment();

        // Both audio and camera permissions must be granted; if either is missing, both are
        // requested with code 56.
        if (!PermissionUtils.areAllPermissionsGrantedFor(getActivity(), new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA}))
        {
            PermissionUtils.requestPermissions(56, getActivity(), Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
            permissionRequested = true;
            return;
        }

        hideOverlayFragment();
        disableAllButtons(getCallButtons());

        // On a device without a camera, the video answer falls back to an audio answer.
        if (CallUtils.DeviceCamera.hasCamera())
        {
            callsController.answerPendingCallOrConference();
        }
        else
        {
            callsController.answerPendingAsAudio();
        }

        callActionsDisabled = true;
    }

    final void hideOverlayFragment()
    {
        FragmentManager manager = getFragmentManager();
        if (manager == null)
        {
            return;
        }

        // The actions overlay is found by the tag equal to its class name. Nothing happens if it
        // is missing or has a different type.
        Fragment actionsFrag = manager.findFragmentByTag(IngoingCallActionsFragment.class.getName());
        if (actionsFrag instanceof IngoingCallActionsFragment)
        {
            ((IngoingCallActionsFragment) actionsFrag).disableCallActions();
        }
    }

    final void showOverlayFragment()
    {
        FragmentManager manager = getFragmentManager();
        if (manager == null)
        {
            return;
        }

        Fragment actionsFrag = manager.findFragmentByTag(IngoingCallActionsFragment.class.getName());
        if (actionsFrag instanceof IngoingCallActionsFragment)
        {
            ((IngoingCallActionsFragment) actionsFrag).hideSliderTitle();
        }
    }

    private void showDialerBottomSheet()
    {
        // The keypad starts with any digits kept from earlier for this call.
        final BaseFragment content = DialerInCallKeypadFragment.newInstance(dialerNumbers);
        // onPause and onSaveInstanceState look for this tag to find out whether the keypad is
        // open.
        final BottomSheetBuilder builder = new BottomSheetBuilder("Bottom sheet dialer", 0);
        builder.setHost(content);
        builder.setCancelable(true);
        builder.setDivider(true);
        // Makes this fragment receive onSheetStateChanged, which keeps dialerNumbers in sync when
        // the sheet hides.
        builder.setSheetCallback(this);
        builder.setTitle(DialerInCallKeypadFragment.class.getName());
        BottomSheetFragment.show(builder, getActivity());
    }

    /**
     * Method responsible for reject the current active call
     */
    final void rejectCall()
    {
        UiLog.debug(logTag, "rejectCall");
        showOverlayFragment();
        hideOverlayFragment();
        disableAllButtons(getCallButtons());

        // A pending incoming call is rejected; anything else, such as a pending outgoing call, is
        // terminated.
        if (callsController.isPendingIncoming())
        {
            callsController.rejectPendingCallOrConference();
        }
        else
        {
            callsController.terminatePendingCallOrConference();
        }

        // The listener is handed the reject button view, as if the user had clicked it, after the
        // call action has been issued.
        if (rejectClickListener != null && getView() != null)
        {
            View endCallBtn = getView().findViewById(R.id.iv_reject_call);
            rejectClickListener.onClick(endCallBtn);
        }

        callActionsDisabled = true;
    }

    private void setSpeakerStateButton()
    {
        // The speaker state is read now, but the button update is posted to the handler rather
        // than applied in place.
        boolean enabled = CallUtils.SoundUtils.isSpeakerphoneOn();
        UiLog.debug(logTag, "setSpeakerStateButton | CallUtils.SoundUtils.isSpeakerphoneOn() = " + enabled);

        final SpeakerStateCallback speakerEnabled = new SpeakerStateCallback(this, this, enabled);

        postToHandler(speakerEnabled);
    }

    /**
     * Set the state of all the UI components related with a Call
     * buttons state depend on call state
     */
    private void setUIComponents()
    {
        // Configure some UI elements
        if (callsController.hasPendingCallOrConference())
        {
            // With several calls, the pending video status is set from the current speakerphone
            // state.
            if (callsController.hasMultipleCallsOrConferences())
            {
                callsController.setPendingVideoStatus(CallUtils.SoundUtils.isSpeakerphoneOn());
            }
            else if (!callsController.isPendingIncoming() && firstStart && !HeadsetManager.getInstance().isConnected(1))
            {
                /**
                 * Initialize the loudness controller
                 * start with loudness off if it's not a video call and if the device is not a tablet
                 * or headset is connected
                 */
                if ((callsController.isCurrentVideo() || DeviceUtils.isTablet()) && !HeadsetManager.getInstance().isAnyConnected())
                {
                    CallUtils.SoundUtils.toggleSpeakerphone();
                }
                else
                {
                    CallUtils.SoundUtils.turnOffSpeakerphone();
                }
            }
        }

        UiLog.debug(logTag, "setUIComponents | isIncomingPendingCall=" + callsController.isPendingIncoming());
        // Registers with CallsManager only when isSelectedOnHold is true at setup time.
        if (callsController.isSelectedOnHold())
        {
            CallsManager.getInstance().addListener(this);
        }
    }

    final void setUIComponentsDisabled()
    {
        UiLog.debug(logTag, "setUIComponentsDisabled");
        if (!isFragmentUsable())
        {
            return;
        }

        // Any open keypad sheet is dismissed and the overlay actions are disabled before every
        // call button is disabled, including the speaker and keypad buttons.
        BottomSheetUtils.dismissBottomSheet(getActivity());
        hideOverlayFragment();
        getView().findViewById(R.id.iv_call_speaker).setEnabled(false);
        getView().findViewById(R.id.iv_call_open_dialer).setEnabled(false);
        getView().findViewById(R.id.iv_answer_call_voice).setEnabled(false);
        getView().findViewById(R.id.iv_answer_call_video).setEnabled(false);
        getView().findViewById(R.id.iv_reject_call).setEnabled(false);
        getView().findViewById(R.id.iv_reject_all).setEnabled(false);
        getView().findViewById(R.id.iv_reject_with_message).setEnabled(false);
    }

    /**
     * Update the UI components of the fragment for an outgoing call
     */
    private void setupOutgoingCallUI()
    {
        UiLog.debug(logTag, "setupOutgoingCallUI");

        if (!isFragmentUsable())
        {
            return;
        }

        getView().findViewById(R.id.rl_call_speaker_container).setVisibility(View.VISIBLE);
        LoadingImageView speaker = getView().findViewById(R.id.iv_call_speaker);
        // The speaker and end buttons are enabled only when isSelectedOnHold is true.
        speaker.setEnabled(callsController.isSelectedOnHold());
        speaker.setSelected(CallUtils.SoundUtils.isSpeakerphoneOn());
        speaker.setOnClickListener(view ->
        {
            // With support, the button is disabled and shows loading until the async speaker
            // change comes back; setSpeakerButtonState later clears loading and re-enables it.
            // Without support, only a toast is shown.
            if(DeviceSupportManager.getInstance().isSpeakerWithBluetoothOnSupported())
            {
                speakerRequested = true;
                speaker.setEnabled(false);
                speaker.setLoading(true);
                CallUtils.SoundUtils.notifySpeakerChangeAsync();
            }
            else
            {
                ToastUtils.showShortToastResId(R.string.call_error_speaker_bluetooth);
            }
        });
        updateSpeakerIcon();

        getView().findViewById(R.id.rl_call_dialer_container).setVisibility(View.VISIBLE);
        ImageView dialer = getView().findViewById(R.id.iv_call_open_dialer);
        dialer.setEnabled(true);
        dialer.setOnClickListener(view -> showDialerBottomSheet());

        getView().findViewById(R.id.iv_reject_outgoing_call).setEnabled(callsController.isSelectedOnHold());
        getView().findViewById(R.id.ll_outgoing_container).setVisibility(View.VISIBLE);
        // The end handler disables only its own button. It terminates the pending call and then
        // passes the clicked view to the reject listener.
        getView().findViewById(R.id.iv_reject_outgoing_call).setOnClickListener(view ->
        {
            showOverlayFragment();
            hideOverlayFragment();
            View rejectOutgoingCall = getView().findViewById(R.id.iv_reject_outgoing_call);
            rejectOutgoingCall.setEnabled(false);
            callsController.terminatePendingCallOrConference();

            if (rejectClickListener != null)
            {
                rejectClickListener.onClick(view);
            }
            callActionsDisabled = true;
        });
    }

    @Override
    public synchronized void onReset()
    {
        // ignore duplicated headset button action
        if (permissionRequested && callsController.hasPendingCallOrConference())
        {
            postToHandler(new HeadsetMediaButtonListener(this, this));
        }
        else
        {
            UiLog.debug(logTag, "onHeadsetMediaButtonPressed | ingnore duplicated headset button action");
        }
    }

    /**
     * Gives one id per call or conference, in the controller's order. The list is empty when there
     * are no calls.
     */
    private ArrayList<Integer> getLastCallIds()
    {
        final List<BaseConferenceItem> allCallsAndConferences = callsController.getAllCalls();
        ArrayList<Integer> lastCallIds = new ArrayList<>();

        for (BaseConferenceItem baseConferenceItem : allCallsAndConferences)
        {
            lastCallIds.add(baseConferenceItem.getId());
        }

        return lastCallIds;
    }

    final void updateSpeakerIcon()
    {
        // Update the icon of the loudness controller
        if (callsController == null || getView() == null)
        {
            return;
        }

        final ImageView speakerIcon = getView().findViewById(R.id.iv_call_speaker);
        if (speakerIcon == null)
        {
            return;
        }

        // Set the drawable based on the call is voice or video
        if (callsController.isSelectedVideo())
        {
            int speakerVideoIcon = ThemeAttributes.INSTANCE.getResourceId(R.attr.imageViewCallsBottomBarSpeakerOutgoingVideoIcon);
            if (speakerVideoIcon != -1)
            {
                speakerIcon.setImageResource(speakerVideoIcon);
            }
        }
        else
        {
            int speakerVoiceIcon = ThemeAttributes.INSTANCE.getResourceId(R.attr.imageViewCallsBottomBarSpeakerOutgoingVoiceIcon);
            if (speakerVoiceIcon != -1)
            {
                speakerIcon.setImageResource(speakerVoiceIcon);
            }
        }
    }

    public void setRejectClickListener(final View.OnClickListener rejectClickListener)
    {
        this.rejectClickListener = rejectClickListener;
    }

    public void setActionListener(final OnActionListener actionListener)
    {
        this.actionListener = actionListener;
    }

    private void setupIncomingCallUI(Account account)
    {
        UiLog.debug(logTag, "setupIncomingCallUI | account=" + DebugStrings.accountToString(account));

        // Nothing is configured without a usable view or an account.
        if (!isFragmentUsable() || account == null)
        {
            return;
        }

        int accountType = account.getType();
        ImageView swipeUpImage = getView().findViewById(R.id.iv_swipe_up);
        FontTextView releaseToActionText = getView().findViewById(R.id.tv_release_for_action);
        // The swipe hint starts visible and the release text hidden; updateDragProgress shows the
        // text once a drag can activate.
        swipeUpImage.setVisibility(View.VISIBLE);
        releaseToActionText.setVisibility(View.INVISIBLE);

        // List of draggable buttons
        final ArrayList<DraggableImageView> draggableButtons = new ArrayList<>();

        // Answer with video
        final DraggableImageView answerWithVideo = getView().findViewById(R.id.iv_answer_call_video);
        final DraggableImageView answerWithVoice = getView().findViewById(R.id.iv_answer_call_voice);
        final DraggableImageView rejectCall = getView().findViewById(R.id.iv_reject_call);
        final DraggableImageView rejectAll = getView().findViewById(R.id.iv_reject_all);
        final DraggableImageView rejectWithMessage = getView().findViewById(R.id.iv_reject_with_message);
        draggableButtons.add(answerWithVideo);
        draggableButtons.add(answerWithVoice);
        draggableButtons.add(rejectCall);
        draggableButtons.add(rejectAll);
        draggableButtons.add(rejectWithMessage);

        /**
         * Configure the answer video button
         */
        boolean hasToShowAnswerVideoButton = CallUtils.DeviceCamera.hasCamera() && callsController.isPendingIncoming() && callsController.isCurrentVideo();
        getView().findViewById(R.id.rl_answer_call_video_container).setVisibility(hasToShowAnswerVideoButton ? View.VISIBLE : View.GONE);
        // Every drag callback gets the same button list, so dragging one button can fade all the
        // others.
        answerWithVideo.setDragCallback(new ImageDragHandler(this, answerWithVideo, draggableButtons, swipeUpImage, releaseToActionText));

        /**
         * Configure the answer voice button
         */
        boolean mergePending = callsController.isPendingIncoming() && callsController.isCurrentVideo() && callsController.mergePending();
        boolean isAudiocallAndIsIncomingPending = callsController.isPendingIncoming() && !callsController.isCurrentVideo();
        getView().findViewById(R.id.rl_answer_call_voice_container).setVisibility(isAudiocallAndIsIncomingPending || mergePending ? View.VISIBLE : View.GONE);
        answerWithVoice.setDragCallback(new SpeakerDragCallback(this, answerWithVoice, draggableButtons, swipeUpImage, releaseToActionText));

        /**
         * Configure the reject button
         */
        getView().findViewById(R.id.rl_reject_call_container).setVisibility(View.VISIBLE);
        rejectCall.setDragCallback(new EndCallDragCallback(this, rejectCall, draggableButtons, swipeUpImage, releaseToActionText));

        /**
         * Configure the Reject call with message flag
         */
        AccountCapabilities capabilities = AccountManager.getInstance().getCapabilities();
        boolean isCoreAccount = accountType == 0;
        // Requires account type 0, no pending conference, and chat or SMS enabled in the account
        // capabilities.
        boolean hasToShowRejectCallWithMessage = isCoreAccount && !callsController.hasPendingConference() && (capabilities.isChatEnabled() || capabilities.isSmsEnabled());
        getView().findViewById(R.id.rl_reject_with_message_container).setVisibility(hasToShowRejectCallWithMessage ? View.VISIBLE : View.GONE);
        rejectWithMessage.setDragCallback(new RejectWithMessageDragCallback(this, rejectWithMessage, draggableButtons, swipeUpImage, releaseToActionText));

        /**
         * Configure the reject all call flag
         */
        boolean isAutomotiveAccount = accountType == 1;
        getView().findViewById(R.id.rl_reject_all_container).setVisibility(isAutomotiveAccount ? View.VISIBLE : View.GONE);
        rejectAll.setDragCallback(new RejectAllDragCallback(this, draggableButtons, rejectAll, swipeUpImage, releaseToActionText));
    }

    // Drag-specific call back functions
    private float computeDragAlpha(float onscreenXPercent)
    {
        // Alpha falls linearly with the drag value: 0 gives 1.0, 5 gives 0.55 and 10 gives 0.1.
        return 1.0f - (0.09f * onscreenXPercent);
    }

    final void updateDragProgress(DraggableImageView button, ArrayList<DraggableImageView> draggableButtons, ImageView upSwipeImage, TextView releaseTextView, boolean canActivate, float pctX)
    {
        float alpha = computeDragAlpha(pctX);
        // The release text shows only when the callback reports that releasing would trigger the
        // action.
        if (canActivate)
        {
            releaseTextView.setVisibility(View.VISIBLE);
        }
        else
        {
            releaseTextView.setVisibility(View.INVISIBLE);
        }
        upSwipeImage.setAlpha(alpha);

        // The dragged button keeps its opacity, while the swipe hint and every other button fade
        // by the same alpha.
        for (final DraggableImageView current : draggableButtons)
        {
            if (current != button)
            {
                current.setAlpha(alpha);
            }
        }
    }

    final void resetDragViews(ArrayList<DraggableImageView> draggableButtons, TextView releaseTextView, ImageView upSwipeImage)
    {
        // Restores full opacity to every button, including the one that was dragged, and hides the
        // release text.
        upSwipeImage.setAlpha(1.0f);
        releaseTextView.setVisibility(View.INVISIBLE);
        for (final DraggableImageView current : draggableButtons)
        {
            current.setAlpha(1.0f);
        }
    }

    void setSpeakerButtonState(LoadingImageView speakerButton, boolean enable)
    {
        // Shows the speakerphone state, clears the loading state set by the speaker click, and
        // re-enables the button once its animation is done.
        speakerButton.setSelected(enable);
        speakerButton.setEnabledAfterAnimation(true);
        speakerButton.setLoading(false);
    }

    @Override
    public void onSheetStateChanged(BottomSheetLayout.State state)
    {
        if (!isFragmentUsable())
        {
            return;
        }

        // Digits are copied only when the sheet hides and the call ids still match, so a different
        // call does not inherit them.
        boolean shouldUpdateNumbers = state == BottomSheetLayout.State.HIDDEN && isLastCallIdsMatching();
        if (shouldUpdateNumbers)
        {
            final FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            // Looks for the fragment tagged "Bottom sheet dialog fragment" and reads its
            // iv_phone_number text; a missing text view is only logged.
            Fragment f = fragmentManager.findFragmentByTag("Bottom sheet dialog fragment");

            if (f != null && f.getView() != null)
            {
                TextView textView = f.getView().findViewById(R.id.iv_phone_number);
                if (textView != null)
                {
                    dialerNumbers = textView.getText().toString();
                }
                else
                {
                    UiLog.warnMessage(logTag, "onSheetStateChanged | Invalid BottomSheet fragment");
                }
            }
        }
    }

    /**
     * Called when a new call has been added
     *
     * @param call the added call
     */
    @Override
    public void onCallAdded(Call call)
    {
        postToHandler(new KeypadRefreshCallback(this, this));
    }

    @Override
    public void onCallEnded()
    {

    }

    @Override
    public void onCallCleared()
    {

    }

    /**
     * Called when a call has been removed
     *
     * @param call the removed call
     */
    @Override
    public void onCallRemoved(Call call)
    {
        if (!isFragmentUsable())
        {
            return;
        }

        // The refresh is skipped while a call is still pending and either video is available or a
        // conference is active.
        if ((callsController.isVideoCallAvailable() || callsController.hasActiveConference()) && callsController.hasPendingCallOrConference())
        {
            return;
        }

        postToHandler(new CallScreenRefreshTask(this, this));
    }

    /**
     * Called when a conference is started
     *
     * @param conferenceInfo conference info
     */
    @Override
    public void onCallStarted(ConferenceCallInfo conferenceInfo)
    {
        // A started conference is handled like a removed call, with a null call.
        onCallRemoved((Call) null);
    }

    /**
     * Called when the capabilities of a conference call have changed
     *
     * @param conferenceInfo the new updated information of the conference call
     */
    @Override
    public void onCallInfoChanged(ConferenceCallInfo conferenceInfo)
    {
        // Changed conference info causes the same keypad refresh as an added call.
        onCallAdded((Call) null);
    }

    /**
     * Callback will be triggered when a conference participant changes its state
     *
     * @param contactUri contact uri
     */
    @Override
    public void onParticipantChanged(@NonNull URI contactUri)
    {

    }

    @Override
    public void onEvent(CallInfo callInfo)
    {
        postToHandler(new ShowRejectPanelTask(this, this));
    }

    /**
     * Callback will be triggered when the state of the headset is changed
     *
     * @param isConnected true if a headset is connected, false otherwise
     * @param headsetType the type of headset that is triggering this callback
     */
    @Override
    public void onStateChanged(boolean isConnected, int headsetType)
    {
        // Headset changes matter only while a call is pending and the view is usable.
        if (!isFragmentUsable() || !callsController.hasPendingCallOrConference())
        {
            return;
        }

        UiLog.debug(logTag, "onHeadsetConnectionChanged | isConnected: " + isConnected + " type=" + headsetType);
        // For type 1, only a disconnect acts. It applies the same speaker rule as the first start:
        // video or tablet with nothing connected toggles the speakerphone; otherwise it is turned
        // off. Other headset types only refresh the speaker icon.
        if (headsetType == 1)
        {
            if (!isConnected)
            {
                // If the call is video or if device is a tablet, check whether there is any external device
                // connected. If not, turn on speaker
                if ((callsController.isCurrentVideo() || DeviceUtils.isTablet()) && !HeadsetManager.getInstance().isAnyConnected() && !HeadsetManager.getInstance().isConnected(1))
                {
                    CallUtils.SoundUtils.toggleSpeakerphone();
                }
                else
                {
                    CallUtils.SoundUtils.turnOffSpeakerphone();
                }
            }
        }
        else
        {
            postToHandler(new CallSpeakerIconTask(this, this));
        }
    }

    void hideCallControls()
    {
        // Only turns off clipping recursively across the fragment's view hierarchy.
        AppUtils.setClipRecursively(getView(), false);
    }


    void clearCallActionsDisabled()
    {
        // After this, updateUIComponents may enable the answer and reject buttons again for the
        // same call.
        callActionsDisabled = false;
    }

    /**
     * Set UI call controls based on current pending call state
     */
    void updateUIComponents()
    {
        // Before onViewCreated has run, clipping is turned off here as well.
        if (!viewCreated)
        {
            AppUtils.setClipRecursively(getView(), false);
        }

        if (callsController == null)
        {
            UiLog.debug(logTag, "updateUIComponents | Invalid mCallsController");
            return;
        }

        Account account = callsController.getPendingAccount();
        boolean isIncomingPendingCall = callsController.isPendingIncoming();
        boolean isVideoCallPending = callsController.isCurrentVideo();

        URI currentPendingCallURI = callsController.getActiveCallOrConferenceUri();
        boolean isCallEstablished = callsController.isSelectedOnHold();
        // Buttons stay disabled only if an action was taken, a URI was stored and it equals the
        // current one. lastPendingCallUri is set only in onPause or from saved state, so before
        // that the flag has no effect here. For example, after answering call A and pausing,
        // resuming with A keeps the buttons off, while a new call B enables them if
        // isSelectedOnHold is true.
        boolean actionsDisabled = callActionsDisabled && lastPendingCallUri != null && UriUtils.isEqualUri(currentPendingCallURI, lastPendingCallUri);
        boolean enabled = isCallEstablished && !actionsDisabled;
        boolean isTablet = DeviceUtils.isTablet();

        boolean hasIncomingVideoCall = isIncomingPendingCall && isVideoCallPending && CallUtils.DeviceCamera.hasCamera();
        UiLog.debug(logTag, "updateUIComponents | isIncomingPendingCall=" + isIncomingPendingCall
                + " | isVideoCallPending=" + isVideoCallPending
                + " | isCallEstablished=" + isCallEstablished + " | actionsDisabled=" + actionsDisabled
                + " | currentPendingCallURI=" + currentPendingCallURI + " | mLastPendingCallURI=" + lastPendingCallUri
                + " | hasIncomingVideoCall=" + hasIncomingVideoCall);

        View rootView = getView();
        if (rootView == null)
        {
            UiLog.debug(logTag, "updateUIComponents | Invalid Root view");
            return;
        }

        // The speaker and keypad containers are hidden for incoming calls and on tablets.
        rootView.findViewById(R.id.rl_call_speaker_container).setVisibility(isIncomingPendingCall || isTablet ? View.GONE : View.VISIBLE);
        LoadingImageView speaker = rootView.findViewById(R.id.iv_call_speaker);
        setSpeakerButtonState(speaker, CallUtils.SoundUtils.isSpeakerphoneOn());
        updateSpeakerIcon();
        rootView.findViewById(R.id.rl_call_dialer_container).setVisibility(isIncomingPendingCall || isTablet ? View.GONE : View.VISIBLE);

        rootView.findViewById(R.id.ll_incoming_accept).setVisibility(isIncomingPendingCall ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.ll_incoming_reject).setVisibility(isIncomingPendingCall ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.ll_outgoing_container).setVisibility(isIncomingPendingCall ? View.GONE : View.VISIBLE);
        rootView.findViewById(R.id.iv_swipe_up).setVisibility(isIncomingPendingCall ? View.VISIBLE : View.GONE);

        if (isIncomingPendingCall)
        {
            boolean mergePending = isVideoCallPending && callsController.mergePending();
            boolean isVoiceCallPending = !isVideoCallPending;
            // setupIncomingCallUI sets the answer containers too; they are set again just below
            // from the values computed here.
            setupIncomingCallUI(account);

            // Answer with video
            rootView.findViewById(R.id.rl_answer_call_video_container).setVisibility(hasIncomingVideoCall ? View.VISIBLE : View.GONE);
            // Answer with audio
            rootView.findViewById(R.id.rl_answer_call_voice_container).setVisibility(isVoiceCallPending || mergePending ? View.VISIBLE : View.GONE);

            // The answer and reject buttons are enabled only when isSelectedOnHold is true and
            // actionsDisabled is false.
            rootView.findViewById(R.id.iv_answer_call_video).setEnabled(enabled);
            rootView.findViewById(R.id.iv_answer_call_voice).setEnabled(enabled);
            rootView.findViewById(R.id.iv_reject_call).setEnabled(enabled);
            rootView.findViewById(R.id.iv_reject_all).setEnabled(enabled);
            rootView.findViewById(R.id.iv_reject_with_message).setEnabled(enabled);
        }
        else
        {
            // Outgoing Call layout
            rootView.findViewById(R.id.iv_reject_outgoing_call).setEnabled(enabled);
            // This runs after the lines above. It makes the speaker and keypad containers visible
            // again and sets the end button from isSelectedOnHold alone, so its values are the
            // ones left for an outgoing call.
            setupOutgoingCallUI();
        }
    }
}
