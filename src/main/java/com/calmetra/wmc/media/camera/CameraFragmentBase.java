package com.calmetra.wmc.media.camera;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.ScaleGestureDetector;
import android.view.Surface;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.utils.DeviceUtils;

/**
 * Base implementation for camera fragments.
 * <br>
 * <p>
 * Tracks the device rotation, the pinch-zoom level and positions the
 * auto-focus indicator, for use by subclasses.
 * <br>
 * <p>
 * On rotations, the rotation value is snapped to a multiple of 90 degrees and
 * saved on {@code rotation}; the last non-positive rotation is kept on
 * {@code lastRotation}.
 * <br>
 * <p>
 * On zoom changes, the zoom level is kept between 10 and
 * 10 plus the camera's maximum zoom.
 */
public class CameraFragmentBase<T extends CameraController> extends BaseFragment {

    protected T camera;

    protected boolean isRecordingMode;
    protected boolean isFrontCamera = false;

    protected CaptureMode focusMode = CaptureMode.NONE;
    protected int rotation = 0;
    private int lastRotation = 0;
    /**
     * Starts at 10, the lower bound that onScale keeps the zoom level at or above.
     */
    float zoomLevel = 10.0F;

    ScaleGestureDetector mScaleDetector;
    protected CameraPreviewContainer previewContainer;

    /**
     * Utils for detecting gestures, used to detect the focus tap
     */
    protected View.OnTouchListener touchListener = new FocusTouchListener(this);
    /**
     * Holds a reference to this fragment, so focus results can update its indicator fields.
     */
    Camera.AutoFocusCallback autoFocusCallback = new CameraAutoFocusListener(this);
    protected ImageView focusIndicator;
    Animation focusAnimation;

    /**
     * Utils for detecting orientation changes
     */
    private RotationListener orientationListener;

    protected ImageView rotateButton;
    protected ImageView settingsButton;

    /**
     * Common elements used in the video and photo fragments for dealing with the
     * recorded data. Initialized on the fragments themselves.
     */
    protected ImageView retakeButton;
    protected ImageView playButton;
    protected ImageView doneButton;

    /**
     * Common elements used in the video and photo fragments for enabling the
     * use of the recorded data. Initialized on the fragments themselves.
     */
    protected RelativeLayout buttonsWrapper;
    protected RelativeLayout doneButtonsWrapper;
    protected ImageView takePictureButton;
    protected ImageView switchButton;
    protected boolean supportsRotation;
    protected ImageView galleryButton;
    protected ImageView extraButton;


    boolean cameraReady;

    public CameraFragmentBase() {
        super();
        logTag = "CameraFragment";
    }

    /**
     * Snaps the device's orientation to the nearest multiple of 90 degrees
     * and negates it. A snapped value of 0 is returned as -360.
     *
     * @param degrees the current rotation's orientation
     * @return the snapped, negated orientation
     */
    private int snapOrientation(int degrees) {
        // Integer division rounds to the nearest 90 degrees, and the result is then negated: 100
        // gives -90, 200 gives -180, and 350 and 44 both give 0, which is returned as -360.
        // Results always lie in -360..-90.
        int result = ((degrees + 45) / 90 * 90) % 360 * - 1;
        // Keeps an upright device from reporting 0, which would equal the initial lastRotation.
        if (result == 0) {
            result = -360;
        }
        return result;
    }

    protected int getLastRotation() {
        return lastRotation;
    }

    protected boolean isLandscape() {
        int rotation = getActivity().getWindowManager().getDefaultDisplay().getOrientation();
        Boolean landscape;
        switch (rotation) {
            case Surface.ROTATION_0:
                landscape = false;
                break;

            case Surface.ROTATION_90:
                landscape = true;
                break;

            case Surface.ROTATION_180:
                landscape = false;
                break;

            // Covers Surface.ROTATION_270 and any other value, all treated as landscape.
            default:
                landscape = true;
                break;
        }

        return landscape;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        orientationListener = new RotationListener(getActivity());
        mScaleDetector = new ScaleGestureDetector(getActivity(), new ZoomGestureListener());
    }

    @Override
    public void onDestroy() {

        orientationListener = null;

        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // orientationListener is created in onActivityCreated, which must run before onResume and
        // onPause use it.
        orientationListener.disable();
    }

    @Override
    public void onResume() {
        super.onResume();
        orientationListener.enable();
    }

    /**
     * Gesture listener for handling zoom change gestures
     */
    private class ZoomGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            zoomLevel *= detector.getScaleFactor();
            // Keeps zoom within 10..maxZoom+10. With a max zoom of 30, a pinch scaling 20 by 2.5
            // gives 50, which is clamped to 40.
            zoomLevel = Math.max(10.0F, Math.min(zoomLevel, camera.getMaxZoom() + 10.0F));
            return true;
        }
    }

    /**
     * Orientation listener for calculating the user's rotation
     */
    private class RotationListener extends OrientationEventListener {

        public RotationListener(Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(int orientation) {

            // Reported when the device lies flat; the previous rotation is kept.
            if (orientation == ORIENTATION_UNKNOWN)
                return;

            rotation = snapOrientation(orientation);

            // On landscape tablets that support rotation, the snapped value moves by 90: -90
            // becomes 0 and -360 becomes -270.
            if (supportsRotation && DeviceUtils.isTablet() && isLandscape()) {
                rotation = rotation + 90;
            }

            // rotation always keeps the new value. lastRotation only takes non-positive values
            // that differ from the stored one.
            if (rotation > 0 || rotation == lastRotation)
                return;

            lastRotation = rotation;
        }
    }


    /**
     * Maps a touch point to a 500x500 focus area in the camera's
     * -1000..1000 coordinate space.
     */
    final Rect getFocusRect(int x, int y, int w, int h) {
        // Maps 0..w onto -1000..1000: a touch at 540 of 1080 gives 0, and a touch at 0 gives
        // -1000. A zero width or height throws ArithmeticException. The 250 margin can push the
        // edges past ±1000.
        int centerX = x * 2000 / w - 1000;
        int centerY = y * 2000 / h - 1000;

        return new Rect(centerX - 250, centerY - 250,
                centerX + 250, centerY + 250);
    }

    /**
     * Moves the focus indicator to the touched point, kept near the parent's bounds.
     */
    void positionFocusIndicator(MotionEvent touchPoint, View parentView) {
        int xPosition;
        // Touches within one indicator width of the left edge use x as is. Near the right edge the
        // indicator is pinned flush right. Elsewhere it is centred on x.
        if (touchPoint.getX() <= focusIndicator.getWidth()) {
            xPosition = (int) touchPoint.getX();
        } else if (touchPoint.getX() >= parentView.getWidth() - focusIndicator.getWidth() / 2) {
            xPosition =  parentView.getWidth() - focusIndicator.getWidth();
        } else {
            xPosition = (int) touchPoint.getX() - focusIndicator.getWidth() / 2;
        }

        int yPosition;
        if (touchPoint.getY() <= focusIndicator.getHeight() - focusIndicator.getHeight() / 2) {
            yPosition = 0;
        } else if (touchPoint.getY() >= parentView.getHeight() - focusIndicator.getHeight() / 2) {
            yPosition = parentView.getHeight() - focusIndicator.getHeight();
        } else {
            yPosition = (int) touchPoint.getY() - focusIndicator.getHeight() / 2;
        }

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The position is applied as top-left margins on fresh wrap-content layout params.
        lp.setMargins(xPosition, yPosition, 0, 0);
        focusIndicator.setLayoutParams(lp);
    }

}
