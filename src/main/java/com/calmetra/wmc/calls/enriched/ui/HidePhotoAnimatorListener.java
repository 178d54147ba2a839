package com.calmetra.wmc.calls.enriched.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class HidePhotoAnimatorListener extends AnimatorListenerAdapter {

    final EnrichedCallDisplayView view;

    HidePhotoAnimatorListener(EnrichedCallDisplayView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Hides the photo with INVISIBLE, so it keeps its layout space, as opposed to GONE.
        view.photoView.setVisibility(View.INVISIBLE);
    }
}
