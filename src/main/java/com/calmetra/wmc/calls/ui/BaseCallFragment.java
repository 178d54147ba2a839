/*
 * Abstract base for call-screen fragments that keeps the enriched-call display in step with the
 * call state. onActivityCreated builds a CallsController, passing this fragment for all six
 * listener roles. onResume registers with that controller, the presence manager and the
 * enriched-call events, and onPause releases them using the same setting checks. Call, presence
 * and enriched-call callbacks mostly become tasks handed to runWhenReady. updateEnrichedCallView
 * redraws the display and photo through the subclass hooks. The fullscreen flag and fullscreenPeer
 * are shared state: setFullscreen sets both, and removeFragmentState clears both.
 */
package com.calmetra.wmc.calls.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.galsavik.join.R;
import com.dortatra.wcl.Call;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.enrichedcalling.callcomposer.EnrichedCallingCallComposer;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.application.WmcApplication;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.calls.controllers.CallsController;
import com.calmetra.wmc.calls.enriched.EnrichedCallManagerHolder;
import com.calmetra.wmc.calls.enriched.EnrichedCallUtils;
import com.calmetra.wmc.calls.enriched.ui.EnrichedCallDisplayView;
import com.calmetra.wmc.components.OverlayImageView;

import java.util.Set;

import unnamed.CallComposerListener;
import unnamed.CallEventListener;
import unnamed.CallListener;
import unnamed.CallResultListener;
import unnamed.CallLifecycleListener;
import unnamed.ConferenceCallListener;
import unnamed.Dismissible;
import unnamed.EnrichedCallListener;
import unnamed.ListenerCallbacks;
import unnamed.UiLog;
import unnamed.UriSetCallback;

public abstract class BaseCallFragment extends BaseFragment implements Dismissible,
        CallListener,
        CallResultListener,
        ListenerCallbacks,
        EnrichedCallListener,
        CallEventListener,
        CallLifecycleListener,
        ConferenceCallListener,
        CallComposerListener,
        UriSetCallback {

    /**
     * True while the enriched photo is shown fullscreen. setFullscreen sets it, and each onResume
     * and removeFragmentState reset it to false.
     */
    protected boolean fullscreen = false;
    /**
     * Host activity, kept only if it implements OnVisibilityChangeListener. Held from onAttach
     * until onDetach and told of every setFullscreen change.
     */
    protected OnVisibilityChangeListener parentListener;
    protected EnrichedCallDisplayView enrichedCallView;
    /**
     * Created in onActivityCreated, so the lifecycle and event methods that use it expect that
     * step to have run first.
     */
    protected CallsController presenter;
    protected View.OnClickListener clickListener;
    /**
     * Call URI that was current when fullscreen was switched on, otherwise null. It is saved under
     * BUNDLE_ENRICHED_FULLSCREEN_PEER and restored only when a view exists.
     */
    URI fullscreenPeer;

    public BaseCallFragment() {
        this.logTag = "BaseCallFragment";
    }

    /**
     * Used by onCallAccepted. True only when the fragment is attached to an activity that is not
     * finishing and the view exists.
     */
    private boolean isViewAvailable() {
        return getActivity() != null && !getActivity().isFinishing() && getView() != null;
    }

    @Override
    public void onEnrichedCallFtUpdated() {
        // File-transfer updates are dropped when there is no current call, whereas
        // onEnrichedCallAdded refreshes without this check.
        if (presenter.getCurrentCallUri() == null) {
            UiLog.debug(logTag, "onEventEnrichedCallFTUpdated | onEventEnrichedCallFTUpdated. Call not available.");
            return;
        }
        refreshEnrichedCall();
    }

    @Override
    public void onEnrichedCallAdded(EnrichedCallingCallComposer enrichedCallingCallComposer, FileTransferInfo ftInfo) {
        UiLog.debug(logTag, "onEventEnrichedCallAdded | Received new call composer.");
        refreshEnrichedCall();
    }

    @Override
    public void onCallEnded(Call call) {
        // The end and initiate callbacks queue their tasks unconditionally. Accept (below) first
        // requires a live view and a controller.
        runWhenReady(new CallBlockStateUpdater(this, this));
    }

    @Override
    public void onCallAccepted() {
        if (isViewAvailable() && presenter != null) {
            runWhenReady(new ResetCallTask(this, this));
        }
    }

    @Override
    public void onCallInitiated() {
        runWhenReady(new ResetCallStateTask(this, this));
    }

    @androidx.annotation.UiThread
    protected void updateEnrichedCallView() {
        // View destroyed, this task should be ignored in order to prevent NPEs
        if (getView() == null) {
            return;
        }

        UiLog.debug(logTag, "updateEnrichedCallView | Updating enrich display view.");
        enrichedCallView.setIsUrgentViewEnabled(isUrgentViewEnabled());
        // The second flag is true only outside fullscreen, and only when no conference with
        // participants is selected. For example, fullscreen false with a selected conference that
        // has participants gives false.
        enrichedCallView.updateEnrichedCall(isEnrichedCallAvailable(), (!fullscreen && (!presenter.isConferenceSelected() || !presenter.hasConferenceParticipants(presenter.getCurrentConferenceUri()))));
        // The subclass hook runs after the display view is updated and before the photo is
        // reloaded.
        updateFragmentState();
        // Get image overlay view
        OverlayImageView callPhotoImage = (OverlayImageView) getView().findViewById(R.id.iv_enrich_image);

        // Show the enriched call photo only when enriched calling is enabled and available
        if (AccountManager.getInstance().getSettings().isEnrichedCallEnabled() && isEnrichedCallAvailable() && !WmcApplication.getInstance().isFeatureEnabled()) {
            // Load enriched call photo
            ImageView.ScaleType scaleType = fullscreen ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_CROP;
            // FIT_CENTER in fullscreen shows the whole photo. CENTER_CROP otherwise fills the
            // frame, the same mapping that setFullscreen uses.
            EnrichedCallUtils.loadEnrichedCallPhoto(callPhotoImage, scaleType, true, enrichedCallView.getEnrichedCallData());

            // The overlay animation runs only outside fullscreen.
            if (!fullscreen) {
                callPhotoImage.startOverlayAnimation();
            } else {
                callPhotoImage.stopOverlayAnimation();
            }
            // The subclass receives the active call-or-conference URI while one is pending,
            // otherwise the current call URI.
            onFullscreenPeerChanged(presenter.hasPendingCallOrConference() ? presenter.getActiveCallOrConferenceUri() : presenter.getCurrentCallUri());

        } else {
            // The photo is hidden when enriched calling is disabled or unavailable, or when
            // isFeatureEnabled reports true.
            callPhotoImage.setVisibility(View.GONE);
        }
    }

    /**
     * Every enriched-call refresh in this class goes through here. It queues a HideCallTask via
     * runWhenReady instead of redrawing at once.
     */
    protected void refreshEnrichedCall() {
        runWhenReady(new HideCallTask(this, this));

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The controller is built before the view check, so it exists even when the method returns
        // early below.
        presenter = new CallsController(this, this, this, this, this, this);

        // Without a view, neither fullscreenPeer nor enrichedCallView is restored, and
        // enrichedCallView stays null.
        if (getView() == null) {
            return;
        }

        if (savedInstanceState != null) {
            fullscreenPeer = (URI) savedInstanceState.getSerializable("BUNDLE_ENRICHED_FULLSCREEN_PEER");
        }

        enrichedCallView = (EnrichedCallDisplayView) getView().findViewById(R.id.dv_enriched_container);
        enrichedCallView.setParentFragment(this);
        enrichedCallView.setIsUrgentViewEnabled(isUrgentViewEnabled());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Register visibility change listener
        FragmentActivity activity = getActivity();
        // Visibility changes are reported only if the host implements the interface. Otherwise
        // parentListener stays null and setFullscreen skips it.
        if (activity instanceof OnVisibilityChangeListener) {
            parentListener = (OnVisibilityChangeListener) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Unregister visibility change listener
        parentListener = null;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Undoes onResume's registrations, applying the same presence and enriched-call setting
        // checks.
        presenter.unregisterListeners();

        if (AccountManager.getInstance().getSettings().isPresenceEnabled()) {
            AccountManager.getInstance().getPresenceManager().removeListener(this);
        }

        if (AccountManager.getInstance().getSettings().isEnrichedCallEnabled() && !WmcApplication.getInstance().isFeatureEnabled()) {
            EnrichedCallManagerHolder.getInstance().unsubscribeEnrichedCallEvents(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        presenter.registerListeners(); // Start listening for changes
        // Only the flag is reset. fullscreenPeer keeps its value and parentListener is not told.
        fullscreen = false; // Ensure fullscreen is canceled

        // Register as presence listener
        if (AccountManager.getInstance().getSettings().isPresenceEnabled()) {
            // The presence listener is scoped to the foreground call's URI when there is one,
            // otherwise it is registered without a URI.
            URI uri = presenter.getForegroundCallUri();
            if (uri == null) {
                AccountManager.getInstance().getPresenceManager().addListener(this);
            } else {
                AccountManager.getInstance().getPresenceManager().addListener(uri, this);
            }
        }

        if (AccountManager.getInstance().getSettings().isEnrichedCallEnabled() && !WmcApplication.getInstance().isFeatureEnabled()) {
            EnrichedCallManagerHolder.getInstance().subscribeEnrichedCallEvents(this);
        }

        // Update enriched call view
        updateEnrichedCallView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // May store null when not in fullscreen. onActivityCreated then restores null.
        outState.putSerializable("BUNDLE_ENRICHED_FULLSCREEN_PEER", fullscreenPeer);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCallConnected() {

    }

    protected void setContentVisible(boolean visible) {
        // No-op until the fragment is usable and the display view has been found.
        if (!isFragmentUsable() || enrichedCallView == null) {
            return;
        }

        enrichedCallView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    protected void setFullscreen(boolean fullscreen) {

        if (!isFragmentUsable()) {
            return;
        }

        this.fullscreen = fullscreen;
        // The peer is captured at switch-on time and cleared on switch-off, so it always matches
        // the flag set here.
        fullscreenPeer = this.fullscreen ? presenter.getCurrentCallUri() : null;
        if (parentListener != null) {
            parentListener.onVisibilityChanged(fullscreen);
        }
        // The enriched content is hidden while fullscreen and shown again when leaving it.
        setContentVisible(!fullscreen);

        // Get image overlay view
        OverlayImageView callPhotoImage = (OverlayImageView) getView()
                .findViewById(R.id.iv_enrich_image);
        callPhotoImage
                .setScaleType(fullscreen ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_CROP);

        if (!fullscreen) {
            callPhotoImage.startOverlayAnimation();
        } else {
            callPhotoImage.stopOverlayAnimation();
        }

    }

    @Override
    public void onEnrichedCallStateChanged(EnrichedCallingCallComposer enrichedCallingCallComposer, FileTransferInfo ftInfo) {
        UiLog.debug(logTag, "onEventEnrichedCallStateChanged | Delivery update from composer.");

        if (presenter.getCurrentCallUri() == null) {
            UiLog.debug(logTag, "onEventEnrichedCallStateChanged | onEventEnrichedCallStateChanged. Call not available.");
            return;
        }

        // Only the RECEIVED and SENT composer states trigger a refresh. Other states and a null
        // composer are ignored.
        if (enrichedCallingCallComposer != null && (enrichedCallingCallComposer.getState() == EnrichedCallingCallComposer.State.STATE_RECEIVED || enrichedCallingCallComposer.getState() == EnrichedCallingCallComposer.State.STATE_SENT)) {
            refreshEnrichedCall();
        }
    }

    @Override
    public void onUrisChanged(Set<URI> set) {
        UiLog.debug(logTag, "onPresenceDataUpdated");

        // Any change to the URI set queues a RefreshCallUriTask, whatever the set holds.
        runWhenReady(new RefreshCallUriTask(this, this));

    }

    @Override
    public void onCallStarted(Call call) {

    }

    @Override
    public void onCallUpdate() {

    }

    @Override
    public void onUpdateCall() {

    }

    @Override
    public void onCallCancelled() {

    }

    @Override
    public void onCallFailed() {

    }

    @Override
    public void onCallInfoUpdate(String info) {

    }

    @Override
    public void onMakeCallResult(boolean success) {

    }

    @Override
    public void onUpdateCallFailed() {

    }

    protected abstract void updateFragmentState();

    protected abstract boolean isUrgentViewEnabled();

    protected abstract boolean isEnrichedCallAvailable();

    /**
     * Called from updateEnrichedCallView with the call or conference URI that the photo belongs
     * to.
     */
    protected abstract void onFullscreenPeerChanged(URI uri);



    /**
     * Shows or hides the caller information (name, number and picture) of the call screen.
     */
    protected void setCallerInfoVisible(boolean show) {
        if (getView() == null) {
            return;
        }
        int visibility = show ? View.VISIBLE : View.GONE;
        // Each view is looked up separately and skipped if the layout lacks it, so layouts without
        // one of them still work.
        View callerInfo = getView().findViewById(R.id.tv_ingoing_caller_info);
        if (callerInfo != null) {
            callerInfo.setVisibility(visibility);
        }
        View callerPicture = getView().findViewById(R.id.iv_caller_picture);
        if (callerPicture != null) {
            callerPicture.setVisibility(visibility);
        }
    }

    /**
     * Forgets the fullscreen photo state, so a new call starts out of fullscreen.
     */
    protected void removeFragmentState() {
        // Touches neither views nor parentListener, so the screen is not redrawn here.
        fullscreen = false;
        fullscreenPeer = null;
    }

}
