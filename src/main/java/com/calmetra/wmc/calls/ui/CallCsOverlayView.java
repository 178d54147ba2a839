/*
 * Shows a call-composer overlay for the current foreground call and keeps it in sync with
 * enriched-call data. onViewCreated inflates the layout, resolves the peer, decides whether the
 * call is outgoing, fills in the caller text, wires the show and hide buttons and, for outgoing
 * calls only, starts a delayed fade. It then subscribes to composer, screen-unlock, contact-state
 * and account events. Those callbacks post runnables through getView().post, so UI work runs on
 * the view's thread. show draws the enriched area once, and onDestroy unsubscribes and cancels the
 * fade.
 */
package com.calmetra.wmc.calls.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsavik.join.R;
import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.GeoURI;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.EnrichedCallingAPI;
import com.dortatra.wcl.api.enrichedcalling.callcomposer.EnrichedCallingCallComposer;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.application.WmcApplication;
import com.calmetra.wmc.calls.CallHandlerHolder;
import com.calmetra.wmc.calls.controllers.CallsController;
import com.calmetra.wmc.calls.enriched.EnrichedCallManagerHolder;
import com.calmetra.wmc.calls.enriched.EnrichedCallUtils;
import com.calmetra.wmc.components.OverlayImageView;
import com.calmetra.wmc.contacts.ContactManager;
import com.calmetra.wmc.location.LocationManager;
import com.calmetra.wmc.overlayengine.OverlayView;
import com.calmetra.wmc.utils.AccountApiProvider;
import com.calmetra.wmc.utils.AppUtils;
import com.calmetra.wmc.utils.ContactUtils;
import com.calmetra.wmc.utils.DeviceUtils;
import com.calmetra.wmc.utils.EventUnsubscriber;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.Set;

import unnamed.EnrichedCallData;
import unnamed.CallInfo;
import unnamed.CallerNameFormatter;
import unnamed.Contact;
import unnamed.ContactChangeListener;
import unnamed.StateRefreshListener;
import unnamed.UiLog;
import unnamed.UriSetCallback;

/**
 * View used to show the Call Composer Notification view. (handles all its logic)
 */
public class CallCsOverlayView extends OverlayView implements
    EnrichedCallingAPI.EventIncomingCallComposerCallback,
    DeviceUtils.ScreenUnlockListener,
    StateRefreshListener,
    UriSetCallback {

  /**
   * Assigned only when the enriched-call feature is disabled and an API is available, otherwise it
   * stays null and is passed to the unsubscribe call in onDestroy as it is.
   */
  private EventSubscription composerSubscription;
  /**
   * Becomes true only when a current call exists and is not incoming, and it gates the fade, the
   * touch listener and cancelFadeAnimation.
   */
  private boolean isOutgoing;
  /**
   * Foreground call URI, resolved in onViewCreated; if it is null the view is destroyed before
   * anything else is set up.
   */
  URI peer;

  /**
   * Created only by startFadeOutAnimation, which returns early for incoming calls, so it stays
   * null unless isOutgoing is true.
   */
  ObjectAnimator alphaAnimator;
  /**
   * Cleared right after each fade starts and set by cancelFadeAnimation.
   */
  boolean fadeCancelled;
  /**
   * Once true, show no longer redraws the enriched area; shown code never resets it.
   */
  private boolean animationRunning = false;

  /**
   * Height passed to measureView on configuration changes; -1 is the same value as
   * ViewGroup.LayoutParams.MATCH_PARENT.
   */
  int configuredSize = -1;

  public CallCsOverlayView(Context context) {
    super(context);
    // The window type depends on whether the keyguard is locked now; onScreenUnlocked later calls
    // setAlternateWindowType(false).
    applyWindowType(DeviceUtils.isKeyguardLocked());
    setGestureExclusionEnabled(false);
    create();
  }

  /**
   * Reads the public privateFlags field from the runtime class of layoutParams by reflection and
   * ORs in 0x40, keeping existing bits; any failure is swallowed and the params stay unchanged.
   */
  private void applyPrivateFlags() {
    try {
      Field flagsField = layoutParams.getClass().getField("privateFlags");
      int currentFlags = (Integer) flagsField.get(layoutParams);
      int updatedFlags = 0x40;
      currentFlags |= updatedFlags;
      flagsField.set(layoutParams, currentFlags);
    } catch (Exception e) {
      //ignore
    }
  }

  /**
   * Util method to get the center of the show button relative to its parent
   */
  final int[] getShowButtonCenter() {
    // getLeft and getTop are relative to the parent, so for left 100 and width 48 the x centre is
    // 100 + 24 = 124.
    View showButton = findViewInRoot(R.id.iv_cs_show);
    return new int[]{
        showButton.getLeft() + (showButton.getWidth() / 2),
        showButton.getTop() + (showButton.getHeight() / 2)
    };
  }

  final void cancelFadeAnimation() {
    // Incoming calls never create alphaAnimator, so returning here keeps cancel from running on a
    // null animator.
    if (!isOutgoing) {
      return;
    }
    fadeCancelled = true;
    alphaAnimator.cancel();
    // Cancelling stops the fade wherever it is, so the alpha is set back to fully opaque.
    findViewInRoot(R.id.rl_cs_container).setAlpha(1);
  }

  final void updateCallerInfo() {
    Contact contact = ContactUtils.getContactByUri(peer);

    CallerNameFormatter.Builder nameBuilder = new CallerNameFormatter.Builder();
    nameBuilder.setUri(peer);
    nameBuilder.setContact(contact);
    CharSequence title = CallerNameFormatter.format(nameBuilder);
    ((TextView) getView().findViewById(R.id.tv_call_name)).setText(title);
    String name;
    // The second line shows the display name for the peer and is removed from the layout with GONE
    // when that name is empty.
    TextView phonenumber = (TextView) getView().findViewById(R.id.tv_caller_phonenumber);
    name = ContactUtils.getDisplayNameForUri(contact, peer);
    if (TextUtils.isEmpty(name)) {
      phonenumber.setVisibility(View.GONE);
    } else {
      phonenumber.setText(name);
      phonenumber.setVisibility(View.VISIBLE);
    }
  }

  private void setupButtons() {
    View showButton = findViewInRoot(R.id.iv_cs_show);
    View hideButton = findViewInRoot(R.id.iv_cs_hide);
    // The show button starts disabled, and each listener receives both buttons so it can switch
    // between them.
    showButton.setEnabled(false);
    showButton.setOnClickListener(new ContentRevealClickListener(this, showButton, hideButton));
    hideButton.setOnClickListener(new ContentCollapseClickListener(this, hideButton, showButton));
    measureFullScreen();
  }

  private void setupAutoHide() {
    // Only outgoing calls get the container touch listener and the automatic fade.
    if (!isOutgoing) {
      return;
    }
    findViewInRoot(R.id.rl_cs_container).setOnTouchListener(new CameraReadyCallback(this));
    startFadeOutAnimation();
  }

  /**
   * Shows and animates the Enriched Call area on this view
   */
  final void showEnrichedCallArea() {
    boolean isNativeEnabled = WmcApplication.getInstance().isFeatureEnabled();
    UiLog.debug("CallCSOverlayView",
        "showEnrichedCallArea | native enriched call supported: " + isNativeEnabled);
    // With native enriched calling nothing here is changed, not even the remeasure at the end.
    if (isNativeEnabled) { //We don't show anything for native Enriched Calls
    return;
    }
    CallInfo info = CallHandlerHolder.getInstance().getCurrentCall();
    // Without a current call the method returns before hiding any field or remeasuring.
    if (info == null) {
      return;
    }
    EnrichedCallData callData = EnrichedCallManagerHolder.getInstance().getEnrichedCallData(peer);
    boolean enrichedCall = shouldShowEnrichedArea(callData, info);
    if (enrichedCall) {
      EnrichedCallUtils.loadEnrichedCallPhotoOrLocation(
          (OverlayImageView) findViewInRoot(R.id.iv_enrich_image),
          ImageView.ScaleType.CENTER_CROP,
          true,
          false,
          callData
      );

      View importantView = findViewInRoot(R.id.tv_urgent);
      boolean importantMessage = callData.getComposer() != null && callData.getComposer().isImportant();
      // For an outgoing call to a peer with composer capability, the urgent toggle is clickable
      // and always visible. Otherwise it is read-only and shown only when the composer is marked
      // important.
      if (!info.getCall().getIncoming() && EnrichedCallUtils.hasCallComposerCapability(peer)) {
        importantView.setOnClickListener(new UrgentCallClickListener(this, importantView, info));
        importantView.setSelected(callData.getComposer() != null && callData.getComposer().isImportant());
        importantView.setVisibility(View.VISIBLE);
      } else {
        importantView.setSelected(importantMessage);
        importantView.setVisibility(importantMessage ? View.VISIBLE : View.GONE);
      }
      TextView subjectView = (TextView) findViewInRoot(R.id.tv_subject);
      if (callData.getComposer() != null && !TextUtils.isEmpty(callData.getComposer().getSubject())) {
        subjectView.setText(callData.getComposer().getSubject());
        subjectView.setVisibility(View.VISIBLE);
      } else {
        subjectView.setVisibility(View.GONE);
      }
      TextView locationInfoView = (TextView) findViewInRoot(R.id.tv_location_info);
      // The location text starts disabled, and the geocoding listener is given this view to fill
      // in later.
      locationInfoView.setEnabled(false);
      if (callData.getComposer() != null && callData.getComposer().getLocation() != null
          && callData.getComposer().getLocation().isValid()) {
        GeoURI geoURI = callData.getComposer().getLocation();
        loadEnrichedLocationInfo(locationInfoView, geoURI.getLatitude(),
                geoURI.getLongitude()
        );
      } else {
        locationInfoView.setVisibility(View.GONE);
      }
    } else {
      // When the area should not show, all three optional fields are removed from the layout.
      findViewInRoot(R.id.tv_urgent).setVisibility(View.GONE);
      findViewInRoot(R.id.tv_subject).setVisibility(View.GONE);
      findViewInRoot(R.id.tv_location_info).setVisibility(View.GONE);
    }

    measureFullScreen();
  }

  final void startFadeOutAnimation() {
    if (!isOutgoing) {
      return;
    }
    View composerLayout = findViewInRoot(R.id.rl_cs_container);
    // The fade goes from alpha 1 to 0 over 4000 ms after a 6000 ms delay, so the container is
    // fully transparent 10 s after start, slowing toward the end.
    alphaAnimator = ObjectAnimator.ofFloat(composerLayout, View.ALPHA, 1, 0);
    alphaAnimator.setDuration(4000L);
    alphaAnimator.setStartDelay(6000L);
    alphaAnimator.setInterpolator(new DecelerateInterpolator());
    alphaAnimator.addListener(new CallOverlayAnimatorListener(this));
    alphaAnimator.start();
    fadeCancelled = false;
  }

  @Override
  public void onIncomingCallComposer(EnrichedCallingCallComposer enrichedCallingCallComposer,
      FileTransferInfo fileTransferInfo) {
    // Composer events are dropped while the view is detached, and the redraw is posted so it runs
    // on the view's thread.
    if (!isViewAttached()) {
      return;
    }
    getView().post(new EnrichedAreaRunnable(this));
  }

  @Override
  public void onDestroy() {
    EventUnsubscriber.unsubscribeEnrichedCalling(AccountManager.getInstance().getCurrentAccount(), composerSubscription);
    DeviceUtils.unsubscribeScreenUnlock(this);
    ContactManager.getInstance().removeContactChangeListener((ContactChangeListener) this);
    AccountManager.getInstance().getAccountEvents().removeListener(this);
    // The fade is cancelled after the listeners are removed and before the superclass teardown.
    cancelFadeAnimation();
    super.onDestroy();
  }

  @Override
  public void show() {
    super.show();
    // The enriched area is drawn only on the first show call.
    if (!animationRunning) {
      showEnrichedCallArea();
      animationRunning = true;
    }
  }

  final void changeEnrichedCallImportance(boolean important) {
    UiLog.debug("CallCSOverlayView",
        String.format("changeEnrichedCallImportance | importance=%s", important)
    );

    // If data already exists for the peer, the change is sent as late composer info under its id,
    // and nothing happens when no API is available. Otherwise a new local composer is created and
    // stored for the peer without being sent.
    EnrichedCallData callData = EnrichedCallManagerHolder.getInstance().getEnrichedCallData(peer);
    if (callData != null) {
      EnrichedCallingAPI api = AccountApiProvider.getEnrichedCallingApi();
      if (api == null) {
        return;
      }
      api.sendLateCallComposerInfo(peer, callData.getId(), important);
    } else {
      // A single timestamp suffix serves as both the composer id and the data id.
      String sketchId = AppUtils.getTimestampSuffix();
      EnrichedCallingCallComposer composer = new EnrichedCallingCallComposer();
      composer.setPeer(peer);
      composer.setImportant(important);
      composer.setComposerId(sketchId);

      EnrichedCallData callComposerData2 = new EnrichedCallData(composer, sketchId);
      EnrichedCallManagerHolder.getInstance().setEnrichedCallData(callComposerData2, peer);
    }
  }

  @Override
  public void refreshState() {
    if (!isViewAttached()) {
      return;
    }
    getView().post(new CallerInfoUpdateRunnable(this));
  }

  @Override
  public void onScreenUnlocked() {
    setAlternateWindowType(false);
  }

  @Override
  public void onViewCreated() {
    super.onViewCreated();
    inflateLayout(R.layout.call_cs_overlay_view);

    // Without a foreground call URI the view destroys itself, and none of the setup or
    // subscriptions below run.
    peer = new CallsController().getForegroundCallUri();
    if (peer == null) {
      UiLog.warnMessage("CallCSOverlayView", "onCreated | Invalid peer");
      super.destroy();
      return;
    }
    CallInfo info = CallHandlerHolder.getInstance().getCurrentCall();
    if (info != null && info.getCall() != null && !info.getCall().getIncoming()) {
      isOutgoing = true;
    }
    // This order matters: caller info needs peer, and setupAutoHide reads isOutgoing, which is set
    // just above.
    updateCallerInfo();
    setupButtons();
    setupAutoHide();

    // Composer events are subscribed only when the feature check is false, which matches the early
    // return in showEnrichedCallArea.
    if (!WmcApplication.getInstance().isFeatureEnabled()) { //listen to call composers when Enriched call is disabled
      EnrichedCallingAPI api = AccountApiProvider.getEnrichedCallingApi();
      if (api != null) {
        composerSubscription = api.subscribeIncomingCallComposerEvent(this);
      } else {
        UiLog.debug("CallCSOverlayView", "onCreated | invalid account or api");
      }
    }
    DeviceUtils.subscribeScreenUnlock(this);
    ContactManager.getInstance().addStateRefreshListener(this);
    AccountManager.getInstance().getAccountEvents().addListener(peer, this);
    applyPrivateFlags();
  }

  @Override
  protected void onConfigurationChanged(Configuration confNew) {
    UiLog.debug("CallCSOverlayView", "onConfigurationChanged");
    // Configuration changes after destruction are ignored.
    if (destroyed) {
      return;
    }
    measureView(ViewGroup.LayoutParams.MATCH_PARENT, configuredSize);
    // After remeasuring for the new configuration, the overlay is hidden.
    hide();
  }

  int getViewDiagonal(View mCallComposeLayout) {
    // The diagonal is the hypotenuse of width and height, truncated; for example 300 by 400 gives
    // 500.
    return (int) Math.hypot(mCallComposeLayout.getWidth(), mCallComposeLayout.getHeight());
  }

  private void loadEnrichedLocationInfo(TextView textView, double latitude, double longitude) {
    UiLog.debug("CallCSOverlayView",
        "loadEnrichedLocationInfo | start reverse geocoding location, latitude: "
            + latitude + " longitude: " + longitude
    );

    // Reverse geocode location info to show the user address
    LocationManager.getInstance().reverseGeocode(latitude, longitude,
        new LocationTextListener(this, textView)
    );
  }

  /**
   * Returns false when there is no data. When enriched calls are supported, the call is outgoing
   * and the peer has rich-call capability, it returns true even with no content. Otherwise it
   * needs content or an important composer.
   */
  private boolean shouldShowEnrichedArea(EnrichedCallData callData, CallInfo callInfo) {
    boolean enrichedCall = false;
    if (callData == null) {
      return false;
    }
    if (CallHandlerHolder.getInstance().isEnrichedCallSupported() && !callInfo.getCall()
        .getIncoming() && EnrichedCallUtils.hasRichCallCapability(peer)) {
      enrichedCall = true;
    } else {
      enrichedCall = callData.hasContent()
          || (callData.getComposer() != null && callData.getComposer().isImportant());
    }
    return enrichedCall;
  }

  @Override
  public void onUrisChanged(Set<URI> uris) {
    if (!isViewAttached()) {
      return;
    }
    // URI changes are ignored while detached; otherwise the caller info is reloaded on the view's
    // thread.
    getView().post(new CallerInfoReloadRunnable(this));
  }

	/**
	 * Messages are accepted and ignored.
	 */
	@Override
	public void onMessage(Serializable message) {}
}
