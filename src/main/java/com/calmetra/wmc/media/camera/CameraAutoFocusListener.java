/*
 * Reacts to the end of an auto-focus pass on the fragment's focus indicator. It loads and plays
 * the zoom-out animation, shows the success or failure image depending on the result, and then
 * schedules a follow-up runnable on the indicator one second later.
 */
package com.calmetra.wmc.media.camera;

import android.hardware.Camera;
import android.view.animation.AnimationUtils;

import com.galsavik.join.R;

/**
 * Listener to be called when an auto-focus action is performed
 */
class CameraAutoFocusListener implements Camera.AutoFocusCallback {

    final CameraFragmentBase fragment;

    CameraAutoFocusListener(CameraFragmentBase fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        fragment.focusAnimation = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.zoom_out);
        fragment.focusIndicator.startAnimation(fragment.focusAnimation);
        if (success) {
            fragment.focusIndicator.setImageResource(R.drawable.camera_autofocus_success);
        } else {
            fragment.focusIndicator.setImageResource(R.drawable.camera_autofocus_insuccess);
        }
        // The runnable receives this listener, which carries the fragment reference.
        fragment.focusIndicator.postDelayed(new HideFocusRunnable(this), 1000);
    }
}
