/*
 * Shows a draggable floating bubble for the foreground call. On creation it inflates its layout,
 * wires a CallsController and a call-state subscription, and starts a one-second timer unless a CS
 * call is active. It then loads the caller or conference avatar. Most call, conference and contact
 * callbacks end in updateCallIcon or updateAvatar, which post runnables to the root view only
 * while it is attached. A tap opens the call screen once per show. Releasing a drag or changing
 * configuration snaps the bubble to the nearer side edge with an overshoot animation whose length
 * grows with the distance travelled.
 */
package com.calmetra.wmc.overlayengine;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galsavik.join.R;
import com.dortatra.wcl.Call;
import com.dortatra.wcl.ConferenceCallInfo;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.CallAPI;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.application.ui.BaseActivity;
import com.calmetra.wmc.calls.CallHandlerHolder;
import com.calmetra.wmc.calls.CallsManager;
import com.calmetra.wmc.calls.ConferenceManager;
import com.calmetra.wmc.calls.controllers.CallsController;
import com.calmetra.wmc.calls.ui.BaseCallActivity;
import com.calmetra.wmc.contacts.ContactManager;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.utils.ContactUtils;
import com.calmetra.wmc.utils.IntentCreator;
import com.calmetra.wmc.utils.PreferencesProvider;
import com.calmetra.wmc.utils.ViewAnimationUtils;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Set;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AvatarControllerParams;
import unnamed.AvatarDefaults;
import unnamed.AvatarShape;
import unnamed.CallEventListener;
import unnamed.CallListener;
import unnamed.CallUtils;
import unnamed.ConferenceCallData;
import unnamed.ConferenceCallListener;
import unnamed.Contact;
import unnamed.ContactChangeListener;
import unnamed.Dismissible;
import unnamed.ProtocolSelector;
import unnamed.StateRefreshListener;
import unnamed.UiLog;
import unnamed.UriSetCallback;

public class CallHeadView extends OverlayView implements CallEventListener,
        CallAPI.CallStateEventCallback,
        Dismissible,
        CallListener,
        ConferenceCallListener,
        StateRefreshListener
        , UriSetCallback
{

    /**
     * Null from onDestroy on; callbacks that can arrive late check it first, as onCallRemoved,
     * setAvatar and onClick do.
     */
    CallsController callsController;

    /**
     * Set only when no CS call is active; otherwise it stays null and the duration views are
     * hidden.
     */
    TextView durationView;

    /**
     * Created on the thread running onViewCreated; onDragStart clears its queue, and onDestroy
     * clears and nulls it.
     */
    Handler mHandler;

    /**
     * Creates the view and configures it in build(). These settings must come before create(),
     * because createLayoutParams reads the focus flag and onViewCreated reads the gesture
     * exclusion flag. build() neither attaches nor shows the overlay.
     */
    public static class Builder {
        private CallHeadView mCallHeadView;

        public Builder(Context context) {
            mCallHeadView = new CallHeadView(context);
        }

        public CallHeadView build() {
            mCallHeadView.setNotFocusable(false);
            // Allowed here only because the view is not yet attached, since applyWindowType throws
            // otherwise; the value matters only below Android O.
            mCallHeadView.applyWindowType(false);
            mCallHeadView.setGestureExclusionEnabled(true);
            mCallHeadView.create();
            return mCallHeadView;
        }
    }

    /**
     * Cleared by onClick after the intent is sent and set again by onViewCreated and onShow, so
     * repeated taps send one intent per show.
     */
    private boolean canOpenCallScreen = true;

    private Timer timer;
    /**
     * Screen diagonal in pixels, computed once in onViewCreated to scale the snap duration; for
     * example, 1080x1920 gives about 2203.
     */
    private double durationScale;
    /**
     * While true, animateToEdge and reset return at once.
     */
    boolean animating;
    /**
     * Held weakly, so it does not keep the API object reachable; it is null when resolveCallApi
     * found none, so each use checks both the reference and get().
     */
    private WeakReference<CallAPI> callApi = null;

    public CallHeadView(Context context) {
        super(context);
    }

    @Override
    protected WindowManager.LayoutParams createLayoutParams() {
        final WindowManager.LayoutParams layoutParams = super.createLayoutParams();
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        return layoutParams;
    }

    /**
     * Retrieve last saved call head position and move the call head to that position
     */
    private void restorePosition() {
        String serializedCallHead = PreferencesProvider.getInstance().getCallHeadPosition();

        // Stored as JSON with keys x and y by savePosition; an absent or null key leaves the
        // current coordinate unchanged.
        if (!TextUtils.isEmpty(serializedCallHead)) {
            try {
                JSONObject json = new JSONObject(serializedCallHead);
                if (!json.isNull("x")) {
                    setPositionX(json.getInt("x"));
                }
                if (!json.isNull("y")) {
                    setPositionY(json.getInt("y"));
                }
                // hide() pushes the restored position into the window, clamping y between the
                // status bar and the screen bottom, before the snap starts.
                hide();
                animateToEdge();
                return;
            } catch (Exception e) {
                /* ignore */
            }
        }

        // Reached when nothing is stored or the JSON cannot be parsed: fall back to the top-left
        // corner, which hide() then moves below the status bar.
        positionX = positionY = 0;

        hide();
        animateToEdge();

    }

    /**
     * Serialize the call head position into a json string
     */
    final void savePosition() {
        JSONObject json = new JSONObject();
        try {
            UiLog.debug("CallHeadView", "Saving last call head position - X:" + positionX + " Y:" + positionY);
            json.put("x", positionX);
            json.put("y", positionY);

            // Writes the same format that restorePosition reads back.
            PreferencesProvider.getInstance().setCallHeadPosition(json.toString());
        } catch (JSONException e) {
            //Nothing to do
        }
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();
        // Inflates into the root view that createViews built, since create() runs it before this
        // method.
        inflateLayout(R.layout.call_head_view);
        canOpenCallScreen = true;

        ViewAnimationUtils.scaleIn(getView().findViewById(R.id.call_head_container));

        // Must exist before resolveCallApi and setAvatar below, which read the foreground call
        // from it.
        callsController = new CallsController(
                this,
                null,
                this,
                null,
                null,
                this);

        callsController.registerConferenceViews(this, null);
        callsController.registerListeners();

        UiLog.debug("CallHeadView", "CallHead | mCallsController=" + callsController);

        // Call state
        resolveCallApi();

        if (callApi != null && callApi.get() != null) {
            callApi.get().subscribeCallStateEvent(this);
        }

        // Use timer?
        if (!CallHandlerHolder.getInstance().isCsCallActive()) {
            durationView = (TextView) findViewInRoot(R.id.tv_call_duration);
            refreshCallHead();
            startTimer();
        } else {
            findViewInRoot(R.id.iv_timer_overlay).setVisibility(View.GONE);
            findViewInRoot(R.id.tv_call_duration).setVisibility(View.INVISIBLE);
        }
        setAvatar();

        // Distance from (0,0) to (screenSize.x, screenSize.y); the helper takes its arguments as
        // x, x2, y, y2.
        durationScale = distance(0, screenSize.x, 0, screenSize.y);
        mHandler = new Handler();

        ContactManager.getInstance()
                .addGeneralListener(this);

        // Registered under the foreground URI as it is now; onDestroy unregisters by listener
        // alone.
        AccountManager.getInstance().getStateNotifier().register(callsController.getForegroundCallUri(), this);

    }

    /**
     * Runs from destroy() after destroyed is set, so isViewAttached is already false and the
     * posting helpers do nothing from here on.
     */
    @Override
    public void onDestroy() {
        if (timer != null) {
            // Timer.cancel lets a task already running finish but runs no further ones.
            timer.cancel();
            timer = null;
        }

        callsController.unregisterListeners();
        // Nulled so that late callbacks hit their null checks instead of a released controller.
        callsController = null;

        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;

        if (callApi != null && callApi.get() != null) {
            callApi.get().unsubscribeCallStateEvent(this);
        }

        ContactManager.getInstance().removeContactListener((ContactChangeListener) this);

        AccountManager.getInstance().getStateNotifier().unregister(this);

        super.onDestroy();
    }

    /**
     * Called by show() each time the view goes from hidden to shown, after measuring: restores the
     * saved spot, reloads the avatar and re-arms tapping.
     */
    @Override
    public void onShow() {
        restorePosition();
        setAvatar();
        canOpenCallScreen = true;
    }

    @Override
    public void dismiss() {
        // Leaves the overlay in place and only refreshes the call icon when attached.
        if (!isViewAttached()) {
            return;
        }
        updateCallIcon(null);
    }


    @Override
    public void onCallAdded(Call call) {
        // Do nothing
    }

    @Override
    public void onCallRemoved(Call call) {
        // Call events can still arrive after onDestroy has nulled the controller.
        if (callsController == null) {
            return;
        }

        UiLog.debug("CallHeadView", "CallHead. onCallTerminated");
        // Posts OverlayStartRunnable to the main thread only if a video call or active conference
        // remains and the current activity is not a call screen.
        if ((callsController.isVideoCallAvailable() ||
                callsController.hasActiveConference()) &&
                !(BaseActivity.getCurrentActivity() instanceof BaseCallActivity)) {
            new Handler(Looper.getMainLooper()).post(new OverlayStartRunnable(this));
        }
    }

    @Override
    public void onCallStarted(ConferenceCallInfo conferenceCallInfo) {
        updateAvatar();
    }

    @Override
    public void onCallCleared() {
        updateCallIcon(null);
    }

    @Override
    public void refreshState() {
        if (!isViewAttached()) {
            return;
        }
        // Posted to the view's queue so the update runs on its UI thread.
        getView().post(new OverlayUpdateRunnable(this));
    }

    @Override
    public void onUpdateCall() {
        updateCallIcon(null);
    }

    @Override
    public void onUpgradeToVideoCall() {
        updateCallIcon(null);
    }

    @Override
    public void onDowngradeToVoiceCall() {
        updateCallIcon(null);
    }

    @Override
    public void onUpdateCallFailed() {
        updateCallIcon(null);
    }

    @Override
    public void onCallEnded() {
        updateAvatar();
    }

    @Override
    public void onCallStateEvent(Call call) {
        if (!isViewAttached()) {
            return;
        }

        // A disconnected call also posts OverlayInvalidateRunnable to the main looper, ahead of
        // the icon and timer refresh below.
        if (call.getState().equals(Call.State.STATE_DISCONNECTED)){
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new OverlayInvalidateRunnable(this));
        }

        // Passes false when the call's video status is MEDIASTATUS_NONE and null for any other
        // status.
        updateCallIcon(((call.getVideoStatus() == Call.MediaStatus.MEDIASTATUS_NONE) ? false : null));
        refreshCallHead();
    }

    @Override
    public void onUrisChanged(Set<URI> uris) {
        if (!isViewAttached()) {
            return;
        }

        getView().post(new OverlayRefreshRunnable(this));
    }

    @Override
    public void onCallInfoChanged(ConferenceCallInfo callInfo) {
        updateAvatar();
    }

    @Override
    public void onParticipantChanged(@NonNull URI participantUri) {
        UiLog.debug("CallHeadView", "onParticipantUpdate");
        updateAvatar();
    }

    /**
     * Euclidean distance between two points
     */
    private double distance(int x, int x2, int y, int y2) {
        // Arguments go x, x2, y, y2 rather than point by point; for example, distance(0, 3, 0, 4)
        // is 5.
        return Math.sqrt(Math.pow((x - x2), 2) + Math.pow((y - y2), 2));
    }

    /**
     * Create a new intent to open the current call screen
     */
    @Override
    public void onClick() {
        // Taps after destruction do nothing.
        if (callsController == null) {
            return;
        }

        // Blocks repeat taps until onShow or onViewCreated re-arms the flag.
        if (!canOpenCallScreen) {
            UiLog.debug("CallHeadView", "onClick | already sent intent");
            return;
        }

        final Intent intent;
        // A pending call or conference opens the incoming-call screen; otherwise the screen for
        // the call in progress opens. Both use the foreground URI.
        if (callsController.hasPendingCallOrConference()) {
            intent = IntentCreator.CallIntents.incomingCallScreen(callsController.getForegroundCallUri());
        } else {
            intent = IntentCreator.CallIntents.backgroundCallScreen(callsController.getForegroundCallUri());
        }
        // NEW_TASK is required when the context is not an Activity; CLEAR_TOP closes any
        // activities above an existing instance of the target in its task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getContext().startActivity(intent);

        canOpenCallScreen = false;
    }

    /**
     * Configure the CallHead UI
     */
    final void setAvatar() {
        UiLog.debug("CallHeadView", "setAvatar | callsController=" + callsController);
        if (callsController == null) {
            return;
        }
        // Prefers the active call or conference and falls back to the foreground call; with
        // neither, the method returns before touching any view or the call icon.
        URI uri = callsController.getActiveCallOrConferenceUri();
        if (uri == null) {
            uri = callsController.getForegroundCallUri();
        }

        if (uri == null) {
            UiLog.debug("CallHeadView", "No calls available");
            return;
        }

        final ImageView avatarRoundView = (ImageView) findViewInRoot(R.id.iv_avatar_photo);

        Contact contact = ContactUtils.getContactByUri(uri);

        final AvatarControllerParams.Builder avatarBuilder = new AvatarControllerParams.Builder();

        avatarBuilder.setImageView(avatarRoundView);
        avatarBuilder.setShape(AvatarShape.ROUND);
        avatarBuilder.setBorderless(true);

        // A known contact is loaded by id, and an unknown address by its URI.
        if (contact != null) {
            avatarBuilder.setContactId(contact.getId());
        } else {
            avatarBuilder.addContact(uri);
        }
        // Shown whenever a URI was found, whichever branch below loads the avatar.
        findViewInRoot(R.id.iv_rcs_indicator).setVisibility(View.VISIBLE);

        AvatarControllerParams avatarControllerParams = avatarBuilder.build();
        // Branches are checked in order: selected call, then active CS call, then selected
        // conference. When none matches, no avatar loads, but the icon is still refreshed.
        if (callsController.isCallSelected()) {
            unnamed.CallsController callsManager = CallsManager.getInstance();
            if (callsManager.getCurrentCall() != null) {
                ProtocolSelector.getProtocol().loadAvatar(avatarControllerParams);
            }
        } else if (CallHandlerHolder.getInstance()
                .isCsCallActive()) {
            if (CallHandlerHolder.getInstance().getCurrentCall() != null) {
                ProtocolSelector.getProtocol().loadAvatar(avatarControllerParams);
            }
        } else if (callsController.isConferenceSelected()) {
            ConferenceCallData conferenceCallItem2 = ConferenceManager.getInstance().getActiveConference();
            URI confId = conferenceCallItem2 != null ? conferenceCallItem2.getUri() : null;
            if (confId != null) {
                // The conference avatar is built from the participant list; an empty list passes a
                // themed default conference drawable id as placeholder, otherwise 0.
                List<URI> conferenceParticipants = callsController.getParticipantUris(confId);

                final AvatarControllerParams.Builder conferenceAvatarBuilder = new AvatarControllerParams.Builder();
                conferenceAvatarBuilder.setImageView(avatarRoundView);
                conferenceAvatarBuilder.setShape(AvatarShape.fromAttr(R.attr.calls_avatar_style));
                conferenceAvatarBuilder.setType(AvatarDefaults.fromAttr(R.attr.chat_avatar_style));
                conferenceAvatarBuilder.setPlaceholderSize(conferenceParticipants.isEmpty() ?
                        ThemeAttributes.INSTANCE.getResourceId(R.attr.drawableDefaultConferenceAvatar) : 0);
                conferenceAvatarBuilder.setContacts(conferenceParticipants);
                conferenceAvatarBuilder.setBorderless(true);

                ProtocolSelector.getProtocol().loadAvatar(conferenceAvatarBuilder.build());
            }
        }
        updateCallIcon(null);
    }

    /**
     * Refresh the call head duration timer with the current call duration time
     */
    final void refreshCallHead() {
        // Not guarded by isViewAttached, so it needs a live root view; onCallStateEvent checks
        // attachment before calling it.
        getView().post(new TimerTextUpdateRunnable(this));
    }

    /**
     * Update all the call icons
     */
    private void updateCallIcon(Boolean videoState) {
        UiLog.debug("CallHeadView", "updateCallIcon | videoState=" + videoState + "mIsAttached=" + attached);
        if (!isViewAttached()) {
            return;
        }
        // Posted so the icon work runs on the view's UI thread; the Boolean is handed on
        // unchanged, null included.
        getView().post(new CallIconUpdateRunnable(this, videoState));
    }

    @Override
    public void onDragStart() {
        // Drops everything queued on mHandler when a drag begins.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Called by DragTouchListener when a drag ends and by onConfigurationChanged; skipped while a
     * snap is already marked as running.
     */
    @Override
    public void reset() {
        if (animating) {
            return;
        }
        animateToEdge();
    }


    private void resolveCallApi() {
        // callApi stays null unless the foreground call has a URI, a loaded account and a non-null
        // CallAPI.
        URI uri = callsController.getForegroundCallUri();
        if (uri == null) {
            callApi = null;
        } else {
            Account account = CallUtils.findAccountForUri(uri, false);
            if (account == null || !account.isLoaded()) {
                callApi = null;
            } else {
                CallAPI mainCallApi = account.getCallApi();
                if (mainCallApi == null) {
                    callApi = null;
                } else {
                    callApi = new WeakReference<>(mainCallApi);
                }
            }
        }
    }

    private void animateToEdge() {
        if (animating) return;

        // Runs before the isFast, getDirection and predictPosition queries below, on the samples
        // DragTouchListener added during the drag.
        dragState.fitRegression();
        ValueAnimator bounceAnim = new ValueAnimator();
        // Overshoot tension 0.3 makes the bubble pass the edge slightly and then settle back.
        bounceAnim.setInterpolator(new OvershootInterpolator(0.3f));
        bounceAnim.addUpdateListener(
                new OverlayAnimatorUpdateListener(this));
        bounceAnim.addListener(new OverlayAnimatorListener(this));

        // Both targets leave 20% of the bubble off screen; for example, width 100 on a 1080-wide
        // screen gives -20 on the left and 1080 - 100 + 20 = 1000 on the right.
        double destinationX = 0 - measuredWidth * .2f;
        double tmp = screenSize.x - measuredWidth + (measuredWidth * .2f);

        // The bubble's centre picks the nearer edge, using integer halves; for example, positionX
        // 400 with width 100 gives 450 < 540, so it goes to the left edge.
        if (positionX + measuredWidth / 2 < screenSize.x / 2) {
            destinationX = destinationX;
        } else {
            destinationX = tmp;
        }

        // A fast fling overrides the centre test: direction 0 picks the left edge and any other
        // value the right. The override is skipped when getDirection returns Integer.MIN_VALUE.
        if (dragState.isFast() && dragState.getDirection() != Integer.MIN_VALUE) {
            if (dragState.getDirection() == 0) {
                destinationX = destinationX;
            } else {
                destinationX = tmp;
            }
        }
        double max = 600;

        double min = 300;
        // Travel is measured to the target x and the y that predictPosition gives for it.
        double distance = distance(positionX, (int) destinationX, positionY,
                dragState.predictPosition((int) destinationX));
        // Duration starts at 300 ms for zero travel, adds 300 ms per screen diagonal and is capped
        // at 600 ms; for example, 1101 px on a 2203 px diagonal gives 450 ms.
        double x = min + min * distance / durationScale;
        bounceAnim.setDuration(Math.min(Math.round(x), (long) max));
        // Animates from the current positionX to the target x, with each frame passed to
        // OverlayAnimatorUpdateListener.
        bounceAnim.setFloatValues(getIndex(), (float) destinationX);
        bounceAnim.start();
        animating = true;
        // While this is false, isVisible returns false and DragTouchListener consumes touches
        // without acting on them.
        gestureExclusionEnabled = false;
    }

    @Override
    public void onMessage(Serializable message) {
    }


    private void startTimer() {
        // First run is immediate and repeats every 1000 ms on the Timer's own background thread
        // until onDestroy cancels it.
        timer = new Timer();
        timer.schedule(new OverlayTimerTask(this), 0, 1000);
    }

    private void updateAvatar() {
        UiLog.debug("CallHeadView", "updateAvatar | mIsAttached=" + attached);
        if (!isViewAttached()) {
            return;
        }
        // Posted to the UI thread and skipped when detached, so conference and call-end events
        // after destruction do nothing.
        getView().post(new OverlayRedrawRunnable(this));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The base call refreshes screen metrics and remeasures first, so the snap uses the new
        // screen width.
        super.onConfigurationChanged(newConfig);
        reset();
    }
}
