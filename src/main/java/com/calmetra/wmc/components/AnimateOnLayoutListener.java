/*
 * One-shot layout listener that starts the loading image's animation after the next global layout
 * pass, if the view reports it should animate.
 */
package com.calmetra.wmc.components;

import android.view.ViewTreeObserver;

import com.calmetra.wmc.utils.CompatibilityUtils;

class AnimateOnLayoutListener
        implements ViewTreeObserver.OnGlobalLayoutListener {

    final LoadingImageView loadingImageView;
    final ViewTreeObserver viewTreeObserver;

    AnimateOnLayoutListener(LoadingImageView loadingImageView, ViewTreeObserver viewTreeObserver) {
        super();
        this.loadingImageView = loadingImageView;
        this.viewTreeObserver = viewTreeObserver;
    }

    @Override
    public void onGlobalLayout() {
        // Unregistering first means later layout passes don't restart the animation; removal uses
        // the stored observer.
        CompatibilityUtils.removeGlobalLayoutListener(viewTreeObserver, this);

        if (loadingImageView.shouldAnimate()) {
            loadingImageView.startAnimation(loadingImageView.loadingAnimation);
        }
    }
}
