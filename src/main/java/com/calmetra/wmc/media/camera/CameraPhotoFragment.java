package com.calmetra.wmc.media.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.components.HorizontalListView;
import com.calmetra.wmc.sketch.components.PhotoEffects;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.utils.AppUtils;
import com.calmetra.wmc.utils.BitmapUtils;
import com.calmetra.wmc.utils.DeviceUtils;

import java.io.File;
import java.lang.ref.WeakReference;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

import unnamed.DialogManager;
import unnamed.ListItemConfig;
import unnamed.ResultCallback2;
import unnamed.TaskExecutors;
import unnamed.TimeoutTask;
import unnamed.UiLog;

public class CameraPhotoFragment extends CameraFragmentBase<PhotoCapture> implements Camera.PreviewCallback, CameraModeListener, FaceDetectionListener {

    boolean mPreviewMode = false;
    WeakReference<CameraPhotoFragment> weakSelf;

    final void enterPreviewMode() {
        this.mPreviewMode = true;
        showPreviewImage();
        bindFilterList();

        buttonsWrapper.setVisibility(View.GONE);
        mFocusIndicator.setVisibility(View.GONE);
        // Done buttons appear only when action bars are not hidden, matching backToCamera.
        if (!mHideActionBars) {
            doneButtonsWrapper.setVisibility(View.VISIBLE);
        }
    }

    final void toggleFilterToolbox() {
        // Portrait slides the toolbox in from the bottom and out toward the top. Landscape does
        // the reverse.
        boolean isPortrait = DeviceUtils.isPortrait();
        if (filterToolbox.getVisibility() == View.VISIBLE) {
            Animation out = AnimationUtils.loadAnimation(
                    getActivity(), isPortrait ? R.anim.out_from_top : R.anim.out_from_bottom);
            filterToolbox.startAnimation(out);
            filterToolbox.setVisibility(View.GONE);
        } else {
            Animation in = AnimationUtils.loadAnimation(
                    getActivity(), isPortrait ? R.anim.in_from_bottom : R.anim.in_from_top);
            filterToolbox.startAnimation(in);
            filterToolbox.setVisibility(View.VISIBLE);
        }
    }

    final void backToCamera() {
        this.mPreviewMode = false;
        CameraController cam = mCameraController;
        if (cam != null && ((PhotoCapture) cam).camera != null) {
            UiLog.debug(logTag, "backToCamera | startPreview");
            ((PhotoCapture) mCameraController).camera.startPreview();
        }
        // The bitmap is recycled under mLock and the view is reset under the same lock, so other
        // holders of the lock never see a recycled bitmap still set.
        synchronized (mLock) {
            if (this.mPhotoBitmap != null) {
                this.mPhotoBitmap.recycle();
                this.mPhotoBitmap = null;
            }

            doneButtonsWrapper.setVisibility(View.GONE);
            // With action bars hidden this returns early. The buttons are not re-enabled, and face
            // detection is not restarted.
            if (this.mHideActionBars) {
                buttonsWrapper.setVisibility(View.GONE);
                return;
            } else {
                // Restores the touch listener that takePicture removed while a capture was
                // running.
                mCameraPreviewContainer.setOnTouchListener(mOnTouchListener);
                filterToolbox.setVisibility(View.INVISIBLE);
                mCameraPreviewContainer.setVisibility(View.VISIBLE);
                mImagePreview.setImage((Bitmap) null);
                mImagePreview.a();
                mImagePreview.setVisibility(View.GONE);
            }
        }

        buttonsWrapper.setVisibility(View.VISIBLE);
        mTakePictureButton.setVisibility(View.VISIBLE);
        mTakePictureButton.setEnabled(true);
        mCameraFlashButton.setEnabled(true);
        mSwitchCameraButton.setEnabled(true);

        // The switch button is shown only in recording mode on a device that supports rotation.
        // Otherwise it stays hidden.
        if (!isRecordingMode || !supportsRotation) {
            mSwitchCameraButton.setVisibility(View.GONE);
        } else {
            mSwitchCameraButton.setVisibility(View.VISIBLE);
        }

        if (mCameraController.hasFlash()) {
            mCameraFlashButton.setVisibility(View.VISIBLE);
        }

        // Selfie mode hides the flash and switch buttons again and restarts face detection, which
        // capture stops.
        if (focusMode == CaptureMode.SELFIE_STICKER) {
            setSelfieStickers();
            mCameraPreview.startFaceDetection();
        }
    }

    final void setSelfieStickers() {
        UiLog.debug(logTag, "setSelfieStickers. mCameraMode=" + focusMode);
        if (focusMode == CaptureMode.SELFIE_STICKER) {
            mSwitchCameraButton.setVisibility(View.GONE);
            mCameraFlashButton.setVisibility(View.GONE);
            mFaceSilhouetteWrapper.setVisibility(View.VISIBLE);
            mTvFaceTooltip.setVisibility(View.VISIBLE);
            mFaceSilhouette.setVisibility(View.VISIBLE);
            mFaceSilhouette.post(new FaceNotifyRunnable(this));
            scheduleSilhouetteUpdate();
            mCameraPreview.setFaceDetectorListener(this);
        }
    }

    final void scheduleSilhouetteUpdate() {
        mFaceSilhouette.post(new FaceNotifyRunnableAlt(this));
    }

    private void showPreviewImage() {
        CameraPreviewContainer previewContainer = mCameraPreviewContainer;
        // The captured image goes over the live preview. In selfie mode the silhouette goes on top
        // of it, with the success look and no tooltip.
        previewContainer.bringChildToFront(mImagePreview);
        if (focusMode == CaptureMode.SELFIE_STICKER) {
            previewContainer.bringChildToFront(mFaceSilhouetteWrapper);
            mFaceSilhouetteWrapper.setVisibility(View.VISIBLE);
            mTvFaceTooltip.setVisibility(View.GONE);
            mFaceSilhouette.setVisibility(View.VISIBLE);
            mFaceSilhouette.setBackgroundResource(
                    ThemeAttributes.INSTANCE.getResourceId(R.attr.imageViewSelfieStickerSilhouetteSuccess));
        }

        String originalPath = AppUtils.getRealPathFromUri(this.capturedUri);
        // The bitmap is loaded on the calling thread. The preview is updated later in a posted
        // runnable.
        mPhotoBitmap = BitmapUtils.getBitmapFromAsset(getActivity(), originalPath);

        mImagePreview.post(new PhotoPreviewUpdater(this, originalPath));
    }

    final void showCameraFailedDialog() {
        ListItemConfig.Builder builder = new ListItemConfig.Builder(0, 0);

        builder.setPrefix("Camera failed");
        builder.setSubject(this.getString(R.string.camera_title));
        builder.setTitle(this.getString(R.string.camera_save_photo_failed));
        builder.setLimit(ThemeAttributes.INSTANCE.getResourceId(R.attr.customDialogShareIcon));
        builder.setPriority(true, 1);
        builder.addSecondaryItem(COMLibApp.getContext().getString(R.string.dialog_cancel),
                1,
                new CameraReadyListener(this));
        ListItemConfig config = builder.build();
        DialogManager.get().createDialogFromRequest(config);
    }

    public RectF getFaceRect() {
        return mFaceRect;
    }

    public void openCamera() {
        if (mCameraController != null) {
            ((PhotoCapture) mCameraController).releaseCamera();
        }
    }

    public CameraController.CameraState getCameraFacing() {
        return mCameraController.switchCamera(getActivity().getApplicationContext());
    }

    public void pauseCamera() {
        if (mCameraController != null) {
            ((PhotoCapture) mCameraController).refreshFrontPreview();
            if (mCameraPreview != null) {
                mCameraPreview.resumePreview();
            }
        }
    }

    public void resumeCamera() {
        if (mCameraController != null) {
            ((PhotoCapture) mCameraController).refreshBackPreview();
            if (mCameraPreview != null) {
                mCameraPreview.resumePreview();
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getActivity() == null || getActivity().isFinishing() || getView() == null) {
            return;
        }

        weakSelf = new WeakReference<>(this);

        Intent intent = getActivity().getIntent();
        if (intent != null) {
            // The sketch check runs after the selfie check, so if both extras are true the mode
            // ends up as SKETCH_IMAGE.
            if (intent.hasExtra("com.galsavik.join.intent.extra.CAMERA_SELFIE_STICKER")) {
                if (intent.getBooleanExtra("com.galsavik.join.intent.extra.CAMERA_SELFIE_STICKER", false)) {
                    focusMode = CaptureMode.SELFIE_STICKER;
                }
            }

            if (intent.hasExtra("com.galsavik.join.intent.extra.CAMERA_SKETCH_IMAGE")) {
                if (intent.getBooleanExtra("com.galsavik.join.intent.extra.CAMERA_SKETCH_IMAGE", false)) {
                    focusMode = CaptureMode.SKETCH_IMAGE;
                }
            }

            if (intent.hasExtra("com.galsavik.join.intent.extra.CAMERA_PICTURE_FRONT_CAMERA")) {
                mFrontCamera = intent.getBooleanExtra("com.galsavik.join.intent.extra.CAMERA_PICTURE_FRONT_CAMERA", false);
            }

            //handle fragment arguments!!
            if (this.getArguments() != null) {
                mHideActionBars = getArguments().getBoolean("com.galsavik.join.intent.extra.EXTRA_CAMERA_HIDE_ACTION_BARS", false);
                mFrontCamera = getArguments().getBoolean("com.galsavik.join.intent.extra.CAMERA_PICTURE_FRONT_CAMERA", false);
            }

        }

        // Saved state wins over the intent and the arguments. The front camera value falls back to
        // whatever was set above.
        if (savedInstanceState != null) {
            this.mPreviewMode = savedInstanceState.getBoolean("preview_mode", false);
            this.mFrontCamera = savedInstanceState.getBoolean("is_front_camera", mFrontCamera);
            this.mHideActionBars = savedInstanceState.getBoolean("hide_action_bars", false);
            this.capturedUri = savedInstanceState.getParcelable("captured_uri");
            this.mFilterSelectedItem = savedInstanceState.getInt("filter_position", 0);
            this.filterToolboxVisible = savedInstanceState.getBoolean("filter_toolbox_visibility", false);
            this.lastPictureRequestToken = savedInstanceState.getLong("last_picture_request_token", 0);
        }

        if (focusMode == CaptureMode.SELFIE_STICKER) {
            AppUtils.lockPortrait(getActivity());
        }

        // This must run after state restore, because it reads filterToolboxVisible to set the
        // toolbox's starting visibility.
        findViews();
    }

    @Override
    public void onActivityResult(int iRequestCode, int iResultCode, Intent iIntent) {
        super.onActivityResult(iRequestCode, iResultCode, iIntent);

        if (getActivity() == null || getActivity().isFinishing() || getView() == null) {
            return;
        }

        switch (iRequestCode) {
            // Selfie sticker operation
            case 18: {
                if (iResultCode == Activity.RESULT_OK) {
                    String finalFilePath = iIntent.getStringExtra("com.galsavik.join.intent.extra.FILE_PATH");
                    String metadata = iIntent.getStringExtra("com.galsavik.join.intent.extra.EXTRA_SELFIE_STICKER_METADATA");
                    Intent result = new Intent();
                    result.putExtra("com.galsavik.join.intent.extra.CAMERA_PICTURE", Uri.fromFile(new File(finalFilePath)));
                    result.putExtra("com.galsavik.join.intent.extra.EXTRA_SELFIE_STICKER_METADATA", metadata);
                    getActivity().setResult(Activity.RESULT_OK, result);
                }
                // The activity closes whatever the result. A result is set only on RESULT_OK,
                // carrying the file as a file Uri plus the sticker metadata.
                getActivity().finish();
                break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.camera_photo_screen, container, false);
    }

    @Override
    public void onDestroy() {
        if (mPhotoBitmap != null) {
            mPhotoBitmap.recycle();
            mPhotoBitmap = null;
        }

        if (mImagePreview != null) {
            // The surface is released before the preview view is cleared and dropped, and all of
            // this happens before super.onDestroy.
            mImagePreview.getHolder().getSurface().release();
            mImagePreview.a();
            mImagePreview = null;
        }

        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mCameraPreview != null) {
            mCameraPreview.setCameraReadyCallback(null);
            mCameraPreview.resetPreview();
        }
        // Both flags are cleared so a resumed fragment waits for the camera to report ready again.
        mIsCameraReady = false;
        cameraUpdated = false;
    }

    @Override
    public void onResume() {
        super.onResume();

        // In preview mode the camera preview is not restarted. Only the done button is re-enabled.
        if (this.mPreviewMode) {
            this.mDoneButton.setEnabled(true);
        } else {
            if (mCameraPreview != null) {
                mCameraPreview.setCameraReadyCallback(this);
                mCameraPreview.restartPreview();
            }
            if (focusMode == CaptureMode.SELFIE_STICKER) {
                if (mCameraPreview != null) {
                    mCameraPreview.setFaceDetectorListener(this);
                }
                scheduleSilhouetteUpdate();
            } else {
                // Normally the flash is set up in onCameraStarted. This covers a camera that is
                // already ready at resume.
                if (mIsCameraReady) {
                    initFlashButton();
                }
                mTakePictureButton.setEnabled(true);
                // Same rule as backToCamera: switching cameras needs recording mode and rotation
                // support.
                mSwitchCameraButton.setEnabled(isRecordingMode && supportsRotation);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("preview_mode", this.mPreviewMode);
        outState.putBoolean("hide_action_bars", this.mHideActionBars);
        outState.putParcelable("captured_uri", this.capturedUri);
        outState.putBoolean("is_front_camera", this.mFrontCamera);
        outState.putInt("filter_position", this.mFilterSelectedItem);
        // The real view visibility is saved rather than the field, so a toolbox opened since
        // creation is restored as open.
        outState.putBoolean("filter_toolbox_visibility", this.filterToolbox.getVisibility() == View.VISIBLE);
        outState.putLong("last_picture_request_token", this.lastPictureRequestToken);
        super.onSaveInstanceState(outState);
    }

    final void setCaptureEnabled(boolean enabled) {
        mTakePictureButton.setEnabled(enabled);
        mTakePictureButton.setClickable(enabled);
        // A disabled shutter is drawn as pressed so the user can see it is not accepting taps.
        mTakePictureButton.setPressed(!enabled);
    }

    @Override
    public boolean consumeKeyEvent(int keyCode) {
        // Outside preview mode the volume keys are swallowed so they don't change the volume.
        // consumeMenuEvent uses them as a shutter instead.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP
                || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (!mPreviewMode) {
                return true;
            }
        }
        return super.consumeKeyEvent(keyCode);
    }

    @Override
    public boolean consumeMenuEvent(int event) {
        switch (event) {
            case KeyEvent.KEYCODE_BACK: {
                // Back from the photo preview returns to the live camera. Back from the live
                // camera closes the activity.
                if (this.mPreviewMode) {
                    backToCamera();
                } else {
                    getActivity().finish();
                }
                return true;
            }

            case KeyEvent.KEYCODE_VOLUME_UP:
            // In preview mode the volume keys fall through to the default branch and are passed to
            // the superclass.
            case KeyEvent.KEYCODE_VOLUME_DOWN: {
                if (!this.mPreviewMode) {
                    takePicture();
                    return true;
                }
            }

            default:
                break;
        }

        return super.consumeMenuEvent(event);
    }

    private void updateFaces(final Camera.Face[] faces) {
        if (focusMode != CaptureMode.SELFIE_STICKER) {
            UiLog.debug(logTag, "updateFace | mCameraMode=" + focusMode);
            return;
        }

        // Without face detection support the whole silhouette counts as the face and capture is
        // always allowed.
        if (!mCameraController.hasFaceDetection()) {
            Rect rect = new Rect(0, 0, mFaceSilhouette.getWidth(), mFaceSilhouette.getHeight());
            this.mFaceRect.set(rect);
            mFaceSilhouette.setBackgroundResource(
                    ThemeAttributes.INSTANCE.getResourceId(R.attr.imageViewSelfieStickerSilhouetteSuccess));
            mTvFaceTooltip.setBackgroundResource(
                    ThemeAttributes.INSTANCE.getResourceId(R.attr.imageViewSelfieStickerSilhouetteTooltipSuccess));
            mTvFaceTooltip.setText(R.string.selfie_sticker_face_detected);
            setCaptureEnabled(true);
        } else {
            // Only the first reported face is used. The capture button state is changed only when
            // it differs, so repeated callbacks don't reset its pressed look.
            if (faces.length > 0) {
                this.mFaceRect.set(faces[0].rect);
                mFaceSilhouette.setBackgroundResource(
                        ThemeAttributes.INSTANCE.getResourceId(R.attr.imageViewSelfieStickerSilhouetteSuccess));
                mTvFaceTooltip.setBackgroundResource(
                        ThemeAttributes.INSTANCE.getResourceId(R.attr.imageViewSelfieStickerSilhouetteTooltipSuccess));
                mTvFaceTooltip.setText(R.string.selfie_sticker_face_detected);
                if (!mTakePictureButton.isEnabled() || !mTakePictureButton.isClickable()) {
                    setCaptureEnabled(true);
                }
            } else {
                mFaceSilhouette.setBackgroundResource(
                        ThemeAttributes.INSTANCE.getResourceId(R.attr.imageViewSelfieStickerSilhouetteUnsuccessful));
                mTvFaceTooltip.setBackgroundResource(
                        ThemeAttributes.INSTANCE.getResourceId(R.attr.imageViewSelfieStickerSilhouetteTooltipUnsuccessful));
                mTvFaceTooltip.setText(R.string.selfie_sticker_face_not_detected);
                if (mTakePictureButton.isEnabled() || mTakePictureButton.isClickable()) {
                    setCaptureEnabled(false);
                }
                computeFocusArea();
            }
        }
    }

    private void computeFocusArea() {
        Rect faceRect = new Rect();
        Rect previewRect = new Rect();
        mFaceSilhouette.getGlobalVisibleRect(faceRect);
        mCameraPreview.getVisibleRect(previewRect);
        // The silhouette's offset inside the preview is taken as an absolute distance, so the
        // rectangle starts at the silhouette's top-left corner in preview pixels.
        int left = Math.abs(faceRect.left - previewRect.left);
        int top = Math.abs(faceRect.top - previewRect.top);
        int right = left + mFaceSilhouette.getWidth();
        int bottom = top + mFaceSilhouette.getHeight();
        Rect face = new Rect(left, top, right, bottom);

        Matrix matrix = new Matrix();

        // Map the silhouette area to the camera's -1000..1000 coordinate space
        matrix.postTranslate(-(mCameraPreview.getPreviewWidth() / 2f), -(mCameraPreview.getPreviewHeight() / 2f));
        matrix.postScale(2000f / mCameraPreview.getPreviewWidth(), 2000f / mCameraPreview.getPreviewHeight());
        // This overwrites any rectangle taken from a detected face, so while no face is found the
        // focus area is the silhouette itself.
        this.mFaceRect.set(face);
        matrix.mapRect(mFaceRect);
        matrix.reset();
    }

    public void createPreview(CameraController.CameraState externalState) {
        // Earlier preview views are removed so only one CameraPreview is attached to the
        // container.
        mCameraPreviewContainer.removeAllViews();

        mCameraPreview = new CameraPreview(getActivity(), mCameraController,
                mCameraPreviewContainer, externalState == CameraController.CameraState.CAMERA_FRONT);
        mCameraPreview.setCameraReadyCallback(this);

        if (focusMode == CaptureMode.SELFIE_STICKER) {
            mCameraPreview.setFaceDetectorListener(this);
        }
    }

    private void findViews() {
        if (getView() == null) {
            return;
        }
        mCameraSplashView = getView().findViewById(R.id.camera_splash);
        // The splash stays visible and the controls stay hidden until CameraSetupTask runs.
        mCameraSplashView.setVisibility(View.VISIBLE);
        mCameraPreviewContainer = getView().findViewById(R.id.camera_preview);
        mCameraPreviewContainer.setVisibility(View.GONE);
        mTakePictureButton = getView().findViewById(R.id.iv_camera_take_picture);
        mSwitchCameraButton = getView().findViewById(R.id.iv_camera_rotate);
        mCameraFlashButton = getView().findViewById(R.id.iv_camera_flash);
        mFilterButton = getView().findViewById(R.id.iv_camera_filters);
        mSketchButton = getView().findViewById(R.id.iv_camera_sketch);
        mDoneButton = getView().findViewById(R.id.iv_camera_done);
        mFocusIndicator = getView().findViewById(R.id.camera_autofocus);
        mImagePreview = getView().findViewById(R.id.camera_image_preview);
        filterToolbox = getView().findViewById(R.id.hlv_list_objects);
        mSketchComponent = new PhotoEffects();
        mFilterAdapter = new CameraToolboxAdapter(getActivity());
        mFaceSilhouette = getView().findViewById(R.id.camera_face_silhouette);
        mFaceSilhouetteWrapper = getView().findViewById(R.id.rl_camera_face_silhouette);
        mTvFaceTooltip = getView().findViewById(R.id.tv_camera_face_silhouette_tooltip);
        doneButtonsWrapper = getView().findViewById(R.id.rl_camera_done_buttons_wrapper);
        buttonsWrapper = getView().findViewById(R.id.rl_camera_buttons_wrapper);
        doneButtonsWrapper.setVisibility(View.GONE);
        buttonsWrapper.setVisibility(View.GONE);
        filterToolbox.setVisibility(this.filterToolboxVisible ? View.VISIBLE : View.GONE);

        // This is posted so camera setup runs after the current message, not while views are still
        // being bound.
        new Handler().post(new CameraSetupTask(this));
    }

    final void setupFilters() {
        // The adapter may be missing here, so it is created on demand before the saved filter
        // position is applied.
        if (mFilterAdapter == null) {
            mFilterAdapter = new CameraToolboxAdapter(getActivity());
        }
        mFilterAdapter.setSelectedPosition(mFilterSelectedItem);
        mSketchComponent.applyFilter(mImagePreview, mFilterAdapter.getItem(mFilterSelectedItem));
        mSketchComponent.setFilterMode(mFilterSelectedItem);
    }

    final void initFlashButton() {
        if (!mCameraController.hasFlash()) {
            mCameraFlashButton.setVisibility(View.GONE);
            return;
        }
        // The flash always starts as off whenever the button is initialised.
        mCameraFlashButton.setImageResource(
                ThemeAttributes.INSTANCE.getResourceId(R.attr.cameraFlashOff));
        mCameraController.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        mCameraFlashButton.setEnabled(true);
        mCameraFlashButton.setVisibility(View.VISIBLE);
        mCameraFlashButton.setOnClickListener(new ShutterClickListener(this));
    }

    final void takePicture() {
        // The shutter is disabled below, so a second press during a capture is rejected here.
        if (!mTakePictureButton.isEnabled() || mCameraController == null) {
            UiLog.errorMessage(logTag, "takePicture | Unable to take picture: camera=" + mCameraController);
            return;
        }
        UiLog.errorMessage(logTag, "takePicture | Handling take picture request");
        mCameraFlashButton.setEnabled(false);
        mSwitchCameraButton.setEnabled(false);
        mTakePictureButton.setEnabled(false);
        // Tapping the preview is turned off until the user returns to the camera.
        mCameraPreviewContainer.setOnTouchListener(null);
        TaskExecutors.launchSafelyTask(new FaceDetectionTask(this));
    }

    /**
     * Cycles auto to on, on to off, and off to auto. Any other mode reported by the controller
     * leaves the flash unchanged.
     */
    final void cycleFlashMode() {
        String flashMode = mCameraController.getFlashMode();
        if (Camera.Parameters.FLASH_MODE_AUTO.equalsIgnoreCase(flashMode)) {
            mCameraFlashButton.setImageResource(
                    ThemeAttributes.INSTANCE.getResourceId(R.attr.cameraFlashOn));
            mCameraController.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
        } else if (Camera.Parameters.FLASH_MODE_ON.equalsIgnoreCase(flashMode)) {
            mCameraFlashButton.setImageResource(
                    ThemeAttributes.INSTANCE.getResourceId(R.attr.cameraFlashOff));
            mCameraController.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        } else if (Camera.Parameters.FLASH_MODE_OFF.equalsIgnoreCase(flashMode)) {
            mCameraFlashButton.setImageResource(
                    ThemeAttributes.INSTANCE.getResourceId(R.attr.cameraFlashAuto));
            mCameraController.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
        }
    }

    public static CameraPhotoFragment newInstance(Intent iIntent, CameraModeListener iListener) {
        CameraPhotoFragment cameraFragment = new CameraPhotoFragment();

        // The intent is read before the listener is set. The listener is not used during intent
        // handling.
        cameraFragment.handleIntent(iIntent);

        cameraFragment.callback = iListener;

        return cameraFragment;
    }

    private void postCameraTask(View view, CameraController.CameraState cameraState) {
        final CameraCaptureCallback cameraTaskCallback =
                new CameraCaptureCallback(this, this, cameraState, view);
        postToHandler(cameraTaskCallback);
    }

    @Override
    public void onCameraStarted(CameraController.CameraState state) {
        UiLog.debug(logTag, "onCameraReady");
        synchronized (mIsCameraReady) {
            mIsCameraReady = true;

            // Init flash button
            if (focusMode != CaptureMode.SELFIE_STICKER) {
                // Selfie sticker mode never shows the flash button.
                initFlashButton();
            }
            postToHandler(new ModeAnimationCallback(this, this, state));
        }
    }

    @Override
    public void onFacesDetected(Camera.Face[] faces) {
        UiLog.debug(logTag, "onFaceDetection. faces=" + faces.length);
        updateFaces(faces);
    }

    public void takePhoto(PhotoCapture.PhotoCaptureCallback listener) {
        UiLog.debug(logTag, "takePhoto | Start take picture | camera=" + mCameraController + " | isCameraReady=" + mIsCameraReady + " mHasBackCamera=" + supportsRotation);
        ResultCallback2 localCallback = new PhotoCallbackAdapter(this, listener);
        // The capture gives up after 3000 ms if no result arrives.
        TaskExecutors.launchOnIo(new TakePhotoTask(localCallback, 3000));
    }

    @Override
    public void onCameraUpdate(CameraController.CameraState state) {
        UiLog.debug(logTag, "onCameraUpdate.");
        if (callback != null) {
            cameraUpdated = true;
            callback.onCameraUpdate(state);
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {

    }

    Bitmap mPhotoBitmap;
    Uri capturedUri;
    View mCameraSplashView;

    PhotoEffects mSketchComponent = null;
    final Object mLock = new Object();

    private ImageView mFaceSilhouette;
    private RelativeLayout mFaceSilhouetteWrapper;
    private TextView mTvFaceTooltip;

    private RectF mFaceRect = new RectF();
    private HorizontalListView filterToolbox;
    private CameraToolboxAdapter mFilterAdapter;
    GPUImageView mImagePreview;
    boolean mHideActionBars = false;
    boolean mFrontCamera = false;
    private boolean filterToolboxVisible = false;
    CameraPreview mCameraPreview;
    private Boolean mIsCameraReady = false;
    public Boolean cameraUpdated = false;
    CameraModeListener callback;
    long lastPictureRequestToken = 0;

    {
        logTag = "CameraPhotoFragment";
    }

    int mFilterSelectedItem = 0;

    private void bindFilterList() {
        filterToolbox.setAdapter(mFilterAdapter);
        filterToolbox.setOnItemClickListener(new ModeSelectListener(this));
    }

    class TakePhotoTask extends TimeoutTask {

        TakePhotoTask(@NonNull ResultCallback2 resultCallback2, long timeoutDelay) {
            super(resultCallback2, timeoutDelay);
        }

        private int getRotation() {
            // The sign of the last rotation is dropped. On tablets that support rotation,
            // landscape adds 90 degrees, so -90 becomes 90 and then 180.
            int rotation = Math.abs(getLastRotation());
            if (supportsRotation && DeviceUtils.isTablet()) {
                if (isLandscape()) {
                    rotation += 90;
                }
            }
            return rotation;
        }

        private void takePhotoNow() {
            UiLog.warnMessage("TakePhotoTask", "takePhoto | Starting take photo");
            // Preview mode is cleared before the state check, so a failed capture also leaves the
            // fragment out of preview mode.
            mPreviewMode = false;
            if (mCameraController == null || !mIsCameraReady) {
                UiLog.warnMessage("TakePhotoTask", "takePhoto | Invalid camera state, impossible to take photo");
                finish(false);
                return;
            }
            int rotation = getRotation();
            // The token is the request time in milliseconds. It is kept in lastPictureRequestToken
            // and survives saved state, which marks the newest request.
            long captureToken = System.currentTimeMillis();
            lastPictureRequestToken = captureToken;
            UiLog.debug("TakePhotoTask", "takePhoto | rotation=" + rotation);
            mCameraController.takePictureWithCallback(rotation, new ResultForwarder(this), captureToken);
        }

        @Override
        protected void execute() {
            takePhotoNow();
        }
    }
}
