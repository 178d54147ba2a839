/*
 * Notifies the fragment's callback that the camera started with the stored state, but only when a
 * callback is set and cameraUpdated is false.
 */
package com.calmetra.wmc.media.camera;

class PreviewShowRunnable implements Runnable {

    final ModeAnimationCallback animation;

    PreviewShowRunnable(ModeAnimationCallback cameraFragmentSafeRunnable) {
        this.animation = cameraFragmentSafeRunnable;
    }

    @Override
    public void run() {
        if (animation.cameraFragment.callback != null && !animation.cameraFragment.cameraUpdated) {
            animation.cameraFragment.callback.onCameraStarted(animation.state);
        }
    }
}
