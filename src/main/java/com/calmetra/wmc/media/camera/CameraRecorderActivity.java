/*
 * Screen that hosts the camera photo and video fragments inside a full-window layout. It passes
 * key events to whichever fragment occupies the root container. While resumed, it keeps the screen
 * on, switches fullscreen depending on whether a CS call is active, and listens to both call
 * sources. When a call whose URI matches targetUri ends, it saves any recording and finishes;
 * pausing also saves the recording.
 */
package com.calmetra.wmc.media.camera;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.galsavik.join.R;
import com.dortatra.wcl.Call;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.application.ui.BaseActivity;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.calls.CallHandlerHolder;
import com.calmetra.wmc.calls.CallsManager;
import com.calmetra.wmc.utils.UriUtils;

import unnamed.CallInfo;
import unnamed.CallListener;

/**
 * This class provides the logic to control the presentation of camera recorder screen.
 *
 */
public class CameraRecorderActivity extends BaseActivity implements CallListener, CallHandlerHolder.EventCallback {

    /**
     * Either fragment may be null; every use in this class checks for null first.
     */
    CameraVideoFragment recorderFragment;
    CameraPhotoFragment cameraFragment;

    /**
     * While null, onCallRemoved and onEvent return at once, so no call ending closes the screen.
     */
    URI targetUri = null;

    public CameraRecorderActivity() {
        TAG = "CameraRecorderActivity";
    }

    /**
     * Returns the visible fragment.
     *
     * @return visible fragment
     */
    private BaseFragment getRootFragment() {
        return (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.fl_fragment_root);
    }

    /**
     * Shows the window in fullscreen unless there is an active call.
     */
    public void registerBackgroundDataReceiver() {

        // The fullscreen and force-not-fullscreen flags are always set as a pair, one added and
        // the other cleared, so only one is ever in effect.
        if (!CallHandlerHolder.getInstance().isCsCallActive()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Saves the recording (if any) and closes the camera activity.
     */
    public void showPasscodeIfNeeded() {
        // Both branches finish the activity; the recording is saved first only when the activity
        // is not already finishing and a recorder fragment exists.
        if (!isFinishing() && recorderFragment != null) {
            recorderFragment.saveRecording();
            finish();
        } else {
            finish();
        }
    }

    /**
     * Reopens the camera of the photo fragment, if any.
     */
    public void registerNotificationHandler() {
        if (cameraFragment == null) {
            return;
        }
        cameraFragment.openCamera();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Remove android default title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // The no-title feature request comes before setting the content view, because window
        // features must be requested before content is added.
        setContentView(R.layout.camera_layout);

        // The setup runnable is posted only on first creation, not on recreation from saved state,
        // and it runs after onCreate returns.
        if (savedInstanceState == null) {
            new Handler().post(new RecorderSetupRunnable(this));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        BaseFragment visibleFragment = getRootFragment();

        boolean isKeyEventConsumedByFragment;
        // The fragment's result is returned only when it consumed the key; otherwise the default
        // handling runs. Key-down goes to consumeKeyEvent and key-up to consumeMenuEvent.
        if (visibleFragment != null && (isKeyEventConsumedByFragment = visibleFragment.consumeKeyEvent(keyCode))) {
            return isKeyEventConsumedByFragment;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        BaseFragment visibleFragment = getRootFragment();
        boolean isKeyEventConsumedByFragment;

        if (visibleFragment != null && (isKeyEventConsumedByFragment = visibleFragment.consumeMenuEvent(keyCode))) {
            return isKeyEventConsumedByFragment;
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Undoes onResume: the screen may sleep again and both call listeners are removed, so call
        // events are only handled while resumed.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        CallsManager.getInstance().removeListener(this);
        CallHandlerHolder.getInstance().unsubscribeCallCSStateChanged(this);

        if (recorderFragment != null) {
            recorderFragment.saveRecording();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Fullscreen is re-evaluated on each resume because the CS call state may have changed
        // while the screen was paused.
        registerBackgroundDataReceiver();

        CallsManager.getInstance().addListener(this);
        CallHandlerHolder.getInstance().subscribeCallCSStateChanged(this);
    }

    @Override
    public void onCallAdded(Call call) {
    }

    @Override
    public void onCallRemoved(Call call) {
        if (targetUri == null) {
            return;
        }
        // Only the current call from CallsManager is compared; with no current call, the screen
        // stays open.
        CallInfo mCurrentCall = CallsManager.getInstance().getCurrentCall();
        if (mCurrentCall == null) {
            return;
        }
        if (UriUtils.isEqualUri(mCurrentCall.getUri(), targetUri)) {
            showPasscodeIfNeeded();
        }
    }

    /**
     * Handle any calls state change.
     */
    @Override
    public void onEvent(CallInfo callInfo) {
        if (targetUri == null) {
            return;
        }
        CallInfo activeCallInfo = CallHandlerHolder.getInstance().getCurrentCall();
        // An active call with a different URI is ignored. With no active call, any disconnected
        // event closes the screen.
        if (activeCallInfo != null && !UriUtils.isEqualUri(activeCallInfo.getUri(), targetUri)) {
            return;
        }
        if (callInfo.getState() == Call.State.STATE_DISCONNECTED) {
            showPasscodeIfNeeded();
        }
    }
}
