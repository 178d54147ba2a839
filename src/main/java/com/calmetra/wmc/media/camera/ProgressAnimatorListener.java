/*
 * Copies each animated value into the fragment's progress bar; the Integer cast requires an
 * animator built with int values, such as ValueAnimator.ofInt.
 */
package com.calmetra.wmc.media.camera;

import android.animation.ValueAnimator;

class ProgressAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    final CameraVideoFragment fragment;

    ProgressAnimatorListener(CameraVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        fragment.progressBar.setProgress((Integer) valueAnimator.getAnimatedValue());
    }
}
