/*
 * Runs the in-call screen: it picks a voice or video layout from the presenter's call state, hosts
 * the child fragments for conference participants, content share, incoming and ongoing controls,
 * call actions and the shared sketch or map, and decides when the screen closes after a call ends.
 * Call, conference and content-share callbacks mostly hand their work to runWhenReady tasks, while
 * the direct UI work meets in setUIComponents and handleCallUpdate. The remote and preview
 * surfaces are shared with ConferenceStateTracker, keyed by the foreground call URI, and one
 * main-thread handler carries the auto-hide timer for the tab bars. onActivityCreated adds the
 * child fragments, onResume rebuilds the UI and subscribes to events, and onPause cancels the
 * timer and unsubscribes.
 */
package com.calmetra.wmc.calls.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Insets;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.galsavik.join.R;
import com.dortatra.wcl.Call;
import com.dortatra.wcl.CallDefinitions;
import com.dortatra.wcl.ConferenceCallInfo;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.GroupChatUtils;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.EnrichedCallingSharedModuleData;
import com.dortatra.wcl.sdk.media.MediaSurfaceIO;
import com.dortatra.wcl.sdk.media.MediaSurfaceView;
import com.dortatra.wcl.sdk.media.filters.MediaImageBlurFilter;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.calls.CallsManager;
import com.calmetra.wmc.calls.ConferenceManager;
import com.calmetra.wmc.calls.CallHandlerHolder;
import com.calmetra.wmc.calls.conference.ConferenceParticipantsFragment2;
import com.calmetra.wmc.calls.enriched.EnrichedCallDataUtils;
import com.calmetra.wmc.calls.sharedsketchandmap.SharedSketchAndMapManager;
import com.calmetra.wmc.calls.sharedsketchandmap.SharedSketchAndMapUtils;
import com.calmetra.wmc.capabilities.AccountCapabilities;
import com.calmetra.wmc.components.OrientationTracker;
import com.calmetra.wmc.components.OverlayImageView;
import com.calmetra.wmc.components.PulseImageView;
import com.calmetra.wmc.components.font.FontTextView;
import com.calmetra.wmc.contacts.ContactManager;
import com.calmetra.wmc.contentshare.ContentShareFilter;
import com.calmetra.wmc.contentshare.ContentShareManager;
import com.calmetra.wmc.notifications.NotificationHelper;
import com.calmetra.wmc.registration.RegistrationServicesManager;
import com.calmetra.wmc.themes.ThemeManager;
import com.calmetra.wmc.utils.AppUtils;
import com.calmetra.wmc.utils.CompatibilityUtils;
import com.calmetra.wmc.utils.ContactUtils;
import com.calmetra.wmc.utils.DebugStrings;
import com.calmetra.wmc.utils.DeviceUtils;
import com.calmetra.wmc.utils.IntentCreator;
import com.calmetra.wmc.utils.StringFormatter;
import com.calmetra.wmc.utils.UriUtils;
import com.calmetra.wmc.video.ui.DraggableViewHelper;
import com.calmetra.wmc.video.ui.MediaPreviewView;

import java.util.Collections;
import java.util.List;

import unnamed.BottomSheetUtils;
import unnamed.CallInfo;
import unnamed.CallPopups;
import unnamed.CallQualityViewModel;
import unnamed.CallQualityWrapper;
import unnamed.CallUtils;
import unnamed.CallerNameFormatter;
import unnamed.Contact;
import unnamed.ConferenceStateTracker;
import unnamed.DialogManager;
import unnamed.FeatureFlags;
import unnamed.IdCallback;
import unnamed.ContentShareFragment;
import unnamed.ImageShareItem;
import unnamed.ShareItem;
import unnamed.VideoShareItem;
import unnamed.AvatarControllerParams;
import unnamed.AvatarDefaults;
import unnamed.AvatarShape;
import unnamed.UiLog;
import unnamed.PlaybackControls;
import unnamed.ProtocolSelector;
import unnamed.MarkerAnnotation4;
import unnamed.SharedMapFragment;
import unnamed.SharedSketchFragment;
import unnamed.TaskExecutors;
import unnamed.ConferenceCallData;

public class CallFragment extends BaseCallFragment
        implements PlaybackControls,
        ContentShareManager.ShareStateListener,
        CallHandlerHolder.EventCallback,
        IdCallback,
        OnActionListener,
        Observer<CallQualityWrapper> {
    /**
     * Created in onActivityCreated and started by setVideoCallUiComponents to push orientation
     * changes to the tracker while the call is video. setVoiceCallUiComponents stops it, and
     * onDestroy stops it and sets it to null.
     */
    private OrientationTracker displayHelper;
    /**
     * Read by toggleControlsVisibility (true fades the tab bars in, false fades them out) and by
     * the auto-hide runnable, which fades out only while it is false. setVoiceCallUiComponents
     * resets it to false.
     */
    boolean controlsVisible;
    /**
     * Surface of the local camera preview, taken from a MediaPreviewView. It is non-null only
     * while the video layout with a preview is built, and destroyVideoRenderer sets it to null
     * after releasing it from the tracker.
     */
    MediaSurfaceView previewSurface;
    /**
     * A non-null value means the video layout is already built, so setVideoCallUiComponents only
     * rebinds the surfaces instead of creating new views.
     */
    private MediaSurfaceView remoteVideoSurface;
    /**
     * Set by the reject and action listeners to whether the call was a pending incoming one at
     * click time; handleCallUpdate reads it to close the screen at once for an incoming call that
     * was refused before it connected.
     */
    private boolean pendingIncomingCall;
    /**
     * Only created when registration is active at onActivityCreated, so it stays null otherwise.
     */
    private CallQualityViewModel callViewModel;
    /**
     * Orientation last handled by onConfigurationChanged; a configuration whose orientation equals
     * it is ignored.
     */
    private int savedOrientation;
    /**
     * Drag helper of the preview view. It is released in destroyVideoRenderer, and
     * updateRendererLayout sets its bounds.
     */
    private DraggableViewHelper previewDragHelper;
    @MarkerAnnotation4
    int tabState;
    /**
     * Stays null until addIngoingActionsFragment finds or adds the fragment, which happens only
     * for a pending account of type 0 with composer or custom-message capability.
     */
    private IngoingCallActionsFragment ingoingActionsFragment;
    /**
     * Main-looper handler used only for the auto-hide runnable, so
     * removeCallbacksAndMessages(null) on it cancels any pending fade-out.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Guards slideControlsOut and resetControlTranslation so each one animates only from the
     * opposite state.
     */
    boolean controlsHidden = false;
    /**
     * Foreground call URI recorded when the controls slide out. It is written to the saved state
     * and read back in onActivityCreated.
     */
    URI currentCallUri = null;

    public CallFragment() {
        // onResume sets the same tag again before super.onResume.
        logTag = "CallsFragment";
    }

    /**
     * Undoes slideControlsOut by animating both containers back to translationY 0 over 300 ms and
     * showing the composer data again. Only the control container's animation gets the listener,
     * so that listener runs once per reset rather than twice.
     */
    final void resetControlTranslation() {
        if (!controlsHidden) return;

        DecelerateInterpolator interpolator = new DecelerateInterpolator();
        getView()
                .findViewById(R.id.ingoing_call_actions_container)
                .animate()
                .setInterpolator(interpolator)
                .translationY(0)
                .setDuration(300)
                .start();

        getView()
                .findViewById(R.id.call_control_container)
                .animate()
                .setInterpolator(interpolator)
                .translationY(0)
                .setListener(new AnimatingFlagResetListener(this))
                .setDuration(300)
                .start();

        enrichedCallView.showComposerData();
    }

    /**
     * Shared sketch and map fragments are only shown when no call or conference is pending and the
     * current call is not video.
     */
    private boolean canShowCallControls() {
        if(presenter.hasPendingCallOrConference()) return false;
        return !presenter.isCurrentVideo();
    }

    /**
     * Returns false when the screen is closing because the call has ended, which tells onResume to
     * skip contact and event subscriptions. With a pending call or an ordinary ongoing call it
     * builds the UI and listeners and returns true. For a terminated call with caller info shown
     * and no conference, the screen either closes at once (instant-close flag set, or another call
     * remains) or first shows the ended-call state for 3 seconds.
     */
    private boolean updateCallUi() {
        if (presenter.hasPendingCallOrConference()) {
            setUIComponents();
            setViewClickListener();
        } else {
            if (!presenter.hasActiveConference()
                    && presenter.isCallTerminated()
                    && !presenter.isCallerInfoHidden()) {
                // The call URI comes from the fragment arguments; when none are set it stays null,
                // and resetCallUi then shows the status line while the caller info block stays
                // off.
                URI currentCall = null;
                if (!FeatureFlags.isInstantCallClose()
                        && !presenter.hasOngoingCall()
                        && !presenter.hasActiveConference()) {
                    if (getArguments() != null) {
                        currentCall = (URI) getArguments().getSerializable("com.galsavik.join.intent.extra.EXTRA_CALL_URI");
                    }
                    resetCallUi(currentCall);

                    if (currentCall != null) {
                        setCallerInfoVisible(true);
                        enrichedCallView.setDisableState(currentCall);
                    }

                    // The delayed close reads the arguments again when it runs, so it uses the
                    // arguments present 3000 ms later rather than the URI captured above.
                    TaskExecutors.getUiHandler().postDelayed(() -> {
                        terminateActivity(null);
                        dismissCallNotification(getArguments() == null ? null
                                : (URI) getArguments().getSerializable("com.galsavik.join.intent.extra.EXTRA_CALL_URI"));
                    }, 3_000L);
                } else {
                    terminateActivity(null);
                    dismissCallNotification(getArguments() == null ? null : (URI) getArguments()
                            .getSerializable("com.galsavik.join.intent.extra.EXTRA_CALL_URI"));
                }
                return false;
            }

            setUIComponents();
            setViewClickListener();
        }
        return true;
    }

    /**
     * Re-enables the incoming control buttons; used when no call is pending any more, so the
     * fragment is reused for the next pending call.
     */
    private void refreshIngoingControl() {
        Fragment f = getChildFragmentManager().findFragmentById(R.id.ingoing_call_control_container);
        if (f instanceof IngoingCallControlFragment) {
            IngoingCallControlFragment control = (IngoingCallControlFragment) f;
            control.clearCallActionsDisabled();
        }
    }

    /**
     * Releases the video surfaces and empties the renderer container. When the foreground call
     * still has a video share, it returns before touching anything, because the share keeps using
     * the renderer. The surfaces are released only when a foreground URI is known, since the
     * tracker keys them by that URI. Setting remoteVideoSurface to null makes the next
     * setVideoCallUiComponents build new views.
     */
    private void destroyVideoRenderer() {
        URI callUri = null;
        if (presenter != null) {
            callUri = presenter.getForegroundCallUri();
            if(callUri != null) {
                ContentShareFilter filter = new ContentShareFilter();
                filter.setUri(callUri);
                filter.setType(ShareItem.ShareType.VIDEO_SHARE);

                List<?> shares = ContentShareManager.getInstance().getContentShares(filter);
                if (!shares.isEmpty()) {
                    return;
                }
            }
        }
        UiLog.debug(logTag, "destroyVideoRenderer | callUri=" + callUri);

        if(callUri != null) {
            if (remoteVideoSurface != null) {
                ConferenceStateTracker.get().releaseRemoteSurface(callUri);
                remoteVideoSurface = null;
            }

            if (previewSurface != null) {
                ConferenceStateTracker.get().releasePreviewSurface(callUri);
                if (previewDragHelper != null) {
                    DraggableViewHelper.releaseHelper(previewDragHelper);
                }
                previewSurface = null;
            }
        }

        // The container cleanup needs a live view; onDestroy calls this after the view may already
        // be gone.
        if(!isFragmentUsable()) return;
        ViewGroup surface = getView().findViewById(R.id.fl_renderer_surface_container);
        surface.setVisibility(View.GONE);
        surface.removeAllViews();
    }

    /**
     * Applied while a call or conference is pending, just before the incoming control container is
     * made visible.
     */
    private void updateIngoingControlState() {
        Fragment f = getChildFragmentManager().findFragmentById(R.id.ingoing_call_control_container);
        if (f instanceof IngoingCallControlFragment) {
            IngoingCallControlFragment control = (IngoingCallControlFragment) f;
            control.hideCallControls();
        }
    }

    private void hideIngoingCallerInfo() {
        getView().findViewById(R.id.tv_ingoing_caller_info).setVisibility(View.GONE);
    }

    private void refreshIngoingActions() {
        final Fragment f = getChildFragmentManager()
                .findFragmentByTag(IngoingCallActionsFragment.class.getName());

        // If current fragment is ingoing call actions, then disable click events.
        if (f instanceof IngoingCallActionsFragment) {
            ((IngoingCallActionsFragment) f).disableCallActions();
        }
    }

    /**
     * With tabState 0 both bars fade in through one shared animation instance; with 2 running
     * animations are cleared instead, which leaves the bars at their normal alpha. Any other value
     * does nothing. Returns quietly when the view is gone, because onPause calls it.
     */
    final void fadeInTabs() {
        if (getView() == null) {
            return;
        }

        UiLog.trace(logTag, "fadeInTabs | fade in tabs");
        if (tabState == 2) {
            getView().findViewById(R.id.call_actions_container).clearAnimation();
            getView().findViewById(R.id.call_control_container).clearAnimation();
        } else if (tabState == 0) {
            AlphaAnimation animation = createFadeInAnimation();
            getView().findViewById(R.id.call_actions_container).startAnimation(animation);
            getView().findViewById(R.id.call_control_container).startAnimation(animation);
        }
    }

    /**
     * Mirror of fadeInTabs: with tabState 0 both bars fade out together, with 1 their animations
     * are cleared, and other values do nothing.
     */
    private void fadeOutTabs() {
        if (getView() == null) {
            return;
        }

        UiLog.trace(logTag, "fadeOutTabs | fade out tabs");
        if (tabState == 1) {
            getView().findViewById(R.id.call_actions_container).clearAnimation();
            getView().findViewById(R.id.call_control_container).clearAnimation();
        } else if (tabState == 0) {
            final AlphaAnimation animation = createFadeOutAnimation();
            getView().findViewById(R.id.call_actions_container).startAnimation(animation);
            getView().findViewById(R.id.call_control_container).startAnimation(animation);
        }
    }

    /**
     * Unlike fadeInTabs this ignores tabState and always restarts the fade-in on both bars. It
     * needs the view to exist, because getView is used without a check.
     */
    final void animateTabsTransition() {
        final AlphaAnimation animation = createFadeInAnimation();
        getView().findViewById(R.id.call_actions_container).clearAnimation();
        getView().findViewById(R.id.call_control_container).clearAnimation();
        getView().findViewById(R.id.call_control_container).startAnimation(animation);
        getView().findViewById(R.id.call_actions_container).startAnimation(animation);
    }

    /**
     * True when the foreground call has an image share that has finished transferring or a video
     * share in the connected state. Shares still connecting do not count, so auto-hide and touch
     * consumption only start once content is actually on screen.
     */
    private boolean hasActiveContentShare() {
        ContentShareFilter filter = new ContentShareFilter();
        filter.setUri(presenter.getForegroundCallUri());
        for(ShareItem<?> share : ContentShareManager.getInstance().getContentShares(filter)){
            switch (share.getShareType()) {
                case IMAGE_SHARE:
                    if (isImageShareTransferred((ImageShareItem) share)) {
                        return true;
                    }
                    break;
                case VIDEO_SHARE:
                    if (isVideoShareConnected((VideoShareItem) share)) {
                        return true;
                    }
                    break;
                default:
                    UiLog.warnMessage(logTag, "getContentShares | Unknown content share type");
                    break;
            }
        }
        return false;
    }

    /**
     * The start alpha depends on visibility so already shown bars don't flash: if both containers
     * are VISIBLE the animation runs 1 to 1; if either one is not (for example actions visible,
     * controls GONE) it runs 0 to 1. Ends at full alpha over 500 ms with deceleration.
     */
    private AlphaAnimation createFadeInAnimation() {
        final int endAlpha;
        final int startAlpha;

        boolean actionsVisible =
                getView().findViewById(R.id.call_actions_container).getVisibility() == View.VISIBLE;
        boolean controlsVisible =
                getView().findViewById(R.id.call_control_container).getVisibility() == View.VISIBLE;

        if (actionsVisible && controlsVisible) {
            startAlpha = 1;
        } else {
            startAlpha = 0;
        }
        endAlpha = 1;

        final AlphaAnimation animation = new AlphaAnimation(startAlpha, endAlpha);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setDuration(500);
        animation.setAnimationListener(new CallActionsAnimationListener(this));
        return animation;
    }

    /**
     * Fades from full to zero alpha over 500 ms, speeding up towards the end; the listener is
     * attached to the animation shared by both bars.
     */
    private AlphaAnimation createFadeOutAnimation() {
        final int endAlpha;
        final int startAlpha;
        startAlpha = 1;
        endAlpha = 0;

        final AlphaAnimation animation = new AlphaAnimation(startAlpha, endAlpha);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setDuration(500);
        animation.setAnimationListener(new CallActionsFadeOutListener(this));
        return animation;
    }

    /**
     * Captures the pending-incoming state at click time, before the call state changes, so
     * handleCallUpdate can later tell that the user acted on an incoming call.
     */
    private View.OnClickListener createPendingCallClickListener() {
        return (v) -> pendingIncomingCall = presenter.isPendingIncoming();
    }

    private void onContentShareConnecting() {
        runWhenReady(new KeepScreenOnTask(this, this));
    }

    /**
     * Rebinds the existing surfaces to the tracker for the current foreground URI, for example
     * after the foreground call changed. If the call no longer offers a camera preview, the
     * preview surface is hidden instead of bound. Nothing happens when no foreground URI exists.
     */
    private void refreshVideoSurfaces() {
        URI callUri = presenter.getForegroundCallUri();
        if (callUri == null) return;

        if (previewSurface != null) {
            if (presenter.isCameraPreviewAvailable()) {
                ConferenceStateTracker.get().setPreviewSurface(callUri, previewSurface);
                ConferenceStateTracker.get().setCamera(callUri, presenter.getCameraSettings());
            } else {
                previewSurface.setVisibility(View.GONE);
            }

            refreshVideoOverlay();
        }

        if (remoteVideoSurface != null) {
            ConferenceStateTracker.get().setRemoteSurface(callUri, remoteVideoSurface);
        }
    }

    /**
     * Uses commitAllowingStateLoss so removal still goes through if the state has already been
     * saved.
     */
    final void removeConferenceParticipantsFragment() {
        if (!isFragmentUsable()) {
            UiLog.warnMessage(logTag, "removeConferenceParticipantsFragment | Invalid fragment state, unable to remove conference participants fragment");
            return;
        }

        UiLog.debug(logTag, "removeConferenceParticipantsFragment | Hiding conference participants fragment");
        final Fragment fragment = getChildFragmentManager().findFragmentByTag("ConferenceParticipantsFragment");
        if (fragment == null) return;
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.remove(fragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Shows the participants list only for a selected audio-only conference with nothing pending
     * and at least one participant; it then hides caller info through the base method, so the
     * override here does not run again. In every other case caller info follows fullscreen and the
     * list is hidden. A missing conference URI returns before any visibility change, after
     * fullscreen has already been cleared.
     */
    final void setConferenceCallUiComponents() {
        UiLog.debug(logTag, "setConferenceCallUiComponents");
        final Fragment fragment = getChildFragmentManager().findFragmentById(R.id.fl_conference_participants);
        if (!isFragmentUsable() || !(fragment instanceof ConferenceParticipantsFragment2)) {
            return;
        }

        // The participants fragment must already have been added by
        // addConferenceParticipantsFragment, otherwise the method returned above.
        final View conferenceView = getView().findViewById(R.id.fl_conference_participants);
        boolean isOnActiveConference = presenter.isConferenceSelected();
        boolean isVideoConference = presenter.isVideoConference();
        UiLog.debug(logTag, "setConferenceCallUiComponents"
                + "| isOnActiveConference=" + isOnActiveConference
                + " | isVideoConference=" + isVideoConference);

        if (isOnActiveConference && !isVideoConference && !presenter.hasPendingCallOrConference()) {
            fullscreen = false;
            URI conferenceUri = presenter.getCurrentConferenceUri();
            if (conferenceUri == null) {
                return;
            }

            if (!presenter.getConferenceParticipants(conferenceUri).isEmpty()) {
                super.setCallerInfoVisible(false);
                if (conferenceView != null) {
                    conferenceView.setVisibility(View.VISIBLE);
                }
                ((ConferenceParticipantsFragment2) fragment).refresh();
                return;
            }
        }

        super.setCallerInfoVisible(!fullscreen);
        if (conferenceView != null) {
            conferenceView.setVisibility(View.GONE);
        }
    }

    /**
     * Switches between the incoming and ongoing control containers. Only one is VISIBLE at a time,
     * chosen by whether a call or conference is pending.
     */
    final void updateControlContainers() {
        if(presenter.hasPendingCallOrConference()) {
            updateIngoingControlState();
            View view = getView();
            if(view != null) {
                view.findViewById(R.id.ingoing_call_control_container).setVisibility(View.VISIBLE);
                view.findViewById(R.id.ongoing_call_control_container).setVisibility(View.GONE);
            }
        } else {
            // Leaving the pending state: the incoming control is re-enabled and the reject panel
            // collapsed, so a later pending call starts from the default look.
            refreshIngoingControl();
            if(ingoingActionsFragment != null)
                ingoingActionsFragment.collapseRejectPanel();

            View view = getView();
            if(view != null) {
                AppUtils.setClipRecursively(view.findViewById(R.id.ingoing_call_control_container), true);

                View ingoing = view.findViewById(R.id.ingoing_call_control_container);
                ingoing.setVisibility(View.GONE);
                ingoing = view.findViewById(R.id.ongoing_call_control_container);
                ingoing.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Builds the whole call layout in a fixed order: control containers first, then the actions
     * container, then either the video or the voice layout. The conference list is updated last.
     * The voice path with a pending call returns early, so shared content and the conference list
     * keep their current state while the incoming screen is shown. The video path does not restore
     * shared sketch or map content, because setVideoCallUiComponents removes it.
     */
    final void setUIComponents() {
        if (!isFragmentUsable()) {
            UiLog.warnMessage(logTag, "setUIComponents | Invalid fragment state, unable to init components.");
            return;
        }

        updateControlContainers();

        updateActionsVisibility();

        final boolean hasIngoingPendingCallOrConference = presenter.hasPendingCallOrConference();

        // Update UI causing the video renderer to be created
        if (shouldShowVideoUi(hasIngoingPendingCallOrConference)) {
            setVideoCallUiComponents();
        } else {
            setVoiceCallUiComponents(hasIngoingPendingCallOrConference);

            // Should not reset any other ui if ingoing call or conference
            if (hasIngoingPendingCallOrConference) {
                return;
            }

            updateEnrichedSharedContent();
        }

        setConferenceCallUiComponents();
    }

    private void dispatchAudioStateUpdate() {
        runWhenReady(new CallScreenShareTask(this, this));
    }

    /**
     * Sets up the video layout. When the remote surface already exists it only rebinds the
     * surfaces. Otherwise it keeps the screen on, adds a full-size remote surface and registers
     * it, starts the 6-second auto-hide and the orientation tracker, and if the call has a camera
     * preview, adds a draggable preview on top. Without a camera preview it returns after the
     * remote part, which leaves previewSurface null.
     */
    final void setVideoCallUiComponents() {
        final boolean alreadyInitialized = remoteVideoSurface != null;
        UiLog.debug(logTag, "setVideoCallUiComponents "
                + " | alreadyInitialized=" + alreadyInitialized);
        fullscreen = false;

        CallUtils.CallNetworkPolicy.openCallScreen(getActivity());

        removeSharedSketchAndMapFragment();

        if (alreadyInitialized) {
            refreshVideoSurfaces();
            return;
        }

        final Activity activity = getActivity();
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ViewGroup mediaContainer = getView()
                .findViewById(R.id.fl_renderer_surface_container);
        mediaContainer.setVisibility(View.VISIBLE);
        mediaContainer.requestLayout();

        remoteVideoSurface = new MediaSurfaceView(getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        mediaContainer.addView(remoteVideoSurface, layoutParams);
        ConferenceStateTracker.get().setRemoteSurface(presenter.getForegroundCallUri(), remoteVideoSurface);

        BottomSheetUtils.dismissBottomSheet(getActivity());
        scheduleAutoHide(true);

        // The orientation callback checks the call type again on each event, because the call may
        // have dropped to voice since the tracker started.
        displayHelper.start(requireContext(), event -> {
            if (!presenter.isCurrentVideo()) {
                return;
            }

            ConferenceStateTracker.get().updateOrientation(presenter.getForegroundCallUri());
        });
        if (!presenter.isCameraPreviewAvailable()) {
            UiLog.debug(logTag, "setVideoCallUiComponents | Camera preview is not available for this call");
            return;
        }

        final MediaPreviewView preview = new MediaPreviewView(getContext());
        mediaContainer.addView(preview);
        previewSurface = preview.getSurface();
        // Places the preview SurfaceView above the remote SurfaceView in the same container;
        // without this the full-size remote video could cover it.
        previewSurface.setZOrderMediaOverlay(true);
        previewSurface.setVisibility(View.VISIBLE);

        // On Android Q and later attachPreviewView reads the system gesture insets from the view,
        // so if the view is not yet attached the work is deferred to an attach-state listener.
        if (CompatibilityUtils.isSdkVersionAtLeast(Build.VERSION_CODES.Q)
                && !getView().isAttachedToWindow()) {
            getView().addOnAttachStateChangeListener(new MediaPreviewAttachListener(this, preview));
        } else {
            attachPreviewView(preview);
        }

        ConferenceStateTracker.get().setPreviewSurface(presenter.getForegroundCallUri(), previewSurface);
        ConferenceStateTracker.get().setCamera(presenter.getForegroundCallUri(), presenter.getCameraSettings());

        preview.getCancel().setVisibility(View.GONE);
        refreshVideoOverlay();
        // Switching the camera runs as a single background task instead of on the UI thread.
        preview.getSwitchCamera().setOnClickListener(v -> TaskExecutors.executeSingle(new UpdateCallStateTask(this)));
    }

    @SuppressLint("ClickableViewAccessibility")
    final void setViewClickListener() {
        if (!isFragmentUsable()) {
            UiLog.warnMessage(logTag, "setViewClickListener | Invalid fragment state, unable to set control listeners");
            return;
        }
        UiLog.trace(logTag, "setViewClickListener | setting control listeners");

        // Touches on the content share area toggle the tab bars on ACTION_DOWN only. Returning
        // true while a share is active consumes the event, so the share fragment beneath does not
        // receive it.
        getView()
                .findViewById(R.id.fl_content_share_fragment)
                .setOnTouchListener((view, motionEvent) -> {
                    UiLog.trace(logTag, "setViewClickListener | onTouch | control action=" +
                            motionEvent.getAction());
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        toggleControlsVisibility();
                    }
                    // Return true, causing the ContentShareFragment click events to be ignored
                    return hasActiveContentShare();
                });
    }

    /**
     * Auto-hide applies only when nothing is pending and there is something full-screen to look
     * at: a video call or an active content share.
     */
    private synchronized boolean canAutoHideControls() {
        return (!presenter.hasPendingCallOrConference())
                && (presenter.isCurrentVideo() || hasActiveContentShare());
    }

    /**
     * Before toggling, any pending auto-hide is cancelled so a scheduled fade-out cannot fire just
     * after the user's tap. Showing the bars starts a new 15-second auto-hide, while hiding them
     * schedules nothing.
     */
    private synchronized void toggleControlsVisibility() {
        if (!canAutoHideControls() || !isFragmentUsable()) return;
        handler.removeCallbacksAndMessages(null);

        if (controlsVisible) {
            fadeInTabs();
            scheduleAutoHide(false);
        } else {
            fadeOutTabs();
        }
    }

    /**
     * The actions container is made VISIBLE only when not in fullscreen on a standalone call
     * screen. In every other case, and when the container is missing, the custom-message dialog is
     * removed, and the container's visibility is left as it was.
     */
    private void updateActionsVisibility() {
        if (!isFragmentUsable()) return;

        View actionsView = getView().findViewById(R.id.ingoing_call_actions_container);
        if(actionsView == null) {
            DialogManager.get().removeDialogById("dialog_custom_message");
            return;
        }
        // The custom actions view is only shown when not in fullscreen mode
        if (!fullscreen && presenter.isCallScreenStandalone()) {
            actionsView.setVisibility(View.VISIBLE);
        } else {
            DialogManager.get().removeDialogById("dialog_custom_message");
        }
    }

    final void setConnectivityWarningVisible(boolean visible) {
        if (getView() != null) {
            TextView warning = (FontTextView) getView().findViewById(R.id.tv_missing_connectivity);
            if (warning != null) {
                warning.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Either branch ends with a new participants fragment under the same tag: it is added when the
     * container has none, and replaced when one exists. The plain commit requires the state not
     * yet to be saved.
     */
    final void addConferenceParticipantsFragment() {
        if (!isFragmentUsable()) {
            UiLog.warnMessage(logTag, "addConferenceParticipantsFragment | Invalid fragment state, unable to add conference participants fragment");
            return;
        }

        final Fragment f = getChildFragmentManager().findFragmentById(R.id.fl_conference_participants);
        if (!(f instanceof ConferenceParticipantsFragment2)) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(R.id.fl_conference_participants,
                    new ConferenceParticipantsFragment2(),
                    "ConferenceParticipantsFragment");
            transaction.commit();
        } else {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.fl_conference_participants,
                    new ConferenceParticipantsFragment2(),
                    "ConferenceParticipantsFragment");
            transaction.commit();
        }
    }

    /**
     * Sets up the voice layout. The video renderer is released first, and the screen is kept on
     * only while a call is pending on a standalone call screen; otherwise the flag is cleared.
     * Auto-hide is cancelled and the bars are faded back in so they stay visible. The peer shown
     * is the pending one when a call is pending, otherwise the foreground one, unless caller info
     * is hidden. The orientation tracker stops because it is only needed for video.
     */
    final void setVoiceCallUiComponents(final boolean hasIngoingPendingCallOrConference) {
        UiLog.debug(logTag, "setVoiceCallUiComponents "
                + "| hasIngoingPendingCallOrConference=" + hasIngoingPendingCallOrConference);

        CallUtils.CallNetworkPolicy.openCallScreen(getActivity());

        destroyVideoRenderer();

        final Activity activity = getActivity();
        if (hasIngoingPendingCallOrConference
                && presenter.isCallScreenStandalone()) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        handler.removeCallbacksAndMessages(null);

        controlsVisible = false;
        // Runs before the null check below, so callers must make sure the view exists.
        animateTabsTransition();

        if (getView() == null) {
            return;
        }

        getView().findViewById(R.id.fl_renderer_surface_container).setVisibility(View.GONE);
        getView().findViewById(R.id.tv_call_status).setVisibility(View.GONE);

        if (hasIngoingPendingCallOrConference) {
            onFullscreenPeerChanged(presenter.getActiveCallOrConferenceUri());
            setCallerInfoVisible(true);
            getView().findViewById(R.id.fl_conference_participants).setVisibility(View.GONE);
        } else if (!presenter.isCallerInfoHidden()) {
            onFullscreenPeerChanged(presenter.getForegroundCallUri());
        } else {
            hideIngoingCallerInfo();
        }

        displayHelper.stop();
    }

    /**
     * Adds the content share fragment only once; unlike the participants fragment an existing one
     * is never replaced.
     */
    final void addContentShareFragment() {
        if (!isFragmentUsable()) {
            UiLog.warnMessage(logTag, "addContentShareFragment | Invalid fragment state, unable to add content share fragment");
            return;
        }

        final Fragment f = getChildFragmentManager().findFragmentById(R.id.fl_content_share_fragment);
        if (!(f instanceof ContentShareFragment)) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(R.id.fl_content_share_fragment,
                    ContentShareFragment.newInstance(),
                    ContentShareFragment.class.getName());
            transaction.commit();
        }
    }

    /**
     * Chooses the video layout for a video call with nothing pending, or whenever early video
     * media is available, even during a pending call. Example: a pending incoming video call
     * without early media gets the voice layout; once answered, with nothing pending, it switches
     * to video.
     */
    private boolean shouldShowVideoUi(boolean hasIngoingPendingCallOrConference) {
        final boolean isCallTypeVideo = presenter.isCurrentVideo();
        final boolean isVideoEarlyMediaAvailable = presenter.isVideoEarlyMediaAvailable();
        UiLog.debug(logTag,
                "showVideoCallUI "
                        + "| isCallTypeVideo=" + isCallTypeVideo
                        + " | hasIngoingPendingCallOrConference=" + hasIngoingPendingCallOrConference
                        + " | isVideoEarlyMediaAvailable=" + isVideoEarlyMediaAvailable
        );
        return (isCallTypeVideo && !hasIngoingPendingCallOrConference)
                || isVideoEarlyMediaAvailable;
    }

    @Override
    public void onCallEstablished(Call call) {
        if (presenter != null) {
            UiLog.debug(logTag,
                    "onCallEstablished "
                            + "| update content share callback subscribe "
                            + "| uri=" + presenter.getForegroundCallUri()
            );
            // Unsubscribing first moves the share listener to the new foreground URI instead of
            // leaving it registered for the previous one.
            ContentShareManager.getInstance().unsubscribe(this);
            ContentShareManager.getInstance().subscribe(presenter.getForegroundCallUri(), this);
        }
        runWhenReady(new CallStateUpdater(this, this, call));
    }

    @Override
    public void onMultiCallEventSuccess(Call call) {
        super.onMultiCallEventSuccess(call);
        if (presenter != null) {
            UiLog.debug(logTag,
                    "onMultiCallEventSuccess "
                            + "| update content share callback "
                            + "| unsubscribe=" + call.getPeer()
                            + "subscribe=" + presenter.getForegroundCallUri()
            );
            ContentShareManager.getInstance().unsubscribe(this);
            ContentShareManager.getInstance().subscribe(presenter.getForegroundCallUri(), this);
        }
        runWhenReady(new ResetViewAfterCallTask(this, this));
    }

    /**
     * For a selected audio-only conference that is the active conference, caller info is forced
     * hidden and fullscreen cleared, whatever value is passed in; the participants list takes that
     * space. Otherwise the requested value is passed on.
     */
    @Override
    protected void setCallerInfoVisible(boolean show) {
        if (presenter != null
                && presenter.isConferenceSelected()
                && (!presenter.isCurrentVideo())) {
            fullscreen = false;
            ConferenceCallData conference =
                    ConferenceManager.getInstance().getActiveConference();
            if (conference != null) {
                URI uri = conference.getUri();
                if (uri != null) {
                    if (presenter.isCurrentConference(uri)) {
                        super.setCallerInfoVisible(false);
                        return;
                    }
                }
            }
        }
        super.setCallerInfoVisible(show);
    }

    /**
     * The returned drag listener recomputes the gesture exclusion rectangle with the captured
     * insets each time the drag helper calls it.
     */
    @NonNull
    private DraggableViewHelper.DragListener createGestureExclusionCallback(@NonNull Insets insets) {
        return () -> updateGestureExclusion(insets);
    }

    @Override
    public void destroy() {
        runWhenReady(new ResetCallControlsTask(this, this));
    }

    @Override
    public void onUpdateCall() {
        super.onUpdateCall();
        runWhenReady(new CallViewRefresher(this, this));
    }

    /**
     * Refreshes the preview overlay and the speaker state in the ongoing controls, then hands the
     * rest of the audio-state update to a queued task.
     */
    @Override
    public void dismiss() {
        UiLog.debug(logTag, "onCallAudioStateChanged");
        refreshVideoOverlay();
        updateAudioState();
        dispatchAudioStateUpdate();
    }

    private boolean isImageShareTransferred(ImageShareItem imageShare) {
        return imageShare.getFileTransferInfo().getState() == FileTransferInfo.State.FT_STATE_TRANSFERRED;
    }

    /**
     * Stored as clickListener, which terminateActivity and onEvent invoke to close the screen;
     * onDestroy clears it.
     */
    public void setDismissAction(View.OnClickListener listener) {
        clickListener = listener;
    }

    /**
     * Operator precedence makes the condition "active conference, or ongoing call on a
     * non-standalone screen", which means another call survives and the view is reset for it.
     * handleCallUpdate then runs in every case and decides whether the screen closes.
     */
    @Override
    public void onCallTerminated(Call call) {
        if (presenter.hasActiveConference()
                || presenter.hasOngoingCall() && (!presenter.isCallScreenStandalone())) {
            runWhenReady(new CallResetTask(this, this));
        }
        handleCallUpdate(call, null);
    }

    @Override
    public void stop() {
    }

    @Override
    public void onDowngradeToVoiceCall() {
        super.onDowngradeToVoiceCall();
        runWhenReady(new ResetCallViewTask(this, this));
    }

    /**
     * Attaches the drag helper and, on Android Q and later, keeps the system gesture area from
     * taking the preview. If the preview has not been laid out yet (0 by 0 size) the exclusion
     * rectangle cannot be computed, so it is computed later by the drag callback and a
     * layout-change listener. Otherwise it is computed at once. Without insets no exclusion is
     * set.
     */
    @androidx.annotation.UiThread
    void attachPreviewView(@NonNull MediaPreviewView preview) {
        Insets systemGestureInsets = null;
        if (CompatibilityUtils.isSdkVersionAtLeast(Build.VERSION_CODES.Q)) {
            systemGestureInsets = DeviceUtils.getSystemGestureInsets(getView());
        }

        if (systemGestureInsets != null) {
            if (previewSurface.getWidth() == 0 && previewSurface.getHeight() == 0) {
                attachPreviewDragHelper(preview, createGestureExclusionCallback(systemGestureInsets));
                previewSurface.addOnLayoutChangeListener(new PreviewLayoutChangeListener(this, systemGestureInsets));
            } else {
                attachPreviewDragHelper(preview, null);
                updateGestureExclusion(systemGestureInsets);
            }
        } else {
            attachPreviewDragHelper(preview, null);
        }
    }

    /**
     * Acts only in the voice layout with nothing pending. The flag passed on is true only for a
     * stopped video share when no other video share remains on the foreground call; for example,
     * stopping one of two video shares gives false.
     */
    private void handleShareStopped(ShareItem.ShareType shareType) {
        if (!presenter.hasPendingCallOrConference()
                && !presenter.isCurrentVideo()) {
            final boolean isVideoShare =
                    shareType == ShareItem.ShareType.VIDEO_SHARE
                            && isShareTypeAbsent(ShareItem.ShareType.VIDEO_SHARE);

            runWhenReady(new ShareStoppedUpdateTask(this, this, isVideoShare));
        }
    }

    @Override
    public void onConferenceEstablished(ConferenceCallInfo call) {
        UiLog.debug(logTag,
                "onConferenceEstablished | uri=" + call.getUri());
        runWhenReady(new ConferenceEstablishedTask(this, this));
    }

    @Override
    public void pause() {
    }

    @Override
    public void onParticipantUpdate(@NonNull URI uri) {
        dispatchAudioStateUpdate();
    }

    /**
     * The preview starts offset from the top-right corner by the two dimension resources; the drag
     * listener may be null when no exclusion update is needed during drags.
     */
    private void attachPreviewDragHelper(@NonNull MediaPreviewView preview, @Nullable DraggableViewHelper.DragListener dragListener) {
        previewDragHelper = DraggableViewHelper.createHelperWithListener(
                preview,
                getResources().getDimensionPixelSize(R.dimen.call_contentshare_preview_right_margin),
                getResources().getDimensionPixelSize(R.dimen.call_contentshare_preview_top_margin),
                this,
                dragListener
        );
    }

    /**
     * Builds one exclusion rectangle around the preview, widened sideways by the gesture insets
     * and clamped to the screen. Example: preview at x 700, y 100, size 300 by 400, insets 40 on
     * each side, screen width 1080 give left max(660,0)=660, top 100, right min(1040,1080)=1040,
     * bottom 500. The rectangle replaces any list set earlier on the view.
     */
    @androidx.annotation.UiThread
    void updateGestureExclusion(@NonNull Insets systemGestureInsets) {
        if (!CompatibilityUtils.isSdkVersionAtLeast(Build.VERSION_CODES.Q)) return;
        Point screenSize = AppUtils.getScreenSize(getContext());
        // Refreshes the drag bounds before the rectangle is read, so the preview stays within the
        // area above the bottom padding.
        updateRendererLayout(getView().findViewById(R.id.fl_renderer_surface_container));

        int[] loc = new int[2];
        previewSurface.getLocationOnScreen(loc);

        int left = Math.max(loc[0] - systemGestureInsets.left, 0);
        int top = loc[1];
        int right = Math.min(loc[0] + previewSurface.getWidth() + systemGestureInsets.right, screenSize.x);
        int bottom = top + previewSurface.getHeight();

        List<Rect> rects = Collections.singletonList(new Rect(
                left,
                top,
                right,
                bottom
        ));
        getView().setSystemGestureExclusionRects(rects);
    }

    @Override
    public void onUpgradeToVideoCall() {
        super.onUpgradeToVideoCall();
        runWhenReady(new ActivityRefreshTask(this, this));
    }

    /**
     * Runs only on Android Q and later. The bounds update is posted so it runs after the
     * container's pending layout and uses the current screen size. Example: a 1080 by 2340 screen
     * with a 200 px bottom padding gives drag bounds from (0,0) to (1080,2140).
     */
    private void updateRendererLayout(@NonNull ViewGroup rendererSurfaceContainer) {
        if (CompatibilityUtils.isSdkVersionAtMost(Build.VERSION_CODES.P)) return;
        rendererSurfaceContainer.post(() -> {
            Point screenSize = AppUtils.getScreenSize(getContext());

            final int bottomPadding = getResources()
                    .getDimensionPixelSize(R.dimen.calls_preview_bottom_padding);

            previewDragHelper.setCustomBounds(
                    0,
                    0,
                    screenSize.x,
                    screenSize.y - bottomPadding
            );
        });
    }

    @Override
    public void play() {
        runWhenReady(new DetailsStateTask(this, this));
    }

    @Override
    public void onUpdateCallFailed() {
    }

    private boolean isVideoShareConnected(VideoShareItem videoShare) {
        return videoShare.getVideoShare().getState() == Call.State.STATE_CONNECTED;
    }

    /**
     * Decides what happens after a call or conference ends. An event for a conference or peer that
     * is not the current one closes the screen at once, as do two null arguments. If something is
     * pending, that call takes over. If nothing else remains, the ended-call view is shown and the
     * screen closes 3 seconds later. An incoming call refused by the user before it was
     * established closes at once instead. If other calls remain, the state is only refreshed.
     */
    private void handleCallUpdate(Call call, ConferenceCallInfo conferenceInfo) {
        if (conferenceInfo != null
                && !UriUtils.isSameUri(conferenceInfo.getUri(), presenter.getCurrentConferenceUri())) {
            terminateActivity(null);
            return;
        }

        if (call != null
                && !UriUtils.isSameUri(call.getPeer(), presenter.getForegroundCallUri())) {
            terminateActivity(call);
            return;
        }

        if (call == null && conferenceInfo == null) {
            terminateActivity(null);
        } else {
            if (presenter.hasPendingCallOrConference()) {
                runWhenReady(new OngoingCallListener(this, this));
            } else if (!presenter.hasActiveConference()
                    && !presenter.hasOngoingCall()) {
                // Established means the state is at or past CONNECTED in declaration order and the
                // duration is positive. For example a call that reached CONNECTED but lasted 0
                // counts as not established. This relies on the enum order of the call and
                // conference state types.
                boolean isEstablished = ((call != null
                        && call.getState().ordinal() >= Call.State.STATE_CONNECTED.ordinal()
                        && call.getDuration() > 0)
                        || (conferenceInfo != null
                        && conferenceInfo.getState()
                        .ordinal() >= ConferenceCallInfo.ConferenceCallState.CC_STATE_CONNECTED.ordinal()
                        && conferenceInfo.getDuration() > 0));
                if (!isEstablished && pendingIncomingCall) {
                    terminateActivity(call);
                    return;
                }
                // Clearing the flag stops a later end event from being treated as a refused
                // incoming call.
                pendingIncomingCall = false;
                runWhenReady(new RemoteCallEndAction(this, this, isEstablished, call, conferenceInfo));
                TaskExecutors.getUiHandler().postDelayed(() -> {
                    terminateActivity(call);
                }, 3_000L);
            } else {
                runWhenReady(new CallStateUpdateAction(this, this));
            }
        }
    }

    @Override
    public void onConferenceAudioStateChanged() {
        UiLog.debug(logTag, "onConferenceAudioStateChanged");
        updateAudioState();
        dispatchAudioStateUpdate();
    }

    void refreshVideoOverlay() {
        runWhenReady(new SwitchCameraVisibilityTask(this, this));
    }

    /**
     * Closes or hands over the screen. With an active conference a retry task runs. With another
     * ongoing call on a non-standalone screen the share listener moves to the new foreground call
     * and an overlay task runs. Otherwise all call popups are dismissed, and the standalone screen
     * runs its restore task while an embedded screen invokes the dismiss listener with the
     * fragment's view.
     */
    private void terminateActivity(Call call) {
        if (presenter.hasActiveConference()) {
            runWhenReady(new CallRetryAction(this, this));
        } else {
            // The share subscription is dropped before the checks below, so it is renewed only in
            // the branch that keeps the screen for another call.
            ContentShareManager.getInstance().unsubscribe(this);
            if (presenter.hasOngoingCall()
                    && !presenter.isCallScreenStandalone()) {
                UiLog.debug(logTag,
                        "terminateActivity | update content share callback, unsubscribe. |  call="
                                + DebugStrings.callToString(call)
                                + " | subscribe: " + presenter.getForegroundCallUri());
                ContentShareManager.getInstance().subscribe(presenter.getForegroundCallUri(), this);
                runWhenReady(new OverlayDismissCallback(this, this));
                return;
            }

            UiLog.debug(logTag, "terminateActivity | on call terminated, " + "dismiss all call popups");
            CallPopups.dismissAll();
            if (presenter.isCallScreenStandalone()) {
                runWhenReady(new OverlayRestoreCallback(this, this));
            } else {
                if (clickListener != null) {
                    if (getView() == null) {
                        UiLog.warnMessage(logTag, "terminateActivity | View is not available, unable to perform dismiss action");
                        return;
                    }

                    clickListener.onClick(getView());
                }
            }
        }
    }

    /**
     * Either branch ends with a new actions fragment built for the given URI, which may be null
     * when neither the presenter nor the arguments supply one.
     */
    private void addCallActionsFragment(URI uri) {
        if (!isFragmentUsable()) {
            UiLog.warnMessage(logTag, "addCallActionsFragment | Invalid fragment state, unable to add ingoing actions fragment");
            return;
        }

        final Fragment f = getChildFragmentManager().findFragmentById(R.id.call_actions_container);
        if (!(f instanceof CallActionsFragment)) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(R.id.call_actions_container,
                    CallActionsFragment.newInstance(uri),
                    CallActionsFragment.class.getName());
            transaction.commit();
        } else {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.call_actions_container,
                    CallActionsFragment.newInstance(uri),
                    CallActionsFragment.class.getName());
            transaction.commit();
        }
    }

    /**
     * Adds the incoming call actions only for a pending account of type 0 whose capabilities allow
     * the call composer or custom messages. An existing fragment in the container is reused and
     * refreshed instead of being added again. In every other case the field is left unchanged.
     */
    private void addIngoingActionsFragment() {
        if (!isFragmentUsable()) {
            UiLog.warnMessage(logTag, "addIngoingActionsFragment | Invalid fragment state, unable to add ingoing actions fragment");
            return;
        }

        final Account account = CallsManager.getInstance().getPendingAccount();
        UiLog.debug(logTag, "addIngoingActionsFragment | account=" + account);

        if (account != null
                && account.getType() == 0) {
            AccountCapabilities capabilities = AccountManager.getInstance().getCapabilities();
            if (capabilities.isCallComposerSupported() || capabilities.isCustomMessageSupported()) {
                ingoingActionsFragment = (IngoingCallActionsFragment) getChildFragmentManager()
                        .findFragmentById(R.id.ingoing_call_actions_container);
                if (ingoingActionsFragment == null) {
                    ingoingActionsFragment =
                            new IngoingCallActionsFragment();
                    ingoingActionsFragment.setActionListener(createPendingCallClickListener());
                    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                    transaction.add(R.id.ingoing_call_actions_container,
                            ingoingActionsFragment,
                            IngoingCallActionsFragment.class.getName());
                    transaction.commitAllowingStateLoss();
                } else {
                    ingoingActionsFragment.updateUiComponents();
                }
            }
        }
    }

    /**
     * Schedules a fade-out of the tab bars after 6 seconds when delayed is true (first video
     * setup) or 15 seconds when false (after a tap or when a share connects), cancelling any
     * earlier one. The runnable checks the conditions again when it runs, because the call or
     * share may have changed during the wait, and it skips the fade if the view is gone.
     */
    private synchronized void scheduleAutoHide(boolean delayed) {
        if (presenter.hasPendingCallOrConference()
                || (!presenter.isCurrentVideo() && !hasActiveContentShare())) {
            return;
        }
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(() -> {
            if (getView() == null) {
                return;
            }
            if (canAutoHideControls() && !controlsVisible) {
                fadeOutTabs();
            }
        }, delayed ? 6000 : 15000);
    }

    /**
     * A new incoming control fragment gets both the reject listener and this fragment as action
     * listener. An existing one only has its action listener set again and is refreshed, so its
     * reject listener is kept.
     */
    private void addIngoingControlFragment() {
        if (!isFragmentUsable()) {
            UiLog.warnMessage(logTag, "addIngoingControlFragment | Invalid fragment state, unable to add ingoing control fragment.");
            return;
        }

        Fragment f = getChildFragmentManager()
                .findFragmentById(R.id.ingoing_call_control_container);
        if (!(f instanceof IngoingCallControlFragment)) {
            UiLog.debug(logTag, "addIngoingControlFragment | No valid fragment found. Going to add new one");
            IngoingCallControlFragment iccf = new IngoingCallControlFragment();
            iccf.setRejectClickListener(createPendingCallClickListener());

            iccf.setActionListener(this);
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(R.id.ingoing_call_control_container, iccf);
            transaction.commitAllowingStateLoss();
        } else {
            UiLog.debug(logTag, "addIngoingControlFragment | Updating fragment");
            IngoingCallControlFragment iccf = (IngoingCallControlFragment) f;
            iccf.setActionListener(this);
            iccf.refresh();
        }
    }

    /**
     * Added only when the container lacks one; commitAllowingStateLoss lets it go through after
     * state has been saved.
     */
    final void addOngoingControlFragment() {
        if (!isFragmentUsable()) {
            UiLog.warnMessage(logTag, "addOngoingControlFragment | Invalid fragment state, unable to add ongoing control fragment");
            return;
        }

        final Fragment f = getChildFragmentManager().findFragmentById(R.id.ongoing_call_control_container);
        if (!(f instanceof OngoingCallControlFragment)) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(R.id.ongoing_call_control_container,
                    new OngoingCallControlFragment(),
                    OngoingCallControlFragment.class.getName());
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Slides the actions and control containers down by the distance from the subject text's top
     * to the bottom of the root view, and tells the composer view the same offset. Example: root
     * bottom 2340 and subject top 1800 give a 540 px move over 300 ms. The foreground URI is
     * recorded for the saved state.
     */
    final void slideControlsOut() {
        if (controlsHidden) return;

        controlsHidden = true;
        currentCallUri = presenter.getForegroundCallUri();

        AccelerateInterpolator interpolator = new AccelerateInterpolator();
        final int subjectTopOffset = getView()
                .getRootView()
                .getBottom() - enrichedCallView.getSubjectTextViewTop();
        getView()
                .findViewById(R.id.ingoing_call_actions_container)
                .animate()
                .translationY(subjectTopOffset)
                .setDuration(300)
                .setInterpolator(interpolator)
                .start();

        getView()
                .findViewById(R.id.call_control_container)
                .animate()
                .translationY(subjectTopOffset)
                .setInterpolator(interpolator)
                .setDuration(300)
                .setListener(new CallOverlayAnimationListener(this))
                .start();

        enrichedCallView.hideComposerData(subjectTopOffset);
    }

    /**
     * If the actions fragment does not exist yet it is created on demand. When the account or its
     * capabilities rule it out, the field stays null and the request has no visible effect.
     */
    @Override
    public void onActionRequested() {
        if (ingoingActionsFragment != null) {
            ingoingActionsFragment.showPickerPanel();
        } else {
            addIngoingActionsFragment();
            if (ingoingActionsFragment != null) {
                ingoingActionsFragment.showPickerPanel();
            }
        }
    }

    @Override
    protected boolean isEnrichedCallAvailable() {
        // Enriched call content is unavailable only while a shared sketch is active and nothing is
        // pending.
        return !SharedSketchAndMapUtils.isActiveSharedSketch(presenter.getForegroundCallUri()) || presenter.hasPendingCallOrConference();
    }

    @Override
    protected boolean isUrgentViewEnabled() {
        return presenter.hasPendingCallOrConference()
                && !presenter.isCurrentVideo()
                && !presenter.isIngoingVideoCall();
    }

    /**
     * Prepares the screen for a newly pending call: incoming actions are added unless the pending
     * account is of type 1 or the call is not incoming, the incoming controls are added or
     * refreshed, fullscreen is cleared, and the layout is rebuilt.
     */
    public void refreshNewPendingCall() {
        final Account account = CallsManager.getInstance().getPendingAccount();
        final boolean isGatewayAccount = account != null && account.getType() == 1;
        final boolean isIncomingPendingCall = presenter.isPendingIncoming();
        UiLog.debug(logTag,
                "refreshNewPendingCall | isIncomingPendingCall=" + isIncomingPendingCall + " | isGatewayAccount=" + isGatewayAccount);
        if (isIncomingPendingCall && !isGatewayAccount) {
            addIngoingActionsFragment();
        }
        addIngoingControlFragment();
        fullscreen = false;
        setUIComponents();
        removeFragmentState();
    }

    public void removeSharedSketchAndMapFragment() {
        if (!isFragmentUsable()) {
            return;
        }

        UiLog.debug(logTag, "removeSharedSketchAndMapFragment | Hiding shared sketch and map fragment");
        final Fragment fragment = getChildFragmentManager()
                .findFragmentByTag("SharedSketchAndMapFragment");
        if (fragment == null) return;
        // Runs before the removal is committed, and only when the fragment exists.
        removeFragmentState();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.remove(fragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        UiLog.debug(logTag, "onActivityCreated");

        // The ongoing controls container is drawn with a software layer rather than hardware
        // acceleration.
        getView().findViewById(R.id.ongoing_call_control_container).setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        presenter.registerConferenceViews(this, this);
        presenter.registerCsCallView(this);

        // Quality monitoring runs only when registered; the model is scoped to the activity and
        // observed with this fragment as lifecycle owner, so updates arrive in onChanged.
        if (RegistrationServicesManager.getInstance().isRegistered()) {
            callViewModel = new ViewModelProvider(getActivity())
                    .get(CallQualityViewModel.class);
            callViewModel.startMonitoring();
            callViewModel.getQualityLiveData().observe(this, this);
        }

        CallUtils.SoundUtils.requestAudioFocus();

        tabState = 0;
        savedOrientation = getActivity().getRequestedOrientation();
        displayHelper = new OrientationTracker();
        // The URI for the call actions is the pending call's when one exists, otherwise the
        // foreground call's, and the fragment arguments supply it when the presenter has neither.
        URI intentURI;
        if (!presenter.hasPendingCallOrConference()) {
            intentURI = presenter.getForegroundCallUri();
        } else {
            intentURI = presenter.getActiveCallOrConferenceUri();
        }

        if (intentURI == null && getArguments() != null
                && getArguments().containsKey("com.galsavik.join.intent.extra.EXTRA_CALL_URI")) {
            intentURI = (URI) getArguments()
                    .getSerializable("com.galsavik.join.intent.extra.EXTRA_CALL_URI");
        }
        // Children are added in this order, and each add method skips or updates fragments that
        // are already present, so a recreated fragment does not get duplicates.
        addConferenceParticipantsFragment();
        addContentShareFragment();
        addOngoingControlFragment();
        addIngoingActionsFragment();
        addIngoingControlFragment();
        addCallActionsFragment(intentURI);

        // On a first creation the arguments stand in for the saved state, so currentCallUri can
        // come from either source under the same key.
        if (getArguments() != null && savedInstanceState == null) {
            UiLog.debug(logTag, "onActivityCreated | came from background="
                    + getArguments().getBoolean("com.galsavik.join.intent.extra.EXTRA_FROM_BACKGROUND", false));
            savedInstanceState = getArguments();
        }
        if (savedInstanceState != null) {
            currentCallUri = (URI) savedInstanceState.getSerializable("current_call_uri");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Get call fragment.
        final CallActionsFragment callActionsFragment =
                (CallActionsFragment) getChildFragmentManager().findFragmentById(R.id.call_actions_container);
        // Only results with request code 61 and data are mapped to a shared sketch or shared map
        // request by intent action; every result is then passed to the content share fragment if
        // present.
        if (callActionsFragment != null
                && requestCode == 61
                && data != null) {
            if (("com.galsavik.join.intent.action.ACTION_START_SHARED_SKETCH").equals(data.getAction())) {
                callActionsFragment.startSharedSketchRequest();
            } else if (("com.galsavik.join.intent.action.ACTION_START_SHARED_MAP").equals(data.getAction())) {
                callActionsFragment.startSharedMapRequest();
            }
        }
        final ContentShareFragment contentShareView = (ContentShareFragment) getChildFragmentManager().findFragmentByTag(ContentShareFragment.class.getName());
        if (contentShareView == null) {
            UiLog.debug(logTag, "onActivityResult | Content share view not available");
            return;
        }
        contentShareView.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only a real orientation change is handled. The renderer is reoriented only when a camera
     * preview exists and there is video: a video call or a video share on the foreground call.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == savedOrientation) {
            return;
        }
        savedOrientation = newConfig.orientation;

        if ((!presenter.isCurrentVideo() && isShareTypeAbsent(ShareItem.ShareType.VIDEO_SHARE))
                || !presenter.isCameraPreviewAvailable()) {
            UiLog.debug(logTag, "onConfigurationChanged | Camera preview is not available for this call");
            return;
        }

        ConferenceStateTracker.get().updateOrientation(presenter.getForegroundCallUri());
        updateRendererLayout(getView().findViewById(R.id.fl_renderer_surface_container));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.call_fragment, container, false);
    }

    @Override
    public void onDestroy() {
        UiLog.debug(logTag, "onDestroy");

        // Renderer release runs before the orientation tracker stops and the dismiss listener is
        // cleared, while the presenter is still set.
        destroyVideoRenderer();

        if (displayHelper != null) {
            displayHelper.stop();
            displayHelper = null;
        }

        clickListener = null;

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Also runs from onDestroy; after the view is gone only the surface release takes effect,
        // since the container cleanup needs a usable fragment.
        destroyVideoRenderer();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Cancels auto-hide and fades the bars in so the screen returns with its controls visible.
        handler.removeCallbacksAndMessages(null);

        if (ingoingActionsFragment != null) {
            ingoingActionsFragment.collapseRejectPanel();
        }

        fadeInTabs();

        // These three unsubscriptions match the subscriptions made at the end of onResume.
        ContactManager.getInstance().removeLoadCallback(this);
        ContentShareManager.getInstance().unsubscribe(this);
        CallHandlerHolder.getInstance().unsubscribeCallCSStateChanged(this);
    }

    @Override
    public void onResume() {
        logTag = "CallsFragment";
        super.onResume();
        // Returning to the screen takes a held call off hold when the manager allows a resume.
        if (CallsManager.getInstance().isInCall()
                && CallsManager.getInstance().hasHeldCall()
                && CallsManager.getInstance().isResumeAllowed()) {
            CallInfo callInfo = CallsManager.getInstance().getHeldCall();
            if (callInfo != null) {
                CallsManager.getInstance().setHold(callInfo.getId(), false);
            }
        }

        presenter.refresh();
        // The renderer is released before updateCallUi so that a video layout is built from new
        // surfaces; a foreground video share keeps the old renderer.
        destroyVideoRenderer();
        if (!updateCallUi()) {
            return;
        }

        // Contact load callbacks target the pending peer while a call is pending, otherwise the
        // foreground peer; no callback is added when the contact is unknown.
        Contact ownerContact = ContactUtils.findContact(presenter.hasPendingCallOrConference()
                ? presenter.getActiveCallOrConferenceUri()
                : presenter.getForegroundCallUri());
        if (ownerContact != null) {
            ContactManager.getInstance().addLoadCallbackForId(this, ownerContact.getId());
        }

        ContentShareManager.getInstance().subscribe(presenter.getForegroundCallUri(), this);
        CallHandlerHolder.getInstance().subscribeCallCSStateChanged(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("current_call_uri", currentCallUri);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onIdReceived(long id) {
        runWhenReady(new ContactMemberShareTask(this, this, id));
    }

    /**
     * Ignores updates when there is no video (neither a video call nor a video share) or the value
     * is null. A blur filter is created once per call URI and enabled only while the mean opinion
     * score is BAD; the connectivity warning follows the same flag. Example: a BAD score turns
     * blur and warning on, and the next non-BAD score turns both off again.
     */
    @Override
    public void onChanged(@Nullable CallQualityWrapper wrapper) {
        if (!presenter.isCurrentVideo() && isShareTypeAbsent(ShareItem.ShareType.VIDEO_SHARE) || wrapper == null) {
            return;
        }

        URI uri = presenter.getForegroundCallUri();
        if (uri == null) return;
        final boolean poorConnectivity = wrapper.getMeanOpinionScore() == CallDefinitions.MeanOpinionScore.MEAN_OPINION_SCORE_BAD;

        MediaSurfaceIO.Filter filter = ConferenceStateTracker.get().getFilter(uri);
        if (filter == null) {
            filter = new MediaImageBlurFilter();
            ConferenceStateTracker.get().setFilter(uri, filter);
        }
        ConferenceStateTracker.get().setFilterEnabled(filter, poorConnectivity);

        // Show warn on MOS bad.
        setConnectivityWarningVisible(poorConnectivity);
    }

    /**
     * The map fragment replaces whatever the shared container holds only when no fragment has the
     * shared tag or the tagged one is a sketch, so an existing map is never recreated.
     */
    void showSharedMapFragment() {
        if (canShowCallControls() && isFragmentUsable()) {
            setCallerInfoVisible(false);

            ((OverlayImageView) getView().findViewById(R.id.iv_enrich_image)).setVisibility(View.GONE);

            Fragment fragment = getChildFragmentManager()
                    .findFragmentByTag("SharedSketchAndMapFragment");

            if (fragment == null || fragment instanceof SharedSketchFragment) {
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.replace(R.id.fl_content_shared_sketch_and_map,
                        SharedMapFragment.newInstance(),
                        "SharedSketchAndMapFragment");
                transaction.commitAllowingStateLoss();
            }
        }
    }

    /**
     * Mirror of showSharedMapFragment: a sketch replaces the tagged fragment only when none exists
     * or the existing one is a map.
     */
    void showSharedSketchFragment() {
        if (canShowCallControls() && isFragmentUsable()) {
            setCallerInfoVisible(false);
            ((OverlayImageView) getView().findViewById(R.id.iv_enrich_image)).setVisibility(View.GONE);

            Fragment fragment = getChildFragmentManager()
                    .findFragmentByTag("SharedSketchAndMapFragment");
            if (fragment == null || fragment instanceof SharedMapFragment) {
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.replace(R.id.fl_content_shared_sketch_and_map,
                        SharedSketchFragment.newInstance(),
                        "SharedSketchAndMapFragment");
                transaction.commitAllowingStateLoss();
            }
        }
    }

    /**
     * Restores shared content only for active module data belonging to the foreground peer. A map
     * or sketch service shows its fragment, and any other service type removes the shared
     * fragment.
     */
    void updateEnrichedSharedContent() {
        final EnrichedCallingSharedModuleData data = SharedSketchAndMapManager.getInstance().getCurrentModuleData();
        if (data == null || !UriUtils.isSameUri(data.getPeer(), presenter.getForegroundCallUri())) {
            return;
        }
        if (data.getState() != EnrichedCallingSharedModuleData.State.STATE_ACTIVE) {
            return;
        }
        switch (data.getServiceType()) {
            case SERVICE_TYPE_SHAREDMAP:
                showSharedMapFragment();
                break;
            case SERVICE_TYPE_SHAREDSKETCH:
                showSharedSketchFragment();
                break;
            default:
                removeSharedSketchAndMapFragment();
                break;
        }
    }

    public void refreshCallActions() {
        final CallActionsFragment fragment =
                (CallActionsFragment) getChildFragmentManager().findFragmentById(R.id.call_actions_container);
        if (fragment != null) {
            fragment.updateUi();
        }
    }

    /**
     * Actions visibility depends on fullscreen, so it is refreshed after every change.
     */
    @Override
    protected void setFullscreen(boolean show) {
        super.setFullscreen(show);
        updateActionsVisibility();
    }

    /**
     * Nothing is dismissed without a URI. When an account matches the URI the filter compares both
     * URI and account; otherwise a URI-only filter is used. Both calls pass the same fixed number
     * and the hash of the same fixed string.
     */
    private void dismissCallNotification(URI peerUri) {
        if (peerUri == null) return;

        Account account = CallUtils.findAccountForUri(peerUri, false);
        if (account != null) {
            NotificationHelper.getManager().dismissIf(
                    3,
                    "notification_call_or_conference".hashCode(),
                    new CallUriAccountFilter(this, peerUri, account)
            );
        } else {
            UiLog.debug(logTag, "dismissCallNotification | invalid account or URI");
            NotificationHelper.getManager().dismissIf(
                    3,
                    "notification_call_or_conference".hashCode(),
                    new UriNotificationFilter(this, peerUri)
            );
        }
    }

    /**
     * Puts the screen into its ended-call state: cancels auto-hide, shows the bars, releases video
     * and shared content, closes sheets, disables incoming actions and leaves fullscreen. The
     * status line replaces the incoming caller info when the peer is unknown or a call duration
     * was already shown. The avatar pulse stops in every case where the fragment is usable.
     */
    final void resetCallUi(URI peerUri) {
        handler.removeCallbacksAndMessages(null);
        fadeInTabs();
        destroyVideoRenderer();
        removeSharedSketchAndMapFragment();
        BottomSheetUtils.dismissBottomSheet(getActivity());
        refreshIngoingActions();
        setFullscreen(false);
        enrichedCallView.setDisableState(peerUri);

        if (!isFragmentUsable()) return;

        if (peerUri == null || getView().findViewById(R.id.tv_call_duration).getVisibility() == View.VISIBLE) {
            getView().findViewById(R.id.tv_call_status).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.tv_ingoing_caller_info).setVisibility(View.GONE);
        }
        ((PulseImageView) getView().findViewById(R.id.iv_caller_picture)).stopPulse();
    }

    @Override
    public void onMakeCallResult(boolean success) {
        super.onMakeCallResult(success);

        UiLog.debug(logTag, "onMakeCallResult | success=" + success);
        if (success) {
            return;
        }
        // A failed call with another call or conference remaining runs a failure task; otherwise
        // handleCallUpdate with two nulls closes the screen.
        if (presenter.hasActiveConference() || presenter.hasOngoingCall() && !presenter.isCallScreenStandalone()) {
            runWhenReady(new MakeCallFailedTask(this, this));
        } else {
            handleCallUpdate(null, null);
        }
    }

    /**
     * Fills the caller info for the given peer, but only while a call or conference exists. Three
     * cases: a plugin call shows its called name and number, a peer with contact details shows the
     * formatted name and number, and otherwise only the formatted number is shown. In fullscreen,
     * labels that would be shown are GONE instead. Only the last case returns early and hides the
     * small avatar; the others go on to place the small avatar according to enriched content.
     */
    @Override
    protected void onFullscreenPeerChanged(URI uri) {
        if (!isFragmentUsable()) return;
        if (uri == null) {
            UiLog.debug(logTag,
                    "updateContactInformation | Invalid URI. Is call already established ="
                            + presenter.isCallEstablished());
            return;
        }
        if (!presenter.hasOngoingCall()
                && !presenter.hasActiveConference()) return;
        UiLog.debug(logTag, "updateContactInformation");

        final TextView ingoingContactName = (TextView) getView().findViewById(R.id.tv_ingoing_call_name);
        final TextView ingoingCallerPhoneNumber = (TextView) getView().findViewById(R.id.tv_ingoing_caller_phonenumber);
        final TextView callerPhoneNumber = (TextView) getView().findViewById(R.id.tv_caller_phonenumber);
        final PulseImageView smallCallerAvatar = (PulseImageView) getView().findViewById(R.id.iv_small_caller_picture);
        if (callerPhoneNumber == null) {
            return;
        }

        final View incomingCallInfo = getView().findViewById(R.id.tv_ingoing_caller_info);
        incomingCallInfo.setVisibility(View.VISIBLE);

        enrichedCallView.refreshContactPhoto(uri);
        setCallerInfoVisible(!fullscreen);

        final PulseImageView avatar = (PulseImageView) getView().findViewById(R.id.iv_caller_picture);
        // The large avatar pulses only while a call is pending and not in fullscreen; posting lets
        // the view handle the change in its own message queue.
        if (presenter.hasPendingCallOrConference() && !fullscreen) {
            avatar.post(avatar::startPulse);
        } else {
            avatar.post(avatar::stopPulse);
        }

        if (presenter.isPluginCall()) {
            final String pluginCalledName = presenter.getPluginCalledName();
            // The plugin number is taken from the current conference URI.
            final URI pluginCalledNumber = presenter.getCurrentConferenceUri();
            final String formattedCalledNumber =
                    CallUtils.CallActions.formatNumber(this, presenter.getDisplayNumber(pluginCalledNumber));
            // With a name, the name is on top and the number below; without one, the number takes
            // the name's place and the lower line is cleared.
            if (pluginCalledName != null && !TextUtils.isEmpty(pluginCalledName)) {
                ingoingContactName.setText(pluginCalledName);
                ingoingContactName.setVisibility(fullscreen ? View.GONE : View.VISIBLE);

                callerPhoneNumber.setVisibility(fullscreen ? View.GONE : View.VISIBLE);
                callerPhoneNumber.setText(formattedCalledNumber);
            } else {
                ingoingContactName.setText(formattedCalledNumber);
                ingoingContactName.setVisibility(fullscreen ? View.GONE : View.VISIBLE);

                callerPhoneNumber.setText("");
                callerPhoneNumber.setVisibility(View.GONE);
            }

            ingoingCallerPhoneNumber.setText("");
            ingoingCallerPhoneNumber.setVisibility(View.GONE);
        } else if (presenter.hasContactDetails()) {
            final Contact contact = ContactUtils.findContact(uri);
            final String displayPhoneNumber = ContactUtils.formatPhoneNumber(contact, uri);
            final CallerNameFormatter.Builder nameFormatterBuilder = new CallerNameFormatter.Builder();
            nameFormatterBuilder.setUri(uri);
            nameFormatterBuilder.setContact(contact);
            nameFormatterBuilder.setTextStyle(StringFormatter.FormatStyle.fromThemeValue(R.attr.callContactNameTextStyle));

            ingoingContactName.setText(CallerNameFormatter.format(nameFormatterBuilder));
            ingoingContactName.setVisibility(fullscreen ? View.GONE : View.VISIBLE);

            if (TextUtils.isEmpty(displayPhoneNumber)) {
                ingoingCallerPhoneNumber.setText("");
                ingoingCallerPhoneNumber.setVisibility(View.GONE);
            } else {
                ingoingCallerPhoneNumber.setText(displayPhoneNumber);
                ingoingCallerPhoneNumber.setVisibility(fullscreen ? View.GONE : View.VISIBLE);
            }
            // The lower number line is only shown with early video media; otherwise it is cleared.
            if (presenter.isVideoEarlyMediaAvailable()) {
                callerPhoneNumber.setVisibility(fullscreen ? View.GONE : View.VISIBLE);
            } else {
                callerPhoneNumber.setText("");
                callerPhoneNumber.setVisibility(View.GONE);
            }
        } else {
            final String displayName = ContactUtils.formatPhoneNumber(
                    ContactUtils.findContact(uri),
                    uri
            );
            ingoingContactName.setText("");
            ingoingContactName.setVisibility(View.GONE);

            ingoingCallerPhoneNumber.setText("");
            ingoingCallerPhoneNumber.setVisibility(View.GONE);

            if (TextUtils.isEmpty(displayName)) {
                callerPhoneNumber.setText("");
                callerPhoneNumber.setVisibility(View.GONE);
            } else {
                callerPhoneNumber.setText(displayName);
                callerPhoneNumber.setVisibility(fullscreen ? View.GONE : View.VISIBLE);
            }

            smallCallerAvatar.setVisibility(View.GONE);
            return;
        }

        // With enriched content outside fullscreen, the text lines are left-aligned next to a
        // small avatar that pulses and fades in after a 300 ms delay over 300 ms. Both text views
        // get the same LayoutParams object, so they always share one gravity.
        if (EnrichedCallDataUtils.hasContent(enrichedCallView.getEnrichedCallData())
                && !fullscreen) {

            final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ingoingCallerPhoneNumber.getLayoutParams();
            layoutParams.gravity = Gravity.NO_GRAVITY;
            ingoingCallerPhoneNumber.setLayoutParams(layoutParams);
            ingoingContactName.setLayoutParams(layoutParams);

            smallCallerAvatar.setVisibility(View.VISIBLE);
            smallCallerAvatar.startPulse();
            smallCallerAvatar.animate().setStartDelay(300).setDuration(300).alpha(1).start();
            // The avatar peer is the pending call's while one is pending, otherwise the foreground
            // call's.
            URI avatarContact;
            if (presenter.hasPendingCallOrConference()) {
                avatarContact = presenter.getActiveCallOrConferenceUri();
            } else {
                avatarContact = presenter.getForegroundCallUri();
            }
            if (presenter != null
                    && (presenter.isPluginCall() || presenter.isConferenceSelected() || GroupChatUtils.isGroupChatURI(avatarContact))) {
                List<URI> participants = presenter.getParticipantUris(avatarContact);
                final AvatarControllerParams.Builder avatarParamsBuilder =
                        new AvatarControllerParams.Builder();
                avatarParamsBuilder.setImageView(smallCallerAvatar);
                avatarParamsBuilder.setShape(AvatarShape.fromAttr(R.attr.calls_avatar_style));
                avatarParamsBuilder.setType(AvatarDefaults.fromAttr(R.attr.calls_avatar_style));
                // A group avatar with no participants falls back to the default conference
                // drawable; with participants 0 is passed instead.
                avatarParamsBuilder.setPlaceholderSize(participants.isEmpty()
                        ? ThemeManager.INSTANCE.getDrawableRes(R.attr.drawableDefaultConferenceAvatar) : 0);
                avatarParamsBuilder.setContacts(participants);
                avatarParamsBuilder.setShowGroup(true);
                final AvatarControllerParams avatarParams = avatarParamsBuilder.build();
                ProtocolSelector.getProtocol().loadAvatar(avatarParams);
            } else {
                final AvatarControllerParams.Builder avatarControllerParamsBuilder
                        = new AvatarControllerParams.Builder();
                avatarControllerParamsBuilder.setImageView(smallCallerAvatar);
                avatarControllerParamsBuilder.setShape(AvatarShape.fromAttr(R.attr.calls_avatar_style));
                avatarControllerParamsBuilder.setType(AvatarDefaults.fromAttr(R.attr.calls_avatar_style));
                avatarControllerParamsBuilder.setPlaceholderSize(ThemeManager.INSTANCE.getDrawableRes(R.attr.avatarDefaultPlaceholderCalls));
                avatarControllerParamsBuilder.addContact(avatarContact);
                final AvatarControllerParams controllerParams = avatarControllerParamsBuilder.build();
                ProtocolSelector.getProtocol().loadAvatar(controllerParams);
            }
        } else {
            final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ingoingCallerPhoneNumber.getLayoutParams();
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            ingoingCallerPhoneNumber.setLayoutParams(layoutParams);
            ingoingContactName.setLayoutParams(layoutParams);

            smallCallerAvatar.setVisibility(View.GONE);
        }
    }

    /**
     * The intent's extras become the arguments; with a null intent the fragment has no arguments.
     */
    public static CallFragment newInstance(Intent arguments) {
        final CallFragment fragment = new CallFragment();
        if (arguments != null) {
            fragment.setArguments(arguments.getExtras());
        }
        return fragment;
    }

    /**
     * Forwards the intent to the content share and call actions children first. An
     * open-incoming-screen action rebuilds the incoming UI. A terminate action starts the
     * post-call screen in a new task and then calls handleCallUpdate with two nulls, which closes
     * this screen.
     */
    public void processNewIntent(Intent intent) {
        UiLog.debug(logTag, "processNewIntent | intent=" + DebugStrings.intentToString(intent));

        final ContentShareFragment contentShareView =
                (ContentShareFragment) getChildFragmentManager().findFragmentById(R.id.fl_content_share_fragment);
        if (contentShareView != null) {
            contentShareView.processNewIntent(intent);

        }
        // Get call fragment.
        final CallActionsFragment callActionsFragment =
                (CallActionsFragment) getChildFragmentManager().findFragmentById(R.id.call_actions_container);
        if (callActionsFragment != null) {
            callActionsFragment.processNewIntent(intent);
        }

        if ("com.galsavik.join.intent.action.ACTION_OPEN_INGOING_CALL_SCREEN".equals(intent.getAction())) {
            addIngoingActionsFragment();
            addIngoingControlFragment();
            setUIComponents();
        }
        if ("com.galsavik.join.intent.action.ACTION_TERMINATE_CALL".equals(intent.getAction())) {
            final URI callerPhoneNumber = (URI) intent.getSerializableExtra("com.galsavik.join.intent.extra.PHONE_NUMBER");
            final Intent activityIntent = IntentCreator.CallIntents.postCallScreen(getContext(), callerPhoneNumber);
            activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(activityIntent);
            handleCallUpdate(null, null);
        }
    }

    /**
     * Connecting shares keep the screen on, completed or connected shares start the 15-second
     * auto-hide, and cancelled, failed or disconnected shares go through handleShareStopped. Other
     * states do nothing and unexpected share types are only logged.
     */
    @Override
    public void onShareEvent(ShareItem<?> share) {
        switch (share.getShareType()) {
            case IMAGE_SHARE: {
                ImageShareItem imageShare = (ImageShareItem) share;
                switch (imageShare.getFileTransferInfo().getState()) {
                    case FT_STATE_CONNECTING:
                        onContentShareConnecting();
                        break;
                    case FT_STATE_TRANSFERRED:
                        scheduleAutoHide(false);
                        break;
                    case FT_STATE_CANCELLED_LOCALLY:
                    case FT_STATE_CANCELLED_REMOTELY:
                    case FT_STATE_FAILED:
                        handleShareStopped(ShareItem.ShareType.IMAGE_SHARE);
                        break;
                    default:
                        break;
                }
                break;
            }
            case VIDEO_SHARE: {
                VideoShareItem videoShare = (VideoShareItem) share;
                switch (videoShare.getVideoShare().getState()) {
                    case STATE_CONNECTING:
                        onContentShareConnecting();
                        break;
                    case STATE_CONNECTED:
                        scheduleAutoHide(false);
                        break;
                    case STATE_DISCONNECTED:
                    case STATE_NULL:
                    case STATE_UNKNOWN:
                        handleShareStopped(ShareItem.ShareType.VIDEO_SHARE);
                        break;
                    default:
                        break;
                }
                break;
            }
            default:
                UiLog.warnMessage(logTag, "onContentShareStateChanged | Unexpected type | type=" + share.getShareType());
                break;
        }
    }

    /**
     * Every image share reported through this overload is treated as stopped.
     */
    @Override
    public void onShareEvent(ImageShareItem imageShare) {
        handleShareStopped(ShareItem.ShareType.IMAGE_SHARE);
    }

    /**
     * The task depends on whether a call remains: with no conference and either no ongoing call or
     * a standalone screen the terminated task runs, otherwise the view is refreshed.
     * handleCallUpdate then decides about closing, with the ended conference passed in.
     */
    @Override
    public void onConferenceEnded(ConferenceCallInfo conferenceInfo) {
        if (!presenter.hasActiveConference()
                && (!presenter.hasOngoingCall() || presenter.isCallScreenStandalone())) {
            runWhenReady(new ConferenceTerminatedTask(this, this));
        } else {
            runWhenReady(new ConferenceTerminatedRefreshTask(this, this));
        }
        handleCallUpdate(null, conferenceInfo);
    }

    /**
     * Only final states (disconnected, unknown, null) are handled. When no other call remains the
     * dismiss listener is invoked directly, without the delay that handleCallUpdate uses;
     * otherwise a task updates the view for the remaining calls.
     */
    @Override
    public void onEvent(CallInfo callInfo) {
        Call.State state = callInfo.getState();
        if (state != Call.State.STATE_DISCONNECTED && state != Call.State.STATE_UNKNOWN
                && state != Call.State.STATE_NULL) {
            return;
        }
        if (!presenter.hasActiveConference()
                && (!presenter.hasOngoingCall() || presenter.isCallScreenStandalone())) {
            View.OnClickListener listener = clickListener;
            if (listener != null) {
                listener.onClick(getView());
            }
            return;
        }
        runWhenReady(new CallDisconnectedTask(this, this));
    }

    /**
     * A null list from the manager is treated like an empty one.
     */
    private boolean isShareTypeAbsent(ShareItem.ShareType shareType) {
        ContentShareFilter filter = new ContentShareFilter();
        filter.setUri(presenter.getForegroundCallUri());
        filter.setType(shareType);
        List<?> shares = ContentShareManager.getInstance().getContentShares(filter);
        return shares == null || shares.isEmpty();
    }

    @Override
    protected void updateFragmentState() {
    }

    /**
     * Lets the ongoing call controls show the current speaker and audio state.
     */
    private void updateAudioState() {
        if (!isFragmentUsable()) {
            return;
        }
        // Nothing happens until the ongoing controls fragment has been added.
        Fragment controls = getChildFragmentManager().findFragmentById(R.id.ongoing_call_control_container);
        if (controls instanceof OngoingCallControlFragment) {
            ((OngoingCallControlFragment) controls).updateSpeakerState();
        }
    }

}
