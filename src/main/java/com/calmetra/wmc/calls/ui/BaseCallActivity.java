/*
 * Base for call screens. It handles the window flags, key forwarding and the wake lock observer,
 * and puts the call UI back on screen once this activity stops being visible. Losing focus,
 * pausing without focus and detaching while not finishing each schedule one static runnable after
 * 200 ms. If no call screen, location screen or conference participants screen is showing and a
 * call is still going on, that runnable resets the overlays, or shows a permission notification
 * when overlays cannot be drawn. Only one run can be pending at a time, because the handler is
 * static and every new schedule cancels the previous one.
 */
package com.calmetra.wmc.calls.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.application.ui.BaseActivity;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.calls.conference.ConferenceParticipantsActivity;
import com.calmetra.wmc.calls.controllers.CallsController;
import com.calmetra.wmc.calls.controllers.WakeLockObserver;
import com.calmetra.wmc.overlayengine.OverlayUtils;
import com.calmetra.wmc.utils.ActivityUtils;
import com.calmetra.wmc.utils.AppUtils;
import com.calmetra.wmc.utils.CompatibilityUtils;
import com.calmetra.wmc.utils.PermissionUtils;

import unnamed.CallInfo;
import unnamed.CallUtils;
import unnamed.DialogManager;
import unnamed.UiLog;

public abstract class BaseCallActivity extends BaseActivity implements OnVisibilityChangeListener {

  protected CallsController callController;

  /**
   * Shared by all instances and null when nothing is pending; cancelPendingHandler clears it,
   * which also drops any queued runnable.
   */
  private static Handler pendingHandler;
  /**
   * Visibility is checked when the runnable runs, not when it is scheduled, so a call screen that
   * reappears within the delay suppresses the overlay.
   */
  private static final Runnable hideCallUiRunnable = () -> {
        if (!CallUtils.CallActions.isCallsActivityShown() && !CallUtils.CallActions.isLocationActivityActive()
            && !AppUtils.isActivityActive(ConferenceParticipantsActivity.class) && CallUtils.CallActions.hasOngoingCall()) {
          if (!PermissionUtils.canDrawOverlays())
            PermissionUtils.showPermissionNeededNotification(COMLibApp.getContext());
          else
            CallUtils.resetOverlays();
        }

        cancelPendingHandler();
      };

  private boolean fromBackground;
  private WakeLockObserver wakeLockObserver;

  /**
   * True when the selected call is on hold or is a CS call, its URI is not excluded from overlays,
   * and the active account allows overlays.
   */
  private boolean shouldShowCallUi() {
    return (callController.isSelectedOnHold() || callController.isCsCallSelected())
        && !CallInfo.isOverlayExcluded(callController.getForegroundCallUri())
        && AccountManager.getInstance().getActiveAccount().isOverlayAllowed();
  }

  private BaseFragment getCallFragment() {
    return (BaseFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
  }

  @Override
  protected boolean shouldCheckPasscode() {
    return false;
  }

  private boolean isWakeLockHeld() {
    // Before onCreate creates the observer, this falls back to the device screen state.
    return wakeLockObserver != null ? wakeLockObserver.isScreenOn() : AppUtils.isScreenOn();
  }

  private static void cancelPendingHandler() {
    if (pendingHandler == null)
      return;

    pendingHandler.removeCallbacksAndMessages(null);
    pendingHandler = null;
  }

  private void scheduleWakeLockRelease() {
    if (shouldShowCallUi() && isWakeLockHeld() && !AppUtils.isDeviceLocked()) {
      // Cancelling first makes pause, focus loss and detach within 200 ms collapse into a single
      // run.
      cancelPendingHandler();

      pendingHandler = new Handler();
      pendingHandler.postDelayed(hideCallUiRunnable, 200);
    }
  }

  protected void registerBackgroundDataReceiver() {
    if (isFinishing()) {
      UiLog.trace(TAG, "finishActivity | Activity finishing.");
      return;
    }

    // When the activity was opened from the background, the whole task affinity is finished
    // instead of only this activity.
    if (fromBackground) {
      ActivityUtils.finishAffinity(this);
    } else {
      finish();
    }
  }

  @Override
  public void onVisibilityChanged(boolean isVisible) {
    UiLog.debug(TAG, "setOnEnrichedCallPreview | onPreview=" + isVisible);
    wakeLockObserver.setSuspended(isVisible);
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Lets the call screen show over the lock screen, turn the screen on, and ignore cheek presses
    // during the call.
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_IGNORE_CHEEK_PRESSES
        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

    DialogManager.get().dismissDialog("Call from log");
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    CompatibilityUtils.setStatusBarColor(this, com.calmetra.wmc.themes.ThemeAttributes.INSTANCE.getResourceId(R.attr.statusBarCallsColor));

    if (getIntent().getExtras() != null) {
      fromBackground = getIntent().getExtras().getBoolean("com.galsavik.join.intent.extra.EXTRA_FROM_BACKGROUND");
    }

    callController = new CallsController();
    wakeLockObserver = new WakeLockObserver(this);
    // Registering the observer on the lifecycle lets it follow this activity's lifecycle events.
    getLifecycle().addObserver(wakeLockObserver);
  }

  @Override
  protected void onDestroy() {
    UiLog.debug(TAG, "onDestroy | Activity exiting.");
    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    super.onDestroy();
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // A finishing activity does not put the call UI back on screen.
    if (!isFinishing()) {
      scheduleWakeLockRelease();
    }
  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) {
    BaseFragment fragment = getCallFragment();
    boolean consumed = false;

    if (fragment != null) {
      consumed = fragment.consumeMenuEvent(keyCode);
    }
    // The call fragment handles key-up first; the default handling runs only when the fragment
    // does not consume the key.
    return consumed ? true : super.onKeyUp(keyCode, event);
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Scheduling happens only when the window has no focus; otherwise the later focus loss
    // triggers it through onWindowFocusChanged.
    if (isWakeLockHeld() && !hasWindowFocus()) {
      scheduleWakeLockRelease();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (isWakeLockHeld()) {
      // Coming back with the screen on removes the call head overlay, since this screen is visible
      // again.
      OverlayUtils.CallHeadOverlay.stopCallHeadOverlay();
    }
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    if (hasFocus) {
      OverlayUtils.CallHeadOverlay.stopCallHeadOverlay();
    } else {
      scheduleWakeLockRelease();
    }
  }
}
