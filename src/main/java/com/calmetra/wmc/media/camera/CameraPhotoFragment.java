/*
 * Runs the still-photo camera screen: live preview, capture, a filtered review of the captured
 * photo, and a selfie-sticker mode that allows capture only while a face is found. Start-up goes
 * from onActivityCreated (intent extras, arguments, saved state) to findViews, which posts a
 * CameraSetupTask; createPreview then registers this fragment as the ready callback, and
 * onCameraStarted marks the camera ready. A capture goes from takePicture or takePhoto to a
 * TakePhotoTask, which stamps lastPictureRequestToken and calls the controller. enterPreviewMode
 * and backToCamera switch between the capture controls and the review controls, and photoLock
 * guards the recycling of photoBitmap together with the reset of the preview view.
 */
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
import unnamed.TimeoutTaskCallback;
import unnamed.TaskExecutors;
import unnamed.TimeoutTask;
import unnamed.UiLog;

public class CameraPhotoFragment extends CameraFragmentBase<PhotoCapture> implements Camera.PreviewCallback, CameraModeListener, FaceDetectionListener {

    /**
     * True while the captured photo is on review instead of the live preview; the key handlers,
     * onResume and backToCamera all branch on it, and it is saved across recreation.
     */
    boolean previewMode = false;
    WeakReference<CameraPhotoFragment> weakSelf;

    /**
     * Loads the photo before binding the filter list, then hides the capture controls. The done
     * buttons appear only when action bars are not hidden, so with hidden action bars neither
     * button row is visible here.
     */
    final void enterPreviewMode() {
        this.previewMode = true;
        showPreviewImage();
        bindFilterList();

        buttonsWrapper.setVisibility(View.GONE);
        focusIndicator.setVisibility(View.GONE);
        if (!hideActionBars) {
            doneButtonsWrapper.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each call flips the toolbox between visible and gone. In portrait it slides in from the
     * bottom and out through the top; in landscape the directions are reversed.
     */
    final void toggleFilterToolbox() {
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

    /**
     * Restarts the hardware preview only when a controller and its camera exist, then tears down
     * the review state. With hideActionBars the method returns from inside the lock, so the
     * capture buttons, flash and switch are not restored.
     */
    final void backToCamera() {
        this.previewMode = false;
        CameraController cam = camera;
        if (cam != null && ((PhotoCapture) cam).camera != null) {
            UiLog.debug(logTag, "backToCamera | startPreview");
            camera.camera.startPreview();
        }
        // The bitmap is recycled under photoLock and the view is reset under the same lock, so other
        // holders of the lock never see a recycled bitmap still set.
        synchronized (photoLock) {
            if (this.photoBitmap != null) {
                this.photoBitmap.recycle();
                this.photoBitmap = null;
            }

            doneButtonsWrapper.setVisibility(View.GONE);
            if (this.hideActionBars) {
                buttonsWrapper.setVisibility(View.GONE);
                return;
            } else {
                // Puts the preview touch listener back, since takePicture removed it when the
                // capture began.
                previewContainer.setOnTouchListener(touchListener);
                filterToolbox.setVisibility(View.INVISIBLE);
                previewContainer.setVisibility(View.VISIBLE);
                // Clears the view's bitmap and deletes the GPU image, so no GPU state still points
                // at the bitmap recycled above.
                imagePreview.setImage((Bitmap) null);
                imagePreview.getGPUImage().deleteImage();
                imagePreview.setVisibility(View.GONE);
            }
        }

        buttonsWrapper.setVisibility(View.VISIBLE);
        takePictureButton.setVisibility(View.VISIBLE);
        takePictureButton.setEnabled(true);
        flashButton.setEnabled(true);
        switchButton.setEnabled(true);

        // The switch button is shown only in recording mode on a device that supports rotation; in
        // every other case it stays hidden.
        if (!isRecordingMode || !supportsRotation) {
            switchButton.setVisibility(View.GONE);
        } else {
            switchButton.setVisibility(View.VISIBLE);
        }

        if (camera.hasFlash()) {
            flashButton.setVisibility(View.VISIBLE);
        }

        // Selfie-sticker mode restores its silhouette overlay and starts face detection again,
        // because the capture path stopped the live preview.
        if (focusMode == CaptureMode.SELFIE_STICKER) {
            setSelfieStickers();
            cameraPreview.startFaceDetection();
        }
    }

    /**
     * Does nothing outside selfie-sticker mode. It hides switch and flash, shows the silhouette
     * and tooltip, and queues two runnables on the silhouette view so they run later on its UI
     * thread.
     */
    final void setSelfieStickers() {
        UiLog.debug(logTag, "setSelfieStickers. cameraMode=" + focusMode);
        if (focusMode == CaptureMode.SELFIE_STICKER) {
            switchButton.setVisibility(View.GONE);
            flashButton.setVisibility(View.GONE);
            faceSilhouetteWrapper.setVisibility(View.VISIBLE);
            faceTooltip.setVisibility(View.VISIBLE);
            faceSilhouette.setVisibility(View.VISIBLE);
            faceSilhouette.post(new FaceNotifyRunnable(this));
            scheduleSilhouetteUpdate();
            cameraPreview.setFaceDetectorListener(this);
        }
    }

    final void scheduleSilhouetteUpdate() {
        faceSilhouette.post(new FaceNotifyRunnableAlt(this));
    }

    /**
     * The silhouette is given its success background here because the photo under review already
     * passed the face check.
     */
    private void showPreviewImage() {
        CameraPreviewContainer previewContainer = this.previewContainer;
        previewContainer.bringChildToFront(imagePreview);
        if (focusMode == CaptureMode.SELFIE_STICKER) {
            previewContainer.bringChildToFront(faceSilhouetteWrapper);
            faceSilhouetteWrapper.setVisibility(View.VISIBLE);
            faceTooltip.setVisibility(View.GONE);
            faceSilhouette.setVisibility(View.VISIBLE);
            faceSilhouette.setBackgroundResource(
                    ThemeAttributes.INSTANCE.getResourceId(R.attr.imageViewSelfieStickerSilhouetteSuccess));
        }

        // The bitmap is decoded from the file path behind capturedUri. The preview is set by
        // PhotoPreviewUpdater, which is posted so that it runs on the view's message queue after
        // this method returns.
        String originalPath = AppUtils.getRealPathFromUri(this.capturedUri);
        photoBitmap = BitmapUtils.getBitmapFromAsset(getActivity(), originalPath);

        imagePreview.post(new PhotoPreviewUpdater(this, originalPath));
    }

    /**
     * Builds a dialog request whose only action is a cancel item wired to CameraReadyListener,
     * then passes it to the shared DialogManager.
     */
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

    /**
     * In selfie-sticker mode this rectangle is either in view pixels (set from the silhouette
     * view's size) or in the camera's -1000..1000 coordinate space (set from a detected face, or
     * mapped by computeFocusArea).
     */
    public RectF getFaceRect() {
        return faceRect;
    }

    public void openCamera() {
        if (camera != null) {
            camera.releaseCamera();
        }
    }

    /**
     * Returns whatever state the controller's switchCamera reports and needs a non-null camera and
     * an attached activity.
     */
    public CameraController.CameraState getCameraFacing() {
        return camera.switchCamera(getActivity().getApplicationContext());
    }

    public void pauseCamera() {
        if (camera != null) {
            camera.refreshFrontPreview();
            if (cameraPreview != null) {
                cameraPreview.resumePreview();
            }
        }
    }

    public void resumeCamera() {
        if (camera != null) {
            camera.refreshBackPreview();
            if (cameraPreview != null) {
                cameraPreview.resumePreview();
            }
        }
    }

    /**
     * Intent extras are applied first. Fragment arguments then override the front-camera flag, and
     * saved state overrides both. If both mode extras are true, sketch mode wins because it is
     * checked second. Fragment arguments are read only when the activity has an intent.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getActivity() == null || getActivity().isFinishing() || getView() == null) {
            return;
        }

        weakSelf = new WeakReference<>(this);

        Intent intent = getActivity().getIntent();
        if (intent != null) {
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
                isFrontCamera = intent.getBooleanExtra("com.galsavik.join.intent.extra.CAMERA_PICTURE_FRONT_CAMERA", false);
            }

            //handle fragment arguments!!
            if (this.getArguments() != null) {
                hideActionBars = getArguments().getBoolean("com.galsavik.join.intent.extra.EXTRA_CAMERA_HIDE_ACTION_BARS", false);
                isFrontCamera = getArguments().getBoolean("com.galsavik.join.intent.extra.CAMERA_PICTURE_FRONT_CAMERA", false);
            }

        }

        if (savedInstanceState != null) {
            this.previewMode = savedInstanceState.getBoolean("preview_mode", false);
            // Falls back to the value already worked out from the intent or arguments when the
            // bundle lacks the key.
            this.isFrontCamera = savedInstanceState.getBoolean("is_front_camera", isFrontCamera);
            this.hideActionBars = savedInstanceState.getBoolean("hide_action_bars", false);
            this.capturedUri = savedInstanceState.getParcelable("captured_uri");
            this.filterSelectedItem = savedInstanceState.getInt("filter_position", 0);
            this.filterToolboxVisible = savedInstanceState.getBoolean("filter_toolbox_visibility", false);
            this.lastPictureRequestToken = savedInstanceState.getLong("last_picture_request_token", 0);
        }

        // Selfie-sticker mode locks the activity to portrait before the views are looked up.
        if (focusMode == CaptureMode.SELFIE_STICKER) {
            AppUtils.lockPortrait(getActivity());
        }

        findViews();
    }

    @Override
    public void onActivityResult(int iRequestCode, int iResultCode, Intent iIntent) {
        super.onActivityResult(iRequestCode, iResultCode, iIntent);

        if (getActivity() == null || getActivity().isFinishing() || getView() == null) {
            return;
        }

        // Only request code 18 is handled. The activity finishes whatever the result code, and the
        // photo Uri and sticker metadata are passed back only on RESULT_OK.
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
                getActivity().finish();
                break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.camera_photo_screen, container, false);
    }

    /**
     * The GPU view is paused before its image is deleted, and the field is then set to null so
     * later code sees no preview view.
     */
    @Override
    public void onDestroy() {
        if (photoBitmap != null) {
            photoBitmap.recycle();
            photoBitmap = null;
        }

        if (imagePreview != null) {
            imagePreview.onPause();
            imagePreview.getGPUImage().deleteImage();
            imagePreview = null;
        }

        super.onDestroy();
    }

    /**
     * Detaching the ready callback keeps the preview from calling into a paused fragment. Clearing
     * cameraReady makes takePhotoNow refuse until onCameraStarted runs again.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (cameraPreview != null) {
            cameraPreview.setCameraReadyCallback(null);
            cameraPreview.resetPreview();
        }
        cameraReady = false;
        cameraUpdated = false;
    }

    /**
     * In review mode only the done button is re-enabled, and the camera stays stopped. Otherwise
     * the ready callback is attached again and the preview restarts. In selfie-sticker mode the
     * take button is left to the face updates rather than enabled here.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (this.previewMode) {
            this.doneButton.setEnabled(true);
        } else {
            if (cameraPreview != null) {
                cameraPreview.setCameraReadyCallback(this);
                cameraPreview.restartPreview();
            }
            if (focusMode == CaptureMode.SELFIE_STICKER) {
                if (cameraPreview != null) {
                    cameraPreview.setFaceDetectorListener(this);
                }
                scheduleSilhouetteUpdate();
            } else {
                // The flash is set up here only if the camera was already ready; otherwise
                // onCameraStarted does it.
                if (cameraReady) {
                    initFlashButton();
                }
                takePictureButton.setEnabled(true);
                switchButton.setEnabled(isRecordingMode && supportsRotation);
            }
        }
    }

    /**
     * The toolbox's visibility is stored now and applied again by findViews after recreation. The
     * request token is kept so it survives recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("preview_mode", this.previewMode);
        outState.putBoolean("hide_action_bars", this.hideActionBars);
        outState.putParcelable("captured_uri", this.capturedUri);
        outState.putBoolean("is_front_camera", this.isFrontCamera);
        outState.putInt("filter_position", this.filterSelectedItem);
        outState.putBoolean("filter_toolbox_visibility", this.filterToolbox.getVisibility() == View.VISIBLE);
        outState.putLong("last_picture_request_token", this.lastPictureRequestToken);
        super.onSaveInstanceState(outState);
    }

    /**
     * A disabled button is also shown pressed, so the shutter looks held down while capture is
     * blocked.
     */
    final void setCaptureEnabled(boolean enabled) {
        takePictureButton.setEnabled(enabled);
        takePictureButton.setClickable(enabled);
        takePictureButton.setPressed(!enabled);
    }

    /**
     * The volume keys are claimed while the live preview is showing, which keeps them from
     * changing the volume; in review mode they go to the base class.
     */
    @Override
    public boolean consumeKeyEvent(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP
                || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (!previewMode) {
                return true;
            }
        }
        return super.consumeKeyEvent(keyCode);
    }

    /**
     * Back leaves review mode for the camera, or finishes the activity from the live preview. In
     * review mode the volume keys fall through to default and reach the base class instead of
     * taking a picture.
     */
    @Override
    public boolean consumeMenuEvent(int event) {
        switch (event) {
            case KeyEvent.KEYCODE_BACK: {
                if (this.previewMode) {
                    backToCamera();
                } else {
                    getActivity().finish();
                }
                return true;
            }

            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN: {
                if (!this.previewMode) {
                    takePicture();
                    return true;
                }
            }

            default:
                break;
        }

        return super.consumeMenuEvent(event);
    }

    /**
     * Without face-detection hardware the whole silhouette counts as a face and capture is always
     * allowed. With it, only the first detected face is used, capture is enabled when a face
     * exists and disabled otherwise, and setCaptureEnabled is called only when the button's state
     * differs from the wanted one.
     */
    private void updateFaces(final Camera.Face[] faces) {
        if (focusMode != CaptureMode.SELFIE_STICKER) {
            UiLog.debug(logTag, "updateFace | cameraMode=" + focusMode);
            return;
        }

        if (!camera.hasFaceDetection()) {
            Rect rect = new Rect(0, 0, faceSilhouette.getWidth(), faceSilhouette.getHeight());
            this.faceRect.set(rect);
            faceSilhouette.setBackgroundResource(
                    ThemeAttributes.INSTANCE.getResourceId(R.attr.imageViewSelfieStickerSilhouetteSuccess));
            faceTooltip.setBackgroundResource(
                    ThemeAttributes.INSTANCE.getResourceId(R.attr.imageViewSelfieStickerSilhouetteTooltipSuccess));
            faceTooltip.setText(R.string.selfie_sticker_face_detected);
            setCaptureEnabled(true);
        } else {
            if (faces.length > 0) {
                this.faceRect.set(faces[0].rect);
                faceSilhouette.setBackgroundResource(
                        ThemeAttributes.INSTANCE.getResourceId(R.attr.imageViewSelfieStickerSilhouetteSuccess));
                faceTooltip.setBackgroundResource(
                        ThemeAttributes.INSTANCE.getResourceId(R.attr.imageViewSelfieStickerSilhouetteTooltipSuccess));
                faceTooltip.setText(R.string.selfie_sticker_face_detected);
                if (!takePictureButton.isEnabled() || !takePictureButton.isClickable()) {
                    setCaptureEnabled(true);
                }
            } else {
                faceSilhouette.setBackgroundResource(
                        ThemeAttributes.INSTANCE.getResourceId(R.attr.imageViewSelfieStickerSilhouetteUnsuccessful));
                faceTooltip.setBackgroundResource(
                        ThemeAttributes.INSTANCE.getResourceId(R.attr.imageViewSelfieStickerSilhouetteTooltipUnsuccessful));
                faceTooltip.setText(R.string.selfie_sticker_face_not_detected);
                if (takePictureButton.isEnabled() || takePictureButton.isClickable()) {
                    setCaptureEnabled(false);
                }
                // With no face found, the silhouette area itself becomes the focus rectangle.
                computeFocusArea();
            }
        }
    }

    /**
     * Takes the silhouette's offset from the visible preview, then maps it into camera
     * coordinates. Example: preview 1000x2000, silhouette at offset (250,500) with size 500x1000
     * gives (250,500,750,1500); translating by (-500,-1000) gives (-250,-500,250,500), and scaling
     * by 2 and 1 gives (-500,-500,500,500).
     */
    private void computeFocusArea() {
        Rect faceRect = new Rect();
        Rect previewRect = new Rect();
        faceSilhouette.getGlobalVisibleRect(faceRect);
        cameraPreview.getVisibleRect(previewRect);
        // Math.abs keeps the offset non-negative when the silhouette's global rect starts above or
        // left of the preview.
        int left = Math.abs(faceRect.left - previewRect.left);
        int top = Math.abs(faceRect.top - previewRect.top);
        int right = left + faceSilhouette.getWidth();
        int bottom = top + faceSilhouette.getHeight();
        Rect face = new Rect(left, top, right, bottom);

        Matrix matrix = new Matrix();

        // Map the silhouette area to the camera's -1000..1000 coordinate space
        matrix.postTranslate(-(cameraPreview.getPreviewWidth() / 2f), -(cameraPreview.getPreviewHeight() / 2f));
        matrix.postScale(2000f / cameraPreview.getPreviewWidth(), 2000f / cameraPreview.getPreviewHeight());
        this.faceRect.set(face);
        matrix.mapRect(this.faceRect);
        matrix.reset();
    }

    /**
     * Any earlier preview view is removed first. The new preview is told it is front-facing only
     * when the given state is CAMERA_FRONT.
     */
    public void createPreview(CameraController.CameraState externalState) {
        previewContainer.removeAllViews();

        cameraPreview = new CameraPreview(getActivity(), camera,
                previewContainer, externalState == CameraController.CameraState.CAMERA_FRONT);
        cameraPreview.setCameraReadyCallback(this);

        if (focusMode == CaptureMode.SELFIE_STICKER) {
            cameraPreview.setFaceDetectorListener(this);
        }
    }

    /**
     * Returns early when there is no view yet. The splash stays visible while the preview and both
     * button rows are hidden; CameraSetupTask is posted on a Handler for the current thread's
     * looper, so it runs after onActivityCreated returns.
     */
    private void findViews() {
        if (getView() == null) {
            return;
        }
        splashView = getView().findViewById(R.id.camera_splash);
        splashView.setVisibility(View.VISIBLE);
        previewContainer = getView().findViewById(R.id.camera_preview);
        previewContainer.setVisibility(View.GONE);
        takePictureButton = getView().findViewById(R.id.iv_camera_take_picture);
        switchButton = getView().findViewById(R.id.iv_camera_rotate);
        flashButton = getView().findViewById(R.id.iv_camera_flash);
        filterButton = getView().findViewById(R.id.iv_camera_filters);
        sketchButton = getView().findViewById(R.id.iv_camera_sketch);
        doneButton = getView().findViewById(R.id.iv_camera_done);
        focusIndicator = getView().findViewById(R.id.camera_autofocus);
        imagePreview = getView().findViewById(R.id.camera_image_preview);
        filterToolbox = getView().findViewById(R.id.hlv_list_objects);
        sketchComponent = new PhotoEffects();
        filterAdapter = new CameraToolboxAdapter(getActivity());
        faceSilhouette = getView().findViewById(R.id.camera_face_silhouette);
        faceSilhouetteWrapper = getView().findViewById(R.id.rl_camera_face_silhouette);
        faceTooltip = getView().findViewById(R.id.tv_camera_face_silhouette_tooltip);
        doneButtonsWrapper = getView().findViewById(R.id.rl_camera_done_buttons_wrapper);
        buttonsWrapper = getView().findViewById(R.id.rl_camera_buttons_wrapper);
        doneButtonsWrapper.setVisibility(View.GONE);
        buttonsWrapper.setVisibility(View.GONE);
        filterToolbox.setVisibility(this.filterToolboxVisible ? View.VISIBLE : View.GONE);

        new Handler().post(new CameraSetupTask(this));
    }

    /**
     * Creates the adapter only if none exists, then applies the filter at filterSelectedItem to
     * the image view and sets the effect mode to the same index. The index must be valid for the
     * adapter.
     */
    final void setupFilters() {
        if (filterAdapter == null) {
            filterAdapter = new CameraToolboxAdapter(getActivity());
        }
        filterAdapter.setSelectedPosition(filterSelectedItem);
        sketchComponent.applyFilter(imagePreview, filterAdapter.getItem(filterSelectedItem));
        sketchComponent.setFilterMode(filterSelectedItem);
    }

    /**
     * When the camera has a flash, every call resets it to off, both on the button icon and on the
     * camera, so the two always start out matching.
     */
    final void initFlashButton() {
        if (!camera.hasFlash()) {
            flashButton.setVisibility(View.GONE);
            return;
        }
        flashButton.setImageResource(
                ThemeAttributes.INSTANCE.getResourceId(R.attr.cameraFlashOff));
        camera.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        flashButton.setEnabled(true);
        flashButton.setVisibility(View.VISIBLE);
        flashButton.setOnClickListener(new ShutterClickListener(this));
    }

    /**
     * Refused while the take button is disabled, so a second press during a capture does nothing.
     * The flash, switch and take buttons and the preview touch listener stay off until
     * backToCamera restores them.
     */
    final void takePicture() {
        if (!takePictureButton.isEnabled() || camera == null) {
            UiLog.errorMessage(logTag, "takePicture | Unable to take picture: camera=" + camera);
            return;
        }
        UiLog.errorMessage(logTag, "takePicture | Handling take picture request");
        flashButton.setEnabled(false);
        switchButton.setEnabled(false);
        takePictureButton.setEnabled(false);
        previewContainer.setOnTouchListener(null);
        TaskExecutors.launchSafelyTask(new FaceDetectionTask(this));
    }

    /**
     * Cycles auto to on, on to off, off to auto. Any other mode, including null, matches no branch
     * and leaves flash and icon unchanged.
     */
    final void cycleFlashMode() {
        String flashMode = camera.getFlashMode();
        if (Camera.Parameters.FLASH_MODE_AUTO.equalsIgnoreCase(flashMode)) {
            flashButton.setImageResource(
                    ThemeAttributes.INSTANCE.getResourceId(R.attr.cameraFlashOn));
            camera.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
        } else if (Camera.Parameters.FLASH_MODE_ON.equalsIgnoreCase(flashMode)) {
            flashButton.setImageResource(
                    ThemeAttributes.INSTANCE.getResourceId(R.attr.cameraFlashOff));
            camera.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        } else if (Camera.Parameters.FLASH_MODE_OFF.equalsIgnoreCase(flashMode)) {
            flashButton.setImageResource(
                    ThemeAttributes.INSTANCE.getResourceId(R.attr.cameraFlashAuto));
            camera.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
        }
    }

    /**
     * Applies the launching intent before the fragment is attached, and stores the listener that
     * onCameraStopped forwards to.
     */
    public static CameraPhotoFragment newInstance(Intent iIntent, CameraModeListener iListener) {
        CameraPhotoFragment cameraFragment = new CameraPhotoFragment();

        cameraFragment.handleIntent(iIntent);

        cameraFragment.callback = iListener;

        return cameraFragment;
    }

    void postCameraTask(View view, CameraController.CameraState cameraState) {
        final CameraCaptureCallback cameraTaskCallback =
                new CameraCaptureCallback(this, this, cameraState, view);
        postToHandler(cameraTaskCallback);
    }

    /**
     * Marks the camera ready, sets up the flash except in selfie-sticker mode, which hides it, and
     * posts the mode animation callback with the reported state.
     */
    @Override
    public void onCameraStarted(CameraController.CameraState state) {
        UiLog.debug(logTag, "onCameraReady");
        synchronized (cameraReady) {
            cameraReady = true;

            // Init flash button
            if (focusMode != CaptureMode.SELFIE_STICKER) {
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

    /**
     * The listener is wrapped in PhotoCallbackAdapter, and the capture runs as a TakePhotoTask
     * with a timeout delay of 3000.
     */
    public void takePhoto(PhotoCapture.PhotoCaptureCallback listener) {
        UiLog.debug(logTag, "takePhoto | Start take picture | camera=" + camera + " | isCameraReady=" + cameraReady + " hasBackCamera=" + supportsRotation);
        TimeoutTaskCallback localCallback = new PhotoCallbackAdapter(this, listener);
        TaskExecutors.launchRunnableDispatched(new TakePhotoTask(localCallback, 3000));
    }

    /**
     * cameraUpdated is set only when a listener exists to receive the stop.
     */
    @Override
    public void onCameraStopped(CameraController.CameraState state) {
        UiLog.debug(logTag, "onCameraStopped.");
        if (callback != null) {
            cameraUpdated = true;
            callback.onCameraStopped(state);
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {

    }

    /**
     * Decoded captured photo shown on review; it is recycled and nulled by backToCamera and
     * onDestroy.
     */
    Bitmap photoBitmap;
    Uri capturedUri;
    View splashView;

    PhotoEffects sketchComponent = null;
    /**
     * Lock shared with other holders so that recycling photoBitmap and resetting the preview view
     * happen as one step.
     */
    final Object photoLock = new Object();

    ImageView flashButton;
    ImageView sketchButton;
    ImageView filterButton;
    private ImageView faceSilhouette;
    private RelativeLayout faceSilhouetteWrapper;
    private TextView faceTooltip;

    private RectF faceRect = new RectF();
    private HorizontalListView filterToolbox;
    private CameraToolboxAdapter filterAdapter;
    GPUImageView imagePreview;
    boolean hideActionBars = false;
    boolean isFrontCamera = false;
    private boolean filterToolboxVisible = false;
    CameraPreview cameraPreview;
    /**
     * True between onCameraStarted and the next onPause; takePhotoNow and onResume check it.
     */
    private Boolean cameraReady = false;
    public Boolean cameraUpdated = false;
    CameraModeListener callback;
    /**
     * Timestamp in milliseconds of the latest capture request; it is set only by takePhotoNow and
     * kept across recreation.
     */
    long lastPictureRequestToken = 0;

    {
        logTag = "CameraPhotoFragment";
    }

    /**
     * Index of the selected filter in the toolbox adapter, saved and restored with the instance
     * state.
     */
    int filterSelectedItem = 0;

    /**
     * Called on each entry to review mode; item clicks go to ModeSelectListener.
     */
    private void bindFilterList() {
        filterToolbox.setAdapter(filterAdapter);
        filterToolbox.setOnItemClickListener(new ModeSelectListener(this));
    }

    /**
     * One capture attempt run by TimeoutTask with a timeout delay. execute only forwards to
     * takePhotoNow, and the outcome goes to the given callback.
     */
    class TakePhotoTask extends TimeoutTask {

        TakePhotoTask(@NonNull TimeoutTaskCallback resultCallback2, long timeoutDelay) {
            super(resultCallback2, timeoutDelay);
        }

        /**
         * Uses the absolute value of the last rotation, adding 90 on tablets in landscape when
         * rotation is supported. Example: a last rotation of -90 gives 90, and on such a tablet
         * 180.
         */
        private int getRotation() {
            int rotation = Math.abs(getLastRotation());
            if (supportsRotation && DeviceUtils.isTablet()) {
                if (isLandscape()) {
                    rotation += 90;
                }
            }
            return rotation;
        }

        /**
         * Clears review mode, then fails at once with notifyResult(false) when there is no camera
         * or it is not ready. Otherwise it records the current time as the request token and
         * passes it, with the rotation and a ResultForwarder, to the controller.
         */
        private void takePhotoNow() {
            UiLog.warnMessage("TakePhotoTask", "takePhoto | Starting take photo");
            previewMode = false;
            if (camera == null || !cameraReady) {
                UiLog.warnMessage("TakePhotoTask", "takePhoto | Invalid camera state, impossible to take photo");
                notifyResult(false);
                return;
            }
            int rotation = getRotation();
            long captureToken = System.currentTimeMillis();
            lastPictureRequestToken = captureToken;
            UiLog.debug("TakePhotoTask", "takePhoto | rotation=" + rotation);
            camera.takePictureWithCallback(rotation, new ResultForwarder(this), captureToken);
        }

        @Override
        protected void execute() {
            takePhotoNow();
        }
    }
}
