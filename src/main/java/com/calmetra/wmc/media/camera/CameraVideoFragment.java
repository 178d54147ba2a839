/*
 * Records videos through a LegacyCameraController and drives the screen around it: a live preview,
 * an elapsed-time label and a file-size progress bar while recording, then a preview mode that
 * shows a thumbnail of the result. The flags recording and previewMode, with capturedUri and
 * previewBitmap, are saved in and restored from the instance state, and they decide what onResume,
 * the back key and resetCamera do. onActivityCreated reads the arguments, then the saved state,
 * then posts the camera setup. onCameraStarted marks the camera ready under a lock that
 * startRecordingVideo checks before it starts the recorder. Stopping always goes through
 * saveRecording, then a media scan of the output file.
 */
package com.calmetra.wmc.media.camera;

import android.Manifest;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.galsavik.join.R;
import com.calmetra.wmc.calls.CallHandlerHolder;
import com.calmetra.wmc.calls.CallsManager;
import com.calmetra.wmc.calls.ConferenceManager;
import com.calmetra.wmc.components.SnackbarUtils;
import com.calmetra.wmc.components.font.FontTextView;
import com.calmetra.wmc.media.camera.CameraController.Quality;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.utils.AppUtils;
import com.calmetra.wmc.utils.CompatibilityUtils;
import com.calmetra.wmc.utils.DeviceUtils;
import com.calmetra.wmc.utils.PermissionUtils;

import java.lang.ref.WeakReference;

import unnamed.DialogManager;
import unnamed.ListItemConfig;
import unnamed.UiLog;

/**
 * Camera fragment for recording videos. It handles:<br>
 * <p>
 * - The {@link LegacyCameraController} instance and its camera preview.<br>
 * - The record timer and the file size progress while the user records a video.<br>
 * - The preview thumbnail of the recorded video.<br>
 * - Dialogs for the video quality and for a failure to play the video.<br>
 */
public class CameraVideoFragment extends CameraFragmentBase<LegacyCameraController> implements CameraModeListener {

    /**
     * Looked up in startTimer, so it stays null until the first recording starts; resetTimer and
     * resetCamera check for null before touching it.
     */
    private FontTextView timerText;
    /**
     * Holds the one running progress animation; updateProgress cancels it before starting the
     * next, so two animations never fight over the bar.
     */
    private ValueAnimator progressAnimator;
    View splashView;
    ProgressBar progressBar;

    /**
     * MEDIUM when the arguments lack the quality key, and null when there are no arguments at all.
     */
    Quality quality;
    /**
     * Zero when the arguments or the key are absent; startTimer shows the progress bar only for a
     * positive value, and updateProgress gives the file size as a percent of it.
     */
    long sizeLimit;
    CameraPreview cameraPreview;

    /**
     * Uptime in milliseconds taken when startTimer runs; resetTimer sets it back to 0.
     */
    long recordStartTime = 0;
    /**
     * Carries the timer ticks: startTimer posts timerRunnable on it and resetTimer removes it
     * again.
     */
    Handler mHandler = new Handler();

    /**
     * Thumbnail of the recorded video; it is kept across recreation through the instance state and
     * recycled in resetCamera.
     */
    private Bitmap previewBitmap = null;
    /**
     * Output uri read from the camera in saveRecording and kept in the instance state.
     */
    Uri capturedUri;

    /**
     * True only after startVideoRecorder succeeds; saveRecording and resetCamera clear it.
     */
    boolean recording = false;
    /**
     * Set by enterPreviewMode and cleared by resetCamera; onResume and the back key branch on it.
     */
    boolean previewMode = false;
    /**
     * When true, neither the camera buttons nor the done buttons are shown.
     */
    boolean hideActionBars = true;
    /**
     * Written only in onCameraStarted and read in startRecordingVideo, both inside
     * cameraReadyLock, so the two sides see the same value.
     */
    private Boolean cameraReady3 = false;
    private final Object cameraReadyLock = new Object();
    /**
     * Restored from the uri that onSaveInstanceState takes from the camera.
     */
    Uri fileUri = null;
    WeakReference<CameraVideoFragment> weakSelf;
    /**
     * Defaults to 2 in onActivityCreated; the arguments can override it, and then the saved camera
     * mode.
     */
    int previewContainerMode;

    /**
     * Set only by newInstance; a fragment built any other way forwards no camera events.
     */
    private CameraModeListener listener;

    /**
     * Posted by startTimer with a 500 ms delay and removed by resetTimer.
     */
    private Runnable timerRunnable = new RecordTimerRunnable(this);

    public CameraVideoFragment() {
        super();
        logTag = "CameraVideoFragment";
    }

    /**
     * The super call creates the orientation listener and the zoom detector. Arguments are read
     * before the saved state, so a restored fragment keeps its own values over the intent's.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reset first so that, without arguments, quality stays null instead of keeping an older
        // value.
        this.quality = null;
        this.previewContainerMode = 2;
        weakSelf = new WeakReference<>(this);

        if (getArguments() != null) {
            this.sizeLimit = getArguments().getLong("com.galsavik.join.intent.extra.SIZE_LIMIT");
            this.hideActionBars = getArguments().getBoolean("com.galsavik.join.intent.extra.EXTRA_CAMERA_HIDE_ACTION_BARS", false);
            // With no quality key the default is MEDIUM; with the key, the serialized value is
            // cast back to Quality.
            this.quality = getArguments().containsKey("com.galsavik.join.intent.extra.QUALITY") ? (Quality) getArguments()
                    .getSerializable("com.galsavik.join.intent.extra.QUALITY") : Quality.MEDIUM;
            this.previewContainerMode = getArguments().getInt("com.galsavik.join.intent.extra.EXTRA_PREVIEW_CONTAINER_MODE", previewContainerMode);
            this.isFrontCamera = getArguments().getBoolean("com.galsavik.join.intent.extra.CAMERA_PICTURE_FRONT_CAMERA", false);
        }

        // Restore instance state
        if (savedInstanceState != null) {
            // A missing key falls back differently per field: hideActionBars defaults to true here
            // but to false when read from the arguments.
            previewMode = savedInstanceState.getBoolean("preview_mode", false);
            // Falls back to the value just read from the arguments, not to false.
            isFrontCamera = savedInstanceState.getBoolean("is_front_camera", isFrontCamera);
            hideActionBars = savedInstanceState.getBoolean("hide_action_bars", true);
            recording = savedInstanceState.getBoolean("recorder", false);
            previewBitmap = savedInstanceState.getParcelable("bitmap_preview");
            capturedUri = savedInstanceState.getParcelable("captured_uri");
            previewContainerMode = savedInstanceState.getInt("preview_container_mode", previewContainerMode);
            fileUri = savedInstanceState.getParcelable("file_uri");
        }

        // Runs last so the setup it posts sees the fields read above; it does nothing if the view
        // is not created.
        findViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Re-enters preview mode on the thumbnail path, reusing the bitmap already held instead of
        // building a new one.
        if (previewMode) {
            enterPreviewMode(true);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(R.layout.camera_video_screen, container, false);
    }

    @Override
    public void onDestroy() {
        // Only drops the reference; resetCamera is the path that calls recycle on the bitmap.
        if (previewBitmap != null) {
            previewBitmap = null;
        }
        UiLog.d(logTag, "on destroy");
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Finalizes a recording in progress when the fragment leaves the foreground; it returns at
        // once when nothing records.
        saveRecording();

        if (cameraPreview != null) {
            // The ready callback is cleared before the reset, so the paused fragment is not told
            // about a camera it no longer shows.
            cameraPreview.setCameraReadyCallback(null);
            cameraPreview.resetPreview();
        }

        UiLog.d(logTag, "on pause");
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only the live preview is restarted; in preview mode the container is emptied first,
        // because showThumbnailView adds a new ImageView on each call.
        if (cameraPreview != null && !previewMode) {
            cameraPreview.setCameraReadyCallback(this);
            cameraPreview.restartPreview();
        }
        if (previewContainer != null && previewMode) {
            previewContainer.removeAllViews();
            enterPreviewMode(true);
        }

        UiLog.d(logTag, "on resume");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The keys must match those read in onActivityCreated. Without a camera, the mode and the
        // file uri are not stored, and a restore falls back to the argument values.
        outState.putBoolean("preview_mode", previewMode);
        outState.putBoolean("hide_action_bars", hideActionBars);
        outState.putBoolean("recorder", recording);
        outState.putParcelable("captured_uri", capturedUri);
        outState.putBoolean("is_front_camera", isFrontCamera);

        if (camera != null) {
            outState.putInt("preview_container_mode", camera.getMode());
            outState.putParcelable("file_uri", camera.getOutputUri());
        }

        if (previewBitmap != null) {
            outState.putParcelable("bitmap_preview", previewBitmap);
        }

        super.onSaveInstanceState(outState);
    }

    /**
     * Enters in preview mode for a recorded video, hiding the camera buttons,
     * showing the done buttons (unless the action bars are hidden) and either
     * showing the thumbnail view or generating the thumbnail bitmap.
     *
     * @see #showThumbnailView()
     * @see #generateThumbnail()
     */

    final void enterPreviewMode(boolean from_gallery) {
        // A false argument only builds the bitmap and unlocks the orientation; the image is added
        // later, when a call with true reaches showThumbnailView.
        previewMode = true;
        // The camera buttons are always hidden here, while the done buttons appear only when the
        // action bars are not hidden.
        buttonsWrapper.setVisibility(View.GONE);
        if (!hideActionBars) {
            doneButtonsWrapper.setVisibility(View.VISIBLE);
        }

        if (from_gallery)
            showThumbnailView();
        else
            generateThumbnail();
    }

    /**
     * Generates a video's thumbnail bitmap through
     * {@link ThumbnailUtils#createVideoThumbnail(String, int)}.
     * <br>
     * Created to be used on {@link #enterPreviewMode(boolean)}
     *
     * @see #showThumbnailView()
     */
    private void generateThumbnail() {
        // MINI_KIND asks for a small thumbnail; createVideoThumbnail returns null when no frame
        // can be read, and showThumbnailView then falls back to black.
        previewBitmap = ThumbnailUtils.createVideoThumbnail(camera.getOutputPath(), MediaStore.Video.Thumbnails.MINI_KIND);
        // The orientation is unlocked once the recording is over and the thumbnail is built.
        AppUtils.unlockOrientation(getActivity());
    }

    /**
     * Adds a centered {@link ImageView} to the preview container showing the
     * generated thumbnail bitmap, or a black background when there is none.
     * <br>
     * Does nothing when the activity is null or finishing.
     *
     * @see #generateThumbnail()
     */
    private void showThumbnailView() {
        // Skipped when the fragment is detached or its activity is closing, so no view is added to
        // a dying screen.
        if (getActivity() != null && !getActivity().isFinishing()) {
            FrameLayout.LayoutParams imageViewLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            imageViewLayoutParams.gravity = Gravity.CENTER;
            ImageView previewImage = new ImageView(getActivity());
            previewImage.setLayoutParams(imageViewLayoutParams);
            // With adjustViewBounds the centered thumbnail keeps its aspect ratio inside the
            // full-size view.
            previewImage.setAdjustViewBounds(true);

            if (previewBitmap != null) {
                previewImage.setImageBitmap(previewBitmap);
            } else {
                previewImage.setBackgroundColor(CompatibilityUtils.getColorCompat(R.color.black));
            }
            previewContainer.addView(previewImage);
        }
    }

    /**
     * Initializes the video view components, these being mainly its splash view, camera preview,
     * and the buttons declared in {@link CameraFragmentBase}.
     * <br>
     * This method also checks whether the current fragment's view is null,
     * returning if true.
     */
    private void findViews() {
        // Without a view every view field stays unset, and no setup is posted.
        if (getView() == null)
            return;

        splashView = getView().findViewById(R.id.camera_splash);
        // The splash is shown and the preview container and both button wrappers are hidden until
        // the posted setup runs.
        splashView.setVisibility(View.VISIBLE);

        previewContainer = (CameraPreviewContainer) getView().findViewById(R.id.camera_preview);
        previewContainer.setVisibility(View.GONE);

        takePictureButton = (ImageView) getView().findViewById(R.id.iv_camera_take_picture);
        rotateButton = (ImageView) getView().findViewById(R.id.iv_camera_rotate);
        settingsButton = (ImageView) getView().findViewById(R.id.iv_camera_settings);
        retakeButton = (ImageView) getView().findViewById(R.id.iv_camera_retake);
        playButton = (ImageView) getView().findViewById(R.id.iv_camera_play);
        doneButton = (ImageView) getView().findViewById(R.id.iv_camera_done);
        doneButtonsWrapper = (RelativeLayout) getView().findViewById(R.id.rl_camera_done_buttons_wrapper);
        buttonsWrapper = (RelativeLayout) getView().findViewById(R.id.rl_camera_buttons_wrapper);

        buttonsWrapper.setVisibility(View.GONE);
        doneButtonsWrapper.setVisibility(View.GONE);

        // Posting defers the setup until the current call, onActivityCreated or resetCamera, has
        // returned.
        new Handler().post(new CameraSetupRunnable(this));
    }

    final void showPlayVideoError() {
        final ListItemConfig.Builder builder = new ListItemConfig.Builder(0, 0);

        // The prefix identifies the dialog; the quality dialog uses its own prefix the same way as
        // the id it checks.
        builder.setPrefix("Play video");
        builder.setSubject(getActivity().getString(R.string.camera_title));
        builder.setTitle(getActivity().getString(R.string.camera_play_video_failed));
        builder.setLimit(ThemeAttributes.INSTANCE.getResourceId(R.attr.customDialogSharePhoto));
        // The only action is a cancel entry.
        builder.addSecondary(getString(R.string.dialog_cancel), 1);

        final ListItemConfig view = builder.build();
        DialogManager.get().createDialogFromRequest(view);
    }

    final void showQualityDialog() {

        // Acts as a toggle: a second call while the dialog shows closes it instead of stacking
        // another.
        if (DialogManager.get().isDialogVisible("Video quality")) {
            DialogManager.get().removeDialogById("Video quality");
        } else {
            final ListItemConfig.Builder builder = new ListItemConfig.Builder(1, 0);

            builder.setPrefix("Video quality");
            builder.setSubject(getActivity().getString(R.string.camera_video_quality));
            builder.setLimit(ThemeAttributes.INSTANCE.getResourceId(R.attr.customDialogVideoQualityIcon));

            // Exactly the current quality gets the on icon; for a MEDIUM camera the medium entry
            // is on, and high and low are off.
            int resOnIcon = ThemeAttributes.INSTANCE.getResourceId(R.attr.radioButtonOn);
            int resOffIcon = ThemeAttributes.INSTANCE.getResourceId(R.attr.radioButtonOff);
            int resHighIcon = resOffIcon;
            int resMediumIcon = resOffIcon;
            int resLowIcon = resOffIcon;

            Quality tempQuality = camera.getQuality();
            switch (tempQuality) {
                case HIGH:
                    resHighIcon = resOnIcon;
                    break;

                case MEDIUM:
                    resMediumIcon = resOnIcon;
                    break;

                case LOW:
                    resLowIcon = resOnIcon;
                    break;
            }

            // High and medium are listed only when CameraUtils reports a distinct profile for the
            // camera orientation; low is always listed, so the dialog has one to three entries.
            if (CameraUtils.isDistinctVideoProfile(Quality.HIGH, camera.getCameraOrientation()))
                builder.addEntry(getActivity().getString(R.string.camera_video_quality_high), resHighIcon, new HighQualityCallback(this));
            if (CameraUtils.isDistinctVideoProfile(Quality.MEDIUM, camera.getCameraOrientation()))
                builder.addEntry(getActivity().getString(R.string.camera_video_quality_medium), resMediumIcon, new MediumQualityCallback(this));
            builder.addEntry(getActivity().getString(R.string.camera_video_quality_low), resLowIcon, new LowQualityCallback(this));

            DialogManager.get().createDialogFromRequest(builder.build());
        }
    }

    /**
     * The views are looked up on each start; the label resets to 00:00 right away, and any earlier
     * tick is removed before the first new one is posted, so one chain of ticks runs at a time.
     */
    final void startTimer() {
        // Update timer
        timerText = (FontTextView) getView().findViewById(R.id.tv_record_timer);
        progressBar = (ProgressBar) getView().findViewById(R.id.sb_record_size);

        timerText.setVisibility(View.VISIBLE);
        updateTimerText(0);

        recordStartTime = SystemClock.uptimeMillis();
        mHandler.removeCallbacks(timerRunnable);
        mHandler.postDelayed(timerRunnable, 500);

        // The size bar appears only with a positive limit; otherwise it keeps its earlier
        // visibility.
        if (sizeLimit > 0) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(0);
        }
    }

    final void stopRecorder() {
        // Same stop path without a callback: save, then scan the file.
        stopRecorderWithCallback(null);
    }

    /**
     * Resets the record timer screen view
     */
    private void resetTimer() {
        // Checked for null before use; pending ticks are dropped so the label stops updating after
        // the recording ends.
        if (mHandler != null) {
            mHandler.removeCallbacks(timerRunnable);
        }
        recordStartTime = 0;

        if (timerText != null)
            timerText.setVisibility(View.GONE);
        if (progressBar != null)
            progressBar.setVisibility(View.GONE);
    }

    final void updateProgress() {
        // Multiplying before dividing keeps integer precision: 2,500,000 bytes of a 10,000,000
        // limit give 250,000,000 / 10,000,000 = 25, where dividing first would give 0.
        int progress = (int) ((camera.getFileSize() * 100) / sizeLimit);
        // A negative size is clamped to 0; the upper end is not clamped here.
        progress = progress < 0 ? 0 : progress;
        // An unchanged percent returns early, so the 100 ms animation is not restarted on every
        // tick.
        if (progressBar.getProgress() == progress)
            return;

        // Cancel last animation, if any
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }

        // Animate to the current status
        progressAnimator = ValueAnimator.ofInt(progressBar.getProgress(),
                progress);
        // The listener receives each animated value and passes it on to the bar.
        progressAnimator
                .addUpdateListener(new ProgressAnimatorListener(this));
        progressAnimator.setDuration(100);
        progressAnimator.start();
    }

    public void cancelRecording() {
        UiLog.d(logTag, "cancel video recording, recording: " + recording);
        // Cancelling goes through stopRecorder, so the partial file is still saved and scanned,
        // not discarded.
        if (recording) {
            stopRecorder();
        }
    }

    public void saveRecording() {
        // Calls while not recording do nothing, which makes it safe to call from onPause on every
        // pause.
        if (!recording)
            return;

        if (camera != null) {
            // The output uri is read right after openBackCamera, so capturedUri holds the file
            // that was just recorded.
            camera.openBackCamera();
            capturedUri = camera.getOutputUri();
        }

        resetTimer();
        recording = false;
        // During an active call or conference the user sees a snackbar, and the hosting activity
        // closes when it is a CameraRecorderActivity.
        if (CallsManager.getInstance().getCurrentCall() != null || CallHandlerHolder.getInstance().getCurrentCall() != null || ConferenceManager.getInstance().getCurrentConference() != null) {
            SnackbarUtils.showShortRes(getView(), R.string.toast_camera_stopped_recording_saved_into_gallery);

            if (getActivity() != null && getActivity() instanceof CameraRecorderActivity) {
                getActivity().finish();
            }
        }
    }


    /**
     * Leaves preview mode, recreating the camera recorder and its preview
     */
    final void resetCamera() {
        previewMode = false;

        // The old quality moves to a fresh controller, and the container is emptied so the
        // thumbnail leaves before the new preview is built.
        if (camera != null) {
            recording = false;
            camera.openBackCamera();
            Quality tempQuality = camera.getQuality();

            camera = new LegacyCameraController();
            camera.setQuality(tempQuality);
            previewContainer.removeAllViews();
            cameraPreview = new CameraPreview(getActivity(), camera, previewContainer, isFrontCamera);
        } else
            findViews();

        // Recycling frees the bitmap memory, and the field is cleared so nothing draws it
        // afterwards.
        if (previewBitmap != null) {
            previewBitmap.recycle();
            previewBitmap = null;
        }

        // With hidden action bars both wrappers stay hidden and the method returns before any
        // button is set up.
        if (hideActionBars) {
            doneButtonsWrapper.setVisibility(View.GONE);
            buttonsWrapper.setVisibility(View.GONE); // don't show camera buttons
            return;
        }

        takePictureButton.setImageResource(ThemeAttributes.INSTANCE.getResourceId(R.attr.iconCameraRecord));
        doneButtonsWrapper.setVisibility(View.GONE);
        buttonsWrapper.setVisibility(View.VISIBLE);
        takePictureButton.setVisibility(View.VISIBLE);
        settingsButton.setVisibility(View.VISIBLE);

        // The switch-camera button shows only when a front camera exists and rotation is
        // supported.
        if (camera.hasFrontCamera(getActivity().getApplicationContext()) && supportsRotation) {
            rotateButton.setVisibility(View.VISIBLE);
        } else
            rotateButton.setVisibility(View.GONE);

        // Set to INVISIBLE, unlike resetTimer's GONE, so these views keep their layout space.
        if (timerText != null)
            timerText.setVisibility(View.INVISIBLE);

        if (progressBar != null)
            progressBar.setVisibility(View.INVISIBLE);
    }

    public void pausePreview() {
        // Refreshes the front preview, then resumes the preview view when one exists.
        if (camera != null) {
            camera.refreshFrontPreview();
            if (cameraPreview != null)
                cameraPreview.resumePreview();
        }
    }

    public void resumePreview() {
        // Same as pausePreview but through refreshBackPreview.
        if (camera != null) {
            camera.refreshBackPreview();
            if (cameraPreview != null)
                cameraPreview.resumePreview();
        }
    }

    @Override
    public boolean consumeMenuEvent(int keycode) {
        switch (keycode) {
            case KeyEvent.KEYCODE_BACK:
                // In preview mode, back returns to the live camera instead of closing; returning
                // true marks the key as consumed.
                if (previewMode) {
                    resetCamera();
                } else {
                    getActivity().finish();
                }
                return true;

            default:
                return super.consumeMenuEvent(keycode);
        }
    }

    public void stopVideoRecording(final PhotoCapture.PhotoCaptureCallback callback) {
        UiLog.d(logTag, "stop video recording with callback: " + callback + " recording: " + recording);
        if (recording) {
            stopRecorderWithCallback(callback);
        } else {
            // When nothing is recording, a non-null callback gets a null result right away.
            if (callback != null) {
                callback.onResult(null);
            }
        }
    }

    /**
     * Stops the recorder and scans the recorded file so it shows in the media store.
     *
     * @param callback notified once the scan finishes, may be null
     */

    private void stopRecorderWithCallback(final PhotoCapture.PhotoCaptureCallback callback) {
        UiLog.d(logTag, "stop recorder");
        // Saving comes first, so the recorder is finalized before the file at the output path is
        // scanned into the media store.
        saveRecording();
        MediaScannerConnection.scanFile(getActivity(), new String[]{camera.getOutputPath()}, null, new MediaScanListener(this, callback));
    }

    /**
     * Updates the recording's timer text view with the elapsed time in mm:ss format,
     * padding minutes and seconds below 10 with a leading zero.
     *
     * @param totalTime the elapsed recording time in milliseconds
     */
    void updateTimerText(long totalTime) {
        // Integer division drops the milliseconds: 75,400 ms gives 75 s, shown as 01:15. Minutes
        // are not wrapped into hours, so 3,723,000 ms shows 62:03.
        int progress = (int) (totalTime / 1000);
        int minutes = progress / 60;
        int seconds = progress % 60;

        String result = "";
        String strMin = minutes > 9 ? String.valueOf(minutes) : "0" + minutes;
        String strSec = seconds > 9 ? String.valueOf(seconds) : "0" + seconds;

        // Once the view is gone the text is built but never set.
        if (getView() != null) {
            result = strMin + ":" + strSec;
            FontTextView timer = (FontTextView) getView().findViewById(R.id.tv_record_timer);
            timer.setText(result);
        }
    }

    /**
     * Creates a video fragment from the given intent, with a camera ready callback.
     *
     * @param data the intent handed to the fragment
     * @param callback notified when the camera is ready or updated
     * @return a new {@link CameraVideoFragment}.
     */
    public static CameraVideoFragment newInstance(Intent data, CameraModeListener callback) {
        CameraVideoFragment fragment = new CameraVideoFragment();
        // The listener is set on the field, not in the arguments, so a fragment the system
        // rebuilds with the no-argument constructor has a null listener, which both camera
        // callbacks allow.
        fragment.handleIntent(data);
        fragment.listener = callback;
        return fragment;
    }

    @Override
    public void onCameraStopped(CameraController.CameraState state) {

        UiLog.d(logTag, "onCameraUpdate.");
        // Forwards the stop event only when a listener was given.
        if (listener != null)
            listener.onCameraStopped(state);
    }

    @Override
    public void onCameraStarted(CameraController.CameraState state) {
        UiLog.d(logTag, "onCameraReady.");

        // Set under the lock so startRecordingVideo, which checks it under the same lock, sees the
        // change.
        synchronized (cameraReadyLock) {
            cameraReady3 = true;
        }

        if (listener != null) {
            listener.onCameraStarted(state);
        }
    }

    /**
     * Starts recording a video. Requests the record audio permission first when it
     * was not granted yet.
     * <br>
     * When recording starts, a {@link RecordingInfoListener} is set on the media
     * recorder; when it cannot start, the callback gets a null result.
     *
     * @param callback notified with the recorded file's uri, may be null
     * @return boolean true if successful, false otherwise.
     */
    public boolean startRecordingVideo(final PhotoCapture.PhotoCaptureCallback callback) {
        UiLog.d(logTag, "start record video, camera: " + camera + " is camera ready: " + cameraReady3);
        // Without the record-audio permission the request is sent with code 56 and false returns;
        // the callback is not called on this path.
        if (!PermissionUtils.areAllPermissionsGrantedFor(getActivity(), new String[]{Manifest.permission.RECORD_AUDIO})) {
            PermissionUtils.requestPermissions(56, getActivity(), Manifest.permission.RECORD_AUDIO);
            return false;
        }

        synchronized (cameraReadyLock) {
            if (camera != null && cameraReady3) {
                // lastRotation is a non-positive multiple of 90: a phone held at 80 degrees snaps
                // to -90, so the recorder gets 90; near 10 degrees it snaps to -360, so the
                // recorder gets 360.
                int orientation = Math.abs(getLastRotation());
                if (supportsRotation && DeviceUtils.isTablet() && isLandscape()) {
                    orientation = orientation + 90;
                }

                // The info listener goes on the controller's media recorder only when one exists,
                // and it gets the caller's callback.
                boolean started = camera.startVideoRecorder(cameraPreview, orientation, sizeLimit);
                if (started) {
                    recording = true;
                    if (camera.mediaRecorder != null) {
                        camera.mediaRecorder.setOnInfoListener(new RecordingInfoListener(this, callback));
                    }
                    return started;
                }
            }
            // Reached when the camera is null, not ready yet, or failed to start; the callback
            // then gets a null result and false returns.
            UiLog.w(logTag, "startRecordingVideo | " + "Invalid camera state, impossible to record video");
            if (callback != null) {
                callback.onResult(null);
            }
            return false;
        }
    }
}
