/*
 * Passes the end of a shutter animation on to the host held by the given
 * CameraShutterTouchListener; the other animator callbacks keep the adapter's empty defaults.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ShutterAnimationEndListener extends AnimatorListenerAdapter {
    final CameraShutterTouchListener listener;

    ShutterAnimationEndListener(CameraShutterTouchListener cameraShutterTouchListener) {
        this.listener = cameraShutterTouchListener;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        this.listener.host.onShutterAnimationEnd();
    }
}
