package com.calmetra.wmc.chats.quickshare.ui;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsavik.join.R;
import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.sdk.filestore.FileStore;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.calmetra.wmc.AttributeManager;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.chats.FileTransferUtils;
import com.calmetra.wmc.chats.quickshare.components.QuickShareItem;
import com.calmetra.wmc.chats.quickshare.components.QuickShareItem.QuickShareItemState;
import com.calmetra.wmc.components.MessageUtils;
import com.calmetra.wmc.config.ConfigurationCache;
import com.calmetra.wmc.filetransfer.FileTransferValues;
import com.calmetra.wmc.media.AudioRecorder;
import com.calmetra.wmc.media.MediaRecordListener;
import com.calmetra.wmc.media.MediaUtils;
import com.calmetra.wmc.media.camera.Camera;
import com.calmetra.wmc.media.camera.CameraCallbacks;
import com.calmetra.wmc.media.camera.CameraStateListener;
import com.calmetra.wmc.media.camera.PhotoCameraFragment;
import com.calmetra.wmc.media.camera.VideoCameraFragment;
import com.calmetra.wmc.modules.ModuleManager;
import com.calmetra.wmc.storage.StorageManager;
import com.calmetra.wmc.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.UiLog;

/**
 * Holds and manages the Quick Share views
 * 
 * Uses 3 buttons: the current mode button (audio note / video / photo), a trash button and a change camera button.
 * The user can hover over them by moving his finger over the desired button. The timer (for video recording) is shown
 * while recording, the quick help instructions are shown in a message view.
 * 
 * This class uses 3 distinct modes: recording audio, recording video or taking a photo.
 * 
 * Both recording video and taking a photo open a camera fragment.
 * 
 */
public class QuickShareFragment
        extends BaseFragment
        implements MediaRecordListener, CameraStateListener {

    /**
     * Modes with a secondary action (video, photo) show and track the change-camera button. For
     * RECORD_AUDIO and NONE it stays hidden and is never hovered.
     */
    public enum QuickShareFragmentMode {
        RECORD_AUDIO(false), RECORD_VIDEO(true), TAKE_PHOTO(true), NONE(false);

        private boolean mHasSecondaryAction;

        QuickShareFragmentMode(boolean hasSecondaryAction) {
            mHasSecondaryAction = hasSecondaryAction;
        }

        public boolean hasSecondaryAction() {
            return mHasSecondaryAction;
        }
    }

    // Number of seconds of the countdown before the video recording starts
    private static final int MAX_COUNTDOWN_SECONDS = 3;
    // The time the alert message should be displayed before it automatically hides
    private static final int COUNTDOWN_TICK_MS = 2000;
    // Size scale factor of the view when it's the trash or secondary action is hovered
    private static final float TRASH_SCALE_FACTOR = 2.5f;
    // Size scale factor of the view when it's the primary action is hovered
    private static final float ACTION_SCALE_FACTOR = 0.41f;

    // Start time of the audio recorder timer
    private long lastAudioTickTime = 0;
    // Handler used to handle the time ticks of the audio recorder
    private Handler audioTimerHandler = new Handler();

    // Number of seconds left for the recorder to begin
    private int countdownValue = MAX_COUNTDOWN_SECONDS;
    // Start time of the camera recorder
    private long recordStartTime = 0;
    // Handler used to handle the countdown of number of seconds left for the video recorder to begin
    private Handler countdownHandler = new Handler();

    private TextView messageView;
    private QuickShareItem trashItem;
    private QuickShareItem actionItem;
    private QuickShareItem secondaryActionItem;
    private ImageView trashPlaceholder;
    private ImageView actionPlaceholder;
    private ImageView recycleCamPlaceholder;
    // Quickshare mode navigation bar
    private View quickShareBar;
    // Shows elapsed time while video and audio recorders are active
    private TextView recordTimerView;
    // Shows the countdown for the video recorder start time
    private TextView startTimerView;

    private QuickShareFragmentMode mode;
    private Camera.CameraState cameraState = Camera.CameraState.CAMERA_CLOSED;
    // Listeners for quickshare actions, like a photo being taken or a video being recorded
    private List<ActionListener> actionListeners;

    // View used as the target to start the quickshare operation
    private View touchTarget;

    private boolean touching;
    // Touch is over the trash
    private boolean overTrash;
    // Touch is over the secondary action (camera swap)
    private boolean overSecondaryAction;
    // Touch has entered the primary action
    private boolean primaryActionEntered;
    // Video recorder is active
    private boolean recordingActive;
    // Chat technology
    private ChatMessage.Tech tech;
    // Recorded audio path
    private String audioPath;

    public static QuickShareFragment newInstance() {
        return new QuickShareFragment();
    }

    public QuickShareFragment() {
        logTag = "QuickShareFragment";
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        UiLog.d(logTag, "on activity created");
        tech = ChatMessage.Tech.TECH_NONE;
        mode = QuickShareFragmentMode.NONE;
        overTrash = false;
        overSecondaryAction = false;
        // Starting true means the touch that opens the controls is not treated as entering the
        // action button.
        primaryActionEntered = true;
        recordingActive = false;
        actionListeners = new ArrayList<>();
        bindViews();
    }

    /**
     * Bind fragments views and set up default state
     */
    private void bindViews() {
        if (getView() != null) {
            // Quick share top bar
            quickShareBar = getView().findViewById(R.id.rl_quickshare_bar);
            quickShareBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ignore clicks on the top bar
                }
            });

            // Timer view shown on the middle of the screen when recording videos
            recordTimerView = (TextView) getView().findViewById(R.id.tv_record_timer);
            recordTimerView.setVisibility(View.INVISIBLE);
            // Timer for the start time of video recorder
            startTimerView = (TextView) getView().findViewById(R.id.tv_start_record_timer);
            startTimerView.setVisibility(View.INVISIBLE);

            // Textview for alert message shown on the screen
            messageView = (TextView) getView().findViewById(R.id.tv_quick_share_message);
            messageView.setVisibility(View.INVISIBLE);
            messageView.setText("");

            // Action views: the item and its placeholder image. Same applies to other buttons.
            actionItem = (QuickShareItem) getView().findViewById(R.id.iv_quick_share_action);
            actionPlaceholder = (ImageView) getView().findViewById(R.id.iv_quick_share_action_placeholder);
            actionItem.setMaxScaleFactor(ACTION_SCALE_FACTOR);
            actionItem.setVisibility(View.INVISIBLE);
            actionPlaceholder.setVisibility(View.INVISIBLE);

            // Delete icon views related to trashcan button
            trashItem = (QuickShareItem) getView().findViewById(R.id.iv_quick_share_trash);
            trashPlaceholder = (ImageView) getView().findViewById(R.id.iv_quick_share_trash_placeholder);
            trashItem.setMaxScaleFactor(TRASH_SCALE_FACTOR);
            trashItem.setVisibility(View.INVISIBLE);
            trashPlaceholder.setVisibility(View.INVISIBLE);

            // Secondary action views, used to change the camera
            secondaryActionItem = (QuickShareItem) getView().findViewById(R.id.iv_quick_share_secondary_acton);
            recycleCamPlaceholder = (ImageView) getView().findViewById(R.id.iv_quick_share_secondary_acton_placeholder);
            secondaryActionItem.setMaxScaleFactor(TRASH_SCALE_FACTOR);
            secondaryActionItem.setVisibility(View.INVISIBLE);
            recycleCamPlaceholder.setVisibility(View.INVISIBLE);

            // Set touch listener on the fragment, this will intercept all invalid touches, preventing them from
            // being sent to lower fragments
            getView().setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Return isVisible so we don't consume invalid events outside controls
                    return isVisible();
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // On pause, stop all recorders to avoid the recording to be stuck due to a screen timeout
        switch (mode) {
            case RECORD_AUDIO:
                UiLog.d(logTag, "stop audio recording due to onpause state");
                stopAudioRecorder();
                for (ActionListener callback : actionListeners) {
                    if (callback != null) {
                        UiLog.d(logTag, "Send onpause cancel action to: " + callback);
                        callback.onCancel();
                    }
                }
                break;
            case RECORD_VIDEO:
                UiLog.d(logTag, "stop video recording due to onpause state");
                countdownHandler.removeCallbacksAndMessages(null);
                cancelRecording();
                removeCameraFragment();
                for (ActionListener callback : actionListeners) {
                    if (callback != null) {
                        UiLog.d(logTag, "Send onpause cancel action to: " + callback);
                        callback.onCancel();
                    }
                }
                break;
            case TAKE_PHOTO:
                UiLog.d(logTag, "stop photo taking due to onpause state");
                removeCameraFragment();
                for (ActionListener callback : actionListeners) {
                    if (callback != null) {
                        UiLog.d(logTag, "Send onpause cancel action to: " + callback);
                        callback.onCancel();
                    }
                }
                break;
            case NONE:
                UiLog.d(logTag, "no quickshare state defined, ignoring onpause state");
                break;
            default:
                UiLog.w(logTag, "invalid quickshare state, ignoring onpause state");
                break;
        }
        FileUtils.keepScreenOn(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.quick_share_fragment, container, false);
    }

    /**
     * Hide alert textview
     */
    private void hideMessage() {
        messageView.setVisibility(View.INVISIBLE);
        messageView.setText("");
    }

    /**
     * Show alert textview with a given message
     */
    private void showMessage(String message) {
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(message);
    }

    /**
     * Sets up the quickshare controls for the current mode:
     * audio recording, video recording or photo taking.
     */
    private void onLongPress() {
        UiLog.d(logTag, "on long press");
        touching = true;
        // User must release his finger over the trash to cancel recording. 
        overTrash = false;
        // User must release his finger over the recycle to change camera.
        overSecondaryAction = false;
        // User must release his finger over the primary action button to change the camera back to primary.
        primaryActionEntered = true;
        // Reset the countdown for the video recorder
        countdownValue = MAX_COUNTDOWN_SECONDS;
        // Setup the video labels on the record elapsed timer
        recordTimerView.setText(getString(R.string.quick_share_top_label_video) + "\n"
                                + getString(R.string.quick_share_bottom_label_video));
        recordTimerView.setVisibility(View.INVISIBLE);
        // Setup the initial value of the video recorder start timer
        startTimerView.setText(String.valueOf(countdownValue));
        startTimerView.setVisibility(View.INVISIBLE);

        hideMessage();

        // This also resets the alpha left dimmed by a previous recording.
        updateActionIcons();
        trashPlaceholder.setVisibility(View.VISIBLE);
        trashItem.setVisibility(View.VISIBLE);

        // NONE has no case here, so only the trash is shown and no touch listener is attached.
        switch (mode) {
            case RECORD_AUDIO:
                setupAudioMode();
                break;
            case RECORD_VIDEO:
                setupVideoMode();
                break;
            case TAKE_PHOTO:
                setupPhotoMode();
                break;
        }
    }

    /**
     * Loads action icons, trash icon and change camera icon, depending on the current mode
     * This changes the icons to active state, indicating the button can be pressed
     */
    private void updateActionIcons() {
        int actionDrawable = 0;
        int changeCamDrawable = AttributeManager.INSTANCE.getAttributeId(R.attr.quickShareChangeCameraActive);
        int trashDrawable = AttributeManager.INSTANCE.getAttributeId(R.attr.quickShareCancelActive);

        switch (mode) {
            case RECORD_AUDIO:
                actionDrawable = AttributeManager.INSTANCE.getAttributeId(R.attr.quickShareAudioActive);
                break;
            case RECORD_VIDEO:
                actionDrawable = AttributeManager.INSTANCE.getAttributeId(R.attr.quickShareVideoActive);
                break;
            case TAKE_PHOTO:
                actionDrawable = AttributeManager.INSTANCE.getAttributeId(R.attr.quickSharePhotoActive);
                break;
            default:
                break;
        }

        if (actionPlaceholder != null) {
            // With mode NONE actionDrawable stays 0, and setImageResource(0) clears the image.
            actionPlaceholder.setImageResource(actionDrawable);
        }

        if (recycleCamPlaceholder != null) {
            recycleCamPlaceholder.setImageResource(changeCamDrawable);
        }

        if (trashPlaceholder != null) {
            trashPlaceholder.setImageResource(trashDrawable);
        }

        secondaryActionItem.setAlpha(1f);
        recycleCamPlaceholder.setAlpha(1f);
        actionItem.setAlpha(1f);
        actionPlaceholder.setAlpha(1f);
    }

    /**
     * Add the VideoCameraFragment to the UI and setups its parameters
     * @return the video camera fragment
     */
    private VideoCameraFragment ensureVideoFragment() {
        // Check if the camera fragment is already being shown
        Fragment camFragment = getChildFragmentManager().findFragmentById(R.id.fl_quickshare_placeholder);

        VideoCameraFragment fragment;

        // An existing video fragment is reused. Otherwise replace() also swaps out a photo
        // fragment left in the same container.
        if (camFragment != null && camFragment instanceof VideoCameraFragment) {
            fragment = (VideoCameraFragment) camFragment;
        }
        else {
            // Calculate maximum file size
            long maxSize = FileTransferUtils.isMmsTech(tech) ? 256000L
                    : com.calmetra.wmc.accounts.AccountManager.getInstance().getConfig().getMaxLength();

            // Setup the camera intent
            Intent dataIntent = new Intent();
            // MMS chats get the fixed 256000L limit and LOW quality. Other techs use the
            // configured file transfer maximum and MEDIUM quality.
            dataIntent.putExtra("com.galsavik.join.intent.extra.EXTRA_CAMERA_HIDE_ACTION_BARS", true);
            dataIntent.putExtra("com.galsavik.join.intent.extra.SIZE_LIMIT", maxSize);
            dataIntent.putExtra("com.galsavik.join.intent.extra.EXTRA_PREVIEW_CONTAINER_MODE", 1);
            dataIntent.putExtra("com.galsavik.join.intent.extra.QUALITY",
                    FileTransferUtils.isMmsTech(tech) ? Camera.VideoQuality.LOW : Camera.VideoQuality.MEDIUM);

            fragment = VideoCameraFragment.newInstance(dataIntent, this);
            // Add the fragment to the UI
            getChildFragmentManager().beginTransaction().replace(R.id.fl_quickshare_placeholder, fragment).commit();
        }

        return fragment;
    }

    /**
     * Set up the touch events for the video recorder
     * @return touch listener for the video recorder
     */
    private View.OnTouchListener createVideoTouchListener() {
        return new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touching = true;
                        break;
                    case MotionEvent.ACTION_MOVE:

                        if (trashItem.isTouchInside(event.getRawX(), event.getRawY())) {
                            overTrash = true;
                            trashItem.setState(QuickShareItemState.HOVER);
                        }
                        else {
                            overTrash = false;
                            trashItem.setState(QuickShareItemState.NORMAL);
                        }

                        // Cameras can only be switched before recording starts.
                        // overSecondaryAction makes the switch fire once per entry into the
                        // button, and it resets as soon as the finger leaves.
                        if (!recordingActive && mode.hasSecondaryAction()
                            && secondaryActionItem.isTouchInside(event.getRawX(), event.getRawY())) {
                            if (!overSecondaryAction) {
                                switchToFrontCamera();
                            }
                        }
                        else {
                            overSecondaryAction = false;
                        }

                        // primaryActionEntered starts true in onLongPress, so the finger that
                        // begins on the action button does not trigger a switch. It must leave the
                        // button and re-enter it to switch back to the back camera.
                        if (!recordingActive && mode.hasSecondaryAction()
                            && actionItem.isTouchInside(event.getRawX(), event.getRawY())) {
                            if (!primaryActionEntered) {
                                switchToVideoCamera();
                            }
                        }
                        else {
                            primaryActionEntered = false;
                        }

                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        touching = false;
                        trashPlaceholder.setVisibility(View.INVISIBLE);
                        trashItem.setVisibility(View.INVISIBLE);
                        actionPlaceholder.setVisibility(View.INVISIBLE);
                        actionItem.setVisibility(View.INVISIBLE);
                        actionItem.setState(QuickShareItemState.NORMAL);
                        recycleCamPlaceholder.setVisibility(View.INVISIBLE);
                        secondaryActionItem.setVisibility(View.INVISIBLE);
                        secondaryActionItem.setState(QuickShareItemState.NORMAL);
                        recordTimerView.setText("");
                        recordTimerView.setVisibility(View.INVISIBLE);
                        startTimerView.setText("");
                        startTimerView.setVisibility(View.INVISIBLE);
                        actionPlaceholder.setOnTouchListener(null);
                        touchTarget.setOnTouchListener(null);
                        // Pending countdown ticks are dropped before the decision below, so no
                        // tick can start a recording after the finger is lifted.
                        countdownHandler.removeCallbacksAndMessages(null);

                        // Releasing before the countdown reaches 0 (recordingActive still false)
                        // cancels, and so does releasing over the trash. Only a release off the
                        // trash during an active recording keeps the video, and that result
                        // arrives asynchronously in onRecordFinished.
                        if (recordingActive
                            && !trashItem.isTouchInside(event.getRawX(), event.getRawY())) {
                            trashItem.setState(QuickShareItemState.NORMAL);
                            stopRecording();
                        }
                        else {
                            trashItem.setState(QuickShareItemState.NORMAL);
                            cancelRecording();
                            removeCameraFragment();

                            for (ActionListener callback : actionListeners) {
                                if (callback != null) {
                                    UiLog.d(logTag, "Send cancel action to: " + callback);
                                    callback.onCancel();
                                }
                            }
                        }
                        break;
                }

                return true;
            }
        };
    }

    /**
     * Starts a countdown for the time to start recording a video
     * 
     * The recorder time start countdown begins from 3 to 0, then it starts the recording,
     * during the recording time the quickshare counter shows the elapsed time
     * 
     */
    private void startCountdown() {
        countdownValue = MAX_COUNTDOWN_SECONDS;
        showCountdown(countdownValue);
        // Pending ticks are cleared first so that a camera switch restarts the full countdown
        // instead of leaving two loops running side by side.
        countdownHandler.removeCallbacksAndMessages(null);
        countdownHandler.postDelayed(new Runnable() {
            public void run() {
                UiLog.d(logTag, "video recorder start time: " + countdownValue);
                // Worked timing: startCountdown shows 3 at once, and the first tick comes after
                // 1000 ms and shows 3 again. The ticks at 2 s and 3 s show 2 and 1, and at 4 s the
                // value is 0 and recording starts. After that the value stays negative and every
                // tick shows elapsed time, so this loop runs until countdownHandler is cleared on
                // release or by a new startCountdown.
                if (countdownValue == 0) {
                    // Start video recording
                    recordTimerView.setText("");
                    recordTimerView.setVisibility(View.INVISIBLE);
                    startTimerView.setText("");
                    startTimerView.setVisibility(View.INVISIBLE);
                    startRecording();
                    recordStartTime = SystemClock.uptimeMillis();
                    showElapsedTime(0);
                }
                else if (countdownValue < 0) {
                    // Recording in progress, show the elapsed time
                    long currentTime = SystemClock.uptimeMillis();
                    long elapsed = currentTime - recordStartTime;
                    showElapsedTime(elapsed);
                }
                else {
                    // Show the countdown value
                    showCountdown(countdownValue);
                }

                // decrease one second of the countdown
                countdownValue--;
                // Rescheduling itself is what keeps both the countdown and the elapsed timer
                // running. The negative countdownValue is only reset by startCountdown or
                // onLongPress.
                countdownHandler.postDelayed(this, 1000);
            }
        }, 1000);
    }

    /**
     * Show on screen the countdown text with the provided time
     * @param time time to show on the screen
     */
    private void showCountdown(int time) {
        UiLog.d(logTag, "time: " + time);
        startTimerView.setText(String.valueOf(time));
    }

    /**
     * Show on the screen the elapsed time formated given a value in milli seconds    
     * @param time milli seconds
     */
    private void showElapsedTime(long time) {
        recordTimerView.setText(MediaUtils.formatElapsed(time));
        recordTimerView.setVisibility(View.VISIBLE);
    }

    /**
     * Setup the UI and the touch listener for the Camera based video recorder
     */
    private void setupVideoMode() {
        // Hide quickshare mode navigation bar
        if (quickShareBar != null) {
            quickShareBar.setVisibility(View.GONE);
        }

        // set a black fragment background
        if (getView() != null) {
            getView().setBackgroundColor(Color.BLACK);
        }

        setControlsVisibility(View.INVISIBLE);
        // Lazy open video camera fragment
        ensureVideoFragment();
        // Start video recorder start timer
        startCountdown();
        touchTarget.setOnTouchListener(createVideoTouchListener());
    }

    /**
     * Starts recording video through the video camera fragment
     * The recording will be stopped when the touch on the action button ends
     * As this was called from the startCountdown method, it already executes in the UI thread
     */
    private void startRecording() {
        UiLog.d(logTag, "request start recording");

        Fragment camFragment = getChildFragmentManager().findFragmentById(R.id.fl_quickshare_placeholder);
        if (camFragment != null && camFragment instanceof VideoCameraFragment) {
            // recordingActive holds the value startRecording returned. The callback passed here
            // also routes its result into onRecordFinished.
            recordingActive = ((VideoCameraFragment) camFragment)
                    .startRecording(new CameraCallbacks.ResultCallback() {
                        @Override
                        public void onResult(final Object file) {
                            // Executes in a different thread.
                            // Re-execute within UI Thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    onRecordFinished(file);
                                }
                            });

                        }
                    });

            // Greys out the icon that is being hovered by the user
            if (cameraState == Camera.CameraState.CAMERA_BACK) {
                secondaryActionItem.setAlpha(0.5f);
                recycleCamPlaceholder.setAlpha(0.5f);
            }
            else if (cameraState == Camera.CameraState.CAMERA_FRONT) {
                actionItem.setAlpha(0.5f);
                actionPlaceholder.setAlpha(0.5f);
            }
        }
    }

    /**
     * Asks the recorder to stop, this call is async and will trigger a callback
     */
    private void stopRecording() {
        UiLog.d(logTag, "request stop recording");

        Fragment camFragment = getChildFragmentManager().findFragmentById(R.id.fl_quickshare_placeholder);
        if (camFragment != null && camFragment instanceof VideoCameraFragment) {
            ((VideoCameraFragment) camFragment).stopRecording(new CameraCallbacks.ResultCallback() {
                @Override
                public void onResult(final Object file) {
                    // As in startRecording, the result is handed back to the UI thread before
                    // onRecordFinished runs.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            UiLog.d(logTag, "on record action callback: " + file);
                            onRecordFinished(file);
                        }
                    });
                    FileUtils.keepScreenOn(getActivity());
                }
            });
        }
        else {
            UiLog.e(logTag, "null or invalid camera fragment: " + camFragment);
            // Without a video fragment the stop is handled as a failed recording, so listeners
            // receive onCancel.
            onRecordFinished(null);
        }
    }

    /**
     * Asks the recorder to cancel the recording without saving or confirming
     */
    private void cancelRecording() {
        UiLog.d(logTag, "request cancel stop recoding");

        Fragment camFragment = getChildFragmentManager().findFragmentById(R.id.fl_quickshare_placeholder);
        if (camFragment != null && camFragment instanceof VideoCameraFragment) {
            ((VideoCameraFragment) camFragment).cancelRecording();
            // recordingActive is only cleared when a video fragment is found.
            recordingActive = false;
        }

        FileUtils.keepScreenOn(getActivity());
    }

    /**
     * Callback fired on recorder complete
     */
    private void onRecordFinished(Object file) {
        UiLog.d(logTag, "video record finished: " + file);

        // The camera fragment is removed and recordingActive cleared on every outcome, before
        // listeners are told.
        removeCameraFragment();
        recordingActive = false;

        // Success needs a Uri pointing at an existing file. A null, non-Uri or missing result,
        // including the null from the stopRecording fallback, becomes onCancel.
        if (file != null && file instanceof Uri
                && (!MediaUtils.isMissingFile((Uri) file))) {
            // Recording was successful
            Uri fileUri = (Uri) file;
            Intent results = new Intent();
            results.putExtra("com.galsavik.join.intent.extra.CAMERA_VIDEO", fileUri);

            for (ActionListener callback : actionListeners) {
                if (callback != null) {
                    UiLog.d(logTag, "Send action up to: " + callback);
                    callback.onAction(results, 4);
                }
            }
        }
        else {
            for (ActionListener callback : actionListeners) {
                if (callback != null) {
                    UiLog.d(logTag, "Send cancel action to: " + callback);
                    callback.onCancel();
                }
            }
        }
    }

    /**
     * Switch the camera to the back camera
     */
    private void switchToVideoCamera() {
        if (cameraState == Camera.CameraState.CAMERA_CLOSED || cameraState == Camera.CameraState.CAMERA_BACK) {
            return;
        }

        Fragment camFragment = getChildFragmentManager().findFragmentById(R.id.fl_quickshare_placeholder);
        if (camFragment != null && camFragment instanceof VideoCameraFragment) {
            primaryActionEntered = true;
            secondaryActionItem.setState(QuickShareItemState.NORMAL);
            actionItem.setState(QuickShareItemState.NORMAL);
            startCountdown();
            recycleCamPlaceholder.setImageResource(AttributeManager.INSTANCE
                    .getAttributeId(R.attr.quickShareChangeCameraActive));
            actionPlaceholder.setImageResource(AttributeManager.INSTANCE.getAttributeId(R.attr.quickShareVideoActive));
            ((VideoCameraFragment) camFragment).switchToBackCamera();
        }
    }

    /**
     * Switch the camera to the front camera
     */
    private void switchToFrontCamera() {
        // Ignored until the camera reports a state, and when already on the front camera, so
        // repeated move events do not restart the countdown.
        if (cameraState == Camera.CameraState.CAMERA_CLOSED || cameraState == Camera.CameraState.CAMERA_FRONT) {
            return;
        }

        Fragment camFragment = getChildFragmentManager().findFragmentById(R.id.fl_quickshare_placeholder);
        if (camFragment != null && camFragment instanceof VideoCameraFragment) {
            // On the front camera the two buttons swap roles: the secondary button shows the video
            // icon and the action button shows the change-camera icon. That is why the action
            // button is the one that leads to switchToVideoCamera.
            overSecondaryAction = true;
            // Switching restarts the countdown, so recording begins about 4 s after the switch
            // instead of continuing the old count.
            startCountdown();
            secondaryActionItem.setState(QuickShareItemState.HOVER);
            actionItem.setState(QuickShareItemState.HOVER);
            recycleCamPlaceholder.setImageResource(AttributeManager.INSTANCE
                    .getAttributeId(R.attr.quickShareVideoActive));
            actionPlaceholder.setImageResource(AttributeManager.INSTANCE
                    .getAttributeId(R.attr.quickShareChangeCameraActive));
            ((VideoCameraFragment) camFragment).switchToFrontCamera();
        }
    }

    /**
     * Add the PhotoCameraFragment to the UI and setup its parameters
     * @return the photo camera fragment
     */
    private PhotoCameraFragment ensurePhotoFragment() {
        // Check if the camera fragment is already being shown
        Fragment camFragment = getChildFragmentManager().findFragmentById(R.id.fl_quickshare_placeholder);

        PhotoCameraFragment fragment;

        if (camFragment != null && camFragment instanceof PhotoCameraFragment) {
            fragment = (PhotoCameraFragment) camFragment;
        }
        else {
            // Setup the camera intent
            Intent dataIntent = new Intent();
            dataIntent.putExtra("com.galsavik.join.intent.extra.EXTRA_CAMERA_HIDE_ACTION_BARS", true);

            fragment = PhotoCameraFragment.newInstance(dataIntent, this);
            // Add the fragment to the UI
            getChildFragmentManager().beginTransaction().replace(R.id.fl_quickshare_placeholder, fragment).commit();
        }

        return fragment;
    }

    /**
     * Set up the touch events for the photo camera
     * @return touch listener for the photo camera
     */
    private View.OnTouchListener createPhotoTouchListener() {
        return new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touching = true;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (trashItem.isTouchInside(event.getRawX(), event.getRawY())) {
                            overTrash = true;
                            trashItem.setState(QuickShareItemState.HOVER);
                        }
                        else {
                            overTrash = false;
                            trashItem.setState(QuickShareItemState.NORMAL);
                        }

                        if (mode.hasSecondaryAction()
                            && secondaryActionItem.isTouchInside(event.getRawX(), event.getRawY())) {
                            if (!overSecondaryAction) {
                                hoverPhotoSecondary();
                            }
                        }
                        else {
                            overSecondaryAction = false;
                        }

                        if (mode.hasSecondaryAction()
                            && actionItem.isTouchInside(event.getRawX(), event.getRawY())) {
                            if (!primaryActionEntered) {
                                switchToPhotoCamera();
                            }
                        }
                        else {
                            primaryActionEntered = false;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        touching = false;

                        // trashItem only becomes visible once the camera reports its state while
                        // the finger is still down. A release before that cancels instead of
                        // taking a photo.
                        if (trashItem.getVisibility() == View.VISIBLE
                            && !trashItem.isTouchInside(event.getRawX(), event.getRawY())) {
                            trashItem.setState(QuickShareItemState.NORMAL);
                            requestTakePhoto();
                        }
                        else {
                            trashItem.setState(QuickShareItemState.NORMAL);
                            FileUtils.keepScreenOn(getActivity());
                            removeCameraFragment();
                            for (ActionListener callback : actionListeners) {
                                if (callback != null) {
                                    UiLog.d(logTag, "Send cancel action to: " + callback);
                                    callback.onCancel();
                                }
                            }
                        }

                        trashPlaceholder.setVisibility(View.INVISIBLE);
                        trashItem.setVisibility(View.INVISIBLE);
                        actionPlaceholder.setVisibility(View.INVISIBLE);
                        actionItem.setVisibility(View.INVISIBLE);
                        actionItem.setState(QuickShareItemState.NORMAL);
                        recycleCamPlaceholder.setVisibility(View.INVISIBLE);
                        secondaryActionItem.setVisibility(View.INVISIBLE);
                        secondaryActionItem.setState(QuickShareItemState.NORMAL);
                        actionPlaceholder.setOnTouchListener(null);
                        touchTarget.setOnTouchListener(null);
                        break;
                }

                return true;
            }
        };
    }

    /**
     * Setup the UI and touch listeners for the photo taking mode
     */
    private void setupPhotoMode() {
        // Hide quickshare mode navigation bar
        if (quickShareBar != null) {
            quickShareBar.setVisibility(View.GONE);
        }

        // set a black fragment background
        if (getView() != null) {
            getView().setBackgroundColor(Color.BLACK);
        }

        setControlsVisibility(View.INVISIBLE);
        // Lazy open photo camera fragment
        ensurePhotoFragment();
        // Listen to touch events
        touchTarget.setOnTouchListener(createPhotoTouchListener());
    }

    /**
     * Ask the photo camera to take a photo, this is an async request, the result is sent as a callback
     */
    private void requestTakePhoto() {
        UiLog.d(logTag, "request take photo");
        Fragment camFragment = getChildFragmentManager().findFragmentById(R.id.fl_quickshare_placeholder);

        if (camFragment != null && camFragment instanceof PhotoCameraFragment) {
            PhotoCameraFragment photoFragment = (PhotoCameraFragment) camFragment;
            UiLog.d(logTag, "start request take photo");

            photoFragment.takePhoto(new CameraCallbacks.ResultCallback() {
                @Override
                public void onResult(Object result) {
                    // The camera fragment is removed before the result is inspected, so every
                    // outcome leaves the placeholder empty.
                    removeCameraFragment();
                    if (result == null) {
                        UiLog.e(logTag, "error taking photo");
                        for (ActionListener callback : actionListeners) {
                            if (callback != null) {
                                UiLog.d(logTag, "Send cancel action to: " + callback);
                                callback.onCancel();
                            }
                        }
                        FileUtils.keepScreenOn(getActivity());
                    }
                    else {
                        String mediaPath = FileUtils.getFilePathFromUri((Uri) result);
                        UiLog.d(logTag, "photo file path: " + mediaPath);

                        // A Uri whose file path cannot be resolved is treated as a failure and
                        // reported as onCancel.
                        if (!TextUtils.isEmpty(mediaPath)) {
                            Uri fileUri = (Uri) result;
                            UiLog.d(logTag, "photo uri: " + fileUri);
                            Intent results = new Intent();
                            results.putExtra("com.galsavik.join.intent.extra.CAMERA_PICTURE", fileUri);
                            results.putExtra("com.galsavik.join.intent.extra.IMAGE_SIZE", FileTransferValues.MediaSize.MEDIUM);

                            for (ActionListener callback : actionListeners) {
                                if (callback != null) {
                                    UiLog.d(logTag, "Send action up to: " + callback);
                                    callback.onAction(results, 2);
                                }
                            }
                        }
                        else {
                            for (ActionListener callback : actionListeners) {
                                if (callback != null) {
                                    UiLog.d(logTag, "Send cancel action to: " + callback);
                                    callback.onCancel();
                                }
                            }
                        }

                        FileUtils.keepScreenOn(getActivity());
                    }
                }
            });
        }
        else {
            UiLog.e(logTag, "null or invalid camera fragment: " + camFragment);
            removeCameraFragment();
            for (ActionListener callback : actionListeners) {
                if (callback != null) {
                    UiLog.d(logTag, "Send cancel action to: " + callback);
                    callback.onCancel();
                }
            }
        }
    }

    private void switchToPhotoCamera() {
        // Like switchToVideoCamera, this is ignored until the camera has a state and when already
        // on the back camera.
        if (cameraState == Camera.CameraState.CAMERA_CLOSED || cameraState == Camera.CameraState.CAMERA_BACK) {
            return;
        }

        Fragment camFragment = getChildFragmentManager().findFragmentById(R.id.fl_quickshare_placeholder);
        if (camFragment != null && camFragment instanceof PhotoCameraFragment) {
            primaryActionEntered = true;
            secondaryActionItem.setState(QuickShareItemState.NORMAL);
            actionItem.setState(QuickShareItemState.NORMAL);
            recycleCamPlaceholder.setImageResource(AttributeManager.INSTANCE
                    .getAttributeId(R.attr.quickShareChangeCameraActive));
            actionPlaceholder.setImageResource(AttributeManager.INSTANCE.getAttributeId(R.attr.quickSharePhotoActive));
            ((PhotoCameraFragment) camFragment).switchToBackCamera();
        }
    }

    private void hoverPhotoSecondary() {
        // Unlike switchToFrontCamera, this does not check cameraState and restarts no countdown.
        Fragment camFragment = getChildFragmentManager().findFragmentById(R.id.fl_quickshare_placeholder);
        if (camFragment != null && camFragment instanceof PhotoCameraFragment) {
            overSecondaryAction = true;
            secondaryActionItem.setState(QuickShareItemState.HOVER);
            actionItem.setState(QuickShareItemState.HOVER);
            recycleCamPlaceholder.setImageResource(AttributeManager.INSTANCE
                    .getAttributeId(R.attr.quickSharePhotoActive));
            actionPlaceholder.setImageResource(AttributeManager.INSTANCE
                    .getAttributeId(R.attr.quickShareChangeCameraActive));
            ((PhotoCameraFragment) camFragment).switchToFrontCamera();
        }
    }

    /**
     * Setup the UI and touch listeners for the audio recording mode
     */
    private void setupAudioMode() {
        setControlsVisibility(View.VISIBLE);

        showControls();

        // Show quickshare mode navigation bar
        if (quickShareBar != null) {
            quickShareBar.setVisibility(View.VISIBLE);
        }

        audioPath = StorageManager.getInstance().createTempFilePath("audio", ".m4a");
        // With an empty temp path nothing is recorded and no touch listener is attached, even
        // though the controls were already made visible.
        if (!TextUtils.isEmpty(audioPath)) {
            int recTimeLimit
                    = FileTransferUtils.isMmsTech(tech)
                        ? ModuleManager
                                .getInstance()
                                .getIntSetting("Recent", "audio_time_limit_mms")
                        : ModuleManager
                                .getInstance()
                                .getIntSetting("Recent", "audio_time_limit_ip");
            long maxSize = FileTransferUtils.isMmsTech(tech) ? 256000L
                    : com.calmetra.wmc.accounts.AccountManager.getInstance().getConfig().getMaxLength();

            UiLog.d(logTag, "start recording, tech: " + tech + " path: " + audioPath + " time limit: " + recTimeLimit
                    + " size limit: " + maxSize);
            // Attach touch listener, further changes are done on the touch callbacks
            attachAudioTouchListener();
            // Trigger the recording, results are received on the callbacks
            AudioRecorder.getInstance().addListener(QuickShareFragment.this);
            // The time limit is multiplied by 1000 and the size by 1024 before being passed. For
            // example, a time limit of 60 becomes 60000, and an MMS chat passes 256000 * 1024 =
            // 262144000.
            AudioRecorder.getInstance().startRecording(audioPath, recTimeLimit * 1000, maxSize * 1024L);
        }
    }

    /**
     * Creates the Audio recording touch listener
     * The listener manages events such as button down, up, pressed
     * @return touch listener for the audio recorder
     */
    private View.OnTouchListener createAudioTouchListener() {
        return new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touching = true;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (trashItem.isTouchInside(event.getRawX(), event.getRawY())) {
                            overTrash = true;
                            trashItem.setState(QuickShareItemState.HOVER);
                            showMessage(getString(R.string.quick_share_alert_label_release_to_cancel_audio));
                        }
                        else {
                            overTrash = false;
                            trashItem.setState(QuickShareItemState.NORMAL);
                        }

                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        touching = false;
                        if (trashItem.isTouchInside(event.getRawX(), event.getRawY())) {
                            trashItem.setState(QuickShareItemState.NORMAL);
                            resetTouchState();
                            removeCameraFragmentAudio();
                            // The listener is removed before the stop request, so a recording
                            // dropped on the trash does not come back as a result through
                            // onRecordStopped. Listeners get onCancel directly below instead.
                            AudioRecorder.getInstance().removeListener(QuickShareFragment.this);
                            AudioRecorder.getInstance().stopRecording();

                            for (ActionListener callback : actionListeners) {
                                if (callback != null) {
                                    UiLog.d(logTag, "Send cancel action to: " + callback);
                                    callback.onCancel();
                                }
                            }
                        }
                        else {
                            // Here the stop is requested while this fragment is still registered
                            // with the recorder. That way the stop callback can still reach
                            // onRecordStopped, which decides between onAction and onCancel.
                            stopAudioRecorder();
                        }
                        break;
                }

                return true;
            }
        };
    }

    /**
     * Attach the audio recorder touchListener to the touchTarget view
     */
    private void attachAudioTouchListener() {
        // This is also called from onRecordStarted. Attaching it before the recorder starts means
        // a release that comes before the start callback is still handled.
        touchTarget.setOnTouchListener(createAudioTouchListener());
    }

    /**
     * Starts the audio recording timer
     * The timer loops, reporting the elapsed time every second, until
     * its callbacks are removed by resetTouchState
     */
    private void startAudioTimer() {
        lastAudioTickTime = SystemClock.uptimeMillis();
        showAudioElapsed(0);

        audioTimerHandler.removeCallbacksAndMessages(null);
        audioTimerHandler.postDelayed(new Runnable() {
            public void run() {
                long elapsed;
                long startTime = lastAudioTickTime;

                // Do not update elapsed time if over the trash icon
                if (!overTrash) {
                    long currentTime = SystemClock.uptimeMillis();
                    elapsed = currentTime - startTime;
                    showAudioElapsed(elapsed);
                }

                audioTimerHandler.postDelayed(this, 1000);
            }
        }, 1000);
    }

    /**
     * Stops the audio timer and hides the message
     */
    private void resetTouchState() {
        // This is the only place the audio timer loop ends, since the loop reschedules itself
        // every 1000 ms.
        audioTimerHandler.removeCallbacksAndMessages(null);
        hideMessage();
    }

    /**
     * Fired by the timer each second, this shows the elapsed time on the screen
     * @param time elapsed time in milliseconds
     */
    private void showAudioElapsed(long time) {
        showMessage(MediaUtils.formatElapsed(time));
    }

    /**
     * Stops the audio recording
     */
    private void stopAudioRecorder() {
        UiLog.d(logTag, "stopAudioRecorder");
        AudioRecorder.getInstance().stopRecording();
        AudioRecorder.getInstance().removeListener(QuickShareFragment.this);
    }

    /**
     * Removes the Audio Recorder specific UI elements from the screen
     * This is fired by both cancelling and stopping the recording
     */
    private void removeCameraFragmentAudio() {
        trashPlaceholder.setVisibility(View.INVISIBLE);
        trashItem.setVisibility(View.INVISIBLE);
        actionPlaceholder.setVisibility(View.INVISIBLE);
        actionItem.setVisibility(View.INVISIBLE);
        actionPlaceholder.setOnTouchListener(null);
        // Detaching the mode's listener means later touches on the target are no longer handled as
        // part of this recording.
        touchTarget.setOnTouchListener(null);
        FileUtils.keepScreenOn(getActivity());
    }

    /**
     * Opens the quickshare fragment for a specific chat in a specific view
     * @param _touchTarget target view
     * @param newMode quickshare mode to open
     * @param newTech Media chat technology
     */
    public void open(View _touchTarget, QuickShareFragmentMode newMode, ChatMessage.Tech newTech) {
        FileUtils.lockOrientation(getActivity());

        mode = newMode;
        tech = newTech;
        touchTarget = _touchTarget;

        // Adjust the position of the center square icon
        // Calculate the distance of the right border of the target to the right border of the screen
        int[] coordinates = new int[2];
        touchTarget.getLocationOnScreen(coordinates);
        int screenWidth = FileUtils.getDisplaySize(getActivity()).x;
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) actionPlaceholder.getLayoutParams();
        // This aligns the right edge of the action icon with the right edge of the target. For
        // example, on a 1080 px wide screen, a target at x = 900 that is 120 px wide gives a
        // margin of 60.
        params.rightMargin = screenWidth - (coordinates[0] + touchTarget.getWidth());
        actionPlaceholder.setLayoutParams(params);

        // Simulate a long press on the target view
        onLongPress();
    }

    /**
     * Shows the quickshare fragment with the selected mode instructions, this uses a delay timer to
     * auto cancel the view
     * @param _touchTarget target view
     * @param newMode quickshare mode to open
     */
    public void openForMode(View _touchTarget, QuickShareFragmentMode newMode) {
        // openForMode never changes mode or tech, so setControlsVisibility and later calls act on
        // the mode last set by open.
        setControlsVisibility(View.INVISIBLE);

        FileUtils.lockOrientation(getActivity());

        // Adjust the position of the center square icon
        // Calculate the distance of the right border of the target to the right border of the screen
        int[] coordinates = new int[2];
        _touchTarget.getLocationOnScreen(coordinates);
        int screenWidth = FileUtils.getDisplaySize(getActivity()).x;
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) actionPlaceholder.getLayoutParams();
        params.rightMargin = screenWidth - (coordinates[0] + _touchTarget.getWidth());
        actionPlaceholder.setLayoutParams(params);

        // Show quickshare mode navigation bar
        if (quickShareBar != null) {
            quickShareBar.setVisibility(View.VISIBLE);
        }

        String message = null;
        int icon = 0;

        switch (newMode) {
            case RECORD_AUDIO:
                icon = AttributeManager.INSTANCE.getAttributeId(R.attr.quickShareAudioDisable);
                message = getString(R.string.quick_share_alert_label_tap_info_audio);
                break;
            case RECORD_VIDEO:
                icon = AttributeManager.INSTANCE.getAttributeId(R.attr.quickShareVideoDisable);
                message = getString(R.string.quick_share_alert_label_tap_info_video);
                break;
            case TAKE_PHOTO:
                icon = AttributeManager.INSTANCE.getAttributeId(R.attr.quickSharePhotoDisable);
                message = getString(R.string.quick_share_alert_label_tap_info_photo);
                break;
            default:
                break;
        }

        if (icon != 0) {
            actionPlaceholder.setImageResource(icon);
            actionPlaceholder.setVisibility(View.VISIBLE);
        }

        // For NONE the message is null, which TextView shows as empty text.
        showMessage(message);

        // Setup delayed timer to remove the controls
        if (getView() != null) {
            getView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The cancel is only sent, 2000 ms later, if the fragment is still attached
                    // and has a view.
                    if (getActivity() != null
                        && getView() != null && isAdded()) {
                        for (ActionListener callback : actionListeners) {
                            if (callback != null) {
                                UiLog.d(logTag, "Send cancel action to: " + callback);
                                callback.onCancel();
                            }
                        }
                        FileUtils.keepScreenOn(getActivity());
                    }
                }
            }, COUNTDOWN_TICK_MS);
        }
    }

    /**
     * Add an action listener
     * @param listener listener to add
     */
    public void addActionListener(ActionListener listener) {
        // Registrations made before onActivityCreated are ignored because the list does not exist
        // yet. onActivityCreated also replaces the list, which drops earlier listeners. The same
        // listener is kept only once.
        if (actionListeners != null && !actionListeners.contains(listener)) {
            actionListeners.add(listener);
        }
    }

    /**
     * Remove an action listener
     * @param listener listener to remove
     */
    public void removeActionListener(ActionListener listener) {
        if (actionListeners != null && actionListeners.contains(listener)) {
            actionListeners.remove(listener);
        }
    }

    /**
     * Removes the camera fragment instance from the layout
     */
    private void removeCameraFragment() {
        // Remove camera fragment
        Fragment camFragment = getChildFragmentManager().findFragmentById(R.id.fl_quickshare_placeholder);
        // The removal is only committed while this fragment is added. The background is reset
        // either way, undoing the black set by the video and photo setup.
        if (camFragment != null && isAdded()) {
            getChildFragmentManager().beginTransaction().remove(camFragment).commit();
        }

        // restore the fragment background
        if (getView() != null) {
            getView().setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void onRecordStarted() {
        attachAudioTouchListener();
        // The timer starts from the start callback, so the displayed time counts from when the
        // recorder reported it had started.
        startAudioTimer();
    }

    @Override
    public void onRecordStopped() {
        resetTouchState();
        removeCameraFragmentAudio();
        Intent audioFileUri = null;

        // Only a non-empty file that still exists counts as a result. Otherwise every listener
        // receives onCancel.
        if (FileStore.size(new FileStorePath(audioPath)) > 0
            && !MediaUtils.isMissingFile(audioPath)) {
            audioFileUri = new Intent();
            audioFileUri.putExtra("com.galsavik.join.intent.extra.FILE_URI", audioPath);
        }

        for (ActionListener callback : actionListeners) {
            if (callback != null) {
                UiLog.d(logTag, "Send action up to: " + callback);

                if (audioFileUri != null) {
                    // Listeners receive 6 for audio, compared with 4 for video in onRecordFinished
                    // and 2 for photos in requestTakePhoto.
                    callback.onAction(audioFileUri, 6);
                }
                else {
                    callback.onCancel();
                }
            }
        }
    }

    @Override
    public void onRecordFailed() {
        MessageUtils.showError(getActivity().findViewById(android.R.id.content),
                R.string.audio_record_error_occur);
        FileUtils.keepScreenOn(getActivity());
    }

    /**
     * Run a ScaleX animation on the given view
     */
    private void animateItemIn(QuickShareItem view) {
        // The item starts at zero scale and zero alpha, then bounces to full size and opacity over
        // 300 ms. The animator runs without an explicit start() call.
        view.setScaleY(0);
        view.setScaleX(0);
        view.setAlpha(0);
        view.animate()
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(300)
                .alpha(1f)
                .setInterpolator(new BounceInterpolator());
    }

    /**
     * Show icons using an animation
     */
    private void showControls() {
        animateItemIn(actionItem);
        animateItemIn(trashItem);
        if (mode.hasSecondaryAction()) {
            animateItemIn(secondaryActionItem);
        }
        else {
            recycleCamPlaceholder.setVisibility(View.INVISIBLE);
            secondaryActionItem.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Set the visibility of all the quickshare controls
     * @param visibility view visibility to apply
     */
    private void setControlsVisibility(int visibility) {
        actionPlaceholder.setVisibility(visibility);
        actionItem.setVisibility(visibility);
        trashPlaceholder.setVisibility(visibility);
        trashItem.setVisibility(visibility);
        // Secondary controls are only touched in modes that use them, and timer views only in
        // video mode. Hiding everything in audio mode therefore leaves them as they were.
        if (mode.hasSecondaryAction()) {
            recycleCamPlaceholder.setVisibility(visibility);
            secondaryActionItem.setVisibility(visibility);
        }

        if (mode.equals(QuickShareFragmentMode.RECORD_VIDEO)) {
            recordTimerView.setVisibility(visibility);
            startTimerView.setVisibility(visibility);
        }
    }

    @Override
    public void onCameraStateChanged(Camera.CameraState state) {
        // The stored state gates the camera switch methods and the dimming in startRecording.
        cameraState = state;
        // Controls appear only if the camera reports while the finger is still down. showControls
        // animates them in the first time, while the action placeholder is not yet visible.
        if (touching) {
            if (actionPlaceholder.getVisibility() != View.VISIBLE) {
                showControls();
            }
            setControlsVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCameraReady(Camera.CameraState state) {
        cameraState = state;
        if (touching) {
            setControlsVisibility(View.VISIBLE);
        }
    }
}
