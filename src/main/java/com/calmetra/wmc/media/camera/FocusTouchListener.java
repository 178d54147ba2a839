/*
 * Handles touches on the camera preview. Each touch first feeds the pinch-zoom detector and
 * reapplies zoom when the camera supports it. In selfie-sticker mode that is all it does.
 * Otherwise, lifting the finger starts one tap-to-focus cycle: it shows and animates the focus
 * indicator, sets a single focus area where the camera allows one, starts auto-focus and sets
 * cameraReady until HideFocusRunnable clears it.
 */
package com.calmetra.wmc.media.camera;

import android.graphics.Rect;
import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.galsavik.join.R;

class FocusTouchListener implements View.OnTouchListener {

    final CameraFragmentBase fragment;

    FocusTouchListener(CameraFragmentBase fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(final View view, MotionEvent event) {
        if (fragment.camera.isZoomSupported()) {
            fragment.mScaleDetector.onTouchEvent(event);
            // The zoom level is offset by 10 and truncated, e.g. a zoomLevel of 13.7 becomes zoom
            // 3; setZoom ignores any value above the camera's maximum.
            fragment.camera.setZoom((int) (fragment.zoomLevel - 10f));
        }
        if (fragment.focusMode == CaptureMode.SELFIE_STICKER) {
            // Consuming the event here means that in this mode touches only change the zoom.
            return true;
        }

        // Focus on touch release
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
                // cameraReady works as a busy flag: it is set once auto-focus starts below, and
                // while it is set a tap starts no new focus; a lift that ends a pinch is also
                // ignored.
                if (fragment.mScaleDetector.isInProgress() || fragment.cameraReady) {
                    break;
                }
                if (fragment.camera.hasAutoFocus(fragment.getActivity())) {
                    fragment.focusIndicator.setImageResource(R.drawable.camera_autofocus);
                    // Compute the focus indicator position
                    fragment.positionFocusIndicator(event, fragment.previewContainer);
                    // Make the focus indicator view visible
                    fragment.focusIndicator.setVisibility(View.VISIBLE);
                    // Animate the focus indicator
                    fragment.focusAnimation = AnimationUtils
                            .loadAnimation(fragment.getActivity().getApplicationContext(), R.anim.zoom_in);
                    fragment.focusIndicator.startAnimation(fragment.focusAnimation);

                    // Set a single focus area with weight 500
                    if (fragment.camera.getMaxFocusAreas() > 0) {
                        // Get correspondent rect based on the touched coordinates
                        Rect focusRect = fragment.getFocusRect((int) event.getX(), (int) event.getY(),
                                fragment.previewContainer.getWidth(), fragment.previewContainer.getHeight());
                        // Camera.Area weights must be between 1 and 1000, and 500 lies within that
                        // range.
                        Camera.Area focusArea = new Camera.Area(focusRect, 500);
                        // Set the focus areas
                        fragment.camera.setFocusArea(focusArea);

                    }
                    // autoFocus checks the autofocus feature again and logs any exception instead
                    // of throwing it.
                    fragment.camera.autoFocus(fragment.autoFocusCallback);
                    fragment.cameraReady = true;
                }
                break;
        }
        // Always consuming the event keeps the gesture stream coming, so ACTION_UP still reaches
        // this listener after ACTION_DOWN.
        return true;
    }
}
